/*
 * Parameterless request for the coprocessor carrier-sense command type, with a 10-second timeout,
 * and never allowed during a live update.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointCoprocessorGetCarrierSenseCommand implements ICommand {
    @Override
    public CommandTypes getCommunicationAdapterCommandType() {
        return CommandTypes.HM_ACESSPOINT_COPROCESSOR_GET_CARRIER_SENSE;
    }

    @Override
    public long getTimeoutInMilliseconds() {
        return 10000L;
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
        return false;
    }
}
