/**
 * Integrates one input value per time step and fires when the running sum passes a threshold. Each
 * checkFire call gets its input, either by blocking until setSensoryValue has stored a recent
 * value or by drawing random values, then adds it to v and decays spikeRate. On crossing the
 * threshold it resets v, signals each postSyn entry, logs the time and updates the firing history.
 * spikeRateType 3 also keeps a circular 0/1 spike window.
 */
public class SensoryNeuron extends Neuron {
	private static final long serialVersionUID = 3494153218227798927L;
	private double sensorValue;
	private double v;
	private int lastUpDateTime;
	private double activationlvl = 10;
	public SensoryNeuron(int id, double activationLvl, Layer parentLayer, Settings z) {
		super(id, activationLvl, parentLayer, z);
		sensorValue = 0;
	}
	/**
	 * Stamps the value with SpikingNetwork.currentTime so checkFire can judge whether it is
	 * recent.
	 */
	public void setSensoryValue(double val){
		sensorValue = val;
		lastUpDateTime = SpikingNetwork.currentTime;
	}
	
	@Override
	public void checkFire(){
		if(!z.getRandomInput()){
			// wait until a fresh sensor value has been set
			while(SpikingNetwork.currentTime - lastUpDateTime > z.getWeightUpdateRate()){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
		}else{
			sensorValue = Math.random();
			// low is in [0, 0.25) and high in [0, 4); other neurons keep the plain draw in [0, 1).
			double low = Math.random()/4;
			double high = Math.random()*4;
			// fixed input schedules for two specific neurons
			if(name.equals("Neuron 9.0")){
				if(SpikingNetwork.currentTime < 5000){
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 12000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 15000){
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 16000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 18000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 25000){
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 31000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 32500){
					sensorValue = low;
				}else{
					sensorValue = high;
				}
			}else if(name.equals("Neuron 7.0")){
				if(SpikingNetwork.currentTime < 4000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 13800){	
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 25000){
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 30000){
					sensorValue = low;
				}else if(SpikingNetwork.currentTime < 35000){
					sensorValue = high;
				}else if(SpikingNetwork.currentTime < 36000){
					sensorValue = low;
				}else{
					sensorValue = high;
				}
			}
		}			
		firingHistory = firingHistory << 1;
		v = v + sensorValue;
		// update the big spike rate window
		if(spikeRateType == SPLIT_WINDOW){
			spikeHistoryIndex = spikeHistoryIndex + 1;
			if(spikeHistoryIndex == spikeHistory.length){spikeHistoryIndex = 0;}
			oldestValue = spikeHistory[spikeHistoryIndex];
			spikeHistory[spikeHistoryIndex] = 0;
		}
		spikeRate = spikeRate * spikeRateAlfa;
		// Uses this class's activationlvl of 10; with input 4 per step v reads 4, 8, 12 and fires
		// on the third call.
		if(v > activationlvl){
			//A spike!
			spikeRate = spikeRate + (1- spikeRateAlfa);
			if(spikeRateType == SPLIT_WINDOW){
				spikeHistory[spikeHistoryIndex] = 1;
			}
			v = 0;
			//send a spike
			for(int i = 0; i < postSyn.size();i++){
				postSyn.get(i).setPreNodeFired();
			}
			fired.add((double) SpikingNetwork.currentTime);
			//plot spike
			parentLayer.addFiredToPlot(this);
			firingHistory = firingHistory +1;
			spikeDistance = SpikingNetwork.currentTime-lastFiredTime;
			lastFiredTime = SpikingNetwork.currentTime;
		}
		if(spikeRateType == SPLIT_WINDOW){updateCurrentSpikeRateWindow();
		updateOldSpikeRateWindow();
		updateCurrentPostNeuronSpikeRate();
		updateOldPostNeuronSpikeRate();}
	}

}
