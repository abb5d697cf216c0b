package de.eq3.ccu.measurement.http.service;

import de.eq3.ccu.measurement.http.service.intern.HttpDiagram;
import de.eq3.lib.measurement.DiagramData;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDiagram;
import de.eq3.lib.measurement.IDiagramTemplate;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.webui.WebUIDetailPage;
import de.eq3.lib.webui.WebUIListPage;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The diagram control pages: the list of visible diagrams, the view settings of a diagram (period,
 * consolidation function), the chart data of a diagram and its export as a CSV file.
 * <p>
 * Start and end are dates "yyyy-MM-dd HH:mm"; when one is missing,
 * the default period of the diagram ending now is shown. The time period ("hour", "24h", "week", "month",
 * "year") selects the summing of consolidation function 3.
 */
public class DiagramControlListPage {

	private static final Eq3Logger log = new Eq3Logger(DiagramControlListPage.class);

	/** time period of the diagram shown last, read when its values are summed up */
	public static String selectedTimePeriod = "unknown";

	private static final String UNKNOWN_PERIOD = "unknown";
	private static final String LANGUAGE_GERMAN = "de";
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

	public String list() {
		List<HttpDiagram> visibleDiagrams = new ArrayList<HttpDiagram>();
		for (IDiagram diagram : MeasurementService.getInstance().getDiagrams()) {
			if (diagram.isVisible()) {
				visibleDiagrams.add(new HttpDiagram(diagram));
			}
		}
		Collections.sort(visibleDiagrams);
		return new WebUIListPage("DiagramControlListPage", visibleDiagrams, "DiagramControlListPage.ftl")
				.toHTML(new HashMap<String, Object>());
	}

	public String settings(int diagramId) {
		IDiagram diagram = MeasurementService.getInstance().getDiagram(diagramId);
		if (diagram == null) {
			return list();
		}
		return new WebUIDetailPage("DiagramControlSettingsPage", new HttpDiagram(diagram), "DiagramControlSettingsPage.ftl")
				.toHTML(new HashMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	public String show(int diagramId, String start, String end, String timePeriod, String language,
			int consolidationFunction) {
		IDiagram diagram = MeasurementService.getInstance().getDiagram(diagramId);
		if (diagram == null) {
			return list();
		}
		selectedTimePeriod = timePeriod != null ? timePeriod : UNKNOWN_PERIOD;
		HttpDiagram httpDiagram = new HttpDiagram(diagram, parseDate(start), parseDate(end));
		httpDiagram.setDefaultConsolidationFunction(consolidationFunction);

		List<List<Object[]>> series = httpDiagram.getSummarizedDiagramData();
		Map<String, Object> seriesTemplate = getSeriesTemplate(diagram.getTemplateId());
		Map<String, Object> axes = seriesTemplate.containsKey("axes") ? (Map<String, Object>) seriesTemplate.get("axes")
				: new HashMap<String, Object>();
		List<Map<String, Object>> seriesSettings = seriesTemplate.containsKey("series")
				? (List<Map<String, Object>>) seriesTemplate.get("series")
				: new ArrayList<Map<String, Object>>();

		Gson gson = new Gson();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("series", series);
		data.put("seriesSettings", httpDiagram.adjustGeneralSeriesSettings(seriesSettings));
		data.put("seriesJson", gson.toJson(series));
		data.put("seriesSettingsJson", gson.toJson(httpDiagram.adjustGeneralSeriesSettings(seriesSettings)));
		data.put("axesJson", gson.toJson(httpDiagram.adjustAxes(axes)));
		data.put("seriesColorsJson", gson.toJson(httpDiagram.getFormattedSeriesColors()));
		return new WebUIDetailPage("DiagramControlPage", httpDiagram, "DiagramControlPage.ftl").toHTML(data);
	}

	/**
	 * Writes the values of the diagram in the range to a CSV file (one row per time stamp, one column per
	 * data source; language "de": ";", decimal comma and dates "dd.MM.yyyy HH:mm").
	 * 
	 * @return the path of the file, or null if the diagram is unknown or the file could not be written
	 */
	public String export(int diagramId, String start, String end, String language, int consolidationFunction) {
		IDiagram diagram = MeasurementService.getInstance().getDiagram(diagramId);
		if (diagram == null) {
			return null;
		}
		HttpDiagram httpDiagram = new HttpDiagram(diagram, parseDate(start), parseDate(end));
		DiagramData data = MeasurementService.getInstance().getDiagramData(diagramId, httpDiagram.getStartPeriod(),
				httpDiagram.getEndPeriod(), consolidationFunction);

		boolean german = LANGUAGE_GERMAN.equals(language);
		String separator = german ? ";" : ",";
		SimpleDateFormat dateFormat = getDateFormat(language);
		File file;
		try {
			file = new File(Files.createTempDirectory("diagram").toFile(), "diagram_" + diagramId + ".csv");
		} catch (IOException e) {
			log.error("The diagram " + diagramId + " could not be exported", e);
			return null;
		}
		try (PrintWriter writer = new PrintWriter(file, StandardCharsets.ISO_8859_1)) {
			StringBuilder header = new StringBuilder("Time");
			for (String dataSourceId : data.getDataSourceIds()) {
				header.append(separator).append(getLabel(diagram, dataSourceId));
			}
			writer.println(header);
			for (int i = 0; i < data.getTimes().length; i++) {
				StringBuilder row = new StringBuilder(dateFormat.format(data.getTimes()[i] * 1000));
				for (double[] values : data.getValues()) {
					row.append(separator);
					if (!Double.isNaN(values[i])) {
						String value = Double.toString(values[i]);
						row.append(german ? value.replace('.', ',') : value);
					}
				}
				writer.println(row);
			}
		} catch (IOException e) {
			log.error("The diagram " + diagramId + " could not be exported", e);
			return null;
		}
		return file.getAbsolutePath();
	}

	private static String getLabel(IDiagram diagram, String dataSourceId) {
		for (IDataSource dataSource : diagram.getDataSources()) {
			if (dataSource.getId().equals(dataSourceId)) {
				return dataSourceId + " " + dataSource.getKey();
			}
		}
		return dataSourceId;
	}

	private static Map<String, Object> getSeriesTemplate(int templateId) {
		for (IDiagramTemplate template : MeasurementService.getInstance().getDiagramTemplates()) {
			if (template.getId() == templateId) {
				return template.getSeriesTemplate();
			}
		}
		return new HashMap<String, Object>();
	}

	private static SimpleDateFormat getDateFormat(String language) {
		return new SimpleDateFormat(LANGUAGE_GERMAN.equals(language) ? "dd.MM.yyyy HH:mm" : DATE_PATTERN);
	}

	private static GregorianCalendar parseDate(String date) {
		if (date == null || date.isEmpty()) {
			return null;
		}
		try {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(new SimpleDateFormat(DATE_PATTERN).parse(date));
			return calendar;
		} catch (ParseException e) {
			log.warn("Invalid date " + date);
			return null;
		}
	}
}
