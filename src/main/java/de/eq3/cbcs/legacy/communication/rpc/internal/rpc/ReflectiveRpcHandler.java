/*
 * Serves RPC calls on one service object by plain method name, with no annotations. getMethod
 * returns the first declared method of the service class with that name, or this handler's
 * multiCall for "system.multicall". execute invokes the request's Method on the service, or on
 * this handler when the service is not an instance of the method's declaring class. Exceptions
 * thrown by the target become fault responses with code -321.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReflectiveRpcHandler implements IRpcHandler {

	private final Object service;

	public ReflectiveRpcHandler(Object service) {
		this.service = service;
	}

	@Override
	public Method getMethod(String name) {
		// Only methods declared on the runtime class itself are searched, not inherited ones;
		// among overloads, whichever getDeclaredMethods yields first is returned.
		for (Method m : service.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		if (name.equals("system.multicall")) {
			try {
				return getClass().getMethod("multiCall", RpcRequest[].class);
			} catch (NoSuchMethodException ignored) {}
		}
		throw new IllegalArgumentException("No method found for name: " + name);
	}

	@Override
	public RpcResponse execute(RpcRequest request) throws RpcException {
		try {
			// multiCall is declared by this handler rather than the service, so it runs on this.
			Object target = request.getMethod().getDeclaringClass().isInstance(service) ? service : this;
			Object result = request.getMethod().invoke(target, request.getArgs());
			return new RpcResponse(request, result);
		} catch (IllegalAccessException e) {
			throw new RpcException("Illegal Access", e);
		} catch (InvocationTargetException e) {
			return new RpcResponse(request, -321, e.getTargetException());
		}
	}

	@Override
	public Set<String> listMethods() {
		Set<String> result = new HashSet<String>();
		// The set collapses overloads into one name, and "system.multicall" is not listed.
		for (Method method : service.getClass().getDeclaredMethods()) {
			result.add(method.getName());
		}
		return result;
	}

	@Override
	public List<?> multiCall(RpcRequest[] requests) throws Throwable {
		List<Object> responses = new ArrayList<Object>();
		for (RpcRequest request : requests) {
			RpcResponse response = execute(request);
			// The first failed call rethrows its cause and drops the results collected so far.
			if (!response.isSuccess()) {
				throw response.getErrorCause();
			}
			responses.add(response.getResult());
		}
		return responses;
	}
}
