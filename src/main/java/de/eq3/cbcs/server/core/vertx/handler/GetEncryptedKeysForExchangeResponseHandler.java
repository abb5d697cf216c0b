/*
 * Moves a Homematic IP access point's role to a replacement access point: it takes the encrypted
 * network key, and an optional backbone key, from a response message and has each re-encrypted
 * through a key server operation. handle starts the chain, update receives each key server reply,
 * and handleNetworkKeyExchange transfers devices, router links and addresses and then sends every
 * persistence request. A shared counter of persistence replies decides when to publish success or
 * rejection on "backend.notification.hmip". Blacklist entries for both access point IDs are
 * cleared on rejection, and on success only outside proxy support mode.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicemanagement.AccessPointNetworkKeyExchangeState;
import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LanRouterState;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementAddRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementRemoveRequest;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.internal.AccessPointConfigurationUtil;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointAllKeysExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointNetworkKeyExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointNetworkKeyExchangeCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.keyserver.AccessPointExchangeMetaData;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerOperation;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerReplyAndInclusionDataContainer;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointExchangeNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves both as the reply handler for the encrypted-keys request and as the Observer that
 * KeyServerOperation reports its reply to, so one instance carries the whole exchange.
 */
public class GetEncryptedKeysForExchangeResponseHandler implements Handler<AsyncResult<Message<JsonObject>>>, Observer {

    private final Vertx vertx;
    private final HMIPAccessPoint oldAccessPoint;
    private final HMIPAccessPoint newAccessPoint;
    private final String callerID;
    private final int requestID;

    /**
     * Loaded in handle, then overwritten in place by update with the key server's re-encrypted
     * values before it is persisted.
     */
    private EncryptedNetworkKey encryptedNetworkKey;
    /**
     * Null when the response carried no backbone key; update then stops after the network key
     * round.
     */
    private EncryptedNetworkKey encryptedBackboneKey;

    private final LocalMap<String, AccessPointExchangeMetaData> accessPointExchangeMetadatas;
    private final LocalMap<String, ShareableAccessPointBlackListItem> blackListAccessPoints;
    private final LocalMap<String, ShareableHMIPDevice> deviceMap;


    /**
     * Counts every persistence reply, failed or not, against expectedPersistenceCounter, which
     * handleNetworkKeyExchange sets before it sends any request.
     */
    private int persistenceCounter = 0;
    /**
     * Set on the first failed persistence reply so that only one rejection notification is
     * published and success can no longer be reported.
     */
    private boolean persistenceFailed = false;
    private int expectedPersistenceCounter = 0;
    /**
     * 0 while the network key is with the key server and 1 during the backbone key round; update
     * reads it to tell which key a reply belongs to.
     */
    private int keyExchangeCounter = 0;
    private final Scope scope;

    /**
     * Looks up three shared maps by name and reads the server scope from the "Server.Scope"
     * property, falling back to CLOUD_SERVER when it is absent.
     */
    public GetEncryptedKeysForExchangeResponseHandler(Vertx vertx, HMIPAccessPoint oldAccessPoint, HMIPAccessPoint newAccessPoint, String callerID, int requestID) {
        this.vertx = vertx;
        this.oldAccessPoint = oldAccessPoint;
        this.newAccessPoint = newAccessPoint;
        this.callerID = callerID;
        this.requestID = requestID;
        this.accessPointExchangeMetadatas = vertx.sharedData().getLocalMap("server.hmip.core.access.point.exchange.metadata");
        this.blackListAccessPoints = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
        this.deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        if (ServiceProperties.has("Server.Scope")) {
            this.scope = Scope.valueOf(ServiceProperties.get("Server.Scope"));
        } else {
            this.scope = Scope.CLOUD_SERVER;
        }
    }


