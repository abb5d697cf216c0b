package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.channelspecification.EpaperTextColor;
import de.eq3.cbcs.devicedescription.channelspecification.OpticalSignalBehaviour;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.TextIcon;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.GeneralStateParameterFactory;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceUtil {

  static private DeviceChannelValuesCommandDTO storedDeviceChannelValuesCommandDTO;

  static private boolean checkRequiredValues(IDevice device, int channelIndex, String valueKey, DeviceChannelValuesCommandDTO commandDTO) {
    IChannel channel = device.getChannel(channelIndex);

    ChannelType channelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType();

    boolean ret = false;

    Set<String> paramSet = new HashSet<>();

    if (commandDTO.getValues().containsKey("DURATION_UNIT") || commandDTO.getValues().containsKey("DURATION_VALUE")) {

      paramSet.add("DURATION_UNIT");
      paramSet.add("DURATION_VALUE");
    }

    if (commandDTO.getValues().containsKey("RAMP_TIME_UNIT") || commandDTO.getValues().containsKey("RAMP_TIME_VALUE")) {
      paramSet.add("RAMP_TIME_UNIT");
      paramSet.add("RAMP_TIME_VALUE");
    }

    if (commandDTO.getValues().containsKey("IDENTIFY_DURATION")) {
      paramSet.add("IDENTIFY_TARGET_LEVEL");
      paramSet.add("IDENTIFY_DURATION");
    }

    if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_LCD_BACKLIGHT") || commandDTO.getValues().containsKey("IDENTIFICATION_MODE_KEY_VISUAL")) {
      if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_LCD_BACKLIGHT")) {
        paramSet.add("IDENTIFICATION_MODE_LCD_BACKLIGHT");
      }
      if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_KEY_VISUAL")) {
        paramSet.add("IDENTIFICATION_MODE_KEY_VISUAL");
      }

      paramSet.add("IDENTIFY_TARGET_LEVEL");

    } else if (commandDTO.getValues().containsKey("IDENTIFY_TARGET_LEVEL")) {
      paramSet.add("IDENTIFICATION_MODE_KEY_VISUAL");
      paramSet.add("IDENTIFICATION_MODE_LCD_BACKLIGHT");

      paramSet.add("IDENTIFY_TARGET_LEVEL");

    } else if (commandDTO.getValues().containsKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCK") || commandDTO.getValues().containsKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS")) {
      paramSet.add("WEEK_PROGRAM_TARGET_CHANNEL_LOCK");
      paramSet.add("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS");

    } else if (channelType == ChannelType.ALARM_SWITCH_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("DURATION_UNIT") || commandDTO.getValues().containsKey("DURATION_VALUE") || commandDTO.getValues().containsKey("OPTICAL_ALARM_SELECTION") || commandDTO
          .getValues().containsKey("ACOUSTIC_ALARM_SELECTION")) {

        paramSet.add("DURATION_UNIT");
        paramSet.add("DURATION_VALUE");
        paramSet.add("OPTICAL_ALARM_SELECTION");
        paramSet.add("ACOUSTIC_ALARM_SELECTION");
      }
      if (commandDTO.getValues().containsKey("ZONE_1_ACTIVE")) {
        paramSet.add("ZONE_1_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_2_ACTIVE")) {
        paramSet.add("ZONE_2_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_3_ACTIVE")) {
        paramSet.add("ZONE_3_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_4_ACTIVE")) {
        paramSet.add("ZONE_4_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_5_ACTIVE")) {
        paramSet.add("ZONE_5_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_6_ACTIVE")) {
        paramSet.add("ZONE_6_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_7_ACTIVE")) {
        paramSet.add("ZONE_7_ACTIVE");
      }

    } else if (channelType == ChannelType.SWITCH_VIRTUAL_RECEIVER || channelType == ChannelType.BACKLIGHTING_RECEIVER || channelType == ChannelType.WATER_SWITCH_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("STATE");

    } else if (channelType == ChannelType.SERVO_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("RAMP_TIME")) {
        paramSet.add("RAMP_TIME");
      }
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") == null) {
      if (commandDTO.getValues().containsKey("RAMP_TIME")) {
        paramSet.add("RAMP_TIME");
      }
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("LEVEL");
    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") != null && channel.getStateParameter("OUTPUT_SELECT_SIZE") == null) {

      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (channel.getStateParameter("COLOR_BEHAVIOUR") != null && (commandDTO.getValues().containsKey("COLOR") || commandDTO.getValues().containsKey("COLOR_BEHAVIOUR"))) {
        paramSet.add("COLOR_BEHAVIOUR");
        paramSet.add("COLOR");
        if (!commandDTO.getValues().containsKey("COLOR_BEHAVIOUR")) {
          commandDTO.getValues().put("COLOR_BEHAVIOUR", OpticalSignalBehaviour.DO_NOT_CARE.name());
        }
        if (!commandDTO.getValues().containsKey("COLOR")) {
          commandDTO.getValues().put("COLOR", SimpleRGBColor.DO_NOT_CARE.name());
        }
      }
      if (commandDTO.getValues().containsKey("COLOR")) {
        paramSet.add("COLOR");
        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("COLOR");
      }

    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") != null && channel.getStateParameter("OUTPUT_SELECT_SIZE") != null) {

      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (commandDTO.getValues().containsKey("COLOR")) {
        paramSet.add("COLOR");
        mandatoryGiven = true;
      }

      for (String key : commandDTO.getValues().keySet()) {
        int index = -1;
        if (key.startsWith("COLOR_LIST_")) {
          index = Integer.parseInt(key.replace("COLOR_LIST_", ""));
        } else if (key.startsWith("ON_TIME_LIST_")) {
          index = Integer.parseInt(key.replace("ON_TIME_LIST_", ""));
        }
        if (index > 0) {
          paramSet.add("REPETITIONS");
          paramSet.add("OUTPUT_SELECT_SIZE");

          for (int i = index; i > 0; i--) {
            paramSet.add(GeneralStateParameterFactory.getColorListValueName(i));
            paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(i));
          }
        }
      }

      if (commandDTO.getValues().containsKey("OUTPUT_SELECT_SIZE") || commandDTO.getValues().containsKey("REPETITIONS")) {
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getColorListValueName(1));
        paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(1));

        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("COLOR");
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getColorListValueName(1));
        paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(1));

      }

    } else if (channelType == ChannelType.ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER && (channelIndex == 3 || channelIndex == 4)) {
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER && channelIndex == 2) {

      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (commandDTO.getValues().containsKey("SOUNDFILE")) {
        paramSet.add("SOUNDFILE");
        mandatoryGiven = true;
      }

      for (String key : commandDTO.getValues().keySet()) {
        int index = -1;
        if (key.startsWith("SOUNDFILE_LIST_")) {
          index = Integer.parseInt(key.replace("SOUNDFILE_LIST_", ""));
        }
        if (index > 0) {
          paramSet.add("REPETITIONS");
          paramSet.add("OUTPUT_SELECT_SIZE");

          for (int i = index; i > 0; i--) {
            paramSet.add(GeneralStateParameterFactory.getSoundFileListValueName(i));
          }
        }
      }

      if (commandDTO.getValues().containsKey("OUTPUT_SELECT_SIZE") || commandDTO.getValues().containsKey("REPETITIONS")) {
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getSoundFileListValueName(1));

        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("SOUNDFILE");
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getColorListValueName(1));
        paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(1));

      }

    } else if (channelType == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER) {

      if (commandDTO.getValues().containsKey("SET_POINT_MODE")) {
        paramSet.add("SET_POINT_MODE");
      }

      paramSet.add("SET_POINT_TEMPERATURE");

    } else if (channelType == ChannelType.BLIND_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("LEVEL_2")) {
        paramSet.add("LEVEL_2");
      }
      paramSet.add("LEVEL");
    } else if (channelType == ChannelType.SHADING_RECEIVER) {

      if (commandDTO.getValues().containsKey("LEVEL_2")) {
        paramSet.add("LEVEL_2");
        if (!commandDTO.getValues().containsKey("LEVEL")) {
          commandDTO.getValues().put("LEVEL", 1.01);
        }
      }
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.ACOUSTIC_DISPLAY_RECEIVER) {

      if (commandDTO.getValues().containsKey("DISPLAY_DATA_STRING") || commandDTO.getValues().containsKey("DISPLAY_DATA_TEXT_COLOR") || commandDTO.getValues().containsKey("DISPLAY_DATA_BACKGROUND_COLOR") || commandDTO
          .getValues().containsKey("DISPLAY_DATA_ALIGNMENT") || commandDTO.getValues().containsKey("DISPLAY_DATA_ICON") || commandDTO.getValues()
              .containsKey("DISPLAY_DATA_COMMIT") || commandDTO.getValues().containsKey("DISPLAY_DATA_ID")) {
        paramSet.add("DISPLAY_DATA_ICON");
        paramSet.add("DISPLAY_DATA_ALIGNMENT");
        paramSet.add("DISPLAY_DATA_BACKGROUND_COLOR");
        paramSet.add("DISPLAY_DATA_TEXT_COLOR");
        paramSet.add("DISPLAY_DATA_STRING");
        paramSet.add("DISPLAY_DATA_COMMIT");
        paramSet.add("DISPLAY_DATA_ID");

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_TEXT_COLOR")) {
          commandDTO.getValues().put("DISPLAY_DATA_TEXT_COLOR", EpaperTextColor.BLACK.name());
        }
        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_BACKGROUND_COLOR")) {
          commandDTO.getValues().put("DISPLAY_DATA_BACKGROUND_COLOR", EpaperTextColor.WHITE.name());
        }
        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_ICON")) {
          commandDTO.getValues().put("DISPLAY_DATA_ICON", TextIcon.NO_ICON.name());
        }

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_ALIGNMENT")) {
          commandDTO.getValues().put("DISPLAY_DATA_ALIGNMENT", "LEFT");
        }

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_COMMIT")) {
          commandDTO.getValues().put("DISPLAY_DATA_COMMIT", false);
        }
      }
      if (commandDTO.getValues().containsKey("REPETITIONS")
              || commandDTO.getValues().containsKey("INTERVAL")) {
        paramSet.add("REPETITIONS");
        paramSet.add("INTERVAL");
        paramSet.add("ACOUSTIC_NOTIFICATION_SELECTION");
      }

    } else if ((channelType == ChannelType.MOTIONDETECTOR_TRANSCEIVER || channelType == ChannelType.MOTIONDETECTOR_VIRTUAL_TRANSCEIVER) && commandDTO.getValues().containsKey("MOTION_DETECTION_ACTIVE") && channel.getStateParameter("ON_TIME") != null) {

      paramSet.add("ON_TIME");
      paramSet.add("MOTION_DETECTION_ACTIVE");

      if (!commandDTO.getValues().containsKey("ON_TIME")) {
        commandDTO.getValues().put("ON_TIME", 0);
      }

    } else if (channelType == ChannelType.PRESENCEDETECTOR_TRANSCEIVER && commandDTO.getValues().containsKey("PRESENCE_DETECTION_ACTIVE") && channel.getStateParameter("ON_TIME") != null) {

      paramSet.add("ON_TIME");
      paramSet.add("PRESENCE_DETECTION_ACTIVE");

      if (!commandDTO.getValues().containsKey("ON_TIME")) {
        commandDTO.getValues().put("ON_TIME", 0);
      }

    } else if (channelType == ChannelType.OPTICAL_SIGNAL_RECEIVER && (commandDTO.getValues().containsKey("COLOR") || commandDTO.getValues().containsKey("COLOR_BEHAVIOUR"))) {

      paramSet.add("COLOR_BEHAVIOUR");
      paramSet.add("COLOR");

      if (!commandDTO.getValues().containsKey("COLOR_BEHAVIOUR")) {
        commandDTO.getValues().put("COLOR_BEHAVIOUR", OpticalSignalBehaviour.DO_NOT_CARE.name());
      }
      if (!commandDTO.getValues().containsKey("COLOR")) {
        commandDTO.getValues().put("COLOR", SimpleRGBColor.DO_NOT_CARE.name());
      }
    } else if (channelType == ChannelType.SMOKE_DETECTOR) {

      boolean hasGroupParameter = false;

      for (String stateParameterIdentifier : commandDTO.getValues().keySet()) {
        if (stateParameterIdentifier.startsWith("COMMAND_GROUP_")) {
          paramSet.add("SMOKE_DETECTOR_COMMAND_GROUP");
          paramSet.add(stateParameterIdentifier);

          hasGroupParameter = true;
        }
      }

      if (!hasGroupParameter) {
        ret = true;
      }

    } else {
      ret = true;
    }

    if (paramSet.size() > 0) {
      if (!paramSet.contains(valueKey) || (paramSet.contains(valueKey) && paramSet.size() == commandDTO.getValues().size())) {
        ret = true;
        storedDeviceChannelValuesCommandDTO = null;
      }
    }

    if (!ret) {
      // keep the incomplete command until the remaining values arrive
      storedDeviceChannelValuesCommandDTO = commandDTO;
    }

    return ret;
  }

  static private boolean checkBlindLevel(String address, IDevice device, int channelIndex, Map<String, Object> values) {
    if (device.getDeviceType().getManufacturerCode() == 7) {
      return false;
    }

    Object channelMode = MetadataUtil.getMetaData(address, "channelMode");
    if (channelMode != null && "shutter".equals(channelMode.toString())) {
      return false;
    }

    IChannel channel = device.getChannel(channelIndex);
    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.BLIND_VIRTUAL_RECEIVER) {
      return false;
    }

    if (!values.containsKey("LEVEL") && !values.containsKey("LEVEL_2")) {
      return false;
    }

    if (values.get("LEVEL") != null && ((Number) values.get("LEVEL")).doubleValue() > 1.001) {
      return false;
    }

    if (values.get("LEVEL_2") != null && ((Number) values.get("LEVEL_2")).doubleValue() > 1.001) {
      return false;
    }

    return true;
  }

  static private void setBlindLevel(Vertx vertx, String accessPoinId, IDevice device, int channelIndex, int requestID, Map<String, Object> values, String deviantAddress) {
    DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(accessPoinId, device.getID(), channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress);

    vertx.eventBus().send("QUEUE_LEGACY_BLIND_LEVEL_CORRECTION", commandDTO.toJson());
  }

  static private boolean checkIfSmokeDetectorGroupsAreConfigured(String address, IDevice device, int channelIndex, Map<String, Object> values) {
    IChannel channel = device.getChannel(channelIndex);
    if (channel == null) {
      return false;
    }

    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.SMOKE_DETECTOR) {
      return false;
    }

    for (int i = 1; i < 9; i++) {
      if (Boolean.TRUE.equals(MetadataUtil.getMetaData(address, "GROUP_" + String.valueOf(i)))) {
        return true;
      }
    }

    return false;
  }

  static private void addGroupParameters(String address, Map<String, Object> values) {
    for (int i = 1; i < 9; i++) {
      String groupParameterIdentifier = "GROUP_" + String.valueOf(i);

      boolean isGroupConfigured = Boolean.TRUE.equals(MetadataUtil.getMetaData(address, groupParameterIdentifier));

      values.put("COMMAND_GROUP_" + i, isGroupConfigured);
    }
  }

  public static LinkInfo[] getAllLinks(Integer flags, Vertx vertx, VirtualRemoteControl virtualRemoteControl) {
    List<LinkInfo> allLinks = new ArrayList<>();

    LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

    for (IDevice device : deviceMap.values()) {
      int numberOfChannels = device.getChannelList().size();

      for (int i = 0; i < numberOfChannels; i++) {
        List<LinkInfo> links = getLinksOfChannel(device, i, virtualRemoteControl);

        for (LinkInfo linkInfo : links) {

          if (!allLinks.contains(linkInfo)) {
            allLinks.add(linkInfo);
          }
        }
      }
    }

    return allLinks.toArray(new LinkInfo[allLinks.size()]);
  }

}
