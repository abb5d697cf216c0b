package de.eq3.ccu.measurement.http.service;

import de.eq3.ccu.measurement.http.service.intern.HttpDiagram;
import de.eq3.lib.util.Eq3Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DiagramSummedUp {
	
	private static Eq3Logger log = new Eq3Logger(DiagramSummedUp.class);
	
	/*
	 * Allocate a GregorianCalendar with the date/time from a given date string.
	 */
	private GregorianCalendar str2Calendar (String strDate) {
		// Split the date into date and time
		String[] arDate = strDate.split(" ");
		String dat = arDate[0];
		String time = arDate[1];
		
		// Split the date
		String[] arDat = dat.split("-");
		int year = Integer.parseInt(arDat[0]);
		int month = Integer.parseInt(arDat[1]) - 1;	// Java counts the month starting with zero...
		int day = Integer.parseInt(arDat[2]);
		
		// Split the time
		String[] arTime = time.split(":");
		int hour = Integer.parseInt(arTime[0]);
		if(time.contains("PM") && hour != 12){
			hour += 12;
		}
		if(time.contains("AM") && hour == 12) {
			hour = 0;
		}
		int min = Integer.parseInt(arTime[1].substring(0, 2));

		return new GregorianCalendar(year, month, day, hour, min, 0);
	}
	
	/*
	 * Converts a date object into a date string.
	 */
	private String formatDateString(Date timeString) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.ENGLISH);
		return timeFormat.format(timeString);
	}
	
	/*
	 * Extract the hour from the timestamp
	 */
	private int hourOfTimeStamp(String timeStamp) {
		int offset = 0;
		offset = (timeStamp.contains("AM") ? 0 : 12);
		return Integer.parseInt( timeStamp.split(" ")[1].split(":")[0] ) % 12 + offset;
	}
	
	private void setMinMaxYValue(Double value) {
		HttpDiagram.updateMinYValue(value);
		HttpDiagram.updateMaxYValue(value);
	}
	
	private Object getDate (List<Object[]> device, int dataSet) {
		Object[] devData = device.get(dataSet);
		return devData[0];
	}
	
	private Object[] getStartValue (List<Object[]> device, Double valueSum) {
		Object[] devData = (Object[]) device.get(0);
		devData[1] = valueSum;
		return devData;
	}
	
	/*
	 * Gets a List of summed up values by time span
	 */
	private List<Object[]> getSummedUpData (List<Object[]> deviceData, int startPeriod, int endPeriod, String period) {
		Double valueSum = 0.0;
		List<Object[]> deviceSum = new ArrayList<Object[]>();
		Object[] dateValuePairs = new Object[2];
		for(int i = startPeriod; i <= endPeriod; i++) {
			Object[] devData = (Object[]) deviceData.get(i);
			switch(period) {
				case "hour":
				case "24h":
					if( devData[0].toString().contains(":59") && i + 1 < deviceData.size() ) {
						i++;
						startPeriod++;
						devData = (Object[]) deviceData.get(i);
					}
					valueSum += new Double(devData[1].toString()) * 150 / 3600;
					break;
				case "week":
					valueSum += new Double(devData[1].toString()) * 0.5;
					break;
				case "month":
					valueSum += new Double(devData[1].toString()) * 6;
					break;
				case "year":
					valueSum += new Double(devData[1].toString()) * 24;
					break;
				default:
					valueSum += (Double)devData[1];
					break;
			}
		}

		if ( period == "hour") {
			if (startPeriod == 0) {				
				deviceSum.add( getStartValue( deviceData, valueSum ) );
			}
			dateValuePairs[0] = getDate ( deviceData, (deviceData.size() - 1) );
		} else {
			dateValuePairs[0] = getDate ( deviceData, startPeriod );
		}
		
		dateValuePairs[1] = valueSum;
		setMinMaxYValue( (Double)dateValuePairs[1] );
		
		deviceSum.add(dateValuePairs);
		return deviceSum;
	}
	
	/*
	 * Calculates the average value from the period specific number of values
	 */
	private List<Object[]> getAverageData(List<Object[]> deviceData, int startPeriod, int endPeriod, String period) {
		List<Object[]> averageData = new ArrayList<Object[]>();
		Object[] dateValuePairs = new Object[2];
		double oldVal = 0.0;
		double val = 0.0;
		double sum = 0;
		int validValues = 0;
		
		for(int i = startPeriod; i <= endPeriod; i ++) {
			Object[] devData = (Object[]) deviceData.get(i);

			if ( period == "24h" ) {
				if( devData[0].toString().contains(":59") && i + 1 < deviceData.size() ) {
					i++;
					startPeriod++;
					devData = (Object[]) deviceData.get(i);
				}				
			}
			
			val = (double) devData[1];
			if ( val != 0) {
				oldVal = val;
				sum += val;
				validValues++;
			}
			else {
				sum += oldVal;
				if (oldVal != 0) {	// avoid dividing by zero. Otherwise the average value would go to infinity.
					validValues++;
				}
			}
		}
		if ( sum != 0 && validValues != 0) {
			sum = sum / validValues;
		}
		dateValuePairs[0] = getDate(deviceData, startPeriod);
		dateValuePairs[1] = sum;
		averageData.add(dateValuePairs);
		return averageData;
	}
	
	private Double getData(List<Object[]> deviceData, Double valueToConvert, int startPeriod, int endPeriod) {
		
		Double oldVal =  0.0;
		Double sum = 0.0;

		switch ( HttpDiagram.diagramType ) {
			case 0:
				return valueToConvert;
			case 1:
				Double val = 0.0;
				int validValues = 0;
				for(int i = startPeriod; i < endPeriod; i ++) {
					Object[] devData = (Object[]) deviceData.get(i);
					val = (Double) devData[1];
					if ( val != 0) {
						oldVal = val;
						sum += val;
						validValues++;
					}
					else {
						sum += oldVal;
						if (oldVal != 0) {	// avoid dividing by zero. Otherwise the average value would go to infinity.
							validValues++;
						}
					}
				}
				if ( validValues > 0) {
					valueToConvert = (double) sum / validValues;
				}

				return valueToConvert;
			default:
				return valueToConvert;
		}
	}

	/*
	 * Reads all the values of the selected diagram to scale those by hour / period
	 */
	private List<Object[]> getData(List<Object[]> deviceData, int startPeriod, int endPeriod, String period) {
		switch (HttpDiagram.diagramType) {
		case 0:
			break;
		case 1:
			return getAverageData(deviceData, startPeriod, endPeriod, period);
		}
		return getSummedUpData(deviceData, startPeriod, endPeriod, period);
	}
	
	/*
	 * Sets the missing values inside the table to zero
	 */
	private List<Object[]> setMissingValues(List<Object[]> data, String period) {
		List<Object[]> tmpDevice = new ArrayList<Object[]>();
		GregorianCalendar newDate = new GregorianCalendar();
		double timeSpan = 0;

		switch(period) {
			case "hour":
				break;
			case "24h":
				timeSpan = 2.5 * 60 * 1000;	// milliseconds
				break;
			case "week":
				timeSpan = 30 * 60 * 1000;
				break;
			case "month":
				timeSpan = 6 * 60 * 60 * 1000;
				break;
			case "year":
				timeSpan = 24 * 60 * 60 * 1000;
				break;
		}
		
		int missingElements = 0;
		for (int i = 0; i < data.size() - 1; i ++) {
			Object[] dateValuePairs0 = (Object[]) data.get(i);
			GregorianCalendar firstDate = str2Calendar( dateValuePairs0[0].toString() );

			Object[] dateValuePairs1 = (Object[]) data.get(i + 1);
			GregorianCalendar secondDate = str2Calendar( dateValuePairs1[0].toString() );
			
			double timeDiff = secondDate.getTimeInMillis() - firstDate.getTimeInMillis();
			missingElements = (int) Math.round( timeDiff / timeSpan );

			if ( missingElements > 1 ) {
				tmpDevice.add( dateValuePairs0 );
				for(int loop = 1; loop < missingElements; loop ++) {
					newDate.setTimeInMillis(firstDate.getTimeInMillis());
					newDate.add(GregorianCalendar.SECOND, loop * (int) (timeSpan / 1000));
					Object[] newValuePair = new Object[2];
					newValuePair[0] = formatDateString(newDate.getTime());
					newValuePair[1] = 0.0;
					tmpDevice.add(newValuePair);
				}
			} 
			else {
				tmpDevice.add(dateValuePairs0);
			}
		}
		tmpDevice.add( (Object[]) data.get( data.size() - 1) );
		
		return tmpDevice;
	}
	
	/*
	 * Calculates the number of steps that the loop must perform.
	 * It does that by looking at the timestamp of the first data record.
	 */
	private int getStartOffset(List<Object[]> data, String period) {
		int calendarValue = 0;
		int periodDescr = 1;
		int beginOfPeriodVal = 1;
		int previousPeriod = 0;
		
		switch(period) {
			case "24h":
				calendarValue = 10;
				break;
			case "week":
				calendarValue = 5;
				break;
			case "month":
				calendarValue = 5;
				break;
			case "year":
				calendarValue = 2;
				periodDescr = 5;
				beginOfPeriodVal = 1;
				previousPeriod = 12;
				break;
		}
		
		Object[] startValuePair = (Object[]) data.get(0);
		GregorianCalendar startDate = str2Calendar( startValuePair[0].toString() );
		int startVal = startDate.get(calendarValue);
		
		int offset = 0;
		
		if ( period.equals("year") ) {
			for(int x = 0; x < data.size(); x ++) {
				Object[] valuePair = (Object[]) data.get(x);
				GregorianCalendar tmpDate = str2Calendar( valuePair[0].toString() );
				int tmpVal = tmpDate.get(calendarValue) - previousPeriod;
				if ( !(startVal == tmpVal) && (tmpDate.get(periodDescr) == beginOfPeriodVal) ) {
					break;
				}
				offset++;
			}
		} else {
			for(int x = 0; x < data.size(); x ++) {
				Object[] valuePair = (Object[]) data.get(x);
				GregorianCalendar tmpDate = str2Calendar( valuePair[0].toString() );
				int tmpVal = tmpDate.get(calendarValue) - previousPeriod;
				if ( !(startVal == tmpVal) ) {
					break;
				}
				offset++;
			}
		}
		return offset;
	}
	
	/*
	 * Changes the value inside the string for the first time value of the period.
	 */
	private String adjustStartValue(String value, String period) {
		String result = value;
		switch(period) {
			case "24h":
				result = value.replaceAll(":\\d\\d", ":00");
				break;
			case "week":
			case "month":
				result = value.replaceAll("\\d\\d:\\d\\d", "00:00");
				break;
			case "year":
				result = value.replaceAll("-\\d\\d \\d\\d:\\d\\d\\w\\w", "-01 00:00AM");
				break;
		}
		
		return result;
	}

	private List<Object[]> adjustYearlyTimeStamps(List<Object[]> data) {
		List<Object[]> tmp = new ArrayList<Object[]>();
		for (int x = 0; x < data.size(); x ++) {
			Object[] valuePair = (Object[]) data.get(x);
			valuePair[0] = valuePair[0].toString().replaceAll("\\d\\d:\\d\\d\\w\\w", "00:00AM");
			tmp.add(valuePair);
		}
		return tmp;
	}

	/*
	 * Calculates the amount of data that has to be summed up.
	 * Adapts those values to the selected diagram type.
	 * Summarizes those data.
	 */
	private List<Object[]> getDiagramData(List<Object[]> deviceData, String period) {
		if ( deviceData.size() < 1 ) {
			return deviceData;
		}

		deviceData = setMissingValues(deviceData, period);
		
		List<Object[]> data = new ArrayList<Object[]>();
		int blocks = 0;			
		int steps = 0;	
		int offset = 0;
		
		// Get the steps by diagram period
		switch(period) {
			case "24h":
				steps = 24;
				break;
			case "week":
				steps = (1440 / 30);
				break;
			case "month":
				steps = (24 / 6);
				break;
			case "year":
				steps = 31;
				break;
			default:
				steps = 0;
		}
		
		/* Get the number of values by looking at the first time value. 
		 * Summarize those data and insert the first data record into a new list.
		 */
		offset = getStartOffset(deviceData, period);

		if ( offset > 0 ) {
			// Gather all values for the starting period and write those into a new list.
			Object[] dateValuePairsStart = (Object[]) getData( deviceData, 0, offset - 1, period ).get(0);
			dateValuePairsStart[0] = adjustStartValue (dateValuePairsStart[0].toString(), period);
			data.add(dateValuePairsStart);
			
			// Remove those data from the list of device data.
			for(int x = 0; x < offset; x ++) {
				deviceData.remove(0);
			}
		}

		/* Create period results by the amount of period steps 
		 * Run this loop once per full block of period steps.
		 */
		int yTo = 0;
		int yearPeriodStart = 0;
		int remains = 0;
		for(int x = 0; x < Math.ceil(deviceData.size() / steps); x ++) {
			Object[] dateValuePairs = new Object[0];
			
			yTo = x * steps;

			if ( period.equals("year") ) {
				// Get the current year and month
				int currentYear = Integer.parseInt( deviceData.get(yearPeriodStart)[0].toString().split(" ")[0].split("-")[0] );
				int currentMonth = Integer.parseInt( deviceData.get(yearPeriodStart)[0].toString().split(" ")[0].split("-")[1] );
				
				Calendar calendar = Calendar.getInstance();
				calendar.set(currentYear, currentMonth - 1, 1); // Java counts months from zero...
				int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				int actualSteps = maxDays;
				yTo = yearPeriodStart + actualSteps - 1;
				
				dateValuePairs = (Object[]) getData( deviceData, yearPeriodStart, yTo, period ).get(0);
				
				yearPeriodStart += actualSteps;
			} else {
				dateValuePairs = (Object[]) getData( deviceData, yTo, yTo + steps - 1, period ).get(0);
			}
			
			// Add values to the diagram's data
			data.add(dateValuePairs);
			blocks += 1;
		}
		remains = ( period.equals("year") ? deviceData.size() - yTo : deviceData.size() % steps);
		if ( remains > 0 ) {
			yTo = steps * blocks;
			
			Object[] dateValuePairs = (period.equals("year") ? 
					(Object[]) getData( deviceData, yearPeriodStart, yearPeriodStart + (deviceData.size() - yearPeriodStart - 1), period ).get(0) 
					: 
					(Object[]) getData( deviceData, yTo, yTo + remains - 1, period ).get(0) );
			
			data.add(dateValuePairs);
		}
		return data;
	}
	
	/*
	 * Calculates the sum of values by 30 minutes
	 */
	private List<Object[]> getDiagramDataWeek(List<Object[]> deviceData) {
		int offset = 0;			// Offset is the index of the last value inside the first day
		int dataSetIndex = 0;
		int tmpCounter = 0;
		Double valueSum = new Double(0.0);
		List<Object[]> summedUpData = new ArrayList<Object[]>();
		
		// Check for empty values
		deviceData = setMissingValues(deviceData, "week");
		
		/* Get the number of values by looking at the first time value. 
		 * Summarize those data and insert the first data record into a new list.
		 */
		for(int loop = 0; loop < deviceData.size() - 1; loop++) {
			Object[] devData = (Object[]) deviceData.get(loop);
			Object[] devDataNext = (Object[]) deviceData.get(loop + 1);
			String dayOfMonth = devData[0].toString().split(" ")[0];
			String dayOfMonthNext = devDataNext[0].toString().split(" ")[0];
			if ( !dayOfMonth.equals( dayOfMonthNext ) ) {
				break;
			}
			offset++;
		}
		/* Create the first record of the first day */
		for(int loop = 0; loop <= offset; loop++) {
			Object[] devData = (Object[]) deviceData.get(loop);
			valueSum += new Double(devData[1].toString()) * 0.5;
			tmpCounter ++;
		}
		Object[] devData = (Object[]) deviceData.get(0);
		Object[] dateValuePairs = new Object[2];
		dateValuePairs[0] = devData[0];
		dateValuePairs[1] = getData( deviceData, valueSum, 0, tmpCounter );
		summedUpData.add(dateValuePairs);	

		/* Every step calculates the sum of values for one day.
		 */
		int loop;
		for(loop = offset + 1; loop < deviceData.size() - 48; loop += 48) {
			tmpCounter = 0;
			dataSetIndex = loop;
			valueSum = 0.0;
			for(int loopy = 0; loopy < 48; loopy += 1) {
				devData = (Object[]) deviceData.get(loop + loopy);
				valueSum += new Double(devData[1].toString()) * 0.5; // 0,5 to calculate the half hour value
				tmpCounter ++;
			}
			devData = (Object[]) deviceData.get(dataSetIndex);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, loop, (loop + tmpCounter) );
			summedUpData.add(dateValuePairs);
		}
		if (deviceData.size() > loop) {
			valueSum = 0.0;
			dataSetIndex = loop;
			tmpCounter = 0;
			for(int remains = loop; remains < deviceData.size(); remains++) {
				devData = (Object[]) deviceData.get(remains);
				valueSum += new Double(devData[1].toString()) * 0.5; // 0,5 to calculate the half hour value
				tmpCounter ++;
			}
			devData = (Object[]) deviceData.get(dataSetIndex);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, loop, (loop + tmpCounter) );
			summedUpData.add(dateValuePairs);
		}
		return summedUpData;
	}
	
	/*
	 * Calculates the sum of values by 6 hours.
	 */
	private List<Object[]> getDiagramDataMonth(List<Object[]> deviceData) {
		Object[] devData = new Object[2];
		Object[] devDataNext = new Object[2];
		Double valueSum = new Double(0.0);
		int tmpCounter = 0;
		int dataSetIndex = 0;
		List<Object[]> summedUpData = new ArrayList<Object[]>();
		
		int hourOfTimeStamp = 0;
		
		// Check for empty values
		deviceData = setMissingValues(deviceData, "month");
		
		/* Get the number of values by looking at the first time value. 
		 * Summarize those data and insert the first data record into a new list.
		 */
		int offset = 0;
		// Calculate the first time span 
		for(int loop = 0; loop < deviceData.size() - 1; loop++) {
			devData = (Object[]) deviceData.get(loop);
			devDataNext = (Object[]) deviceData.get(loop + 1);
			String dayOfMonth = devData[0].toString().split(" ")[0];
			String dayOfMonthNext = devDataNext[0].toString().split(" ")[0];
			if ( !dayOfMonth.equals( dayOfMonthNext ) ) {
				break;
			}
			offset++;
		}
		// Correct the offset to match the time spans
		if ( deviceData.size() < 4 ) {
			offset = 0;
		} else {
			switch (offset) {
			case 0:
				offset = 1;
				break;
			case 1:
				offset = 2;
				break;
			case 2:
				offset = 3;
				break;
			case 3:
				offset = 0;
			break;
			}
		}

		/* Create the first record of the first day */
		for(int loop = 0; loop < offset; loop++) {
			devData = (Object[]) deviceData.get(loop);
			hourOfTimeStamp = hourOfTimeStamp ( devData[0].toString() );
			if ( loop == 0 ) {
				// Calculate the value for the first hours of the day by summing up those values.
				if ( hourOfTimeStamp < 6 ) {
					valueSum += new Double(devData[1].toString()) * hourOfTimeStamp;
					tmpCounter ++;
				} else {
					valueSum += new Double(devData[1].toString()) * 6;
					tmpCounter ++;
				}
			} else if ( loop + 1 < offset ) {						// Not the first or last dataset but has to be part of the overall summary.
				valueSum += new Double(devData[1].toString()) * 6;
				tmpCounter ++;
			} else {												// The last dataset calculates the last hours of the day.
				if ( deviceData.size() < loop + 1 ) {
					valueSum += new Double(devData[1].toString()) * 6;
					tmpCounter ++;
				} else {
					devDataNext = (Object[]) deviceData.get(loop + 1);
					valueSum += (new Double(devData[1].toString()) * 6 + new Double(devDataNext[1].toString()) * (24 - hourOfTimeStamp ) );
					tmpCounter ++;
				}
			}
		}
		devData = (Object[]) deviceData.get(0);
		Object[] dateValuePairs = new Object[2];
		dateValuePairs[0] = devData[0];
		dateValuePairs[1] = getData( deviceData, valueSum, 0, tmpCounter );
		if ( offset == 0 ) {
		} else {
			summedUpData.add(dateValuePairs);
		}
		
		int loop;
		/* Every quarter day (6 hours) calculates the sum of values.
		 */
		for(loop = offset; loop < deviceData.size() - 4; loop += 4) {
			tmpCounter = 0;
			dataSetIndex = loop;
			valueSum = 0.0;
			for(int loopy = 0; loopy < 4; loopy += 1) {
				devData = (Object[]) deviceData.get(loop + loopy);
				hourOfTimeStamp = hourOfTimeStamp ( devData[0].toString() );
				if ( loopy == 0 ) {
					if ( hourOfTimeStamp < 6 ) {
						valueSum += new Double(devData[1].toString()) * hourOfTimeStamp;
						tmpCounter ++;
					} else {
						valueSum += new Double(devData[1].toString()) * 6;
						tmpCounter ++;
					}
				} else if (loopy == 1 || loopy == 2) {
					valueSum += new Double(devData[1].toString()) * 6;
					tmpCounter ++;
				} else if ( deviceData.size() < loop + 4 ) {
					valueSum += new Double(devData[1].toString()) * 6;
					tmpCounter ++;
				} else {
					devDataNext = (Object[]) deviceData.get(loop + 4);
					
					// The last dataset of the day also covers the remaining hours of the day.
					valueSum += (new Double(devData[1].toString()) * 6 + new Double(devDataNext[1].toString()) * (24 - hourOfTimeStamp( devData[0].toString() ) ) );
					tmpCounter ++;
				}
			}
			devData = (Object[]) deviceData.get(dataSetIndex);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, loop, (loop + tmpCounter) );
			summedUpData.add(dateValuePairs);
		}
		tmpCounter = 0;
		valueSum = 0.0;
		dataSetIndex = loop;
		int counterRemains = 0;
		int factor = 6;
		String time;
		int hour;
		for(int remains = loop; remains < deviceData.size(); remains++) {
			devData = (Object[]) deviceData.get(remains);
			if ( counterRemains == 0 ) {
				time = devData[0].toString().split(" ")[1];
				hour = (time.contains("PM") ? Integer.parseInt(time.split(":")[0]) % 12 + 12 : Integer.parseInt(time.split(":")[0]) % 12 );
				factor = ((hour > 6) ? 6 : hour);
			} else if ( counterRemains == 3 ) {
				time = devData[0].toString().split(" ")[1];
				hour = (time.contains("PM") ? Integer.parseInt(time.split(":")[0]) % 12 + 12 : Integer.parseInt(time.split(":")[0]) % 12 );
				factor = (24 - hour) ;
			} else {
				factor = 6;
			}
			valueSum += new Double(devData[1].toString()) * factor;
			tmpCounter ++;
			counterRemains++;
		}
		devData = (Object[]) deviceData.get(dataSetIndex);
		dateValuePairs = new Object[2];
		dateValuePairs[0] = devData[0];
		dateValuePairs[1] = getData( deviceData, valueSum, loop, (loop + tmpCounter) );
		summedUpData.add(dateValuePairs);	
		return summedUpData;
	}
	
	private List<Object[]> getDiagramDataYear(List<Object[]> deviceData) {
		Object[] devData = new Object[2];
		Object[] devDataNext = new Object[2];
		Double valueSum = new Double(0.0);
		int tmpCounter = 0;
		List<Object[]> summedUpData = new ArrayList<Object[]>();
		int hourTimeStamp = 0;
		devData = (Object[]) deviceData.get(0);
 		Object[] dateValuePairs = new Object[2];
		
		// Check for empty values
		deviceData = setMissingValues(deviceData, "year");
		
		/* Count the values inside the first month */
		int maxDays = 0;
		int offset = 0;

		for(int loop = 0; loop < deviceData.size() - 1; loop++) {
			devData = (Object[]) deviceData.get(loop);
			devDataNext = (Object[]) deviceData.get(loop + 1);
			String dayOfMonth = devData[0].toString().split(" ")[0];
			String dayOfMonthNext = devDataNext[0].toString().split(" ")[0];
			// Parse the date
			String[] arrDayOfMonth = dayOfMonth.split("-");
			String[] arrDayOfMonthNext = dayOfMonthNext.split("-");

			// Compute the maximum of days within the month. 
			// Compute that only within the first loop.
			if (maxDays == 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Integer.parseInt(arrDayOfMonth[0]), Integer.parseInt(arrDayOfMonth[1]) - 1, 1); // Java counts months from zero...
				maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			String monthOfYear = arrDayOfMonth[0] + " - " + arrDayOfMonth[1];
			String monthOfYearNext = arrDayOfMonthNext[0] + " - " + arrDayOfMonthNext[1];
			if ( !monthOfYear.equals( monthOfYearNext ) ) {
				break;
			}
			offset++;
		}
		if (offset == maxDays - 1) {
			offset = -1;
		}
		log.debug("offset: " + offset);
		// Create the first record
		if ( offset >= 0 && deviceData.size() > 1 ) {
			for(int loop = 0; loop <= offset; loop++) {
				devData = (Object[]) deviceData.get(loop);
				if ( deviceData.size() < loop + 1 ) {
					valueSum += new Double(devData[1].toString()) * 24;
					tmpCounter ++;
				} else {
					valueSum += (new Double(devData[1].toString()) * 24 );
					tmpCounter ++;
				}
			}
			devData = (Object[]) deviceData.get(0);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, 0, tmpCounter );
			summedUpData.add(dateValuePairs);
		}

		int loop;
		int daysOfMonth = 28;
		for(loop = offset + 1; loop < deviceData.size() - daysOfMonth; loop += daysOfMonth) {
			tmpCounter = 0;
			int dataSetIndex = loop;
			valueSum = 0.0;
			String dateTime;
			int loopy;
			for(loopy = 0; loopy < daysOfMonth; loopy++) {
				devData = (Object[]) deviceData.get(loop + loopy);
				if ( deviceData.size() < loop + 1 + loopy ) {
					valueSum += new Double(devData[1].toString()) * 24;
					tmpCounter ++;
				} else {
					valueSum += new Double(devData[1].toString()) * 24;
					tmpCounter ++;
				}
			}
			
			// Add the remaining days of the month
			dateTime = devData[0].toString().split(" ")[0];
			// Parse the date
			String[] arrDayOfMonth = dateTime.split("-");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(arrDayOfMonth[0]), Integer.parseInt(arrDayOfMonth[1]) - 1, 1); // Java counts months from zero...
			maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			for (loopy = (loop + 28); loopy < (loop + maxDays); loopy++) {
				if ( deviceData.size() >= loopy + 1 ) {
					devData = (Object[]) deviceData.get(loopy);
					valueSum += new Double(devData[1].toString()) * 24;
					tmpCounter ++;
				}
			}
			int tmpLoop = loop;
			loop += (maxDays - 28);
			devData = (Object[]) deviceData.get(dataSetIndex);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, tmpLoop, ( tmpLoop + maxDays ) );
			summedUpData.add(dateValuePairs);
		}

		log.debug("Remainder of the table");
		int remainIndex;
		if ( deviceData.size() == 1) {
			remainIndex = 0;
			devData = (Object[]) deviceData.get(0);
			hourTimeStamp = hourOfTimeStamp( devData[0].toString() );
			valueSum = valueSum + (new Double(devData[1].toString()) * hourTimeStamp );
			tmpCounter ++;
		} else {
			valueSum = 0.0;
			remainIndex = loop;
			tmpCounter = 0;
			for(int remains = loop; remains < deviceData.size(); remains++) {
				devData = (Object[]) deviceData.get(remains);
				if ( deviceData.size() > remains ) {
					valueSum = valueSum + (new Double(devData[1].toString()) * 24 );
					tmpCounter ++;
				}
			}
			
		}
		log.debug("deviceData.size(): " + deviceData.size() + " - remainIndex: " + remainIndex);
		if ( deviceData.size() > remainIndex ) {
			devData = (Object[]) deviceData.get(remainIndex);
			dateValuePairs = new Object[2];
			dateValuePairs[0] = devData[0];
			dateValuePairs[1] = getData( deviceData, valueSum, loop, (loop + tmpCounter) );
			summedUpData.add(dateValuePairs);	
			log.debug("valueSum: " + valueSum);
		}
		return summedUpData;
	}	
	
	private List<Object[]> createHourlyDiagram(List<Object[]> deviceData) {
		log.debug("Create an hourly diagram");
		// The end index is inclusive
		return getSummedUpData(deviceData, 0, deviceData.size() - 1, "hour");
	}

	private List<Object[]> createDailyDiagram(List<Object[]> deviceData) {
		log.debug("Create a daily diagram");
		return getDiagramData(deviceData, "24h");
	}
	
	private List<Object[]> createWeeklyDiagram(List<Object[]> deviceData) {
		log.debug("Create a weekly diagram");
		return getDiagramDataWeek(deviceData);
	}
	
	private List<Object[]> createMonthlyDiagram(List<Object[]> deviceData) {
		log.debug("Create a monthly diagram");
		return getDiagramDataMonth(deviceData);
	}
	
	private List<Object[]> createYearlyDiagram(List<Object[]> deviceData) {
		log.debug("Create a yearly diagram");
		return getDiagramDataYear(deviceData);
	}
	
	/*
	 * Creates a summed up list of data by time period. (hour, day, week, month, year)
	 */
	public List<Object[]> getSummarizedDeviceData(List<Object[]> deviceData) {
		if ( deviceData.size() == 0 ) {
			log.info("No data available!");
			return deviceData;
		}
		
		String period = DiagramControlListPage.selectedTimePeriod;
		if (period.equals("unknown") ) {
			period = HttpDiagram.defaultPeriod;
			if (period.equals("unknown") ) {
				period = "24h";
			}
		}
		List<Object[]> deviceSum = new ArrayList<Object[]>();

		switch ( period ) {
		case "hour":
			deviceSum = createHourlyDiagram(deviceData);
			break;
		case "24h":
			log.debug("Diagram 24h");
			deviceSum = createDailyDiagram(deviceData);
			break;
		case "week":
			log.debug("Diagram week");
			deviceSum = createWeeklyDiagram(deviceData);
			break;
		case "month":
			deviceSum = createMonthlyDiagram(deviceData);
			break;
		case "year":
			List<Object[]> tmpdeviceSum = createYearlyDiagram(deviceData);
			deviceSum = adjustYearlyTimeStamps( tmpdeviceSum );
			break;
		}

		return deviceSum;
	}

}
