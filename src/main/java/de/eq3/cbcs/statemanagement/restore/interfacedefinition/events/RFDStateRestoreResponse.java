package de.eq3.cbcs.statemanagement.restore.interfacedefinition.events;

import java.util.Collections;
import java.util.Map;

/**
 * State restore response model. 
 * 
 */
public class RFDStateRestoreResponse {

	/**
	 * Endpoint on the event bus the response will be sent to
	 */
	public static final String OUTPUT = "/rfd/device/state/restore/event";

	/**
	 * 3014....
	 */
	public final String accessPointId;

	public final String deviceId;
	
	/**
	 * map containing a map of the target state parameters on every channel
	 */
	public final Map<Integer, Map<String, Object>> targetStateParameters;

	@SuppressWarnings("unused")
	private RFDStateRestoreResponse() {
		this.accessPointId = "3014F711A00003D3C995000";
		this.deviceId = "3014F711A00003D3C995000";
		this.targetStateParameters = Collections.singletonMap(1, Collections.singletonMap("CONTROL_MODE", 0));
	}

	/**
	 * Constructor.
	 * 
	 * @param accessPointId	the access point's serial number
	 * @param deviceId the device's id
	 * @param targetStateParameters the new values for each state parameter on every channel
	 */
	public RFDStateRestoreResponse(String accessPointId, String deviceId, Map<Integer, Map<String, Object>> targetStateParameters) {
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
		this.targetStateParameters = targetStateParameters;
	}
	
	public String getAccessPointId() {
		return accessPointId;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public Map<Integer, Map<String, Object>> getTargetStateParameters() {
		return targetStateParameters;
	}
}
