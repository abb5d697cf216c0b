/*
 * Keeps device types in a synchronized linked list inside a Vert.x Shareable holder. Types are
 * appended with add and looked up by version in two ways: through
 * DeviceType.findDeviceTypeByVersion, or by scanning for the first entry whose description version
 * matches.
 */
package de.eq3.cbcs.server.core.devicedescriptions;

import de.eq3.cbcs.devicedescription.DeviceType;

import io.vertx.core.shareddata.Shareable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shared Data wrapper for device type list
 */
public class ShareableDeviceTypeList implements Shareable {

    private List<DeviceType> deviceTypeList;


    public ShareableDeviceTypeList() {
        deviceTypeList = Collections.synchronizedList(new LinkedList<DeviceType>());
    }


    public ShareableDeviceTypeList(Collection<DeviceType> deviceTypes) {
        // The collection is copied into a new list, so later changes to it are not seen here; a
        // null collection throws NullPointerException.
        deviceTypeList = Collections.synchronizedList(new LinkedList<DeviceType>(deviceTypes));
    }


    public DeviceType getDeviceTypeByVersion(int version) {
        synchronized (deviceTypeList) {
            return DeviceType.findDeviceTypeByVersion(deviceTypeList, version);
        }
    }


    public void add(DeviceType devType) {
        deviceTypeList.add(devType);
    }


    public List<DeviceType> getDeviceTypeList() {
        // Returns the live list itself, so additions made through it are visible to both lookups.
        return deviceTypeList;
    }


    /**
     * Iterates through all DeviceTypes and checks the DeviceDescription type version against {@code typeVersion}.
     * 
     * @param typeVersion device type version number
     * @return DeviceType with the given version or {@code null} if not found
     */
    public DeviceType getDeviceTypeByTypeVersion(int typeVersion) {
        synchronized (deviceTypeList) {
            for (DeviceType deviceType : deviceTypeList) {
                if (deviceType.getDeviceDescription().getVersion() == typeVersion) {
                    return deviceType;
                }
            }
        }

        // No match, an empty list included, gives null.
        return null;
    }
}
