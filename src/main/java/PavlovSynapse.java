/**
 * Synapse whose weight follows rate changes of its two neurons and which records one named neuron
 * pair for plotting. In split-window mode (type 3) the weight changes by learningConstant times
 * the positive part of the presynaptic window change times the postsynaptic window change. In the
 * other modes a decaying trace of presynaptic rate changes multiplies the postsynaptic change
 * minus a forgetting term. No change is applied before the configured start time; the weight is
 * then held at or above zero for P+, at or below zero for P-, and left free for P.
 */
public class PavlovSynapse extends Synapse {

	private static final long serialVersionUID = 1L;

	/**
	 * The time from when to start the SynPlot
	 */
	private int startTime = 0;

	/**
	 * Only the synapse from the neuron with this name to the one named postNodeS allocates plot
	 * buffers and records values; the names follow the form Neuron builds.
	 */
	private String preNodeS = "Neuron 6.0";

	private String postNodeS = "Neuron 4.0";

	private double[] synWeight;

	private double[] synTrace;

	private double[] synPreSpi;

	private double[] synPostSpi;

	private double[] synDeltaPostSR;

	private double[] currentTime;

	private boolean notShown = false;

	/**
	 * Next free slot in the plot buffers; once it reaches their length the graph is shown.
	 */
	private int counterPlot = 0;

	private String synTypePlot;

	/**
	 * Pairing length of 2000 time units expressed in weight update steps.
	 */
	private int lenghtOfEvent;

	private int lastEventCounterPost = 0;

	private boolean updateWeight = true;

	private double previousDropPre;

	private double minChange;

	private int lastEventCounterPre;

	private boolean useEvents;

	private double previousIncPost = 0;

	private double previousDropPost = 0;

	private int lastEventPre = -1;

	private int lastEventPost = 0;

	public PavlovSynapse(Neuron preNode, Neuron postNode, int synType,
			double Asyn, Settings z, double initWeight) {

		super(preNode, postNode, synType, Asyn, z, initWeight);
		// Buffers exist only for the matching pair; updateWeight checks the same names before it
		// touches them.
		if (preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)) {
			synWeight = new double[durationOfPlot];
			synTrace = new double[durationOfPlot];
			synPreSpi = new double[durationOfPlot];
			synPostSpi = new double[durationOfPlot];
			synDeltaPostSR = new double[durationOfPlot];
			currentTime = new double[durationOfPlot];
		}

		// A weight update rate of 10 gives 200 updates; integer division truncates.
		lenghtOfEvent = 2000 / z.getWeightUpdateRate();
		minChange = z.getMinChangeEvent();
		useEvents = z.getUseEvents();

		prevTracePostSpikeRate = 0;

