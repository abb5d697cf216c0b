/*
 * Keeps the in-memory list of groups and routes changes to the group service that owns each
 * group's type. init must run before anything else. It collects group definitions from every
 * registered service and maps each group type to its service id. It then loads persisted groups,
 * attaches their definitions, seeds the id counter and hands each propagation service its groups.
 * Most mutating methods change the shared groups list, write the whole list through the
 * persistence provider and notify the owning propagation service, logging any exception it throws.
 * Query methods combine the groups list with each service's member provider to report which
 * members fit which group types and groups.
 */
package de.eq3.lib.groupadministration;

import de.eq3.lib.groupadministration.internal.AssignmentInfo;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdministrationService implements IGroupAdministrationService {

	/**
	 * Created lazily by getInstance; the same object is returned on every later call.
	 */
	private static GroupAdministrationService instance = null;

	private static Eq3Logger log = new Eq3Logger(GroupAdministrationService.class);

	/**
	 * The live groups; every store writes this whole list, and all lookups scan it linearly by id.
	 */
	private List<Group> groups = new ArrayList<Group>();

	/**
	 * Order matters: a loaded group without a type gets the first definition in this list.
	 */
	private List<GroupDefinition> groupDefinitions = new ArrayList<GroupDefinition>();

	/**
	 * Highest group id seen so far; a new group gets this plus one, so ids only grow and a deleted
	 * id is not reused by later creations.
	 */
	private int biggestUsedGroupId = 0;
	
	private IGroupPersistenceProvider groupPersistanceProvider;

	private Map<String, IGroupService> groupServices;
	
	/**
	 * Filled only in init. When two services define the same type, the one visited last in the
	 * map's key order wins.
	 */
	private Map<GroupType, String> groupTypeToServiceMap;

	private GroupAdministrationService() {
		// intentionally empty
	}
	

	/**
	 * singleton instance
	 */
	public static GroupAdministrationService getInstance() {
		// init must still be called on the returned instance, since groupServices and
		// groupTypeToServiceMap stay null until then and most methods dereference them.
		if(instance == null) {
			instance = new GroupAdministrationService();
		}
		return instance;
	}

	
	/**
	 * Init method which must be called by the container
	 * 
	 * @param groupPersistanceProvider
	 *            The persistence service. If null, the groups are not
	 *            persisted. Then they are lost after a restart.
	 * @param groupServices
	 *            All group services by their service id
	 */
	public void init(IGroupPersistenceProvider groupPersistanceProvider, Map<String, IGroupService> groupServices) {
		this.groupPersistanceProvider = groupPersistanceProvider;
		this.groupServices = groupServices;		

		// Rebuilt on each call, so calling init again replaces the definitions and type routing,
		// while the groups list keeps what was loaded before.
		this.groupDefinitions = new ArrayList<>();
		this.groupTypeToServiceMap = new HashMap<>();
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupDefinitionProvider() != null) {
				for(GroupDefinition groupDefinition : groupService.getGroupDefinitionProvider().getAllGroupDefinitions()) {
					this.groupDefinitions.add(groupDefinition);
					this.groupTypeToServiceMap.put(groupDefinition.getGroupType(), serviceId);
				}
			}
		}

		// load stored groups
		boolean groupListChanged = false;
		// Without a provider no groups are loaded, the id counter stays where it was and nothing
		// is stored here.
		if (groupPersistanceProvider != null) {
			List<Group> loadedGroups = groupPersistanceProvider.loadGroups();

			// set the group definition; stored groups may have no type at all
			for (Group group : loadedGroups) {
			    GroupType type = group.getGroupType();
				if (type != null) {
					for (GroupDefinition definition : groupDefinitions) {
						// A stored type with no matching definition leaves the group's definition
						// unset, but the group is still added.
						if (definition.getGroupType().equals(type)) {
							group.setGroupDefinition(definition);
							break;
						}
					}
				} else {
					// take the first group type if there is any
					if (groupDefinitions.size() >= 1) {
						// This default is a change to stored data, so the flag forces one write of
						// the whole list after loading.
						group.setGroupDefinition(groupDefinitions.get(0));
						groupListChanged = true;
					}
				}
				groups.add(group);
			}

			// determine biggest group id
			for (IGroup group : groups) {
				// Example: loaded ids 3, 7 and 5 leave the counter at 7, so the next created group
				// gets id 8.
				if (biggestUsedGroupId < group.getId()) {
					biggestUsedGroupId = group.getId();
				}
			}
		}

		// persist the groups if group types were assigned while loading
		if (groupListChanged) {
			// Only reachable when a provider exists, because the flag can only be set inside the
			// provider branch.
			groupPersistanceProvider.storeGroups(groups);
		}

		// inform all group propagation services
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupPropagationService() != null) {
				List<IGroup> allGroupsOfService = new ArrayList<>();
				for(Group group : groups) {
					// Groups whose type is not mapped to this service id are left out. Every
					// service with a propagation service is still called, possibly with an empty
					// list.
					if (serviceId.equals(this.groupTypeToServiceMap.get(group.getGroupType()))) {
						allGroupsOfService.add(group);
					}
				}
				groupService.getGroupPropagationService().propagateExistingGroups(allGroupsOfService);
			}
		}		
	}

	
	/**
	 * List all stored groups.
	 * 
	 * @return All stored groups.
	 */
	@Override
	public List<IGroup> listGroups() {
		// A fresh list, so callers can add or remove entries without touching the internal list;
		// the elements are the live Group objects.
		List<IGroup> allGroups = new ArrayList<IGroup>();
		for (Group group : groups) {
			allGroups.add(group);
		}
		return allGroups;
	}

	/**
	 * Create a new group and sets its members.
	 */
	@Override
	public IGroup createGroup(GroupType groupType, HashMap<String, Object> propertyMap, List<GroupMember> groupMembers) {
		// The group is created, stored and propagated first. Its members are then added one by one
		// against an empty member set, followed by a single members-changed notification if any
		// were added.
		IGroup group = createGroup(groupType, propertyMap);
		setGroupMembersOfGroup(groupMembers, group);
		return group;
	}	
	
	
	/**
	 * Create a new group.
	 */
	@Override
	public IGroup createGroup(GroupType groupType, HashMap<String, Object> propertyMap) {
		// Returns null for a type with no definition; the next line dereferences the result.
		Group group = createGroupInternally(groupType);
		group.setProperties(propertyMap);
		// Registration, storage and propagation happen in this order, so the propagation service
		// sees a group that is already persisted.
		addGroup(group);
		storeGroups();
		propagateNewGroup(group);
		return group;
	}

		
	private Group createGroupInternally(GroupType groupType) {
		GroupDefinition groupDefinition = getGroupDefinition(groupType);
		if (groupDefinition != null) {
			// create group object
			Group group = new Group(groupDefinition);
			// Only computes the id. The counter itself is raised later in addGroup, so two calls
			// without addGroup in between would produce the same id.
			group.setId(biggestUsedGroupId + 1);
			return group;
		}
		return null;
	}

	
	public GroupDefinition getGroupDefinition(GroupType groupType) {
		for(GroupDefinition groupDefinition : this.groupDefinitions) {
			// Returns the first definition whose type is equal, or null if none matches.
			if (groupDefinition.getGroupType().equals(groupType)) {
				return groupDefinition;
			}
		}
		return null;
	}
	
		
	private void propagateNewGroup(IGroup group) {
		// The service is found in two steps, type to service id to service. An unmapped type
		// yields a null service, and the call is then skipped.
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
		if (groupService != null && groupService.getGroupPropagationService() != null) {
			try {
				// Exceptions are logged and not rethrown, so the caller's local change and storage
				// still go ahead.
				groupService.getGroupPropagationService().propagateNewGroup(group);
			} catch (Exception ex) {
				log.error("Error in propagateNewGroup", ex);
			}
		}		
	}


	private void propagateGroupMemberAdded(IGroup group, GroupMember groupMember) {
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
		if (groupService != null && groupService.getGroupPropagationService() != null) {
			try {
				groupService.getGroupPropagationService().propagateGroupMemberAdded(group, groupMember);
			} catch (Exception ex) {
				log.error("Error in propagateGroupMemberAdded", ex);
			}
		}	
	}


	private void propagateGroupMemberRemoved(IGroup group, GroupMember groupMember) {
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
		if (groupService != null && groupService.getGroupPropagationService() != null) {
			try {
				groupService.getGroupPropagationService().propagateGroupMemberRemoved(group, groupMember);
			} catch (Exception ex) {
				log.error("Error in propagateGroupMemberRemoved", ex);
			}
		}	
	}

	
	private void propagateGroupMembersChanged(int groupId) {
		IGroup group = getGroup(groupId);
		// Looks the group up again by id, so the group must still be in the list when this is
		// called.
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
		if (groupService != null && groupService.getGroupPropagationService() != null) {
			try {
				groupService.getGroupPropagationService().propagateGroupMembersChanged(group);
			} catch (Exception ex) {
				log.error("Error in propagateGroupMembersChanged", ex);
			}			
		}			
	}


	
	private void storeGroups() {
		// With no provider configured, changes exist only in memory.
		if (groupPersistanceProvider != null) {
			groupPersistanceProvider.storeGroups(groups);
		}
	}
	
	
	private void addGroup(Group group) {
		// Keeps the counter in step with any id, including one assigned outside
		// createGroupInternally.
		if (group.getId() > biggestUsedGroupId) {
			// update group id hint
			biggestUsedGroupId = group.getId();
		}
		groups.add(group);
	}
		

	/**
	 * Delete the group with the given id.
	 * 
	 * @param groupId
	 *            Id of the group to delete
	 */
	@Override
	public void deleteGroup(int groupId) {
		log.debug("GROUP: delete called for group {}", groupId);
		// An unknown id does nothing: no propagation and no store.
		IGroup group = getGroup(groupId);
		if (group != null) {
			IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
			if (groupService != null && groupService.getGroupPropagationService() != null) {
				try {
					// Propagation happens while the group is still in the list, before removal and
					// storage.
					groupService.getGroupPropagationService().propagateGroupDeleted(group);
				} catch (Exception ex) {
					log.error("Error in propagateGroupDeleted", ex);
				}
			}
			groups.remove(group);
			storeGroups();
		}
	}

	
	/**
	 * Add a group member to a group.
	 */
	@Override
	public void addGroupMemberToGroup(GroupMember groupMember, int groupId) {
		// The member is passed after a format string with a single placeholder.
		log.debug("GROUP: add group member called for group {} and member ", groupId, groupMember);
		IGroup group = getGroup(groupId);
		if (group == null) {
			log.error("Group not found: " + groupId);
			return;
		}
		// The propagation service is told before the member is added, so it sees the group without
		// the new member. Exceptions from it do not stop the add.
		propagateGroupMemberAdded(group, groupMember);
		group.addGroupMember(groupMember);
		storeGroups();
	}

	
	/**
	 * Add group members to a group.
	 */
	@Override
	public void addGroupMembersToGroup(List<GroupMember> groupMembers, int groupId) {
		// Each member is added, stored and propagated individually; this method sends no combined
		// members-changed notification.
		for(GroupMember groupMember : groupMembers) {
			addGroupMemberToGroup(groupMember, groupId);
		}		
	}

	
	/**
	 * Set the group members of a group.
	 */
	@Override
	public List<GroupMember> setGroupMembersOfGroup(List<String> groupMemberIds, int groupId) {
		IGroup group = getGroup(groupId);
		List<GroupMember> groupMembersToSet = new ArrayList<>();
		// Keeps only requested ids that the owning service knows and whose member type the group's
		// definition allows; other ids are dropped silently.
		List<GroupMember> assignableGroupMembers = getSuitableGroupMembers(groupMemberIds, group.getGroupDefinition().getGroupType());
		// Reorders the suitable members to follow the order of the requested ids.
		for(String groupMemberId : groupMemberIds) {
			for(GroupMember groupMember : assignableGroupMembers) {
				if (groupMember.getId().equals(groupMemberId)) {
					groupMembersToSet.add(groupMember);
					break;
				}
			}			
		}
		setGroupMembersOfGroup(groupMembersToSet, group);
		// Returns the group's member list after all removals and additions.
		return group.getGroupMembers();
	}

	
	private void setGroupMembersOfGroup(List<GroupMember> groupMembers, IGroup group) {
		List<GroupMember> groupMembersToRemove = new ArrayList<>();
		List<GroupMember> groupMembersToAdd = new ArrayList<>();
		
		// determine group members to remove
		for(GroupMember existingGroupMember : group.getGroupMembers()) {
			boolean found = false;
			for(GroupMember groupMemberToSet : groupMembers) {
				if (existingGroupMember.getId().equals(groupMemberToSet.getId())) {
					found = true;
					break;
				}
			}
			if (!found) {
				groupMembersToRemove.add(existingGroupMember);
			}
		}
		
		// determine group members to add
		for(GroupMember groupMemberToSet : groupMembers) {
			boolean found = false;			
			for(GroupMember existingGroupMember : group.getGroupMembers()) {
				if (existingGroupMember.getId().equals(groupMemberToSet.getId())) {
					found = true;
					break;
				}
			}
			if (!found) {
				groupMembersToAdd.add(groupMemberToSet);
			}
		}
		
		// perform adding and removing
		for(GroupMember groupMember : groupMembersToRemove) {
			removeGroupMemberFromGroup(groupMember.getId(), group.getId());
		}
		for(GroupMember groupMember : groupMembersToAdd) {
			addGroupMemberToGroup(groupMember, group.getId());
		}
		
		// inform the group propagation service about changed group membership
		if (groupMembersToRemove.size() > 0 || groupMembersToAdd.size() > 0) {
			propagateGroupMembersChanged(group.getId());
		}

	}

	
	/**
	 * Remove a group member from a group.
	 */
	@Override
	public void removeGroupMemberFromGroup(String groupMemberId, int groupId) {
		log.debug("GROUP: remove group member called for group {} and member ", groupId, groupMemberId);
		IGroup group = getGroup(groupId);

		// remove the group member if it is assigned to the group
		for(GroupMember groupMember : group.getGroupMembers()) {
			if (groupMember.getId().equals(groupMemberId)) {
				// The removal is propagated before it is applied, so the propagation service still
				// sees the member in the group.
				propagateGroupMemberRemoved(group, groupMember);
				group.removeGroupMember(groupMemberId);
				storeGroups();
				break;
			}
		}
	}

	
	/**
	 * Remove a group member from every group it is currently assigned to.
	 */
	@Override
	public void removeGroupMemberFromAllGroups(String groupMemberId) {
		for (IGroup group : groups) {
			// Stores once per group that actually contained the member.
			removeGroupMemberFromGroup(groupMemberId, group.getId());
		}
	}

	
	/**
	 * Get the group with the given id
	 */
	@Override
	public IGroup getGroup(int groupId) {
		for (IGroup group : groups) {
			// Returns the first group with this id, or null.
			if (groupId == group.getId()) {
				return group;
			}
		}
		return null;
	}


	@Override
	public List<GroupMember> getAllAssignableGroupMembers(GroupType groupType) {
		GroupDefinition groupDefinition = getGroupDefinition(groupType);
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(groupType));
		// Logs the text "null" when no service is mapped to the type.
		log.debug("GROUP: get assignable members for type {} from service {}", groupType, (groupService != null ? groupService.getServiceId() : "null"));
		if (groupService != null && groupService.getGroupMemberProvider() != null) {
			// Filters the list returned by the provider in place and returns that same list.
			List<GroupMember> allMembers = groupService.getGroupMemberProvider().getAllAvailableAndAssignableGroupMembers();
			log.debug("GROUP: get assignable members all possible members {}", allMembers.size());

			// all possible members of allowed group member types which are not already assigned to any group
			for(int i = allMembers.size() - 1; i >= 0; i--) {
				GroupMember groupMember = allMembers.get(i);
				if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
					// ordinary group member
					for (IGroup group : groups) {
						// Uses GroupMember equality rather than id comparison. A member of any
						// group, of any type, is excluded.
						if (group.getGroupMembers().contains(groupMember)) {
							// is already assigned to a group, so remove from possible group members
							allMembers.remove(i);
							break;
						}
					}
				} else {
					// group type does not allow group member type, so remove from possible group members
					allMembers.remove(i);
				}
			}
			log.debug("GROUP: get assignable members all assignable members {}", allMembers.size());

			return allMembers;
		}
		return new ArrayList<>();
	}

		
	@Override
	public List<IGroup> getAssignedGroups(String groupMemberId) {
		List<IGroup> assignedGroups = new ArrayList<>();
		for(IGroup group : groups) {
			for(GroupMember groupMember : group.getGroupMembers()) {
				// Compares by id, adding each group at most once.
				if (groupMember.getId().equals(groupMemberId)) {
					assignedGroups.add(group);
					break;
				}
			}
		}
		return assignedGroups;
	}
	
	
	@Override
	public void editGroupProperties(IGroup editedGroup) {
		for(IGroup group : groups) {
			// Only properties are copied from the edited group, matched by id. An unknown id
			// stores nothing.
			if (group.getId() == editedGroup.getId()) {
				group.setProperties(editedGroup.getProperties());
				storeGroups();
				break;
			}
		}
		
	}

	
	@Override
	public List<GroupType> getAllGroupTypes() {
		List<GroupType> allGroupTypes = new ArrayList<>();
		// Lists the types that have an owning service, in hash order with no duplicates.
		allGroupTypes.addAll(this.groupTypeToServiceMap.keySet());
		return allGroupTypes;
	}

	
	/**
	 * Get the group member provider for the given service
	 * @param serviceId Id of the service to query
	 * @return Group member provider of the service
	 */
	public IGroupMemberProvider getGroupMemberProvider(String serviceId) {
		IGroupService groupService = this.groupServices.get(serviceId);
		if (groupService != null) {
			// Null for an unknown service id, and also when the service has no provider.
			return groupService.getGroupMemberProvider();
		}
		return null;
	}


	@Override
	public List<IGroup> getAllAssignableGroups(String groupMemberIdentifier) {
		List<IGroup> groups = new ArrayList<IGroup>();
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupMemberProvider() != null) {
				// Each service's provider is asked to resolve the identifier. A group that allows
				// the member is added once per service that returns a member, so it can appear
				// more than once.
				GroupMember groupMember = groupService.getGroupMemberProvider().getAvailableAndAssignableGroupMember(groupMemberIdentifier);
				if (groupMember != null) {
					// group member of this service
					for(IGroup group : this.groups) {
						if (group.isGroupMemberAllowedToBeAdded(groupMember)) {
							groups.add(group);
						}
					}
				}
			}
		}
		return groups;
	}

	
	@Override
	public boolean isAssignableGroupMemberForAnyGroupType(String groupMemberIdentifier) {
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupMemberProvider() != null) {
				GroupMember groupMember = groupService.getGroupMemberProvider().getAvailableAndAssignableGroupMember(groupMemberIdentifier);
				if (groupMember != null) {
					// group member of this service
					for (GroupDefinition groupDefinition : this.groupDefinitions) {
						// Stops at the first definition whose allowed member types include the
						// member's type.
						if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	

	@Override
	public List<GroupType> getAllAssignableGroupTypes(String groupMemberIdentifier) {
		List<GroupType> groupTypes = new ArrayList<GroupType>();
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupMemberProvider() != null) {
				GroupMember groupMember = groupService.getGroupMemberProvider().getAvailableAndAssignableGroupMember(groupMemberIdentifier);
				if (groupMember != null) {
					// group member of this service
					for(GroupDefinition groupDefinition : this.groupDefinitions) {
						if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
							// A type can be added once per service that resolves the identifier.
							groupTypes.add(groupDefinition.getGroupType());
						}
					}
				}
			}
		}
		return groupTypes;
	}

	
	@Override
	public List<GroupMember> getAllSuitableGroupMembers(GroupType groupType) {
		List<GroupMember> result = new ArrayList<GroupMember>();
		GroupDefinition groupDefinition = getGroupDefinition(groupType);
		if (groupDefinition != null) {
			IGroupService groupService = groupServices.get(this.groupTypeToServiceMap.get(groupType));
			if (groupService.getGroupMemberProvider() != null) {
				// Uses all available members rather than only assignable ones, so members already
				// in groups are included; only the member type is checked.
				List<GroupMember> availableGroupMembers = groupService.getGroupMemberProvider().getAllAvailableGroupMembers();
				for (GroupMember groupMember : availableGroupMembers) {
					if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
						result.add(groupMember);
					}
				}
			}
		} else {
			// An unknown type is logged and yields an empty list. A null type would fail on getId.
			log.error("GroupType not found: " + groupType.getId());
		}
		return result;
	}


	@Override
	public Map<String, IAssignmentInfo> getAssignmentInfos(List<String> groupMemberIdentifiers) {
		HashMap<String, AssignmentInfo> assignmentInfos = new HashMap<String, AssignmentInfo>();

		// remember all available group members
		List<GroupMember> availableGroupMembers = new ArrayList<>();
		// Pools the available members of every service, so identifiers are resolved across all
		// services.
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService.getGroupMemberProvider() != null) {
				availableGroupMembers.addAll(groupService.getGroupMemberProvider().getAllAvailableGroupMembers());
			}
		}
		
		// perform basic assignment infos with assignable and assigned checks
		for(String groupMemberIdentifier : groupMemberIdentifiers) {			
			// basic assignment infos
			AssignmentInfo info = createAssignmentInfo();
			for(GroupMember groupMember : availableGroupMembers) {
				if (groupMember.getId().equals(groupMemberIdentifier)) {
					// already assigned
					boolean isAlreadyAssigned = false;
					for(IGroup group : this.groups) {
						// Membership is tested by GroupMember equality across all groups. An
						// assigned member is marked suitable without checking its type.
						if (group.getGroupMembers().contains(groupMember)) {
							isAlreadyAssigned = true;
							break;
						}
					}
					if (isAlreadyAssigned) {
						info.setIsAssignedToAnyGroup(true);
						info.setIsAssignableToExistingGroup(false);
						info.setIsAssignableToNewGroup(false);
						info.setIsSuitableRegardingGroupType(true);
					}
					// Suitability only asks whether any definition allows the member type, not a
					// particular group.
					if (!info.isAssignedToAnyGroup()) {
						// suitable
						for (GroupDefinition groupDefinition : this.groupDefinitions) {
							if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
								info.setIsSuitableRegardingGroupType(true);
								break;
							}
						}
					}
					break;
				}
			}
			assignmentInfos.put(groupMemberIdentifier, info);
		}
		
		// determine all group members which are not assigned to any group and are suitable for any group
		List<GroupMember> notAssignedButSuitableRelevantGroupMembers = new ArrayList<>();
		for(GroupMember groupMember : availableGroupMembers) {
			// Only members that were requested, are suitable and are not yet assigned are passed
			// on to the providers.
			AssignmentInfo info = assignmentInfos.get(groupMember.getId());
			if (info != null && info.isSuitableRegardingGroupType() && !info.isAssignedToAnyGroup()) {
				notAssignedButSuitableRelevantGroupMembers.add(groupMember);
			}
		}
		
		// check which are assignable 
		List<GroupMember> availableAndAssignableGroupMembers = new ArrayList<>();
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService != null && groupService.getGroupMemberProvider() != null) {
				// Each provider receives the same combined list. The results are merged, and a
				// member returned by several providers is processed more than once.
				availableAndAssignableGroupMembers.addAll(groupService.getGroupMemberProvider()
						.getAssignableGroupMembers(notAssignedButSuitableRelevantGroupMembers));
			}
		}		
		for(GroupMember groupMember : availableAndAssignableGroupMembers) {
			AssignmentInfo info = assignmentInfos.get(groupMember.getId());
			info.setIsAssignableToNewGroup(true);
			for (IGroup group : this.groups) {
				// A member that at least one existing group would accept is also assignable to an
				// existing group.
				if (group.isGroupMemberAllowedToBeAdded(groupMember)) {
					info.setIsAssignableToExistingGroup(true);
					break;
				}
			}			
		}		

		// Copies into a map typed with the interface, since a HashMap of AssignmentInfo values is
		// not assignable to a map of IAssignmentInfo values.
		HashMap<String, IAssignmentInfo> result = new HashMap<String, IAssignmentInfo>();
		for (String key : assignmentInfos.keySet()) {
			result.put(key, assignmentInfos.get(key));
		}
		return result;
	}

	
	@Override
	public Map<GroupMember, IAssignmentInfo> getSuitableGroupMembersWithAssignmentInfo(int groupId) {
		HashMap<GroupMember, AssignmentInfo> assignmentInfos = new HashMap<GroupMember, AssignmentInfo>();
		IGroup group = getGroup(groupId);
		if (group != null) {
			IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(group.getGroupType()));
			if (groupService != null && groupService.getGroupMemberProvider() != null) {
				List<GroupMember> availableGroupMembers = groupService.getGroupMemberProvider().getAllAvailableGroupMembers();
				
				// basic assignment infos with assignable and assigned checks
				for(GroupMember groupMember : availableGroupMembers) {
					AssignmentInfo info = createAssignmentInfo();
					// Only membership in this group sets the assigned flag here. Members of other
					// groups are handled in the assignable step below.
					if (group.getGroupMembers().contains(groupMember)) {
						// already assigned to this group
						info.setIsAssignedToAnyGroup(true);
						info.setIsAssignableToExistingGroup(false);
						info.setIsAssignableToNewGroup(false);
						info.setIsSuitableRegardingGroupType(true);						
					}
					if (!info.isAssignedToAnyGroup()) {
						GroupDefinition groupDefinition = group.getGroupDefinition();
						// suitable
						if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
							info.setIsSuitableRegardingGroupType(true);									
						}
					}
					// Members whose type this group does not allow are left out of the result
					// entirely.
					if (info.isSuitableRegardingGroupType()) {
						assignmentInfos.put(groupMember, info);
					}
				}
				
				// determine all group members which are not assigned to any group and are suitable for any group
				List<GroupMember> notAssignedButSuitableRelevantGroupMembers = new ArrayList<>();
				for(GroupMember groupMember : availableGroupMembers) {
					AssignmentInfo info = assignmentInfos.get(groupMember);
					if (info != null && info.isSuitableRegardingGroupType() && !info.isAssignedToAnyGroup()) {
						notAssignedButSuitableRelevantGroupMembers.add(groupMember);
					}
				}
				
				// check which are assignable 
				List<GroupMember> availableAndAssignableGroupMembers = groupService.getGroupMemberProvider()
						.getAssignableGroupMembers(notAssignedButSuitableRelevantGroupMembers);
				for(GroupMember groupMember : availableAndAssignableGroupMembers) {
					AssignmentInfo info = assignmentInfos.get(groupMember);
					// Catches members sitting in another group. Example: member M is in group 2
					// and allowed by this group 1. M reaches the provider, and if it is returned
					// here, both assignable flags end up false while its assigned flag stays
					// false.
					if (!isGroupMemberInAnyGroup(groupMember)) {
						info.setIsAssignableToNewGroup(true);
						// Assignable to an existing group means assignable to this group
						// specifically.
						if (group.isGroupMemberAllowedToBeAdded(groupMember)) {
							info.setIsAssignableToExistingGroup(true);
						}
					} else {
						info.setIsAssignableToNewGroup(false);
						info.setIsAssignableToExistingGroup(false);
					}
				}
			}
		}
		return convertConcreteMapToInterfaceMap(assignmentInfos);
	}

	
	private boolean isGroupMemberInAnyGroup(GroupMember groupMember) {
		for(Group group : this.groups) {
			if (group.getGroupMembers().contains(groupMember)) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Starts with all four flags false, so each caller only sets the flags that apply.
	 */
	private AssignmentInfo createAssignmentInfo() {
		AssignmentInfo info = new AssignmentInfo();
		info.setIsSuitableRegardingGroupType(false);
		info.setIsAssignableToExistingGroup(false);
		info.setIsAssignableToNewGroup(false);
		info.setIsAssignedToAnyGroup(false);
		return info;
	}

	
	@Override
	public Map<GroupMember, IAssignmentInfo> getSuitableGroupMembersWithAssignmentInfo(GroupType groupType) {
		HashMap<GroupMember, AssignmentInfo> assignmentInfos = new HashMap<GroupMember, AssignmentInfo>();
		// An unmapped type yields no service and an empty result.
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(groupType));
		if (groupService != null && groupService.getGroupMemberProvider() != null) {
			List<GroupMember> availableGroupMembers = groupService.getGroupMemberProvider().getAllAvailableGroupMembers();
			
			// basic assignment infos with assignable and assigned checks
			for(GroupMember groupMember : availableGroupMembers) {
				AssignmentInfo info = createAssignmentInfo();
				// Here membership in any group counts as assigned. Suitability is still checked
				// below, so assigned members with an allowed type stay in the result.
				for (IGroup group : this.groups) {
					if (group.getGroupMembers().contains(groupMember)) {
						// already assigned to any group
						info.setIsAssignedToAnyGroup(true);
						info.setIsAssignableToExistingGroup(false);
						info.setIsAssignableToNewGroup(false);
						break;
					}
				}
				// Not null whenever a service was found, because the type map is built from these
				// same definitions.
				GroupDefinition groupDefinition = getGroupDefinition(groupType);
				if (groupDefinition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
					info.setIsSuitableRegardingGroupType(true);
				}
				if (info.isSuitableRegardingGroupType()) {
					assignmentInfos.put(groupMember, info);
				}
			}
			
			// determine all group members which are not assigned to any group and are suitable for any group
			List<GroupMember> notAssignedButSuitableRelevantGroupMembers = new ArrayList<>();
			for(GroupMember groupMember : availableGroupMembers) {
				AssignmentInfo info = assignmentInfos.get(groupMember);
				if (info != null && info.isSuitableRegardingGroupType() && !info.isAssignedToAnyGroup()) {
					notAssignedButSuitableRelevantGroupMembers.add(groupMember);
				}
			}
			
			// check which are assignable 
			List<GroupMember> availableAndAssignableGroupMembers = groupService.getGroupMemberProvider().getAssignableGroupMembers(notAssignedButSuitableRelevantGroupMembers);
			for(GroupMember groupMember : availableAndAssignableGroupMembers) {
				AssignmentInfo info = assignmentInfos.get(groupMember);
				info.setIsAssignableToNewGroup(true);
				// Any existing group that accepts the member makes it assignable to an existing
				// group, whatever that group's type.
				for (IGroup group : this.groups) {
					if (group.isGroupMemberAllowedToBeAdded(groupMember)) {
						info.setIsAssignableToExistingGroup(true);
						break;
					}
				}			
			}
		}
		return convertConcreteMapToInterfaceMap(assignmentInfos);
	}



	@Override
	public List<GroupMember> getGroupMembers(List<String> groupMemberIds) {
		List<GroupMember> result = new ArrayList<GroupMember>();
		// The result follows service order, then requested id order. Unknown ids are skipped, and
		// an id known to several services appears once per service.
		for(String serviceId : this.groupServices.keySet()) {
			IGroupService groupService = this.groupServices.get(serviceId);
			if (groupService != null && groupService.getGroupMemberProvider() != null) {
				List<GroupMember> allGroupMembers= groupService.getGroupMemberProvider().getAllAvailableGroupMembers();
				for(String groupMemberId : groupMemberIds) {
					for(GroupMember groupMember : allGroupMembers) {
						if (groupMember.getId().equals(groupMemberId)) {
							result.add(groupMember);
							break;
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * Needed because generic maps are invariant, so the concrete-valued map cannot be returned as
	 * the interface-valued one.
	 */
	private HashMap<GroupMember, IAssignmentInfo> convertConcreteMapToInterfaceMap(HashMap<GroupMember, AssignmentInfo> assignmentInfos) {
		HashMap<GroupMember, IAssignmentInfo> result = new HashMap<GroupMember, IAssignmentInfo>();
		for (GroupMember key : assignmentInfos.keySet()) {
			result.put(key, assignmentInfos.get(key));
		}
		return result;
	}


	private List<GroupMember> getSuitableGroupMembers(List<String> groupMemberIds, GroupType groupType) {
		List<GroupMember> result = new ArrayList<GroupMember>();
		GroupDefinition definition = getGroupDefinition(groupType);
		IGroupService groupService = this.groupServices.get(this.groupTypeToServiceMap.get(groupType));
		if (groupService != null && groupService.getGroupMemberProvider() != null) {
			// Looks members up only in the service owning the type, one match per requested id. A
			// member whose type the definition does not allow is skipped.
			List<GroupMember> assignableGroupMembers = groupService.getGroupMemberProvider().getAllAvailableGroupMembers();
			for(String groupMemberId : groupMemberIds) {
				for(GroupMember groupMember : assignableGroupMembers) {
					if (groupMember.getId().equals(groupMemberId)) {
						if (definition.getAllowedGroupMemberTypes().contains(groupMember.getGroupMemberType())) {
							result.add(groupMember);
						}
						break;
					}
				}
			}
		}
		return result;
	}

}
