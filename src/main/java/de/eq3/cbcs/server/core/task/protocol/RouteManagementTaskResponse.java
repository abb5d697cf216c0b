/*
 * Reports that a routing table arrived for a given transaction, named by the request ID and caller
 * ID it was registered with. Both values round-trip through JSON under request.id and caller.id.
 * RouteManagementTask succeeds only when both equal its own transaction's values, so the pair is
 * the whole matching key.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.task.TaskResponseType;

import io.vertx.core.json.JsonObject;

/**
 * A response to the {@link RouteManagementTask} indicating that a routing table has been received from the gateway
 */
public class RouteManagementTaskResponse implements ISerializableTaskResponse {

    /**
     * Compared by value against the transaction's request ID.
     */
    private int matchedRequestId;
    /**
     * Compared by calling equals on the transaction's caller ID, so a null value here never
     * matches.
     */
    private String matchedCallerId;

    /** Empty constructor */
    @SuppressWarnings("unused")
    public RouteManagementTaskResponse() {
    }

    /**
     * Creates a new task response for the given transaction
     * 
     * @param matchedRequestId The request ID of the matched transaction
     * @param matchedCallerId The caller ID of the matched transaction
     */
    public RouteManagementTaskResponse(int matchedRequestId, String matchedCallerId) {
        this.matchedRequestId = matchedRequestId;
        this.matchedCallerId = matchedCallerId;
    }

    /**
     * Returns the request ID of the transaction being matched
     *
     * @return the request ID
     */
    public int getMatchedRequestId() {
        return matchedRequestId;
    }
    
    /**
     * Returns the caller ID of the transaction being matched
     *
     * @return the caller ID
     */
    public String getMatchedCallerId() {
        return matchedCallerId;
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.cbcs.server.core.task.ISerializableTaskResponse#getType()
     */
    @Override
    public TaskResponseType getType() {
        return TaskResponseType.ROUTE_MANAGEMENT;
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.cbcs.server.core.task.ISerializableTaskResponse#init(io.vertx.core.json.JsonObject)
     */
    @Override
    public void init(JsonObject json) {
        // getInteger returns an Integer that is unboxed here, so JSON without request.id throws a
        // NullPointerException; a missing caller.id just leaves the field null.
        this.matchedRequestId = json.getInteger("request.id");
        this.matchedCallerId = json.getString("caller.id");
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.cbcs.server.core.task.ISerializableTaskResponse#toJson()
     */
    @Override
    public JsonObject toJson() {
        // Create the JSON object
        JsonObject jsonObject = new JsonObject();

        // Add request ID
        jsonObject.put("request.id", matchedRequestId);
        
        // Add caller ID
        jsonObject.put("caller.id", matchedCallerId);

        // Assemble and return
        return jsonObject;
    }

}
