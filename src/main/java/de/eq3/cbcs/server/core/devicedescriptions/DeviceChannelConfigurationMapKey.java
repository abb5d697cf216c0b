/*
 * Key with final fields that identifies one channel configuration by device ID, channel index,
 * link partner address and that partner's channel index. equals and hashCode use exactly these
 * four fields and accept nulls in the two reference fields, so keys built from equal values find
 * the same map entry. The one-device constructor fills the partner fields with
 * LinkPartnerAddress.getDeviceConfigurationLinkPartner() and partner channel 0. Every constructor
 * ends in the byte-typed one.
 */
package de.eq3.cbcs.server.core.devicedescriptions;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;

/**
 * Key object for HashMaps.
 */
public class DeviceChannelConfigurationMapKey {

    private final String deviceID;
    private final int channelIndex;
    private final LinkPartnerAddress linkPartnerAddress;
    /**
     * Held as a byte, so only the low eight bits of an int argument take part in equality and
     * hashing.
     */
    private final byte linkPartnerChannelIndex;

    /**
     * Instantiates a new device channel configuration map key.
     *
     * @param device
     *            the device
     * @param channelIndex
     *            the channel index
     */
    public DeviceChannelConfigurationMapKey(final IDevice device, final int channelIndex) {
        // device must be non-null because getID is called on it; the partner index 0 goes through
        // the int overload and is narrowed there.
        this(device.getID(), channelIndex,
                LinkPartnerAddress.getDeviceConfigurationLinkPartner(), 0);
    }

    /**
     * Instantiates a new device channel configuration map key.
     *
     * @param deviceID
     *            the device ID
     * @param channelIndex
     *            the channel index
     * @param linkPartnerAddress
     *            the link partner address
     * @param linkPartnerChannelIndex
     *            the link partner channel index
     */
    public DeviceChannelConfigurationMapKey(final String deviceID, final int channelIndex,
            final LinkPartnerAddress linkPartnerAddress, final int linkPartnerChannelIndex) {
        // The cast keeps the low eight bits: 300 becomes 44 and 256 becomes 0, so a key built with
        // 256 equals one built with 0.
        this(deviceID, channelIndex, linkPartnerAddress,
                (byte) linkPartnerChannelIndex);
    }

    /**
     * Instantiates a new device channel configuration map key.
     *
     * @param deviceID
     *            the device ID
     * @param channelIndex
     *            the channel index
     * @param linkPartnerAddress
     *            the link partner address
     * @param linkPartnerChannelIndex
     *            the link partner channel index
     */
    public DeviceChannelConfigurationMapKey(final String deviceID, final int channelIndex,
            final LinkPartnerAddress linkPartnerAddress, final byte linkPartnerChannelIndex) {
        this.deviceID = deviceID;
        this.channelIndex = channelIndex;
        this.linkPartnerAddress = linkPartnerAddress;
        this.linkPartnerChannelIndex = linkPartnerChannelIndex;

    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public LinkPartnerAddress getLinkPartnerAddress() {
        return linkPartnerAddress;
    }

    public byte getLinkPartnerChannelIndex() {
        return linkPartnerChannelIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same fields that equals compares with the usual multiplier of 31; a null
        // deviceID or linkPartnerAddress adds 0.
        result = prime * result + channelIndex;
        result = prime * result + ((deviceID == null) ? 0 : deviceID.hashCode());
        result = prime * result
                + ((linkPartnerAddress == null) ? 0 : linkPartnerAddress.hashCode());
        result = prime * result + linkPartnerChannelIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so an instance of a subclass never equals a
        // base key.
        if (getClass() != obj.getClass())
            return false;
        final DeviceChannelConfigurationMapKey other = (DeviceChannelConfigurationMapKey) obj;
        if (channelIndex != other.channelIndex)
            return false;
        if (deviceID == null) {
            if (other.deviceID != null)
                return false;
        } else if (!deviceID.equals(other.deviceID))
            return false;
        // Partner address equality is left to LinkPartnerAddress.equals, so matching keys depend
        // on how that class defines equality.
        if (linkPartnerAddress == null) {
            if (other.linkPartnerAddress != null)
                return false;
        } else if (!linkPartnerAddress.equals(other.linkPartnerAddress))
            return false;
        if (linkPartnerChannelIndex != other.linkPartnerChannelIndex)
            return false;
        return true;
    }

}
