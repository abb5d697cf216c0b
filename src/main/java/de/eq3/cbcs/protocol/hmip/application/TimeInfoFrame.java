package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The TimeInfoFrame class represents the Application-Layer
 * information about current time zone and time of access point.
 */
public class TimeInfoFrame extends MacFrame {

	private static final byte DAY_OF_THE_WEEK = (byte) 0xE0;
	private static final byte DAY_OF_THE_MONTH = 0x1F;

	private byte timeInfoType;
	private int year;
	private byte month;
	private byte dayOfTheWeek;
	private byte dayOfTheMonth;
	private byte hour;
	private byte minute;
	private byte second;
	private byte daylightSavingState;
	private TimeMasterRequestData requestData;

	/**
	 * Constructs a new TimeInfoFrame.
	 *
	 * @param header The ApplicationHeader of the TimeInfoFrame.
	 */
	public TimeInfoFrame(final ApplicationHeader header) {
		super(header);
	}

	/**
	 * Returns the timeInfoType. The time info format of the TimeInfoFrame.
	 *
	 * @return The timeInfoType.
	 */
	public byte getTimeInfoType() {
		return this.timeInfoType;
	}

	/**
	 * Returns the Year of actual date.
	 *
	 * @return The Year of actual date.
	 */
	public int getYear() {
		return this.year;
	}

	/**
	 * Returns the Month of actual time; January = 1 and December = 12.
	 *
	 * @return The Month of actual time; January = 1 and December = 12.
	 */
	public byte getMonth() {
		return this.month;
	}

	/**
	 * Returns the day of the week; 0 = sunday, 6 = saturday.
	 *
	 * @return The day of the week; 0 = sunday, 6 = saturday.
	 */
	public byte getDayOfTheWeek() {
		return this.dayOfTheWeek;
	}

	/**
	 * Returns the day of the month; first day is 1!
	 *
	 * @return The day of the month; first day is 1!
	 */
	public byte getDayOfTheMonth() {
		return this.dayOfTheMonth;
	}

	/**
	 * Returns the Hour of actual time (0 - 23).
	 *
	 * @return The Hour of actual time (0 - 23).
	 */
	public byte getHour() {
		return this.hour;
	}

	/**
	 * Returns the Minute of actual time (0 - 59).
	 *
	 * @return The Minute of actual time (0 - 59).
	 */
	public byte getMinute() {
		return this.minute;
	}

	/**
	 * Returns the Second of actual time (0 - 59).
	 *
	 * @return The Second of actual time (0 - 59).
	 */
	public byte getSecond() {
		return this.second;
	}

	/**
	 * Returns the daylight saving state.
	 *
	 * @return The daylight saving state.
	 */
	public byte getDaylightSavingState() {
		return this.daylightSavingState;
	}

	/**
	 * Sets the daylight saving state.
	 *
	 * @param daylightSavingState
	 */
	public void setDaylightSavingState(final byte daylightSavingState) {
		this.daylightSavingState = daylightSavingState;
	}

	/**
	 * Returns the Request data to configure the system time zone. Use only, if timeinfotype is 0x01.
	 *
	 * @return The Request data to configure the system time zone. Use only, if timeinfotype is 0x01.
	 */
	public TimeMasterRequestData getRequestData() {
		return this.requestData;
	}

	/**
	 * Returns the payload (raw data) of the TimeInfoFrame.
	 *
	 * @return The payload (raw data) of the TimeInfoFrame.
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(this.generatePayload());
	}

	/**
	 * Fills the TimeInfo object of this TimeInfoFrame from the given payload.
	 *
	 * @param payload The payload (raw data) of the TimeInfoFrame.
	 * @throws InvalidEnumValueException
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// index counting the processed bytes
		int index = 0;
		try {
			this.timeInfoType = payload[index];
			index++;
			switch (this.timeInfoType) {
			case 0:
				// the year is transmitted as offset to 2000
				this.year = (2000 + payload[index]);
				index++;
				this.month = payload[index];
				index++;
				this.dayOfTheWeek = (byte) ((payload[index] & 0xE0) >> 5);
				this.dayOfTheMonth = (byte) (payload[index] & 0x1F);
				index++;
				final byte temp = payload[index];
				this.hour = (byte) (temp & 0x1F);
				this.daylightSavingState = (byte) ((temp >> 6) & 0x03);
				index++;
				this.minute = payload[index];
				index++;
				this.second = payload[index];
				index++;
				break;
			case 1:
				this.requestData = new TimeMasterRequestData(payload, index);
				break;
			default:
				// nothing
				break;
			}
		}
		// wrap an IndexOutOfBoundsException into an InvalidParameterLengthException
		catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("TimeInfoFrame has invalid payload length", ex);
		}
	}

	/**
	 * Returns the raw data of the complete MAC frame.
	 *
	 * @return The raw data of the complete MAC frame.
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {

		final ByteBuffer bb = this.getHeader().getRawHeaderData();

		final byte[] payload = ByteArrayUtils.getUsedData(this.generatePayload());
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString() {
		String result = "TimeInfoFrame [timeInfoType=" + this.timeInfoType;
		if (this.timeInfoType == 0) {
			result += ", Date=" + this.dayOfTheMonth + "." + this.month + "." + this.year + " , dayOfTheWeek=" + this.dayOfTheWeek
					+ ", Time=" + this.hour + ":" + this.minute + ":" + this.second + "]";
		}
		return result;
	}

	/**
	 * Returns the type of the MAC frame.
	 *
	 * @return The type of the MAC frame.
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_TIME_INFO;
	}

	/**
	 * Sets the time information of this TimeInfoFrame according to the given GregorianCalendar.
	 *
	 * @param calendar The GregorianCalendar with the current time.
	 */
	public void setTimeInfoToCurrentTime(final GregorianCalendar calendar) {
		this.year = calendar.get(Calendar.YEAR);
		this.month = (byte) calendar.get(Calendar.MONTH);
		// January should be 1 and not 0
		this.month++;

		this.dayOfTheMonth = (byte) calendar.get(Calendar.DAY_OF_MONTH);
		this.dayOfTheWeek = (byte) calendar.get(Calendar.DAY_OF_WEEK);

		// let sunday be 0 not 1
		this.dayOfTheWeek--;

		this.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = (byte) calendar.get(Calendar.MINUTE);
		this.second = (byte) calendar.get(Calendar.SECOND);
	}

	/**
	 * Generates the payload (raw data) of the TimeInfoFrame.
	 *
	 * @return The payload (raw data) of the TimeInfoFrame.
	 * @throws InvalidParameterLengthException
	 */
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {

		final ByteBuffer bb = ByteBuffer.allocate(40);

		bb.put(this.timeInfoType);

		if (this.timeInfoType == 0) {
			bb.put((byte) (this.year - 2000));
			bb.put(this.month);
			byte tempValue = (byte) (this.dayOfTheWeek << 5);
			tempValue |= this.dayOfTheMonth;
			bb.put(tempValue);
			tempValue = (byte) (this.daylightSavingState << 6);
			tempValue |= this.hour;
			bb.put(tempValue);
			bb.put(this.minute);
			bb.put(this.second);
		}
		else if (this.timeInfoType == 1) {
			bb.put(this.requestData.getBytes());
		}

		return bb;
	}
}
