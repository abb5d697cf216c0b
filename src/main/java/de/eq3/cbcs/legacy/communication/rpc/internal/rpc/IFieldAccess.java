/*
 * Defines how a class's serializable fields are listed, looked up by name and instantiated, with
 * failures reported as RpcException.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;

import java.util.List;

public interface IFieldAccess {

	List<RpcField> listFields(Class<?> clazz) throws RpcException;

	RpcField getField(Class<?> clazz, String field) throws RpcException;

	Object newInstance(Class<?> clazz) throws RpcException;

}
