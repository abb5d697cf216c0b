/*
 * Holds the raw bytes returned for a production tool task, tied to the task ID kept in the
 * identified superclass. It moves them to and from JSON under the response.data key. An instance
 * built with the empty constructor gets its values only from init.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.SerializableIdentifiedTaskResponse;

import io.vertx.core.json.JsonObject;

/**
 * Represents a response to a {@link ProductionToolTask} including debug or raw device response data from HMIP frames
 */
public class ProductionToolTaskResponse extends SerializableIdentifiedTaskResponse {

    /** The response data */
    private byte[] responseData;

    /** Empty no argument constructor */
    @SuppressWarnings("unused")
    public ProductionToolTaskResponse() {
        super();
    }

    /**
     * Creates a new instance
     * 
     * @param taskId
     *            the task ID
     * @param responseData
     *            the response data
     */
    public ProductionToolTaskResponse(int taskId, byte[] responseData) {
        super(taskId);

        // Store locals
        this.responseData = responseData;
    }

    /**
     * Returns the response data
     * 
     * @return the response data
     */
    public byte[] getResponseData() {
        // Returns the stored array itself, so callers see, and can change, the same bytes.
        return responseData;
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.PRODUCTION_TOOL;
    }

    /**
     * Vert.x JsonObject stores binary values Base64-encoded and getBinary decodes them back to
     * bytes; a missing key leaves the response data null.
     */
    @Override
    public void init(JsonObject json) {

        // Call home
        super.init(json);

        // Extract the response data
        this.responseData = json.getBinary("response.data");
    }

    @Override
    public JsonObject toJson() {
        // Get the JSON object from the super class
        JsonObject jsonObject = super.toJson();

        // Add Response data
        jsonObject.put("response.data", responseData);

        // Return
        return jsonObject;
    }

}
