/*
 * Passes an int IP address to the adapter as a set-default-IP command with a fixed 5000 ms
 * timeout, and is refused during any live update.
 */
package de.eq3.cbcs.hmipcommand;

public class SetIPAddressCommand implements ICommand {

    private int ipAddress;

    public SetIPAddressCommand(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public CommandTypes getCommunicationAdapterCommandType() {
        return CommandTypes.HM_SET_DEFAULT_IP;
    }

    @Override
    public long getTimeoutInMilliseconds() {
        return 5000;
    }

    public int getIPAddress() {
        return this.ipAddress;
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {

        return false;
    }

}
