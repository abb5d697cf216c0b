/*
 * Periodically scans the shared access point map for connections that have gone quiet and asks
 * other components to verify them. A Vert.x periodic timer started in start runs
 * checkConnectionIdleTimeout every two minutes. Each entry whose key equals its active SGTIN and
 * whose last incoming timestamp is older than eight minutes triggers a connection check event. For
 * protocol versions above 3, an inclusion check request must succeed first. Each scan also reports
 * the number of such active entries as a metrics gauge, and the map is opened under the same name
 * as in AccessPointFrameHandler, which refreshes the timestamps.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointCheckConnectionEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDDeviceCheckIncludedEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

public class AccessPointConnectionWatchdog extends AbstractVerticle {

    private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    private static final long WATCHDOG_INTERVAL = 2 * 60 * 1000; //2min in ms
    private static final long IDLE_TIMEOUT = 8 * 60 * 1000; //8min in ms

    /**
     * Id of the periodic scan timer, kept so stop can cancel it.
     */
    private long timerId;

    private LocalMap<String, AccessPointCompoundInformation> accessPointIdToCompoundInformationMap;

    @Override
    public void start() throws Exception {
        super.start();

        // Same local map name as AccessPointFrameHandler, so both verticles work on the same
        // entries within this Vert.x instance.
        accessPointIdToCompoundInformationMap = vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation");

        timerId = vertx.setPeriodic(WATCHDOG_INTERVAL, event -> {
            checkConnectionIdleTimeout();
        });

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    @Override
    public void stop() throws Exception {
        if (timerId != 0) {
            vertx.cancelTimer(timerId);
        }

        super.stop();
    }

    private void checkConnectionIdleTimeout() {
        // Entries last heard from before this cutoff count as idle; e.g. at now = 1,000,000 ms the
        // cutoff is 1,000,000 - 480,000 = 520,000 ms.
        long timeoutTimestamp = System.currentTimeMillis() - IDLE_TIMEOUT;

        int activeAccessPointConnectionCount = 0;

        for (String accessPointId : accessPointIdToCompoundInformationMap.keySet()) {
            AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(accessPointId);

            // Only entries keyed by their own active SGTIN are counted and checked; an entry whose
            // active SGTIN differs from its key is skipped entirely.
            if (accessPointId.equals(compoundInformation.getActiveAccessPointSGTIN())) {
                activeAccessPointConnectionCount++;

                if (compoundInformation.getLastIncomingTimestamp() < timeoutTimestamp) {
                    // Versions above 3 go through the inclusion check first; e.g. version 4 takes
                    // the request below, while version 3 is checked directly.
                    if (Integer.valueOf(compoundInformation.getActiveAccessPointProtocolVersion()) > 3) {
                        final RFDDeviceCheckIncludedEvent rfdDeviceCheckIncludedEvent = new RFDDeviceCheckIncludedEvent(accessPointId);

                        // request expects a reply; if it fails, no consumer answers or it times
                        // out, no connection check is published for this entry in this scan, and
                        // the next scan two minutes later tries again if the timestamp is still
                        // stale.
                        vertx.eventBus().request("/rfd/device/checkincluded/event", JsonObject.mapFrom(rfdDeviceCheckIncludedEvent))
                                .andThen(response -> {
                                    if (response.succeeded()) {
                                        //connection check only after a successful inclusion check
                                        checkConnection(compoundInformation);
                                    }
                                });
                    } else {
                        //protocol versions up to 3 are checked directly
                        checkConnection(compoundInformation);
                    }
                }
            }
        }

        // The gauge counts active entries whether idle or not, and it is sent even when the count
        // is zero.
        final JsonObject apConnMetrics = new JsonObject();
        apConnMetrics.put("action", "set");
        apConnMetrics.put("name", "access point connections");
        apConnMetrics.put("n", activeAccessPointConnectionCount);
        vertx.eventBus().send("cbcs.cloud.metrics", apConnMetrics);

        logger.info("SYSTEM: There are currently {} Accesspoints with active websocket connections", activeAccessPointConnectionCount);
    }

    /**
     * Publishes rather than sends, so every consumer of the check-connection address receives the
     * active SGTIN, its protocol version and the primary access point id.
     */
    private void checkConnection(final AccessPointCompoundInformation compoundInformation) {
        final RFDAccessPointCheckConnectionEvent accessPointCheckConnectionEvent = new RFDAccessPointCheckConnectionEvent(
                compoundInformation.getActiveAccessPointSGTIN(),
                compoundInformation.getActiveAccessPointProtocolVersion(),
                compoundInformation.getPrimaryAccessPointId());

        vertx.eventBus().publish("/rfd/access.point/checkconnection/event", JsonObject.mapFrom(accessPointCheckConnectionEvent));
    }

}
