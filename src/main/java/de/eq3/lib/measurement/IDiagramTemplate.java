package de.eq3.lib.measurement;

import java.util.Map;

/**
 * Instances of DiagramTemplate are used to create new diagrams.
 */
public interface IDiagramTemplate {

	int getId();

	void setId(int templateId);

	String getName();

	void setName(String name);
	
	String getDescription();

	void setDescription(String description);
	
	Map<String, Object> getSeriesTemplate();

	void setSeriesTemplate(Map<String, Object> template);

	boolean equals(Object other);
}
