/*
 * Supplies the known group types and the GroupDefinition objects that set their allowed members.
 */
package de.eq3.lib.groupadministration;

import java.util.List;

public interface IGroupDefinitionProvider {
	
	List<GroupType> getAllPossibleGroupTypes();
	
	List<GroupDefinition> getAllGroupDefinitions();
	
}
