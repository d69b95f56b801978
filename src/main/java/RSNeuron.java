/**
 * Neuron whose constructor replaces the inherited a, b, c, d and restarts v at c.
 */
public class RSNeuron extends Neuron {

	private static final long serialVersionUID = 1L;

	public RSNeuron(int id, double activationLvl, Layer parentLayer, Settings z) {

		super(id, activationLvl, parentLayer, z);

		a = 0.2d;

		b = 0.1d;

		c = -70d;

		d = 8d;

		v = c;

		u = 0d;
	}

}
