/*
 * Contract for a group, implemented by Group: identity, definition and type, a property map, and a
 * member list with an admission check that is separate from addGroupMember.
 */
package de.eq3.lib.groupadministration;

import java.util.HashMap;
import java.util.List;

public interface IGroup {

	int getId();

	void setId(int id);
	
	GroupDefinition getGroupDefinition ( );
	
	void setGroupDefinition ( GroupDefinition groupDefinition );	

	GroupType getGroupType();

	HashMap<String, Object> getProperties();

	void setProperties(HashMap<String, Object> properties);

	List<GroupMember> getGroupMembers();
	
	boolean isGroupMemberAllowedToBeAdded(GroupMember groupMember);

	void addGroupMember(GroupMember groupMember);

	void setGroupMembers(List<GroupMember> groupMembers);

	void removeGroupMember(String groupMemberId);

	String getName();
	
	boolean isGroupOperationOnly();

	String getGroupDeviceName();
}
