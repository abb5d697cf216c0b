/*
 * Read-only holder for a device type id, manufacturer code, company prefix, OEM prefix and virtual
 * manufacturer code; being Shareable lets instances live in Vert.x local shared maps.
 */
package de.eq3.cbcs.server.core.otau.util;

import io.vertx.core.shareddata.Shareable;

public class DivergentDeviceTypeEntry implements Shareable {
	
	int deviceTypeId;
	int manufacturerCode;
	
	int companyPrefix;
	String oemPrefix;
	
	int virtualManufacturerCode;
	
	public int getDeviceTypeId() {
		return deviceTypeId;
	}
	public int getManufacturerCode() {
		return manufacturerCode;
	}
	public int getCompanyPrefix() {
		return companyPrefix;
	}
	
	public String getOemPrefix() {
		return oemPrefix;
	}
	
	public int getVirtualManufacturerCode() {
		return virtualManufacturerCode;
	}
}
