/*
 * Holds the persisted state of one device in the "devices" collection: its SGTIN, which getID
 * returns as the key, its radio address, channels built one per channel description, firmware and
 * live update states, the security and telegram counters, listener modes and several
 * pending-transmission flags. The flags, the update state, the pending debug logging value and a
 * map from channel index to pending parameter lists together decide isAnyTransmissionPending.
 * updateLinkConfigPending derives its flag from the link partners of the channels.
 * updateDeviceTypeAndDescription rebuilds or re-points channels when the type changes. The pending
 * map round-trips through a compact string for persistence.
 */
package de.eq3.cbcs.devicemanagement;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IChannelDescription;
import de.eq3.cbcs.devicemanagement.persistence.Entity;
import de.eq3.cbcs.devicemanagement.persistence.Properties;
import de.eq3.cbcs.devicemanagement.persistence.Property;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Entity(collection = "devices")
public class HMIPDevice implements IDevice {

    /**
     * Separators of the string form of the pending config map, written by
     * getConfigRequestPendingChannelParameterListMapAsString and read back by
     * setConfigRequestPendingChannelParameterListMapFromString: ';' between channel entries, ':'
     * between a channel index and its lists, and ',' between parameter lists, as in 0:0;1:0,3,4.
     */
    private static final String PARAMETER_LIST_SEPARATOR = ",";
    private static final String CHANNEL_SEPARATOR = ":";
    private static final String LIST_SEPARATOR = ";";

    /**
     * Sentinel meaning no cyclic info telegram has been recorded;
     * isLastCyclicInfoTelegramTimestampSet compares against it, so storing -1 explicitly also
     * reads as unset.
     */
    private static final long DEFAULT_LAST_CYCLIC_INFO_MESSAGE_TIMESTAMP = -1;

    /**
     * address of the device
     */
    private String address;

    /**
     * Byte form of address, filled by getAddressBytes on its first call and reused afterwards
     * without re-reading address.
     */
    private byte[] addressBytes = null;

    /**
     * backbone address of the device
     */
    private String backboneAddress;

    /**
     * byte representation of the backbone address of the device
     */
    private byte[] backboneAddressBytes = null;

    /**
     * list of channels of the device
     */
    private ArrayList<HMIPChannel> channelList;

    /**
     * full description of the device
     */
    private HMIPDeviceDescription deviceDescription;

    /**
     * Firmware version
     */
    private int firmwareVersion;

    /**
     * Available Firmware version
     */
    private int availableFirmwareVersion;

    /**
     * Firmware version in delivery (during Downlaod)
     */
    private int deliveringFirmwareVersion;

    /**
     * Firmware Update State
     */
    private HMIPDeviceFirmwareUpdateState updateState;

    /**
     * Firmware Live Update State
     */
    private HMIPDeviceFirmwareLiveUpdateState liveUpdateState;

    /**
     * Firmware Live Server Update State
     */
    private HMIPDeviceFirmwareLiveUpdateState liveServerUpdateState;

    /**
     * Update ID
     */
    private byte updateID;

    /**
     * OTAU Error Count
     */
    private int otauErrorCount;

    /**
     * Listener modes
     */
    private final ListenerMode rxModes;

    /**
     * Current listener mode
     */
    private ListenerMode listenerMode;

    /**
     * Current security layer counter
     */
    private int securityCounter;

    /**
     * Current telegram counter
     */
    private byte telegramCounter;

    /**
     * SGTIN of the device
     */
    private final String sgtin;

    /**
     * inclusion state of the device
     */
    private InclusionState inclusionState;

    /**
     * inclusion process state of the device during inclusion/excluding procudure
     */
    private InclusionProcessState inclusionProcessState = InclusionProcessState.NoInclusionInProgress;

    /**
     * access point to which the device is included
     */
    private IAccessPoint accessPoint = null;

    /**
     * Identifier of the access point, left out of Jackson JSON output; setAccessPoint keeps it
     * equal to the access point's ID, while setAccessPointId sets it without an access point
     * object.
     */
    @JsonIgnore
    private String accessPointId = null;

    /**
     * Enum mapping a device type to a HMIP device
     */
    private DeviceType devicetype;

