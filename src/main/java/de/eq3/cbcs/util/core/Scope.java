/*
 * Three deployment scopes: the cloud server, a local server, or the local backend.
 */
package de.eq3.cbcs.util.core;

public enum Scope {
	CLOUD_SERVER,
	LOCAL_SERVER,
	LOCAL_SMARTHOME_BACKEND
}
