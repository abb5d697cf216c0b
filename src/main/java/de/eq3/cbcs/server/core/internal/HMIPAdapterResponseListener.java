/*
 * Turns transceiver adapter command responses and adapter identify events into task results and
 * Vert.x event bus messages. For a command response, the access point is looked up by its id in
 * the shared local map "devicemanagement.hmip.accesspoints". A debug RSSI notification may then be
 * published. The response is classified as routed, success or error and handed to
 * TransactionManagement.processTaskResponse. Identify events are published to the backend and sent
 * to the adapter address; a primary LAN router with configured routers and a known app identify
 * also gets a routing re-enable command. Both paths dereference the map entry, so the access point
 * must already be registered there.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicemanagement.LanRouterState;
import de.eq3.cbcs.lib.communicationadapter.IIdentifyEventListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.AdapterTask;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorNotificationTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorUnreachTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TargetSuccessTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskRoutedTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskUnreachTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;

public class HMIPAdapterResponseListener implements IResponseListener, IIdentifyEventListener
{

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPAdapterResponseListener.class);
    private Vertx vertx;
    /**
     * Read once in the constructor from the "Debug.Notify.AdapterRSSI" property (default false),
     * so changing the property later does not affect an existing listener.
     */
    private final boolean notifyDebugRssiValues;

    /**
     * Creates a new HMIPAdapterResponseListener.
     *
     * @param vertx The {@link Vertx} instance.
     */
    public HMIPAdapterResponseListener(Vertx vertx)
    {
        this.vertx = vertx;
        notifyDebugRssiValues = ServiceProperties.getBool("Debug.Notify.AdapterRSSI", false);
    }

    @Override
    public void responseReceived(HMIPTRXCommAdapterResponse response)
    {
        // Responses of subsystem type 10 are not handled here
        if (response.getSubsystemType() != 10)
        {
            logger.trace("AP {}: Task {}: Adapter response received with type {}", response.getAccessPointId(),
                response.getTransactionId(),
                response.getResponsetype());
            // A Vert.x local map is shared by everything running in the same Vert.x instance;
            // entries are keyed by access point id and stored as ShareableHMIPAccessPoint.
            LocalMap<Object, Object> accessPointMap = vertx.sharedData()
                .getLocalMap("devicemanagement.hmip.accesspoints");
            ShareableHMIPAccessPoint accessPoint = (ShareableHMIPAccessPoint) accessPointMap
                .get(response.getAccessPointId());

            // The RSSI notification is sent only when the debug flag is on and the response data
            // is a Byte; it is an extra message, and the task handling below runs either way.
            if (notifyDebugRssiValues && response != null && response.getResponsedata() != null
                && response.getResponsedata() instanceof Byte)
            {
                logger.debug("AP {}: Received RSSI during send frame {}", accessPoint.getID(),
                    response.getResponsedata());
                DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                    accessPoint.getID(),
                    accessPoint.getID(),
                    0,
                    "event",
                    -1,
                    BackendNotificationType.RECEIVED_ACCESS_POINT_STATUS_DATA,
                    new HashMap<String, Object>());
                notification.putDeviceParameter("RSSI_PEER", response.getResponsedata());
                // publish delivers the notification to every handler registered on the address,
                // not just one.
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }

            int taskId = response.getTransactionId();
            ISerializableTaskResponse taskResponse = null;
            // ROUTED is checked before isCommandSuccess, so a routed response always becomes a
            // TaskRoutedTaskResponse, even if it also reports success.
            if (response.getResponsetype() == HMIPTRXResponseType.ROUTED)
            {
                taskResponse = new TaskRoutedTaskResponse(taskId);
            }
            else if (response.isCommandSuccess())
            {
                // The task is found by access point id plus transaction id; if no AdapterTask
                // comes back (including a null result), the instanceof test fails and a plain
                // TargetSuccessTaskResponse is built.
                HmipTask task = TransactionManagement.getTask(vertx, accessPoint.getID(), taskId);
                // Adapter tasks build their own response, all others get a
                // {@link TargetSuccessTaskResponse}
                if (task instanceof AdapterTask)
                {
                    AdapterTask adapterTask = (AdapterTask) task;
                    taskResponse = adapterTask
                        .handleAdapterCommandSuccess(accessPoint, response);
                }
                else
                {
                    taskResponse = new TargetSuccessTaskResponse(taskId);
                }
            }
            else
            {
                logger.trace("AP {}: Task {}: Adapter error response {} - Reason: {}", accessPoint.getID(),
                    taskId,
                    response.getResponsetype().toString(),
                    response.getErrorReason());
                // Map the error type to a task response with its retry settings
                taskResponse = handleAdapterErrorResponse(taskId, response);
            }
            // Every response that passes the subsystem filter ends in exactly one call here,
            // whichever branch produced the task response.
            TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), taskResponse);
        }
    }

    /**
     * Maps an error type to a task response, each built with the transaction id. For example, a
     * BUSY response with no property set gives a TaskUnreachTaskResponse allowing 3 retries with
     * STACK_BUSY. ROUTING_BUSY gives one allowing 10 retries with ROUTING_BUSY. TIMEOUT, NO_REPLY
     * and DUTY_CYCLE give an ErrorUnreachTaskResponse, and only TIMEOUT passes true as its flag.
     * Any other type gives an ErrorNotificationTaskResponse with RESPONSE_NAK.
     */
    private static ISerializableTaskResponse handleAdapterErrorResponse(int taskId,
        HMIPTRXCommAdapterResponse adapterResponse)
    {
        ISerializableTaskResponse retVal = null;
        // Check what to send next
        switch (adapterResponse.getResponsetype())
        {
            case BUSY:
                // The retry counts are read on each call, so property changes apply to the next
                // error response.
                int maxRetries = ServiceProperties.getInt("Transaction.Retry.Count.StackBusy", 3);
                retVal = new TaskUnreachTaskResponse(taskId,
                    maxRetries,
                    BackendNotificationType.STACK_BUSY,
                    false, true);
                break;
            case ROUTING_BUSY:
                // This reuses the maxRetries variable declared in the BUSY case, because all cases
                // of a switch share one scope.
                maxRetries = ServiceProperties.getInt("Transaction.Retry.Count.RoutingBusy", 10);
                retVal = new TaskUnreachTaskResponse(taskId,
                    maxRetries,
                    BackendNotificationType.ROUTING_BUSY,
                    false, true);
                break;
            case TIMEOUT:
                retVal = new ErrorUnreachTaskResponse(taskId,
                    BackendNotificationType.TIMEOUT,
                    true);
                break;
            case NO_REPLY:
                retVal = new ErrorUnreachTaskResponse(taskId,
                    BackendNotificationType.UNREACH,
                    false);
                break;
            case DUTY_CYCLE:
                retVal = new ErrorUnreachTaskResponse(taskId,
                    BackendNotificationType.DUTY_CYCLE,
                    false);
                break;
            default:
                retVal = new ErrorNotificationTaskResponse(taskId, BackendNotificationType.RESPONSE_NAK);
                break;
        }
        return retVal;

    }

    @Override
    public void IdentifyReceived(Object sender, String identifyString)
    {
        // The sender's toString() is used as the access point id, both in the notifications and as
        // the key into the shared access point map.
        String accessPointId = sender.toString();
        DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
            accessPointId,
            accessPointId,
            0,
            "event",
            -1,
            BackendNotificationType.RECEIVED_ACCESS_POINT_STATUS_DATA,
            new HashMap<String, Object>());
        notification.putDeviceParameter("ADAPTER_IDENTIFY", identifyString);
        this.vertx.eventBus().publish("backend.notification.hmip", notification.toJson());

        JsonObject adapterNotification = new JsonObject();
        adapterNotification.put("accesspoint.id", accessPointId);
        adapterNotification.put("ADAPTER_IDENTIFY", identifyString);
        // send, unlike publish, delivers to only one handler registered on
        // "adapter.notification.hmip".
        this.vertx.eventBus().send("adapter.notification.hmip", adapterNotification);

        // Workaround: reenable routing on a primary LAN router when the adapter reports its identify
        LocalMap<Object, Object> accessPointMap = vertx.sharedData()
            .getLocalMap("devicemanagement.hmip.accesspoints");
        ShareableHMIPAccessPoint accesspoint = (ShareableHMIPAccessPoint) accessPointMap.get(accessPointId);
        // Routing is re-enabled only for a PRIMARY LAN router that has at least one router id;
        // other access points only get the two notifications.
        if (accesspoint.getLanRouterState() == LanRouterState.PRIMARY
            && accesspoint.getRouterIds() != null && accesspoint.getRouterIds().length > 0)
        {
            // The identify string must match one of these app names exactly (the comparison is
            // case-sensitive); any other identify string leaves routing untouched.
            if (identifyString.equals("DualCoPro_App")
                || identifyString.equals("HMIP_TRX_App")
                || identifyString.equals("HMIPW_USB_App")
                || identifyString.equals("HMIPW_CoPro_App")
                || identifyString.equals("HMIPW_DRAP_App"))
            {
                logger.warn("AP {}: Received identify {} from adapter, workaround, reenable routing", accessPointId,
                    identifyString);
                // Generate JsonObjects for direct calls
                JsonObject directCallRouterConfiguration = new JsonObject();
                directCallRouterConfiguration.put("accesspoint.id", accessPointId);
                // The command goes as a point-to-point message to "routing.control.hmip", with the
                // access point id saying which access point the command is for.
                directCallRouterConfiguration.put("access.point.command",
                    "access.point.command.enable.routing");

                // Do configs
                this.vertx.eventBus().send("routing.control.hmip", directCallRouterConfiguration);
            }
        }

    }
}