    /**
     * indicates if a device configuration is pending which is not included in the device telegrams
     */
    private boolean configPending;

    /**
     * indicates if a firmware update transmission is pending to this device
     */
    private boolean firmwareUpdatePending;

    /**
     * indicates if a reboot frame transmission is pending to this device
     */
    private boolean rebootFramePending;

    /**
     * indicates if a link configuration transmission is pending to this device only
     */
    private boolean linkConfigPending;

    /**
     * The timestamp of the last received cyclic info telegram
     */
    private long lastCyclicInfoMessageTimestamp = DEFAULT_LAST_CYCLIC_INFO_MESSAGE_TIMESTAMP;

    /**
     * The cyclic timeout interval known to the device
     */
    private long cyclicTimeoutInterval;

    /**
     * The timestamp of the first inclusion
     */
    private long firstInclusionTimeStamp;

    /**
     * The inclusion metadata, if the device is included in this access point.
     */
    private InclusionMetadata inclusionMetaData;

    /**
     * The additional update meta data if the device is in an update process.
     */
    private final DeviceUpdateMetaData deviceUpdateMetaData;

    /**
     * Maps a channel index to the parameter lists whose configuration request is still pending.
     * Any non-empty map makes both pending checks true, so removeConfigRequestPending drops keys
     * whose list becomes empty. A list may hold the same number more than once, because
     * addConfigRequestPending appends without checking.
     */
    private Map<Integer, List<Integer>> configRequestPendingChannelParameterListMap = new HashMap<Integer, List<Integer>>();

    /**
     * Debug logging value which is pending for transmission.
     */
    private Integer pendingDebugLoggingValue = null;

    /**
     * Constructor without device description
     */
    public HMIPDevice(final String sgtin, final String address) {
        // Leaves deviceDescription and devicetype null and the channel list empty; like the other
        // constructors, it starts the device as a permanent listener, UP_TO_DATE in all three
        // update states, with firmware version and counters at zero.
        super();
        this.sgtin = sgtin;
        this.firmwareVersion = 0;
        this.securityCounter = 0;
        this.telegramCounter = 0;
        this.inclusionState = InclusionState.UNKNOWN;
        this.address = address;
        this.deviceUpdateMetaData = new DeviceUpdateMetaData();

        this.channelList = new ArrayList<>();

        this.rxModes = ListenerMode.PERMANENT_LISTENER;
        this.listenerMode = this.rxModes;

        this.updateState = HMIPDeviceFirmwareUpdateState.UP_TO_DATE;
        this.liveUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.liveServerUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.updateID = 0x00;
        this.availableFirmwareVersion = 0x00;

        // First inclusion time defaults to the construction time in milliseconds;
        // setFirstInclusionTimestamp can overwrite it.
        this.firstInclusionTimeStamp = System.currentTimeMillis();
    }

    /**
     * Constructor
     * <p>
     * Creates one channel per channel description of the device description.
     */
    public HMIPDevice(final String sgtin, final HMIPDeviceDescription deviceDescription, final String address, final DeviceType deviceType) {
        super();
        this.sgtin = sgtin;
        this.firmwareVersion = 0;
        this.securityCounter = 0;
        this.telegramCounter = 0;
        this.inclusionState = InclusionState.UNKNOWN;
        this.address = address;
        this.deviceDescription = deviceDescription;
        this.deviceUpdateMetaData = new DeviceUpdateMetaData();

        // Presizes the list and creates one channel per channel description, in description order,
        // so channel number n is list index n for getChannel.
        this.channelList = new ArrayList<>(deviceDescription.getChannelDescriptionList().size());
        for (final ChannelDescription cd : deviceDescription.getChannelDescriptionList()) {
            final HMIPChannel channel = new HMIPChannel(cd);
            this.channelList.add(channel);
        }

        // The inclusion listener mode is fixed as permanent listener here; listenerMode starts
        // equal to it and may later change through setListenerMode, while the final rxModes stays.
        this.rxModes = ListenerMode.PERMANENT_LISTENER;
        this.listenerMode = this.rxModes;
        this.devicetype = deviceType;

        this.updateState = HMIPDeviceFirmwareUpdateState.UP_TO_DATE;
        this.liveUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.liveServerUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.updateID = 0x00;
        this.availableFirmwareVersion = 0x00;

        this.firstInclusionTimeStamp = System.currentTimeMillis();
    }

