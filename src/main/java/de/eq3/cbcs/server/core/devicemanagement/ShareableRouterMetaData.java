package de.eq3.cbcs.server.core.devicemanagement;

import io.vertx.core.shareddata.Shareable;

public class ShareableRouterMetaData implements Shareable {

	/**
	 * HEX value of AP address a router is locked to
	 */
	private final String accessPointId;
	/**
	 * HEX value of AP address another router is locked to (shared macro network)
	 */
	private final String masterAccessPointId;
	/**
	 * True if a local key is set, false otherwise
	 */
	private boolean useLocalKey = false;
	/**
	 * Local key to be used for the router
	 */
	private byte localKey[] = null;

	public ShareableRouterMetaData(String accessPointId, String masterAccessPointId) {
		
		this.accessPointId = accessPointId;
		this.masterAccessPointId = masterAccessPointId;
	}

	public String getAccessPointId() {

		return accessPointId;
	}

	public String getMasterAccessPointId() {

		return masterAccessPointId;
	}

	public boolean isUseLocalKey() {

		return useLocalKey;
	}

	public byte[] getLocalKey() {

		return localKey;
	}

	public void setLocalKey(byte localKey[]) {

		this.useLocalKey = localKey != null;
		this.localKey = localKey;
	}
}
