/*
 * Lazily builds one static map of service parameters by passing a shared HashMap first to the
 * statistic factory and then to the device-info factory, under the class lock of the synchronized
 * getter.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.serviceparameter.DeviceInfoParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.serviceparameter.StatisticParameterFactory;

import java.util.HashMap;

/**
 * Erstellt alle Service-Parameter im Gerätefile.
 * 
 */
public class ServiceParameterFactory {

	private static HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList = null;

	/**
	 * Liefert für einen Channel-Type alle zugeordneten Parameter.
	 * 
	 * @return Liste der Service-Parameter
	 */
	public synchronized static HashMap<ParameterMapKey, ConfigurationParameter> getServiceParameterList() {
		if (serviceParameterList == null) {

			serviceParameterList = new HashMap<ParameterMapKey, ConfigurationParameter>();

			try {
				StatisticParameterFactory.fillParameterList(serviceParameterList);
				DeviceInfoParameterFactory.fillParameterList(serviceParameterList);
			}
			catch (Exception e) {
				// On failure the field is reset, so the next call rebuilds instead of returning a
				// partial map, and the error is rethrown as IllegalStateException with the cause
				// attached.
				serviceParameterList = null;
				throw new IllegalStateException("Service-Parameter konnten nicht erstellt werden", e);
			}
		}
		// Returns the live cached map, not a copy.
		return serviceParameterList;
	}
}
