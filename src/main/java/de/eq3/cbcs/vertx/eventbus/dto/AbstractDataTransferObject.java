/*
 * No-op base for transfer objects: init ignores its JSON, and toJson returns an empty object.
 */
package de.eq3.cbcs.vertx.eventbus.dto;

import io.vertx.core.json.JsonObject;

public abstract class AbstractDataTransferObject implements IDataTransferObject {

	@Override
	public void init(JsonObject json) {}

	@Override
	public JsonObject toJson() {
		return new JsonObject();
	}

}
