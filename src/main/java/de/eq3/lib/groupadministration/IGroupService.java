/*
 * Bundles under one service id the definition, propagation and member providers used for groups.
 */
package de.eq3.lib.groupadministration;

public interface IGroupService {

	String getServiceId();

	IGroupDefinitionProvider getGroupDefinitionProvider();

	IGroupPropagationService getGroupPropagationService();

	IGroupMemberProvider getGroupMemberProvider();

}
