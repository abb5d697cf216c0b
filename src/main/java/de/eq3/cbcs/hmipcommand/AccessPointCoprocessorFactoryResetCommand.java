/*
 * Parameterless command that selects the coprocessor factory-reset command type, waits up to 10
 * seconds, and may run during any device's live update.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointCoprocessorFactoryResetCommand implements ICommand {

    @Override
    public CommandTypes getCommunicationAdapterCommandType() {
        return CommandTypes.HM_ACESSPOINT_COPROCESSOR_FACTORY_RESET;
    }

    @Override
    public long getTimeoutInMilliseconds() {
        return 10000L;
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
        return true;
    }
}
