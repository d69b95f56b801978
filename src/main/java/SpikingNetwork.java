import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.util.ShapeUtilities;

public class SpikingNetwork implements Runnable {

	public Layer[] layers;
	public Synapse[] synapses;

	// timeSteps: total number of iterations for the whole simulation
        // numberOfInputLayers: total number of Input Layers
        // currentTime: GLOBAL time, state of the world wrt spikes and weight changes etc.
	public int timeSteps, numberOfInputLayers;
	public static int currentTime;

	private Settings z;     // Simulation settings
	protected GUI gui;
        
    //Colors and Graphics
    private Color gridColor=Color.gray,    //background color for chart
            chartBGColor = Color.WHITE,     //background color inside chart
            colorRS=new Color(0,210,0),     //color of regular spiking neuron firings
            colorRES=new Color(0,0,200),     //color of resonate neuron firings
            colorINH=new Color(200,0,0),     //color of inhibitory neuron firings
            color_AVG=new Color(0,180,160),    //color of the average oscillation lines
            colorINP=new Color(50,50,50);    //color of input neuron firings (not implemented)
    
    private Stroke rsStroke =  new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] { 9f,3f,1f,3f }, 0.0f),  //line style for regular spiking neurons
            resStroke = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] { 3f }, 0.0f),    //line style for resonator neurons
            chartStroke=new BasicStroke(1.5f);
    
   private boolean lastRun;       // Boolean variable, whether or not on last run
   private String topologyFile;
   private Display display;

   // Controller specific variables
   private MuscleModel[] muscles;
   private MyForceC controller;
	
	
	/**
	 * Constructor to set up the spiking network using the settings.
	 * @param z Settings of the parameters
	 * @param gui The GUI that shows the network
	 * @param controller The muscle controller, may be null
	*/
	public SpikingNetwork(Settings z, GUI gui, MyForceC controller){
		
		this.controller = controller;
                this.gui = gui;
		this.timeSteps = z.getTimesteps();
		this.z = z; // Z=Settings
		this.topologyFile = z.getTopologyFile();	
	}
	
	/**
	 * Runnable method to simulate the spiking network.
	 * It builds the network and iterates for each of the few most important parts of the network.
	 */	
	public void run(){
		for (int runs=0; runs<1; runs++) {
			
			Globals.runNumber++;
			
			this.display = gui.getDisplay();
		
		if(topologyFile.endsWith(".dat")){
			try {
				loadTopology(topologyFile);
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			// Set up the layers
			for (int i = 0; i < layers.length; i++) { 
				if (layers[i]!=null) {
					display.setLayer(layers[i], i);
				}
			}
                        
                        System.out.println("Intital synapse weights: ");
                        gui.printSynapses();
                        System.out.println("");
                    
		} else {
			// Create the neural network
			NetworkParser parser = new NetworkParser(topologyFile,  z, display);
			parser.parseNetwork();
			layers = parser.getLayers();
			synapses = parser.getSynapseList();
			
			//set weights to random values if necessary			
			for (int i = 0; i < synapses.length; i++) {
				Synapse syn = synapses[i];
				if (z.getWeightFactor() > 0 && !syn.getType().equals("ST")) {
					int sign = syn.getCurrentWeight()>0 ? 1 : -1;

					syn.setWeight(sign*Math.random()*z.getWeightFactor());
				}
				
				//internal & external synaptic delay, if overwritten.
				if (syn.preNode.parentLayer == syn.postNode.parentLayer) {
					if (z.getInternalDelay() != -1) {
						syn.setDelay(z.getInternalDelay());
					}
                    
					if (syn.preNode.parentLayer.layerId == 4) {
						synapses[i].setAsyn(z.getAsyn4());
					} else if (syn.preNode.parentLayer.layerId == 3) {
						synapses[i].setAsyn(z.getAsyn3());
					}
                                        
				} else {
					if (z.getInterLayerDelay() != -1) {
						syn.setDelay(z.getInterLayerDelay());
					}
                    
					if (syn.preNode.parentLayer.layerId == 4 && syn.postNode.parentLayer.layerId == 3) {
						synapses[i].setAsyn(z.getAsyn4_3());
					} else if (syn.preNode.parentLayer.layerId == 3 && syn.postNode.parentLayer.layerId == 5) {
						synapses[i].setAsyn(z.getAsyn3_5());
                    } else if (syn.preNode.parentLayer.layerId == 3 && syn.postNode.parentLayer.layerId == 6) {
                    	synapses[i].setAsyn(z.getAsyn3_6());
                    } else if (syn.postNode.parentLayer.layerId == 1) {
                        synapses[i].setAsyn(z.getAsyn3_1());
                    } else if (syn.preNode.parentLayer.layerId == 7) {
                    	synapses[i].setAsyn(z.getAsyn7_4());
                    } else if (syn.preNode.parentLayer.layerId == 8 && syn.postNode.parentLayer.layerId == 5) {
                    	synapses[i].setAsyn(z.getAsyn8_5());
                    } else if (syn.preNode.parentLayer.layerId == 9 && syn.postNode.parentLayer.layerId == 6) {
                    	synapses[i].setAsyn(z.getAsyn9_6());
                    } else if (syn.preNode.parentLayer.layerId == 5 && syn.postNode.parentLayer.layerId == 3) {
                    	synapses[i].setAsyn(z.getAsyn5_3());            	
                    } else if (syn.preNode.parentLayer.layerId == 5 && syn.postNode.parentLayer.layerId == 4) {
                    	synapses[i].setAsyn(z.getAsyn5_4());            	

                    } else if (syn.preNode.parentLayer.layerId == 6 && syn.postNode.parentLayer.layerId == 3) {
                    	synapses[i].setAsyn(z.getAsyn6_3());            	
                    } else if (syn.preNode.parentLayer.layerId == 6 && syn.postNode.parentLayer.layerId == 4) {
                    	synapses[i].setAsyn(z.getAsyn6_4());            	
                    }
                    
				}
			}
                System.out.println("Intital synapse weights: ");
                gui.printSynapses();
                System.out.println("");
		}
			
		// Setup the controller
        if (controller != null) {
        	
        	muscles = controller.getMuscleModels();
        	
        	Neuron[] motorNeurons = layers[1].getNodesInLayer();
        	int k=0;
        	
        	// Each neuron needs to be distributed one to an agonist & the other to a antagonist
        	for(int i=0;i<motorNeurons.length/2;i++){
        		// Agonist before Antagonist in the layer
        		muscles[i].setMotorNeuron((MotorNeuron)motorNeurons[k],(MotorNeuron)motorNeurons[k+1]);
        		k+=2;
        	}
    		
            Neuron[] golgiInput = layers[8].getNodesInLayer();
            Neuron[] lengthAccInput = layers[7].getNodesInLayer();
            Neuron[] needInput = layers[9].getNodesInLayer();
                                
            // The following statements assign each sensory neuron to its muscle model
            for (int i=0; i<golgiInput.length; i++) {
                muscles[i].setGolgiNeuron((SensoryNeuron)golgiInput[i]);
            }

            int j=0;
            if (lengthAccInput != null) {
                for (int i=0; i<lengthAccInput.length/2; i++) {
                    muscles[i].setLengthAccNeurons((SensoryNeuron)lengthAccInput[j],(SensoryNeuron)lengthAccInput[j+1]);
                    j=j+2;
                }
            }
            
            // Set the controller
            controller.setGoalPos(new double[] {z.getGoalPosX(),z.getGoalPosY(),z.getGoalPosZ()});
            controller.setNeedNeurons((SensoryNeuron)needInput[0], (SensoryNeuron)needInput[1]);
            
        	currentTime = 1;
        	MyForceC.controllerTime = currentTime;
        }
        
        Globals.runInProgress = true;
        
		    for (currentTime = 1; currentTime < timeSteps; currentTime++) {
		        
                        // Compute and update layers and neurons
		    	for (int i = 0; i < layers.length; i++) { 
		    		if (layers[i]!=null) { 
                                        //Compute potential, firings, etc. of neurons
		    			layers[i].updateNodes(); 
	    		}
	    	}
                // update the synaptic electrical & chemical input to and weights of neurons
		for (int i = 0; i < synapses.length; i++) { synapses[i].updateSpikes(); }
		
		// Update weights every specific number of timesteps
		if(currentTime%z.getWeightUpdateRate()==0) {	
			for (int i = 0; i < synapses.length; i++) {
				synapses[i].updateWeight();//update the synaptic weights
			}
		}

		// Update screen every specific number of timesteps
		if (currentTime % (1000 / z.getDefaultFPS()) == 0) display.update(); //update the screen
		
		// Displays progress to user (GUI)
        gui.getProgressBar().setValue(currentTime + (z.getTimesteps()*(Globals.runNumber-1)));
		}

		// Simulation Complete - display firings
		System.out.println("Simulation Complete!");
	    	displayFireings(false);
		}
    } //run method
	
	
	
	public Synapse[] getSynapses(){
		return synapses;
	}
	 
	/**
	 * Method to import the topology from an external file.
	 * @param url Name and path of the file containing the topology.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void loadTopology(String url) throws IOException, ClassNotFoundException{
		try (FileInputStream fis = new FileInputStream(url);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			layers = (Layer[])ois.readObject();
			synapses = (Synapse[])ois.readObject();
		}
	}
	
	/**
	 * Method to return the layers of the network.
	 * @return array of layers.
	 */
	public Layer[] getLayers(){
		return layers;
	}
	
	
	
	public void displayFireings(boolean showFiringsChart){
		
		for (int i = 0; i < layers.length; i++) { 
			if (layers[i]!=null) {
	
				ArrayList<int[]> allFirRs = layers[i].getAllRsFirings();
				ArrayList<int[]> allFirIn = layers[i].getAllInFirings();
				ArrayList<int[]> allFirRes = layers[i].getAllResFirings();
                
				if(z.isShowFiringChart() || showFiringsChart) {//chart is specified to display, or requested by user
					
				  DefaultXYDataset dataAllFirings = new DefaultXYDataset();
                                      
					String nameAll = "Firings: "+layers[i].getLayerName();
   
					boolean displayAllFirings=z.getDisplayAverageGraph();
					
					XYLineAndShapeRenderer rendAllFirings = new XYLineAndShapeRenderer(false,true);  //organize point on chart renderer
					rendAllFirings.setSeriesShape(0,ShapeUtilities.createDiamond(1.0f));
					rendAllFirings.setSeriesShape(1,ShapeUtilities.createDiamond(1.0f));
					rendAllFirings.setSeriesShape(2,ShapeUtilities.createDiamond(1.0f));
					rendAllFirings.setSeriesShape(3,ShapeUtilities.createDiamond(1.0f));
                                      
                                        // Rs data
					double[] xRs=null;
					double[] yRs=null;
					if(allFirRs.size()>0){
						xRs = new double [allFirRs.size()];//for data
						yRs = new double [allFirRs.size()];
						for (int j = 0; j < allFirRs.size(); j++) {
							xRs[j] = allFirRs.get(j)[1]; //time series
							yRs[j] = allFirRs.get(j)[0];
						}
						dataAllFirings.addSeries("Rs Neurons", new double[][] {xRs,yRs});
                                                rendAllFirings.setSeriesPaint(dataAllFirings.getSeriesCount()-1, colorRS);
                                      
					}
					else {
						displayAllFirings=false;
					}
					
                                        // Res data
					double[] xRes=null;
					double[] yRes=null;
					if(allFirRes.size()>0){
						xRes = new double [allFirRes.size()];//for data
						yRes = new double [allFirRes.size()];
						for (int j = 0; j < allFirRes.size(); j++) {
							xRes[j] = allFirRes.get(j)[1]; //time series
							yRes[j] = allFirRes.get(j)[0];
						}
                                                

						dataAllFirings.addSeries("Res Neurons", new double[][] {xRes,yRes});
                                                rendAllFirings.setSeriesPaint(dataAllFirings.getSeriesCount()-1, colorRES);
                                                
					}
					else {
						displayAllFirings=false;
					}
                                      
                                        // In data
					double[] xIn=null;
					double[] yIn=null;
					if(allFirIn.size()>0){
						xIn = new double [allFirIn.size()];//for data
						yIn = new double [allFirIn.size()];
						for (int j = 0; j < allFirIn.size(); j++) {
							xIn[j] = allFirIn.get(j)[1]; //time series
							yIn[j] = allFirIn.get(j)[0];
						}
						dataAllFirings.addSeries("Inhibitory Neurons", new double[][] {xIn,yIn});
                                                rendAllFirings.setSeriesPaint(dataAllFirings.getSeriesCount()-1, colorINH);
					}

					JFreeChart chart = ChartFactory.createXYLineChart(
                    			nameAll, "Time ms", "Node nr", dataAllFirings,
                    			PlotOrientation.VERTICAL, true, true, false);
				
				chart.getPlot().setBackgroundPaint(chartBGColor);
				chart.setBackgroundPaint(Color.WHITE);
                    
                                
				chart.getXYPlot().setRenderer(rendAllFirings);
				chart.getXYPlot().setDomainGridlinesVisible(true);
				chart.getXYPlot().setRangeGridlinesVisible(true); 
				chart.getXYPlot().setRangeGridlinePaint(Color.black);
		            chart.getXYPlot().setDomainGridlinePaint(Color.black);     
		           
				JFrame frame = new JFrame("Spiking network");
				frame.setContentPane(new ChartPanel(chart));
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.setLocation(272, 0);
				frame.pack();
				frame.setVisible(true);
				gui.getWindowFrames().add(frame);
				}
              
			}
		}
	}
}
