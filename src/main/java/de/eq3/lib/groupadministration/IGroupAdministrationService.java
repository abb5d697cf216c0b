/*
 * Operations of a group administration service: listing groups and fetching them by numeric id,
 * creating groups of a type with properties and optional initial members, deleting them, and
 * changing membership by member id. It also answers assignment questions per member id or group
 * type, such as which groups or types a member could still join, and returns an IAssignmentInfo
 * for each member.
 */
package de.eq3.lib.groupadministration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IGroupAdministrationService {
		
	List<IGroup> listGroups();
	
	IGroup getGroup( int groupId );
	
	List<GroupMember> getGroupMembers( List<String> groupMemberIds);
		
	IGroup createGroup( GroupType groupType, HashMap<String, Object> properties );
	
	IGroup createGroup( GroupType groupType, HashMap<String, Object> properties , List<GroupMember> groupMembers);
	
	void deleteGroup( int groupId );	
	
	void editGroupProperties ( IGroup group );
	
	void addGroupMemberToGroup( GroupMember groupMember, int groupId );
	
	void addGroupMembersToGroup( List<GroupMember> groupMembers, int groupId );
	
	List<GroupMember> setGroupMembersOfGroup( List<String> groupMemberIds, int groupId ); 
	
	void removeGroupMemberFromGroup( String groupMemberId, int groupId );	
	
	void removeGroupMemberFromAllGroups( String groupMemberId );
	
	List<GroupMember> getAllAssignableGroupMembers( GroupType groupType );
	
	List<GroupMember> getAllSuitableGroupMembers( GroupType groupType );	
	
	List<IGroup> getAssignedGroups ( String groupMemberId );
	
	List<GroupType> getAllGroupTypes ( );		
	
	List<GroupType> getAllAssignableGroupTypes ( String groupMemberId );
	
	boolean isAssignableGroupMemberForAnyGroupType ( String groupMemberId );
	
	List<IGroup> getAllAssignableGroups ( String groupMemberId  );
	
	Map<String, IAssignmentInfo> getAssignmentInfos(List<String> groupMemberIds);
	
	/**
	 * Overloaded by group id and by group type; the results are keyed by GroupMember, whose
	 * equality depends only on its id.
	 */
	Map<GroupMember, IAssignmentInfo> getSuitableGroupMembersWithAssignmentInfo( int groupId );	
	
	Map<GroupMember, IAssignmentInfo> getSuitableGroupMembersWithAssignmentInfo( GroupType groupType );	

	
}
