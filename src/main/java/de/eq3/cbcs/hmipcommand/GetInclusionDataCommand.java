/*
 * Carries an inclusion request frame plus the addresses, sequence number, key mode and optional
 * local key for the inclusion-data command type. The constructor sets the frame header's MAC
 * security control to disabled, and getBackboneSequenceNumber derives a second counter from the
 * sequence number. The timeout is 5 seconds, and the command is never allowed during live updates.
 */
package de.eq3.cbcs.hmipcommand;

import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;

public class GetInclusionDataCommand implements ICommand {

	private final AbstractInclusionRequestFrame inclusionRequest;
	private final byte[] newDeviceAddress;
	private final byte[] newBackboneDeviceAddress;
	private final int sequenceNumber;
	private final InclusionKeyMode inclusionKeyMode;
	private final byte[] localKey;

	public GetInclusionDataCommand(AbstractInclusionRequestFrame inclusionRequest, byte[] jdAddr, byte[] jdBackboneAddr, int sequenceNumber, InclusionKeyMode inclusionKeyMode, byte[] localKey) {
		this.inclusionRequest = inclusionRequest;
		this.inclusionRequest.getHeader().setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		this.newDeviceAddress = jdAddr;
		this.newBackboneDeviceAddress = jdBackboneAddr;
		this.sequenceNumber = sequenceNumber;
		this.inclusionKeyMode = inclusionKeyMode;
		this.localKey = localKey;
	}

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_GET_INCLUSION_DATA;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	public AbstractInclusionRequestFrame getInclusionRequest() {
		return inclusionRequest;
	}

	public byte[] getNewDeviceAddress() {
		return newDeviceAddress;
	}

	public byte[] getNewBackboneDeviceAddress() {
		return newBackboneDeviceAddress;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public long getBackboneSequenceNumber(){
		long backboneSN = sequenceNumber;
		// The sequence number is widened to an unsigned 32-bit value and then shifted left by 10,
		// which multiplies it by 1024: 5 gives 5120, and -1 gives 4398046510080 rather than a
		// negative number.
		backboneSN = (backboneSN & 0xFFFFFFFFL) << 10;
		return backboneSN;
	}

	public InclusionKeyMode getInclusionKeyMode() {
		return inclusionKeyMode;
	}

	public byte[] getLocalKey() {
		return localKey;
	}

	public boolean isLocalKeyAcceptDataRequested(){
		// A local key counts as present only when it is exactly 16 bytes long; null or any other
		// length returns false.
		return localKey != null && localKey.length == 16;
	}
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
