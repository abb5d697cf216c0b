package de.eq3.cbcs.vertx.eventbus.dto.command;

import de.eq3.cbcs.vertx.eventbus.dto.IDataTransferObject;

/**
 * Interface for all command DTOs.
 *
 */
public interface ICommandDTO extends IDataTransferObject {

    /**
     * Gets the caller id.
     *
     * @return callerId
     */
    public String getCallerId();

    /**
     * Sets the caller id.
     *
     * @param callerId the new caller id to set
     */
    public void setCallerId(String callerId);

    /**
     * Gets the request id.
     *
     * @return requestId
     */
    public int getRequestId();

    /**
     * Sets the request id.
     *
     * @param requestId the new request id to set
     */
    public void setRequestId(int requestId);

    /**
     * Gets the command type.
     *
     * @return commandType
     */
    public BackendCommandType getCommandType();

    /**
     * Sets the command type.
     *
     * @param commandType the new command type to set
     */
    public void setCommandType(BackendCommandType commandType);

}
