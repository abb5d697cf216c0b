package de.eq3.ccu.groupadministration.http.service.dto;

/**
 * Whether a device can join an existing or a new group.
 */
public class GroupAssignmentDto {

	private String serialNumber;
	private boolean assignableToExistingGroup;
	private boolean assignableToNewGroup;

	public GroupAssignmentDto(String serialNumber, boolean assignableToExistingGroup, boolean assignableToNewGroup) {
		this.serialNumber = serialNumber;
		this.assignableToExistingGroup = assignableToExistingGroup;
		this.assignableToNewGroup = assignableToNewGroup;
	}
}
