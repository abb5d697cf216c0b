/*
 * Builds a command frame that adds one level byte after the fields of
 * UnconditionalSwitchCommandFrame. Parsing and generation both call the superclass first, so the
 * level is always the byte that follows whatever the superclass read or wrote. getPayload and
 * getRawFrameData pass the generated buffer through ByteArrayUtils.getUsedData, and the raw form
 * appends the result after the header's raw bytes.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class LevelCommandFrame extends UnconditionalSwitchCommandFrame {

  private byte level;

  public LevelCommandFrame(ApplicationHeader header) {
    super(header);
  }

  public byte getLevel() {
    return level;
  }

  public void setLevel(byte level) {
    this.level = level;
  }

  @Override
  public byte[] getPayload() throws InvalidParameterLengthException {
    return ByteArrayUtils.getUsedData(generatePayload());
  }

  @Override
  public void setPayload(byte[] payload)
      throws InvalidEnumValueException, InvalidParameterLengthException {

    try {
      parsePayload(payload);
    } catch (final IndexOutOfBoundsException ex) {
      // A payload too short for the superclass fields or the level surfaces here, so callers see a
      // single length error type.
      throw new InvalidParameterLengthException("LevelCommandFrame has invalid payload length", ex);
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
    return String.format("LevelCommandFrame : %s", getHeader());
  }

  @Override
  public HomeMaticIPFrameType getFrameType() {
    return HomeMaticIPFrameType.HMIP_APP_LEVEL_COMMAND;
  }

  @Override
  protected int parsePayload(byte[] payload) throws InvalidParameterLengthException {
    int index = super.parsePayload(payload);
    // index points just past the superclass fields. If the superclass consumed 3 bytes, the level
    // comes from payload[3] and 4 is returned.
    level = payload[index];
    index++;
    return index;
  }

  @Override
  protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
    final ByteBuffer bb = super.generatePayload();
    // Payload
    bb.put(level);
    return bb;
  }
}
