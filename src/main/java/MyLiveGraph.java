/*
 * Streams semicolon-separated rows to a LiveGraph data file under LiveGraph/, whose name is built
 * from the given name and timeStamp, and saves a matching settings file next to it. Callers
 * declare the columns with addDataSeries, write one row per updateDataSets call and close the file
 * with endPlot.
 */
import org.LiveGraph.dataFile.write.DataStreamWriter;
import org.LiveGraph.dataFile.write.DataStreamWriterFactory;
import org.LiveGraph.settings.DataFileSettings;

public class MyLiveGraph {
	public static final String DEMO_DIR = System.getProperty("user.dir");
	DataStreamWriter out;
	
	public MyLiveGraph(String name){


	System.out.println("Welcome to the LiveLog demo.");
		
		// create a DataStreamWriter
		double timeStamp = System.currentTimeMillis();
		out = DataStreamWriterFactory.createDataWriter("LiveGraph/" + name + timeStamp + ".dat", true);
		
		// set up the data file settings
		try { 
			DataFileSettings dfs = new DataFileSettings();
			dfs.setDataFile("LiveGraph/" + name + timeStamp + ".dat");
			
			dfs.setUpdateFrequency(50);
			dfs.save("LiveGraph/" + name + timeStamp + ".lgdfs");
			
		} catch(Exception e) {
			System.out.println(e);
		}
		
		// set some more options
		out.setSeparator(";");		
		out.writeFileInfo(name);
		
					
	}
	
	public void addDataSeries(String[] series){
		// create the data channels
		
		for (int i=0;i<series.length;i++){
		
			out.addDataSeries(series[i]);
		}
	}
	
	/**
	 * Values fill the declared columns in order, and writeDataSet emits them as one row. Any IO
	 * error is printed and then reset, so the next row is still attempted.
	 */
	public void updateDataSets(double[] updateData){
		
		// create the data set
		for(int i=0;i<updateData.length;i++){
			
			out.setDataValue(updateData[i]);
			
		}
		
		out.writeDataSet();
		
		if(out.hadIOException()) {
			
			out.getIOException().printStackTrace();
			out.resetIOException();
			
		}
		
		
	}
	
	public void endPlot(){
		
		
		// close the output file
		out.close();
		
		System.out.println("Demo finished. Cheers.");
		
	}
	
	public String getName(){
		return null;
		
	}
	
	
	
	
}
