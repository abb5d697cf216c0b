package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public interface IRpcHandler {

	Method getMethod(String name) throws RpcException;

	/**
	 * Like getMethod(name), for handlers that serve overloads under one name: the method taking
	 * argCount parameters.
	 */
	default Method getMethod(String name, int argCount) throws RpcException {
		return getMethod(name);
	}

	RpcResponse execute(RpcRequest request) throws RpcException;

	Set<String> listMethods();

	/**
	 * MultiCall implementation. This method is made available under the name "system.multicall" to clients.
	 */
	List<?> multiCall(RpcRequest[] rpcRequests) throws Throwable;

}
