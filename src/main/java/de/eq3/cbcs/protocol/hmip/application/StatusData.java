/*
 * Value object that pairs a channel index and a StatusDataType with an occurrence count and raw
 * value bytes. equals and hashCode use the same four fields and compare the byte array by content,
 * so equal objects always hash alike.
 */
package de.eq3.cbcs.protocol.hmip.application;

import java.util.Arrays;

public class StatusData {

  private final byte channelIndex;
  private final StatusDataType type;
  private final int numberOfOccurrence;
  private final byte[] valueData;

  public StatusData(byte channelIndex, StatusDataType type, int numberOfOccurence, byte[] valueData) {
    this.channelIndex = channelIndex;
    this.type = type;
    this.numberOfOccurrence = numberOfOccurence;
    // The array is stored as passed, so later changes by the caller show through getValueData and
    // change equals and hashCode results.
    this.valueData = valueData;
  }

  public byte getChannelIndex() {
    return channelIndex;
  }

  public StatusDataType getType() {
    return type;
  }

  public int getNumberOfOccurrence() {
    return numberOfOccurrence;
  }

  public byte[] getValueData() {
    return valueData;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // channelIndex is a signed byte, so 0x80 contributes -128 here.
    result = prime * result + channelIndex;
    result = prime * result + numberOfOccurrence;
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    result = prime * result + Arrays.hashCode(valueData);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Because getClass is compared instead of using instanceof, a subclass instance never equals a
    // plain StatusData.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final StatusData other = (StatusData) obj;
    if (channelIndex != other.channelIndex) {
      return false;
    }
    if (numberOfOccurrence != other.numberOfOccurrence) {
      return false;
    }
    if (type != other.type) {
      return false;
    }
    if (!Arrays.equals(valueData, other.valueData)) {
      return false;
    }
    return true;
  }
}
