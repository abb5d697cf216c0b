/*
 * Carries an OEM identifier byte followed by a free-length OEM data block as the payload of a
 * MacFrame built from an application header. setPayload takes the first byte as the id and every
 * remaining byte as data. Generation writes the id and then the data, and getPayload and
 * getRawFrameData pass that buffer through ByteArrayUtils.getUsedData, the raw form placing it
 * after the header's raw bytes. Parse and generate use the same id-then-data order, so a payload
 * survives a round trip.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class OemContainerFrame extends MacFrame {

  private byte oemId;
  private byte[] oemData;

  public OemContainerFrame(ApplicationHeader header) {
    super(header);
  }

  public byte getOemId() {
    return oemId;
  }

  public void setOemId(byte oemId) {
    this.oemId = oemId;
  }

  /**
   * The stored array itself is returned, so changes made by the caller alter the frame.
   */
  public byte[] getOemData() {
    return oemData;
  }

  public void setOemData(byte[] oemData) {
    this.oemData = oemData;
  }

  @Override
  public byte[] getPayload() throws InvalidParameterLengthException {
    return ByteArrayUtils.getUsedData(generatePayload());
  }

  @Override
  public void setPayload(byte[] payload)
      throws InvalidEnumValueException, InvalidParameterLengthException {

    try {
      // An empty payload makes the read of payload[0] throw, which is reported as a length error.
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
    return String.format("OemContainerFrame : %s", getHeader());
  }

  @Override
  public HomeMaticIPFrameType getFrameType() {
    return HomeMaticIPFrameType.HMIP_APP_OEM_CONTAINER;
  }

  protected int parsePayload(byte[] payload) throws InvalidParameterLengthException {

    final int index = 0;

    oemId = payload[index];

    // Set oem data
    oemData = ByteArrayUtils.readToEnd(payload, index + 1);

    // The whole payload counts as consumed. For a 5-byte payload, 1 id byte plus 4 data bytes
    // gives 5.
    return index + 1 + oemData.length;
  }

  /**
   * The buffer holds 20 bytes, so an id plus more than 19 data bytes makes put throw
   * BufferOverflowException.
   */
  protected ByteBuffer generatePayload() throws InvalidParameterLengthException {

    // Create byte buffer for payload data
    final ByteBuffer bb = ByteBuffer.allocate(20);

    bb.put(oemId);

    // OEM data
    if (oemData != null) {
      // When the data is null, only the id byte is written.
      bb.put(oemData);
    }

    return bb;
  }
}
