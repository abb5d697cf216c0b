/*
 * Turns calls on a dynamic proxy of a service interface into RPC requests sent over a transport.
 * proxy() builds the proxy with this client as its handler. invoke takes the wire name from
 * RpcMethod and spreads a trailing varargs array into the argument list. sendRequest then sends
 * the request with the configured processor and encoding and either returns the result or throws
 * the remote cause. A failure of a void method marked ignoreException is logged and yields null.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.IRpcTransport;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;

public final class RpcClient implements InvocationHandler {

	private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(RpcClient.class);

	private final IRpcTransport transport;
	private final IRequestResponseProcessor processor;
	private final String encoding;

	public RpcClient(IRpcTransport transport, IRequestResponseProcessor processor, String encoding) {
		this.transport = transport;
		this.processor = processor;
		this.encoding = encoding;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			// equals compares proxy identity; other Object methods such as hashCode and toString
			// run on this client itself.
			return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
		}
		String methodName = methodName(method);
		Parameter[] parameters = method.getParameters();
		Object[] realArgs = args;
		if (parameters.length != 0 && parameters[parameters.length - 1].isVarArgs()) {
			int varArgsIndex = parameters.length - 1;
			// Example: for call(String a, Object... rest) invoked as ("x", 1, 2), args is ["x",
			// [1, 2]], so realArgs has length 2 + 2 - 1 = 3 and becomes ["x", 1, 2].
			realArgs = new Object[args.length + ((Object[]) args[varArgsIndex]).length - 1]; // The varArgs array itself already takes one slot of args
			System.arraycopy(args, 0, realArgs, 0, varArgsIndex);
			System.arraycopy(args[varArgsIndex], 0, realArgs, varArgsIndex, ((Object[]) args[varArgsIndex]).length);
		}
		RpcRequest request = new RpcRequest(method, methodName, realArgs);
		return sendRequest(request);
	}

	private Object sendRequest(RpcRequest request) throws Throwable {
		RpcResponse response = transport.sendRequest(processor, request, encoding);
		if (response.isSuccess()) {
			return response.getResult();
		} else {
			if (ignoreException(request.getMethod())) {
				log.warn("Exception while calling {} with message {} ignored, since marked as such.", request.getMethod().getName(), response.getErrorCause().getMessage());
				return null;
			} else {
				throw response.getErrorCause();
			}
		}
	}

	public String[] listMethods() throws RpcException {
		try {
			// The request carries this method as its Method under the wire name
			// "system.listMethods"; the cast assumes the reply decodes to a String array.
			Method method = getClass().getDeclaredMethod("listMethods");
			RpcRequest request = new RpcRequest(method, "system.listMethods");
			return (String[]) sendRequest(request);
		} catch (Throwable e) {
			throw new RpcException(e);
		}
	}

	public IRequestResponseProcessor processor() {
		return processor;
	}

	public IRpcTransport transport() {
		return transport;
	}

	public <T, A extends T> A proxy(Class<T> interfaceClass) {
		// The cast to A is unchecked, and the proxy implements only the given interface.
		return (A) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, this);
	}

	private String methodName(Method method) {
		RpcMethod rpcMethod = method.getAnnotation(RpcMethod.class);
		if (rpcMethod == null || rpcMethod.value().equals("NA")) {
			return method.getName();
		}
		return rpcMethod.value();
	}

	private boolean ignoreException(Method method) {
		// A non-void method always rethrows remote errors, whatever its annotation says.
		if (!method.getReturnType().equals(void.class)) {
			return false;
		}
		RpcMethod rpcMethod = method.getAnnotation(RpcMethod.class);
		return rpcMethod != null && rpcMethod.ignoreException();
	}
}
