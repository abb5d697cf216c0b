package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 *
 * The Class AccessPointCleanupSubsystem implements a timer for periodic cleanup of access point and device data.
 *
 * Timers can be configured in the service properties, default values are:
 * AccessPoint.Cleanup.States=60 (minutes)
 * AccessPoint.Cleanup.ObjectModel=30 (days)
 * AccessPoint.Cleanup.Interval=30 (minutes)
 *
 * This timer periodically checks all disconnected access points for:
 * - Clearing state information of all channels of the devices connected to an access point
 * - Marking the access point as {@code lazyLoad} and requesting it to be saved in persistence.
 * After saving, the access point and its devices are removed from the shared data maps.
 *
 */
@WaitForCondition("backend.ready")
public class AccessPointCleanupSubsystem extends AbstractVerticle implements Handler<Long> {
	
	/** Configuration, flag indicating if access point cleanup shall be activated. */
	protected boolean cleanupActivated = true;
	
	/** Configuration, timeout for having state information in ms. */
	protected long timeoutStates = 60 * 60 * 1000;

	/** Configuration, timeout for persisting and unloading the object model in ms. */
	protected long timeoutObjectModel = 30L * 24 * 60 * 60 * 1000;
	
	/** Configuration, interval for running cleanup in ms. */
	protected long timerInterval = 30 * 60 * 1000;
	
	private long timerID;
	
	private IEQ3Logger log = EQ3LoggerFactory.getLogger(AccessPointCleanupSubsystem.class);
	
	/**
	 * Instantiates a new access point cleanup subsystem.
	 */
	public AccessPointCleanupSubsystem() {
		loadConfiguration();
	}

	/**
	 * Instantiates a new access point cleanup subsystem with the given settings.
	 */
	protected AccessPointCleanupSubsystem(boolean cleanupActivated, long timeoutStates, long timeoutObjectModel, long timerInterval) {
		this.cleanupActivated = cleanupActivated;
		this.timeoutStates = timeoutStates;
		this.timeoutObjectModel = timeoutObjectModel;
		this.timerInterval = timerInterval;
	}

	/**
	 * Load configuration.
	 */
	private void loadConfiguration() {
		try {
			String temp = ServiceProperties.get("AccessPoint.Cleanup");
			if (temp != null) {
				this.cleanupActivated = Boolean.parseBoolean(temp);
			}
			temp = ServiceProperties.get("AccessPoint.Cleanup.States");
			if (temp != null) {
				this.timeoutStates = Integer.parseInt(temp);
				this.timeoutStates *= 60 * 1000;
			}
			temp = ServiceProperties.get("AccessPoint.Cleanup.ObjectModel");
			if (temp != null) {
				this.timeoutObjectModel = Integer.parseInt(temp);
				this.timeoutObjectModel *= 24 * 60 * 60 * 1000;
			}
			temp = ServiceProperties.get("AccessPoint.Cleanup.Interval");
			if (temp != null) {
				this.timerInterval = Integer.parseInt(temp);
				this.timerInterval *= 60 * 1000;
			}
		}
		catch (Exception e) {
			timerInterval = Integer.MAX_VALUE;
			cleanupActivated = false;
		}
	}
	
	@Override
	public void start() {
		if (cleanupActivated) {
			timerID = vertx.setPeriodic(timerInterval, this);
			if (log.isTraceEnabled()) {
				log.trace("Periodic timer for access point cleanup started.");
			}
		}
		else {
			if (log.isWarnEnabled()) {
				log.warn("Timer for access point cleanup not started because cleanup is not activated.");
			}
		}
		log.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}
	
	@Override
	public void stop() {
		vertx.cancelTimer(timerID);
	}
	
	@Override
	public void handle(Long timerID) {
		LocalMap<Object, Object> sharedMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		for (Object o : sharedMap.values())  {
			IAccessPoint accessPoint = (IAccessPoint)o;
			long disconnectTime = accessPoint.getDisconnectTimestamp();
			if (disconnectTime <= 0) {
				continue;
			}
			long now = System.currentTimeMillis();
			if (disconnectTime + timeoutObjectModel < now && !accessPoint.isConnected()) {
				if (log.isInfoEnabled()) {
					log.info("Setting lazyLoad flag for access point " + accessPoint.getID());
				}
				accessPoint.setLazyLoad(true);
				PersistenceAccessPointCommandDTO commandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, accessPoint.getID());
				vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(
						new SaveAccessPointResponseHandler(accessPoint.getID()));
			}
			else if (disconnectTime + timeoutStates < now && !accessPoint.isConnected()) {
				if (log.isInfoEnabled()) {
					log.info("Clearing state data of all devices for access point " + accessPoint.getID());
				}
				for(IDevice dev : accessPoint.getDeviceMap().values()) {
					for(IChannel channel : dev.getChannelList()) {
						channel.resetParameterValues();
					}
				}
			}
		}
	}
	
	private class SaveAccessPointResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {
		private final String accessPointID;
		
		public SaveAccessPointResponseHandler(String accessPointID) {
			this.accessPointID = accessPointID;
		}

		@Override
		public void handle(AsyncResult<Message<JsonObject>> event) {
			if (event.failed()) {
				if (log.isWarnEnabled()) {
					log.warn("Saving access point " + accessPointID + " failed, keeping it in shared maps: " + event.cause());
				}
				return;
			}
			if (log.isInfoEnabled()) {
				log.info("Removing access point " + accessPointID + " as well as its devices from shared maps.");
			}
			IAccessPoint accessPoint = (IAccessPoint)vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints").remove(accessPointID);
			if (accessPoint != null) {
				LocalMap<Object, Object> devMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
				for (IDevice dev : accessPoint.getDeviceMap().values()) {
					devMap.remove(dev.getID());
				}
				TransactionManagement.removeTransactionManager(vertx, accessPoint.getID());
			}
			else {
				if (log.isTraceEnabled()) {
					log.trace("Cannot find access point with id " + accessPointID + " while trying to remove access point from data model.");
				}
			}
		}
		
	}
	
}
