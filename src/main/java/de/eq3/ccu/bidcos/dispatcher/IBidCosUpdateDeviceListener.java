/*
 * Receives device updates with the backend's hint, after hints 0 and 1 refresh links.
 */
package de.eq3.ccu.bidcos.dispatcher;

public interface IBidCosUpdateDeviceListener {

    void updateDevice(String address, int hint);

}
