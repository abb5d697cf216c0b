/*
 * Constant names for the metrics registry, its JMX domain, and meters counting connection
 * attempts, successes and three failure kinds: blacklisted, in DB and already connected.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.metrics;

public interface MetricsIdentifier {

  String REGISTRY_IDENTIFIER = "accesspointconnectionmanagement.metrics.registry";
  String JMX_DOMAIN = "de.eq3.cbcs.lib.accesspointconnectionmanagement";

  String METER_CONNECTION_ATTEMPTS = "connection.attempts";
  String METER_CONNECTION_FAILED_BLACKLIST = "connection.failed.blacklist";
  String METER_CONNECTION_FAILED_IN_DB = "connection.failed.in.db";
  String METER_CONNECTION_FAILED_ALREADY_CONNECTED = "connection.failed.already.connected";
  String METER_CONNECTION_SUCCEEDED = "connection.succeeded";

}
