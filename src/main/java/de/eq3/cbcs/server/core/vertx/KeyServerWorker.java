/*
 * Listens on the key server request address, decides for each joining device how its inclusion key
 * is obtained, and answers on the key server response address. handle() chooses the local key when
 * the request already carries a device key, or when the mode is not KEYSERVER and the SGTIN-to-key
 * map holds one. Otherwise, unless the mode is LOCAL, it starts a KeyServerOperation with this
 * worker as observer, and update() turns that operation's reply into the response. In LOCAL mode
 * without a key, a refusal is answered at once. start() loads the key map, if needed, before
 * listening.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.server.core.internal.DeviceKeyMapUtil;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerResponseDTO;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerInterfaceDefinition;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerOperation;
import de.eq3.cbcs.server.core.vertx.keyserver.KeyServerReplyAndInclusionDataContainer;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.core.ServicePropertyIdentifier;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Observable;
import java.util.Observer;

/**
 * The Class KeyServerWorker obtains the key for the inclusion of a device.
 * In the key server modes LOCAL and KEYSERVER_LOCAL the local key of the device is taken from the
 * SGTIN to key map; in the modes KEYSERVER and KEYSERVER_LOCAL (for devices without local key) the
 * key server gateway is asked. The answer goes to the DeviceInclusionAcceptHandler.
 */
public class KeyServerWorker extends AbstractVerticle implements Handler<Message<JsonObject>>, Observer {

	/** The logger. */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(KeyServerWorker.class);

	@Override
	public void start() throws Exception {
		super.start();
		DeviceKeyMapUtil.loadKeyMapIfNeeded(vertx);
		vertx.eventBus().<JsonObject>consumer(InclusionHandling.KEY_SERVER_REQUEST_ADDRESS, this);
		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	@Override
	public void handle(Message<JsonObject> message) {
		InclusionKeyServerRequestDTO request = new InclusionKeyServerRequestDTO();
		request.init(message.body());
		String sgtin = ByteArrayUtils.getHexString(request.getJoiningDeviceSgtin());
		// The mode falls back to KEYSERVER when the property is not set.
		String mode = ServiceProperties.get(ServicePropertyIdentifier.KEYSERVER_MODE,
				ServicePropertyIdentifier.KEYSERVER_MODE_KEYSERVER);

		// KEYSERVER excludes map keys, while LOCAL and KEYSERVER_LOCAL allow them. A key carried
		// in the request is used in every mode.
		boolean localKeyAllowed = !mode.equals(ServicePropertyIdentifier.KEYSERVER_MODE_KEYSERVER);
		if (request.getJoiningDeviceKey() != null
				|| (localKeyAllowed && DeviceKeyMapUtil.loadKeyMapIfNeeded(vertx).get(sgtin) != null)) {
			logger.debug("AP {}: Inclusion {}: Step 3 local key used", request.getAccessPointId(), sgtin);
			// No network key or nonce is passed, only the request's network key MIC. The last
			// argument is true here and false for the key server's answer in update().
			sendResponse(new InclusionKeyServerResponseDTO(request, null, request.getNetworkKeyMic(), null, true));
		} else if (!mode.equals(ServicePropertyIdentifier.KEYSERVER_MODE_LOCAL)) {
			logger.debug("AP {}: Inclusion {}: Step 3 asking the key server", request.getAccessPointId(), sgtin);
			// The request DTO is handed along, so update() can take it back out of the reply
			// container when the key server answers.
			new KeyServerOperation(vertx, this).execute(KeyServerInterfaceDefinition.PROTOCOL_VERSION_NORMAL,
					request.getAccessPointId(), request.getAccessPointNonce(), request.getJoiningDeviceSgtin(),
					request.getJoiningDeviceNonce(), request.getJoiningDeviceMasterMic(),
					request.getEncryptedNetworkKey(), request.getNetworkKeyMic(),
					request.getManufacturerFirmwareVersion(), request);
		} else {
			logger.warn("AP {}: Inclusion {}: no local key for the device", request.getAccessPointId(), sgtin);
			sendResponse(new InclusionKeyServerResponseDTO(request, false));
		}
	}

	/**
	 * Receives the key server's reply.
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Any argument that is not this container type throws ClassCastException here.
		KeyServerReplyAndInclusionDataContainer container = (KeyServerReplyAndInclusionDataContainer) arg;
		JsonObject reply = container.getKeyServerReply();
		InclusionKeyServerRequestDTO request = container.getInclusionRequest();
		// The device counts as refused if any of the encrypted network key, its MIC or the key
		// server nonce is missing. The whole reply is logged in that case.
		if (reply.getString("jdEncNWK") == null || reply.getString("jdEncNWKMIC") == null
				|| reply.getString("nonceKS") == null) {
			logger.warn("AP {}: Inclusion {}: key server refused the device: {}", request.getAccessPointId(),
					ByteArrayUtils.getHexString(request.getJoiningDeviceSgtin()), reply.encode());
			sendResponse(new InclusionKeyServerResponseDTO(request, true));
		} else {
			// The three strings are converted with ByteArrayUtils.getBytes for the accept frame
			// that DeviceInclusionAcceptHandler builds.
			sendResponse(new InclusionKeyServerResponseDTO(request, ByteArrayUtils.getBytes(reply.getString("jdEncNWK")),
					ByteArrayUtils.getBytes(reply.getString("jdEncNWKMIC")),
					ByteArrayUtils.getBytes(reply.getString("nonceKS")), false));
		}
	}

	/**
	 * send delivers point-to-point to one consumer of the response address, which
	 * DeviceInclusionAcceptHandler registers.
	 */
	private void sendResponse(InclusionKeyServerResponseDTO response) {
		vertx.eventBus().send(InclusionHandling.KEY_SERVER_RESPONSE_ADDRESS, response.toJson());
	}

}
