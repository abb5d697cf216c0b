/*
 * Serves the group administration web UI. Each public method takes a JSON request body, reads
 * named fields from it with Gson, and queries or changes groups through the
 * GroupAdministrationService singleton. It answers with a JsonResponseFactory envelope, with raw
 * Gson JSON, or with HTML rendered from a template. Edit views are built by splitting candidate
 * members into assignable and leftover lists and passing them to GroupEditPage. save, edit and
 * delete change groups; the remaining methods read data and render it.
 */
package de.eq3.ccu.groupadministration.http.service;

import com.google.gson.Gson;

import de.eq3.ccu.groupadministration.http.service.dto.Group;
import de.eq3.ccu.groupadministration.http.service.dto.GroupAssignmentDto;
import de.eq3.ccu.groupadministration.http.service.dto.GroupAssignmentsDto;
import de.eq3.ccu.groupadministration.http.service.dto.SuitableGroupMembersDto;
import de.eq3.ccu.http.service.JsonResponseFactory;
import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.groupadministration.GroupAdministrationService;
import de.eq3.lib.groupadministration.GroupDefinition;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.GroupType;
import de.eq3.lib.groupadministration.IAssignmentInfo;
import de.eq3.lib.groupadministration.IGroup;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.webui.WebUIDetailPage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupAdministrationController {

	private static Eq3Logger log = new Eq3Logger(GroupAdministrationController.class);

	/**
	 * Every group lookup and change in this controller goes through this shared service instance.
	 */
	private GroupAdministrationService groupAdministrationService = GroupAdministrationService.getInstance();
	/**
	 * Shared by all methods. Request bodies are parsed into untyped maps and lists, so JSON
	 * numbers arrive as Double and are converted back to int where ids are needed.
	 */
	Gson gson = new Gson();

	/**
	 * Deletes the group named by groupId and responds with a JSON list of its former members, or
	 * with error "43" when no such group exists.
	 */
	public String delete(String bodyParams) {
		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		// Gson returns a body value of 7 as the Double 7.0, whose string "7.0" is parsed and cast
		// back to 7. A fractional 7.9 would be truncated to 7.
		int groupId = (int)Double.parseDouble(parameter.get("groupId").toString());

		IGroup group = this.groupAdministrationService.getGroup(groupId);
		if(group == null){
			return JsonResponseFactory.getInstance().getInvalidResponse("43","no valid groupId").toJson();
		}
		// The members are read and sorted before deleteGroup runs, so the response can still list
		// what the deleted group contained, in GroupMemberComparator order.
		List<GroupMember> groupMembers = group.getGroupMembers();
		Collections.sort(groupMembers, new GroupMemberComparator());

		List<Device> deviceList = new LinkedList<Device>();
		for(GroupMember groupMember : groupMembers){
			deviceList.add(new Device(groupMember.getId(), groupMember.getLabel(), groupMember.getGroupMemberType().getId()));
		}

		this.groupAdministrationService.deleteGroup(groupId);

		return JsonResponseFactory.getInstance().getValidResponse(gson.toJson(deviceList)).toJson();
	}

	/**
	 * Returns raw JSON with the members suitable for the chosen group type, split into those that
	 * can currently be assigned and the leftovers.
	 */
	public String suitableGroupMembers(String bodyParams) {
		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		String groupTypeParameter = parameter.get("groupTypeId").toString();

		// If groupTypeId matches no known type, null is passed on to the service calls below.
		GroupType selectedGroupType = getGroupTypeFromID(groupTypeParameter);

		List<GroupMember> assignableGroupMembers = this.groupAdministrationService.getAllAssignableGroupMembers(selectedGroupType);
		List<GroupMember> suitableGroupMembers = this.groupAdministrationService.getAllSuitableGroupMembers(selectedGroupType);

		Collections.sort(assignableGroupMembers, new GroupMemberComparator());
		Collections.sort(suitableGroupMembers, new GroupMemberComparator());

		SuitableGroupMembersDto suitableGroupMembersDto = new SuitableGroupMembersDto();

		// The output order follows the sorted suitable list. Membership in the assignable list is
		// tested with GroupMember equality.
		for(GroupMember groupMember : suitableGroupMembers){
			if(assignableGroupMembers.contains(groupMember)){
				suitableGroupMembersDto.addAssignableGroupMember(new BidCosGroupMember(groupMember.getLabel(), groupMember.getId(), groupMember.getGroupMemberType().getId()));
			} else {
				suitableGroupMembersDto.addLeftoverGroupMember(new BidCosGroupMember(groupMember.getLabel(), groupMember.getId(), groupMember.getGroupMemberType().getId()));
			}
		}

		return gson.toJson(suitableGroupMembersDto);
	}

	/**
	 * Returns a raw JSON array of the members of the group named by groupSN, sorted by type and
	 * then by id.
	 */
	public String assignedGroupMembers(String bodyParams) {
		log.debug("GROUP: assignedGroupMembers called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		String groupSerialNumber = parameter.get("groupSN").toString();

		List<BidCosGroupMember> assignedGroupMembers = new ArrayList<BidCosGroupMember>();
		// The first three characters of the serial number are dropped and the rest is read as the
		// group id, so "XYZ42" becomes 42.
		IGroup group = groupAdministrationService.getGroup( Integer.parseInt(groupSerialNumber.substring(3) ));
		// An unknown group yields an empty array instead of an error.
		if(group != null){
			for(GroupMember groupMember : group.getGroupMembers()){
				assignedGroupMembers.add(new BidCosGroupMember(groupMember.getLabel(), groupMember.getId(), groupMember.getGroupMemberType().getId()));
			}
		}
		Collections.sort(assignedGroupMembers, new BidCosGroupMemberComparator());
		return gson.toJson(assignedGroupMembers);
	}

	/**
	 * Creates a group or updates an existing one from the request fields, then sets its members.
	 * It responds with the group id, or with "43" when an existing group cannot be found.
	 */
	public String save(String bodyParams) {
		log.debug("GROUP: save called {}", bodyParams);

		IGroup group = null;

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		// groupId is read even when isNewGroup is true, so the key must be present in both cases,
		// like every other key read here.
		int groupId = (int)Double.parseDouble(parameter.get("groupId").toString());
		String groupNameParameter = parameter.get("groupName").toString();
		String groupDeviceNameParameter = parameter.get("groupDeviceName").toString();
		// The names arrive URL-encoded as ISO-8859-1, so "a%20b" or "a+b" both become "a b". If
		// decoding fails, the error is logged and the raw value is kept.
		try {
			groupNameParameter = URLDecoder.decode(groupNameParameter,"ISO-8859-1");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			log.error("The group name could not be decoded", e);
		}
		try {
			groupDeviceNameParameter = URLDecoder.decode(groupDeviceNameParameter,"ISO-8859-1");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			log.error("The group device name could not be decoded", e);
		}
		String groupTypeParameter = parameter.get("groupTypeId").toString();
		boolean isNewGroup = Boolean.parseBoolean(parameter.get("isNewGroup").toString());
		boolean forbidSingleOperation = Boolean.parseBoolean(parameter.get("forbidSingleOperation").toString());
		GroupType selectedGroupType = getGroupTypeFromID(groupTypeParameter);

		// A new group receives all three properties at once when it is created. The groupId field
		// is not used on this path.
		if(isNewGroup){
			HashMap<String, Object> propertyMap = new HashMap<String, Object>();
			propertyMap.put("NAME", groupNameParameter);
			propertyMap.put("FORBID_SINGLE_OPERATION", forbidSingleOperation);
			propertyMap.put("GROUP_DEVICE_NAME", groupDeviceNameParameter);
			group = groupAdministrationService.createGroup(selectedGroupType, propertyMap);
		} else {
			group = groupAdministrationService.getGroup(groupId);
			if(group == null){
				return JsonResponseFactory.getInstance().getInvalidResponse("43","no valid groupId").toJson();
			}
			// When the requested type differs, the group's definition is replaced before its
			// properties are edited.
			if (!group.getGroupDefinition().getGroupType().getId().equals(selectedGroupType.getId())) {
				group.setGroupDefinition(groupAdministrationService.getGroupDefinition(selectedGroupType));
			}
			// Each helper writes one property and calls editGroupProperties on its own, so this
			// path makes three separate property updates.
			changeNameOfGroup(groupNameParameter, group);
			changeForbidSingleOperation(forbidSingleOperation,group);
			changeGroupDeviceName(groupDeviceNameParameter,group);
		}

		// The id list is read back from the string form of the parsed value, then passed to
		// setGroupMembersOfGroup for the new or the existing group.
		String assignedDevicesIdParameter = parameter.get("assignedDevicesIds").toString();
		List<String> assignedDevicesIds = gson.fromJson(assignedDevicesIdParameter, List.class);

		this.groupAdministrationService.setGroupMembersOfGroup(assignedDevicesIds, group.getId());
		return JsonResponseFactory.getInstance().getValidResponse(String.valueOf(group.getId())).toJson();
	}

	/**
	 * Stores a new group device name and then renders the edit page for the existing group with
	 * its candidate members.
	 */
	public String edit(String bodyParams) {
		log.debug("GROUP: edit called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		int groupId = (int)Double.parseDouble(parameter.get("groupId").toString());
		String groupDeviceName = parameter.get("groupDeviceName").toString();

		// There is no null check here, so groupId must name an existing group.
		IGroup group = this.groupAdministrationService.getGroup(groupId);

		// The device name is written before the Group view object is built from the group.
		changeGroupDeviceName(groupDeviceName , group);

		Group groupDto = new Group(group);

		List<GroupMember> allAssignableGroupMembers = new LinkedList<GroupMember>();
		List<GroupMember> allLeftoverGroupMembers = new LinkedList<GroupMember>();

		Map<GroupMember, IAssignmentInfo> suitableGroupMembersWithAssignmentInfo = this.groupAdministrationService.getSuitableGroupMembersWithAssignmentInfo(groupId);
		// A member assignable to an existing group is offered as assignable. Any other member that
		// is not already in this group is listed as a leftover. Non-assignable members already in
		// the group appear in neither list.
		for(GroupMember groupMember : suitableGroupMembersWithAssignmentInfo.keySet()){
			IAssignmentInfo groupMemberAssignmentInfo = suitableGroupMembersWithAssignmentInfo.get(groupMember);
			if(groupMemberAssignmentInfo.isAssignableToExistingGroup()){
				allAssignableGroupMembers.add(groupMember);
			}else if(!groupMemberAssignmentInfo.isAssignableToExistingGroup() && !group.getGroupMembers().contains(groupMember)){
				allLeftoverGroupMembers.add(groupMember);
			}
		}


		// Rendered as an existing group, with no device refresh and an empty rega id.
		return JsonResponseFactory.getInstance().getValidResponse(new GroupEditPage().post(false, groupDto, this.groupAdministrationService.getAllGroupTypes(), allAssignableGroupMembers, allLeftoverGroupMembers, false, "")).toJson();
	}

	/**
	 * Renders an edit-page preview of a group with one more device added. The group's membership
	 * is not set here.
	 */
	public String addDevice(String bodyParams) {
		log.debug("GROUP: addDevice called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		// All three keys are required; otherwise the response is error "43".
		if(parameter.containsKey("serialNumber") && parameter.containsKey("groupId") && parameter.containsKey("regaID")){
			int groupId = (int)Double.parseDouble(parameter.get("groupId").toString());
			String serialNumber = parameter.get("serialNumber").toString();
			String regaId = parameter.get("regaID").toString();

			IGroup group = this.groupAdministrationService.getGroup(groupId);

			List<GroupMember> possibleDevices = this.groupAdministrationService.getAllAssignableGroupMembers(group.getGroupDefinition().getGroupType());

			List<GroupMember> possibleDevicesWithoutGroupDevice = new LinkedList<GroupMember>();
			List<GroupMember> groupMembers = new LinkedList<GroupMember>();
			// When a device's id equals serialNumber, the group's current members plus that device
			// become the preview members. Every other assignable device stays offered. If no
			// assignable device matches, the preview group has no members at all.
			for (GroupMember possibleDevice : possibleDevices) {
				if(serialNumber.equals(possibleDevice.getId())){
					for(GroupMember groupMember : group.getGroupMembers()){
						groupMembers.add(groupMember);
					}
					groupMembers.add(possibleDevice);
				} else {
					possibleDevicesWithoutGroupDevice.add(possibleDevice);
				}
			}
			Group groupDto = new Group(groupId, group.getName(), groupMembers, group.getGroupDefinition().getGroupType());
			// This overload works out the leftovers itself from the suitable members. The device
			// refresh flag is set and the rega id is passed through.
			return JsonResponseFactory.getInstance().getValidResponse(new GroupEditPage().post(groupDto, false, possibleDevicesWithoutGroupDevice, this.groupAdministrationService.getAllGroupTypes(), this.groupAdministrationService.getAllSuitableGroupMembers(group.getGroupDefinition().getGroupType()), true, regaId)).toJson();
		} else {
			return JsonResponseFactory.getInstance().getInvalidResponse("43","no valid serialNumber").toJson();
		}
	}

	/**
	 * Renders the edit page for a new, empty group, using the first known group type as the
	 * default.
	 */
	public String create() {
		log.debug("GROUP: create called");

		GroupDefinition definition = new GroupDefinition();

		List<GroupType> allGroupTypes = this.groupAdministrationService.getAllGroupTypes();

		// With no group types, there is no default to offer, so error "44" is returned.
		if(allGroupTypes.size() == 0){
			return JsonResponseFactory.getInstance().getInvalidResponse("44", "errorNoGroupDefinitions").toJson();
		}

		definition.setGroupType(allGroupTypes.get(0));;

		// Id 0 and an empty name serve as the placeholder for a group that does not exist yet.
		Group groupDto = new Group(0, "", new LinkedList<GroupMember>(), definition.getGroupType());

		List<GroupMember> allAssignableGroupMembers = new LinkedList<GroupMember>();
		List<GroupMember> allLeftoverGroupMembers = new LinkedList<GroupMember>();

		Map<GroupMember, IAssignmentInfo> suitableGroupMembersWithAssignmentInfo = this.groupAdministrationService.getSuitableGroupMembersWithAssignmentInfo(definition.getGroupType());
		for(GroupMember groupMember : suitableGroupMembersWithAssignmentInfo.keySet()){
			IAssignmentInfo groupMemberAssignmentInfo = suitableGroupMembersWithAssignmentInfo.get(groupMember);
			// Here the test is assignability to a new group, and every suitable member lands in
			// exactly one of the two lists.
			if(groupMemberAssignmentInfo.isAssignableToNewGroup()){
				allAssignableGroupMembers.add(groupMember);
			}else if(!groupMemberAssignmentInfo.isAssignableToNewGroup()){
				allLeftoverGroupMembers.add(groupMember);
			}
		}

		return JsonResponseFactory.getInstance().getValidResponse(new GroupEditPage().post(true, groupDto, allGroupTypes, allAssignableGroupMembers, allLeftoverGroupMembers, false, "")).toJson();
	}

	/**
	 * Renders the edit page for a new group that already contains the device named by
	 * serialNumber. It needs a live session and both serialNumber and regaID.
	 */
	public String createGroupWithGroupMember(String sid, String bodyParams) {
		// The session is checked before the body is logged or parsed.
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			return JsonResponseFactory.getInstance()
					.getSessionInvalidResponse()
					.toJson();
		}
		log.debug("GROUP: createGroupWithGroupMember called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		if(parameter.containsKey("serialNumber") && parameter.containsKey("regaID")){

			String serialNumber = parameter.get("serialNumber").toString();
			String regaId = parameter.get("regaID").toString();

			// Only group types the given device can join are offered. The first of them becomes
			// the preselected type, and error "44" is returned when there are none.
			List<GroupType> allPossibleGroupTypes = this.groupAdministrationService.getAllAssignableGroupTypes(serialNumber);

			if(allPossibleGroupTypes.size() == 0){
				return JsonResponseFactory.getInstance().getInvalidResponse("44", "errorNoGroupDefinitions").toJson();
			}

			GroupDefinition definition = new GroupDefinition();
			definition.setGroupType(allPossibleGroupTypes.get(0));

			Group groupDto = new Group(0, "", new LinkedList<GroupMember>(), definition.getGroupType());

			List<GroupMember> allAssignableGroupMembers = new LinkedList<GroupMember>();
			List<GroupMember> allLeftoverGroupMembers = new LinkedList<GroupMember>();

			Map<GroupMember, IAssignmentInfo> suitableGroupMembersWithAssignmentInfo = this.groupAdministrationService.getSuitableGroupMembersWithAssignmentInfo(definition.getGroupType());
			for(GroupMember groupMember : suitableGroupMembersWithAssignmentInfo.keySet()){
				IAssignmentInfo groupMemberAssignmentInfo = suitableGroupMembersWithAssignmentInfo.get(groupMember);
				// The device itself goes into the new group's members and is kept out of both
				// candidate lists.
				if(groupMember.getId().equals(serialNumber)){
					groupDto.addGroupMember(groupMember);
				} else if(groupMemberAssignmentInfo.isAssignableToNewGroup()){
					allAssignableGroupMembers.add(groupMember);
				}else if(!groupMemberAssignmentInfo.isAssignableToNewGroup() && !groupDto.getGroupMembers().contains(groupMember)){
					allLeftoverGroupMembers.add(groupMember);
				}
			}

			return JsonResponseFactory.getInstance().getValidResponse(new GroupEditPage().post(true, groupDto, allPossibleGroupTypes, allAssignableGroupMembers, allLeftoverGroupMembers, true, regaId)).toJson();
		} else {
			return JsonResponseFactory.getInstance().getInvalidResponse("43","some parameters are wrong").toJson();
		}
	}

	/**
	 * Delegates to GroupListPage with the unparsed body.
	 */
	public String list(String bodyParams) {
		log.debug("GROUP: list called {}", bodyParams);
		return new GroupListPage().groupList(bodyParams);
	}

	/**
	 * Renders the GroupChooseDialog template with the groups the device can join, its serial
	 * number and its rega id.
	 */
	public String listPossibleGroups(String bodyParams) {
		log.debug("GROUP: listPossibleGroups called {}", bodyParams);
		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);
		if(parameter.containsKey("serialNumber") && parameter.containsKey("regaID")){
			String serialNumber = parameter.get("serialNumber").toString();
			String regaID = parameter.get("regaID").toString();

			List<IGroup> allPossibleGroups = this.groupAdministrationService.getAllAssignableGroups(serialNumber);

			HashMap<String,Object> dataMap = new HashMap<String,Object>();
			dataMap.put("possibleGroupsList", allPossibleGroups);
			dataMap.put("serialNumber", serialNumber);
			dataMap.put("regaID", regaID);

			WebUIDetailPage webUIDetailPage = new WebUIDetailPage("GroupChooseDialog", null, "GroupChooseDialog.ftl");
			return webUIDetailPage.toHTML(dataMap);
		}
		// A body missing either key yields an empty string instead of an error envelope.
		return "";
	}

	/**
	 * Renders the GroupConfigureDialog template listing the members of the group identified by a
	 * virtual device serial number.
	 */
	public String configureDevices(String bodyParams) {
		log.debug("GROUP: configureDevices called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		if(parameter.containsKey("virtualDeviceSerialNumber")){
			String virtualDeviceSerialNumber = parameter.get("virtualDeviceSerialNumber").toString();
			int groupId = getGroupIdFromVirtualDeviceSerialNumber(virtualDeviceSerialNumber);
			IGroup group = this.groupAdministrationService.getGroup(groupId);
			// An unknown group also yields an empty string.
			if(group == null){
				return "";
			}
			List<GroupMember> groupMembers =  group.getGroupMembers();
			HashMap<String,Object> dataMap = new HashMap<String,Object>();
			dataMap.put("devicesList", groupMembers);
			WebUIDetailPage webUIDetailPage = new WebUIDetailPage("GroupConfigureDialog", null, "GroupConfigureDialog.ftl");
			return webUIDetailPage.toHTML(dataMap);
		}
		return "";
	}

	/**
	 * Drops the first three characters and parses the rest, so "XYZ7" gives 7. Integer.parseInt
	 * throws NumberFormatException when the rest is not a number, and substring throws when the
	 * input is shorter than three characters.
	 */
	private int getGroupIdFromVirtualDeviceSerialNumber(String virtualDeviceSerialNumber) {
		return Integer.parseInt(virtualDeviceSerialNumber.substring(3));
	}

	/**
	 * Reports for each requested serial number whether it can join an existing group and whether
	 * it can join a new group.
	 */
	public String checkGroupAssignment(String bodyParams) {
		log.debug("GROUP: checkGroupAssignment called {}", bodyParams);

		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		if(parameter.containsKey("serialNumbers")){
			GroupAssignmentsDto groupAssignments = new GroupAssignmentsDto();

			String serialNumbersObject = parameter.get("serialNumbers").toString();
			List<String> serialNumbers = gson.fromJson(serialNumbersObject, List.class);
			Map<String, IAssignmentInfo> assignmentInfos = this.groupAdministrationService.getAssignmentInfos(serialNumbers);
			// Entries follow the request order, duplicates included. A serial number without
			// assignment info is reported as assignable to neither.
			for (String serialNumber : serialNumbers) {
				if(assignmentInfos.containsKey(serialNumber)){
					IAssignmentInfo assignmentInfo = assignmentInfos.get(serialNumber);
					groupAssignments.addGroupAssignment(new GroupAssignmentDto(serialNumber, assignmentInfo.isAssignableToExistingGroup(), assignmentInfo.isAssignableToNewGroup()));
				} else {
					groupAssignments.addGroupAssignment(new GroupAssignmentDto(serialNumber, false, false));
				}
			}
			return JsonResponseFactory.getInstance().getValidResponse(gson.toJson(groupAssignments)).toJson();
		} else {
			return JsonResponseFactory.getInstance().getInvalidResponse("43","no valid serialNumber").toJson();
		}
	}

	/**
	 * All three change helpers follow the same pattern: they take the group's property map, set
	 * one key, store the map back and persist it with editGroupProperties.
	 */
	private void changeNameOfGroup(String groupName, IGroup group) {
		log.debug("changeNameOfGroup: " + groupName);
		HashMap<String, Object> propertyMap = group.getProperties();
		propertyMap.put("NAME", groupName);
		group.setProperties(propertyMap);

		this.groupAdministrationService.editGroupProperties(group);
	}

	private void changeForbidSingleOperation(boolean value, IGroup group) {
		log.debug("changeForbidSingleOperation: " + value);
		HashMap<String, Object> propertyMap = group.getProperties();
		propertyMap.put("FORBID_SINGLE_OPERATION", value);
		group.setProperties(propertyMap);

		this.groupAdministrationService.editGroupProperties(group);
	}

	private void changeGroupDeviceName(String groupDeviceName, IGroup group) {
		log.debug("changeGroupDeviceName: " + groupDeviceName);
		HashMap<String, Object> propertyMap = group.getProperties();
		propertyMap.put("GROUP_DEVICE_NAME", groupDeviceName);
		group.setProperties(propertyMap);

		this.groupAdministrationService.editGroupProperties(group);
	}

	/**
	 * Linear search over all group types that returns the first one whose id equals the parameter,
	 * or null when none matches.
	 */
	private GroupType getGroupTypeFromID(String groupTypeParameter) {
		List<GroupType> groupTypes = this.groupAdministrationService.getAllGroupTypes();
		GroupType selectedGroupType = null;
		for(GroupType groupType : groupTypes){
			if(groupType.getId().equals(groupTypeParameter)){
				selectedGroupType = groupType;
				break;
			}
		}
		return selectedGroupType;
	}
}
