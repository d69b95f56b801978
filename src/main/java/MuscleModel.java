/*
 * Models one muscle driving a Webots servo joint. Each update() reads the joint position and the
 * simulation time, turns the angle into a muscle length, a normalized length and a relative
 * velocity, and reads spike rates from a fast and a slow motor neuron. These feed an active force,
 * shaped by length and velocity factors, plus a passive term; each fibre type's force is smoothed
 * separately, summed and turned into joint torque. Torque, length and lengthening speed are then
 * sent to optional Golgi, length and acceleration sensory neurons. Until the neuron setters are
 * called, update() skips reading and feeding neurons.
 */
import com.cyberbotics.webots.controller.Robot;
import com.cyberbotics.webots.controller.Servo;

/** <p>
* MuscleModel.java represents a small part of a muscle/leg of the robot
* and takes care of the muscle control in the neural network.
* 
* Each MuscleModel takes care of the force and torque generated for its
* servo/joint, the angle of the joint, the length of the muscle tendon etc.
* 
* The MuscleModel passes on values to its connected MotorNeurons
* and sends stretch reflex data to the sensory neurons
* </p>
*         
* @see MotorNeuron.java, SensoryNeuron.java
*/

public class MuscleModel {

	/**
	 * Forces of the fast (1) and slow (2) fibres from the previous update, used as the memory of
	 * the smoothing filter in calculateForce().
	 */
	private double prevForce1;
	private double prevForce2;
	
	/**
	 * Current smoothed forces of the fast (1) and slow (2) fibres; their sum is totalForce.
	 */
	private double force1;
	private double force2;
	/**
	 * The total force generated 
	 */
	private double totalForce;
	

	
	/**
	 * The spike rate for motorneurone 1: fast twitch
	 */
	private double spikerateM1;
	
	
	/**
	 * Length of the muscle in meter
	 */
	private double length;
	
	/**
	 * Previous length of the muscle in meter
	 */
	private double prevLength;
	
	/**
	 * Clamped length mapped to 0..1, where 0 is minLength and 1 is maxLength.
	 */
	private double lengthNormalized;
	
	/**
	 * Maximum length of the muscle in meter
	 */
	private double maxLength;
	
	
	/**
	 * Velocity of the muscle
	 */
	private double velocity;
	
	/**
	 * Servo to related to this muscle
	 */
	private Servo parentServo;
	private Robot parentRobot;
	
	/**
	 * reference name of this muscle
	 */
	private String name;
	
	/**
	 * previous time of update in seconds
	 */
	private double prevTime;
	
	/**
	 * Variables for interaction with parentServo
	 */
	private double minPos;
	private double maxPos;
	private double currentPos;
	private double angleOffset;
	
	/**
	 * Alpha is needed for mimicking force propegation
	 */
	private final double alfaM1;
	
	/**
	 * radius used for length calculations
	 */
	private double r;
	
	
	/**
	 * Amount added to the spike rate of motorneuron 1
	 * by updateSpikerate()
	 */
	
	private double spikeIncrease;
	/**
	 * Time between two updates
	 */
	private double dT;
	/**
	 * This variable desribes the direction of the parentServo to calculate legth!
	 */
	private int muscleDirection;
	/**
	 * This variables decribes the maximum force of the muscles
	 */
	private double maxForce;
	
	/**
	 * Time since start of simulation
	 */
	private double currentTime;
	/**
	 * Servo position at which calculateLength() gives maxLength.
	 */
	private double angleMaxLength;
	private double torque;
	
	// variables to calculate forces
	private double fMarked1; // fast twitch
	private double fMarked2; // slow twitch
	private double fa2;   // spierkacht
	private double fa3;   // velocity 
	private double fp2;   // passieve kracht
	private double fp3;   // velocity 
	private double fa11;   // spike rate fast twitch
	private double fa12;   // spike rate slow twitch
	private double prevLength2;
	
	/**
	 * Servo position at which calculateLength() gives minLength; maxLengthChange is the span
	 * between the two.
	 */
	private double angleMinLength;
	private double minLength;
	private double maxLengthChange; // calculates maximum lengthchange that can be made in one direction, used for velocity
	private double timestep;
	private double maxVelocity;
	
	// neurons
	private MotorNeuron mNeuron1; // fast twitch
	private MotorNeuron mNeuron2; // slow twitch
	private SensoryNeuron golgiInputNeuron;
	private SensoryNeuron lengthNeuron;
	private SensoryNeuron accNeuron;
	
