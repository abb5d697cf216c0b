/*
 * Maps each persistence command to the string sent in messages and to the DTO class that carries
 * its arguments. getByValue turns an incoming string into a constant by scanning values() in
 * declaration order, falling back to UNKNOWN. getCommandDTO then supplies an empty DTO of the
 * matching class, whose init can parse the rest of the message. A new constant needs a distinct
 * string and a case in getCommandDTO; without one it falls through to the base DTO, which carries
 * only the command type.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

/**
 * Available commands for the Persistence subsystem.
 */
public enum PersistenceCommandType {

  /**
   * These strings are the values sent in messages, so they must stay unique: getByValue returns
   * the first constant whose string matches.
   */
  PERSISTENCE_COMMAND_ADD_ACESS_POINT("accesspoint.add"),
  PERSISTENCE_COMMAND_SAVE_ACESS_POINT("accesspoint.save"),
  PERSISTENCE_COMMAND_DELETE_ACESS_POINT("accesspoint.delete"),
  PERSISTENCE_COMMAND_LOAD_ACESS_POINTS("load.accesspoints"),
  PERSISTENCE_COMMAND_LOAD_ACESS_POINT_WITH_DEVICES("accesspoint.load.with.devices"),

  PERSISTENCE_COMMAND_ADD_DEVICE("device.add"),
  PERSISTENCE_COMMAND_SAVE_DEVICE("device.save"),
  PERSISTENCE_COMMAND_DELETE_DEVICE("device.delete"),
  PERSISTENCE_COMMAND_LOAD_DEVICES("load.devices"),

  PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION("device.configuration.save"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION_WITHOUT_OPTIMIZATION("device.configuration.save.wo"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION("device.configuration.pending.save"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION_WITHOUT_OPTIMIZATION(
      "device.configuration.pending.save.wo"),

  PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION("device.configuration.load"),
  PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION("device.configuration.pending.load"),

  PERSISTENCE_COMMAND_ADD_DEVICE_LINK("device.link.add"),
  PERSISTENCE_COMMAND_ADD_DEVICE_LINK_WITH_CONFIG("device.link.add.config"),
  PERSISTENCE_COMMAND_REMOVE_DEVICE_LINK("device.link.remove"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_LINK("device.link.save"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK("device.link.pending.save"),
  PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK_WITHOUT_OPTIMIZATION("device.link.pending.save.wo"),
  PERSISTENCE_COMMAND_LOAD_DEVICE_LINK("device.link.load"),
  PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_LINK("device.link.pending.load"),

  /**
   * The network and backbone save commands share one payload DTO; their load counterparts carry
   * only an access point id.
   */
  PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA("accesspoint.network.key.exchange.save"),
  PERSISTENCE_COMMAND_LOAD_NETWORK_KEY_EXCHANGE_DATA("accesspoint.network.key.exchange.load"),
  PERSISTENCE_COMMAND_SAVE_BACKBONE_KEY_EXCHANGE_DATA("accesspoint.backbone.key.exchange.save"),
  PERSISTENCE_COMMAND_LOAD_BACKBONE_KEY_EXCHANGE_DATA("accesspoint.backbone.key.exchange.load"),
  PERSISTENCE_COMMAND_LOAD_ALL_KEY_EXCHANGE_DATA("accesspoint.all.key.exchange.load"),

  PERSISTENCE_COMMAND_SAVE_BLACKLIST("blacklist.save"),
  PERSISTENCE_COMMAND_CHECK_DEVICE_EXIST("device.exist.check"),
  PERSISTENCE_COMMAND_CHECK_ACCESS_POINT_EXIST("accesspoint.exist.check"),


  PERSISTENCE_COMMAND_GET_DEVICES_FOR_EXPORT("cloud.hcu.migration.load.devices"),
  PERSISTENCE_COMMAND_ADD_DEVICES_FROM_IMPORT("cloud.hcu.migration.add.devices"),
  PERSISTENCE_COMMAND_ADD_ACCESS_POINT_FROM_IMPORT("cloud.hcu.migration.add.accesspoint"),

  /**
   * UNKNOWN is the fallback for both getByValue and getCommandDTO.
   */
  UNKNOWN("");


  /**
   * Retrieve the command enum value using the raw string value. Defaults to
   * <code>UNKNOWN</code>.
   *
   * @param aCommandValue
   *          The command as plain string.
   * @return The Enum
   */
  public static PersistenceCommandType getByValue(final String aCommandValue) {
    // This is a linear scan over all constants on every call, in declaration order.
    for (final PersistenceCommandType commandType : PersistenceCommandType.values()) {
      // Comparing in this direction means a null argument never matches, so getByValue(null)
      // returns UNKNOWN.
      if (commandType.getValue().equals(aCommandValue)) {
        return commandType;
      }
    }

    return UNKNOWN;
  }



  private final String value;



  PersistenceCommandType(final String aValue) {
    this.value = aValue;
  }


  public String getValue() {
    return this.value;
  }

  /**
   * Returns a new, unfilled instance on every call, so callers can fill it with init without
   * sharing state.
   */
  public IPersistenceCommandDTO getCommandDTO() {
    switch (this) {
      case PERSISTENCE_COMMAND_ADD_ACESS_POINT:
      case PERSISTENCE_COMMAND_SAVE_ACESS_POINT:
      case PERSISTENCE_COMMAND_DELETE_ACESS_POINT:
      case PERSISTENCE_COMMAND_LOAD_ACESS_POINT_WITH_DEVICES:
      // The three key-exchange load commands need only the access point id, so they use the plain
      // access point DTO.
      case PERSISTENCE_COMMAND_LOAD_NETWORK_KEY_EXCHANGE_DATA:
      case PERSISTENCE_COMMAND_LOAD_BACKBONE_KEY_EXCHANGE_DATA:
      case PERSISTENCE_COMMAND_LOAD_ALL_KEY_EXCHANGE_DATA:
      case PERSISTENCE_COMMAND_CHECK_ACCESS_POINT_EXIST:
      // The export load is keyed by access point id, like the other access point commands above.
      case PERSISTENCE_COMMAND_GET_DEVICES_FOR_EXPORT:
        return new PersistenceAccessPointCommandDTO();
      case PERSISTENCE_COMMAND_ADD_DEVICE:
      case PERSISTENCE_COMMAND_SAVE_DEVICE:
      case PERSISTENCE_COMMAND_DELETE_DEVICE:
      // The existence check for a device uses the same DTO as add, save and delete device.
      case PERSISTENCE_COMMAND_CHECK_DEVICE_EXIST:
        return new PersistenceDeviceCommandDTO();
      case PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION_WITHOUT_OPTIMIZATION:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION_WITHOUT_OPTIMIZATION:
        // Configuration saves get the value-carrying DTO, while the two configuration loads below
        // get the channel DTO.
        return new PersistenceDeviceChannelValuesCommandDTO();
      case PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION:
      case PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION:
        return new PersistenceDeviceChannelCommandDTO();
      case PERSISTENCE_COMMAND_ADD_DEVICE_LINK:
      case PERSISTENCE_COMMAND_REMOVE_DEVICE_LINK:
      case PERSISTENCE_COMMAND_LOAD_DEVICE_LINK:
      case PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_LINK:
        // Link add, remove and both link loads share one DTO; the link saves and add-with-config
        // below use a separate one.
        return new PersistenceDeviceLinkCommandDTO();
      case PERSISTENCE_COMMAND_ADD_DEVICE_LINK_WITH_CONFIG:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_LINK:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK:
      case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK_WITHOUT_OPTIMIZATION:
        return new PersistenceDeviceLinkValuesCommandDTO();
      case PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA:
      case PERSISTENCE_COMMAND_SAVE_BACKBONE_KEY_EXCHANGE_DATA:
        // Both save commands get the DTO with a nested "networkKeyExchange" payload.
        return new PersistenceAccessPointNetworkKeyExchangeCommandDTO();

      case PERSISTENCE_COMMAND_ADD_DEVICES_FROM_IMPORT:
        return new PersistenceMapStringObjectCommandDTO();
      case PERSISTENCE_COMMAND_ADD_ACCESS_POINT_FROM_IMPORT:
        return new PersistenceMapStringObjectCommandDTO();


      // These listed constants, UNKNOWN, and any constant without its own case all get the base
      // DTO, which carries only the command type.
      case PERSISTENCE_COMMAND_SAVE_BLACKLIST:
      case PERSISTENCE_COMMAND_LOAD_ACESS_POINTS:
      case PERSISTENCE_COMMAND_LOAD_DEVICES:
      case UNKNOWN:
      default:
        return new PersistenceBaseCommandDTO();

    }
  }


}
