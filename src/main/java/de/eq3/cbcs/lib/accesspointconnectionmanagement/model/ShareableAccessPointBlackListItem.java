/*
 * Blacklist entry for one access point, meant for the shared map named
 * SHARED_MAP_HMIP_ACCESSPOINTID_BLACKLIST, which maps an SGTIN to an item. It records when and why
 * the access point was listed, optional reason data and a timer id. TIMESTAMP, REASON and
 * REASON_DATA hold key names matching three of the fields.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.model;

import io.vertx.core.shareddata.Shareable;

public class ShareableAccessPointBlackListItem implements Shareable {

  public static final String TIMESTAMP = "timestamp";
  public static final String REASON = "reason";
  public static final String REASON_DATA = "reasonData";

  private String accessPointId;
  private long timestamp;
  /**
   * Stays 0 when the no-argument constructor is used and no timer id is set.
   */
  private long timerId = 0;
  private BlackListReason reason;
  private String reasonData;

  /**
   * @see Shareable
   */
  public ShareableAccessPointBlackListItem() {
    super();
  }

  /**
   * reasonData is not set here and stays null until setReasonData is called.
   */
  public ShareableAccessPointBlackListItem(String accessPointId, long timestamp, long timerId, BlackListReason reason) {
    this.accessPointId = accessPointId;
    this.timestamp = timestamp;
    this.timerId =timerId;
    this.reason = reason;
  }

  public String getAccessPointId() {
    return accessPointId;
  }

  public void setAccessPointId(String accessPointId) {
    this.accessPointId = accessPointId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimerId() {
    return timerId;
  }

  public void setTimerId(long timerId) {
    this.timerId = timerId;
  }

  public BlackListReason getReason() {
    return reason;
  }

  public void setReason(BlackListReason reason) {
    this.reason = reason;
  }

  public String getReasonData() {
    return reasonData;
  }

  public void setReasonData(String reasonData) {
    this.reasonData = reasonData;
  }

  @Override
  public String toString () {
    // timerId is left out of this text.
    return "AccessPointBlackListItem [" +
      "accessPointId=" + accessPointId + ", " +
      "timestamp=" + timestamp + ", " +
      "reason=" + reason + ", " +
      "reasonData=" + reasonData + "]";
  }

  /**
   * The two reasons for which an access point can be listed.
   */
  public enum BlackListReason {
    AP_EXCHANGE,
    MIGRATION
  }

}
