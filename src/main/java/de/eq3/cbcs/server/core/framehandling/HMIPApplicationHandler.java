/*
 * Answers an application frame whose payload could not be resolved by sending a NAK back to its
 * sender. The sending device is looked up on the receiving access point. A NAK is built only if
 * the frame requests an application response and was addressed to that access point. The NAK is
 * wrapped in a response transaction with a listener mode chosen from the device, then queued
 * through TransactionManagement on the Vert.x instance. The static maps and constants are
 * class-wide state shared by every caller.
 */
package de.eq3.cbcs.server.core.framehandling;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import io.vertx.core.Vertx;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HMIPApplicationHandler  {

	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

	private final static Map<String, Byte> deviceKeystrokeMap = new HashMap<String, Byte>();
	private final static Map<String, Long> deviceTimerMap = new HashMap<String, Long>();
	/** store sortid or deviceaddress as key and keyID as value to avaoid delivering the ID again after a stop event has been received **/
	private final static Map<String, Byte> deviceStopEventMap = new HashMap<String, Byte>();
	
	private static final long LONGPRESS_TIMEOUT = 550;

	private static final int UNSIGNED_16BIT_UNDERFLOW = 0xFFFD;
	private static final int UNSIGNED_16BIT_OVERFLOW = 0xFFFE;
	private static final int UNSIGNED_16BIT_UNKNOWN = 0xFFFF;
	private static final int UNSIGNED_8BIT_UNKNWOWN = 0xFF;

	private static final long MINIMAL_STATUS_REQUEST_INTERVAL = 10L * 1000L;

	/**
	 * Unlike the three HashMaps above, this map is a ConcurrentHashMap, so it can be read and
	 * written from several threads without an outside lock.
	 */
	private static final Map<String, Long> deviceStatusRequestTimestampMap = new ConcurrentHashMap<String, Long>();


	private static final String CALLER_ID = "SERVER_CORE";

	/**
	 * The application has encountered an error while resolving the payload of the given frame. If a transmission is requested by the frame, this method will send
	 * NACK to the source of the frame.
	 *
	 * @param accessPoint the access point which has received the application frame
	 * @param applicationHeader the header of the application answer frame
	 * @param timeStamp the timestamp when the frame has been received
	 * @param vertx the access to the vertx worker queue
	 */
	public static void handleApplicationFrameWithInvalidPayload(ShareableHMIPAccessPoint accessPoint, ApplicationHeader applicationHeader, long timeStamp,
			Vertx vertx) {
		// The device is resolved from the frame's IP source; when no device is known for that
		// address, the method returns without sending anything, not even a NAK.
		IDevice device = DeviceAddressingUtil.getDeviceForAddress(accessPoint, applicationHeader.getIpSource());

		if (device != null) {

			// The destination bytes are turned into a hex string so they can be compared with the
			// access point's address string. Frames aimed at any other target get no NAK.
			String targetAddress = ByteArrayUtils.getHexString(applicationHeader.getIpDestination());

			//is response requested?
			boolean isAnswerToSend = applicationHeader.isApplicationResponseRequested()
					&& (targetAddress.equals(accessPoint.getAddress()));

			// is data pending?
			boolean dataPending = device.isAnyTransmissionPending();

			// The answer carries the device's pending-data flag and echoes the frame's application
			// sequence number, so the sender can match the NAK to its own frame.
			if (isAnswerToSend) {
				//send NAK
				AnswerFrame responseFrame = HomeMaticIPFrameFactory.createAnswer(ByteArrayUtils.getBytes(accessPoint.getAddress()),
						applicationHeader.getIpSource(), dataPending, applicationHeader.getApplicationSequencenumber(), false,
						AnswerType.NAK);

				// Permanent listener is the default; a device that reports the wired permanent
				// listener mode keeps that mode for the response transaction.
				ListenerMode nextListenerMode = ListenerMode.PERMANENT_LISTENER;

				if (device.getListenerMode() == ListenerMode.PERMANENT_LISTENER_WIRED) {
					nextListenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
				}

				HmipTransaction appNAKTransaction = TransactionTaskFactory.createApplicationResponseTransaction(accessPoint, responseFrame, nextListenerMode);

				// The NAK is queued rather than sent inline, so this method returns before the
				// answer goes out.
				TransactionManagement.queueTransaction(vertx, appNAKTransaction);

			}
		}

	}


}
