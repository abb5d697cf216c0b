/*
 * Converts a date-time string of the form yyyy_MM_dd HH:mm to four packed bytes and back: a
 * five-minute time count spread over byte 0 and the top bit of byte 1, the day in byte 1, the
 * month, and the year minus 2000.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateStringToInteger extends AbstractTypeConverter {

  public static final String DATE_TIME_PATTERN = "yyyy_MM_dd HH:mm";

  private final SimpleDateFormat df = new SimpleDateFormat(DATE_TIME_PATTERN);

  @Override
  public byte[] convertLogicalToPhysical( final Object logicalValue ) throws ConversionException {
    final byte[] b = new byte[4];
    try {
      final Date date = df.parse(logicalValue.toString());

      final GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(date);

      // Minutes round to the nearest five, with remainders 3 and 4 rounding up: 13:48 gives
      // 13*12+9+1 = 166, so b[0] is 83 and the top bit of b[1] is 0.
      int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 12;
      timeOfDay += calendar.get(Calendar.MINUTE) / 5;
      if (calendar.get(Calendar.MINUTE) % 5 > 2) {
        timeOfDay += 1;
      }
      b[0] = (byte) (timeOfDay >> 1);
      b[1] = (byte) (((timeOfDay & 0x01) << 7) | calendar.get(Calendar.DAY_OF_MONTH));
      b[2] = (byte) (calendar.get(Calendar.MONTH) + 1);
      b[3] = (byte) (calendar.get(Calendar.YEAR) - 2000);
      return b;
    } catch (final ParseException e) {
      throw new ConversionException(DateStringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical( final byte[] physicalValue ) throws ConversionException {
    try {
      if (physicalValue.length != 4) {
        throw new ArrayIndexOutOfBoundsException(4);
      }
			// Byte 0 holds the count halved, so each step is ten minutes, and the flag in byte 1
			// adds the odd five; 83 with the flag clear gives 830 minutes, which is 13:50.
			int time = (physicalValue[0]&0xff) *10;
			if ((physicalValue[1] & 0x80) != 0) {
				time += 5;
			}
      int hour = time/60;
			int minute = time %60;
      // Day uses the low six bits, skipping the time flag; month goes back to Calendar's
      // zero-based form.
      int day = physicalValue[1] & 0x3F;
      int month = (physicalValue[2] & 0xff) - 1;
      int year = (physicalValue[3] & 0xff) + 2000;

      final GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
      return df.format(calendar.getTime());

    } catch (final Exception e) {
      throw new ConversionException(DateStringToInteger.class, false, e);
    }
  }
}
