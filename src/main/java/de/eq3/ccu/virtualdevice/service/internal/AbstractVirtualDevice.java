/*
 * Shared state of a virtual device or channel: its description, the schema of each paramset keyed
 * by name such as MASTER or VALUES, and the current values of each paramset.
 * setParamsetDescriptions replaces the schema and rebuilds every value set from the defaults,
 * while putParamset merges values in. getParamset hands out the live Paramset, so writers
 * elsewhere change it in place. Identity is the address in the description.
 */
package de.eq3.ccu.virtualdevice.service.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractVirtualDevice {

	private Map<String, ParamsetDescription> paramsetDescriptions = new HashMap<String, ParamsetDescription>();
	private DeviceDescription deviceDescription;
	private Map<String, Paramset> parameterSets = new HashMap<String, Paramset>();

	public ParamsetDescription getParamsetDescription(String paramsetKey) {
		return paramsetDescriptions.get(paramsetKey);
	}

	public Paramset getParamset(String paramsetKey) {
		return parameterSets.get(paramsetKey);
	}

	public void setParamsetDescriptions(Map<String, ParamsetDescription> paramsetDescriptions) {
		this.paramsetDescriptions = paramsetDescriptions;
		// Clearing first drops all earlier values and any extra paramsets added by putParamset, so
		// calling this after values were set resets everything to the defaults.
		parameterSets.clear();
		for (String paramsetDescriptionKey : paramsetDescriptions.keySet()) {
			ParamsetDescription paramsetDescription = paramsetDescriptions.get(paramsetDescriptionKey);
			Map<String, Object> parameterValuesForParamset = new HashMap<String, Object>();
			for (String parameterDescriptionKey : paramsetDescription.keySet()) {
				ParameterDescription parameterDescription = paramsetDescription.getParameterDescription(parameterDescriptionKey);
				if (parameterDescription != null) {
					// Values are keyed by the parameter's identifier, not by the description map
					// key, and start at its default value.
					parameterValuesForParamset.put(parameterDescription.getIdentifier(), parameterDescription.getDefaultValue());
				}
			}
			parameterSets.put(paramsetDescriptionKey, new Paramset(new RpcStruct(parameterValuesForParamset)));
		}
	}

	public Object getParameterValue(String paramsetKey, String valueKey) {
		// Returns null both for an unknown paramset key and for a paramset with no entries.
		if (parameterSets == null || parameterSets.isEmpty()) {
			return null;
		}
		Map<String, Object> parameters = parameterSets.get(paramsetKey);
		if (parameters == null || parameters.isEmpty()) {
			return null;
		}
		return parameters.get(valueKey);
	}

	public DeviceDescription getDeviceDescription() {
		return deviceDescription;
	}

	public void setDeviceDescription(DeviceDescription deviceDescription) {
		this.deviceDescription = deviceDescription;
	}

	/**
	 * Merges key by key into an existing paramset, so keys missing from the input keep their
	 * values; otherwise the given struct is wrapped as a new Paramset.
	 */
	public void putParamset(String paramset_key, RpcStruct paramset) {
		if (parameterSets.containsKey(paramset_key)) {
			Paramset rpcParamset = parameterSets.get(paramset_key);
			for (String key : paramset.keySet()) {
				rpcParamset.put(key, paramset.get(key));
			}
		} else {
			parameterSets.put(paramset_key, new Paramset(paramset));
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((deviceDescription == null) ? 0 : deviceDescription.hashCode());
		return result;
	}

	/**
	 * Equality is by address: two objects of the same class whose descriptions carry equal
	 * addresses are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractVirtualDevice other = (AbstractVirtualDevice) obj;
		if (deviceDescription == null) {
			if (other.getDeviceDescription() != null)
				return false;
		} else if (other.getDeviceDescription() == null
				|| !deviceDescription.getAddress().equals(other.getDeviceDescription().getAddress()))
			return false;
		return true;
	}

}
