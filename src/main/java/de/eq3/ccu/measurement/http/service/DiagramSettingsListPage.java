/*
 * Renders the diagram settings list as HTML by putting the service's diagram templates and its
 * data-logging initialized flag into a data map, then giving the diagrams to a list page.
 */
package de.eq3.ccu.measurement.http.service;

import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.webui.WebUIListPage;

import java.util.HashMap;
import java.util.Map;

public class DiagramSettingsListPage {

	public String diagramList(MeasurementService measurementService) {
		// prefilled data
				Map<String, Object> prefilledData = new HashMap<String, Object>();
				prefilledData.put("templates", measurementService.getDiagramTemplates());
				prefilledData.put("initialized", measurementService.isDataloggingInitialized());
						
		// create dataLoggingPage
		WebUIListPage webUIListPage = new WebUIListPage(
				"DiagramSettingsListPage", measurementService.getDiagrams(),
				"DiagramSettingsListPage.ftl");

		// The diagrams reach the template as the list page's items, not through the prefilled map.
		return webUIListPage.toHTML(prefilledData);
	}
}
