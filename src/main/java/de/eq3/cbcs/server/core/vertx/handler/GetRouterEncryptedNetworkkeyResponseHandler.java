/*
 * Drives the key exchange for a router access point after a request for its encrypted network key
 * has been answered. handle reads the key from the reply, looks up the router's exchange metadata
 * in a shared local map and starts a key-server operation, passing itself as the Observer. update
 * takes the key-server reply, replaces the second-key fields of the stored key and calls
 * handleNetworkKeyExchange. That method issues one or two persistence requests whose replies all
 * go to persistenceResponseHandler, which counts them against expectedPersistenceCounter. Success
 * publishes a SUCCESSFULL notification, while each failure path shown publishes a REJECTED
 * notification and drops the router from the blacklist map.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicemanagement.AccessPointNetworkKeyExchangeState;
import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.LanRouterState;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointNetworkKeyExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointNetworkKeyExchangeCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.keyserver.AccessPointExchangeMetaData;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerOperation;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerReplyAndInclusionDataContainer;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointExchangeNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.Observable;
import java.util.Observer;

public class GetRouterEncryptedNetworkkeyResponseHandler implements Handler<AsyncResult<Message<JsonObject>>>, Observer {

    private final Vertx vertx;
    private final HMIPAccessPoint mainAccessPoint;
    private final HMIPAccessPoint routerAccessPoint;
    private final String callerID;
    private final int requestID;
    /**
     * Set in handle from the reply and changed in update, so update and handleNetworkKeyExchange
     * depend on handle having run first.
     */
    private EncryptedNetworkKey encryptedNetworkKey;
    private final LocalMap<String, AccessPointExchangeMetaData> accessPointExchangeMetadatas;
    private final LocalMap<String, ShareableAccessPointBlackListItem> blackListAccessPoints;
    /**
     * Counts successful persistence replies; the success notification goes out once this reaches
     * expectedPersistenceCounter.
     */
    private int persistenceCounter = 0;
    /**
     * Set by handleNetworkKeyExchange to 2 when the key is stored as well, or to 1 when only the
     * access point is saved.
     */
    private int expectedPersistenceCounter = 0;
    /**
     * Latched on the first failed persistence reply, so later replies, failed or not, are ignored
     * and persistence yields at most one rejection.
     */
    private boolean persistenceFailed = false;

    public GetRouterEncryptedNetworkkeyResponseHandler(Vertx vertx, HMIPAccessPoint mainAccessPoint, HMIPAccessPoint routerAccessPoint, String callerID, int requestID) {
        this.vertx = vertx;
        this.mainAccessPoint = mainAccessPoint;
        this.routerAccessPoint = routerAccessPoint;
        this.callerID = callerID;
        this.requestID = requestID;
        // Both maps are Vert.x local maps, shared by name with other code in the same Vert.x
        // instance; their entries are keyed by the router access point ID.
        this.accessPointExchangeMetadatas = vertx.sharedData().getLocalMap("server.hmip.core.access.point.exchange.metadata");
        this.blackListAccessPoints = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
    }

    /**
     * Shared by both persistence requests; as an inner instance it reads and updates the outer
     * handler's counters and flag.
     */
    private Handler<AsyncResult<Message<JsonObject>>> persistenceResponseHandler = new Handler<AsyncResult<Message<JsonObject>>>() {

        @Override
        public void handle(AsyncResult<Message<JsonObject>> event) {

            if (persistenceFailed) {
                return;
            }

            if (event.failed()) {
                persistenceFailed = true;
                sendBackendNAKResponseObject();
                return;
            }

            persistenceCounter++;

            // Example: with the key stored, expected is 2, so the first success reply only raises
            // the counter to 1 and the second sends the notification.
            if (persistenceCounter >= expectedPersistenceCounter) {

                // send success notification
                final AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(
                        mainAccessPoint.getID(),
                        callerID,
                        requestID,
                        BackendNotificationType.RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_SUCCESSFULL,
                        routerAccessPoint.getID()
                );

                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());

                // cleanup the black list if successful ( only without server proxy support )
                if (!ServiceProperties.getBool("ServerProxySupport") && blackListAccessPoints.get(routerAccessPoint.getID()) != null) {

                    // A timer ID of 0 is treated as no timer, so only a nonzero ID is cancelled
                    // before the entry is removed.
                    if (blackListAccessPoints.get(routerAccessPoint.getID()).getTimerId() != 0) {
                        vertx.cancelTimer(blackListAccessPoints.get(routerAccessPoint.getID()).getTimerId());
                    }

                    blackListAccessPoints.remove(routerAccessPoint.getID());
                }

            }

        }
    };

    @Override
    public void handle(AsyncResult<Message<JsonObject>> responseMessage) {
        // A failed key request ends the exchange at once with a rejection; no metadata lookup or
        // key-server call happens.
        if (responseMessage.failed()) {
            sendBackendNAKResponseObject();
            return;
        }
        final AccessPointNetworkKeyExchangeDTO keyExchangeDTO = new AccessPointNetworkKeyExchangeDTO();
        keyExchangeDTO.init(responseMessage.result().body());
        this.encryptedNetworkKey = keyExchangeDTO.getEncryptedNetworkKey();
        // Without exchange metadata for the router there is no nonce or MIC to send, so the
        // exchange is rejected.
        if (accessPointExchangeMetadatas.get(routerAccessPoint.getID()) != null) {
            final AccessPointExchangeMetaData exchangeMetaData = accessPointExchangeMetadatas.get(routerAccessPoint.getID());
            final InclusionKeyServerRequestDTO requestDTO = new InclusionKeyServerRequestDTO(
                    mainAccessPoint.getID(), // 1
                    ByteArrayUtils.getBytes(routerAccessPoint.getID()), // 2
                    exchangeMetaData.getNonce(), // 3
                    exchangeMetaData.getMic(), // 4
                    this.encryptedNetworkKey.getMicNwk2(), // 5
                    this.encryptedNetworkKey.getEncNwk2(), // 6
                    this.encryptedNetworkKey.getMicNwk(), // 7
                    this.encryptedNetworkKey.getOtk(), // 8
                    this.encryptedNetworkKey.getNonceNwk2(), // 9
                    0,
                    1);

            // The handler passes itself as the Observer; update expects its argument to be a
            // KeyServerReplyAndInclusionDataContainer.
            KeyServerOperation keyServerOperation = new KeyServerOperation(vertx,this);
            // The arguments are read back from requestDTO through its getters rather than taken
            // from the local values.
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

        } else {

            sendBackendNAKResponseObject();
        }

    }

    @Override
    public void update(Observable o, Object arg) {

        final KeyServerReplyAndInclusionDataContainer container = (KeyServerReplyAndInclusionDataContainer) arg;
        JsonObject keyServerReply = container.getKeyServerReply();

        // All three fields must be present; if any is missing the exchange is rejected and nothing
        // is persisted.
        if (keyServerReply.getString("jdEncNWK") == null | keyServerReply.getString("jdEncNWKMIC") == null | keyServerReply.getString("nonceKS") == null) {
            sendBackendNAKResponseObject();
        } else {

            final byte[] jdEncNWK = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWK"));
            final byte[] jdEncNWKMIC = ByteArrayUtils.getBytes(keyServerReply.getString("jdEncNWKMIC"));
            final byte[] nonceKS = ByteArrayUtils.getBytes(keyServerReply.getString("nonceKS"));

            // The router is marked RESTORE_NEEDED before persistence starts, so the state is set
            // even if a later persistence request fails.
            this.routerAccessPoint.setNwkExchangeState(AccessPointNetworkKeyExchangeState.RESTORE_NEEDED);

            // The key-server reply replaces only the second encrypted key, its MIC and its nonce;
            // the other fields read in handle stay as they were.
            this.encryptedNetworkKey.setEncNwk2(jdEncNWK);
            this.encryptedNetworkKey.setMicNwk2(jdEncNWKMIC);
            this.encryptedNetworkKey.setNonceNwk2(nonceKS);

            handleNetworkKeyExchange(true);

        }

    }

    /**
     * Public, so it can run the persistence step directly; with false only the access point save
     * is sent and one success reply completes the exchange.
     */
    public void handleNetworkKeyExchange(boolean storeEncryptedNetworkKey) {

        // set the persistence counter
        expectedPersistenceCounter = storeEncryptedNetworkKey ? 1 : 0;
        // The added 1 is the access point save, which is sent in both cases.
        expectedPersistenceCounter += 1;

        if (storeEncryptedNetworkKey) {
            // save encrypted network key
            final PersistenceAccessPointNetworkKeyExchangeCommandDTO storeKeyCommandDTO = new PersistenceAccessPointNetworkKeyExchangeCommandDTO(
                    PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA,
                    routerAccessPoint.getID(),
                    new AccessPointNetworkKeyExchangeDTO(encryptedNetworkKey)
            );

            // The key is persisted under the router ID, and its reply goes to the shared counting
            // handler.
            vertx.eventBus()
                    .<JsonObject>request("persistence.hmip", storeKeyCommandDTO.toJson())
                    .andThen(persistenceResponseHandler);

        }

        // The LAN router state is changed before the access point save request is built, whether
        // or not the key was stored.
        routerAccessPoint.setLanRouterState(LanRouterState.WAIT_TO_INITIALIZE_COPROZESSOR);

        // save the access point data
        final PersistenceAccessPointCommandDTO saveCommandDTO = new PersistenceAccessPointCommandDTO(
                PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, routerAccessPoint.getID());

        vertx.eventBus()
                .<JsonObject>request("persistence.hmip", saveCommandDTO.toJson())
                .andThen(persistenceResponseHandler);

    }

    /**
     * Called from every failure path: removes any blacklist entry for the router, cancelling its
     * timer when the ID is nonzero, then publishes the REJECTED notification to all subscribers.
     */
    private void sendBackendNAKResponseObject() {

        if (blackListAccessPoints.get(routerAccessPoint.getID()) != null) {

            if (blackListAccessPoints.get(routerAccessPoint.getID()).getTimerId() != 0) {
                vertx.cancelTimer(blackListAccessPoints.get(routerAccessPoint.getID()).getTimerId());
            }

            blackListAccessPoints.remove(routerAccessPoint.getID());
        }

        final AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(
                mainAccessPoint.getID(),
                callerID,
                requestID,
                BackendNotificationType.RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_REJECTED,
                routerAccessPoint.getID()
        );

        vertx.eventBus().publish("backend.notification.hmip", notification.toJson());

    }
}
