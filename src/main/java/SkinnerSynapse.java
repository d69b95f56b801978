public class SkinnerSynapse extends Synapse {

	private static final long serialVersionUID = 1L;
	
	int startTime = 0;
    
    // Data that are gathered, for plotting
    private String preNodeS = "Neuron 6.0"; 
    private String postNodeS = "Neuron 4.0";
    // - The synaptic weight over time
    private double[] synWeight;
    // - The synaptic trace over time
    private double[] synTrace;
    // - The Presynaptic Spike rate over time
    private double[] synPreSpi;        
    // - The Postsynaptic Spike rate over time
    private double[] synPostSpi;        
    // - The change in presynaptic spike rate
    private double[] synDeltaPreSR;
    // - The time
    private double[] currentTime;
    private boolean notShown=false;
    private int counterPlot=0;
    private String synTypePlot;
    
    // For plotting an event
    private int lenghtOfEvent;
    private int lastEventCounterPost=0;
    private boolean updateWeight = true;
	    
    
    private double previousDropPre;
	private double minChange;            
	private int lastEventPre=0;
	private int lastEventPost=0;
	private int lastEventCounterPre;
	private boolean useEvents;
	private double previousIncPost = 0.0;
	private double previousDropPost = 0.0;
    
    
    public SkinnerSynapse(Neuron preNode, Neuron postNode, int Type, double Asyn, Settings z, double initW) {

	super(preNode, postNode, Type, Asyn, z, initW);

	//The weight to be changed during a bump
	minChange =  z.getMinChangeEvent();
        	        
    useEvents = z.getUseEvents();
    
    lenghtOfEvent = 2000/z.getWeightUpdateRate();
    
    if(preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)){
		synWeight = new double[durationOfPlot];
        synTrace = new double[durationOfPlot];
        synPreSpi = new double[durationOfPlot];
        synPostSpi = new double[durationOfPlot];
        synDeltaPreSR = new double[durationOfPlot];
        currentTime = new double[durationOfPlot];
    }
    
    prevTracePreSpikeRate = 0.0;
	

    if(synapseTypeInt==1)synapseType="S+";
    else if(synapseTypeInt==-1)synapseType="S-";
    else if(synapseTypeInt==0)synapseType="S";
    else System.err.println("Unknown synapsetype");
    
    synTypePlot = "Skinner";

    }

    @Override
    public void updateWeight() {

	// Calculate the change in preRs w.r.t. previous timeframe
    double deltaPreSpikeRate = 0.0;
   	double deltaPostSpikeRate = 0.0;
    double deltaW=0.0;

    double tracePostSpikeRate=0;

    if(z.getSpikeRateType() == Globals.SPLIT_WINDOW){        
    	// Get the Presynaptic Spike Rate
        prevSpikeRate = preNode.getOldRealSpikeRateWindow();
        currentSpikeRate = preNode.getCurrentRealSpikeRateWindow();
        
        // Get the Postsynaptic Spike Rate
        prevPostNeuronSpikerate = postNode.getOldSpikeRateWindow();
        currentPostNeuronSpikerate = postNode.getCurrentSpikeRateWindow();
               
        // Get the change in each spike rate
        deltaPreSpikeRate = currentSpikeRate - prevSpikeRate;
        deltaPostSpikeRate = currentPostNeuronSpikerate - prevPostNeuronSpikerate;
        
    	currentPostNeuronSpikerate = postNode.getCurrentRealSpikeRateWindow();
			
    
    	// If still within the initialisation period wait before updating
		//If the spikerate is lower than the previous one, change the deltaW
    	if(SpikingNetwork.currentTime>z.getStartUpdateWeights() ){    
    		deltaW=learningConstant*(-Math.min(deltaPreSpikeRate, 0)*deltaPostSpikeRate);
    	}
    	
    }
    
	else{
		
		// - Update the previous and current presynaptic spike rate
		prevSpikeRate = currentSpikeRate;
    	currentSpikeRate = preNode.getSpikerate(delay);
    	deltaPreNeuronSpikeRate = (currentSpikeRate - prevSpikeRate)/z.getWeightUpdateRate();

    	// - Update the previous and current postsynaptic spike rate
    	prevPostNeuronSpikerate = currentPostNeuronSpikerate;
		currentPostNeuronSpikerate = postNode.getSpikerate(0);
		deltaPostNeuronSpikeRate = (currentPostNeuronSpikerate - prevPostNeuronSpikerate)/z.getWeightUpdateRate();

		deltaPreSpikeRate = Math.pow(deltaPreNeuronSpikeRate,betta);
		deltaPostSpikeRate = Math.pow(deltaPostNeuronSpikeRate,betta);
                
    	tracePostSpikeRate = prevTracePostSpikeRate;

    	// Only change the weight once the start time is reached
    	if(z.getStartUpdateWeights() <= SpikingNetwork.currentTime)
    		// - Update allowable
    		if(updateWeight)
    		{
    			deltaW= learningConstant*(-Math.min(deltaPreSpikeRate, 0)*tracePostSpikeRate-Math.abs(tracePostSpikeRate)*currentWeight*z.getForgettingConstant());
    		} else {deltaW=0;}
    	
    	else {deltaW=0;}

    	// Low-pass trace of the postsynaptic spike rate change
    	prevTracePostSpikeRate = alfa*prevTracePostSpikeRate + (1.0-alfa)*deltaPostSpikeRate;
		}
	//Update weight with weight change previously calculated
    currentWeight += deltaW;
    
    if(synapseTypeInt==1){
        if(currentWeight < 0) currentWeight =0;
    }
    else if(synapseTypeInt==-1){
        if(currentWeight > 0) currentWeight =0;
    }
    else if(synapseTypeInt==0){
        
    }
    else System.err.println("Unknown synapsetype");
    
	// Gather data for plotting
    // Should be done only for one synapse on the same layer, only exist one in order to plot it
    if(preNode.name.equals(preNodeS) && postNode.name.equals(postNodeS)){
    	// Check if still within bound of array, and if current time exceeded 
    	if(counterPlot < synWeight.length && SpikingNetwork.currentTime > startTime){
    		// Get weight
			synWeight[counterPlot] = currentWeight;

			// Get the spike rate (prsyn and postsyn)
   			synPreSpi[counterPlot] = currentSpikeRate;
   			synPostSpi[counterPlot] = currentPostNeuronSpikerate;
   			
   			// Get the change in preSR
   			synDeltaPreSR[counterPlot] = deltaPreSpikeRate;
   			
   			// Get the current time
   			currentTime[counterPlot] = SpikingNetwork.currentTime;

   			// Get the synaptic trace
   			if(z.getSpikeRateType() == Globals.SPLIT_WINDOW) 
   				synTrace[counterPlot] = deltaPostSpikeRate;
   			else
   				synTrace[counterPlot] = tracePostSpikeRate;
   			
   			counterPlot += 1;
   			notShown=true;
	   	} else if(notShown){
			notShown=false;

			if(z.getSpikeRateType() == Globals.SPLIT_WINDOW){
				showGraph(currentTime,synWeight,synTrace,"deltaPostNodeSpikeRate",synPreSpi,synPostSpi,synDeltaPreSR,"deltaPreSpikeRate",this.preNodeS,this.postNodeS,this.synTypePlot);
			}
	   		else 
	   			showGraph(currentTime,synWeight,synTrace,"tracePostNode",synPreSpi,synPostSpi,synDeltaPreSR,"deltaPreSpikeRate",this.preNodeS,this.postNodeS,this.synTypePlot);
	   		}
    }        

}

    
}
