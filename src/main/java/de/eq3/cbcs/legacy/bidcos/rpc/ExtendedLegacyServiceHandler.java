/*
 * Serves the legacy XML-RPC API on top of the Vert.x event bus and the shared device data. Nearly
 * every call runs inside call(), which turns any internal exception into an XML-RPC fault. Calls
 * that must reach a device use request() over await(): await() takes a new request id, registers a
 * response queue for it in a shared local map, lets a Command send its messages tagged with that
 * id, then polls as many answers as the Command returned. Read-only calls go straight to
 * DeviceUtil or AccessPointUtil. The test calls send raw application frames and unpack the payload
 * of the reply.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.AccessPointUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.BlindLevelCorrectionRequestHandler;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.DeviceUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.InterfaceInitializer;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.NotificationUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.ServiceMessage;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.ServiceMessageParam;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.ShareableResponseQueue;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.VirtualRemoteControl;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.InterfaceInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkShortInfo;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.internal.DeviceKeyMapUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.LogLevel;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointEmcCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceInclusionWithKeyCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceRawApplicationFrameCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.FirmwareUpdateEventBusObjectIdentifier;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderCommandType;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The legacy XML-RPC service of the radio devices. Commands go to {@code backend.command.hmip} with the caller id
 * "legacy" and a request id; the answer is awaited on the response queue that {@code LegacyNotificationHandler}
 * fills for that request id. Calls of the BidCoS interface that have no counterpart here answer with a fault
 * (-1, "... not supported") or, where the result is a list, with an empty one.
 */
public class ExtendedLegacyServiceHandler implements IExtendedServiceApi {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(ExtendedLegacyServiceHandler.class);

    /** below the 30 s the HTTP front waits for the event bus reply */
    private static final long RESPONSE_TIMEOUT_MS = 20000;
    /**
     * The id is the VirtualRemoteControl prefix followed by "1".
     */
    private static final String VIRTUAL_REMOTE_CONTROL_ID = VirtualRemoteControl.ID_PREFIX + "1";

    private final Vertx vertx;
    /**
     * Shared local map from request id to the queue on which answers for that id arrive. await()
     * adds an entry only for the time of one request.
     */
    private final LocalMap<Integer, ShareableResponseQueue> responseQueues;
    private final VirtualRemoteControl virtualRemoteControl;
    /**
     * Static, so every instance in the JVM draws from one sequence and two handlers never share a
     * request id.
     */
    private static final AtomicInteger requestIds = new AtomicInteger();
    /**
     * Ordinal of the LogLevel in effect. It is volatile so that a value written by setLogLevel is
     * seen by getLogLevel on other threads.
     */
    private volatile int logLevel;

    public ExtendedLegacyServiceHandler(Vertx vertx) {
        this.vertx = vertx;
        this.responseQueues = vertx.sharedData().getLocalMap("legacy.response.queue");
        this.virtualRemoteControl = new VirtualRemoteControl(VIRTUAL_REMOTE_CONTROL_ID, false);
        // Puts the virtual remote control into a shared local map so that other code in the same
        // Vert.x instance can reach this same object.
        vertx.sharedData().getLocalMap(VirtualRemoteControl.SHARED_MAP).put(VirtualRemoteControl.INSTANCE_KEY, virtualRemoteControl);

        // DeviceUtil is configured through static setters, so these settings are global. Each
        // property has a default: an empty prefix, false for the ordinal flag and an empty file
        // name.
        DeviceUtil.setAddressPrefix(ServiceProperties.get("Legacy.AddressPrefix", ""));
        DeviceUtil.setReplaceEnumValueWithOrdinal(ServiceProperties.getBool("Legacy.ReplaceEnumValueWithOrdinal", Boolean.FALSE));
        DeviceUtil.setLegacyParameters(loadLegacyParameters(ServiceProperties.get("Legacy.ParametersFile", "")));

        vertx.eventBus().consumer(BlindLevelCorrectionRequestHandler.QUEUE, new BlindLevelCorrectionRequestHandler(vertx));
        // Starts from the most detailed level the logger has enabled, checked from TRACE down to
        // ERROR. With only INFO and above enabled, for example, the value is INFO's ordinal.
        logLevel = logger.isTraceEnabled() ? LogLevel.TRACE.ordinal() : logger.isDebugEnabled() ? LogLevel.DEBUG.ordinal()
                : logger.isInfoEnabled() ? LogLevel.INFO.ordinal() : logger.isWarnEnabled() ? LogLevel.WARN.ordinal() : LogLevel.ERROR.ordinal();
    }

