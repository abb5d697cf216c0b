/*
 * Root of the command DTO chain: holds caller id, request id and command type, and reads and
 * writes them under "caller.id", "request.id" and "command". Subclasses call super.init and
 * super.toJson first and then add their own keys, so each level's JSON contains its parent's keys.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * Adapter data transfer object for command messages
 *
 */
public class BaseCommandDTO extends AbstractDataTransferObject implements ICommandDTO {

    private String callerId;
    private int requestId;
    private BackendCommandType commandType;

    /**
     * Leaves commandType and callerId null and requestId 0; getCommandDTO hands out objects in
     * this state, to be filled by setters or init before toJson.
     */
    public BaseCommandDTO() {

    }

    /**
     * @param callerId The caller who started the command
     * @param requestId The request id from caller
     * @param commandType The backend command type
     */
    public BaseCommandDTO(String callerId, int requestId, BackendCommandType commandType) {
        this.callerId = callerId;
        this.requestId = requestId;
        this.commandType = commandType;
    }

    @Override
    public String getCallerId() {
        return callerId;
    }

    @Override
    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public BackendCommandType getCommandType() {
        return commandType;
    }

    @Override
    public void setCommandType(BackendCommandType commandType) {
        this.commandType = commandType;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        callerId = json.getString("caller.id", "notset");
        requestId = json.getInteger("request.id", -1);
        // A missing or unrecognised "command" string becomes UNKNOWN through getByValue, so
        // commandType is never null after init.
        commandType = BackendCommandType.getByValue(json.getString("command"));
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("caller.id", callerId);
        jsonObject.put("request.id", requestId);
        // commandType must be set before this call because getValue is called on it; an object
        // made with the no-arg constructor and never filled throws a NullPointerException here.
        jsonObject.put("command", commandType.getValue());
        return jsonObject;
    }
}
