/*
 * Builds the main Swing window that edits the simulation settings, starts, pauses and stops a
 * spiking network run, and saves or loads settings and topology files. Both constructors load the
 * form from ANNGUI.xml and bind its text fields, combos, check boxes and buttons to fields. They
 * then fill the file drop-downs and copy a default Settings object into the fields.
 * fillSettingParameters copies the fields back into that same Settings object before a run or a
 * save, and updateSettingsFields copies it out after a load. Each run gets a new SpikingNetwork on
 * its own Thread, and the pause, stop and print buttons act on that thread.
 */
import com.jeta.forms.components.panel.FormPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class GUI extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Used for the frame width off the Mac branch and, minus 50, for the progress bar width (900 -
	 * 50 = 850 pixels).
	 */
	private int frameWidth = 900;
	/**
	 * Horizontal screen position of the frame; its vertical position is always 0.
	 */
	private int frameLocation = 785;
	
	private Settings settings;
	private SettingsReader settingsReader;
	
	private JProgressBar progressBar; 
	/**
	 * Frames registered here are disposed by closeAllGraphs; getWindowFrames hands out this same
	 * list, so any frame added through it is closed there too.
	 */
	private ArrayList<JFrame> windowFrames;
	
	private SpikingNetwork network;
	/**
	 * Starts as a plain Thread that is never started, so isAlive() is false until the first run
	 * and the run button can start one.
	 */
	private Thread networkThread;
	/**
	 * Tracks whether pauseNetwork last suspended the thread, so the next call resumes it instead.
	 */
	private boolean networkPaused = false;
	
	//Settings fields
	private JTextField timesteps_txt;
	private JTextField synapseAlfa_txt;
	private JTextField synapseBetta_txt;
	private JTextField FPS_txt;
	private JTextField activityStep_txt;
	private JTextField activityContrast_txt;
	private JTextField weightUpdateRatio_txt;
	private JTextField startUpdateWeights_txt;
	private JTextField RSNeuronRatio_txt;
	private JTextField RESNeuronRatio_txt;
	private JTextField INHNeuronRatio_txt;
	private JTextField imageWidth, imageHeight;
	
	private JTextField spikeRateAlfa_txt;
	private JComboBox spikeRateType_cmb;
	private JTextField SRWindowL1_txt;
	private JTextField SRWindowL2_txt;
	private JTextField SRWindowInterval_txt;
	private JTextField SRWindowL1P_txt;
	private JTextField SRWindowL2P_txt;
	private JTextField SRWindowIntervalP_txt;
	private JTextField SRWindowL1H_txt;
	private JTextField SRWindowL2H_txt;
	private JTextField SRWindowIntervalH_txt;
	
	private JTextField asyn4_txt,asyn4_3_txt,asyn3_txt,asyn3_1_txt,asyn3_5_txt,asyn3_6_txt,asyn7_4_txt,asyn8_5_txt,asyn9_6_txt;
	
	private JTextField asyn5_3_txt,asyn6_3_txt,asyn5_4_txt,asyn6_4_txt;
	
	//Learning constants
	private JTextField learningConstant_txt;
	private JTextField forgettingConstant_txt;
	private JTextField STDPLearningConstant_txt;
	
	private JTextField internalDelay_txt;
	private JTextField interLayerDelay_txt;
	
	private JComboBox settings_cmb;
	private JComboBox topology_cmb;
	
	private JCheckBox showChart1_chb;
	private JCheckBox showChart2_chb;
	
	private JCheckBox randomInput_chb;
	private JTextField randomBursting_txt;
	
	private JTextField weightFactor_txt;
	
	/**
	 * Folder prefix for settings files on save and load; fillSettingsDropDown lists the literal
	 * "Settings" folder instead.
	 */
	public String defaultSettingsPath;
	public String defaultTopologyPath;
	
	//Buttons
	private JButton btn_saveSettings;
	private JButton btn_loadSettings;
	private JButton btn_runNetwork;
	private JButton btn_stopNetwork;
	private JButton btn_displeyFirings;
	private JButton btn_resetWin;
	private JButton btn_printSynapses;
	private JButton btn_saveTopology;
	
	private JPanel mainPanel;
	
	private Display display;
	
	private Layer[] layers;
	private JPanel displayPanel;
	
	private MyForceC controller;
	
	private JTextField goalPosX_txt;
	private JTextField goalPosY_txt;
	private JTextField goalPosZ_txt;
	
	private JTextField needA_txt;
	private JTextField needB_txt;
	
	/**
	 * The form loaded from ANNGUI.xml; every input field and button is looked up in it by name in
	 * initializeGuiParameters.
	 */
	private FormPanel settingsPanel;


	/**
	 * Sets the frame up and also hands the controller to the settings, pushing the default time
	 * theta to it before any run.
	 */
	public GUI(MyForceC controller)
	{
		this.controller=controller;
		settingsReader = new SettingsReader();
		mainPanel = new JPanel();
		displayPanel = new JPanel();
		
		displayPanel.setPreferredSize(new Dimension(800, 600));
		defaultSettingsPath = "Settings/";
		defaultTopologyPath = "Topology/";

		settings=new Settings("default");
		
		windowFrames = new ArrayList<JFrame>();
		settings.setController(controller);
		this.controller.setTheta(settings.getTimeTheta()); 
		
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(frameWidth-50, 20));
		
		progressBar.setMinimum(0);
		progressBar.setMaximum(settings.getTimesteps());
		progressBar.setStringPainted(true);
		// An unstarted placeholder, so the run and stop listeners can call isAlive() safely before
		// any simulation exists.
		networkThread = new Thread();
		
		// Must be created before initializeGuiParameters, which looks up all input components in
		// this form.
		settingsPanel=new FormPanel("ANNGUI.xml");
		
		getContentPane().add(mainPanel);
	
		 // Mac OS X gets a larger fixed size; other systems use frameWidth by 880.
		 if (System.getProperty("os.name").contains("Mac OS X"))
			 setSize(1100, 1000);
		 else
			 setSize(frameWidth, 880);

		 // Relocate
		 setLocation(frameLocation, 0);

		 // Show
		 setVisible(true);

		mainPanel.add(settingsPanel);		
		
		mainPanel.add(progressBar);
		
		mainPanel.add(displayPanel);
		
		// Binds the form components to fields; it has to run before the drop-downs are filled and
		// the fields are set, since those calls use these fields.
		initializeGuiParameters();
		
		fillSettingsDropDown("");
		fillTopologyDropDown("");
		
		// Shows the default Settings values in the freshly bound fields.
		updateSettingsFields();
		createDisplays();
		
		
	}
	
	/**
	 * Same setup as the controller constructor, with a null controller and a frame 10 pixels
	 * shorter; runNetwork then skips every controller call.
	 */
	public GUI()
	{
		controller=null;
		settingsReader = new SettingsReader();
		mainPanel = new JPanel();
		displayPanel = new JPanel();
		
		displayPanel.setPreferredSize(new Dimension(800, 600));
		defaultSettingsPath = "Settings/";
		defaultTopologyPath = "Topology/";

		settings=new Settings("default");
		
		windowFrames = new ArrayList<JFrame>();
		settings.setController(controller);
		
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(frameWidth-50, 20));
		
		progressBar.setMinimum(0);
		progressBar.setMaximum(settings.getTimesteps());
		progressBar.setStringPainted(true);
		networkThread = new Thread();
		
		settingsPanel=new FormPanel("ANNGUI.xml");
		
		getContentPane().add(mainPanel);
	
		 if (System.getProperty("os.name").contains("Mac OS X"))
			 setSize(1100, 1000);
		 else
			 setSize(frameWidth, 870);

		 // Relocate
		 setLocation(frameLocation, 0);

		 // Show
		 setVisible(true);

		mainPanel.add(settingsPanel);		
		
		mainPanel.add(progressBar);
		
		mainPanel.add(displayPanel);
		
		initializeGuiParameters();
		
		fillSettingsDropDown("");
		fillTopologyDropDown("");
		
		updateSettingsFields();
		createDisplays();
		
		
	}
	
	/**
	 * Toggles the network thread between suspended and running; it does nothing when the thread is
	 * not alive, and shows a message when no network or no layers exist yet.
	 */
	public void pauseNetwork()
	{
		if (network == null)
			JOptionPane.showMessageDialog(this, "network not yet created... run simulation first");
		else
		{
			layers = network.getLayers();
			if (layers == null)
				JOptionPane.showMessageDialog(this, "layers not yet created... run simulation first");
			else 
			if (networkThread.isAlive() && networkPaused)
			{
				// Resumes a thread this method suspended earlier and clears the flag, so the next
				// call suspends it again.
				networkThread.resume();
				networkPaused = false;
			}
			else if (networkThread.isAlive())
			{
				networkThread.suspend();
				networkPaused = true;
			}
		}
	}
	
	/**
	 * Called by the run button only when no network thread is alive; each call builds a new
	 * network from the current field values.
	 */
	public void runNetwork()
	{
		// Clears the shared Globals counters and lists before the new run, so averages from an
		// earlier run are not mixed in.
		resetAverageStuff();
		
		// Field values are parsed into settings first, because the controller setup and the
		// network constructor both read from settings; bad number text throws
		// NumberFormatException here and nothing is started.
		fillSettingParameters();
		
		if(controller!=null)
		{
	    	// The controller gets theta and both needs from the settings before setNeedABMuscles
	    	// is called and before the network is built with it.
	    	controller.setTheta(settings.getTimeTheta()); 
			this.controller.setNeedA(settings.getNeedA());
			this.controller.setNeedB(settings.getNeedB());
			
			this.controller.setNeedABMuscles();
			
			
		}
			
		// Matches the progress bar range to the run length, e.g. 5000 timesteps gives a bar from 0
		// to 5000.
		progressBar.setMaximum(settings.getTimesteps());
		
		// The network gets this GUI and the controller; layers are read at once so the print and
		// save actions can use them.
		network = new SpikingNetwork(settings, this, controller);
		layers = network.getLayers();
		networkThread = new Thread(network);
		networkThread.start();
	}
	
	/**
	 * Adds a single activity Display under a label to the display panel; getDisplay returns that
	 * same instance.
	 */
	public void createDisplays()
	{
		display = new Display();	
		displayPanel.add(new JLabel("Neuron activity"));
		displayPanel.add(display);
		
	}
	
	public Display getDisplay()
	{
		return display;
	}
	


	public void saveSettings()
	{
		// The dialog offers the selected settings file name as its default; Cancel returns null
		// and nothing is written.
		String fileName = JOptionPane.showInputDialog("Please enter filename: ", 
				settings_cmb.getSelectedItem());

		// Adds the extension when it is missing, e.g. "run1" becomes "run1.txt", while "run1.txt"
		// stays as it is.
		if(fileName != null && !fileName.endsWith(".txt"))
			fileName += ".txt";
		
		//Save current gui settings to settings object
		fillSettingParameters();
		
		// The field values are copied into settings before this check, so they are updated even
		// when the dialog is cancelled.
		if(fileName != null)
		{
			try {
				// A write error is shown, and the drop-down is then left as it was.
				settingsReader.writeSettings(settings, defaultSettingsPath +fileName);
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Settings not saved: " + e);
				return;
			}
			
			//Update dropdown list of filenames
			fillSettingsDropDown(fileName);
		}
	}
	
	public void loadSettings()
	{
		// Needs a selected item; with an empty combo getSelectedItem returns null and toString
		// throws.
		String location = defaultSettingsPath + settings_cmb.getSelectedItem().toString();
		try {
			// If reading fails the error is shown, and the old Settings object and the fields
			// stay as they were.
			settings = settingsReader.readSettings(location);
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Settings not loaded: " + e);
			return;
		}
		
		//Set gui fields and values to reflect loaded settings
		updateSettingsFields();
	}
	
	/**
	 * Rebuilds the settings combo from the .txt files in the "Settings" folder and tries to select
	 * the given name.
	 */
	public void fillSettingsDropDown(String selected)
	{
		settings_cmb.removeAllItems();
		// With no match the first entry is selected.
		int selectedInd = 0;
		File dir = new File("Settings");
		String[] children = dir.list();
		if (children != null) {
		    for (int i=0; i<children.length; i++) {
		        String filename = children[i];
		        if(filename.endsWith(".txt"))
		        	settings_cmb.addItem(filename);
		        if(filename.equals(selected))
		        	selectedInd = settings_cmb.getItemCount() - 1;
		    }
		}
		// Selecting an index on an empty combo would throw, hence the count check.
		if(settings_cmb.getItemCount() > 0)
			settings_cmb.setSelectedIndex(selectedInd);
	}
	
	/**
	 * Serializes the current layers and synapses into one .dat file in the topology folder; an
	 * IOException goes to the caller, and the button listener only prints it.
	 */
	public void saveTopology() throws IOException
	{
		if (network == null)
		{
			JOptionPane.showMessageDialog(this, "network not yet created... run simulation first");
			return;
		}
		layers = network.getLayers();
		Synapse[] synapses = network.getSynapses();
		// Layers or synapses can still be null right after the network is created, so both are
		// checked before asking for a file name.
		if (layers == null || network == null || synapses == null)
			JOptionPane.showMessageDialog(this, "network not yet created... run simulation first");
		else
		{
			String fileName = JOptionPane.showInputDialog("Please enter filename: ", 
					topology_cmb.getSelectedItem());
	
			// Appends the extension, e.g. "net" becomes "net.dat"; Cancel returns null and skips
			// the write.
			if(fileName != null && !fileName.endsWith(".dat"))
				fileName += ".dat";
			
			if(fileName != null)
			{
		        FileOutputStream fos = new FileOutputStream(defaultTopologyPath + fileName);
		        ObjectOutputStream oos = new ObjectOutputStream(fos);
		    	
		        // Layers are written before synapses in the same stream, so anything reading the
		        // file back has to read them in that order.
		        oos.writeObject(layers);
		        oos.writeObject(synapses);
		        oos.flush();
		        oos.close();
		        
		        //Update dropdown list of filenames
		        fillTopologyDropDown(defaultTopologyPath + fileName);	
			}
		}
	}
	
	/**
	 * Rebuilds the topology combo from .dat and .txt files in the "Topology" folder.
	 */
	public void fillTopologyDropDown(String selected)
	{
		topology_cmb.removeAllItems();
		int selectedInd = 0;
		File dir = new File("Topology");
		String[] children = dir.list();
		if (children != null) {
		    for (int i=0; i<children.length; i++) {
		        String filename = children[i];
		        if(filename.endsWith(".dat") || filename.endsWith(".txt"))
		        	topology_cmb.addItem(filename);
		        // The match uses the "Topology/" prefix, which is the form that
		        // fillSettingParameters stores as the topology file and saveTopology passes.
		        String filenm = "Topology/" + filename;
		        if(filenm.equals(selected))
		        	selectedInd = topology_cmb.getItemCount() - 1;
		    }
		}
		if(topology_cmb.getItemCount() > 0)
			topology_cmb.setSelectedIndex(selectedInd);
	}
	
	/**
	 * Resets the static run counters and neuron counts to zero and replaces the four
	 * firing-average lists with new empty ones.
	 */
	public void resetAverageStuff()
	{
		Globals.runNumber = 0;
		Globals.realNrINHNeuron = 0d;
		Globals.realNrRESNeuron = 0d;
		Globals.realNrRSNeuron = 0d;
		Globals.realNrINPNeuron = 0d;
		
		Globals.AvgAllFiringsINH = new ArrayList<>();
		Globals.AvgAllFiringsRES = new ArrayList<>();
		Globals.AvgAllFiringsRS = new ArrayList<>();
		Globals.AvgAllFiringsINP = new ArrayList<>();	
	}
	
	/**
	 * Disposes the frames from the front of the list and removes each one, until the list is
	 * empty.
	 */
	private void closeAllGraphs()
	{
		while(!windowFrames.isEmpty())
		{
			windowFrames.get(0).dispose();
			windowFrames.remove(0);
		}
	}
	
	public void addPanelToMain(JButton p)
	{
		mainPanel.add(p);
	}
	
	/**
	 * Parses every field into the shared settings object; any field whose text is not a valid
	 * number throws NumberFormatException, and settings set before that field stay changed.
	 */
	private void fillSettingParameters()
	{
		//Save current gui settings to settings object
		settings.setTimesteps(Integer.parseInt(timesteps_txt.getText()));
		settings.setAlfa(Double.parseDouble(synapseAlfa_txt.getText()));
		settings.setBetta(Integer.parseInt(synapseBetta_txt.getText()));
		settings.setDefaultFPS(Integer.parseInt(FPS_txt.getText()));
		settings.setActivityStep(Integer.parseInt(activityStep_txt.getText()));
		settings.setActivityContrast(Integer.parseInt(activityContrast_txt.getText()));
		settings.setWeightUpdateRate(Integer.parseInt(weightUpdateRatio_txt.getText()));
		settings.setStartUpdateWeights(Integer.parseInt(startUpdateWeights_txt.getText()));
		
		settings.setSpikerateAlfa(Double.parseDouble(spikeRateAlfa_txt.getText()));
		// The spike-rate type is stored as the combo index, so the order of combo entries defines
		// the stored value.
		settings.setSpikerateType(spikeRateType_cmb.getSelectedIndex());
		settings.setSRWindowL1(Integer.parseInt(SRWindowL1_txt.getText()));
		settings.setSRWindowL2(Integer.parseInt(SRWindowL2_txt.getText()));
		settings.setSRWindowInterval(Integer.parseInt(SRWindowInterval_txt.getText()));
		settings.setSRWindowL1P(Integer.parseInt(SRWindowL1P_txt.getText()));
		settings.setSRWindowL2P(Integer.parseInt(SRWindowL2P_txt.getText()));
		settings.setSRWindowIntervalP(Integer.parseInt(SRWindowIntervalP_txt.getText()));
		settings.setSRWindowL1H(Integer.parseInt(SRWindowL1H_txt.getText()));
		settings.setSRWindowL2H(Integer.parseInt(SRWindowL2H_txt.getText()));
		settings.setSRWindowIntervalH(Integer.parseInt(SRWindowIntervalH_txt.getText()));
		
		settings.setGoalPosX(Double.parseDouble(goalPosX_txt.getText()));
		settings.setGoalPosY(Double.parseDouble(goalPosY_txt.getText()));
		settings.setGoalPosZ(Double.parseDouble(goalPosZ_txt.getText()));
		
		settings.setNeedA(Double.parseDouble(needA_txt.getText()));
		settings.setNeedB(Integer.parseInt(needB_txt.getText()));
		
		settings.setAsyn4(Double.parseDouble(asyn4_txt.getText()));
		settings.setAsyn4_3(Double.parseDouble(asyn4_3_txt.getText()));
		settings.setAsyn3(Double.parseDouble(asyn3_txt.getText()));
		settings.setAsyn3_1(Double.parseDouble(asyn3_1_txt.getText()));
		settings.setAsyn3_5(Double.parseDouble(asyn3_5_txt.getText()));
		settings.setAsyn3_6(Double.parseDouble(asyn3_6_txt.getText()));
		settings.setAsyn7_4(Double.parseDouble(asyn7_4_txt.getText()));
		settings.setAsyn8_5(Double.parseDouble(asyn8_5_txt.getText()));
		settings.setAsyn9_6(Double.parseDouble(asyn9_6_txt.getText()));
		
		settings.setAsyn5_3(Double.parseDouble(asyn5_3_txt.getText()));
		settings.setAsyn6_3(Double.parseDouble(asyn6_3_txt.getText()));
		settings.setAsyn5_4(Double.parseDouble(asyn5_4_txt.getText()));
		settings.setAsyn6_4(Double.parseDouble(asyn6_4_txt.getText()));
		
		
		settings.setLearningConstant(Double.parseDouble(learningConstant_txt.getText()));
		settings.setForgettingConstant(Double.parseDouble(forgettingConstant_txt.getText()));
		settings.setSTDPLearningConstant(Double.parseDouble(STDPLearningConstant_txt.getText()));
		
		settings.setInternalDelay(Integer.parseInt(internalDelay_txt.getText()));
		settings.setInterLayerDelay(Integer.parseInt(interLayerDelay_txt.getText()));
		
		// With no topology selected, the null item is joined as text, giving "Topology/null".
		settings.setTopologyFile(defaultTopologyPath + topology_cmb.getSelectedItem());
		
		settings.setShowFiringChart(showChart1_chb.isSelected());
		settings.setShowFiringRateChart(showChart2_chb.isSelected());
		
		settings.setRandomInput(randomInput_chb.isSelected());
		settings.setRandomBurst(Double.parseDouble(randomBursting_txt.getText()));
		
		settings.setWeightFactor(Double.parseDouble(weightFactor_txt.getText()));
		
		// Drops the last four characters to remove the extension, e.g. "default.txt" becomes the
		// name "default"; a combo with no selection makes toString throw.
		String name = settings_cmb.getSelectedItem().toString();
		settings.setName(name.substring(0, name.length()-4));
	}
	
	//Update all parameter fields to reflect the saved settings
	private void updateSettingsFields()
	{
		// Numbers are turned back into text with toString or string joining, in the form that
		// fillSettingParameters parses again.
		timesteps_txt.setText(Integer.toString(settings.getTimesteps()));
		synapseAlfa_txt.setText(Double.toString(settings.getAlfa()));
		synapseBetta_txt.setText(settings.getBetta()+"");
		FPS_txt.setText(Integer.toString(settings.getDefaultFPS()));
		activityStep_txt.setText(Integer.toString(settings.getActivityStep()));
		activityContrast_txt.setText(Integer.toString(settings.getActivityContrast()));
		weightUpdateRatio_txt.setText(Integer.toString(settings.getWeightUpdateRate()));
		startUpdateWeights_txt.setText(Integer.toString(settings.getStartUpdateWeights()));
		
		spikeRateAlfa_txt.setText(settings.getSpikeRateAlfa()+"");
		// Requires the stored type to be a valid index in the spike-rate combo.
		spikeRateType_cmb.setSelectedIndex(settings.getSpikeRateType());
		SRWindowL1_txt.setText(settings.getSRWindowL1()+"");
		SRWindowL2_txt.setText(settings.getSRWindowL2()+"");
		SRWindowInterval_txt.setText(settings.getSRWindowInterval()+"");
		SRWindowL1P_txt.setText(settings.getSRWindowL1P()+"");
		SRWindowL2P_txt.setText(settings.getSRWindowL2P()+"");
		SRWindowIntervalP_txt.setText(settings.getSRWindowIntervalP()+"");
		SRWindowL1H_txt.setText(settings.getSRWindowL1H()+"");
		SRWindowL2H_txt.setText(settings.getSRWindowL2H()+"");
		SRWindowIntervalH_txt.setText(settings.getSRWindowIntervalH()+"");
		
		
		goalPosX_txt.setText(settings.getGoalPosX()+"");
		goalPosY_txt.setText(settings.getGoalPosY()+"");		
		goalPosZ_txt.setText(settings.getGoalPosZ()+"");
		
		
		needA_txt.setText(settings.getNeedA()+"");
		needB_txt.setText(settings.getNeedB()+"");
		
		asyn4_txt.setText(settings.getAsyn4()+"");
		asyn4_3_txt.setText(settings.getAsyn4_3()+"");
		asyn3_txt.setText(settings.getAsyn3()+"");
		asyn3_1_txt.setText(settings.getAsyn3_1()+"");
		asyn3_5_txt.setText(settings.getAsyn3_5()+"");
		asyn3_6_txt.setText(settings.getAsyn3_6()+"");
		asyn7_4_txt.setText(settings.getAsyn7_4()+"");
		asyn8_5_txt.setText(settings.getAsyn8_5()+"");
		asyn9_6_txt.setText(settings.getAsyn9_6()+"");
		
		asyn5_3_txt.setText(settings.getAsyn5_3()+"");
		asyn6_3_txt.setText(settings.getAsyn6_3()+"");
		asyn5_4_txt.setText(settings.getAsyn5_4()+"");
		asyn6_4_txt.setText(settings.getAsyn6_4()+"");
		
		
		learningConstant_txt.setText(settings.getLearningConstant()+"");
		forgettingConstant_txt.setText(settings.getForgettingConstant()+"");
		STDPLearningConstant_txt.setText(settings.getSTDPLearningConstant()+"");
		
		internalDelay_txt.setText(settings.getInternalDelay()+"");
		interLayerDelay_txt.setText(settings.getInterLayerDelay()+"");
		
		// The stored value carries the "Topology/" prefix, so this selection is replaced right
		// after, when the drop-down is rebuilt and the matching file is chosen by its prefixed
		// name.
		topology_cmb.setSelectedItem(settings.getTopologyFile());
		
		showChart1_chb.setSelected(settings.isShowFiringChart());
		showChart2_chb.setSelected(settings.isShowFiringRateChart());
		
		randomInput_chb.setSelected(settings.getRandomInput());
		randomBursting_txt.setText(settings.getRandomBursting()+"");
		
		weightFactor_txt.setText(settings.getWeightFactor()+"");
		
		fillTopologyDropDown(settings.getTopologyFile());
	}
	
	//Print all synapses to console
	public void printSynapses()
	{
		// Walks each non-null layer, then each node in it and that node's post-synapses, printing
		// one console line per synapse with pre node, type, current weight, post node, asyn and
		// delay.
		if (network == null)
			JOptionPane.showMessageDialog(this, "network not yet created... run simulation first");
		else
		{
			layers = network.getLayers();
			if (layers == null)
				JOptionPane.showMessageDialog(this, "layers not yet created... run simulation first");
			else
			for (int i = 0; i < layers.length; i++)
				if (layers[i] != null)
				{
					// The layer name is printed first as a header for the synapse lines that
					// follow.
					System.out.println(layers[i].name);
					for (int j = 0; j < layers[i].getNodesInLayer().length; j++)
						for (int k = 0; k < layers[i].getNodesInLayer()[j].getPostSynapses().size(); k++)				
						{
							Synapse s = layers[i].getNodesInLayer()[j].getPostSynapses().get(k);
							System.out.println(s.preNode.name + " ------- " +s.getType()+" " +s.getCurrentWeight() + " ------>  " + s.postNode.name+", Asyn: "+s.getAsyn()+", Delay: "+s.getDelay());
						}
				}
		
		}
	}
	
	
	
	//Getters and setters
	
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	public void setProgressBar(JProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}
	
	public ArrayList<JFrame> getWindowFrames()
	{
		// Returns the live list rather than a copy, so frames added by callers are later closed by
		// the reset button.
		return windowFrames;
	}
	public void setWindowFrames(ArrayList<JFrame> windowFrames)
	{
		this.windowFrames = windowFrames;
	}

	/**
	 * Starts the window with no controller; closing the window ends the whole JVM.
	 */
	public static void main(String[] args)
	{
		GUI frame = new GUI();
	    frame.addWindowListener(new WindowAdapter()
	    {
		    @Override
		    public void windowClosing(WindowEvent evt)
		    {
		    	System.exit(0);
		    }
	    });
	}
	
    public void setSimulationTime(String time)
    {
    	// Shows the given simulation time in the window title.
    	setTitle("Time: " + time);
    }
    
    
    /**
     * Binds each field to its form component by name, then attaches the button actions; the name
     * strings must match the names inside ANNGUI.xml.
     */
    public void initializeGuiParameters()
    {
        // Get the form components
        timesteps_txt = settingsPanel.getTextField("timesteps");
		synapseAlfa_txt = settingsPanel.getTextField("synAlfa");
		synapseBetta_txt = settingsPanel.getTextField("synBetta");
		FPS_txt = settingsPanel.getTextField("fps");
		activityStep_txt = settingsPanel.getTextField("activityStep");
		activityContrast_txt= settingsPanel.getTextField("activityContrast");
		weightUpdateRatio_txt = settingsPanel.getTextField("weightUpdateRatio");
		startUpdateWeights_txt = settingsPanel.getTextField("startUpdateWeights");
		
		spikeRateAlfa_txt = settingsPanel.getTextField("spikeRateAlfa");
		spikeRateType_cmb = settingsPanel.getComboBox("spikeRateType");
		SRWindowL1_txt = settingsPanel.getTextField("windowL1S");
		SRWindowL2_txt = settingsPanel.getTextField("windowL2S");
		SRWindowInterval_txt = settingsPanel.getTextField("windowIntervalS");
		SRWindowL1P_txt = settingsPanel.getTextField("windowL1P");
		SRWindowL2P_txt = settingsPanel.getTextField("windowL2P");
		SRWindowIntervalP_txt = settingsPanel.getTextField("windowIntervalP");
		SRWindowL1H_txt = settingsPanel.getTextField("windowL1H");
		SRWindowL2H_txt = settingsPanel.getTextField("windowL2H");
		SRWindowIntervalH_txt = settingsPanel.getTextField("windowIntervalH");
		
		
		//position
		goalPosX_txt = settingsPanel.getTextField("goalPosX");
		goalPosY_txt = settingsPanel.getTextField("goalPosY");
		goalPosZ_txt = settingsPanel.getTextField("goalPosZ");
		
		//needs
		needA_txt = settingsPanel.getTextField("needA");
		needB_txt = settingsPanel.getTextField("needB");
		
		asyn4_txt = settingsPanel.getTextField("asyn4");
		asyn4_3_txt= settingsPanel.getTextField("asyn4_3");
		asyn3_txt = settingsPanel.getTextField("asyn3");
		asyn3_1_txt = settingsPanel.getTextField("asyn3_1");
		asyn3_5_txt= settingsPanel.getTextField("asyn3_5");
		asyn3_6_txt = settingsPanel.getTextField("asyn3_6");
		asyn7_4_txt = settingsPanel.getTextField("asyn7_4");
		asyn8_5_txt= settingsPanel.getTextField("asyn8_5");
		asyn9_6_txt = settingsPanel.getTextField("asyn9_6");

		asyn5_3_txt= settingsPanel.getTextField("asyn5_3");
		asyn6_3_txt = settingsPanel.getTextField("asyn6_3");
		asyn5_4_txt = settingsPanel.getTextField("asyn5_4");
		asyn6_4_txt= settingsPanel.getTextField("asyn6_4");
		
		
		learningConstant_txt = settingsPanel.getTextField("learningConstant");
		forgettingConstant_txt = settingsPanel.getTextField("forgettingConstant");	
		STDPLearningConstant_txt = settingsPanel.getTextField("STDPLC");
		
		internalDelay_txt = settingsPanel.getTextField("internalDelay");
		interLayerDelay_txt = settingsPanel.getTextField("interLayerDelay");
		
		settings_cmb = settingsPanel.getComboBox("settings_cmb");
		topology_cmb = settingsPanel.getComboBox("topology_cmb");
		
		showChart1_chb = settingsPanel.getCheckBox("showChart1");
		showChart2_chb = settingsPanel.getCheckBox("showChart2");
		
		randomInput_chb = settingsPanel.getCheckBox("randomInput");
		randomBursting_txt = settingsPanel.getTextField("randomBurst");
		
		weightFactor_txt = settingsPanel.getTextField("weightFactor");
		
		// Buttons are looked up and cast to JButton, so each named form component must be a
		// JButton.
		btn_saveSettings=(JButton)settingsPanel.getButton("saveSettings");
		btn_loadSettings=(JButton)settingsPanel.getButton("loadSettings");
		btn_runNetwork = (JButton)settingsPanel.getButton("runNetwork");
		
		btn_stopNetwork= (JButton)settingsPanel.getButton("stopNetwork");
		btn_displeyFirings= (JButton)settingsPanel.getButton("pauseNetwork");
		
		btn_resetWin = (JButton)settingsPanel.getButton("resetWin");
		btn_printSynapses= (JButton)settingsPanel.getButton("printSynapses");
		btn_saveTopology= (JButton)settingsPanel.getButton("saveTopology");
		
		// The button named pauseNetwork in the form is relabelled and wired to show the firing
		// graph; pausing is only reached through the print button.
		btn_displeyFirings.setText("Show Firing Graph");
		
		btn_saveSettings.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				saveSettings();
			}
		});
		
		btn_loadSettings.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				loadSettings();
			}
		});
		
		btn_runNetwork.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Ignores the click while a run is still alive, so one network thread runs at a
				// time.
				if (!networkThread.isAlive())
				{
					runNetwork();
				}		
			}
		});
		
		btn_stopNetwork.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Stopping the thread makes isAlive false, so the run button can start a new
				// network afterwards.
				if (networkThread.isAlive())
					networkThread.stop();
			}
		});
		
		btn_displeyFirings.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Only acts once a network exists, passing true to its firing display.
				if (network != null)
					network.displayFireings(true);
			}
		});
		
		btn_resetWin.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				closeAllGraphs();
			}
		});
		
		btn_saveTopology.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					saveTopology();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		});
		
		// Pause the simulation while printing, then resume it
		btn_printSynapses.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// pauseNetwork toggles, so the two calls undo each other: a running thread is
				// suspended for the print and then resumed, while a thread that was already paused
				// is resumed and then suspended again.
				if (network != null)
				{	pauseNetwork();
				printSynapses();
				pauseNetwork();
				}
			}
		});
    }
    



}
