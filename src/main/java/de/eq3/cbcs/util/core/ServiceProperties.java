/*
 * Holds one process-wide Properties table in a static field and offers synchronized static lookups
 * over it. One of the init variants must run first, because every other method reads the table and
 * throws NullPointerException while it is null; isInitialized reports whether that has happened.
 * Loading from a file resolves the path to an absolute one, defaults Config.Dir to the file's
 * directory and then merges the files named in Config.Include. Lookup overloads with extra
 * arguments build the key with MessageFormat, so a pattern such as Device.{0}.Name with 3 becomes
 * Device.3.Name.
 */
package de.eq3.cbcs.util.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

public class ServiceProperties {

	private static Properties configProperties = null;
	
	private ServiceProperties() {
	}
	
	public static synchronized void init(String pathFilename) throws IOException {
		init(pathFilename, false);
	}
	
	/**
	 * Resets the table unless preserve is set and a table already exists, then loads the file over
	 * it, so with preserve the loaded keys override existing ones. The path is made absolute so
	 * that getParent yields a directory even for a bare file name. A Config.Dir set inside the
	 * file takes precedence over that default directory.
	 */
	public static synchronized void init(String pathFilename, boolean preserve) throws IOException {
		init(preserve);
        File file = new File(pathFilename);
        file=new File(file.getAbsolutePath());
        try (FileInputStream fileStream = new FileInputStream(file)) {
        	configProperties.load(fileStream);
        }
        if(!configProperties.containsKey("Config.Dir")) {
        	configProperties.put("Config.Dir",file.getParent());
        }
    	loadAdditionalConfigFiles();
	}
	
	/**
	 * Creates an empty table when preserve is false or nothing has been loaded yet; otherwise the
	 * current table is kept.
	 */
	public static synchronized void init(boolean preserve) {
		if (!preserve || configProperties == null) {
			init();
		}
	}
	
	public static synchronized void init() {
		configProperties = new Properties();
	}
	
	/**
	 * With preserve, the given entries are copied over the current table and replace equal keys;
	 * without it, the caller's object itself becomes the table.
	 */
	public static synchronized void init(Properties properties, boolean preserve) {
		if (preserve) {
			init(preserve);
			configProperties.putAll(properties);
		} else {
			init(properties);
		}
	}
	
	/**
	 * Stores the reference, not a copy, so later changes made through either reference are seen by
	 * both.
	 */
	public static synchronized void init(Properties properties) {
		configProperties = properties;
	}
	
	/**
	 * Splits Config.Include at semicolons and loads each name from Config.Dir into the same table,
	 * so later files override earlier ones. The include list is read once before loading, so a
	 * Config.Include set inside an included file is not followed in this pass.
	 */
	public static synchronized void loadAdditionalConfigFiles() {
		if(configProperties.containsKey("Config.Include")) {
			String include = configProperties.getProperty("Config.Include");

			StringTokenizer tok = new StringTokenizer(include,";");
			String configDir = configProperties.getProperty("Config.Dir");
			
			while(tok.hasMoreElements()) {
				String includeFilename = (String) tok.nextElement();
				String includeFileWithPath = configDir + File.separator + includeFilename;
				
				try (FileInputStream includeStream = new FileInputStream(includeFileWithPath)) {
					configProperties.load(includeStream);
				} catch (IOException e) {
					// unreadable include files are skipped
				}
			}
		}
    	
	}

	public static synchronized boolean isInitialized() {
		return configProperties != null;
	}

	public static synchronized boolean has(String property) { 
		return configProperties.containsKey(property);
	}

	
	/**
	 * MessageFormat formats the number with locale grouping, so 1234 becomes 1,234 in an English
	 * locale and the key then contains the comma.
	 */
	public static synchronized boolean has(String property, int no) { 
		String prop = MessageFormat.format(property, no);
		return configProperties.containsKey(prop);
	}

	public static synchronized boolean has(String property, String argument1) { 
		String prop = MessageFormat.format(property, argument1);
		return configProperties.containsKey(prop);
	}

