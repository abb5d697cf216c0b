/*
 * Orders HMIP devices by ascending OTAU error count, so devices with fewer errors come first.
 */
package de.eq3.cbcs.server.core.otau.util;

import de.eq3.cbcs.devicemanagement.HMIPDevice;

import java.util.Comparator;

public class HMIPDeviceByErrorComparator implements Comparator<HMIPDevice>{

	@Override
	public int compare(HMIPDevice o1, HMIPDevice o2) {
		return o1.getOtauErrorCount() - o2.getOtauErrorCount();
	}

}