    /**
     * Constructor with counters and listener modes
     */
    public HMIPDevice(final String sgtin, final HMIPDeviceDescription deviceDescription, final String address, final int firmwareVersion, final int securityCounter, final byte telegramCounter, final ListenerMode rxModes,
            final DeviceType deviceType) {
        // Same as the description constructor, but firmware version, security counter, telegram
        // counter and the inclusion listener mode come from the arguments instead of defaults.
        super();
        this.sgtin = sgtin;
        this.firmwareVersion = firmwareVersion;
        this.securityCounter = securityCounter;
        this.telegramCounter = telegramCounter;
        this.inclusionState = InclusionState.UNKNOWN;
        this.address = address;
        this.deviceDescription = deviceDescription;
        this.deviceUpdateMetaData = new DeviceUpdateMetaData();

        this.channelList = new ArrayList<>(deviceDescription.getChannelDescriptionList().size());
        for (final ChannelDescription cd : deviceDescription.getChannelDescriptionList()) {
            final HMIPChannel channel = new HMIPChannel(cd);
            this.channelList.add(channel);
        }

        this.rxModes = rxModes;
        this.listenerMode = this.rxModes;
        this.devicetype = deviceType;

        this.updateState = HMIPDeviceFirmwareUpdateState.UP_TO_DATE;
        this.liveUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.liveServerUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.updateID = 0x00;
        this.availableFirmwareVersion = 0x00;

        this.firstInclusionTimeStamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Only identity, address and the three counters appear; channels, states and pending flags
        // are omitted.
        return "@HomeMaticIPDevice " + this.sgtin + " : " + this.address + " | firmwareVersion " + this.firmwareVersion + " | securityCounter " + this.securityCounter + " | telegramCounter "
                + this.telegramCounter;
    }

    @Override
    public byte getTelegramCounter() {
        // Increments before returning, so each call hands out a new value and reading the counter
        // changes it: starting at 0, the first call returns 1. The byte wraps under Java
        // arithmetic, so after 127 the next call returns -128.
        this.telegramCounter++;
        return this.telegramCounter;
    }

    public void setTelegramCounter(final byte telegramCounter) {
        this.telegramCounter = telegramCounter;
    }

    @Override
    @Property(name = "deviceId", type = "String", order = 1)
    public String getID() {
        return this.sgtin;
    }

    @Override
    @Property(name = "accessPointId", embedded = true, order = 3, subproperty = "getID", type = "String")
    public IAccessPoint getAccessPoint() {
        return this.accessPoint;
    }

    @Override
    public void setAccessPoint(final IAccessPoint adapter) {
        // The adapter must not be null, because its ID is read at once to keep accessPointId in
        // step.
        this.accessPoint = adapter;
        this.accessPointId = this.accessPoint.getID();
    }

    @JsonIgnore
    public String getAccessPointId() {
        return this.accessPointId;
    }

    public void setAccessPointId(final String accessPointId) {
        this.accessPointId = accessPointId;
    }

    @Override
    public ArrayList<IChannel> getChannelList() {
        // Returns a fresh list holding the same channel objects: adding or removing entries does
        // not change the device, but changes made to a channel do.
        final ArrayList<IChannel> channels = new ArrayList<>();
        channels.addAll(this.channelList);
        return channels;
    }

    @Override
    public IChannel getChannel(final int channelNumber) {
        // Only the upper bound is checked: a number at or beyond the channel count gives null,
        // e.g. 3 on a device with channels 0 to 2.
        if (channelNumber < this.channelList.size()) {
            return this.channelList.get(channelNumber);
        }
        return null;
    }

    @Override
    @Property(name = "inclusionState", type = "int", order = 9, embedded = true, subproperty = "getValue")
    public InclusionState getInclusionState() {
        return this.inclusionState;
    }

    @Override
    public void setInclusionState(final InclusionState inclusionState) {
        this.inclusionState = inclusionState;
    }

