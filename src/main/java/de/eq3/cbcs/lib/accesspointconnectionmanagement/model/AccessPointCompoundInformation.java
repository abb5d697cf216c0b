/*
 * Mutable per-compound state that implements Shareable, so it can be stored in the Vert.x local
 * map named SHARED_MAP_HMIP_ACCESSPOINTID_COMPOUND_INFORMATION. It consists only of fields with
 * plain getters and setters. CheckConnectionTimeoutHandler reads the active SGTIN, handler id,
 * primary id and last incoming time from it, and writes lastConnectionCheckTimestamp.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.model;

import io.vertx.core.shareddata.Shareable;

public class AccessPointCompoundInformation implements Shareable {

  private String primaryAccessPointId; //SGTIN or DummySGTIN of the primary accesspoint
  /**
   * Null until an access point becomes active; handleTimeout calls equals on the checked id, so a
   * null value never matches.
   */
  private String activeAccessPointSGTIN = null; //the SGTIN of the active (primary or secondary) accesspoint
  private String activeAccessPointHandlerId = null;  //the handler ID for the active (primary or secondary) accesspoint
  private String activeAccessPointProtocolVersion = null;
  /**
   * Epoch milliseconds; while it is 0, a timeout check finds it below any recent threshold and
   * treats the connection as silent.
   */
  private long lastIncomingTimestamp = 0;
  /**
   * Epoch milliseconds; the initial 0 lets the first connection check always start, since 0 is
   * below now minus 10 seconds.
   */
  private long lastConnectionCheckTimestamp = 0;  //for the active Accesspoint

  public AccessPointCompoundInformation (String primaryAccessPointId) {
    this.primaryAccessPointId = primaryAccessPointId;
  }

  public String getPrimaryAccessPointId() {
    return primaryAccessPointId;
  }

  public void setPrimaryAccessPointId(String primaryAccessPointId) {
    this.primaryAccessPointId = primaryAccessPointId;
  }

  public String getActiveAccessPointSGTIN() {
    return activeAccessPointSGTIN;
  }

  public void setActiveAccessPointSGTIN(String activeAccessPointSGTIN) {
    this.activeAccessPointSGTIN = activeAccessPointSGTIN;
  }

  public String getActiveAccessPointHandlerId() {
    return activeAccessPointHandlerId;
  }

  public void setActiveAccessPointHandlerId(String activeAccessPointHandlerId) {
    this.activeAccessPointHandlerId = activeAccessPointHandlerId;
  }

  public String getActiveAccessPointProtocolVersion() {
    return activeAccessPointProtocolVersion;
  }

  public void setActiveAccessPointProtocolVersion(String activeAccessPointProtocolVersion) {
    this.activeAccessPointProtocolVersion = activeAccessPointProtocolVersion;
  }

  public long getLastIncomingTimestamp() {
    return lastIncomingTimestamp;
  }

  public void setLastIncomingTimestamp(long lastIncomingTimestamp) {
    this.lastIncomingTimestamp = lastIncomingTimestamp;
  }

  public long getLastConnectionCheckTimestamp() {
    return lastConnectionCheckTimestamp;
  }

  public void setLastConnectionCheckTimestamp(long lastConnectionCheckTimestamp) {
    this.lastConnectionCheckTimestamp = lastConnectionCheckTimestamp;
  }
}
