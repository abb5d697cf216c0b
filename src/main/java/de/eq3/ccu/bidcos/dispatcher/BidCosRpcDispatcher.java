/*
 * Acts as both ends of the XML-RPC link to the configured BidCos backends. It holds one HTTP
 * client per interface and receives their callbacks, such as event, newDevices and deleteDevices,
 * through IBackendApi. A shared map from device or channel address to interface id routes each
 * outgoing call to the client that owns that address. listDevicesAndChannels and the callbacks
 * fill this map; calls for unmapped addresses return null or throw fault code -2. The same data
 * keeps a BidCosCache of device infos and link flags, which the getters at the end read before
 * they ask a backend.
 */
package de.eq3.ccu.bidcos.dispatcher;

import de.eq3.cbcs.legacy.bidcos.rpc.IServiceApi;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkShortInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcFactory;
import de.eq3.cbcs.legacy.communication.rpc.RpcIOException;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.ccu.bidcos.dispatcher.internal.BidCosInterface;
import de.eq3.ccu.bidcos.dispatcher.internal.IBackendApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The BidCos RPC dispatcher manages the connection to bidcos client(s).
 * 
 */
public class BidCosRpcDispatcher implements IBackendApi {

    private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(BidCosRpcDispatcher.class);
    /**
     * Filled by listDevicesAndChannels and by the newDevices, replaceDevice and readdedDevice
     * callbacks, and emptied by deleteDevices; each routed call looks up its value in
     * remoteClients.
     */
    private Map<String, String> deviceToInterfaceMapping;
    /**
     * Keyed by interface name plus "_java"; the same key is sent to registerCallback and stored as
     * the interface id by listDevicesAndChannels.
     */
    private Map<String, IServiceApi> remoteClients;
    /**
     * The listener lists are plain ArrayLists, and the callbacks read them without locking; a
     * callback only notifies the listeners that are present when it runs.
     */
    private List<IBidCosEventListener> eventListener;
    private List<IBidCosNewDevicesListener> newDevicesListener;
    private List<IBidCosDeleteDevicesListener> deleteDevicesListener;
    private List<IBidCosUpdateDeviceListener> updateDeviceListener;
    private List<IBidCosReplaceDeviceListener> replaceDeviceListener;
    private List<IBidCosReaddedDeviceListener> readdedDeviceListener;
    /**
     * Shared by the callbacks, the listing methods and the cache-first getters further down.
     */
    private BidCosCache bidCosCache = new BidCosCache();

    public BidCosRpcDispatcher(String configFilePath, String encoding) {
        // Reads InterfacesList.xml from the given directory; each entry becomes one XML-RPC HTTP
        // client that uses the given encoding.
        List<BidCosInterface> interfaces = BidCosInterface.getInterfacesFromXml(configFilePath + File.separator
                + "InterfacesList.xml");
        // Wrapped in a synchronized map so that single get, put and remove calls from callback
        // threads and caller threads do not interleave.
        deviceToInterfaceMapping = Collections.synchronizedMap(new HashMap<String, String>());
        remoteClients = new HashMap<String, IServiceApi>();
        for (BidCosInterface bidCosInterface : interfaces) { // NOSONAR
            log.debug("add " + bidCosInterface.getName() + " to remoteClients list.");
            remoteClients.put(bidCosInterface.getName() + "_java", RpcFactory.httpClient(RpcType.XmlRpc,
                    IServiceApi.class, bidCosInterface.getHttpUrl(), encoding));
        }

        eventListener = new ArrayList<IBidCosEventListener>();
        newDevicesListener = new ArrayList<IBidCosNewDevicesListener>();
        deleteDevicesListener = new ArrayList<IBidCosDeleteDevicesListener>();
        updateDeviceListener = new ArrayList<IBidCosUpdateDeviceListener>();
        replaceDeviceListener = new ArrayList<IBidCosReplaceDeviceListener>();
        readdedDeviceListener = new ArrayList<IBidCosReaddedDeviceListener>();
    }

