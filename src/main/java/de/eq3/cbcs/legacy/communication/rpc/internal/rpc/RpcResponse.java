/*
 * Outcome of one request: either a result, or an error code with a cause. The constructor used
 * decides which fields carry meaning.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.rpc;

public final class RpcResponse {

	private final Object result;
	private final boolean success;
	private final int errorCode;
	private final Throwable errorCause;
	private final RpcRequest request;

	public RpcResponse(RpcRequest request, Object result) {
		this.request = request;
		this.result = result;
		this.success = true;
		this.errorCause = null;
		// A successful response reports code 0 and a null cause.
		this.errorCode = 0;
	}

	public RpcResponse(RpcRequest request, int errorCode, Throwable errorCause) {
		this.request = request;
		this.errorCode = errorCode;
		this.errorCause = errorCause;
		this.success = false;
		// A failed response has a null result, so callers must check isSuccess before using
		// getResult.
		this.result = null;
	}

	public RpcRequest getRequest() {
		return request;
	}

	public Object getResult() {
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Throwable getErrorCause() {
		return errorCause;
	}
}
