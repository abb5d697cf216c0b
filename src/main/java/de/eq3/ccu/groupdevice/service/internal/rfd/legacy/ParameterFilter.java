package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

/**
 * Decides which parameters of a device description are left out of a virtual definition.
 */
public interface ParameterFilter {

	boolean ignoreParameter(String parameterName);
}
