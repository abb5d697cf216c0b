/*
 * Concrete legacy API worker that registers an ExtendedLegacyServiceHandler on the shared RPC
 * handler. It is annotated to wait for the "connector.open" condition, and it marks
 * "legacy.api.worker" fulfilled only after the base start has subscribed to "legacy.api".
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.ExtendedLegacyServiceHandler;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.WaitForCondition;

@WaitForCondition("connector.open")
public class ExtendedLegacyAPIWorker extends AbstractLegacyAPIWorker {

    @Override
    @EnsuresCondition("legacy.api.worker")
    public void start() throws Exception {
        super.start();
        Condition.fulfilled(this);
    }

    @Override
    protected void initializeService() {
        ExtendedLegacyServiceHandler legacyHandler = new ExtendedLegacyServiceHandler(vertx);
        handler.addService(legacyHandler);
    }
}
