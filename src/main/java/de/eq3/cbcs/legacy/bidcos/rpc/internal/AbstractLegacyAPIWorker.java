/*
 * Serves legacy RPC calls that arrive as event bus messages on "legacy.api", each carrying raw
 * request bytes under "legacy.api.data". The start method builds the XML request/response format,
 * the annotation-aware RPC handler and the encoding. It then lets the subclass register its
 * services and only after that subscribes to the address. The handle method parses the bytes into
 * a request and executes it on the handler. It serializes the result with the same format and
 * encoding and replies with the bytes under the same key.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.AnnotationAwareRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.CachedAnnotationAwareReflectiveAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractLegacyAPIWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {
    private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(AbstractLegacyAPIWorker.class);

    /**
     * Created in start and used by handle for both parsing requests and serializing responses,
     * including fault responses.
     */
    private IRequestResponseProcessor format;
    protected AnnotationAwareRpcHandler handler;
    private String encoding;

    @Override
    public void start() throws Exception {
        super.start();

        vertx.getOrCreateContext().config();

        IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
        format = new XmlRequestResponseProcessor(fieldAccess);
        handler = new AnnotationAwareRpcHandler();
        // The same encoding, from the "Legacy.Encoding" service property with UTF-8 as default, is
        // used for reading requests and writing responses.
        encoding = ServiceProperties.get("Legacy.Encoding","UTF-8");

        // Runs after the handler exists and before the consumer is registered, so services are in
        // place before the first message can reach handle.
        initializeService();

        vertx.eventBus().consumer("legacy.api", this);
        log.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
    }

    @Override
    public void handle(Message<JsonObject> message) {
        JsonObject response = new JsonObject();
        try {
            // The message body must contain the request bytes under "legacy.api.data".
            ByteArrayInputStream inputStream = new ByteArrayInputStream(message.body().getBinary("legacy.api.data"));

            RpcRequest rpcRequest = format.parseRequest(handler, inputStream, encoding);

            RpcResponse result = handler.execute(rpcRequest);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            format.serializeResponse(result, byteArrayOutputStream, encoding);
            // Closing a ByteArrayOutputStream does not discard its contents, so toByteArray still
            // returns the serialized response.
            IOHelper.safeClose(byteArrayOutputStream);
            response.put("legacy.api.data", byteArrayOutputStream.toByteArray());
        } catch (RpcException | IOException e) {
            log.error("Can not handle request " + e.getMessage(),e);
            ByteArrayOutputStream fault = new ByteArrayOutputStream();
            // The exception is wrapped in an RpcResponse with code -321 and serialized like a
            // normal result, so the caller still gets a well-formed reply.
            format.serializeResponse(new RpcResponse(null, -321, e), fault, encoding);
            response.put("legacy.api.data", fault.toByteArray());
        }

        // Reached on success and after a caught failure alike, so the sender of the request always
        // gets a reply in those cases.
        message.reply(response);
    }

    /**
     * Called once from start; implementations register their services on the protected handler
     * field.
     */
    protected abstract void initializeService();
}
