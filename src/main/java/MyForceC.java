/*
 * Drives a Webots robot's two left-leg joints through antagonistic pairs of muscle models, and
 * applies the negated torques to the matching right-leg joints. Each simulation step, run first
 * drains the keyboard queue, where keys change muscle spike rates, record plot samples, request
 * charts or toggle manual control. It then updates the four muscles and, once need neurons are
 * set, turns GPS distance to a goal into need values. Next it computes each joint's net torque,
 * refreshes the GUI, optionally opens JFreeChart windows and sends the forces to the servos.
 * Callers enable the need path with setNeedNeurons and setGoalPos.
 */
import com.cyberbotics.webots.controller.GPS;
import com.cyberbotics.webots.controller.Robot;
import com.cyberbotics.webots.controller.Servo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

public class MyForceC extends Robot{

	
	
	// Initialisation Parameters
	private int timeStep = 64;
	
	/**
	 * Static step counter, so every instance shares it; run adds one per loop iteration, after the
	 * forces are applied.
	 */
	public static int controllerTime=0;
	
	// Arm
	Servo F_L_Leg_1;
	/**
	 * The left servos are driven directly; F_R_Leg_1 and F_R_Leg_2 always receive the negation of
	 * the left torques.
	 */
	Servo F_L_Leg_2; 
	Servo F_R_Leg_1; 
	Servo F_R_Leg_2;

	// The variables to store the FORCE at which each servo must move	
	double F_L_Leg_1_FORCE =0.0;
	double F_L_Leg_2_FORCE =0.0;
	/**
	 * Muscles come in opposing pairs: fl_1_* act on F_L_Leg_1 and fl_2_* on F_L_Leg_2, and the
	 * first of each pair is built with direction 1, the second with -1.
	 */
	MuscleModel muscle_fl_1_1, muscle_fl_1_2, muscle_fl_2_1, muscle_fl_2_2;
	/**
	 * Holds the four muscles in the order up, down, back, forward; setNeedABMuscles walks it and
	 * getMuscleModels hands out this same array.
	 */
	MuscleModel[] allMuscles;
	ForceGUI forceGUI;
	
	/**
	 * Joint limits given to both muscles of a pair: ±1.0 for the up/down joint and ±0.6 for the
	 * back/forward joint.
	 */
	private double maxPos_fl_1, minPos_fl_1;
	private double maxPos_fl_2, minPos_fl_2;

	// Controller Data
	private ArrayList <Double> force11, force12;
	
	/**
	 * plotForces is set by the 'P' key and cleared on the same step; plotCount caps the chart
	 * windows at five pairs.
	 */
	private boolean plotForces = false;
	private double plotTime =0;
	private int plotCount =0;
	/**
	 * These lists and force11/force12 gain one entry each per 'O' press, so they stay the same
	 * length, which displayGraphF relies on when it indexes them all by force11's size.
	 */
	private ArrayList <Double> posPlot11,posPlot12;
	private ArrayList <Double> spikeRate11, spikeRate12;
	
	// Need Stuff
	private SensoryNeuron needXDistanceNeuron, needYDistanceNeuron, needZDistanceNeuron;
	private SensoryNeuron[] needDistanceNeurons;
	/**
	 * goalPos stays null until setGoalPos is called; currentPos is replaced by a fresh GPS array
	 * on each updateNeeds call.
	 */
	private double[] goalPos, currentPos, prevPos, timeNeed;
	private GPS gps;
	private double[] needPos;
	private double[] startDistance;
	/**
	 * Horizontal distance to the goal at the moment it was set; dividing by it makes distanceXZ
	 * 1.0 at the start and 0 at the goal.
	 */
	private double startDistance1;
	/**
	 * Both needs keep their last value, initially 0, on steps where no goal is set.
	 */
	private double distanceNeed=0, getUpNeed=0;
	
	//Settings
	private Settings settings = null;
	
	
	
	
	
	
	
