/*
 * Carries a service type code followed by variable-length service data as a MacFrame payload.
 * Parsing reads the first byte through ServiceType.getByValue, which masks it and falls back to
 * INVALID_OR_UNKNOWN instead of failing, then takes all remaining bytes as data. Generation writes
 * the type's value and then the data into a 30-byte buffer. getPayload and getRawFrameData pass
 * that buffer through ByteArrayUtils.getUsedData, the raw form placing it after the header's raw
 * bytes.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class ServiceFrame extends MacFrame {

  private ServiceType serviceType;
  private byte[] serviceData;

  public ServiceFrame(ApplicationHeader header) {
    super(header);
  }

  public ServiceType getServiceType() {
    return serviceType;
  }

  public void setServiceType(ServiceType serviceType) {
    this.serviceType = serviceType;
  }

  public byte[] getServiceData() {
    return serviceData;
  }

  public void setServiceData(byte[] serviceData) {
    this.serviceData = serviceData;
  }

  @Override
  public byte[] getPayload() throws InvalidParameterLengthException {
    return ByteArrayUtils.getUsedData(generatePayload());
  }

  @Override
  public void setPayload(byte[] payload)
      throws InvalidEnumValueException, InvalidParameterLengthException {

    try {
      // Set internal data from payload
      parsePayload(payload);
    } catch (final IndexOutOfBoundsException ex) {
      throw new InvalidParameterLengthException("ServiceFrame has invalid payload length", ex);
    }
  }

  @Override
  public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {

    ByteBuffer bb;

    // Copy header data
    bb = getHeader().getRawHeaderData();

    // Copy payload
    final byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
    bb.put(payload);

    return bb;
  }

  @Override
  public String toString() {
    return String.format("ServiceFrame : %s", getHeader());
  }

  @Override
  public HomeMaticIPFrameType getFrameType() {
    return HomeMaticIPFrameType.HMIP_APP_SERVICE;
  }

  protected int parsePayload(byte[] payload) throws InvalidParameterLengthException {

    int index = 0;
    // Set service type
    serviceType = ServiceType.getByValue(payload[index]);
    index++;
    // Set service data
    serviceData = ByteArrayUtils.readToEnd(payload, index);
    // Every byte after the type is taken as data, so the returned offset equals the payload
    // length.
    index += serviceData.length;
    return index;
  }

  /**
   * serviceType must be set before this runs, because its value is written with no null check.
   */
  protected ByteBuffer generatePayload() throws InvalidParameterLengthException {

    // Create byte buffer for payload data
    final ByteBuffer bb = ByteBuffer.allocate(30);

    // Service code
    bb.put(serviceType.getValue());

    // Service data
    if (serviceData != null) {
      // Null data writes only the type byte. Data longer than 29 bytes overflows the 30-byte
      // buffer.
      bb.put(serviceData);
    }

    return bb;
  }
}
