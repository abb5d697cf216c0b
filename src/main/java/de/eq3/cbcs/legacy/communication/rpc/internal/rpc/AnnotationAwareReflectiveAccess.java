/*
 * Narrows the inherited field list to fields annotated with RpcMember and gives each one the wire
 * name taken from that annotation.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

import java.util.List;
import java.util.ListIterator;

public class AnnotationAwareReflectiveAccess extends ReflectiveAccess {

	@Override
	public List<RpcField> listFields(Class<?> clazz) {
		List<RpcField> fields = super.listFields(clazz);
		for (ListIterator<RpcField> it = fields.listIterator(); it.hasNext(); ) {
			RpcField f = it.next();
			RpcMember rpcMember = f.getField().getAnnotation(RpcMember.class);
			if (rpcMember != null) {
				// The value "n/a" keeps the Java field name set by the superclass, and any other
				// value replaces it.
				if (!rpcMember.value().equals("n/a")) {
					it.set(new RpcField(f.getField(), rpcMember.value()));
				}
			} else {
				it.remove();
			}
		}
		return fields;
	}
}
