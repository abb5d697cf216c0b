/*
 * Mutable holder for four independent flags on group membership: assigned to any group, assignable
 * to an existing group, assignable to a new group, and suitable for the group type. A producer
 * fills it through the setters, and callers read it through IAssignmentInfo.
 */
package de.eq3.lib.groupadministration.internal;

import de.eq3.lib.groupadministration.IAssignmentInfo;

public class AssignmentInfo implements IAssignmentInfo {
	
	/**
	 * All four flags start false, so any flag the producer never sets reads as not assigned, not
	 * assignable or not suitable.
	 */
	private boolean isAssignedToAnyGroup = false;
	private boolean isAssignableToExistingGroup = false;
	private boolean isAssignableToNewGroup = false;
	private boolean isSuitableForGroupType = false;
	
	public void setIsAssignableToExistingGroup(boolean isAssignableToExistingGroup) {
		this.isAssignableToExistingGroup = isAssignableToExistingGroup;
	}

	public void setIsAssignableToNewGroup(boolean isAssignableToNewGroup) {
		this.isAssignableToNewGroup = isAssignableToNewGroup;
	}
	
	@Override
	public boolean isAssignedToAnyGroup() {
		return isAssignedToAnyGroup;
	}
	
	public void setIsAssignedToAnyGroup(boolean isAssigned) {
		this.isAssignedToAnyGroup = isAssigned;
	}
	
	@Override
	public boolean isSuitableRegardingGroupType() {
		return isSuitableForGroupType;
	}
	
	public void setIsSuitableRegardingGroupType(final boolean isSuitableRegardingGroupType) {
		this.isSuitableForGroupType = isSuitableRegardingGroupType;
	}
	
//	-----------------------------
//	Implemented Interface Methods
//	-----------------------------
	
	@Override
	public boolean isAssignableToExistingGroup() {
		return isAssignableToExistingGroup;
	}

	@Override
	public boolean isAssignableToNewGroup() {
		return isAssignableToNewGroup;
	}
	
}