	/**
	 * Builds the GUI, enables the keyboard, GPS and servo position sensors at the control period,
	 * then builds the muscles with a reference to this controller and adds one GUI panel per
	 * muscle.
	 */
	public MyForceC()
	{
		currentPos = new double[3]; 
		timeNeed = new double[3];
		needPos = new double[2];
		startDistance = new double[3];
		needDistanceNeurons = new SensoryNeuron[3];
		
		// ----- ENABLING THE KEYBOARD
		keyboardEnable(10); // arguement is refresh time
		
		// GUIs
		forceGUI = new ForceGUI();
		
		// Plotting data arrays
		
		force11 = new ArrayList<Double>();
		force12 = new ArrayList<Double>();
		posPlot11 = new ArrayList<Double>();
		posPlot12 = new ArrayList<Double>();
		spikeRate11 = new ArrayList<Double>();
		spikeRate12 = new ArrayList<Double>();
		
		// GPS
		
		gps = getGPS("gps");
        	gps.enable(timeStep);
		
		// Functional Motors
		F_L_Leg_1 = getServo("servo_1_2"); // up down
		F_L_Leg_2 = getServo("servo_1_1"); // forward back
		F_R_Leg_1 = getServo("servo_2_2"); // up down
		F_R_Leg_2 = getServo("servo_2_1"); // forward back
		
		// Position sensing must be on for getPosition to return the readings used by the 'O' plot
		// samples.
		F_L_Leg_1.enablePosition(timeStep);
		F_L_Leg_2.enablePosition(timeStep);
		F_R_Leg_1.enablePosition(timeStep);
		F_R_Leg_2.enablePosition(timeStep);
  	
		maxPos_fl_1 = 1.0;
		minPos_fl_1 = -1.0;
	
		maxPos_fl_2 = 0.6;
		minPos_fl_2 = -0.6;
  //INITILISING MUSCLES
  		double maxForce = 50.0;
		// Both muscles of a pair share the same servo and limits and differ only in the sign
		// argument, so their torques oppose on one joint.
		muscle_fl_1_1 = new MuscleModel("Muscle L_UP_  _", F_L_Leg_1, this, minPos_fl_1, maxPos_fl_1, 1, 0.1, maxForce);// Upwards
  		muscle_fl_1_2 = new MuscleModel("Muscle L_DOWN", F_L_Leg_1, this, minPos_fl_1, maxPos_fl_1, -1, 0.1, maxForce); // Downwards

		muscle_fl_2_1 = new MuscleModel("Muscle L_BACK ", F_L_Leg_2, this, minPos_fl_2, maxPos_fl_2, 1, 0.1, maxForce);// Backwards
		muscle_fl_2_2 = new MuscleModel("Muscle L_FORW", F_L_Leg_2, this, minPos_fl_2, maxPos_fl_2, -1, 0.1, maxForce);// Forwards
		
		
		allMuscles = new MuscleModel[4];
		allMuscles[0] = muscle_fl_1_1;
		allMuscles[1] = muscle_fl_1_2;
		allMuscles[2] = muscle_fl_2_1;
		allMuscles[3] = muscle_fl_2_2;
		
		
		forceGUI.addMusclePanel(muscle_fl_1_1);
		forceGUI.addMusclePanel(muscle_fl_1_2);
		forceGUI.addMusclePanel(muscle_fl_2_1);
		forceGUI.addMusclePanel(muscle_fl_2_2);

		forceGUI.setGps(gps);
		

	}
	
	
	public void run()
	{
		// Only used to print how many times 'P' has been pressed.
		int count = 0;
		
		// Uses do-while, so the first control pass runs before the first step; Webots step returns
		// -1 when the simulation ends, which exits the loop.
		do {
		
			int newKey = keyboardGetKey();
			
			// keyboardGetKey returns 0 once the queue is empty, so every key pressed since the
			// last step is handled before the muscles update.
			while (newKey != 0){
				switch (newKey){
					case 'W' : 
						muscle_fl_1_1.updateSpikerate();
						break;
				   
					case 'A' : 
						muscle_fl_1_2.updateSpikerate();
						break;
				
					case 'S' :
						muscle_fl_2_1.updateSpikerate();
						break;
				
					case 'Q' :
						muscle_fl_2_2.updateSpikerate();
						break;

					// Samples are taken only on key presses, and the x axis later is the sample
					// index. The force values here are the ones computed on the previous step,
					// because the new torques are set further down.
					case 'O':
						storeValuesForPlot(force11, F_L_Leg_1_FORCE);
						storeValuesForPlot(force12, F_L_Leg_2_FORCE);
						storeValuesForPlot(posPlot11, F_L_Leg_1.getPosition());
						storeValuesForPlot(posPlot12, F_L_Leg_2.getPosition());
						storeValuesForPlot(spikeRate11, muscle_fl_1_1.getSpikerate());
						storeValuesForPlot(spikeRate12, muscle_fl_1_2.getSpikerate());
						
						break;
				
					case 'P' : 
						plotForces = true;
						System.out.println(count++);
						break;
					// Toggles all four muscles together, so each muscle's manual state flips on
					// every press.
					case 'M' : 
						muscle_fl_1_1.toggleManualControl();
						muscle_fl_1_2.toggleManualControl();
						muscle_fl_2_1.toggleManualControl();
						muscle_fl_2_2.toggleManualControl();
						break;
			
				} 
				
				newKey = keyboardGetKey();
			}
		
			//The update goes once per time step
			muscle_fl_1_1.update();
			muscle_fl_1_2.update();
			muscle_fl_2_1.update();
			muscle_fl_2_2.update();
			
			//Update Needs
			if (needXDistanceNeuron != null){
				updateNeeds();
			}
			//Find the force on each motor from the muscles
			F_L_Leg_1_FORCE = muscle_fl_1_1.getTorque() - muscle_fl_1_2.getTorque();
			F_L_Leg_2_FORCE = muscle_fl_2_1.getTorque() - muscle_fl_2_2.getTorque();

			// Update GUI
			forceGUI.updatePanels();
			
			
			// A 'P' press after five windows have been opened only clears the flag, and no chart
			// is drawn.
			if (plotForces){
					plotTime = this.getTime();
					if (plotCount < 5) {
					displayGraphF();
					plotCount ++;
					}
					
					plotForces = 	false;
					
				
				
			}
			
			
			// Set each servo to the force it is supposed to be at
			F_L_Leg_1.setForce(F_L_Leg_1_FORCE);
			F_L_Leg_2.setForce(F_L_Leg_2_FORCE);
			// Right-leg joints get the negated left torques, so both legs are driven from one pair
			// of muscle sets.
			F_R_Leg_1.setForce(-F_L_Leg_1_FORCE);
			F_R_Leg_2.setForce(-F_L_Leg_2_FORCE);
			controllerTime += 1;
		} 
		while (step(timeStep) != -1);
	}

