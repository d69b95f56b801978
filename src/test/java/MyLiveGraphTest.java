/*
 * Checks the files that MyLiveGraph writes under LiveGraph: a .dat file of rows and a .lgdfs
 * settings file that names it. newDataFiles finds them by comparing the folder's listing before
 * and after one graph's whole life.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class MyLiveGraphTest {

	/** The data files that a new MyLiveGraph of this name writes; they go when the tests end. */
	static List<File> newDataFiles(String name) throws Exception {
		File dir = new File("LiveGraph");
		dir.mkdirs();
		// The snapshot keeps files from earlier runs with the same name out of the count.
		List<File> before = Arrays.asList(dir.listFiles());
		MyLiveGraph graph = new MyLiveGraph(name);
		graph.addDataSeries(new String[] {"force", "position"});
		graph.updateDataSets(new double[] {1.5, -2});
		graph.updateDataSets(new double[] {3, 4});
		graph.endPlot();
		List<File> written = new ArrayList<File>();
		for (File file : dir.listFiles())
			if (!before.contains(file) && file.getName().startsWith(name) && file.getName().endsWith(".dat")) {
				written.add(file);
				file.deleteOnExit();
				// The settings file shares the data file's base name, with .lgdfs in place of
				// .dat.
				new File(file.getPath().replace(".dat", ".lgdfs")).deleteOnExit();
			}
		return written;
	}

	@Test
	void writesInfoHeaderAndOneRowPerUpdateWithItsSettingsFile() throws Exception {
		List<File> first = newDataFiles("run");
		assertEquals(1, first.size());
		File data = first.get(0);
		List<String> lines = Files.readAllLines(data.toPath());
		// An info header, the series names, and one row for each update, with values joined by ";"
		// and written as doubles, so -2 becomes -2.0.
		assertEquals(4, lines.size());
		assertTrue(lines.get(0).contains("run"));
		assertEquals("force;position", lines.get(1));
		assertEquals("1.5;-2.0", lines.get(2));
		assertEquals("3.0;4.0", lines.get(3));
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream(data.getPath().replace(".dat", ".lgdfs"))) {
			settings.load(in);
		}
		assertTrue(settings.containsValue("LiveGraph/" + data.getName()));

		// a second run of the same name writes files of its own
		Thread.sleep(5);
		// The second call's snapshot already holds the first file, so exactly one new file means a
		// new name.
		assertEquals(1, newDataFiles("run").size());
	}
}
