import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

public class MyForceCTest {

	static void runController(String keys) {
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(keys.getBytes()));
		try {
			MyForceC.main(new String[0]);
		} finally {
			System.setIn(stdin);
		}
	}

	@Test
	void controllerShowsMusclesAndRaisesTheSpikeRateOfW() {
		runController("W\nW\nW\n");
		ForceGUI monitor = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ForceGUI && frame.isDisplayable())
				monitor = (ForceGUI) frame;
		assertEquals("Muscle Monitor", monitor.getName());
		Container rows = (Container) monitor.getContentPane().getComponent(0);
		// header, four muscles, GPS row
		assertEquals(6, rows.getComponentCount());
		JProgressBar lUpSpikeRate = (JProgressBar) ((JPanel) rows.getComponent(1)).getComponent(3);
		assertTrue(lUpSpikeRate.getValue() > 0);
		JProgressBar lDownSpikeRate = (JProgressBar) ((JPanel) rows.getComponent(2)).getComponent(3);
		assertEquals(0, lDownSpikeRate.getValue());
		boolean settingsWindow = false;
		for (Frame frame : Frame.getFrames())
			settingsWindow |= frame instanceof GUI && frame.isVisible();
		assertTrue(settingsWindow);
	}
}
