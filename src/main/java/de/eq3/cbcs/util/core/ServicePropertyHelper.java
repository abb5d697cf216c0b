/*
 * Looks up a setting first in the shared ServiceProperties table and, when it is missing or empty
 * there, in a second properties file whose path is itself a ServiceProperties setting. The default
 * is returned only when no such second file is configured. Once one is named, a missing file or a
 * missing value in it is logged as an error and thrown as an IOException, so callers must be ready
 * for that exception.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

public class ServicePropertyHelper {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ServicePropertyHelper.class);
	
	/**
	 * Builds the key with MessageFormat, as ServiceProperties does, before running the two-stage
	 * lookup.
	 */
	public static synchronized String get(String property, int no, 
										  String alternativeConfigFileProperty,
										  String defaultsTo) throws IOException 
	{
		
		return get(MessageFormat.format(property, no), 
				   alternativeConfigFileProperty, 
				   defaultsTo);
	}
	
										
	public static synchronized String get(String property, 
										  String alternativeConfigFileProperty,
										  String defaultsTo) throws IOException
	{
		String firstTryValue = ServiceProperties.get(property);
		
		if (firstTryValue != null && !firstTryValue.isEmpty()) {
			return firstTryValue;
		}
		
		StringBuilder logMessage = new StringBuilder("Property " + property + " not found in main config file.");
		
		// ServiceProperties.get returns an empty string for a missing key, so the empty check is
		// the one that takes effect here.
		String alternativeConfigFilePath = ServiceProperties.get(alternativeConfigFileProperty);
		
		if (alternativeConfigFilePath == null || alternativeConfigFilePath.isEmpty()) {
			logMessage.append(" Alternative config file " + alternativeConfigFileProperty + " not given either.");
			logger.trace(logMessage.append(" Use default value...").toString());
			return defaultsTo;
		}
		
		File alternativeConfigFile = new File(alternativeConfigFilePath);
		
		if (!alternativeConfigFile.exists()) {
			logMessage.append(" Alternative config file " + alternativeConfigFilePath + " does not exist.");
			logger.error(logMessage.toString());
			throw new FileNotFoundException(logMessage.toString());
		}
		
		try {
			// The file is read again on every call; nothing from it is cached or merged into the
			// shared table.
			Properties alternativeConfigProperties = new Properties();
			try (FileInputStream is = new FileInputStream(alternativeConfigFile)) {
				alternativeConfigProperties.load(is);
			}
			
			String secondTryValue = alternativeConfigProperties.getProperty(property);
			
			if (secondTryValue != null && !secondTryValue.isEmpty()) {
				logger.debug("Property value " + property + " was read from alternative config file.");
				return secondTryValue;
			}
			else {
				logMessage.append(" Not found in alternative config file either."); 
				logger.error(logMessage.toString());
				throw new IOException(logMessage.toString());
			}
		}
		catch (IOException e) {
			logMessage.append(" Error while reading alternative config file '" + alternativeConfigFilePath + "': " + e.getMessage());
			throw e;
		}
	}

}
