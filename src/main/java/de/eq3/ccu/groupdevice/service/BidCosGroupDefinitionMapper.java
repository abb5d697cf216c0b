/*
 * Resolves general group definitions and virtual devices to BidCoS group definitions through one
 * static provider set by init. BidCosGroupDefinitionProvider calls init from its constructor, and
 * until then every lookup returns null. Both lookups scan the provider's definitions in order and
 * return the first match.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.lib.groupadministration.GroupDefinition;
import de.eq3.lib.groupadministration.GroupType;

public class BidCosGroupDefinitionMapper {

    /**
     * Shared by all callers; each init call replaces it, so the provider constructed last is used.
     */
    private static IBidCosGroupDefinitionProvider bidCosGroupDefinitionProvider;

    public static void init(
            IBidCosGroupDefinitionProvider bidCosGroupDefinitionProvider) {
        BidCosGroupDefinitionMapper.bidCosGroupDefinitionProvider = bidCosGroupDefinitionProvider;
    }

    /**
     * Matches by group type, returning null when uninitialised, when the argument is null or when
     * no definition has that type.
     */
    public static BidCosGroupDefinition getBidCosGroupDefinition(
            GroupDefinition generalGroupDefinition) {
        if (bidCosGroupDefinitionProvider != null && generalGroupDefinition != null) {
            for (final BidCosGroupDefinition bidCosGroupDef : bidCosGroupDefinitionProvider.getAllBidCosGroupDefinitions()) {
                final GroupType groupType = bidCosGroupDef.getGroupType();
                if (generalGroupDefinition.getGroupType().equals(groupType)) {
                    return bidCosGroupDef;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Matches the virtual device's description type against each definition's virtual device type,
     * returning null when uninitialised, when the type is null or when nothing matches.
     */
    public static BidCosGroupDefinition getBidCosGroupDefinition(
            VirtualDevice virtualDevice) {
        final String virtualDeviceType = virtualDevice.getDeviceDescription().getType();
        if (bidCosGroupDefinitionProvider != null && virtualDeviceType != null) {
            for (final BidCosGroupDefinition bidCosGroupDef : bidCosGroupDefinitionProvider.getAllBidCosGroupDefinitions()) {
                if (virtualDeviceType.equals(bidCosGroupDef.getVirtualDeviceDefinition().getVirtualDeviceType())) {
                    return bidCosGroupDef;
                }
            }
            return null;
        }
        return null;
    }

    public static IBidCosGroupDefinitionProvider getBidCosGroupDefinitionProvider() {
        return bidCosGroupDefinitionProvider;
    }
}
