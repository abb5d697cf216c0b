/*
 * Holds the JSON keys that every command DTO in this package uses. Each key is one flat string
 * containing dots, not a path into nested objects. Some keys are shared by several commands, so
 * the command type key must be read first to know how the others are meant.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.server.core.vertx.dto.EventBusObjectIdentifier;

public interface CommandObjectIdentifier extends EventBusObjectIdentifier {
	/**
	 * HmipCommandDTO writes this discriminator, and HmipCommandDTOFactory.parseDTO reads it back
	 * through CommandTypes.valueOf to choose the DTO.
	 */
	String JSON_ELEMENT_COMMAND_TYPE = "command.type";

	/**
	 * Shared by the add-link-partner, remove-link-partner and routing-information DTOs; the
	 * routing DTO stores a device address here.
	 */
	String JSON_ELEMENT_IP_ADDRESS = "command.ipAddress";

	String JSON_ELEMENT_OPERATION_MODE = "command.operationMode";

	String JSON_ELEMENT_ROUTER_ADDRESS = "command.routerAddress";

	/**
	 * The emc and production-tool DTOs both use this key and the command data key; only the
	 * command type tells them apart.
	 */
	String JSON_ELEMENT_COMMAND = "command.command";

	String JSON_ELEMENT_COMMAND_DATA = "command.commandData";

	String JSON_ELEMENT_ACCESS_POINT_NONCE = "command.accessPointNonce";

	String JSON_ELEMENT_ACCESS_POINT_MIC = "command.accessPointMIC";

	String JSON_ELEMENT_ACCESS_POINT_WEB_SOCKET_KEY = "command.accessPointWebSocketKey";

	String JSON_ELEMENT_ACCESS_POINT_SGTIN = "command.accessPointSgtin";

	String JSON_ELEMENT_INCLUSION_KEY_MODE = "command.inclusionKeyMode";

	String JSON_ELEMENT_INCLUSION_REQUEST = "command.inclusionRequest";

	String JSON_ELEMENT_NEW_DEVICE_ADDRESS = "command.newDeviceAddress";

	String JSON_ELEMENT_NEW_BACKBONE_ADDRESS = "command.newBackboneAddress";

	String JSON_ELEMENT_LOCAL_KEY = "command.localKey";

	String JSON_ELEMENT_SEQUENCE_NUMBER = "command.sequenceNumber";

	String JSON_ELEMENT_FRAME_TYPE = "command.frame.type";

	String JSON_ELEMENT_FRAME_HEADER = "command.frame.header";

	String JSON_ELEMENT_FRAME_PAYLOAD = "command.frame.payload";

	String JSON_ELEMENT_SEND_MODE = "command.sendMode";

	String JSON_ELEMENT_ANSWER_FRAME_EXPECTED = "command.answerFrameExpected";

	String JSON_ELEMENT_TARGET_INTERFACE_TYPE = "command.targetInterfaceType";

	String JSON_ELEMENT_NEXT_HOP = "command.nextHop";

	String JSON_ELEMENT_ADAPTER_ATTEMPTS = "command.adapterAttempts";

	String JSON_ELEMENT_START_NEW_OTAU_INTERVAL = "command.startNewOtauInterval";
}
