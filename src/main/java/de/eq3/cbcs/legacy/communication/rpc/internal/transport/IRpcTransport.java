/*
 * Defines the one call each transport implements: serialize a request through the processor,
 * deliver it, and return the parsed response.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.transport;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

/**
 * Sends RPC requests to the server and handles the response.
 * 
 * 
 */
public interface IRpcTransport {

  /**
   * The encoding reaches both serialization and parsing.
   */
  RpcResponse sendRequest(IRequestResponseProcessor format, RpcRequest calls, String encoding)
      throws RpcException;

}
