/*
 * Holds an encrypted firmware image as header fields plus an ordered array of FirmwarePage
 * objects, and converts it to and from a Vert.x JsonObject. The JSON constructor reads numbers
 * written as decimal or as 0x-prefixed hex through ParsingUtils, decodes MIME base64 for the image
 * MAC, and builds each page with the same format version. getSerializedData reverses this, writing
 * fixed-width hex strings and base64. Arrays passed in or returned by the getters are the stored
 * instances, so changing them changes this object.
 */
package de.eq3.cbcs.firmware.common;

import de.eq3.cbcs.firmware.common.intern.ParsingUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Base64;

public class EncryptedFirmware {

	public static final int FORMAT_VERSION = 1;
	
	private static final String JSON_KEY_FORMAT_VERSION = "format";
	private static final String JSON_KEY_MANUFACTURER_CODE = "manufacturercode";
	private static final String JSON_KEY_DEVICE_TYPE_IDS = "devices";
	private static final String JSON_KEY_VERSION_MAJOR = "version.major";
	private static final String JSON_KEY_VERSION_MINOR = "version.minor";
	private static final String JSON_KEY_VERSION_PATCH = "version.patch";
	private static final String JSON_KEY_START_PAGE = "startpage";
	private static final String JSON_KEY_IMAGE_SIZE = "size";
	private static final String JSON_KEY_FIRMWARE_MAC = "mac";
	private static final String JSON_KEY_FIRMWARE = "firmware";

	private final int formatVersion;
	private final int manufacturerCode;
	private final int[] deviceTypeIDs;
	private final int versionMajor;
	private final int versionMinor;
	private final int versionPatch;
	private final int startPage;
	private final int imageSize;
	private final byte[] firmwareMAC;
	private final FirmwarePage[] firmwarePages;

	public EncryptedFirmware(int formatVersion, int manufacturerCode, int[] deviceTypeIDs, int versionMajor, int versionMinor, int versionPatch, int startPage, int imageSize, byte[] firmwareMAC, FirmwarePage[] firmwarePages) {
		this.formatVersion = formatVersion;
		this.manufacturerCode = manufacturerCode;
		this.deviceTypeIDs = deviceTypeIDs;
		// Only the low 8 bits of each version part are kept, so 300 becomes 300 & 0xff = 44.
		this.versionMajor = versionMajor & 0xff;
		this.versionMinor = versionMinor & 0xff;
		this.versionPatch = versionPatch & 0xff;
		this.startPage = startPage;
		this.imageSize = imageSize;
		this.firmwareMAC = firmwareMAC;
		this.firmwarePages = firmwarePages;
	}

	public EncryptedFirmware(JsonObject serializedData) throws InvalidParameterLengthException {
		// getInteger returns null for an absent key, so a missing format field makes this unboxing
		// throw a NullPointerException.
		this.formatVersion = serializedData.getInteger(JSON_KEY_FORMAT_VERSION);
		this.manufacturerCode = ParsingUtils.getIntegerValue(serializedData.getString(JSON_KEY_MANUFACTURER_CODE));
		final JsonArray deviceTypeIDStrings = serializedData.getJsonArray(JSON_KEY_DEVICE_TYPE_IDS);
		deviceTypeIDs = new int[deviceTypeIDStrings.size()];
		for (int i = 0; i < deviceTypeIDs.length; i++) {
			deviceTypeIDs[i] = ParsingUtils.getIntegerValue(deviceTypeIDStrings.getString(i).toString());
		}
		// These keys contain dots but are flat names, not nested paths. Unlike the other
		// constructor, these values are not masked here, which is why the getters and the
		// serializer apply the mask again.
		this.versionMajor = serializedData.getInteger(JSON_KEY_VERSION_MAJOR);
		this.versionMinor = serializedData.getInteger(JSON_KEY_VERSION_MINOR);
		this.versionPatch = serializedData.getInteger(JSON_KEY_VERSION_PATCH);
		this.startPage = ParsingUtils.getIntegerValue(serializedData.getString(JSON_KEY_START_PAGE));
		this.imageSize = ParsingUtils.getIntegerValue(serializedData.getString(JSON_KEY_IMAGE_SIZE));
		// The MIME decoder skips line breaks, which matches the 76-character lines that the MIME
		// encoder writes in getSerializedData.
		this.firmwareMAC = Base64.getMimeDecoder().decode(serializedData.getString(JSON_KEY_FIRMWARE_MAC));
		final JsonArray pages = serializedData.getJsonArray(JSON_KEY_FIRMWARE);
		firmwarePages = new FirmwarePage[pages.size()];
		for (int i = 0; i < firmwarePages.length; i++) {
			final JsonObject serializedPage = pages.getJsonObject(i);
			// Pages keep their JSON order, which is the order getSerializedData writes them back
			// in.
			firmwarePages[i] = new FirmwarePage(serializedPage, this.formatVersion);
		}
	}

	public int getManufacturerCode() {
		return manufacturerCode;
	}

	public int[] getDeviceTypeIDs() {
		return deviceTypeIDs;
	}

	public int getVersionMajor() {
		return versionMajor & 0xff;
	}

	public int getVersionMinor() {
		return versionMinor & 0xff;
	}

	public int getVersionPatch() {
		return versionPatch & 0xff;
	}

	public int getStartPage() {
		return startPage;
	}

	public int getImageSize() {
		return imageSize;
	}

	public byte[] getFirmwareMAC() {
		return firmwareMAC;
	}

	public FirmwarePage[] getFirmwarePages() {
		return firmwarePages;
	}

	public JsonObject getSerializedData() {
		JsonObject serializedData = new JsonObject();
		serializedData.put(JSON_KEY_FORMAT_VERSION, formatVersion);
		// The manufacturer code is written as four hex digits, so only its low 16 bits survive:
		// 0x1A2B and 0x11A2B both give "0x1A2B".
		serializedData.put(JSON_KEY_MANUFACTURER_CODE, ParsingUtils.getHexStringWithPefix(manufacturerCode, 16));
		final JsonArray deviceTypeIDStrings = new JsonArray();
		for (int i = 0; i < deviceTypeIDs.length; i++) {
			// Each device type ID is written with eight hex digits, so 5 becomes "0x00000005".
			deviceTypeIDStrings.add(ParsingUtils.getHexStringWithPefix(deviceTypeIDs[i], 32));
		}
		serializedData.put(JSON_KEY_DEVICE_TYPE_IDS, deviceTypeIDStrings);
		serializedData.put(JSON_KEY_VERSION_MAJOR, versionMajor & 0xff);
		serializedData.put(JSON_KEY_VERSION_MINOR, versionMinor & 0xff);
		serializedData.put(JSON_KEY_VERSION_PATCH, versionPatch & 0xff);
		// The start page uses 16 bits like the manufacturer code, while the image size keeps the
		// full 32 bits.
		serializedData.put(JSON_KEY_START_PAGE, ParsingUtils.getHexStringWithPefix(startPage, 16));
		serializedData.put(JSON_KEY_IMAGE_SIZE, ParsingUtils.getHexStringWithPefix(imageSize, 32));
		serializedData.put(JSON_KEY_FIRMWARE_MAC, Base64.getMimeEncoder().encodeToString(this.firmwareMAC));
		final JsonArray firmwareData = new JsonArray();
		for (int i = 0; i < firmwarePages.length; i++) {
			firmwareData.add(firmwarePages[i].getSerializedData(this.formatVersion));
		}
		serializedData.put(JSON_KEY_FIRMWARE, firmwareData);
		return serializedData;
	}
}
