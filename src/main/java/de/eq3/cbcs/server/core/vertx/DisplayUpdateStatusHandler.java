/*
 * Keeps display channels showing the current state of the devices they are linked to. Registration
 * requests record, per access point, which partner channels feed which display channel. A backend
 * status notification for a partner channel then looks up the displays it feeds and posts one
 * update request per display on the event bus. The update handler reads devices from the shared
 * local maps, merges the partners' values according to the display's channel type and control
 * representation, and sends the formatted text or binary display string as a DEVICE_VALUE_SET
 * command. Update requests for unknown or not-included devices turn into unregistration requests,
 * so stale displays drop out of the registry.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ControlRepresentation;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ProcessState;
import de.eq3.cbcs.devicemanagement.HMIPChannel;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRegistrationRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusUnregistrationRequest;
import de.eq3.cbcs.server.core.internal.displayupdate.AccessPointDisplayRegistrations;
import de.eq3.cbcs.server.core.internal.displayupdate.DeviceChannelIdentifier;
import de.eq3.cbcs.server.core.internal.displayupdate.LinkPartnerHmipChannel;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Vert.x verticle whose handlers are fields set to lambdas, so they exist at construction and only
 * touch vertx when invoked after start() has registered them.
 */
public class DisplayUpdateStatusHandler extends AbstractVerticle {
	/**
	 * Blank fillers keep each slot of the thermostat string at its fixed width when a value is
	 * missing: one space for single-character flags and the empty display.
	 */
	private static final String EMPTY_SINGLE_CHAR_VALUE = " ";
	/**
	 * Two spaces, the width HUMIDITY_FORMATTER gives for values 0 to 99.
	 */
	private static final String EMPTY_HUMIDITY = "  ";
	/**
	 * Four spaces, the width TEMPERATURE_FORMATTER gives for values from 0 up to 99.9, e.g.
	 * "21,5".
	 */
	private static final String EMPTY_TEMPERATURE = "    ";

