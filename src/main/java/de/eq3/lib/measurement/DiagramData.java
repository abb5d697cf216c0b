package de.eq3.lib.measurement;

/**
 * Data points of a diagram for a time range: one row of values per data source, one column per time
 * stamp (seconds). A diagram without data gives empty arrays.
 */
public class DiagramData {

	private double[][] values = new double[0][0];
	private long[] times = new long[0];
	private String[] dataSourceIds = new String[0];

	public double[][] getValues() {
		return values;
	}

	public void setValues(double[][] values) {
		this.values = values;
	}

	public long[] getTimes() {
		return times;
	}

	public void setTimes(long[] times) {
		this.times = times;
	}

	public String[] getDataSourceIds() {
		return dataSourceIds;
	}

	public void setDataSourceIds(String[] dataSourceIds) {
		this.dataSourceIds = dataSourceIds;
	}
}
