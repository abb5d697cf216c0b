/*
 * Pairs a key server reply JSON object with the inclusion request it answers, so an Observer
 * notified by KeyServerOperation receives both in one argument. Both fields can be replaced
 * through the setters, and no copies are made.
 */
package de.eq3.cbcs.server.core.vertx.keyserver;

import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;

import io.vertx.core.json.JsonObject;

public class KeyServerReplyAndInclusionDataContainer {

    /**
     * On a failed exchange this holds only an "error" entry rather than the server's reply.
     */
    private JsonObject keyServerReply;
    private InclusionKeyServerRequestDTO inclusionRequest;

    public KeyServerReplyAndInclusionDataContainer(JsonObject keyServerReply,
            InclusionKeyServerRequestDTO inclusionRequest) {

        this.keyServerReply = keyServerReply;
        this.inclusionRequest = inclusionRequest;
    }

    public JsonObject getKeyServerReply() {

        return keyServerReply;
    }

    public void setKeyServerReply(JsonObject keyServerResponse) {

        this.keyServerReply = keyServerResponse;
    }

    public InclusionKeyServerRequestDTO getInclusionRequest() {

        return inclusionRequest;
    }

    public void setInclusionRequest(InclusionKeyServerRequestDTO inclusionRequest) {

        this.inclusionRequest = inclusionRequest;
    }
}
