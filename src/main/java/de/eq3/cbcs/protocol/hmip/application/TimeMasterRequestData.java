package de.eq3.cbcs.protocol.hmip.application;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * TimeMasterRequestData is the representation of a time zone config
 * carried in a TimeInfoFrame.
 */
public class TimeMasterRequestData {
	// 0x70 = 0b0111 0000
	private static final byte WEEK_OF_MONTH = (byte) 0x70;
	// 0x0F = 0b0000 1111
	private static final byte MONTH = (byte) 0x0F;
	// 0x07 = 0b0000 0111
	private static final byte DAY_OF_WEEK = (byte) 0x07;

	private final byte utcOffset;
	private final byte weekOfMonth;
	private final byte month;
	private final byte dayOfWeek;
	private final byte time;
	private final byte dstUTCOffset;
	private final byte dstWeekOfMonth;
	private final byte dstMonth;
	private final byte dstDayOfWeek;
	private final byte dstTime;
	private boolean daylightSavingTime = false;

	/**
	 * Constructs a new TimeMasterRequestData object.
	 *
	 * @param utcOffset Non daylight saving UTC offset in 15 minutes steps (local time = UTC
	 * time + (offset * 15min)).
	 * @param weekOfMonth Non daylight saving starting week in a month (1 - 5).
	 * @param month Non daylight saving starting month (1 - 12).
	 * @param dayOfWeek Non daylight saving starting day of the week (0 - 6).
	 * @param time Non daylight saving starting time in 15 minutes steps.
	 * @param dstUTCOffset Daylight saving UTC offset in 15 minutes steps (local time = UTC
	 * time + (offset * 15min)).
	 * @param dstWeekOfMonth Daylight saving starting week in a month (1 - 5).
	 * @param dstMonth Daylight saving starting month (1 - 12).
	 * @param dstDayOfWeek Daylight saving starting day of the week (0 - 6).
	 * @param dstTime Daylight saving starting time in 15 minutes steps.
	 */
	public TimeMasterRequestData(final byte utcOffset, final byte weekOfMonth, final byte month, final byte dayOfWeek, final byte time,
			final byte dstUTCOffset, final byte dstWeekOfMonth, final byte dstMonth, final byte dstDayOfWeek, final byte dstTime) {
		this.utcOffset = utcOffset;
		this.weekOfMonth = weekOfMonth;
		this.month = month;
		this.dayOfWeek = dayOfWeek;
		this.time = time;
		this.dstUTCOffset = dstUTCOffset;
		this.dstWeekOfMonth = dstWeekOfMonth;
		this.dstMonth = dstMonth;
		this.dstDayOfWeek = dstDayOfWeek;
		this.dstTime = dstTime;
	}

	/**
	 * Constructs a new TimeMasterRequestData object out of the complete MAC frame byte array and a given
	 * start point.
	 *
	 * @param payload The complete byte array of the MAC frame.
	 * @param index The start point of the TimeMasterRequestData that should be created.
	 */
	public TimeMasterRequestData(final byte[] payload, int index) {
		this.utcOffset = this.sevenBitSignedIntToByte(payload[index]);
		index++;

		this.weekOfMonth = (byte) ((payload[index] & TimeMasterRequestData.WEEK_OF_MONTH) >> 4);
		this.month = (byte) (payload[index] & TimeMasterRequestData.MONTH);
		index++;

		this.dayOfWeek = (byte) (payload[index] & TimeMasterRequestData.DAY_OF_WEEK);
		index++;

		this.time = payload[index];
		index++;

		this.dstUTCOffset = this.sevenBitSignedIntToByte(payload[index]);
		index++;

		this.dstWeekOfMonth = (byte) ((payload[index] & TimeMasterRequestData.WEEK_OF_MONTH) >> 4);
		this.dstMonth = (byte) (payload[index] & TimeMasterRequestData.MONTH);
		index++;

		this.dstDayOfWeek = (byte) (payload[index] & TimeMasterRequestData.DAY_OF_WEEK);
		index++;

		this.dstTime = payload[index];
		index++;
	}

	/**
	 * Returns if daylightsaving was used in last method call
	 *
	 * @return true if daylightsaving was used in last method call
	 */
	public boolean isDaylightSavingTime() {
		return this.daylightSavingTime;
	}

	private byte sevenBitSignedIntToByte(byte value) {
		if ((value & 0x40) != 0x00) {
			// it is a negative number -> get 2's complement
			value |= (byte) 0x80;
		}
		return value;
	}

	/**
	 * Returns the non daylight saving UTC offset in 15 minutes steps.
	 *
	 * @return The non daylight saving UTC offset in 15 minutes steps.
	 */
	public byte getUTCOffset() {
		return this.utcOffset;
	}

