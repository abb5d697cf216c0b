/*
 * Listens for event-bus notifications and handles only the service-message type. For those it
 * sends the first element of the notification data as decimal text in one UDP datagram to the
 * configured host and port, then replies with that count. The socket, host and port are fixed when
 * the handler is built, so property changes take effect only for a new instance.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.datagram.DatagramSocket;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

/**
 * Consumer of {@link LegacyNotificationHandler#QUEUE_LEGACY_BACKEND_NOTIFICATION}: sends the number of active
 * service messages as a UDP datagram (the decimal count) to Legacy.UDPServiceMessages.Host / .Port.
 */
public class UDPServiceMessageSender implements Handler<Message<JsonObject>> {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(UDPServiceMessageSender.class);

    private final DatagramSocket socket;
    private final String host;
    private final int port;

    public UDPServiceMessageSender(Vertx vertx) {
        // One socket is created per sender and reused for every datagram.
        this.socket = vertx.createDatagramSocket();
        this.host = ServiceProperties.get("Legacy.UDPServiceMessages.Host", "127.0.0.1");
        this.port = ServiceProperties.getInt("Legacy.UDPServiceMessages.Port", 23272);
    }

    @Override
    public void handle(Message<JsonObject> message) {
        JsonObject body = message.body();
        // Other notification types return without sending a datagram and without a reply.
        if (!LegacyNotificationHandler.NOTIFICATION_SEND_UDP_SERVICE_MSG.equals(body.getString(LegacyNotificationHandler.NOTIFICATION_TYPE))) {
            return;
        }
        // For example, data [3] sends the text "3" and replies with 3.
        int count = body.getJsonArray(LegacyNotificationHandler.NOTIFICATION_DATA).getInteger(0);
        // The send is asynchronous: a failure is only logged, and the reply below goes out whether
        // or not the datagram was sent.
        socket.send(Buffer.buffer(Integer.toString(count)), port, host).onFailure(
                e -> logger.warn("Service message count not sent to " + host + ":" + port + ": " + e.getMessage()));
        message.reply(new JsonObject().put(LegacyNotificationHandler.NOTIFICATION_DATA, count));
    }
}
