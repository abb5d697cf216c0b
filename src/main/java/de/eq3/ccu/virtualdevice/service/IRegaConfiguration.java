/*
 * Read-only settings accessor: a URL, an IP, a debug flag and a handler file path.
 */
package de.eq3.ccu.virtualdevice.service;

import de.eq3.lib.util.dynamics.ImplementedBy;

@ImplementedBy(name = "HMServerConfiguration")
public interface IRegaConfiguration {

	String getRegaUrl();

	String getRegaIp();

	boolean isDebug();

	String getHandlerFilePath();

}