    @Override
    public InclusionProcessState getInclusionProcessState() {
        return this.inclusionProcessState;
    }

    @Override
    public synchronized void setInclusionProcessState(final InclusionProcessState inclusionProcessState) {
        this.inclusionProcessState = inclusionProcessState;
    }

    @Override
    @Property(name = "deviceAddress", type = "String", order = 2)
    public String getAddress() {
        return this.address;
    }

    public byte[] getAddressBytes() {
        // Converts once with ByteArrayUtils.getBytes and caches the result, so later calls return
        // the same array instance.
        if (this.addressBytes == null) {
            this.addressBytes = ByteArrayUtils.getBytes(this.address);
        }
        return this.addressBytes;
    }

    @Property(name = "backboneAddress", type = "String", order = 19)
    public String getBackboneAddress() {
        return this.backboneAddress;
    }

    public void setBackboneAddress(final String address) {
        this.backboneAddress = address;
        // Bytes are converted eagerly for a non-null address so getBackboneAddressBytes can return
        // them without converting.
        if (this.backboneAddress != null) {
            this.backboneAddressBytes = ByteArrayUtils.getBytes(address);
        }
    }

    public byte[] getBackboneAddressBytes() {
        // Converts lazily when no bytes are cached yet and the address is non-empty; for a null or
        // empty address the cached value, possibly null, is returned as is.
        if (this.backboneAddressBytes == null && this.backboneAddress != null && !this.backboneAddress.isEmpty()) {
            this.backboneAddressBytes = ByteArrayUtils.getBytes(this.backboneAddress);
        }
        return this.backboneAddressBytes;
    }

    @Override
    @Property(embedded = true, name = "listenerMode", order = 4, subproperty = "getValue", type = "byte")
    public ListenerMode getInclusionListenerMode() {
        // Returns the fixed mode given at construction, not the current one; getListenerMode gives
        // the current mode.
        return this.rxModes;
    }

    @Override
    public ListenerMode getListenerMode() {
        // A null current mode falls back to the inclusion mode, so setListenerMode(null)
        // effectively restores the mode set at construction.
        if (this.listenerMode == null) {
            return this.rxModes;
        } else {
            return this.listenerMode;
        }
    }

    @Override
    public void setListenerMode(final ListenerMode modes) {
        this.listenerMode = modes;
    }

    @Override
    public HMIPDeviceDescription getDeviceDescription() {
        return this.deviceDescription;
    }

    @Override
    @Properties({ @Property(embedded = true, name = "deviceType", order = 5, subproperty = "getId", type = "int"),
            @Property(embedded = true, name = "deviceManufacturer", order = 6, subproperty = "getManufacturerCode", type = "int") })
    public DeviceType getDeviceType() {
        return this.devicetype;
    }

    @Override
    @Property(name = "firmwareVersion", type = "int", order = 7)
    public int getFirmwareVersion() {
        return this.firmwareVersion;
    }

