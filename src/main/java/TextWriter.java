/*
 * Writes the strings to the named file, overwriting it, as comma-separated pairs with a trailing
 * comma; I/O errors are printed rather than thrown, and the writer is closed either way.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class TextWriter {

	public TextWriter(String[] input, String name) {

		Writer writer = null;

		try {

			File file = new File(name);
			writer = new BufferedWriter(new FileWriter(file));
			// writes the input as comma-separated pairs
			for (int k = 0; k < input.length - 1; k = k + 2) {
				writer.write(input[k] + "," + input[k + 1] + ",");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
