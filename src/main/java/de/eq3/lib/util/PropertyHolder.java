/*
 * Keeps string properties in one process-wide map reached through getInstance, so a value set by
 * one caller can be read by any other.
 */
package de.eq3.lib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Static holder for arbitrary properties during runtime.
 * 
 */
public final class PropertyHolder {

	private static final PropertyHolder INSTANCE = new PropertyHolder();
	
	private Map<String, String> propertyMap = new HashMap<String, String>();
	
	private PropertyHolder() {
		// not allowed to create
	}
	
	public static PropertyHolder getInstance() {
		return INSTANCE;
	}
	
	public void setProperty(String propertyName, String propertyValue ) {
		// Replaces any earlier value stored under the same name.
		this.propertyMap.put(propertyName, propertyValue);
	}
	
	public String getProperty(String propertyName) {
		// Returns null both for a name never set and for one set to null.
		if ( propertyMap.containsKey(propertyName) ) {
			return this.propertyMap.get(propertyName);
		}
		return null;
	}
}