	/**
	 * Returns information whether week of month is non daylight saving first to last (1 - 5) or just
	 * the last week (5).
	 *
	 * @return Information whether week of month is non daylight saving first to last (1 - 5) or just
	 * the last week (5).
	 */
	public byte getWeekOfMonth() {
		return this.weekOfMonth;
	}

	/**
	 * Returns non daylight saving month (January - December (1 - 12)).
	 *
	 * @return Non daylight saving month (January - December (1 - 12)).
	 */
	public byte getMonth() {
		return this.month;
	}

	/**
	 * Returns the non daylight saving weekday (0 - 6).
	 *
	 * @return The non daylight saving weekday (0 - 6).
	 */
	public byte getDayOfWeek() {
		return this.dayOfWeek;
	}

	/**
	 * Returns the non daylight saving time in 15 minutes steps.
	 *
	 * @return The non daylight saving time in 15 minutes steps.
	 */
	public byte getTime() {
		return this.time;
	}

	/**
	 * Returns the dst UTC offset in 15 minutes steps.
	 *
	 * @return The dst UTC offset in 15 minutes steps.
	 */
	public byte getDstUTCOffset() {
		return this.dstUTCOffset;
	}

	/**
	 * Returns information whether week of month is dst first to last (1 - 5) or just the last week (5).
	 *
	 * @return Information whether week of month is dst first to last (1 - 5) or just the last week (5).
	 */
	public byte getDstWeekOfMonth() {
		return this.dstWeekOfMonth;
	}

	/**
	 * Returns the dst month (January - December (1 - 12)).
	 *
	 * @return dst month (January - December (1 - 12)).
	 */
	public byte getDstMonth() {
		return this.dstMonth;
	}

	/**
	 * Returns the dst weekday (0 - 6).
	 *
	 * @return The dst weekday (0 - 6).
	 */
	public byte getDstDayOfWeek() {
		return this.dstDayOfWeek;
	}

	/**
	 * Returns the dst time in 15 minutes steps.
	 *
	 * @return The dst time in 15 minutes steps.
	 */
	public byte getDstTime() {
		return this.dstTime;
	}

	/**
	 * Returns the raw data of the complete TimeMasterRequestData as byte array.
	 *
	 * @return The raw data of the complete TimeMasterRequestData as byte array.
	 */
	public byte[] getBytes() {
		final byte[] result = new byte[8];
		byte tempByte = 0;

		result[0] = this.utcOffset;

		tempByte = (byte) (this.weekOfMonth << 4);
		tempByte |= this.month;
		result[1] = tempByte;

		result[2] = this.dayOfWeek;
		result[3] = this.time;

		result[4] = this.dstUTCOffset;

		tempByte = (byte) (this.dstWeekOfMonth << 4);
		tempByte |= this.dstMonth;
		result[5] = tempByte;

		result[6] = this.dstDayOfWeek;
		result[7] = this.dstTime;

		return result;
	}

	/**
	 * Returns a Gregorian Calendar for local time, respecting daylight saving time (UTC zero).
	 *
	 * @return the current local time
	 */
	public GregorianCalendar getCurrentLocalTime() {
		final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

		return this.getLocalTime(calendar);
	}

	/**
	 * Manipulates the Gregorian Calendar for local time, respecting daylight saving time (UTC zero).
	 *
	 * @param calendar
	 * @return The manipulated calendar
	 */
	public GregorianCalendar getLocalTime(final GregorianCalendar calendar) {

		if (this.isDateDaylightSaving(calendar)) {
			// add the dst UTC offset values
			calendar.add(Calendar.MINUTE, this.dstUTCOffset * 15);
			daylightSavingTime = true;
		}
		else {
			// add the non dst UTC offset values
			calendar.add(Calendar.MINUTE, this.utcOffset * 15);
			daylightSavingTime = false;
		}

		return calendar;
	}

