/*
 * Small replacement for the LiveGraph settings class: saves the data file's name and the update
 * frequency to a settings file.
 */
package org.LiveGraph.settings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class DataFileSettings {
	private final Properties values = new Properties();

	public void setDataFile(String fileName) {
		values.setProperty("DataFile", fileName);
	}

	public void setUpdateFrequency(long frequency) {
		values.setProperty("UpdateFrequency", Long.toString(frequency));
	}

	public void save(String fileName) throws IOException {
		try (OutputStream out = new FileOutputStream(fileName)) {
			values.store(out, "LiveGraph data file settings");
		}
	}
}
