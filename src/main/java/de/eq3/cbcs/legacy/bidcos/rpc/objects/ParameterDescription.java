/*
 * Description of one parameter of a paramset, kept as a struct with the wire keys of the legacy
 * API (ID, TYPE, OPERATIONS, FLAGS, DEFAULT, MIN, MAX, TAB_ORDER, UNIT, CONTROL, VALUE_LIST).
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

import java.util.ArrayList;
import java.util.List;

public class ParameterDescription extends RpcStruct {

	private static final long serialVersionUID = 5238307167374426307L;

	public ParameterDescription() {
	}

	public ParameterDescription(final RpcStruct description) {
		super(description);
	}

	public String getIdentifier() {
		return (String) get("ID");
	}

	public void setIdentifier(final String identifier) {
		put("ID", identifier);
	}

	public String getDataType() {
		return (String) get("TYPE");
	}

	public void setDataType(final String dataType) {
		put("TYPE", dataType);
	}

	public int getOperation() {
		final Object operations = get("OPERATIONS");
		return operations == null ? 0 : ((Number) operations).intValue();
	}

	public void setOperations(final int operations) {
		put("OPERATIONS", operations);
	}

	public void setFlags(final int flags) {
		put("FLAGS", flags);
	}

	public Object getDefaultValue() {
		return get("DEFAULT");
	}

	public void setDefaultValue(final Object defaultValue) {
		put("DEFAULT", defaultValue);
	}

	public Object getMinimumValue() {
		return get("MIN");
	}

	public void setMinimumValue(final Object minimumValue) {
		put("MIN", minimumValue);
	}

	public Object getMaximumValue() {
		return get("MAX");
	}

	public void setMaximumValue(final Object maximumValue) {
		put("MAX", maximumValue);
	}

	public void setTabOrder(final int tabOrder) {
		put("TAB_ORDER", tabOrder);
	}

	public String getUnit() {
		return (String) get("UNIT");
	}

	public void setUnit(final String unit) {
		put("UNIT", unit);
	}

	public String getControl() {
		return (String) get("CONTROL");
	}

	public void setControl(final String control) {
		put("CONTROL", control);
	}

	/**
	 * The list is stored as String[] when set here and as Object[] when read from the wire.
	 */
	public List<String> getValueList() {
		final Object values = get("VALUE_LIST");
		if (values == null) {
			return null;
		}
		final List<String> result = new ArrayList<>();
		for (final Object value : (Object[]) values) {
			result.add(String.valueOf(value));
		}
		return result;
	}

	public void setValueList(final String[] valueList) {
		put("VALUE_LIST", valueList);
	}
}
