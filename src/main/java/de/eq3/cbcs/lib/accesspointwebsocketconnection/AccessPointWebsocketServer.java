/*
 * Opens the plain and TLS websocket endpoints for access points once a message arrives on
 * access.point.connector.open. start only registers that consumer and marks the
 * access.point.connector.ready condition. The message then deploys one or both HTTP servers
 * depending on configuration. Both servers share one handshake handler: it logs the IP and
 * optionally consumes an IP throttling token, requires the SGTIN and HAP-Protocol-Version headers,
 * optionally asks for a per-SGTIN throttling check, and then accepts the socket and attaches an
 * AccessPointWebsocketHandler. Plain HTTP requests get an empty response and their connection is
 * closed, while missing configuration or a failed listen exits the process.
 */
package de.eq3.cbcs.lib.accesspointwebsocketconnection;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.throttling.interfacedefinition.outputs.throttler.internal.v1.IPBasedTokenConsumeEvent;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.JMXManaged;
import de.eq3.vertx.manager.contract.WaitForCondition;
import de.eq3.vertx.manager.util.IPLogging;

import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.MultiMap;
import io.vertx.core.eventbus.Message;
import io.vertx.core.http.HttpServer;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.http.ServerWebSocketHandshake;
import io.vertx.core.json.JsonObject;
import io.vertx.core.net.JksOptions;

import java.util.Collections;

