/*
 * Immutable event payload naming the access point that disconnected, published under the OUTPUT
 * address; the private constructor fills it with the sample id from the JSON example.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs;

//{
//  "accessPointId": "3014F711A00003D3C995000"
//}
public class RFDAccessPointDisconnectedEvent {
  public static final String OUTPUT = "/rfd/access.point/disconnected/event";
  public final String accessPointId;

  //generate dummy data
  @SuppressWarnings("unused")
  private RFDAccessPointDisconnectedEvent() {
    accessPointId = "3014F711A00003D3C995000";
  }

  public RFDAccessPointDisconnectedEvent(String accessPointId) {
    this.accessPointId = accessPointId;
  }
}
