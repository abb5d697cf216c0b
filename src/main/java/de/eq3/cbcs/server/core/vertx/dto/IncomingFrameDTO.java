/*
 * Moves one frame received from an access point to and from a JsonObject: the raw bytes, a
 * timestamp, a signal strength and a backbone flag. init and toJson use the same keys, two of
 * which are held in constants. The backbone constructor takes no RSSI argument and stores -128 as
 * the RSSI instead.
 */
package de.eq3.cbcs.server.core.vertx.dto;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class IncomingFrameDTO extends AbstractDataTransferObject {
	private static final String RSSI_DEVICE = "RSSI_DEVICE";
	private static final String BACKBONE = "BACKBONE";

	private String accessPointId;
	private byte[] frameData;
	private long timeStamp;
	/**
	 * A boxed Integer so it can be null. init leaves it null when RSSI_DEVICE is missing, and
	 * toJson then writes null for that key.
	 */
	private Integer rssi;
	private boolean backbone = false;


	public IncomingFrameDTO() {
		super();
	}


	public IncomingFrameDTO(String accessPointId, byte[] frameData, long timeStamp, Integer rssi) {
		super();
		this.accessPointId = accessPointId;
		this.frameData = frameData;
		this.timeStamp = timeStamp;
		this.rssi = rssi;
	}


	public IncomingFrameDTO(String accessPointId, byte[] frameData, long timeStamp, boolean backbone) {
		super();
		this.accessPointId = accessPointId;
		this.frameData = frameData;
		this.timeStamp = timeStamp;
		this.rssi = -128;
		this.backbone = backbone;
	}


	public String getAccessPointId() {
		return this.accessPointId;
	}


	public void setAccessPointId(String accessPointId) {
		this.accessPointId = accessPointId;
	}


	public byte[] getFrameData() {
		return frameData;
	}


	public void setFrameData(byte[] frameData) {
		this.frameData = frameData;
	}


	public long getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}


	public Integer getRssi() {
		return rssi;
	}


	public void setRssi(Integer rssi) {
		this.rssi = rssi;
	}


	public boolean isBackbone() {
		return backbone;
	}


	public void setBackbone(boolean backbone) {
		this.backbone = backbone;
	}


	@Override
	public void init(JsonObject json) {
		super.init(json);
		this.accessPointId = json.getString("accesspoint.id");
		// frameData is replaced only when the key exists, so an absent key keeps any bytes the
		// instance already holds.
		if (json.containsKey("frame.data")) {
			this.frameData = json.getBinary("frame.data");
		}
		// A missing timestamp reads as 0, and a missing backbone flag reads as false.
		this.timeStamp = json.getLong("frame.timestamp", 0L);
		this.rssi = json.getInteger(RSSI_DEVICE);
		this.backbone = json.getBoolean(BACKBONE, false);
	}


	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("accesspoint.id", this.accessPointId);
		jsonObject.put("frame.data", this.frameData);
		jsonObject.put("frame.timestamp", this.timeStamp);
		jsonObject.put(RSSI_DEVICE, this.rssi);
		jsonObject.put(BACKBONE, this.backbone);

		return jsonObject;
	}

}
