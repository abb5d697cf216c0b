/*
 * Start command for configuring a link between two devices. It adds a second device id and channel
 * under "device2.id" and "device2.channel" to all the start command's fields. Its init and toJson
 * run the whole chain of parents first, so one JSON object carries the common, dynamic, start and
 * link fields together. The command type enum hands out this class for
 * DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

import io.vertx.core.json.JsonObject;

public class TransactionSubsystemDynamicStartLinkCommandDTO extends TransactionSubsystemDynamicStartCommandDTO
{
	public TransactionSubsystemDynamicStartLinkCommandDTO()
	{

	}

	/**
	 * Passes the list index up, leaving index start and end at their defaults 0x00 and 0xFF.
	 */
	public TransactionSubsystemDynamicStartLinkCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex,
			String secondDeviceId, int secondChannelIndex, Integer listIndex)
	{
		super(	accessPointId, deviceId, commandType, callerId, requestId, channelIndex, 
				listIndex);
		
		this.secondDeviceId = secondDeviceId;
		this.secondChannelIndex = secondChannelIndex;
	}
	
	/**
	 * Form without a list index: listIndex stays null and the byte pair keeps its defaults.
	 */
	public TransactionSubsystemDynamicStartLinkCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex,
			String secondDeviceId, int secondChannelIndex)
	{
		super(	accessPointId, deviceId, commandType, callerId, requestId, channelIndex );
		
		this.secondDeviceId = secondDeviceId;
		this.secondChannelIndex = secondChannelIndex;
	}

	private String secondDeviceId;
	private int secondChannelIndex;

	/**
	 * @return the secondDeviceId
	 */
	public String getSecondDeviceId()
	{
		return secondDeviceId;
	}

	/**
	 * @param secondDeviceId the secondDeviceId to set
	 */
	public void setSecondDeviceId(String secondDeviceId)
	{
		this.secondDeviceId = secondDeviceId;
	}

	/**
	 * @return the secondChannelIndex
	 */
	public int getSecondChannelIndex()
	{
		return secondChannelIndex;
	}

	/**
	 * @param secondChannelIndex the secondChannelIndex to set
	 */
	public void setSecondChannelIndex(int secondChannelIndex)
	{
		this.secondChannelIndex = secondChannelIndex;
	}

	/**
	 * All parent keys are read first. An absent "device2.id" leaves secondDeviceId null, and an
	 * absent channel gives 0, the same fallback as the first device's channel.
	 */
	@Override
	public void init(JsonObject json)
	{
		super.init(json);
		
		this.secondDeviceId = json.getString("device2.id");
		this.secondChannelIndex = json.getInteger("device2.channel", 0);
	}
	
	/**
	 * Appends the second device's keys after every parent key.
	 */
	@Override
	public JsonObject toJson()
	{
		final JsonObject jo = super.toJson();
		jo.put("device2.id", secondDeviceId);
		jo.put("device2.channel", secondChannelIndex);
		return jo;
	}
}
