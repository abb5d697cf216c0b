/*
 * Receives old and new addresses when a backend replaces one device.
 */
package de.eq3.ccu.bidcos.dispatcher;

public interface IBidCosReplaceDeviceListener {

    void replaceDevice(String oldDevice, String newDevice);

}
