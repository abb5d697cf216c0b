package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Virtual remote control command DTO.
 *
 */
public class VirtualRemoteControlCommandDTO extends AccessPointCommandDTO {

    /** The constant for VRC event counter in json. */
    public static final String JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_EVENT_COUNTER = "vrc.event.counter";

    /** The constant for VRC long press in json. */
    private static final String JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_LONG_PRESS = "vrc.long.press";

    /** The list of device ids. */
    private List<String> deviceIds = new ArrayList<>();

    /** The channel index. */
    private int channelIndex;

    /** Virtual remote control key press counter. */
    private int eventCounter;

    /** Virtual remote button long press. */
    private boolean longPress;

    /**
     * Instantiates a new virtual remote control command DTO.
     */
    public VirtualRemoteControlCommandDTO() {

    }

    /**
     * Instantiates a new virtual remote control command DTO.
     *
     * @param accessPointId    the access point id
     * @param deviceIds        the list of device ids to switch
     * @param channelIndex     channel index
     * @param longPress        long press enabled
     * @param virtualEventCount the virtual event count
     * @param callerId         the caller id
     * @param requestId        the request id
     */
    public VirtualRemoteControlCommandDTO(
            String accessPointId,
            List<String> deviceIds,
            int channelIndex,
            boolean longPress,
            byte virtualEventCount,
            String callerId,
            int requestId) {

        super(accessPointId, callerId, requestId, BackendCommandType.VIRTUAL_REMOTE_CONTROL_UNCONDITIONAL_SWITCH_MULTI_DEVICE);
        this.deviceIds = (deviceIds != null) ? deviceIds : new ArrayList<>(0);
        this.channelIndex = channelIndex;
        this.longPress = longPress;
        eventCounter = virtualEventCount;
    }

    /**
     * Gets the channel index.
     *
     * @return channel index
     */
    public int getChannelIndex() {

        return channelIndex;
    }

    /**
     * Sets the channel index.
     *
     * @param channelIndex the channel index
     */
    public void setChannelIndex(
            int channelIndex) {

        this.channelIndex = channelIndex;
    }

    /**
     * Gets the deviceIds.
     *
     * @return deviceIds
     */
    public List<String> getDeviceIds() {

        return deviceIds;
    }

    /**
     * Sets the deviceIds.
     *
     * @param deviceIds the new deviceIds to set
     */
    public void setDeviceIds(
            List<String> deviceIds) {

        this.deviceIds = deviceIds;
    }

    /**
     * Gets the event counter.
     *
     * @return event counter
     */
    public int getEventCounter() {

        return eventCounter;
    }

    /**
     * Sets the event counter.
     *
     * @param eventCounter the new event counter
     */
    public void setEventCounter(
             int eventCounter) {

        this.eventCounter = eventCounter;
    }

    /**
     * Gets the long press.
     *
     * @return long press
     */
    public boolean isLongPress() {

        return longPress;
    }

    /**
     * Sets the long press.
     *
     * @param longPress the new long press
     */
    public void setLongPress(
             boolean longPress) {

        this.longPress = longPress;
    }

    @Override
    public void init(
            final JsonObject json) {

        super.init(json);
        channelIndex = json.getInteger("device.channel", 0);
        JsonArray jarray = json.getJsonArray("list.device.ids", new JsonArray());

        if (jarray != null) {
            try {

                for (int i = 0; i < jarray.size(); i++) {
                    deviceIds.add(jarray.getString(i));
                }
            } catch (ClassCastException e) {
                // ignore malformed deviceId array
            }
        }

        eventCounter = json.getInteger(JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_EVENT_COUNTER, 0);

        longPress = json.getBoolean(JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_LONG_PRESS, false);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.channel", channelIndex);
        jsonObject.put("list.device.ids", new JsonArray(deviceIds));
        jsonObject.put(JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_EVENT_COUNTER, eventCounter);
        jsonObject.put(JSON_ELEMENT_VIRTUAL_REMOTE_CONTROL_LONG_PRESS, longPress);

        return jsonObject;
    }
}
