/*
 * Accesses an object's fields by reflection for serialization. listFields collects the declared
 * fields of a class and its superclasses, each under its Java name. getField searches that list by
 * name, and newInstance builds objects through the public no-arg constructor. Looking up an
 * unknown name yields a placeholder whose reads return null and whose writes are dropped.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ReflectiveAccess implements IFieldAccess {

	/**
	 * Exists only so the placeholder field has a real Field to refer to; nothing here reads or
	 * writes it.
	 */
	private Object defaultObject;

	@Override
	public List<RpcField> listFields(Class<?> clazz) {
		List<RpcField> result = new ArrayList<RpcField>();
		// clazz must be a class whose superclass chain reaches Object. Static and private fields
		// are included, and subclass fields come before inherited ones.
		while (!clazz.equals(Object.class)) {
			for (Field f : clazz.getDeclaredFields()) {
				result.add(new RpcField(f, f.getName()));
			}
			clazz = clazz.getSuperclass();
		}
		return result;
	}

	@Override
	public RpcField getField(Class<?> clazz, String field) throws RpcException {
		// This is a linear search, so with duplicate names the first in list order wins, which
		// means a subclass field shadows a superclass field of the same name.
		for (RpcField f : listFields(clazz)) {
			if (f.getName().equals(field)) {
				return f;
			}
		}
		return notExistingField(field);
	}

	@Override
	public Object newInstance(Class<?> clazz) throws RpcException {
		try {
			// Every reflective failure, including the lack of a public no-arg constructor, is
			// wrapped in RpcSerializationException.
			return clazz.getConstructor().newInstance();
		} catch (InstantiationException e) {
			throw new RpcSerializationException(e);
		} catch (IllegalAccessException e) {
			throw new RpcSerializationException(e);
		} catch (NoSuchMethodException e) {
			throw new RpcSerializationException(e);
		} catch (InvocationTargetException e) {
			throw new RpcSerializationException(e);
		}
	}

	private RpcField notExistingField(String field) throws RpcException {
		try {
			// This class's own field is borrowed only to give the placeholder a Field; the
			// exception path is reached only if that field is renamed.
			Field defaultObjectField = ReflectiveAccess.class.getDeclaredField("defaultObject");
			return new NotExistingField(defaultObjectField, field);
		} catch (NoSuchFieldException e) {
			throw new RpcException("Can not handle non existing field: " + field);
		}
	}

	/**
	 * Placeholder for names the class does not have: values written to it are discarded and reads
	 * return null, so unknown incoming names are skipped.
	 */
	public static class NotExistingField extends RpcField {

		public Object value;

		private NotExistingField(Field field, String name) {
			super(field, name);
		}

		@Override
		public void setValue(Object object, Object value) {
		}

		@Override
		public Object getValue(Object object) {
			return null;
		}
	}
}
