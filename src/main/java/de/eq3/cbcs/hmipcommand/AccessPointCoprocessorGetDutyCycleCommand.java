/*
 * Parameterless request for the coprocessor duty-cycle command type; it waits up to 10 seconds and
 * reports itself disallowed during every device's live update.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointCoprocessorGetDutyCycleCommand implements ICommand {
    @Override
    public CommandTypes getCommunicationAdapterCommandType() {
        return CommandTypes.HM_ACESSPOINT_COPROCESSOR_GET_DUTY_CYCLE;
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
