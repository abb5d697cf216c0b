package de.eq3.ccu.bidcos.dispatcher;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;

/**
 * Cached short form of a device or channel description: address, type and channel addresses.
 */
public class DeviceInfo {

    private final String address;
    private final String deviceType;
    private final String[] channelAddresses;

    public DeviceInfo(DeviceDescription deviceDescription) {
        this.address = deviceDescription.getAddress();
        this.deviceType = deviceDescription.getType();
        this.channelAddresses = deviceDescription.getChildren();
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String[] getChannelAddresses() {
        return channelAddresses;
    }
}