    /**
     * Shared by every persistence request of one exchange, so its outcome depends on the replies
     * as a whole, not on any single request.
     */
    private Handler<AsyncResult<Message<JsonObject>>> persistenceResponseHandler = new Handler<AsyncResult<Message<JsonObject>>>() {
        @Override
        public void handle(AsyncResult<Message<JsonObject>> event) {
            // Counted before the failure check, so failed replies also count toward the expected
            // total.
            persistenceCounter++;
            if (event.failed()) {
                if (!persistenceFailed) {
                    persistenceFailed = true;
                    sendBackendNAKResponseObject();
                }
                return;
            }
            // With 1 network key, 3 devices and the 2 access point commands, the success branch is
            // reached on the sixth successful reply and then removes the old access point from the
            // shared access point map.
            if (!persistenceFailed && persistenceCounter >= expectedPersistenceCounter) {
                LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
                accessPointMap.remove(oldAccessPoint.getID());
                AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(oldAccessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACCESSPOINT_EXCHANGE_SUCCESSFULL, newAccessPoint.getID());
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
                // In proxy support mode the blacklist entries for both IDs are left in place after
                // success; the rejection path clears them regardless.
                if (!ServiceProperties.getBool("ServerProxySupport")) {
                    if (blackListAccessPoints.get(oldAccessPoint.getID()) != null) {
                        // A timer ID of 0 is treated as no pending timer; any other ID is
                        // cancelled before the entry is removed.
                        if (blackListAccessPoints.get(oldAccessPoint.getID()).getTimerId() != 0) {
                            vertx.cancelTimer(blackListAccessPoints.get(oldAccessPoint.getID()).getTimerId());
                        }
                        blackListAccessPoints.remove(oldAccessPoint.getID());
                    }
                    if (blackListAccessPoints.get(newAccessPoint.getID()) != null) {
                        if (blackListAccessPoints.get(newAccessPoint.getID()).getTimerId() != 0) {
                            vertx.cancelTimer(blackListAccessPoints.get(newAccessPoint.getID()).getTimerId());
                        }
                        blackListAccessPoints.remove(newAccessPoint.getID());
                    }
                }
            }
        }
    };

    @Override
    public void handle(AsyncResult<Message<JsonObject>> responseMessage) {
        // Any missing layer (no result, no message or no body) is treated as a failed key fetch
        // and answered with a rejection.
        if (responseMessage != null && responseMessage.result() != null && responseMessage.result().body() != null) {
            AccessPointAllKeysExchangeDTO keyExchangeDTO = new AccessPointAllKeysExchangeDTO();
            keyExchangeDTO.init(responseMessage.result().body());
            encryptedNetworkKey = keyExchangeDTO.getEncryptedNetworkKey();
            // The backbone key is optional; leaving the field null here is what later makes update
            // skip the second key server round.
            if (keyExchangeDTO.hasBackboneKey()) {
                encryptedBackboneKey = keyExchangeDTO.getEncryptedBackboneKey();
            } else {
                encryptedBackboneKey = null;
            }
            // The exchange metadata for the new access point supplies the nonce and MIC that
            // sendKeyExchangeRequest needs, so without it the exchange is rejected before any key
            // server call.
            if (accessPointExchangeMetadatas.get(newAccessPoint.getID()) != null) {
                sendKeyExchangeRequest(encryptedNetworkKey, 0);
            } else {
                sendBackendNAKResponseObject();
            }
        } else {
            sendBackendNAKResponseObject();
        }
    }


    /**
     * Builds a key server request from the old access point ID, the new access point's ID bytes,
     * the stored nonce and MIC, and the given encrypted key, then runs it; the reply arrives
     * asynchronously through update.
     */
    private void sendKeyExchangeRequest(EncryptedNetworkKey encryptedKey, int keyExchangeCounter) {
        // Stored before the request is sent so that update, running later, knows whether to treat
        // the reply as the network or the backbone key.
        this.keyExchangeCounter = keyExchangeCounter;
        // Read again on every call, so the backbone round uses the metadata present at that
        // moment, not the value checked in handle.
        AccessPointExchangeMetaData exchangeMetaData = accessPointExchangeMetadatas.get(newAccessPoint.getID());
        InclusionKeyServerRequestDTO requestDTO = new InclusionKeyServerRequestDTO(oldAccessPoint.getID(),
                ByteArrayUtils.getBytes(newAccessPoint.getID()),
                exchangeMetaData.getNonce(),
                exchangeMetaData.getMic(),
                encryptedKey.getMicNwk2(),
                encryptedKey.getEncNwk2(),
                encryptedKey.getMicNwk(),
                encryptedKey.getOtk(),
                encryptedKey.getNonceNwk2(),
                0,
                1);
        // Passing this as the observer routes the key server reply into update.
        KeyServerOperation keyServerOperation = new KeyServerOperation(vertx, this);
        keyServerOperation.execute(1,
                requestDTO.getAccessPointId(),
                requestDTO.getAccessPointNonce(),
                requestDTO.getJoiningDeviceSgtin(),
                requestDTO.getJoiningDeviceNonce(),
                requestDTO.getJoiningDeviceMasterMic(),
                requestDTO.getEncryptedNetworkKey(),
                requestDTO.getNetworkKeyMic(),
                requestDTO.getManufacturerFirmwareVersion(),
                requestDTO);

    }