@JMXManaged
@WaitForCondition("backend.ready")
public class AccessPointWebsocketServer extends AbstractVerticle {

    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());
    /**
     * Separate logger keyed by the IPLogging class, so remote addresses go to their own log
     * category.
     */
    private static final IEQ3Logger ipLogger = EQ3LoggerFactory.getLogger(IPLogging.class);

    public static final String QUEUE_START_HAP_CONNECTOR = "access.point.connector.open";

    private HttpServer server;

    private HttpServer secureServer;

    /**
     * Runs for each upgrade request on either server, before the socket is accepted.
     */
    Handler<ServerWebSocketHandshake> wsHandshake = wsh -> {
        if (ServiceProperties.getBool("Log.External.IP.Adresses", true)) {
            ipLogger.info("SYSTEM: AccessPoint WebSocket connection from IP {}", wsh.remoteAddress().host());
        }
        if (ServiceProperties.getBool("Throttling.IP.Based.Enabled", false)) {
            // publish does not wait for an answer; the handshake continues whatever the throttler
            // decides, and rejected attempts consume tokens too.
            IPBasedTokenConsumeEvent event = new IPBasedTokenConsumeEvent("ip.accesspoint.websocket", wsh.remoteAddress().host());
            vertx.eventBus().publish("throttling/bucket/internal/ip/token/consume/event/v1", JsonObject.mapFrom(event));
        }

        final MultiMap httpHeaders = wsh.headers();

        if (httpHeaders.contains("SGTIN") && httpHeaders.contains("HAP-Protocol-Version")) {
            // SGTIN is normalized to upper case, e.g. 3014abc becomes 3014ABC, before it is used
            // in topics and map lookups.
            String sgtin = httpHeaders.get("SGTIN").toUpperCase();
            String protocolVersion = httpHeaders.get("HAP-Protocol-Version");

            final boolean isThrottlingEnabled = ServiceProperties.getBool("AccessPoint.WebSocket.Throttling.Enabled", false);

            if (isThrottlingEnabled) {
                // A failure reply, no consumer or a timeout all count as failure and reject the
                // handshake with 429 Too Many Requests.
                vertx.eventBus().request("topic.accesspoint.connection.throttling.check", sgtin).andThen(asyncResult -> {
                    if (asyncResult.succeeded()) {
                        this.successfullyEstablishedWebsocket(wsh, sgtin, protocolVersion);
                    } else {
                        logger.warn("AP {}: websocket connection was rejected because of throttling", sgtin);
                        wsh.reject(HttpResponseStatus.TOO_MANY_REQUESTS.code());
                    }
                });
            } else {
                this.successfullyEstablishedWebsocket(wsh, sgtin, protocolVersion);
            }
        } else {
            logger.warn("SYSTEM: websocket connection was rejected because of missing header information");
            // Both headers are required; missing either one gives 400 Bad Request.
            wsh.reject(HttpResponseStatus.BAD_REQUEST.code());
        }
    };

    Handler<HttpServerRequest> requestHandler = req -> {
        if (ServiceProperties.getBool("Log.External.IP.Adresses", true)) {
            ipLogger.warn("SYSTEM: unsolicited HTTP Request on AccessPoint WebSocket Endpoint from IP {}", req.remoteAddress().host());
        }
        if (ServiceProperties.getBool("Throttling.IP.Based.Enabled", false)) {
            IPBasedTokenConsumeEvent event = new IPBasedTokenConsumeEvent("ip.accesspoint.websocket", req.remoteAddress().host());
            vertx.eventBus().publish("throttling/bucket/internal/ip/token/consume/event/v1", JsonObject.mapFrom(event));
        }
        // Non-upgrade requests get an empty default response, and the connection is then closed.
        req.response().end();
        req.connection().close();
    };

    Handler<Message<JsonObject>> openConnectorPostDeployment = new Handler<Message<JsonObject>>() {
        @Override
        public void handle(Message<JsonObject> message) {
            try {
                // The plain server counts as active when its property is unset.
                boolean webSocketServerActive = ServiceProperties.getBool("AccessPoint.WebSocket.Active", true);
                boolean webSocketSecureServerActive = ServiceProperties.getBool("AccessPoint.WebSocket.Secure.Active");

                if (!webSocketServerActive && !webSocketSecureServerActive) {
                    logger.error("SYSTEM: AccessPoint Websocket Server cannot be started. Either {} or {} must be provided.", "AccessPoint.WebSocket.Active",
                            "AccessPoint.WebSocket.Secure.Active");
                    // Exits the JVM when both servers are disabled, since no endpoint would exist.
                    System.exit(1);
                }

                if (webSocketServerActive) {
                    deployWebSocketServer();
                }

                if (webSocketSecureServerActive) {
                    deployWebSocketSecureServer();
                }
            } catch (Exception e) {
                logger.error("SYSTEM: Failed to start Accesspoint Websocket Server");
                // Logs and rethrows, so the failure also propagates out of the event bus handler.
                throw e;
            }
        }
    };

    public void deployWebSocketServer() {

        int port = ServiceProperties.getInt("AccessPoint.WebSocket.Port", 9292);
        HttpServerOptions httpServerOptions = new HttpServerOptions();

        httpServerOptions.setAcceptBacklog(10000);
        // 30 * 60 = 1800 in HttpServerOptions' default unit of seconds, so a connection without
        // traffic for 30 minutes is closed.
        httpServerOptions.setIdleTimeout(30 * 60);
        // Only the HAP-Protocol subprotocol is offered in the handshake.
        httpServerOptions.setWebSocketSubProtocols(Collections.singletonList("HAP-Protocol"));
        // Makes Vert.x register event bus write handlers for each socket and assign its
        // binaryHandlerID, which AccessPointWebsocketHandler uses as handler id.
        httpServerOptions.setRegisterWebSocketWriteHandlers(true);

        this.server = vertx.createHttpServer(httpServerOptions);

        this.server.webSocketHandshakeHandler(wsHandshake);
        this.server.requestHandler(requestHandler);

        // listen is asynchronous; if the port cannot be bound, e.g. 9292 is already in use, the
        // process exits.
        Future<HttpServer> portBinding = this.server.listen(port);
        portBinding.onSuccess(result -> {
            logger.info("SYSTEM: Started Accesspoint Websocket Server on port {}", port);
        });
        portBinding.onFailure(result -> {
            logger.error("SYSTEM: Listen failed: {}. AccessPoint Websocket Server cannot be started. Will terminate startup.", result.getMessage());
            System.exit(1);
        });
    }

    public void deployWebSocketSecureServer() {
        // Both keystore properties are required; otherwise the process exits before any secure
        // server is created.
        boolean webSocketSecureKeystorePathProvided = ServiceProperties.has("AccessPoint.WebSocket.Secure.Keystore.Path");
        boolean webSocketSecureKeystorePasswordProvided = ServiceProperties.has("AccessPoint.WebSocket.Secure.Keystore.Password");
        int port = ServiceProperties.getInt("AccessPoint.WebSocket.Secure.Port", 9294);
        HttpServerOptions httpServerOptions = new HttpServerOptions();

        httpServerOptions.setAcceptBacklog(10000);
        httpServerOptions.setIdleTimeout(30 * 60);
        httpServerOptions.setWebSocketSubProtocols(Collections.singletonList("HAP-Protocol"));
        httpServerOptions.setRegisterWebSocketWriteHandlers(true);

        if (webSocketSecureKeystorePathProvided && webSocketSecureKeystorePasswordProvided) {
            // TLS uses the configured JKS keystore and its password.
            httpServerOptions.setSsl(true).setKeyCertOptions(
                    new JksOptions().setPath(ServiceProperties.get("AccessPoint.WebSocket.Secure.Keystore.Path")).setPassword(ServiceProperties.get("AccessPoint.WebSocket.Secure.Keystore.Password")));
        } else {
            logger.error("SYSTEM: SSL key store path/password missing in config file. Websocket Secure Server cannot be started. Will terminate startup.");
            System.exit(1);
        }

        this.secureServer = vertx.createHttpServer(httpServerOptions);

        this.secureServer.webSocketHandshakeHandler(wsHandshake);
        this.secureServer.requestHandler(requestHandler);

        Future<HttpServer> portBinding = this.secureServer.listen(port);

        portBinding.onSuccess(result -> {
            logger.info("SYSTEM: Started Accesspoint Websocket Sercure Server on port {}", port);
        });
        portBinding.onFailure(result -> {
            logger.error("SYSTEM: Listen failed: {}. AccessPoint Websocket Secure Server cannot be started. Will terminate startup.", result.getMessage());
            System.exit(1);
        });
    }

    @Override
    @EnsuresCondition("access.point.connector.ready")
    public void start() throws Exception {
        super.start();

        vertx.eventBus().consumer(QUEUE_START_HAP_CONNECTOR, this.openConnectorPostDeployment);

        // The condition is fulfilled right after the consumer is registered and before any server
        // listens; the servers start only when the open message arrives.
        Condition.fulfilled(this);

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    private void successfullyEstablishedWebsocket(ServerWebSocketHandshake wsh, String sgtin, String protocolVersion) {
        // accept completes the handshake; on failure only a warning is logged and no handler is
        // attached.
        wsh.accept().andThen(ws -> {
            if (ws.failed()) {
                logger.warn("AP {}: websocket handshake accept failed: {}", sgtin, ws.cause().getMessage());
                return;
            }
            logger.info("AP {}: HandlerId {}: established websocket connection, will create handler", sgtin, ws.result().binaryHandlerID());
            // The new handler becomes the socket's data handler, so every received buffer reaches
            // AccessPointWebsocketHandler.handle.
            ws.result().handler(new AccessPointWebsocketHandler(ws.result(), sgtin, protocolVersion, vertx));
        });
    }
}
