package de.eq3.lib.groupadministration;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.MemberType;

/**
 * Device type of a group member, e.g. HM-CC-RT-DN.
 */
public class GroupMemberType extends MemberType {

	public GroupMemberType() {
	}

	public GroupMemberType(String id) {
		super(id);
	}
}
