/*
 * Turns raw HomeMatic IP bytes into typed frame objects and builds the frames the server sends on
 * its own. parseFrameData parses the MAC header and picks a header class by frame content type.
 * That header parses the same array to find where its payload starts. A create method then chooses
 * the frame class from the header's frame type, or from a payload byte for configuration and
 * remote live update frames, and the payload is set on the frame afterwards. The outgoing builders
 * each make an ApplicationHeader with a fixed frame type, then set frame fields; all OTAU builders
 * share one helper.
 */
package de.eq3.cbcs.protocol.hmip;

import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.ConditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.LevelCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.OemContainerFrame;
import de.eq3.cbcs.protocol.hmip.application.RequestStatusFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.TimeInfoFrame;
import de.eq3.cbcs.protocol.hmip.application.TriggerAsynchronStatusFrame;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.CommitParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationDataRequestFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationRequestType;
import de.eq3.cbcs.protocol.hmip.application.configuration.CreateLinkFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.RemoveLinkFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ReportConfigurationChangeFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ReportLinkPartnerProblemFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.RequestConfigUpdateFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.RequestLinkPartnerListFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.RequestReportSGTINFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseConfigurationDataFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseLinkPartnerListFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.SetParameterByIndexFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.SetParameterByOffsetFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.StartParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateAbortFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateDataPageEndFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateDataPartFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateEndFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateFrameType;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateInitFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateStatusEventFrame;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPFrame;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPHeader;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.BackboneInclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.BackboneInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionConcludeFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionReadyFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionConfirmationFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.NetworkManagementHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.PairingConfirmationFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.RetriggerDeviceInclusionFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementHeader;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementResponseFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteRequestFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteResponseFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableRequestFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableResponseFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.util.GregorianCalendar;

/**
 * Parses raw HomeMatic IP frames into frame objects and creates the frames the server sends on its own.
 */
public final class HomeMaticIPFrameFactory {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private HomeMaticIPFrameFactory() {
	}

	/**
	 * Parses a raw frame: the header is chosen by the frame content type, the frame class by the frame type of the
	 * header (and for configuration and remote live update frames by the sub type in the payload).
	 *
	 * @throws InvalidApplicationFramePayloadException if the header of an application frame is valid but its
	 *                                                 payload is not
	 */
	public static IHomeMaticIPFrame parseFrameData(byte[] data)
			throws InvalidEnumValueException, InvalidParameterLengthException, InvalidApplicationFramePayloadException {
		// The MAC header starts with two empty 3-byte address arrays; parseBytes fills it from the
		// data and returns the index where the MAC header ends.
		MacHeader macHeader = new MacHeader(new byte[3], new byte[3], null);
		int macHeaderEnd = macHeader.parseBytes(data);

		// Content types without a case fall to default and yield a plain MacFrame holding
		// everything after the MAC header.
		switch (macHeader.getFrameContentType()) {
		case HM_IP_APPLICATION: {
			// The application header wraps the parsed MAC header and parses the array itself; its
			// return value is where the payload starts, and readToEnd takes the rest.
			ApplicationHeader header = new ApplicationHeader(macHeader);
			byte[] payload = ByteArrayUtils.readToEnd(data, header.parseBytes(data));
			// Only errors raised while creating the frame or setting its payload are wrapped,
			// together with the header; a failing header parse propagates its own exception, which
			// keeps a bad header apart from a bad payload.
			try {
				IHomeMaticIPFrame frame = createApplicationFrame(header, payload);
				// The create methods read the payload only to choose a class; the frame receives
				// it here, after construction.
				frame.setPayload(payload);
				return frame;
			} catch (InvalidEnumValueException | InvalidParameterLengthException e) {
				throw new InvalidApplicationFramePayloadException(header, e);
			}
		}
		case HM_IP_NETWORK_MANAGEMENT: {
			NetworkManagementHeader header = new NetworkManagementHeader(macHeader);
			byte[] payload = ByteArrayUtils.readToEnd(data, header.parseBytes(data));
			// No payload byte is needed to choose a network management frame, and no exception is
			// wrapped in this branch.
			IHomeMaticIPFrame frame = createNetworkManagementFrame(header);
			frame.setPayload(payload);
			return frame;
		}
		case HM_IP_ROUTE_MANAGEMENT: {
			RouteManagementHeader header = new RouteManagementHeader(macHeader);
			byte[] payload = ByteArrayUtils.readToEnd(data, header.parseBytes(data));
			// An InvalidEnumValueException from createRouteManagementFrame leaves parseFrameData
			// unwrapped.
			IHomeMaticIPFrame frame = createRouteManagementFrame(header);
			frame.setPayload(payload);
			return frame;
		}
		case COMPRESSED_ICMP: {
			ICMPHeader header = new ICMPHeader(macHeader);
			byte[] payload = ByteArrayUtils.readToEnd(data, header.parseBytes(data));
			// ICMP has a single frame class, so no type dispatch is needed.
			IHomeMaticIPFrame frame = new ICMPFrame(header);
			frame.setPayload(payload);
			return frame;
		}
		default: {
			// The payload starts right after the MAC header, at the index its parseBytes returned.
			byte[] payload = ByteArrayUtils.readToEnd(data, macHeaderEnd);
			IHomeMaticIPFrame frame = new MacFrame(macHeader);
			frame.setPayload(payload);
			return frame;
		}
		}
	}

