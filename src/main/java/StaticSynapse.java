/**
 * Synapse whose superclass type code is fixed at 0 and whose pre- and postsynaptic weight-update
 * hooks are overridden to do nothing.
 */
public class StaticSynapse extends Synapse{

	private static final long serialVersionUID = 1L;

	public StaticSynapse(Neuron preNode, Neuron postNode, double Asyn, Settings z, double initW) {
	super(preNode, postNode, 0, Asyn, z, initW);
    }
    @Override
    public void updateWeightPre() {
    }
    @Override
    public void updateWeightPost() {
    }
    
    
}
