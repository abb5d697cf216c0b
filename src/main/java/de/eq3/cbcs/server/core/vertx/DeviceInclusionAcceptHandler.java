/*
 * Listens on the key server response address and, for a device whose inclusion is still waiting on
 * the key server, queues the inclusion accept as a transaction for its access point. handle()
 * decodes the reply, looks up the access point and the device in vertx shared local maps and the
 * running inclusion in InclusionHandling. It drops the reply unless all three exist and the device
 * is in RequestingKeyServer. A refused reply cancels the inclusion. In local key mode an adapter
 * task sends the accept with the device's local key; otherwise createAcceptFrame builds a network
 * management accept frame from the key server's data. start() must run before handle(), since it
 * sets both map fields.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicemanagement.InclusionProcessState;
import de.eq3.cbcs.hmipcommand.GetInclusionDataCommand;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.SendInclusionAcceptWithLocalKey;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.BackboneInclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.BackboneInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionAcceptFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.internal.DeviceKeyMapUtil;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.task.protocol.NetworkManagementTask;
import de.eq3.cbcs.server.core.task.targetinterface.AdapterTask;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerResponseDTO;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * The Class DeviceInclusionAcceptHandler turns the key server worker's answer for a joining
 * device into the inclusion accept: with a local key the adapter sends the accept itself, with
 * the key server's network key the accept frame is sent. A refused device is not included.
 */
public class DeviceInclusionAcceptHandler extends AbstractVerticle implements Handler<Message<JsonObject>> {