	/*
	 * A method to print the current force of the left leg servos
	 */
	public void printForces()
	{
		System.out.println(""+F_L_Leg_1.getName()+" FORCE: "+ F_L_Leg_1_FORCE );
		System.out.println(""+F_L_Leg_2.getName()+" FORCE: "+F_L_Leg_2_FORCE );
		
		
		
		
		
	}
	
	public void storeValuesForPlot(ArrayList <Double> plotValues, double value)
	{
		plotValues.add(value);
	}
	
	
	
	public MuscleModel[] getMuscleModels() {
		return allMuscles;
	}
	
	/**
	 * Fills only slots 0 and 1 of needDistanceNeurons; once needXDistanceNeuron is non-null, run
	 * calls updateNeeds on every step.
	 */
	public void setNeedNeurons(SensoryNeuron needXDistance, SensoryNeuron needYDistance) {
		
		needXDistanceNeuron = needXDistance; 
		needYDistanceNeuron= needYDistance;
		needDistanceNeurons[0] = needXDistanceNeuron;
		needDistanceNeurons[1] = needYDistanceNeuron;
		
	}
	
	private void updateNeeds() {
		//GPS
		
		prevPos = currentPos;
		// prevPos keeps the previous array reference before currentPos is replaced.
		currentPos = gps.getValues();
		
		// For now assume single trackable
		
		double x = currentPos[0];
		double y = currentPos[1];
		double z = currentPos[2];
		
		
		if (goalPos != null) {
			
			// Worked example: a start distance of 2.0 and a current distance of 0.5 give
			// distanceXZ 0.25; with needA 1 and needB 2, distanceNeed = 0.0625 + 0.125 + 0.2 =
			// 0.3875.
			double distanceXZ = Math.sqrt(Math.pow(goalPos[0] - x, 2) + Math.pow(goalPos[2] - z, 2))/startDistance1;
			// Because setGoalPos sets startDistance[1] to goalPos[1] - 0.0133333, the denominator
			// here is always 0.0133333.
			double distanceY = (goalPos[1] - y )/(goalPos[1] - startDistance[1]);
			distanceNeed = needA * Math.pow(distanceXZ, needB) + 0.5*distanceXZ +0.2;
			// The first term is multiplied by 0, so getUpNeed equals 0.5 * distanceXZ.
			getUpNeed = needA*0*Math.pow(distanceY, needB) + 0.5*distanceXZ ;
			// Multiplying by startDistance1 turns the normalised value back into an absolute
			// distance for display.
			forceGUI.setDistance(distanceXZ * startDistance1);
			
			}
		// The neurons are written on every call, even without a goal, and then carry the last
		// computed needs.
		needDistanceNeurons[0].setSensoryValue(distanceNeed);
		needDistanceNeurons[1].setSensoryValue(getUpNeed);
	}
	
