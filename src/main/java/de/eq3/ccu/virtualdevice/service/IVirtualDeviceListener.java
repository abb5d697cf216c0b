/*
 * Callback contract for observers of virtual devices; VirtualDeviceHolder.setValueAndPropagate
 * calls valueChanged on every listener added to it after storing the value.
 */
package de.eq3.ccu.virtualdevice.service;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

public interface IVirtualDeviceListener {

	void valueChanged(VirtualDevice virtualDevice, String address, String value_key, Object value);

	void paramsetChanged(String address, String value_key, Paramset paramset);

	void virtualDeviceDeleted(VirtualDevice virtualDevice);

	boolean isResponsible(String address);

}