	/**
	 * While true, update() neither reads the motor neurons nor feeds the sensory neurons, so spike
	 * rates keep their last values.
	 */
	private boolean manualControl;
	private double maxTorque;
	
	
	private double spikerateM2;
		
	/**
	 * Smoothing weight for the slow fibre; at 0.9 each update closes only 10% of the gap to the
	 * target force.
	 */
	private double alfaM2; 
	
	/**
	 * Scales the raw motor neuron spike rates before they are capped at 1.
	 */
	private double spikeRateAmplifier;
	
	
	private double needA;
	private int needB;
	
	/**
	 * Derives the length range from the position limits and muscleDirection, so minPos, maxPos and
	 * r must be set before the calculateLength calls below.
	 */
	public MuscleModel(String name, Servo parentServo, Robot parentRobot, double minPos, double maxPos, int muscleDirection, double r, double maxForce) {
		
		this.name = name;
		this.parentServo = parentServo;
		this.parentRobot = parentRobot;
		this.r = r;
		this.minPos = minPos;
		this.maxPos = maxPos;
		this.muscleDirection = muscleDirection;
		// maxForce times r times the sine factor that calculateTorque() uses when its angle equals
		// PI/2 + maxPos.
		this.maxTorque = maxForce * r * Math.sin((Math.PI/2 + maxPos)/2);
		this.needA = 0;
		this.needB = 0;
		this.timestep = parentRobot.getBasicTimeStep();
		
		this.alfaM1 = 0.1; // ----> Determines how fast the force builds up
		this.alfaM2 = 0.9; // ----> Determines how fast the force builds up		
		this.spikeIncrease = 0.1;
		this.spikeRateAmplifier = 7; //Amplification of the spikerate	
		this.dT = 0;

		
		this.maxForce = maxForce;
		
		// Initial forces values
		this.force1 = 0;
		this.force2 = 0;
		this.totalForce = 0;
		this.prevForce1 = 0;
		this.prevForce2 = 0;
		
		// Initial spikerate values
		this.spikerateM1 = 0;
		this.spikerateM2 = 0;
		

		this.length = 0;
		// The first prevLength is the length at the servo's starting position, so the first
		// update measures only the motion since then.
		this.prevLength = calculateLength(parentServo.getPosition());        // to calculate initial velocity
		
		this.velocity = 0;
		
		this.prevTime = 0;
		
		this.torque = 0;
		
		this.currentPos = parentServo.getPosition();
		
		this.currentTime = parentRobot.getTime();
				 
		// For direction 1 the length shrinks as the position rises, so the longest muscle is at
		// minPos; any other direction takes the reverse choice.
		this.angleMaxLength = (muscleDirection == 1) ? minPos : maxPos; 
		this.maxLength = calculateLength(angleMaxLength); 
		
		this.angleMinLength = (muscleDirection == 1) ? maxPos : minPos; 
		this.minLength = calculateLength(angleMinLength); 
		
		
		// Full length span; update() divides by it, so equal minPos and maxPos make that division
		// yield NaN or Infinity.
		this.maxLengthChange = this.maxLength - this.minLength;
		this.maxVelocity = this.maxLengthChange / this.timestep;  
		
		
		this.manualControl = false;
		
	}
	
	
	public void setMotorNeuron(MotorNeuron mn1, MotorNeuron mn2) {
		this.mNeuron1 = mn1;
		this.mNeuron2 = mn2;
	}
	
	
	/**
	 * The update() function updates the length, velocity, force 
	 * and torque in each timestep for each muscle
	 * 
	 * It also updates the position data and updates the 
	 * intracelular signal for the spikerate.
	 */
	
	
	
