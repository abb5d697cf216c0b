/*
 * Holds, as string constants, the fully qualified class names of verticles and workers, taken from
 * Class.getName() so the compiler checks each referenced class and a rename or move changes the
 * value with it. Verticle constants come first, worker constants after.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.server.core.internal.HMIPTRXWriterWorker;
import de.eq3.cbcs.server.core.live_otau.DeviceLiveUpdateSubsystem;
import de.eq3.cbcs.server.core.otau.DeviceBackgroundUpdateSubsystem;
import de.eq3.cbcs.server.core.otau.util.FirmwareLoaderFileSystem;
import de.eq3.cbcs.server.core.transaction.TransactionManagementVerticle;
import de.eq3.cbcs.statemanagement.StatemanagementRequestHandler;

/**
 * The Interface CoreVerticleIdentifier provides constant values for vertx verticle and worker classes.
 *
 */
public interface CoreVerticleIdentifier
{
	
	/**
	 * Constants for vertx verticles
	 */
	public static final String VERTICLE_RFD_API_HANDLER = BackendCommandHandler.class.getName();
	public static final String VERTICLE_RFD_HMIP_FRAME_HANDLER = IncomingHMIPFrameHandler.class.getName();
	public static final String VERTICLE_RFD_DEVICE_INCLUSION_ACCEPT = DeviceInclusionAcceptHandler.class.getName();
	/**
	 * Consumes backend notifications and writes them to the info log.
	 */
	public static final String VERTICLE_BACKEND_EVENT_LOGGING = BackendEventLogger.class.getName();
	public static final String VERTICLE_RFD_FIRMWARE_UPDATE_SUBSYSTEM = DeviceBackgroundUpdateSubsystem.class.getName();
	public static final String VERTICLE_RFD_LIVE_FIRMWARE_UPDATE_SUBSYSTEM = DeviceLiveUpdateSubsystem.class.getName();
	/**
	 * Clears channel states and unloads access points that stay disconnected past configured
	 * timeouts, on a periodic timer.
	 */
	public static final String VERTICLE_RFD_ACCESSPOINT_CLEANUP_SUBSYSTEM = AccessPointCleanupSubsystem.class.getName();
	public static final String VERTICLE_DEVICE_CONFIGURATION_CHANGER = DeviceDefaultConfigurationChanger.class.getName();
	/**
	 * Periodically sends a wake-up command to old-firmware smoke detectors on a share of the
	 * connected access points.
	 */
	public static final String VERTICLE_CYCLIC_SMOKE_DETECTOR_AWAKENING = CyclicSmokeDetectorAwakening.class.getName();
	/**
	 * Points to CheckDeviceExistHandler, which removes a device from the access point it was moved
	 * away from.
	 */
	public static final String VERTICLE_DEVICE_ACCESSPOINT_EXCHANGE = CheckDeviceExistHandler.class.getName();
	public static final String VERTICLE_DISPLAY_UPDATE_STATUS_HANDLER = DisplayUpdateStatusHandler.class.getName();
	public static final String VERTICLE_STATEMANAGEMENT_RESPONSE_HANDLER = StatemanagementResponseHandler.class.getName();
	public static final String VERTICLE_STATEMANAGEMENT_REQUEST_HANDLER = StatemanagementRequestHandler.class.getName();

	public static final String VERTICLE_RFD_TRANSACTION_MANAGEMENT = TransactionManagementVerticle.class.getName();
	
	
	/**
	 * Constants for vertx workers
	 */
	public static final String WORKER_RFD_HMIP_WRITER = HMIPTRXWriterWorker.class.getName();
	public static final String WORKER_RFD_KEYSERVER = KeyServerWorker.class.getName();
	public static final String WORKER_RFD_TRANSACTION_SUBSYSTEM = TransactionSubsystemHandler.class.getName();
	public static final String WORKER_FIRMWARE_UPDATE_LOADER = FirmwareLoaderFileSystem.class.getName();
	
}