    @Override
    public void setFirmwareVersion(final int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    @Property(name = "availableFirmware", type = "int", order = 13)
    public int getAvailableFirmwareVersion() {
        return this.availableFirmwareVersion;
    }

    public void setAvailableFirmwareVersion(final int availableFirmwareVersion) {
        this.availableFirmwareVersion = availableFirmwareVersion;
    }

    @Override
    @Property(name = "updateState", type = "int", order = 12, embedded = true, subproperty = "getValue")
    public HMIPDeviceFirmwareUpdateState getUpdateState() {
        return this.updateState;
    }

    public void setUpdateState(final HMIPDeviceFirmwareUpdateState updateState) {
        this.updateState = updateState;
    }

    @Override
    @Property(name = "liveUpdateState", type = "int", order = 18, embedded = true, subproperty = "getValue")
    public HMIPDeviceFirmwareLiveUpdateState getLiveUpdateState() {
        return this.liveUpdateState;
    }

    public void setLiveUpdateState(final HMIPDeviceFirmwareLiveUpdateState liveUpdateState) {
        this.liveUpdateState = liveUpdateState;
    }

    @Override
    @Property(name = "liveServerUpdateState", type = "int", order = 20, embedded = true, subproperty = "getValue")
    public HMIPDeviceFirmwareLiveUpdateState getLiveServerUpdateState() {
        return this.liveServerUpdateState;
    }

    public void setLiveServerUpdateState(final HMIPDeviceFirmwareLiveUpdateState liveServerUpdateState) {
        this.liveServerUpdateState = liveServerUpdateState;
    }

    @Property(name = "updateID", type = "byte", order = 15)
    public byte getUpdateID() {
        return this.updateID;
    }

    public void setUpdateID(final byte updateID) {
        this.updateID = updateID;
    }

    @Property(name = "deliveringFirmwareVersion", type = "int", order = 16)
    public int getDeliveringFirmwareVersion() {
        return this.deliveringFirmwareVersion;
    }

    public void setDeliveringFirmwareVersion(final int deliveringFirmwareVersion) {
        this.deliveringFirmwareVersion = deliveringFirmwareVersion;
    }

    @Property(name = "otauErrorCount", type = "int", order = 17)
    public int getOtauErrorCount() {
        return this.otauErrorCount;
    }

    public void setOtauErrorCount(final int otauErrorCount) {
        this.otauErrorCount = otauErrorCount;
    }

    public void incrementOtauErrorCount() {
        this.otauErrorCount++;
    }

    @Override
    @Property(name = "securityCounter", type = "int", order = 8)
    public int getSecurityCounter() {
        return this.securityCounter;
    }

    @Override
    public void setSecurityCounter(final int securityCounter) {
        this.securityCounter = securityCounter;
    }

    @Override
    @Property(name = "configPending", type = "boolean", order = 10)
    public boolean isDeviceConfigPending() {
        return this.configPending;
    }

    @Override
    public void setDeviceConfigPending(final boolean configPending) {
        this.configPending = configPending;
    }

    @Override
    public boolean isFirmwareUpdatePending() {
        return this.firmwareUpdatePending;
    }

    @Override
    public void setFirmwareUpdatePending(final boolean firmwareUpdatePending) {
        this.firmwareUpdatePending = firmwareUpdatePending;
    }

    @Override
    public boolean isRebootFramePending() {
        return this.rebootFramePending;
    }

    @Override
    public void setRebootFramePending(final boolean rebootFramePending) {
        this.rebootFramePending = rebootFramePending;
    }

    /**
     * Indicates if any transmission is pending for this device
     * this means only: transmissions to this device only (unicast)
     */
    @Override
    public boolean isAnyTransmissionPending() {
        // Each clause is one kind of unicast work: a pending exclusion, device or link
        // configuration, an update state of DO_UPDATE_PENDING, a firmware transfer, a reboot
        // frame, pending config requests, or a debug logging value to send. The first match
        // returns true; false comes only when none applies.
        if (this.inclusionState == InclusionState.TO_BE_EXCLUDED) {
            return true;
        } else if (this.configPending) {
            return true;
        } else if (this.linkConfigPending) {
            return true;
        } else if (this.updateState == HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING) {
            return true;
        } else if (this.firmwareUpdatePending) {
            return true;
        } else if (this.rebootFramePending) {
            return true;
        } else if (!this.configRequestPendingChannelParameterListMap.isEmpty()) {
            return true;
        } else if (this.pendingDebugLoggingValue != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAnyConfigurationTransmissionPending() {
        // Narrower than isAnyTransmissionPending and limited to configuration: exclusion, device
        // config, link config and pending config requests count, while firmware, update state,
        // reboot and debug logging are ignored.
        if (this.inclusionState == InclusionState.TO_BE_EXCLUDED) {
            return true;
        } else if (this.configPending) {
            return true;
        } else if (this.linkConfigPending) {
            return true;
        } else if (!this.configRequestPendingChannelParameterListMap.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isReachable() {
        // A device counts as reachable unless its current mode, or the inclusion mode when the
        // current one is null, is a non-permanent listener; this mirrors the fallback in
        // getListenerMode.
        if (this.listenerMode != null) {
            return !this.listenerMode.isNonPermanentListener();
        } else {
            return !this.rxModes.isNonPermanentListener();
        }
    }

    /* (non-Javadoc)
     * @see de.eq3.cbcs.devicemanagement.IDevice#isLinkConfigPending()
     */
    @Override
    @Property(name = "linkConfigPending", type = "boolean", order = 11)
    public boolean isLinkConfigPending() {
        return this.linkConfigPending;
    }

    /**
     * Sets the flag directly; updateLinkConfigPending recomputes it from the channels and
     * overwrites whatever was set here.
     */
    public void setLinkConfigPending(final boolean linkConfigPending) {
        this.linkConfigPending = linkConfigPending;
    }

    @Override
    public void updateLinkConfigPending() {
        // check channels for link partners with pending changes
        for (final IChannel channel : this.channelList) {
            for (final LinkPartner linkPartner : channel.getLinkPartners()) {
                // A partner waiting to be added, added and configured, configured or removed sets
                // the flag and ends the scan at once; other states are skipped. Only when no
                // channel has such a partner is the flag cleared at the end, so the result
                // reflects the current partners rather than the previous value.
                switch (linkPartner.getState()) {
                case TO_BE_ADDED:
                case TO_BE_ADDED_AND_CONFIGURED:
                case TO_BE_CONFIGURED:
                case TO_BE_REMOVED:
                    this.linkConfigPending = true;
                    return;
                default:
                    break;
                }
            }
        }
        this.linkConfigPending = false;

    }

    /**
     * Update the device type and the device description
     *
     * @param deviceType
     * @return The channel list should be removed from the device table
     */
    public boolean updateDeviceTypeAndDescription(final DeviceType deviceType) {
        // Device update exception for ASIR and HMIPW_DRAP: the replacement device needs new channels.
        boolean wipeOldChannels = false;
        // The choice depends on the old type's description id: ASIR_V1 replaced by ASIR_V2, or an
        // old HMIPW_DRAP_V1 replaced by any type, rebuilds the channels; every other change keeps
        // the existing channel objects. The current devicetype must be non-null here.
        if ("ASIR_V1".equals(this.devicetype.getDeviceDescription().getId()) && "ASIR_V2".equals(deviceType.getDeviceDescription().getId())) {
            // ASIR: replace the device type.
            wipeOldChannels = true;
        } else if ("HMIPW_DRAP_V1".equals(this.devicetype.getDeviceDescription().getId())) {
            wipeOldChannels = true;
        }

        this.devicetype = deviceType;
        // The new type's description must be an HMIPDeviceDescription, because it is cast here.
        this.deviceDescription = (HMIPDeviceDescription) this.devicetype.getDeviceDescription();

        if (wipeOldChannels) {
            // Rebuilding discards all previous channel objects and their state and creates fresh
            // channels from the new description; the true return value tells the caller to remove
            // stored channels as well.
            this.channelList = new ArrayList<HMIPChannel>(this.deviceDescription.getChannelDescriptionList().size());
            // wipe all channels
            for (final ChannelDescription cd : this.deviceDescription.getChannelDescriptionList()) {
                final HMIPChannel channel = new HMIPChannel(cd);
                this.channelList.add(channel);
            }
        } else {
            // Existing channels keep their state and only receive the description at the same
            // index. Example: 3 channels and a new description with 5 channel descriptions
            // re-point channels 0 to 2 and append channels 3 and 4 below; with only 2
            // descriptions, channels 0 and 1 are re-pointed and channel 2 keeps its old
            // description.
            for (int i = 0; i < this.channelList.size() && i < this.deviceDescription.getChannelDescriptionList().size(); i++) {
                final HMIPChannel channel = this.channelList.get(i);
                channel.setChannelDescription((IChannelDescription) this.deviceDescription.getChannelDescriptionList().get(i));
            }

            if (this.deviceDescription.getChannelDescriptionList().size() > this.channelList.size()) {
                // insert new channel.
                for (int i = this.channelList.size(); i < this.deviceDescription.getChannelDescriptionList().size(); i++) {
                    final ChannelDescription cd = this.deviceDescription.getChannelDescriptionList().get(i);
                    final HMIPChannel channel = new HMIPChannel(cd);
                    this.channelList.add(channel);
                }
            }
        }
        return wipeOldChannels;
    }

    @Override
    public long getCyclicTimeoutInterval() {
        return this.cyclicTimeoutInterval;
    }

    @Override
    public void setCyclicTimeoutInterval(final long cyclicTimeoutInterval) {
        this.cyclicTimeoutInterval = cyclicTimeoutInterval;
    }

    @Override
    public long getLastCyclicInfoTelegramTimestamp() {
        return this.lastCyclicInfoMessageTimestamp;
    }

    /**
     * Check if the last cyclic info telegram timestamp has been set.
     *
     * @return true If the value is not default.
     */
    public boolean isLastCyclicInfoTelegramTimestampSet() {
        return this.lastCyclicInfoMessageTimestamp != DEFAULT_LAST_CYCLIC_INFO_MESSAGE_TIMESTAMP;
    }

    @Override
    public void setLastCyclicInfoTelegramTimestamp(final long lastCyclicInfoMessageTimestamp) {
        this.lastCyclicInfoMessageTimestamp = lastCyclicInfoMessageTimestamp;
    }

    @Override
    @Property(name = "firstInclusionTimeStamp", type = "long", order = 14)
    public long getFirstInclusionTimestamp() {
        return this.firstInclusionTimeStamp;
    }

    @Override
    public void setFirstInclusionTimestamp(final long firstInclusionTimeStamp) {
        this.firstInclusionTimeStamp = firstInclusionTimeStamp;
    }

    /**
     * @return the inclusionMetaData
     */
    @Property(name = "inclusionKeyMode", type = "String", order = 22, embedded = true, subproperty = "getKeyMode")
    public InclusionMetadata getInclusionMetaData() {
        return this.inclusionMetaData;
    }

    /**
     * @param inclusionMetaData the inclusionMetaData to set
     */
    public void setInclusionMetaData(final InclusionMetadata inclusionMetaData) {
        this.inclusionMetaData = inclusionMetaData;
    }

    public DeviceUpdateMetaData getDeviceUpdateMetaData() {
        return this.deviceUpdateMetaData;
    }

    /**
     * Add a new pending config request for a specific channel and parameterlist of the device
     *
     * @param channelIndex The channel index
     * @param parameterList The parameterlist
     */
    @Override
    public void addConfigRequestPending(final int channelIndex, final int parameterList) {
        // putIfAbsent creates the list on the first request for a channel; the value is appended
        // even if already present, so adding 3 twice for channel 1 gives [3, 3].
        this.configRequestPendingChannelParameterListMap.putIfAbsent(channelIndex, new ArrayList<>());
        this.configRequestPendingChannelParameterListMap.get(channelIndex).add(parameterList);
    }

    @Override
    public void removeConfigRequestPending(final int channelIndex, final int parameterListToRemove) {
        // An unknown channel is ignored. removeIf removes every entry equal to the value, so [3,
        // 3] clears in one call, and an emptied list removes the channel key, letting the map's
        // isEmpty check in the pending methods turn false.
        if (this.configRequestPendingChannelParameterListMap.get(channelIndex) != null) {
            this.configRequestPendingChannelParameterListMap.get(channelIndex).removeIf(t -> parameterListToRemove == t);

            if (this.configRequestPendingChannelParameterListMap.get(channelIndex).isEmpty()) {
                this.configRequestPendingChannelParameterListMap.remove(channelIndex);
            }
        }
    }

    /**
     * Returns the configRequestPendingChannelParameterListMap
     *
     * @return the configRequestPendingChannelParameterListMap
     */
    @Override
    public Map<Integer, List<Integer>> getConfigRequestPendingChannelParameterListMap() {
        // Returns the live map, not a copy: callers that change it change the pending state seen
        // by isAnyTransmissionPending.
        return this.configRequestPendingChannelParameterListMap;
    }

    /**
     * Sets the configRequestPendingChannelParameterListMap
     *
     * @param configRequestPendingChannelParameterListMap the configRequestPendingChannelParameterListMap to set
     */
    @Override
    public void setConfigRequestPendingChannelParameterListMap(final Map<Integer, List<Integer>> configRequestPendingChannelParameterListMap) {
        // Replaces the map reference; the given map is used directly, so it must be mutable for
        // addConfigRequestPending and removeConfigRequestPending and non-null for the pending
        // checks.
        this.configRequestPendingChannelParameterListMap = configRequestPendingChannelParameterListMap;
    }

    /**
     * Returns the content of the configRequestPendingChannelParameterListMap as string. All channel-parameterlist values are written
     * to a string in the following format: &lt;channelindex1&gt;:&lt;parameterlist1&gt;,&lt;parameterlist2&gt;;&lt;channelindex2&gt;:&lt;parameterlist1&gt;;...<br>
     * Example: 0:0;1:0,3,4;5:1,2<br>
     * @return The method returns an empty string, if the configRequestPendingChannelParameterListMap is empty.
     */
    @Property(name = "configRequestPendingChannels", type = "String", order = 21)
    public String getConfigRequestPendingChannelParameterListMapAsString() {
        final StringBuilder sb = new StringBuilder();
        // Entries appear in the map's iteration order, not sorted by channel, and channels with
        // empty lists are skipped. Example: {1=[0, 3], 5=[2]} gives "1:0,3;5:2".
        for (final Map.Entry<Integer, List<Integer>> entry : this.configRequestPendingChannelParameterListMap.entrySet()) {
            if (!entry.getValue().isEmpty()) {

                // actual channel config
                if (sb.length() != 0) {
                    sb.append(LIST_SEPARATOR);
                }
                sb.append(entry.getKey());
                sb.append(CHANNEL_SEPARATOR);

                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (i != 0) {
                        sb.append(PARAMETER_LIST_SEPARATOR);
                    }
                    sb.append(entry.getValue().get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds the configRequestPendingChannelParameterListMap from the given string
     *
     * @param configRequestPendingChannels
     */
    public void setConfigRequestPendingChannelParameterListMapFromString(final String configRequestPendingChannels) {
        // Parsed entries are added to the existing map, which is not cleared first. A string with
        // ';' is split into entries, and one without ';' but with ':' is taken as a single entry;
        // null, an empty string or text without ':' adds nothing.
        if (configRequestPendingChannels != null && configRequestPendingChannels.contains(LIST_SEPARATOR)) {
            // multiple channel:parameter list entries
            final String[] channelParameters = configRequestPendingChannels.split(LIST_SEPARATOR);

            for (int i = 0; i < channelParameters.length; i++) {
                this.addChannelParameterList(channelParameters[i]);
            }

        } else if (configRequestPendingChannels != null && configRequestPendingChannels.contains(CHANNEL_SEPARATOR)) {
            this.addChannelParameterList(configRequestPendingChannels);
        }
    }

    private void addChannelParameterList(final String channelIndexWithParameterLists) {
        // Expects "index:lists" such as "1:0,3", which adds lists 0 and 3 to channel 1 through
        // addConfigRequestPending, so duplicates are appended as well. Non-numeric parts throw
        // NumberFormatException from Integer.parseInt.
        final String[] channelAndParameters = channelIndexWithParameterLists.split(CHANNEL_SEPARATOR);

        final int channelIndex = Integer.parseInt(channelAndParameters[0]);
        final String parameters = channelAndParameters[1];

        if (parameters.contains(PARAMETER_LIST_SEPARATOR)) {
            // multiple parameters
            final String[] parameterArray = parameters.split(PARAMETER_LIST_SEPARATOR);

            for (final String parameter : parameterArray) {
                final int parameterList = Integer.parseInt(parameter);
                this.addConfigRequestPending(channelIndex, parameterList);
            }

        } else {
            // only one parameter
            final int parameterList = Integer.parseInt(parameters);
            this.addConfigRequestPending(channelIndex, parameterList);
        }
    }

    public Integer getPendingDebugLoggingValue() {
        return this.pendingDebugLoggingValue;
    }

    /**
     * Any non-null value counts as pending in isAnyTransmissionPending; setting null clears it.
     */
    public void setPendingDebugLoggingValue(final Integer pendingDebugLoggingLevel) {
        this.pendingDebugLoggingValue = pendingDebugLoggingLevel;
    }
}