    /**
     * Initializes the BidCosCache with all existing devices.<br>
     * Should be called directly after initialisation.
     * 
     * @return true if initialisation was successful<br>
     *         false otherwise
     */
    public boolean initBidCosCache() {
        try {
            // Fills the cache through a full rescan of every backend; only an RpcIOException is
            // turned into false, and any other exception reaches the caller.
            listDevices();
        } catch (RpcIOException ex) {
            log.error("BidCosCache could not be initialized");
            log.error(ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Must be called before dispatcher can passing event from backend client.
     * 
     * @param listener
     *            Implementation of IBidCosEventListener
     */
    public void addEventListener(IBidCosEventListener listener) {
        eventListener.add(listener);
    }

    public void addNewDevicesListener(IBidCosNewDevicesListener listener) {
        newDevicesListener.add(listener);
    }

    public void addDeleteDevicesListener(IBidCosDeleteDevicesListener listener) {
        deleteDevicesListener.add(listener);
    }

    public void addUpdateDeviceListener(IBidCosUpdateDeviceListener listener) {
        updateDeviceListener.add(listener);
    }

    public void addReplaceDeviceListener(IBidCosReplaceDeviceListener listener) {
        replaceDeviceListener.add(listener);
    }

    public void addReaddedDeviceListener(IBidCosReaddedDeviceListener listener) {
        readdedDeviceListener.add(listener);
    }

    /**
     * Answers a backend's listDevices callback with an empty array, not with the cached devices.
     */
    @Override
    @RpcMethod("listDevices")
    public DeviceDescription[] listDevices(String interfaceId) {
        log.debug("listDevices called: {} ", interfaceId);
        return new DeviceDescription[] {};
    }

    @Override
    @RpcMethod("event")
    public void event(String interfaceId, String address, String valueKey, Object value) {
        log.debug("event interface: {} device {}: key:{} = {}", interfaceId, address, valueKey, value);
        // Listeners run one after another on the calling thread; one that throws is logged, and
        // the rest still get the event.
        for (IBidCosEventListener listener : eventListener) {
            try {
                listener.event(address, valueKey, value);
            } catch (Exception e) {
                log.error("event: Error for listener " + listener.toString() + ":", e);
            }
        }
    }

    @Override
    @RpcMethod("newDevices")
    public void newDevices(final String interfaceId, final DeviceDescription[] deviceDescriptions) {
        log.debug("NewDevices called from interface {}: {} device descriptions", interfaceId,
                Integer.valueOf(deviceDescriptions.length));
        for (DeviceDescription deviceDescription : deviceDescriptions) { // NOSONAR
            // device to interface mapping
            String address = deviceDescription.getAddress();
            // Mapping and cache are updated before any listener starts, so listeners can already
            // route calls for the new addresses.
            deviceToInterfaceMapping.put(address, interfaceId);

            // reflect changes in cache
            DeviceInfo info = new DeviceInfo(deviceDescription);
            bidCosCache.addDeviceInfo(address, info);
        }

        // Every listener gets the same array on a new thread; the catch covers only creating and
        // starting that thread, since listener.newDevices runs on the new thread.
        for (final IBidCosNewDevicesListener listener : newDevicesListener) {
            try {
                // Each listener is notified on its own thread, so this call returns without waiting for it.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        listener.newDevices(deviceDescriptions);
                    }
                }).start();

            } catch (Exception e) {
                log.error("newDevices: Error for listener " + listener.toString() + ":", e);
            }
        }
    }

    @Override
    @RpcMethod("deleteDevices")
    public void deleteDevices(String interfaceId, String[] addresses) {
        log.debug("DeleteDevices called from interface {}: {} addresses", interfaceId, Integer.valueOf(addresses.length));
        // Mapping and cache entries are removed first, so listeners notified afterwards can no
        // longer route calls for these addresses.
        for (String address : addresses) {
            deviceToInterfaceMapping.remove(address);
            bidCosCache.removeDeviceFromCache(address);
        }

        for (IBidCosDeleteDevicesListener listener : deleteDevicesListener) {
            try {
                listener.deleteDevices(addresses);
            } catch (Exception e) {
                log.error("deleteDevices: Error for listener " + listener.toString() + ":", e);
            }
        }
    }

