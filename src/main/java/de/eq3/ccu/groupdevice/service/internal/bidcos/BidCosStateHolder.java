/*
 * Caches datapoint values per device address in a two-level map, address to datapoint name to
 * value, wrapping each raw value in a BidCosValue as it is stored.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.HashMap;
import java.util.Map;

public class BidCosStateHolder {

    //Map of devices with their address as key and their values(states) as String datapointName to BidCosValue
    private Map<String, Map<String, BidCosValue>> deviceStateMap;

    public BidCosStateHolder(){
        deviceStateMap = new HashMap<String, Map<String, BidCosValue>>();
    }

    public void addBidcosState(String address, String valueKey , Comparable value){
        // The inner map is created on the first value for an address; a repeated key replaces the
        // earlier value.
        if (!deviceStateMap.containsKey(address)) {

            deviceStateMap.put(address, new HashMap<String, BidCosValue>());
        }

        Map<String, BidCosValue> stateMap = deviceStateMap.get(address);

        stateMap.put(valueKey, new BidCosValue(value));
    }

    public BidCosValue getBidCosState(String address, String valueKey){
        // Null is returned both for an unknown address and for a known address without that key.
        if (deviceStateMap.containsKey(address)) {
            Map<String, BidCosValue> tempMap = deviceStateMap.get(address);
            return tempMap.get(valueKey);
        }
        return null;
    }





    @Override
    public String toString(){

        return deviceStateMap.toString();
    }
}