	public void update() {
		
		this.currentTime = parentRobot.getTime();
		this.currentPos = parentServo.getPosition();
		
		// update timestamp 
		if (parentRobot.getTime() != prevTime) {
			// Runs only when simulation time has moved since the last call; otherwise dT keeps its
			// earlier value.
			this.dT = currentTime - prevTime;
		}
		this.prevTime = currentTime;
		
		// calculate needed forces (and update spikeRates)
		this.length = calculateLength();
		// Clamping keeps lengthNormalized in 0..1 even when the servo overshoots its limits.
		if (length < minLength) {
			this.length = minLength;
		} else if (length > maxLength) {
			this.length = maxLength;
		}
		
		this.lengthNormalized = (length - minLength) / (maxLength - minLength);
		
		// We need to know how much the muscle has moved but only relatively to the maxLengthChange!
		// Like an acceleration
		double deltaLength = length - prevLength;
		// Maps the length change, as a fraction of the full span, onto 0..1 with 0.5 meaning no
		// motion; a change of +0.2 of the span gives 0.6. Once prevLength holds a clamped length,
		// the result stays within 0..1.
		this.velocity = 0.5 + (( deltaLength / maxLengthChange) / 1) / 2;  

		
		// mNeuron2 is read without its own null check and relies on setMotorNeuron setting both
		// neurons together.
		if (mNeuron1 != null && !manualControl) {
			this.spikerateM1 = spikeRateAmplifier * this.mNeuron1.getSpikerate(0);
			this.spikerateM2 = spikeRateAmplifier * this.mNeuron2.getSpikerate(0);
			
			// Limit the spikeRates to a maximum of 1
			if (spikerateM1 > 1) {
				// Only the upper bound is enforced; the rates are not floored.
				spikerateM1 = 1;
			}
			if (spikerateM2 > 1) {
				spikerateM2 = 1;
			}
		}		
		
		// Torque uses the freshly computed totalForce, so this order matters.
		this.totalForce = calculateForce();
		this.torque = calculateTorque();
		
		// update all related sensors
		if (golgiInputNeuron != null && !manualControl) {
			// go from very low values to max strength inputs
			this.golgiInputNeuron.setSensoryValue((3 * Math.pow(torque, 7) + 0.1 * torque));
		}
		// accNeuron is fed under lengthNeuron's null check, since setLengthAccNeurons sets both
		// together.
		if (lengthNeuron != null && !manualControl) {
			this.lengthNeuron.setSensoryValue((5 * Math.pow(lengthNormalized, 7) ));
			// Only lengthening counts: velocity below 0.5 gives 0, and 0.7 gives 5·0.2^7 ≈ 6.4e-5.
			this.accNeuron.setSensoryValue((5 * Math.pow(Math.max(velocity-0.5, 0) , 7) ));
		}
		
		// update previous variables
		
		this.prevLength = length;
		
		
		
		
	}
	
	
	/**
	 * Chord of a circle of radius r at angle PI/2 - direction·position, built from the last stored
	 * currentPos; position 0 gives r·√2.
	 */
	public double calculateLength() {
		
		double alfaLength = (Math.PI/2) - muscleDirection*currentPos;
		
		return Math.sin(alfaLength/2) * r * 2;
		
	}

	public double calculateLength(double position) {
		
		double alfaLength = (Math.PI/2) - muscleDirection*position;
		return Math.sin(alfaLength/2) * r * 2;
		
	}

	
	
	/**
	 * The three-argument Fmarked must run first because the one-argument form reuses the length
	 * and velocity factors it stores.
	 */
	public double calculateForce() {
		
		this.fMarked1 = Fmarked(this.spikerateM1, this.lengthNormalized, this.velocity);
		this.fMarked2 = Fmarked(this.spikerateM2);
		
		// Each fibre force moves toward its target by (1 - alfa) per update; from 0 with a target
		// of 100, force1 becomes 90 and force2 becomes 10.
		this.prevForce1 = force1;
		this.prevForce2 = force2;
		
		

		// Force is not instantaneous!
		this.force1 = alfaM1*prevForce1 + (1-alfaM1)*fMarked1;
		this.force2 = alfaM2*prevForce2 + (1-alfaM2)*fMarked2;
		

		return force1 + force2;
		
	}
	
	public double Fmarked(double spikeRate1, double muscleLength, double muscleVelocity) {
		
		this.fa11 = spikeRate1;
		this.fa2 = Fa2(muscleLength);
		this.fa3 = Fa3(muscleVelocity);
		this.fp2 = Fp2(muscleLength);
		this.fp3 = Fp3(muscleVelocity);
		// Active part (spike rate × length factor × velocity factor) plus passive part, scaled by
		// maxForce.
		return this.maxForce*(this.fa11 * this.fa2 * this.fa3 + this.fp2 * this.fp3);
		
	}
	
	// Overloaded! Reuses the length and velocity factors of the last three-argument call
	public double Fmarked(double spikerate) {
		
		this.fa12 = spikerate;
		return this.maxForce*(fa12 * this.fa2 * this.fa3 + this.fp2 * this.fp3);
		
	}
	
	/**
	 * Downward parabola with its peak of 1 at 0.9/1.4 ≈ 0.64; it gives 0.19 at length 0 and 0.75
	 * at length 1.
	 */
	public double Fa2(double muscleLength) {
		
		return -(Math.pow((1.4 * muscleLength - 0.9), 2)) + 1;
		
	}
	
