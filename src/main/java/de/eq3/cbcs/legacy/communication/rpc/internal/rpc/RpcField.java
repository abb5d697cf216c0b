/*
 * Pairs a reflected field with its wire name and reads or writes that field on a given object,
 * wrapping access failures in RpcSerializationException.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;

import java.lang.reflect.Field;

public class RpcField {

	private final Field field;
	private final String name;

	public RpcField(Field field, String name) {
		this.field = field;
		// The field is made accessible here so private fields can be read and set; this happens
		// for every RpcField built, including on each uncached listing.
		field.setAccessible(true);
		this.name = name;
	}

	public Field getField() {
		return field;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object object, Object value) throws RpcSerializationException {
		try {
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new RpcSerializationException(e);
		}
	}

	public Object getValue(Object object) throws RpcSerializationException {
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new RpcSerializationException(e);
		}
	}
}
