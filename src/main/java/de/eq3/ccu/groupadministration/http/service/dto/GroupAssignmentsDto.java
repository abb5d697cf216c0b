package de.eq3.ccu.groupadministration.http.service.dto;

import java.util.ArrayList;
import java.util.List;

public class GroupAssignmentsDto {

	private List<GroupAssignmentDto> groupAssignments = new ArrayList<GroupAssignmentDto>();

	public void addGroupAssignment(GroupAssignmentDto groupAssignment) {
		groupAssignments.add(groupAssignment);
	}
}
