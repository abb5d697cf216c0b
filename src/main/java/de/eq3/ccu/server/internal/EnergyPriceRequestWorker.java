/*
 * Answers event-bus requests for the energy price per kWh: start registers this verticle as the
 * consumer of ENERGY_PRICE_REQUEST_WORKER, and handle checks the message's session id, then reads
 * or saves the price through EnergyPriceController and replies with the string it returns.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.ccu.system.http.service.EnergyPriceController;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class EnergyPriceRequestWorker extends AbstractVerticle
        implements Handler<Message<JsonObject>> {

    private static Eq3Logger logger = new Eq3Logger(EnergyPriceRequestWorker.class);

    protected static final int READ_PRICE_PER_KWH = 1;
    protected static final int SAVE_PRICE_PER_KWH = 2;

    public static final String EVENT_BUS_ID = "ENERGY_PRICE_REQUEST_WORKER";

    private EnergyPriceController energyPriceController;

    @Override
    public void start() throws Exception {
        super.start();
        vertx.eventBus().consumer(EVENT_BUS_ID, this);
        energyPriceController = new EnergyPriceController();
        logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
    }

    @Override
    public void handle(Message<JsonObject> message) {

        String responseMessage = null;
        // COMMAND must be present, since getInteger returns an Integer and unboxing a missing
        // value throws NullPointerException before any reply is sent.
        int command = message.body().getInteger("COMMAND");
        String sid = message.body().getString("SID");
        String body = message.body().getString("BODY");

        logger.debug("Message received; command={}", command);

        // A null SID short-circuits, so isSessionAlive only ever receives a real id.
        boolean sessionValid = sid != null && SessionVerifier.getInstance().isSessionAlive(sid);

        if (sessionValid) {

            switch (command) {

            case READ_PRICE_PER_KWH:
                responseMessage = energyPriceController.readPricePerKWh();
                break;

            case SAVE_PRICE_PER_KWH:
                responseMessage = energyPriceController.savePricePerKWh(body);
                break;

            default:
                // An unknown command, e.g. 3, throws here and never reaches the reply below;
                // GroupRequestWorker replies null in that case instead.
                throw new UnsupportedOperationException("The command type " + command + " is not valid.");
            }

            // answer event bus message
            message.reply(responseMessage);

        } else {
            logger.debug("Invalid session");
            // A dead or missing session gets a null reply body, so the sender receives null rather
            // than a price.
            message.reply(null);
        }

    }
}
