/*
 * Task response that can travel as an event bus DTO and reports its own TaskResponseType.
 */
package de.eq3.cbcs.server.core.task;

import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.vertx.eventbus.dto.IDataTransferObject;

public interface ISerializableTaskResponse extends ITaskResponse, IDataTransferObject {

    public abstract TaskResponseType getType();

}