	/**
	 * Text display parameter, written for levels, the thermostat line and the empty display.
	 */
	private static final String DISPLAY_DATA_STRING = "DISPLAY_DATA_STRING";
	/**
	 * Binary display parameter whose value is a hex string built by ByteArrayUtils from the byte
	 * arrays below.
	 */
	private static final String DISPLAY_DATA_STRING_BINARY = "DISPLAY_DATA_STRING_BINARY";

	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());

	/**
	 * Shared local maps keyed by access point id and device id; this class only reads them.
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPoints;
	private LocalMap<String, ShareableHMIPDevice> devices;

	/**
	 * True for every scope other than LOCAL_SERVER, including when no scope is configured and
	 * scope stays null; when set, shading levels are shown as 100 minus the level.
	 */
	private boolean shadingInverted = false;

	/**
	 * Turns a rounded percentage into text, e.g. 42 becomes "42 %".
	 */
	private static final String LEVEL_FORMATTER = "%d %%";
	/**
	 * One-character marker built from a single ISO-8859-1 byte, shown instead of a level while a
	 * partner reports PROCESS as NOT_STABLE.
	 */
	private static final String PROCESSING = new String(new byte[] { (byte) 0x91 }, StandardCharsets.ISO_8859_1);
	/**
	 * First byte of every binary payload here; the second byte tells the layouts apart: 0 for two
	 * blind levels, 1 for HSV, 2 for TW, 3 for lock and 4 for day/night.
	 */
	private static final byte PU2 = (byte) 0x92; // ISO8859-1
	/**
	 * Used with Locale.GERMAN, so 21.5 is written "21,5" with a comma.
	 */
	private static final String TEMPERATURE_FORMATTER = "%4.1f";
	/**
	 * Pads to two characters, so 7 becomes " 7"; 100 still takes three.
	 */
	private static final String HUMIDITY_FORMATTER = "%2d";

	/**
	 * Source of the random int placed into each outgoing command DTO.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Display registrations per access point id, created on the first successful registration and
	 * held only in this verticle's memory.
	 */
	private ConcurrentHashMap<String, AccessPointDisplayRegistrations> accessPointDisplayRegistrationsMap = new ConcurrentHashMap<>();

	/**
	 * Stays null when Server.Scope is not configured.
	 */
	private Scope scope;

	@Override
	public void start() throws Exception {
		super.start();

		// The shared maps are fetched before any consumer is registered, so handlers never see
		// these fields unset.
		accessPoints = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

		// Update requests come back here both from outside and from
		// handleIncomingStateIfNecessary.
		vertx.eventBus().consumer("/rfd/display/update/status/request", displayHandler);
		// Registration requests are consumed on this address and unregistration requests on the
		// next one.
		vertx.eventBus().consumer("/rfd/display/update/status/deregister/request", registrationHandler);
		vertx.eventBus().consumer("/rfd/display/update/status/unregister/request", unregistrationHandler);

		// Backend status notifications drive the automatic refresh of registered displays.
		vertx.eventBus().consumer("backend.notification.hmip", backendNotificationHandler);

		if (ServiceProperties.has("Server.Scope")) {
			// Enum.valueOf throws for a name that is not a Scope constant, which makes start()
			// fail.
			this.scope = Scope.valueOf(ServiceProperties.get("Server.Scope"));
		}

		// Example: with Server.Scope set to LOCAL_SERVER no inversion happens; with any other
		// value or none, a shading level of 0.3 is shown as 70 %.
		shadingInverted = Scope.LOCAL_SERVER != scope;

		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	/**
	 * Reads the body once as a base DTO only to learn the notification type, then again as the
	 * matching specific DTO; other notification types are ignored.
	 */
	Handler<Message<JsonObject>> backendNotificationHandler = message -> {
		INotificationDTO notificationDTO = new BaseNotificationDTO();
		notificationDTO.init(message.body());
		// A single channel changed: refresh the displays fed by that one channel.
		if (notificationDTO.getNotificationType() == BackendNotificationType.RECEIVED_STATUS_DATA) {
			DeviceChannelValuesNotificationDTO deviceChannelValuesNotificationDTO = new DeviceChannelValuesNotificationDTO();
			deviceChannelValuesNotificationDTO.init(message.body());

			int channelIndex = deviceChannelValuesNotificationDTO.getChannelIndex();
			String deviceId = deviceChannelValuesNotificationDTO.getDeviceId();
			String accessPointId = deviceChannelValuesNotificationDTO.getAccessPointId();

			AccessPointDisplayRegistrations accessPointDisplayRegistrations = accessPointDisplayRegistrationsMap
				.get(accessPointId);
			// Access points without any registration are skipped before touching the device data.
			if (accessPointDisplayRegistrations != null) {
				handleIncomingStateIfNecessary(
						deviceId,
						accessPointId,
						accessPointDisplayRegistrations,
						channelIndex);
			}

		} else if (notificationDTO.getNotificationType() == BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION) {
			// A transaction notification covers several channels of one device, and each listed
			// channel is handled like a single notification.
			DeviceChannelsValuesNotificationDTO deviceChannelsValuesNotificationDTO = new DeviceChannelsValuesNotificationDTO();
			deviceChannelsValuesNotificationDTO.init(message.body());


			String deviceId = deviceChannelsValuesNotificationDTO.getDeviceId();
			String accessPointId = deviceChannelsValuesNotificationDTO.getAccessPointId();

			AccessPointDisplayRegistrations accessPointDisplayRegistrations = accessPointDisplayRegistrationsMap
				.get(accessPointId);

			if (accessPointDisplayRegistrations != null) {
				for (int channelIndex : deviceChannelsValuesNotificationDTO.getChannels()) {
					handleIncomingStateIfNecessary(
							deviceId,
							accessPointId,
							accessPointDisplayRegistrations, channelIndex);
				}
			}
		}
	};

	/**
	 * Finds the displays registered for the given partner device and channel and posts an update
	 * request for each on the event bus rather than calling displayHandler directly, so every
	 * refresh takes the same validation path and each runs as its own message.
	 */
	private void handleIncomingStateIfNecessary(
		String deviceId,
		String accessPointId,
		AccessPointDisplayRegistrations accessPointDisplayRegistrations,
		int channelIndex) {
		Set<DeviceChannelIdentifier> displayChannels = accessPointDisplayRegistrations
			.getRegisteredDisplayChannels(deviceId, channelIndex);

		// A null set means no display is fed by this channel.
		if (displayChannels != null) {
			for (DeviceChannelIdentifier displayChannel : displayChannels) {
				RFDDisplayUpdateStatusRequest displayUpdateStatusRequest = new RFDDisplayUpdateStatusRequest(
					accessPointId,
					displayChannel.getDeviceId(),
					displayChannel.getChannelIndex());

				vertx.eventBus()
					.send(
						"/rfd/display/update/status/request",
						JsonObject.mapFrom(displayUpdateStatusRequest));
			}
		}
	}

	/**
	 * Registers a display channel under each of its resolved link partner channels. The request is
	 * ignored unless the access point and device are known and the channel exists, has at least
	 * one link partner and carries a DISPLAY_DATA_STRING state parameter. Registering the same
	 * pair again calls registerDisplay again with identical arguments.
	 */
	private Handler<Message<JsonObject>> registrationHandler = message -> {
		RFDDisplayUpdateStatusRegistrationRequest registrationRequest = message.body()
			.mapTo(RFDDisplayUpdateStatusRegistrationRequest.class);
		String deviceId = registrationRequest.deviceId;
		String accessPointId = registrationRequest.accessPointId;
		int channelIndex = registrationRequest.channelIndex;

		ShareableHMIPAccessPoint accessPoint = accessPoints.get(accessPointId);
		ShareableHMIPDevice device = devices.get(deviceId);
		if (accessPoint != null && device != null) {
			// The returned channel is cast to HMIPChannel because the HMIP-specific accessors are
			// needed below.
			HMIPChannel channel = (HMIPChannel) device.getChannel(channelIndex);
			if (channel != null &&
				channel.getLinkPartners().size() != 0 &&
				channel.getStateParameter(DISPLAY_DATA_STRING) != null) {

					// Lazily creates the per-access-point registry; get followed by put is two
					// separate map calls, not one atomic one.
					AccessPointDisplayRegistrations accessPointDisplayRegistrations = accessPointDisplayRegistrationsMap.get(accessPointId);
					if (accessPointDisplayRegistrations == null) {
						accessPointDisplayRegistrations = new AccessPointDisplayRegistrations(accessPointId);
						accessPointDisplayRegistrationsMap.put(accessPointId, accessPointDisplayRegistrations);
					}

					// For a thermostat display, every partner resolves to that partner's climate
					// control channel rather than to the linked channel index.
					boolean thermostatStateChannel = channel.getChannelDescription().getChannelTypeDescription()
							.getChannelType() == ChannelType.DISPLAY_THERMOSTAT_INPUT_TRANSMITTER;

					DeviceChannelIdentifier displayChannel = new DeviceChannelIdentifier(deviceId, channelIndex);

					for (LinkPartner partner : channel.getLinkPartners()) {
						LinkPartnerHmipChannel partnerChannel = getLinkPartnerChannel(partner, thermostatStateChannel);
						// Partners that are unresolvable or marked TO_BE_REMOVED are skipped, so
						// removing a link and re-registering stops updates from that partner.
						if (partnerChannel != null && partner.getState() != LinkState.TO_BE_REMOVED) {
							// update / register
							accessPointDisplayRegistrations.registerDisplay(
								partnerChannel.getDeviceId(),
								partnerChannel.getChannelIndex(),
								displayChannel);
						}
					}
				}
		}
	};

	/**
	 * Removes a display channel from the registry. When the access point, device and registry are
	 * known, it is removed only under each resolved partner, including partners marked
	 * TO_BE_REMOVED. When the device or access point is gone but the registry exists, the display
	 * is dropped from every partner at once. Without a registry for the access point nothing
	 * happens.
	 */
	Handler<Message<JsonObject>> unregistrationHandler = message -> {
		RFDDisplayUpdateStatusUnregistrationRequest deregistrationRequest = message.body()
			.mapTo(RFDDisplayUpdateStatusUnregistrationRequest.class);
		String deviceId = deregistrationRequest.deviceId;
		String accessPointId = deregistrationRequest.accessPointId;
		int channelIndex = deregistrationRequest.channelIndex;

		ShareableHMIPAccessPoint accessPoint = accessPoints.get(accessPointId);
		ShareableHMIPDevice device = devices.get(deviceId);

		AccessPointDisplayRegistrations accessPointDisplayRegistrations = accessPointDisplayRegistrationsMap.get(accessPointId);

		if (accessPoint != null && device != null && accessPointDisplayRegistrations != null) {
			HMIPChannel channel = (HMIPChannel) device.getChannel(channelIndex);
			// If the device is still known but the channel no longer qualifies, for example it has
			// no link partners left, nothing is unregistered, because the complete-removal branch
			// below is reached only when the access point, device or registry lookup failed.
			if (channel != null &&
				channel.getLinkPartners().size() != 0 &&
				channel.getStateParameter(DISPLAY_DATA_STRING) != null) {
				boolean thermostatStateChannel = channel.getChannelDescription().getChannelTypeDescription()
					.getChannelType() == ChannelType.DISPLAY_THERMOSTAT_INPUT_TRANSMITTER;

				DeviceChannelIdentifier displayChannel = new DeviceChannelIdentifier(deviceId, channelIndex);

				for (LinkPartner partner : channel.getLinkPartners()) {
					LinkPartnerHmipChannel partnerChannel = getLinkPartnerChannel(partner, thermostatStateChannel);
					if (partnerChannel != null) {
						accessPointDisplayRegistrations.unregisterDisplay(
							partnerChannel.getDeviceId(),
							partnerChannel.getChannelIndex(),
							displayChannel);
					}
				}
			}

		} else if (accessPointDisplayRegistrations != null) {
			DeviceChannelIdentifier displayChannel = new DeviceChannelIdentifier(deviceId, channelIndex);
			accessPointDisplayRegistrations.unregisterCompleteDisplay(displayChannel);
		}
	};

	/**
	 * Recomputes and sends the display content for one display channel. The device must be known
	 * and INCLUDED and have the channel; otherwise an unregistration request is posted. Thermostat
	 * displays are handled by type; other displays are routed by their CONTROL_REPRESENTATION
	 * value, and a channel without that parameter is treated like a plain level or switch display.
	 */
	Handler<Message<JsonObject>> displayHandler = message -> {
		RFDDisplayUpdateStatusRequest updateRequest = message.body().mapTo(RFDDisplayUpdateStatusRequest.class);
		String deviceId = updateRequest.deviceId;
		String accessPointId = updateRequest.accessPointId;
		int channelIndex = updateRequest.channelIndex;

		ShareableHMIPAccessPoint accessPoint = accessPoints.get(accessPointId);
		ShareableHMIPDevice device = devices.get(deviceId);

		if (accessPoint != null && device != null
				&& device.getChannel(channelIndex) != null
				&& device.getInclusionState() == InclusionState.INCLUDED) {
			HMIPChannel channel = (HMIPChannel) device.getChannel(channelIndex);
			// A channel that exists but has no DISPLAY_DATA_STRING parameter gets neither an
			// update nor an unregistration.
			if (channel != null &&
				channel.getStateParameter(DISPLAY_DATA_STRING) != null) {

				boolean thermostatStateChannel = channel.getChannelDescription().getChannelTypeDescription()
					.getChannelType() == ChannelType.DISPLAY_THERMOSTAT_INPUT_TRANSMITTER;

				// Partners are resolved here on every update, so a link added or removed since
				// registration is reflected in the shown value.
				Set<LinkPartnerHmipChannel> partnerChannels = getRelevantLinkPartnerChannel(channel);

				if (thermostatStateChannel) {
					updateShownThermostatState(
						deviceId,
						accessPointId,
						channelIndex,
						partnerChannels);
				} else {
					// ControlRepresentation.valueOf throws for a stored value that names no
					// constant; a representation not matched by any branch below sends nothing.
					if (channel.getParameterValue("CONTROL_REPRESENTATION") != null) {
						ControlRepresentation controlRepresentation = ControlRepresentation.valueOf(
							channel.getParameterValue("CONTROL_REPRESENTATION").getValue().toString());

						if (controlRepresentation == ControlRepresentation.NONE ||
								controlRepresentation == ControlRepresentation.DIMMER ||
								controlRepresentation == ControlRepresentation.SHUTTER ||
								controlRepresentation == ControlRepresentation.SWITCH) {
							updateShownState(
								deviceId,
								accessPointId,
								channelIndex,
								partnerChannels);
						} else if (controlRepresentation == ControlRepresentation.BLIND ||
								controlRepresentation == ControlRepresentation.SHUTTER_BLIND) {
							updateShownExtendedBlindState(
								deviceId,
								accessPointId,
								channelIndex,
								partnerChannels);
						} else if (controlRepresentation == ControlRepresentation.HSV ||
								controlRepresentation == ControlRepresentation.HSV_TW ||
								controlRepresentation == ControlRepresentation.TW) {
							// Hue is enabled for HSV and HSV_TW, colour temperature for HSV_TW and
							// TW, so HSV_TW passes true for both.
							updateShownUniversallightState(
								deviceId,
								accessPointId,
								channelIndex,
								partnerChannels,
								controlRepresentation == ControlRepresentation.HSV || controlRepresentation == ControlRepresentation.HSV_TW,
								controlRepresentation == ControlRepresentation.HSV_TW || controlRepresentation == ControlRepresentation.TW);
						} else if (controlRepresentation == ControlRepresentation.ACCESS_LOCK_UNLOCK ||
								controlRepresentation == ControlRepresentation.ACCESS_OPEN ||
								controlRepresentation == ControlRepresentation.ACCESS_DAY_NIGHT) {
							// Only ACCESS_DAY_NIGHT selects the day/night layout;
							// ACCESS_LOCK_UNLOCK and ACCESS_OPEN share the lock layout.
							updateShownAccessState(
								deviceId,
								accessPointId,
								channelIndex,
								partnerChannels,
								controlRepresentation == ControlRepresentation.ACCESS_DAY_NIGHT);
						}
					} else {
						updateShownState(
							deviceId,
							accessPointId,
							channelIndex,
							partnerChannels);
					}
				}
			}
		} else {
			// unregister display
			RFDDisplayUpdateStatusUnregistrationRequest displayUpdateStatusUnregistrationRequest = new RFDDisplayUpdateStatusUnregistrationRequest(
				accessPointId,
				deviceId,
				channelIndex);
			vertx.eventBus().send(
				"/rfd/display/update/status/unregister/request",
				JsonObject.mapFrom(displayUpdateStatusUnregistrationRequest));
		}
	};

	/**
	 * Resolves every link partner of the display channel to the channel whose values are shown,
	 * keeping only partners that resolve. Unlike registration it does not filter out partners
	 * marked TO_BE_REMOVED.
	 */
	private Set<LinkPartnerHmipChannel> getRelevantLinkPartnerChannel(
		HMIPChannel channel) {
		boolean thermostatStateChannel = channel.getChannelDescription().getChannelTypeDescription()
			.getChannelType() == ChannelType.DISPLAY_THERMOSTAT_INPUT_TRANSMITTER;

		Set<LinkPartnerHmipChannel> partnerChannels = new HashSet<>();

		for (LinkPartner partner : channel.getLinkPartners()) {
			LinkPartnerHmipChannel partnerChannel = getLinkPartnerChannel(partner, thermostatStateChannel);
			if (partnerChannel != null) {
				partnerChannels.add(partnerChannel);
			}
		}

		return partnerChannels;
	}

	/**
	 * Merges the partners' LEVEL or STATE values into one percentage text. The first value found
	 * seeds the result; later numeric values replace it when lower for a shading partner and
	 * higher otherwise, a number replaces a false boolean, and a true boolean replaces anything.
	 * When a shading partner is moving, the processing marker is shown instead.
	 */
	private void updateShownState(
			String deviceId,
			String accessPointId,
			int channelIndex,
			Set<LinkPartnerHmipChannel> partnerChannels) {

		IParameterValue aggregatedValue = null;
		boolean shadingLink = false;
		boolean processing = false;
		for (LinkPartnerHmipChannel linkPartnerChannel : partnerChannels) {
			HMIPChannel partnerChannel = linkPartnerChannel.getChannel();

			// Whether a partner counts as shading is judged per partner, and the min/max choice
			// below follows the current partner's type.
			boolean shadingPartner = isShadingChannel(partnerChannel);
			shadingLink |= shadingPartner;

			IParameterValue partnerValue = null;
			// Any partner reporting NOT_STABLE marks the whole display as processing, but that
			// takes effect only if some partner is shading.
			if (partnerChannel.getStateParameter("PROCESS") != null &&
					partnerChannel.getParameterValue("PROCESS") != null &&
					ProcessState.NOT_STABLE.name().equals(partnerChannel.getParameterValue("PROCESS").getValue())) {
				processing = true;
			}
			// LEVEL wins over STATE when a partner has both.
			if (partnerChannel.getStateParameter("LEVEL") != null) {
				partnerValue = partnerChannel.getParameterValue("LEVEL");
			} else if (partnerChannel.getStateParameter("STATE") != null) {
				partnerValue = partnerChannel.getParameterValue("STATE");
			}

			// The seed is taken even when its value is null; a later number then cannot replace it
			// because neither instanceof check on the seed matches, but a true boolean still can.
			if (partnerValue != null && aggregatedValue == null) {
				aggregatedValue = partnerValue;
			} else if (partnerValue != null && aggregatedValue != null && partnerValue.getValue() != null) {
				if (partnerValue.getValue() instanceof Number) {
					if (aggregatedValue.getValue() instanceof Number) {
						Number aggregatedNumber = ((Number) aggregatedValue.getValue());
						Number partnerNumber = ((Number) partnerValue.getValue());

						// Example: shading partners at 0.7 then 0.3 keep 0.3; non-shading partners
						// at 0.3 then 0.7 keep 0.7.
						if (shadingPartner && aggregatedNumber.doubleValue() > partnerNumber.doubleValue()) {
							// lowest value for shading
							aggregatedValue = partnerValue;
						} else if (!shadingPartner && aggregatedNumber.doubleValue() < partnerNumber.doubleValue()) {
							// highest value
							aggregatedValue = partnerValue;
						}
					} else if (aggregatedValue.getValue() instanceof Boolean &&
							!Boolean.TRUE.equals(aggregatedValue.getValue())) {
						// highest value
						aggregatedValue = partnerValue;
					}
				} else if (partnerValue.getValue() instanceof Boolean &&
						Boolean.TRUE.equals(partnerValue.getValue())) {
					// highest value
					aggregatedValue = partnerValue;
				}
			}
		}

		Map<String, Object> parameters = new HashMap<>();
		if (processing && shadingLink) {
			parameters.put(DISPLAY_DATA_STRING, PROCESSING);
		} else {
			if (aggregatedValue == null) {
				parameters.put(DISPLAY_DATA_STRING, EMPTY_SINGLE_CHAR_VALUE);
			} else if (aggregatedValue.getValue() instanceof Number) {
				// Levels are fractions, so 0.456 becomes 45.6 and Math.round gives 46, written "46
				// %".
				double value = ((Number) aggregatedValue.getValue()).doubleValue() * 100d;
				// Inversion applies only when some partner is shading; e.g. 0.3 on a shading link
				// with inversion gives 70 and "70 %".
				if (shadingLink && shadingInverted) {
					value = 100d - value;
				}
				parameters.put(DISPLAY_DATA_STRING, String.format(LEVEL_FORMATTER, Math.round(value)));
			} else if (aggregatedValue.getValue() instanceof Boolean) {
				// Booleans map to the two ends of the scale, true to "100 %" and false to "0 %".
				parameters.put(DISPLAY_DATA_STRING, Boolean.TRUE.equals(aggregatedValue.getValue()) ? "100 %" : "0 %");
			}
		}

		// A seed whose value is neither number nor boolean leaves the map empty, and then no
		// command is sent.
		if (!parameters.isEmpty()) {
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
					accessPointId,
					deviceId,
					channelIndex,
					getClass().getSimpleName(),
					RANDOM.nextInt(),
					BackendCommandType.DEVICE_VALUE_SET,
					parameters);

			vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
		}
	}

	/**
	 * Merges LEVEL and LEVEL_2 of all partners, keeping the lowest of each. When only LEVEL is
	 * known it is shown as percentage text; when both are numbers they go into the binary layout
	 * with selector 0. Any partner reporting NOT_STABLE shows the processing marker, whatever its
	 * channel type.
	 */
	private void updateShownExtendedBlindState(
			String deviceId,
			String accessPointId,
			int channelIndex,
			Set<LinkPartnerHmipChannel> partnerChannels) {

		IParameterValue aggregatedLevel = null;
		IParameterValue aggregatedLevel2 = null;
		boolean processing = false;
		for (LinkPartnerHmipChannel linkPartnerChannel : partnerChannels) {
			HMIPChannel partnerChannel = linkPartnerChannel.getChannel();

			IParameterValue level = null;
			IParameterValue level2 = null;

			if (partnerChannel.getStateParameter("PROCESS") != null &&
					partnerChannel.getParameterValue("PROCESS") != null &&
					ProcessState.NOT_STABLE.name().equals(partnerChannel.getParameterValue("PROCESS").getValue())) {
				processing = true;
			}
			if (partnerChannel.getStateParameter("LEVEL") != null) {
				level = partnerChannel.getParameterValue("LEVEL");
			}
			if (partnerChannel.getStateParameter("LEVEL_2") != null) {
				level2 = partnerChannel.getParameterValue("LEVEL_2");
			}

			// Each level is merged independently, so a partner lacking LEVEL_2 still contributes
			// its LEVEL.
			if (level != null && aggregatedLevel == null) {
				aggregatedLevel = level;
			} else if (level != null && aggregatedLevel != null && level.getValue() != null &&
					level.getValue() instanceof Number && aggregatedLevel.getValue() instanceof Number) {
				Number aggregatedNumber = ((Number) aggregatedLevel.getValue());
				Number partnerNumber = ((Number) level.getValue());

				// Example: LEVEL values 0.6 and 0.2 keep 0.2.
				if (aggregatedNumber.doubleValue() > partnerNumber.doubleValue()) {
					aggregatedLevel = level;
				}
			}
			if (level2 != null && aggregatedLevel2 == null) {
				aggregatedLevel2 = level2;
			} else if (level2 != null && aggregatedLevel2 != null && level2.getValue() != null &&
					level2.getValue() instanceof Number && aggregatedLevel2.getValue() instanceof Number) {
				Number aggregatedNumber = ((Number) aggregatedLevel2.getValue());
				Number partnerNumber = ((Number) level2.getValue());

				if (aggregatedNumber.doubleValue() > partnerNumber.doubleValue()) {
					aggregatedLevel2 = level2;
				}
			}
		}

		Map<String, Object> parameters = new HashMap<>();
		// Processing overrides all level output here, without the shading condition used in
		// updateShownState.
		if (processing) {
			parameters.put(DISPLAY_DATA_STRING, PROCESSING);
		} else {
			// LEVEL decides whether anything is shown; LEVEL_2 alone still leaves the display
			// blank.
			if (aggregatedLevel == null) {
				parameters.put(DISPLAY_DATA_STRING, EMPTY_SINGLE_CHAR_VALUE);
			} else {
				if (aggregatedLevel.getValue() instanceof Number && aggregatedLevel2 == null) {
					double value = ((Number) aggregatedLevel.getValue()).doubleValue() * 100d;
					// Inversion depends only on scope here, since every partner of a blind display
					// is taken as shading.
					if (shadingInverted) {
						value = 100d - value;
					}
					parameters.put(DISPLAY_DATA_STRING, String.format(LEVEL_FORMATTER, Math.round(value)));
				} else {
					// Both levels must be numbers; otherwise the map stays empty and no command is
					// sent.
					if (aggregatedLevel.getValue() instanceof Number && aggregatedLevel2.getValue() instanceof Number) {
						double value = ((Number) aggregatedLevel.getValue()).doubleValue() * 100d;
						double value2 = ((Number) aggregatedLevel2.getValue()).doubleValue() * 100d;
						if (shadingInverted) {
							value = 100d - value;
							value2 = 100d - value2;
						}
						// The casts truncate rather than round; e.g. LEVEL 0.2 and LEVEL_2 0.5
						// with inversion give 80 and 50, sent as bytes PU2, 0, 80, 50.
						parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] {
								PU2,
								0,
								(byte) value,
								(byte) value2
								}));
					}
				}
			}
		}

		if (!parameters.isEmpty()) {
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
					accessPointId,
					deviceId,
					channelIndex,
					getClass().getSimpleName(),
					RANDOM.nextInt(),
					BackendCommandType.DEVICE_VALUE_SET,
					parameters);

			vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
		}
	}

	/**
	 * Merges dimming level, hue, saturation and colour temperature across partners, keeping the
	 * highest of each, and writes an HSV or TW binary payload when the flags allow and the needed
	 * values exist. Otherwise the level is written as percentage text, and with no level at all
	 * the display is blank.
	 */
	private void updateShownUniversallightState(
			String deviceId,
			String accessPointId,
			int channelIndex,
			Set<LinkPartnerHmipChannel> partnerChannels,
			boolean hue,
			boolean tw) {

		IParameterValue aggregatedValue = null;
		IParameterValue aggregatedHue = null;
		IParameterValue aggregatedSaturation = null;
		IParameterValue aggregatedColorTemperature = null;
		for (LinkPartnerHmipChannel linkPartnerChannel : partnerChannels) {
			HMIPChannel partnerChannel = linkPartnerChannel.getChannel();

			IParameterValue partnerValue = null;
			IParameterValue partnerHue = null;
			IParameterValue partnerSaturation = null;
			IParameterValue partnerColorTemperature = null;

			// LEVEL wins over STATE, as in updateShownState.
			if (partnerChannel.getStateParameter("LEVEL") != null) {
				partnerValue = partnerChannel.getParameterValue("LEVEL");
			} else if (partnerChannel.getStateParameter("STATE") != null) {
				partnerValue = partnerChannel.getParameterValue("STATE");
			}
			if (partnerChannel.getStateParameter("HUE") != null) {
				partnerHue = partnerChannel.getParameterValue("HUE");
			}
			if (partnerChannel.getStateParameter("SATURATION") != null) {
				partnerSaturation = partnerChannel.getParameterValue("SATURATION");
			}
			if (partnerChannel.getStateParameter("COLOR_TEMPERATURE") != null) {
				partnerColorTemperature = partnerChannel.getParameterValue("COLOR_TEMPERATURE");
			}

			// Same highest-value rule as for non-shading partners in updateShownState.
			if (partnerValue != null && aggregatedValue == null) {
				aggregatedValue = partnerValue;
			} else if (partnerValue != null && aggregatedValue != null && partnerValue.getValue() != null) {
				if (partnerValue.getValue() instanceof Number) {
					if (aggregatedValue.getValue() instanceof Number) {
						Number aggregatedNumber = ((Number) aggregatedValue.getValue());
						Number partnerNumber = ((Number) partnerValue.getValue());

						if (aggregatedNumber.doubleValue() < partnerNumber.doubleValue()) {
							// highest value
							aggregatedValue = partnerValue;
						}
					} else if (aggregatedValue.getValue() instanceof Boolean &&
							!Boolean.TRUE.equals(aggregatedValue.getValue())) {
						// highest value
						aggregatedValue = partnerValue;
					}
				} else if (partnerValue.getValue() instanceof Boolean &&
						Boolean.TRUE.equals(partnerValue.getValue())) {
					// highest value
					aggregatedValue = partnerValue;
				}
			}

			// Hue, saturation and colour temperature use a plain numeric maximum, and the first
			// value found seeds each.
			if (partnerHue != null && aggregatedHue == null) {
				aggregatedHue = partnerHue;
			} else if (partnerHue != null && aggregatedHue != null && partnerHue.getValue() != null &&
					partnerHue.getValue() instanceof Number && aggregatedHue.getValue() instanceof Number) {
				Number aggregatedNumber = ((Number) aggregatedHue.getValue());
				Number partnerNumber = ((Number) partnerHue.getValue());

				if (aggregatedNumber.doubleValue() < partnerNumber.doubleValue()) {
					aggregatedHue = partnerHue;
				}
			}
			if (partnerSaturation != null && aggregatedSaturation == null) {
				aggregatedSaturation = partnerSaturation;
			} else if (partnerSaturation != null && aggregatedSaturation != null && partnerSaturation.getValue() != null
					&& partnerSaturation.getValue() instanceof Number && aggregatedSaturation.getValue() instanceof Number) {
				Number aggregatedNumber = ((Number) aggregatedSaturation.getValue());
				Number partnerNumber = ((Number) partnerSaturation.getValue());

				if (aggregatedNumber.doubleValue() < partnerNumber.doubleValue()) {
					aggregatedSaturation = partnerSaturation;
				}
			}
			if (partnerColorTemperature != null && aggregatedColorTemperature == null) {
				aggregatedColorTemperature = partnerColorTemperature;
			} else if (partnerColorTemperature != null && aggregatedColorTemperature != null && partnerColorTemperature.getValue() != null
					&& partnerColorTemperature.getValue() instanceof Number && aggregatedColorTemperature.getValue() instanceof Number) {
				Number aggregatedNumber = ((Number) aggregatedColorTemperature.getValue());
				Number partnerNumber = ((Number) partnerColorTemperature.getValue());

				if (aggregatedNumber.doubleValue() < partnerNumber.doubleValue()) {
					aggregatedColorTemperature = partnerColorTemperature;
				}
			}
		}

		Map<String, Object> parameters = new HashMap<>();

		// Without any level or state the display is blanked, even if colour values were found.
		if (aggregatedValue == null) {
			parameters.put(DISPLAY_DATA_STRING, EMPTY_SINGLE_CHAR_VALUE);
		} else {
			Double value = null;
			// Value becomes a percentage: 0.8 gives 80.0 and true gives 100.0; a value of another
			// type leaves it null and skips all output below.
			if (aggregatedValue.getValue() instanceof Number) {
				value = ((Number) aggregatedValue.getValue()).doubleValue() * 100d;
			} else if (aggregatedValue.getValue() instanceof Boolean) {
				value = Boolean.TRUE.equals(aggregatedValue.getValue()) ? 100d : 0d;
			}

			// HSV is tried first, so an HSV_TW display with hue and saturation never falls through
			// to the TW layout.
			if (value != null && hue && aggregatedHue != null && aggregatedHue.getValue() != null &&
					aggregatedSaturation != null && aggregatedSaturation.getValue() != null) {
				// HSV
				int hueValue = ((Number) aggregatedHue.getValue()).intValue();
				// Saturation is a fraction like the level, so 0.75 becomes 75 and is truncated to
				// a byte.
				double saturation = ((Number) aggregatedSaturation.getValue()).doubleValue() * 100d;

				// Hue is split into two bytes by ByteArrayUtils, so values above one byte fit,
				// e.g. 300.
				byte[] hueBytes = ByteArrayUtils.getBytes(hueValue, 2);
				parameters.put(
						DISPLAY_DATA_STRING_BINARY,
						ByteArrayUtils.getHexString(new byte[] {
							PU2,
							1,
							value.byteValue(),
							(byte) saturation,
							hueBytes[0],
							hueBytes[1]}));
			} else if (value != null && tw && aggregatedColorTemperature != null && aggregatedColorTemperature.getValue() != null) {
				// TW
				double colorTemperature = (((Number) aggregatedColorTemperature.getValue()).doubleValue()) / 50d;

				// Colour temperature is divided by 50 and narrowed to a byte, keeping the low
				// eight bits of the int; e.g. 2700 gives 54, while 6500 gives 130, stored as the
				// byte 0x82.
				parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] {
						PU2,
						2,
						value.byteValue(),
						(byte) colorTemperature}));
			} else if (value != null) {
				// Fallback for missing colour data: the level as text, e.g. 80.0 gives "80 %".
				parameters.put(DISPLAY_DATA_STRING, String.format(LEVEL_FORMATTER, Math.round(value)));
			}
		}

		if (!parameters.isEmpty()) {
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
					accessPointId,
					deviceId,
					channelIndex,
					getClass().getSimpleName(),
					RANDOM.nextInt(),
					BackendCommandType.DEVICE_VALUE_SET,
					parameters);

			vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
		}
	}

	/**
	 * Merges lock state of all partners into one unlocked flag and writes a three-byte binary
	 * payload, with selector 4 for day/night displays and 3 otherwise. With no usable partner
	 * value, the display is blanked.
	 */
	private void updateShownAccessState(
			String deviceId,
			String accessPointId,
			int channelIndex,
			Set<LinkPartnerHmipChannel> partnerChannels,
			boolean dayNight) {

		Boolean aggregatedUnlocked = null;
		for (LinkPartnerHmipChannel linkPartnerChannel : partnerChannels) {
			HMIPChannel partnerChannel = linkPartnerChannel.getChannel();

			IParameterValue partnerValue = null;
			// LOCK_STATE wins over STATE; both boolean and string forms are understood.
			if (partnerChannel.getStateParameter("LOCK_STATE") != null) {
				partnerValue = partnerChannel.getParameterValue("LOCK_STATE");
			} else if (partnerChannel.getStateParameter("STATE") != null) {
				partnerValue = partnerChannel.getParameterValue("STATE");
			}

			// any unlocked partner wins
			if (partnerValue != null && partnerValue.getValue() instanceof Boolean) {
				// A locked value is taken only if nothing is known yet, so partners LOCKED then
				// UNLOCKED and UNLOCKED then LOCKED both end unlocked.
				if (Boolean.FALSE.equals(partnerValue.getValue()) && aggregatedUnlocked == null) {
					aggregatedUnlocked = false;
				} else if (Boolean.TRUE.equals(partnerValue.getValue())) {
					// An unlocked value overwrites everything and cannot be undone by later
					// partners.
					aggregatedUnlocked = true;
				}
			} else if (partnerValue != null && partnerValue.getValue() instanceof String) {
				if ("LOCKED".equals(partnerValue.getValue()) && aggregatedUnlocked == null) {
					aggregatedUnlocked = false;
				} else if ("UNLOCKED".equals(partnerValue.getValue())) {
					aggregatedUnlocked = true;
				}
			}
		}

		Map<String, Object> parameters = new HashMap<>();

		if (aggregatedUnlocked == null) {
			parameters.put(DISPLAY_DATA_STRING, EMPTY_SINGLE_CHAR_VALUE);
		} else {
			// The third byte is 0xC8 when unlocked and 0 otherwise, in both layouts.
			if (dayNight && aggregatedUnlocked) {
				// DayNight & Open
				parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] { PU2, 4, (byte) 0xC8 }));
			} else if (dayNight) {
				// DayNight & Closed
				parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] { PU2, 4, 0 }));
			} else if (aggregatedUnlocked) {
				// Lock & Unlocked
				parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] { PU2, 3, (byte) 0xC8 }));
			} else {
				// Lock & Locked
				parameters.put(DISPLAY_DATA_STRING_BINARY, ByteArrayUtils.getHexString(new byte[] { PU2, 3, 0 }));
			}
		}

		if (!parameters.isEmpty()) {
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
					accessPointId,
					deviceId,
					channelIndex,
					getClass().getSimpleName(),
					RANDOM.nextInt(),
					BackendCommandType.DEVICE_VALUE_SET,
					parameters);

			vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
		}
	}

	/**
	 * Builds the fixed-column thermostat text: actual temperature (4), humidity (2), set point
	 * (4), window, mode, boost and heating/cooling (1 each), then the CO2 concentration as hex
	 * only when known. Each value comes from the last partner in iteration order that has it. A
	 * command is always sent, so with no partner values the display gets 14 spaces.
	 */
	private void updateShownThermostatState(
			String deviceId,
			String accessPointId,
			int channelIndex,
			Set<LinkPartnerHmipChannel> partnerChannels) {

		Double actualTemperature = null;
		Integer humidity = null;
		Double setPointTemperature = null;
		String windowState = null;
		Integer activeProfile = null;
		Integer setPointMode = null;
		Boolean boost = null;
		String heatingCooling = null;
		Double concentration = null;
		// Each getter returns the partner's value when present and the carried value otherwise, so
		// later partners override earlier ones.
		for (LinkPartnerHmipChannel linkPartnerChannel : partnerChannels) {
			HMIPChannel partnerChannel = linkPartnerChannel.getChannel();

			actualTemperature = getDoubleParameterValue(actualTemperature, partnerChannel, "ACTUAL_TEMPERATURE");
			humidity = getIntegerParameterValue(humidity, partnerChannel, "HUMIDITY");
			setPointTemperature = getDoubleParameterValue(setPointTemperature, partnerChannel, "SET_POINT_TEMPERATURE");
			windowState = getEnumStringParameterValue(windowState, partnerChannel, "WINDOW_STATE");
			activeProfile = getIntegerParameterValue(activeProfile, partnerChannel, "ACTIVE_PROFILE");
			setPointMode = getIntegerParameterValue(setPointMode, partnerChannel, "SET_POINT_MODE");
			boost = getBooleanParameterValue(boost, partnerChannel, "BOOST_MODE");
			heatingCooling = getEnumStringParameterValue(heatingCooling, partnerChannel, "HEATING_COOLING");
			concentration = getDoubleParameterValue(concentration, partnerChannel, "CONCENTRATION");
		}

		Map<String, Object> parameters = new HashMap<>();
		// Example: 21.5, 45, 20.0, CLOSED, mode 0 with profile 1, no boost, HEATING gives
		// "21,54520,0C1 H".
		StringBuilder sb = new StringBuilder();
		addTemperature(actualTemperature, sb);
		addHumidity(humidity, sb);
		addTemperature(setPointTemperature, sb);
		addWindowState(windowState, sb);
		addSetPointMode(activeProfile, setPointMode, sb);
		addBoostMode(boost, sb);
		addHeatingCoolingState(heatingCooling, sb);
		addCo2Concentration(concentration, sb);

		// Set unconditionally, which is why this method never skips sending.
		parameters.put(DISPLAY_DATA_STRING, sb.toString());

		DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
				accessPointId,
				deviceId,
				channelIndex,
				getClass().getSimpleName(),
				RANDOM.nextInt(),
				BackendCommandType.DEVICE_VALUE_SET,
				parameters);

		vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
	}

	/**
	 * Returns the partner's value when it is a Number, else the carried value; the cast expects
	 * the stored Number to be an Integer instance.
	 */
	private Integer getIntegerParameterValue(
			Integer currentValue,
			HMIPChannel partnerChannel,
			String parameterIdentifier) {
		IParameterValue parameterValue = partnerChannel.getParameterValue(parameterIdentifier);
		if (parameterValue != null && parameterValue.getValue() instanceof Number) {
			return (Integer) parameterValue.getValue();
		}

		return currentValue;
	}

	/**
	 * Same pattern for Double; the stored Number must be a Double instance for the cast.
	 */
	private Double getDoubleParameterValue(
			Double currentValue,
			HMIPChannel partnerChannel,
			String parameterIdentifier) {
		IParameterValue parameterValue = partnerChannel.getParameterValue(parameterIdentifier);
		if (parameterValue != null && parameterValue.getValue() instanceof Number) {
			return (Double) parameterValue.getValue();
		}

		return currentValue;
	}

	/**
	 * Same pattern for booleans; a missing or non-boolean value keeps the carried value.
	 */
	private Boolean getBooleanParameterValue(
			Boolean currentValue,
			HMIPChannel partnerChannel,
			String parameterIdentifier) {
		IParameterValue parameterValue = partnerChannel.getParameterValue(parameterIdentifier);
		if (parameterValue != null && parameterValue.getValue() instanceof Boolean) {
			return (Boolean) parameterValue.getValue();
		}

		return currentValue;
	}

	/**
	 * Enum-valued parameters are compared as their string names by the add methods below.
	 */
	private String getEnumStringParameterValue(
			String currentValue,
			HMIPChannel partnerChannel,
			String parameterIdentifier) {
		IParameterValue parameterValue = partnerChannel.getParameterValue(parameterIdentifier);
		if (parameterValue != null && parameterValue.getValue() instanceof String) {
			return (String) parameterValue.getValue();
		}

		return currentValue;
	}

	/**
	 * Missing humidity keeps the two-character slot as blanks.
	 */
	private void addHumidity(Integer humidity, StringBuilder sb) {
		if (humidity != null) {
			sb.append(String.format(HUMIDITY_FORMATTER, humidity));
		} else {
			sb.append(EMPTY_HUMIDITY);
		}
	}

	/**
	 * Uses the German locale so the decimal separator is a comma, e.g. 20.0 becomes "20,0".
	 */
	protected void addTemperature(Double temperature, StringBuilder sb) {
		if (temperature != null) {
			sb.append(String.format(Locale.GERMAN, TEMPERATURE_FORMATTER, temperature));
		} else {
			sb.append(EMPTY_TEMPERATURE);
		}
	}

	/**
	 * Only the three known window states get a letter; anything else, including null, is a blank.
	 */
	private void addWindowState(String windowState, StringBuilder sb) {
		if ("OPEN".equals(windowState)) {
			sb.append("O");
		} else if ("CLOSED".equals(windowState)) {
			sb.append("C");
		} else if ("TILTED".equals(windowState)) {
			sb.append("T");
		} else {
			sb.append(EMPTY_SINGLE_CHAR_VALUE);
		}
	}

	/**
	 * Mode 0 shows the active profile number, or "A" when none is known, mode 1 "M" and mode 2
	 * "P"; a profile of 10 or more takes two characters and shifts the later columns.
	 */
	private void addSetPointMode(Integer activeProfile, Integer setPointMode, StringBuilder sb) {
		if (setPointMode != null && setPointMode == 0) {
			if (activeProfile != null) {
				sb.append(activeProfile);
			} else {
				sb.append("A");
			}
		} else if (setPointMode != null && setPointMode == 1) {
			sb.append("M");
		} else if (setPointMode != null && setPointMode == 2) {
			sb.append("P");
		} else {
			sb.append(EMPTY_SINGLE_CHAR_VALUE);
		}
	}

	/**
	 * Only an explicit true shows "B"; false and null both leave a blank.
	 */
	private void addBoostMode(Boolean boost, StringBuilder sb) {
		if (Boolean.TRUE.equals(boost)) {
			sb.append("B");
		} else {
			sb.append(EMPTY_SINGLE_CHAR_VALUE);
		}
	}

	/**
	 * Only HEATING and COOLING get a letter; any other value leaves a blank.
	 */
	private void addHeatingCoolingState(String heatingCooling, StringBuilder sb) {
		if ("HEATING".equals(heatingCooling)) {
			sb.append("H");
		} else if ("COOLING".equals(heatingCooling)) {
			sb.append("C");
		} else {
			sb.append(EMPTY_SINGLE_CHAR_VALUE);
		}
	}

	/**
	 * Truncates the concentration to an int, encodes two bytes as hex and appends nothing when
	 * unknown, so the string is longer only when CO2 is present.
	 */
	private void addCo2Concentration(Double concentration, StringBuilder sb) {
		if (concentration != null) {
			int concentrationAsInt = concentration.intValue();
			byte[] concentrationByte = ByteArrayUtils.getBytes(concentrationAsInt, 2);
			sb.append(ByteArrayUtils.getHexString(concentrationByte));
		}
	}

	/**
	 * Maps a link partner to the channel whose values are shown, or null when the partner device
	 * is not in the shared device map or its channel type is not handled. Thermostat displays
	 * ignore the linked channel index.
	 */
	private LinkPartnerHmipChannel getLinkPartnerChannel(
		LinkPartner partner,
		boolean thermostatStateChannel) {
		ShareableHMIPDevice partnerDevice = devices.get(partner.getLinkPartnerID());
		if (partnerDevice != null) {
			int channelIndex = partner.getChannelIndex();
			if (thermostatStateChannel) {
				return getThermostatChannel(partnerDevice);
			} else {
				return getChannel(partnerDevice, channelIndex);
			}
		}
		return null;
	}

	/**
	 * Shutter and blind transmitters and shading receivers count as shading, which selects the
	 * lowest-level rule and inversion in updateShownState.
	 */
	private boolean isShadingChannel(HMIPChannel partnerChannel) {
		return partnerChannel.getChannelDescription().getChannelTypeDescription()
				.getChannelType() == ChannelType.SHUTTER_TRANSMITTER ||
			partnerChannel.getChannelDescription().getChannelTypeDescription()
				.getChannelType() == ChannelType.BLIND_TRANSMITTER ||
			partnerChannel.getChannelDescription().getChannelTypeDescription()
				.getChannelType() == ChannelType.SHADING_RECEIVER;
	}

	/**
	 * Resolves a partner channel by type. Virtual receivers step to the channel one index lower
	 * and resolve again, ACCESS_RECEIVER jumps to channel 1, and listed transmitters, receivers
	 * and transceivers are returned with the index they resolved at. Example: a
	 * DIMMER_VIRTUAL_RECEIVER at 5 with a DIMMER_TRANSMITTER at 4 gives (device, 4); another
	 * virtual receiver at 4 would continue to 3.
	 */
	private LinkPartnerHmipChannel getChannel(
		ShareableHMIPDevice partnerDevice,
		int channelIndex) {
		HMIPChannel channel = (HMIPChannel) partnerDevice.getChannel(channelIndex);
		switch (channel.getChannelDescription().getChannelTypeDescription().getChannelType()) {
			case ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER:
			case BLIND_VIRTUAL_RECEIVER:
			case DIMMER_VIRTUAL_RECEIVER:
			case SERVO_VIRTUAL_RECEIVER:
			case SHUTTER_VIRTUAL_RECEIVER:
				return getChannel(partnerDevice,channelIndex - 1);

			case SWITCH_VIRTUAL_RECEIVER:
				return getChannel(partnerDevice,channelIndex - 1);

			case ACOUSTIC_SIGNAL_TRANSMITTER:
			case BLIND_TRANSMITTER:
			case DIMMER_TRANSMITTER:
			case SERVO_TRANSMITTER:
			case SHUTTER_TRANSMITTER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case SWITCH_TRANSMITTER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case OPTICAL_SIGNAL_RECEIVER:
			case UNIVERSAL_LIGHT_RECEIVER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case SHADING_RECEIVER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case SIMPLE_SWITCH_RECEIVER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case ANALOG_OUTPUT_TRANSCEIVER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case DOOR_LOCK_TRANSCEIVER:
			case AUTO_RELOCK_TRANSCEIVER:
			case DOOR_LOCK_STATE_TRANSMITTER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case SWITCH_TRANSCEIVER:
				return new LinkPartnerHmipChannel(partnerDevice.getID(), channelIndex, channel);

			case ACCESS_RECEIVER:
				return getChannel(partnerDevice, 1);

			// Any other channel type has no state to show and yields null, which makes callers
			// skip the partner.
			default:
				return null;
		}
	}

	/**
	 * Returns the first HEATING_CLIMATECONTROL_TRANSCEIVER channel found by scanning indices 0 up
	 * to the channel count, or null when there is none; it assumes channels are numbered
	 * contiguously from 0.
	 */
	private LinkPartnerHmipChannel getThermostatChannel(
		ShareableHMIPDevice partnerDevice) {
		for (int i = 0; i < partnerDevice.getChannelList().size(); i++) {
			HMIPChannel channel = (HMIPChannel) partnerDevice.getChannel(i);
			if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER) {
				return new LinkPartnerHmipChannel(partnerDevice.getID(), i, channel);
			}
		}
		return null;
	}
}
