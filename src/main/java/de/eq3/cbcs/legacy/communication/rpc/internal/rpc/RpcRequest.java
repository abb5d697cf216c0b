/*
 * Holds one call: its wire method name, its arguments, the local Method it came from and an
 * identifier. Only the name and the arguments carry RpcMember, so annotation-based field access
 * exposes just those two, as "methodName" and "params".
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class RpcRequest {

	@RpcMember("methodName")
	private final String methodName;
	@RpcMember("params")
	private final Object[] args;
	private final Method method;
	private final Object identifier;

	public RpcRequest(Method method, String methodName, Object... args) {
		// The identifier defaults to the current time in milliseconds, so two requests built in
		// the same millisecond share it.
		this(System.currentTimeMillis(), method, methodName, args);
	}

	public RpcRequest(Method method, String methodName) {
		this(System.currentTimeMillis(), method, methodName);
	}

	public RpcRequest(Object identifier, Method method, String methodName) {
		this.identifier = identifier;
		this.method = method;
		this.methodName = methodName;
		// An empty array rather than null, so consumers see zero arguments.
		this.args = new Object[0];
	}

	public RpcRequest(Object identifier, Method method, String methodName, Object... args) {
		this.identifier = identifier;
		this.method = method;
		this.methodName = methodName;
		// The array is stored as given, without copying, and may be null; toString handles that
		// case.
		this.args = args;
	}

	public Method getMethod() {
		return method;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object[] getArgs() {
		return args;
	}

	public Object getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return "RpcRequest{" +
				"methodName='" + methodName + '\'' +
				", args=" + (args == null ? null : Arrays.asList(args)) +
				", identifier=" + identifier +
				'}';
	}
}
