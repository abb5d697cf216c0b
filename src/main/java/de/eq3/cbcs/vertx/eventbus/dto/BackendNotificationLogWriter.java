/*
 * Builds a one-string log description of a backend notification. getText starts with the current
 * thread id, then appends the notification type, caller id and request id that every notification
 * offers. It then runs a fixed sequence of instanceof checks, each of which appends the fields of
 * one notification subtype. The checks are separate ifs rather than an else-if chain, so an object
 * that is an instance of several of these types gets every matching section, in the order written
 * here. The withLineFeed flag, fixed at construction, only decides whether a newline follows each
 * section.
 */
package de.eq3.cbcs.vertx.eventbus.dto;

import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointCarrierSenseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDutyCycleNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointExchangeNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointListNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelLinksNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelParameterNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceConfigurationPendingNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceInclusionRequestedNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.AccessPointDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.LinkPartnerDTO;

public class BackendNotificationLogWriter {

	/**
	 * Read only by getText; when true, a newline is appended after each section so that a long
	 * notification spans several log lines.
	 */
	private boolean withLineFeed = false;

	private static final String NEWLINE = "\n";

	/**
	 * Produces single-line text, with sections following each other on the same line.
	 */
	public BackendNotificationLogWriter() {
		withLineFeed = false;
	}

	public BackendNotificationLogWriter(boolean withLineFeed) {
		this.withLineFeed = withLineFeed;
	}

