/*
 * A Vert.x verticle that consumes backend command messages from the event bus, rebuilds each one
 * as its type-specific command object and routes it by category: access point, device, link,
 * virtual remote control, or a few common commands. Each route looks up the access point and
 * devices named in the command in two shared local maps that are filled elsewhere, and checks that
 * every device looked up through getDevice belongs to the given access point. It then hands the
 * resolved objects to one of four subcommand handlers. The lookup and parameter exceptions each
 * route catches are not passed back to the sender; they become notification objects published on
 * the backend notification address, tagged with the caller id and request id so the sender can
 * match them to its request. start must run before any message is handled, because it registers
 * the consumer and builds the handlers, maps and scope that every later call reads.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkProfileActionType;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.backend.MissingNonOptionalParameterException;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.backend.WrongAccessPointException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.vertx.backendhandler.AccessPointSubcommandHandler;
import de.eq3.cbcs.server.core.vertx.backendhandler.CommonSubcommandHandler;
import de.eq3.cbcs.server.core.vertx.backendhandler.DeviceSubcommandHandler;
import de.eq3.cbcs.server.core.vertx.backendhandler.LinkSubcommandHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointBlackListCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointEmcCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointExchangeCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointProductionToolCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointRouterCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.BaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceDescriptionCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceExclusionCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceInclusionWithKeyCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceRawApplicationFrameCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceTypeCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceValueCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.ICommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.VirtualRemoteControlCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointExchangeNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelParameterNotificationDTO;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fields below are assigned only in start and are only read afterwards, so message handling
 * shares no mutable state of its own beyond the two shared maps.
 */
