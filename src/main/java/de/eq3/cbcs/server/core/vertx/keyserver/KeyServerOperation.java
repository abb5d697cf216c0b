/*
 * Sends secure-inclusion data for a joining device to a key server gateway over HTTP and reports
 * the outcome to an Observer. The short execute overload forwards to the long one with null
 * authentication data. The long overload stores the request DTO, builds a JSON object whose byte
 * fields are hex strings, and POSTs it to "/ccm/gateway" using a host, port and SSL flag read from
 * ServiceProperties. Every completion path ends in the inner ReplyHandler, which wraps either the
 * parsed reply or an "error" object together with the request DTO and notifies the observer.
 * ReplyHandler reads the requestDTO field, so a later execute call on the same instance replaces
 * the DTO that still-pending replies attach.
 */
package de.eq3.cbcs.server.core.vertx.keyserver;

import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpClient;
import io.vertx.core.http.HttpClientOptions;
import io.vertx.core.http.HttpClientRequest;
import io.vertx.core.http.HttpClientResponse;
import io.vertx.core.http.HttpMethod;
import io.vertx.core.json.JsonObject;

import java.util.Observable;
import java.util.Observer;

public class KeyServerOperation implements KeyServerInterfaceDefinition {

    static {
        // logger has no initializer at its declaration, so the value assigned during class
        // initialisation here is not overwritten afterwards.
        _init_logger();
    }
    static IEQ3Logger logger;

    private Vertx vertx;
    private Observer observer;
    private InclusionKeyServerRequestDTO requestDTO;

    public KeyServerOperation(Vertx vertx, Observer observer) {
        this.vertx = vertx;
        this.observer = observer;
    }

    @Override
    public void execute(int protocolVersion, String accessPointID, byte[] accessPointNonce, byte[] joiningDeviceID,
            byte[] joiningDeviceNonce, byte[] joiningDeviceMIC, byte[] networkKeyEncrypted, byte[] networkKeyMIC,
            int joiningDeviceFirmwareVersion, InclusionKeyServerRequestDTO request) {

        // The two null authentication arrays are read only when protocolVersion differs from
        // PROTOCOL_VERSION_NORMAL.
        this.execute(protocolVersion, accessPointID, accessPointNonce, joiningDeviceID, joiningDeviceNonce,
                joiningDeviceMIC, networkKeyEncrypted, networkKeyMIC, joiningDeviceFirmwareVersion, request, null, null);
    }

