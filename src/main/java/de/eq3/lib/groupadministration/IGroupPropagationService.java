/*
 * Receives notice of group changes: creation, deletion, a single member added or removed, the
 * whole member set changed, and the full list of existing groups.
 */
package de.eq3.lib.groupadministration;

import java.util.List;

public interface IGroupPropagationService {
	
	public void propagateNewGroup( IGroup group );
	
	public void propagateGroupDeleted( IGroup group );
	
	public void propagateGroupMemberAdded( IGroup group , GroupMember groupMember);
	
	public void propagateGroupMemberRemoved( IGroup group , GroupMember groupMember);
	
	public void propagateExistingGroups( List<IGroup> group );

	void propagateGroupMembersChanged( IGroup group );

}
