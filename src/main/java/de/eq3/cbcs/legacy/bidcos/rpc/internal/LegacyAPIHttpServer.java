package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Promise;

/**
 * The HTTP port of the legacy XML-RPC API (Legacy.Host / Legacy.Port): every request body goes to
 * {@code legacy.api} and the reply is the HTTP response.
 */
public class LegacyAPIHttpServer extends AbstractVerticle {

    private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(LegacyAPIHttpServer.class);

    @Override
    @EnsuresCondition("connector.open")
    public void start(Promise<Void> startPromise) {
        String host = ServiceProperties.get("Legacy.Host", "127.0.0.1");
        int port = ServiceProperties.getInt("Legacy.Port", 2010);
        vertx.createHttpServer().requestHandler(new BasicAPIHttpVertxHandler(vertx)).listen(port, host).onSuccess(server -> {
            log.info("SYSTEM: legacy API listening on {}:{}", host, server.actualPort());
            Condition.fulfilled(this);
            startPromise.complete();
        }).onFailure(startPromise::fail);
    }
}
