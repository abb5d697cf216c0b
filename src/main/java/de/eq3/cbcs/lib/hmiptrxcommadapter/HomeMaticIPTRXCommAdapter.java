/*
 * Routes commands and incoming messages of a HmIP radio module between callers, nine subsystem
 * objects and one ICommDevice. Each command runs through execute(), which finds or creates the
 * CommunicationData of the access point, sets the transaction id for that subsystem and lets the
 * subsystem send while holding that object's lock. frameReceived takes the same lock to hand a
 * message, without its first byte, to the subsystem that byte selects. Subsystem responses return
 * through responseReceived and go to every registered response listener. disconnectAccessPoint
 * drops the CommunicationData of an access point, so its next command gets a new one.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.commdevice.DataFrameReceivedEventArgs;
import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.commdevice.IDataFrameReceivedListener;
import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.lib.communicationadapter.ICarrierSenseEventListener;
import de.eq3.cbcs.lib.communicationadapter.IDutyCycleEventListener;
import de.eq3.cbcs.lib.communicationadapter.IIdentifyEventListener;
import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacRxEventListener;
import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacWiredRxEventListener;
import de.eq3.cbcs.lib.communicationadapter.IProtocolFrameReceivedEventListener;
import de.eq3.cbcs.lib.communicationadapter.IRSSIValueEvent;
import de.eq3.cbcs.lib.communicationadapter.LowLevelMacOption;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.BackboneSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.Bootloader;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.CommonSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.CommunicationData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.HMIPStack;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.HMIPStackCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.KeyVisualSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.LowLevelMacSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.LowLevelMacWiredSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.RoutingSubsystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubSystem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubsystemType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.TRXAdapter;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.FirmwareUpdateFrame;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Communication adapter of a HmIP radio module reached through an {@link ICommDevice}. Every command goes to the
 * subsystem that serves it; every message received from the device is handed, by its first byte (the subsystem
 * type), to that subsystem together with the {@link CommunicationData} of its access point. Responses of all
 * subsystems reach the listeners added by {@link #addResponseListener(IResponseListener)}.
 */