@WaitForCondition("transaction.management.ready")
public class BackendCommandHandler extends AbstractVerticle implements Handler<Message<JsonObject>> {
	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());

	/**
	 * The four subcommand handlers do the protocol work. This class only resolves identifiers,
	 * picks the handler method for the command type, and reports resolution failures itself.
	 */
	private AccessPointSubcommandHandler accessPointSubcommandHandler;

	private DeviceSubcommandHandler deviceSubcommandHandler;

	private LinkSubcommandHandler linkSubcommandHandler;

	private CommonSubcommandHandler commonSubcommandHandler;

	/**
	 * Access points keyed by the access point identifier that commands carry. This class only
	 * reads the map, through getAccessPoint.
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

	/**
	 * Devices keyed by device identifier. getDevice reads it with an access point check. The
	 * access point exchange and retrigger-inclusion paths read it directly and skip that check.
	 */
	private LocalMap<String, ShareableHMIPDevice> deviceMap;

	/**
	 * Stays null when the Server.Scope property is absent. It is read only by
	 * isCommandForVirtualAdapterDevice, where a null scope means no command is treated as an
	 * adapter-device command.
	 */
	private Scope scope;

	/**
	 * Wires the verticle into the event bus and prepares all collaborators. Condition.fulfilled is
	 * called last, after every field it could depend on has been assigned.
	 */
	@Override
	@EnsuresCondition("rfd.ready")
	public void start() throws Exception {
		super.start();
		// Messages sent to this address reach handle, because the verticle passes itself as the
		// handler.
		vertx.eventBus().consumer("backend.command.hmip", this);
		accessPointSubcommandHandler = new AccessPointSubcommandHandler(vertx);
		commonSubcommandHandler = new CommonSubcommandHandler(vertx);
		deviceSubcommandHandler = new DeviceSubcommandHandler(vertx);
		linkSubcommandHandler = new LinkSubcommandHandler(vertx);
		// Both maps are obtained by name from the Vert.x shared data, so every verticle in the
		// same Vert.x instance that asks for these names sees the same entries.
		accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		// The scope is set only when the property is present. This avoids passing a missing value
		// to Scope.valueOf.
		if (ServiceProperties.has("Server.Scope")) {
			scope = Scope.valueOf(ServiceProperties.get("Server.Scope"));
		}
		Condition.fulfilled(this);
		logger.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
	}

	/**
	 * Turns one raw JSON body into a typed command and dispatches it. Nothing is returned to the
	 * message sender here; any outcome is reported by the handlers or by the notification helpers
	 * below.
	 */
	@Override
	public void handle(Message<JsonObject> message) {
		// The body is first read into a generic command object only to learn its command type. The
		// specific class is not known until that type is read.
		ICommandDTO commandDTO = new BaseCommandDTO();
		commandDTO.init(message.body());
		// The command type supplies the DTO object for its own class, which is then initialised
		// from the same body. This second parse is what lets the casts in the routing methods
		// reach type-specific fields such as channel index or values.
		commandDTO = commandDTO.getCommandType().getCommandDTO();
		commandDTO.init(message.body());

		// Routing is by the category string of the command type. Only the four categories tested
		// here have dedicated methods; every other category falls through to the switch below.
		if (commandDTO.getCommandType().getCategory().equals("device")) {
			handleDeviceCommand(commandDTO);
		} else if (commandDTO.getCommandType().getCategory().equals("link")) {
			handleLinkCommand(commandDTO);
		} else if (commandDTO.getCommandType().getCategory().equals("accesspoint")) {
			handleAccessPointCommand(commandDTO);
		} else if (commandDTO.getCommandType().getCategory().equals("virtualremotecontrol")) {
			handleVirtualRemoteControlCommand(commandDTO);
		} else {
			// Commands outside the four categories are handled here without any access point or
			// device lookup. The firmware cases only read the type or description id from their
			// DTOs.
			switch (commandDTO.getCommandType()) {
			case FIRMWARE_UPDATE_LOAD_ALL:
				commonSubcommandHandler.handleFirmwareUpdateLoadAll(commandDTO.getCallerId(), commandDTO.getRequestId());
				break;
			case FIRMWARE_UPDATE_LOAD_TYPE:
				DeviceTypeCommandDTO typeCommandDTO = (DeviceTypeCommandDTO) commandDTO;
				commonSubcommandHandler.handleFirmwareUpdateLoadType(commandDTO.getCallerId(), commandDTO.getRequestId(),
						typeCommandDTO.getDeviceTypeId());
				break;
			case FIRMWARE_UPDATE_LOAD_TYPES:
				DeviceDescriptionCommandDTO descCommandDTO = (DeviceDescriptionCommandDTO) commandDTO;
				commonSubcommandHandler.handleFirmwareUpdateLoadTypes(commandDTO.getCallerId(), commandDTO.getRequestId(),
						descCommandDTO.getDeviceDescriptionId());
				break;
			case LIST_ACCESSPOINTS:
				commonSubcommandHandler.handleGetAccessPointList(commandDTO.getCallerId(), commandDTO.getRequestId());
				break;
			// A command type that matches no category and no case is dropped silently. No
			// notification is published for it.
			default:
				break;
			}

		}
	}

	/**
	 * Two command types involve a second access point and get their own rejection notifications.
	 * All other access point commands share one lookup and one UNKNOWN_ACCESS_POINT failure path.
	 */
	private void handleAccessPointCommand(ICommandDTO commandDTO) {
		// An exchange needs both the current and the new access point to be known. If either
		// lookup fails, the catch publishes a rejected exchange response that names both
		// identifiers, so the sender can tell which exchange was refused.
		if (commandDTO.getCommandType() == BackendCommandType.ACCESSPOINT_EXCHANGE_INIT) {
			final String accessPointId = ((AccessPointCommandDTO) commandDTO).getAccessPointId();
			final String newAccessPointId = ((AccessPointExchangeCommandDTO) commandDTO).getNewAccessPointId();
			try {
				final ShareableHMIPAccessPoint accessPoint = getAccessPoint(accessPointId);
				final ShareableHMIPAccessPoint newAccessPoint = getAccessPoint(newAccessPointId);
				// Read straight from the device map without getDevice, so a missing entry gives
				// null instead of an exception, and no access point ownership check is made.
				final ShareableHMIPDevice newAccessPointDevice = deviceMap.get(newAccessPointId);
				accessPointSubcommandHandler.handleAccessPointExchangeCommand(commandDTO.getCallerId(),
						commandDTO.getRequestId(), accessPoint, newAccessPoint, newAccessPointDevice);
			} catch (AccessPointNotFoundException e) {
				// The notification is built from the identifiers taken from the command before the
				// lookups. This is why the catch can still report both of them.
				final AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(accessPointId,
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.RESPONSE_ACCESSPOINT_EXCHANGE_REJECTED, newAccessPointId);
				vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
			}
		} else if (commandDTO.getCommandType() == BackendCommandType.ACCESSPOINT_ROUTER_INIT) {
			// The router init mirrors the exchange path: both access points must resolve, and a
			// failure is answered with the router key exchange rejection type. That notification
			// reuses the exchange notification class and carries the router access point id.
			final String accessPointId = ((AccessPointCommandDTO) commandDTO).getAccessPointId();
			final String routerAccessPointId = ((AccessPointRouterCommandDTO) commandDTO).getRouterAccessPointId();
			try {
				final ShareableHMIPAccessPoint accessPoint = getAccessPoint(accessPointId);
				final ShareableHMIPAccessPoint routerAccessPoint = getAccessPoint(routerAccessPointId);
				accessPointSubcommandHandler.handleAccessPointRouterInitCommand(commandDTO.getCallerId(),
						commandDTO.getRequestId(), accessPoint, routerAccessPoint);
			} catch (AccessPointNotFoundException e) {
				final AccessPointExchangeNotificationDTO notification = new AccessPointExchangeNotificationDTO(accessPointId,
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_REJECTED, routerAccessPointId);
				vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
			}
		} else {

			// For the remaining types, a single lookup of the command's access point happens
			// before the switch. Any type below therefore fails with UNKNOWN_ACCESS_POINT before
			// any type-specific work starts.
			try {
				final ShareableHMIPAccessPoint accessPoint = getAccessPoint(((AccessPointCommandDTO) commandDTO).getAccessPointId());

				switch (commandDTO.getCommandType()) {
				case LIST_DEVICES:
					accessPointSubcommandHandler.handleListDevicesCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint);
					break;
				case INCLUSION_ALL:
					accessPointSubcommandHandler.handleSetInclusionModeCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint, InclusionMode.MODE_ALL);
					break;
				case INCLUSION_ONE:
					accessPointSubcommandHandler.handleInclusionWhitelistCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, ((DeviceCommandDTO) commandDTO).getDeviceId());
					break;
				// Both key-based inclusion types share one call. The final boolean is true only
				// for SERVICE_INCLUSION_ONE_WITH_KEY; for example, INCLUSION_ONE_WITH_KEY passes
				// false.
				case INCLUSION_ONE_WITH_KEY:
				case SERVICE_INCLUSION_ONE_WITH_KEY:
					accessPointSubcommandHandler.handleInclusionWhitelistCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, ((DeviceCommandDTO) commandDTO).getDeviceId(),
							((DeviceInclusionWithKeyCommandDTO) commandDTO).getDeviceKey(), BackendCommandType.SERVICE_INCLUSION_ONE_WITH_KEY.equals(commandDTO.getCommandType()));
					break;
				case INCLUSION_STOP:
					accessPointSubcommandHandler.handleSetInclusionModeCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint, InclusionMode.MODE_OFF);
					break;
				case COPROCESSOR_FACTORY_RESET:
					accessPointSubcommandHandler.handleCoprocessorFactoryResetCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint);
					break;
				case COPROCESSOR_GET_DUTY_CYCLE:
					accessPointSubcommandHandler.handleCoprocessorGetDutyCycleCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint);
					break;
				case COPROCESSOR_GET_CARRIER_SENSE:
					accessPointSubcommandHandler.handleCoprocessorGetCarrierSenseCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint);
					break;
				case COPROCESSOR_GET_DEFAULT_IP:
					accessPointSubcommandHandler.handleCoprocessorGetDefaultIpCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint);
					break;
				case COPROCESSOR_READD_LINKPARTNER:
					accessPointSubcommandHandler.handleCoprocessorReaddLinkPartnerCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint);
					break;
				case ACCESSPOINT_GET_ADAPTER_MIC:
					accessPointSubcommandHandler.handleGetAdapterMicCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint);
					break;
				case ACCESSPOINT_BLACKLIST_ADD:
					accessPointSubcommandHandler.handleBlackListAddCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, ((AccessPointBlackListCommandDTO) commandDTO).getReasonParameter());
					break;
				case ACCESSPOINT_BLACKLIST_REMOVE:
					accessPointSubcommandHandler.handleBlackListRemoveCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint);
					break;
				case ACCESSPOINT_EMC_COMMAND:
					accessPointSubcommandHandler.handleAccessPointEmcCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, (AccessPointEmcCommandDTO)commandDTO);
					break;
				case ACCESSPOINT_PRODUCTION_TOOL_COMMAND:
					accessPointSubcommandHandler.handleAccessPointProductionToolCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, (AccessPointProductionToolCommandDTO)commandDTO);
					break;
				case ACCESSPOINT_NOTIFY_REBOOT:
					accessPointSubcommandHandler.handleNotifyReboot(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint);
					break;
				case ACCESSPOINT_RETRIGGER_INLCUSION_REQUEST:
					accessPointSubcommandHandler.handleAccessPointRetriggerInclusionrequestCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint);
				default:
					break;
				}
			} catch (AccessPointNotFoundException e) {
				notifyBackendOnNotExecutedCommand(((AccessPointCommandDTO) commandDTO).getAccessPointId(),
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_ACCESS_POINT);

			}

		}

	}

	/**
	 * Resolves the access point, then usually the device, and dispatches by command type. Each
	 * lookup or parameter exception is mapped to its own notification type in the catch blocks at
	 * the end.
	 */
	private void handleDeviceCommand(ICommandDTO commandDTO) {
		try {
			// The access point is resolved first, so an unknown access point is reported even when
			// the device id is also wrong.
			final ShareableHMIPAccessPoint accessPoint = getAccessPoint(((DeviceCommandDTO) commandDTO).getAccessPointId());
			// Retriggering inclusion must work for devices that are not yet known. The device map
			// is read directly, and an unknown id is passed on as a plain string instead of
			// raising DeviceNotFoundException.
			if (commandDTO.getCommandType() == BackendCommandType.DEVICE_RETRIGGER_INLCUSION_REQUEST) {
				final String deviceId = ((DeviceCommandDTO) commandDTO).getDeviceId();
				// This path does not check which access point the device belongs to, unlike
				// getDevice.
				final IDevice device = deviceMap.get(deviceId);
				if (device != null) {
					deviceSubcommandHandler.handleRetriggerInclusionRequest(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, device);
				} else {
					deviceSubcommandHandler.handleRetriggerInclusionRequest(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, deviceId);
				}
			} else {
				// Every other device command needs a known device registered under this access
				// point; otherwise getDevice throws and the catches below answer.
				final IDevice device = getDevice(accessPoint, ((DeviceCommandDTO) commandDTO).getDeviceId());
				// Commands for the access point's own adapter device are forwarded and acknowledged immediately
				if (isCommandForVirtualAdapterDevice(accessPoint, device, commandDTO.getCommandType())) {
					vertx.eventBus().send("backend.command.hmip.adapter.device", commandDTO.toJson());
					notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
							commandDTO.getRequestId(), BackendNotificationType.RESPONSE_ACK);
					return;
				} else {
					// Each case pulls the fields its handler needs by casting to the DTO class
					// that the command type produced in handle. The cases share no state apart
					// from the resolved access point and device.
					switch (commandDTO.getCommandType()) {
					case DEVICE_EXCLUDE:
						deviceSubcommandHandler.handleExcludeCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceExclusionCommandDTO) commandDTO).isSendRequest());
						break;
					case DEVICE_VALUE_SET:
						deviceSubcommandHandler.handleSetValueCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex(),
								((DeviceChannelValuesCommandDTO) commandDTO).getValues());
						break;
					case DEVICE_VALUE_SET_DEVIANT_ADDRESS:
						deviceSubcommandHandler.handleSetValueCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex(),
								((DeviceChannelValuesCommandDTO) commandDTO).getValues(),
								((DeviceChannelValuesDeviantAddressCommandDTO)commandDTO).getDeviantAddress());
						break;
					case DEVICE_VALUE_GET:
						deviceSubcommandHandler.handleGetValueCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
								device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex());
						break;
					case DEVICE_VALUE_ASK:
						deviceSubcommandHandler.handleAskValueCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
								device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex());
						break;
					case DEVICE_SERVICE_ASK:
						deviceSubcommandHandler.handleAskServiceParameterCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device);
						break;
					case ROUTING_TABLE_ASK:
						deviceSubcommandHandler.handleAskRoutingTableCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device);
						break;
					case DEVICE_CONFIG_SET:
						deviceSubcommandHandler.handleSetConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex(),
								((DeviceChannelValuesCommandDTO) commandDTO).getValues());
						break;
					case DEVICE_CONFIG_GET:
						deviceSubcommandHandler.handleGetConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
								device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex());

						break;
					case DEVICE_CONFIG_ASK:
						deviceSubcommandHandler.handleAskConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
								device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex());
						break;
					case DEVICE_CONFIG_RESTORE:
						deviceSubcommandHandler.handleRestoreConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex());
						break;
					case DEVICE_CONFIG_CLONE:
						// The clone target is resolved with the same access point check as the
						// source device, so cloning across access points ends in
						// WRONG_ACCESS_POINT.
						IDevice targetDevice = getDevice(accessPoint, ((LinkCommandDTO) commandDTO).getSecondDeviceId());
						deviceSubcommandHandler.handleCloneConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ((DeviceChannelCommandDTO) commandDTO).getChannelIndex(), targetDevice);
						break;
					case DEVICE_WP_RESTORE:
						deviceSubcommandHandler.handleRestoreWeekProfile(accessPoint, device, commandDTO.getCallerId(),
								commandDTO.getRequestId());
						break;
					// Normal and forced updates call the same handler with the whole update DTO,
					// which carries whatever the handler needs to tell them apart.
					case DEVICE_DO_UPDATE:
					case DEVICE_DO_UPDATE_FORCED:
						deviceSubcommandHandler.handleDoUpdateDeviceCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, (DeviceUpdateCommandDTO) commandDTO);
						break;
					case DEVICE_DO_UPDATE_CANCEL_PENDING:
						deviceSubcommandHandler.handleDoUpdateCancelPendingDeviceCommand(commandDTO.getCallerId(),
								commandDTO.getRequestId(), accessPoint, device);
						break;
					case DEVICE_LIVE_UPDATE:
						deviceSubcommandHandler.handleLiveUpdateDeviceCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device);
						break;
					case DEVICE_LISTENER_MODE_UPDATE:
						deviceSubcommandHandler.handleUpdateListenerModeDeviceCommand(commandDTO.getCallerId(),
								commandDTO.getRequestId(), accessPoint, device);
						break;
					case DEVICE_REBOOT:
						deviceSubcommandHandler.handleRebootCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
								device);
						break;
					// Debug logging is only executed when the DTO carries a single value that is a
					// Number. Any other shape is answered with INVALID_PARAMETER_VALUE and the
					// device handler is never called.
					case DEVICE_DEBUG_LOGGING:
						if (commandDTO instanceof DeviceValueCommandDTO
								&& ((DeviceValueCommandDTO) commandDTO).getValue() instanceof Number) {
							deviceSubcommandHandler.handleDeviceDebugLoggingCommand(commandDTO.getCallerId(),
									commandDTO.getRequestId(), accessPoint, (HMIPDevice) device,
									(Number) ((DeviceValueCommandDTO) commandDTO).getValue());
						} else {
							notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(),
									commandDTO.getCallerId(), commandDTO.getRequestId(),
									BackendNotificationType.INVALID_PARAMETER_VALUE);
						}
						break;
					case DEVICE_OEM_CONTAINER_SEND:
						deviceSubcommandHandler.handleOemContainerSendCommand(commandDTO.getCallerId(),
								commandDTO.getRequestId(), accessPoint, device,
								((DeviceRawApplicationFrameCommandDTO) commandDTO).getApplicationFramePayloadRaw());
						break;
					// The four service frame cases differ only in the service type. The raw
					// payload bytes from the DTO are passed through unchanged.
					case DEVICE_EXECUTE_EMC_COMMAND:
						deviceSubcommandHandler.handleExecuteServiceFrameStep(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ServiceType.EMC_COMMAND,
								((DeviceRawApplicationFrameCommandDTO) commandDTO).getApplicationFramePayloadRaw());
						break;
					case DEVICE_SEND_EMC_DATA:
						deviceSubcommandHandler.handleExecuteServiceFrameStep(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ServiceType.EMC_DATA,
								((DeviceRawApplicationFrameCommandDTO) commandDTO).getApplicationFramePayloadRaw());
						break;
					case DEVICE_EXECUTE_TEST_STEP:
						deviceSubcommandHandler.handleExecuteServiceFrameStep(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ServiceType.EXECUTE_TEST_STEP,
								((DeviceRawApplicationFrameCommandDTO) commandDTO).getApplicationFramePayloadRaw());
						break;
					case DEVICE_SET_TEST_STATE:
						deviceSubcommandHandler.handleExecuteServiceFrameStep(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ServiceType.SET_TESTSTATUS,
								((DeviceRawApplicationFrameCommandDTO) commandDTO).getApplicationFramePayloadRaw());
						break;
					// Reading the test state sends a service frame with an empty payload, since
					// this command carries no payload of its own.
					case DEVICE_GET_TEST_STATE:
						deviceSubcommandHandler.handleExecuteServiceFrameStep(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device, ServiceType.REQUEST_TESTSTATUS, new byte[0]);
						break;
					case DEVICE_GET_ROUTING_INFORMATION:
						deviceSubcommandHandler.handleGetRoutingInformation(commandDTO.getCallerId(), commandDTO.getRequestId(),
								accessPoint, device);
						break;
					default:
						break;
					}
				}

			}

		} catch (AccessPointNotFoundException e) {
			notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_ACCESS_POINT);
		} catch (DeviceNotFoundException e) {
			// For a retrigger command, a DeviceNotFoundException does not end the request. The
			// access point is looked up again and the retrigger is sent by device id with the
			// permanent listener mode. Only an unknown access point at that point produces a
			// notification.
			if (commandDTO.getCommandType() == BackendCommandType.DEVICE_RETRIGGER_INLCUSION_REQUEST) {
				try {
					final ShareableHMIPAccessPoint accessPoint = getAccessPoint(((DeviceCommandDTO) commandDTO).getAccessPointId());
					deviceSubcommandHandler.handleRetriggerInclusionRequest(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, ((DeviceCommandDTO) commandDTO).getDeviceId(), ListenerMode.PERMANENT_LISTENER);
				} catch (AccessPointNotFoundException e1) {
					notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
							commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_ACCESS_POINT);
				}
			} else {
				notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
						commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_DEVICE);
			}
		} catch (WrongAccessPointException e) {
			notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.WRONG_ACCESS_POINT);
		} catch (ParameterNotFoundException e) {
			// Unknown and missing parameter errors use the richer notification that also names the
			// device, the channel and the offending parameter, so the sender can tell which value
			// was wrong.
			notifyBackendOnNotExecutedUnknownOrMissingParameterCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(),
					commandDTO.getCallerId(), commandDTO.getRequestId(), ((DeviceCommandDTO) commandDTO).getDeviceId(),
					((DeviceChannelCommandDTO) commandDTO).getChannelIndex(), BackendNotificationType.UNKNOWN_PARAMETER,
					e.getParameterName());
		} catch (ConversionException e) {
			notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.INVALID_PARAMETER_VALUE);
		} catch (InvalidParameterLengthException e) {
			notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.INVALID_PARAMETER_VALUE);
		} catch (InvalidEnumValueException e) {
			notifyBackendOnNotExecutedCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.INVALID_PARAMETER_VALUE);
		} catch (MissingNonOptionalParameterException e) {
			notifyBackendOnNotExecutedUnknownOrMissingParameterCommand(((DeviceCommandDTO) commandDTO).getAccessPointId(),
					commandDTO.getCallerId(), commandDTO.getRequestId(), ((DeviceCommandDTO) commandDTO).getDeviceId(),
					((DeviceChannelCommandDTO) commandDTO).getChannelIndex(),
					BackendNotificationType.MISSING_NON_OPTIONAL_PARAMETER, e.getParameterName());
		}
	}

	/**
	 * True only when the device is the access point itself, the scope is the local smart home
	 * backend, and the command sets values or configuration. For example, a DEVICE_CONFIG_GET on
	 * the access point's own device returns false and goes through the normal switch.
	 */
	private boolean isCommandForVirtualAdapterDevice(ShareableHMIPAccessPoint accessPoint, IDevice device, BackendCommandType commandType) {
		// The scope constant is on the left of equals, so a null scope simply yields false.
		if (accessPoint.getID().equals(device.getID()) && Scope.LOCAL_SMARTHOME_BACKEND.equals(scope)) {
			switch (commandType) {
			case DEVICE_VALUE_SET:
			case DEVICE_CONFIG_SET:
				return true;

			default:
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Resolves the access point, the first device and its channel for every link command, then
	 * picks the handler by command type. A second device id of CENTRAL_DEVICE selects the central
	 * link variants instead of a second device lookup.
	 */
	private void handleLinkCommand(ICommandDTO commandDTO) {
		try {
			final ShareableHMIPAccessPoint accessPoint = getAccessPoint(((DeviceChannelCommandDTO) commandDTO).getAccessPointId());
			final IDevice device = getDevice(accessPoint, ((DeviceChannelCommandDTO) commandDTO).getDeviceId());
			final int channelIndex = ((DeviceChannelCommandDTO) commandDTO).getChannelIndex();

			// The local commandType may differ from the DTO's own type below. The switch uses this
			// local value, while handle and the catches still see the original type.
			IDevice secondDevice = null;
			BackendCommandType commandType = commandDTO.getCommandType();
			Map<String, Object> deviantDefaultParameters = null;
			// For channels that need deviant link defaults, the default map is built once here and
			// merged into the parameters of the create and config-set cases below.
			if (needsOverWriteOfConfig(device, channelIndex)) {
				deviantDefaultParameters = getDeviantDefaultConfiguration(device, channelIndex, commandDTO);
				// A plain link creation carries no parameters, so it is upgraded to a configured
				// creation. Without this, the deviant defaults would never reach the device.
				if (commandType == BackendCommandType.LINK_CREATE) {
					commandType = BackendCommandType.LINK_CREATE_CONFIG;
				}
			}
			switch (commandType) {
			case LINK_CREATE:
				// The central device is a reserved identifier, not a key in the device map. It
				// must be caught before getDevice, which would otherwise throw
				// DeviceNotFoundException.
				if (((LinkCommandDTO) commandDTO).getSecondDeviceId().equals("CENTRAL_DEVICE")) {
					linkSubcommandHandler.handleCreateCentralDeviceLinkCommand(commandDTO.getCallerId(),
							commandDTO.getRequestId(), accessPoint, device, channelIndex,
							((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				} else {
					secondDevice = getDevice(accessPoint, ((LinkCommandDTO) commandDTO).getSecondDeviceId());
					linkSubcommandHandler.handleCreateLinkCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
							device, channelIndex, secondDevice, ((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				}
				break;
			case LINK_CREATE_CONFIG:
			case LINK_CREATE_CONFIG_UNIDIRECTIONAL:
				// Configured creation has no central device variant, so this identifier is
				// answered with INVALID_DEVICE_TYPE and no link is created.
				if (((LinkCommandDTO) commandDTO).getSecondDeviceId().equals("CENTRAL_DEVICE")) {
					notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
							commandDTO.getRequestId(), BackendNotificationType.INVALID_DEVICE_TYPE);

				} else {
					secondDevice = getDevice(accessPoint, ((LinkCommandDTO) commandDTO).getSecondDeviceId());
					Map<String, Object> parameters = null;
					// Supplied values come first and the deviant defaults are put over them. For
					// example, a supplied SHORT_RAMPON_TIME_FACTOR of 5 on an affected channel
					// ends up as 0. When the command has no values, the defaults alone are sent,
					// which is null for an unaffected channel.
					if (commandDTO instanceof LinkValuesCommandDTO) {
						parameters = ((LinkValuesCommandDTO) commandDTO).getValues();
						if (deviantDefaultParameters != null) {
							// putAll writes into the map returned by the DTO's getValues.
							parameters.putAll(deviantDefaultParameters);
						}
					} else {
						parameters = deviantDefaultParameters;
					}
					// The final flag is true only for LINK_CREATE_CONFIG, including a LINK_CREATE
					// upgraded above, and false for LINK_CREATE_CONFIG_UNIDIRECTIONAL.
					linkSubcommandHandler.handleCreateLinkWithConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, device, channelIndex, secondDevice, ((LinkCommandDTO) commandDTO).getSecondChannelIndex(),
							parameters, BackendCommandType.LINK_CREATE_CONFIG == commandType);
				}
				break;
			case LINK_REMOVE:
				if (((LinkCommandDTO) commandDTO).getSecondDeviceId().equals("CENTRAL_DEVICE")) {
					linkSubcommandHandler.handleRemoveCentralDeviceLinkCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, device, channelIndex, ((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				} else {
					secondDevice = getDevice(accessPoint, ((LinkCommandDTO) commandDTO).getSecondDeviceId());
					linkSubcommandHandler.handleRemoveLinkCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
							device, channelIndex, secondDevice, ((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				}
				break;
			case LINKS_GET:
				linkSubcommandHandler.handleGetLinksCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint, device,
						channelIndex);
				break;
			case LINKS_ASK:
				linkSubcommandHandler.handleAskLinksCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint, device,
						channelIndex);
				break;
			case LINK_CONFIG_SET:
				// The central link config path sends the supplied values as they are. Only the
				// device-to-device path below merges the deviant defaults.
				if (((LinkCommandDTO) commandDTO).getSecondDeviceId().equals("CENTRAL_DEVICE")) {
					linkSubcommandHandler.handleSetCentralLinkConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
							accessPoint, device, channelIndex, ((LinkCommandDTO) commandDTO).getSecondChannelIndex(),
							((LinkValuesCommandDTO) commandDTO).getValues());
				} else {
					secondDevice = getDevice(accessPoint, ((LinkCommandDTO) commandDTO).getSecondDeviceId());
					Map<String, Object> parameters = ((LinkValuesCommandDTO) commandDTO).getValues();
					if (deviantDefaultParameters != null) {
						parameters.putAll(deviantDefaultParameters);
					}
					linkSubcommandHandler.handleSetLinkConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
							device, channelIndex, secondDevice, ((LinkCommandDTO) commandDTO).getSecondChannelIndex(), parameters);
				}

				break;
			case LINK_CONFIG_GET:
				// Get and ask pass the second device id as a string without resolving it. A second
				// device that is unknown or belongs to another access point is not rejected here.
				linkSubcommandHandler.handleGetLinkConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
						device, channelIndex, ((LinkCommandDTO) commandDTO).getSecondDeviceId(),
						((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				break;
			case LINK_CONFIG_ASK:
				linkSubcommandHandler.handleAskLinkConfigCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint,
						device, channelIndex, ((LinkCommandDTO) commandDTO).getSecondDeviceId(),
						((LinkCommandDTO) commandDTO).getSecondChannelIndex());
				break;
			// The two unconditional switch cases differ only in the long press flag passed to the
			// same handler.
			case LINK_UNCONDITIONAL_SWITCH:
				linkSubcommandHandler.handleSendUnconditionalSwitchCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
						accessPoint, device, channelIndex, false);
				break;
			case LINK_UNCONDITIONAL_SWITCH_LONG_PRESS:
				linkSubcommandHandler.handleSendUnconditionalSwitchCommand(commandDTO.getCallerId(), commandDTO.getRequestId(),
						accessPoint, device, channelIndex, true);
				break;
			case LINK_LEVEL_COMMAND:
				// The LEVEL value is narrowed with byteValue, so only its low eight bits survive.
				// For example, 200 becomes -56 as a Java byte.
				final byte level = ((Number) ((DeviceChannelValuesCommandDTO) commandDTO).getValues().get("LEVEL")).byteValue();
				linkSubcommandHandler.handleSendLevelCommand(commandDTO.getCallerId(), commandDTO.getRequestId(), accessPoint, device,
						channelIndex, false, level);
				break;
			default:
				break;
			}
		} catch (AccessPointNotFoundException e) {
			notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_ACCESS_POINT);
		} catch (DeviceNotFoundException e) {
			notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_DEVICE);
		} catch (WrongAccessPointException e) {
			notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.WRONG_ACCESS_POINT);
		} catch (ParameterNotFoundException e) {
			notifyBackendOnNotExecutedUnknownOrMissingParameterCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(),
					commandDTO.getCallerId(), commandDTO.getRequestId(), ((DeviceChannelCommandDTO) commandDTO).getDeviceId(),
					((DeviceChannelCommandDTO) commandDTO).getChannelIndex(), BackendNotificationType.UNKNOWN_PARAMETER,
					e.getParameterName());
		} catch (ConversionException e) {
			notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.INVALID_PARAMETER_VALUE);
		} catch (InvalidParameterLengthException e) {
			// In link commands a length error is reported as UNKNOWN, whereas handleDeviceCommand
			// reports the same exception as INVALID_PARAMETER_VALUE.
			notifyBackendOnNotExecutedCommand(((DeviceChannelCommandDTO) commandDTO).getAccessPointId(), commandDTO.getCallerId(),
					commandDTO.getRequestId(), BackendNotificationType.UNKNOWN);
		}
	}

	// Device type 360 above firmware version 131072 needs deviant link defaults on channels 4 to 6
	private boolean needsOverWriteOfConfig(IDevice device, int channelIndex) {
		// The firmware comparison is strict, so firmware exactly 131072 gives false. For example,
		// type 360 with firmware 131073 on channel 5 gives true, and the same device on channel 3
		// gives false.
		if (device.getDeviceType().getId() == 360 && device.getFirmwareVersion() > 131072) {
			return (channelIndex == 4 || channelIndex == 5 || channelIndex == 6);
		}
		return false;
	}

	/**
	 * Builds the defaults for the same type and channels as needsOverWriteOfConfig, but without
	 * the firmware test. Callers only use it after that check passes, and it returns null outside
	 * those channels.
	 */
	private Map<String, Object> getDeviantDefaultConfiguration(IDevice device, int channelIndex, ICommandDTO commandDTO) {
		if (device.getDeviceType().getId() == 360) {
			if (channelIndex == 4 || channelIndex == 5 || channelIndex == 6) {
				final Map<String, Object> deviantDefaultParameters = new HashMap<String, Object>();
				// The four ramp time factors are always forced to 0 for these channels, whatever
				// the command supplied.
				deviantDefaultParameters.put("SHORT_RAMPON_TIME_FACTOR", 0);
				deviantDefaultParameters.put("LONG_RAMPON_TIME_FACTOR", 0);
				deviantDefaultParameters.put("SHORT_RAMPOFF_TIME_FACTOR", 0);
				deviantDefaultParameters.put("LONG_RAMPOFF_TIME_FACTOR", 0);
				boolean hasValidActionType = false;
				// A long profile action type already given by the command is kept only if it is
				// one of three allowed names. The value is compared by string against the enum
				// names, so a non-string value never matches.
				if (commandDTO instanceof LinkValuesCommandDTO) {
					Object longProfileActionType = ((LinkValuesCommandDTO) commandDTO).getDeviceParameter("LONG_PROFILE_ACTION_TYPE");
					if (longProfileActionType != null && (LinkProfileActionType.PROFILE_ACTION_TYPE_INACTIVE.name().equals(longProfileActionType)
							|| LinkProfileActionType.PROFILE_ACTION_TYPE_JUMP.name().equals(longProfileActionType) || LinkProfileActionType.PROFILE_ACTION_TYPE_TOGGLE.name().equals(longProfileActionType))) {
						hasValidActionType = true;
					}
				}
				// Any other case gets JUMP. For example, a command without values yields five
				// entries: four zeros and LONG_PROFILE_ACTION_TYPE set to JUMP. A command whose
				// long action type is TOGGLE yields only the four zeros, so the merge keeps its
				// TOGGLE.
				if (!hasValidActionType) {
					deviantDefaultParameters.put("LONG_PROFILE_ACTION_TYPE", LinkProfileActionType.PROFILE_ACTION_TYPE_JUMP.name());
				}
				return deviantDefaultParameters;
			}
		}
		return null;
	}

	/**
	 * Only the multi-device unconditional switch is handled; any other type in this category is
	 * ignored without a notification.
	 */
	private void handleVirtualRemoteControlCommand(ICommandDTO commandDTO) {
		if (BackendCommandType.VIRTUAL_REMOTE_CONTROL_UNCONDITIONAL_SWITCH_MULTI_DEVICE.equals(commandDTO.getCommandType())) {
			try {
				final VirtualRemoteControlCommandDTO vrcDTO = (VirtualRemoteControlCommandDTO) commandDTO;
				final ShareableHMIPAccessPoint accessPoint = getAccessPoint(vrcDTO.getAccessPointId());
				final List<IDevice> devices = new LinkedList<>();
				// Every listed device must be known and belong to the access point. The first
				// failing id aborts the loop, so no switch is sent to any device, not even the
				// ones resolved earlier. The list keeps the order of the ids in the command.
				for (final String deviceId : vrcDTO.getDeviceIds()) {
					devices.add(getDevice(accessPoint, deviceId));
				}
				linkSubcommandHandler.handleSendUnconditionalSwitchMultiDeviceCommand(vrcDTO.getCallerId(), vrcDTO.getRequestId(),
						accessPoint, devices, vrcDTO.getChannelIndex(), vrcDTO.getEventCounter(), vrcDTO.isLongPress());
			} catch (AccessPointNotFoundException e) {
				notifyBackendOnNotExecutedCommand(((VirtualRemoteControlCommandDTO) commandDTO).getAccessPointId(),
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_ACCESS_POINT);
			} catch (ClassCastException e) {
				String sgtin="";
				if (commandDTO instanceof AccessPointCommandDTO) {
					sgtin = ((AccessPointCommandDTO)commandDTO).getAccessPointId();
				}
				notifyBackendOnNotExecutedCommand(sgtin, commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.UNKNOWN);
			} catch (WrongAccessPointException e) {
				notifyBackendOnNotExecutedCommand(((VirtualRemoteControlCommandDTO) commandDTO).getAccessPointId(),
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.WRONG_ACCESS_POINT);
			} catch (DeviceNotFoundException e) {
				notifyBackendOnNotExecutedCommand(((VirtualRemoteControlCommandDTO) commandDTO).getAccessPointId(),
						commandDTO.getCallerId(), commandDTO.getRequestId(), BackendNotificationType.UNKNOWN_DEVICE);
			}
		}

	}

	/**
	 * Throws DeviceNotFoundException for a null id or an id missing from the map, and
	 * WrongAccessPointException when the device is registered under a different access point. The
	 * checks run in that order, so an unknown id is never reported as a wrong access point.
	 */
	private IDevice getDevice(ShareableHMIPAccessPoint accessPoint, String deviceID)
			throws DeviceNotFoundException, WrongAccessPointException {
		if (deviceID == null) {
			throw new DeviceNotFoundException();
		}
		final IDevice device = deviceMap.get(deviceID);
		if (device == null) {
			throw new DeviceNotFoundException();
		}
		// Compares by identifier, not by object, so a different map entry for the same access
		// point still passes.
		if (!device.getAccessPoint().getID().equals(accessPoint.getID())) {
			throw new WrongAccessPointException();
		}
		return device;
	}

	/**
	 * A null identifier is rejected before the map is read, and a missing entry raises the same
	 * exception. Callers therefore never see a null access point.
	 */
	private ShareableHMIPAccessPoint getAccessPoint(String accessPointSGTIN) throws AccessPointNotFoundException {
		if (accessPointSGTIN == null) {
			throw new AccessPointNotFoundException();
		}
		final ShareableHMIPAccessPoint accessPoint = accessPointMap.get(accessPointSGTIN);
		if (accessPoint == null) {
			throw new AccessPointNotFoundException();
		}
		return accessPoint;
	}

	/**
	 * Publishes instead of sending, so every consumer on the notification address receives it.
	 * Despite the name, it is also used for the immediate RESPONSE_ACK of adapter-device commands.
	 */
	private void notifyBackendOnNotExecutedCommand(String accessPointSGTIN, String callerID, int requestID,
			BackendNotificationType abortReason) {
		final AccessPointNotificationDTO notification = new AccessPointNotificationDTO(accessPointSGTIN,
				callerID, requestID, abortReason);
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
	}

	/**
	 * Same address as the plain notification, but the DTO also carries the device id, channel
	 * index and parameter name. The caller passes the identifiers from the command, so they may
	 * name a device or channel that does not exist.
	 */
	private void notifyBackendOnNotExecutedUnknownOrMissingParameterCommand(String accessPointID, String callerID,
			int requestID, String deviceID, int channelIndex, BackendNotificationType notificationType,
			String parameterName) {
		final DeviceChannelParameterNotificationDTO notification = new DeviceChannelParameterNotificationDTO(
				accessPointID, deviceID, channelIndex, callerID, requestID, notificationType, parameterName);
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
	}

}
