package de.eq3.cbcs.vertx.eventbus.firmware.update.dto;

import de.eq3.cbcs.vertx.eventbus.dto.CommonEventBusIdentifier;

/**
 * General identifiers to use for all firmware updater specific communication.
 */
public interface FirmwareUpdateEventBusObjectIdentifier extends CommonEventBusIdentifier {

	// JsonObject property identifier
	String JSON_ELEMENT_FIRMWARE_UPDATE_COMMAND = "firmwareupdate.command";

	// Event bus identifier
	String QUEUE_FIRMWARE_UPDATE_LOADER_COMMAND = "firmware.update.loader.command";

	String QUEUE_FIRMWARE_UPDATE_SUB_COMMAND = "firmware.update.subsystem.command";

}
