package de.eq3.lib.measurement;

import java.util.List;

/**
 * The <code>Diagram</code> defines a diagram object containing all information
 * relevant for a chart. Therefor it is composed of several
 * <code>DataSource</code> objects. The <code>DataSources</code> can be set via
 * the setDataSources method
 * 
 * @see IDataSource
 */
public interface IDiagram extends Comparable<IDiagram> {

	static final int PERIOD_LAST_HOUR = 0;
	static final int PERIOD_LAST_DAY = 1;
	static final int PERIOD_LAST_WEEK = 2;
	static final int PERIOD_LAST_MONTH = 3;
	static final int PERIOD_LAST_YEAR = 4;

	static final int CONSOLIDATION_FUNCTION_AVERAGE = 0;
	static final int CONSOLIDATION_FUNCTION_MINIMUM = 1;
	static final int CONSOLIDATION_FUNCTION_MAXIMUM = 2;
	static final int CONSOLIDATION_FUNCTION_SUM = 3;

	static final int TYPE_TEMPERTURE = 0x1;
	static final int TYPE_POWER = 0x2;
	static final int TYPE_ENERGY = 0x3;
	static final int TYPE_CUSTOM = 0x4;

	int getId();
	void setId(int id);

	String getName();
	void setName(String name);
	
	String getDescription();
	void setType(int type);
	int getType();
	void setDescription(String description);
	
	int getTemplateId();
	void setTemplateId(int templateId);

	int getDefaultPeriod();
	void setDefaultPeriod(int period);
	
	int getDefaultConsolidationFunction();
	void setDefaultConsolidationFunction(int consolidationFunction);
	
	String getDisplayedUnit();
	/**
	 * Sets the unit actually displayed for the diagram values.
	 * If values originally are in another unit, they will be converted
	 * live for the diagram view.
	 * @param unit the desired unit
	 */
	void setDisplayedUnit(String unit);
	
	List<IDataSource> getDataSources();
	void setDataSources(List<IDataSource> dataSources);
	
	boolean isActive();
	void setActive(boolean active);

	boolean isOperable();

	void setOperable(boolean operable);

	boolean isVisible();

	void setVisible(boolean visible);
	
	boolean isUsingCustomYAxisMin();
	void setUsingCustomYAxisMin(boolean isUsingCustomYAxisMin);
	
	double getCustomYAxisMin();
	void setCustomYAxisMin(double customYAxisMin);

	boolean isUsingCustomYAxisMax();
	void setUsingCustomYAxisMax(boolean isUsingCustomYAxisMax);
	
	double getCustomYAxisMax();
	void setCustomYAxisMax(double customYAxisMax);
	
	boolean equals(Object other);
}
