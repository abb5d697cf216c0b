/*
 * Stores the energy counter's price settings in a file named energyPrice in the server config
 * directory and reads them back. savePricePerKWh takes a JSON object and overwrites the file with
 * one "key":"value" line per setting. readPricePerKWh turns that file back into a comma-separated
 * list of the values in file order.
 */
package de.eq3.ccu.system.http.service;

import com.google.gson.Gson;

import de.eq3.lib.util.Eq3Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/**
 * reads and stores the energy prices used by the energy counter
 */
public class EnergyPriceController {

	private static Eq3Logger log = new Eq3Logger(EnergyPriceController.class);
	private static String fileSep = System.getProperty("file.separator");
	/**
	 * The directory comes from the hmserver.configDir system property, defaults to /etc/config,
	 * and always ends with a separator so file names can be appended directly.
	 */
	private static String configDir = System.getProperty("hmserver.configDir", fileSep + "etc" + fileSep + "config")
			+ fileSep;
	private static File configFile = new File(configDir + "energyPrice");
	
	// Returns the stored energy price values as a comma separated list
	public String readPricePerKWh() {
		// Returned unchanged when the file cannot be opened; once it is open this is reset to
		// empty, so a later read error yields whatever was collected so far.
		String configString = "noConfig";
		try {
			
			BufferedReader reader = new BufferedReader(new FileReader(configFile));
			String line;
			
			configString = "";
			
			while((line = reader.readLine()) != null) {
				// A saved line "curPrice":"0.30" splits into two parts and contributes "0.30" with
				// its quotes plus a trailing comma; a line without exactly one colon is appended
				// whole.
				String[] value = line.toString().split(":");
				if (value.length == 2) {
					configString = configString + value[1] + ",";
				} else {
					configString = configString + line.toString() + ",";
				}
				
			}
			configString = "" + configString;

			reader.close();

		} catch (IOException e) {
			log.error("Can´t read the config file for the energy counter: " + e.getMessage());
		}
				
		return configString;
	}
	
	public String savePricePerKWh(String bodyParams) {
		String curPricePerKWh;
		String gasPricePerKWh;
		String gasConditionNumber;
		String gasHeatingValue;
		String currency;
		
		Gson gson = new Gson();
		// Gson maps JSON numbers to Double, so a numeric 30 is stored as 30.0; a missing key makes
		// get return null and toString throw NullPointerException, which is not caught here.
		Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

		currency = parameter.get("currency").toString();
		curPricePerKWh = parameter.get("curPricePerKWh").toString();
		gasPricePerKWh = parameter.get("gasPricePerKWh").toString();
		gasHeatingValue = parameter.get("gasHeatingValue").toString();
		gasConditionNumber = parameter.get("gasConditionNumber").toString();
		
		try{
			// Passing false truncates the file, so every save replaces all five settings.
			FileWriter energyPrice = new FileWriter(configDir + "energyPrice", false);
		    PrintWriter printLine = new PrintWriter(energyPrice);
		    printLine.printf("\"currency\":\"%s\"%n", currency);
		    printLine.printf("\"curPrice\":\"%s\"%n", curPricePerKWh);
		    printLine.printf("\"gasPrice\":\"%s\"%n", gasPricePerKWh);
		    printLine.printf("\"gasHeatingValue\":\"%s\"%n", gasHeatingValue);
		    printLine.printf("\"gasConditionNumber\":\"%s\"%n", gasConditionNumber);
		    printLine.close();
		    // PrintWriter never throws on write failures and reports them only through checkError,
		    // so this turns them into the error message below.
		    if (printLine.checkError()) {
		    	throw new IOException("write failed");
		    }

		} catch (IOException e) {
			log.error("Can´t write the config file for the energy counter: " + e.getMessage());
			return "Error saving the configuration file for the energy counter";
		}
				
		return "currency: " + currency + " - CurPricePerKWh: " + curPricePerKWh + " - GasPricePerKWh: " + gasPricePerKWh + " - gasHeatingValue: " + gasHeatingValue + " - gasConditionNumber: " + gasConditionNumber;
	}
	
}
