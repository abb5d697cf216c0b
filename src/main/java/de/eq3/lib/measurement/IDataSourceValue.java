/*
 * Data source that also carries a value, raw or as a double.
 */
package de.eq3.lib.measurement;

public interface IDataSourceValue extends IDataSource {

	double getValueAsDouble();
	Object getValue();
	void setValue(Object value);

}
