/*
 * Checks the group admission rules: a group accepts only the member types its definition allows,
 * and each of those only up to its maximum count.
 */
package de.eq3.lib.groupadministration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GroupTest {

	@Test
	void refusesMemberTypesTheGroupTypeDoesNotAllowAndMembersBeyondTheLimit() {
		AllowedGroupMemberTypeDefinition thermostat = new AllowedGroupMemberTypeDefinition();
		thermostat.setGroupMemberType(new GroupMemberType("HM-CC-RT-DN"));
		thermostat.setMaxCount(1);
		// The definition allows only HM-CC-RT-DN members, and at most one of them.
		GroupDefinition definition = new GroupDefinition();
		definition.setGroupType(new GroupType("HomeMatic.heating", "Heating_Control"));
		definition.getAllowedGroupMemberTypeDefinitions().add(thermostat);
		Group group = new Group(definition);

		// This type is not in the allowed list, so it is refused even though the group is still
		// empty.
		assertFalse(group.isGroupMemberAllowedToBeAdded(new GroupMember(new GroupMemberType("HM-LC-Sw1-FM"), "NEQ0000003")));
		GroupMember first = new GroupMember(new GroupMemberType("HM-CC-RT-DN"), "NEQ0000001");
		assertTrue(group.isGroupMemberAllowedToBeAdded(first));
		group.addGroupMember(first);
		// With one thermostat already added, the limit of one is reached, so a second with another
		// address is refused.
		assertFalse(group.isGroupMemberAllowedToBeAdded(new GroupMember(new GroupMemberType("HM-CC-RT-DN"), "NEQ0000002")));
	}
}
