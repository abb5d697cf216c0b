/*
 * Keeps the duty cycle value of one access point current. When the period is non-zero, a timer
 * sends COPROCESSOR_GET_DUTY_CYCLE for the constructor's access point on every tick. Each reported
 * value is set as the access point's aggregated duty cycle with a notification, and stored as
 * DUTY_CYCLE_LEVEL on channel 0 of the access point's own device.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.lib.communicationadapter.IDutyCycleEventListener;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Listener for duty cycle events of an access point adapter. Periodically
 * requests the duty cycle value from the access point and publishes received
 * values.
 *
 */
public class HMIPAdapterDutyCycleEventListener implements IDutyCycleEventListener {

	private static final String CALLER_ID = UUID.randomUUID().toString();

	private final Vertx vertx;
	private final String accessPointId;

	private final int DEFAULT_TIMEOUT = 300000;

	private static SecureRandom reqRandom = new SecureRandom();

	/** instance local access point data. */
	private final LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;
	
	public HMIPAdapterDutyCycleEventListener(Vertx vertx, String accessPointId) {
		this.vertx = vertx;
		this.accessPointMap = this.vertx.sharedData().<String, ShareableHMIPAccessPoint>getLocalMap("devicemanagement.hmip.accesspoints");
		this.accessPointId = accessPointId;
		
		// Unlike the carrier sense listener, this timer does not check that the access point
		// exists or supports the request before sending.
		int time = ServiceProperties.getInt("Adapter.DutyCyclePeriod", DEFAULT_TIMEOUT);
		if (time != 0) {
			vertx.setPeriodic(time,timerId -> {
				AccessPointCommandDTO commandDTO = new AccessPointCommandDTO(accessPointId, CALLER_ID, nextRequestID(), 
						BackendCommandType.COPROCESSOR_GET_DUTY_CYCLE);
				vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
			});
		}
	}

	@Override
	public void dutyCycleEvent(String accessPointId, float dutyCycle, boolean dutyCycleRising) {
		// set the aggregated duty cycle of the access point and notify about the change
		ShareableHMIPAccessPoint accessPoint = accessPointMap.get(this.accessPointId);
		VertxNotificationUtil.setAndNotifyAggregatedAccessPointDutyCycleValue(vertx, dutyCycle, accessPoint);

		// store duty cycle value to the channel status and notify
		Map<String, Object> parameterMap = new HashMap<>();
		// The float is widened to double before it is stored.
		parameterMap.put("DUTY_CYCLE_LEVEL", (double) dutyCycle);
		VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, accessPointId, accessPointId, 0, parameterMap);
	}

	public static int nextRequestID() {
		// Uses its own SecureRandom, separate from the carrier sense listener's, so request ids of
		// the two listeners can coincide.
		return reqRandom.nextInt(Integer.MAX_VALUE);
	}
}
