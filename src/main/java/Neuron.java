/*
 * Simulates one spiking neuron per time step with the Izhikevich membrane equations and keeps
 * several measures of its recent firing for the synapses that read them. checkFire is the per-step
 * driver: it integrates the input current gathered through increaseInput, decides whether a spike
 * occurs, signals each outgoing synapse and then clears the input. The firing measure is fixed at
 * construction from the Settings spike rate type: an exponentially decaying trace, a
 * sigmoid-weighted 64-bit spike history, or a circular spike history with running sums over split
 * windows. In split-window mode checkFire also refreshes three parallel window sets (base, P and
 * H), each with its own lengths, which the getters expose.
 */
import java.io.Serializable;
import java.util.ArrayList;

public class Neuron implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared simulation settings; the constructor reads the rate type, decay factor and window
	 * lengths from it, and checkFire reads the random burst probability on every step.
	 */
	protected Settings z;

	protected int id;

	/**
	 * Spike threshold compared with v in checkFire; a spike needs v to exceed it strictly.
	 */
	protected double activationLvl;

	/**
	 * Summed by increaseInput during a step; checkFire adds it into the v update and then zeroes
	 * it, so inputs must arrive before the checkFire call of the step they belong to.
	 */
	protected double inputCurrent;

	/**
	 * synapses where this node is the pre node
	 */
	protected ArrayList<Synapse> postSyn;

	protected int type;

	/**
	 * a, b, c, d are the Izhikevich parameters (recovery rate, recovery coupling, reset potential,
	 * recovery jump after a spike); v is the membrane potential and u the recovery variable.
	 */
	protected double a, b, c, d, v, u, initWeight;

	protected int[] postLayerSynId;

	protected Layer parentLayer;

	/**
	 * Built as "Neuron <layerId>.<id>"; PavlovSynapse compares against strings of this form to
	 * pick the pair it records.
	 */
	protected String name;

	/**
	 * True only for the step in which the latest checkFire produced a spike.
	 */
	protected boolean hasFired;

	protected double Asyn;

	protected ArrayList<Double> fired;

	/**
	 * Bit i set means the neuron fired i steps ago; each checkFire shifts left, so spikes older
	 * than 63 steps fall off the top.
	 */
	protected long firingHistory;

	protected int lastFiredTime;

	protected int spikeDistance;

	protected double lastTwoSpikeRateConstant;

	/**
	 * One of TRACE, DISTANCE, SIGMOIDWINDOW or SPLIT_WINDOW, fixed at construction; selects what
	 * getSpikerate returns and whether the window buffer exists.
	 */
	protected int spikeRateType;

	/**
	 * Multiplied by spikeRateAlfa every step and raised by 1 - spikeRateAlfa on each spike, so
	 * firing on every step drives it toward 1.
	 */
	protected double spikeRate;

	protected double spikeRateAlfa;

	/**
	 * Circular buffer holding 1 for a spike step and 0 otherwise, sized to the longest of the
	 * three total window lengths so every window offset fits inside it.
	 */
	protected double[] spikeHistory;

	/**
	 * Slot of the newest step; starts at -1 so the first checkFire moves it to slot 0.
	 */
	protected int spikeHistoryIndex;

	protected int deltaT;

	protected final int TRACE = 0;

	protected final int DISTANCE = 1;

	protected final int SIGMOIDWINDOW = 2;

	protected final int SPLIT_WINDOW = 3;

	// Old values which should not be changed
	protected double sumHistoryNew;

	/**
	 * Value that sat in the slot just reused, saved before the slot is cleared; needed when a
	 * total window spans the whole buffer, because the slot it should drop has already been
	 * overwritten.
	 */
	protected double oldestValue;

	protected double sumHistoryOld;

	protected double oldSpikeRateWindow;

	// current window values
	protected double currentSpikeRateWindow;

	protected double currentPostNeuronSpikeRateWindow;

	protected double oldPostNeuronSpikeRateWindow;

	protected double sumHistoryPostNew;

	protected double sumHistoryPostOld;

	// When using different spikeratewindow for populations

	// Old values which should not be changed
	protected double sumHistoryNewP;

	protected double sumHistoryOldP;

	protected double oldSpikeRateWindowP;

	// current window values
	protected double currentSpikeRateWindowP;

	protected double currentPostNeuronSpikeRateWindowP;

	protected double oldPostNeuronSpikeRateWindowP;

	protected double sumHistoryPostNewP;

	protected double sumHistoryPostOldP;

	// H neurons (Input dependent)

	// Old values which should not be changed
	protected double sumHistoryNewH;

	protected double sumHistoryOldH;

	protected double oldSpikeRateWindowH;

	// current window values
	protected double currentSpikeRateWindowH;

	protected double currentPostNeuronSpikeRateWindowH;

	protected double oldPostNeuronSpikeRateWindowH;

	protected double sumHistoryPostNewH;

	protected double sumHistoryPostOldH;

	/**
	 * Burst countdown: a random burst sets it to 1000, and while it is positive any multiple of
	 * ten forces a spike in checkFire.
	 */
	protected int counter;

	// Settings Spikerate Window
	protected int windowL1;

	protected int windowL2;

	protected int windowInterval;

	// When using different spikeratewindow for populations
	protected int windowL1P;

	protected int windowL2P;

	protected int windowIntervalP;

	// H neurons (Input dependent)
	protected int windowL1H;

	protected int windowL2H;

	protected int windowIntervalH;

	/**
	 * L1 + L2 + interval, the span from the oldest old-L1 slot to the newest slot; compared with
	 * the buffer length to choose how the old L1 sum drops its last value.
	 */
	protected int windowTotalLenght;

	// When using different spikeratewindow for populations
	protected int windowTotalLenghtP;

	// H neurons (Input dependent)
	protected int windowTotalLenghtH;

	/**
	 * Reads the rate settings from z and puts the membrane at rest; parentLayer must not be null
	 * because the name is built from its layer id.
	 */
	public Neuron(int id, double activationLvl, Layer parentLayer, Settings z) {
		this.id = id;
		this.z = z;
		this.activationLvl = activationLvl;
		this.parentLayer = parentLayer;

		spikeRateType = z.getSpikeRateType();
		spikeRate = 0d;
		spikeRateAlfa = z.getSpikeRateAlfa();

		deltaT = z.getDeltaT();

		counter = 0;

		// Only split-window mode allocates spikeHistory; in the other modes it stays null, so the
		// window update methods may only run in this mode.
		if (spikeRateType == SPLIT_WINDOW) {
			// Settings Spikerate Window
			windowL1 = z.getSRWindowL1() / 2;
			windowL2 = z.getSRWindowL2() / 2;

			// When using different spikeratewindow for populations
			windowL1P = z.getSRWindowL1P() / 2;
			windowL2P = z.getSRWindowL2P() / 2;

			// H neurons (Input dependent)
			windowL1H = z.getSRWindowL1H() / 2;
			windowL2H = z.getSRWindowL2H() / 2;

			windowInterval = z.getSRWindowInterval();

			windowTotalLenght = windowL1 + windowL2 + windowInterval;

			// When using different spikeratewindow for populations
			windowIntervalP = z.getSRWindowIntervalP();

			windowTotalLenghtP = windowL1P + windowL2P + windowIntervalP;

			// H neurons (Input dependent)
			windowIntervalH = z.getSRWindowIntervalH();

			windowTotalLenghtH = windowL1H + windowL2H + windowIntervalH;

			// Get the biggest window size
			int windowMax = Math.max(windowTotalLenghtH,
					Math.max(windowTotalLenght, windowTotalLenghtP));

			// Set array size to biggest window
			spikeHistory = new double[windowMax];

			// Initialize old values
			sumHistoryNew = 0d;
			sumHistoryOld = 0d;
			oldestValue = 0d;
			sumHistoryPostNew = 0d;
			sumHistoryPostOld = 0d;
			currentPostNeuronSpikeRateWindow = 0d;
			oldPostNeuronSpikeRateWindow = 0d;

			// When using different spikeratewindow for populations
			sumHistoryNewP = 0d;
			sumHistoryOldP = 0d;
			sumHistoryPostNewP = 0d;
			sumHistoryPostOldP = 0d;
			currentPostNeuronSpikeRateWindowP = 0d;
			oldPostNeuronSpikeRateWindowP = 0d;

			// H neurons (Input dependent)
			sumHistoryNewH = 0d;
			sumHistoryOldH = 0d;
			sumHistoryPostNewH = 0d;
			sumHistoryPostOldH = 0d;
			currentPostNeuronSpikeRateWindowH = 0d;
			oldPostNeuronSpikeRateWindowH = 0d;

			// Initialize history array pointer
			spikeHistoryIndex = -1;

		}

		// Defaults from Globals; subclasses overwrite a to d after this constructor returns and
		// reset v to their own c.
		a = Globals.A;
		b = Globals.B;
		c = Globals.C;
		d = Globals.D;

		v = c;
		u = 0d;
		oldSpikeRateWindow = 0d;
		currentSpikeRateWindow = 0d;
		lastFiredTime = 0;
		// Large starting gap, replaced at the first spike by the number of steps since
		// lastFiredTime.
		spikeDistance = 1000;

		this.name = "Neuron " + parentLayer.getLayerId() + "." + id;

		lastTwoSpikeRateConstant = z.getLastTwoSpikerateConstant();

		postSyn = new ArrayList<Synapse>();
		firingHistory = 0;

		fired = new ArrayList<Double>();

		inputCurrent = 0;
	}

	/**
	 * Advances the neuron by one step; it must run once per step, after every increaseInput call
	 * for that step, because it consumes and clears the input and advances the circular history.
	 */
	public void checkFire() {

		hasFired = false;

		// Randomly start a burst instead of integrating the membrane potential
		if (Math.random() < z.getRandomBursting()) {
			// A burst step skips integration entirely, so v and u keep their previous values for
			// this step.
			counter = 1000;
		}

		else {
			// Calculate the v and u difference based on current v and u value
			// Twice with half steps to increase the precision
			v += (0.04 * Math.pow(v, 2) + 5 * v - u + 140 + inputCurrent) / 2d;

			v += (0.04 * Math.pow(v, 2) + 5 * v - u + 140 + inputCurrent) / 2d;

			// u is updated once per step, from the v left after both half-steps.
			u += a * (b * v - u);
		}

		/**
		 * Shift all on bit to the left for every time step.
		 */
		firingHistory = firingHistory << 1;

		// Decay the spike rate by alfa every time step.
		// e.g. 1 spike every 10 time steps = spikerate 0.1
		spikeRate = spikeRateAlfa * spikeRate;

		if (spikeRateType == SPLIT_WINDOW) {
			// Advance the circular history pointer, remember the value that
			// drops out of the history and clear its slot
			spikeHistoryIndex++;
			// Wrap back to slot 0 at the end of the buffer.
			if (spikeHistoryIndex == spikeHistory.length) {
				spikeHistoryIndex = 0;
			}
			oldestValue = spikeHistory[spikeHistoryIndex];
			spikeHistory[spikeHistoryIndex] = 0d;
		}

		// Spike is generated if current membrane potential is bigger then the activation level,
		// or while a burst is running
		if (v > activationLvl || ((counter > 0) && (counter % 10 == 0))) {
			// Decremented on every spike, including threshold spikes while no burst runs, so it
			// can go negative, which disables the forced-spike test; a running burst also counts
			// down on the steps between its spikes, below.
			counter--;
			if (spikeRateType == SPLIT_WINDOW) {
				// Marks the slot cleared above as a spike, so every window sum updated below sees
				// this step's spike.
				spikeHistory[spikeHistoryIndex] = 1d;
			}

			// With spikeRateAlfa 0.9, one spike lifts the trace by 0.1, which decays to 0.09 on
			// the next step.
			spikeRate += 1d - spikeRateAlfa;
			// Reset after a spike: v returns to c and u jumps by d, so the next spike takes longer
			// to reach.
			v = c;
			u += d;

			// Add the pre node fired to all the Post synapses
			for (int i = 0; i < postSyn.size(); i++) {
				// Each outgoing synapse is told that its presynaptic neuron fired this step.
				postSyn.get(i).setPreNodeFired();
			}

			// Add spike to firing history.
			// Spiking history is based on the 64 BIT long resolution in order to keep memory usage as low as possible.
			firingHistory += 1;

			hasFired = true;

			parentLayer.addFiredToPlot(this);

			// Gap in steps since the previous spike, taken from the global simulation clock;
			// spikes at 40 and 55 give 15.
			spikeDistance = SpikingNetwork.currentTime - lastFiredTime;
			lastFiredTime = SpikingNetwork.currentTime;
		} else if (counter > 0) {
			counter--;
		}

		// Reset inputCurrent for next iteration
		inputCurrent = 0;

		// The four window updates run after the newest slot is final, since each moves that slot
		// into or out of a running sum; running them twice in one step would count slots twice.
		if (spikeRateType == SPLIT_WINDOW) {

			// Update the current spike rate window values
			updateCurrentSpikeRateWindow();

			// Update the old spike rate window values
			updateOldSpikeRateWindow();

			// Update the current realspike rate window values
			updateCurrentPostNeuronSpikeRate();
			// Update the old realspike rate window values
			updateOldPostNeuronSpikeRate();

		}
	}

	/**
	 * Updates the current value of window L1
	 */
	public void updateCurrentSpikeRateWindow() {

		// Keeps a running sum instead of rescanning: it drops the slot interval + L2 steps back
		// and adds the slot interval + L2 - L1 steps back. With L1 = L2 = 5 and interval 2 the
		// window holds the slots 6 to 2 steps before the newest.
		int index = spikeHistoryIndex;
		int indexP = spikeHistoryIndex;
		int indexH = spikeHistoryIndex;

		// Set index to new value and correct if
		// it runs out of scope
		// of the array
		index = index - windowInterval - windowL2;
		indexP = indexP - windowIntervalP - windowL2P;
		indexH = indexH - windowIntervalH - windowL2H;

		// One wrap is enough because each offset is at most the buffer length, which was sized to
		// the largest total window.
		if (index < 0) {
			index = spikeHistory.length + index;
		}
		if (indexP < 0) {
			indexP = spikeHistory.length + indexP;

		}
		if (indexH < 0) {
			indexH = spikeHistory.length + indexH;

		}
		sumHistoryNew = sumHistoryNew - spikeHistory[index];
		sumHistoryNewP = sumHistoryNewP - spikeHistory[indexP];
		sumHistoryNewH = sumHistoryNewH - spikeHistory[indexH];

		index += windowL1;
		indexP += windowL1P;
		indexH += windowL1H;

		if (index >= spikeHistory.length) {
			index -= spikeHistory.length;
		}
		if (indexP >= spikeHistory.length) {
			indexP -= spikeHistory.length;
		}
		if (indexH >= spikeHistory.length) {
			indexH -= spikeHistory.length;
		}
		sumHistoryNew += spikeHistory[index];
		sumHistoryNewP += spikeHistory[indexP];
		sumHistoryNewH += spikeHistory[indexH];

		// Use the correct spike rate based on the window lenght
		currentSpikeRateWindow = sumHistoryNew / windowL1;
		currentSpikeRateWindowP = sumHistoryNewP / windowL1P;
		currentSpikeRateWindowH = sumHistoryNewH / windowL1H;

	}

	/**
	 * Updates the old value of window L1
	 */
	public void updateOldSpikeRateWindow() {

		// Keeps the L1 window that ends where the current one begins: it adds the slot interval +
		// L2 steps back, which the current window has just dropped, and removes the slot a full
		// total length back. With L1 = L2 = 5 and interval 2 it holds the slots 11 to 7 steps
		// back.
		int index = spikeHistoryIndex;
		int indexP = spikeHistoryIndex;
		int indexH = spikeHistoryIndex;

		// Set index to new value and correct if
		// it runs out of scope
		// of the array
		index = index - windowInterval - windowL2;
		indexP = indexP - windowIntervalP - windowL2P;
		indexH = indexH - windowIntervalH - windowL2H;
		if (index < 0) {
			index = spikeHistory.length + index;
		}
		if (indexP < 0) {
			indexP = spikeHistory.length + indexP;
		}

		if (indexH < 0) {
			indexH = spikeHistory.length + indexH;
		}
		sumHistoryOld = sumHistoryOld + spikeHistory[index];
		sumHistoryOldP = sumHistoryOldP + spikeHistory[indexP];
		sumHistoryOldH = sumHistoryOldH + spikeHistory[indexH];

		// When the total equals the buffer length, newest minus total lands on the newest slot
		// itself, which was already overwritten this step.
		if (windowTotalLenght == spikeHistory.length) {
			// If the max length of the total window is as big as
			// the spike_history resolution then subtract
			// the oldest disregarded value
			sumHistoryOld = sumHistoryOld - oldestValue;
		} else {
			// If the max length of the total window is smaller then the
			// spike_history resolution just substract the oldest value to calculate
			// the oldest window
			index = spikeHistoryIndex - windowTotalLenght;
			if (index < 0) {
				index = spikeHistory.length + index;
			}
			sumHistoryOld -= spikeHistory[index];
		}

		// When using different spikeratewindow for populations

		if (windowTotalLenghtP == spikeHistory.length) {
			// If the max length of the total window is as big as
			// the spike_history resolution then subtract
			// the oldest disregarded value
			sumHistoryOldP -= oldestValue;
		} else {
			// If the max length of the total window is smaller then the
			// spike_history resolution just substract the oldest value to calculate
			// the oldest window
			indexP = spikeHistoryIndex - windowTotalLenghtP;
			if (indexP < 0) {
				indexP = spikeHistory.length + indexP;
			}
			sumHistoryOldP -= spikeHistory[indexP];
		}

		// H neurons (Input dependent)
		if (windowTotalLenghtH == spikeHistory.length) {
			// If the max length of the total window is as big as
			// the spike_history resolution then subtract
			// the oldest disregarded value
			sumHistoryOldH -= oldestValue;
		} else {
			// If the max length of the total window is smaller then the
			// spike_history resolution just substract the oldest value to calculate
			// the oldest window
			indexH = spikeHistoryIndex - windowTotalLenghtH;
			if (indexH < 0) {
				indexH = spikeHistory.length + indexH;
			}
			sumHistoryOldH -= spikeHistory[indexH];
		}

		// This is the oldest spike rate window in the total window size
		// Use the correct spike rate based on the window lenght
		oldSpikeRateWindow = sumHistoryOld / windowL1;
		oldSpikeRateWindowP = sumHistoryOldP / windowL1P;
		oldSpikeRateWindowH = sumHistoryOldH / windowL1H;

	}

	/**
	 * Updates the current value of window L2
	 */
	public void updateCurrentPostNeuronSpikeRate() {

		// Running sum over the newest L2 slots: it adds the newest slot and drops the slot exactly
		// L2 back, e.g. with L2 = 5 and the newest slot at 2 in a buffer of 15 it drops slot 12.
		int index = spikeHistoryIndex;
		int indexP = spikeHistoryIndex;
		int indexH = spikeHistoryIndex;

		// Add the newest value (history index currently points to the newest value in the history array)
		sumHistoryPostNew += spikeHistory[index];
		sumHistoryPostNewP += spikeHistory[indexP];
		sumHistoryPostNewH += spikeHistory[indexH];

		index -= windowL2;
		indexP -= windowL2P;
		indexH -= windowL2H;

		// If outside the array wrap around to the end of the history
		if (index < 0) {
			index = spikeHistory.length + index;
		}

		if (indexP < 0) {
			indexP = spikeHistory.length + indexP;
		}

		if (indexH < 0) {
			indexH = spikeHistory.length + indexH;
		}
		sumHistoryPostNew -= spikeHistory[index];
		sumHistoryPostNewP -= spikeHistory[indexP];
		sumHistoryPostNewH -= spikeHistory[indexH];

		// This L2 rate is also what getSpikerate returns in split-window mode.
		currentPostNeuronSpikeRateWindow = sumHistoryPostNew / windowL2;
		currentPostNeuronSpikeRateWindowP = sumHistoryPostNewP / windowL2P;
		currentPostNeuronSpikeRateWindowH = sumHistoryPostNewH / windowL2H;

	}

	/**
	 * Updates the old value of window L2
	 */
	public void updateOldPostNeuronSpikeRate() {

		// Running sum over the L2 slots just before the current L2 window: it adds the slot L2
		// back, which the current window has just dropped, and removes the slot 2 × L2 back.
		int index = spikeHistoryIndex;
		int indexP = spikeHistoryIndex;
		int indexH = spikeHistoryIndex;

		index -= windowL2;
		indexP -= windowL2P;
		indexH -= windowL2H;
		if (index < 0) {
			index = spikeHistory.length + index;
		}

		if (indexP < 0) {
			indexP = spikeHistory.length + indexP;
		}

		if (indexH < 0) {
			indexH = spikeHistory.length + indexH;
		}

		sumHistoryPostOld += spikeHistory[index];
		sumHistoryPostOldP += spikeHistory[indexP];
		sumHistoryPostOldH += spikeHistory[indexH];

		index -= windowL2;
		indexP -= windowL2P;
		indexH -= windowL2H;
		if (index < 0) {
			index = spikeHistory.length + index;
		}

		if (indexP < 0) {
			indexP = spikeHistory.length + indexP;
		}
		if (indexH < 0) {
			indexH = spikeHistory.length + indexH;
		}
		sumHistoryPostOld -= spikeHistory[index];
		sumHistoryPostOldP -= spikeHistory[indexP];
		sumHistoryPostOldH -= spikeHistory[indexH];

		oldPostNeuronSpikeRateWindow = sumHistoryPostOld / windowL2;
		oldPostNeuronSpikeRateWindowP = sumHistoryPostOldP / windowL2P;
		oldPostNeuronSpikeRateWindowH = sumHistoryPostOldH / windowL2H;

	}

	/**
	 * Returns the current value of window L2
	 */
	public double getCurrentRealSpikeRateWindow() {
		return currentPostNeuronSpikeRateWindow;
	}

	/**
	 * Returns the old value of window L2
	 */
	public double getOldRealSpikeRateWindow() {
		return oldPostNeuronSpikeRateWindow;
	}

	/**
	 * Returns the old value of window L1
	 */
	public double getOldSpikeRateWindow() {
		return oldSpikeRateWindow;
	}

	/**
	 * Returns the current value of window L1
	 */
	public double getCurrentSpikeRateWindow() {
		return currentSpikeRateWindow;
	}

	// When using different spikeratewindow for populations

	/**
	 * Returns the current value of window L2
	 */
	public double getCurrentRealSpikeRateWindowP() {
		return currentPostNeuronSpikeRateWindowP;
	}

	/**
	 * Returns the old value of window L2
	 */
	public double getOldRealSpikeRateWindowP() {
		return oldPostNeuronSpikeRateWindowP;
	}

	/**
	 * Returns the old value of window L1
	 */
	public double getOldSpikeRateWindowP() {
		return oldSpikeRateWindowP;
	}

	/**
	 * Returns the current value of window L1
	 */
	public double getCurrentSpikeRateWindowP() {
		return currentSpikeRateWindowP;
	}

	// H neurons (Input dependent)
	/**
	 * Returns the current value of window L2
	 */
	public double getCurrentRealSpikeRateWindowH() {
		return currentPostNeuronSpikeRateWindowH;
	}

	/**
	 * Returns the old value of window L2
	 */
	public double getOldRealSpikeRateWindowH() {
		return oldPostNeuronSpikeRateWindowH;
	}

	/**
	 * Returns the old value of window L1
	 */
	public double getOldSpikeRateWindowH() {
		return oldSpikeRateWindowH;
	}

	/**
	 * Returns the current value of window L1
	 */
	public double getCurrentSpikeRateWindowH() {
		return currentSpikeRateWindowH;
	}

	/**
	 * Return the spike rate based on the spikeRateType
	 * will return:
	 * If spikeratetype == 0 then the exponential decay spikerate
	 * If spikeratetype == 2 then the sigmoid weighted spikerate over the firing history
	 * If spikeratetype == 3 then a window based spikerate
	 * Type 1 and any other number will return -1
	 * @param delay
	 *            The delay used for the sigmoid spikerate. delay=0 returns the most recent spike activity, delay =1 one time step earlier and so forth.
	 * @return The spike rate, or -1 if not available
	 */
	public double getSpikerate(int delay) {
		// If the spikeRateType is exponential decay
		if (spikeRateType == TRACE) {
			return spikeRate;
		}
		// If the distance to previous spike should be used return -1 because this is not working properly
		else if (spikeRateType == DISTANCE)
			return -1;
		// Sigmoid weighted spikes over the 64 bit firing history
		else if (spikeRateType == SIGMOIDWINDOW) {
			// will use transfer function S(x)=1/(1+e^(-x/6+5)) to ensure quick decrease to 0 for old spikes
			double sigmoidValue = 0;
			// Bit i is the step i back; the weight sigmoid(64 - i) is about 0.997 for the newest
			// step, 0.5 at 34 steps back and about 0.008 at 63 back. A delay of 64 or more skips
			// the loop and yields 0.
			int i = 0;
			// Go from delay up to 64 back in the history
			for (i = delay; i < 64; i++) {
				// If the current bit is set i.e. if the neuron has spiked at that timestep
				if ((firingHistory & (1l << i)) != 0) {
					// Get the discrete sigmoid function and add it
					sigmoidValue += sigmoid((64 - i));
				}
			}

			return sigmoidValue / Globals.maxSigmoidSpikeRate;
		} else if (spikeRateType == SPLIT_WINDOW) {
			// Split mode returns the newest L2 window rate and ignores delay.
			return currentPostNeuronSpikeRateWindow;
		}
		// Otherwise return -1 as error because this was an unknown spikeRate rate
		else
			return -1;
	}

	/**
	 * S(x)=1/(1+e^(-x/6+5))
	 * @param x
	 *            The value to use as the sigmoid function x -> y
	 * @return The result of the sigmoid function
	 */
	public static double sigmoid(double x) {
		// Return a number between 0 and 1
		return 1d / (1d + Math.exp(-(x / 6d) + 5d));
	}

	public void increaseInput(double psc, String preNodeName) {
		// Input from all sources adds up until the next checkFire consumes and clears it.
		inputCurrent += psc;
	}

	public void fireToSynapses() {
		// Signals each outgoing synapse without touching membrane state, history or rates, unlike
		// a spike in checkFire.
		for (int i = 0; i < postSyn.size(); i++) {
			postSyn.get(i).setPreNodeFired();
		}
	}

	public ArrayList<Synapse> getPostSynapses() {
		// Returns the list itself, so synapses that callers add to it are signalled on later
		// spikes.
		return postSyn;
	}

	public double getV() {
		return v;
	}

	public void setV(double v) {
		// Sets the membrane potential directly; the next checkFire integrates from this value.
		this.v = v;
	}

	public double getU() {
		return u;
	}

	public String getName() {
		return name;
	}

	public boolean isHasFired() {
		return hasFired;
	}

	public void setHasFired(boolean hasFired) {
		this.hasFired = hasFired;
	}

	public double[] getFired() {
		// Builds a new array on every call, so callers get a snapshot of the list.
		double res[] = new double[fired.size()];

		for (int i = 0; i < res.length; i++) {
			res[i] = fired.get(i);
		}

		return res;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public double getInputCurrent() {
		return inputCurrent;
	}

}
