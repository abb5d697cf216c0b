/*
 * Sends one command to the adapter target and turns the adapter's successful reply into
 * notifications, shared state or a task response, chosen by the command's runtime class. Execution
 * goes through the inherited executeAdapterCommand, which puts the command on the event bus. The
 * reply arrives in handleAdapterCommandSuccess, and the response it returns is later passed to
 * evaluateTaskResponse, which finishes the task. When the task finishes, the inclusion commands
 * also trigger follow-up steps in InclusionHandling before the base finish runs.
 */
package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetCarrierSenseCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDefaultIpCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDutyCycleCommand;
import de.eq3.cbcs.hmipcommand.AccessPointGetAdapterMicCommand;
import de.eq3.cbcs.hmipcommand.AddLinkPartnerCommand;
import de.eq3.cbcs.hmipcommand.GetConnectionDataCommand;
import de.eq3.cbcs.hmipcommand.GetInclusionDataCommand;
import de.eq3.cbcs.hmipcommand.GetRoutingInformationCommand;
import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.ProductionToolCommand;
import de.eq3.cbcs.hmipcommand.SendInclusionAcceptWithLocalKey;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HmIPAdapterMic;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.ConnectionData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.backbone.RoutingInformation;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.interfacedefinition.outputs.DeviceRoutingInformationResponse;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.task.protocol.ProductionToolTaskResponse;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.server.core.vertx.keyserver.AccessPointExchangeMetaData;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointCarrierSenseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDefaultIpNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.ProductionToolKeyGenerationNotificationDTO;

import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.Map;

