package de.eq3.cbcs.hmipcommand;

/**
 * The ICommand interface should be implemented by any command
 * which should be executed on the coprocessor.
 */
public interface ICommand {

    long DEFAULT_COMMAND_TIMEOUT = 5000;

    /**
     * @return The communication type which should be used to execute this command
     */
    CommandTypes getCommunicationAdapterCommandType();

    /**
     * @return The timeout for this command in milliseconds
     */
    long getTimeoutInMilliseconds();

    /**
     * This method gets invoked by the coprocessor manager if a command is about to be sent to the coprocessor. It's value
     * is intended to allow or disallow execution of a command during a live update of a HmIP device
     *
     * @param deviceAddress specifies the device address of the HmIP device which is subject to the command
     * @return true if the coprocessor manager should allow the execution of the command during live updates
     * of the current device
     *
     */
    boolean isAllowedDuringLiveUpdate(byte[] deviceAddress);

}
