/*
 * Groups neurons into a layer. addNeurons supplies the array that updateNodes, getNumberOfNeurons
 * and getNeuronActivity then use, so it must be called first. getNeuronActivity turns spike rates
 * into integer activity values for display. The firing lists start empty and are returned by
 * reference.
 */
import java.io.Serializable;
import java.util.ArrayList;

public class Layer implements Serializable {
	private static final long serialVersionUID = 1L;
	protected Neuron[] nodeList;
	protected String name;
	protected int numberOfNodesX;
	protected int numberOfNodesY;
	protected LayerType type;
	protected Display display;
	protected int ONE_TO_ONE=1;
	protected Settings z;
	private ArrayList<int[]> allRsFireings;
	private ArrayList<int[]> allInFireings;
	private ArrayList<int[]> allResFireings;
	protected double initActivationLvl;
	protected int numberOfNeurons; 
	protected int numberOfInhibitoryNeurons;
	protected int numberOfThreads;
	protected int realNumberOf_INH_Neurons;
	protected int realNumberOf_RS_Neurons;
	protected int realNumberOf_RES_Neurons;
	protected int layerId;

	public Layer(String name, int layerId, Settings z) { 
		this.name=name;
		this.layerId = layerId;
		this.z=z;
		allRsFireings = new ArrayList<int[]>();
		allInFireings = new ArrayList<int[]>();
		allResFireings = new ArrayList<int[]>();
	}
	public int getNumberOfNeurons() {
		return nodeList.length;
	}
	public void addNeurons(Neuron[] neurons){
		this.nodeList=neurons;
	}
	public void updateNodes(){
			// Calls checkFire on every neuron in array order.
			for (int i=0;i < nodeList.length; i++){
				nodeList[i].checkFire();
			}
	}
	public String getLayerName(){
		return this.name;
	}
	public Neuron[] getNodesInLayer(){
		return this.nodeList;
	}
	public void addFiredToPlot(Neuron n){
		int[] firing = {n.getId(), SpikingNetwork.currentTime};
		if (n instanceof RSNeuron)
			allRsFireings.add(firing);
		else if (n instanceof RESNeuron)
			allResFireings.add(firing);
		else
			allInFireings.add(firing);
	}
	
	public ArrayList<int[]> getAllRsFirings(){
		return allRsFireings;
	}
	
	public ArrayList<int[]> getAllInFirings(){
		return allInFireings;
	}
	
	public ArrayList<int[]> getAllResFirings(){
		return allResFireings;
	}
	
	public int[] getNeuronActivity()
	{
		//will hold spikerates, one neuron at every second index
		int[] neuronActivity = new int[nodeList.length*2];
		int indexCounter = 0;
		for(int i = 0; i < nodeList.length; i++)
		{
				// Odd indices stay zero, so each neuron shows as an active pixel next to an empty
				// one. E.g. rate 0.5 with contrast 200 gives 100, and the cast truncates toward
				// zero.
				neuronActivity[indexCounter] = (int) (this.nodeList[i].getSpikerate(0)* z.getActivityContrast());
				indexCounter+=2;
		}

		return neuronActivity;
	}
	
	public int getLayerId(){
		return layerId;
	}
	
}
