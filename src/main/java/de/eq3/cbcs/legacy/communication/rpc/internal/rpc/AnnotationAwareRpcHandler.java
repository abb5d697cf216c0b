/*
 * Dispatches RPC requests by wire name to annotated methods on registered service objects. The
 * constructor registers this handler's own multiCall, methodHelp and listMethods under "system."
 * names. addService scans a service's class chain and interfaces for RpcMethod and adds each hit
 * to a list keyed by wire name. execute picks a mapping by name and argument count, invokes it
 * reflectively on the object that owns it, and turns exceptions thrown by the target into fault
 * responses. multiCall feeds requests through execute in order.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnnotationAwareRpcHandler implements IRpcHandler {

	/**
	 * Maps each wire name to every mapping registered under it, in the order they were added; it
	 * holds a list because overloads can share one name.
	 */
	private Map<String, List<HandlerMapping>> mappings;

	public AnnotationAwareRpcHandler() {
		try {
			mappings = new HashMap<String, List<HandlerMapping>>();
			// getMethod finds only public methods, so these three must stay public; a failed
			// lookup is swallowed and the registrations after it in the block are skipped.
			addMapping(new HandlerMapping(this, getClass().getMethod("multiCall", RpcRequest[].class), "system.multicall"));
			addMapping(new HandlerMapping(this, getClass().getMethod("methodHelp", String.class), "system.methodHelp"));
			addMapping(new HandlerMapping(this, getClass().getMethod("listMethods"), "system.listMethods"));
		} catch (NoSuchMethodException ignored) {}
	}

	public void addService(Object service) {
		for (HandlerMapping mapping : describeObject(service)) {
			addMapping(mapping);
		}
	}

	@Override
	public Method getMethod(String name) throws RpcException {
		// An argCount of -1 never matches a parameter count, so this always returns the first
		// mapping registered under the name.
		return mapping(name, -1).method;
	}

	@Override
	public Method getMethod(String name, int argCount) throws RpcException {
		return mapping(name, argCount).method;
	}

	@Override
	public RpcResponse execute(RpcRequest request) throws RpcException {
		try {
			// A null argument array counts as zero arguments, so a bare "system.listMethods"
			// request selects the zero-parameter mapping.
			HandlerMapping mapping = mapping(request.getMethodName(), request.getArgs() == null ? 0 : request.getArgs().length);
			// The call runs on the object stored in the mapping, which for the three system
			// methods is this handler.
			Object result = mapping.method.invoke(mapping.service, request.getArgs());
			return new RpcResponse(request, result);
		} catch (IllegalArgumentException e) {
			throw new RpcException(e);
		} catch (IllegalAccessException e) {
			throw new RpcException(e);
		} catch (InvocationTargetException e) {
			// This fault code is used when the target throws anything other than
			// RpcRemoteException, which supplies its own code.
			int faultcode = -321;
			if (e.getTargetException() instanceof RpcRemoteException) {
				faultcode = ((RpcRemoteException) e.getTargetException()).getFaultCode();
			}
			return new RpcResponse(request, faultcode, e.getTargetException());
		}
	}

	public String methodHelp(String method) {
		if (mappings.containsKey(method)) {
			// A known name gets an empty help text and an unknown name gets null.
			return "";
		} else {
			return null;
		}
	}

	@Override
	public Set<String> listMethods() {
		// keySet is a view of the mapping table, so names registered later also appear in it.
		return mappings.keySet();
	}

	@Override
	public List<?> multiCall(RpcRequest[] requests) throws Throwable {
		List<Object> responses = new ArrayList<Object>();
		for (RpcRequest request : requests) {
			RpcResponse response = execute(request);
			// The first failed call aborts the batch by rethrowing its cause, and the results
			// already collected are discarded.
			if (!response.isSuccess()) {
				throw response.getErrorCause();
			}
			responses.add(response.getResult());
		}
		return responses;
	}

	private void addMapping(HandlerMapping mapping) {
		// computeIfAbsent creates the list on first use, so a later registration under the same
		// name is appended as another overload candidate.
		mappings.computeIfAbsent(mapping.name, name -> new ArrayList<HandlerMapping>()).add(mapping);
	}

	/**
	 * Overloads share a wire name (logLevel get/set); the one taking argCount parameters is
	 * chosen, otherwise the first one registered.
	 */
	private HandlerMapping mapping(String name, int argCount) throws RpcException {
		List<HandlerMapping> candidates = mappings.get(name);
		if (candidates == null) {
			throw new RpcException("No handler with given name: " + name);
		}
		// Example: for "logLevel" with mappings taking 0 and 1 parameters, argCount 1 returns the
		// one-parameter mapping, while argCount 2 matches neither and falls back to the first
		// registered.
		for (HandlerMapping candidate : candidates) {
			if (candidate.method.getParameterCount() == argCount) {
				return candidate;
			}
		}
		return candidates.get(0);
	}

	private Set<HandlerMapping> describeObject(Object service) {
		Set<HandlerMapping> result = new HashSet<HandlerMapping>();
		// Scans the runtime class and its superclasses first. It then scans the interfaces that
		// class itself declares, together with their superinterfaces, recursively.
		fillRpcMethodsInHierarchy(service, service.getClass(), result);
		// check directly defined Interfaces.
		for (Class clazz : service.getClass().getInterfaces()) {
			fillRpcMethodsFromInterface(service, clazz, result);
		}
		return result;
	}

	private void fillRpcMethodsFromInterface(Object service, Class interfaceClass, Set<HandlerMapping> result) {
		fillRpcMethodsInHierarchy(service, interfaceClass, result);
		for (Class clazz : interfaceClass.getInterfaces()) {
			fillRpcMethodsFromInterface(service, clazz, result);
		}
	}

	private void fillRpcMethodsInHierarchy(Object service, Class<?> hierarchy, Set<HandlerMapping> result) {
		// The walk stops at Object or at null, and an interface's superclass is null, so for an
		// interface only that interface is scanned.
		while (hierarchy != null && !hierarchy.equals(Object.class)) {
			for (Method method : hierarchy.getDeclaredMethods()) {
				RpcMethod rpcMethod = method.getAnnotation(RpcMethod.class);
				if (rpcMethod == null) {
					// A class-level annotation exposes every declared method of that class; if its
					// value is not "NA", all of those methods share that one wire name.
					rpcMethod = method.getDeclaringClass().getAnnotation(RpcMethod.class); // Check if an annotation was added to a class definition
				}
				if (rpcMethod != null) {
					// The value "NA" means the Java method name is used as the wire name.
					String name = rpcMethod.value().equals("NA") ? method.getName() : rpcMethod.value();
					result.add(new HandlerMapping(service, method, name));
				}
			}
			hierarchy = hierarchy.getSuperclass();
		}
	}

	/**
	 * Binds a wire name to a method and the object it is invoked on; with identity equality, the
	 * result set in describeObject keeps every instance.
	 */
	private static class HandlerMapping {
		final Object service;
		final Method method;
		final String name;

		public HandlerMapping(Object service, Method method, String name) {
			this.service = service;
			this.method = method;
			this.name = name;
		}
	}
}
