import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class NeuronTest {

	@Test
	void aRandomBurstGoesOnFiringEveryTenthStep() {
		Settings settings = new Settings("test");
		Neuron neuron = new Neuron(0, 30, new Layer("1 test", 1, settings), settings);
		settings.setRandomBurst(1);
		neuron.checkFire();
		assertTrue(neuron.hasFired);
		settings.setRandomBurst(0);
		int spikes = 0;
		for (int step = 1; step <= 20; step++) {
			neuron.checkFire();
			if (neuron.hasFired)
				spikes++;
		}
		assertEquals(2, spikes);
	}

	/** Spikes of the first neuron of the layer in 20 steps of random input at the given time. */
	static int randomInputSpikes(int layerId, int time) {
		Settings settings = new Settings("test");
		settings.setRandomInput(true);
		SensoryNeuron neuron = new SensoryNeuron(0, 10, new Layer(layerId + " input", layerId, settings), settings);
		SpikingNetwork.currentTime = time;
		for (int step = 0; step < 20; step++)
			neuron.checkFire();
		return neuron.fired.size();
	}

	@Test
	void randomInputFollowsTheScheduleOfTheNeedNeurons() {
		// high input, up to 4 a step, fires within 20 steps; low input, under 0.25, never does
		assertTrue(randomInputSpikes(9, 20000) > 0);
		assertEquals(0, randomInputSpikes(9, 16000));
		assertEquals(0, randomInputSpikes(7, 27000));
		assertTrue(randomInputSpikes(7, 20000) > 0);
	}
}
