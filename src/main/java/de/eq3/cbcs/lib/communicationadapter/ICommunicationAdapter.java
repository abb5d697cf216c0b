/*
 * Sends protocol and routing frames to a chosen access point and lets callers register listeners
 * for received frames, identify messages, duty cycle, carrier sense, RSSI reports and low-level
 * MAC receive events. Each listener kind has its own add and remove pair, and each send takes the
 * target access point id and a transaction id.
 */
package de.eq3.cbcs.lib.communicationadapter;

/**
 * Interface for protocol frame communicationadapter.
 */
public interface ICommunicationAdapter
{
	/**
	 * send data frame.
	 *
	 * @param data
	 *          data to send
	 */
	void sendProtocolFrame(final byte[] data, final BurstMode burstMode, final String accesspointid, final int transactionId)
			throws Exception;

	/**
	 * This overload also names the channel the frame is sent on.
	 */
	void sendProtocolFrame(final byte[] data, final int channel, final BurstMode burstMode, final String accessPointId,
			final int transactionId) throws Exception;

	/**
	 * Listeners registered here receive ProtocolFrameReceivedEventArgs, which carry the frame, the
	 * source access point id and a receive date.
	 */
	void addProtocolFrameReceivedListener(final IProtocolFrameReceivedEventListener listener);

	void removeProtocolFrameReceivedListener(final IProtocolFrameReceivedEventListener listener);

	void addIdentifyReceivedListener(final IIdentifyEventListener listener);

	void removeIdentifyReceivedListener(final IIdentifyEventListener listener);

	void addDutyCycleEventListener(final IDutyCycleEventListener listener);

	void removeDutyCycleEventListener(final IDutyCycleEventListener listener);

	void addCarrierSenseEventListener(final ICarrierSenseEventListener listener);

	void removeCarrierSenseEventListener(final ICarrierSenseEventListener listener);

	void addRSSIValueEventListener(final IRSSIValueEvent listener);

	void removeRSSIValueEventListener(final IRSSIValueEvent listener);

	void addLowLevelMacWiredRxReceivedListener(final ILowLevelMacWiredRxEventListener listener);

	void removeLowLevelMacWiredRxReceivedListener(final ILowLevelMacWiredRxEventListener listener);

	void addLowLevelMacRxReceivedListener(final ILowLevelMacRxEventListener listener);

	void removeLowLevelMacRxReceivedListener(final ILowLevelMacRxEventListener listener);

	/**
	 * Routing frames are sent without a burst mode or channel, and listeners for received routing
	 * frames have their own add and remove pair below.
	 */
	void sendRoutingProtocolFrame(final byte[] data, final String accesspointid, final int transactionid) throws Exception;

	void addRoutingProtocolFrameReceivedListener(final IProtocolFrameReceivedEventListener listener);

	void removeRoutingProtocolFrameReceivedListener(final IProtocolFrameReceivedEventListener listener);
}
