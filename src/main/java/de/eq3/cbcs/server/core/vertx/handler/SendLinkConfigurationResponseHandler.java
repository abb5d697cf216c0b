/*
 * Writes pending link configuration parameters of one device channel for one link partner.
 * sendConfiguration asks persistence for the stored configuration of that link and registers this
 * object as the completion handler. handle then works out how the partner listens. A central
 * device link keeps the permanent-listener default; for any other link the partner's mode is read
 * from the shared device map. The pending parameters, the stored map and this listener mode go to
 * the transaction factory, and the transaction it builds is queued. Unknown parameters and invalid
 * values are reported through published notifications instead.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelParameterNotificationDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.Map;

/**
 * Queues the transaction that writes pending link configuration parameters of a channel for one link partner. The
 * stored link configuration is loaded first: it supplies the bits the pending parameters share a byte with.
 */
public class SendLinkConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendLinkConfigurationResponseHandler.class);

    private final Vertx vertx;
    private final ShareableHMIPAccessPoint accessPoint;
    private final IDevice device;
    private final String callerID;
    private final int requestID;
    private final int channelIndex;
    private final LinkPartner linkPartner;
    private final Map<String, Object> parameters;

    public SendLinkConfigurationResponseHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, IDevice device,
                                                String callerID, int requestID, int channelIndex, LinkPartner linkPartner,
                                                Map<String, Object> parameters) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.device = device;
        this.callerID = callerID;
        this.requestID = requestID;
        this.channelIndex = channelIndex;
        this.linkPartner = linkPartner;
        this.parameters = parameters;
    }

    /**
     * The load request names both ends of the link: this device's channel, and the partner's id
     * and channel index.
     */
    public void sendConfiguration() {
        PersistenceDeviceLinkCommandDTO commandDTO = new PersistenceDeviceLinkCommandDTO(
                PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_LINK, device.getID(), channelIndex,
                linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());
        vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(this);
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> storedConfiguration) {
        // A failed request or a reply without a body yields null, which is passed on as no stored
        // configuration.
        Map<String, Object> stored = storedConfiguration.succeeded() && storedConfiguration.result().body() != null
                ? storedConfiguration.result().body().getMap() : null;
        // Default for central device links and for partners that are not in the shared map. For
        // example, a partner id absent from devicemanagement.hmip.devices still yields
        // PERMANENT_LISTENER.
        ListenerMode partnerListenerMode = ListenerMode.PERMANENT_LISTENER;
        if (!linkPartner.isCentralDeviceLink()) {
            // The local map is shared data of this Vert.x instance, looked up by partner id. A
            // missing entry leaves the default in place.
            LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
            ShareableHMIPDevice partnerDevice = deviceMap.get(linkPartner.getLinkPartnerID());
            if (partnerDevice != null) {
                partnerListenerMode = partnerDevice.getListenerMode();
            }
        }
        try {
            // Same contract as the channel case, plus the partner and its listener mode. An
            // exception from the factory means nothing is queued.
            TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createLinkConfigurationTransaction(
                    accessPoint, device, channelIndex, linkPartner, partnerListenerMode, parameters, stored, callerID, requestID));
        } catch (ParameterNotFoundException e) {
            // The notification identifies this device's own channel and the unknown parameter
            // name, but not the link partner.
            DeviceChannelParameterNotificationDTO notification = new DeviceChannelParameterNotificationDTO(accessPoint.getID(),
                    device.getID(), channelIndex, callerID, requestID, BackendNotificationType.UNKNOWN_PARAMETER, e.getParameterName());
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        } catch (ConversionException | InvalidParameterLengthException e) {
            // The log adds the partner id for diagnosis, while the caller only sees
            // INVALID_PARAMETER_VALUE without it.
            logger.debug("AP {}: Device {}: link configuration of channel {} for {} not written: {}", accessPoint.getID(),
                    device.getID(), channelIndex, linkPartner.getLinkPartnerID(), e.getMessage());
            AccessPointNotificationDTO notification = new AccessPointNotificationDTO(accessPoint.getID(), callerID, requestID,
                    BackendNotificationType.INVALID_PARAMETER_VALUE);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
    }
}
