/*
 * Receives addresses a backend reports as re-added, after they are mapped again.
 */
package de.eq3.ccu.bidcos.dispatcher;

public interface IBidCosReaddedDeviceListener {

    void readdedDevice(String[] addresses);

}
