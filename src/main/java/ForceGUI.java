/*
 * Shows a frame with a header row, one row per MuscleModel and an optional GPS row. addMusclePanel
 * stores each panel and its model at the same index in two parallel lists, and updatePanels walks
 * both together. It reads six progress bars by component position and writes scaled model values
 * into them. setGps must run before setDistance, which rewrites the second label of the GPS row.
 */
import com.cyberbotics.webots.controller.GPS;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This class implements a GUI to display values of the MuscleModel-instances.
 */
public class ForceGUI extends JFrame{
	
	private static final long serialVersionUID = 1L;
	private JPanel mainPanel;
	private JPanel topPanel;
	private ArrayList<JPanel> musclePanels;
	private ArrayList<MuscleModel> muscleModels;
	private GPS gps;
	private JPanel gpsPanel;
	
	public ForceGUI() {
		super();
		setTitle("Muscle Monitor");
		setVisible(true);
		mainPanel = new JPanel();
		getContentPane().add(mainPanel);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		topPanel = new JPanel();
		topPanel.add(new JLabel("                                  Force:           "));
		topPanel.add(new JLabel("                             Torque:          "));
		topPanel.add(new JLabel("                          Spikerate1:       "));
		topPanel.add(new JLabel("                    Spikerate2:          "));
		topPanel.add(new JLabel("                  Muscle Length:            "));
		topPanel.add(new JLabel("             Velocity:                "));
		mainPanel.add(topPanel);
		pack();
		musclePanels= new ArrayList<JPanel>();
		muscleModels = new ArrayList<MuscleModel>();
	}
	
	/**
	 * Adds a panel for a model m to the GUI.
	 * @param m the model for which a panel will be added.
	 */
	public void addMusclePanel(MuscleModel m){
		// Component order matters: index 0 is the name label and indices 1 to 6 are the bars that
		// updatePanels casts, so adding or reordering components here breaks those casts.
		JPanel panel = new JPanel();
		panel.add(new JLabel(m.getName()));
		panel.add(new JProgressBar(0,(int) m.getMaxForce()));
		panel.add(new JProgressBar(0,100));
		panel.add(new JProgressBar(0,100));
		panel.add(new JProgressBar(0,100));
		panel.add(new JProgressBar(0,100));
		panel.add(new JProgressBar(0,100));
		musclePanels.add(panel);
		muscleModels.add(m);
		mainPanel.add(panel);
	}
	
	/**Sets the GPS-sensor in the GUI and adds a panel showing its values.
	 * @param gps the GPS sensor
	 */
	public void setGps(GPS gps) {
		this.gps = gps;
		gpsPanel = new JPanel();
		gpsPanel.add(new JLabel("Distance to goal: "));
		// The coordinates are shown once, as read here; later calls to setDistance replace this
		// text.
		gpsPanel.add(new JLabel(gps.getValues()[0] + ", " + gps.getValues()[1] + ", " + gps.getValues()[2]));
		mainPanel.add(gpsPanel);
		pack();
	}

	/**Updates the panels.
	 */
	public void updatePanels(){
		for (int i=0; i<musclePanels.size(); i++){
			JPanel panel = musclePanels.get(i);
			MuscleModel m = muscleModels.get(i);
			JProgressBar forceBar = (JProgressBar) panel.getComponent(1);
			JProgressBar torqueBar = (JProgressBar) panel.getComponent(2);
			JProgressBar spikeRate1Bar = (JProgressBar) panel.getComponent(3);
			JProgressBar spikeRate2Bar = (JProgressBar) panel.getComponent(4);
			JProgressBar lengthBar = (JProgressBar) panel.getComponent(5);
			JProgressBar velocityBar = (JProgressBar) panel.getComponent(6);
			// Values are scaled to the bar ranges and truncated, and the default bar model clamps
			// values outside its range; e.g. a spikerate of 0.42 shows 42, while 1.5 stays at 100.
			forceBar.setValue((int) m.getForce());
			torqueBar.setValue((int) (30*m.getTorque()));
			spikeRate1Bar.setValue((int) (100*m.getSpikerate()));
			spikeRate2Bar.setValue((int) (100*m.getSpikerate2()));
			lengthBar.setValue((int) (500*m.getLength()));
			velocityBar.setValue((int) (100*m.getVelocity()));
		}
	}

	/**
	 * Displays the distance to the goal, rounded to three decimals.
	 */
	public void setDistance(double distance){
		JLabel l = (JLabel) gpsPanel.getComponent(1);
		BigDecimal bdX =  new BigDecimal(distance);
		// HALF_UP at three places turns 1.23456 into 1.235.
		bdX = bdX.setScale(3, BigDecimal.ROUND_HALF_UP);
		distance = bdX.doubleValue();
		l.setText(" " + distance);
	}

	
}