	/**
	 * Chooses the application frame class. Configuration and remote live update frames need a
	 * payload byte to pick the subclass, and any exception from that lookup reaches the catch in
	 * parseFrameData. Frame types without a case become a MacFrame built from the application
	 * header.
	 */
	private static IHomeMaticIPFrame createApplicationFrame(ApplicationHeader header, byte[] payload)
			throws InvalidEnumValueException, InvalidParameterLengthException {
		switch (header.getFrameType()) {
		case CONFIGURATION:
			// The configuration request type is the second payload byte, the one at index 1.
			return createConfigurationFrame(header, ConfigurationRequestType.getByValue(ByteArrayUtils.readBytes(payload, 1, 1)[0]));
		case ANSWER:
			return new AnswerFrame(header);
		case STATUS:
			return new StatusFrame(header);
		case DIRECT_EXECUTION_COMMAND:
			return new DirectExecutionCommandFrame(header);
		case UNCONDITIONAL_SWITCH_COMMAND:
			return new UnconditionalSwitchCommandFrame(header);
		case CONDITIONAL_SWITCH_COMMAND:
			return new ConditionalSwitchCommandFrame(header);
		case LEVEL_COMMAND:
			return new LevelCommandFrame(header);
		case OEM_CONTAINER:
			return new OemContainerFrame(header);
		case SERVICE:
			return new ServiceFrame(header);
		case STATUS_REQUEST:
			return new RequestStatusFrame(header);
		case TRIGGER_ASYNCHRON_STATUS:
			return new TriggerAsynchronStatusFrame(header);
		case TIME_INFO:
			return new TimeInfoFrame(header);
		case REMOTE_LIVE_UPDATE:
			// Only the low four bits of the first payload byte select the update frame type, so
			// 0x23 maps to value 3; the upper bits are not used for the choice.
			return createRemoteLiveUpdateFrame(header,
					RemoteLiveUpdateFrameType.getByValue(ByteArrayUtils.readBytes(payload, 0, 1)[0] & 0x0F));
		case OTAU_COMMAD:
			return new OTAUFrame(header);
		default:
			return new MacFrame(header);
		}
	}

	/**
	 * Request types without a case fall to default and become a RequestConfigUpdateFrame, so a
	 * ConfigurationRequestType constant with no case is parsed as that class.
	 */
	private static IHomeMaticIPFrame createConfigurationFrame(ApplicationHeader header, ConfigurationRequestType requestType) {
		switch (requestType) {
		case CREATE_LINK:
			return new CreateLinkFrame(header);
		case REMOVE_LINK:
			return new RemoveLinkFrame(header);
		case REQUEST_LINK_PARTNER_LIST:
			return new RequestLinkPartnerListFrame(header);
		case CONFIGURATION_DATA_REQUEST:
			return new ConfigurationDataRequestFrame(header);
		case START_PARAMETER_SETTING:
			return new StartParameterSettingFrame(header);
		case COMMIT_PARAMETER_SETTING:
			return new CommitParameterSettingFrame(header);
		case SET_PARAMETER_BY_OFFSET:
			return new SetParameterByOffsetFrame(header);
		case SET_PARAMETER_BY_INDEX:
			return new SetParameterByIndexFrame(header);
		case REQUEST_REPORT_SGTIN:
			return new RequestReportSGTINFrame(header);
		case RESPONSE_LINK_PARTNER_LIST:
			return new ResponseLinkPartnerListFrame(header);
		case RESPONSE_CONFIGURATION_DATA:
			return new ResponseConfigurationDataFrame(header);
		case REPORT_CONFIGURATION_CHANGE:
			return new ReportConfigurationChangeFrame(header);
		case REPORT_LINK_PARTNER_PROBLEM:
			return new ReportLinkPartnerProblemFrame(header);
		default:
			return new RequestConfigUpdateFrame(header);
		}
	}

