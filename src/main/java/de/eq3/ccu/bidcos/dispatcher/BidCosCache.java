/*
 * Holds two in-memory maps keyed by address: device descriptions wrapped as DeviceInfo, and a
 * LinkInfoShort per address saying whether it has links. Callers fill it with addDeviceInfo,
 * addLinkInfo or a wholesale setDeviceInfos, and read it back. The channel and link lookups first
 * cut a channel address down to its device part before looking it up. Removing a device also drops
 * the entries of the channels it lists. Nothing here is synchronized.
 */
package de.eq3.ccu.bidcos.dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This class should cache information and minimize the traffic.
 * 
 */
public class BidCosCache {

    /**
     * Keys are whatever address the caller passed in, device or channel; setDeviceInfos can
     * replace the whole map.
     */
    private HashMap<String, DeviceInfo> deviceInfos;
    /**
     * Entries are read back by device address only, because getLinkInfo cuts a channel address to
     * its device part first.
     */
    private HashMap<String, LinkInfoShort> linkInfos;

    public BidCosCache() {
        deviceInfos = new HashMap<String, DeviceInfo>();
        linkInfos = new HashMap<String, LinkInfoShort>();
    }

    // --------------------------------------------------------------------------
    // Getter methods starts here
    // --------------------------------------------------------------------------
    public DeviceInfo getDeviceInfo(String address) {
        return deviceInfos.get(address);
    }

    public Set<String> getAllExistingDeviceAddress() {
        // Returns the map's live key view, not a copy, so it follows later puts and removes; after
        // setDeviceInfos it still shows the old map.
        return deviceInfos.keySet();
    }

    public List<DeviceInfo> getAllDevices() {
        // Copies the values into a new list, so the caller may change it without touching the
        // cache; order follows HashMap iteration.
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        for (DeviceInfo deviceInfo : deviceInfos.values()) {
            result.add(deviceInfo);
        }
        return result;
    }

    public String getDeviceType(String address) {
        DeviceInfo deviceInfo = getDeviceInfo(address);
        if (deviceInfo != null) {
            return deviceInfo.getDeviceType();
        }
        return null;
    }

    public String[] getChannelAddresses(String deviceAddress) {
        // A channel address such as "ABC:2" is cut to "ABC", so either form returns the device's
        // channel list.
        DeviceInfo deviceInfo = getDeviceInfo(getDeviceAddress(deviceAddress));
        if (deviceInfo != null) {
            return deviceInfo.getChannelAddresses();
        }
        return null;
    }

    // --------------------------------------------------------------------------
    // Setter & helper methods starts here
    // --------------------------------------------------------------------------
    public void setDeviceInfos(HashMap<String, DeviceInfo> deviceInfos) {
        // Swaps in the given map as is, without copying it; link entries are left as they are.
        this.deviceInfos = deviceInfos;
    }

    public void addDeviceInfo(String deviceAddress, DeviceInfo deviceInfo) {
        deviceInfos.put(deviceAddress, deviceInfo);
    }

    public void addLinkInfo(String deviceAddress, LinkInfoShort linkInfo) {
        linkInfos.put(deviceAddress, linkInfo);
    }

    /**
     * Removes all information related to the given device address.<br>
     * 
     * The given address can be a device or a channel address;
     * 
     * @param deviceAddress
     */
    public void removeDeviceFromCache(String deviceAddress) {
        // For a device entry, the channels it lists are removed from both maps before the device
        // itself is removed.
        DeviceInfo deviceInfo = deviceInfos.get(deviceAddress);
        if (deviceInfo != null) {
            // device -> get channels and remove them as well
            String[] channelAddresses = deviceInfo.getChannelAddresses();
            if (channelAddresses != null && channelAddresses.length > 0) {
                for (String channelAddress : channelAddresses) {
                    deviceInfos.remove(channelAddress);
                    linkInfos.remove(channelAddress);
                }
            }
            deviceInfos.remove(deviceAddress);
        }
        // Runs even when no device entry was found, so a link entry on its own is still dropped.
        linkInfos.remove(deviceAddress);
    }

    public LinkInfoShort getLinkInfo(String channelOrDeviceAddress) {
        // Link entries are stored by device address, so a channel address reads its device's
        // entry.
        return linkInfos.get(getDeviceAddress(channelOrDeviceAddress));
    }

    private String getDeviceAddress(String channelOrDeviceAddress) {
        // An address without ':' gives a one-element array holding the whole address; the else
        // branch is reached only if split returns an empty array.
        String[] addressParts = channelOrDeviceAddress.split(":");
        if (addressParts.length > 0) {
            return addressParts[0];
        } else {
            return channelOrDeviceAddress;
        }
    }
}
