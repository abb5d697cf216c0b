/*
 * Wraps a list of DivergentDeviceTypeEntry objects, and the getter hands back the field itself.
 */
package de.eq3.cbcs.server.core.otau.util;

import java.util.List;

public class DivergentDeviceTypeList {
	List<DivergentDeviceTypeEntry> divergentDeviceTypes;

	public List<DivergentDeviceTypeEntry> getDivergentDeviceTypes() {
		return divergentDeviceTypes;
	}
}
