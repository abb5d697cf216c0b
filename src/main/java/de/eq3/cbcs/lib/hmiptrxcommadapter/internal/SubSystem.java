/*
 * Base class for subsystem handlers that share one outgoing-frame scheme. prepareFrameBuffer
 * clears the per-subsystem command buffer held by CommunicationData and writes the subsystem type
 * and a freshly incremented sequence number. Subclasses then append a command code and its
 * arguments. writeFrame records the subsystem on the command, flips the buffer and writes it to
 * the access point's device.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public abstract class SubSystem {

	private byte subsystemType;
	protected Set<IResponseListener> responselistenerList;
		
	public SubSystem(byte subsystemType) {
		this.subsystemType = subsystemType;
		responselistenerList = new HashSet<IResponseListener>();
	}
	
	public byte getSubsystemType() {
		return subsystemType; 
	}

	protected void writeFrame(CommunicationData commData) throws Exception{
		commData.getCommand(this).setSubsystem(subsystemType);
		commData.getCommand(this).getMessage().flip();
		commData.getCommdevice().write(commData.getAccessPointId(), commData.getCommand(this).getMessage());	
	}

	protected void prepareFrameBuffer(CommunicationData commData) {
		prepareFrameBuffer(commData.getCommand(this).getMessage(), commData.getSequenceCounter(this));
	}
	
	protected void sendDatalessCommand(byte command, CommunicationData commData) throws Exception {
        prepareFrameBuffer(commData);
        commData.getCommand(this).getMessage().put(command);
        writeFrame(commData);
    }

	protected void prepareFrameBuffer(ByteBuffer frameBuffer, SequenceCounter sequence) {
		frameBuffer.clear();
		// insert subsystem code here
		frameBuffer.put(getSubsystemType());
		// Incrementing before writing makes the number in the frame equal the counter's current
		// value, which is what subclasses compare incoming response sequence numbers against.
		sequence.inkrementCounter();
		frameBuffer.put(sequence.getCounter());
	}
	
	public abstract void handleMessage(ByteBuffer message, CommunicationData commData);
	
	public void addResponseListener(IResponseListener listener) {
		synchronized (responselistenerList) {
			responselistenerList.add(listener);
		}
	}

	public void removeResponseListener(IResponseListener listener) {
		synchronized (responselistenerList) {
			responselistenerList.remove(listener);
		}
	}

}
