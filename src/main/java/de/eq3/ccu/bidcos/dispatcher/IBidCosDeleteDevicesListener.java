/*
 * Callback for addresses a backend removed, called after routing and cache entries are dropped.
 */
package de.eq3.ccu.bidcos.dispatcher;

public interface IBidCosDeleteDevicesListener {

    void deleteDevices(String[] addresses);

}
