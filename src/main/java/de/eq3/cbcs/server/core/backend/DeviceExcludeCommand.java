package de.eq3.cbcs.server.core.backend;

/**
 * Represents an exclude device command.
 * <p>
 */
public class DeviceExcludeCommand implements IBackendCommand {

}
