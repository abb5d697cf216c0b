package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Adapter data transfer object for messages containing a deviant device address
 *
 */
public class DeviceChannelValuesDeviantAddressCommandDTO extends DeviceChannelValuesCommandDTO {

    public static final String DEVIANT_ADDRESS_ALL_DEVICES = "F00001";
    public static final String DEVIANT_ADDRESS_ALL_ROUTERS = "F00002";
    public static final String DEVIANT_ADDRESS_ALL_ACCESS_CONTROLLERS = "F00003";
    public static final String DEVIANT_ADDRESS_ALL_THERMOSTATS = "F00004";
    public static final String DEVIANT_ADDRESS_ALL_SMOKE_SENSORS = "F00005";
    public static final String DEVIANT_ADDRESS_ALL_PERMANENT_LISTENER = "F00081";
    public static final String DEVIANT_ADDRESS_ALL_BURST_LISTENER = "F00082";
    public static final String DEVIANT_ADDRESS_ALL_TRIPLE_BURST_LISTENER = "F00083";

    private String deviantAddress;

    public DeviceChannelValuesDeviantAddressCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param channelIndex the index of the channel
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     * @param values The parameters with values for the device channel
     * @param deviantAddress the deviant address
     */
    public DeviceChannelValuesDeviantAddressCommandDTO(String accessPointId, String deviceId, int channelIndex,
            String callerId, int requestId, BackendCommandType commandType, Map<String, Object> values,
            String deviantAddress) {
        super(accessPointId, deviceId, channelIndex, callerId, requestId, commandType, values);
        this.deviantAddress = deviantAddress;
    }

    public String getDeviantAddress() {
        return deviantAddress;
    }

    public void setDeviantAddress(String deviantAddress) {
        this.deviantAddress = deviantAddress;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        deviantAddress = json.getString("deviant.address");
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("deviant.address", deviantAddress);
        return jsonObject;
    }
}
