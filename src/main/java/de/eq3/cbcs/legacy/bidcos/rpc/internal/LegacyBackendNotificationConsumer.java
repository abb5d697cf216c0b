/*
 * Each notification body is queued on the client's worker executor. deliver then picks one kind of
 * XML-RPC call on the client's proxy from the notification type: event, newDevices, deleteDevices
 * or updateDevice. When a call returns normally the client's retry count is reset, and a
 * RuntimeException raises it. An unknown device or an unknown notification type leaves the count
 * unchanged. Value notifications are first rebuilt as their concrete DTO, and each value is
 * converted to its legacy form before it is sent.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.legacy.bidcos.rpc.IBackendApi;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.WorkerExecutor;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Consumer of {@code QUEUE_LEGACY_BACKEND_NOTIFICATION_<interfaceId>}: turns the notifications prepared by
 * {@link LegacyNotificationHandler} into callbacks of the registered client. The callbacks are made one after the
 * other on the client's own worker, so a slow or dead client holds up nobody else. A failed callback counts as a
 * retry of the client; a successful one clears the count.
 */
public class LegacyBackendNotificationConsumer implements Handler<Message<JsonObject>> {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(LegacyBackendNotificationConsumer.class);

    private final LegacyBackendClient client;
    private final WorkerExecutor executor;
    private final Vertx vertx;

    public LegacyBackendNotificationConsumer(LegacyBackendClient client, WorkerExecutor executor, Vertx vertx) {
        this.client = client;
        this.executor = executor;
        this.vertx = vertx;
    }

    @Override
    public void handle(Message<JsonObject> message) {
        JsonObject data = message.body();
        // With ordered set to true, tasks from this consumer run in the order they arrived. The
        // returned future is ignored because deliver handles its own failures.
        executor.executeBlocking(() -> {
            deliver(data);
            return null;
        }, true);
    }

    void deliver(JsonObject data) {
        // The interface id comes from the notification data, not from the client object.
        String interfaceId = data.getString(LegacyNotificationHandler.INTERFACE_ID);
        IBackendApi api = client.getBackendApi();
        try {
            // A missing type makes the switch on a null String throw NullPointerException. That
            // lands in the RuntimeException branch and counts as a failed callback.
            switch (data.getString(LegacyNotificationHandler.NOTIFICATION_TYPE)) {
                case LegacyNotificationHandler.NOTIFICATION_BACKEND_NOTIFICATION:
                    sendEvents(api, interfaceId, data);
                    break;
                case LegacyNotificationHandler.NOTIFICATION_SIMPLE_EVENT:
                    // The value goes out exactly as stored in the JSON, with no legacy conversion.
                    api.event(interfaceId, data.getString("device.id"), data.getString("device.parameter.name"),
                            data.getValue("device.parameter.value"));
                    break;
                case LegacyNotificationHandler.NOTIFICATION_INCLUDED:
                    List<DeviceDescription> descriptions = DeviceUtil.getDeviceDescriptionsByID(data.getString("device.id"), vertx);
                    api.newDevices(interfaceId, descriptions.toArray(new DeviceDescription[0]));
                    break;
                case LegacyNotificationHandler.NOTIFICATION_EXCLUDED:
                    JsonArray addresses = data.getJsonArray(LegacyNotificationHandler.NOTIFICATION_DATA);
                    // Each array element is sent as its String.valueOf form.
                    api.deleteDevices(interfaceId, addresses.stream().map(String::valueOf).toArray(String[]::new));
                    break;
                case LegacyNotificationHandler.NOTIFICATION_READY_FOR_UPDATE:
                    JsonArray devices = data.getJsonArray(LegacyNotificationHandler.NOTIFICATION_DATA);
                    // One updateDevice call per device, in array order, each with 0 as the last
                    // argument. A failing call stops the devices after it.
                    for (int i = 0; i < devices.size(); i++) {
                        api.updateDevice(interfaceId, DeviceUtil.getDeviceLegacyAddress(devices.getJsonObject(i).getString("device.id")), 0);
                    }
                    break;
                default:
                    logger.debug("Unknown legacy notification " + data.getString(LegacyNotificationHandler.NOTIFICATION_TYPE));
                    // Returning here skips resetRetryCount, so an unknown type leaves the count as
                    // it was.
                    return;
            }
            // Reached only after the selected call returned without throwing.
            client.resetRetryCount();
        } catch (DeviceNotFoundException e) {
            // An unknown device neither resets nor raises the retry count.
            logger.debug("Device of the notification is unknown", e);
        } catch (RuntimeException e) {
            client.incrementRetryCount();
            logger.warn("Callback to " + client.getHttpURL() + " failed (" + client.getRetryCount() + "): " + e.getMessage());
        }
    }

    private void sendEvents(IBackendApi api, String interfaceId, JsonObject data) {
        // Two passes: the base DTO is read only to learn the notification type, then that type's
        // own DTO is created and filled from the same data.
        INotificationDTO notificationDTO = new BaseNotificationDTO();
        notificationDTO.init(data);
        notificationDTO = notificationDTO.getNotificationType().getNotificationDTO();
        notificationDTO.init(data);

        // Any other DTO type sends no event, yet deliver still resets the retry count afterwards.
        if (notificationDTO instanceof DeviceChannelsValuesNotificationDTO) {
            DeviceChannelsValuesNotificationDTO channelsDTO = (DeviceChannelsValuesNotificationDTO) notificationDTO;
            // One round of events per channel listed in the notification.
            for (int channelIndex : channelsDTO.getChannels()) {
                sendEvents(api, interfaceId, channelsDTO.getDeviceId(), channelIndex, channelsDTO.getValues(channelIndex));
            }
        } else if (notificationDTO instanceof DeviceChannelValuesNotificationDTO) {
            DeviceChannelValuesNotificationDTO channelDTO = (DeviceChannelValuesNotificationDTO) notificationDTO;
            sendEvents(api, interfaceId, channelDTO.getDeviceId(), channelDTO.getChannelIndex(), channelDTO.getValues());
        }
    }

    /**
     * One event per value, with the value in its legacy form. Suppressed service parameters come already converted.
     */
    private void sendEvents(IBackendApi api, String interfaceId, String deviceId, int channelIndex, Map<String, Object> values) {
        // The channel address is computed once and used for every value of this channel.
        String address = DeviceUtil.getChannelAddress(deviceId, channelIndex);
        IDevice device = null;
        try {
            device = DeviceUtil.getDevice(deviceId, vertx);
        } catch (DeviceNotFoundException e) {
            // CENTRAL and virtual devices: values are passed on as they are
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Values are converted only when the device is known and the parameter is not a
            // suppressed service parameter.
            if (device != null && !DeviceUtil.isSuppressedServiceParam(address, entry.getKey())) {
                value = DeviceUtil.convertParameterValue(device, channelIndex, entry.getKey(), value, true, "VALUES");
            }
            // Each entry is one separate call; a failing call stops the entries after it and
            // counts as one failure in deliver.
            api.event(interfaceId, address, entry.getKey(), value);
        }
    }
}
