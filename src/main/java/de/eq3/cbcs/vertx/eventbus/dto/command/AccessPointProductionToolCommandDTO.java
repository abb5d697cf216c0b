package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class AccessPointProductionToolCommandDTO extends AccessPointCommandDTO {

    private static final String PRODUCTION_TOOL_COMMAND_TYPE = "production.tool.command.type";
    private static final String PRODUCTION_TOOL_COMMAND_DATA = "production.tool.command.data";

    private int productionToolCommandType = 0;
    private byte[] productionToolCommandData;

    public AccessPointProductionToolCommandDTO() {
    }

    public int getProductionToolCommandType() {
        return productionToolCommandType;
    }

    public void setProductionToolCommandType(int productionToolCommandType) {
        this.productionToolCommandType = productionToolCommandType;
    }

    public byte[] getProductionToolCommandData() {
        return productionToolCommandData;
    }

    public void setProductionToolCommandData(byte[] productionToolCommandData) {
        this.productionToolCommandData = productionToolCommandData;
    }

    public AccessPointProductionToolCommandDTO(String apid, String callerId, int requestId) {
        super(apid, callerId, requestId, BackendCommandType.ACCESSPOINT_PRODUCTION_TOOL_COMMAND);
    }
    /**
     * read the fields from the payload of the json message received as a an eventbus message
     *
     * @param json data structure with the fields to set
     */
    @Override
    public void init(JsonObject json) {
        super.init(json);
        this.productionToolCommandType = json.getInteger(PRODUCTION_TOOL_COMMAND_TYPE,0);
        if (json.containsKey( PRODUCTION_TOOL_COMMAND_DATA )) {
            this.productionToolCommandData = json.getBinary(PRODUCTION_TOOL_COMMAND_DATA);
        } else {
            this.productionToolCommandData = new byte[0];
        }
    }

    /**
     * populate a json structure with the data of this data transfer object.
     *
     * @return a json object with the data fields of this object
     */
    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(PRODUCTION_TOOL_COMMAND_TYPE, productionToolCommandType);
        if( productionToolCommandData != null) {
            json.put(PRODUCTION_TOOL_COMMAND_DATA, productionToolCommandData);
        } else {
            json.put(PRODUCTION_TOOL_COMMAND_DATA, new byte[0]);
        }

        return json;
    }
}
