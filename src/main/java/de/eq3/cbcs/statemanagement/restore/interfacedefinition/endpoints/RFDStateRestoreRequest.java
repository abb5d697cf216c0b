package de.eq3.cbcs.statemanagement.restore.interfacedefinition.endpoints;

import java.util.Collections;
import java.util.Map;

/**
 * State restore request model. 
 * 
 */
public class RFDStateRestoreRequest {

	/**
	 * Endpoint on the event bus the request will be sent to
	 */
	public static final String ENDPOINT = "/rfd/device/state/restore/request";
	
	/**
	 * 3014....
	 */
	public final String accessPointId;

	/**
	 * device address from request
	 */
	public final String deviceId;
	
	/**
	 * map containing a map of the old state parameters on every channel
	 */
	public final Map<Integer, Map<String, Object>> oldStateParameters;

	@SuppressWarnings("unused")
	private RFDStateRestoreRequest() {
		this.accessPointId = "3014F711A00003D3C995000";
		this.deviceId = "3014F711A00003D3C995000";
		this.oldStateParameters = Collections.singletonMap(1, Collections.singletonMap("SET_POINT_MODE", 0));
	}

	/**
	 * Constructor.
	 * 
	 * @param accessPointId	the access point's serial number
	 * @param deviceId the device's id
	 * @param oldStateParameters the old values for each state parameter on every channel
	 */
	public RFDStateRestoreRequest(String accessPointId, String deviceId, Map<Integer, Map<String, Object>> oldStateParameters) {
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
		this.oldStateParameters = oldStateParameters;
	}
}
