/*
 * Holds one received frame as an immutable record: sequence number, frame type, response and
 * boot-status flags, and receive time. isDuplicate compares only the four identifying fields and
 * ignores the timestamp, so whoever stores these entries must drop old ones by age.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;

public class FrameHistoryEntry {

  private final int sequenceNumber;
  private final long timestamp;
  private final HomeMaticIPFrameType frameType;
  private final boolean response;
  private final boolean bootStatus;

  public FrameHistoryEntry(int sequenceNumber, HomeMaticIPFrameType frameType, boolean response, boolean bootStatus, long timestamp) {

    this.sequenceNumber = sequenceNumber;
    this.frameType = frameType;
    this.response = response;
    this.bootStatus = bootStatus;
    this.timestamp = timestamp;
  }

  public int getSequenceNumber() {

    return sequenceNumber;
  }

  public long getTimestamp() {

    return timestamp;
  }

  public HomeMaticIPFrameType getFrameType() {

    return frameType;
  }

  public boolean isResponse() {

    return response;
  }

  public boolean isBootStatus() {

    return bootStatus;
  }

  /**
   * For example, an entry (12, HMIP_APP_STATUS, true, false) matches a call with those same four
   * values, however long ago it was stored. A null frameType in this entry throws
   * NullPointerException.
   */
  public boolean isDuplicate(int sequenceNumber, HomeMaticIPFrameType frameType, boolean response, boolean bootStatus) {

    if ((this.sequenceNumber == sequenceNumber)
        && (this.frameType.equals(frameType))
        && (this.response == response)
        && (this.bootStatus == bootStatus)) {
      return true;
    }
    return false;
  }
}
