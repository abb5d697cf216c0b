/*
 * Source of GroupMember objects that separates members that are merely available from those that
 * are also assignable, looked up all at once, by a list of ids or by a single id.
 */
package de.eq3.lib.groupadministration;

import java.util.List;

public interface IGroupMemberProvider {
	
	List<GroupMember> getAllAvailableAndAssignableGroupMembers();
	
	List<GroupMember> getAvailableAndAssignableGroupMembers( List<String> groupMemberIds );	
	
	List<GroupMember> getAllAvailableGroupMembers();	
	
	List<GroupMember> getAssignableGroupMembers( List<GroupMember> groupMembers );
	
	GroupMember getAvailableAndAssignableGroupMember( String groupMemberId );
	
	GroupMember getAvailableGroupMember( String groupMemberId );

}