	public static synchronized boolean has(String property, String argument1, int argument2) { 
		String prop = MessageFormat.format(property, argument1, argument2);
		return configProperties.containsKey(prop);
	} 
	
	public static synchronized String get(String property, String defaultsTo) {
		return configProperties.getProperty(property,defaultsTo);
	}

	
	
	/**
	 * Returns an empty string, never null, for a missing key, so callers such as
	 * ServicePropertyHelper test for emptiness.
	 */
	public static synchronized String get(String property) {
		String value = configProperties.getProperty(property);
		return value!=null?value:"";
	}
	
	public static synchronized String get(String property, int no,String defaultsTo) {
		return configProperties.getProperty(MessageFormat.format(property, no),defaultsTo);
	}
	

	/**
	 * Unlike get(String), this returns null when the formatted key is missing.
	 */
	public static synchronized String get(String property, int no) {
		return configProperties.getProperty(MessageFormat.format(property, no));
	}
	
	public static synchronized String get( String property, String argument1, int argument2) {
		return configProperties.getProperty(MessageFormat.format(property, argument1, argument2));	
	}
	
	/**
	 * Only values that start with true or false, in any case, reach Boolean.valueOf, which yields
	 * true only for exactly true, ignoring case. Any other value, or a missing key, gives the
	 * default; for example, TRUE gives true and yes gives the default.
	 */
	public static synchronized Boolean getBool(String property,Boolean dafaultValue) {
		if( configProperties.getProperty(property)!=null){
			if(	configProperties.getProperty(property).toLowerCase().startsWith("false") | 
				configProperties.getProperty(property).toLowerCase().startsWith("true")){
					return Boolean.valueOf(configProperties.getProperty(property));
			}else{
				return dafaultValue;
			}
		}else{
			return dafaultValue;
		}
	}
	
	public static synchronized Boolean getBool(String property) {
		return getBool( property,Boolean.FALSE);
	}
	
	public static synchronized Boolean getBool(String property,int no) {
		String enrichedProperty= MessageFormat.format(property, no);
		return getBool( enrichedProperty,Boolean.FALSE);
	}
	
	public static synchronized Boolean getBool(String property,int no,Boolean dafaultValue) {
		String enrichedProperty= MessageFormat.format(property, no);
		return getBool( enrichedProperty,dafaultValue);
	}
	
	/**
	 * A value that is present but not numeric makes Integer.parseInt throw NumberFormatException;
	 * the default covers only a missing key.
	 */
	public static int getInt(String property,int dafaultValue) {
		if( configProperties.getProperty(property)!=null){
			return Integer.parseInt(configProperties.getProperty(property));
		}else{
			return dafaultValue;
		}
	}
	
	/**
	 * There is no default here: a missing formatted key passes null to Integer.parseInt, which
	 * throws NumberFormatException.
	 */
	public static int getInt(String property,String strNo){
		return Integer.parseInt(configProperties.getProperty(MessageFormat.format(property, strNo)));
	}
	
	public static int getInt(String property,int no,int dafaultValue){
	
		if( configProperties.getProperty(MessageFormat.format(property, no))!=null){
			return Integer.parseInt(configProperties.getProperty(MessageFormat.format(property, no)));
		}else{
			return dafaultValue;
		}
		
	}
	
	
	public static synchronized int getInt(String property, String argument1, int argument2){
		return Integer.parseInt(configProperties.getProperty(MessageFormat.format(property, argument1, argument2))); 
	}
	
	public static synchronized void addOrReplaceConfig(String property, String value){
		configProperties.remove(property);
		configProperties.put(property, value);
	}
	
	/**
	 * The number is stored as a String because Properties.getProperty returns null for non-String
	 * values, and get and getInt could not read it back otherwise.
	 */
	public static synchronized void addOrReplaceConfig(String property, int value){
		configProperties.remove(property);
		configProperties.put(property, String.valueOf(value));
	}

}
