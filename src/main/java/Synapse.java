/*
 * Models a synapse that, once per timestep via updateSpikes, carries presynaptic spikes to its
 * postsynaptic neuron after a delay. It keeps a decaying conductance g, which updatePsc turns into
 * input current, and adjusts currentWeight by spike-timing rules. Spike timing is held in long bit
 * queues: spikePreQueue shifts spikes toward arrival, and spikePostQueue records arrivals since
 * the last postsynaptic spike. Callers set preNodeFired before each updateSpikes call, and
 * setDelay fixes the bit where a new spike enters the queue. showGraph draws recorded series in
 * two chart windows.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

/* 
 * A superclass for all the synapses
 */

public class Synapse implements Serializable 
{
	private static final long serialVersionUID = 1L;

	// default synapsetype is static
	protected String synapseType; // "dynamic" || "static" | "STDP"
	protected Neuron preNode;
	protected Neuron postNode;
	protected boolean preNodeFired;
	protected boolean postNodeFired;
	protected double currentWeight;
	protected double STDPWeight;
	protected double Aplus;
	protected double Aminus;
	protected int delay;// add the delay for post- and pre-node firinig
	/**
	 * Bit k, as left at the end of a step, is a spike that reaches the post neuron k+1 steps
	 * later; each step reads bit 0 and then shifts the queue right.
	 */
	protected long spikePreQueue; // SpikeQueue for storing the spike history
							// of pre-node. The size of this queue will be
							// delay-1
	protected long spikePostQueue; // SpikeQueue for storing the spike history
							// of post-node. The size of this queue will be
							// delay-1
	protected int startOfQueuePosition;
	/**
	 * Set to tetta when the post neuron fires and counted down by one each step; depression in
	 * updateWeightPre runs only while it is nonzero.
	 */
	protected int counter;
	protected int tetta;
	protected int tettaSyn;
	protected double g;
	protected double Asyn;
	protected double Esyn; // synaptic reversal potential
	protected Settings z;
	protected double currentSpikeRate;
	protected double prevSpikeRate;
	protected double currentPostNeuronSpikerate;
	protected double prevPostNeuronSpikerate;
	protected double deltaPreNeuronSpikeRate;
	protected double deltaPostNeuronSpikeRate;
	/**
	 * Shifted left each step, with bit 0 set on an arrival, so bit i marks an arrival i steps ago;
	 * only the last 64 steps are kept.
	 */
	protected long spikeHistory;
	protected double alfa;
	protected double betta;
	protected double prevTracePreSpikeRate;
	protected double prevTracePostSpikeRate;
	protected double learningConstant;
	protected int synapseTypeInt;
	protected double STDPLearningConstant;
	protected int lastFiredTimeSyn;
	protected int spikeDistanceSyn;
	protected double lastTwoSpikeRateConstantSyn;
	protected int spikeRateType;
	protected double spikeRateSyn;
	protected double spikeRateAlfa;
	protected int durationOfPlot;
	protected MyLiveGraph liveGraph;

	public Synapse(Neuron preNode, Neuron postNode, int synType,
			double Asyn, Settings z, double weight) {
		// getWeightUpdateRate() must be nonzero, since integer division by it throws; for example,
		// 10050 timesteps and rate 100 give min(9900, 100000) / 100 = 99.
		durationOfPlot = Math.min(z.getTimesteps() - 50 - z.getWeightUpdateRate(), 100000)  / z.getWeightUpdateRate();
		
		this.preNode = preNode;
		this.postNode = postNode;
		this.Asyn = Asyn;
		this.z = z;
		tettaSyn = z.getTettaSyn();
		learningConstant = z.getLearningConstant();
		Esyn = 0;
		g = 0;
		STDPLearningConstant = z.getSTDPLearningConstant();
		// getType returns this fixed "ST" whatever synType is; synType is kept separately in
		// synapseTypeInt.
		synapseType = "ST";
		synapseTypeInt = synType;
		alfa = z.getAlfa();
		betta = z.getBetta();
		prevTracePostSpikeRate = 0;
		prevTracePreSpikeRate = 0;
		delay = 1; // will be changed when synapse is added to popu
					// -lation.
					// add delay of 1 as it takes 1 ms to reach axon terminal
		startOfQueuePosition = 1;// 2^(delay-1)
		currentWeight = weight;
		STDPWeight = 0;
		preNodeFired = false;
		postNodeFired = false;
		lastFiredTimeSyn = 0;
		spikeDistanceSyn = 1000; // init as 1000ms
		lastTwoSpikeRateConstantSyn = z.getLastTwoSpikerateConstant();
		spikeRateType = z.getSpikeRateType();
		spikeRateSyn = 0;
		spikeRateAlfa = z.getSpikeRateAlfa();
		spikeHistory = 0;
		spikePostQueue = 0;
		spikePreQueue = 0;
		tetta = z.getDefaultTetta();
		Aminus = 0.12;
		Aplus = 0.1;
	}

