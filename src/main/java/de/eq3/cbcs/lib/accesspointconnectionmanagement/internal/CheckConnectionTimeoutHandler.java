/*
 * Watches an access point connection for silence. startCheckConnectionTimeoutTimer creates a
 * handler whose constructor reads the access point's compound information from a Vert.x shared
 * local map. It skips the check if another one began less than 10 seconds ago; otherwise it stamps
 * the check time and arms a 10-second timer. On expiry, handleTimeout sends a force-disconnect
 * command over the event bus if this access point is still the active one and has received nothing
 * within the window.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.internal;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointCheckConnectionEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier.SharedDataIdentifier;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

public class CheckConnectionTimeoutHandler {

  private IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());

  /**
   * 10 000 ms, used both as the minimum spacing between checks and as the silence threshold.
   */
  public static final long CHECK_CONNECTION_TIMEOUT = 1000 * 10L;
  private final Vertx vertx;
  private LocalMap<String, AccessPointCompoundInformation> accessPointIdToCompoundInformationMap;
  private final String accessPointId;

  public CheckConnectionTimeoutHandler(Vertx vertx, String accessPointId) {
    this.vertx = vertx;
    this.accessPointId = accessPointId;
    this.accessPointIdToCompoundInformationMap = vertx.sharedData().getLocalMap(SharedDataIdentifier.SHARED_MAP_HMIP_ACCESSPOINTID_COMPOUND_INFORMATION);

    AccessPointCompoundInformation accessPointCompoundInformation = accessPointIdToCompoundInformationMap.get(accessPointId);
    long now = System.currentTimeMillis();
    // Example: a check started at 100 000 makes a new one at 105 000 see 100 000 > 95 000 and
    // skip; at 111 000 the limit is 101 000, so it proceeds.
    if(accessPointCompoundInformation.getLastConnectionCheckTimestamp() > now - CHECK_CONNECTION_TIMEOUT) {
      logger.warn("AP {}: HandlerId {}: another connection check is already running, will skip this one", accessPointId, accessPointCompoundInformation.getActiveAccessPointHandlerId());
      return;
    } else {
      accessPointCompoundInformation.setLastConnectionCheckTimestamp(now);
    }

    vertx.setTimer(CHECK_CONNECTION_TIMEOUT, event -> handleTimeout());
  }

  private void handleTimeout() {
    // Incoming traffic must be newer than this point; if the timer fires at 110 000, anything last
    // received before 100 000 counts as silent.
    long checkTimestamp = System.currentTimeMillis() - CHECK_CONNECTION_TIMEOUT;
    AccessPointCompoundInformation accessPointCompoundInformation = accessPointIdToCompoundInformationMap.get(accessPointId);
    // The SGTIN comparison keeps an old timer from disconnecting a different access point that has
    // become active in the meantime.
    if(accessPointId.equals(accessPointCompoundInformation.getActiveAccessPointSGTIN()) &&
       accessPointCompoundInformation.getLastIncomingTimestamp() < checkTimestamp) {
      logger.info("AP {}: active accesspoint connection from Accesspoint {} seems to be inactive, will force disconnect", accessPointCompoundInformation.getPrimaryAccessPointId(), accessPointId);
      JsonObject terminateCommand = new JsonObject();
      terminateCommand.put("sgtin", accessPointCompoundInformation.getActiveAccessPointSGTIN());
      vertx.eventBus().send("topic.accesspoint.connection.force.disconnect", terminateCommand);
    }
  }

  public static void startCheckConnectionTimeoutTimer(Vertx vertx, RFDAccessPointCheckConnectionEvent checkConnectionEvent) {
    // No reference is kept here; after construction, only the timer lambda refers to the instance.
    new CheckConnectionTimeoutHandler(vertx, checkConnectionEvent.connectedAccessPointId);
  }

}