	/**
	 * Copies the recorded lists into arrays sized by force11, then opens two windows: one for
	 * torques and spike rates, and one for joint positions.
	 */
	public void displayGraphF(){
		
		double[] f11 = new double[force11.size()];
		double[] f12 = new double[force12.size()];
		
		double[] ms = new double[force11.size()];
		double[] position11 = new double[force11.size()];
		double[] position12 = new double[force11.size()];
		double[] position21 = new double[force11.size()];
		double[] position22 = new double[force11.size()];
		
		double[] spikeR11= new double[force11.size()];
		double[] spikeR12= new double[force11.size()];
		
		
		for (int i=0 ; i < force11.size();i++){
			
			f11[i] = force11.get(i);
			f12[i] = force12.get(i);
			ms[i] = i;
			position11[i] = posPlot11.get(i);
			position12[i] = posPlot12.get(i);
			
			// Spike rates are scaled by 10 to be visible on the torque axis, and the second is
			// negated so the opposing muscles plot on opposite sides of zero.
			spikeR11[i] = 10*spikeRate11.get(i);
			spikeR12[i] = -10*spikeRate12.get(i);
			
		}
		
		
		
		
		
		/////      JFREECHART    /////
		
		DefaultXYDataset dataForce = new DefaultXYDataset();
		final XYLineAndShapeRenderer rendForce = new XYLineAndShapeRenderer( true, false );
		
		dataForce.addSeries("F Left Up/Down", new double[][] { ms, f11} );
		// getSeriesCount() - 1 is the index of the series just added, so each colour and stroke
		// attaches to the right line.
		rendForce.setSeriesPaint(dataForce.getSeriesCount() - 1, Color.GREEN );
		rendForce.setSeriesStroke(dataForce.getSeriesCount() - 1,  new BasicStroke(1.5f)) ;
		
		dataForce.addSeries("F Left Back/Forward", new double[][] { ms, f12} );
		rendForce.setSeriesPaint(dataForce.getSeriesCount() - 1, Color.BLUE );
		rendForce.setSeriesStroke(dataForce.getSeriesCount() - 1,  new BasicStroke(1.5f)) ;
		
		dataForce.addSeries("SpikeRate11", new double[][] { ms, spikeR11} );
		rendForce.setSeriesPaint(dataForce.getSeriesCount() - 1, Color.CYAN );
		rendForce.setSeriesStroke(dataForce.getSeriesCount() - 1,  new BasicStroke(1.5f)) ;
		
		dataForce.addSeries("SpikeRate12", new double[][] { ms, spikeR12} );
		rendForce.setSeriesPaint(dataForce.getSeriesCount() - 1, Color.CYAN );
		rendForce.setSeriesStroke(dataForce.getSeriesCount() - 1,  new BasicStroke(1.5f)) ;
		
		JFreeChart forceChart = ChartFactory.createXYLineChart(
		    "Forces ", 					// chart title
		    "Time ms",					// x axis label
		    "Torque",					// y axis label
		    dataForce,  					// data
		    PlotOrientation.VERTICAL,
		    true, 						// include legend
		    true, 						// tooltips
		    false 						// urls
		    );
		
		forceChart.getPlot().setBackgroundPaint( Color.WHITE );
		forceChart.setBackgroundPaint( Color.WHITE );
		rendForce.setSeriesShape(0, ShapeUtilities.createDiamond( 1 ) );
		rendForce.setSeriesShape(1, ShapeUtilities.createDiamond( 1 ) );
		rendForce.setSeriesShape(2, ShapeUtilities.createDiamond( 1 ) );
		rendForce.setSeriesShape(3, ShapeUtilities.createDiamond( 1 ) );
		
		forceChart.getXYPlot().setRenderer(rendForce);
		forceChart.getXYPlot().setDomainGridlinesVisible(true);
		forceChart.getXYPlot().setRangeGridlinesVisible(true);
		forceChart.getXYPlot().setRangeGridlinePaint( Color.black );
		forceChart.getXYPlot().setDomainGridlinePaint( Color.black );
		forceChart.getLegend().setPosition(RectangleEdge.RIGHT);

		
		JFrame forceframe = new JFrame ("Forces");
		forceframe.setContentPane( new ChartPanel( forceChart ) );
		forceframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		forceframe.setLocation(772, 0);
		forceframe.pack();
		forceframe.setVisible( true ); //only after data has been calculated
		
		
		
		
		//// -------- Position Graphs---------
		
		DefaultXYDataset dataPos = new DefaultXYDataset();
		final XYLineAndShapeRenderer rendPos = new XYLineAndShapeRenderer( true, false );
		
		
		dataPos.addSeries("Pos 11", new double[][] { ms, position11} );
		rendPos.setSeriesPaint(dataPos.getSeriesCount() - 1, Color.GREEN );
		// Dashed stroke of 2 units drawn, 6 units skipped, which sets the position lines apart
		// from the solid force lines.
		rendPos.setSeriesStroke(dataPos.getSeriesCount() - 1,  new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1f,new float[] {2f, 6f}, 0f)) ;
		
