/*
 * Queues calls made on a proxy client and later sends them together as one "system.multicall"
 * request. client() builds a proxy over the interface with this object as its handler. Each
 * interface call is recorded as an RpcRequest and returns null, so only reference and void return
 * types are accepted. multiCall copies and clears the queue under the same monitor that invoke
 * holds, then sends the batch and returns the results as a list.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.IMultiCallControl;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.IRpcTransport;
import de.eq3.cbcs.legacy.communication.rpc.util.Ensure;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RpcMultiCallControl<T> implements InvocationHandler, IMultiCallControl<T> {

	private final IRpcTransport transport;
	private final IRequestResponseProcessor processor;

	/**
	 * Pending requests in call order, guarded by this object's monitor and shared by every proxy
	 * that client() returns.
	 */
	private final List<RpcRequest> requests = new ArrayList<RpcRequest>();
	private final Class<T> interfaceClass;
	private final String encoding;

	public RpcMultiCallControl(Class<T> interfaceClass, IRpcTransport transport, IRequestResponseProcessor processor, String encoding) {
		this.interfaceClass = interfaceClass;
		this.transport = transport;
		this.processor = processor;
		this.encoding = encoding;
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if ("equals".equals(method.getName())) {
				return proxy == args[0];
			}
			if ("hashCode".equals(method.getName())) {
				return System.identityHashCode(proxy);
			}
			// Remaining Object methods such as toString render as the interface name plus the hex
			// identity hash, for example "Api@1f".
			return interfaceClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
		}
		// Deferred calls always return null, which a primitive type such as int cannot hold; void
		// is allowed.
		Ensure.ensure(!method.getReturnType().isPrimitive() || method.getReturnType().equals(void.class),
				"Result of MultiCall is always null. Primitive types are not nullable: %s", method.getReturnType());
		String methodName = methodName(method);
		RpcRequest request = new RpcRequest(method, methodName, args);
		requests.add(request);
		return null;
	}

	@Override
	public List<Object> multiCall() throws RpcException {
		List<RpcRequest> requestsToTransfer;
		// Get all requests.
		synchronized (this) {
			// Copying and clearing under the lock means calls made while this batch is in flight
			// go into the next batch.
			requestsToTransfer = new ArrayList<RpcRequest>(requests);
			requests.clear();
		}
		// Create a request to the multicall method.
		Method multiCallMethod = multiCallMethod();
		// The request list is passed as a single varargs element, so the multicall's params hold
		// one entry, the list itself.
		RpcRequest multiCallRequest = new RpcRequest(multiCallMethod, "system.multicall", requestsToTransfer);
		RpcResponse response = transport.sendRequest(processor, multiCallRequest, encoding);
		if (response.isSuccess()) {
			// A result that is not a List is wrapped in a fixed-size one-element list.
			if (response.getResult() instanceof List) {
				return (List<Object>) response.getResult();
			} else {
				return Arrays.<Object>asList(response.getResult());
			}
		} else {
			// Runtime exceptions propagate unchanged, while other throwables are wrapped in
			// RpcException.
			if (response.getErrorCause() instanceof RuntimeException) {
				throw (RuntimeException) response.getErrorCause();
			} else {
				throw new RpcException("Undeclared Throwable", response.getErrorCause());
			}
		}
	}

	@Override
	public synchronized int deferredMethodCount() {
		return requests.size();
	}

	public IRequestResponseProcessor processor() {
		return processor;
	}

	public IRpcTransport transport() {
		return transport;
	}

	@Override
	public T client() {
		return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, this);
	}

	private Method multiCallMethod() throws RpcException {
		try {
			// The server-side handler's multiCall serves as the Method stored on the batch
			// request.
			return AnnotationAwareRpcHandler.class.getMethod("multiCall", RpcRequest[].class);
		} catch (NoSuchMethodException e) {
			throw new RpcException("MultiCall Method not found!", e);
		}
	}

	private String methodName(Method method) {
		RpcMethod rpcMethod = method.getAnnotation(RpcMethod.class);
		// A missing annotation or the value "NA" means the Java method name is used.
		if (rpcMethod == null || rpcMethod.value().equals("NA")) {
			return method.getName();
		}
		return rpcMethod.value();
	}
}
