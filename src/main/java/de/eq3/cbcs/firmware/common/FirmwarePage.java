/*
 * Carries one page of the encrypted image together with its MAC, and maps both to and from a JSON
 * object with MIME base64 "data" and "mac" strings. EncryptedFirmware creates one page per element
 * of its firmware array and serializes each one in the same order.
 */
package de.eq3.cbcs.firmware.common;

import io.vertx.core.json.JsonObject;

import java.util.Base64;

public class FirmwarePage {

	private final byte[] pageData;
	private final byte[] pageMAC;

	public FirmwarePage(byte[] pageData, byte[] pageMAC) {
		this.pageData = pageData;
		this.pageMAC = pageMAC;
	}

	public FirmwarePage(JsonObject serializedData, int formatVersion) {
		this.pageData = Base64.getMimeDecoder().decode(serializedData.getString("data"));
		this.pageMAC = Base64.getMimeDecoder().decode(serializedData.getString("mac"));
	}

	public byte[] getPageData() {
		return pageData;
	}

	public byte[] getPageMAC() {
		return pageMAC;
	}

	public JsonObject getSerializedData(int formatVersion) {
		JsonObject serializedData = new JsonObject();
		serializedData.put("data", Base64.getMimeEncoder().encodeToString(this.pageData));
		serializedData.put("mac", Base64.getMimeEncoder().encodeToString(this.pageMAC));
		return serializedData;
	}
}