	// method to advance one timestep for a synapse
	public void updateSpikes() {

		// Counting down before the queue work means a post spike at step t leaves depression
		// active for arrivals from step t+1 to step t+tetta-1.
		if (counter != 0)
			counter--;
		// Exponential moving average of presynaptic firing: decay by spikeRateAlfa here, then add
		// 1 - spikeRateAlfa on a spike; with alfa 0.9 a single spike gives 0.1, then 0.09 on the
		// next step.
		spikeRateSyn = spikeRateAlfa * spikeRateSyn;


			// With zero delay the spike acts on g in the same step, and no spike-timing weight
			// update happens.
			if (delay == 0)
			{
				spikeHistory <<= 1;
				if (preNodeFired)
				{
					spikeRateSyn += (1 - spikeRateAlfa);
					spikeHistory += 1;
					g = g + 1;
					preNodeFired = false;
						// Interval since the previous presynaptic spike plus the delay; for
						// example, spikes at 100 and 130 with delay 2 give 32.
						spikeDistanceSyn = SpikingNetwork.currentTime
								- lastFiredTimeSyn + delay;
						lastFiredTimeSyn = SpikingNetwork.currentTime;
					
				}
			}
			else 
			{

				spikePostQueue <<= 1;
				spikeHistory <<= 1;
				
				// Reading bit 0 before shifting, and adding the new spike only afterwards, makes a
				// spike arrive exactly delay steps later: with delay 3 it enters as bit 2 at step
				// t, moves to bits 1 and 0, and is read at step t+3.
				if ((spikePreQueue & 1) != 0)
				{	
					g += 1;
					// The arrival is recorded in bit 0 of the post queue so that updateWeightPost
					// can weight it by its age.
					spikePostQueue++;
					spikeHistory += 1;
					if (counter != 0) 
					{
						updateWeightPre();
					}
					
				}
				spikePreQueue >>>= 1;
				
				if (preNodeFired)
				{
					spikeRateSyn += (1 - spikeRateAlfa);

						spikeDistanceSyn = SpikingNetwork.currentTime
								- lastFiredTimeSyn + delay;
						lastFiredTimeSyn = SpikingNetwork.currentTime;
					spikePreQueue += startOfQueuePosition;
					preNodeFired = false;
				}
				
				// The post spike is checked after this step's arrival, so a same-step arrival
				// counts as bit 0 for potentiation; clearing the queue stops old arrivals from
				// being counted again at the next post spike.
				if (postNode.hasFired)
				{
					updateWeightPost();
					spikePostQueue = 0;
					counter = tetta;
				}
			}

		// Runs every step in both branches, so g decays and current is delivered even when no
		// spike occurs.
		updatePsc();
	}

	public void updateWeightPre() {
		// STDP depression when a pre-synaptic spike arrives
		if (STDPLearningConstant > 0) {
			// STDPWeight is kept between calls, and its whole current value, not just this step's
			// change, is added to currentWeight.
			STDPWeight -= Aminus * Math.exp((double) counter / tetta)
					* STDPLearningConstant;
			currentWeight += STDPWeight;
		}
	}