	/**
	 * Any frame type not listed becomes an abort frame.
	 */
	private static IHomeMaticIPFrame createRemoteLiveUpdateFrame(ApplicationHeader header, RemoteLiveUpdateFrameType frameType) {
		switch (frameType) {
		case REMOTE_UPDATE_INIT:
			return new RemoteLiveUpdateInitFrame(header);
		case REMOTE_UPDATE_DATA_PART:
			return new RemoteLiveUpdateDataPartFrame(header);
		case REMOTE_UPDATE_DATA_PAGE_END:
			return new RemoteLiveUpdateDataPageEndFrame(header);
		case REMOTE_UPDATE_STATUS_EVENT:
			return new RemoteLiveUpdateStatusEventFrame(header);
		case REMOTE_UPDATE_END:
			return new RemoteLiveUpdateEndFrame(header);
		default:
			return new RemoteLiveUpdateAbortFrame(header);
		}
	}

	/**
	 * Frame types not listed become a DeviceExclusionConcludeFrame.
	 */
	private static IHomeMaticIPFrame createNetworkManagementFrame(NetworkManagementHeader header) {
		switch (header.getFrameType()) {
		case DEVICE_INCLUSION_REQUEST:
			return new DeviceInclusionRequestFrame(header);
		case RETRIGGER_DEVICE_INCLUSION:
			return new RetriggerDeviceInclusionFrame(header);
		case INCLUSION_REQUEST:
			return new InclusionRequestFrame(header);
		case BACKBONE_INCLUSION_REQUEST:
			return new BackboneInclusionRequestFrame(header);
		case DEVICE_INCLUSION_ACCEPT:
			return new DeviceInclusionAcceptFrame(header);
		case INCLUSION_ACCEPT:
			return new InclusionAcceptFrame(header);
		case BACKBONE_INCLUSION_ACCEPT:
			return new BackboneInclusionAcceptFrame(header);
		case DEVICE_INCLUSION_CONFIRMATION:
			return new DeviceInclusionConfirmationFrame(header);
		case PAIRING_CONFIRMATION:
			return new PairingConfirmationFrame(header);
		case DEVICE_EXCLUDE_REQUEST:
			return new DeviceExclusionRequestFrame(header);
		case DEVICE_EXCLUDE_READY:
			return new DeviceExclusionReadyFrame(header);
		default:
			return new DeviceExclusionConcludeFrame(header);
		}
	}

	private static IHomeMaticIPFrame createRouteManagementFrame(RouteManagementHeader header) throws InvalidEnumValueException {
		// Protocol version 1 yields a response frame before the frame type is looked at, so only
		// this version works without a frame type.
		if (header.getProtocolVersion() == 1) {
			return new RouteManagementResponseFrame(header);
		}
		// For any other version a missing frame type is reported as an unknown protocol version
		// instead of reaching the switch.
		if (header.getFrameType() == null) {
			throw new InvalidEnumValueException("Unknown Route Management Protocol Version " + header.getProtocolVersion());
		}
		switch (header.getFrameType()) {
		case ROUTE_REQUEST:
			return new RouteRequestFrame(header);
		case ROUTE_RESPONSE:
			return new RouteResponseFrame(header);
		case ROUTING_TABLE_REQUEST:
			return new RoutingTableRequestFrame(header);
		// Any remaining frame type is taken as a routing table response.
		default:
			return new RoutingTableResponseFrame(header);
		}
	}

	/**
	 * Creates an application answer frame.
	 *
	 * @param dataPending true if more data waits for the receiver (sets the stay awake bit)
	 */
	public static AnswerFrame createAnswer(byte[] source, byte[] destination, boolean dataPending, byte applicationSequenceNumber,
			boolean configPending, AnswerType answerType) {
		// The third header flag, which createServiceFrame fills from responseRequested, is false
		// for answers; dataPending goes into the fourth flag.
		AnswerFrame frame = new AnswerFrame(
				new ApplicationHeader(source, destination, false, dataPending, ApplicationFrameType.ANSWER, applicationSequenceNumber));
		frame.setConfigPending(configPending);
		frame.setAnswerType(answerType);
		return frame;
	}

	/**
	 * Creates a time info frame (time info type 0) with the time of the calendar.
	 */
	public static TimeInfoFrame createCurrentTimeFrame(byte[] source, byte[] destination, boolean dataPending,
			byte applicationSequenceNumber, GregorianCalendar calendar, boolean daylightSavingTime) {
		// Same header flags as createAnswer; the calendar supplies the time, and the daylight
		// saving state is stored as 1 for true and 0 for false.
		TimeInfoFrame frame = new TimeInfoFrame(
				new ApplicationHeader(source, destination, false, dataPending, ApplicationFrameType.TIME_INFO, applicationSequenceNumber));
		frame.setTimeInfoToCurrentTime(calendar);
		frame.setDaylightSavingState((byte) (daylightSavingTime ? 1 : 0));
		return frame;
	}