    @Override
    @RpcMethod("updateDevice")
    public void updateDevice(String interfaceId, String address, int hint) {
        log.debug("UpdateDevice called from interface {}: {} {}", interfaceId, address, Integer.valueOf(hint));

        // update cache for link states on hints 0 and 1
        if (hint == 0 || hint == 1) {
            try {
                // Link state is cached per device, so a channel such as "ABC:3" refreshes "ABC"
                // instead; other hint values skip the refresh and only notify listeners.
                if (!address.contains(":")) {
                    updateBidCosCacheLinkInfo(address);
                } else {
                    String[] splittedAddress = address.split(":");
                    if (splittedAddress.length > 0) {
                        updateBidCosCacheLinkInfo(splittedAddress[0]);
                    }
                }
            } catch (RpcException ex) {
                // A failed refresh is logged, and listeners are still notified below.
                log.error("updateDevice: Could not update link info for " + address, ex);
            }
        }

        for (IBidCosUpdateDeviceListener listener : updateDeviceListener) {
            try {
                listener.updateDevice(address, hint);
            } catch (Exception e) {
                log.error("updateDevice: Error for listener " + listener.toString() + ":", e);
            }
        }
    }

    @Override
    @RpcMethod("replaceDevice")
    public void replaceDevice(String interfaceId, String oldDevice, String newDevice) {
        log.debug("ReplaceDevice called from interface {}: {} old {} new", interfaceId, oldDevice, newDevice);
        // map new device to interface
        deviceToInterfaceMapping.put(newDevice, interfaceId);

        // Old and new addresses both stay mapped while listeners run, so a listener can call
        // through for either; the new device is not added to the cache here.
        for (IBidCosReplaceDeviceListener listener : replaceDeviceListener) {
            try {
                listener.replaceDevice(oldDevice, newDevice);
            } catch (Exception e) {
                log.error("replaceDevice: Error for listener " + listener.toString() + ":", e);
            }
        }

        // this also needs to remove the old from the device Map
        // after sending it to the listeners
        deviceToInterfaceMapping.remove(oldDevice);
        // Drops the old device, the channels it lists and its link entry from the cache.
        bidCosCache.removeDeviceFromCache(oldDevice);
    }

    @Override
    @RpcMethod("readdedDevice")
    public void readdedDevice(String interfaceId, String[] addresses) {
        log.debug("ReaddedDevice called: {} addresses", Integer.valueOf(addresses.length));
        for (String address : addresses) {
            // mapping
            deviceToInterfaceMapping.put(address, interfaceId);
        }

        for (IBidCosReaddedDeviceListener listener : readdedDeviceListener) {
            try {
                listener.readdedDevice(addresses);
            } catch (Exception e) {
                log.error("readdedDevice: Error for listener " + listener.toString() + ":", e);
            }
        }
    }

    /**
     * This callback is accepted and dropped; nothing is updated or notified.
     */
    @Override
    public void firmwareUpdateStatusChanged(String interfaceId, String address, int status) {
    }

