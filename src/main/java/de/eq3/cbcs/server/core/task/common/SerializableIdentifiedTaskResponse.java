/*
 * Adds JSON serialization of the task ID to IdentifiedTaskResponse; subclasses extend init and
 * toJson by calling these first and adding their own keys.
 */
package de.eq3.cbcs.server.core.task.common;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;

import io.vertx.core.json.JsonObject;

public abstract class SerializableIdentifiedTaskResponse extends IdentifiedTaskResponse
    implements ISerializableTaskResponse {

    public SerializableIdentifiedTaskResponse() {
        super();
    }
    
    public SerializableIdentifiedTaskResponse(int taskId) {
        super(taskId);
    }

    @Override
    public void init(JsonObject json) {
        this.setTaskId(json.getInteger("task.id"));
    }

    @Override
    public JsonObject toJson() {
        // A fresh object on each call, so a task ID of 42 gives {"task.id":42}, and subclasses put
        // their own keys into it.
        JsonObject json = new JsonObject();
        json.put("task.id", this.getTaskId());
        return json;
    }

}
