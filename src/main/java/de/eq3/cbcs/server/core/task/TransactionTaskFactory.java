/*
 * Builds the transactions queued per access point. Each factory method turns a device, channel or
 * raw frame into an HmipTransaction whose tasks run in the order they are added: usually a frame
 * or adapter command first, then state, persistence and configuration pending tasks, and last a
 * mandatory SendBackendNotificationTask when a caller waits for a result. Device frames go from
 * the access point address to the device address, with the priority taken from the device listener
 * mode. Direct execution and configuration writes also convert logical values to physical bytes
 * and pack them into frame fields or indexed bytes. Link methods keep the in-memory link state,
 * the persistence and the pending flag in step with the frames sent.
 */
package de.eq3.cbcs.server.core.task;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.hmipcommand.CancelOtauIntervalCommand;
import de.eq3.cbcs.hmipcommand.GetRoutingInformationCommand;
import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.SendFrameOnOtauIntervalCommand;
import de.eq3.cbcs.hmipcommand.SendRoutingTableRequestFrameCommand;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionActionType;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionData;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionDataType;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionTime;
import de.eq3.cbcs.protocol.hmip.application.LevelCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.OemContainerFrame;
import de.eq3.cbcs.protocol.hmip.application.RequestStatusFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.CommitParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationData;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationDataRequestFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.CreateLinkFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.protocol.hmip.application.configuration.RemoveLinkFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.RequestLinkPartnerListFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.SetParameterByIndexFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.StartParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPFrame;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPHeader;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPType;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionConcludeFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.RetriggerDeviceInclusionFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementCommandType;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementHeader;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteResponse;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteResponseFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableRequestFrame;
import de.eq3.cbcs.server.core.backend.MissingNonOptionalParameterException;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.eventbus.AccessPointDisconnectTask;
import de.eq3.cbcs.server.core.task.eventbus.EventBusTask;
import de.eq3.cbcs.server.core.task.eventbus.NotifyDeviceConfigurationPendingChangedTask;
import de.eq3.cbcs.server.core.task.eventbus.SendBackendNotificationTask;
import de.eq3.cbcs.server.core.task.eventbus.SendEventbusMessageTask;
import de.eq3.cbcs.server.core.task.persistence.PersistenceTask;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTask;
import de.eq3.cbcs.server.core.task.protocol.GenericSendFrameTask;
import de.eq3.cbcs.server.core.task.protocol.NetworkManagementTask;
import de.eq3.cbcs.server.core.task.protocol.RouteManagementTask;
import de.eq3.cbcs.server.core.task.protocol.RoutingTask;
import de.eq3.cbcs.server.core.task.targetinterface.AdapterTask;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkValuesCommandDTO;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskExecutionMode;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Builds the {@link HmipTransaction}s the server queues at the transaction management: each transaction holds the
 * task that sends the frame or adapter command and, where the caller waits for an answer, a mandatory task that
 * publishes the result on the backend notification address.
 */
public abstract class TransactionTaskFactory {

	/**
	 * Fixed caller ID of forwarded frames; the routed frame transaction pairs it with the routing
	 * request ID so its notification can be matched to the forwarding.
	 */
	private static final String CALLER_ROUTING = "ROUTING";
	/**
	 * Caller ID of answers the server core sends on its own; these transactions carry no request
	 * ID and no notification task.
	 */
	private static final String CALLER_SERVER_CORE = "SERVER_CORE";

	/** Data index of the level, the ramp time and the on time of an execution start. */
	private static final int INDEX_LEVEL = 0;
	private static final int INDEX_TIME_SPAN = 1;
	private static final int INDEX_ON_TIME = 2;
	/** Data index of the level and the on time of an identify command; lower indexes are bits of the mode. */
	private static final int INDEX_IDENTIFY_LEVEL = 8;
	private static final int INDEX_IDENTIFY_ON_TIME = 9;
	/**
	 * Length of an HmIP address; a new array of this length, left zero-filled, is used as partner
	 * address when the channel's own configuration is meant or no partner is given.
	 */
	private static final int ADDRESS_LENGTH = 3;
	/** Index/value pairs in one set parameter by index frame. */
	private static final int MAX_PARAMETERS_PER_FRAME = 16;

	// region application frames to a device

