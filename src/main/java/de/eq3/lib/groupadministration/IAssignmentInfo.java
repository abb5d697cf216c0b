/*
 * Four yes/no answers describing where one group member stands regarding group assignment.
 */
package de.eq3.lib.groupadministration;

public interface IAssignmentInfo {	
	
	boolean isAssignedToAnyGroup ( );
	boolean isAssignableToExistingGroup ( );
	boolean isAssignableToNewGroup ( );		
	boolean isSuitableRegardingGroupType ( );
}
