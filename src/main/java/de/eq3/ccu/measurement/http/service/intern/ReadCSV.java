/*
 * Reads a comma-separated file from the working directory into two-element rows, each holding a
 * time reformatted by formatDate and a value.
 */
package de.eq3.ccu.measurement.http.service.intern;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadCSV {
	
	// returns some test Data
	
	 public List<Object[]> read(String file) {
		 System.out.println("readCVS");
		 File appBase = new File("."); 
		 String path = appBase.getAbsolutePath();
		 System.out.println(path);

	        // The path is the absolute working directory joined with the given relative name.
	        String csvFile = path + "/" + file;
	        BufferedReader br = null;
	        String line = "";
	        String csvSplitBy = ",";
	        List<Object[]> mockData = new ArrayList<Object[]>();

	        try {

	            br = new BufferedReader(new FileReader(csvFile));
	            while ((line = br.readLine()) != null) {

	                // use comma as separator
	                String[] data = line.split(csvSplitBy);

	                // add to mockdata
	                Object[] dateValuePairs = new Object[2];
	                // This skips the header row, whose first field is Time, and blank or
	                // whitespace-only lines, which split into one field and so do not fail on
	                // data[0].
	                if(!data[0].equals("Time") && !line.trim().isEmpty()) {
	                	// A line with any field count other than two gets the number 0 as its
	                	// value, not a string.
	                	if(data.length == 2) { //line with time and value
	                		dateValuePairs[0] = formatDate(data[0]);
		                	dateValuePairs[1] = data[1];
	                	} else {       //line with only time
	                		dateValuePairs[0] = formatDate(data[0]);
		                	dateValuePairs[1] = 0;
	                	}
	                	
	                	mockData.add(dateValuePairs);
	                }

	            }

	        } catch (FileNotFoundException e) {
	            // A missing file is only printed, so the caller receives an empty list; a read
	            // error returns the rows gathered so far.
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (br != null) {
	                try {
	                    br.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
		return mockData;
	    }
	 
	 /**
	  * 
	  * @param dateTime
	  * @return Date and Time format for JavsScript
	  */
	 private String formatDate(String dateTime) {
		 dateTime = dateTime.replaceAll("^\\s+",""); //remove leading white spaces
		 String dateStamp[] = dateTime.split(" ");
		 String date[] = dateStamp[0].split("\\.");
		 String time[] = dateStamp[1].split(":");
		 // The hour picks AM below 12 and PM from 12 on, so 12 stays PM as on a 12-hour clock.
		 String AMPM = Integer.parseInt(time[0]) < 12 ? "AM" : "PM";
		 int iTime = Integer.parseInt(time[0]);
		 time[0] = iTime < 13 ? time[0] : Integer.toString(iTime - 12); //hours after 12 to 12-hour clock
		 
		 // Traced example: input 05.03.17 14:30 becomes 2017-03-05 2:30PM. An hour such as 09
		 // keeps its leading zero, and the marker follows the minutes with no space.
		 String newDateString = "20" + date[2] + "-" + date[1] + "-" + date[0] + " " + time[0] + ":" + time[1] + AMPM;
		 
		 return newDateString;
	 }
	 
}
