/**
 * A motor neuron; behaves as a RESNeuron.
 */
public class MotorNeuron extends RESNeuron {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Passes id, activation level, parent layer and settings unchanged to RESNeuron.
	 */
	public MotorNeuron(int id, double activationLvl, Layer parentLayer, Settings z) {
		super(id, activationLvl, parentLayer, z);
	}

}
