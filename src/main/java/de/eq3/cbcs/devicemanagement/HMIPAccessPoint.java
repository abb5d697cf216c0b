/*
 * Keeps the runtime state of one access point: its devices in two concurrent maps (address to
 * device, backbone address to address), the inclusion mode with a whitelist of device ids, connect
 * and disconnect timestamps, radio load figures, LAN router role, key exchange states and a map of
 * firmware stages. addDevice is how devices get in, and it also binds each device back to this
 * access point. setConnected keeps the connect and disconnect timestamps in step with the flag.
 * The address is kept as a string plus a byte copy that is built lazily and dropped by setAddress;
 * the other members are plain accessors.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HM-IP access point: a device that holds the devices included through it, keyed by their address.
 */
public class HMIPAccessPoint extends HMIPDevice implements IAccessPoint {

    /**
     * address of the access point, known after its first connect
     */
    private String address;

    /**
     * Cache for getAddressBytes: either null or the bytes of the current address. setAddress
     * resets it to null so that it is rebuilt on the next read.
     */
    private byte[] addressBytes = null;

    /**
     * devices of this access point, keyed by device address (hex)
     */
    private final ConcurrentHashMap<String, HMIPDevice> deviceMap = new ConcurrentHashMap<>();

    /**
     * backbone address (hex) of a device to its address (hex)
     */
    private final Map<String, String> deviceBackboneMap = new ConcurrentHashMap<>();

    /**
     * A new access point starts with inclusion switched off.
     */
    private InclusionMode inclusionMode = InclusionMode.MODE_OFF;

    /**
     * Keyed by device id; adding an id again replaces its metadata rather than adding a second
     * entry.
     */
    private final Map<String, InclusionMetadata> inclusionWhiteList = new ConcurrentHashMap<>();

    private long inclusionTimerID;

    private long inclusionTimeoutTimestamp;

    private long disconnectTimestamp;

    /**
     * Zero means no connect has been recorded yet; setConnected only fills it while it is still
     * zero.
     */
    private long firstConnectTimestamp;

    private long lastConnectTimestamp;

    private long securityCounterOffset;

    /**
     * A plain flag with no logic in this class.
     */
    private boolean lazyLoad;

    private boolean connected;

    private float dutyCycle;

    private float carrierSense;

    private IVersionInformation versionInformation;

    /**
     * ids of the LAN routers of this access point
     */
    private String[] routerIds = new String[0];

    /**
     * A new access point starts as PRIMARY, so hasMaster() is false until another state is set.
     */
    private LanRouterState lanRouterState = LanRouterState.PRIMARY;

    /**
     * Both key exchange states start as NONE.
     */
    private AccessPointNetworkKeyExchangeState nwkExchangeState = AccessPointNetworkKeyExchangeState.NONE;

    private AccessPointNetworkKeyExchangeState bbkExchangeState = AccessPointNetworkKeyExchangeState.NONE;

    /**
     * firmware stage used for the devices of this access point
     */
    private Map<String, FirmwareStage> firmwareStageMap = new ConcurrentHashMap<>();

    /**
     * Starts at 0, so the first call to getApplicationSequenceNumber returns 1.
     */
    private byte applicationSequenceNumber;