public class AdapterTask extends TargetInterfaceTask {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AdapterTask.class);

    public AdapterTask(ICommand command) {
        super(command);
    }

    @Override
    public String getTargetIdentifier(boolean considerBackbone) {
        // The considerBackbone flag is ignored, so every adapter task reports the same
        // ADAPTER_TARGET identifier, whatever command it carries.
        return ADAPTER_TARGET;
    }

    @Override
    protected void executeAsynchronously() {
        // Adapter tasks add no behaviour of their own here; the base method marks target
        // communication as in progress and sends the command.
        executeAdapterCommand();
    }

    @Override
    public void finish() {

        // Only the two inclusion commands need a follow-up step. Both take the device from the
        // transaction's single affected device and pass it with the access point id.
        ICommand command = getCommand();
        if (command instanceof GetInclusionDataCommand) {

            String deviceId = getTransaction().getSingleAffectedDevice();
            InclusionHandling.handleGetInclusionDataFinished(getAccessPointId(), deviceId, getVertx());
        } else if (command instanceof SendInclusionAcceptWithLocalKey) {

            String deviceId = getTransaction().getSingleAffectedDevice();
            InclusionHandling.handleSendInclusionAcceptFinished(getAccessPointId(), deviceId, getVertx());
        }

        // The base finish runs last, after inclusion handling has been told that this step is
        // done.
        super.finish();
    }

    @Override
    public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

        // Both the response type and the task id must match. A production tool response for
        // another task falls through to the base evaluation, which does not handle this type.
        if (receivedResponse instanceof ProductionToolTaskResponse && (this.getId() == ((ProductionToolTaskResponse) receivedResponse).getTaskId())) {

            // Clears the in-progress flag the same way the base class does for its own response
            // types, before the task finishes.
            setTargetCommunicationInProgress(false);

            ProductionToolTaskResponse adapterResponse = (ProductionToolTaskResponse) receivedResponse;
            // The raw response bytes are passed on unchanged, together with the transaction's
            // caller id and request id, so the receiver can match the result to its request.
            ProductionToolKeyGenerationNotificationDTO notificationDTO = new ProductionToolKeyGenerationNotificationDTO(getAccessPointId(),
                adapterResponse.getResponseData(), getTransaction().getCallerId(), getTransaction().getRequestId(), BackendNotificationType.RESPONSE_PRODUCTION_TOOL_KEY_GENERATION);
            return new TaskResult(TaskAction.Finish, notificationDTO);
        }

        return super.evaluateTaskResponse(receivedResponse);
    }

    /**
     * Called with the adapter's successful reply for this task's command. The payload from
     * getResponsedata is cast to the type each command produces, so the branch and the cast must
     * match. Every path returns a TargetSuccessTaskResponse with this task's id, except
     * ProductionToolCommand, which returns the ProductionToolTaskResponse that
     * evaluateTaskResponse in this class recognises.
     */
    public ISerializableTaskResponse handleAdapterCommandSuccess(ShareableHMIPAccessPoint accessPoint, HMIPTRXCommAdapterResponse adapterResponse) {

        ICommand command = getCommand();
        if (command instanceof GetInclusionDataCommand) {

            GetInclusionDataCommand getInclusionDataCommand = (GetInclusionDataCommand) command;
            InclusionHandling.handleGetInclusionDataResponse(accessPoint, getInclusionDataCommand, adapterResponse, getVertx());
            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof GetConnectionDataCommand) {

            // Builds the key server request from the adapter's connection data and the command's
            // own values: the access point SGTIN as bytes, the nonce and the MIC.
            ConnectionData connectionData = (ConnectionData) adapterResponse.getResponsedata();
            GetConnectionDataCommand getConnectionDataCommand = (GetConnectionDataCommand) command;
            // The request is sent with send rather than publish, so the Vert.x event bus delivers
            // it to a single handler on the key server router address.
            InclusionKeyServerRequestDTO requestDTO = new InclusionKeyServerRequestDTO(accessPoint.getID(), ByteArrayUtils.getBytes(getConnectionDataCommand.getAccessPointSgtin()),
                getConnectionDataCommand.getAccessPointNonce(), getConnectionDataCommand.getAccessPointMIC(), connectionData.getApEncMic(), connectionData.getApEncWsk(),
                connectionData.getOtkEncMic(), connectionData.getAcOtk(), connectionData.getAcNonce(), 0, 1);

            // Send request to VertX/KeyServer
            getVertx().eventBus().send("keyserver.out.hmip.router", requestDTO.toJson());

            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof AccessPointCoprocessorGetDutyCycleCommand) {

            // The aggregated duty cycle of the access point is updated first. The same value is
            // then written as DUTY_CYCLE_LEVEL on channel 0 of the device whose id equals the
            // access point id.
            float dutyCycleValue = (float) adapterResponse.getResponsedata();

            VertxNotificationUtil.setAndNotifyAggregatedAccessPointDutyCycleValue(getVertx(), dutyCycleValue, accessPoint);

            Map<String, Object> parameterMap = new HashMap<String, Object>();
            parameterMap.put("DUTY_CYCLE_LEVEL", dutyCycleValue);
            VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(getVertx(), accessPoint.getID(), accessPoint.getID(), 0, parameterMap);
            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof AccessPointCoprocessorGetCarrierSenseCommand) {

            float carrierSenseValue = (float) adapterResponse.getResponsedata();

            // The value is stored on the access point before the notification is published.
            // publish delivers to every handler on the notification address, unlike the send used
            // for the key server.
            accessPoint.setCarrierSense(carrierSenseValue);
            AccessPointCarrierSenseNotificationDTO notification = new AccessPointCarrierSenseNotificationDTO(accessPoint.getID(), "event", -1, BackendNotificationType.CARRIER_SENSE_EVENT,
                carrierSenseValue);
            this.getVertx().eventBus().publish("backend.notification.hmip", notification.toJson());

            Map<String, Object> parameterMap = new HashMap<String, Object>();
            parameterMap.put("CARRIER_SENSE_LEVEL", carrierSenseValue);
            VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(getVertx(), accessPoint.getID(), accessPoint.getID(), 0, parameterMap);

            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof AccessPointCoprocessorGetDefaultIpCommand) {

            // The format prints at least six upper-case hex digits. For example, 43981 is logged
            // as 0x00ABCD.
            Integer defaultIp = (Integer) adapterResponse.getResponsedata();
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Default IP received: 0x%06X", defaultIp));
            }

            AccessPointDefaultIpNotificationDTO notification = new AccessPointDefaultIpNotificationDTO(accessPoint.getID(), "event", -1, BackendNotificationType.DEFAULT_IP_EVENT,
                defaultIp);
            this.getVertx().eventBus().publish("backend.notification.hmip", notification.toJson());

            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof AddLinkPartnerCommand) {
            // The device lookup runs only when debug logging is on, so this branch does nothing
            // except log. The device is found by the hex string of the command's IP address.
            if (logger.isDebugEnabled()) {
                AddLinkPartnerCommand addLinkPartnerCommand = (AddLinkPartnerCommand) command;
                IDevice device = accessPoint.getDevice(ByteArrayUtils.getHexString(addLinkPartnerCommand.getIpAddress()));
                logger.debug("AP {}: Inclusion {}: Step 4.2 Add Link Partner Response", accessPoint.getID(), device.getID());
            }

            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof ProductionToolCommand) {
            // The adapter's bytes go back inside the task response, and evaluateTaskResponse later
            // wraps them into the key generation notification.
            return new ProductionToolTaskResponse(this.getId(), (byte[]) adapterResponse.getResponsedata());
        } else if (command instanceof GetRoutingInformationCommand) {

            // Both the device address and the next hop are turned into hex strings.
            // JsonObject.mapFrom serialises the response object's properties for publishing on the
            // routing information address.
            RoutingInformation routingInformation = (RoutingInformation) adapterResponse.getResponsedata();
            DeviceRoutingInformationResponse response = new DeviceRoutingInformationResponse(accessPoint.getID(),
                ByteArrayUtils.getHexString(((GetRoutingInformationCommand) command).getDeviceAddress()),
                ByteArrayUtils.getHexString(routingInformation.getNextHopAddress()), routingInformation.getDistance());
            if (logger.isDebugEnabled()) {
                logger.debug("AP {}: Next HOP of {} is {} with distance {}", accessPoint.getID(), response.getDeviceAddress(), response.nextHopAddress, response.getDistance());
            }
            this.getVertx().eventBus().publish("/rfd/device/routing/information", JsonObject.mapFrom(response));
            return new TargetSuccessTaskResponse(this.getId());
        } else if (command instanceof AccessPointGetAdapterMicCommand) {
            // store MIC and nonce of the adapter, then report success
            HmIPAdapterMic adapterMic = (HmIPAdapterMic) adapterResponse.getResponsedata();
            // The Vert.x local map is shared within this Vert.x instance and keyed by access point
            // id. A fresh metadata object replaces any earlier MIC and nonce stored for the same
            // access point.
            LocalMap<String, AccessPointExchangeMetaData> accessPointExchangeMetadatas = this.getVertx().sharedData().getLocalMap("server.hmip.core.access.point.exchange.metadata");
            AccessPointExchangeMetaData exchangeMetaData = new AccessPointExchangeMetaData();
            exchangeMetaData.setMic(adapterMic.getMic());
            exchangeMetaData.setNonce(adapterMic.getNonce());
            accessPointExchangeMetadatas.put(accessPoint.getID(), exchangeMetaData);
            return new TargetSuccessTaskResponse(this.getId());
        } else if (command == null) {
            logger.trace("AP {}: no command to handle", accessPoint.getID());
        }
        // any other command is reported as a common success
        return new TargetSuccessTaskResponse(this.getId());
    }

}