    /**
     * Receives the key server reply, writes the re-encrypted ciphertext, MIC and nonce into the
     * key object of the current round, and either starts the backbone round or moves on to
     * persistence.
     */
    @Override
    public void update(Observable o, Object arg) {
        KeyServerReplyAndInclusionDataContainer container = (KeyServerReplyAndInclusionDataContainer) arg;
        JsonObject keyServerReply = container.getKeyServerReply();
        // If any one of the three reply fields is missing, the exchange is rejected and no key is
        // persisted.
        if (keyServerReply.getString("jdEncNWK") == null
                | keyServerReply.getString("jdEncNWKMIC") == null
                | keyServerReply.getString("nonceKS") == null) {
            sendBackendNAKResponseObject();
        } else {
            if (keyExchangeCounter == 0) {
                byte[] jdEncNWK = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWK"));
                byte[] jdEncNWKMIC = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWKMIC"));
                byte[] nonceKS = ByteArrayUtils.getBytes(keyServerReply.getString("nonceKS"));
                // Marks the new access point as needing a network key restore before the new key
                // data is persisted.
                newAccessPoint.setNwkExchangeState(AccessPointNetworkKeyExchangeState.RESTORE_NEEDED);

                // The key server values replace the second ciphertext, MIC and nonce in the
                // existing key object; its other fields stay as received in handle.
                encryptedNetworkKey.setEncNwk2(jdEncNWK);
                encryptedNetworkKey.setMicNwk2(jdEncNWKMIC);
                encryptedNetworkKey.setNonceNwk2(nonceKS);
                // With no backbone key, the exchange goes straight to persistence and saves only
                // the network key.
                if (encryptedBackboneKey == null) {
                    handleNetworkKeyExchange(true, false);
                } else {
                    // Chains the second round with counter 1; handleNetworkKeyExchange then waits
                    // until the backbone reply has been handled.
                    sendKeyExchangeRequest(encryptedBackboneKey, 1);
                }
            } else {
                byte[] jdEncNWK = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWK"));
                byte[] jdEncNWKMIC = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWKMIC"));
                byte[] nonceKS = ByteArrayUtils.getBytes(keyServerReply.getString("nonceKS"));
                // Reached only in the backbone round, so both keys are stored by the following
                // call.
                newAccessPoint.setBbkExchangeState(AccessPointNetworkKeyExchangeState.RESTORE_NEEDED);
                encryptedBackboneKey.setEncNwk2(jdEncNWK);
                encryptedBackboneKey.setMicNwk2(jdEncNWKMIC);
                encryptedBackboneKey.setNonceNwk2(nonceKS);
                handleNetworkKeyExchange(true, true);
            }
        }
    }

