/*
 * Wraps a HomeMatic IP frame as a command for the communication adapter, carrying the listener
 * mode, whether an answer frame is expected and the interface type to send through. Callers fetch
 * the bytes to send through getData, which returns null when the frame holds a parameter of
 * invalid length. The timeout is read from the service property Transaction.SendFrameTask.Timeout,
 * with DEFAULT_TIMEOUT as fallback. During a live update the command passes only when the frame is
 * addressed to the given device.
 */
package de.eq3.cbcs.hmipcommand;

import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.util.Arrays;

public class SendFrameCommand implements ICommand {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendFrameCommand.class);

    public final static int DEFAULT_TIMEOUT = 15000;

    private IHomeMaticIPFrame frame;
    private final boolean answerFrameExpected;

    private final ListenerMode sendMode;

    private final TargetInterfaceType targetInterfaceType;

    private boolean nextHop = true;

    /**
     * Starts at -1 and changes only through setAdapterAttempts.
     */
    private int adapterAttempts = -1;

    /**
     * An answer frame is expected and the ANY interface type is used.
     */
    public SendFrameCommand(IHomeMaticIPFrame frame, ListenerMode sendMode) {
        this.frame = frame;
        this.sendMode = sendMode;
        this.answerFrameExpected = true;
        this.targetInterfaceType = TargetInterfaceType.ANY;
    }

    public SendFrameCommand(IHomeMaticIPFrame frame, ListenerMode sendMode, boolean answerFrameExpected) {
        this.frame = frame;
        this.sendMode = sendMode;
        this.answerFrameExpected = answerFrameExpected;
        this.targetInterfaceType = TargetInterfaceType.ANY;
    }

    public SendFrameCommand(IHomeMaticIPFrame frame, ListenerMode sendMode, boolean answerFrameExpected, TargetInterfaceType targetInterfaceType) {

        this.frame = frame;
        this.sendMode = sendMode;
        this.answerFrameExpected = answerFrameExpected;
        this.targetInterfaceType = targetInterfaceType;
    }

    public IHomeMaticIPFrame getFrame() {

        return this.frame;
    }

    public ListenerMode getSentMode() {

        return this.sendMode;
    }

    public boolean isAnwerFrameExpected() {

        return this.answerFrameExpected;
    }

    public boolean isNextHop() {

        return this.nextHop;
    }

    public void setNextHop(boolean nextHop) {

        this.nextHop = nextHop;
    }

    public int getAdapterAttempts() {

        return this.adapterAttempts;
    }

    public void setAdapterAttempts(int adapterAttempts) {

        this.adapterAttempts = adapterAttempts;
    }

    @Override
    public CommandTypes getCommunicationAdapterCommandType() {

        return CommandTypes.HM_SEND_PROTOCOL_FRAME;
    }

    @Override
    public long getTimeoutInMilliseconds() {

        // Read again on every call, so a changed property also applies to commands already built.
        return ServiceProperties.getInt("Transaction.SendFrameTask.Timeout", DEFAULT_TIMEOUT);
    }

    public byte[] getData() {

        try {
            // Only the used part of the raw frame bytes is returned, as trimmed by
            // ByteArrayUtils.getUsedData.
            return ByteArrayUtils.getUsedData(this.frame.getRawFrameData());
        }
        catch (InvalidParameterLengthException e) {
            // The error is logged at trace level only and becomes a null result, so callers must
            // check for null before sending.
            SendFrameCommand.logger.trace("The frame that should be sent contains parameter with invalid length", e);
            return null;
        }
    }

    public TargetInterfaceType getTargetInterfaceType() {

        return this.targetInterfaceType;
    }

    @Override
    public String toString() {

        return "SendFrameCommand [frame=" + this.frame + ", sendMode=" + this.sendMode + "]";
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {

        // Compares contents, not references: a frame whose IP destination matches deviceAddress
        // byte for byte may be sent; any other frame is held back.
        return Arrays.equals(getFrame().getHeader().getIpDestination(), deviceAddress);
    }

}
