/*
 * TextWriter writes its strings as comma-terminated pairs, and Globals.readFile reads the digits
 * of a file's first line back as ints. A missing or empty file gives an empty array rather than an
 * error.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TextWriterTest {

	@TempDir
	File dir;

	@Test
	void writesPairsThatReadFileReadsBackAsDigits() throws Exception {
		File file = new File(dir, "pairs.txt");
		new TextWriter(new String[] {"0", "1", "1", "0", "9"}, file.getPath());
		// The odd last string has no partner and is left out.
		assertEquals("0,1,1,0,", Files.readString(file.toPath()));

		// Only the first line is read, so the text after the line break is dropped.
		Files.writeString(file.toPath(), "0110\nignored");
		assertArrayEquals(new int[] {0, 1, 1, 0}, Globals.readFile(file.getPath()));
	}

	@Test
	void readFileGivesNoDigitsForAMissingOrEmptyFile() throws Exception {
		assertEquals(0, Globals.readFile(new File(dir, "missing").getPath()).length);
		File empty = new File(dir, "empty.txt");
		empty.createNewFile();
		assertEquals(0, Globals.readFile(empty.getPath()).length);
	}
}
