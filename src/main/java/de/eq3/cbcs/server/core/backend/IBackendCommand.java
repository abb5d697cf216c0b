package de.eq3.cbcs.server.core.backend;

/**
 * Represents a command for passing a description of an action (e.g. update, restart, etc.) to the backend.
 * <p>
 */
public interface IBackendCommand {

}