	/**
	 * Returns the text without logging it, so the caller decides where it goes. A null argument
	 * makes every instanceof check false and then fails at getNotificationType.
	 */
	public String getText(INotificationDTO notificationDTO) {
		final StringBuilder logInfo = new StringBuilder("Backend Notification: ");
		// The thread id is appended directly after the prefix, e.g. "Backend Notification: 17 ap:
		// ...", so each line shows which thread built it.
		logInfo.append(Thread.currentThread().getId());

		if (notificationDTO instanceof AccessPointNotificationDTO) {
			logInfo.append(" ap: ");
			logInfo.append(((AccessPointNotificationDTO) notificationDTO).getAccessPointId());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		// Checked independently of the access point check above, so an object of both types shows
		// ap and then ap2.
		if (notificationDTO instanceof AccessPointExchangeNotificationDTO) {
			logInfo.append(" ap2: ");
			logInfo.append(((AccessPointExchangeNotificationDTO) notificationDTO).getNewAccessPointId());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		logInfo.append(" n-type: ");
		logInfo.append(notificationDTO.getNotificationType());
		if (this.withLineFeed) logInfo.append(NEWLINE);
		logInfo.append(" caller ID: ");
		logInfo.append(notificationDTO.getCallerId());
		if (this.withLineFeed) logInfo.append(NEWLINE);
		// -1 marks a notification without a request id; the whole req. ID section is then left
		// out.
		if (notificationDTO.getRequestId() != -1) {
			logInfo.append(" req. ID: ");
			logInfo.append(notificationDTO.getRequestId());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof AccessPointListNotificationDTO) {
			// i counts entries from zero so that each access point is labelled by position, e.g. "
			// accesspoint 0:{ id:... }".
			int i = 0;
			for (final AccessPointDTO accessPointDTO : ((AccessPointListNotificationDTO) notificationDTO).getAccessPointDTOs()) {
				logInfo.append(" accesspoint ");
				logInfo.append(i);
				logInfo.append(":{");
				logInfo.append(" id:");
				logInfo.append(accessPointDTO.getAccessPointId());
				logInfo.append(" ");
				logInfo.append(accessPointDTO.getInclusionMode());
				logInfo.append(" ");
				logInfo.append(accessPointDTO.getLanRouterState());
				logInfo.append("}");
				i++;
				if (this.withLineFeed) logInfo.append(NEWLINE);
			}
		}

		if (notificationDTO instanceof AccessPointDevicesNotificationDTO) {
			int i = 0;
			for (final DeviceDTO deviceDTO : ((AccessPointDevicesNotificationDTO) notificationDTO).getDeviceDTOs()) {
				logInfo.append(" device ");
				logInfo.append(i);
				logInfo.append(":{");
				logInfo.append(" id:");
				logInfo.append(deviceDTO.getDeviceId());
				logInfo.append(" type:");
				logInfo.append(deviceDTO.getTypeDTO().toString());
				logInfo.append(" description:");
				logInfo.append(deviceDTO.getDescDTO().toString());
				logInfo.append(" version:");
				int firmwareVersion = deviceDTO.getFirmwareVersion();
				// Only the low 24 bits are shown, one byte per dotted part from high to low:
				// 0x010203 (66051) gives 1.2.3, and anything above bit 23 is dropped by the masks.
				logInfo.append(String.format("%d.%d.%d", (firmwareVersion >> 16) & 0xFF, (firmwareVersion >> 8) & 0xFF, firmwareVersion & 0xFF));
				logInfo.append(" availableversion:");
				// The available firmware version is unpacked with the same shifts and masks.
				firmwareVersion = deviceDTO.getAvailableFirmwareVersion();
				logInfo.append(String.format("%d.%d.%d", (firmwareVersion >> 16) & 0xFF, (firmwareVersion >> 8) & 0xFF, firmwareVersion & 0xFF));
				logInfo.append(" ");
				logInfo.append(deviceDTO.getInclusionState());
				// BG, L and LS are the update state, live update state and live server update
				// state, in that order, matching the DeviceUpdateStateNotificationDTO section
				// below.
				logInfo.append(" BG: ");
				logInfo.append(deviceDTO.getUpdateState());
				logInfo.append(" L: ");
				logInfo.append(deviceDTO.getLiveUpdateState());
				logInfo.append(" LS: ");
				logInfo.append(deviceDTO.getLiveServerUpdateState());
				logInfo.append("}");
				i++;
				if (this.withLineFeed) logInfo.append(NEWLINE);
			}
		}

		if (notificationDTO instanceof DeviceNotificationDTO) {
			logInfo.append(" device: ");
			logInfo.append(((DeviceNotificationDTO) notificationDTO).getDeviceId());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceConfigurationPendingNotificationDTO) {
			logInfo.append(" configuration pending: ");
			logInfo.append(((DeviceConfigurationPendingNotificationDTO) notificationDTO).getConfigurationPending());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		// Type and description are written through toString, each as its own section when line
		// feeds are on.
		if (notificationDTO instanceof DeviceInclusionRequestedNotificationDTO) {
			logInfo.append(" type:");
			logInfo.append(((DeviceInclusionRequestedNotificationDTO) notificationDTO).getTypeDTO().toString());
			if (this.withLineFeed) logInfo.append(NEWLINE);
			logInfo.append(" description:");
			logInfo.append(((DeviceInclusionRequestedNotificationDTO) notificationDTO).getDescDTO().toString());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceChannelNotificationDTO) {
			logInfo.append(" channel: ");
			logInfo.append(((DeviceChannelNotificationDTO) notificationDTO).getChannelIndex());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceUpdateStateNotificationDTO) {
			logInfo.append(" BG: ");
			logInfo.append(((DeviceUpdateStateNotificationDTO) notificationDTO).getUpdateState());
			logInfo.append(" L: ");
			logInfo.append(((DeviceUpdateStateNotificationDTO) notificationDTO).getLiveUpdateState());
			logInfo.append(" LS: ");
			logInfo.append(((DeviceUpdateStateNotificationDTO) notificationDTO).getLiveServerUpdateState());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceValuesNotificationDTO) {
			final DeviceValuesNotificationDTO deviceValuesDTO = (DeviceValuesNotificationDTO) notificationDTO;
			logInfo.append(" values: ");
			// Each key/value pair ends with ", ", so the last pair also carries a trailing
			// separator; an empty key set leaves just " values: ".
			for (final String key : deviceValuesDTO.getDeviceParameterKeys()) {
				logInfo.append(" ");
				logInfo.append(key);
				logInfo.append(" : ");
				logInfo.append(deviceValuesDTO.getDeviceParameter(key));
				logInfo.append(", ");
			}
			// The newline goes after the whole list, not after each pair, so all values of one
			// notification stay on one line.
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceChannelValuesNotificationDTO) {
			final DeviceChannelValuesNotificationDTO deviceValuesDTO = (DeviceChannelValuesNotificationDTO) notificationDTO;
			logInfo.append(" values: ");
			for (final String key : deviceValuesDTO.getDeviceParameterKeys()) {
				logInfo.append(" ");
				logInfo.append(key);
				logInfo.append(" : ");
				logInfo.append(deviceValuesDTO.getDeviceParameter(key));
				logInfo.append(", ");
			}
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceChannelsValuesNotificationDTO) {
			final DeviceChannelsValuesNotificationDTO channelsValuesNotificationDTO = (DeviceChannelsValuesNotificationDTO) notificationDTO;
			// Nested per channel: each channel index gets its own header and then only that
			// channel's keys, with each value looked up by both channel index and key.
			for (final Integer channelIndex : channelsValuesNotificationDTO.getChannels()) {
				logInfo.append(" channel: ");
				logInfo.append(channelIndex);
				if (this.withLineFeed) logInfo.append(NEWLINE);
				logInfo.append(" values: ");
				for (final String key : channelsValuesNotificationDTO.getDeviceChannelParameterKeys(channelIndex)) {
					logInfo.append(" ");
					logInfo.append(key);
					logInfo.append(" : ");
					logInfo.append(channelsValuesNotificationDTO.getDeviceParameter(channelIndex, key));
					logInfo.append(", ");
				}
				if (this.withLineFeed) logInfo.append(NEWLINE);
			}
		}

		if (notificationDTO instanceof DeviceChannelParameterNotificationDTO) {
			logInfo.append(" value: ");
			logInfo.append(((DeviceChannelParameterNotificationDTO) notificationDTO).getParameterName());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof AccessPointDutyCycleNotificationDTO) {
			logInfo.append("duty cycle value: ");
			logInfo.append(((AccessPointDutyCycleNotificationDTO) notificationDTO).getDutyCycleValue());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof AccessPointCarrierSenseNotificationDTO) {
			logInfo.append("carrier sense value: ");
			logInfo.append(((AccessPointCarrierSenseNotificationDTO) notificationDTO).getCarrierSenseValue());
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		if (notificationDTO instanceof DeviceChannelLinksNotificationDTO) {
			int i = 0;
			// Link entries use the same zero-based numbering as the access point and device lists.
			for (final LinkPartnerDTO linkPartnerDTO : ((DeviceChannelLinksNotificationDTO) notificationDTO).getLinkPartnerDTOs()) {
				logInfo.append(" link ");
				logInfo.append(i);
				logInfo.append(":{");
				logInfo.append(" id:");
				logInfo.append(linkPartnerDTO.getLinkPartnerId());
				logInfo.append(" channel: ");
				logInfo.append(linkPartnerDTO.getChannelIndex());
				logInfo.append("}");
				i++;
				if (this.withLineFeed) logInfo.append(NEWLINE);
			}
		}

		if (notificationDTO instanceof DeviceRawApplicationFrameNotificationDTO) {
			logInfo.append(" Frame data (raw): ");
			// Each byte is written as two uppercase hex digits with no separator; negative bytes
			// show as unsigned, so -1 becomes FF and 10 becomes 0A.
			for (final byte b : ((DeviceRawApplicationFrameNotificationDTO) notificationDTO).getApplicationFramePayloadRaw()) {
				logInfo.append(String.format("%02X", b));
			}
			if (this.withLineFeed) logInfo.append(NEWLINE);
		}

		// Only sections whose instanceof checks matched appear; a notification of none of the
		// listed types yields just the thread id, type, caller id and optional request id.
		return logInfo.toString();
	}

}
