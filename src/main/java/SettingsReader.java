/*
 * Saves and loads Settings objects with Java serialization, and can also write them through
 * XMLEncoder and read them back through XMLDecoder. Each serialized read installs a filter
 * admitting only primitives, String and classes in the Settings package, then deserializes and
 * casts the result to Settings.
 */
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SettingsReader {
	public void writeSettings(Settings s, String location) throws IOException, ClassNotFoundException{
		try (FileOutputStream out = new FileOutputStream(location);
				ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(s);
		}
	}
	public Settings readSettings(String location) throws IOException, ClassNotFoundException{
		try (FileInputStream in = new FileInputStream(location);
				ObjectInputStream ois = new ObjectInputStream(in)) {
			restrictToSettingsClasses(ois);
        
			// A stream holding another allowed type fails here with ClassCastException.
			return (Settings)ois.readObject();  
		}
	}
	public Settings readXMLFile(String location) throws IOException, ClassNotFoundException{
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(location))) {
			return (Settings)decoder.readObject();  
		}
	}
	/**
	 * Arrays are judged by their innermost element type, so String[][] passes while Object[] and
	 * boxed types such as Double are rejected. Callbacks without a class, such as depth or
	 * reference checks, return UNDECIDED.
	 */
	private static void restrictToSettingsClasses(ObjectInputStream in){
		in.setObjectInputFilter(info -> {
			Class<?> c = info.serialClass();
			if(c == null){
				return ObjectInputFilter.Status.UNDECIDED;
			}
			while(c.isArray()){
				c = c.getComponentType();
			}
			if(c.isPrimitive() || c == String.class
					|| c.getPackageName().equals(Settings.class.getPackageName())){
				return ObjectInputFilter.Status.ALLOWED;
			}
			return ObjectInputFilter.Status.REJECTED;
		});
	}
	public void writeXMLFile(Settings settings, String location)throws IOException, ClassNotFoundException{
		FileOutputStream out = new FileOutputStream(location);
		XMLEncoder encoder = new XMLEncoder(out);
        encoder.writeObject(settings);
        // XMLEncoder only writes its output on flush/close
        encoder.close();
	}
	public static void main(String[] args) throws IOException, ClassNotFoundException{

		SettingsReader sr = new SettingsReader();
		// Reads TestSettings.txt from the working directory and writes the copy to the name plus
		// _copy.txt; a null name gives null_copy.txt.
		Settings settings = sr.readSettings("TestSettings.txt");
		settings.setActivityStep(10);
		sr.writeSettings(settings, settings.getName() + "_copy.txt");
	}
}
