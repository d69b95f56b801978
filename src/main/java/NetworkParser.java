/*
 * Reads a plain-text network description line by line and builds the matching layers, neurons and
 * synapses. parseNetwork dispatches on each line's first token. "layer" builds a Layer and its
 * neurons and registers the layer with the Display. The synapse keywords ("syn", "synall",
 * "syn_1_to_many", "syn_1to1") expand into one or more createSynapse calls, which look neurons up
 * by 1-based ID and append each synapse to a shared list. A layer must be declared on an earlier
 * line than any synapse that uses it, because createSynapse reads the layers array as it stands at
 * that moment. getLayers and getSynapseList are meant to be read only after parseNetwork has run.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Parses a network file and generates the according instances of Neurons,
 * Layers and Synapses.
 */
public class NetworkParser {

	/**
	 * Synapse type code for a Hume Synapse.
	 */
	public static int HUME = 0;
	/**
	 * Synapse type code for an excitatory Hume Synapse.
	 */
	public static int HUME_EXT = 1;
	/**
	 * Synapse type code for an inhibitory Hume Synapse.
	 */
	public static int HUME_INH = 2;
	/**
	 * Synapse type code for a Pavlov Synapse.
	 */
	public static int PAVLOV = 3;
	/**
	 * Synapse type code for an excitatory Pavlov Synapse.
	 */
	public static int PAVLOV_EXT = 4;
	/**
	 * Synapse type code for an inhibitory Pavlov Synapse.
	 */
	public static int PAVLOV_INH = 5;
	/**
	 * Synapse type code for a Skinner Synapse.
	 */
	public static int SKINNER = 6;
	/**
	 * Synapse type code for an excitatory Skinner Synapse.
	 */
	public static int SKINNER_EXT = 7;
	/**
	 * Synapse type code for an inhibitory Skinner Synapse.
	 */
	public static int SKINNER_INH = 8;
	/**
	 * Synapse type code for a Static Synapse.
	 */
	public static int STATIC_SYN = 9;
	
	// Neuron types
	/**
	 * Neuron type code for RES neurons.
	 */
	public static int RES_NEURON = 1;
	/**
	 * Neuron type code for RS neurons.
	 */
	public static int RS_NEURON = 2;
	/**
	 * Neuron type code for sensory neurons.
	 */
	public static int SENSOR_NEURON = 3;
	/**
	 * Neuron type code for motor neurons.
	 */
	public static int MOTOR_NEURON = 4;
	
	/**
	 * Indexed directly by the layer ID from the file; parseNetwork allocates it with 10 slots, so
	 * only IDs 0 to 9 can be used, and unused IDs stay null.
	 */
	Layer[] layers;
	
	/**
	 * Collects every synapse in creation order; createSynapse appends to it and getSynapseList
	 * copies it out.
	 */
	ArrayList<Synapse> tempSynapses;
	Settings settings;
	
	String filename;
	Display display;
	
	BufferedReader fileReader;
	
	int lineNumber; // Used to display helpful error messages
	
	/**
	 * Creates a new NetworkParser, but does not parse the file until parseNetwork()
	 * is called.
	 * @param filename
	 * 		The plain text file containing the neural network.
	 * @param settings
	 * 		The settings for all Neurons and Synapses created.
	 * @param display
	 * 		The display each created layer is registered with.
	 * @see Settings
	 */
	public NetworkParser(String filename, Settings settings, Display display) {
		// Only stores its arguments; no file access happens until parseNetwork.
		this.settings = settings;
		this.filename = filename;
		this.display = display;
	}
	
