/*
 * Frame-sending command that reports the command type for sending on an OTAU interval instead of a
 * plain frame send. It keeps the parent's frame, mode, timeout and live-update rule, and adds a
 * flag for starting a new interval.
 */
package de.eq3.cbcs.hmipcommand;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;

public class SendFrameOnOtauIntervalCommand extends SendFrameCommand {

    /**
     * Set at construction and changeable later through the setter; it does not alter the reported
     * command type.
     */
    private boolean startNewOtauInterval;

    public SendFrameOnOtauIntervalCommand(boolean startNewOtauInterval, IHomeMaticIPFrame frame, ListenerMode sendMode) {

        super(frame, sendMode);
        this.startNewOtauInterval = startNewOtauInterval;
    }

    public SendFrameOnOtauIntervalCommand(boolean startNewOtauInterval, IHomeMaticIPFrame frame, ListenerMode sendMode, boolean answerFrameExpected) {

        super(frame, sendMode, answerFrameExpected);
        this.startNewOtauInterval = startNewOtauInterval;
    }

    @Override
    public CommandTypes getCommunicationAdapterCommandType() {

        return CommandTypes.HM_SEND_PROTOCOL_FRAME_ON_OTAU_INTERVAL;
    }

    public boolean isStartNewOtauInterval() {

        return this.startNewOtauInterval;
    }

    public void setStartNewOtauInterval(boolean startNewOtauInterval) {

        this.startNewOtauInterval = startNewOtauInterval;
    }

}
