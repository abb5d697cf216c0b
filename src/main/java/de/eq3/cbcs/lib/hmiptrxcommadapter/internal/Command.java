/*
 * Holds the outgoing message buffer of one subsystem command together with its transaction id and
 * subsystem byte; CommunicationData creates and keeps one per subsystem on first request.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import java.nio.ByteBuffer;

public class Command {

    /**
     * A direct buffer of 256 bytes unless generateMessageBuffer replaces it.
     */
    private ByteBuffer message = ByteBuffer.allocateDirect(256);
    private int transactionID;
    private byte subsystem;

    public Command() {
    }

    /**
     * Any buffer fetched earlier through getMessage keeps pointing at the old one.
     */
    public void generateMessageBuffer(int size) {
        message = ByteBuffer.allocateDirect(size);
    }

    public void clearBuffer() {
        // Resets position to 0 and limit to capacity; the old bytes stay until overwritten.
        message.clear();
    }

    public int getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(int transactionID) {
        this.transactionID = transactionID;
    }

    public byte getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(byte subsystem) {
        this.subsystem = subsystem;
    }

    /**
     * @return the message
     */
    public ByteBuffer getMessage() {
        return message;
    }
}
