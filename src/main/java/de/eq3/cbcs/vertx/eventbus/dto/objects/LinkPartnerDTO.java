/*
 * Names a link partner by device ID and channel index, and maps them to and from a Vert.x
 * JsonObject. It uses the same "device.id" key as DeviceDTO, plus "device.channel"; init and
 * toJson read and write exactly these two keys.
 */
package de.eq3.cbcs.vertx.eventbus.dto.objects;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class LinkPartnerDTO extends AbstractDataTransferObject {

	// Object properties
	private String linkPartnerId;

	private int channelIndex;


	public LinkPartnerDTO() {
	}

	public LinkPartnerDTO(String linkPartnerId, int channelIndex) {
		this.linkPartnerId = linkPartnerId;
		this.channelIndex = channelIndex;
	}

	public String getLinkPartnerId() {
		return linkPartnerId;
	}

	public void setLinkPartnerId(String linkPartnerId) {
		this.linkPartnerId = linkPartnerId;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
	}

	@Override
	public void init(JsonObject json) {
		super.init(json);
		this.linkPartnerId = json.getString("device.id");
		// A missing channel reads as -1, which keeps an absent channel distinct from index 0.
		this.channelIndex = json.getInteger("device.channel", -1);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("device.id", this.linkPartnerId);
		jsonObject.put("device.channel", this.channelIndex);
		return jsonObject;
	}

}