public class HomeMaticIPTRXCommAdapter implements IHmIPTRXCommAdapter, IResponseListener, IDataFrameReceivedListener {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HomeMaticIPTRXCommAdapter.class);

    /**
     * Protected and not final, unlike the other subsystems, so subclasses can reach them;
     * assigning a new object after construction leaves it without this adapter as its response
     * listener.
     */
    protected TRXAdapter trxAdapter;

    protected HMIPStack hmipStack;

    private final CommonSubsystem commonSubsystem;
    private final Bootloader bootloader;
    private final LowLevelMacSubsystem lowLevelMacSubsystem;
    private final LowLevelMacWiredSubsystem lowLevelMacWiredSubsystem;
    private final RoutingSubsystem routingSubsystem;
    private final BackboneSubsystem backboneSubsystem;
    private final KeyVisualSubsystem keyVisualSubsystem;

    private final ICommDevice commDevice;

    /**
     * One CommunicationData per access point id, created on first use; guarded by the map's own
     * monitor because callers and the device's receiving thread both reach it.
     */
    private final Map<String, CommunicationData> communicationDataMap = new HashMap<>();

    /**
     * Copy-on-write, so responses can be dispatched while listeners are added or removed, and as a
     * set it holds each listener at most once.
     */
    private final Set<IResponseListener> responseListeners = new CopyOnWriteArraySet<>();

    public HomeMaticIPTRXCommAdapter(ICommDevice commDevice) throws Exception {
        this.commDevice = commDevice;
        trxAdapter = new TRXAdapter();
        hmipStack = new HMIPStack();
        commonSubsystem = new CommonSubsystem();
        bootloader = new Bootloader();
        lowLevelMacSubsystem = new LowLevelMacSubsystem();
        lowLevelMacWiredSubsystem = new LowLevelMacWiredSubsystem();
        routingSubsystem = new RoutingSubsystem();
        backboneSubsystem = new BackboneSubsystem();
        keyVisualSubsystem = new KeyVisualSubsystem();
        // Each of the nine subsystems reports its responses to this adapter, which forwards them
        // in responseReceived.
        for (SubSystem subsystem : new SubSystem[] { trxAdapter, hmipStack, commonSubsystem, bootloader,
                lowLevelMacSubsystem, lowLevelMacWiredSubsystem, routingSubsystem, backboneSubsystem,
                keyVisualSubsystem }) {
            subsystem.addResponseListener(this);
        }
        // Registered last, once every subsystem field is set, because incoming frames are
        // dispatched to those fields.
        commDevice.addDataFrameReceivedListener(this);
    }

    /**
     * Returns the communication data of an access point with the transaction id set for the subsystem.
     */
    protected CommunicationData getCommunicationData(String accessPointId, byte subsystemType, int transactionId) {
        // Unlike execute(), this sets the id without taking the lock that execute() and
        // frameReceived() hold on the returned object.
        CommunicationData commData = getCommunicationData(accessPointId);
        commData.setTransactionID(subsystemType, transactionId);
        return commData;
    }

    private CommunicationData getCommunicationData(String accessPointId) {
        synchronized (communicationDataMap) {
            // computeIfAbsent under the map lock makes concurrent first commands for one access
            // point share a single CommunicationData built with this device and id.
            return communicationDataMap.computeIfAbsent(accessPointId, id -> new CommunicationData(commDevice, id));
        }
    }

    private SubSystem getSubsystem(byte subsystemType) {
        // Maps the first message byte to its subsystem; any other value gives null, which
        // frameReceived logs and drops.
        switch (subsystemType) {
            case SubsystemType.BOOTLOADER:
                return bootloader;
            case SubsystemType.TRXADAPTER:
                return trxAdapter;
            case SubsystemType.HMIP_STACK:
                return hmipStack;
            case SubsystemType.LOW_LEVEL_MAC:
                return lowLevelMacSubsystem;
            case SubsystemType.LOW_LEVEL_MAC_WIRED:
                return lowLevelMacWiredSubsystem;
            case SubsystemType.KEY_VISUAL:
                return keyVisualSubsystem;
            case SubsystemType.ROUTING:
                return routingSubsystem;
            case SubsystemType.BACKBONE:
                return backboneSubsystem;
            case SubsystemType.COMMON:
                return commonSubsystem;
            default:
                return null;
        }
    }

    @Override
    public void frameReceived(Object sender, DataFrameReceivedEventArgs args) {
        ByteBuffer message = args.getFrameData();
        // An empty message has no subsystem byte and is ignored without a log entry.
        if (!message.hasRemaining()) {
            return;
        }
        // get() advances the position past the subsystem byte, so the subsystem sees only the rest
        // of the message.
        byte subsystemType = message.get();
        SubSystem subsystem = getSubsystem(subsystemType);
        if (subsystem == null) {
            logger.warn("AP {}: message of unknown subsystem {}", args.getAccessPointId(), subsystemType);
            return;
        }
        // Creates the CommunicationData if the access point is new, for example after
        // disconnectAccessPoint removed it.
        CommunicationData commData = getCommunicationData(args.getAccessPointId());
        // Same lock as execute(), so a message for an access point is never handled while a
        // command for it is halfway through sending.
        synchronized (commData) {
            subsystem.handleMessage(message, commData);
        }
    }

    @Override
    public void responseReceived(HMIPTRXCommAdapterResponse response) {
        // Runs on whatever thread the subsystem reports on; an exception from one listener ends
        // the loop and reaches that thread's caller.
        for (IResponseListener listener : responseListeners) {
            listener.responseReceived(response);
        }
    }

    /**
     * Lets execute() run a send that throws checked exceptions with the prepared
     * CommunicationData; method references such as trxAdapter::factoryReset fit it.
     */
    @FunctionalInterface
    private interface SubsystemCall {
        void send(CommunicationData commData) throws Exception;
    }

    /**
     * Runs one command of a subsystem for an access point; the lock keeps sequence counter and command buffer of the
     * access point consistent with the reader thread.
     */
    private void execute(SubSystem subsystem, String accessPointId, int transactionId, SubsystemCall call)
            throws Exception {
        CommunicationData commData = getCommunicationData(accessPointId);
        synchronized (commData) {
            // Set inside the lock, so no other command for this access point can overwrite the id
            // between setting it and sending.
            commData.setTransactionID(subsystem.getSubsystemType(), transactionId);
            call.send(commData);
        }
    }

    private void executeHmipCommand(byte command, String accessPointId, int transactionId, byte[]... parts)
            throws Exception {
        // The parts reach sendCommand in the order the caller lists them, which is not always the
        // order of the public method's parameters.
        execute(hmipStack, accessPointId, transactionId, cd -> hmipStack.sendCommand(command, cd, parts));
    }

    private static byte[] address(int address) {
        // Three bytes, most significant first; higher bits of the int are dropped, so 0x0A0B0C0D
        // gives 0x0B 0x0C 0x0D.
        return new byte[] { (byte) (address >> 16), (byte) (address >> 8), (byte) address };
    }

    // region ICommunicationAdapter

    @Override
    public void sendProtocolFrame(byte[] data, BurstMode burstMode, String accesspointid, int transactionId)
            throws Exception {
        // Both sendProtocolFrame variants take the same path; they differ only in the hmipStack
        // overload they call.
        execute(hmipStack, accesspointid, transactionId, cd -> hmipStack.sendProtocolFrame(data, burstMode, cd));
    }

    @Override
    public void sendProtocolFrame(byte[] data, int channel, BurstMode burstMode, String accessPointId,
            int transactionId) throws Exception {
        execute(hmipStack, accessPointId, transactionId,
                cd -> hmipStack.sendProtocolFrame(data, channel, burstMode, cd));
    }

    @Override
    public void addProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
        // Listener registrations go straight to the subsystem that raises those events; this
        // adapter keeps no copy of them.
        hmipStack.addProtocolFrameReceivedListener(listener);
    }

    @Override
    public void removeProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
        hmipStack.removeProtocolFrameReceivedListener(listener);
    }

    @Override
    public void addIdentifyReceivedListener(IIdentifyEventListener listener) {
        // Identify events come from the common subsystem.
        commonSubsystem.addIdentifyReceivedListener(listener);
    }

    @Override
    public void removeIdentifyReceivedListener(IIdentifyEventListener listener) {
        commonSubsystem.removeIdentifyReceivedListener(listener);
    }

    @Override
    public void addDutyCycleEventListener(IDutyCycleEventListener listener) {
        // Duty cycle, carrier sense and RSSI listeners all live on trxAdapter.
        trxAdapter.addDutyCycleEventListener(listener);
    }

    @Override
    public void removeDutyCycleEventListener(IDutyCycleEventListener listener) {
        trxAdapter.removeDutyCycleEventListener(listener);
    }

    @Override
    public void addCarrierSenseEventListener(ICarrierSenseEventListener listener) {
        trxAdapter.addCarrierSenseEventListener(listener);
    }

    @Override
    public void removeCarrierSenseEventListener(ICarrierSenseEventListener listener) {
        trxAdapter.removeCarrierSenseEventListener(listener);
    }

    @Override
    public void addRSSIValueEventListener(IRSSIValueEvent listener) {
        trxAdapter.addRSSIValueEventListener(listener);
    }

    @Override
    public void removeRSSIValueEventListener(IRSSIValueEvent listener) {
        trxAdapter.removeRSSIValueEventListener(listener);
    }

    @Override
    public void addLowLevelMacWiredRxReceivedListener(ILowLevelMacWiredRxEventListener listener) {
        // Wired receive listeners are added to the wired subsystem through its method named
        // addLowLevelMacRxReceivedListener.
        lowLevelMacWiredSubsystem.addLowLevelMacRxReceivedListener(listener);
    }

    @Override
    public void removeLowLevelMacWiredRxReceivedListener(ILowLevelMacWiredRxEventListener listener) {
        lowLevelMacWiredSubsystem.removeLowLevelMacRxReceivedListener(listener);
    }

    @Override
    public void addLowLevelMacRxReceivedListener(ILowLevelMacRxEventListener listener) {
        lowLevelMacSubsystem.addLowLevelMacRxReceivedListener(listener);
    }

    @Override
    public void removeLowLevelMacRxReceivedListener(ILowLevelMacRxEventListener listener) {
        lowLevelMacSubsystem.removeLowLevelMacRxReceivedListener(listener);
    }

    @Override
    public void sendRoutingProtocolFrame(byte[] data, String accesspointid, int transactionid) throws Exception {
        // Routing protocol frames use the routing subsystem and its transaction id slot, not the
        // HMIP stack's.
        execute(routingSubsystem, accesspointid, transactionid, cd -> routingSubsystem.sendRoutingProtocolFrame(data, cd));
    }

    @Override
    public void addRoutingProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
        routingSubsystem.addRoutingProtocolFrameReceivedListener(listener);
    }

    @Override
    public void removeRoutingProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
        routingSubsystem.removeRoutingProtocolFrameReceivedListener(listener);
    }

    // endregion

    // region IHmIPTRXCommAdapter

    /**
     * @param inclusionRequest raw data of the inclusion request frame
     * @param deviceAddress new address of the device
     * @param sequenceNumber new MAC sequence number (4 bytes)
     */
    @Override
    public void getInclusionData(byte[] inclusionRequest, byte[] deviceAddress, byte[] sequenceNumber,
            String accessPointId, int transactionId) throws Exception {
        // The parts order differs from the parameter order: address and sequence number go first,
        // the raw inclusion request last.
        executeHmipCommand(HMIPStackCommand.GET_INCLUSION_DATA, accessPointId, transactionId, deviceAddress,
                sequenceNumber, inclusionRequest);
    }

    @Override
    public void getInclusionData(byte[] inclusionRequest, byte[] deviceAddress, byte[] sequenceNumber,
            byte[] localKey, String accessPointId, int transactionId) throws Exception {
        // Same order as the variant above, with the local key between the sequence number and the
        // inclusion request.
        executeHmipCommand(HMIPStackCommand.GET_INCLUSION_DATA_LOCAL_KEY, accessPointId, transactionId,
                deviceAddress, sequenceNumber, localKey, inclusionRequest);
    }

    @Override
    public void getInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5,
            byte[] bytes6, String accessPointId, int transactionId) throws Exception {
        // The six arrays are sent as parts in parameter order under the master-key command.
        executeHmipCommand(HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_MASTER_KEY, accessPointId, transactionId,
                bytes, bytes2, bytes3, bytes4, bytes5, bytes6);
    }

    @Override
    public void getInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5,
            byte[] bytes6, byte[] acNonce, String accessPointId, int transactionId) throws Exception {
        // Same parts as the master-key variant plus acNonce at the end, under the local-key
        // command.
        executeHmipCommand(HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_LOCAL_KEY, accessPointId, transactionId,
                bytes, bytes2, bytes3, bytes4, bytes5, bytes6, acNonce);
    }

    @Override
    public void getBackboneInclusionAcceptData(byte[] sgtin, byte[] jdNonce, byte[] jdOtk, byte[] authenticationData,
            byte requestedInclusionData, byte[] additionalInclusionData, String accessPointId, int transactionId)
            throws Exception {
        // The backbone subsystem takes the requested inclusion byte as its own argument instead of
        // as a byte-array part.
        execute(backboneSubsystem, accessPointId, transactionId,
                cd -> backboneSubsystem.getBackboneInclusionAcceptData(sgtin, jdNonce, jdOtk, authenticationData,
                        requestedInclusionData, additionalInclusionData, cd));
    }

    @Override
    public void getBackboneInclusionAcceptData(byte[] sgtin, byte[] jdNonce, byte[] jdOtk, byte[] authenticationData,
            byte requestedInclusionData, byte[] additionalInclusionData, byte[] localKey, String accessPointId,
            int transactionId) throws Exception {
        // Local-key variant: localKey goes to the backbone subsystem just before the
        // CommunicationData.
        execute(backboneSubsystem, accessPointId, transactionId,
                cd -> backboneSubsystem.getBackboneInclusionAcceptData(sgtin, jdNonce, jdOtk, authenticationData,
                        requestedInclusionData, additionalInclusionData, localKey, cd));
    }

    @Override
    public void setNetworkKey(byte[] networkKey, String accessPointId, int transactionId) throws Exception {
        // The network key is the only part of the command.
        executeHmipCommand(HMIPStackCommand.SET_NETWORK_KEY, accessPointId, transactionId, networkKey);
    }

    @Override
    public void factoryReset(String accessPointId, int transactionId) throws Exception {
        // A factory reset runs through trxAdapter, under that subsystem's transaction id slot.
        execute(trxAdapter, accessPointId, transactionId, trxAdapter::factoryReset);
    }

    @Override
    public void getAdapterMic(String accessPointId, int transactionId) throws Exception {
        // The command carries no parts, as do GET_ENC_NWK and CANCEL_OTAU_INTERVAL below.
        executeHmipCommand(HMIPStackCommand.GET_ADAPTER_MIC, accessPointId, transactionId);
    }

    @Override
    public void getEncryptedNetworkKey(String accessPointId, int transactionId) throws Exception {
        executeHmipCommand(HMIPStackCommand.GET_ENC_NWK, accessPointId, transactionId);
    }

    @Override
    public void setEncryptedNetworkKey(EncryptedNetworkKey encryptedNetworkKey, String accessPointId,
            int transactionId) throws Exception {
        // The encrypted key object goes to the stack whole instead of being split into parts here.
        execute(hmipStack, accessPointId, transactionId,
                cd -> hmipStack.setEncryptedNetworkKey(encryptedNetworkKey, cd));
    }

    @Override
    public void addResponseListener(IResponseListener respListener) {
        responseListeners.add(respListener);
    }

    @Override
    public void removeResponseListener(IResponseListener respListener) {
        responseListeners.remove(respListener);
    }

    /**
     * Forgets the sequence counters and commands of the access point.
     *
     * @return true if the access point was known
     */
    @Override
    public boolean disconnectAccessPoint(String accessPointId) {
        // A command that already holds the removed CommunicationData finishes with it; the next
        // command for this id gets a new object.
        synchronized (communicationDataMap) {
            return communicationDataMap.remove(accessPointId) != null;
        }
    }

    @Override
    public void setBackboneKey(String accessPointId, int transactionId, byte[] backboneKey) throws Exception {
        // Takes accessPointId before the key, unlike most methods here, and the backbone subsystem
        // gets the CommunicationData first.
        execute(backboneSubsystem, accessPointId, transactionId, cd -> backboneSubsystem.setBackboneKey(cd, backboneKey));
    }

    @Override
    public void getEncryptedBackboneKey(String accessPointId, int transactionId) throws Exception {
        // The method reference receives the prepared CommunicationData as its only argument.
        execute(backboneSubsystem, accessPointId, transactionId, backboneSubsystem::getEncryptedBackboneKey);
    }

    @Override
    public void setEncryptedBackboneKey(EncryptedNetworkKey encryptedBackboneKey, String accessPointId,
            int transactionId) throws Exception {
        // Like setEncryptedNetworkKey, but handled by the backbone subsystem.
        execute(backboneSubsystem, accessPointId, transactionId,
                cd -> backboneSubsystem.setEncryptedBackboneKey(encryptedBackboneKey, cd));
    }

    @Override
    public void sendOnOtauInterval(boolean enable, byte[] otauData, BurstMode burstMode, String accessPointId,
            int transactionId) throws Exception {
        // The enable flag, OTAU data and burst mode go to the stack as arguments, not as parts.
        execute(hmipStack, accessPointId, transactionId,
                cd -> hmipStack.sendOnOtauInterval(enable, otauData, burstMode, cd));
    }

    @Override
    public void cancelOtauInterval(String accessPointId, int transactionId) throws Exception {
        executeHmipCommand(HMIPStackCommand.CANCEL_OTAU_INTERVAL, accessPointId, transactionId);
    }

    @Override
    public void getRoutingInformation(byte[] address, String accessPointId, int transactionId) throws Exception {
        // Routing information is requested from the backbone subsystem, not from the routing
        // subsystem.
        execute(backboneSubsystem, accessPointId, transactionId,
                cd -> backboneSubsystem.getRoutingInformation(address, cd));
    }

    // endregion

    // region further commands of the module

    public void addOtauResponseListener(IOtauResponseListener listener) {
        // OTAU response listeners are registered with the HMIP stack.
        hmipStack.addOtauResponseListener(listener);
    }

    public void waitForHmipLiveOtauInfoFrame(int timeout, byte[] sgtin, String accessPointId, int transactionId)
            throws Exception {
        // Uses the transaction id slot of the low-level MAC subsystem, as writeFirmwareUpdateFrame
        // does.
        execute(lowLevelMacSubsystem, accessPointId, transactionId,
                cd -> lowLevelMacSubsystem.waitForHmipLiveOtauInfoFrame(timeout, sgtin, cd));
    }

    public void writeFirmwareUpdateFrame(EnumSet<LowLevelMacOption> options, int timestamp, FirmwareUpdateFrame frame,
            String accessPointId, int transactionId) throws Exception {
        // The frame is turned into bytes inside the lock, just before transceive sends it.
        execute(lowLevelMacSubsystem, accessPointId, transactionId,
                cd -> lowLevelMacSubsystem.transceive(options, timestamp, frame.toByteArray(), cd));
    }

    public void getSGTIN(String accessPointId, int transactionId) throws Exception {
        // Asks the common subsystem; the same subsystem raises the identify events.
        execute(commonSubsystem, accessPointId, transactionId, commonSubsystem::getSGTIN);
    }

    public void setDefaultIp(int ipAddress, String accessPointId, int transactionId) throws Exception {
        // Only the lower three bytes of ipAddress are sent, through address().
        executeHmipCommand(HMIPStackCommand.SET_DEFAULT_IP, accessPointId, transactionId, address(ipAddress));
    }

    public void getDefaultIp(String accessPointId, int transactionId) throws Exception {
        executeHmipCommand(HMIPStackCommand.GET_DEFAULT_IP, accessPointId, transactionId);
    }

    public void addLinkPartner(byte[] ipAddress, byte operationMode, byte[] routerAddress, String accessPointId,
            int transactionId) throws Exception {
        // operationMode is wrapped as a one-byte part between the two addresses.
        executeHmipCommand(HMIPStackCommand.ADD_LINK_PARTNER, accessPointId, transactionId, ipAddress,
                new byte[] { operationMode }, routerAddress);
    }

    public void removeLinkPartner(byte[] ipAddress, String accessPointId, int transactionId) throws Exception {
        executeHmipCommand(HMIPStackCommand.REMOVE_LINK_PARTNER, accessPointId, transactionId, ipAddress);
    }

    public void getConnectionData(byte[] accessPointSgtin, byte[] accessPointNonce, byte[] accessPointMic,
            byte[] accessPointWebSocketKey, String accessPointId, int transactionId) throws Exception {
        // The four access point values are sent as parts in parameter order.
        executeHmipCommand(HMIPStackCommand.GET_CONNECTION_DATA, accessPointId, transactionId, accessPointSgtin,
                accessPointNonce, accessPointMic, accessPointWebSocketKey);
    }

    /**
     * @param inclusionRequest raw data of the inclusion request frame
     */
    public void sendInclusionAcceptWithLocalKey(byte[] inclusionRequest, byte[] deviceAddress, byte[] localKey,
            byte[] sequenceNumber, String accessPointId, int transactionId) throws Exception {
        // Parameters list localKey before sequenceNumber, but the parts keep the order of the
        // local-key getInclusionData: address, sequence number, local key, request.
        executeHmipCommand(HMIPStackCommand.SEND_INCLUSION_ACCEPT, accessPointId, transactionId, deviceAddress,
                sequenceNumber, localKey, inclusionRequest);
    }

    public void getDutyCycle(String accessPointId, int transactionId) throws Exception {
        // Duty cycle, carrier sense and version queries all use trxAdapter and its transaction id
        // slot.
        execute(trxAdapter, accessPointId, transactionId, trxAdapter::getDutyCycle);
    }

    public void getCarrierSense(String accessPointId, int transactionId) throws Exception {
        execute(trxAdapter, accessPointId, transactionId, trxAdapter::getCarrierSense);
    }

    /** The response data are the module's versions, String[] of "major.minor.patch". */
    public void getVersion(String accessPointId, int transactionId) throws Exception {
        execute(trxAdapter, accessPointId, transactionId, trxAdapter::getVersion);
    }

    public void enableRouting(boolean enable, String accessPointId, int transactionId) throws Exception {
        // The enable flag goes to the routing subsystem under its own transaction id slot.
        execute(routingSubsystem, accessPointId, transactionId, cd -> routingSubsystem.enableRouting(enable, cd));
    }

    // endregion
}
