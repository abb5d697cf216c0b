package de.eq3.ccu.groupadministration.http.service.dto;

import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.GroupType;
import de.eq3.lib.groupadministration.IGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group as shown on the group edit page.
 */
public class Group {

	private int id;
	private String name;
	private String groupDeviceName = "";
	private List<GroupMember> groupMembers;
	private GroupType groupType;
	private boolean singleOperationForbidden;

	public Group(IGroup group) {
		this(group.getId(), group.getName(), new ArrayList<GroupMember>(group.getGroupMembers()), group.getGroupType());
		this.groupDeviceName = group.getGroupDeviceName();
		this.singleOperationForbidden = group.isGroupOperationOnly();
	}

	public Group(int id, String name, List<GroupMember> groupMembers, GroupType groupType) {
		this.id = id;
		this.name = name;
		this.groupMembers = groupMembers;
		this.groupType = groupType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroupDeviceName() {
		return groupDeviceName;
	}

	public List<GroupMember> getGroupMembers() {
		return groupMembers;
	}

	public void addGroupMember(GroupMember groupMember) {
		groupMembers.add(groupMember);
	}

	public GroupType getGroupType() {
		return groupType;
	}

	public boolean isSingleOperationForbidden() {
		return singleOperationForbidden;
	}
}
