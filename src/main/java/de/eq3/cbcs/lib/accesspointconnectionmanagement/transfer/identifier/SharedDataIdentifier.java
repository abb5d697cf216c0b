/*
 * Names of the Vert.x shared local maps used by this module: blacklist items and compound
 * information keyed by access point id, plus a third map named for handler addresses.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier;

public interface SharedDataIdentifier {

  /**
   * SGTIN (e.g. "3008F711A000052E65340000") -> ShareableAccessPointBlackListItem
   */
  String SHARED_MAP_HMIP_ACCESSPOINTID_BLACKLIST = "shared.map.accesspointid.blacklist";

  /**
   * AccessPointID -> AccessPointCompoundInformation of its compound
   */
  String SHARED_MAP_HMIP_ACCESSPOINTID_COMPOUND_INFORMATION = "shared.map.accesspointid.compoundinformation";

  String SHARED_MAP_HMIP_ACCESSPOINTID_HANDLER_ADDRESS = "shared.map.accesspointid.handler.address";
}
