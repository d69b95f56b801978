/*
 * Tests run the MyForceC controller against the Webots stubs, typing keys through System.in, one
 * line for the keys of each step. They then inspect the windows it shows. The helpers find the
 * showing frame of a type and take bars and labels out of the ForceGUI by row and column, so they
 * depend on its layout. Every frame is disposed after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import com.jeta.forms.components.panel.FormPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class MyForceCTest {

	static void runController(String keys) {
		InputStream stdin = System.in;
		// With fixed input, main returns once the keys are used up, because the stub robot's step
		// reports the end of input.
		System.setIn(new ByteArrayInputStream(keys.getBytes()));
		try {
			MyForceC.main(new String[0]);
		} finally {
			// Restored in finally so later tests read the real standard input.
			System.setIn(stdin);
		}
	}

	@AfterEach
	void closeWindows() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	static <T extends Frame> T shown(Class<T> type) {
		for (Frame frame : Frame.getFrames())
			if (type.isInstance(frame) && frame.isShowing())
				return type.cast(frame);
		return null;
	}

	/**
	 * The nth child of the content pane's first component; row 0 is the header and rows 1 to 4 are
	 * the muscles.
	 */
	static Container row(ForceGUI monitor, int row) {
		return (Container) ((Container) monitor.getContentPane().getComponent(0)).getComponent(row);
	}

	static JProgressBar bar(ForceGUI monitor, int row, int column) {
		return (JProgressBar) row(monitor, row).getComponent(column);
	}

	static int framesTitled(String title) {
		int count = 0;
		for (Frame frame : Frame.getFrames())
			if (frame.getTitle().equals(title) && frame.isShowing())
				count++;
		return count;
	}

	@Test
	void controllerShowsMusclesAndRaisesTheSpikeRateOfW() {
		// Ten lines are ten steps, with W pressed in each.
		runController("W\n".repeat(10));
		ForceGUI monitor = shown(ForceGUI.class);
		assertEquals("Muscle Monitor", monitor.getTitle());
		Container rows = (Container) monitor.getContentPane().getComponent(0);
		// header, four muscles, GPS row
		assertEquals(6, rows.getComponentCount());
		// spike rate bars of L_UP and L_DOWN
		assertTrue(bar(monitor, 1, 3).getValue() > 0);
		assertEquals(0, bar(monitor, 2, 3).getValue());
		// the force bar spans up to the muscle's maximum force, which ten presses stay well below
		JProgressBar force = bar(monitor, 1, 1);
		assertTrue(force.getValue() > 0 && force.getValue() < force.getMaximum());
		// The controller also opens the settings window.
		assertTrue(shown(GUI.class) != null);
	}

	@Test
	void settingsSavedFromTheControllersWindowLoadBack() throws Exception {
		runController("\n");
		GUI gui = shown(GUI.class);
		GUITest.form(gui).getTextField("timesteps").setText("777");
		GUITest.answerNextDialog("controller");
		gui.saveSettings();
		File saved = new File("Settings/controller.txt");
		try {
			assertEquals(777, new SettingsReader().readSettings(saved.getPath()).getTimesteps());
		} finally {
			saved.delete();
		}
	}

	@Test
	void samplesOnOAndAtMostFiveChartPairsOnP() {
		runController("O\nO\nP\nP\nP\nP\nP\nP\n");
		assertEquals(5, framesTitled("Forces"));
		assertEquals(5, framesTitled("Position"));
	}

	@Test
	void networkRunJoinsTheMusclesAndNeedsAndMLetsKeysSteer() throws Exception {
		InputStream stdin = System.in;
		// Piped input lets keys be typed while main runs on its own thread, unlike runController,
		// which only returns once the input ends.
		PipedOutputStream keys = new PipedOutputStream();
		System.setIn(new PipedInputStream(keys));
		Thread controller = new Thread(() -> MyForceC.main(new String[0]));
		try {
			controller.start();
			// the settings window is built once its activity display is
			GUITest.waitFor(() -> shown(GUI.class) != null && shown(GUI.class).getDisplay() != null);
			GUI gui = shown(GUI.class);
			ForceGUI monitor = shown(ForceGUI.class);
			FormPanel form = GUITest.form(gui);
			form.getComboBox("topology_cmb").setSelectedItem("leg.txt");
			form.getTextField("timesteps").setText("300");
			// With the stub GPS fixed at (1, 0, 1), goal X 4 gives a distance of sqrt(9 + 0 + 1),
			// about 3.162.
			form.getTextField("goalPosX").setText("4");
			// sensory input comes from the muscles and the needs, not from random values
			form.getCheckBox("randomInput").setSelected(false);
			form.getButton("runNetwork").doClick();
			// 299 is the last step of 300.
			GUITest.waitFor(() -> gui.getProgressBar().getValue() == 299);
			// from (1, 0, 1) to (4, 0, 0)
			assertEquals(" 3.162", ((JLabel) row(monitor, 5).getComponent(1)).getText());

			// W alone is undone by the motor neuron on the next update; after M it stays.
			keys.write("W\n\n".getBytes());
			Thread.sleep(300);
			int driven = bar(monitor, 1, 3).getValue();
			keys.write("M\nW\nW\n\n".getBytes());
			// Repeated W after M must raise the spike rate bar by at least 20 over its earlier
			// value.
			GUITest.waitFor(() -> bar(monitor, 1, 3).getValue() >= driven + 20);
		} finally {
			// Closing the pipe ends the input, so the stub's step returns -1 and main can end;
			// join waits up to 10 s.
			keys.close();
			controller.join(10000);
			System.setIn(stdin);
		}
	}
}