	public static HmipTransaction createRequestStatusTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId, int channelIndex) {
		// Asks one channel for its status; the int channel index is narrowed to a byte, so 256
		// would wrap to 0.
		RequestStatusFrame frame = new RequestStatusFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.STATUS_REQUEST));
		frame.setChannelIndex((byte) channelIndex);
		return createDeviceFrameTransaction(accessPoint, device, callerId, requestId, frame);
	}

	public static HmipTransaction createRequestServiceParameterTransaction(IDevice device,
			ShareableHMIPAccessPoint accessPoint, String callerId, int requestId) {
		// Device info request: a service frame with an empty service payload.
		return createServiceFrameTransaction(device, accessPoint, callerId, requestId, ServiceType.REQUEST_DEVICE_INFO,
				new byte[0]);
	}

	public static HmipTransaction createRebootTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId) {
		// Reboot is also a service frame with no service data; only the service type differs from
		// the device info request.
		return createServiceFrameTransaction(device, accessPoint, callerId, requestId, ServiceType.REBOOT, new byte[0]);
	}

	public static HmipTransaction createLogControlTransaction(HMIPDevice device, ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId, int logValue) {
		// The log value is narrowed to one byte, e.g. 0x1FF becomes 0xFF, and sent as the only
		// service data byte.
		return createServiceFrameTransaction(device, accessPoint, callerId, requestId, ServiceType.LOG_CONTROL,
				new byte[] { (byte) logValue });
	}

	public static HmipTransaction createServiceFrameTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId, ServiceType serviceType, byte[] serviceData) {
		// The frame comes from HomeMaticIPFrameFactory, built from the access point address, the
		// device address and the access point's application sequence number, and is then wrapped
		// like every other single-frame device request.
		IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.createServiceFrame(accessPoint.getAddressBytes(),
				getAddressBytes(device), true, accessPoint.getApplicationSequenceNumber(), serviceType, serviceData);
		return createDeviceFrameTransaction(accessPoint, device, callerId, requestId, frame);
	}

	public static HmipTransaction createOemContainerTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId, byte oemId, byte[] oemData) {
		OemContainerFrame frame = new OemContainerFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.OEM_CONTAINER));
		// OEM ID and data are passed through without conversion or length check here.
		frame.setOemId(oemId);
		frame.setOemData(oemData);
		return createDeviceFrameTransaction(accessPoint, device, callerId, requestId, frame);
	}

	public static HmipTransaction createDirectExecutionTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			byte channelIndex, Map<String, Object> parameters, String callerId, int requestId, String deviantAddress,
			TargetInterfaceType targetInterface) throws ParameterNotFoundException, ConversionException,
			InvalidParameterLengthException, InvalidEnumValueException, MissingNonOptionalParameterException {
		// Convenience overload: the priority follows the device listener mode through getPriority.
		return createDirectExecutionTransaction(device, accessPoint, channelIndex, parameters, callerId, requestId,
				deviantAddress, getPriority(device), targetInterface);
	}

	/**
	 * Converts the parameter values with the state parameters of the channel and groups them by direct execution
	 * code: every group becomes one direct execution command frame. With a deviant address the frame goes to that
	 * address instead of the device (e.g. a multicast address) and no answer is awaited.
	 */
	public static HmipTransaction createDirectExecutionTransaction(IDevice device, ShareableHMIPAccessPoint accessPoint,
			byte channelIndex, Map<String, Object> parameters, String callerId, int requestId, String deviantAddress,
			HmipTransactionPriority priority, TargetInterfaceType targetInterface) throws ParameterNotFoundException,
			ConversionException, InvalidParameterLengthException, InvalidEnumValueException,
			MissingNonOptionalParameterException {
		// A missing channel leaves every parameter without description, so the first entry raises
		// ParameterNotFoundException; an empty parameter map passes without one.
		IChannel channel = device.getChannel(channelIndex);
		// Converted values grouped by direct execution code, then by data index. Byte keys sort
		// signed, so codes 0x80 to 0xFF come first: codes 0x01 and 0x81 yield the 0x81 frame
		// before the 0x01 frame.
		Map<Byte, Map<Integer, List<Object[]>>> groups = new TreeMap<>();
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			StateParameter parameter = channel == null ? null : channel.getStateParameter(entry.getKey());
			if (parameter == null) {
				throw new ParameterNotFoundException(entry.getKey());
			}
			// Read-only parameters are dropped before the null check, so a null value for them is
			// accepted while a null for a writeable one fails.
			if (parameter.getDirectExecutionCode() == StateParameter.NOT_WRITEABLE_EXECUTION_CODE) {
				continue;
			}
			if (entry.getValue() == null) {
				throw new MissingNonOptionalParameterException(entry.getKey());
			}
			// A ConversionException here aborts the whole call before any frame has been built.
			byte[] value = parameter.getTypeConverter().convertLogicalToPhysical(entry.getValue());
			// Several parameters can share one data index, e.g. parts of one data block, hence a
			// list of parameter/value pairs per index.
			groups.computeIfAbsent(parameter.getDirectExecutionCode(), k -> new TreeMap<>())
					.computeIfAbsent((int) parameter.getDataIndex(), k -> new ArrayList<>())
					.add(new Object[] { parameter, value });
		}

		boolean deviant = deviantAddress != null;
		// A deviant address string replaces the device address as destination; the device still
		// gives the transaction its ID.
		byte[] destination = deviant ? ByteArrayUtils.getBytes(deviantAddress) : getAddressBytes(device);
		// Frames to a deviant address are sent as to a permanent listener, whatever the device's
		// own listener mode is.
		ListenerMode sendMode = deviant ? ListenerMode.PERMANENT_LISTENER : device.getListenerMode();

		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), priority, callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// Nothing writeable to send: the transaction is returned with no task at all, not even the
		// backend notification.
		if (groups.isEmpty()) {
			return transaction;
		}
		for (Map.Entry<Byte, Map<Integer, List<Object[]>>> group : groups.entrySet()) {
			// One frame per execution code, each asking the access point for its sequence number;
			// the flag after the destination is the negation of deviant, as is the flag passed to
			// SendFrameCommand below.
			DirectExecutionCommandFrame frame = new DirectExecutionCommandFrame(new ApplicationHeader(
					accessPoint.getAddressBytes(), destination, !deviant, false,
					ApplicationFrameType.DIRECT_EXECUTION_COMMAND, accessPoint.getApplicationSequenceNumber()));
			frame.setChannelNumber(channelIndex);
			// The signed key is masked with 0xFF to look up the action type by its unsigned value,
			// e.g. (byte) 0x81 becomes 129.
			fillDirectExecutionFrame(frame, DirectExecutionActionType.getByValue(group.getKey() & 0xFF),
					group.getValue());
			transaction.withTask(new ApplicationTask(new SendFrameCommand(frame, sendMode, !deviant, targetInterface)));
		}
		// The notification task sits behind the frames of all groups.
		return transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Fills a direct execution frame from the values of one execution code. Start, identify and
	 * clear error use the fixed level, time span and on time fields; every other action type packs
	 * the values into device specific data blocks.
	 */
	private static void fillDirectExecutionFrame(DirectExecutionCommandFrame frame, DirectExecutionActionType actionType,
			Map<Integer, List<Object[]>> valuesByIndex) throws InvalidParameterLengthException, InvalidEnumValueException {
		frame.setActionType(actionType);
		if (actionType == DirectExecutionActionType.EXECUTION_START || actionType == DirectExecutionActionType.IDENTIFY
				|| actionType == DirectExecutionActionType.CLEAR_ERROR) {
			// Stays 0 for start and clear error, since only identify collects mode bits.
			byte identifyMode = 0;
			for (Map.Entry<Integer, List<Object[]>> entry : valuesByIndex.entrySet()) {
				// Only the first value at each data index is used in this branch; further
				// parameters sharing the index are ignored.
				byte[] value = (byte[]) entry.getValue().get(0)[1];
				int index = entry.getKey();
				// For identify, indexes 0 to 7 are mode bits ORed from their last byte, e.g. index
				// 0 with 0x01 and index 2 with 0x04 give mode 0x05; the INDEX_LEVEL and
				// INDEX_ON_TIME branches are thus never reached for identify.
				if (actionType == DirectExecutionActionType.IDENTIFY && index < INDEX_IDENTIFY_LEVEL) {
					identifyMode |= value[value.length - 1];
				} else if (index == INDEX_LEVEL || index == INDEX_IDENTIFY_LEVEL) {
					// The level is the last byte of the physical value, e.g. {0x00, 0xC8} gives
					// 0xC8; for start and clear error, index 8 sets the level too and index 9 the
					// on time.
					frame.setLevel(value[value.length - 1]);
				} else if (index == INDEX_TIME_SPAN && actionType == DirectExecutionActionType.EXECUTION_START) {
					// Times are the last two bytes, left-padded with zero when shorter, e.g.
					// {0x05} becomes {0x00, 0x05}.
					frame.setTimeSpan(new DirectExecutionTime(lastBytes(value, 2)));
				} else if (index == INDEX_ON_TIME || index == INDEX_IDENTIFY_ON_TIME) {
					frame.setOnTime(new DirectExecutionTime(lastBytes(value, 2)));
				}
			}
			frame.setIdentifyMode(identifyMode);
			return;
		}
		// Device specific data: one data block per data type and occurrence; the parameters sharing a block are
		// combined bitwise (flags, enumeration halves) in the order of their data index.
		Map<Integer, byte[]> blocks = new TreeMap<>();
		Map<Integer, DirectExecutionDataType> blockTypes = new TreeMap<>();
		for (Map.Entry<Integer, List<Object[]>> entry : valuesByIndex.entrySet()) {
			for (Object[] parameterAndValue : entry.getValue()) {
				StateParameter parameter = (StateParameter) parameterAndValue[0];
				DirectExecutionDataType type = DirectExecutionDataType.getByValue(parameter.getDataType());
				// Block key: data type in the high byte, occurrence in the low byte, e.g. type
				// 0x05 with occurrence 0x02 gives 0x0502; the TreeMap thus orders blocks by type,
				// then occurrence.
				int key = ((parameter.getDataType() & 0xFF) << 8) | (parameter.getDataTypeOccurrence() & 0xFF);
				// A new block is zero-filled at the type's length, so bits no parameter sets stay
				// 0.
				byte[] block = blocks.computeIfAbsent(key, k -> new byte[type.getLength()]);
				blockTypes.put(key, type);
				// Takes at most the block's length from the end of the value; longer values lose
				// their leading bytes, shorter ones are not padded here.
				byte[] value = lastBytes((byte[]) parameterAndValue[1], Math.min(type.getLength(),
						((byte[]) parameterAndValue[1]).length));
				// Right-aligned OR into the block, e.g. a one-byte value 0x03 in a two-byte block
				// changes only block[1].
				for (int i = 0; i < value.length; i++) {
					block[block.length - value.length + i] |= value[i];
				}
			}
		}
		// The blocks become data entries in key order, each typed by the data type recorded for
		// its key.
		List<DirectExecutionData> data = new ArrayList<>();
		for (Map.Entry<Integer, byte[]> block : blocks.entrySet()) {
			data.add(new DirectExecutionData(blockTypes.get(block.getKey()), block.getValue()));
		}
		frame.setDeviceSpecificData(data);
	}

	/**
	 * Returns exactly length bytes: the tail of value when it is longer, else value right-aligned
	 * after leading zeros. With length 2, {1, 2, 3} gives {2, 3} and {7} gives {0, 7}.
	 */
	private static byte[] lastBytes(byte[] value, int length) {
		if (value.length <= length) {
			byte[] result = new byte[length];
			System.arraycopy(value, 0, result, length - value.length, value.length);
			return result;
		}
		return Arrays.copyOfRange(value, value.length - length, value.length);
	}

	/**
	 * Sends a key press of the given channel to each device, as a linked sender would; with a level the key press
	 * carries it (level command).
	 */
	public static HmipTransaction createUnconditionalSwitchTransaction(ShareableHMIPAccessPoint accessPoint,
			List<IDevice> devices, int channelIndex, byte keystrokeCounter, boolean longPress, Byte level,
			String callerId, int requestId) {
		// Priority comes from the first device only, so the list must hold at least one device;
		// the other devices' listener modes affect only how their own frames are sent.
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(devices.get(0)), callerId)
				.withRequestId(requestId);
		// Each device gets its own frame with the same channel index, long press flag and
		// keystroke counter, and each device ID is added to the transaction.
		for (IDevice device : devices) {
			UnconditionalSwitchCommandFrame frame;
			if (level == null) {
				frame = new UnconditionalSwitchCommandFrame(
						createApplicationHeader(accessPoint, device, ApplicationFrameType.UNCONDITIONAL_SWITCH_COMMAND));
			} else {
				// With a level the level command frame is used; the level is set through a cast
				// because the variable has the base switch frame type.
				frame = new LevelCommandFrame(
						createApplicationHeader(accessPoint, device, ApplicationFrameType.LEVEL_COMMAND));
				((LevelCommandFrame) frame).setLevel(level);
			}
			frame.setChannelNumber((byte) channelIndex);
			frame.setLongPress(longPress);
			frame.setKeystrokeCounter(keystrokeCounter);
			transaction.withDevice(device.getID())
					.withTask(new ApplicationTask(new SendFrameCommand(frame, device.getListenerMode())));
		}
		return transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	// endregion

	// region links

	/**
	 * Sends a create link frame to the channel of the device. When both directions are requested, the link partner
	 * gets the create link frame for the reverse direction too. After sending, the persistence adds the link.
	 */
	public static HmipTransaction createCreateLinkTransaction(ShareableHMIPAccessPoint accessPoint, IDevice device,
			int channelIndex, IDevice secondDevice, int secondChannelIndex, String callerId, int requestId,
			LinkState linkState, boolean sendNotification, boolean bothDirections) throws InvalidParameterLengthException {
		// Resulting order: create link frame to the device, optional reverse frame, state update
		// per end, then per end persistence, pending notification and optional backend
		// notification.
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// The first frame tells the device the address, channel and listener mode of its partner.
		transaction.withTask(new ApplicationTask(new SendFrameCommand(createCreateLinkFrame(accessPoint, device,
				channelIndex, getAddressBytes(secondDevice), secondChannelIndex, secondDevice.getListenerMode()),
				device.getListenerMode())));
		if (bothDirections) {
			// A link between two channels of one device records the device ID only once.
			if (!secondDevice.getID().equals(device.getID())) {
				transaction.withDevice(secondDevice.getID());
			}
			transaction.withTask(new ApplicationTask(new SendFrameCommand(createCreateLinkFrame(accessPoint,
					secondDevice, secondChannelIndex, getAddressBytes(device), channelIndex, device.getListenerMode()),
					secondDevice.getListenerMode())));
		}
		// Only the first end takes the state derived from linkState; the reverse end is always
		// marked ESTABLISHED.
		LinkState createdState = getCreatedLinkState(linkState);
		transaction.withTask(createLinkStateTask(device, channelIndex, secondDevice.getID(), secondChannelIndex,
				createdState));
		if (bothDirections) {
			transaction.withTask(createLinkStateTask(secondDevice, secondChannelIndex, device.getID(), channelIndex,
					LinkState.ESTABLISHED));
		}
		finishLinkTransaction(transaction, device, channelIndex, secondDevice.getID(), secondChannelIndex,
				sendNotification);
		if (bothDirections) {
			// the second end stores its side of the link too, and the caller waits for an answer per end
			finishLinkTransaction(transaction, secondDevice, secondChannelIndex, device.getID(), channelIndex,
					sendNotification);
		}
		return transaction;
	}

	public static HmipTransaction createCreateCentralDeviceLinkTransaction(ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, int centralChannelIndex, String callerId, int requestId,
			LinkState linkState, boolean sendNotification) {
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// Building the frame can only fail on the partner address, here the access point's own;
		// the method declares no checked exception, so the failure is rethrown as
		// IllegalStateException.
		try {
			// The access point is the partner, given as a permanent listener with the central
			// channel index.
			transaction.withTask(new ApplicationTask(new SendFrameCommand(createCreateLinkFrame(accessPoint, device,
					channelIndex, accessPoint.getAddressBytes(), centralChannelIndex, ListenerMode.PERMANENT_LISTENER),
					device.getListenerMode())));
		} catch (InvalidParameterLengthException e) {
			throw new IllegalStateException("AP " + accessPoint.getID() + ": invalid access point address", e);
		}
		// The link is stored under the fixed central link partner ID rather than an address.
		transaction.withTask(createLinkStateTask(device, channelIndex, LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID,
				centralChannelIndex, getCreatedLinkState(linkState)));
		return finishLinkTransaction(transaction, device, channelIndex, LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID,
				centralChannelIndex, sendNotification);
	}

	/**
	 * Sends a remove link frame to the channel of the device; afterwards the persistence removes the link.
	 */
	public static HmipTransaction createRemoveLinkTransaction(ShareableHMIPAccessPoint accessPoint, IDevice device,
			int channelIndex, LinkPartner linkPartner, String callerId, int requestId, boolean sendNotification)
			throws InvalidParameterLengthException {
		RemoveLinkFrame frame = new RemoveLinkFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
		frame.setChannelNumber((byte) channelIndex);
		// A central link names the access point's own address as partner; any other link converts
		// the partner's stored address string.
		byte[] partnerAddress = linkPartner.isCentralDeviceLink() ? accessPoint.getAddressBytes()
				: ByteArrayUtils.getBytes(linkPartner.getAddress());
		frame.setLinkPartnerAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS, partnerAddress));
		// The partner channel travels in additional data A, as in the create link frame.
		frame.setAdditionalDataA((byte) linkPartner.getChannelIndex());
		// The null state makes the state task remove the partner from the channel before
		// persistence deletes the link.
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID())
				.withTask(new ApplicationTask(new SendFrameCommand(frame, device.getListenerMode())))
				.withTask(createLinkStateTask(device, channelIndex, linkPartner.getLinkPartnerID(),
						linkPartner.getChannelIndex(), null))
				.withTask(createLinkPersistenceTask(PersistenceCommandType.PERSISTENCE_COMMAND_REMOVE_DEVICE_LINK, device,
						channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()))
				.withTask(new NotifyDeviceConfigurationPendingChangedTask(device));
		// Unlike configuration writes, the backend notification is optional here.
		if (sendNotification) {
			transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
		}
		return transaction;
	}

	private static CreateLinkFrame createCreateLinkFrame(ShareableHMIPAccessPoint accessPoint, IDevice device,
			int channelIndex, byte[] partnerAddress, int partnerChannelIndex, ListenerMode partnerListenerMode)
			throws InvalidParameterLengthException {
		CreateLinkFrame frame = new CreateLinkFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
		frame.setChannelNumber((byte) channelIndex);
		frame.setLinkPartnerAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS, partnerAddress));
		frame.setAdditionalDataA((byte) partnerChannelIndex);
		// The partner's listener mode value is sent as link partner operation mode.
		frame.setLinkPartnerOperationMode(partnerListenerMode.getValue());
		return frame;
	}

	/** A link created with pending configuration still waits for it. */
	private static LinkState getCreatedLinkState(LinkState linkState) {
		// Example: TO_BE_ADDED_AND_CONFIGURED becomes TO_BE_CONFIGURED; every other value, null
		// included, becomes ESTABLISHED.
		return linkState == LinkState.TO_BE_ADDED_AND_CONFIGURED ? LinkState.TO_BE_CONFIGURED : LinkState.ESTABLISHED;
	}

	/**
	 * Puts the link of the channel into the given state once the frames before have been sent, or removes it from the
	 * channel (state null), so that the persistence and the configuration pending flag see the link as it is now.
	 */
	private static EventBusTask createLinkStateTask(IDevice device, int channelIndex, String partnerId,
			int partnerChannelIndex, LinkState newState) {
		return new EventBusTask() {
			@Override
			public TaskResult execute() {
				// Runs when the transaction reaches this task, after the tasks queued before it;
				// channel and partner are looked up then, not when the transaction is built.
				IChannel channel = device.getChannel(channelIndex);
				LinkPartner linkPartner = channel.getLinkPartner(partnerId, partnerChannelIndex);
				// An unknown partner is skipped without error, but the pending flag is still
				// recomputed.
				if (linkPartner != null) {
					if (newState == null) {
						channel.removeLinkPartner(linkPartner);
					} else {
						linkPartner.setState(newState);
					}
				}
				device.updateLinkConfigPending();
				return new TaskResult(TaskAction.Finish);
			}
		};
	}

	/**
	 * Adds the link to persistence, then signals the changed pending state; the backend
	 * notification is appended only on request.
	 */
	private static HmipTransaction finishLinkTransaction(HmipTransaction transaction, IDevice device, int channelIndex,
			String partnerId, int partnerChannelIndex, boolean sendNotification) {
		transaction.withTask(createLinkPersistenceTask(PersistenceCommandType.PERSISTENCE_COMMAND_ADD_DEVICE_LINK, device,
				channelIndex, partnerId, partnerChannelIndex))
				.withTask(new NotifyDeviceConfigurationPendingChangedTask(device));
		if (sendNotification) {
			transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
		}
		return transaction;
	}

	// endregion

	// region configuration

	/**
	 * Writes configuration parameters of a channel: per parameter list a start parameter setting frame, the changed
	 * bytes by index and the commit frame. Bytes a parameter shares with others are completed from the stored
	 * configuration or the defaults. Afterwards the persistence stores the written values, which clears them from the
	 * pending configuration.
	 */
	public static HmipTransaction createConfigurationTransaction(ShareableHMIPAccessPoint accessPoint, IDevice device,
			int channelIndex, Map<String, Object> parameters, Map<String, Object> storedConfiguration, String callerId,
			int requestId) throws ParameterNotFoundException, ConversionException, InvalidParameterLengthException {
		// The parameter description comes from the channel type of the given channel.
		ConfigurationDescription description = device.getChannel(channelIndex).getChannelDescription()
				.getChannelTypeDescription().getConfigurationDescription();
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// A zero-filled partner address, partner channel 0 and operation mode 0 mark the channel's
		// own configuration rather than a link.
		addParameterSettingTasks(transaction, accessPoint, device, channelIndex, description, parameters,
				storedConfiguration, new byte[ADDRESS_LENGTH], 0, (byte) 0);
		// Persistence stores only the requested parameters, not the merged stored values, and runs
		// after all setting frames.
		return transaction
				.withTask(new PersistenceTask(new PersistenceDeviceChannelValuesCommandDTO(
						PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION, device.getID(), channelIndex,
						parameters).toJson().getMap()))
				.withTask(new NotifyDeviceConfigurationPendingChangedTask(device))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Writes link configuration parameters of a channel for one link partner; the parameter setting names the
	 * partner (the access point for a central link).
	 */
	public static HmipTransaction createLinkConfigurationTransaction(ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, LinkPartner linkPartner, ListenerMode partnerListenerMode,
			Map<String, Object> parameters, Map<String, Object> storedConfiguration, String callerId, int requestId)
			throws ParameterNotFoundException, ConversionException, InvalidParameterLengthException {
		ConfigurationDescription description = device.getChannel(channelIndex).getChannelDescription()
				.getChannelTypeDescription().getLinkConfigurationDescription();
		byte[] partnerAddress = linkPartner.isCentralDeviceLink() ? accessPoint.getAddressBytes()
				: ByteArrayUtils.getBytes(linkPartner.getAddress());
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// The partner address, channel index and listener mode go into every start frame so the
		// device applies the values to that link.
		addParameterSettingTasks(transaction, accessPoint, device, channelIndex, description, parameters,
				storedConfiguration, partnerAddress, linkPartner.getChannelIndex(), partnerListenerMode.getValue());
		// A link still waiting to be added and configured becomes TO_BE_CONFIGURED after the
		// frames; other states are left as they are.
		if (linkPartner.getState() == LinkState.TO_BE_ADDED_AND_CONFIGURED) {
			transaction.withTask(createLinkStateTask(device, channelIndex, linkPartner.getLinkPartnerID(),
					linkPartner.getChannelIndex(), LinkState.TO_BE_CONFIGURED));
		}
		return transaction
				.withTask(new PersistenceTask(new PersistenceDeviceLinkValuesCommandDTO(
						PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_LINK, device.getID(), channelIndex,
						linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex(), parameters).toJson().getMap()))
				.withTask(new NotifyDeviceConfigurationPendingChangedTask(device))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Asks the device for a parameter list of a channel from the given parameter index on; for a link the partner
	 * address names it (zeros for the own configuration). The answer goes to the transaction subsystem.
	 */
	public static HmipTransaction createConfigurationDataRequestTransaction(ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, byte[] partnerAddress, int partnerChannelIndex, int parameterListNumber,
			byte parameterIndex, String callerId, int requestId) throws InvalidParameterLengthException {
		ConfigurationDataRequestFrame frame = new ConfigurationDataRequestFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
		frame.setChannelNumber((byte) channelIndex);
		// A null partner address is replaced by three zero bytes.
		frame.setLinkPartnerAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS,
				partnerAddress != null ? partnerAddress : new byte[ADDRESS_LENGTH]));
		frame.setLinkPartnerChannelNumber((byte) partnerChannelIndex);
		frame.setParameterListNumber((byte) parameterListNumber);
		frame.setParameterId(parameterIndex);
		return createDeviceFrameTransaction(accessPoint, device, callerId, requestId, frame);
	}

	/**
	 * Asks the device for the link partners of a channel from the given list position on.
	 */
	public static HmipTransaction createRequestLinkPartnerListTransaction(ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, byte startIndex, String callerId, int requestId) {
		RequestLinkPartnerListFrame frame = new RequestLinkPartnerListFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
		frame.setChannelNumber((byte) channelIndex);
		frame.setLinkPartnerListStartIndex(startIndex);
		return createDeviceFrameTransaction(accessPoint, device, callerId, requestId, frame);
	}

	private static void addParameterSettingTasks(HmipTransaction transaction, ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, ConfigurationDescription description, Map<String, Object> parameters,
			Map<String, Object> storedConfiguration, byte[] partnerAddress, int partnerChannelIndex,
			byte partnerOperationMode) throws ParameterNotFoundException, ConversionException,
			InvalidParameterLengthException {
		// Stored values form the base and the requested ones overwrite them by name; this merged
		// map supplies the bytes shared with unchanged parameters.
		Map<String, Object> values = new HashMap<>();
		if (storedConfiguration != null) {
			values.putAll(storedConfiguration);
		}
		values.putAll(parameters);

		// List number to the set of changed byte indexes; both are sorted, so frames go out by
		// list and by index.
		Map<Integer, Set<Integer>> changedIndexes = new TreeMap<>();
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			ConfigurationParameter parameter = description.getParameter(entry.getKey());
			if (parameter == null) {
				throw new ParameterNotFoundException(entry.getKey());
			}
			// Parameters of the internal list have no bytes written to the device and are skipped;
			// persistence still receives them from the callers.
			if (parameter.getListNumber() == ConfigurationParameter.INTERNAL_PARAMETER_LIST_NUMBER) {
				continue;
			}
			// Every byte the changed value covers is marked, e.g. index byte 4 with two physical
			// bytes marks 4 and 5.
			int length = toPhysical(parameter, entry.getValue()).length;
			for (int i = 0; i < length; i++) {
				changedIndexes.computeIfAbsent(parameter.getListNumber(), k -> new TreeSet<>())
						.add(parameter.getIndexByte() + i);
			}
		}

		// Only lists that have marked bytes are visited below.
		SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists = description.getParameterLists();
		for (Map.Entry<Integer, Set<Integer>> list : changedIndexes.entrySet()) {
			Map<Integer, Byte> data = new TreeMap<>();
			// Every parameter of an affected list contributes, unchanged ones too, but only to
			// marked bytes; its value comes from the merged map or else its default.
			for (ConfigurationParameter parameter : parameterLists.get(list.getKey()).values()) {
				Object value = values.containsKey(parameter.getName()) ? values.get(parameter.getName())
						: parameter.getDefaultValue();
				byte[] bytes = toPhysical(parameter, value);
				for (int i = 0; i < bytes.length; i++) {
					int index = parameter.getIndexByte() + i;
					if (list.getValue().contains(index)) {
						// Bytes of several parameters at one index are ORed, combining bit fields,
						// e.g. 0x01 and 0x10 at index 4 give 0x11.
						data.merge(index, bytes[i], (a, b) -> (byte) (a | b));
					}
				}
			}

			// Each list is written as a start frame, one or more set parameter frames and a commit
			// frame, all sent with the device listener mode.
			StartParameterSettingFrame start = new StartParameterSettingFrame(
					createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
			start.setChannelNumber((byte) channelIndex);
			start.setLinkPartnerAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS, partnerAddress));
			start.setLinkPartnerChannelNumber((byte) partnerChannelIndex);
			start.setParameterListNumber(list.getKey().byteValue());
			start.setLinkPartnerOperationMode(partnerOperationMode);
			transaction.withTask(new ApplicationTask(new SendFrameCommand(start, device.getListenerMode())));

			List<ConfigurationData> frameData = new ArrayList<>();
			for (Map.Entry<Integer, Byte> indexValue : data.entrySet()) {
				ConfigurationData configurationData = new ConfigurationData();
				configurationData.setIndex(indexValue.getKey().byteValue());
				configurationData.setValue(indexValue.getValue());
				frameData.add(configurationData);
				// At most 16 index/value pairs per frame, e.g. 20 marked bytes give frames of 16
				// and 4.
				if (frameData.size() == MAX_PARAMETERS_PER_FRAME) {
					addSetParameterTask(transaction, accessPoint, device, channelIndex, frameData);
					frameData.clear();
				}
			}
			// Sends the remainder; when the count was a multiple of 16 nothing is left here.
			if (!frameData.isEmpty()) {
				addSetParameterTask(transaction, accessPoint, device, channelIndex, frameData);
			}

			CommitParameterSettingFrame commit = new CommitParameterSettingFrame(
					createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
			commit.setChannelNumber((byte) channelIndex);
			transaction.withTask(new ApplicationTask(new SendFrameCommand(commit, device.getListenerMode())));
		}
	}

	/**
	 * The list is copied into a new array before the caller clears it, so the frame keeps its own
	 * entries.
	 */
	private static void addSetParameterTask(HmipTransaction transaction, ShareableHMIPAccessPoint accessPoint,
			IDevice device, int channelIndex, List<ConfigurationData> frameData) {
		SetParameterByIndexFrame frame = new SetParameterByIndexFrame(
				createApplicationHeader(accessPoint, device, ApplicationFrameType.CONFIGURATION));
		frame.setChannelNumber((byte) channelIndex);
		frame.setConfigurationParameters(frameData.toArray(new ConfigurationData[0]));
		transaction.withTask(new ApplicationTask(new SendFrameCommand(frame, device.getListenerMode())));
	}

	/** The bytes of the parameter as they lie in the parameter list, starting at its byte index. */
	private static byte[] toPhysical(ConfigurationParameter parameter, Object value) throws ConversionException {
		// A null value becomes an empty array before shifting, so a parameter without value or
		// default reaches shiftLogicalToPhysical as no bytes.
		byte[] physical = value == null ? new byte[0] : parameter.getTypeConverter().convertLogicalToPhysical(value);
		return parameter.shiftLogicalToPhysical(physical);
	}

	// endregion

	// region network management, routing, ICMP

	/**
	 * With the exclusion request the device is asked first and concluded after its exclude ready; without it the
	 * exclusion is concluded at once.
	 */
	public static HmipTransaction createExcludeTransaction(ShareableHMIPAccessPoint accessPoint, IDevice device,
			boolean sendExclusionRequest, String callerId, int requestId) throws InvalidParameterLengthException {
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), getPriority(device), callerId)
				.withRequestId(requestId).withDevice(device.getID());
		// With the request the conclude frame goes out as to a permanent listener; without it the
		// conclude uses the device's own listener mode.
		if (sendExclusionRequest) {
			transaction.withTask(new NetworkManagementTask(new SendFrameCommand(new DeviceExclusionRequestFrame(
					accessPoint.getAddressBytes(), getAddressBytes(device), MacSecurityControl.MAC_SECURITY_ENABLED),
					device.getListenerMode())));
		}
		transaction.withTask(new NetworkManagementTask(new SendFrameCommand(new DeviceExclusionConcludeFrame(
				accessPoint.getAddressBytes(), getAddressBytes(device), MacSecurityControl.MAC_SECURITY_ENABLED),
				sendExclusionRequest ? ListenerMode.PERMANENT_LISTENER : device.getListenerMode(), false)));
		return transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createAccessPointRetriggerInclusionRequestTransaction(
			ShareableHMIPAccessPoint accessPoint, String callerId, int requestId, String sgtin, ListenerMode sendMode) {
		RetriggerDeviceInclusionFrame frame = new RetriggerDeviceInclusionFrame(accessPoint.getAddressBytes());
		// The SGTIN string is converted to bytes; the priority below is fixed instead of being
		// derived from a device.
		frame.setSGTIN(ByteArrayUtils.getBytes(sgtin));
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.PERMANENT_LISTENER, callerId)
				.withRequestId(requestId)
				.withTask(new NetworkManagementTask(new SendFrameCommand(frame, sendMode, false)))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createRequestRoutingTableTransaction(IDevice device,
			ShareableHMIPAccessPoint accessPoint, String callerId, int requestId) {
		// Routing table requests go out through their own route management command, with the
		// device listener mode.
		RoutingTableRequestFrame frame = new RoutingTableRequestFrame(new RouteManagementHeader(
				accessPoint.getAddressBytes(), getAddressBytes(device), RouteManagementCommandType.ROUTING_TABLE_REQUEST));
		return new HmipTransaction(accessPoint.getID(), getPriority(device), callerId).withRequestId(requestId)
				.withDevice(device.getID())
				.withTask(new RouteManagementTask(new SendRoutingTableRequestFrameCommand(frame, device.getListenerMode())))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createGetRoutingInformationTransaction(IDevice device,
			ShareableHMIPAccessPoint accessPoint, String callerId, int requestId) {
		// No frame is built: the adapter itself is asked for routing information about the device
		// address.
		return new HmipTransaction(accessPoint.getID(), getPriority(device), callerId).withRequestId(requestId)
				.withDevice(device.getID())
				.withTask(new AdapterTask(new GetRoutingInformationCommand(getAddressBytes(device))))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Announces the route to the device (directly or over the given router) to all routers.
	 */
	public static HmipTransaction createUnsolicitedRouteResponseTransaction(ShareableHMIPAccessPoint accessPoint,
			IDevice device, byte listenerMode, String callerId, byte[] routerAddress)
			throws InvalidParameterLengthException {
		RouteResponse routeResponse = new RouteResponse();
		routeResponse.setIpDestinationAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS,
				getAddressBytes(device)));
		routeResponse.setNextHopAddress(new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS,
				routerAddress != null ? routerAddress : getAddressBytes(device)));
		try {
			routeResponse.setListenerMode(ListenerMode.getByValue(listenerMode));
		} catch (InvalidEnumValueException e) {
			// An unknown listener mode value is reported as InvalidParameterLengthException with
			// the enum error as cause, the only checked exception the method declares.
			throw new InvalidParameterLengthException("Unknown listener mode " + listenerMode, e);
		}
		// Distance counts hops: 1 for a direct route, 2 when one router lies in between.
		routeResponse.setDistance((byte) (routerAddress != null ? 2 : 1));
		RouteResponseFrame frame = new RouteResponseFrame(new RouteManagementHeader(accessPoint.getAddressBytes(),
				MacHeader.MULTICAST_ADDRESS_ALL_ROUTERS, RouteManagementCommandType.ROUTE_RESPONSE));
		List<RouteResponse> routeResponses = new ArrayList<>();
		routeResponses.add(routeResponse);
		frame.setRouteResponses(routeResponses);
		// Background priority, no request ID and no notification task: the caller gets no result
		// for this announcement.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withTask(new RouteManagementTask(new SendFrameCommand(frame, ListenerMode.PERMANENT_LISTENER, false)));
	}

	/**
	 * Forwards a received frame. The transaction ends with the notification the routing notification handler waits
	 * for (caller "ROUTING", request ID = routing request ID).
	 */
	public static HmipTransaction createRoutedFrameTransaction(ShareableHMIPAccessPoint accessPoint,
			IHomeMaticIPFrame frame, ListenerMode listenerMode, boolean nextHop, TargetInterfaceType targetInterface,
			int routingRequestId, TargetInterfaceType sourceInterface) {
		SendFrameCommand command = new SendFrameCommand(frame, listenerMode, false, targetInterface);
		// The next-hop flag is set on the command after construction; the routing task also gets
		// the interface the frame came from.
		command.setNextHop(nextHop);
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.AS_SOON_AS_POSSIBLE, CALLER_ROUTING)
				.withRequestId(routingRequestId)
				.withTask(new RoutingTask(command, sourceInterface))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Sends an application answer (ACK, NAK, time info) to a frame received from a device.
	 */
	public static HmipTransaction createApplicationResponseTransaction(ShareableHMIPAccessPoint accessPoint,
			IHomeMaticIPFrame responseFrame, ListenerMode listenerMode) {
		// Answers go out at once through a generic send task and need no notification.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.AS_SOON_AS_POSSIBLE, CALLER_SERVER_CORE)
				.withTask(new GenericSendFrameTask(new SendFrameCommand(responseFrame, listenerMode, false)));
	}

	/**
	 * Tells the destination that the unreachable address could not be reached: the ICMP frame carries the
	 * unreachable address as IP source.
	 */
	public static HmipTransaction createDestinationUnreachableIcmpTransaction(ShareableHMIPAccessPoint accessPoint,
			byte[] destination, String callerId, byte[] unreachableAddress, byte localHopLimit) {
		ICMPHeader header = new ICMPHeader(accessPoint.getAddressBytes(), destination, ICMPType.DESTINATION_UNREACHABLE);
		// The header is addressed from the access point to destination, then its IP source is
		// overwritten with the unreachable address and marked last routed.
		header.setIPSource(unreachableAddress);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.LAST_ROUTED);
		header.setLocalHopLimit(localHopLimit);
		ICMPFrame frame = new ICMPFrame(header);
		frame.setIcmpCode(ICMPFrame.DU_ADDRESS_UNREACHABLE);
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.AS_SOON_AS_POSSIBLE, callerId)
				.withTask(new GenericSendFrameTask(new SendFrameCommand(frame, ListenerMode.PERMANENT_LISTENER, false)));
	}

	/**
	 * Sends an ICMP frame of the given type; the ICMP code carries the operation mode.
	 */
	public static HmipTransaction createIcmpTransaction(ShareableHMIPAccessPoint accessPoint, byte[] destination,
			ICMPType icmpType, boolean singleHop, String callerId, byte operationMode, byte localHopLimit) {
		ICMPHeader header = new ICMPHeader(accessPoint.getAddressBytes(), destination, icmpType);
		// A single-hop frame is marked SINGLE_HOP; any other starts a route as FIRST_ROUTED.
		header.setIpAddressExtensionControl(singleHop ? IPAddressExtensionControl.SINGLE_HOP
				: IPAddressExtensionControl.FIRST_ROUTED);
		header.setLocalHopLimit(localHopLimit);
		ICMPFrame frame = new ICMPFrame(header);
		// The operation mode is sent as the ICMP code.
		frame.setIcmpCode(operationMode);
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.AS_SOON_AS_POSSIBLE, callerId)
				.withTask(new GenericSendFrameTask(new SendFrameCommand(frame, ListenerMode.PERMANENT_LISTENER, false)));
	}

	// endregion

	// region access point

	/**
	 * Sends commands to the radio module of the access point; the notification carries the result of the last one.
	 */
	public static HmipTransaction createAdapterCommandTransaction(ShareableHMIPAccessPoint accessPoint, String callerId,
			int requestId, ICommand... commands) {
		HmipTransaction transaction = new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.AS_SOON_AS_POSSIBLE,
				callerId).withRequestId(requestId);
		// Commands are queued in argument order; with none, only the notification task remains.
		for (ICommand command : commands) {
			transaction.withTask(new AdapterTask(command));
		}
		return transaction.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Disconnects the access point after the transactions queued before.
	 */
	public static HmipTransaction createAccessPointDisconnectTransaction(ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId) {
		// At background priority the disconnect task waits behind earlier queued transactions; no
		// notification follows.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withRequestId(requestId).withTask(new AccessPointDisconnectTask());
	}

	// endregion

	// region firmware update and event bus

	public static HmipTransaction createNewOTAUTransaction(ShareableHMIPAccessPoint accessPoint, OTAUFrame frame,
			String callerId, int requestId, IDevice device) {
		// OTAU frame to a single device, sent with that device's listener mode.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withRequestId(requestId).withDevice(device.getID())
				.withTask(new ApplicationTask(new SendFrameCommand(frame, device.getListenerMode())))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createNewMulticastWiredOTAUTransaction(ShareableHMIPAccessPoint accessPoint,
			OTAUFrame frame, String callerId, int requestId, TargetInterfaceType targetInterface) {
		// Multicast OTAU: no device is attached, and the frame goes out as to a wired permanent
		// listener over the given interface.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withRequestId(requestId)
				.withTask(new GenericSendFrameTask(new SendFrameCommand(frame, ListenerMode.PERMANENT_LISTENER_WIRED,
						false, targetInterface)))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createNewOTAUOnIntervallTransaction(ShareableHMIPAccessPoint accessPoint,
			OTAUFrame frame, String callerId, int requestId, boolean startNewInterval) {
		// A frame without listener mode is sent as to a permanent listener.
		ListenerMode listenerMode = frame.getListenerMode() != null ? frame.getListenerMode()
				: ListenerMode.PERMANENT_LISTENER;
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withRequestId(requestId)
				.withTask(new ApplicationTask(new SendFrameOnOtauIntervalCommand(startNewInterval, frame, listenerMode)))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	public static HmipTransaction createCancelOTAUIntervallTransaction(ShareableHMIPAccessPoint accessPoint,
			String callerId, int requestId) {
		// Cancelling is an adapter command; no frame is built.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withRequestId(requestId)
				.withTask(new AdapterTask(new CancelOtauIntervalCommand()))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	/**
	 * Publishes the message on the address when the transaction runs, i.e. after the transactions queued before it.
	 */
	public static HmipTransaction createSendEventbusNotificationTransaction(ShareableHMIPAccessPoint accessPoint,
			String callerId, String address, JsonObject message) {
		// The message map goes to the task and is sent when the transaction runs; no request ID or
		// notification is attached.
		return new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.BACKGROUND, callerId)
				.withTask(new SendEventbusMessageTask(message.getMap(), address));
	}

	// endregion

	// region helpers

	private static HmipTransaction createDeviceFrameTransaction(ShareableHMIPAccessPoint accessPoint, IDevice device,
			String callerId, int requestId, IHomeMaticIPFrame frame) {
		// Common shape of single-frame device requests: priority by listener mode, device ID
		// recorded, one application task and a mandatory notification.
		return new HmipTransaction(accessPoint.getID(), getPriority(device), callerId).withRequestId(requestId)
				.withDevice(device.getID())
				.withTask(new ApplicationTask(new SendFrameCommand(frame, device.getListenerMode())))
				.withTask(new SendBackendNotificationTask(TaskExecutionMode.Mandatory));
	}

	private static ApplicationHeader createApplicationHeader(ShareableHMIPAccessPoint accessPoint, IDevice device,
			ApplicationFrameType frameType) {
		// Every header built here gets true and false as the two flags after the destination; the
		// sequence number is taken from the access point when the header is built.
		return new ApplicationHeader(accessPoint.getAddressBytes(), getAddressBytes(device), true, false, frameType,
				accessPoint.getApplicationSequenceNumber());
	}

	private static byte[] getAddressBytes(IDevice device) {
		// Converts the device address string with ByteArrayUtils.getBytes.
		return ByteArrayUtils.getBytes(device.getAddress());
	}

	private static HmipTransactionPriority getPriority(IDevice device) {
		ListenerMode listenerMode = device.getListenerMode();
		// A device without listener mode counts as permanent listener; only non-permanent
		// listeners get NON_PERMANENT_LISTENER priority.
		if (listenerMode != null && listenerMode.isNonPermanentListener()) {
			return HmipTransactionPriority.NON_PERMANENT_LISTENER;
		}
		return HmipTransactionPriority.PERMANENT_LISTENER;
	}

	private static PersistenceTask createLinkPersistenceTask(PersistenceCommandType commandType, IDevice device,
			int channelIndex, String partnerId, int partnerChannelIndex) {
		// The link command DTO is turned into a JSON map for the persistence task; both the add
		// and remove commands are built here.
		return new PersistenceTask(new PersistenceDeviceLinkCommandDTO(commandType, device.getID(), channelIndex,
				partnerId, partnerChannelIndex).toJson().getMap());
	}

	// endregion
}
