/*
 * Processes Homematic IP application frames that an access point forwards for another access point
 * acting as a device. Each frame first passes a duplicate check. A temporary device is then built
 * from the device type that the shared device-type map holds for the sender's SGTIN item
 * reference, and status and service frames are routed to their handlers. Status frames carrying a
 * piggybacked acknowledgement also complete a pending transaction. The remaining helpers decide
 * whether the backend should answer an unconditional switch command, and whether a status frame is
 * a self-calibration result of an ESI device.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.util.SGTIN;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.StatusData;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

public class HMIPApplicationHandler {

	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

	/**
	 * Reacts on HM/IP Application frames sent from access point devices.
	 *
	 * @param masterAccessPoint The access point device that has received the frame
	 * @param sendingAccessPoint The access point that sent this redirected device frame
	 * @param frame The frame from the device
	 * @param rawFrameData The data as received
	 * @param timestamp The timestamp when the measurement of the frame has been
	 * created
	 * @param vertx The vertx instance
	 * @param notificationSettings The notification settings
	 *
	 * @throws InvalidParameterLengthException
	 */
	@SuppressWarnings("boxing")
	private static void handleAccesspointApplicationFrame(ShareableHMIPAccessPoint masterAccessPoint,
			ShareableHMIPAccessPoint sendingAccessPoint, IHomeMaticIPFrame frame, byte[] rawFrameData, long timestamp,
			Vertx vertx, NotificationSettings notificationSettings) throws InvalidParameterLengthException {

		ApplicationHeader header = (ApplicationHeader) frame.getHeader();

		// The duplicate check is keyed by the sending access point, so a frame relayed twice is
		// dropped before it can complete a transaction or update status a second time.
		if (HMIPApplicationFrameDuplicationChecker.isFrameDuplicated(vertx, sendingAccessPoint.getID(),
				ListenerMode.PERMANENT_LISTENER, header, frame, timestamp)) {

			// Masking with 0xff keeps only the low eight bits, so a sequence number of -2 is
			// logged as 254.
			logger.debug("AP {}: Device {} HM /IP Frame duplicated: {} {}", masterAccessPoint.getID(),
					sendingAccessPoint.getID(), header.getApplicationSequencenumber() & 0xff, frame.getFrameType());
			return;
		}

		// Creating a temporary device from the device type of the sending access point.
		// Important are the Manufacturer Code and the Device Type.

		SGTIN sgtin = new SGTIN(ByteArrayUtils.getBytes(sendingAccessPoint.getID()));
		// The lookup key uses a fixed manufacturer code of 1 and offsets the item reference by
		// 0xFF, so an item reference of 2 gives device type 257.
		int manufacturerCode = 0x001;
		int manufacturerDeviceType = 0xFF + sgtin.getItemReference();

		// The device types are held in a shared map

		LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypesMap = vertx.sharedData()
				.getLocalMap("devicemanagement.hmip.devicetypes");

		// A missing entry means no description is registered for this key, and the frame is
		// ignored after a trace log.
		ShareableDeviceTypeList deviceTypes = deviceTypesMap
				.get(new DeviceTypeMapKey(manufacturerCode, manufacturerDeviceType));

		if (deviceTypes == null) {
			logger.trace("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}",
					masterAccessPoint.getID(), manufacturerCode, manufacturerDeviceType, sendingAccessPoint.getID());
			return;
		}

		// Only the device type registered under version 0x10000 is used, and without one the frame
		// is dropped.
		DeviceType deviceType = deviceTypes.getDeviceTypeByVersion(0x10000);

		if (deviceType == null) {
			logger.trace("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}",
					masterAccessPoint.getID(), manufacturerCode, manufacturerDeviceType, sendingAccessPoint.getID());
			return;
		}

		// The device is created only to give the handlers a description and type for this frame,
		// and this method does not keep it.
		ShareableHMIPDevice device = new ShareableHMIPDevice(sendingAccessPoint.getID(),
				(HMIPDeviceDescription) deviceType.getDeviceDescription(), sendingAccessPoint.getAddress(), deviceType);

		// Only status and service frames are handled here.

		switch (frame.getFrameType()) {
			case HMIP_APP_STATUS:
				StatusFrame statusFrame = (StatusFrame) frame;
				// A piggybacked acknowledgement is passed to transaction management under the
				// master access point's ID before the status data is processed.
				if (statusFrame.isPiggybackAppACK()) {
					TransactionManagement.processTaskResponse(vertx, masterAccessPoint.getID(),
							new ApplicationTaskResponse(rawFrameData));
				}
				handleStatusFrame(masterAccessPoint, timestamp, device, statusFrame, vertx, -1, notificationSettings);
				break;
			// Service frames are passed on without any acknowledgement handling.
			case HMIP_APP_SERVICE:
				ServiceFrame serviceFrame = (ServiceFrame) frame;
				handleServiceFrame(masterAccessPoint, timestamp, device, serviceFrame, vertx);
				break;
			// Every other application frame type is only logged and then discarded.
			default:
				logger.debug("AP {}: Access Point Device {} Could not handle HM /IP frame: {}",
						masterAccessPoint.getID(), sendingAccessPoint.getID(), frame.getFrameType());
		}
	}

	/**
	 * Checks if the answer to an unconditional switch command should be sent from
	 * the backend.
	 *
	 * @param accessPoint
	 * @param frame
	 * @param device
	 * @return
	 */

	private static boolean shouldBackendSendAnswer(ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame,
			IDevice device) {

		// The property defaults to false, so backend answers stay off unless configured. The frame
		// type test also runs before the cast below, so that cast cannot fail.
		if (ServiceProperties.getBool("Zone.Activation.Answer.From.Backend", false)
				&& frame.getFrameType().equals(HomeMaticIPFrameType.HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND)) {

			UnconditionalSwitchCommandFrame unconditionalSwitchCommandFrame = (UnconditionalSwitchCommandFrame) frame;
			IChannel channel = device.getChannel(unconditionalSwitchCommandFrame.getChannelNumber());
			// The destination is turned into a hex string so that it can be compared as text with
			// the access point address and checked for its leading character.
			String targetAddress = ByteArrayUtils.getHexString(frame.getHeader().getIpDestination());

			// this is a list of conditions, which must be full-filled to send the answer
			// from backend
			if ((targetAddress.equals(accessPoint.getAddress()) || isCentralLinkTarget(frame, targetAddress, device))
					&& (isKeyOrInputChannel(channel) || isCodeInputDevice(device))) {
				// The answer comes from the backend only when both hold: the target is this access
				// point or a central link, and the source is a key or input channel or a code
				// input device.
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for the two channel types that count as inputs, KEY_TRANSCEIVER and
	 * MULTI_MODE_INPUT_TRANSMITTER.
	 */
	private static boolean isKeyOrInputChannel(IChannel channel) {
		return channel.getChannelDescription().getChannelTypeDescription()
				.getChannelType() == ChannelType.KEY_TRANSCEIVER
				|| channel.getChannelDescription().getChannelTypeDescription()
						.getChannelType() == ChannelType.MULTI_MODE_INPUT_TRANSMITTER;
	}

	private static boolean isCodeInputDevice(IDevice device) {
		// Compares the device type ID with two fixed values, 441 and 430.
		return device.getDeviceType().getId() == 441 || device.getDeviceType().getId() == 430;
	}

	/**
	 * Checks if this is a selfcalibration result of an Energy sensor interface
	 * device.
	 * 
	 * @param device
	 * @param frame
	 * @return
	 */
	private static boolean isSelfcalibrationResultOfEnergySensorInterfaceDevice(IDevice device,
			IHomeMaticIPFrame frame) {

		// The null checks run first and short-circuit, so a device without a type or description
		// simply yields false.
		if (device != null && device.getDeviceType() != null && device.getDeviceDescription() != null
				&& "ESI".equals(device.getDeviceDescription().getType())
				&& frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_STATUS) {

			StatusFrame statusFrame = (StatusFrame) frame;
			// The first 8-bit enumeration item makes the result true, and a status frame with no
			// status data yields false.
			for (StatusData statusData : statusFrame.getStatusData()) {
				if (statusData.getType() == StatusDataType.ENUMERATION_VALUE_8BIT) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the activation is directed to a central link
	 *
	 * @param frame
	 * @param targetAddress
	 * @param device
	 * @return
	 */
	private static boolean isCentralLinkTarget(IHomeMaticIPFrame frame, String targetAddress, IDevice device) {

		// Check if target is in the central address range
		if (targetAddress.startsWith("F") || targetAddress.startsWith("E")) {

			// Channel index 0 is the default and is kept only if the address lies outside the
			// central range.
			int channelIndex = 0;
			// The shown caller passes only unconditional switch command frames, so for it the else
			// branch reads the channel number.
			if (frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_DIRECT_EXECUTION_COMMAND) {
				channelIndex = ((DirectExecutionCommandFrame) frame).getChannelNumber();
			} else {
				channelIndex = ((UnconditionalSwitchCommandFrame) frame).getChannelNumber();
			}

			IChannel channel = device.getChannel(channelIndex);
			// An unknown channel yields false, while a channel with at least one central device
			// link partner is enough for true.
			if (channel != null) {
				for (LinkPartner linkPartner : channel.getLinkPartners()) {
					if (linkPartner.isCentralDeviceLink()) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
