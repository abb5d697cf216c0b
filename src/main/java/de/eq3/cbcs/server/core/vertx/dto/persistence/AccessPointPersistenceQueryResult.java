/*
 * Three values telling where an access point lookup found it: primary, secondary, or not at all.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

public enum AccessPointPersistenceQueryResult {

  IN_PERSISTENCE_PRIMARY,
  IN_PERSISTENCE_SECONDARY,
  NOT_IN_PERSISTENCE

}
