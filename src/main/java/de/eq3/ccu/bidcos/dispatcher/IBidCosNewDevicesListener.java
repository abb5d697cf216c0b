/*
 * Receives newly reported device descriptions, each listener called on its own thread.
 */
package de.eq3.ccu.bidcos.dispatcher;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;

public interface IBidCosNewDevicesListener {

    void newDevices(DeviceDescription[] deviceDescriptions);

}
