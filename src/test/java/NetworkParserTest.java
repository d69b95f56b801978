/*
 * Parses small network files written to a temporary folder and checks the layers and synapses
 * built. Synapses are counted by pre neuron name, type and post neuron name. The second test
 * captures standard output to check that bad lines are reported with their line number while
 * parsing goes on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NetworkParserTest {

	@TempDir
	File dir;

	NetworkParser parse(String network) throws Exception {
		File file = new File(dir, "net.txt");
		Files.writeString(file.toPath(), network);
		NetworkParser parser = new NetworkParser(file.getPath(), new Settings("test"), new Display());
		parser.parseNetwork();
		return parser;
	}

	static int count(Synapse[] synapses, String from, String type, String to) {
		int n = 0;
		for (Synapse s : synapses)
			if (s.preNode.name.equals(from) && s.getType().equals(type) && s.postNode.name.equals(to))
				n++;
		return n;
	}

	@Test
	void buildsLayersAndEachKindOfSynapseLine() throws Exception {
		NetworkParser parser = parse("# a comment line\n"
				+ "layer 1 4 MOTOR motor\n"
				+ "layer 2 4 RES middle\n"
				+ "layer 3 2 SENSOR input\n"
				+ "layer 4 3 RS hidden\n"
				+ "\n"
				+ "syn 3 1 H+ 2 2 5 10\n"
				+ "synall 3 P 2 1 10\n"
				+ "synall 4 S- 4 1 -5\n"
				+ "syn_1_to_many 2 ST 1 seq 2 2 1 20\n"
				+ "syn_1_to_many 2 S 4 mod 2 1 1 20\n"
				+ "syn_1to1 2 ST 4 1 20\n");
		Layer[] layers = parser.getLayers();
		assertTrue(layers[1].getNodesInLayer()[0] instanceof MotorNeuron);
		assertTrue(layers[2].getNodesInLayer()[3] instanceof RESNeuron);
		assertTrue(layers[3].getNodesInLayer()[1] instanceof SensoryNeuron);
		assertTrue(layers[4].getNodesInLayer()[2] instanceof RSNeuron);
		assertEquals("4 hidden", layers[4].getLayerName());

		Synapse[] synapses = parser.getSynapseList();
		// One syn line; 2 × 4 for synall from the two sensors to the four middle neurons; 3 × 2
		// within layer 4, with no self synapses; 8 and 6 from the two syn_1_to_many lines; and 3
		// one-to-one pairs, bounded by layer 4's three neurons.
		assertEquals(1 + 8 + 6 + 8 + 6 + 3, synapses.length);
		// Indices in the file count from 1 and names from 0: "syn 3 1 H+ 2 2 5 10" joins neuron 1
		// of layer 3 to neuron 2 of layer 2, named Neuron 3.0 and Neuron 2.1.
		assertEquals(1, count(synapses, "Neuron 3.0", "H+", "Neuron 2.1"));
		assertEquals(5, synapses[0].getDelay());
		// all to all, and inside one layer without self synapses
		assertEquals(1, count(synapses, "Neuron 3.1", "P", "Neuron 2.3"));
		assertEquals(0, count(synapses, "Neuron 4.1", "S-", "Neuron 4.1"));
		assertEquals(1, count(synapses, "Neuron 4.1", "S-", "Neuron 4.2"));
		// seq: neurons 2.2 and 2.3 form the second group and reach motor neurons 1.2 and 1.3
		assertEquals(1, count(synapses, "Neuron 2.3", "ST", "Neuron 1.2"));
		assertEquals(0, count(synapses, "Neuron 2.3", "ST", "Neuron 1.1"));
		// mod: the second neuron reaches every second target from the second one
		assertEquals(1, count(synapses, "Neuron 2.1", "S", "Neuron 4.1"));
		assertEquals(0, count(synapses, "Neuron 2.1", "S", "Neuron 4.2"));
		// one to one only while the target layer lasts
		assertEquals(1, count(synapses, "Neuron 2.2", "ST", "Neuron 4.2"));
		assertEquals(0, count(synapses, "Neuron 2.3", "ST", "Neuron 4.2"));
	}

	@Test
	void reportsBadLinesAndGoesOn() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		System.setOut(new PrintStream(output, true));
		NetworkParser parser;
		try {
			parser = parse("layer 1 2 RS first\n"
					+ "layer 1 5 RS again\n"
					+ "layer 2 2 XY odd\n"
					+ "layer 3 2\n"
					+ "syn 1 1 H 9 1 1 10\n"
					+ "syn_1_to_many 1 ST 1 other 1 1 1 20\n"
					+ "synall 1 H\n"
					+ "synall 1 H 1 1 10\n");
		} finally {
			System.setOut(stdout);
		}
		String report = output.toString();
		assertTrue(report.contains(":4] Missing one or more arguments to 'layer'"));
		assertTrue(report.contains("Unable to parse seq_mod"));
		assertTrue(report.contains(":7] Missing one or more arguments to 'synall'"));
		Layer[] layers = parser.getLayers();
		// The repeated layer 1 line keeps the first layer, and the unknown type XY leaves layer 2
		// unset.
		assertEquals(2, layers[1].getNumberOfNeurons());
		assertEquals(null, layers[2]);
		// Only the last synall line builds synapses: two neurons in layer 1, each reaching the
		// other, give 2.
		assertEquals(2, parser.getSynapseList().length);
	}
}
