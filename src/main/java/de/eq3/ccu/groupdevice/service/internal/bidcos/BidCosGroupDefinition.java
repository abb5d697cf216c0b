/*
 * Holds the XML-bound description of a group's virtual device: one device definition, a list of
 * channel definitions and a list of per-member-type link roles to ignore, mapped to the elements
 * device, channels/channel and ignore_link_roles/link_role. Lookups walk these lists in order and
 * return the first match or null, while the list getters replace a null list with an empty one so
 * callers can iterate without checks.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualDeviceDefinition;
import de.eq3.lib.groupadministration.GroupDefinition;
import de.eq3.lib.groupadministration.GroupMemberType;

import java.util.ArrayList;
import java.util.List;

public class BidCosGroupDefinition extends GroupDefinition{

    private BidCosVirtualDeviceDefinition virtualDeviceDefinition;
    /**
     * Both lists start empty; the setters may replace them with any list, including null, which
     * the getters then swap for a new empty list.
     */
    private List<BidCosVirtualChannelDefinition> virtualChannelDefinitions = new ArrayList<BidCosVirtualChannelDefinition>();
    private List<BidCosLinkIgnore> ignoreLinkRoles = new ArrayList<BidCosLinkIgnore>();


    /**
     * @return the virtualDeviceDefinition
     */
    @JacksonXmlProperty(localName="device")
    public BidCosVirtualDeviceDefinition getVirtualDeviceDefinition() {
        return virtualDeviceDefinition;
    }

    /**
     * @param virtualDeviceDefinition the virtualDeviceDefinition to set
     */
    public void setVirtualDeviceDefinition(
            BidCosVirtualDeviceDefinition virtualDeviceDefinition) {
        this.virtualDeviceDefinition = virtualDeviceDefinition;
    }

    /**
     * @return the virtualChannelDefinitions
     */
    @JacksonXmlProperty(localName="channel")
    @JacksonXmlElementWrapper(localName= "channels")
    public List<BidCosVirtualChannelDefinition> getVirtualChannelDefinitions() {
        if (virtualChannelDefinitions == null) {
            virtualChannelDefinitions = new ArrayList<BidCosVirtualChannelDefinition>();
        }
        return virtualChannelDefinitions;
    }

    /**
     * @param virtualChannelDefinitions the virtualChannelDefinitions to set
     */
    public void setVirtualChannelDefinitions(
            List<BidCosVirtualChannelDefinition> virtualChannelDefinitions) {
        this.virtualChannelDefinitions = virtualChannelDefinitions;
    }

    /**
     * Add a virtualChannelDefiniton
     * @param virtualChannelDefinition
     */
    public void addVirtualChannelDefinition(BidCosVirtualChannelDefinition virtualChannelDefinition){
        // Appends to the field directly rather than through the getter, so the getter's null
        // replacement does not apply here.
        this.virtualChannelDefinitions.add(virtualChannelDefinition);
    }

    /**
     * Will be <code>null</code> as long as the channel definition with the specified id
     * could not be found.
     * @param channelId
     * @return <code>BidCosVirtualChannelDefinition</code> with the
     * specified id or <code>null</code>
     */
    public BidCosVirtualChannelDefinition getVirtualChannelDefinition(int channelId){
        // Negative ids return null at once; zero is still matched against channel ids, unlike
        // getVirtualChannelParameter, which treats zero as the device.
        if (channelId < 0) {
            return null;
        }

        // Linear scan; with duplicate ids the first channel in list order wins.
        for (BidCosVirtualChannelDefinition channelDefinition: virtualChannelDefinitions) {
            if (channelDefinition.getId() == channelId) {
                return channelDefinition;
            }
        }
        return null;
    }

    /**
     * Get the parameter with the spezified name from a channel with the specifie channelId or the device
     * with channelId <= 0.
     *
     * @param channelId
     * @param parameterName
     * @return the matching parameter or <code>null</code>
     */
    public BidCosVirtualChannelParameter getVirtualChannelParameter(int channelId, String parameterName){
        // Zero and negative ids select the device-level parameters; for example channelId 0
        // searches the device's config parameters first, then its status parameters.
        if (channelId <= 0) {
            if (virtualDeviceDefinition == null) {
                return null;
            }

            // Config parameters are searched before status parameters, so a name present in both
            // returns the config one; names are compared case-sensitively with equals.
            for (BidCosVirtualChannelParameter parameter: virtualDeviceDefinition.getConfigParameters()) {
                if (parameter.getName().equals(parameterName)) {
                    return parameter;
                }
            }

            for (BidCosVirtualChannelParameter parameter: virtualDeviceDefinition.getStatusParameters()) {
                if (parameter.getName().equals(parameterName)) {
                    return parameter;
                }
            }

            return null;
        }
        else {
            // Only the first channel whose id matches is searched; if the name is not found there,
            // the method returns null without trying later channels with the same id.
            for (BidCosVirtualChannelDefinition channelDefinition: virtualChannelDefinitions) {
                if (channelDefinition.getId() == channelId) {
                    for (BidCosVirtualChannelParameter parameter: channelDefinition.getConfigParameters()) {
                        if (parameter.getName().equals(parameterName)) {
                            return parameter;
                        }
                    }

                    for (BidCosVirtualChannelParameter parameter: channelDefinition.getStatusParameters()) {
                        if (parameter.getName().equals(parameterName)) {
                            return parameter;
                        }
                    }
                    return null;
                }
            }
        }
        // Reached when no channel has the requested id.
        return null;
    }

    @JacksonXmlProperty(localName="link_role")
    @JacksonXmlElementWrapper(localName= "ignore_link_roles")
    public List<BidCosLinkIgnore> getIgnoreLinkRoles() {
        if (ignoreLinkRoles == null) {
            ignoreLinkRoles = new ArrayList<BidCosLinkIgnore>();
        }
        return ignoreLinkRoles;
    }

    /**
     * Returns the source or target role list, chosen by sourceRole, of the first ignore entry
     * whose member type equals the given one. The returned list is the entry's own list, so
     * changes to it alter the entry; with no match a fresh empty list is returned.
     */
    public List<String> getLinkRolesToIgnore(GroupMemberType groupMemberType, boolean sourceRole) {
        for (BidCosLinkIgnore linkIgnore: getIgnoreLinkRoles()) {
            if (linkIgnore.getGroupMemberType().equals(groupMemberType)) {
                if (sourceRole) {
                    return linkIgnore.getSourceRoles();
                }
                else{
                    return linkIgnore.getTargetRoles();
                }
            }
        }

        return new ArrayList<String>();
    }


    /**
     * @param ignoreLinkRoles the ignoreLinkRoles to set
     */
    public void setIgnoreLinkRoles(List<BidCosLinkIgnore> ignoreLinkRoles) {
        this.ignoreLinkRoles = ignoreLinkRoles;
    }

    public void addIgnoreLinkRole(BidCosLinkIgnore ignoreLinkRole){
        // Like addVirtualChannelDefinition, this appends to the field directly.
        this.ignoreLinkRoles.add(ignoreLinkRole);
    }


}