	public void updateWeightPost() {
		// STDP potentiation from the queued pre-synaptic spikes
		if (STDPLearningConstant > 0) {
			// Sums one term per set bit, bit i being an arrival i steps before this post spike;
			// all 64 bits of the long are scanned.
			for (int i = 0; i < 64; i++) {
				if ((spikePostQueue & (1l << i)) != 0) 
				{
					STDPWeight += Aplus * Math.exp(-(double) i / tetta);
				}
			}
			// The scaling applies to the whole accumulated STDPWeight, including amounts carried
			// from earlier updates, before it is added to the weight.
			STDPWeight *= STDPLearningConstant;
			currentWeight += STDPWeight;
			// Graph row: time, pre and post spike rates fetched with the delay, the new weight,
			// STDPWeight and a trailing 0.
			if (liveGraph != null) 
				liveGraph.updateDataSets(new double[] {
						SpikingNetwork.currentTime, preNode.getSpikerate(delay),
						postNode.getSpikerate(delay), currentWeight,
						STDPWeight, 0});
			return;
		}
	}

	public void updatePsc() {
		// g loses 1/tettaSyn of itself each step, after updateSpikes has added 1 per arrival; with
		// tettaSyn 10, an arrival lifts g from 0 to 1 and this step leaves 0.9.
		g -= g / tettaSyn;
		// The current delivered is Asyn times weight times g, tagged with the presynaptic neuron's
		// name.
		postNode.increaseInput(Asyn * currentWeight * g, preNode.name);
	}

	public boolean isPreNodeFired() {
		return preNodeFired;
	}

	public void setPreNodeFired() {
		preNodeFired = true;
	}

	public void setPreNodeFired(boolean preNodeFired) {
		this.preNodeFired = preNodeFired;
	}

	public boolean isPostNodeFired() {
		return postNodeFired;
	}

	public void setPostNodeFired() {
		postNodeFired = true;
	}

	public void setPostNodeFired(boolean postNodeFired) {
		this.postNodeFired = postNodeFired;
	}

	public double getCurrentWeight() {
		return currentWeight;
	}

	public void setWeight(double weight) {
		this.currentWeight = weight;
	}

	public Neuron getPreNode() {
		return preNode;
	}

	public Neuron getPostNode() {
		return postNode;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
		// Delays 1 to 31 give a single bit, since 2^(delay-1) has to fit in an int; delay 0
		// selects the direct branch in updateSpikes, which ignores this value.
		this.startOfQueuePosition = (int) Math.pow(2, delay - 1); // delay 5
																	// means
																	// that
																	// queue
																	// should
																	// have
																	// 4
																	// elements
	}

	/***
	 * The overvidable method for updating the weight of given synapse
	 */
	public void updateWeight() {

	}

	public String getType() {
		return this.synapseType;
	}

	/**
	 * Sets the synapse's strength variable. To be called when you want to
	 * increase the strength by hand!
	 **/
	public void setAsyn(double Asyn) {
		this.Asyn = Asyn;
	}

	public double getAsyn() {
		return Asyn;
	}

