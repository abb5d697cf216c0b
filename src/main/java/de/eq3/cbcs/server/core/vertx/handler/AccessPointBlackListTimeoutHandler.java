package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

/**
 *
 * Timer that removes an access point from the blacklist once it expires
 *
 */
public class AccessPointBlackListTimeoutHandler implements Handler<Long> {
    IEQ3Logger logger = EQ3LoggerFactory.getLogger(AccessPointBlackListTimeoutHandler.class);
    private static final long BLACKLIST_TIMEOUT = 600000; // 10min
    private final LocalMap<String, ShareableAccessPointBlackListItem> blackListAccessPoints;
    private final String accessPointId;
    private final Vertx vertx;

    public AccessPointBlackListTimeoutHandler(String accessPointId, Vertx vertx) {
        this.accessPointId = accessPointId;
        this.vertx = vertx;
        this.blackListAccessPoints = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
    }


    /**
     * Starts a one-shot 10min timer for the AP. An existing timer for the AP is cancelled first,
     * so only one timeout per AP is pending at a time.
     */
    public void startTimeout() {

        if(blackListAccessPoints.get(accessPointId) != null) {
            // cancel old timer first
            ShareableAccessPointBlackListItem blackListItem = blackListAccessPoints.get(accessPointId);
            if(blackListItem.getTimerId() != 0) {
                vertx.cancelTimer(blackListItem.getTimerId());
            }
        }

        // add a new timer and add the timer id to the BlackListItem
        long timerId = vertx.setTimer(BLACKLIST_TIMEOUT, this);
        ShareableAccessPointBlackListItem blackListItem = new ShareableAccessPointBlackListItem(accessPointId, System.currentTimeMillis(), timerId, ShareableAccessPointBlackListItem.BlackListReason.AP_EXCHANGE);
        blackListAccessPoints.put(accessPointId, blackListItem);

    }

    /**
     * Deletes the AP from the blacklist
     */
    @Override
    public void handle(Long timerID) {
        if(blackListAccessPoints.get(accessPointId) != null) {
            logger.debug("AP {}: blacklist timeout occured but the timer id {}, expected timer id {}", accessPointId, timerID, blackListAccessPoints.get(accessPointId).getTimerId());
            blackListAccessPoints.remove(accessPointId);
        }
    }
}
