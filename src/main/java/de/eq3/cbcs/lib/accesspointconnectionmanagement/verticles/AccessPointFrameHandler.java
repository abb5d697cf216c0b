/*
 * Routes access point frames between the websocket layer and the protocol-specific processing
 * queues, treating the shared compound information map as the record of which connection is
 * active. Incoming frames from topic.accesspoint.connection.incoming are forwarded to a queue
 * chosen by protocol version only when both SGTIN and handler id match the active connection. Each
 * forwarded frame refreshes the last incoming timestamp that the watchdog reads. Outgoing frame
 * requests are checked against the same map and either sent to the active connection's outgoing
 * topic or failed back to the requester.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier.TopicIdentifierUtil;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.IncomingAccessPointFrameEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.OutgoingAccessPointFrameRequest;
import de.eq3.cbcs.lib.accesspointwebsocketconnection.Constants;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

@WaitForCondition("backend.ready")
public class AccessPointFrameHandler extends AbstractVerticle {

	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

	private LocalMap<String, AccessPointCompoundInformation> accessPointIdToCompoundInformationMap;

	@Override
	public void start() throws Exception {
		super.start();

		this.accessPointIdToCompoundInformationMap = vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation");

		vertx.eventBus().consumer("topic.accesspoint.connection.incoming", this.incomingFrameHandler);

		vertx.eventBus().consumer("access.point.outgoing.raw", this.outgoingFrameHandler);

		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	/**
	 * Entries are looked up by the SGTIN in the payload, so a frame from an access point without
	 * an entry is dropped with a warning.
	 */
	private Handler<Message<JsonObject>> incomingFrameHandler = message -> {
		String sgtin = message.body().getString("sgtin");
		String handlerId = message.body().getString("handlerId");
		String protocolVersion = message.body().getString("protocolVersion");
		byte[] frameData = message.body().getBinary("data");

		AccessPointCompoundInformation compoundInformation = this.accessPointIdToCompoundInformationMap.get(sgtin);

		if (compoundInformation == null) {
			this.logger.warn("AP {}: HandlerId {}: incoming frame with protocol version {} was dropped " + "because compound information was not found", sgtin, handlerId, protocolVersion);
		} else if (sgtin.equals(compoundInformation.getActiveAccessPointSGTIN()) && handlerId.equals(compoundInformation.getActiveAccessPointHandlerId())) {
			// Records when the verified connection last delivered a frame; the watchdog compares
			// this value with its eight-minute idle cutoff.
			compoundInformation.setLastIncomingTimestamp(System.currentTimeMillis());

			IncomingAccessPointFrameEvent incomingAccessPointFrameEvent = new IncomingAccessPointFrameEvent(sgtin, frameData, compoundInformation.getPrimaryAccessPointId());

			// The destination queue name is derived from the protocol version by
			// TopicIdentifierUtil, and the event also carries the primary access point id from the
			// entry.
			vertx.eventBus().send(TopicIdentifierUtil.getVersionedAccessPointIncomingQueue(protocolVersion), JsonObject.mapFrom(incomingAccessPointFrameEvent));
		} else {
			this.logger.warn("AP {}: HandlerId {}: incoming frame with protocol version {} was dropped because connection is not verified", sgtin, handlerId, protocolVersion);
		}

	};

	/**
	 * Every rejection fails the message with code 1 and a distinct text and returns before
	 * sending; a successful send does not reply to the requester.
	 */
	private Handler<Message<JsonObject>> outgoingFrameHandler = message -> {

		OutgoingAccessPointFrameRequest outgoingFrameDTO = message.body().mapTo(OutgoingAccessPointFrameRequest.class);
		AccessPointCompoundInformation compoundInformation = this.accessPointIdToCompoundInformationMap.get(outgoingFrameDTO.connectedAccessPointId);

		if (compoundInformation == null) {
			message.fail(1, "Could not send Frame - Could not find connection information");
			return;
		}

		// An entry with a null active SGTIN has no connection to send to.
		if (compoundInformation.getActiveAccessPointSGTIN() == null) {
			message.fail(1, "Could not send Frame - No active connection found");
			return;
		}

		// The lookup was by connectedAccessPointId, so this rejects entries whose active
		// connection belongs to a different access point id.
		if (!compoundInformation.getActiveAccessPointSGTIN().equals(outgoingFrameDTO.connectedAccessPointId)) {
			message.fail(1, "Could not send Frame - Connected AccessPoint does not match expected connected AccessPoint");
			return;
		}

		JsonObject frameData = new JsonObject();
		frameData.put("data", outgoingFrameDTO.frameData);
		// The topic is built from SGTIN and handler id by the same Constants helper
		// AccessPointWebsocketHandler uses to register its outgoing consumer, so only the
		// currently active socket receives the frame.
		vertx.eventBus().send(Constants.createOutgoingTopic(compoundInformation.getActiveAccessPointSGTIN(), compoundInformation.getActiveAccessPointHandlerId()), frameData);
	};

}
