package de.eq3.lib.measurement.internal;

import de.eq3.lib.measurement.IDiagramTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * Chart template read from a JSON file of the template directory. The series template holds the chart
 * options: "axes" (settings per axis, e.g. "xaxis", "yaxis") and "series" (a list of series settings).
 */
public class DiagramTemplate implements IDiagramTemplate {

	private int id;
	private String name;
	private String description;
	private Map<String, Object> seriesTemplate = new HashMap<String, Object>();

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int templateId) {
		this.id = templateId;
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
	public Map<String, Object> getSeriesTemplate() {
		return seriesTemplate;
	}

	@Override
	public void setSeriesTemplate(Map<String, Object> template) {
		this.seriesTemplate = template;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IDiagramTemplate && ((IDiagramTemplate) other).getId() == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