    private static Properties loadLegacyParameters(String file) {
        Properties properties = new Properties();
        // With an empty file name nothing is read and an empty Properties object is returned.
        if (!file.isEmpty()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                // A read error is only logged and the constructor still completes; the parameters
                // are then whatever the Properties object holds.
                logger.error("Could not read the legacy parameters " + file, e);
            }
        }
        return properties;
    }

    // ------------------------------------------------------------------ session

    /**
     * The registration and the device list update of the client follow after the answer, so that a client may serve
     * its callbacks on the thread that made this call.
     */
    @Override
    public void registerCallback(String url, String interfaceId) {
        // Only posts the registration message and returns without waiting for any answer.
        send("legacy.interface.registration",
                new JsonObject().put(InterfaceInitializer.URL, url).put(InterfaceInitializer.INTERFACE_ID, interfaceId));
    }

    @Override
    public boolean ping(String interfaceId) {
        return call(() -> {
            // Any failure of sendPong comes back as a fault through call(); otherwise the result
            // is true.
            AccessPointUtil.sendPong(vertx, interfaceId, -1);
            return true;
        });
    }

    @Override
    public String getVersion() {
        // Read from the manifest of the jar that holds this class; when no such entry exists the
        // answer is "unknown".
        String version = getClass().getPackage().getImplementationVersion();
        return version != null ? version : "unknown";
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the level of the legacy API loggers: 0 ERROR, 1 WARN, 2 INFO, 3 DEBUG, 4 TRACE.
     */
    @Override
    public void setLogLevel(int level) {
        LogLevel[] levels = LogLevel.values();
        // Clamps the level into the range of LogLevel indexes: a negative level becomes ERROR and
        // one past the end becomes the last value. The ordinal of the clamped level is stored, so
        // getLogLevel then returns the clamped number.
        LogLevel logLevel = levels[Math.max(0, Math.min(level, levels.length - 1))];
        EQ3LoggerFactory.setPackageLogLevel("de.eq3.cbcs.legacy", logLevel);
        this.logLevel = logLevel.ordinal();
    }

    // ------------------------------------------------------------------ describe

    @Override
    public DeviceDescription[] listDevices() {
        return call(() -> {
            List<DeviceDescription> devices = DeviceUtil.listDevices(vertx);
            // The list from DeviceUtil.listDevices is extended in place, so it has to be
            // modifiable. The virtual remote control adds its device description followed by its
            // channel descriptions.
            if (virtualRemoteControl.isVirtualRemoteControlEnabled()) {
                devices.add(virtualRemoteControl.getDeviceDescription());
                devices.addAll(virtualRemoteControl.getChannelDescriptions());
            }
            return devices.toArray(new DeviceDescription[0]);
        });
    }

    @Override
    public DeviceDescription getDeviceDescription(String address) {
        return call(() -> {
            // DeviceUtil may return several descriptions for the address; only one whose address
            // is exactly equal is returned.
            for (DeviceDescription description : DeviceUtil.getDeviceDescriptions(address, vertx)) {
                if (description.getAddress().equals(address)) {
                    return description;
                }
            }
            // Inside call() this becomes an XML-RPC fault.
            throw new DeviceNotFoundException();
        });
    }

    @Override
    public RpcStruct getParamsetDescription(String address, String paramSet) {
        return call(() -> DeviceUtil.getParamsetDescription(address, paramSet, vertx));
    }

    @Override
    public String getParameterSetId(String address, String type) {
        return call(() -> DeviceUtil.getParamsetID(address, type, vertx));
    }

    @Override
    public InterfaceInfo[] listBidcosInterfaces() {
        return call(() -> AccessPointUtil.getInterfaceInfo(vertx));
    }

    @Override
    public DeviceDescription[] listTeams() {
        // The calls from here to listReplaceableDevices answer with empty results and never touch
        // the devices.
        return new DeviceDescription[0];
    }

    @Override
    public RpcStruct rssiInfo() {
        return new RpcStruct();
    }

    @Override
    public DeviceDescription[] listReplaceableDevices(String interfaceId, int ignoreType) {
        return new DeviceDescription[0];
    }

    @Override
    public DeviceDescription[] listReplaceableDevices(String interfaceId) {
        return new DeviceDescription[0];
    }

    // ------------------------------------------------------------------ values and configuration

    /**
     * @param channel the mode: 1 answers every parameter as an undefined-value struct, otherwise the plain values
     */
    @Override
    public RpcStruct getParameterSet(String address, String paramSet, Integer channel) {
        return call(() -> {
            // A null mode counts as 0.
            int mode = channel == null ? 0 : channel;
            // Waits for one answer and fails with a fault unless it is a success, or a pending
            // transmission to a non-permanent listener.
            JsonObject response = request(address, requestId -> {
                DeviceUtil.getParameterSet(address, paramSet, requestId, vertx);
                return 1;
            });
            RpcStruct values = NotificationUtil.getParameterset(response);
            // Mode 1 gives the undefined-value struct; every other mode, including 0, gives the
            // converted plain values. The same mode then decides which virtual configuration
            // parameters are added.
            RpcStruct result = mode == 1 ? DeviceUtil.getUndefinedValueParamset(address, paramSet, values, vertx)
                    : DeviceUtil.convertValues(address, paramSet, values, vertx);
            DeviceUtil.addVirtualConfigurationParameter(address, result, mode, vertx);
            return result;
        });
    }

    @Override
    public void putParameterSet(String address, String type, RpcStruct paramSetData) {
        call(() -> request(address, requestId -> {
            DeviceUtil.putParameterSet(address, type, paramSetData, requestId, vertx);
            return 1;
        }));
    }

    @Override
    public Object getValue(String address, String valueKey, Integer channel) {
        return call(() -> {
            // A null mode counts as 0.
            int mode = channel == null ? 0 : channel;
            IDevice device = DeviceUtil.getDevice(DeviceUtil.getDeviceID(address, vertx), vertx);
            int channelIndex = DeviceUtil.getChannelIndex(address);
            // a value not received yet is asked from the device
            if (mode != 1 && channelIndex >= 0 && channelIndex < device.getChannelList().size()
                    && device.getChannel(channelIndex).getStateParameter(valueKey) != null
                    && device.getChannel(channelIndex).getParameterValue(valueKey) == null) {
                // The content of the answer is not used here; the value is read afterwards by
                // DeviceUtil.getValue.
                request(address, requestId -> {
                    DeviceUtil.askValue(address, valueKey, requestId, vertx);
                    return 1;
                });
            }
            return DeviceUtil.getValue(address, valueKey, mode, vertx);
        });
    }

    @Override
    public void setValue(String address, String valueKey, Object value) {
        // When DeviceUtil.setValue returns false the Command expects 0 answers. await() then
        // returns null without waiting and request() lets that pass without error.
        call(() -> request(address, requestId -> DeviceUtil.setValue(address, valueKey, value, requestId, vertx) ? 1 : 0));
    }

    @Override
    public boolean reportValueUsage(String address, String valueId, Integer value) {
        return call(() -> {
            // A one-element array, because the lambda cannot assign a local variable of the
            // enclosing method.
            boolean[] changed = new boolean[1];
            request(address, requestId -> {
                // A positive value creates the central link; null, zero or a negative value
                // deletes it. One answer is awaited only when DeviceUtil reports a change.
                changed[0] = value != null && value > 0 ? DeviceUtil.createCentralLink(address, requestId, vertx)
                        : DeviceUtil.deleteCentralLink(address, requestId, vertx);
                return changed[0] ? 1 : 0;
            });
            return changed[0];
        });
    }

    @Override
    public void restoreConfigToDevice(String address) {
        call(() -> request(address, requestId -> {
            IDevice device = DeviceUtil.getDevice(DeviceUtil.getDeviceID(address, vertx), vertx);
            // The command is built inside the Command so that it carries the request id whose
            // queue await() is polling.
            send(new DeviceChannelCommandDTO(device.getAccessPoint().getID(), device.getID(), DeviceUtil.getChannelIndex(address),
                    "legacy", requestId, BackendCommandType.DEVICE_CONFIG_RESTORE).toJson());
            return 1;
        }));
    }

    @Override
    public void determineParameter(String address, String paramId, String channel) {
        // Every call that is not supported answers with fault code -1.
        throw notSupported("determineParameter");
    }

    /**
     * Nothing is cached for a client here: the configuration is always read from the device management.
     */
    @Override
    public void clearConfigCache(String interfaceId) {
    }

    // ------------------------------------------------------------------ links

    @Override
    public LinkInfo[] getLinks(String address, Integer flags) {
        // A null or empty address returns the links of all devices; otherwise only those of that
        // address.
        return call(() -> address == null || address.isEmpty()
                ? DeviceUtil.getAllLinks(flags, vertx, virtualRemoteControl)
                : DeviceUtil.getLinks(address, flags, vertx, virtualRemoteControl));
    }

    @Override
    public void addLink(String senderAddress, String receiverAddress, String name, String description) {
        call(() -> {
            // The value returned by DeviceUtil.addLink is the number of answers to wait for, and a
            // failed answer throws before the link info is written.
            request(senderAddress, requestId -> DeviceUtil.addLink(senderAddress, receiverAddress, name, description, requestId, vertx));
            // Name and description are stored only when at least one of them is given.
            if (name != null || description != null) {
                DeviceUtil.setLinkInfo(senderAddress, receiverAddress, name, description, vertx);
            }
            return null;
        });
    }

    @Override
    public void removeLink(String senderAddress, String receiverAddress) {
        call(() -> request(senderAddress, requestId -> DeviceUtil.removeLink(senderAddress, receiverAddress, requestId, vertx)));
    }

    @Override
    public void setLinkInfo(String senderAddress, String receiverAddress, String name, String description) {
        call(() -> {
            // Only stores the info through DeviceUtil; no command is sent and nothing is awaited.
            DeviceUtil.setLinkInfo(senderAddress, receiverAddress, name, description, vertx);
            return null;
        });
    }

    @Override
    public LinkShortInfo getLinkInfo(String senderAddress, String receiverAddress) {
        return call(() -> DeviceUtil.getLinkInfo(senderAddress, receiverAddress, vertx));
    }

    @Override
    public String[] getLinkPeers(String address) {
        return call(() -> DeviceUtil.getLinkPeers(address, vertx));
    }

    /**
     * Triggers the links of the sender channel as a short (or long) key press would.
     */
    @Override
    public void activateLinkParameterSet(String senderAddress, String receiverAddress, Boolean longPressing) {
        call(() -> request(senderAddress, requestId -> {
            IDevice device = DeviceUtil.getDevice(DeviceUtil.getDeviceID(senderAddress, vertx), vertx);
            // A null longPressing counts as a short press.
            BackendCommandType type = Boolean.TRUE.equals(longPressing) ? BackendCommandType.LINK_UNCONDITIONAL_SWITCH_LONG_PRESS
                    : BackendCommandType.LINK_UNCONDITIONAL_SWITCH;
            send(new DeviceChannelCommandDTO(device.getAccessPoint().getID(), device.getID(), DeviceUtil.getChannelIndex(senderAddress),
                    "legacy", requestId, type).toJson());
            return 1;
        }));
    }

    // ------------------------------------------------------------------ inclusion, exclusion

    @Override
    public void setInstallMode(Boolean on, Integer duration, String mode) {
        call(() -> {
            // A null on switches the install mode off.
            AccessPointUtil.setInclusionMode(Boolean.TRUE.equals(on), duration, mode, vertx);
            return null;
        });
    }

    @Override
    public void setInstallModeWithWhitelist(Boolean on, Integer duration, RpcStruct[] whitelist) {
        call(() -> {
            // A null duration falls back to AccessPointUtil.DEFAULT_INCLUSION_SECONDS.
            AccessPointUtil.setInclusionMode(Boolean.TRUE.equals(on), duration == null ? AccessPointUtil.DEFAULT_INCLUSION_SECONDS : duration,
                    whitelist, vertx);
            return null;
        });
    }

    @Override
    public int getInstallMode() {
        return call(() -> AccessPointUtil.getInclusionMode(vertx));
    }

    /**
     * With the defer flag a device that cannot be reached now counts as deleted.
     */
    @Override
    public void deleteDevice(String address, Integer flags) {
        call(() -> {
            // A null flags value counts as 0, which has no defer bit.
            int deleteFlags = flags == null ? 0 : flags;
            // Uses await() rather than request(), so that the failure check below follows the
            // delete flags and not whether the device is a non-permanent listener.
            JsonObject response = await(address, requestId -> {
                DeviceUtil.excludeDevice(address, deleteFlags, requestId, vertx, true);
                return 1;
            });
            // A successful answer always passes. A pending transmission passes only when the
            // DELETE_FLAG_DEFER bit is set in the flags. Any other answer becomes a
            // delete-specific fault.
            if (!NotificationUtil.isResponseSuccessful(response)
                    && !((deleteFlags & DeviceUtil.DELETE_FLAG_DEFER) != 0 && NotificationUtil.isTransmissionPendingResult(response))) {
                throw NotificationUtil.createDeleteDeviceRpcRemoteException(response);
            }
            return null;
        });
    }

    @Override
    public void abortDeleteDevice(String address) {
        throw notSupported("abortDeleteDevice");
    }

    @Override
    public String getKeyMissmatchDevice(boolean first) {
        // Always an empty string; no key mismatch is tracked here.
        return "";
    }

    @Override
    public void setTempKey(String deviceAddress) {
        throw notSupported("setTempKey");
    }

    @Override
    public DeviceDescription addDevice(String address) {
        throw notSupported("addDevice");
    }

    /**
     * Devices are not searched for: they come in through the install mode.
     */
    @Override
    public int countNewDevices() {
        return 0;
    }

    @Override
    public void changeKey(String address) {
        throw notSupported("changeKey");
    }

    @Override
    public void setTeam(String deviceAddress, String teamAddress) {
        throw notSupported("setTeam");
    }

    @Override
    public void setBidcosInterface(String interfaceId, String macAddress, Boolean force) {
        throw notSupported("setBidcosInterface");
    }

    @Override
    public boolean setInterfaceClock(int unix, int hop) {
        throw notSupported("setInterfaceClock");
    }

    @Override
    public boolean replaceDevice(String oldAddress, String newAddress) {
        throw notSupported("replaceDevice");
    }

    // ------------------------------------------------------------------ firmware

    @Override
    public boolean updateFirmware(String url) {
        throw notSupported("updateFirmware");
    }

    @Override
    public void refreshDeployedDeviceFirmwareList() {
        // Only posts the load-all command to the firmware loader queue; the caller gets no result
        // and no error.
        send(FirmwareUpdateEventBusObjectIdentifier.QUEUE_FIRMWARE_UPDATE_LOADER_COMMAND,
                new FirmwareLoaderBaseCommandDTO(FirmwareLoaderCommandType.FIRMWARE_UPDATE_COMMAND_LOAD_ALL).toJson());
    }

    @Override
    public boolean installFirmware(String deviceAddress) {
        return call(() -> {
            // Returns false without sending anything when DeviceUtil reports no installable
            // update.
            if (!DeviceUtil.isUpdateInstallable(deviceAddress, vertx)) {
                return false;
            }
            request(deviceAddress, requestId -> {
                DeviceUtil.installUpdate(deviceAddress, requestId, vertx);
                return 1;
            });
            // true means the device accepted the install command; a failed answer has already
            // thrown a fault.
            return true;
        });
    }

    // ------------------------------------------------------------------ metadata and service messages

    @Override
    public Object getMetadata(String address, String key) {
        return call(() -> {
            // An unknown address becomes a DeviceNotFoundException and so a fault, before any
            // metadata is read.
            requireDevice(address);
            return DeviceUtil.getMetaData(address, key);
        });
    }

    @Override
    public void setMetadata(String address, String key, Object data) {
        call(() -> {
            requireDevice(address);
            DeviceUtil.setMetaData(address, key, data);
            return null;
        });
    }

    /**
     * @return [channel address, parameter, true] for every service message of a device that is active and not suppressed
     */
    @Override
    public Object[][] getServiceMessages() {
        // Not wrapped in call() as a whole, but each inner call() rethrows its fault, so an error
        // for one device ends the whole method with that fault.
        List<Object[]> messages = new ArrayList<>();
        // Walks every device in the shared device map, and every channel of each device by index.
        LocalMap<String, IDevice> devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        for (IDevice device : devices.values()) {
            for (int channelIndex = 0; channelIndex < device.getChannelList().size(); channelIndex++) {
                IChannel channel = device.getChannel(channelIndex);
                String address = DeviceUtil.getChannelAddress(device.getID(), channelIndex);
                // UPDATE_PENDING is no state parameter: it is added to the VALUES description of channel 0 from the update state
                if (channelIndex == 0 && !DeviceUtil.isSuppressedServiceParam(address, DeviceUtil.DEVICE_STATE_UPDATE_PENDING)
                        && Boolean.TRUE.equals(call(() -> DeviceUtil.getValue(address, DeviceUtil.DEVICE_STATE_UPDATE_PENDING, 0, vertx)))
                        && call(() -> DeviceUtil.getParamsetDescription(address, "VALUES", vertx)).containsKey(DeviceUtil.DEVICE_STATE_UPDATE_PENDING)) {
                    messages.add(new Object[] {address, DeviceUtil.DEVICE_STATE_UPDATE_PENDING, Boolean.TRUE});
                }
                StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();
                // A channel without a state description is skipped, after its UPDATE_PENDING check
                // has already been made.
                if (stateDescription == null) {
                    continue;
                }
                for (StateParameter parameter : stateDescription.getParameters()) {
                    String name = parameter.getName();
                    IParameterValue value = channel.getParameterValue(name);
                    // A parameter counts only if a value has been received, it is a service
                    // message parameter and it is not suppressed for this channel address.
                    if (value == null || !ServiceMessage.isServiceMessageParameter(name) || DeviceUtil.isSuppressedServiceParam(address, name)) {
                        continue;
                    }
                    // A value of Boolean true is reported under the parameter name. Any other
                    // value is reported only for an extended parameter that maps to an error
                    // state, and then under the full name of that parameter.
                    if (Boolean.TRUE.equals(value.getValue())) {
                        messages.add(new Object[] {address, name, Boolean.TRUE});
                    } else if (ServiceMessage.isExtendedServiceMessageParameter(name)) {
                        ServiceMessageParam param = ServiceMessage.getExtendedServiceParam(name, value.getValue());
                        if (param != null && param.isErrorState()) {
                            messages.add(new Object[] {address, param.getFullName(), Boolean.TRUE});
                        }
                    }
                }
            }
        }
        // An empty list gives an empty array.
        return messages.toArray(new Object[0][]);
    }

    @Override
    public void suppressServiceMessages(String address, String serviceMessage, boolean suppress) {
        call(() -> {
            requireDevice(address);
            DeviceUtil.setSuppressedServiceParam(address, serviceMessage, suppress);
            return null;
        });
    }

    @Override
    public String[] getSuppressedServiceMessages(String address) {
        return call(() -> DeviceUtil.getSuppressedServiceParameterNames(address, vertx));
    }

    // ------------------------------------------------------------------ production and test

    /**
     * Opens the install mode for this one device, which is then included in service mode (the mode that allows the
     * test and EMC commands). The mode is a key mode as in the whitelist of setInstallModeWithWhitelist: LOCAL
     * includes the device with its key of the local key map; otherwise (MASTER, empty) the key server decides.
     */
    @Override
    public void setServiceInstallMode(String deviceAddress, String mode) {
        // The address passed to request() is null, so a pending transmission is never accepted
        // here: isNonPermanentListener answers false for null.
        call(() -> request(null, requestId -> {
            // Upper-cased before the key map lookup, so the case of the caller's address does not
            // matter.
            String sgtin = deviceAddress.toUpperCase();
            // Only LOCAL looks up a key. Any other mode, or a device missing from the key map,
            // sends an empty key array.
            byte[] deviceKey = "LOCAL".equals(mode) ? DeviceKeyMapUtil.loadKeyMapIfNeeded(vertx).get(sgtin) : null;
            // Sent through the first master access point returned by AccessPointUtil.
            send(new DeviceInclusionWithKeyCommandDTO(AccessPointUtil.getFirstMasterAccessPoint(vertx).getID(), sgtin, "legacy",
                    requestId, BackendCommandType.SERVICE_INCLUSION_ONE_WITH_KEY, deviceKey != null ? deviceKey : new byte[0]).toJson());
            return 1;
        }));
    }

    /**
     * The service data of the test step is the step followed by the key id (hex); the answer is the device's test
     * result data in hex.
     */
    @Override
    public String setTestStep(String deviceAddress, int step, String keyId) {
        // A null keyId is treated as an empty string.
        byte[] key = ByteArrayUtils.getBytes(keyId == null ? "" : keyId);
        // The frame is one step byte followed by the key bytes: for n key bytes the payload is n +
        // 1 bytes.
        byte[] data = new byte[key.length + 1];
        // Only the low 8 bits of step are kept: a step of 300 is sent as 44.
        data[0] = (byte) step;
        System.arraycopy(key, 0, data, 1, key.length);
        return ByteArrayUtils.getHexString(serviceData(sendServiceFrame(deviceAddress, BackendCommandType.DEVICE_EXECUTE_TEST_STEP, data)));
    }

    @Override
    public int setTestState(String deviceAddress, int state) {
        // The first payload byte is read as unsigned, so a reply byte of -1 becomes 255. The state
        // is cut to one byte the same way as the step in setTestStep.
        return serviceData(sendServiceFrame(deviceAddress, BackendCommandType.DEVICE_SET_TEST_STATE, new byte[] {(byte) state}))[0] & 0xFF;
    }

    @Override
    public int getTestState(String deviceAddress) {
        return serviceData(sendServiceFrame(deviceAddress, BackendCommandType.DEVICE_GET_TEST_STATE, new byte[0]))[0] & 0xFF;
    }

    @Override
    public void sendEmcCommand(String deviceAddress, int command) {
        // The reply is waited for and checked, but its payload is not used.
        sendServiceFrame(deviceAddress, BackendCommandType.DEVICE_EXECUTE_EMC_COMMAND, new byte[] {(byte) command});
    }

    @Override
    public void sendEmcData(String deviceAddress, String data) {
        sendServiceFrame(deviceAddress, BackendCommandType.DEVICE_SEND_EMC_DATA, ByteArrayUtils.getBytes(data));
    }

    @Override
    public void executeAdapterEmcCommand(int command, String data) {
        // Sent to the first master access point with a null address, so only a successful answer
        // is accepted.
        call(() -> request(null, requestId -> {
            AccessPointEmcCommandDTO commandDTO = new AccessPointEmcCommandDTO(AccessPointUtil.getFirstMasterAccessPoint(vertx).getID(),
                    "legacy", requestId);
            commandDTO.setEmcCommandType(command);
            commandDTO.setEmcCommandData(ByteArrayUtils.getBytes(data));
            send(commandDTO.toJson());
            return 1;
        }));
    }

    @Override
    public String getMasterKeyData(String deviceAddress, int passwordType, int entity) {
        throw notSupported("getMasterKeyData");
    }

    @Override
    public String getLocalKeyData(String deviceAddress, int passwordType, int entity) {
        throw notSupported("getLocalKeyData");
    }

    private JsonObject sendServiceFrame(String address, BackendCommandType type, byte[] payload) {
        // Sent to the access point of the device. The return value is the last answer from
        // request(), which serviceData() then unpacks.
        return call(() -> request(address, requestId -> {
            IDevice device = DeviceUtil.getDevice(DeviceUtil.getDeviceID(address, vertx), vertx);
            send(new DeviceRawApplicationFrameCommandDTO(device.getAccessPoint().getID(), device.getID(), "legacy", requestId, type,
                    payload).toJson());
            return 1;
        }));
    }

    /**
     * @return the service data of the device's test report
     */
    private static byte[] serviceData(JsonObject report) {
        DeviceRawApplicationFrameNotificationDTO notification = new DeviceRawApplicationFrameNotificationDTO();
        // The DTO is filled from the answer JSON and only its raw payload is returned.
        notification.init(report);
        return notification.getApplicationFramePayloadRaw();
    }

    // ------------------------------------------------------------------ request and response

    @FunctionalInterface
    private interface Action<T> {
        T run() throws Exception;
    }

    /**
     * Sends the commands of one request id and returns how many answers to wait for.
     */
    @FunctionalInterface
    private interface Command {
        /**
         * Returning 0 means nothing was sent that needs an answer; await() then returns null at
         * once.
         */
        int send(int requestId) throws Exception;
    }

    /**
     * Runs an action of the API; internal errors become the matching XML-RPC fault.
     */
    private <T> T call(Action<T> action) {
        try {
            return action.run();
        } catch (RpcException e) {
            throw e;
        } catch (InterruptedException e) {
            // Sets the interrupt flag again before the fault is thrown, so code higher up can
            // still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw NotificationUtil.getRpcRemoteException(e);
        } catch (Exception e) {
            // Any other exception is logged only at debug level and then converted to a fault.
            logger.debug("Legacy API call failed", e);
            throw NotificationUtil.getRpcRemoteException(e);
        }
    }

    /**
     * Sends the command and waits for its answers; each must be a success, or a pending transmission to a device
     * that listens only now and then (it receives the command when it wakes up).
     *
     * @return the last answer, null if nothing was sent
     */
    private JsonObject request(String address, Command command) throws Exception {
        JsonObject response = await(address, command);
        // A null answer, meaning nothing was awaited, passes without error.
        if (response != null && !NotificationUtil.isResponseSuccessful(response)
                && !(NotificationUtil.isTransmissionPendingResult(response) && isNonPermanentListener(address))) {
            throw NotificationUtil.getRpcRemoteException(response);
        }
        return response;
    }

    private JsonObject await(String address, Command command) throws Exception {
        // Ids run 1, 2, … up to Integer.MAX_VALUE and then start again at 1, so an id is never 0
        // or negative.
        int requestId = requestIds.updateAndGet(id -> id == Integer.MAX_VALUE ? 1 : id + 1);
        ShareableResponseQueue queue = new ShareableResponseQueue();
        // The queue is registered before the Command sends anything, so an answer that arrives at
        // once still finds it.
        responseQueues.put(requestId, queue);
        try {
            int expected = command.send(requestId);
            JsonObject response = null;
            // Each answer may wait up to RESPONSE_TIMEOUT_MS, so a Command that expects 2 answers
            // can block for up to 40 s.
            for (int i = 0; i < expected; i++) {
                response = queue.poll(RESPONSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (response == null) {
                    logger.debug("No answer for request " + requestId + " to " + address);
                    // A timeout ends the request with a fault built from a null answer.
                    throw NotificationUtil.getRpcRemoteException((JsonObject) null);
                }
                if (!NotificationUtil.isResponseSuccessful(response)) {
                    // The first failed answer ends the wait and is returned; later answers are not
                    // awaited. With 2 expected, a failed first answer returns at once.
                    break;
                }
            }
            return response;
        } finally {
            // Removed on every path, including timeouts and exceptions, so entries for finished
            // requests do not stay in the shared map.
            responseQueues.remove(requestId);
        }
    }

    private boolean isNonPermanentListener(String address) {
        try {
            // Answers false for a null address and, through the catch below, for an address with
            // no known device.
            return address != null && DeviceUtil.isDeviceNonPermanentListener(DeviceUtil.getDeviceID(address, vertx), vertx);
        } catch (DeviceNotFoundException e) {
            return false;
        }
    }

    private void requireDevice(String address) throws DeviceNotFoundException {
        // Checked through DeviceUtil.isValidDeviceId; a failed check throws
        // DeviceNotFoundException.
        if (!DeviceUtil.isValidDeviceId(address, vertx)) {
            throw new DeviceNotFoundException();
        }
    }

    private void send(JsonObject command) {
        // Device commands all go to backend.command.hmip; the answers come back only through the
        // response queues.
        send("backend.command.hmip", command);
    }

    private void send(String address, JsonObject message) {
        // A point-to-point event bus send; no reply is requested here.
        vertx.eventBus().send(address, message);
    }

    private static RpcRemoteException notSupported(String method) {
        String message = method + " is not supported by this interface";
        // The same text is used for both strings of the fault, and the fault code is always -1.
        return new RpcRemoteException(message, message, -1);
    }
}
