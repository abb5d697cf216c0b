package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.LinkRole;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkShortInfo;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceExclusionCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.ICommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressWarnings({"OverlyComplexClass", "UtilityClass"})
public class DeviceUtil {

    public static LinkInfo[] getLinks(String address, Integer flags, Vertx vertx, VirtualRemoteControl virtualRemoteControl) throws DeviceNotFoundException {
        if (virtualRemoteControl.isVirtualRemoteControlEnabled() && virtualRemoteControl.isIdMatching(address)) {
            return virtualRemoteControl.getLinkInfosForPhysicalDeviceAddress(flags, vertx);
        } else {
            String deviceID = getDeviceID(address, vertx);
            int channelIndex = getChannelIndex(address);

            IDevice device = getDevice(deviceID, vertx);

            if (device.getChannelList().size() <= channelIndex) {
                throw new DeviceNotFoundException();
            }

            List<LinkInfo> links = new ArrayList<>(getLinksOfChannel(device, channelIndex, virtualRemoteControl));

            return links.toArray(new LinkInfo[links.size()]);
        }
    }

    public static List<LinkInfo> getLinksOfChannel(IDevice device, int channelIndex, VirtualRemoteControl virtualRemoteControl) {
        List<LinkInfo> links = new ArrayList<>();
        if (channelIndex == -1) {
            final List<IChannel> channels = device.getChannelList();
            for (int i = 0; i < channels.size(); i++) {
                final IChannel channel = device.getChannel(i);
                fillLinksOfChannel(device, i, links, channel, virtualRemoteControl);
            }
        } else {
            final IChannel channel = device.getChannel(channelIndex);
            fillLinksOfChannel(device, channelIndex, links, channel, virtualRemoteControl);
        }

        return links;
    }

