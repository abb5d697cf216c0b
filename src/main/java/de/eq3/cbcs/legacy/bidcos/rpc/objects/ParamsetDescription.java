/*
 * Description of one paramset: the parameter descriptions keyed by parameter id.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

import java.util.Map;

public class ParamsetDescription extends RpcStruct {

	private static final long serialVersionUID = -1946352712254377349L;

	public ParamsetDescription() {
	}

	public ParamsetDescription(final RpcStruct descriptions) {
		super(descriptions);
	}

	public void setParameterDesciption(final String parameterId, final ParameterDescription description) {
		put(parameterId, description);
	}

	/**
	 * Entries read from the wire or built by hand are plain structs; they are wrapped on access.
	 */
	@SuppressWarnings("unchecked")
	public ParameterDescription getParameterDescription(final String parameterId) {
		final Object description = get(parameterId);
		if (description instanceof ParameterDescription) {
			return (ParameterDescription) description;
		}
		if (description instanceof Map) {
			return new ParameterDescription(new RpcStruct((Map<String, Object>) description));
		}
		return null;
	}
}
