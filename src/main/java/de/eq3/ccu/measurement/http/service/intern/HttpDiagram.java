package de.eq3.ccu.measurement.http.service.intern;

import de.eq3.ccu.measurement.http.service.DiagramSummedUp;
import de.eq3.lib.datalogging.rrd.internal.RrdDefinitionUtils;
import de.eq3.lib.measurement.DiagramColors;
import de.eq3.lib.measurement.DiagramData;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDiagram;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.measurement.internal.PersistentDiagram;
import de.eq3.lib.util.Eq3Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class which represents a diagram. For the retrieval of the measurement data
 * of the diagram the diagram contains all data necessary to query the RRDs of
 * the diagram for the data. For the charts the roughly adjusted y axis min/max
 * values are determined.
 */
public class HttpDiagram extends PersistentDiagram {

	private static final int SECONDS_TO_MILISECONDS_FACTOR = 1000;
	private static final SimpleDateFormat DATE_FORMAT_FOR_VISUALIZATION = new SimpleDateFormat(
			"yyyy-MM-dd hh:mmaa", Locale.ENGLISH);
	private static final SimpleDateFormat DATE_FORMAT_FOR_JSON = new SimpleDateFormat(
			"MM-dd-yyyy hh:mmaa");
	private static final String GENERAL_SERIES_SETTINGS_LABEL = "label";
	private static final String IDENTIFIER_MIN = "min";
	private static final String IDENTIFIER_MAX = "max";

	private static final String IDENTIFIER_CUSTOM_MIN_Y = "customMin";
	private static final String IDENTIFIER_CUSTOM_MAX_Y = "customMax";

	private static Eq3Logger log = new Eq3Logger(HttpDiagram.class);

	private List<String> identifierOfDataSources;
	private GregorianCalendar startPeriod;
	private GregorianCalendar endPeriod;

	public static double minYValue = Double.MAX_VALUE;
	public static double maxYValue = -Double.MAX_VALUE;

	private double diagramMinYValue = Double.MAX_VALUE;
	private double diagramMaxYValue = -Double.MAX_VALUE;

	public static int measurementPointsPerHour = RrdDefinitionUtils
			.getMeasurementPointsPerHour();
	
	public static String defaultPeriod = "unknown";
	public static int diagramType = 0;
	
	private DiagramSummedUp diagramSummedUp = new DiagramSummedUp();

	/**
	 * Creates a diagram with default values.
	 */
	public HttpDiagram() {
		super.setId(0);
		super.setType(4);
		super.setName("");
		super.setDescription("");
		super.setDefaultPeriod(1);
		super.setDefaultConsolidationFunction(0);
		super.setTemplateId(0);

		super.setDisplayedUnit("");
		super.setUsingCustomYAxisMin(false);
		super.setUsingCustomYAxisMax(false);
		super.setCustomYAxisMin(0);
		super.setCustomYAxisMax(0);

		super.setDataSources(new ArrayList<IDataSource>());

		super.setActive(true);
		super.setVisible(true);
		super.setOperable(true);

		this.identifierOfDataSources = new ArrayList<String>();

		setStartEndFromDefaultPeriod();
	}

	/**
	 * Constructs a HTTPDiagram from this base diagram.
	 * 
	 * @param diagram
	 */
	public HttpDiagram(IDiagram diagram) {
		super(diagram);

		this.identifierOfDataSources = new ArrayList<String>();
		setStartEndFromDefaultPeriod();
	}

	/**
	 * Constructs a HTTPDiagram from this base diagram.
	 * 
	 * @param diagram
	 * @param startPeriod
	 * @param endPeriod
	 */
	public HttpDiagram(IDiagram diagram, GregorianCalendar startPeriod,
			GregorianCalendar endPeriod) {
		super(diagram);

		this.identifierOfDataSources = new ArrayList<String>();

		if (startPeriod == null || endPeriod == null) {
			setStartEndFromDefaultPeriod();
		} else {
			this.startPeriod = startPeriod;
			this.endPeriod = endPeriod;
		}
	}

	public GregorianCalendar getStartPeriod() {
		return startPeriod;
	}

	public GregorianCalendar getEndPeriod() {
		return endPeriod;
	}

