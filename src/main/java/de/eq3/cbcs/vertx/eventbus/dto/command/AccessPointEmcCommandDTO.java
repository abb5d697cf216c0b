/*
 * EMC command for an access point: carries an integer command type and a raw byte payload next to
 * the parent's fields, with the command type fixed to ACCESSPOINT_EMC_COMMAND by the value
 * constructor. init and toJson both turn a missing payload into an empty array.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class AccessPointEmcCommandDTO extends AccessPointCommandDTO {

    private static final String EMC_COMMAND_TYPE = "emc.command.type";
    private static final String EMC_COMMAND_DATA = "emc.command.data";

    /**
     * Stays 0 until set or read; init also falls back to 0 when the key is absent.
     */
    private int emcCommandType = 0;
    private byte[] emcCommandData;

    public AccessPointEmcCommandDTO() {
    }

    public AccessPointEmcCommandDTO( String apid, String callerId, int requestId) {
        super(apid, callerId, requestId, BackendCommandType.ACCESSPOINT_EMC_COMMAND);
    }

    public int getEmcCommandType() {
        return emcCommandType;
    }

    public void setEmcCommandType(int emcCommandType) {
        this.emcCommandType = emcCommandType;
    }

    public byte[] getEmcCommandData() {
        return emcCommandData;
    }

    public void setEmcCommandData(byte[] emcCommandData) {
        this.emcCommandData = emcCommandData;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // getInteger with a default returns 0 only when the key is missing.
        this.emcCommandType = json.getInteger(EMC_COMMAND_TYPE,0);
        // Checking the key first means a message without a payload gives an empty array rather
        // than null.
        if (json.containsKey( EMC_COMMAND_DATA )) {
            this.emcCommandData = json.getBinary(EMC_COMMAND_DATA);
        } else {
            this.emcCommandData = new byte[0];
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(EMC_COMMAND_TYPE,emcCommandType);
        // A null payload is written as an empty array, so the key is always present and a round
        // trip through init yields a non-null array.
        if (emcCommandData != null) {
            json.put(EMC_COMMAND_DATA, emcCommandData);
        } else {
            json.put(EMC_COMMAND_DATA, new byte[0]);

        }
        return json;
    }
}