		// Set the synapseType for easy use later
		if (synapseTypeInt == 1) {
			synapseType = "P+";
			synTypePlot = "Pavlov";
		} else if (synapseTypeInt == -1) {
			synapseType = "P-";
			synTypePlot = "Pavlov";
		} else if (synapseTypeInt == 0) {
			synapseType = "P";
			synTypePlot = "Pavlov";
		} else {
			System.err.println("Unknown synapsetype");
		}
	}

	/**
	 * Update the weight of the synapse
	 */
	@Override
	public void updateWeight() {

		double deltaPreSpikeRate = 0d;
		double deltaPostSpikeRate = 0d;
		double deltaW = 0d;
		double tracePreSpikeRate = 0d;

		// Split window spike rate
		if (z.getSpikeRateType() == Globals.SPLIT_WINDOW) {

			// Uses the P window set of both neurons: the L1 windows on the presynaptic side and
			// the L2 windows on the postsynaptic side.
			prevSpikeRate = preNode.getOldSpikeRateWindowP();
			currentSpikeRate = preNode.getCurrentSpikeRateWindowP();
			prevPostNeuronSpikerate = postNode.getOldRealSpikeRateWindowP();
			currentPostNeuronSpikerate = postNode.getCurrentRealSpikeRateWindowP();

			deltaPreSpikeRate = currentSpikeRate - prevSpikeRate;
			deltaPostSpikeRate = currentPostNeuronSpikerate
					- prevPostNeuronSpikerate;

			/**
			 * By above def we calculate the difference between the fast window and the long window, thus is the derivative <0 it can occur because of a decrease in the short window, or
			 * an increase in the long window meaning the delay is longer then dt, while leads to in correct LTP. To prevent this we only perform LTP if the spikerate trace is increasing
			 */
			currentSpikeRate = preNode.getCurrentRealSpikeRateWindowP();
			if (SpikingNetwork.currentTime > z.getStartUpdateWeights()) {
				// With learningConstant 0.1, a pre change of 0.2 and a post change of -0.1 the
				// result is -0.002; a falling presynaptic rate gives 0.
				deltaW = learningConstant * Math.max(deltaPreSpikeRate, 0)
						* deltaPostSpikeRate;
			} else {
				deltaW = 0;
			}

		} else {
			prevSpikeRate = currentSpikeRate;
			currentSpikeRate = preNode.getSpikerate(delay);
			// Get the delta spike rate in a piece of time = delta pre spike rate
			// step size = 3 means t = 0,3,6,9
			deltaPreNeuronSpikeRate = (currentSpikeRate - prevSpikeRate)
					/ z.getWeightUpdateRate();

			// Store the old value
			prevPostNeuronSpikerate = currentPostNeuronSpikerate;
			// Get the new current value
			currentPostNeuronSpikerate = postNode.getSpikerate(0);

			// Get the delta spike rate in a piece of time = delta post spike rate
			// step size = 3 means t = 0,3,6,9
			deltaPostNeuronSpikeRate = (currentPostNeuronSpikerate - prevPostNeuronSpikerate)
					/ z.getWeightUpdateRate();

			// Add a dominance/extra attention to pos or negative changes based on betta parameter
			deltaPreSpikeRate = Math.pow(deltaPreNeuronSpikeRate, betta);
			deltaPostSpikeRate = Math.pow(deltaPostNeuronSpikeRate, betta);

			// Get the current tracePre spiking rate
			tracePreSpikeRate = prevTracePreSpikeRate;

			// Multiply post change with the pre trace, minus a forgetting term
			deltaW = learningConstant
					* Math.max(tracePreSpikeRate, 0)
					* (deltaPostSpikeRate - currentWeight
							* z.getForgettingConstant());
			if (z.getStartUpdateWeights() > SpikingNetwork.currentTime) {
				deltaW = 0;
			} else if (!updateWeight) {
				deltaW = 0;
			}

			// Update the pre spikerate trace
			prevTracePreSpikeRate = alfa
					* prevTracePreSpikeRate + (1 - alfa)
					* deltaPreSpikeRate;
		}

		// Add the dW to the weight
		currentWeight += deltaW;

		// Bound the weight according to the synapse type
		if (synapseTypeInt == 1) {
			if (currentWeight < 0) {
				currentWeight = 0;
			}
		} else if (synapseTypeInt == -1) {
			if (currentWeight > 0) {
				currentWeight = 0;
			}
		} else if (synapseTypeInt == 0) {

		} else {
			System.err.println("Unknown synapsetype");
		}

		if (preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)) {
			// Records only until the buffers are full and after startTime; the first call after
			// that shows the graph, and notShown stops it from showing again.
			if (counterPlot < synWeight.length
					&& SpikingNetwork.currentTime > startTime) {

				synWeight[counterPlot] = currentWeight;
				synPreSpi[counterPlot] = currentSpikeRate;
				synPostSpi[counterPlot] = currentPostNeuronSpikerate;
				synDeltaPostSR[counterPlot] = deltaPostSpikeRate;
				currentTime[counterPlot] = SpikingNetwork.currentTime;

				// In split mode the trace series holds the presynaptic window change instead of a
				// trace.
				if (z.getSpikeRateType() == Globals.SPLIT_WINDOW) {

					synTrace[counterPlot] = deltaPreSpikeRate;
				} else {
					synTrace[counterPlot] = tracePreSpikeRate;
				}

				counterPlot++;
				notShown = true;
			} else if (notShown) {
				notShown = false;

				if (z.getSpikeRateType() == Globals.SPLIT_WINDOW) {
					showGraph(currentTime, synWeight, synDeltaPostSR,
							"deltaPostSpikeRate", synPreSpi, synPostSpi,
							synTrace, "deltaPreSpikeRate", preNodeS, postNodeS,
							synTypePlot);
				} else {
					showGraph(currentTime, synWeight, synTrace, "tracePreNode",
							synPreSpi, synPostSpi, synDeltaPostSR,
							"deltaPostSpikeRate", preNodeS, postNodeS,
							synTypePlot);
				}
			}
		}

	}

}
