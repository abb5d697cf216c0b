/*
 * Adds to the bidcos event listener a callback for a config value changed at an address.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import de.eq3.ccu.bidcos.dispatcher.IBidCosEventListener;

public interface IBidCosStatusAndConfigChangedListener extends IBidCosEventListener {
    void config(String address, String name, Object value);
}
