package de.eq3.lib.datalogging.rrd.internal;

import org.rrd4j.ConsolFun;
import org.rrd4j.DsType;
import org.rrd4j.core.DsDef;
import org.rrd4j.core.RrdDef;
import org.rrd4j.core.Util;

public class RrdDefinitionUtils {

	/* *************************************************************************
	 * Constants
	 */

	// STEP_INTERVALL in seconds
	private final static int STEP_INTERVALL = 150;
	// maximum time in seconds between two updates of a data source
	private final static int HEARTBEAT = (int) (STEP_INTERVALL * 10);

	private final static int SECONDS_OF_MINUTE = 60;
	private final static int SECONDS_OF_HALF_HOUR = 1800;
	private final static int SECONDS_OF_HOUR = 3600;
	private final static int SECONDS_OF_SIX_HOURS = (SECONDS_OF_HOUR * 6);
	private final static int SECONDS_OF_DAY = SECONDS_OF_HOUR * 24;
	private final static int SECONDS_OF_THREE_DAYS = SECONDS_OF_DAY * 3;
	private final static int SECONDS_OF_MONTH = SECONDS_OF_DAY * 31;
	private final static int SECONDS_OF_YEAR = SECONDS_OF_DAY * 366;
	private final static int SECONDS_OF_FIVE_YEARS = SECONDS_OF_YEAR * 5;

	// archive definition
	// one record per step
	private final static int PERIOD_1_COMBINE_COUNTER = 1;
	// records covering three days
	private final static int PERIOD_1_STEP_COUNTER = SECONDS_OF_THREE_DAYS
			/ STEP_INTERVALL
			/ PERIOD_1_COMBINE_COUNTER;

	// one record per half hour
	private final static int PERIOD_2_COMBINE_COUNTER = 12;
	// records covering one month
	private final static int PERIOD_2_STEP_COUNTER = SECONDS_OF_MONTH
			/ STEP_INTERVALL
			/ PERIOD_2_COMBINE_COUNTER;

	// one record per six hours
	private final static int PERIOD_3_COMBINE_COUNTER = 144;
	// records covering one year
	private final static int PERIOD_3_STEP_COUNTER = SECONDS_OF_YEAR
			/ STEP_INTERVALL
			/ PERIOD_3_COMBINE_COUNTER;

	// one record per day
	private final static int PERIOD_4_COMBINE_COUNTER = 576;
	// records covering five years
	private final static int PERIOD_4_STEP_COUNTER = SECONDS_OF_FIVE_YEARS
			/ STEP_INTERVALL
			/ PERIOD_4_COMBINE_COUNTER;

	// value range of the data sources
	private final static double MIN_VALUE = -850000.00d;
	private final static double MAX_VALUE = +850000.00d;

	// 5 years
	private final static long START_OFFSET = 158112000;

	/* *************************************************************************
	 * RRD database definition
	 */

	public static RrdDef getDataBaseDefinition(
			String absoluteDataFilePath,
			int deviceDisplayId,
			String[] deviceDataSourceIds,
			int[] deviceDataSourceType) {

		long startTime = Util.getTime() - START_OFFSET;

		// normalize
		startTime -= startTime % STEP_INTERVALL;

		if (startTime < 0)
			startTime = 0;

		final RrdDef rrdDef = new RrdDef(absoluteDataFilePath
				+ Util.getFileSeparator() + deviceDisplayId
				+ ".rrd", startTime, STEP_INTERVALL);

		// the heartbeat is set on each data source

		// xfiles factor 0.5 means you must have 50% of the updates to get a
		// measurements

		// three days resolution step: STEP_INTERVAL * 1728 records
		rrdDef.addArchive(ConsolFun.AVERAGE,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_1_COMBINE_COUNTER, PERIOD_1_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MAX,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_1_COMBINE_COUNTER, PERIOD_1_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MIN,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_1_COMBINE_COUNTER, PERIOD_1_STEP_COUNTER);

		// one month resolution STEP_INTERVAL * 12 * 1488 records
		rrdDef.addArchive(ConsolFun.AVERAGE,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_2_COMBINE_COUNTER, PERIOD_2_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MAX,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_2_COMBINE_COUNTER, PERIOD_2_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MIN,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_2_COMBINE_COUNTER, PERIOD_2_STEP_COUNTER);

		// one year resolution STEP_INTERVAL * 144 * 1464 records
		rrdDef.addArchive(ConsolFun.AVERAGE,
				0.5, /* xfiles factor 0.5 */
				PERIOD_3_COMBINE_COUNTER, PERIOD_3_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MAX,
				0.5, /* xfiles factor 0.5 */
				PERIOD_3_COMBINE_COUNTER, PERIOD_3_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MIN,
				0.5, /* xfiles factor 0.5 */
				PERIOD_3_COMBINE_COUNTER, PERIOD_3_STEP_COUNTER);

		// five years resolution STEP_INTERVAL * 576 * 1830 records
		rrdDef.addArchive(ConsolFun.AVERAGE,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_4_COMBINE_COUNTER, PERIOD_4_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MAX,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_4_COMBINE_COUNTER, PERIOD_4_STEP_COUNTER);
		rrdDef.addArchive(ConsolFun.MIN,
				0.5 /* xfiles factor 0.5 */,
				PERIOD_4_COMBINE_COUNTER, PERIOD_4_STEP_COUNTER);

		if (deviceDataSourceIds != null) {
			for (int i = 0; i < deviceDataSourceIds.length; i++) {
				rrdDef.addDatasource(getDataSourceDefinition(
						deviceDataSourceIds[i],
						deviceDataSourceType[i]));
			}

		}

		return rrdDef;
	}

	public static DsDef getDataSourceDefinition(
			String deviceDataSourceIdentifier,
			int deviceDataSourceType) {

		// the heartbeat defines the maximum time between two measurements;
		// type 1 is a counter data source, all others are gauges
		if (deviceDataSourceType == 1)
			return new DsDef(deviceDataSourceIdentifier, DsType.COUNTER,
					HEARTBEAT, MIN_VALUE, MAX_VALUE);

		return new DsDef(deviceDataSourceIdentifier, DsType.GAUGE,
				HEARTBEAT, MIN_VALUE, MAX_VALUE);

	}

	/**
	 * Number of measurement points per hour.
	 */
	public static int getMeasurementPointsPerHour() {

		// fixed value
		return 24;

	}
}
