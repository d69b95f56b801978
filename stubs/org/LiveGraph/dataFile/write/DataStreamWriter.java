/*
 * Small replacement for the LiveGraph writer library: writes an information line, a header of
 * series names and rows of values, separated by the chosen separator. IO errors are held, not
 * thrown.
 */
package org.LiveGraph.dataFile.write;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class DataStreamWriter {
	private final Writer out;
	private String separator = ",";
	private final List<String> series = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();
	private boolean headerWritten;
	private IOException ioException;

	DataStreamWriter(Writer out) {
		this.out = out;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public void writeFileInfo(String info) {
		write("@" + info + "\n");
	}

	public void addDataSeries(String name) {
		series.add(name);
	}

	public void setDataValue(double value) {
		values.add(value);
	}

	/** Writes the values set since the last row as one row, after the header on the first call. */
	public void writeDataSet() {
		if (!headerWritten) {
			write(String.join(separator, series) + "\n");
			headerWritten = true;
		}
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < values.size(); i++)
			row.append(i == 0 ? "" : separator).append(values.get(i));
		values.clear();
		write(row + "\n");
	}

	public boolean hadIOException() {
		return ioException != null;
	}

	public IOException getIOException() {
		return ioException;
	}

	public void resetIOException() {
		ioException = null;
	}

	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			ioException = e;
		}
	}

	private void write(String text) {
		try {
			out.write(text);
			out.flush();
		} catch (IOException e) {
			ioException = e;
		}
	}
}
