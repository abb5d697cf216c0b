/*
 * Caches the annotated field list per class, so the reflection runs once per class and every
 * caller gets the same list object.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public final class CachedAnnotationAwareReflectiveAccess extends AnnotationAwareReflectiveAccess {

	private final Map<Class<?>, List<RpcField>> classFields = new ConcurrentHashMap<Class<?>, List<RpcField>>();

	@Override
	public List<RpcField> listFields(Class<?> clazz) {
		List<RpcField> rpcFields = classFields.get(clazz);
		if (rpcFields == null) {
			// The lock-free read works because the map is concurrent; the second read inside the
			// lock stops two threads from building the list for the same class.
			synchronized (this) {
				rpcFields = classFields.get(clazz);
				if (rpcFields == null) {
					rpcFields = super.listFields(clazz);
					classFields.put(clazz, rpcFields);
				}
			}
		}
		return rpcFields;
	}
}