    private static void fillLinksOfChannel(IDevice device, int channelIndex, List<LinkInfo> links, IChannel channel, VirtualRemoteControl virtualRemoteControl) {
        List<LinkPartner> linkPartners = new ArrayList<>();

        for (LinkPartner linkPartner : channel.getLinkPartners()) {
            if (linkPartner.getState() != LinkState.TO_BE_REMOVED) {
                if (virtualRemoteControl.isVirtualRemoteControlEnabled() && linkPartner.isCentralDeviceLink()) {
                    // skip the central link on the virtual remote control's reserved channel
                    if (linkPartner.getChannelIndex() != virtualRemoteControl.getReservedChannelIndex()) {
                        linkPartners.add(linkPartner);
                    }
                } else {
                    linkPartners.add(linkPartner);
                }
            }
        }

        for (int i = 0; i < linkPartners.size(); i++) {
            LinkPartner linkPartner = linkPartners.get(i);
            LinkInfo linkInfo = new LinkInfo();

            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.RECEIVER) {
                linkInfo.setReceiver(getChannelAddress(device.getID(), channelIndex));
                linkInfo.setSender(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));

                final LinkData data = LinkUtil.getLinkInfo(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex(), device.getID(), channelIndex);

                linkInfo.setName(data.getName());
                linkInfo.setDescription(data.getDescription());
            } else if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.SENDER) {
                linkInfo.setReceiver(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                linkInfo.setSender(getChannelAddress(device.getID(), channelIndex));

                final LinkData data = LinkUtil.getLinkInfo(device.getID(), channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());

                linkInfo.setName(data.getName());
                linkInfo.setDescription(data.getDescription());
            }

            linkInfo.setFlags(0);

            if (!links.contains(linkInfo)) {
                links.add(linkInfo);
            }
        }
    }

    public static String[] getLinkPeers(String address, Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        IDevice device = getDevice(deviceID, vertx);

        if (device.getChannelList().size() <= channelIndex) {
            throw new DeviceNotFoundException();
        }

        List<String> linkPeers = new ArrayList<>();

        if (channelIndex == -1) {
            final List<IChannel> channels = device.getChannelList();
            for (int i = 0; i < channels.size(); i++) {
                final IChannel channel = device.getChannel(i);
                for (LinkPartner linkPartner : channel.getLinkPartners()) {
                    if (!linkPartner.isCentralDeviceLink()) {
                        linkPeers.add(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                    }
                }
            }
        } else {
            final IChannel channel = device.getChannel(channelIndex);
            for (LinkPartner linkPartner : channel.getLinkPartners()) {
                if (!linkPartner.isCentralDeviceLink()) {
                    linkPeers.add(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                }
            }
        }

        return linkPeers.toArray(new String[linkPeers.size()]);
    }

    public static LinkShortInfo getLinkInfo(String sender, String receiver, Vertx vertx) throws DeviceNotFoundException {
        String deviceIdA = getDeviceID(sender, vertx);
        int channelIndexA = getChannelIndex(sender);
        String deviceIdB = getDeviceID(receiver, vertx);
        int channelIndexB = getChannelIndex(receiver);

        LinkShortInfo info = new LinkShortInfo();

        final LinkData data = LinkUtil.getLinkInfo(deviceIdA, channelIndexA, deviceIdB, channelIndexB);

        info.setName(data.getName());
        info.setDescription(data.getDescription());

        return info;
    }

    public static void setLinkInfo(String sender, String receiver, String name, String description, Vertx vertx) throws DeviceNotFoundException {
        String deviceIdA = getDeviceID(sender, vertx);
        int channelIndexA = getChannelIndex(sender);
        String deviceIdB = getDeviceID(receiver, vertx);
        int channelIndexB = getChannelIndex(receiver);

        LinkUtil.setLinkInfo(deviceIdA, channelIndexA, deviceIdB, channelIndexB, name, description);
    }

    public static Object getMetaData(String objectId, String dataId) {
        return MetadataUtil.getMetaData(objectId, dataId);
    }

    public static void setMetaData(String objectId, String dataId, Object value) {
        MetadataUtil.setMetaData(objectId, dataId, value);
    }

    public static int addLink(String sender, String receiver, String name, String description, int requestID, Vertx vertx)
            throws DeviceNotFoundException {
        int expectedResponses = 1;

        String senderDeviceID = getDeviceID(sender, vertx);
        int senderChannelIndex = getChannelIndex(sender);
        String receiverDeviceID = getDeviceID(receiver, vertx);
        int receiverChannelIndex = getChannelIndex(receiver);

        IDevice physicalDevice = null;

        if (!"CENTRAL_DEVICE".equals(senderDeviceID)) {
            physicalDevice = getDevice(senderDeviceID, vertx);
        } else if (!"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            physicalDevice = getDevice(receiverDeviceID, vertx);
        }

        if (physicalDevice == null) {
            logger.debug("SYSTEM: At least one device must not be CENTRAL_DEVICE");
            throw new DeviceNotFoundException();
        }

        String firstDeviceID = receiverDeviceID;
        int firstChannelIndex = receiverChannelIndex;
        String secondDeviceID = senderDeviceID;
        int secondChannelIndex = senderChannelIndex;

        if ("CENTRAL_DEVICE".equals(receiverDeviceID)) {
            firstDeviceID = senderDeviceID;
            firstChannelIndex = senderChannelIndex;
            secondDeviceID = receiverDeviceID;
            secondChannelIndex = receiverChannelIndex;
        }

        LinkCommandDTO commandDTO = new LinkCommandDTO(
                physicalDevice.getAccessPoint().getID(),
                firstDeviceID,
                firstChannelIndex,
                "legacy",
                requestID,
                BackendCommandType.LINK_CREATE,
                secondDeviceID,
                secondChannelIndex);
        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());

        if (!"CENTRAL_DEVICE".equals(senderDeviceID) && !"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            IDevice firstDevice = getDevice(senderDeviceID, vertx);
            IDevice secondDevice = getDevice(receiverDeviceID, vertx);

            if (firstDevice.isReachable() && secondDevice.isReachable()) {
                expectedResponses = 2;
            }
        }

        return expectedResponses;
    }

    public static int removeLink(String sender, String receiver, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        int expectedResponses = 1;

        String senderDeviceID = getDeviceID(sender, vertx);
        int senderChannelIndex = getChannelIndex(sender);
        String receiverDeviceID = getDeviceID(receiver, vertx);
        int receiverChannelIndex = getChannelIndex(receiver);

        IDevice physicalDevice = null;

        if (!"CENTRAL_DEVICE".equals(senderDeviceID)) {
            physicalDevice = getDevice(senderDeviceID, vertx);
        } else if (!"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            physicalDevice = getDevice(receiverDeviceID, vertx);
        }

        if (physicalDevice == null) {
            logger.debug("SYSTEM: At least one device must not be CENTRAL_DEVICE");
            throw new DeviceNotFoundException();
        }

        LinkUtil.removeLinkInfo(senderDeviceID, senderChannelIndex, receiverDeviceID, receiverChannelIndex);

        LinkCommandDTO commandDTO = new LinkCommandDTO(
                physicalDevice.getAccessPoint().getID(),
                senderDeviceID,
                senderChannelIndex,
                "legacy",
                requestID,
                BackendCommandType.LINK_REMOVE,
                receiverDeviceID,
                receiverChannelIndex);
        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());

        if (!"CENTRAL_DEVICE".equals(senderDeviceID) && !"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            IDevice firstDevice = getDevice(senderDeviceID, vertx);
            IDevice secondDevice = getDevice(receiverDeviceID, vertx);

            if (firstDevice.isReachable() && secondDevice.isReachable()) {
                expectedResponses = 2;
            }
        }

        return expectedResponses;
    }

    public static boolean createCentralLink(String address, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device != null && device.getChannelList().size() > channelIndex) {
            IChannel channel = device.getChannel(channelIndex);

            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() != LinkRole.NONE) {
                LinkPartner linkpartner = channel.getLinkPartner("CENTRAL_DEVICE", 63);

                if (linkpartner == null) {
                    LinkCommandDTO commandDTO = new LinkCommandDTO(
                            device.getAccessPoint().getID(),
                            deviceID,
                            channelIndex,
                            "legacy",
                            requestID,
                            BackendCommandType.LINK_CREATE,
                            "CENTRAL_DEVICE",
                            63);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    public static boolean deleteCentralLink(String address, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device != null && device.getChannelList().size() > channelIndex) {
            IChannel channel = device.getChannel(channelIndex);

            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() != LinkRole.NONE) {
                LinkPartner linkpartner = channel.getLinkPartner("CENTRAL_DEVICE", 63);

                if (linkpartner != null) {
                    LinkCommandDTO commandDTO = new LinkCommandDTO(
                            device.getAccessPoint().getID(),
                            deviceID,
                            channelIndex,
                            "legacy",
                            requestID,
                            BackendCommandType.LINK_REMOVE,
                            "CENTRAL_DEVICE",
                            63);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    public static void excludeDevice(String address, int flags, int requestID, Vertx vertx, boolean sendExclude) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        if (channelIndex != -1) {
            throw NotificationUtil.getDeviceExpectedException();
        }

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device == null) {
            throw new DeviceNotFoundException();
        }

        MetadataUtil.removeAllMetaData(getDeviceLegacyAddress(deviceID));

        DeviceExclusionCommandDTO commandDTO = new DeviceExclusionCommandDTO(
                device.getAccessPoint().getID(),
                deviceID,
                "legacy",
                requestID,
                BackendCommandType.DEVICE_EXCLUDE,
                true
        );

        if (!sendExclude || (!device.isReachable() && (flags & 0x02) != 0)) {
            commandDTO.setSendRequest(false);
        }

        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
    }

    public static boolean isUpdateInstallable(String device, Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(device, vertx);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        ShareableHMIPDevice dev = deviceMap.get(deviceID);

        if (dev == null) {
            throw new DeviceNotFoundException();
        }

        boolean installable = false;

        installable |= dev.getUpdateState() == HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE;
        installable |= dev.getLiveServerUpdateState() == HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE;
        installable |= dev.getLiveServerUpdateState() == HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE;

        return installable;
    }

    public static void installUpdate(String deviceAddress, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(deviceAddress, vertx);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device == null) {
            throw new DeviceNotFoundException();
        }

        ICommandDTO command = new DeviceUpdateCommandDTO(
                device.getAccessPoint().getID(),
                deviceID,
                "legacy",
                requestID,
                BackendCommandType.DEVICE_DO_UPDATE);

        vertx.eventBus().send("backend.command.hmip", command.toJson());
    }

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceUtil.class);

    private static String addressPrefix = "";

    private static Properties legacyParameters = new Properties();

    public static String getChannelAddress(String deviceID, int channelIndex) {
        return getDeviceLegacyAddress(deviceID) + ":" + channelIndex;
    }

    public static String getDeviceLegacyAddress(String id) {
        if (id.length() > addressPrefix.length() && !"CENTRAL_DEVICE".equals(id)) {
            return id.substring(addressPrefix.length());
        } else {
            return id;
        }
    }

    public static boolean isDevice(String address) {
        return !address.contains(":");
    }

    public static String getDeviceID(String address, Vertx vertx) throws DeviceNotFoundException {
        String sgtinSuffix = address;

        if (!isDevice(address)) {
            sgtinSuffix = address.split(":")[0];
        }

        if ("CENTRAL_DEVICE".equals(sgtinSuffix)) {
            return sgtinSuffix;
        }

        if ("ALL_SMOKE_DETECTORS".equals(sgtinSuffix)) {
            return sgtinSuffix;
        }

        LocalMap<String, IDevice> devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        if (devices.get(sgtinSuffix) != null) {
            return sgtinSuffix;
        }

        for (String sgtin : devices.keySet()) {
            if (sgtin.endsWith(sgtinSuffix)) {
                return sgtin;
            }
        }

        throw new DeviceNotFoundException();
    }

    public static boolean isValidDeviceId(String address, Vertx vertx) {
        try {
            String deviceId = getDeviceID(address, vertx);
            return deviceId != null;
        } catch (DeviceNotFoundException e) {
            return false;
        }
    }

    public static int getChannelIndex(String address) {
        if (isDevice(address)) {
            return -1;
        }

        return Integer.parseInt(address.split(":")[1]);
    }

    private static String getDataType(LogicalType logicalType) {
        switch (logicalType) {
            case ACTION:
                return "ACTION";
            case BOOLEAN:
                return "BOOL";
            case ENUM:
                return "ENUM";
            case FLOAT:
                return "FLOAT";
            case INTEGER:
                return "INTEGER";
            case LONG:
            case STRING:
                return "STRING";
            default:
                return logicalType.name();
        }
    }

    private static boolean isBackupChannelEnabled() {
        return Boolean.parseBoolean(legacyParameters.getProperty("BACKUP_CHANNEL_ENABLED", Boolean.FALSE.toString()));
    }

    public static boolean isBackupChannelParameterOrEnabled(String parameterName) {
        boolean result = true;

        if (!isBackupChannelEnabled()) {
            switch (parameterName) {
                case "ALARM_MODE_TYPE":
                case "ALARM_MODE_ZONE_1":
                case "ALARM_MODE_ZONE_2":
                case "ALARM_MODE_ZONE_3":
                case "ALARM_MODE_ZONE_4":
                case "ALARM_MODE_ZONE_5":
                case "ALARM_MODE_ZONE_6":
                case "ALARM_MODE_ZONE_7":
                    result = false;
                    break;
                case "ZONE_1_ACTIVE":
                case "ZONE_2_ACTIVE":
                case "ZONE_3_ACTIVE":
                case "ZONE_4_ACTIVE":
                case "ZONE_5_ACTIVE":
                case "ZONE_6_ACTIVE":
                case "ZONE_7_ACTIVE":
                case "ZONE_1_ALARM":
                case "ZONE_2_ALARM":
                case "ZONE_3_ALARM":
                case "ZONE_4_ALARM":
                case "ZONE_5_ALARM":
                case "ZONE_6_ALARM":
                case "ZONE_7_ALARM":
                    result = false;
                    break;
            }
        }

        return result;
    }
}
