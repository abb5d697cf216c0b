/*
 * Extends the HMIP stack handler with one extra incoming event, EMC_TOOL_RECEIVED_ON_869_EVENT.
 * handleMessage reads the sequence and command bytes first; for that event it takes out an RSSI
 * byte, wraps the remaining bytes in a HomeMaticIPFrame and passes it to its own 869 listeners.
 * Any other command is rewound by two bytes and handed to the parent handler unchanged. The
 * listener set is locked on itself for every add, remove and notification.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.IHomeMaticFrame;
import de.eq3.cbcs.lib.communicationadapter.ProtocolFrameReceivedEventArgs;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IProtocolFrameReceived869EmcToolEventListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class EmcToolHMIPStack extends HMIPStack {

    /**********************************************************************************************
     * ATTRIBUTES *
     **********************************************************************************************/
    private static IEQ3Logger logger = EQ3LoggerFactory
            .getLogger(EmcToolHMIPStack.class);

    /**
     * A HashSet, so a listener added twice is stored once; every access locks the set.
     */
    private Set<IProtocolFrameReceived869EmcToolEventListener> protocolFrame869Listener = new HashSet<IProtocolFrameReceived869EmcToolEventListener>();

    public EmcToolHMIPStack() {
        super();
    }

    @Override
    public void handleMessage(ByteBuffer message, CommunicationData commData) {
        // The position must be on the sequence byte; both it and the command byte are consumed
        // before deciding where the message goes.
        byte sequenceNumber = message.get();
        // emc tool frame event
        if (message.get() == HMIPStackCommand.EMC_TOOL_RECEIVED_ON_869_EVENT) {
            // The byte right after the command code is the RSSI; reading it here keeps it out of
            // the frame data copied below.
            byte rssi = message.get();
            if (logger.isDebugEnabled()) {

                // Marks the start of the frame bytes so the hex dump can consume them and reset
                // can restore the position; without the reset the frame copy would be empty.
                message.mark();
                StringBuilder builder = new StringBuilder();
                while (message.hasRemaining()) {
                    // Each byte becomes two lowercase hex digits and a space, so 0x0a gives "0a ".
                    builder.append(String.format("%02x ", message.get()));
                }
                logger.trace("IP Frame received: " + sequenceNumber + " - "
                        + builder.toString());
                message.reset();
            }
            // Copies the remaining bytes into a new buffer and flips it, so 20 bytes left give a
            // frame buffer with position 0 and limit 20.
            ByteBuffer frameData = ByteBuffer.allocate(message.remaining());
            frameData.put(message);
            frameData.flip();
            HomeMaticIPFrame frame = new HomeMaticIPFrame(frameData);
            // The RSSI is attached after construction, so the frame data itself never contains it.
            frame.setRssi(rssi);

            fireProtocolFrameOn869ReceivedEvent(commData, frame);
        } else {
            // This is a normal frame we have to go a bit back because the get
            // didn't interfere with the sequence number
            message.position(message.position() - 2);
            // The position was moved back two bytes just above, so the parent handler reads the
            // sequence and command bytes itself, as if this class had not looked at them.
            super.handleMessage(message, commData);
        }

    }

    private void fireProtocolFrameOn869ReceivedEvent(
            CommunicationData commData, IHomeMaticFrame frame) {
        // Each listener gets its own event args object carrying the same frame and the access
        // point id.
        synchronized (protocolFrame869Listener) {
            for (IProtocolFrameReceived869EmcToolEventListener frameListener : protocolFrame869Listener) {
                frameListener.frameReceivedOn869(this,
                        new ProtocolFrameReceivedEventArgs(frame, commData
                        .getAccessPointId()));
            }
        }
    }

    /**
     * This method adds a {@link IProtocolFrameReceived869EmcToolEventListener}
     * 
     * @param listener
     *          {@link IProtocolFrameReceived869EmcToolEventListener} to add
     */
    public void addProtocolFrameReceivedOn869Listener(
            IProtocolFrameReceived869EmcToolEventListener listener) {
        // Uses the same lock as the notifying loop, so a change waits until a running notification
        // ends.
        synchronized (protocolFrame869Listener) {
            protocolFrame869Listener.add(listener);
        }
    }

    /**
     * This method removes a {@link IProtocolFrameReceived869EmcToolEventListener}
     * 
     * @param listener
     *          {@link IProtocolFrameReceived869EmcToolEventListener} to remove
     */
    public void removeProtocolFrameReceivedOn869Listener(
            IProtocolFrameReceived869EmcToolEventListener listener) {
        synchronized (protocolFrame869Listener) {
            protocolFrame869Listener.remove(listener);
        }
    }
}