		dataPos.addSeries("Pos 12", new double[][] { ms, position12} );
		rendPos.setSeriesPaint(dataPos.getSeriesCount() - 1, Color.BLUE );
		rendPos.setSeriesStroke(dataPos.getSeriesCount() - 1,  new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1f,new float[] {2f, 6f}, 0f)) ;
		
		dataPos.addSeries("Pos 22", new double[][] { ms, position22} );
		rendPos.setSeriesPaint(dataPos.getSeriesCount() - 1, Color.GRAY );
		rendPos.setSeriesStroke(dataPos.getSeriesCount() - 1,  new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1f,new float[] {2f, 6f}, 0f)) ;
		
		dataPos.addSeries("Pos 21", new double[][] { ms, position21} );
		rendPos.setSeriesPaint(dataPos.getSeriesCount() - 1, Color.RED );
		rendPos.setSeriesStroke(dataPos.getSeriesCount() - 1,  new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1f,new float[] {2f, 6f}, 0f)) ;
		
		JFreeChart posChart = ChartFactory.createXYLineChart(
		    "Position ", 					// chart title
		    "Time ms",					// x axis label
		    "Radians",					// y axis label
		    dataPos,  					// data
		    PlotOrientation.VERTICAL,
		    true, 						// include legend
		    true, 						// tooltips
		    false 						// urls
		    );
		
		posChart.getPlot().setBackgroundPaint( Color.WHITE );
		posChart.setBackgroundPaint( Color.WHITE );
		
		posChart.getXYPlot().setRenderer(rendPos);
		posChart.getXYPlot().setDomainGridlinesVisible(true);
		posChart.getXYPlot().setRangeGridlinesVisible(true);
		posChart.getXYPlot().setRangeGridlinePaint( Color.black );
		posChart.getXYPlot().setDomainGridlinePaint( Color.black );
		posChart.getLegend().setPosition(RectangleEdge.RIGHT);
		
		JFrame posframe = new JFrame ("Position");
		posframe.setContentPane( new ChartPanel( posChart ) );
		posframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		posframe.setLocation(772, 240);
		posframe.pack();
		posframe.setVisible( true ); //only after data has been calculated
		
		
	}
	/**
	 * Takes the current GPS reading as the starting point. If the goal lies horizontally on the
	 * robot's current position, startDistance1 is 0, and the division in updateNeeds gives NaN or
	 * infinity.
	 */
	public void setGoalPos(double[] goalPos) {
		this.goalPos = goalPos;
		startDistance1 = Math.sqrt(Math.pow(goalPos[0] - gps.getValues()[0], 2) + Math.pow(goalPos[2] - gps.getValues()[2], 2));
		startDistance[1] = goalPos[1] - 0.0133333;
		
		
	}
	
	private double theta = 0;
	public void setTheta(double d) {
		theta = d;
	}
	/**
	 * needA scales the distance need and needB is its integer exponent; both are read in
	 * updateNeeds and copied to the muscles by setNeedABMuscles.
	 */
	private double needA;
	private int needB;
	public void setNeedA(double a) {
		needA = a;
	}
	public void setNeedB(int b) {
		needB = b;
	}
	
	/**
	 * Copies the current values once, so later setNeedA or setNeedB calls reach the muscles only
	 * when this method is called again.
	 */
	public void setNeedABMuscles() {
		for(int i =0; i<allMuscles.length; i++) {
			allMuscles[i].setNeedA(needA);
			allMuscles[i].setNeedB(needB);
		}
	}
	
	/**
	 * The GUI is built around the controller before run, which blocks until the simulation ends.
	 */
	public static void main(String[] args) {
		MyForceC controller = new MyForceC();
		GUI easyModeGui = new GUI(controller);
		controller.run();
	}


}
