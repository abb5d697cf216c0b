/*
 * Vert.x verticle that owns one radio adapter per access point and routes task commands to it.
 * start registers the event bus consumers first and then, if enabled, opens the serial module and
 * asks for its SGTIN every 5 seconds until a response identifies it. For both the local module and
 * access points connected over a WebSocket, accessPointConnected finds or creates the shared
 * access point record. If the record has no address it fetches one from the module's default IP,
 * then requests the version, attaches the listeners and stores the adapter under the SGTIN.
 * Adapter callbacks switch back to the verticle context with runOnContext before they change
 * records or publish. Commands whose adapter is missing or whose write fails end in a synthetic
 * ERROR response.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicemanagement.VersionInformation;
import de.eq3.cbcs.hmipcommand.AddLinkPartnerCommand;
import de.eq3.cbcs.hmipcommand.GetConnectionDataCommand;
import de.eq3.cbcs.hmipcommand.GetInclusionDataCommand;
import de.eq3.cbcs.hmipcommand.GetRoutingInformationCommand;
import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.RemoveLinkPartnerCommand;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.SendFrameOnOtauIntervalCommand;
import de.eq3.cbcs.hmipcommand.SendInclusionAcceptWithLocalKey;
import de.eq3.cbcs.hmipcommand.SetIPAddressCommand;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointDisconnectedEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier.TopicIdentifierUtil;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.IncomingAccessPointFrameEvent;
import de.eq3.cbcs.lib.commdevice.AccessPointCommDevice;
import de.eq3.cbcs.lib.commdevice.LocalAdapterPortException;
import de.eq3.cbcs.lib.commdevice.SerialPortCommDevice;
import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPTRXCommAdapter;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubsystemType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.task.WriterWorkerCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Context;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects the local radio module (property Adapter.Local.Port) when Adapter.Local.Device.Enabled is set. The module's
 * SGTIN is the id of the local access point. Access points connected over their WebSocket get an adapter of their own
 * on their first message (see {@link AccessPointCommDevice}) until their disconnected event. Commands of tasks arrive on
 * rf.out.hmip and go to the adapter of their access point with the task id as transaction id; the frames, responses and
 * events of every adapter reach the listeners of this package.
 */
