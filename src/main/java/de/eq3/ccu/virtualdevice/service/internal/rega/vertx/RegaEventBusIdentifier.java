/*
 * Names shared between the senders and the RegaClientWorker consumers: the local map key, the two
 * event bus addresses and the JSON field names of the message bodies, so both sides must use the
 * same strings.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega.vertx;

public interface RegaEventBusIdentifier {

    public static final String MAP_REGA_CLIENTS = "REGA_CLIENT_MAP";
    public static final String QUEUE_REGA_EVENT = "rega.event";
    public static final String QUEUE_REGA_DELETE_DEVICES = "rega.deleteDevices";
    public static final String JSON_ELEMENT_INTERFACE_ID = "interface_id";
    public static final String JSON_ELEMENT_ADDRESS = "address";
    public static final String JSON_ELEMENT_VALUE_KEY = "value_key";
    public static final String JSON_ELEMENT_VALUE = "value";
    public static final String JSON_ELEMENT_UPDATE_HINT = "update_hint";
    public static final String JSON_ELEMENT_ADDRESSES = "addresses";

}
