/*
 * Describes one group type and the member types it accepts, each with an optional count limit,
 * bound from XML where an allowed_member_types wrapper holds allowed_member_type entries. Group
 * asks getAllowedGroupMemberTypeDefinition whether a member's type may join at all and under what
 * limit. The lookups go through the getter, so a null list left by XML binding or by the setter is
 * replaced with an empty one first.
 */
package de.eq3.lib.groupadministration;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

public class GroupDefinition {

	private GroupType groupType;
	private List<AllowedGroupMemberTypeDefinition> allowedGroupMemberTypeDefinitions = new ArrayList<>();

	@JacksonXmlProperty(localName = "group_type")
	public GroupType getGroupType() {
		return groupType;
	}

	public void setGroupType(GroupType groupType) {
		this.groupType = groupType;
	}

	@JacksonXmlProperty(localName = "allowed_member_type")
	@JacksonXmlElementWrapper(localName = "allowed_member_types")
	public List<AllowedGroupMemberTypeDefinition> getAllowedGroupMemberTypeDefinitions() {
		// Null is replaced lazily by an empty list so that every caller can iterate without
		// checks.
		if (allowedGroupMemberTypeDefinitions == null)
			allowedGroupMemberTypeDefinitions = new ArrayList<AllowedGroupMemberTypeDefinition>();
		return allowedGroupMemberTypeDefinitions;
	}
	
	public AllowedGroupMemberTypeDefinition getAllowedGroupMemberTypeDefinition(
			GroupMemberType groupMemberType) {
		for (AllowedGroupMemberTypeDefinition allowedGroupMemberType : getAllowedGroupMemberTypeDefinitions()) {
			// The first entry whose type equals the argument wins, so later duplicates are never
			// consulted; null tells the caller the type is not allowed.
			if (allowedGroupMemberType.getGroupMemberType().equals(groupMemberType))
				return allowedGroupMemberType;
		}

		return null;
	}

	public List<GroupMemberType> getAllowedGroupMemberTypes() {
		// A new list is built in definition order, so callers may change it without affecting this
		// definition.
		List<GroupMemberType> groupMemberTypes = new ArrayList<>(); 
		for (AllowedGroupMemberTypeDefinition allowedGroupMemberType : getAllowedGroupMemberTypeDefinitions()) {
			groupMemberTypes.add(allowedGroupMemberType.getGroupMemberType() );			
		}
		return groupMemberTypes;
	}

	public void setAllowedGroupMemberTypeDefinitions(
			List<AllowedGroupMemberTypeDefinition> allowedGroupMemberTypes) {
		this.allowedGroupMemberTypeDefinitions = allowedGroupMemberTypes;
	}



}
