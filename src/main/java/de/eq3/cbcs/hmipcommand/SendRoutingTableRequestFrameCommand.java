/*
 * Sends a frame exactly as SendFrameCommand does, but replaces the property-driven timeout with a
 * fixed one.
 */
package de.eq3.cbcs.hmipcommand;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;

/**
 * This command varies from the normal frame request in its timeout, which is 30 seconds.
 */
public class SendRoutingTableRequestFrameCommand extends SendFrameCommand {

    public static final long COMMAND_TIMEOUT = 30000L;

    public SendRoutingTableRequestFrameCommand(IHomeMaticIPFrame frame, ListenerMode sendMode) {

        super(frame, sendMode);
    }

    public SendRoutingTableRequestFrameCommand(IHomeMaticIPFrame frame, ListenerMode sendMode, boolean answerFrameExpected) {

        super(frame, sendMode, answerFrameExpected);
    }

    @Override
    public long getTimeoutInMilliseconds() {

        // Fixed value: unlike the parent, the Transaction.SendFrameTask.Timeout property has no
        // effect here.
        return COMMAND_TIMEOUT;
    }

}
