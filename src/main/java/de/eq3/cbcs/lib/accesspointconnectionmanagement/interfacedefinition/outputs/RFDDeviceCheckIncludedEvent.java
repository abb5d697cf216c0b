/*
 * Immutable event payload carrying one device id under the OUTPUT address, with a private
 * constructor that fills in the sample id from the JSON example.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs;

//{
//  "deviceId": "3014F711A00003D3C995000"
//}
public class RFDDeviceCheckIncludedEvent {
  public static final String OUTPUT = "/rfd/device/checkincluded/event";
  public final String deviceId;

  //generate dummy data
  @SuppressWarnings("unused")
  private RFDDeviceCheckIncludedEvent() {
    deviceId = "3014F711A00003D3C995000";
  }

  public RFDDeviceCheckIncludedEvent(String deviceId) {
    this.deviceId = deviceId;
  }
}
