/*
 * Adds caller id, request id and channel index to the base command and extends the JSON mapping
 * with "caller.id", "request.id" and "device.channel". It is the common parent of the start and
 * response command DTOs, each of which chains its own init and toJson onto this one.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

import io.vertx.core.json.JsonObject;

public class TransactionSubsystemDynamicCommandDTO extends TransactionSubsystemBaseCommandDTO
{
	public TransactionSubsystemDynamicCommandDTO()
	{
	}
	
	/**
	 * Passes the three shared values up to the base constructor before setting this level's own
	 * fields.
	 */
	public TransactionSubsystemDynamicCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex)
	{
		super(accessPointId,deviceId,commandType);
		this.callerId = callerId;
		this.requestId = requestId;
		this.channelIndex = channelIndex;
	}

	private String callerId;
	private int requestId;
	private int channelIndex;
	
	/**
	 * @return the callerId
	 */
	public String getCallerId()
	{
		return callerId;
	}

	/**
	 * @param callerId the callerId to set
	 */
	public void setCallerId(String callerId)
	{
		this.callerId = callerId;
	}

	/**
	 * @return the requestId
	 */
	public int getRequestId()
	{
		return requestId;
	}

	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(int requestId)
	{
		this.requestId = requestId;
	}

	/**
	 * @return the channelIndex
	 */
	public int getChannelIndex()
	{
		return channelIndex;
	}

	/**
	 * @param channelIndex the channelIndex to set
	 */
	public void setChannelIndex(int channelIndex)
	{
		this.channelIndex = channelIndex;
	}

	/**
	 * When a key is absent, a fallback is used instead: caller "notset", request -1, channel 0. A
	 * message without "request.id" therefore yields requestId -1 rather than an exception.
	 */
	@Override
	public void init(JsonObject json)
	{
		super.init(json);
		
		this.callerId = json.getString("caller.id", "notset");
		this.requestId = json.getInteger("request.id", -1);
		this.channelIndex = json.getInteger("device.channel", 0);
	}
	
	/**
	 * Writes the current values, defaults included, so JSON read without these keys comes back out
	 * with "notset", -1 and 0 filled in.
	 */
	@Override
	public JsonObject toJson()
	{
		final JsonObject jo = super.toJson();
		jo.put("caller.id", callerId);
		jo.put("request.id", requestId);
		jo.put("device.channel", channelIndex);
		return jo;
	}
	

}
