/*
 * Marker interface that adds no members to the common event bus identifier it extends.
 */
package de.eq3.cbcs.server.core.vertx.dto;

import de.eq3.cbcs.vertx.eventbus.dto.CommonEventBusIdentifier;

public interface EventBusObjectIdentifier extends CommonEventBusIdentifier {
}
