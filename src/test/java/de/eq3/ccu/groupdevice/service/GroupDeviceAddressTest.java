/*
 * Checks the mapping between group ids and virtual device addresses in both directions.
 */
package de.eq3.ccu.groupdevice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.eq3.ccu.groupdevice.service.internal.GroupDeviceAddressHelper;
import de.eq3.lib.groupadministration.Group;
import de.eq3.lib.groupadministration.GroupDefinition;

import org.junit.jupiter.api.Test;

class GroupDeviceAddressTest {

	@Test
	void groupIdsBecomeSevenDigitInternalAddressesAndBack() {
		Group group = new Group(new GroupDefinition());
		group.setId(42);

		// Id 42 is zero-padded to seven digits after the "INT" prefix.
		assertEquals("INT0000042", GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group));
		// A channel suffix such as ":1" is dropped on the way back, and an address without the
		// "INT" prefix yields -1.
		assertEquals(42, GroupDeviceAddressHelper.getGroupIdFromVirtualDeviceAddress("INT0000042:1"));
		assertEquals(-1, GroupDeviceAddressHelper.getGroupIdFromVirtualDeviceAddress("NEQ0000001"));
	}
}