	/** The logger. */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceInclusionAcceptHandler.class);

	/**
	 * Access points by id, shared through vertx shared data under the same name
	 * TransactionSubsystemHandler uses.
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

	/**
	 * handle() looks devices up here by the hex string of the joining device's SGTIN.
	 */
	private LocalMap<String, ShareableHMIPDevice> deviceMap;

	@Override
	public void start() throws Exception {
		super.start();
		// Replies arrive here from KeyServerWorker.sendResponse.
		vertx.eventBus().<JsonObject>consumer(InclusionHandling.KEY_SERVER_RESPONSE_ADDRESS, this);
		accessPointMap = vertx.sharedData().<String, ShareableHMIPAccessPoint>getLocalMap("devicemanagement.hmip.accesspoints");
		deviceMap = vertx.sharedData().<String, ShareableHMIPDevice>getLocalMap("devicemanagement.hmip.devices");
		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	@Override
	public void handle(Message<JsonObject> message) {
		InclusionKeyServerResponseDTO response = new InclusionKeyServerResponseDTO();
		response.init(message.body());
		String accessPointId = response.getAccessPointId();
		String sgtin = ByteArrayUtils.getHexString(response.getJoiningDeviceSgtin());

		ShareableHMIPAccessPoint accessPoint = accessPointMap.get(accessPointId);
		ShareableHMIPDevice device = deviceMap.get(sgtin);
		// Holds the inclusion request frame, the new device address, the sequence numbers and
		// possibly a local key. It is null when InclusionHandling has no running inclusion for
		// this SGTIN.
		GetInclusionDataCommand inclusion = InclusionHandling.getRunningInclusion(sgtin);
		// A reply is ignored rather than answered when it is unknown, stray or arrives while the
		// device is in any state other than RequestingKeyServer; nothing is queued and nothing is
		// cancelled.
		if (accessPoint == null || device == null || inclusion == null
				|| device.getInclusionProcessState() != InclusionProcessState.RequestingKeyServer) {
			logger.debug("AP {}: Inclusion {}: no running inclusion for the key answer", accessPointId, sgtin);
			return;
		}
		if (!response.isAccepted()) {
			InclusionHandling.cancelInclusion(vertx, accessPointId, sgtin, "no key for the device");
			return;
		}

		HmipTask acceptTask;
		if (response.isLocalKeyMode()) {
			// A local key delivered with the inclusion data takes precedence. Otherwise it comes
			// from the SGTIN-to-key map, the same map KeyServerWorker consults when it chooses a
			// local key.
			byte[] localKey = inclusion.isLocalKeyAcceptDataRequested() ? inclusion.getLocalKey()
					: DeviceKeyMapUtil.loadKeyMapIfNeeded(vertx).get(sgtin);
			acceptTask = new AdapterTask(new SendInclusionAcceptWithLocalKey(inclusion.getInclusionRequest(),
					inclusion.getNewDeviceAddress(), localKey, inclusion.getSequenceNumber()));
		} else {
			// Sent through network management as a permanent listener frame, matching the
			// transaction priority used below.
			acceptTask = new NetworkManagementTask(new SendFrameCommand(
					createAcceptFrame(accessPoint, inclusion, response), ListenerMode.PERMANENT_LISTENER));
		}
		logger.debug("AP {}: Inclusion {}: Step 4 queueing the inclusion accept (local key: {})", accessPointId, sgtin,
				response.isLocalKeyMode());
		// Queued on the access point named in the reply, tagged with the device SGTIN and the
		// SERVER_CORE origin.
		TransactionManagement.queueTransaction(vertx,
				new HmipTransaction(accessPointId, HmipTransactionPriority.PERMANENT_LISTENER, "SERVER_CORE")
						.withDevice(sgtin).withTask(acceptTask));
	}

	/**
	 * Picks the accept frame type from the request frame type. Backbone requests get a
	 * BackboneInclusionAcceptFrame, which also carries the backbone device address and an 8-byte
	 * backbone sequence number. Plain inclusion requests get an InclusionAcceptFrame, and any
	 * other request gets a DeviceInclusionAcceptFrame. Every variant goes from the access point's
	 * address to the IP source of the request, with key mode VIA_DEVICE_MASTER_KEY.
	 */
	private IHomeMaticIPFrame createAcceptFrame(ShareableHMIPAccessPoint accessPoint, GetInclusionDataCommand inclusion,
			InclusionKeyServerResponseDTO response) {
		AbstractInclusionRequestFrame request = inclusion.getInclusionRequest();
		byte[] source = accessPoint.getAddressBytes();
		byte[] destination = request.getHeader().getIpSource();
		// The sequence number is written as a 4-byte field, while the backbone sequence number
		// below takes 8 bytes.
		byte[] sequenceNumber = ByteArrayUtils.getBytes(inclusion.getSequenceNumber(), 4);
		// The backbone check comes first, so a request that is of both types gets the backbone
		// frame.
		if (request instanceof BackboneInclusionRequestFrame) {
			return new BackboneInclusionAcceptFrame(source, destination, InclusionKeyMode.VIA_DEVICE_MASTER_KEY,
					response.getKeyServerNonce(), response.getOneTimeKeyMic(), response.getOneTimeKey(),
					response.getJoiningDeviceEncryptedNetworkKey(), inclusion.getNewDeviceAddress(), sequenceNumber,
					inclusion.getNewBackboneDeviceAddress(), ByteArrayUtils.getBytes(inclusion.getBackboneSequenceNumber(), 8),
					response.getNetworkKeyMic());
		}
		if (request instanceof InclusionRequestFrame) {
			return new InclusionAcceptFrame(source, destination, InclusionKeyMode.VIA_DEVICE_MASTER_KEY,
					response.getKeyServerNonce(), response.getOneTimeKeyMic(), response.getOneTimeKey(),
					response.getJoiningDeviceEncryptedNetworkKey(), inclusion.getNewDeviceAddress(), sequenceNumber,
					response.getNetworkKeyMic());
		}
		return new DeviceInclusionAcceptFrame(source, destination, InclusionKeyMode.VIA_DEVICE_MASTER_KEY,
				response.getKeyServerNonce(), response.getOneTimeKeyMic(), response.getOneTimeKey(),
				response.getJoiningDeviceEncryptedNetworkKey(), inclusion.getNewDeviceAddress(), sequenceNumber,
				response.getNetworkKeyMic());
	}

}
