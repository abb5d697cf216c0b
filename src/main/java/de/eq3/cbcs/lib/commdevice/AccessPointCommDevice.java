package de.eq3.cbcs.lib.commdevice;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier.TopicIdentifier;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.OutgoingAccessPointFrameRequest;

import io.vertx.core.eventbus.EventBus;
import io.vertx.core.json.JsonObject;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connection to an access point that is connected over its WebSocket. The messages the access point sends arrive,
 * relayed by the access point frame handler, on access.point.&lt;protocol version&gt;.incoming.raw and are handed in
 * with {@link #received(byte[])}; {@link #write(String, ByteBuffer)} sends access.point.outgoing.raw to the active
 * connection of the access point. The code gives no HAP message format: one WebSocket message is one adapter message
 * [subsystem][seq][command][data], without framing and without encryption.
 */
public class AccessPointCommDevice implements ICommDevice
{
	/**
	 * HAP protocol versions whose incoming messages are taken as adapter messages.
	 */
	public static final List<String> PROTOCOL_VERSIONS = List.of("1", "2", "3", "4");

	private final EventBus eventBus;

	private final String connectedAccessPointId;

	private final String accessPointId;

	private final Set<IDataFrameReceivedListener> listeners = new CopyOnWriteArraySet<>();

	private volatile boolean opened;

	/**
	 * @param connectedAccessPointId SGTIN of the connected access point
	 * @param accessPointId id the received messages are reported for (the primary access point of its compound)
	 */
	public AccessPointCommDevice(final EventBus eventBus, final String connectedAccessPointId, final String accessPointId)
	{
		this.eventBus = eventBus;
		this.connectedAccessPointId = connectedAccessPointId;
		this.accessPointId = accessPointId;
	}

	public String getAccessPointId()
	{
		return accessPointId;
	}

	@Override
	public boolean isOpened()
	{
		return opened;
	}

	@Override
	public void open()
	{
		opened = true;
	}

	@Override
	public void close()
	{
		opened = false;
	}

	@Override
	public void write(final String accessPointId, final ByteBuffer data) throws Exception
	{
		if (!opened)
		{
			throw new CommDeviceException("access point " + connectedAccessPointId + " is not connected");
		}
		final byte[] message = new byte[data.remaining()];
		data.get(message);
		eventBus.send(TopicIdentifier.QUEUE_AP_OUTGOING_RAW,
				JsonObject.mapFrom(new OutgoingAccessPointFrameRequest(connectedAccessPointId, message)));
	}

	/**
	 * Hands one message of the access point to the listeners.
	 */
	public void received(final byte[] message)
	{
		for (final IDataFrameReceivedListener listener : listeners)
		{
			listener.frameReceived(this, new DataFrameReceivedEventArgs(message, System.currentTimeMillis(), accessPointId));
		}
	}

	@Override
	public void addDataFrameReceivedListener(final IDataFrameReceivedListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeDataFrameReceivedListener(final IDataFrameReceivedListener listener)
	{
		listeners.remove(listener);
	}
}
