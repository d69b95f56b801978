/*
 * Tests SettingsReader's two formats: serialized Settings objects written by writeSettings and
 * read by readSettings, and XML read and written by readXMLFile and writeXMLFile. main is expected
 * to copy TestSettings.txt in the working folder to a file named after the settings with
 * "_copy.txt" appended, setting the activity step to 10.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SettingsReaderTest {

	@TempDir
	File dir;

	@Test
	void mainCopiesTestSettingsWithActivityStepTen() throws Exception {
		SettingsReader reader = new SettingsReader();
		Settings settings = new Settings("readerTest");
		settings.setTimesteps(1234);
		File test = new File("TestSettings.txt");
		File copy = new File("readerTest_copy.txt");
		try {
			reader.writeSettings(settings, test.getPath());
			// main reads from the working folder, so the test writes TestSettings.txt there and
			// deletes it and the copy afterwards.
			SettingsReader.main(new String[0]);
			Settings copied = reader.readSettings(copy.getPath());
			assertEquals(10, copied.getActivityStep());
			assertEquals(1234, copied.getTimesteps());
		} finally {
			test.delete();
			copy.delete();
		}
	}

	@Test
	void readSettingsRefusesOtherObjects() throws Exception {
		File list = new File(dir, "list.txt");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(list))) {
			out.writeObject(new ArrayList<String>());
		}
		// An ArrayList is refused while it is being read, with InvalidClassException, whereas a
		// String is read but then fails the cast, with ClassCastException.
		assertThrows(InvalidClassException.class, () -> new SettingsReader().readSettings(list.getPath()));

		File text = new File(dir, "text.txt");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(text))) {
			out.writeObject("default");
		}
		assertThrows(ClassCastException.class, () -> new SettingsReader().readSettings(text.getPath()));
	}

	@Test
	void xmlFileHoldsTheNameAndChangedValuesAndReadsBack() throws Exception {
		Settings settings = new Settings("xmlSettings");
		settings.setTimesteps(4321);
		settings.setGoalPosX(2.5);
		File xml = new File(dir, "settings.xml");
		new SettingsReader().writeXMLFile(settings, xml.getPath());
		String text = Files.readString(xml.toPath());
		// The name and the two changed values must appear as tagged values in the file.
		assertTrue(text.contains("<string>xmlSettings</string>"));
		assertTrue(text.contains("<int>4321</int>"));
		assertTrue(text.contains("<double>2.5</double>"));
		Settings read = new SettingsReader().readXMLFile(xml.getPath());
		assertEquals("xmlSettings", read.getName());
		assertEquals(4321, read.getTimesteps());
		assertEquals(2.5, read.getGoalPosX());
	}
}
