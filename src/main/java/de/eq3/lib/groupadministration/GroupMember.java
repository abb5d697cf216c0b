/*
 * Represents a group member identified by a string id, with a type and a property map. Equality
 * and hashing use the id alone, which lets Group's contains check and hash-based maps treat two
 * objects with the same id as one member.
 */
package de.eq3.lib.groupadministration;

import java.util.HashMap;

public class GroupMember {
	
	private GroupMemberType memberType = null;
	private HashMap<String,Object> properties = new HashMap<>();
	private String id;
	
	public GroupMember ( GroupMemberType memberType , String id ) {
		this.memberType = memberType;
		this.id = id;
	}
	
	public GroupMemberType getGroupMemberType ( ) {
		return memberType;
	}
	
	public void setGroupMemberType ( GroupMemberType groupMemberType ) {
		this.memberType = groupMemberType;
	}	
	
	public String getId ( ) {
		return id;
	}
	
	
	@Override
	public boolean equals ( Object o ) {
		// isAssignableFrom also accepts subclasses, so a subclass instance equals a plain
		// GroupMember with the same id, and vice versa.
		if ( o != null && GroupMember.class.isAssignableFrom( o.getClass() ) ) {
			
			return this.id.equals( ( (GroupMember) o).getId() );
			
		} else {
			
			return false;
		}
	}

	@Override
	public int hashCode ( ) {
		return id.hashCode();
	}

	public HashMap<String, Object> getProperties ( ) {
		return properties;
	}
	
	public void setProperties ( HashMap<String, Object> properties ) {
		this.properties = properties;
	}
	
	public String getLabel() {
		// subclasses may override this
		return id;
	}	
	
	

}
