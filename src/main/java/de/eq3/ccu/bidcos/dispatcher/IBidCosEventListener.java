/*
 * Receives each value change the dispatcher gets: address, value key, new value.
 */
package de.eq3.ccu.bidcos.dispatcher;

public interface IBidCosEventListener {

    void event(String address, String valueKey, Object value);

}
