/*
 * Shared names for group persistence messages: the config key holding the storage path, the event
 * bus address, the JSON field names, and the three command values that the file-system verticle
 * dispatches on.
 */
package de.eq3.lib.groupadministration.persistance;

public interface GroupEventbusObjectIdentifier {

  public static final String PROP_GROUP_STORAGE_FILE_PATH = "groupStorageFilePath";

  public static final String QUEUE_PERSISTENCE_COMMAND = "Group.Persistence.Command";
  public static final String JSON_ELEMENT_COMMAND = "command";
  public static final String COMMAND_DELETE = "delete";
  public static final String COMMAND_WRITE = "write";
  public static final String COMMAND_READ = "read";
  public static final String JSON_ELEMENT_GROUP_ID = "group.id";
  public static final String JSON_ELEMENT_GROUP_CONFIGURATION = "group.configuration";
  public static final String GROUP_CONFIGURATION_DEVICE = "dev";
}
