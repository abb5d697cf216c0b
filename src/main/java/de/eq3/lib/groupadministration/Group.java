/*
 * Holds one group: a numeric id, an ordered member list, a free-form property map and the
 * GroupDefinition that says which member types may join and how many of each. The definition must
 * be non-null in the constructor and in setGroupDefinition, because the group type is copied from
 * it at those points and not re-read later. The name, the device name and the single-operation
 * flag are read from the property map under fixed keys. isGroupMemberAllowedToBeAdded only checks;
 * addGroupMember appends without any check, so callers run the check first.
 */
package de.eq3.lib.groupadministration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Group implements IGroup {
	
	private static final String GROUP_PROPERTIE_NAME = "NAME";
	private static final String GROUP_PROPERTIE_DEVICE_NAME = "GROUP_DEVICE_NAME";
	private static final String GROUP_PROPERTIE_FORBID_SINGLE_OPERATION = "FORBID_SINGLE_OPERATION";

	private int id;
	private List<GroupMember> groupMembers = new ArrayList<>();
	/**
	 * Transient, so Java serialization and Gson skip it and keep only groupType; after
	 * deserialization it stays null until setGroupDefinition is called.
	 */
	protected transient GroupDefinition groupDefinition;
	protected GroupType groupType;
	private HashMap<String, Object> groupProperties = new HashMap<>();

	public Group(GroupDefinition groupDefinition) {
		this.groupDefinition = groupDefinition;
		this.groupType = groupDefinition.getGroupType();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public List<GroupMember> getGroupMembers() {
		return groupMembers;
	}

	@Override
	public void addGroupMember(GroupMember groupMember) {
		this.groupMembers.add(groupMember);
	}

	@Override
	public void setGroupMembers(List<GroupMember> groupMembers) {
		// Null becomes an empty list so the member loops never see null; a non-null list is kept
		// as given, not copied, so the caller's later changes to it show through.
		if (groupMembers != null)
			this.groupMembers = groupMembers;
		else
			this.groupMembers = new ArrayList<>();
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean isGroupMemberAllowedToBeAdded(GroupMember groupMember) {

		AllowedGroupMemberTypeDefinition allowedGroupMemberTypeDefinition = groupDefinition
				.getAllowedGroupMemberTypeDefinition(groupMember.getGroupMemberType());

		// A member type with no entry in the definition is never allowed, whatever the current
		// members are.
		if (allowedGroupMemberTypeDefinition == null)
			return false; // type is null or type is not allowed

		// Example: with max_count 2 and two members of that type already present, groupTypeCount
		// is 2 and 2 >= 2 rejects the new one; for unlimited types the counting is skipped.
		if (allowedGroupMemberTypeDefinition.isCountLimited()) {

			// enforce count restriction
			int groupTypeCount = 0;

			for (GroupMember assignedGroupMember : groupMembers) {
				if (assignedGroupMember.getGroupMemberType().equals(
						groupMember.getGroupMemberType()))
					groupTypeCount++;
			}

			if (groupTypeCount >= allowedGroupMemberTypeDefinition
					.getMaxCount())
				return false; // too many
		} 
		
		// contains relies on GroupMember.equals, which compares ids only, so a member whose id is
		// already present is rejected even if its type differs.
		return !groupMembers.contains(groupMember);
	}

	@Override
	public void removeGroupMember(String groupMemberId) {
		GroupMember groupMemberToRemove = null;
		// Only the first member with a matching id is removed; an unknown id leaves the list
		// unchanged.
		for (GroupMember groupMember : groupMembers) {
			if (groupMember.getId().equals(groupMemberId)) {
				groupMemberToRemove = groupMember;
				break;
			}
		}
		if (groupMemberToRemove != null)
			groupMembers.remove(groupMemberToRemove);
	}

	@Override
	public String getName() {
		// A missing key yields the empty string; a present value is turned into text with its
		// toString.
		if (getProperties().containsKey(GROUP_PROPERTIE_NAME))
			return getProperties().get(GROUP_PROPERTIE_NAME).toString();
		return "";
	}

	@Override
	public String getGroupDeviceName() {
		if (getProperties().containsKey(GROUP_PROPERTIE_DEVICE_NAME))
			return getProperties().get(GROUP_PROPERTIE_DEVICE_NAME).toString();
		return "";
	}

	@Override
	public boolean isGroupOperationOnly() {
		// The value is parsed from its text form, so a Boolean true or the string "true" in any
		// case gives true, and any other value gives false.
		if (getProperties().containsKey(GROUP_PROPERTIE_FORBID_SINGLE_OPERATION))
			return Boolean.parseBoolean(getProperties().get(GROUP_PROPERTIE_FORBID_SINGLE_OPERATION).toString());
		return false;
	}
	
	@Override
	public HashMap<String, Object> getProperties() {
		return groupProperties;
	}

	@Override
	public void setProperties(HashMap<String, Object> groupProperties) {
		this.groupProperties = groupProperties;
	}

	@Override
	public GroupDefinition getGroupDefinition() {
		return groupDefinition;
	}

	@Override
	public void setGroupDefinition(GroupDefinition groupDefinition) {
		// groupType is refreshed as well, so it stays in step with the new definition.
		this.groupDefinition = groupDefinition;
		this.groupType = groupDefinition.getGroupType();

	}	

	@Override
	public GroupType getGroupType() {
		return groupType;
	}


}