    /**
     * Sends all persistence requests for the exchange, moves devices and router links to the new
     * access point and copies its addressing data; completion is reported by
     * persistenceResponseHandler once the expected number of replies has arrived.
     */
    public void handleNetworkKeyExchange(boolean storeEncryptedNetworkKey, boolean storeBackboneKey) {

        // Expected replies are one per stored key, one per device of the old access point, plus
        // the save of the new and the delete of the old access point; for example, both keys with
        // 4 devices gives 1+1+4+2 = 8.
        expectedPersistenceCounter = storeEncryptedNetworkKey == true ? 1 : 0;
        expectedPersistenceCounter = expectedPersistenceCounter + (storeBackboneKey == true ? 1 : 0);
        // Taken before the loop, which removes devices from this map; each loop branch sends
        // exactly one persistence request, so the count matches.
        expectedPersistenceCounter = expectedPersistenceCounter + this.oldAccessPoint.getDeviceMap().size();
        expectedPersistenceCounter = expectedPersistenceCounter + 2;
        if (storeEncryptedNetworkKey) {
            PersistenceAccessPointNetworkKeyExchangeCommandDTO storeKeyCommandDTO
                    = new PersistenceAccessPointNetworkKeyExchangeCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA,
                    newAccessPoint.getID(), new AccessPointNetworkKeyExchangeDTO(this.encryptedNetworkKey)
            );
            vertx.eventBus().<JsonObject>request("persistence.hmip", storeKeyCommandDTO.toJson())
                    .andThen(persistenceResponseHandler);
        }
        if (storeBackboneKey) {
            PersistenceAccessPointNetworkKeyExchangeCommandDTO storeKeyCommandDTO
                    = new PersistenceAccessPointNetworkKeyExchangeCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_BACKBONE_KEY_EXCHANGE_DATA,
                    newAccessPoint.getID(), new AccessPointNetworkKeyExchangeDTO(this.encryptedBackboneKey)
            );
            vertx.eventBus().<JsonObject>request("persistence.hmip", storeKeyCommandDTO.toJson())
                    .andThen(persistenceResponseHandler);
        }

        // Iterating over a copy lets the loop remove entries from the old access point's device
        // map without changing the collection being iterated.
        List<HMIPDevice> devices = new ArrayList<HMIPDevice>(this.oldAccessPoint.getDeviceMap().values());
        for (HMIPDevice device : devices) {
            // The device entry with the old access point's own ID is handled by scope; all other
            // devices are moved to the new access point and saved.
            if (device.getID().equals(this.oldAccessPoint.getID())) {
                // Outside the local smart home backend the old access point's device entry stays
                // in the old map and is only marked for exclusion and saved.
                if (this.scope != Scope.LOCAL_SMARTHOME_BACKEND) {
                    device.setInclusionState(InclusionState.TO_BE_EXCLUDED);
                    PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
                    vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson())
                            .andThen(persistenceResponseHandler);
                } else {
                    // In the local backend an entry whose device description type is "HCU" is
                    // removed and deleted from persistence rather than moved.
                    if (device.getDeviceType().getDeviceDescription().getType().equals("HCU")) {
                        oldAccessPoint.getDeviceMap().remove(device.getAddress());
                        PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_DEVICE, device.getID());
                        vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson())
                                .andThen(persistenceResponseHandler);
                    } else {
                        // Any other type is marked for exclusion but still moved to the new access
                        // point before it is saved.
                        device.setInclusionState(InclusionState.TO_BE_EXCLUDED);
                        oldAccessPoint.getDeviceMap().remove(device.getAddress());
                        newAccessPoint.addDevice(device);
                        PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
                        vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson())
                                .andThen(persistenceResponseHandler);
                    }
                }
            } else {
                oldAccessPoint.getDeviceMap().remove(device.getAddress());
                newAccessPoint.addDevice(device);
                PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
                vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson())
                        .andThen(persistenceResponseHandler);
            }
        }

        // Unlinks every router from the old access point by fire-and-forget messages; their
        // outcome does not count toward the persistence total.
        if (this.oldAccessPoint.getRouterIds() != null) {
            for (String routerId : this.oldAccessPoint.getRouterIds()) {
                AccessPointCompoundManagementRemoveRequest removeRequest = new AccessPointCompoundManagementRemoveRequest(routerId, oldAccessPoint.getID());
                vertx.eventBus().send("/rfd/access.point/compound.management/remove/request", JsonObject.mapFrom(removeRequest));

            }
        }
        if (this.oldAccessPoint.getRouterIds() != null) {
            // The new access point takes over the same router ID collection that the old one had.
            this.newAccessPoint.setRouterIds(this.oldAccessPoint.getRouterIds());
            // LAN routing is off unless the property says otherwise, and is used only to decide
            // whether the access point priority is overwritten.
            boolean lanRoutingEnabled = ServiceProperties.getBool("Lan.Routing.Enabled", false);
            for (String routerId : newAccessPoint.getRouterIds()) {
                ShareableHMIPDevice device = this.deviceMap.get(routerId);
                if (device != null) {
                    // Only routers known in the shared device map that have an update server URL
                    // on channel 0 get their access point configuration rewritten.
                    if (device.getChannel(0).getConfigurationParameter("UPDATE_SERVER_URL") != null) {
                        boolean overwritePriority = lanRoutingEnabled && (device.getChannel(0).getConfigurationParameter("ACCESSPOINT_PRIOR") != null);
                        boolean hawkBitUpdate = device.getChannel(0).getConfigurationParameter("UPDATE_SERVER_TOKEN") != null;
                        // Deferred by 10000 milliseconds; the link request on the following lines
                        // is sent right away, without waiting for the timer.
                        vertx.setTimer(10000, event -> AccessPointConfigurationUtil.setConfigurationSpecificAPConfiguration(vertx, newAccessPoint.getID(), routerId, overwritePriority, hawkBitUpdate));
                    }
                }
                AccessPointCompoundManagementAddRequest addRequest = new AccessPointCompoundManagementAddRequest(routerId, newAccessPoint.getID());
                vertx.eventBus().send("/rfd/access.point/compound.management/add/request", JsonObject.mapFrom(addRequest));
            }
        }

        // Address, backbone address, first connect timestamp, security counter offset and firmware
        // stage map are copied so the new access point carries on the old one's identity in the
        // network.
        this.newAccessPoint.setAddress(this.oldAccessPoint.getAddress());
        this.newAccessPoint.setBackboneAddress(this.oldAccessPoint.getBackboneAddress());
        this.newAccessPoint.setFirstConnectTimestamp(this.oldAccessPoint.getFirstConnectTimestamp());
        this.newAccessPoint.setSecurityCounterOffset(this.oldAccessPoint.getSecurityCounterOffset());
        this.newAccessPoint.setFirmwareStageMap(this.oldAccessPoint.getFirmwareStageMap());
        // A new access point replacing a non-primary LAN router starts in the coprocessor
        // initialization wait state; when replacing a primary router its own state is kept.
        if (this.oldAccessPoint.getLanRouterState() != LanRouterState.PRIMARY) {
            this.newAccessPoint.setLanRouterState(LanRouterState.WAIT_TO_INITIALIZE_COPROZESSOR);
        }
        // These two requests account for the constant 2 in the expected persistence count.
        PersistenceAccessPointCommandDTO saveCommandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, this.newAccessPoint.getID());
        vertx.eventBus().<JsonObject>request("persistence.hmip", saveCommandDTO.toJson())
                .andThen(persistenceResponseHandler);
        PersistenceAccessPointCommandDTO deleteCommandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_ACESS_POINT, this.oldAccessPoint.getID());
        vertx.eventBus().<JsonObject>request("persistence.hmip", deleteCommandDTO.toJson())
                .andThen(persistenceResponseHandler);
    }

    /**
     * Clears any blacklist entries for both access point IDs, cancelling a non-zero timer first,
     * and publishes a rejection; it runs for failed key fetches, missing metadata, incomplete key
     * server replies and the first failed persistence reply.
     */
    private void sendBackendNAKResponseObject() {
        if (blackListAccessPoints.get(oldAccessPoint.getID()) != null) {
            if (blackListAccessPoints.get(oldAccessPoint.getID()).getTimerId() != 0) {
                vertx.cancelTimer(blackListAccessPoints.get(oldAccessPoint.getID()).getTimerId());
            }
            blackListAccessPoints.remove(oldAccessPoint.getID());
        }
        if (blackListAccessPoints.get(newAccessPoint.getID()) != null) {
            if (blackListAccessPoints.get(newAccessPoint.getID()).getTimerId() != 0) {
                vertx.cancelTimer(blackListAccessPoints.get(newAccessPoint.getID()).getTimerId());
            }
            blackListAccessPoints.remove(newAccessPoint.getID());
        }
        // Carries both access point IDs along with the caller and request IDs so the receiver can
        // match the rejection to its exchange request.
        AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(
                oldAccessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACCESSPOINT_EXCHANGE_REJECTED, newAccessPoint.getID());
        vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
    }

}