	/**
	 * Getter for the measurement data in the period [start; end] as a list of
	 * device measurements, containing a list of measurements, where a time
	 * point is the Tuple (point in time as string in format yyyy-MM-dd
	 * hh:mmaa, measured value).
	 * 
	 * @return measurement data as list of measurements
	 */
	public List<List<Object[]>> getSummarizedDiagramData() {
		List<List<Object[]>> result = new ArrayList<List<Object[]>>();

		MeasurementService measurementHandler = MeasurementService
				.getInstance();

		if (measurementHandler == null) {
			return result;
		}

		minYValue = Double.MAX_VALUE;
		maxYValue = -Double.MAX_VALUE;

		DiagramData data;
		try {
			data = measurementHandler.getDiagramData(super.getId(),
					startPeriod, endPeriod, super.getDefaultConsolidationFunction());
		} catch (IllegalArgumentException ex) {
			log.error("The arguments for retrieving the data are invalid", ex);
			return result;
		}

		String[] allDataSourceIds = data.getDataSourceIds();
		double[][] values = data.getValues();
		long[] times = data.getTimes();

		// Convert the times into the readable string sequence.
		String[] timeStrings = new String[times.length];
		synchronized (DATE_FORMAT_FOR_VISUALIZATION) {
			for (int i = 0; i < times.length; i++) {
				timeStrings[i] = DATE_FORMAT_FOR_VISUALIZATION.format(new Timestamp(
						times[i]
								* SECONDS_TO_MILISECONDS_FACTOR));
			}
		}

		// Determine the content of the result.
		identifierOfDataSources.clear();

		// Iterate over all devices.
		for (int i = 0; i < values.length; i++) {
			double[] deviceData = values[i];
			List<Object[]> device = new ArrayList<Object[]>();

			// Iterate over values of the device
			for (int j = 0; j < deviceData.length; j++) {
				// Create a data tuple and add the double value and the text
				// values as object array.
				if (!Double.isNaN(deviceData[j])) {
					double currentValue = deviceData[j];
					updateMinYValue(currentValue);
					updateMaxYValue(currentValue);

					Object[] dateValuePairs = new Object[2];
					dateValuePairs[0] = timeStrings[j];
					dateValuePairs[1] = currentValue;
					
					device.add(dateValuePairs);
				}
			}
			
			// consolidation function 3 sums up the device data
			if(super.getDefaultConsolidationFunction() == CONSOLIDATION_FUNCTION_SUM) {
				HttpDiagram.diagramType = super.getType();
				device = this.diagramSummedUp.getSummarizedDeviceData(device);
			}

			result.add(device);
			identifierOfDataSources.add(allDataSourceIds[i]);
		}
		// also holds the summed up values
		diagramMinYValue = minYValue;
		diagramMaxYValue = maxYValue;

		return result;
	}

	/**
	 * Getter for the formatted series colors as hex values with prefixing "#",
	 * e.g. #9932CC.
	 * 
	 * @return list of formatted series colors
	 */
	public List<String> getFormattedSeriesColors() {
		List<String> formattedSeriesColors = new ArrayList<String>();
		final String DEFAULT_COLOR = "#000000";

		String[] colors = DiagramColors.Colors;
		List<IDataSource> dataSources = getDataSources();

		for (IDataSource dataSource : dataSources) {
			if (identifierOfDataSources.contains(dataSource.getId())) {
				int colorIndex = dataSource.getColor();

				if (colors.length > colorIndex) {
					formattedSeriesColors.add("#" + colors[colorIndex]);
				} else {
					formattedSeriesColors.add(DEFAULT_COLOR);
				}
			}
		}

		return formattedSeriesColors;
	}

	/**
	 * Getter for the axes settings which are adjusted according to the values
	 * of this diagram.
	 * 
	 * @param passedAxesSettings
	 *            axes settings from the current template
	 * @return adjusted axes settings
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> adjustAxes(Map<String, Object> passedAxesSettings) {
		Map<String, Object> axesSettings = new HashMap<String, Object>(
				passedAxesSettings);

		adjustXAxis(axesSettings);
		adjustYAxis(axesSettings);

		return axesSettings;
	}

	/**
	 * Getter for the general series settings which are adjusted according to
	 * the values of this diagram.
	 * 
	 * @param generalSettingsFromTemplate
	 *            general series settings from the current template
	 * @return adjusted general series settings
	 */
	public List<Map<String, Object>> adjustGeneralSeriesSettings(
			List<Map<String, Object>> generalSettingsFromTemplate) {
		Map<String, Object> seriesSettings;

		if (generalSettingsFromTemplate.size() > 0) {
			seriesSettings = new HashMap<String, Object>(generalSettingsFromTemplate.get(0));
			removeKey(seriesSettings, GENERAL_SERIES_SETTINGS_LABEL);
		} else {
			seriesSettings = new HashMap<String, Object>();
		}

		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < identifierOfDataSources.size(); i++) {
			Map<String, Object> currentSeriesSettings = new HashMap<String, Object>(
					seriesSettings);

			String identifier = identifierOfDataSources.get(i);

			for (IDataSource dataSource : getDataSources()) {
				if (dataSource.getId().equals(identifier)) {
					currentSeriesSettings.put(GENERAL_SERIES_SETTINGS_LABEL,
							identifier + " " + dataSource.getKey());
					break;
				}
			}

			result.add(currentSeriesSettings);
		}

