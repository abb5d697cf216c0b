/*
 * Describes a link between two device channels. The first device and channel come from the
 * superclass, and the second pair is held here and stored in JSON as "device2.id" and
 * "device2.channel". Both init and toJson delegate to the superclass first and then handle the
 * second pair, so the second endpoint's fields round-trip through the same keys.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

public class PersistenceDeviceLinkCommandDTO extends PersistenceDeviceChannelCommandDTO {

	private String secondDeviceId;
	/**
	 * As an int, this defaults to 0 when the no-argument constructor is used and init has not yet
	 * run.
	 */
	private int secondChannelIndex;

	public PersistenceDeviceLinkCommandDTO() {
	}

	public PersistenceDeviceLinkCommandDTO(PersistenceCommandType type, String deviceId, int channelIndex,
			String secondDeviceId, int secondChannelIndex) {
		super(type, deviceId, channelIndex);
		this.secondDeviceId = secondDeviceId;
		this.secondChannelIndex = secondChannelIndex;
	}

	/**
	 * @return the secondDeviceId
	 */
	public String getSecondDeviceId() {
		return this.secondDeviceId;
	}

	/**
	 * @param secondDeviceId the secondDeviceId to set
	 */
	public void setSecondDeviceId(String secondDeviceId) {
		this.secondDeviceId = secondDeviceId;
	}

	/**
	 * @return the secondChannelIndex
	 */
	public int getSecondChannelIndex() {
		return this.secondChannelIndex;
	}

	/**
	 * @param secondChannelIndex the secondChannelIndex to set
	 */
	public void setSecondChannelIndex(int secondChannelIndex) {
		this.secondChannelIndex = secondChannelIndex;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO
	 * #init(io.vertx.core.json.JsonObject)
	 */
	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		this.secondDeviceId = jsonObject.getString("device2.id");
		// A missing "device2.channel" yields 0 rather than null, matching the field's default,
		// while a missing "device2.id" leaves the id null.
		this.secondChannelIndex = jsonObject.getInteger("device2.channel", 0);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO
	 * #toJson()
	 */
	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("device2.id", this.secondDeviceId);
		// The int is boxed when written, so the JSON always holds a number here, 0 if it was never
		// set.
		jsonObject.put("device2.channel", this.secondChannelIndex);
		return jsonObject;
	}

}
