/*
 * Checks that the yearly view sums one month's daily values into a single monthly value without
 * mixing in the next month's first day.
 */
package de.eq3.ccu.measurement.http.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DiagramSummedUpTest {

	@Test
	void yearlyDiagramSumsTheLastDaysOfAMonthWithTheirOwnValues() {
		List<Object[]> days = new ArrayList<Object[]>();
		for (int day = 1; day <= 31; day++) {
			days.add(new Object[] { String.format("2024-01-%02d 12:00AM", day), Double.valueOf(day) });
		}
		// This single entry in the following month must not count toward the first month's sum.
		days.add(new Object[] { "2024-02-01 12:00AM", Double.valueOf(1) });

		DiagramControlListPage.selectedTimePeriod = "year";
		try {
			List<Object[]> months = new DiagramSummedUp().getSummarizedDeviceData(days);

			// Days 1 to 31 sum to 496, and the expected monthly value is that sum times 24.
			assertEquals(24.0 * 496, (Double) months.get(0)[1], 0.001);
		} finally {
			// selectedTimePeriod is static, so it is reset even when the assertion fails, keeping
			// other tests unaffected.
			DiagramControlListPage.selectedTimePeriod = "unknown";
		}
	}
}
