/*
 * Renders the group edit page from the GroupEditPage.ftl template. The seven-argument overload
 * with the Group first derives the leftover members itself and then hands over to the overload
 * with the boolean first. That second overload sorts both member lists in place, fills the
 * template model and renders the page with the group as the page object.
 */
package de.eq3.ccu.groupadministration.http.service;

import de.eq3.ccu.groupadministration.http.service.dto.Group;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.GroupType;
import de.eq3.lib.webui.WebUIDetailPage;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupEditPage {

	public GroupEditPage() {
	}

	/**
	 * A suitable member becomes a leftover only if it is neither assignable nor already a member
	 * of the group. For example, with suitable {A,B,C}, assignable {A} and group members {B}, the
	 * only leftover is C.
	 */
	public String post(Group group, boolean isNewGroup, List<GroupMember> allAssignableGroupMembers, List<GroupType> groupTypes, List<GroupMember> allSuitableGroupMembers, boolean isExecuteDeviceRefresh, String addedRegaId) {
		List<GroupMember> leftoverMembers = new LinkedList<GroupMember>();
		for (GroupMember leftoverGroupMember : allSuitableGroupMembers) {
			if(!allAssignableGroupMembers.contains(leftoverGroupMember) && !group.getGroupMembers().contains(leftoverGroupMember)){
				leftoverMembers.add(leftoverGroupMember);
			}
		}
		return post(isNewGroup, group, groupTypes, allAssignableGroupMembers, leftoverMembers, isExecuteDeviceRefresh, addedRegaId);
	}

	public String post(boolean isNewGroup, Group group, List<GroupType> groupTypes, List<GroupMember> allAssignableGroupMembers,
			  List<GroupMember> leftoverMembers, boolean isExecuteDeviceRefresh, String addedRegaId) {

		Map<String, Object> prefilledData = new HashMap<String, Object>();

		// The sort reorders the caller's lists, because the same list objects go into the model.
		Collections.sort(allAssignableGroupMembers, new GroupMemberComparator());
		Collections.sort(leftoverMembers, new GroupMemberComparator());

		prefilledData.put("isNewGroup", isNewGroup);
		prefilledData.put("assignableDevices", allAssignableGroupMembers);
		prefilledData.put("possibleGroupTypes", groupTypes);
		prefilledData.put("leftoverDevices", leftoverMembers);
		prefilledData.put("groupType", group.getGroupType());
		prefilledData.put("executeDeviceRefresh", isExecuteDeviceRefresh);
		prefilledData.put("addedRegaId", addedRegaId);
		// This value goes into the model as the string "true" or "false" instead of a boolean.
		prefilledData.put("isSingleOperationForbidden", String.valueOf(group.isSingleOperationForbidden()));

		WebUIDetailPage webUIListPage = new WebUIDetailPage("GroupEditPage", group, "GroupEditPage.ftl");
		return webUIListPage.toHTML(prefilledData);

	}
}
