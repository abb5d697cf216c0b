/*
 * Holds the pending channel value commands of one device on one access point in a copy-on-write
 * list, so each loop works on a snapshot while other threads add or remove.
 * addPendingDeviceChannelValuesCommand either merges a resend into the existing entry or replaces
 * an entry that sets the same parameter. checkAndRemoveCommand drops the entry whose sequence
 * number matches a confirmation.
 */
package de.eq3.cbcs.server.core.internal.pendingdata;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PendingDeviceCommandsHolder {

	private final String accessPointId;
	private final String deviceId;

	private final List<PendingDeviceChannelValuesCommand> pendingDeviceChannelValuesCommands;

	public PendingDeviceCommandsHolder(String accessPointId, String deviceId) {
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
		this.pendingDeviceChannelValuesCommands = new CopyOnWriteArrayList<PendingDeviceChannelValuesCommand>();
	}

	public String getAccessPointId() {
		return accessPointId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<PendingDeviceChannelValuesCommand> getPendingDeviceChannelValuesCommands() {
		return pendingDeviceChannelValuesCommands;
	}

	/**
	 * True if at least one command still has retries left; commands with no retries left stay in
	 * the list but do not count.
	 */
	public boolean hasPendingCommands() {
		for (PendingDeviceChannelValuesCommand command : pendingDeviceChannelValuesCommands) {
			if (command.isRetryAllowed()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stops at the first entry on the same channel that either has the same request ID and caller
	 * ID, which is a resend, or shares at least one parameter key, which is superseded. Example:
	 * an entry on channel 1 sets LEVEL, and a new request on channel 1 with another request ID
	 * also sets LEVEL; the old entry is removed and the new one appended. Returns true only when
	 * the command was appended.
	 */
	public boolean addPendingDeviceChannelValuesCommand(PendingDeviceChannelValuesCommand command) {
		boolean isNewCommand = false;

		PendingDeviceChannelValuesCommand retryCommand = null;
		PendingDeviceChannelValuesCommand duplicateCommand = null;
		for (PendingDeviceChannelValuesCommand tempCommand : pendingDeviceChannelValuesCommands) {
			if (command.getChannelIndex() == tempCommand.getChannelIndex()
					&& command.getRequestId() == tempCommand.getRequestId()
					&& command.getCallerId().equals(tempCommand.getCallerId())) {
				retryCommand = tempCommand;
				break;
			} else if (command.getChannelIndex() == tempCommand.getChannelIndex()) {
				Set<String> tempParameterKey = tempCommand.getDeviceParameterKeys();
				Set<String> parameterKey = command.getDeviceParameterKeys();

				boolean duplicatedKeys = false;
				for (String key : parameterKey) {
					if (tempParameterKey.contains(key)) {
						duplicatedKeys = true;
						break;
					}
				}

				if (duplicatedKeys) {
					duplicateCommand = tempCommand;
					break;
				}
			}
		}

		if (duplicateCommand != null) {
			pendingDeviceChannelValuesCommands.remove(duplicateCommand);
		}

		// On a resend the stored entry is kept, its counter is raised, and it takes the new
		// sequence number so the next confirmation matches it; the passed command is not stored.
		if (retryCommand != null) {
			retryCommand.incrementRetryCounter();
			retryCommand.setApplicationSequenceNumber(command.getApplicationSequenceNumber());
		} else {
			isNewCommand = true;
			pendingDeviceChannelValuesCommands.add(command);
		}

		return isNewCommand;
	}

	/**
	 * Removes the first entry with this sequence number. If none matches, remove is called with
	 * null, which leaves a list with no null elements unchanged.
	 */
	public void checkAndRemoveCommand(byte applicationSequencenumber) {
		PendingDeviceChannelValuesCommand removedCommand = null;

		for (PendingDeviceChannelValuesCommand command : pendingDeviceChannelValuesCommands) {
			if (command.getApplicationSequenceNumber() == applicationSequencenumber) {
				removedCommand = command;
				break;
			}
		}
		pendingDeviceChannelValuesCommands.remove(removedCommand);
	}
}
