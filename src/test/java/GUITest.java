/*
 * Tests drive the GUI end to end. They fill form fields by name through the FormPanel, click its
 * buttons and poll until the result shows. A run is detected by counting the "Simulation
 * Complete!" messages in standard output, which is copied into a buffer for the whole class. The
 * save methods open an input dialog, so answerNextDialog must be started before calling
 * saveTopology or saveSettings. Tests that write files delete them in finally blocks.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jeta.forms.components.panel.FormPanel;

public class GUITest {

	/**
	 * Holds every byte printed to System.out since the tests began. It is shared by all tests, so
	 * they compare counts taken before and after an action rather than the whole text.
	 */
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * The original System.out, kept so the copying stream can forward to it and restoreOutput can
	 * put it back.
	 */
	static PrintStream stdout;

	@BeforeAll
	static void copyOutput() {
		stdout = System.out;
		// Each byte goes both to the console and to the buffer, so output stays visible while the
		// tests search it; autoflush pushes each println through at once.
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				stdout.write(b);
				output.write(b);
			}
		}, true));
	}

	@AfterAll
	static void restoreOutput() {
		System.setOut(stdout);
	}

	/**
	 * The whole text printed so far, including that of earlier tests.
	 */
	static synchronized String output() {
		return output.toString();
	}

	/**
	 * Takes the first child of the first child of the content pane, so a change to the GUI's
	 * nesting of panels breaks every test that uses this.
	 */
	static FormPanel form(GUI gui) {
		return (FormPanel) ((Container) gui.getContentPane().getComponent(0)).getComponent(0);
	}

	/**
	 * Polls every 50 ms and fails with "timed out" once 120000 ms, two minutes, have passed.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}

	/** Types the answer into the next input dialog and presses OK. */
	static void answerNextDialog(String answer) {
		// The thread polls every 50 ms for the first showing JDialog, then queues the typing and
		// the OK click on the event thread and ends, so it answers only one dialog; as a daemon it
		// cannot keep the JVM alive if no dialog appears.
		Thread typist = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							find(window, JTextField.class, null).setText(answer);
							find(window, AbstractButton.class, "OK").doClick();
						});
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		typist.setDaemon(true);
		typist.start();
	}

	/**
	 * Depth-first search that returns the first match or null. When text is given, the component
	 * is cast to AbstractButton to compare its label, so text may only be passed along with a
	 * button type.
	 */
	static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Runs the selected network for the given time steps with random input and waits for its end. */
	static void run(GUI gui, String topology, int timesteps) throws InterruptedException {
		// Sets the topology, step count and random input, then clicks Run.
		FormPanel form = form(gui);
		form.getComboBox("topology_cmb").setSelectedItem(topology);
		form.getTextField("timesteps").setText("" + timesteps);
		form.getCheckBox("randomInput").setSelected(true);
		// split with limit -1 gives one more piece than there are messages, for example 3 pieces
		// for 2 messages, so the wait ends once this run adds one piece.
		int completed = output().split("Simulation Complete!", -1).length;
		form.getButton("runNetwork").doClick();
		waitFor(() -> output().split("Simulation Complete!", -1).length > completed);
		// For N steps the bar ends at N - 1, for example 599 after 600 steps, the index of the
		// last step.
		assertEquals(timesteps - 1, gui.getProgressBar().getValue());
	}

	static boolean hasItem(JComboBox box, String item) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (item.equals(box.getItemAt(i)))
				return true;
		return false;
	}

	@Test
	void mainOpensTheFormFilledFromTheDefaultSettings() {
		// main does not return the window, so the test looks for the showing GUI frame.
		GUI.main(new String[0]);
		GUI gui = MyForceCTest.shown(GUI.class);
		FormPanel form = form(gui);
		assertEquals("2000", form.getTextField("timesteps").getText());
		assertEquals("8.0", form.getTextField("needA").getText());
		assertEquals(4, form.getComboBox("spikeRateType").getItemCount());
		assertEquals(0, form.getComboBox("spikeRateType").getSelectedIndex());
		assertTrue(hasItem(form.getComboBox("settings_cmb"), "default.txt"));
		assertTrue(hasItem(form.getComboBox("topology_cmb"), "leg.txt"));
		assertEquals("Show Firing Graph", form.getButton("pauseNetwork").getText());
		gui.dispose();
	}

	@Test
	void runShowsFiringChartsOfEachLayerAndTheWatchedHumeSynapse() throws Exception {
		GUI gui = new GUI();
		// Turns on the per-layer firing charts counted below.
		form(gui).getCheckBox("showChart1").setSelected(true);
		form(gui).getTextField("asyn6_4").setText("0.25");
		form(gui).getTextField("interLayerDelay").setText("3");
		run(gui, "leg.txt", 600);
		// the weight of 10 in the file is replaced by a random one, delay and asyn by the settings'
		Matcher watched = Pattern.compile("Neuron 6\\.0 ------- H (\\S+) ------>  Neuron 4\\.0, Asyn: 0\\.25, Delay: 3")
				.matcher(output());
		assertTrue(watched.find());
		assertNotEquals("10.0", watched.group(1));
		// one chart per layer: 1 and 3 to 9
		waitFor(() -> gui.getWindowFrames().size() == 8);
		// Sums the items of every series in every chart, so the check only needs some layer to
		// have recorded firing.
		int points = 0;
		for (JFrame frame : gui.getWindowFrames()) {
			ChartPanel chart = (ChartPanel) frame.getContentPane();
			for (int s = 0; s < chart.getChart().getXYPlot().getDataset().getSeriesCount(); s++)
				points += chart.getChart().getXYPlot().getDataset().getItemCount(s);
		}
		assertTrue(points > 0);
		assertTrue(MyForceCTest.framesTitled("Hume") > 0);

		// The click adds a second frame for each of the eight layers, giving 16.
		form(gui).getButton("pauseNetwork").doClick();
		assertEquals(16, gui.getWindowFrames().size());
		JFrame chart = gui.getWindowFrames().get(0);
		// Reset both empties the list and disposes the frames, which the old chart's lost
		// displayability shows.
		form(gui).getButton("resetWin").doClick();
		assertTrue(gui.getWindowFrames().isEmpty());
		assertFalse(chart.isDisplayable());
		gui.dispose();
	}

	@Test
	void savedTopologyRunsAgain() throws Exception {
		GUI gui = new GUI();
		// A run comes first so that there is a network to save.
		run(gui, "leg.txt", 200);
		answerNextDialog("saved");
		gui.saveTopology();
		// saveTopology adds ".dat" to the typed name under Topology; running the saved file checks
		// that it reads back.
		File saved = new File("Topology/saved.dat");
		try {
			assertTrue(saved.length() > 0);
			assertTrue(hasItem(form(gui).getComboBox("topology_cmb"), "saved.dat"));
			run(gui, "saved.dat", 200);
		} finally {
			saved.delete();
			gui.dispose();
		}
	}

	@Test
	void anUnreadableTopologyEndsTheRunWithoutACrash() throws Exception {
		GUI gui = new GUI();
		File broken = new File("Topology/broken.dat");
		try {
			// Not a topology; the test passes as long as run returns without throwing.
			Files.writeString(broken.toPath(), "not a topology");
			Settings settings = new Settings("test");
			settings.setTopologyFile(broken.getPath());
			// Built directly with a null last argument and run on the test thread, not through the
			// Run button.
			new SpikingNetwork(settings, gui, null).run();
		} finally {
			broken.delete();
			gui.dispose();
		}
	}

	@Test
	void savedSettingsLoadBack() throws Exception {
		GUI gui = new GUI();
		FormPanel form = form(gui);
		form.getTextField("timesteps").setText("777");
		form.getTextField("goalPosX").setText("2.5");
		answerNextDialog("saved");
		gui.saveSettings();
		try {
			// Values changed after saving must be replaced by the loaded ones, which shows that
			// the file held them.
			form.getTextField("timesteps").setText("1");
			form.getTextField("goalPosX").setText("0");
			form.getComboBox("settings_cmb").setSelectedItem("saved.txt");
			form.getButton("loadSettings").doClick();
			assertEquals("777", form.getTextField("timesteps").getText());
			assertEquals("2.5", form.getTextField("goalPosX").getText());
		} finally {
			new File("Settings/saved.txt").delete();
			gui.dispose();
		}
	}

	@Test
	void dropDownsSelectTheSavedOrLoadedFile() throws Exception {
		GUI gui = new GUI();
		JComboBox settingsBox = form(gui).getComboBox("settings_cmb");
		JComboBox topologyBox = form(gui).getComboBox("topology_cmb");
		// Running first makes the saved settings name leg.txt as their topology, and loading them
		// must select it again.
		run(gui, "leg.txt", 100);
		answerNextDialog("run1");
		gui.saveSettings();
		answerNextDialog("mynet");
		gui.saveTopology();
		try {
			// Each save selects its new file in its own combo box.
			assertEquals("run1.txt", settingsBox.getSelectedItem());
			assertEquals("mynet.dat", topologyBox.getSelectedItem());
			form(gui).getButton("loadSettings").doClick();
			assertEquals("leg.txt", topologyBox.getSelectedItem());
			// A second run shows that the network still runs after the settings are loaded.
			run(gui, "leg.txt", 100);
		} finally {
			new File("Settings/run1.txt").delete();
			new File("Topology/mynet.dat").delete();
			gui.dispose();
		}
	}

	@Test
	void printSynapsesPausesAndResumesAndStopEndsTheRun() throws Exception {
		GUI gui = new GUI();
		FormPanel form = form(gui);
		// A million steps keep the run going while the buttons are clicked.
		form.getTextField("timesteps").setText("1000000");
		form.getCheckBox("randomInput").setSelected(true);
		form.getButton("runNetwork").doClick();
		waitFor(() -> gui.getProgressBar().getValue() > 100);
		// Each printed synapse line holds an arrow, so the count of pieces grows when printing
		// adds lines.
		int printed = output().split("------>", -1).length;
		form.getButton("printSynapses").doClick();
		assertTrue(output().split("------>", -1).length > printed);
		int value = gui.getProgressBar().getValue();
		// The bar moving again after printing shows that the run resumed.
		waitFor(() -> gui.getProgressBar().getValue() > value);

		form.getButton("stopNetwork").doClick();
		// 200 ms lets the stop take effect; the bar must then stay still for 300 ms more.
		Thread.sleep(200);
		int stopped = gui.getProgressBar().getValue();
		Thread.sleep(300);
		assertEquals(stopped, gui.getProgressBar().getValue());
		gui.dispose();
	}
}
