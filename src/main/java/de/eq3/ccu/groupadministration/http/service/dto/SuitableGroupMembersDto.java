package de.eq3.ccu.groupadministration.http.service.dto;

import de.eq3.ccu.groupadministration.http.service.BidCosGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of a group type: those that can be assigned and those left over (already in a group or linked).
 */
public class SuitableGroupMembersDto {

	private List<BidCosGroupMember> assignableGroupMembers = new ArrayList<BidCosGroupMember>();
	private List<BidCosGroupMember> leftoverGroupMembers = new ArrayList<BidCosGroupMember>();

	public void addAssignableGroupMember(BidCosGroupMember groupMember) {
		assignableGroupMembers.add(groupMember);
	}

	public void addLeftoverGroupMember(BidCosGroupMember groupMember) {
		leftoverGroupMembers.add(groupMember);
	}
}