    @Override
    public void execute(int protocolVersion, String accessPointID, byte[] accessPointNonce, byte[] joiningDeviceID,
            byte[] joiningDeviceNonce, byte[] joiningDeviceMIC, byte[] networkKeyEncrypted, byte[] networkKeyMIC,
            int joiningDeviceFirmwareVersion, InclusionKeyServerRequestDTO requestDTO, byte[] joiningDeviceAuthentication,
            byte[] accessPointAuthentication) {

        // Inside this method the parameter shadows the field, so the lambdas below use the
        // parameter. ReplyHandler reads this field.
        this.requestDTO = requestDTO;

        JsonObject keyServerCommunicationObject = new JsonObject();

        keyServerCommunicationObject.put(PROTOCOL_VERSION, protocolVersion);
        keyServerCommunicationObject.put(ACCESS_POINT_ID, accessPointID);
        keyServerCommunicationObject.put(ACCESS_POINT_NONCE, ByteArrayUtils.getHexString(accessPointNonce));
        keyServerCommunicationObject.put(JOINING_DEVICE_ID, ByteArrayUtils.getHexString(joiningDeviceID));
        keyServerCommunicationObject.put(JOINING_DEVICE_NONCE, ByteArrayUtils.getHexString(joiningDeviceNonce));
        keyServerCommunicationObject.put(JOINING_DEVICE_MIC, ByteArrayUtils.getHexString(joiningDeviceMIC));
        keyServerCommunicationObject.put(NETWORK_KEY_ENCRYPTED, ByteArrayUtils.getHexString(networkKeyEncrypted));
        keyServerCommunicationObject.put(NETWORK_KEY_MIC, ByteArrayUtils.getHexString(networkKeyMIC));
        keyServerCommunicationObject.put(JOINING_DEVICE_FIRMWARE_VERSION, joiningDeviceFirmwareVersion);
        // Any version other than 1 adds the two authentication fields, not only version 2. Version
        // 1 sends 9 keys and version 2 sends 11.
        if (protocolVersion != PROTOCOL_VERSION_NORMAL) {
            keyServerCommunicationObject.put(JOINING_DEVICE_AUTHENTICATION_DATA, ByteArrayUtils.getHexString(joiningDeviceAuthentication));
            keyServerCommunicationObject.put(ACCESS_POINT_AUTHENTICATION_DATA, ByteArrayUtils.getHexString(accessPointAuthentication));
        }

        // Options and client are built anew for each call. The idle timeout is 5 seconds and the
        // connect timeout is 5000 ms.
        HttpClientOptions clientOptions = new HttpClientOptions();
        clientOptions.setSsl(ServiceProperties.getBool("KeyServer.Gateway.SSL.Enabled", true));
        clientOptions.setDefaultHost(ServiceProperties.get("KeyServer.Gateway.URL", "keyserver-gateway.example"));
        clientOptions.setDefaultPort(ServiceProperties.getInt("KeyServer.Gateway.Port", 8443));
        clientOptions.setIdleTimeout(5);
        clientOptions.setConnectTimeout(5000);

        // This client serves only this one request, and each completion branch below closes it.
        final HttpClient httpClient = vertx.createHttpClient(clientOptions);

        final ReplyHandler replyHandler = new ReplyHandler(observer);

        httpClient.request(HttpMethod.POST, "/ccm/gateway").andThen( asyncRequestResult -> {
            if (asyncRequestResult.succeeded()) {
                HttpClientRequest request = asyncRequestResult.result();
                Buffer writeBuffer = Buffer.buffer();
                writeBuffer.appendString(keyServerCommunicationObject.encode());
                // Chunked mode sends the body with chunked transfer encoding instead of a
                // Content-Length header.
                request.setChunked(true);

                request.send(writeBuffer).andThen( asyncResponseResult -> {
                    if (asyncResponseResult.succeeded()) {
                        HttpClientResponse resp = asyncResponseResult.result();

                        logger.debug("AP {}: received response from Frontend Server (jdID {})", requestDTO.getAccessPointId(),
                                ByteArrayUtils.getHexString(requestDTO.getJoiningDeviceSgtin()));

                        // Any status except 200, including other 2xx codes, counts as an error.
                        // For example, a 503 reaches the observer as "HTTP 503".
                        if (resp.statusCode() != HttpResponseStatus.OK.code()) {
                            logger.warn("AP {}: Frontend Server responded with HTTP Status {}, ignore response", requestDTO.getAccessPointId(),
                                    HttpResponseStatus.valueOf(resp.statusCode()));
                            httpClient.close();
                            replyHandler.handleError("HTTP " + resp.statusCode());
                        } else {
                            // onComplete closes the client whether the body read succeeds or
                            // fails. The body Buffer then goes to ReplyHandler.handle, while a
                            // read failure goes through handleError.
                            resp.body().onComplete(res -> httpClient.close()).onSuccess(replyHandler)
                                    .onFailure(t -> handleError(requestDTO.getAccessPointId(), replyHandler, t));
                        }
                    } else {
                        httpClient.close();
                        handleError(requestDTO.getAccessPointId(), replyHandler, asyncResponseResult.cause());
                    }
                });

                // This line runs as soon as send has been issued, not once the response arrives.
                logger.debug("AP {}: send data to Frontend Server (jdID {}) at {}:{}", accessPointID, ByteArrayUtils.getHexString(joiningDeviceID),
                        clientOptions.getDefaultHost(), clientOptions.getDefaultPort());
            } else {
                httpClient.close();
                handleError(requestDTO.getAccessPointId(), replyHandler, asyncRequestResult.cause());
            }
        });
    }

    /**
     * The observer receives only the exception's simple class name, for example
     * "ConnectTimeoutException". The full throwable goes only to the log.
     */
    private void handleError(String accessPointId, ReplyHandler replyHandler, Throwable throwable) {
        logger.warn("AP " + accessPointId + ": Exception while communicating to Frontend Server:", throwable);
        replyHandler.handleError(throwable.getClass().getSimpleName());
    }

    /**
     * As an inner class, ReplyHandler reads the outer requestDTO when it notifies, not when it is
     * constructed.
     */
    class ReplyHandler extends Observable implements Handler<Buffer> {

        public ReplyHandler(Observer observer) {
            addObserver(observer);
        }

        @Override
        public void handle(Buffer data) {
            // The bytes are decoded with the platform default charset. A body that is not a JSON
            // object makes the JsonObject constructor throw before any observer is notified.
            JsonObject keyServerReply = new JsonObject(new String(data.getBytes()));
            KeyServerReplyAndInclusionDataContainer container = new KeyServerReplyAndInclusionDataContainer(
                    keyServerReply, requestDTO);

            // java.util.Observable skips notifyObservers unless setChanged was called first.
            this.setChanged();
            this.notifyObservers(container);
        }

        public void handleError(String errorCause) {
            JsonObject keyServerReply = new JsonObject();
            // Observers receive the same container type for both outcomes, and an error reply
            // holds only this "error" entry.
            keyServerReply.put("error", errorCause);
            KeyServerReplyAndInclusionDataContainer container = new KeyServerReplyAndInclusionDataContainer(
                    keyServerReply, requestDTO);

            this.setChanged();
            this.notifyObservers(container);
        }
    }

    private static void _init_logger() {
        logger = EQ3LoggerFactory.getLogger(KeyServerOperation.class);
    }
}
