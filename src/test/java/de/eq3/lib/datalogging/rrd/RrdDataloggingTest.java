/*
 * Exercises the RRD datalogging against a database directory in the temp dir. The tests create a
 * diagram with one data source, log values at given times and read them back consolidated. They
 * also add a source the diagram already has and log to a diagram that does not exist.
 */
package de.eq3.lib.datalogging.rrd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.lib.measurement.DiagramData;
import de.eq3.lib.measurement.IDatalogging;
import de.eq3.lib.measurement.IDiagram;

import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RrdDataloggingTest {

	/**
	 * 150 s; timestamps are multiples of this step, so each logged value falls on a step boundary.
	 */
	private static final long STEP_MILLIS = 150_000;

	@TempDir
	Path databaseDirectory;

	@Test
	void valuesLoggedToADiagramAreReadBackConsolidatedForATimeRange() {
		RrdDatalogging datalogging = new RrdDatalogging(databaseDirectory.toString());
		assertTrue(datalogging.createDiagram(1, new String[] { "NEQ0000004:2_1" }, new int[] { 0 }));
		// One day back, rounded down to a step multiple, so all five timestamps lie in the past on
		// the step grid.
		long start = (System.currentTimeMillis() - 86_400_000) / STEP_MILLIS * STEP_MILLIS;
		for (int i = 0; i <= 4; i++) {
			// Logs 0, 10, 20, 30 and 40 at steps 0 to 4.
			assertEquals(IDatalogging.LOG_OK, datalogging.logValues(1, Map.of("NEQ0000004:2_1", 10.0 * i), at(start + i * STEP_MILLIS)));
		}

		// Reads steps 1 to 4 with averaging; index k holds the value logged at step k+1, so index
		// 1 is step 2 with 20.0 and index 3 is step 4 with 40.0.
		DiagramData data = datalogging.getDiagramData(1, at(start + STEP_MILLIS), at(start + 4 * STEP_MILLIS),
				IDiagram.CONSOLIDATION_FUNCTION_AVERAGE);

		assertArrayEquals(new String[] { "NEQ0000004:2_1" }, data.getDataSourceIds());
		// Times come back in seconds, hence the division by 1000.
		assertEquals((start + 2 * STEP_MILLIS) / 1000, data.getTimes()[1]);
		assertEquals(20.0, data.getValues()[0][1], 0.001);
		assertEquals(40.0, data.getValues()[0][3], 0.001);
	}

	@Test
	void loggingGoesOnAfterAddingNothingAndRefusesUnknownDiagrams() {
		RrdDatalogging datalogging = new RrdDatalogging(databaseDirectory.toString());
		datalogging.createDiagram(1, new String[] { "NEQ0000004:2_1" }, new int[] { 0 });

		// Adding a source the diagram already has still reports success, and logging keeps working
		// afterwards.
		assertTrue(datalogging.addDataSources(1, new String[] { "NEQ0000004:2_1" }, new int[] { 0 }));

		assertEquals(IDatalogging.LOG_OK, datalogging.logValues(1, Map.of("NEQ0000004:2_1", 5.0)));
		// Diagram 2 was never created, so logging to it is refused as a bad argument.
		assertEquals(IDatalogging.LOG_ERROR_ARGUMENT, datalogging.logValues(2, Map.of("NEQ0000004:2_1", 5.0)));
	}

	private static GregorianCalendar at(long millis) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		return calendar;
	}
}
