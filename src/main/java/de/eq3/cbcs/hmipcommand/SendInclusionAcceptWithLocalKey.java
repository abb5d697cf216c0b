/*
 * Holds what the adapter needs to accept a device inclusion with a local key: the inclusion
 * request frame, the address given to the new device, the key and a sequence number. It uses the
 * same timeout property and default as SendFrameCommand. It is never allowed during a live update,
 * whatever device address is passed.
 */
package de.eq3.cbcs.hmipcommand;

import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.util.core.ServiceProperties;

public class SendInclusionAcceptWithLocalKey implements ICommand {

    private final AbstractInclusionRequestFrame inclusionRequest;
    private final byte[] newDeviceAddress;
    private final byte[] localKey;
    private final int sequenceNumber;

    public SendInclusionAcceptWithLocalKey(AbstractInclusionRequestFrame inclusionRequest, byte[] jdAddr, byte[] localKey, int sequenceNumber) {

        this.inclusionRequest = inclusionRequest;
        // Both arrays are stored as given, without copying, so later changes by the caller show
        // through the getters.
        this.newDeviceAddress = jdAddr;
        this.localKey = localKey;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public CommandTypes getCommunicationAdapterCommandType() {

        return CommandTypes.HM_SEND_INCLUSION_ACCEPT_WITH_LOCAL_KEY;
    }

    @Override
    public long getTimeoutInMilliseconds() {

        return ServiceProperties.getInt("Transaction.SendFrameTask.Timeout", SendFrameCommand.DEFAULT_TIMEOUT);
    }

    public AbstractInclusionRequestFrame getInclusionRequest() {

        return this.inclusionRequest;
    }

    public byte[] getNewDeviceAddress() {

        return this.newDeviceAddress;
    }

    public byte[] getLocalKey() {

        return this.localKey;
    }

    public int getSequenceNumber() {

        return this.sequenceNumber;
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {

        return false;
    }

}
