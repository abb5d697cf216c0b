/*
 * Immutable event payload with the connected access point's id, its protocol version and the
 * primary access point id, published under the OUTPUT address.
 * CheckConnectionTimeoutHandler.startCheckConnectionTimeoutTimer takes connectedAccessPointId from
 * it to start a connection check.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs;

//{
//  "connectedAccessPointId":"3014F711A00003D3C995000",
//  "connectedAccessPointProtocolVersion":"4",
//  "primaryAccessPointId":"3014F711A00003D3C995000"
//}
public class RFDAccessPointCheckConnectionEvent {
  public static final String OUTPUT = "/rfd/access.point/checkconnection/event";
  public final String connectedAccessPointId;
  public final String connectedAccessPointProtocolVersion;
  public final String primaryAccessPointId;

  //generate dummy data
  @SuppressWarnings("unused")
  private RFDAccessPointCheckConnectionEvent() {
    connectedAccessPointId = "3014F711A00003D3C995000";
    connectedAccessPointProtocolVersion = "4";
    primaryAccessPointId = "3014F711A00003D3C995000";
  }

  public RFDAccessPointCheckConnectionEvent(String connectedAccessPointId, String connectedAccessPointProtocolVersion, String primaryAccessPointId) {
    this.connectedAccessPointId = connectedAccessPointId;
    this.connectedAccessPointProtocolVersion = connectedAccessPointProtocolVersion;
    this.primaryAccessPointId = primaryAccessPointId;
  }
}