	/**
	 * Parses the file given in the constructor
	 */
	public void parseNetwork() {
		// Resetting these state fields means a second call rebuilds the network from scratch
		// rather than adding to the previous result.
		tempSynapses = new ArrayList<Synapse>();
		layers = new Layer[10];
		lineNumber = 0;
		
		try {
			fileReader = new BufferedReader(new FileReader(filename));
			
			String line;
			while ((line = fileReader.readLine()) != null) {
				// Counted before tokenizing, so blank and comment lines also advance it and the
				// number matches the file's 1-based line.
				lineNumber++;
				StringTokenizer tokenizer = new StringTokenizer(line);
				String token;
				
				try {
					// A blank line makes nextToken throw NoSuchElementException, which the handler
					// near the end of the loop swallows. Keywords that match none of the branches
					// below are ignored without any message.
					token = tokenizer.nextToken();
				
					// Only a first token that is exactly "#" marks a comment; a token like "#x"
					// falls through and is ignored as an unknown keyword.
					if (!token.equals("#")) { // line is not a comment
						
						if (token.equals("layer")) { // new layer found
							try {
								// A non-numeric ID throws NumberFormatException, and an ID of 10
								// or more throws ArrayIndexOutOfBoundsException. Both reach the
								// generic catch, which prints a stack trace and skips the line.
								int layerID = Integer.parseInt(tokenizer.nextToken());
								int neuronCount = Integer.parseInt(tokenizer.nextToken());
								String neuronTypeString = tokenizer.nextToken();
								String layerName = tokenizer.nextToken();
								
								int neuronType;
								
								// Found the neuron type
								if (neuronTypeString.equals("RES"))
									neuronType = RES_NEURON;
								else if (neuronTypeString.equals("RS"))
									neuronType = RS_NEURON;
								else if (neuronTypeString.equals("SENSOR"))
									neuronType = SENSOR_NEURON;
								else if(neuronTypeString.equals("MOTOR"))
									neuronType = MOTOR_NEURON;
								else
									throw new Exception("Illegal neuron type: " + neuronTypeString);
								
								// A duplicate ID is rejected here, so the earlier layer and its
								// neurons stay as they were.
								if (layers[layerID] != null) {
									throw new Exception("Unable to create layer " + layerID + ", layer already exists.");
								}
								// The layer is named "<ID> <name>" and registered with the display
								// before its neurons are added.
								layers[layerID] = new Layer(layerID + " " + layerName, layerID, settings);
								display.setLayer(layers[layerID], layerID); // Registers the layer with the display
								
								Neuron[] neurons = new Neuron[neuronCount];
								for (int i=0; i < neuronCount; i++) {
									
									// For layers over 30 neurons, the indices 8, 9, 18, 19, 28,
									// 29, 38 and 39 become RSNeuron whatever type was requested.
									// For example, a 40-neuron RES layer has 32 RESNeurons and 8
									// RSNeurons.
									if (neuronCount > 30) {
										// In large layers, these index ranges always get RS neurons
										if(i > 7 && i < 10 || i > 17 && i < 20 || i > 27 && i < 30 || i > 37 && i < 40) {
											neurons[i] = new RSNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
										}
										else {
											if (neuronType == RES_NEURON)
												neurons[i] = new RESNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
											if (neuronType == RS_NEURON)
												neurons[i] = new RSNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
											if (neuronType == SENSOR_NEURON)
												neurons[i] = new SensoryNeuron(i, 10, layers[layerID], settings);
											if(neuronType == MOTOR_NEURON)
												neurons[i] = new MotorNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
										}
									}
									else {
										// neuronType was validated above, so exactly one of these
										// branches fills each slot; the same holds for the
										// large-layer branch.
										if (neuronType == RES_NEURON)
											neurons[i] = new RESNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
										if (neuronType == RS_NEURON)
											neurons[i] = new RSNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
										if (neuronType == SENSOR_NEURON)
											neurons[i] = new SensoryNeuron(i, 10, layers[layerID], settings);
										if(neuronType == MOTOR_NEURON)
											neurons[i] = new MotorNeuron(i, settings.getInitActivationLvl(), layers[layerID], settings);
									}
								}
								// The array position of each neuron equals its 0-based index,
								// which createSynapse relies on when it converts a 1-based file
								// ID.
								layers[layerID].addNeurons(neurons);
								
							}
							catch (NoSuchElementException e) {
								System.out.println("[" + filename + ":" + lineNumber + "] Missing one or more arguments to 'layer'. 4 arguments needed; layerID, neuron count and neuron type (RES or RS).");
							}
						}
						
						if (token.equals("syn")) { // syn found
							try {
								int from_layer = Integer.parseInt(tokenizer.nextToken());
								int from_id = Integer.parseInt(tokenizer.nextToken());
								String synapse_type = tokenizer.nextToken();
								int to_layer = Integer.parseInt(tokenizer.nextToken());
								int to_id = Integer.parseInt(tokenizer.nextToken());
								int delay = Integer.parseInt(tokenizer.nextToken());
								// The type string is only mapped after all seven tokens are read.
								// An unknown string prints a message and leaves the code at -1,
								// which createSynapse then rejects with an exception.
								double weight = Double.parseDouble(tokenizer.nextToken());
								
								int syn_type_int = -1;
								// Found synapse type
								
								if (synapse_type.equals("H"))
									syn_type_int = HUME;
								else if (synapse_type.equals("H+"))
									syn_type_int = HUME_EXT;
								else if (synapse_type.equals("H-"))
									syn_type_int = HUME_INH;
								else if (synapse_type.equals("P"))
									syn_type_int = PAVLOV;
								else if (synapse_type.equals("P+"))
									syn_type_int = PAVLOV_EXT;
								else if (synapse_type.equals("P-"))
									syn_type_int = PAVLOV_INH;
								else if (synapse_type.equals("S"))
									syn_type_int = SKINNER;
								else if (synapse_type.equals("S+"))
									syn_type_int = SKINNER_EXT;
								else if (synapse_type.equals("S-"))
									syn_type_int = SKINNER_INH;
								else if (synapse_type.equals("ST"))
									syn_type_int = STATIC_SYN;
								else
									System.out.println("Unable to parse synapse type.");
								
								// Neuron IDs are passed as written in the file, 1-based.
								createSynapse(from_layer, from_id, syn_type_int, to_layer, to_id, delay, weight);
							}
							catch (NoSuchElementException e) {
								System.out.println("[" + filename + ":" + lineNumber + "] Missing one or more arguments to 'syn'. 6 arguments needed: [from_layerID, from_neuronID, "
										+ "synapse_type, to_layerID, to_neuronID, delay].");
							}
						}
						
						if (token.equals("synall")) { // synall found
							try {
								int fromLayerID = Integer.parseInt(tokenizer.nextToken());
								String synapseType = tokenizer.nextToken();
								int toLayerID = Integer.parseInt(tokenizer.nextToken());
								int delay = Integer.parseInt(tokenizer.nextToken());
								// Marks a layer connected to itself, so that self-connections can
								// be skipped in the plain mode below.
								boolean internal = (fromLayerID == toLayerID);
								double weight = Double.parseDouble(tokenizer.nextToken());
								boolean skiprow = false;
								int rowLength = 0;
								// Two extra tokens switch on row mode. The first is discarded, and
								// the second is the row length.
								if(tokenizer.hasMoreElements()){
									skiprow = true;
									tokenizer.nextToken(); // skips the token before the row length
									rowLength = Integer.parseInt(tokenizer.nextToken());
								}
								
								int syn_type_int = -1;
								// Found synapse type
								
								if (synapseType.equals("H"))
									syn_type_int = HUME;
								else if (synapseType.equals("H+"))
									syn_type_int = HUME_EXT;
								else if (synapseType.equals("H-"))
									syn_type_int = HUME_INH;
								else if (synapseType.equals("P"))
									syn_type_int = PAVLOV;
								else if (synapseType.equals("P+"))
									syn_type_int = PAVLOV_EXT;
								else if (synapseType.equals("P-"))
									syn_type_int = PAVLOV_INH;
								else if (synapseType.equals("S"))
									syn_type_int = SKINNER;
								else if (synapseType.equals("S+"))
									syn_type_int = SKINNER_EXT;
								else if (synapseType.equals("S-"))
									syn_type_int = SKINNER_INH;
								else if (synapseType.equals("ST"))
									syn_type_int = STATIC_SYN;
								else
									System.out.println("Unable to parse synapse type.");
								
								// Row mode groups source neurons into rows of rowLength, with i as
								// the current row number. Each source connects to every target
								// index except its own. Targets in the same index range as the
								// source's row get a STATIC_SYN with the weight negated, and all
								// other targets get the parsed type. For example, with rowLength 3
								// and k = 4, i is 1, targets 3 and 5 get negated static synapses,
								// target 4 is skipped, and every other target gets a normal
								// synapse. A row length of 0 makes k % rowLength throw
								// ArithmeticException, which the generic catch handles.
								if(skiprow){
									double i=0;
									for(int k=0;k<layers[fromLayerID].getNumberOfNeurons();k++){
										
										if(k % rowLength == 0 && k != 0){
											i+=1;
										}
										for(int j=0;j<layers[toLayerID].getNumberOfNeurons();j++){
											if(k!=j){
												// Targets in the same row get a static synapse with negated weight
												if(j < (rowLength*i) + rowLength && j >= rowLength *i){
													createSynapse(fromLayerID, k+1, STATIC_SYN, toLayerID, j+1, delay, -weight);
												}
												else
													createSynapse(fromLayerID, k+1, syn_type_int, toLayerID, j+1, delay, weight);
											}
										}
									}
								}
								else{
									// Plain mode creates a full all-to-all connection, leaving out
									// k == j only when both layers are the same.
									for (int k=0; k < layers[fromLayerID].getNumberOfNeurons(); k++) {
										for (int j=0; j < layers[toLayerID].getNumberOfNeurons(); j++) {
											if (internal) {
												if (k != j) { // Don't create synapses between same neurons
													createSynapse(fromLayerID, k+1, syn_type_int, toLayerID, j+1, delay, weight);
												}
											}
											else {
												createSynapse(fromLayerID, k+1, syn_type_int, toLayerID, j+1, delay, weight);
											}
										}
									}
								}
								
							}
							catch (NoSuchElementException e) {
								System.out.println("[" + filename + ":" + lineNumber + "] Missing one or more arguments to 'synall'. "
										+ "4 arguments needed: [fromLayerID, synapse type, toLayerID, delay].");
							}
						}
						
						if(token.equals("syn_1_to_many")){
							try{
								
								int fromLayerID = Integer.parseInt(tokenizer.nextToken());
								String synapseType = tokenizer.nextToken();
								int toLayerID = Integer.parseInt(tokenizer.nextToken());
								String seq_mod = tokenizer.nextToken();
								// nodesPrRowColumn sets how many targets each source group
								// reaches, and neuronsPrMuscle sets how many consecutive source
								// neurons form one group.
								int nodesPrRowColumn = Integer.parseInt(tokenizer.nextToken());
								int neuronsPrMuscle = Integer.parseInt(tokenizer.nextToken());
								int delay = Integer.parseInt(tokenizer.nextToken());
								
								double weight = Double.parseDouble(tokenizer.nextToken());
								int syn_type_int = -1;
								// Found synapse type
								
								if (synapseType.equals("H"))
									syn_type_int = HUME;
								else if (synapseType.equals("H+"))
									syn_type_int = HUME_EXT;
								else if (synapseType.equals("H-"))
									syn_type_int = HUME_INH;
								else if (synapseType.equals("P"))
									syn_type_int = PAVLOV;
								else if (synapseType.equals("P+"))
									syn_type_int = PAVLOV_EXT;
								else if (synapseType.equals("P-"))
									syn_type_int = PAVLOV_INH;
								else if (synapseType.equals("S"))
									syn_type_int = SKINNER;
								else if (synapseType.equals("S+"))
									syn_type_int = SKINNER_EXT;
								else if (synapseType.equals("S-"))
									syn_type_int = SKINNER_INH;
								else if (synapseType.equals("ST"))
									syn_type_int = STATIC_SYN;
								else
									System.out.println("Unable to parse synapse type.");
								
								// In "seq" mode, group g = i / neuronsPrMuscle connects each of
								// its sources to the consecutive targets g*nodesPrRowColumn up to
								// g*nodesPrRowColumn + nodesPrRowColumn - 1. For example, with 2
								// neurons per group and 3 nodes, sources 0 and 1 reach targets 0
								// to 2, and sources 2 and 3 reach targets 3 to 5.
								if(seq_mod.equals("seq")){
									
									// The upper bound stops before any group that would be
									// incomplete. With 5 sources and groups of 2, i takes 0 and 2
									// only, so source 4 gets no synapses.
									for(int i = 0; i < layers[fromLayerID].getNumberOfNeurons()-(neuronsPrMuscle -1); i+= neuronsPrMuscle){
									
										for(int j = (i/neuronsPrMuscle) * nodesPrRowColumn; j < ((i/neuronsPrMuscle) * nodesPrRowColumn)+nodesPrRowColumn; j++){
											
											for(int k =0; k < neuronsPrMuscle; k++){
																		
												createSynapse(fromLayerID, i+1+k, syn_type_int, toLayerID, j+1, delay, weight);
										
											}
										}
									}
								}
								else if(seq_mod.equals("mod")){
									
									// counteri is the group number, starting at 0 for the first
									// group.
									int counteri = -1;
									for(int i = 0; i < layers[fromLayerID].getNumberOfNeurons()-(neuronsPrMuscle -1); i+= neuronsPrMuscle){
										counteri += 1;
										
										for(int j = 0; j < layers[toLayerID].getNumberOfNeurons(); j++){
											
											// This selects the targets whose index is congruent to
											// the group number modulo nodesPrRowColumn. Java's %
											// gives 0 for exact negative multiples, so j below
											// counteri can match too. With 3 nodes, group 1
											// reaches targets 1, 4 and 7, and group 3 reaches 0, 3
											// and 6.
											if((j-counteri)% nodesPrRowColumn == 0){
												
												for(int k = 0; k < neuronsPrMuscle; k++){
													// Prints each 0-based source and target pair to
													// standard output as it is connected.
													System.out.println(i+k + " , " + j);								
													createSynapse(fromLayerID, i+1+k, syn_type_int, toLayerID, j+1, delay, weight);
												}
											}
										}
									}
								}
								else{
									System.out.println("Unable to parse seq_mod, synapses from Layer " + fromLayerID + " to Layer " + toLayerID + " not created...");
								}
								
								
							}
							catch (NoSuchElementException e) {
								System.out.println("[" + filename + ":" + lineNumber + "] Missing one or more arguments to 'synall'. "
										+ "6 arguments needed: [fromLayerID, synapse type, toLayerID, seq_mod, neuronsPrRow, delay].");
							}
						}
						
						if (token.equals("syn_1to1")) {
							try {
								int from_layerID = Integer.parseInt(tokenizer.nextToken());
								String synapseType = tokenizer.nextToken();
								int to_layerID = Integer.parseInt(tokenizer.nextToken());
								int delay = Integer.parseInt(tokenizer.nextToken());
								double weight = Double.parseDouble(tokenizer.nextToken());
								
								int syn_type_int = -1;
								// Found synapse type
								
								if (synapseType.equals("H"))
									syn_type_int = HUME;
								else if (synapseType.equals("H+"))
									syn_type_int = HUME_EXT;
								else if (synapseType.equals("H-"))
									syn_type_int = HUME_INH;
								else if (synapseType.equals("P"))
									syn_type_int = PAVLOV;
								else if (synapseType.equals("P+"))
									syn_type_int = PAVLOV_EXT;
								else if (synapseType.equals("P-"))
									syn_type_int = PAVLOV_INH;
								else if (synapseType.equals("S"))
									syn_type_int = SKINNER;
								else if (synapseType.equals("S+"))
									syn_type_int = SKINNER_EXT;
								else if (synapseType.equals("S-"))
									syn_type_int = SKINNER_INH;
								else if (synapseType.equals("ST"))
									syn_type_int = STATIC_SYN;
								else
									System.out.println("Unable to parse synapse type.");
								
								// Creates one synapse between every neuron in from_layer and the corresponding neurons in to_layer (if any)
								for (int m=0; m < layers[from_layerID].getNumberOfNeurons(); m++) {
									// Connects neuron m to neuron m only while the target layer is
									// long enough, so extra source neurons are left without a
									// synapse.
									if (layers[to_layerID].getNodesInLayer().length > m) {
										createSynapse(from_layerID, m+1, syn_type_int, to_layerID, m+1, delay, weight);
									}
								}
							}
							catch (NoSuchElementException e) {
								System.out.println("[" + filename + ":" + lineNumber + "] Missing one or more arguments to 'syn_1to1'. 5 arguments needed: "
										+ "[from_layerID, synapse_type, to_layerID, delay, weigth].");
							}
						}
						
					}
				}
				catch (NoSuchElementException e) { // Line is blank or only contains whitespace
				}
				catch (Exception e) {
					// Any other failure ends processing of this line only, including errors thrown
					// by createSynapse partway through a bulk command. Synapses already created
					// from that line are kept, and parsing continues with the next line.
					e.printStackTrace();
				}
				
			}
			fileReader.close();
			
		} catch (FileNotFoundException e) {
			// A missing or unreadable file leaves layers and tempSynapses empty but non-null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Creates the synapse according to the parameters given
	 * @param from_layer
	 * 		The ID of the pre-synaptic layer
	 * @param from_id
	 * 		The id of the pre-synaptic neuron
	 * @param type
	 * 		The propagation type of the synapse, an integer corresponding to a built-in type
	 * @param to_layer
	 * 		The ID of the post-synaptic layer
	 * @param to_id
	 * 		The ID of the post-synaptic neuron
	 * @param delay
	 * 		The impulse delay of the synapse
	 * @param weight
	 * 		The weight of the synapse
	 * 
	 * @throws Exception
	 */
	public void createSynapse(int from_layer, int from_id, int type, int to_layer, int to_id, int delay, double weight)
		throws Exception {
		
		try {
			// IDs are 1-based, so an ID of 0 or one beyond the layer size throws
			// ArrayIndexOutOfBoundsException, which is not converted below. A missing layer is a
			// null slot and surfaces as the NullPointerException handled at the end.
			Neuron from = layers[from_layer].getNodesInLayer()[from_id-1];
			Neuron to = layers[to_layer].getNodesInLayer()[to_id-1];
			
			Synapse syn;
			// Checks for synapse type and creates according instance
			
			if (type == HUME)
				syn = new HumeSynapse(from, to, 0, 1.0, settings, weight);
			else if (type == HUME_EXT)
				syn = new HumeSynapse(from, to, 1, 1.0, settings, weight);
			else if (type == HUME_INH)
				syn = new HumeSynapse(from, to, -1, 1.0, settings, weight);
			else if (type == PAVLOV)
				syn = new PavlovSynapse(from, to, 0, 1.0, settings, weight);
			else if (type == PAVLOV_EXT)
				syn = new PavlovSynapse(from, to, 1, 1.0, settings, weight);
			else if (type == PAVLOV_INH)
				syn = new PavlovSynapse(from, to, -1, 1.0, settings, weight);
			else if (type == SKINNER)
				syn = new SkinnerSynapse(from, to, 0, 1.0, settings, weight);
			else if (type == SKINNER_EXT)
				syn = new SkinnerSynapse(from, to, 1, 1.0, settings, weight);
			else if (type == SKINNER_INH)
				syn = new SkinnerSynapse(from, to, -1, 1.0, settings, weight);
			else if (type == STATIC_SYN) {
				
				if (to instanceof MotorNeuron) {
					if (to.getId() % 2 == 0)
						syn = new StaticSynapse(from, to, 1.0, settings, weight);
					else
						syn = new StaticSynapse(from, to, 1.0, settings, weight);
				}
				else {
					syn = new StaticSynapse(from, to, 1.0, settings, weight);
				}
			}
			else
				throw new Exception("Illegal Synapse type: " + type);
				
			// The synapse is recorded in the global list and in the pre-synaptic neuron's outgoing
			// list before its delay is set.
			tempSynapses.add(syn); // Adds the synapse to the list of all synapses
			from.postSyn.add(syn); // Adds the synapse to the pre-synaptic neuron
			syn.setDelay(delay);
			
		} catch (NullPointerException e) {
			// Converting the NullPointerException lets parseNetwork report the endpoints that
			// could not be resolved.
			throw new Exception("Could not create synapse, one of the neurons does not exist: [" + from_layer + ":" + from_id + ", " + to_layer + ":" + to_id + "]");
		}
			
	}
	
	/**
	 * 
	 * @return A list containing all synapses in the network
	 */
	public Synapse[] getSynapseList() {
		// Copies the list in creation order into a new array. This requires parseNetwork to have
		// run, because tempSynapses is null before then.
		Synapse[] syns = new Synapse[tempSynapses.size()];
		
		for (int i=0; i < syns.length; i++) {
			syns[i] = tempSynapses.get(i);
		}
		
		return syns;
	}
	
	/**
	 * 
	 * @return	An array of all created layers
	 */
	public Layer[] getLayers() {
		// Returns the internal array itself, with its null slots for unused IDs, not a copy.
		return layers;
	}
	
}
