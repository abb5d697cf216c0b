/*
 * Holds one channel as its index, type and the MASTER and VALUES paramset descriptions. The
 * constructor sets all four final fields once, and the getters only read them back.
 */
package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;

/**
 * A channel read from a device description file: index, type and its MASTER and VALUES paramsets.
 */
public class ChannelDescription {

	/**
	 * DescriptionFactory passes 0 here when the channel element has no index attribute.
	 */
	private final int index;
	private final String type;
	/**
	 * Either paramset may be null, because DescriptionFactory passes null when the channel has no
	 * paramset element of that type.
	 */
	private final ParamsetDescription masterParameterSet;
	private final ParamsetDescription valuesParameterSet;

	public ChannelDescription(int index, String type, ParamsetDescription masterParameterSet, ParamsetDescription valuesParameterSet) {
		this.index = index;
		this.type = type;
		this.masterParameterSet = masterParameterSet;
		this.valuesParameterSet = valuesParameterSet;
	}

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	public ParamsetDescription getMasterParameterSet() {
		return masterParameterSet;
	}

	public ParamsetDescription getValuesParameterSet() {
		return valuesParameterSet;
	}
}
