/*
 * Saves and loads the complete group list, one call each.
 */
package de.eq3.lib.groupadministration;

import java.util.List;

public interface IGroupPersistenceProvider {
	
	void storeGroups ( List<Group> groups );
	
	List<Group> loadGroups ( );

}
