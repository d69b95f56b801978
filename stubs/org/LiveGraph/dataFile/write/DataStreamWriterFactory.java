/*
 * Small replacement for the LiveGraph writer library: makes a DataStreamWriter on a file.
 */
package org.LiveGraph.dataFile.write;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DataStreamWriterFactory {

	/** A writer on the file; with mkdirs true the missing folders are made first. */
	public static DataStreamWriter createDataWriter(String fileName, boolean mkdirs) {
		File file = new File(fileName);
		if (mkdirs && file.getAbsoluteFile().getParentFile() != null)
			file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			return new DataStreamWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot write " + fileName, e);
		}
	}
}
