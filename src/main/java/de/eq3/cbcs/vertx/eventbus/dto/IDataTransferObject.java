/*
 * Two-way JSON mapping: init fills fields, toJson builds a JsonObject.
 */
package de.eq3.cbcs.vertx.eventbus.dto;

import io.vertx.core.json.JsonObject;

public interface IDataTransferObject {

    void init(JsonObject json);

    JsonObject toJson();

}