	/**
	 * Returns whether the date given in the calendar is local daylight saving time or not (UTC zero).
	 *
	 * @param calendar
	 * @return whether the date given in the calendar is local daylight saving time or not
	 */
	private boolean isDateDaylightSaving(final GregorianCalendar calendar) {

		GregorianCalendar firstDayOfMonth = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

		int calendarMonth = calendar.get(Calendar.MONTH) + 1;
		int calendarTime = calendar.get(Calendar.HOUR_OF_DAY) * 4 + calendar.get(Calendar.MINUTE) / 15; // time in 15 minutes steps
		int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

		firstDayOfMonth.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

		// let sunday be 0 not 1
		int firstWeekDayOfMonth = firstDayOfMonth.get(Calendar.DAY_OF_WEEK);
		firstWeekDayOfMonth--;

		// check the simple month selection first
		if (this.dstMonth > this.month) {
			// it is definitely in summer time, i.e. after the dst month or before the non dst month
			if ((calendarMonth > this.dstMonth) || (calendarMonth < this.month)) {
				return true;
			}
			else if (calendarMonth == this.dstMonth) {
				// default first day of month
				int switchingDay = 1;

				// check the month of daylight saving time activation
				if (this.dstWeekOfMonth == 5) {
					// last week of month

					switchingDay = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

					int lastWeekDayInMonth = (firstWeekDayOfMonth + (switchingDay - 1)) % 7;

					switchingDay -= (7 + lastWeekDayInMonth - this.dstDayOfWeek) % 7;

				}
				else {
					// add weeks to switching day
					switchingDay += 7 * (this.dstWeekOfMonth - 1);
					// add week day difference
					switchingDay += (7 + this.dstDayOfWeek - firstWeekDayOfMonth) % 7;
				}

				int switchingTime = switchingDay * 24 * 4 + this.dstTime;
				int calendarTempLocaltime = calendarDay * 24 * 4 + calendarTime + this.utcOffset;

				// if the calendar time is later then or equal to the local switch time => summer time
				return (calendarTempLocaltime >= switchingTime);
			}
			else if (calendarMonth == this.month) {
				// default first day of month
				int switchingDay = 1;

				// check the month of daylight saving time deactivation
				if (this.weekOfMonth == 5) {
					// last week of month

					switchingDay = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

					int lastWeekDayInMonth = (firstWeekDayOfMonth + (switchingDay - 1)) % 7;

					switchingDay -= (7 + lastWeekDayInMonth - this.dayOfWeek) % 7;
				}
				else {
					// add weeks to switching day
					switchingDay += 7 * (this.weekOfMonth - 1);
					// add week day difference
					switchingDay += (7 + this.dayOfWeek - firstWeekDayOfMonth) % 7;
				}

				int switchingTime = switchingDay * 24 * 4 + this.time;
				int calendarTempLocaltime = calendarDay * 24 * 4 + calendarTime + dstUTCOffset;

				// if the calendar time is less then the local switch time => summer time
				return (calendarTempLocaltime < switchingTime);
			}
			else {
				return false;
			}
		}
		else if (this.dstMonth == this.month) {
			// must be never in summer time
			return false;
		}
		else { // this.dstMonth < this.month
			if ((calendarMonth < this.dstMonth) || (calendarMonth > this.month)) {
				return false;
			}
			else if (calendarMonth == this.dstMonth) {
				// default first day of month
				int switchingDay = 1;

				// check the month of daylight saving time activation
				if (this.dstWeekOfMonth == 5) {
					// last week of month

					switchingDay = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

					int lastWeekDayInMonth = (firstWeekDayOfMonth + (switchingDay - 1)) % 7;
					switchingDay -= (7 + lastWeekDayInMonth - this.dstDayOfWeek) % 7;
				}
				else {
					// add weeks to switching day
					switchingDay += 7 * (this.dstWeekOfMonth - 1);
					// add week day difference
					switchingDay += (7 + this.dstDayOfWeek - firstWeekDayOfMonth) % 7;
				}

				int switchingTime = switchingDay * 24 * 4 + this.dstTime;
				int calendarTempLocaltime = calendarDay * 24 * 4 + calendarTime + this.utcOffset;

				// if the calendar time is later then or equal to the local switch time => summer time
				return (calendarTempLocaltime >= switchingTime);
			}
			else if (calendarMonth == this.month) {
				// default first day of month
				int switchingDay = 1;

				// check the month of daylight saving time deactivation
				if (this.weekOfMonth == 5) {
					// last week of month

					switchingDay = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

					int lastWeekDayInMonth = (firstWeekDayOfMonth + (switchingDay - 1)) % 7;

					switchingDay -= (7 + lastWeekDayInMonth - this.dayOfWeek) % 7;
				}
				else {
					// add weeks to switching day
					switchingDay += 7 * (this.weekOfMonth - 1);
					// add week day difference
					switchingDay += (7 + this.dayOfWeek - firstWeekDayOfMonth) % 7;
				}

				int switchingTime = switchingDay * 24 * 4 + this.time;
				int calendarTempLocaltime = calendarDay * 24 * 4 + calendarTime + dstUTCOffset;

				// if the calendar time is less then the local switch time => summer time
				return (calendarTempLocaltime < switchingTime);
			}
			else {
				return true;
			}
		}
	}

}