	protected void showGraph(double[] t, double[] weight, double[] trace,
			String tracePrePost, double[] preSR,
			double[] postSR, double[] deltaPreSR,
			String deltaPrePost, String nodeIndex, String nodeIndex2,
			String title) {
		
		// Each series added below takes its x values from t, so every y array must have the same
		// length as t or the dataset rejects it.
		DefaultXYDataset dataWeight = new DefaultXYDataset();
		DefaultXYDataset dataTrace = new DefaultXYDataset();
		
		// Renderer for the weight chart
		XYLineAndShapeRenderer rendWeight = new XYLineAndShapeRenderer(true,
				false);
		// Renderer for the trace chart
		XYLineAndShapeRenderer rendTrace = new XYLineAndShapeRenderer(true,
				false);
		
			// Colours and strokes are set by index getSeriesCount() - 1, which is the series just
			// added.
			dataWeight.addSeries("preSpikeRate", new double[][] { t, preSR });
			rendWeight.setSeriesPaint(dataWeight.getSeriesCount() - 1,
					Color.RED);
			rendWeight.setSeriesStroke(dataWeight.getSeriesCount() - 1,
					new BasicStroke(1.5f));
			dataWeight.addSeries("postSpikerate", new double[][] { t, postSR });
			rendWeight.setSeriesPaint(dataWeight.getSeriesCount() - 1,
					Color.BLUE);
			rendWeight.setSeriesStroke(dataWeight.getSeriesCount() - 1,
					new BasicStroke(1.5f));
			dataWeight.addSeries("Weight", new double[][] { t, weight });
			rendWeight.setSeriesPaint(dataWeight.getSeriesCount() - 1,
					Color.GREEN);
			rendWeight.setSeriesStroke(dataWeight.getSeriesCount() - 1,
					new BasicStroke(1.5f));
		
		// tracePrePost must be non-null; "tracePreNode" draws the trace red and the delta blue,
		// and any other label swaps the two colours.
		if (tracePrePost.equals("tracePreNode"))
		{
			// show traces
			dataTrace.addSeries(tracePrePost, new double[][] { t, trace });
			rendTrace.setSeriesPaint(dataTrace.getSeriesCount() - 1,
					Color.RED);
			rendTrace.setSeriesStroke(dataTrace.getSeriesCount() - 1,
					new BasicStroke(1.5f));
			dataTrace.addSeries(deltaPrePost, new double[][] { t, deltaPreSR });
			rendTrace.setSeriesPaint(dataTrace.getSeriesCount() - 1,
					Color.BLUE);
			rendTrace.setSeriesStroke(dataTrace.getSeriesCount() - 1,
					new BasicStroke(1.5f));
		}
		else
		{
			// show traces
			dataTrace.addSeries(tracePrePost, new double[][] { t, trace });
			rendTrace.setSeriesPaint(dataTrace.getSeriesCount() - 1,
					Color.BLUE);
			rendTrace.setSeriesStroke(dataTrace.getSeriesCount() - 1,
					new BasicStroke(1.5f));
			dataTrace.addSeries(deltaPrePost, new double[][] { t, deltaPreSR });
			rendTrace.setSeriesPaint(dataTrace.getSeriesCount() - 1,
					Color.RED);
			rendTrace.setSeriesStroke(dataTrace.getSeriesCount() - 1,
					new BasicStroke(1.5f));
		}

		// Create an XY chart with the weight and spike rates
		JFreeChart weightChart = ChartFactory.createXYLineChart(title + "   "
				+ nodeIndex + " -> " + nodeIndex2, "Time ms", "Weight, spikerate",
				dataWeight, PlotOrientation.VERTICAL, true, true, false);

		weightChart.getPlot().setBackgroundPaint(Color.white);
		weightChart.setBackgroundPaint(Color.white);

		// Create an XY chart with the traces
		JFreeChart traceChart = ChartFactory.createXYLineChart(title + "   "
				+ nodeIndex + " -> " + nodeIndex2, "Time ms", "Trace spikerate", dataTrace,
				PlotOrientation.VERTICAL, true, true, false);

		traceChart.getPlot().setBackgroundPaint(Color.white);
		traceChart.setBackgroundPaint(Color.white);

		rendWeight.setSeriesShape(0, ShapeUtilities.createDiamond(1F));
		rendTrace.setSeriesShape(0, ShapeUtilities.createDiamond(1F));

		// Weight plots
		weightChart.getXYPlot().setRenderer(rendWeight);
		// add axes
		weightChart.getXYPlot().setDomainGridlinesVisible(true);
		weightChart.getXYPlot().setRangeGridlinesVisible(true);
		weightChart.getXYPlot().setRangeGridlinePaint(Color.black);
		weightChart.getXYPlot().setDomainGridlinePaint(Color.black);
		weightChart.getLegend().setPosition(RectangleEdge.BOTTOM);

		// Trace plots
		traceChart.getXYPlot().setRenderer(rendTrace);
		// add axes
		traceChart.getXYPlot().setDomainGridlinesVisible(true);
		traceChart.getXYPlot().setRangeGridlinesVisible(true);
		traceChart.getXYPlot().setRangeGridlinePaint(Color.black);
		traceChart.getXYPlot().setDomainGridlinePaint(Color.black);
		traceChart.getLegend().setPosition(RectangleEdge.BOTTOM);

		// Two independent frames, each disposing only itself on close, placed at x 772 with the
		// trace chart 400 pixels below the weight chart.
		JFrame weightFrame = new JFrame(title);
		weightFrame.setContentPane(new ChartPanel(weightChart));
		weightFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		weightFrame.setLocation(772, 0);
		weightFrame.pack();
		weightFrame.setVisible(true);

		JFrame traceFrame = new JFrame(title);
		traceFrame.setContentPane(new ChartPanel(traceChart));
		traceFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		traceFrame.setLocation(772, 400);
		traceFrame.pack();
		traceFrame.setVisible(true);
	}
}
