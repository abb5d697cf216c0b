package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.SmokeDetectorEvent;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.Promise;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Verticle to periodically awaken {@code HmIP-SD} (Smoke Detector) devices which have an old firmware
 * version installed.
 * <br>
 * On each run a percentage of the connected access points with such a device gets a wake-up command,
 * preferring the access points which were checked the longest time ago.
 *
 */
public class CyclicSmokeDetectorAwakening extends AbstractVerticle implements Handler<Long>	{
	
	/** The logger. */
	IEQ3Logger logger = EQ3LoggerFactory.getLogger(CyclicSmokeDetectorAwakening.class);

	/** The caller id, identifies this feature in Accesspoint requests. */
	private static final String CALLER_ID_AWAKENING = "SMOKE_DETECTOR_AWAKENING";

	private static final long MILLISENDONDS_PER_HOUR = 60 * 60 * 1000;

	/** minimal time in milliseconds between two awakenings of one access point */
	private long minimalCheckInterval = 0;

	/** interval of this verticle for the check if smoke detectors have to be awaken (in milliseconds) */
	private long checkInterval = 0;

	/** percentage of the amount of access points which perform the check */
	private int checkPercentage = 4;
	
	private HashMap<String, Long> accessPointLastCheckTimestamps = new HashMap<>();

	private HashMap<String, Object> values;

	private int requestId;

	@Override
	public void start() throws Exception	{
		super.start();
		if (ServiceProperties.isInitialized()) {
			this.checkInterval = ServiceProperties.getInt("Cyclic.SmokeDetector.CheckInterval", 12) * MILLISENDONDS_PER_HOUR;
			this.minimalCheckInterval = ServiceProperties.getInt("Cyclic.SmokeDetector.MinCheckInterval", 5 * 24) * MILLISENDONDS_PER_HOUR;
			this.checkPercentage = ServiceProperties.getInt("Cyclic.SmokeDetector.CheckPercentage", 4);
		}
		else {
			// defaults
			this.checkInterval = 12 * MILLISENDONDS_PER_HOUR;
			this.minimalCheckInterval = 5 * 24 * MILLISENDONDS_PER_HOUR;
		}
		if (this.checkInterval > 0) {
			values = new HashMap<>();
			values.put("SMOKE_DETECTOR_EVENT", SmokeDetectorEvent.NO_OPERATION.name());
			vertx.setPeriodic(this.checkInterval, this);
		}
		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}
	
	@Override
	public void start(Promise<Void> startedResult) throws Exception {
		super.start(startedResult);
	}
	
	@Override
	public void handle(Long timer)	{
		LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		LocalMap<String, ShareableAccessPointBlackListItem> blackListAccessPoints = vertx.sharedData().<String, ShareableAccessPointBlackListItem>getLocalMap("shared.map.accesspointid.blacklist");
		if (accessPointMap.size() == 0) {
			logger.debug("SYSTEM: skip cyclic smoke detector check, no access point available");
			return;
		}
		long now = System.currentTimeMillis();
		long minAwakeTimestamp = now - this.minimalCheckInterval;
		int checkAccessPointQuantity = accessPointMap.size() * this.checkPercentage / 100 + 1;
		ArrayList<SortableAccessPoint> accessPointsToAwake = new ArrayList<>();
		for (String accessPointId : accessPointMap.keySet()) {
			if (blackListAccessPoints.get(accessPointId) != null) {
				continue;
			}
			Long lastCheckTimestamp = accessPointLastCheckTimestamps.get(accessPointId);
			if (lastCheckTimestamp == null) {
				lastCheckTimestamp = 0L;
				accessPointLastCheckTimestamps.put(accessPointId, lastCheckTimestamp);
			}
			ShareableHMIPAccessPoint accessPoint = accessPointMap.get(accessPointId);
			if (lastCheckTimestamp > minAwakeTimestamp) {
				continue;
			}
			// Access Point has to be checked for awakening. Find an smoke detector device if available.
			String oldSmokeDetectorDeviceId = null;
			for (HMIPDevice device : accessPoint.getDeviceMap().values()) {
				if (isOldSmokeDetector(device)) {
					oldSmokeDetectorDeviceId = device.getID();
					break;
				}
			}
			if (oldSmokeDetectorDeviceId == null) {
				accessPointLastCheckTimestamps.put(accessPointId, now);
			}
			else {
				accessPointsToAwake.add(new SortableAccessPoint(accessPointId, oldSmokeDetectorDeviceId, lastCheckTimestamp));
			}
		}
		logger.debug("SYSTEM: cyclic smoke detector check, {} access point should be awakened", accessPointsToAwake.size());
		Collections.sort(accessPointsToAwake);
		int awakenCounter = 0;
		for (SortableAccessPoint sortableAccessPoint : accessPointsToAwake) {
			ShareableHMIPAccessPoint accessPoint = accessPointMap.get(sortableAccessPoint.accessPointId);
			if (accessPoint != null && accessPoint.isConnected()) {
				String deviantAddress = "F00005";
				DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(accessPoint.getID(), sortableAccessPoint.getSmokeDetectorDeviceId(), 1, CALLER_ID_AWAKENING, requestId++, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress);
				vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
				accessPointLastCheckTimestamps.put(accessPoint.getID(), now);
				awakenCounter++;
			}
			if (awakenCounter >= checkAccessPointQuantity) {
				break;
			}
		}
		logger.debug("SYSTEM: awaken smoke detector on {} access points", awakenCounter);
	}

	/**
	 * Checks if is smoke detector.
	 *
	 * @param device the device
	 * @return true, if the given device is an HmIP-SD device
	 */
	public static boolean isSmokeDetector(IDevice device) {
		if (device.getDeviceType().getDeviceDescription().getType().equals("SD")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if is old smoke detector.
	 *
	 * @param device the device
	 * @return true, if the device is an HmIP-SD with a firmware version number of at most 65547
	 */
	public static boolean isOldSmokeDetector(IDevice device) {
		if (isSmokeDetector(device)) {
			return device.getFirmwareVersion() <= 65547;
		}
		return false;
	}
	
	private class SortableAccessPoint implements Comparable<SortableAccessPoint> {

		private final String accessPointId;
		private final String smokeDetectorDeviceId;
		private final long lastCheckTimestamp;
		
		public SortableAccessPoint(String accessPointId, String smokeDetectorDeviceId, long lastCheckTimestamp) {
			this.accessPointId = accessPointId;
			this.smokeDetectorDeviceId = smokeDetectorDeviceId;
			this.lastCheckTimestamp = lastCheckTimestamp;
		}
		
		public String getSmokeDetectorDeviceId() {
			return this.smokeDetectorDeviceId;
		}
		
		@Override
		public int compareTo(SortableAccessPoint o) {
			return Long.compare(this.lastCheckTimestamp, o.lastCheckTimestamp);
		}
	}
}
