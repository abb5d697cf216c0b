/*
 * Relays Rega events and device-deletion requests from the Vert.x event bus to registered Rega
 * clients. On start the verticle takes a local shared map of ShareableRegaClient entries keyed by
 * interface id and registers one consumer per queue. Each consumer unpacks the JSON body and
 * passes the fields to a private handler, which looks up the client for that interface and calls
 * it. No consumer replies to its messages. Requests for an interface with no map entry, or whose
 * entry holds a null client, are dropped. stop unregisters both consumers.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega.vertx;

import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

public class RegaClientWorker extends AbstractVerticle {

    private static Eq3Logger log = new Eq3Logger(RegaClientWorker.class);

    /**
     * Shared with other code in the same Vert.x instance, which must put a client under each
     * interface id before messages for that interface arrive.
     */
    private LocalMap<String, ShareableRegaClient> regaClients;

    /**
     * Both consumers are kept in fields so stop can unregister them; they are set only in start.
     */
    MessageConsumer<JsonObject> regaEventConsumer;
    MessageConsumer<JsonObject> regaDeleteDevicesConsumer;

    @Override
    public void start() throws Exception {
        super.start();
        regaClients = vertx.sharedData().getLocalMap(RegaEventBusIdentifier.MAP_REGA_CLIENTS);
        regaEventConsumer = vertx.eventBus().consumer(RegaEventBusIdentifier.QUEUE_REGA_EVENT, new Handler<Message<JsonObject>>() {
            @Override
            public void handle(Message<JsonObject> event) {
                String interfaceId = event.body().getString(RegaEventBusIdentifier.JSON_ELEMENT_INTERFACE_ID);
                String address = event.body().getString(RegaEventBusIdentifier.JSON_ELEMENT_ADDRESS);
                String valueKey = event.body().getString(RegaEventBusIdentifier.JSON_ELEMENT_VALUE_KEY);
                // getValue keeps whatever JSON type the sender used instead of forcing a string.
                Object value = event.body().getValue(RegaEventBusIdentifier.JSON_ELEMENT_VALUE);
                handleEvent(interfaceId, address, valueKey, value);
            }
        });
        regaDeleteDevicesConsumer = vertx.eventBus().consumer(RegaEventBusIdentifier.QUEUE_REGA_DELETE_DEVICES, new Handler<Message<JsonObject>>() {
            @Override
            public void handle(Message<JsonObject> event) {
                String interfaceId = event.body().getString(RegaEventBusIdentifier.JSON_ELEMENT_INTERFACE_ID);
                JsonArray addresses = event.body().getJsonArray(RegaEventBusIdentifier.JSON_ELEMENT_ADDRESSES);
                // Copies the JSON array into a String array in the same order; an empty array
                // yields an empty array, which is still forwarded.
                String[] adressesArray = new String[addresses.size()];
                for (int i = 0; i < addresses.size(); i++) {
                    adressesArray[i] = addresses.getString(i);
                }
                handleDeleteDevice(interfaceId, adressesArray);
            }
        });
    }

    @Override
    public void stop() throws Exception {
        regaEventConsumer.unregister();
        regaDeleteDevicesConsumer.unregister();
        super.stop();
    }

    private void handleEvent(String interfaceId, String address, String valueKey, Object value) {
        log.debug("event({}, {}, {}) called for {}", address, valueKey, value, interfaceId);
        ShareableRegaClient regaClient = regaClients.get(interfaceId);
        if (regaClient != null) {
            if (regaClient.getRegaClient() != null) {
                regaClient.getRegaClient().event(interfaceId, address, valueKey, value);
            }
        }
    }

    private void handleDeleteDevice(String interfaceId, String[] adressesArray) {
        log.debug("Call deleteDevice for interface {}, address {}", interfaceId, adressesArray);
        ShareableRegaClient regaClient = regaClients.get(interfaceId);
        if (regaClient != null) {
            if (regaClient.getRegaClient() != null) {
                regaClient.getRegaClient().deleteDevices(interfaceId, adressesArray);
            }
        }
    }

}