	public static ServiceFrame createServiceFrame(byte[] source, byte[] destination, boolean responseRequested,
			byte applicationSequenceNumber, ServiceType serviceType, byte[] serviceData) {
		// responseRequested goes into the third header flag and the data pending flag stays false;
		// serviceData is passed on as given.
		ServiceFrame frame = new ServiceFrame(
				new ApplicationHeader(source, destination, responseRequested, false, ApplicationFrameType.SERVICE, applicationSequenceNumber));
		frame.setServiceType(serviceType);
		frame.setServiceData(serviceData);
		return frame;
	}

	public static OTAUFrame createOtauInitCommand(byte[] source, byte[] destination, boolean readyForUpdate,
			byte applicationSequenceNumber, int manufacturerCode, int deviceTypeId, int firmwareVersionMajor,
			int firmwareVersionMinor, int firmwareVersionPatch, int firmwareSize, byte updateId, ListenerMode listenerMode) {
		// Init frames always clear cost reduction, and readyForUpdate becomes the command flag of
		// the frame.
		OTAUFrame frame = createOtauFrame(source, destination, OTAUFrameType.INIT, readyForUpdate, applicationSequenceNumber,
				updateId, false, listenerMode);
		frame.setManufacturerCode(manufacturerCode);
		frame.setDeviceTypeId(deviceTypeId);
		frame.setFirmwareVersionMajor(firmwareVersionMajor);
		frame.setFirmwareVersionMinor(firmwareVersionMinor);
		frame.setFirmwareVersionPatch(firmwareVersionPatch);
		frame.setFirmwareSize(firmwareSize);
		return frame;
	}

	public static OTAUFrame createOtauUpdateContinueFrame(byte[] source, byte[] destination, boolean readyForUpdate,
			byte applicationSequenceNumber, byte updateId, boolean costReductionAllowed, int address, ListenerMode listenerMode) {
		// The address is the only field added to the common OTAU settings.
		OTAUFrame frame = createOtauFrame(source, destination, OTAUFrameType.UPDATE_CONTINUE, readyForUpdate,
				applicationSequenceNumber, updateId, costReductionAllowed, listenerMode);
		frame.setUpdateFrameAddress(address);
		return frame;
	}

	/**
	 * Creates an update data frame; it becomes an UPDATE_DATA_EXTENDED frame when the transport allows extended data
	 * frames and the device uses them.
	 */
	public static OTAUFrame createOtauUpdateDataFrame(byte[] source, byte[] destination, boolean wirelessListener,
			byte applicationSequenceNumber, byte updateId, boolean costReductionAllowed, int address, byte[] data,
			ListenerMode listenerMode, boolean extendedDataAllowed, boolean usingDataExtended) {
		// Extended data is chosen only when both flags are true; allowed but not in use, or in use
		// but not allowed, gives UPDATE_DATA.
		OTAUFrameType frameType = extendedDataAllowed && usingDataExtended ? OTAUFrameType.UPDATE_DATA_EXTENDED
				: OTAUFrameType.UPDATE_DATA;
		OTAUFrame frame = createOtauFrame(source, destination, frameType, wirelessListener, applicationSequenceNumber,
				updateId, costReductionAllowed, listenerMode);
		frame.setUpdateFrameAddress(address);
		frame.setData(data);
		return frame;
	}

	public static OTAUFrame createOtauUpdateEndFrame(byte[] source, byte[] destination, boolean wirelessListener,
			byte applicationSequenceNumber, byte updateId, boolean reserved, ListenerMode listenerMode) {
		// The reserved argument is written into the cost reduction field of the frame.
		return createOtauFrame(source, destination, OTAUFrameType.UPDATE_END, wirelessListener, applicationSequenceNumber,
				updateId, reserved, listenerMode);
	}

	/**
	 * Shared by all OTAU builders: the header always has its third flag set and its data pending
	 * flag cleared, and the boolean each caller passes (readyForUpdate or wirelessListener)
	 * becomes the command flag.
	 */
	private static OTAUFrame createOtauFrame(byte[] source, byte[] destination, OTAUFrameType frameType, boolean commandFlag,
			byte applicationSequenceNumber, byte updateId, boolean costReductionAllowed, ListenerMode listenerMode) {
		OTAUFrame frame = new OTAUFrame(
				new ApplicationHeader(source, destination, true, false, ApplicationFrameType.OTAU_COMMAD, applicationSequenceNumber));
		frame.setOtauFrameType(frameType);
		frame.setCommandFlag(commandFlag);
		frame.setUpdateId(updateId);
		frame.setCostReductionAllowed(costReductionAllowed);
		frame.setListenerMode(listenerMode);
		return frame;
	}
}