		return result;
	}

	/**
	 * Decodes all fields from the diagram which were encoded from JavaScript
	 * and need to be sent back to JavaScript.
	 */
	public void decodeJavascript() {
		try {
			String name = URLDecoder.decode(super.getName(),
					"ISO-8859-1");
			super.setName(name);
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			log.error(
					"The diagram name, description and displayed unit could not be decoded",
					e);
		}

		try {
			String description = URLDecoder.decode(
					super.getDescription(), "ISO-8859-1");
			super.setDescription(description);
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			log.error(
					"The diagram name, description and displayed unit could not be decoded",
					e);
		}

		try {
			String displayedUnit = URLDecoder.decode(
					super.getDisplayedUnit(),
					"ISO-8859-1");
			super.setDisplayedUnit(displayedUnit);
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			log.error(
					"The diagram name, description and displayed unit could not be decoded",
					e);
		}
	}

	private static void removeKey(Map<String, Object> map, String key) {
		if (map.containsKey(key)) {
			map.remove(key);
		}
	}

	private void adjustXAxis(Map<String, Object> axesSettings) {
		final String IDENTIFIER_XAXIS = "xaxis";
		final String IDENTIFIER_TICK_INTERVAL = "tickInterval";

		Map<String, Object> xAxisSettings;

		if (axesSettings.containsKey(IDENTIFIER_XAXIS)) {
			xAxisSettings = (Map<String, Object>) axesSettings
					.get(IDENTIFIER_XAXIS);
		} else {
			xAxisSettings = new HashMap<String, Object>();
			axesSettings.put(IDENTIFIER_XAXIS, xAxisSettings);
		}

		removeKey(xAxisSettings, IDENTIFIER_TICK_INTERVAL);
		removeKey(xAxisSettings, IDENTIFIER_MIN);
		removeKey(xAxisSettings, IDENTIFIER_MAX);

		xAxisSettings.put(IDENTIFIER_TICK_INTERVAL, getTickInterval());
		synchronized (DATE_FORMAT_FOR_JSON) {
			xAxisSettings.put(IDENTIFIER_MIN, DATE_FORMAT_FOR_JSON
					.format(new Timestamp(startPeriod.getTimeInMillis())));
			xAxisSettings.put(IDENTIFIER_MAX, DATE_FORMAT_FOR_JSON
					.format(new Timestamp(endPeriod.getTimeInMillis())));
		}
	}

	private void adjustYAxis(Map<String, Object> axesSettings) {
		final String IDENTIFIER_YAXIS = "yaxis";

		Map<String, Object> yAxisSettings;

		if (axesSettings.containsKey(IDENTIFIER_YAXIS)) {
			yAxisSettings = (Map<String, Object>) axesSettings
					.get(IDENTIFIER_YAXIS);
		} else {
			yAxisSettings = new HashMap<String, Object>();
			axesSettings.put(IDENTIFIER_YAXIS, yAxisSettings);
		}

		removeKey(yAxisSettings, GENERAL_SERIES_SETTINGS_LABEL);
		removeKey(yAxisSettings, IDENTIFIER_MIN);
		removeKey(yAxisSettings, IDENTIFIER_MAX);

		double yAxisMin = isUsingCustomYAxisMin() ? getCustomYAxisMin()
				: getAdjustedYAxisMinMax(true);
		double yAxisMax = isUsingCustomYAxisMax() ? getCustomYAxisMax()
				: getAdjustedYAxisMinMax(false);

		yAxisSettings.put(IDENTIFIER_CUSTOM_MIN_Y, isUsingCustomYAxisMin());
		yAxisSettings.put(IDENTIFIER_CUSTOM_MAX_Y, isUsingCustomYAxisMax());

		yAxisSettings.put(GENERAL_SERIES_SETTINGS_LABEL, getDisplayedUnit());

		if (!Double.isInfinite(yAxisMin) && !Double.isInfinite(yAxisMax)) {
			yAxisSettings.put(IDENTIFIER_MIN, yAxisMin);
			yAxisSettings.put(IDENTIFIER_MAX, yAxisMax);
		}
	}

	private String getTickInterval() {
		final int MILI_DIVISOR = 1000;
		final String ERROR_RETURN_VALUE = "1 year";
		final long SECONDS_ONE_MINUTE = 60;
		final int NUMBER_OF_TICKS = 10;

		long minTimeOfLastDiagram = startPeriod.getTimeInMillis()/ MILI_DIVISOR;
		long maxTimeOfLastDiagram = endPeriod.getTimeInMillis()/ MILI_DIVISOR;

		if (minTimeOfLastDiagram == Long.MAX_VALUE
				|| maxTimeOfLastDiagram == Long.MIN_VALUE) {
			return ERROR_RETURN_VALUE;
		}

		long difference = maxTimeOfLastDiagram - minTimeOfLastDiagram;
		long minuteDifference = difference / SECONDS_ONE_MINUTE;

		if (minuteDifference < NUMBER_OF_TICKS) {
			return "1 minutes";
		} else {
			return (minuteDifference / NUMBER_OF_TICKS) + " minutes";
		}
	}

	private void setStartEndFromDefaultPeriod() {
		this.startPeriod = new GregorianCalendar();

		// consolidation function 3 (summed up) doubles the displayed period
		int periodOffset1 = ((getDefaultConsolidationFunction() == CONSOLIDATION_FUNCTION_SUM) ? 2: 1);
		int periodOffset2 = ((getDefaultConsolidationFunction() == CONSOLIDATION_FUNCTION_SUM) ? 14: 7);

		switch (getDefaultPeriod()) {
		case 0:
		case 1:
			defaultPeriod = "24h";
			startPeriod.add(GregorianCalendar.DAY_OF_MONTH,
					-periodOffset1);
			break;
		case 2:
			defaultPeriod = "week";
			startPeriod.add(GregorianCalendar.DAY_OF_MONTH,
					-periodOffset2);
			break;
		case 3:
			defaultPeriod = "month";
			startPeriod.add(GregorianCalendar.MONTH, -periodOffset1);
			break;
		case 4:
			defaultPeriod = "year";
			startPeriod.add(GregorianCalendar.YEAR, -periodOffset1);
			break;
		default:
			defaultPeriod = "24h";
			startPeriod.add(GregorianCalendar.DAY_OF_MONTH,
					-periodOffset1);
			break;
		}

		this.endPeriod = new GregorianCalendar();
	}

	/**
	 * Updates the minimum y axis value if the new minimum is lower than the
	 * current value.
	 * 
	 * @param minYValue
	 *            the value to set as new minimum
	 */
	public static void updateMinYValue(double minYValue) {
		if (HttpDiagram.minYValue > minYValue) {
			HttpDiagram.minYValue = minYValue;
		}
	}

	/**
	 * Updates the maximum y axis value if the new maximum is greater than the
	 * current value.
	 * 
	 * @param maxYValue
	 *            the value to set as new maximum
	 */
	public static void updateMaxYValue(double maxYValue) {
		if (HttpDiagram.maxYValue < maxYValue) {
			HttpDiagram.maxYValue = maxYValue;
		}
	}

	/**
	 * Adjusts the minimum y axis value or the maximum y axis value, which means
	 * a adjustingFactor percentage will be added, and the value will be floored
	 * (if it is the minimum) or ceiled (if it is the maximum) to the smallest
	 * integer available. If the absolute addition is lower than 0.5, 0.5 will
	 * be added.
	 * 
	 * @param isMinValue
	 *            true, if is min value. false, if it is the max value.
	 * @return adjusted y axis value according to parameter
	 */
	private double getAdjustedYAxisMinMax(boolean isMinValue) {
		final double ADJUSTING_FACTOR = 0.05;

		double add = ADJUSTING_FACTOR * (diagramMaxYValue - diagramMinYValue)
				* (isMinValue ? -1 : 1);

		if (add < 0.5 && add > -0.5) {
			add = isMinValue ? -0.5 : 0.5;
		}

		if (isMinValue) {
			return Math.floor(diagramMinYValue + add);
		} else {
			return Math.ceil(diagramMaxYValue + add);
		}
	}

	@Override
	public int compareTo(IDiagram other) {
		if (!(other instanceof HttpDiagram)) {
			return super.compareTo(other);
		}

		HttpDiagram otherDiagram = (HttpDiagram) other;
		int nameComparison = this.getName().toUpperCase()
				.compareTo(otherDiagram.getName().toUpperCase());
		if (nameComparison != 0) {
			return nameComparison;
		}

		return super.compareTo(other);
	}
}
