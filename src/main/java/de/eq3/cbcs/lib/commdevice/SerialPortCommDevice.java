/*
 * Frames messages for a radio module on a serial device file, writes them, and unpacks frames read
 * back by a daemon reader thread. open() checks the path, opens the file read-write, takes an
 * exclusive file lock and starts the reader on the channel current at that moment. write() frames
 * the payload and opens the port on demand before writing under the object lock. The reader fills
 * a buffer, passes the payload of every complete frame with a matching CRC to each listener, and
 * closes the port itself when reading ends, unless the port was reopened meanwhile. The object
 * lock guards the file, channel, output and lock fields.
 */
package de.eq3.cbcs.lib.commdevice;

import de.eq3.cbcs.lib.hmiptrxcommadapter.AccessPointErrorType;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.CRC16;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connection to the local radio module on a serial port (a device file such as /dev/ttyS0 or a pseudo terminal).
 * Each message travels as [length high][length low][message][crc high][crc low]; the CRC16 (start 0xFFFF, polynom
 * 0x8005) covers length and message. Received messages are handed to the listeners from an own reader thread.
 */
public class SerialPortCommDevice implements ICommDevice
{
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SerialPortCommDevice.class);

	/**
	 * Largest payload length accepted when parsing frames; a header announcing more is treated as
	 * noise and skipped byte by byte. frame() itself does not check this limit.
	 */
	private static final int MAX_MESSAGE_LENGTH = 1024;

	private final String port;

	private final Set<IDataFrameReceivedListener> listeners = new CopyOnWriteArraySet<>();

	/**
	 * Volatile because the reader thread reads it for every delivered message while
	 * setAccessPointId may run on another thread; it stays null until set and is passed on as it
	 * is.
	 */
	private volatile String accessPointId;

	private RandomAccessFile file;

	private FileChannel channel;

	/** writes beside the reader thread, which holds the channel while it waits for data */
	private FileOutputStream output;

	private FileLock lock;

	private Thread readerThread;

	public SerialPortCommDevice(final String port)
	{
		this.port = port;
	}

	/**
	 * Id of the access point the received messages are reported for.
	 */
	public void setAccessPointId(final String accessPointId)
	{
		this.accessPointId = accessPointId;
	}

	public String getAccessPointId()
	{
		return accessPointId;
	}

	@Override
	public synchronized boolean isOpened()
	{
		// False before the first open, after closeQuietly has cleared the channel, and when the
		// channel was closed, so write() then reopens the port.
		return channel != null && channel.isOpen();
	}

	@Override
	public synchronized void open() throws CommDeviceException
	{
		if (isOpened())
		{
			return;
		}
		// A missing device file gets its own error type, reported before any attempt to open it.
		if (!new File(port).exists())
		{
			throw new LocalAdapterPortException(AccessPointErrorType.LOCAL_ADAPTER_NO_SUCH_PORT, port, null);
		}
		try
		{
			file = new RandomAccessFile(port, "rw");
			channel = file.getChannel();
			output = new FileOutputStream(file.getFD());
		}
		catch (final IOException e)
		{
			throw new LocalAdapterPortException(AccessPointErrorType.LOCAL_ADAPTER_INITIALIZATION_ERROR, port, e);
		}
		try
		{
			// tryLock returns null when another process holds the lock, while an overlap inside
			// this JVM throws instead; both cases end as PORT_IN_USE below.
			lock = channel.tryLock();
		}
		catch (final OverlappingFileLockException | IOException e)
		{
			lock = null;
		}
		if (lock == null)
		{
			// Releases the file opened above, so a failed open leaves every field null and a later
			// open starts over.
			closeQuietly();
			throw new LocalAdapterPortException(AccessPointErrorType.LOCAL_ADAPTER_PORT_IN_USE, port, null);
		}
		// The reader keeps the channel of this open call, so after a close and reopen an old
		// reader can tell that its channel is no longer the current one.
		final FileChannel readChannel = channel;
		readerThread = new Thread(() -> read(readChannel), "radio-module-reader " + port);
		readerThread.setDaemon(true);
		readerThread.start();
		logger.debug("Opened radio module port {}", port);
	}

	@Override
	public void close() throws Exception
	{
		// The join runs outside the lock because the reader ends by synchronizing on this object;
		// joining while holding the lock would make the reader wait out the timeout.
		synchronized (this)
		{
			closeQuietly();
		}
		// Skipped when close runs on the reader thread itself, for example from a listener,
		// because a thread joining itself only waits out the timeout.
		if (readerThread != null && readerThread != Thread.currentThread())
		{
			readerThread.join(1000);
		}
	}

	private void closeQuietly()
	{
		try
		{
			if (lock != null && lock.isValid())
			{
				lock.release();
			}
			if (file != null)
			{
				file.close();
			}
		}
		catch (final IOException e)
		{
			logger.debug("Closing radio module port " + port, e);
		}
		// The fields are cleared even when closing failed, so isOpened reports false and the next
		// write reopens the port.
		lock = null;
		output = null;
		channel = null;
		file = null;
	}

	@Override
	public void write(final String accessPointId, final ByteBuffer data) throws Exception
	{
		// The payload is copied and framed before taking the lock, so only opening and the write
		// itself are serialized.
		final byte[] message = new byte[data.remaining()];
		data.get(message);
		final byte[] frame = frame(message);
		synchronized (this)
		{
			if (!isOpened())
			{
				// Opens on demand; a missing or locked port surfaces to the caller of write as
				// LocalAdapterPortException.
				open();
			}
			output.write(frame);
		}
	}

	/**
	 * Frames one message for the serial line.
	 */
	public static byte[] frame(final byte[] message)
	{
		// A 3-byte message gives a 7-byte frame: bytes 0 and 1 are 0x00 0x03, the payload sits at
		// 2 to 4, and the CRC, computed over bytes 0 to 4, goes into bytes 5 and 6.
		final byte[] frame = new byte[message.length + 4];
		frame[0] = (byte) (message.length >> 8);
		frame[1] = (byte) message.length;
		System.arraycopy(message, 0, frame, 2, message.length);
		final CRC16 crc = crc(frame, message.length + 2);
		frame[frame.length - 2] = crc.getValueHighByte();
		frame[frame.length - 1] = crc.getValueLowByte();
		return frame;
	}

	private static CRC16 crc(final byte[] data, final int length)
	{
		final CRC16 crc = new CRC16(0xFFFF, 0x8005);
		for (int i = 0; i < length; i++)
		{
			crc.update(data[i]);
		}
		return crc;
	}

	private void read(final FileChannel readChannel)
	{
		// Holds two frames of the largest length, so a whole new frame still fits behind a partial
		// one kept by compact.
		final ByteBuffer buffer = ByteBuffer.allocate(2 * (MAX_MESSAGE_LENGTH + 4));
		try
		{
			// read returns -1 at end of data; each pass flips the buffer to parse what has
			// arrived, then compacts it so an unfinished frame moves to the front.
			while (readChannel.read(buffer) >= 0)
			{
				buffer.flip();
				deliverMessages(buffer);
				buffer.compact();
			}
			logger.warn("Radio module port {} reached end of data", port);
		}
		catch (final IOException e)
		{
			// A failure on a channel that close() has already closed is the normal way the loop
			// ends, so it is not logged.
			if (readChannel.isOpen())
			{
				logger.warn("Reading radio module port " + port + " failed", e);
			}
		}
		synchronized (this)
		{
			// Closes only if no reopen happened meanwhile, since a newer channel belongs to a
			// newer reader thread.
			if (channel == readChannel)
			{
				closeQuietly();
			}
		}
	}

	/**
	 * Hands every complete message in the buffer to the listeners; a length out of range or a CRC mismatch skips one
	 * byte to find the next frame.
	 */
	private void deliverMessages(final ByteBuffer buffer)
	{
		while (buffer.remaining() >= 4)
		{
			final int start = buffer.position();
			// Big-endian length from the first two bytes; for example 0x01 0x02 gives 258.
			final int length = ((buffer.get(start) & 0xff) << 8) | (buffer.get(start + 1) & 0xff);
			if (length == 0 || length > MAX_MESSAGE_LENGTH)
			{
				// Advancing a single byte lets the scan resynchronize on the next possible frame
				// start.
				buffer.position(start + 1);
				continue;
			}
			if (buffer.remaining() < length + 4)
			{
				// The frame is incomplete, so the position stays at its start and compact keeps
				// those bytes for the next read.
				return;
			}
			final byte[] frame = new byte[length + 4];
			buffer.get(frame);
			final CRC16 crc = crc(frame, length + 2);
			if (crc.getValueHighByte() != frame[length + 2] || crc.getValueLowByte() != frame[length + 3])
			{
				logger.debug("Radio module port {}: CRC mismatch", port);
				// Moves back to one past the start, undoing buffer.get, so the bytes of the
				// rejected frame are scanned again for a frame start.
				buffer.position(start + 1);
				continue;
			}
			final byte[] message = new byte[length];
			System.arraycopy(frame, 2, message, 0, length);
			for (final IDataFrameReceivedListener listener : listeners)
			{
				// A listener that throws is logged and stops neither the other listeners nor the
				// reader thread.
				try
				{
					listener.frameReceived(this, new DataFrameReceivedEventArgs(message, System.currentTimeMillis(), accessPointId));
				}
				catch (final RuntimeException e)
				{
					logger.error("Radio module port " + port + ": message handling failed", e);
				}
			}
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
