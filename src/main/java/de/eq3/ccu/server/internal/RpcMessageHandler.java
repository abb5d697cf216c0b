/*
 * Serves one RPC service over the event bus. Each message carries the encoded request bytes under
 * legacy.api.data. The XmlRequestResponseProcessor parses them, the AnnotationAwareRpcHandler runs
 * the request against the registered service, and the processor serializes the result back under
 * the same key. The constructor sets up the format and the handler and then subscribes itself at
 * eventbusAddress, so it receives messages as soon as it is built.
 */
package de.eq3.ccu.server.internal;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.AnnotationAwareRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.CachedAnnotationAwareReflectiveAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RpcMessageHandler implements Handler<Message<JsonObject>> {

  private static Eq3Logger log = new Eq3Logger(RpcMessageHandler.class);

  private IRequestResponseProcessor format;
  private AnnotationAwareRpcHandler handler;
  private final String encoding;
  private final String eventbusAddress;

  public RpcMessageHandler(Vertx vertx, String encoding, Object rpcApiService, String eventbusAddress) {
    this.encoding = encoding;
    IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
    this.format = new XmlRequestResponseProcessor(fieldAccess);
    this.handler = new AnnotationAwareRpcHandler();
    this.handler.addService(rpcApiService);
    this.eventbusAddress = eventbusAddress;

    // Registration comes last so that every field is set before the first message can arrive.
    vertx.eventBus().consumer(this.eventbusAddress, this);
  }

  @Override
  public void handle(Message<JsonObject> message) {

    JsonObject response = new JsonObject();

    try {
      // If the legacy.api.data field is missing, the stream cannot be built, and the general catch
      // below handles the failure.
      ByteArrayInputStream inputStream = new ByteArrayInputStream(message.body().getBinary("legacy.api.data"));
      RpcRequest rpcRequest = this.format.parseRequest(this.handler, inputStream, this.encoding);
      log.debug(eventbusAddress + " Incoming Request: " + rpcRequest.getMethodName());
      RpcResponse result = this.handler.execute(rpcRequest);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      this.format.serializeResponse(result, byteArrayOutputStream, this.encoding);
      // Closing a ByteArrayOutputStream leaves its bytes readable, so toByteArray still returns
      // the full response.
      IOHelper.safeClose(byteArrayOutputStream);

      response.put("legacy.api.data", byteArrayOutputStream.toByteArray());
      log.debug(eventbusAddress + " Send Response for : " + rpcRequest.getMethodName());
    } catch (final RpcException | IOException e) {
      log.error(eventbusAddress + " Can not handle request", e);
    } catch (Exception e) {
      log.error(eventbusAddress + " Can not handle request", e);
    }

    // A reply is always sent; after any failure it is an empty object with no legacy.api.data
    // field.
    message.reply(response);
  }

}
