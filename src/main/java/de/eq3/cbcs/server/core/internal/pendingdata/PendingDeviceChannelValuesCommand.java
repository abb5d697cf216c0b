/*
 * A channel values command kept while it waits for confirmation. It adds an application sequence
 * number, used to match the reply, and a retry counter that stops resends after five.
 */
package de.eq3.cbcs.server.core.internal.pendingdata;

import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;

import java.util.Map;

public class PendingDeviceChannelValuesCommand extends DeviceChannelValuesCommandDTO {

	/**
	 * isRetryAllowed returns false once the counter reaches this value, which takes five calls to
	 * incrementRetryCounter.
	 */
	private final int MAX_RETRIES = 5;

	private byte applicationSequenceNumber;
	private int retryCounter = 0;

	/**
	 * The sequence number and the retry counter both start at 0.
	 */
	public PendingDeviceChannelValuesCommand() {

	}

	public PendingDeviceChannelValuesCommand(String accessPointId, String deviceId, int channelIndex, String callerId,
			int requestId, BackendCommandType commandType, Map<String, Object> values) {
		super(accessPointId, deviceId, channelIndex, callerId, requestId, commandType, values);
	}

	/**
	 * Copies the fields of the deviant-address command and stores the given sequence number; the
	 * retry counter starts at 0.
	 */
	public PendingDeviceChannelValuesCommand(DeviceChannelValuesDeviantAddressCommandDTO commandDTO,
			byte applicationSequenceNumber) {
		super(commandDTO.getAccessPointId(), commandDTO.getDeviceId(), commandDTO.getChannelIndex(),
				commandDTO.getCallerId(), commandDTO.getRequestId(), commandDTO.getCommandType(),
				commandDTO.getValues());
		this.applicationSequenceNumber = applicationSequenceNumber;
	}

	public byte getApplicationSequenceNumber() {
		return applicationSequenceNumber;
	}

	public void setApplicationSequenceNumber(byte applicationSequenceNumber) {
		this.applicationSequenceNumber = applicationSequenceNumber;
	}

	public boolean isRetryAllowed() {
		return retryCounter < MAX_RETRIES;
	}

	public void incrementRetryCounter() {
		this.retryCounter++;
	}

}
