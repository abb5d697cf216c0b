/*
 * Offers BidCoS devices as candidates for group administration: each device the dispatcher reports
 * becomes a GroupMember typed by its device type and identified by its address. A device counts as
 * assignable only when the dispatcher returns link info for its address and that info says it is
 * not linked. Every list method queries the dispatcher afresh on each call, and the single-member
 * lookups scan such a fresh list for an equal id, returning null when none matches.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.bidcos.dispatcher.DeviceInfo;
import de.eq3.ccu.bidcos.dispatcher.LinkInfoShort;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.GroupMemberType;
import de.eq3.lib.groupadministration.IGroupMemberProvider;

import java.util.ArrayList;
import java.util.List;

public class BidCosGroupMemberProvider implements IGroupMemberProvider {

	private BidCosRpcDispatcher bidCosClient = null;

	public BidCosGroupMemberProvider(BidCosRpcDispatcher bidCosClient) {
		this.bidCosClient = bidCosClient;
	}

	@Override
	public List<GroupMember> getAllAvailableAndAssignableGroupMembers() {
		List<GroupMember> groupMembers = new ArrayList<GroupMember>();

		List<DeviceInfo> deviceInfos = bidCosClient.getAllExistingDeviceInfos();

		for (DeviceInfo deviceInfo : deviceInfos) {

			LinkInfoShort linkInfo = bidCosClient.getLinkInfo(deviceInfo
					.getAddress());

			// A null link info is treated like a linked device, so devices without link info are
			// never offered as assignable.
			if (linkInfo != null && linkInfo.isLinked() == false) {

				String deviceType = deviceInfo.getDeviceType();

				GroupMemberType memberType = new GroupMemberType(deviceType);

				GroupMember groupMember = new GroupMember(memberType,
						deviceInfo.getAddress());

				groupMembers.add(groupMember);
			}
		}

		return groupMembers;
	}

	@Override
	public List<GroupMember> getAvailableAndAssignableGroupMembers(
			List<String> groupMemberIdentifiers) {
		List<GroupMember> result = new ArrayList<GroupMember>();

		// Starts from all existing devices, so identifiers with no matching device are dropped
		// silently and a device is added at most once however often its id repeats in the input;
		// the link check then costs one getLinkInfo call per match.
		List<GroupMember> availableGroupMembers = this
				.getAllAvailableGroupMembers();

		for (GroupMember groupMember : availableGroupMembers) {
			if (groupMemberIdentifiers.contains(groupMember.getId())) {
				LinkInfoShort linkInfo = bidCosClient.getLinkInfo(groupMember
						.getId());

				if (linkInfo != null && linkInfo.isLinked() == false) {
					result.add(groupMember);
				}
			}
		}
		return result;
	}

	@Override
	public List<GroupMember> getAllAvailableGroupMembers() {
		List<GroupMember> groupMembers = new ArrayList<GroupMember>();

		List<DeviceInfo> deviceInfos = bidCosClient.getAllExistingDeviceInfos();

		for (DeviceInfo deviceInfo : deviceInfos) {

			String deviceType = deviceInfo.getDeviceType();

			GroupMemberType memberType = new GroupMemberType(deviceType);

			GroupMember groupMember = new GroupMember(memberType,
					deviceInfo.getAddress());

			groupMembers.add(groupMember);
		}

		return groupMembers;
	}

	@Override
	public List<GroupMember> getAssignableGroupMembers(
			List<GroupMember> availableGroupMembers) {

		List<GroupMember> result = new ArrayList<GroupMember>();

		// The input members are checked as given, so members built elsewhere are filtered by the
		// same link rule.
		for (GroupMember groupMember : availableGroupMembers) {
			LinkInfoShort linkInfo = bidCosClient.getLinkInfo(groupMember
					.getId());

			if (linkInfo != null && linkInfo.isLinked() == false) {
				result.add(groupMember);
			}
		}

		return result;
	}

	@Override
	public GroupMember getAvailableAndAssignableGroupMember(String id) {

		// Rebuilds the whole assignable list, with one link query per device, to find a single id;
		// the first member with an equal id wins.
		for (GroupMember groupMember : this
				.getAllAvailableAndAssignableGroupMembers()) {
			if (groupMember.getId().equals(id)) {
				return groupMember;
			}
		}

		return null;
	}

	@Override
	public GroupMember getAvailableGroupMember(String id) {
		for (GroupMember groupMember : this.getAllAvailableGroupMembers()) {
			if (groupMember.getId().equals(id)) {
				return groupMember;
			}
		}
		return null;
	}

}
