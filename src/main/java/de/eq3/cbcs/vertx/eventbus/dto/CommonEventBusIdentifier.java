/*
 * Holds the fixed string names that the event-bus messages share: JSON element keys that the data
 * transfer objects read in init and write in toJson, queue names, and one shared-map key. Being
 * interface constants, they are implicitly public, static and final, so classes pull them in by
 * static import, as AccessPointCommandDTO does for accesspoint.id. The dotted values are single
 * flat keys in a Vert.x JsonObject, not nested paths. Changing a value changes the message format,
 * and a peer still using the old key gets null from getString.
 */
package de.eq3.cbcs.vertx.eventbus.dto;

public interface CommonEventBusIdentifier {
    
    //special lists
    String JSON_ELEMENT_ACCESS_POINT_LIST = "list.accesspoint";
    String JSON_ELEMENT_DEVICE_LIST = "list.device";
    String JSON_ELEMENT_DEVICE_ID_LIST = "list.device.ids";
    String JSON_ELEMENT_LINK_LIST = "list.link";
    
    // access point
    String JSON_ELEMENT_ACCESS_POINT_ID = "accesspoint.id";
    /**
     * Read and written by both AccessPointExchangeCommandDTO, for the new access point id, and
     * AccessPointRouterCommandDTO, for the router access point id.
     */
    String JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID = "accesspoint.exchange.id";
    String JSON_ELEMENT_ACCESS_POINT_INCLUSIONMODE = "accesspoint.inclusionmode";
    String JSON_ELEMENT_ACCESS_POINT_KEYPRESS_TYPE = "accesspoint.keypresstype";
    String JSON_ELEMENT_ACCESS_POINT_DUTY_CYCLE_VALUE = "accesspoint.dutycycle";
    String JSON_ELEMENT_ACCESS_POINT_CARRIER_SENSE_VALUE = "accesspoint.carrier.sense";
    String JSON_ELEMENT_ACCESS_POINT_DEFAULT_IP = "accesspoint.defaultip";
    String JSON_ELEMENT_ACCESS_POINT_UPDATE_AVAILABLE = "accesspoint.update.available";
    String JSON_ELEMENT_ACCESS_POINT_PACK_VERSION = "accesspoint.pack.version";
    String JSON_ELEMENT_ACCESS_POINT_ERROR_TYPE = "accesspoint.error.type";
    String JSON_ELEMENT_ACCESS_POINT_LIVEUPDATE_PROGRESS = "accesspoint.liveupdate.progress";
    String JSON_ELEMENT_ACCESS_POINT_LIVEUPDATE_STATE = "accesspoint.liveupdate.state";
    
    String JSON_ELEMENT_EXCLUSION_SEND_REQUEST = "exclusion.sendRequest";
    
    
    
    
    
    // device
    String JSON_ELEMENT_DEVICE_ID = "device.id";
    String JSON_ELEMENT_DEVICE_ADDRESS = "device.address";
    String JSON_ELEMENT_DEVICE_TYPE = "device.type";
    String JSON_ELEMENT_DEVICE_DESCR = "device.descr";
    String JSON_ELEMENT_DEVICE_TYPE_ID = "device.type.id";
    String JSON_ELEMENT_DEVICE_DESCRIPTION_ID = "device.descr.id";
    String JSON_ELEMENT_DEVICE_VERSION = "device.version";
    String JSON_ELEMENT_DEVICE_AVAILABLE_VERSION = "device.availableversion";
    String JSON_ELEMENT_DEVICE_INCLUSIONSTATE = "device.inclusionstate";
    String JSON_ELEMENT_DEVICE_UPDATESTATE = "device.updatestate";
    String JSON_ELEMENT_DEVICE_LIVEUPDATESTATE = "device.liveupdatestate";
    String JSON_ELEMENT_DEVICE_LIVE_SERVER_UPDATE_STATE = "device.live.server.update.state";
    String JSON_ELEMENT_DEVICE_CHANNEL_INDEX = "device.channel";

    /**
     * Same field names as device.id and device.channel but with a device2 prefix, so a second id
     * and channel can sit in one JsonObject without overwriting the first.
     */
    String JSON_ELEMENT_DEVICE_II_ID = "device2.id";
    String JSON_ELEMENT_DEVICE_II_CHANNEL_INDEX = "device2.channel";
    
    /**
     * These keys carry no device or accesspoint prefix, so they must not clash with any other key
     * written into the same message.
     */
    String JSON_ELEMENT_HMIP_COMMAND = "command";
    String JSON_ELEMENT_HMIP_REQUEST_ID = "request.id";
    String JSON_ELEMENT_HMIP_CALLER_ID = "caller.id";
    String JSON_ELEMENT_HMIP_NOTIFICATION_TYPE = "notification.type";
    
    String JSON_ELEMENT_HMIP_DEVICE_CHANNEL_VALUES = "device.parameters.channel.values";
    String JSON_ELEMENT_HMIP_DEVICE_VALUES = "device.parameters.values";
    String JSON_ELEMENT_HMIP_PARAMETER_NAME = "device.parameter.name";
    String JSON_ELEMENT_HMIP_PARAMETER_VALUE = "device.parameter.value";

    String JSON_ELEMENT_INCLUSION_JD_KEY = "inclusion.joining.device.key";
    String JSON_ELEMENT_INCLUSION_KEY_EXCHANGE = "inclusion.joining.key.exchange";
    String JSON_ELEMENT_SUBSYSTEM_COMMAND = "subsystem.command";

    String JSON_ELEMENT_HMIP_DEVIANT_ADDRESS = "deviant.address";
    String JSON_ELEMENT_DEVICE_ADDRESS_LIST = "list.device.addresses";


    String JSON_ELEMENT_APPLICATION_FRAME_RAW_PAYLOAD = "application.frame.raw.payload";

    String JSON_ELEMENT_PRODUCTION_TOOL_GENERATED_KEY = "productiontool.generated.key";
    
    /**
     * The queue values follow the same dotted style as the JSON keys but form a separate group of
     * names; sender and receiver match only on the exact string.
     */
    String QUEUE_BACKEND_COMMAND_HMIP = "backend.command.hmip";
    String QUEUE_BACKEND_COMMAND_HMIP_ADAPTER_DEVICE = "backend.command.hmip.adapter.device";
    String QUEUE_BACKEND_NOTIFICATION_HMIP = "backend.notification.hmip";
    String QUEUE_ADAPTER_NOTIFICATION_HMIP = "adapter.notification.hmip";

    String QUEUE_CENTRAL_DEVICE_COMMAND_SUBSYSTEMS = "central.device.command.subsystems";
    /**
     * Differs from the queue above only by the duplicate suffix, so the two names stay distinct.
     */
    String QUEUE_CENTRAL_DEVICE_COMMAND_SUBSYSTEMS_DUPLICATE = "central.device.command.subsystems.duplicate";

    String SHARED_MAP_HMIP_DEVICEID_KEY = "devicemanagment.hmip.devices.keys";

}
