/*
 * Drives the routing subsystem. The send methods build frames through the SubSystem helpers, each
 * a RoutingCommand code followed by its arguments, and handleMessage decodes what the device
 * returns. A RESPONSE is matched to the last frame sent by sequence number and recorded subsystem,
 * and its status is mapped to an HMIPTRXResponseType. For OK, parsResponseData reads a payload
 * chosen by the command byte still held in the outgoing buffer. Routed frames arriving as
 * EVENT_ROUTED_FRAME are wrapped in HomeMaticIPFrame and passed to the protocol-frame listeners.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.IHomeMaticFrame;
import de.eq3.cbcs.lib.communicationadapter.IProtocolFrameReceivedEventListener;
import de.eq3.cbcs.lib.communicationadapter.ProtocolFrameReceivedEventArgs;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.routing.MulticastFilter;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RoutingSubsystem extends SubSystem{

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(RoutingSubsystem.class);
	
	/**
	 * Protocol-frame listeners. The set is guarded by locking on itself and is iterated under that
	 * lock when a routed frame arrives.
	 */
	private Set<IProtocolFrameReceivedEventListener> protocolFrameListener;
		
	public RoutingSubsystem() {
		super(SubsystemType.ROUTING);
		protocolFrameListener =  new HashSet<IProtocolFrameReceivedEventListener>();
	}
			
	@Override
	public void handleMessage(ByteBuffer message, CommunicationData commData)
	{
		byte sequenceNumber;
		// Incoming messages start with the sequence number and the command code, the same order in
		// which prepareFrameBuffer and the send methods write them after the subsystem byte.
		sequenceNumber = message.get();
		switch (message.get()) {		
		case RoutingCommand.RESPONSE:
			synchronized (responselistenerList) {
				// Without response listeners, the status byte is left unread and the response is
				// ignored.
				if (responselistenerList.size() > 0) {
					HMIPTRXCommAdapterResponse response =   new HMIPTRXCommAdapterResponse(commData.getAccessPointId(), commData.getTransactionID(getSubsystemType()),
							getSubsystemType()); 
					// check if response of last send command (sequence number and command is equal)
					byte responseStatus = message.get();
					// The status byte is consumed before the match check so it can be traced even
					// for responses that end up not matching.
					logger.trace("AP {}: routing subsystem response {}", response.getAccessPointId(), responseStatus);
					// A response counts only if its sequence number equals the counter value used
					// for the last frame and that frame was written by this subsystem. Otherwise
					// it is only logged at debug level.
					if (sequenceNumber == commData.getSequenceCounter(this).getCounter() 
											&& commData.getCommand(this).getSubsystem() == getSubsystemType()) {
						switch (responseStatus) {
						case RoutingStatus.ERROR:
							response.setResponsetype(HMIPTRXResponseType.ERROR);
							// Error reasons are set only when debug logging is on.
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Routing response error");
							}
							break;
						case RoutingStatus.OK:
							response.setResponsetype(HMIPTRXResponseType.ACK);
							// For OK, the bytes after the status are the payload. If parsing
							// fails, the type stays ACK but commandSuccess stays false.
							if (parsResponseData(message, response, commData)){
							    response.setCommandSuccess(true);
							}else {
								if (logger.isDebugEnabled()) {
									response.setErrorReason("Routing response unable to pars response data");
								}
							}						
							break;
						case RoutingStatus.BUSY:
							response.setResponsetype(HMIPTRXResponseType.BUSY);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Routing response busy");
							}
							response.setBusy(true);
							break;
						case RoutingStatus.INPUT:
							response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Routing response input error");
							}
							break;
						default:
							response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Routing response unknown");
							}
							break;
						}
						// Listeners run on the caller's thread while the response-listener lock is
						// held.
						for (IResponseListener listener : responselistenerList) {
							listener.responseReceived(response);
						}
					}else {
						logger.debug("AP {}: routing subsystem response could not be checked, other command {} is active counter {} : {}",
										response.getAccessPointId(), commData.getCommand(this).getSubsystem(),
										sequenceNumber, commData.getSequenceCounter(this).getCounter());
					}
				}
			}
			break;
		case RoutingCommand.EVENT_ROUTED_FRAME:
			if (logger.isTraceEnabled()) {
				   // mark and reset restore the position, so the hex dump does not consume the
				   // frame bytes that are read below.
				   message.mark();
				   StringBuilder builder = new StringBuilder();
				   while(message.hasRemaining()){
					   builder.append(String.format("%02x ", message.get()));			
				   }
				   logger.trace("IP Frame received: " + builder.toString());
				   message.reset();
			}			
			// The rest of the message is copied into its own buffer. flip sets the position to 0
			// and the limit to the copied length; without it, HomeMaticIPFrame would see no
			// remaining bytes.
			ByteBuffer frameData = ByteBuffer.allocate(message.remaining());
			frameData.put(message);
			frameData.flip();
			
			// RF Frame daten lesen
			HomeMaticIPFrame frame = new HomeMaticIPFrame(frameData);
			fireRoutingProtocolFrameReceivedEvent(commData, frame);
			
			break;
		case RoutingCommand.EVENT_ROUTER_ADDRESS_CHANGED:
		    int routerAddress = 0;
            for (int i=0; i<3; i++){
                routerAddress = (routerAddress << 8) | (message.get() & 0xFF);
            }            
			break;
		default:
			logger.warn("AP {}: Unknown routing command", commData.getAccessPointId());
			break;
		}
	}


	
	public void setSNCAddress(int sncAddress, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(RoutingCommand.SET_SNC_ADDRESS);
		
		// Only the low 24 bits are sent, big-endian, and higher bits are dropped. For example,
		// 0x12ABCDEF goes out as AB CD EF.
		command.getMessage().put((byte)((sncAddress >> 16) & 0xFF));
		command.getMessage().put((byte)((sncAddress >> 8)& 0xFF));
		command.getMessage().put((byte)((sncAddress >> 0)& 0xFF));
		writeFrame(commData);
	}
	
	public void enableRouting(boolean enable, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		commData.getCommand(this).getMessage().put(RoutingCommand.ENABLE_ROUTING);
		commData.getCommand(this).getMessage().put((byte)(enable?0x01:0x00));
		writeFrame(commData);
	}
	
    public void getRoutingKey(byte[] routingKeyBase, CommunicationData commData) throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put(RoutingCommand.GET_ROUTING_KEY);
        // The key base is appended unchanged. Its length is not checked here, so only the buffer
        // capacity limits it.
        command.getMessage().put(routingKeyBase);
        writeFrame(commData);
    }
    
    public void getRouterAddress(CommunicationData commData) throws Exception {
        sendDatalessCommand(RoutingCommand.GET_ROUTER_ADDRESS, commData);
    }
    	
	public void addMulticastFilter(MulticastFilter multicastFilter, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		commData.getCommand(this).getMessage().put(RoutingCommand.ADD_MULTICAST_FILTER);
		// The filter writes its own fields into the frame buffer after the command code.
		multicastFilter.fillByteBuffer(commData.getCommand(this).getMessage());
		writeFrame(commData);
	}
	
	public void sendRoutingProtocolFrame(byte[] frameData, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(RoutingCommand.HANDLE_ROUTED_FRAME_FROM_LAN);
		command.getMessage().put(frameData);
		writeFrame(commData);
	}
    
	
    private boolean parsResponseData(ByteBuffer responseData, HMIPTRXCommAdapterResponse response, CommunicationData commData) {
        boolean commandSuccess = true;
        // Absolute index 2 of the outgoing buffer is the command byte, written after the subsystem
        // type and sequence number. An absolute get ignores the flip done in writeFrame, so this
        // tells which request the response answers. Commands without a payload fall to default and
        // succeed.
        switch(commData.getCommand(this).getMessage().get(2)) {
            case RoutingCommand.GET_ROUTING_KEY:
                // A routing key answer must carry exactly 16 bytes after the status. Any other
                // length fails the command and the bytes are not read.
                if (responseData.remaining() == 16) {
                    byte[] routingKey = new byte[16];
                    responseData.get(routingKey);
                    response.setResponsedata(routingKey);
                    logger.warn("Received routing key");
                } else {
                    commandSuccess = false;
                    logger.warn("expected 16 byte but was " + responseData.remaining() + "bytes");
                }
                break;
            case RoutingCommand.GET_ROUTER_ADDRESS:
                if (responseData.remaining() == 3) {
                    int routerAddress = 0;
                    // The three bytes are combined big-endian, each masked with 0xFF to stop sign
                    // extension. For example, 0x01 0x9A 0x02 gives 0x019A02, whereas without the
                    // mask 0x9A would set all the high bits.
                    for (int i=0; i<3; i++){
                        routerAddress = (routerAddress << 8) | (responseData.get() & 0xFF);
                    }            
                    response.setResponsedata(routerAddress);
                } else {
                    commandSuccess = false;
                    logger.warn("expected 3 byte but was " + responseData.remaining() + "bytes");
                }
            default:
                break;
        }
        
        return commandSuccess;
    }
	
	private void fireRoutingProtocolFrameReceivedEvent(CommunicationData commData, IHomeMaticFrame frame){
		// A new event-args object is built for each listener, each carrying the same frame and
		// access point id.
		synchronized(protocolFrameListener){
			Iterator<IProtocolFrameReceivedEventListener> frameListenerIter = protocolFrameListener.iterator();
			while(frameListenerIter.hasNext()){
				IProtocolFrameReceivedEventListener frameListener = frameListenerIter.next();
				frameListener.frameReceived(this, new ProtocolFrameReceivedEventArgs(frame, commData.getAccessPointId()));
			}
		}
	}
	
	
	
	public void addRoutingProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener){
		synchronized(protocolFrameListener){
			protocolFrameListener.add(listener);
		}
	}

	public void removeRoutingProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener){
		synchronized(protocolFrameListener){
			protocolFrameListener.remove(listener);
		}
	}

	/**
	 * Removes all protocol-frame listeners at once.
	 */
	public void removeRoutingProtocolFrameReceivedListener(){
		synchronized(protocolFrameListener){
			protocolFrameListener.clear();
		}
	}

}
