/*
 * Static values shared across the program: a window constant, model parameters, run flags,
 * per-type firing records and neuron counts, and a membrane potential buffer. It also has a helper
 * that reads a string of digits from a file.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Globals{
	public static final int SPLIT_WINDOW = 3;
	
	public static boolean firstTime = true;
	public static ArrayList<double[]> rsNeuronRecovery = new ArrayList<double[]>();
	public static ArrayList<double[]> rsNeuronActivation = new ArrayList<double[]>();
	public static int runNumber = 0;
	public static double A = 0.02;
	public static double B = 0.2;
	public static double C = -65;
	public static double D = 8;
	public static ArrayList<int[]> AvgAllFiringsRS = new ArrayList<int[]>();
	public static ArrayList<int[]> AvgAllFiringsRES = new ArrayList<int[]>();
	public static ArrayList<int[]> AvgAllFiringsINH = new ArrayList<int[]>();
	public static ArrayList<int[]> AvgAllFiringsINP = new ArrayList<int[]>();
	public static double realNrRSNeuron =0; 
	public static double realNrRESNeuron =0;
	public static double realNrINHNeuron =0;
	public static double realNrINPNeuron =0;
	public static boolean runInProgress = false;
	public static  double[] MembranePotential = new double[5000];
	
	public static double maxSigmoidSpikeRate = 34.1425;
	
	// reads the first line of a file as a sequence of single digits
	public static int[] readFile(String url){		
		  FileReader in;
		  String s = "";
		try {
			in = new FileReader(url);
			BufferedReader r = new BufferedReader ( in );
		    s = r.readLine();
		    in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the file cannot be opened or read, the stack trace is printed and s stays empty.
		// readLine returns null on an empty file, which is reset here. In both cases an empty
		// array is returned.
		if (s == null) {
			s = "";
		}
	    
		int[] res = new int[s.length()];
	    for (int i=0; i< s.length();i++){
	    	// Each character must be a decimal digit, or parseInt throws NumberFormatException;
	    	// e.g. "0110" gives {0,1,1,0}.
	    	res[i] =Integer.parseInt(Character.toString(s.charAt(i))); 
	    }
	    
	    return res;
	}
}
