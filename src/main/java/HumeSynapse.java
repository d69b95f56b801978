/**
 * Synapse whose weight changes with the rate changes of its pre- and postsynaptic neurons. The
 * constructor reads update settings and names the type. updateWeight, called once per weight
 * update, works in one of two ways. For spike-rate type 3 it uses windowed rates taken from the
 * neurons. Otherwise it shifts stored rates and keeps an exponentially decaying presynaptic trace.
 * In both cases it then clamps the weight by sign. For the one neuron pair named in preNodeS and
 * postNodeS, each call records values into plot arrays until they fill, after which the graph is
 * shown once.
 */
public class HumeSynapse extends Synapse{
	
	private static final long serialVersionUID = 1L;
	private int startTime = 0; // start time for the plot
	String preNodeS = "Neuron 6.0"; //indicate the name of the pre nodes that needs to be plotted
	String postNodeS = "Neuron 4.0"; //indicate the name of the post nodes that needs to be plotted
	private double[] synWeight; //plot the weight 
	private double[] synTrace; // trace or deltaPre (spikerate) depending on settings
	private double[] synPreSpi; //plot the preSpike rate
	private double[] synPostSpi; //plot the postSpike rate
	private double[] synDeltaPostSR; //plot the delta of the post spikerate
	private double[] currentTime; //plot the time
	private boolean notShown = false; //indicate if the weight is shown or not
	private int counterPlot = 0; //counter for plot
	private String synTypePlot; //define the name of the synapsetype for the plot
	private boolean updateWeight = true;
	private int lenghtOfEvent;
	private int lastEventCounterPost = 0;
	private double previousDropPre;
	private double minChange;
	private int lastEventCounterPre;
	private boolean useEvents; 
	private double previousIncPost = 0.0;
	private double previousDropPost = 0.0;
	private int lastEventPre = -1;
	private int lastEventPost = 0;
	
	
	public HumeSynapse(Neuron preNode, Neuron postNode, int synType, double Asyn, Settings z, double initWeight)
	{
		super(preNode, postNode, synType, Asyn, z, initWeight);
		// The plot arrays exist only for this pair, and updateWeight touches them only under the
		// same test.
		if (preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)){
			synWeight = new double[durationOfPlot];
			synTrace = new double[durationOfPlot];
			synPreSpi = new double[durationOfPlot];
			synPostSpi = new double[durationOfPlot];
			synDeltaPostSR = new double[durationOfPlot];
			currentTime = new double[durationOfPlot];
		}
		prevTracePostSpikeRate = 0;
		// Integer division by the weight update rate, e.g. a rate of 10 gives 200; a rate of zero
		// throws ArithmeticException.
		lenghtOfEvent = 2000/z.getWeightUpdateRate();
		minChange = z.getMinChangeEvent();
		useEvents = z.getUseEvents();
		// Any other type only prints an error, and construction continues.
		if (synapseTypeInt == 1){
			synapseType = "H+";
		}else if(synapseTypeInt == -1){
			synapseType = "H-";
		}
		else if(synapseTypeInt == 0){
				synapseType = "H";
		} 
		else {
			System.err.println("Unknown synapsetype");
		}
		synTypePlot = "Hume";
	}
	
	/**
	 * Computes the change of the weight from the changes of the pre- and postsynaptic spikerates,
	 * applies it, keeps the weight within the bounds of the synapse type and records the values
	 * of the plotted synapse.
	 */
	@Override
	public void updateWeight() {
		double deltaPreSpikeRate = 0.0;
		double deltaPostSpikeRate = 0.0;
		double deltaW = 0.0;
		double tracePreSpikeRate = 0; // for correlation model
		if (z.getSpikeRateType() == Globals.SPLIT_WINDOW){
			prevSpikeRate = preNode.getOldSpikeRateWindowH();
			currentSpikeRate = preNode.getCurrentSpikeRateWindowH();
			prevPostNeuronSpikerate = postNode.getOldRealSpikeRateWindowH();
			currentPostNeuronSpikerate = postNode.getCurrentRealSpikeRateWindowH();
			deltaPreSpikeRate = (currentSpikeRate - prevSpikeRate);
			deltaPostSpikeRate = (currentPostNeuronSpikerate - prevPostNeuronSpikerate);			
			// Overwritten after the deltas are taken, so the deltas use windowed rates while the
			// stored and plotted presynaptic rate is the real one.
			currentSpikeRate = preNode.getCurrentRealSpikeRateWindowH(); // has to be real firing rate
			
			if (SpikingNetwork.currentTime>z.getStartUpdateWeights()){
				// Only rising presynaptic rates change the weight, with a sign opposite to the
				// postsynaptic change; e.g. learning constant 0.1, deltaPre 2 and deltaPost 3 give
				// -0.6.
				deltaW = learningConstant*(-Math.max(deltaPreSpikeRate,0))*(deltaPostSpikeRate);
			}else{
				deltaW = 0;
			}
		} else {
			// Previous values are shifted in on each call, so each difference spans exactly one
			// call and is divided by the update rate.
			prevSpikeRate = currentSpikeRate;
			currentSpikeRate = preNode.getSpikerate(delay);
			
			deltaPreNeuronSpikeRate = (currentSpikeRate - prevSpikeRate)/z.getWeightUpdateRate();
			prevPostNeuronSpikerate = currentPostNeuronSpikerate;
			currentPostNeuronSpikerate = postNode.getSpikerate(0);
			deltaPostNeuronSpikeRate = (currentPostNeuronSpikerate - prevPostNeuronSpikerate)/z.getWeightUpdateRate();
			
			// Math.pow of a negative delta with a non-integer betta yields NaN.
			deltaPreSpikeRate = Math.pow(deltaPreNeuronSpikeRate,betta);
			deltaPostSpikeRate = Math.pow(deltaPostNeuronSpikeRate,betta);
			tracePreSpikeRate = prevTracePreSpikeRate;
			// Uses the trace from before this call, so a presynaptic change enters the weight one
			// update later; the forgetting term scales with the current weight.
			deltaW = learningConstant*(-Math.max(tracePreSpikeRate,0))*(deltaPostSpikeRate+currentWeight*z.getForgettingConstant());
			// Before the start time the weight stays put, but the trace below is still updated;
			// e.g. alfa 0.9, previous trace 0 and deltaPre 1 give a new trace of 0.1.
			if ((z.getStartUpdateWeights()>SpikingNetwork.currentTime) || (!updateWeight) ){
				deltaW = 0;
			}
			// correlation with exponential decay of presynaptic neuron
			prevTracePreSpikeRate = alfa*prevTracePreSpikeRate + (1-alfa)* deltaPreSpikeRate;   
		
		}
		
		currentWeight += deltaW; // update weight
		
		//constraint on weights depending on type of synapse
		if(synapseTypeInt == 1){
			
			if (currentWeight < 0){
				currentWeight = 0;
			}
		} else if (synapseTypeInt == -1){ 
			if (currentWeight >0){
				currentWeight = 0;
			}
		} else if(synapseTypeInt == 0){
			// no constraint
		} else {
			System.err.println("Unknown synapsetype");
		}
		
		if (preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)){
			// Once all slots are filled, notShown makes the next call show the graph a single
			// time.
			if (counterPlot < synWeight.length && SpikingNetwork.currentTime>startTime){ //fill graph with values
				synWeight[counterPlot]=currentWeight;
				synPreSpi[counterPlot]=currentSpikeRate;
				synPostSpi[counterPlot]=currentPostNeuronSpikerate;
				synDeltaPostSR[counterPlot]=deltaPostSpikeRate;
				currentTime[counterPlot]=SpikingNetwork.currentTime;
				if (z.getSpikeRateType() == Globals.SPLIT_WINDOW){
					synTrace[counterPlot]=deltaPreSpikeRate;
				}
				else{
					synTrace[counterPlot]=tracePreSpikeRate;
				}
				
				notShown = true; 
				counterPlot++;
			}else if (notShown){ // show the graph 
				notShown = false;
				if (z.getSpikeRateType() == Globals.SPLIT_WINDOW){
					showGraph(currentTime,synWeight,synDeltaPostSR,"deltaPostSpikeRate", synPreSpi,synPostSpi,synTrace,"deltaPreSpikeRate",preNodeS,postNodeS,synTypePlot);
				} else {
					showGraph(currentTime,synWeight,synTrace,"tracePreNode", synPreSpi,synPostSpi,synDeltaPostSR,"deltaPostSpikeRate",preNodeS,postNodeS,synTypePlot);
				}
			}
		}
	
	}

}
