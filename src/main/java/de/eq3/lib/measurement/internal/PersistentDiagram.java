/*
 * A mutable bean that holds one diagram: its display settings, template reference, data sources,
 * flags and optional fixed y-axis bounds. The copy constructor takes a snapshot of another
 * IDiagram. The data source list is copied into a new ArrayList, so adding to or removing from one
 * list leaves the other unchanged, while the source objects are shared. Identity rests on the id
 * alone: equals, hashCode and compareTo look only at id, so two beans with the same id but
 * different names count as equal and sort as ties.
 */
package de.eq3.lib.measurement.internal;

import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDiagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagram bean as the measurement service keeps and stores it (one XML bean file per diagram).
 */
public class PersistentDiagram implements IDiagram {

	private int id;
	private String name;
	private String description;
	private int type;
	private int templateId;
	private int defaultPeriod;
	private int defaultConsolidationFunction;
	private String displayedUnit;
	/**
	 * Starts as an empty list rather than null; only setDataSources can later replace it, and it
	 * may replace it with null.
	 */
	private List<IDataSource> dataSources = new ArrayList<IDataSource>();
	private boolean active;
	private boolean operable;
	private boolean visible;
	/**
	 * Each custom y-axis bound is paired with its own flag, and both are stored independently, so
	 * a bound keeps its value while its flag is false.
	 */
	private boolean usingCustomYAxisMin;
	private double customYAxisMin;
	private boolean usingCustomYAxisMax;
	private double customYAxisMax;

	public PersistentDiagram() {
	}

	public PersistentDiagram(IDiagram diagram) {
		this.id = diagram.getId();
		this.name = diagram.getName();
		this.description = diagram.getDescription();
		this.type = diagram.getType();
		this.templateId = diagram.getTemplateId();
		this.defaultPeriod = diagram.getDefaultPeriod();
		this.defaultConsolidationFunction = diagram.getDefaultConsolidationFunction();
		this.displayedUnit = diagram.getDisplayedUnit();
		// The list is copied rather than shared, so later changes to the source diagram's list do
		// not reach this bean.
		this.dataSources = new ArrayList<IDataSource>(diagram.getDataSources());
		this.active = diagram.isActive();
		this.operable = diagram.isOperable();
		this.visible = diagram.isVisible();
		this.usingCustomYAxisMin = diagram.isUsingCustomYAxisMin();
		this.customYAxisMin = diagram.getCustomYAxisMin();
		this.usingCustomYAxisMax = diagram.isUsingCustomYAxisMax();
		this.customYAxisMax = diagram.getCustomYAxisMax();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getTemplateId() {
		return templateId;
	}

	@Override
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	@Override
	public int getDefaultPeriod() {
		return defaultPeriod;
	}

	@Override
	public void setDefaultPeriod(int period) {
		this.defaultPeriod = period;
	}

	@Override
	public int getDefaultConsolidationFunction() {
		return defaultConsolidationFunction;
	}

	@Override
	public void setDefaultConsolidationFunction(int consolidationFunction) {
		this.defaultConsolidationFunction = consolidationFunction;
	}

	@Override
	public String getDisplayedUnit() {
		return displayedUnit;
	}

	@Override
	public void setDisplayedUnit(String unit) {
		this.displayedUnit = unit;
	}

	@Override
	public List<IDataSource> getDataSources() {
		// Returns the live list, not a copy, so a caller's additions change this bean directly.
		return dataSources;
	}

	@Override
	public void setDataSources(List<IDataSource> dataSources) {
		// Stores the caller's list itself, without a copy, so the caller and this bean see each
		// other's later changes.
		this.dataSources = dataSources;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isOperable() {
		return operable;
	}

	@Override
	public void setOperable(boolean operable) {
		this.operable = operable;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isUsingCustomYAxisMin() {
		return usingCustomYAxisMin;
	}

	@Override
	public void setUsingCustomYAxisMin(boolean isUsingCustomYAxisMin) {
		this.usingCustomYAxisMin = isUsingCustomYAxisMin;
	}

	@Override
	public double getCustomYAxisMin() {
		return customYAxisMin;
	}

	@Override
	public void setCustomYAxisMin(double customYAxisMin) {
		this.customYAxisMin = customYAxisMin;
	}

	@Override
	public boolean isUsingCustomYAxisMax() {
		return usingCustomYAxisMax;
	}

	@Override
	public void setUsingCustomYAxisMax(boolean isUsingCustomYAxisMax) {
		this.usingCustomYAxisMax = isUsingCustomYAxisMax;
	}

	@Override
	public double getCustomYAxisMax() {
		return customYAxisMax;
	}

	@Override
	public void setCustomYAxisMax(double customYAxisMax) {
		this.customYAxisMax = customYAxisMax;
	}

	@Override
	public int compareTo(IDiagram other) {
		// Integer.compare avoids the overflow that subtracting ids could cause; for example, id 1
		// against id 3 gives a negative result.
		return Integer.compare(id, other.getId());
	}

	@Override
	public boolean equals(Object other) {
		// Accepts any IDiagram implementation, so this bean equals a different IDiagram class that
		// has the same id.
		return other instanceof IDiagram && ((IDiagram) other).getId() == id;
	}

	@Override
	public int hashCode() {
		// Using the id as the hash keeps it consistent with equals, which also compares only ids.
		return id;
	}
}
