/**
 * Neuron whose constructor replaces the inherited a, b, c, d and restarts v at c.
 */
public class RESNeuron extends Neuron {

	private static final long serialVersionUID = 1L;

	public RESNeuron(int id, double activationLvl, Layer parentLayer, Settings z) {

		super(id, activationLvl, parentLayer, z);

		a = 0.1d;

		b = 0.26d;

		c = -70d;

		d = 2d;

		v = c;

		u = 0d;
	}
}
