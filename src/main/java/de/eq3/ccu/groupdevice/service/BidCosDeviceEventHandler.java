/*
 * Keeps virtual group devices in step with the real BidCoS devices that belong to groups. The
 * dispatcher calls it when devices are deleted, replaced or added, and when a device reports a
 * status value or a config value. Status values are cached in a shared BidCosStateHolder. Then,
 * for each group of the reporting device, the matching parameter's aggregation runs over the
 * cached values of all eligible members, and the result is set on the group's virtual device.
 * Config values pass through unchanged. The keys that count are fixed at construction from the
 * mapper's provider, so a BidCosGroupDefinitionProvider must be constructed before this handler.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.bidcos.dispatcher.IBidCosDeleteDevicesListener;
import de.eq3.ccu.bidcos.dispatcher.IBidCosNewDevicesListener;
import de.eq3.ccu.bidcos.dispatcher.IBidCosReplaceDeviceListener;
import de.eq3.ccu.groupdevice.service.internal.GroupDeviceAddressHelper;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosStateHolder;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinitionAndConfigParameterWrapper;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinitionAndStatusParameterWrapper;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.IBidCosStatusAndConfigChangedListener;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.IntegerToBooleanConverter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.MemberType;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.OptionToBooleanConverter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.Aggregation;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.BidCosValueAggregatorFactory;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.IBidCosValueAggregator;
import de.eq3.lib.groupadministration.GroupAdministrationService;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.IGroup;
import de.eq3.lib.groupadministration.IGroupMemberProvider;
import de.eq3.lib.util.Eq3Logger;

import java.util.LinkedList;
import java.util.List;

public class BidCosDeviceEventHandler implements
        IBidCosDeleteDevicesListener, IBidCosReplaceDeviceListener, IBidCosNewDevicesListener,
        IBidCosStatusAndConfigChangedListener {
    private static final Eq3Logger log = new Eq3Logger(
            BidCosDeviceEventHandler.class);

    private VirtualDeviceHolder virtualDeviceHolder;
    private GroupAdministrationService groupService;
    private GroupDeviceHandler groupDeviceHandler;
    private IBidCosGroupDefinitionProvider bidCosGroupDefinitionProvider;
    /**
     * Parameter names of every status mapping in any group definition; event ignores reports for
     * all other keys.
     */
    private List<String> valueKeysToObserve;
    /**
     * Latest reported status per channel address and parameter name. Only event fills it, and it
     * is also read for UNREACH when choosing mapping priorities.
     */
    private BidCosStateHolder bidCosStateHolder;
    private BidCosValueAggregatorFactory aggregatorFactory;
    /**
     * Parameter names of channel-level and device-level config mappings; config ignores reports
     * for all other keys.
     */
    private List<String> masterKeysToObserve;

    public BidCosDeviceEventHandler(GroupAdministrationService groupService,
            VirtualDeviceHolder virtualDeviceHolder, GroupDeviceHandler groupDeviceHandler) {
        this.groupService = groupService;
        this.virtualDeviceHolder = virtualDeviceHolder;
        this.groupDeviceHandler = groupDeviceHandler;

        // This comes from the mapper's static provider, which stays null until a
        // BidCosGroupDefinitionProvider has been constructed, and the fill below iterates it.
        bidCosGroupDefinitionProvider = BidCosGroupDefinitionMapper.getBidCosGroupDefinitionProvider();

        bidCosStateHolder = new BidCosStateHolder();
        aggregatorFactory = new BidCosValueAggregatorFactory();
        fillValueKeysToObserveList();
    }

    /**
     * Builds both key lists once by walking every group definition. Status mapping names go to
     * valueKeysToObserve, and config mapping names at channel or device level go to
     * masterKeysToObserve. The contains checks keep each name once, so a key used by two
     * definitions is stored once. Definitions added to the provider after construction are not
     * picked up.
     */
    private void fillValueKeysToObserveList() {
        valueKeysToObserve = new LinkedList<String>();
        masterKeysToObserve = new LinkedList<String>();
        for (BidCosGroupDefinition groupDefinition : bidCosGroupDefinitionProvider.getAllBidCosGroupDefinitions()) {
            // Fill values to observe list
            for (BidCosVirtualChannelDefinition virtualChannelDefinitions : groupDefinition.getVirtualChannelDefinitions()) {
                for (BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter : virtualChannelDefinitions.getStatusParameters()) {
                    for (BidCosParameterMapping mapping : bidCosVirtualChannelStatusParameter.getParameterMappings()) {
                        if (!valueKeysToObserve.contains(mapping.getParameterName())) {
                            valueKeysToObserve.add(mapping.getParameterName());
                        }
                    }
                }
                for (BidCosVirtualChannelParameter bidCosVirtualChannelStatusParameter : virtualChannelDefinitions.getConfigParameters()) {
                    for (BidCosParameterMapping mapping : bidCosVirtualChannelStatusParameter.getParameterMappings()) {
                        if (!masterKeysToObserve.contains(mapping.getParameterName())) {
                            masterKeysToObserve.add(mapping.getParameterName());
                        }
                    }
                }
            }
            for (BidCosVirtualChannelParameter bidCosVirtualChannelStatusParameter : groupDefinition.getVirtualDeviceDefinition().getConfigParameters()) {
                for (BidCosParameterMapping mapping : bidCosVirtualChannelStatusParameter.getParameterMappings()) {
                    if (!masterKeysToObserve.contains(mapping.getParameterName())) {
                        masterKeysToObserve.add(mapping.getParameterName());
                    }
                }
            }
        }

    }

    /**
     * Registers this one instance for deletes, value events, replacements and new devices, so all
     * callbacks below share the same cached state.
     */
    public void startListen(BidCosRpcDispatcher dispatcher) {
        dispatcher.addDeleteDevicesListener(this);
        dispatcher.addEventListener(this);
        dispatcher.addReplaceDeviceListener(this);
        dispatcher.addNewDevicesListener(this);
    }

    @Override
    public void deleteDevices(String[] addresses) {
        // Each address is removed from every group it belongs to; its cached states in
        // bidCosStateHolder are left in place.
        for (String address : addresses) {
            groupService.removeGroupMemberFromAllGroups(address);
        }
    }

    @Override
    public void event(String addressParam, String valueKey, Object value) {
        // The address may be a channel or device address; groups are looked up by the device
        // serial number taken from it.
        String serialNumber = DeviceAddressHelper.getDeviceSerialNumberFromChannelOrDeviceAddress(addressParam);
        List<IGroup> assignedGroups = groupService.getAssignedGroups(serialNumber);

        // if a device is assigned to a group, register value changes
        if (assignedGroups.size() > 0 && valueKeysToObserve.contains(valueKey)) {
            // A device in several groups is only logged as an error and is still processed for
            // each group.
            if (assignedGroups.size() > 1) {
                log.error("Device is assigned to more than one group!");
            }
            // The value is cached before aggregating so the new value is part of the list
            // aggregated below. It is stored once even when the device is in several groups.
            bidCosStateHolder.addBidcosState(addressParam, valueKey, (Comparable) value);
            for (IGroup group : assignedGroups) {
                // The member is matched by label against the serial number, and is null if no
                // member carries that label.
                GroupMember groupMember = getGroupMemberFromGroup(serialNumber,
                        group);

                // Takes the first status parameter whose mapping has this member's type and this
                // key. Both wrapper parts are null when nothing matches, and the group is then
                // skipped.
                BidCosVirtualChannelDefinitionAndStatusParameterWrapper wrapper = getBidCosVirtualChannelDefinitionAndStatusParameter(
                        valueKey, group, groupMember);

                BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter = wrapper.getBidCosVirtualChannelStatusParameter();
                BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition = wrapper.getBidCosVirtualChannelDefinition();

                if (bidCosVirtualChannelStatusParameter != null && bidCosVirtualChannelDefinition != null) {
                    String virtualDeviceAddress = GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group);

                    // get aggregation
                    Aggregation aggregation = bidCosVirtualChannelStatusParameter.getAggregation();
                    if (aggregation != null) {
                        // The aggregator gets the values of all eligible members of the group, not
                        // just the one that reported.
                        IBidCosValueAggregator valueAggregator = aggregatorFactory.getAggregator(aggregation);
                        List<BidCosValue> valueList = getValuesForVirtualChannelFromGroup(bidCosVirtualChannelStatusParameter, group);
                        Object aggregatedValue = valueAggregator.aggregate(valueList);

                        // set value to virtual group device
                        if (aggregatedValue != null) {
                            // A null aggregate leaves the virtual device's value unchanged.
                            virtualDeviceHolder.setValue(virtualDeviceAddress, aggregatedValue, bidCosVirtualChannelDefinition, bidCosVirtualChannelStatusParameter);
                        }
                    } else {
                        log.error("No aggregation in groupdefiniton");
                    }
                }
            }
        }
    }

    @Override
    public void config(String addressParam, String valueKey, Object value) {
        String serialNumber = DeviceAddressHelper.getDeviceSerialNumberFromChannelOrDeviceAddress(addressParam);
        List<IGroup> assignedGroups = groupService.getAssignedGroups(serialNumber);

        // if a device is assigned to a group, register value changes
        if (assignedGroups.size() > 0 && masterKeysToObserve.contains(valueKey)) {
            for (IGroup group : assignedGroups) {
                GroupMember groupMember = getGroupMemberFromGroup(serialNumber,
                        group);

                BidCosVirtualChannelDefinitionAndConfigParameterWrapper wrapper = getBidCosVirtualChannelDefinitionAndConfigParameter(
                        valueKey, group, groupMember);

                BidCosVirtualChannelParameter bidCosVirtualChannelParameter = wrapper.getBidCosVirtualChannelConfigParameter();
                BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition = wrapper.getBidCosVirtualChannelDefinition();

                // Only the parameter is checked; for a device-level match the channel definition
                // passed on is null.
                if (bidCosVirtualChannelParameter != null) {
                    String virtualDeviceAddress = GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group);
                    virtualDeviceHolder.setConfig(virtualDeviceAddress, value, bidCosVirtualChannelDefinition, bidCosVirtualChannelParameter);
                }
            }
        }
    }

    /**
     * Gathers the values one virtual status parameter aggregates over. Only mappings whose
     * priority equals the best priority among reachable member types are used. For each member
     * whose type matches such a mapping, the cached state is read at the member label plus ":" and
     * the channel index, or at the bare label when the index is -1. For example, label X with
     * channel index 1 reads X:1. Members with no cached state contribute nothing.
     */
    private List<BidCosValue> getValuesForVirtualChannelFromGroup(
            BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter, IGroup group) {
        List<BidCosValue> bidCosValues = new LinkedList<BidCosValue>();
        int highestPriority = getHighestPriorityForMappings(bidCosVirtualChannelStatusParameter.getParameterMappings(), group);
        // Get the key value on all members of this group (if existing)
        for (GroupMember groupMember : group.getGroupMembers()) {
            for (BidCosParameterMapping bidCosParameterMapping : bidCosVirtualChannelStatusParameter.getParameterMappings()) {
                // When no mapped type has a reachable member, highestPriority is Integer.MAX_VALUE
                // and only mappings with exactly that priority take part.
                if (groupMember.getGroupMemberType().equals(bidCosParameterMapping.getBidCosDeviceType()) && (highestPriority == bidCosParameterMapping.getPriority())) {
                    StringBuilder deviceAddress = new StringBuilder();
                    deviceAddress.append(groupMember.getLabel());
                    if (bidCosParameterMapping.getChannelIndex() != -1) {
                        deviceAddress.append(":").append(bidCosParameterMapping.getChannelIndex());
                    }
                    BidCosValue value = bidCosStateHolder.getBidCosState(deviceAddress.toString(), bidCosParameterMapping.getParameterName());
                    if (value != null) {
                        // The value's string form is compared with each listed option: a match in
                        // the true list adds true and a match in the false list adds false. A
                        // value in neither list adds nothing, and one in both lists adds both.
                        OptionToBooleanConverter converter = bidCosParameterMapping.getOptionsToBooleanConverter();
                        if (converter != null) {
                            for (String trueValue : converter.getOptionsMappingToTrue()) {
                                if (trueValue.equals(value.getValue().toString())) {
                                    bidCosValues.add(new BidCosValue(true));
                                }
                            }

                            for (String falseValue : converter.getOptionsMappingToFalse()) {
                                if (falseValue.equals(value.getValue().toString())) {
                                    bidCosValues.add(new BidCosValue(false));
                                }
                            }
                        } else {
                            IntegerToBooleanConverter intConverter = bidCosParameterMapping.getIntegerToBooleanConverter();
                            if (intConverter != null) {
                                for (int trueValue : intConverter.getIntegersMappingToTrue()) {
                                    // The cached value's string form is parsed as an int for every
                                    // comparison, so this branch expects integer text.
                                    if (trueValue == Integer.parseInt(value.getValue().toString())) {
                                        bidCosValues.add(new BidCosValue(true));
                                    }
                                }

                                for (int falseValue : intConverter.getIntegersMappingToFalse()) {
                                    if (falseValue == Integer.parseInt(value.getValue().toString())) {
                                        bidCosValues.add(new BidCosValue(false));
                                    }
                                }

                            } else {
                                // Without any converter the cached value is added unchanged.
                                bidCosValues.add(value);
                            }
                        }
                    }
                }
            }

        }

        return bidCosValues;
    }

    /**
     * Returns the smallest priority number among mappings whose device type has a reachable
     * member, so a smaller number wins. For example, with type A at priority 1 and type B at
     * priority 2, if no A member is reachable the result is 2 and only B values are aggregated. It
     * is Integer.MAX_VALUE when no mapping qualifies.
     */
    private int getHighestPriorityForMappings(
            List<BidCosParameterMapping> parameterMappings, IGroup group) {
        int highestPriority = Integer.MAX_VALUE;

        for (BidCosParameterMapping parameterMapping : parameterMappings) {
            if ((parameterMapping.getPriority() < highestPriority) && groupContainsType(parameterMapping.getBidCosDeviceType(), group)) {
                highestPriority = parameterMapping.getPriority();
            }
        }

        return highestPriority;
    }

    /**
     * A type counts as present only if some member of it has a cached UNREACH of Boolean false at
     * "<id>:0". Members with no cached UNREACH, or a non-Boolean one, count as absent. The loop
     * returns at the first reachable member.
     */
    private boolean groupContainsType(MemberType bidCosDeviceType, IGroup group) {
        for (GroupMember member : group.getGroupMembers()) {
            if (member.getGroupMemberType().equals(bidCosDeviceType)) {
                String deviceAddress = member.getId() + ":" + "0";
                BidCosValue value = bidCosStateHolder.getBidCosState(deviceAddress.toString(), "UNREACH");
                if (value != null && value.getValue() != null && value.getValue() instanceof Boolean) {
                    Boolean unreach = (Boolean) value.getValue();
                    if (!unreach) {
                        log.debug("Device " + deviceAddress + " is reachable");
                        return true;
                    } else {
                        log.debug("Device " + deviceAddress + " is not reachable");
                    }
                }
            }
        }

        return false;
    }

    /**
     * Searches channel definitions in order, then their status parameters, then their mappings;
     * the first mapping with the member's type and the key wins.
     */
    private BidCosVirtualChannelDefinitionAndStatusParameterWrapper getBidCosVirtualChannelDefinitionAndStatusParameter(
            String valueKey, IGroup group, GroupMember groupMember) {
        BidCosGroupDefinition groupDefinition = BidCosGroupDefinitionMapper.getBidCosGroupDefinition(group.getGroupDefinition());
        for (BidCosVirtualChannelDefinition virtualChannelDefinitions : groupDefinition.getVirtualChannelDefinitions()) {
            for (BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter : virtualChannelDefinitions.getStatusParameters()) {
                for (BidCosParameterMapping parameterMapping : bidCosVirtualChannelStatusParameter.getParameterMappings()) {
                    if (parameterMapping.getBidCosDeviceType().equals(
                            groupMember.getGroupMemberType())
                            && parameterMapping.getParameterName().equals(valueKey)) {
                        return new BidCosVirtualChannelDefinitionAndStatusParameterWrapper(
                                virtualChannelDefinitions, bidCosVirtualChannelStatusParameter);
                    }
                }
            }
        }
        return new BidCosVirtualChannelDefinitionAndStatusParameterWrapper(
                null, null);
    }

    /**
     * Searches channel-level config parameters first. Only if none matches are the device-level
     * config parameters searched, and a match there is returned with a null channel definition.
     */
    private BidCosVirtualChannelDefinitionAndConfigParameterWrapper getBidCosVirtualChannelDefinitionAndConfigParameter(
            String valueKey, IGroup group, GroupMember groupMember) {
        BidCosGroupDefinition groupDefinition = BidCosGroupDefinitionMapper.getBidCosGroupDefinition(group.getGroupDefinition());
        for (BidCosVirtualChannelDefinition virtualChannelDefinitions : groupDefinition.getVirtualChannelDefinitions()) {
            for (BidCosVirtualChannelParameter bidCosVirtualChannelParameter : virtualChannelDefinitions.getConfigParameters()) {
                for (BidCosParameterMapping parameterMapping : bidCosVirtualChannelParameter.getParameterMappings()) {
                    if (parameterMapping.getBidCosDeviceType().equals(
                            groupMember.getGroupMemberType())
                            && parameterMapping.getParameterName().equals(valueKey)) {
                        return new BidCosVirtualChannelDefinitionAndConfigParameterWrapper(
                                virtualChannelDefinitions, bidCosVirtualChannelParameter);
                    }
                }
            }
        }

        // not found on channel level! Search in the main definiton
        for (BidCosVirtualChannelParameter bidCosVirtualChannelParameter : groupDefinition.getVirtualDeviceDefinition().getConfigParameters()) {
            for (BidCosParameterMapping parameterMapping : bidCosVirtualChannelParameter.getParameterMappings()) {
                if (parameterMapping.getBidCosDeviceType().equals(
                        groupMember.getGroupMemberType())
                        && parameterMapping.getParameterName().equals(valueKey)) {
                    return new BidCosVirtualChannelDefinitionAndConfigParameterWrapper(
                            null, bidCosVirtualChannelParameter);
                }
            }
        }

        return new BidCosVirtualChannelDefinitionAndConfigParameterWrapper(
                null, null);
    }

    /**
     * Linear search by label that returns the first matching member, or null.
     */
    private GroupMember getGroupMemberFromGroup(String address, IGroup group) {
        GroupMember groupMember = null;
        for (GroupMember member : group.getGroupMembers()) {
            if (member.getLabel().equals(address)) {
                groupMember = member;
                break;
            }
        }
        return groupMember;
    }

	/* (non-Javadoc)
     * @see de.eq3.ccu.bidcos.dispatcher.IBidCosReplaceDeviceListener#replaceDevice(java.lang.String, java.lang.String)
	 */
    @Override
    public void replaceDevice(String oldDevice, String newDevice) {
        // First get the group if the old device
        List<IGroup> groups = groupService.getAssignedGroups(oldDevice);

        if (groups.size() > 0) {
            log.info("Device of group must be changed : " + oldDevice + " -> " + newDevice);

            // Iterate over all groups where this device is belonging to
            // remove old device and add the new one
            for (IGroup group : groups) {
                // The old member is removed before the new one is looked up, so if the provider or
                // the new member is not found, the group keeps neither device.
                groupService.removeGroupMemberFromGroup(oldDevice, group.getId());

                // The "BidCoS" member provider supplies the group member for the new address, and
                // it is fetched again for each group.
                IGroupMemberProvider groupMemberProvider = groupService.getGroupMemberProvider("BidCoS");
                if (groupMemberProvider != null) {
                    GroupMember newGroupMember = groupMemberProvider.getAvailableGroupMember(newDevice);
                    if (newGroupMember != null) {
                        groupService.addGroupMemberToGroup(newGroupMember, group.getId());
                        log.info("Group member changed : " + oldDevice + " -> " + newDevice);
                    } else {
                        log.error("Groupmember not found: " + newDevice);
                    }
                } else {
                    log.error("Group Service not found: BidCoS for new device: " + newDevice);

                }
            }
        }
    }

	/* (non-Javadoc)
	 * @see de.eq3.ccu.bidcos.dispatcher.IBidCosNewDevicesListener#newDevices(de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription[])
	 */
    @Override
    public void newDevices(DeviceDescription[] deviceDescriptions) {
        // Passes the new descriptions to groupDeviceHandler so virtual devices can be initialised
        // from the added devices' values.
        groupDeviceHandler.initializeVirtualDevicesWithValuesFromDevices(deviceDescriptions);
    }
}
