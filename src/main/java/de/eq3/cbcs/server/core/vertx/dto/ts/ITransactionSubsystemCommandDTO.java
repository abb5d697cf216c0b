package de.eq3.cbcs.server.core.vertx.dto.ts;

import io.vertx.core.json.JsonObject;

public interface ITransactionSubsystemCommandDTO {

	/**
	 * @param accessPointId
	 *            the accessPoint id to set
	 */
	public abstract void setAccessPointId(String accessPointId);

	/**
	 * @return the accessPoint id
	 */
	public abstract String getAccessPointId();

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public abstract void setDeviceId(String deviceId);

    /**
     * @return the deviceId
     */
    public abstract String getDeviceId();
    
    /**
     * @param commandType
     *            the subsystemCommand to set
     */
    public abstract void setCommandType(TransactionSubsystemCommandType commandType);

    /**
     * @return the subsystemCommand
     */
    public abstract TransactionSubsystemCommandType getCommandType();
    
    /**
     * Init from JSON
     * 
     * @param json a vert.x JSON object from which the DTO is initialized
     */
    public void init(JsonObject json);
    
    /**
     * This interface requires this method to be implemented
     * 
     * @return json
     */
    public abstract JsonObject toJson();
}
