import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class SynapseTest {

	/**
	 * Steps a Hume synapse through the given spikes, one character a step: 'p' the pre neuron
	 * fires, 'o' the post neuron fires. Returns the change of its weight.
	 */
	static double weightChange(String spikes) {
		Settings settings = new Settings("test");
		Layer layer = new Layer("1 test", 1, settings);
		Neuron pre = new Neuron(0, 30, layer, settings);
		Neuron post = new Neuron(1, 30, layer, settings);
		Synapse synapse = new HumeSynapse(pre, post, 1, 1.0, settings, 10);
		for (char spike : spikes.toCharArray()) {
			if (spike == 'p')
				synapse.setPreNodeFired();
			post.hasFired = spike == 'o';
			synapse.updateSpikes();
		}
		return synapse.getCurrentWeight() - 10;
	}

	@Test
	void spikeTimingChangesFadeWithTheGapBetweenPreAndPostSpikes() {
		// the pre spike arrives one step after it is sent
		double near = weightChange("p.o");
		double far = weightChange("p.........o");
		assertTrue(near > far && far > 0, near + " " + far);
		double early = weightChange("o.p.");
		double late = weightChange("o.........p.");
		assertTrue(early < late && late < 0, early + " " + late);
	}
}