    /**
     * Registers the own address as callback at each remote client.
     * <P>
     * Each registration is retried every 5 seconds until it succeeds.
     * 
     * @param ownAddress
     */
    public void registerClients(final String ownAddress) {
        // Register at each client
        for (final String interfaceName : remoteClients.keySet()) {
            // One Timer per interface, so a backend that does not answer does not hold up
            // registration at the others.
            try {
                final IServiceApi rpcClient = remoteClients.get(interfaceName);
                final Timer timer = new Timer();
                TimerTask registerClientsTask = new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            // Registers the interface key, including its "_java" suffix, as the
                            // interface id for this callback registration.
                            rpcClient.registerCallback(ownAddress, interfaceName);
                            // On success the task and its timer are cancelled, which ends the
                            // timer's thread; on failure the task runs again 5000 ms later, and
                            // until then the non-daemon thread from new Timer() keeps running.
                            this.cancel(); // stops the task
                            timer.cancel();
                        } catch (RpcException ex) {
                            log.error("Could not register " + interfaceName);
                        }
                    }
                };
                // no initial delay, then repeat every 5000 ms
                timer.schedule(registerClientsTask, 0, 5000);
            } catch (RpcException ex) {
                log.error(String.format("Could not register on client %s", interfaceName), ex);
            }
        }
    }

    /**
     * Returns all devices and channels of every registered bidcos backend.
     * 
     * @return list of devices and channels
     * @throws RpcException
     */
    public List<DeviceDescription> listDevicesAndChannels() throws RpcException {
        // Built fresh and handed to the cache whole, so devices added to the cache earlier but not
        // reported now are dropped; link entries stay.
        HashMap<String, DeviceInfo> deviceAddressToDeviceDescriptionKeyMap = new HashMap<String, DeviceInfo>();
        List<DeviceDescription> allDevices = new ArrayList<DeviceDescription>();
        // Scan all clients
        for (String interfaceId : remoteClients.keySet()) {
            IServiceApi client = remoteClients.get(interfaceId);
            // Backends are scanned in HashMap key order; if two interfaces report the same
            // address, the last one scanned wins in both maps.
            for (DeviceDescription deviceDescription : client.listDevices()) {
                String address = deviceDescription.getAddress();
                // Update the device -> interface mapping
                deviceToInterfaceMapping.put(address, interfaceId);
                allDevices.add(deviceDescription);

                // add description for caching
                DeviceInfo info = new DeviceInfo(deviceDescription);
                deviceAddressToDeviceDescriptionKeyMap.put(address, info);
            }
        }

        // set the cache with new data
        if (bidCosCache != null) {
            // Reached only if every client answered; an exception above leaves the old cache map
            // in place, while the mapping may already hold new entries.
            bidCosCache.setDeviceInfos(deviceAddressToDeviceDescriptionKeyMap);
        }

        return allDevices;
    }

    /**
     * Returns all devices on every registered bidcos backend.
     * 
     * @return list of devices
     * @throws RpcException
     */
    public List<DeviceDescription> listDevices() throws RpcException {
        List<DeviceDescription> allDevices = new ArrayList<DeviceDescription>();
        // Each call rescans all backends and replaces the cache's device map; only entries with
        // isDevice true are kept.
        for (DeviceDescription deviceDescription : listDevicesAndChannels()) {
            if (deviceDescription.isDevice()) {
                allDevices.add(deviceDescription);
            }
        }
        return allDevices;
    }

    /**
     * Returns all channels on every registered bidcos backend.
     * 
     * @return list of channels
     * @throws RpcException
     */
    public List<DeviceDescription> listChannels() throws RpcException {
        List<DeviceDescription> allChannels = new ArrayList<DeviceDescription>();
        // Same full rescan and cache replacement as listDevices, but keeps the entries with
        // isDevice false.
        for (DeviceDescription deviceDescription : listDevicesAndChannels()) {
            if (!deviceDescription.isDevice()) {
                allChannels.add(deviceDescription);
            }
        }
        return allChannels;
    }

    public DeviceDescription getDeviceDescription(String address) throws RpcException {
        // Get the interface id from the address
        String interfaceId = deviceToInterfaceMapping.get(address);
        // An unmapped address gives null without asking any backend.
        if (interfaceId == null) {
            return null;
        }

        try {
            // Get the client
            IServiceApi client = remoteClients.get(interfaceId);
            return client.getDeviceDescription(address);
        } catch (RpcRemoteException ex) {
            // Fault code -2, the code this class throws for unmapped addresses, counts as an
            // unknown device and gives null; other remote faults are logged and rethrown.
            if (isUnknownDeviceException(ex)) {
                log.info("Unknown device: " + address);
                return null;
            }
            log.error(ex.getMessage());
            throw ex;
        }
    }

    public ParamsetDescription getParameterSetDescription(String address, String parameterSetType) {
        // Unlike the getters near it, this one logs every RpcException, and an unmapped address as
        // well, and returns null instead of throwing.
        try {
            String interfaceId = deviceToInterfaceMapping.get(address);
            if (interfaceId == null) {
                // Unknown device or channel
                log.error("Could not get parameter set description, Unknown device or channel");
                return null;
            }

            IServiceApi client = remoteClients.get(interfaceId);
            return new ParamsetDescription(client.getParamsetDescription(address, parameterSetType));
        } catch (RpcException ex) {
            log.error("Could not get parameter set description", ex);
            return null;
        }
    }

    public String getParameterSetId(String address, String type) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        // An unmapped address throws a remote exception with fault code -2, the code that
        // isUnknownDeviceException checks for.
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        return client.getParameterSetId(address, type);
    }

    public Paramset getParameterSet(String address, String paramSetType) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        // This two-argument form asks the backend with mode 0.
        return new Paramset(client.getParameterSet(address, paramSetType, 0));
    }

    public Paramset getParameterSet(String address, String paramSetType, int mode) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        return new Paramset(client.getParameterSet(address, paramSetType, mode));
    }

    public void putParameterSet(String address, String parameterSetKey, Paramset parameterSetDescription)
            throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        client.putParameterSet(address, parameterSetKey, parameterSetDescription);
    }

    public Object getValue(String address, String key) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        // Passes mode 0, so this is the same as getValue(address, key, 0).
        return client.getValue(address, key, 0);
    }

    public Object getValue(String address, String key, int mode) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }

        IServiceApi client = remoteClients.get(interfaceId);
        return client.getValue(address, key, mode);
    }

    public void setValue(String address, String value_key, Object value) {
        // Failures are logged at debug level and swallowed, so the caller cannot tell whether the
        // value was set.
        try {
            String interfaceId = deviceToInterfaceMapping.get(address);
            if (interfaceId == null) {
                log.debug("RpcRemoteException in setValue of BidCosRpcDispatcher! Unknown device or channel");
                return;
            }

            IServiceApi client = remoteClients.get(interfaceId);
            log.debug("setValue called for address " + address + ", value_key " + value_key + ", value " + value);
            client.setValue(address, value_key, value);
        } catch (RpcException ex) {
            log.debug("RpcRemoteException in setValue of BidCosRpcDispatcher! ", ex);
        }
    }

    public LinkInfo[] getLinks(String address, Integer flags) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        // An unmapped address returns null and leaves the link cache unchanged.
        if (interfaceId == null) {
            // Unknown device or channel
            return null;
        }

        IServiceApi client = remoteClients.get(interfaceId);

        LinkInfo[] result = null;
        try {
            result = client.getLinks(address, flags);
        } catch (RpcRemoteException ex) {
            if (isUnknownDeviceException(ex)) {
                log.info("Unknown device: " + address);
                return null;
            }
            log.error(ex.getMessage());
            throw ex;
        }

        // update additional cache
        if (bidCosCache != null && !address.contains(":")) { // additional cache only on device level
            // Linked is true exactly when the backend returned at least one link; for example two
            // links for "ABC" store linked=true under "ABC", while null or an empty array stores
            // false.
            LinkInfoShort linkInfoShort = new LinkInfoShort();
            if (result == null || result.length == 0) {
                linkInfoShort.setLinked(false);
                bidCosCache.addLinkInfo(address, linkInfoShort);
            } else {
                linkInfoShort.setLinked(true);
                bidCosCache.addLinkInfo(address, linkInfoShort);
            }
        }

        return result;
    }

    public void addLink(String sender, String receiver, String name, String description) throws RpcException {
        // Link calls are routed by the sender's interface; the receiver is passed on unchanged.
        String interfaceId = deviceToInterfaceMapping.get(sender);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }
        IServiceApi client = remoteClients.get(interfaceId);
        log.debug("add link " + sender + " to " + receiver);
        client.addLink(sender, receiver, name, description);
    }

    public void removeLink(String sender, String receiver) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(sender);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }
        IServiceApi client = remoteClients.get(interfaceId);
        client.removeLink(sender, receiver);
    }

    public void setLinkInfo(String sender, String receiver, String name, String description) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(sender);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }
        IServiceApi client = remoteClients.get(interfaceId);
        client.setLinkInfo(sender, receiver, name, description);
    }

    public LinkShortInfo getLinkInfo(String sender, String receiver) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(sender);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }
        IServiceApi client = remoteClients.get(interfaceId);
        return client.getLinkInfo(sender, receiver);
    }

    public String[] getLinkPeers(String address) throws RpcException {
        String interfaceId = deviceToInterfaceMapping.get(address);
        if (interfaceId == null) {
            // Unknown device or channel
            throw new RpcRemoteException("Unknown device or channel", "-2", -2);
        }
        IServiceApi client = remoteClients.get(interfaceId);
        return client.getLinkPeers(address);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Additional methods to get information from cache or device
    // ---------------------------------------------------------------------------------------------------------------
    public Set<String> getAllExistingDeviceAddresses() {
        // Returns the cache's live key view, which shows only the device map in place at call
        // time, not one put in by a later rescan.
        return bidCosCache.getAllExistingDeviceAddress();
    }

    public List<DeviceInfo> getAllExistingDeviceInfos() {
        // A new list built from cached infos only; no backend is asked.
        return bidCosCache.getAllDevices();
    }

    public String[] getAllChannelAddresses(String deviceAddress) {
        String[] channelAddresses = null;
        if (bidCosCache != null) {
            // first look in cache
            channelAddresses = bidCosCache.getChannelAddresses(deviceAddress);
        }
        // The cache cuts a channel address to its device, so either form finds the device's cached
        // channel list.
        if (channelAddresses != null) {
            return channelAddresses;
        } else {
            // retrieve channel adresses from device
            DeviceDescription deviceDesc = getDeviceDescription(deviceAddress);
            // On a cache miss the backend is asked about the address as given, and its children
            // are returned without being cached; exceptions from getDeviceDescription reach the
            // caller.
            if (deviceDesc != null) {
                return deviceDesc.getChildren();
            }
        }

        return null;
    }

    public DeviceInfo getDeviceInfo(String address) {
        DeviceInfo deviceInfo = null;
        if (bidCosCache != null) {
            // first look in cache
            deviceInfo = bidCosCache.getDeviceInfo(address);
        }
        if (deviceInfo != null) {
            return deviceInfo;
        } else {
            // retrieve device description from device and cache it
            DeviceDescription deviceDesc = getDeviceDescription(address);
            if (deviceDesc != null) {
                // Caches the fetched description under the given address, so the next call for it
                // is answered from memory.
                bidCosCache.addDeviceInfo(address, new DeviceInfo(deviceDesc));
                return bidCosCache.getDeviceInfo(address);
            }
        }
        return null;
    }

    public LinkInfoShort getLinkInfo(String deviceAddress) {
        if (bidCosCache != null) {
            // first look in cache
            LinkInfoShort linkInfoShort = bidCosCache.getLinkInfo(deviceAddress);

            // On a miss the link state is fetched through getLinks, which caches only device-level
            // addresses mapped to an interface, so the second lookup can still return null.
            if (linkInfoShort != null) {
                return linkInfoShort;
            } else {
                // update cache and retrieve link data
                updateBidCosCacheLinkInfo(deviceAddress);
                return bidCosCache.getLinkInfo(deviceAddress);
            }
        } else {
            // Same linked rule as getLinks, but the result is returned without being cached.
            try {
                LinkInfoShort linkInfoShort = new LinkInfoShort();
                LinkInfo[] linkInfos = getLinks(deviceAddress, 0);

                if (linkInfos == null || linkInfos.length <= 0) {
                    linkInfoShort.setLinked(false);
                } else {
                    linkInfoShort.setLinked(true);
                }
                return linkInfoShort;

            } catch (RpcRemoteException e) {
                log.error("Could not retrieve links of device: " + deviceAddress, e);
                return null;
            }
        }
    }

    /**
     * Updates the bidcos cache with the link info data for the given device.<br>
     * This includes if this device is linked to another device or not.
     * 
     * @param address
     */
    private void updateBidCosCacheLinkInfo(String address) {
        // The returned links are discarded; what is left is the cache update inside getLinks.
        getLinks(address, 0);
    }

    private boolean isUnknownDeviceException(RpcRemoteException exception) {
        // Reads faultCode from the fault's description map and compares it with -2 as an Integer.
        return exception.getFailureDescription().get("faultCode").equals(Integer.valueOf(-2));
    }
}
