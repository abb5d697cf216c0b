/*
 * Maps a value or a class to an int type code that format code can compare against the constants
 * below. hash(Object) checks null, maps, collections, enums and arrays of reference types in that
 * order and returns a fixed code for each. Any other value gets the hash of its runtime class
 * name.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format;

import java.util.Collection;
import java.util.Map;

public abstract class RpcFormatBase {

	protected static final int TStruct = 320815075;
	protected static final int TNull = 0;
	protected static final int TCollection = 736476354;
	protected static final int TObjectArray = 614832599;
	protected static final int TStringArray = 392722245;
	protected static final int TDoubleArray = 2889;
	protected static final int TFloatArray = 2891;
	protected static final int TBooleanArray = 2911;
	protected static final int TIntArray = 2894;

	protected static final int TLong = 398795216;
	protected static final int Tlong = 3327612;
	protected static final int Tint = 104431;
	protected static final int TInt = -2056817302;
	protected static final int TDouble = 761287205;
	protected static final int Tdouble = -1325958191;
	protected static final int TFloat = -527879800;
	protected static final int Tfloat = 97526364;
	protected static final int TString = 1195259493;
	protected static final int TBoolean = 344809556;
	protected static final int Tboolean = 64711720;
	protected static final int TDate = 65575278;
	protected static final int THashMap = -1932803762;
	protected static final int TEnum = 289374234;

	/**
	 * The order of the checks decides the result. A HashMap gives THashMap before the class name
	 * is looked at. Object[] and String[] both give TObjectArray, because String is assignable to
	 * Object. A primitive int[] does not match the array check and falls through to its class-name
	 * hash.
	 */
	public int hash(final Object object) {
		if (object == null) {
			return TNull;
		}
		if (object instanceof Map<?, ?>) {
			return THashMap;
		}
		if (object instanceof Collection<?>) {
			return TCollection;
		}
		if (object instanceof Enum<?>) {
			return TEnum;
		}
		if (object.getClass().isArray()
				&& Object.class.isAssignableFrom(object.getClass()
						.getComponentType())) {
			return TObjectArray;
		}
		// Any other value, such as a Date or an Integer, gets the String hashCode of its fully
		// qualified class name.
		return object.getClass().getName().hashCode();
	}

	/**
	 * Unlike hash(Object), a Class is never mapped to THashMap, TCollection and the like: even a
	 * Map class gets its own name hash. Null gives -1 here, not TNull.
	 */
	public int hash(final Class<?> type) {
		if (type == null) {
			return -1;
		}
		return type.getName().hashCode();
	}
}
