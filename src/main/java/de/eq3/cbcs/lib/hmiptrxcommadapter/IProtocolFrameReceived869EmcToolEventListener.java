package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.communicationadapter.ProtocolFrameReceivedEventArgs;

public interface IProtocolFrameReceived869EmcToolEventListener {

    /**
     * Will be called if a frame is received on the 869 MHz band
     * 
     * @param sender
     * @param frameReceivedEventArgs
     */
    public void frameReceivedOn869(Object sender, ProtocolFrameReceivedEventArgs frameReceivedEventArgs);
}
