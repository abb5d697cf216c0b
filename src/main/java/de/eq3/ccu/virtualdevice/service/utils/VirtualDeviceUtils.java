/*
 * Turns a virtual device into a device with a single maintenance channel. initVirtualDevice builds
 * the channel's description from the device's own address and type and replaces the device's
 * channel list with that one channel. It then attaches an empty MASTER paramset description to the
 * channel. getChannelAddress forms the channel address used for it.
 */
package de.eq3.ccu.virtualdevice.service.utils;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualDeviceUtils {

    public static final String MAINTENANCE_TYPE = "MAINTENANCE";
    public static final int MAINTENANCE_CHANNEL_INDEX = 0;
    public static final String PARAMSET_KEY_MASTER = "MASTER";

    private VirtualDeviceUtils() {
        // static utility class, no constructor needed
    }

    /**
     * Precondition: the device's description must already carry its address and type, since both
     * are copied into the channel; any channels the device had before are discarded.
     */
    public static void initVirtualDevice(VirtualDevice vd, VirtualChannel maintenanceChannel) {
        DeviceDescription maintenanceChannelDescription = new DeviceDescription();
        maintenanceChannelDescription.setType("VIP-MAINTENANCE");
        // Channel index 0 gives, for a device address D, the channel address D:0.
        maintenanceChannelDescription.setAddress(VirtualDeviceUtils.getChannelAddress(vd.getDeviceDescription().getAddress(), 0));
        maintenanceChannelDescription.setParent(vd.getDeviceDescription().getAddress());
        maintenanceChannelDescription.setParentType(vd.getDeviceDescription().getType());
        // MASTER is the only paramset listed here, matching the single entry added by
        // generateMaintenanceChannelParamsetDescription.
        maintenanceChannelDescription.setParamSets(new String[]{PARAMSET_KEY_MASTER});
        maintenanceChannelDescription.setLinkSourceRoles("");
        maintenanceChannelDescription.setLinkTargetRoles("");
        maintenanceChannelDescription.setGroup("");
        maintenanceChannelDescription.setTeamChannels(new String[0]);
        maintenanceChannelDescription.setTeam("");
        maintenanceChannelDescription.setTeamTag("");
        maintenanceChannelDescription.setInterfaceSerialNumber("");
        maintenanceChannelDescription.setFirmwareVersion("1.0.0");
        maintenanceChannelDescription.setAvailableFirmwareVersion("1.0.0");
        maintenanceChannelDescription.setFlags(1);

        // The maintenance channel becomes the only channel of the device
        maintenanceChannel.setDeviceDescription(maintenanceChannelDescription);
        List<VirtualChannel> virtualChannels = new ArrayList<>();
        virtualChannels.add(maintenanceChannel);
        vd.setChannels(virtualChannels);

        generateMaintenanceChannelParamsetDescription(maintenanceChannel);
    }

    private static void generateMaintenanceChannelParamsetDescription(VirtualChannel maintenanceChannel) {
        Map<String, ParamsetDescription> paramsetDescriptions = new HashMap<>();
        RpcStruct rpcStruct = new RpcStruct();
        // Built from an empty RpcStruct, so the MASTER paramset is declared but describes no
        // parameters.
        ParamsetDescription paramsetDesc = new ParamsetDescription(rpcStruct);
        paramsetDescriptions.put(PARAMSET_KEY_MASTER, paramsetDesc);
        maintenanceChannel.setParamsetDescriptions(paramsetDescriptions);
    }

    public static String getChannelAddress(String deviceAddress, int channel) {
        // Joins the device address and the channel number with a colon; for example, address X and
        // channel 3 give X:3.
        return String.format("%s:%d", deviceAddress, channel);
    }

}