    public HMIPAccessPoint(final String accessPointId) {
        // Passes the id to HMIPDevice with null as the second argument; the radio address is set
        // later through setAddress.
        super(accessPointId, null);
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    @Override
    public void setAddress(final String address) {
        this.address = address;
        // Drops the cached bytes so that getAddressBytes cannot return the bytes of the previous
        // address.
        this.addressBytes = null;
    }

    @Override
    public byte[] getAddressBytes() {
        if (this.addressBytes == null) {
            // Built on first use and reused after that. The bytes depend only on the address,
            // which changes only through setAddress, so the cache stays valid.
            this.addressBytes = ByteArrayUtils.getBytes(this.address);
        }
        return this.addressBytes;
    }

    /**
     * Registers the device under its address and binds it to this access point.
     */
    @Override
    public void addDevice(final IDevice device) {
        // Binds the device to this access point before it is stored, so the device knows its
        // access point as soon as it appears in the map.
        device.setAccessPoint(this);
        // Any IDevice that is not an HMIPDevice fails here with a ClassCastException.
        final HMIPDevice hmipDevice = (HMIPDevice) device;
        // A device whose address is already present replaces the earlier entry.
        this.deviceMap.put(hmipDevice.getAddress(), hmipDevice);
        // The backbone entry is written only when a backbone address exists, because the
        // concurrent map does not accept a null key.
        if (hmipDevice.getBackboneAddress() != null) {
            this.deviceBackboneMap.put(hmipDevice.getBackboneAddress(), hmipDevice.getAddress());
        }
    }

    @Override
    public IDevice getDevice(final String deviceAddress) {
        return this.deviceMap.get(deviceAddress);
    }

    @Override
    public ConcurrentHashMap<String, HMIPDevice> getDeviceMap() {
        // Returns the live map, not a copy, so callers see later additions and can change its
        // contents.
        return this.deviceMap;
    }

    public Map<String, String> getDeviceBackboneMap() {
        return this.deviceBackboneMap;
    }

    @Override
    public InclusionMode getInclusionMode() {
        return this.inclusionMode;
    }

    @Override
    public void setInclusionMode(final InclusionMode inclusionMode) {
        this.inclusionMode = inclusionMode;
    }

    @Override
    public void addToInclusionWhiteList(final InclusionMetadata inclusionData) {
        this.inclusionWhiteList.put(inclusionData.getDeviceID(), inclusionData);
    }

    @Override
    public void addToInclusionWhiteList(final String deviceId) {
        // Creates metadata that holds only the device id.
        this.addToInclusionWhiteList(new InclusionMetadata(deviceId));
    }

    @Override
    public void addToInclusionWhiteList(final Collection<String> deviceIds) {
        // Each id goes through the single-id overload; an empty collection leaves the whitelist
        // unchanged.
        for (final String deviceId : deviceIds) {
            this.addToInclusionWhiteList(deviceId);
        }
    }

    @Override
    public InclusionMetadata getInclusionDataFromWhiteList(final String deviceId) {
        return this.inclusionWhiteList.get(deviceId);
    }

    @Override
    public InclusionMetadata removeFromInclusionWhiteList(final String deviceId) {
        // Returns the removed metadata, or null if the id was not on the whitelist.
        return this.inclusionWhiteList.remove(deviceId);
    }

    @Override
    public void clearInclusionWhiteList() {
        this.inclusionWhiteList.clear();
    }

    @Override
    public boolean inclusionWhiteListContains(final String deviceId) {
        return this.inclusionWhiteList.containsKey(deviceId);
    }

    @Override
    public void setInclusionTimerID(final long inclusionTimerId) {
        this.inclusionTimerID = inclusionTimerId;
    }

    @Override
    public long getInclusionTimerID() {
        return this.inclusionTimerID;
    }

    @Override
    public void setInclusionTimeoutTimestamp(final long timestamp) {
        this.inclusionTimeoutTimestamp = timestamp;
    }

    @Override
    public long getInclusionTimeoutTimestamp() {
        return this.inclusionTimeoutTimestamp;
    }

    @Override
    public long getDisconnectTimestamp() {
        return this.disconnectTimestamp;
    }

    @Override
    public void setDisconnectTimestamp(final long timestamp) {
        this.disconnectTimestamp = timestamp;
    }

    @Override
    public boolean isLazyLoad() {
        return this.lazyLoad;
    }

    @Override
    public void setLazyLoad(final boolean isLazyLoad) {
        this.lazyLoad = isLazyLoad;
    }

    @Override
    public float getDutyCycle() {
        return this.dutyCycle;
    }

    public void setDutyCycle(final float dutyCycle) {
        this.dutyCycle = dutyCycle;
    }

    @Override
    public float getCarrierSense() {
        return this.carrierSense;
    }

    public void setCarrierSense(final float carrierSense) {
        this.carrierSense = carrierSense;
    }

    @Override
    public long getFirstConnectTimestamp() {
        return this.firstConnectTimestamp;
    }

    @Override
    public void setFirstConnectTimestamp(final long timestamp) {
        this.firstConnectTimestamp = timestamp;
    }

    @Override
    public long getSecurityCounterOffset() {
        return this.securityCounterOffset;
    }

    @Override
    public void setSecurityCounterOffset(final long offset) {
        this.securityCounterOffset = offset;
    }

    @Override
    public IVersionInformation getVersionInformation() {
        return this.versionInformation;
    }

    @Override
    public void setVersionInformation(final IVersionInformation versionInformation) {
        this.versionInformation = versionInformation;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Sets the connection state and records the time of the connect or of the disconnect.
     */
    @Override
    public void setConnected(final boolean isConnected) {
        // One timestamp is used for every field changed by this call.
        final long now = System.currentTimeMillis();
        if (isConnected) {
            // Only the first connect ever sets this; reconnects update only lastConnectTimestamp.
            if (this.firstConnectTimestamp == 0) {
                this.firstConnectTimestamp = now;
            }
            this.lastConnectTimestamp = now;
        } else if (this.connected) {
            this.disconnectTimestamp = now;
        }
        // The flag is written last, because the branch above compares against the previous value.
        this.connected = isConnected;
    }

    @Override
    public long getLastConnectTimestamp() {
        return this.lastConnectTimestamp;
    }

    @Override
    public void setLastConnectTimestamp(final long timestamp) {
        this.lastConnectTimestamp = timestamp;
    }

    public String[] getRouterIds() {
        return this.routerIds;
    }

    public void setRouterIds(final String[] routerIds) {
        this.routerIds = routerIds;
    }

    public LanRouterState getLanRouterState() {
        return this.lanRouterState;
    }

    public void setLanRouterState(final LanRouterState lanRouterState) {
        this.lanRouterState = lanRouterState;
    }

    /**
     * @return true if this access point is a LAN router of another access point
     */
    public boolean hasMaster() {
        // Any state other than PRIMARY counts as having a master.
        return this.lanRouterState != LanRouterState.PRIMARY;
    }

    public AccessPointNetworkKeyExchangeState getNwkExchangeState() {
        return this.nwkExchangeState;
    }

    public void setNwkExchangeState(final AccessPointNetworkKeyExchangeState nwkExchangeState) {
        this.nwkExchangeState = nwkExchangeState;
    }

    public AccessPointNetworkKeyExchangeState getBbkExchangeState() {
        return this.bbkExchangeState;
    }

    public void setBbkExchangeState(final AccessPointNetworkKeyExchangeState bbkExchangeState) {
        this.bbkExchangeState = bbkExchangeState;
    }

    public Map<String, FirmwareStage> getFirmwareStageMap() {
        return this.firmwareStageMap;
    }

    public void setFirmwareStageMap(final Map<String, FirmwareStage> firmwareStageMap) {
        // Copies the entries into a new concurrent map, so later changes to the caller's map do
        // not show here. A null map, or a null key or value inside it, throws
        // NullPointerException.
        this.firmwareStageMap = new ConcurrentHashMap<>(firmwareStageMap);
    }

    /**
     * @return the firmware stage map with the stage names as values, as it is persisted
     */
    public Map<String, String> getRawFirmwareStageMap() {
        // Builds a new HashMap on every call, with each enum value replaced by its name(). For
        // example, an entry with key k and value PRODUCTION becomes k to "PRODUCTION". Changing
        // the result does not change this access point.
        final Map<String, String> rawFirmwareStageMap = new HashMap<>();
        for (final Map.Entry<String, FirmwareStage> entry : this.firmwareStageMap.entrySet()) {
            rawFirmwareStageMap.put(entry.getKey(), entry.getValue().name());
        }
        return rawFirmwareStageMap;
    }

    /**
     * @return the next application sequence number for a frame sent by this access point
     */
    public synchronized byte getApplicationSequenceNumber() {
        // synchronized, so each concurrent caller gets a different number. The byte wraps by Java
        // arithmetic: after 127 the next call returns -128, and after -1 the next returns 0.
        this.applicationSequenceNumber++;
        return this.applicationSequenceNumber;
    }
}
