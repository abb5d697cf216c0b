/*
 * Keeps the carrier sense value of one access point current. When the period is non-zero, a timer
 * periodically sends COPROCESSOR_GET_CARRIER_SENSE for the access point, provided that access
 * point is known and supports the request. Each reported value is cached on the shared access
 * point object, published as a CARRIER_SENSE_EVENT notification and stored as CARRIER_SENSE_LEVEL
 * on channel 0 of the access point's own device.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicemanagement.util.AccessPointTypeVersionUtil;
import de.eq3.cbcs.lib.communicationadapter.ICarrierSenseEventListener;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointCarrierSenseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Listener for carrier sense events of an access point adapter. Periodically
 * requests the carrier sense value from the access point and publishes
 * received values.
 *
 */
public class HMIPAdapterCarrierSenseEventListener implements ICarrierSenseEventListener {

	/**
	 * A single random id is created when the class loads and is shared by all instances, so
	 * replies to these requests can be told apart from those of other callers.
	 */
	private static final String CALLER_ID = UUID.randomUUID().toString();

	private final Vertx vertx;
	private final String accessPointId;

	/**
	 * 300000 ms, that is five minutes between requests when no period is configured.
	 */
	private final int DEFAULT_TIMEOUT = 300000;

	private static SecureRandom reqRandom = new SecureRandom();

	/** instance local access point data. */
	private final LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

	public HMIPAdapterCarrierSenseEventListener(Vertx vertx, String accessPointId) {
		this.vertx = vertx;
		this.accessPointMap = this.vertx.sharedData()
				.<String, ShareableHMIPAccessPoint>getLocalMap("devicemanagement.hmip.accesspoints");
		this.accessPointId = accessPointId;

		// The poll period is read from the duty cycle property, so one setting controls both
		// listeners, and a value of 0 turns off periodic requests.
		int time = ServiceProperties.getInt("Adapter.DutyCyclePeriod", DEFAULT_TIMEOUT);
		if (time != 0) {
			vertx.setPeriodic(time, timerId -> {
				// The access point is looked up again on each tick, so an access point that is
				// missing or unsupported at that moment is simply skipped until the next tick.
				final LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = this.vertx.sharedData()
						.getLocalMap("devicemanagement.hmip.accesspoints");
				ShareableHMIPAccessPoint accessPoint = accessPointMap.get(this.accessPointId);
				if (accessPoint != null && AccessPointTypeVersionUtil.isCarrierSenseRequestSupported(
						accessPoint.getConnectedAccessPointId(), accessPoint.getVersionInformation())) {
					AccessPointCommandDTO commandDTO = new AccessPointCommandDTO(accessPointId, CALLER_ID, nextRequestID(),
							BackendCommandType.COPROCESSOR_GET_CARRIER_SENSE);
					vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
				}
			});
		}
	}

	@Override
	public void carrierSenseEvent(String accessPointId, float carrierSense, boolean carrierSenseeRising) {

		// This uses the access point id from the event, not the one given to the constructor.
		ShareableHMIPAccessPoint accessPoint = accessPointMap.get(accessPointId);
		if(accessPoint != null) {
			// The value is cached only for a known access point, but the notification and channel
			// update below happen in every case.
			accessPoint.setCarrierSense(carrierSense);
		}

		AccessPointCarrierSenseNotificationDTO notification = new AccessPointCarrierSenseNotificationDTO(accessPointId, 
				"event", -1, BackendNotificationType.CARRIER_SENSE_EVENT, carrierSense);
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
		
		// store carrier sense value to the channel status and notify
		Map<String, Object> parameterMap = new HashMap<>();
		// The float is widened to double before it is stored.
		parameterMap.put("CARRIER_SENSE_LEVEL", (double) carrierSense);
		// The access point id serves as both the access point and the device id, with channel 0 as
		// the target.
		VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, accessPointId, accessPointId, 0, parameterMap);
	}

	public static int nextRequestID() {
		// The result lies in 0 to Integer.MAX_VALUE - 1, so ids are never negative, but two
		// requests can get the same id.
		return reqRandom.nextInt(Integer.MAX_VALUE);
	}
}
