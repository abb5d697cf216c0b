/*
 * Carries the type of a network management frame received from a device, together with its sender
 * address held by the superclass, so NetworkManagementTask can match it against the frame it sent.
 * For JSON it adds a frame.type entry, holding the enum name, to the superclass JSON and reads it
 * back the same way.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.server.core.task.TaskResponseType;

import io.vertx.core.json.JsonObject;

/**
 * A task response for the {@link NetworkManagementTask} allowing to return the received frame type and sender
 * address as response.
 */
public class NetworkManagementTaskResponse extends DeviceAddressTaskResponse {

    /** The received frame type */
    private HomeMaticIPFrameType receivedFrameType;

    /** Empty constructor */
    @SuppressWarnings("unused")
    public NetworkManagementTaskResponse() {
    }

    /**
     * Creates a new response for the specified frame type
     * 
     * @param senderAddress the frame sender address
     * @param receivedFrameType the frame type
     */
    public NetworkManagementTaskResponse(byte[] senderAddress, HomeMaticIPFrameType receivedFrameType) {

        // Initialize super class
        super(senderAddress);

        // Store local values
        this.receivedFrameType = receivedFrameType;
    }

    /**
     * Gets the frametype
     *
     * @return the frametype
     */
    public HomeMaticIPFrameType getReceivedFrameType() {
        return receivedFrameType;
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.NETWORK_MANAGEMENT;
    }

    /**
     * The frame type is restored with valueOf, so a missing entry or a name that is not a
     * HomeMaticIPFrameType constant makes init throw; the value must be the name written by
     * toJson.
     */
    @Override
    public void init(JsonObject json) {

        // Call home
        super.init(json);

        // Extract frame type
        this.receivedFrameType = HomeMaticIPFrameType.valueOf(json.getString("frame.type"));
    }

    /**
     * Writes the enum name, so receivedFrameType must be set; an instance made with the empty
     * constructor and never initialised throws here.
     */
    @Override
    public JsonObject toJson() {
        // Get the JSON object from the super class
        JsonObject jsonObject = super.toJson();

        // Add type
        jsonObject.put("frame.type", receivedFrameType.name());

        // Return
        return jsonObject;
    }

}