@WaitForCondition("persistent.data.loaded")
public class HMIPTRXWriterWorker extends AbstractVerticle {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPTRXWriterWorker.class);

    /**
     * The SGTIN request repeats at this interval until accessPointIdentified cancels the timer.
     */
    private static final long IDENTIFICATION_RETRY_MS = 5000;

    /**
     * Stays null when the local module is disabled; stop checks for that.
     */
    private SerialPortCommDevice commDevice;

    private HomeMaticIPTRXCommAdapter localAdapter;

    /**
     * Shared by all adapters. reportFailure also uses it to deliver synthetic error answers.
     */
    private HMIPAdapterResponseListener responseListener;

    /** adapters by access point id */
    private final Map<String, HomeMaticIPTRXCommAdapter> adapters = new HashMap<>();

    /** devices of the access points connected over their WebSocket by SGTIN of the connected access point */
    private final Map<String, AccessPointCommDevice> accessPointDevices = new HashMap<>();

    /**
     * -1 until the periodic SGTIN request is scheduled.
     */
    private long identificationTimerId = -1;

    @Override
    public void start() throws Exception {
        super.start();
        // Created before the consumers, because handleCommand may call reportFailure even when no
        // module is connected.
        responseListener = new HMIPAdapterResponseListener(vertx);
        vertx.eventBus().<JsonObject>consumer("rf.out.hmip", this::handleCommand);
        vertx.eventBus().<JsonObject>consumer("routing.control.hmip", this::handleRoutingControl);
        // One consumer per protocol version, all feeding the same handler.
        for (String protocolVersion : AccessPointCommDevice.PROTOCOL_VERSIONS) {
            vertx.eventBus().<JsonObject>consumer(TopicIdentifierUtil.getVersionedAccessPointIncomingQueue(protocolVersion),
                this::handleAccessPointMessage);
        }
        vertx.eventBus().<JsonObject>consumer(RFDAccessPointDisconnectedEvent.OUTPUT, this::handleAccessPointDisconnected);

        // Without the property, only access points connected over their WebSocket are served.
        if (!ServiceProperties.getBool("Adapter.Local.Device.Enabled", false)) {
            logger.info("SYSTEM: {} started without local radio module", getClass().getSimpleName());
            return;
        }
        String port = ServiceProperties.get("Adapter.Local.Port");
        commDevice = new SerialPortCommDevice(port);
        try {
            commDevice.open();
        }
        catch (LocalAdapterPortException e) {
            // The verticle stays deployed and keeps its consumers, so WebSocket access points
            // still work.
            logger.error("SYSTEM: local radio module not available: {}", e.getMessage());
            return;
        }
        localAdapter = new HomeMaticIPTRXCommAdapter(commDevice);
        localAdapter.addIdentifyReceivedListener((sender, identify) -> logger.info("Radio module on {} identifies as {}", port, identify));

        // Captured here so that the adapter callbacks can run their follow-up work on this
        // verticle's context.
        Context context = vertx.getOrCreateContext();
        IResponseListener identification = new IResponseListener() {
            @Override
            public void responseReceived(HMIPTRXCommAdapterResponse response) {
                // The first COMMON response whose data is a byte array is taken as the SGTIN. The
                // listener then removes itself so that later responses do not identify the module
                // again.
                if (response.getSubsystemType() == SubsystemType.COMMON && response.getResponsedata() instanceof byte[]) {
                    localAdapter.removeResponseListener(this);
                    String sgtin = ByteArrayUtils.getHexString((byte[]) response.getResponsedata());
                    context.runOnContext(v -> accessPointIdentified(sgtin));
                }
            }
        };
        localAdapter.addResponseListener(identification);
        // Asks once right away and then on every timer tick until an answer arrives.
        requestSgtin();
        identificationTimerId = vertx.setPeriodic(IDENTIFICATION_RETRY_MS, id -> requestSgtin());
        logger.info("SYSTEM: {} Verticle or Worker started on port {}", getClass().getSimpleName(), port);
    }

    @Override
    public void stop() throws Exception {
        if (commDevice != null) {
            commDevice.close();
        }
        super.stop();
    }

    private void requestSgtin() {
        try {
            // Transaction id -1 marks a request tied to no task, as with the default IP, version
            // and routing requests below.
            localAdapter.getSGTIN(null, -1);
        }
        catch (Exception e) {
            logger.warn("Requesting the SGTIN of the radio module failed", e);
        }
    }

    private void accessPointIdentified(String sgtin) {
        // The polling stops before the access point is registered.
        vertx.cancelTimer(identificationTimerId);
        commDevice.setAccessPointId(sgtin);
        accessPointConnected(sgtin, localAdapter);
        logger.info("AP {}: local radio module connected", sgtin);
    }

    /**
     * Registers the listeners on the adapter of a connected access point, marks the access point connected (a new one
     * is created and saved) and announces it.
     */
    private ShareableHMIPAccessPoint accessPointConnected(String sgtin, HomeMaticIPTRXCommAdapter adapter) {
        LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData()
            .getLocalMap("devicemanagement.hmip.accesspoints");
        // The shared map is keyed by SGTIN. A missing record is created and put, so later lookups
        // get the same object.
        ShareableHMIPAccessPoint accessPoint = accessPointMap.get(sgtin);
        if (accessPoint == null) {
            accessPoint = new ShareableHMIPAccessPoint(vertx, sgtin);
            accessPointMap.put(sgtin, accessPoint);
        }
        // A known address connects the access point right away; otherwise connecting waits for the
        // module's default IP.
        if (accessPoint.getAddress() != null) {
            accessPointConnected(accessPoint, adapter);
            return accessPoint;
        }
        // the address of the access point is the default IP of the module
        ShareableHMIPAccessPoint newAccessPoint = accessPoint;
        Context context = vertx.getOrCreateContext();
        adapter.addResponseListener(new IResponseListener() {
            @Override
            public void responseReceived(HMIPTRXCommAdapterResponse response) {
                // The first Integer response is taken as the default IP and written as six
                // upper-case hex digits, for example 0x12AB3 becomes "012AB3".
                if (response.getResponsedata() instanceof Integer) {
                    adapter.removeResponseListener(this);
                    context.runOnContext(v -> {
                        newAccessPoint.setAddress(String.format("%06X", response.getResponsedata()));
                        // The record is saved with its new address before the listeners are
                        // attached.
                        vertx.eventBus().send("persistence.hmip", new PersistenceAccessPointCommandDTO(
                            PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, sgtin).toJson());
                        accessPointConnected(newAccessPoint, adapter);
                    });
                }
            }
        });
        try {
            adapter.getDefaultIp(sgtin, -1);
        }
        catch (Exception e) {
            logger.error("AP " + sgtin + ": requesting the default IP of the radio module failed", e);
        }
        // Returned before the address is known, so the caller can already mark which access point
        // carries the connection.
        return accessPoint;
    }

    private void accessPointConnected(ShareableHMIPAccessPoint accessPoint, HomeMaticIPTRXCommAdapter adapter) {
        String sgtin = accessPoint.getID();
        // The version request registers its own one-off response listener before the shared
        // listeners are added.
        accessPoint.setConnected(true);
        requestVersion(accessPoint, adapter);

        adapter.addProtocolFrameReceivedListener(new HMIPTRXListener(vertx.eventBus()));
        adapter.addRoutingProtocolFrameReceivedListener(new HMIPTRXRoutingListener(vertx.eventBus()));
        adapter.addResponseListener(responseListener);
        adapter.addIdentifyReceivedListener(responseListener);
        adapter.addDutyCycleEventListener(new HMIPAdapterDutyCycleEventListener(vertx, sgtin));
        adapter.addCarrierSenseEventListener(new HMIPAdapterCarrierSenseEventListener(vertx, sgtin));
        adapter.addOtauResponseListener(new HMIPTRXOtauResponseListener(vertx.eventBus()));
        adapter.addLowLevelMacRxReceivedListener((sender, options, rssi, channel, data) -> vertx.eventBus().publish(
            "firmware.live.update.ll.mac.notification." + sender,
            new JsonObject().put("data", ByteArrayUtils.getHexString(data))));
        // Replaces any adapter already stored for this SGTIN.
        adapters.put(sgtin, adapter);

        // Published only after the adapter is stored, so a command triggered by this notification
        // finds it in adapters.
        vertx.eventBus().publish("backend.notification.hmip", new AccessPointNotificationDTO(sgtin,
            getClass().getName(), -1, BackendNotificationType.ACCESS_POINT_CONNECTED).toJson());
        logger.info("AP {}: connected, address {}", sgtin, accessPoint.getAddress());
    }

    /**
     * Asks the module for its version and saves it with the access point as its coprocessor application version.
     */
    private void requestVersion(ShareableHMIPAccessPoint accessPoint, HomeMaticIPTRXCommAdapter adapter) {
        Context context = vertx.getOrCreateContext();
        adapter.addResponseListener(new IResponseListener() {
            @Override
            public void responseReceived(HMIPTRXCommAdapterResponse response) {
                // The first String[] response is taken as the version, and its first element is
                // read as major.minor.patch.
                if (response.getResponsedata() instanceof String[]) {
                    adapter.removeResponseListener(this);
                    VersionInformation versionInformation = new VersionInformation();
                    versionInformation.setCoprocessorApplicationVersionAsMajorMinorPatch(((String[]) response.getResponsedata())[0]);
                    // The version is parsed in the callback and applied and saved on the verticle
                    // context.
                    context.runOnContext(v -> {
                        accessPoint.setVersionInformation(versionInformation);
                        vertx.eventBus().send("persistence.hmip", new PersistenceAccessPointCommandDTO(
                            PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, accessPoint.getID()).toJson());
                        logger.info("AP {}: radio module version {}", accessPoint.getID(),
                            versionInformation.getCoprocessorApplicationVersionAsMajorMinorPatch());
                    });
                }
            }
        });
        try {
            adapter.getVersion(accessPoint.getID(), -1);
        }
        catch (Exception e) {
            logger.error("AP " + accessPoint.getID() + ": requesting the version of the radio module failed", e);
        }
    }

    /**
     * A message of an access point connected over its WebSocket; the first one of a connection opens its adapter.
     */
    private void handleAccessPointMessage(Message<JsonObject> message) {
        // Devices are keyed by the id of the connected access point, while the adapter is
        // registered under the primary access point id.
        IncomingAccessPointFrameEvent event = message.body().mapTo(IncomingAccessPointFrameEvent.class);
        AccessPointCommDevice device = accessPointDevices.get(event.connectedAccessPointId);
        if (device == null) {
            device = new AccessPointCommDevice(vertx.eventBus(), event.connectedAccessPointId, event.primaryAccessPointId);
            try {
                device.open();
                // If opening or connecting throws, the device is not stored, so the next message
                // from that access point tries again.
                accessPointConnected(event.primaryAccessPointId, new HomeMaticIPTRXCommAdapter(device))
                    .setConnectedAccessPointId(event.connectedAccessPointId);
            }
            catch (Exception e) {
                logger.error("AP " + event.connectedAccessPointId + ": opening the adapter of the access point failed", e);
                return;
            }
            accessPointDevices.put(event.connectedAccessPointId, device);
            logger.info("AP {}: access point {} connected over WebSocket", event.primaryAccessPointId,
                event.connectedAccessPointId);
        }
        // Every message, the first one included, passes its frame data to the device.
        device.received(event.frameData);
    }

    private void handleAccessPointDisconnected(Message<JsonObject> message) {
        String sgtin = message.body().mapTo(RFDAccessPointDisconnectedEvent.class).accessPointId;
        // The event id is looked up as a connected access point id; the adapter is removed under
        // the device's primary access point id.
        AccessPointCommDevice device = accessPointDevices.remove(sgtin);
        if (device != null) {
            device.close();
            HomeMaticIPTRXCommAdapter adapter = adapters.remove(device.getAccessPointId());
            if (adapter != null) {
                adapter.disconnectAccessPoint(device.getAccessPointId());
            }
            logger.info("AP {}: access point {} disconnected", device.getAccessPointId(), sgtin);
        }
    }

    private void handleCommand(Message<JsonObject> message) {
        WriterWorkerCommandDTO commandDTO = new WriterWorkerCommandDTO(message.body());
        String apId = commandDTO.getAccessPointId();
        int taskId = commandDTO.getTaskId();
        // The task id goes to the adapter as the transaction id, so the module's answers can be
        // matched to the task.
        ICommand command = commandDTO.getCommandDTO().getCommand();
        HomeMaticIPTRXCommAdapter adapter = adapters.get(apId);
        // An unknown access point ends the task with an ERROR response instead of throwing.
        if (adapter == null) {
            reportFailure(apId, taskId, "access point not connected");
            return;
        }
        logger.trace("AP {}: Task {}: command {} to radio module", apId, taskId, command.getCommunicationAdapterCommandType());
        try {
            switch (command.getCommunicationAdapterCommandType()) {
                case HM_ACCESSPOINT_DISCONNECT:
                    adapter.disconnectAccessPoint(apId);
                    break;
                case HM_SET_DEFAULT_IP:
                    adapter.setDefaultIp(((SetIPAddressCommand) command).getIPAddress(), apId, taskId);
                    break;
                case HM_GET_DEFAULT_IP:
                    adapter.getDefaultIp(apId, taskId);
                    break;
                case HM_GET_INCLUSION_DATA:
                    GetInclusionDataCommand inclusion = (GetInclusionDataCommand) command;
                    // The inclusion request frame is passed as its serialised bytes and the
                    // sequence number as 4 bytes.
                    byte[] request = ByteArrayUtils.getUsedData(inclusion.getInclusionRequest().getRawFrameData());
                    byte[] sequenceNumber = ByteArrayUtils.getBytes(inclusion.getSequenceNumber(), 4);
                    // The overload with the local key is used only when local key accept data is
                    // requested.
                    if (inclusion.isLocalKeyAcceptDataRequested()) {
                        adapter.getInclusionData(request, inclusion.getNewDeviceAddress(), sequenceNumber,
                            inclusion.getLocalKey(), apId, taskId);
                    }
                    else {
                        adapter.getInclusionData(request, inclusion.getNewDeviceAddress(), sequenceNumber, apId, taskId);
                    }
                    break;
                case HM_SEND_INCLUSION_ACCEPT_WITH_LOCAL_KEY:
                    SendInclusionAcceptWithLocalKey accept = (SendInclusionAcceptWithLocalKey) command;
                    adapter.sendInclusionAcceptWithLocalKey(
                        ByteArrayUtils.getUsedData(accept.getInclusionRequest().getRawFrameData()),
                        accept.getNewDeviceAddress(), accept.getLocalKey(),
                        ByteArrayUtils.getBytes(accept.getSequenceNumber(), 4), apId, taskId);
                    break;
                case HM_SEND_PROTOCOL_FRAME:
                    SendFrameCommand sendFrame = (SendFrameCommand) command;
                    // The listener mode of the frame decides the burst mode through getBurstMode.
                    adapter.sendProtocolFrame(sendFrame.getData(), getBurstMode(sendFrame.getSentMode()), apId, taskId);
                    break;
                case HM_SEND_PROTOCOL_FRAME_ON_OTAU_INTERVAL:
                    SendFrameOnOtauIntervalCommand otauFrame = (SendFrameOnOtauIntervalCommand) command;
                    adapter.sendOnOtauInterval(otauFrame.isStartNewOtauInterval(), otauFrame.getData(),
                        getBurstMode(otauFrame.getSentMode()), apId, taskId);
                    break;
                case HM_CANCEL_OTAU_INTERVAL:
                    adapter.cancelOtauInterval(apId, taskId);
                    break;
                case HM_ADD_LINK_PARTNER:
                    AddLinkPartnerCommand addLinkPartner = (AddLinkPartnerCommand) command;
                    adapter.addLinkPartner(addLinkPartner.getIpAddress(), addLinkPartner.getOperationMode(),
                        addLinkPartner.getRouterAddress(), apId, taskId);
                    break;
                case HM_REMOVE_LINK_PARTNER:
                    adapter.removeLinkPartner(((RemoveLinkPartnerCommand) command).getIpAddress(), apId, taskId);
                    break;
                case HM_ACESSPOINT_COPROCESSOR_FACTORY_RESET:
                    adapter.factoryReset(apId, taskId);
                    break;
                case HM_ACESSPOINT_COPROCESSOR_GET_DUTY_CYCLE:
                    adapter.getDutyCycle(apId, taskId);
                    break;
                case HM_ACESSPOINT_COPROCESSOR_GET_CARRIER_SENSE:
                    adapter.getCarrierSense(apId, taskId);
                    break;
                case HM_GET_CONNECTION_DATA:
                    GetConnectionDataCommand connectionData = (GetConnectionDataCommand) command;
                    adapter.getConnectionData(ByteArrayUtils.getBytes(connectionData.getAccessPointSgtin()),
                        connectionData.getAccessPointNonce(), connectionData.getAccessPointMIC(),
                        connectionData.getAccessPointWebSocketKey(), apId, taskId);
                    break;
                case HMIP_GET_ROUTING_INFORMATION:
                    adapter.getRoutingInformation(((GetRoutingInformationCommand) command).getDeviceAddress(), apId, taskId);
                    break;
                case HM_ACCESSPOINT_GET_ADAPTER_MIC:
                    adapter.getAdapterMic(apId, taskId);
                    break;
                // Other command types end their task with an ERROR response.
                default:
                    reportFailure(apId, taskId, "command not supported by the local radio module");
                    break;
            }
        }
        catch (Exception e) {
            // Any exception while casting the command or writing to the adapter also ends the task
            // with an ERROR response.
            logger.error("AP " + apId + ": Task " + taskId + ": writing to the radio module failed", e);
            reportFailure(apId, taskId, e.getMessage());
        }
    }

    /**
     * A command that did not reach the module ends its task like an error answer of the module.
     */
    private void reportFailure(String apId, int taskId, String reason) {
        // The synthetic response has the HMIP_STACK subsystem and ERROR type and goes through the
        // same listener as real module answers, so a waiting task ends the same way.
        HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(apId, taskId, SubsystemType.HMIP_STACK);
        response.setResponsetype(HMIPTRXResponseType.ERROR);
        response.setErrorReason(reason);
        responseListener.responseReceived(response);
    }

    private void handleRoutingControl(Message<JsonObject> message) {
        String apId = message.body().getString("accesspoint.id");
        HomeMaticIPTRXCommAdapter adapter = adapters.get(apId);
        // Only the enable routing command is acted on; other commands and unknown access points
        // are ignored.
        if (adapter != null && "access.point.command.enable.routing".equals(message.body().getString("access.point.command"))) {
            try {
                adapter.enableRouting(true, apId, -1);
            }
            catch (Exception e) {
                logger.error("AP " + apId + ": enabling routing on the radio module failed", e);
            }
        }
    }

    private static BurstMode getBurstMode(ListenerMode listenerMode) {
        // A frame without a listener mode is sent normally.
        if (listenerMode == null) {
            return BurstMode.Normal;
        }
        switch (listenerMode) {
            // Example: CYCLIC_AND_TRIPLE_BURST_LISTENER gives TrippleBurst, SINGLE_BURST_LISTENER
            // gives Burst, and any other mode gives Normal.
            case TRIPLE_BURST_LISTENER:
            case CYCLIC_AND_TRIPLE_BURST_LISTENER:
                return BurstMode.TrippleBurst;
            case SINGLE_BURST_LISTENER:
            case CYCLIC_AND_SINGLE_BURST_LISTENER:
                return BurstMode.Burst;
            default:
                return BurstMode.Normal;
        }
    }
}
