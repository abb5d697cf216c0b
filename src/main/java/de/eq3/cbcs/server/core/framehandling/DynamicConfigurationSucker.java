package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationData;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseConfigurationDataFrame;
import de.eq3.cbcs.server.core.devicedescriptions.DeviceChannelConfigurationMapKey;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The class can be used to sucker all data from configuration list that can result in multiple parameter lists
 */
public class DynamicConfigurationSucker {

  private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DynamicConfigurationSucker.class);
  public static final byte FINISHED_LAST_PARAMETERLIST_NUMBER = -1;
  private static final long TIMEOUT = 30000;

  private final DeviceChannelConfigurationMapKey key;
  private final SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists;
  private final SortedMap<Integer, ArrayList<ConfigurationData>> parameterListsData;
  private final SortedMap<Integer, Byte> lastParameterIndexOfEachParameterList;
  private final SortedMap<Integer, Byte> firstParameterIndexOfEachParameterList;
  private final SortedSet<Integer> finishedParameterLists;

  private long transactionStartTimestamp;

  public DynamicConfigurationSucker(DeviceChannelConfigurationMapKey key,
      SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists) {

    this.key = key;
    this.parameterLists = parameterLists;
    this.parameterListsData = new TreeMap<Integer, ArrayList<ConfigurationData>>();
    this.lastParameterIndexOfEachParameterList = new TreeMap<Integer, Byte>();
    this.firstParameterIndexOfEachParameterList = new TreeMap<Integer, Byte>();
    this.finishedParameterLists = new TreeSet<>();

    // prepare the data which is needed
    for (Integer listNumber : this.parameterLists.keySet()) {
      this.parameterListsData.put(listNumber, new ArrayList<ConfigurationData>());
      lastParameterIndexOfEachParameterList.put(listNumber, (byte) 0xFF);
      firstParameterIndexOfEachParameterList.put(listNumber, (byte) 0x00);
    }
  }

  public DeviceChannelConfigurationMapKey getKey() {

    return key;
  }

  public boolean isTimedOut() {

    return transactionStartTimestamp < (System.currentTimeMillis() - TIMEOUT);
  }

  public void setTransactionStartTimestamp(long transactionStartTimestamp) {

    this.transactionStartTimestamp = transactionStartTimestamp;
  }

  /**
   * 
   * @param configurationFrame
   * @return byteValue of the next parameter list number. Will return FINISHED_LAST_PARAMETERLIST_NUMBER (-1) if the last parameter list is already finished
   */
  public byte addResponseData(ResponseConfigurationDataFrame configurationFrame) {

    // add the data to the arrayList
    Integer parameterListNumber = (int) configurationFrame.getParameterListNumber();
    ArrayList<ConfigurationData> parameterListData = parameterListsData.get(parameterListNumber);
    for (ConfigurationData configurationData : configurationFrame.getConfigurationParameters()) {
      parameterListData.add(configurationData);
    }

    // check if information if index end is reached already
    if (!indexEndIsReached(configurationFrame, parameterListNumber)) {
      return configurationFrame.getParameterListNumber();
    } else {
      finishedParameterLists.add(parameterListNumber);

      // return next parameterListNumber (if there is data missing)
      Set<Integer> pendingParameterLists = new TreeSet<>(parameterLists.keySet());
      pendingParameterLists.removeAll(finishedParameterLists);

      if (pendingParameterLists.size() == 0) {
        return FINISHED_LAST_PARAMETERLIST_NUMBER;
      } else {
        return pendingParameterLists.iterator().next().byteValue();
      }
    }
  }

  private boolean indexEndIsReached(ResponseConfigurationDataFrame configurationFrame,
      Integer parameterListNumber) {

    // check if information if index end is reached already
    if (configurationFrame.isEndReached()) {
      return true;
    }

    // check if the index end was already present before the actual frame
    byte indexEnd = lastParameterIndexOfEachParameterList.get(parameterListNumber);
    if (indexEnd == (byte) 0xFF) {
      return false;
    } else if ((configurationFrame.getLastParameterId() & 0xFF) > (indexEnd & 0xFF)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the logical values of all parameters from the collected data of all parameter lists.
   */
  public HashMap<String, Object> getLogicalValuesFromData() throws ConversionException {

    HashMap<String, Object> logicalParameters = new HashMap<>();
    for (Integer parameterListNumber : parameterLists.keySet()) {
      HashMap<String, ConfigurationParameter> parameters = parameterLists.get(parameterListNumber);
      ArrayList<ConfigurationData> parameterListData = parameterListsData.get(parameterListNumber);

      getLocalValuesFromData(logicalParameters, parameters, parameterListData);
    }
    return logicalParameters;
  }

  /**
   * 
   * Raises the end index of the given parameter lists to indexEnd if it is higher than the current one.
   * 
   * @param parameterLists
   * @param indexEnd
   */
  public void updateIndexEndForParameterLists(
      SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists, byte indexEnd) {

    for (Integer listNumber : parameterLists.keySet()) {
      if (lastParameterIndexOfEachParameterList.containsKey(listNumber)) {
        byte currentIndexEnd = lastParameterIndexOfEachParameterList.get(listNumber);
        if (currentIndexEnd == (byte) 0xFF || (currentIndexEnd & 0xFF) < (indexEnd & 0xFF)) {
          lastParameterIndexOfEachParameterList.put(listNumber, indexEnd);
        }
      }
    }
  }

  /**
   * 
   * Lowers the start index of the given parameter lists to indexStart if it is lower than the current one.
   * 
   * @param parameterLists
   * @param indexStart
   */
  public void updateIndexStartForParameterLists(
      SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists, byte indexStart) {

    for (Integer listNumber : parameterLists.keySet()) {
      if (firstParameterIndexOfEachParameterList.containsKey(listNumber)) {
        byte currentIndexEnd = firstParameterIndexOfEachParameterList.get(listNumber);
        if (currentIndexEnd > indexStart) {
          firstParameterIndexOfEachParameterList.put(listNumber, indexStart);
        }
      }
    }
  }

  /**
   * Marks the given parameter lists as not finished and resets their start and end index. Unknown parameter lists are added.
   * 
   * @param parameterLists
   * 		the list of new parameter lists that have been reported
   */
  public void resetParameterLists(SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists) {

    parameterLists.forEach((listNumber, v) -> {
      try {
        this.parameterLists.putIfAbsent(listNumber, v);
        finishedParameterLists.remove(listNumber);
        parameterListsData.putIfAbsent(listNumber, new ArrayList<>());
        lastParameterIndexOfEachParameterList.put(listNumber, (byte) 0xFF);
        firstParameterIndexOfEachParameterList.put(listNumber, (byte) 0x00);
      } catch (IllegalArgumentException ex) {
        logger.warn("SYSTEM: could not reset parameter list " + listNumber, ex);
      }
    });
  }

  public byte getNextIndexStart(ResponseConfigurationDataFrame responseFrame) {

    if (!responseFrame.isEndReached())
      return responseFrame.getLastParameterId();
    else {
      return firstParameterIndexOfEachParameterList.get((int) responseFrame.getParameterListNumber());
    }
  }

  public static void getLocalValuesFromData(HashMap<String, Object> logicalParameters,
      HashMap<String, ConfigurationParameter> parameters,
      ArrayList<ConfigurationData> parameterListData) throws ConversionException {

    for (String parameterKey : parameters.keySet()) {
      ConfigurationParameter parameter = parameters.get(parameterKey);

      ITypeConverter converter = parameter.getTypeConverter();

      // convert the physical parameter
      int numberOfBytes = parameter.getLengthByte();
      if ((parameter.getLengthBit() != 0) || (parameter.getIndexBit() != 0)) {
        numberOfBytes++;
      }
      if ((parameter.getLengthBit() + parameter.getIndexBit()) > 8) {
        numberOfBytes++;
      }
      byte[] parameterData = new byte[numberOfBytes];

      for (ConfigurationData singleData : parameterListData) {
        int dataIndex = (singleData.getIndex() & 0xFF);
        if ((dataIndex >= parameter.getIndexByte()) && (dataIndex < (parameter.getIndexByte() + numberOfBytes))) {
          parameterData[dataIndex - parameter.getIndexByte()] = singleData.getValue();
        }
      }

      // shift it so it is valid for conversion
      parameterData = parameter.shiftPhysicalToLogical(parameterData);

      // convert parameter
      Object value = converter.convertPhysicalToLogical(parameterData);
      logicalParameters.put(parameterKey, value);
    }
  }

  public SortedSet<Integer> getFinishedParameterLists() {

    return this.finishedParameterLists;
  }
}
