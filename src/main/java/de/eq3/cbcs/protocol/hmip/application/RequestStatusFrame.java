/*
 * Builds the status request payload: a single channel index byte carried by a MacFrame with an
 * application header. setPayload reads that byte and turns a too-short payload into a length
 * error. getPayload and getRawFrameData generate a one-byte buffer and pass it through
 * ByteArrayUtils.getUsedData, the raw form appending it after the header's raw bytes.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RequestStatusFrame extends MacFrame {

  private byte channelIndex;

  public RequestStatusFrame(ApplicationHeader header) {
    super(header);
  }

  public byte getChannelIndex() {
    return channelIndex;
  }

  public void setChannelIndex(byte channelIndex) {
    this.channelIndex = channelIndex;
  }

  @Override
  public byte[] getPayload() throws InvalidParameterLengthException {
    return ByteArrayUtils.getUsedData(generatePayload());
  }

  @Override
  public void setPayload(byte[] payload)
      throws InvalidEnumValueException, InvalidParameterLengthException {

    try {
      // An empty payload fails on payload[0] and is reported as InvalidParameterLengthException.
      parsePayload(payload);
    } catch (final IndexOutOfBoundsException ex) {
      throw new InvalidParameterLengthException("StatusRequestFrame has invalid payload length", ex);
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
    return String.format("StatusRequestFrame : %s", getHeader());
  }

  @Override
  public HomeMaticIPFrameType getFrameType() {
    return HomeMaticIPFrameType.HMIP_APP_STATUS_REQUEST;
  }

  protected int parsePayload(byte[] payload) throws InvalidParameterLengthException {

    final int index = 0;
    // Only the first byte is read, and any further bytes are ignored. The returned 1 tells a
    // caller how many bytes were consumed.
    channelIndex = payload[index];
    return index + 1;
  }

  protected ByteBuffer generatePayload() throws InvalidParameterLengthException {

    // Create byte buffer for payload data
    final ByteBuffer bb = ByteBuffer.allocate(20);
    // After this put the buffer position is 1, so only one of the 20 allocated bytes is in use.
    bb.put(channelIndex);
    return bb;
  }
}
