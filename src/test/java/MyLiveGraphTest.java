import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class MyLiveGraphTest {

	@Test
	void writesInfoHeaderAndOneRowPerUpdateWithItsSettingsFile() throws Exception {
		MyLiveGraph graph = new MyLiveGraph("run");
		graph.addDataSeries(new String[] {"force", "position"});
		graph.updateDataSets(new double[] {1.5, -2});
		graph.updateDataSets(new double[] {3, 4});
		graph.endPlot();

		List<String> lines = Files.readAllLines(Paths.get("LiveGraph/run44.0.dat"));
		assertEquals(4, lines.size());
		assertTrue(lines.get(0).contains("run"));
		assertEquals("force;position", lines.get(1));
		assertEquals("1.5;-2.0", lines.get(2));
		assertEquals("3.0;4.0", lines.get(3));
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream("LiveGraph/run44.0.lgdfs")) {
			settings.load(in);
		}
		assertTrue(settings.containsValue("LiveGraph/run44.0.dat"));
	}
}
