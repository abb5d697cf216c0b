package de.eq3.ccu.measurement.http.service;

import de.eq3.ccu.measurement.http.service.intern.HttpDiagram;
import de.eq3.lib.measurement.DiagramColors;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDataSourceGroup;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.webui.WebUIDetailPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagramSettingsDetailPage {

	public String diagramDetail(HttpDiagram diagram,
			MeasurementService measurementService, String notAssignedVisible) {

		// prefilled data
		Map<String, Object> prefilledData = new HashMap<String, Object>();
		prefilledData.put("notAssignedVisible", notAssignedVisible);
		prefilledData.put("colors", DiagramColors.Colors);
		prefilledData.put("templates", measurementService.getDiagramTemplates());

		// calculate available datasources, exclude the datasources which are
		// already assigned
		List<IDataSourceGroup> dataSourceGroups = measurementService
				.getDataSourceGroups();
		List<IDataSource> notAssignedDataSources = new ArrayList<IDataSource>();

		String key = getDatasourceKey(diagram.getType());

		// collect all datasources for the selected diagram type
		for (IDataSourceGroup dataSourceGroup : dataSourceGroups) {
			notAssignedDataSources.addAll(dataSourceGroup.getDataSources(key));
		}

		// remove the datasources which have already been assigned
		notAssignedDataSources.removeAll(diagram.getDataSources());
		prefilledData.put("notAssignedDataSources", notAssignedDataSources);

		// get the diagram template
		WebUIDetailPage webUIDetailPage = new WebUIDetailPage(
				"DiagramSettingsDetailPage", diagram,
				"DiagramSettingsDetailPage.ftl");

		// get template as html
		String htmlPage = webUIDetailPage.toHTML(prefilledData);

		return htmlPage;
	}

	private String getDatasourceKey(int type) {
		String key = "ALL";

		// maps the diagram type to the datasource key
		switch (type) {
		case 1:
			key = "TEMPERATURE";
			break;
		case 2:
			key = "POWER";
			break;
		case 3:
			key = "ENERGY_COUNTER";
			break;
		}

		return key;
	}
}