	public double Fa3(double muscleVelocity) {
		
		if (muscleVelocity < 0.5) {
			// Equals exp(7·(v - 0.572975)); at v = 0.5 both branches give about 0.6, so the curve
			// is continuous there.
			return (Math.pow(Math.exp(muscleVelocity-0.572975), 7));
		} else if (muscleVelocity < 0.7) {
			// Rises from 0.6 at 0.5 to 1 at 0.7, where it meets the constant branch.
			return -10 * Math.pow(muscleVelocity - 0.7, 2) + 1;
		} else {
			return 1;
		}
		
	}
	
	/**
	 * Even power, so it is never negative: 0 at length 0.25, about 0.178 at length 1.
	 */
	public double Fp2(double muscleLength) {
		
		return Math.pow(muscleLength - 0.25, 6);

	}
	
	/**
	 * Linear from 0.25 at velocity 0 to 0.75 at velocity 1.
	 */
	public double Fp3(double muscleVelocity) {
		
		return 0.5 * muscleVelocity + 0.25;
		
	}
	
	public double calculateTorque() {
		
		double totAngle = (Math.PI/2) - muscleDirection*currentPos;
		// Since cos(PI/2 - x) = sin(x), the torque equals totalForce·r·sin(totAngle/2), which is
		// half the unclamped length times the force; at position 0 it is about 0.707·F·r.
		double alfa = (Math.PI - totAngle) / 2;
		
		
		return totalForce * r  * Math.cos(alfa);
	}
	
	public double getTorque() {
		return torque;
	}
	
	/**
	 * Returns only the fast-fibre rate; getSpikerate2() gives the slow one.
	 */
	public double getSpikerate() {
		return spikerateM1;
	}
	
	/**
	 * No cap here, and the next update() overwrites the rate unless manual control is on or no
	 * motor neurons are set.
	 */
	public void updateSpikerate() {
		this.spikerateM1 += spikeIncrease;
	}
	
	public double getLength() {
		return length;
	}
	
	public double getVelocity() {
		return velocity;
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public double getForce() {
		return totalForce;
	}
	
	/**
	 * The value holds only until the next update() recomputes totalForce.
	 */
	public void setForce(double force) {
		totalForce = force;
	}

	public double getFp2() {
		return fp2;
		
	}
	
	public double getFp3() {
		return fp3;
	}
	
	public double getMaxForce() {
		return maxForce;
	}
	
	public void setGolgiNeuron(SensoryNeuron sensoryNeuron) {
		this.golgiInputNeuron = sensoryNeuron;
	}
	
	public void setLengthAccNeurons(SensoryNeuron lengthNeuron, SensoryNeuron accNeuron) {
		this.lengthNeuron = lengthNeuron;
		this.accNeuron = accNeuron;
	}
	
	/**
	 * Force and torque are still computed while manual control is on, using the frozen or manually
	 * raised spike rates.
	 */
	public void toggleManualControl() {
		manualControl = !manualControl;
	}
	
	public void setNeedA(double needA) {
		this.needA = needA;
	}
	
	public void setNeedB(int needB) {
		this.needB = needB;
	}
	
	public double getSpikerate2() {
		return spikerateM2;
	}
	
	/**
	 * Prints only for the muscle with that exact name; any other muscle prints nothing.
	 */
	public void printVariables() {
		
		if (name.equals("Muscle fl.1.2")) 
		{
		
		System.out.println("=============================");
		System.out.println("Name:            " + name);
		System.out.println("alfaM:           " + alfaM1);
		System.out.println("spikeIncrease:   " + spikeIncrease);
		System.out.println("maxForce:        " + maxForce);
		System.out.println("maxLength:       " + maxLength);
		System.out.println("angleMaxLength:  " + angleMaxLength);
		System.out.println("muscleDirection: " + muscleDirection);
		System.out.println("    ");
		System.out.println("force:           " + totalForce);
		System.out.println("prevForce:       " + prevForce1);
		System.out.println("torque:          " + torque);
		System.out.println("position:        " + currentPos);
		System.out.println("MuscleLength:    " + length);
		System.out.println("spikerate:       " + spikerateM1);
		System.out.println("prevLength:      " + prevLength);
		System.out.println("velocity:        " + velocity);
		System.out.println("current Time:    " + parentRobot.getTime());
		System.out.println("dT:              " + dT);
		System.out.println("r:               " + r);
		System.out.println("--------------------------- ");
		
		}
		
	}
	
	
}
