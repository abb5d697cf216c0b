/*
 * Extends the dynamic command with a raw byte array carried under "frame.data". Vert.x's put and
 * getBinary handle how the bytes are stored inside the JSON object.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

import io.vertx.core.json.JsonObject;

public class TransactionSubsystemDynamicResponseCommandDTO extends TransactionSubsystemDynamicCommandDTO
{
	public TransactionSubsystemDynamicResponseCommandDTO()
	{
	}
	
	public TransactionSubsystemDynamicResponseCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex,
			byte[] frameData)
	{
		super(accessPointId, deviceId, commandType, callerId, requestId, channelIndex);
		this.frameData = frameData;
	}


	private byte[] frameData;

	/**
	 * @return the frameData
	 */
	public byte[] getFrameData()
	{
		return frameData;
	}

	/**
	 * @param frameData the frameData to set
	 */
	public void setFrameData(byte[] frameData)
	{
		this.frameData = frameData;
	}
	
	/**
	 * The parent fields are read first. An absent "frame.data" gives an empty array instead of
	 * null, so readers can take its length without a null check.
	 */
	@Override
	public void init(JsonObject json)
	{
		super.init(json);
		
		if (json.containsKey("frame.data"))
			this.frameData = json.getBinary("frame.data");
		else
			this.frameData = new byte[0];
	}
	
	/**
	 * Adds the frame bytes after all parent keys.
	 */
	@Override
	public JsonObject toJson()
	{
		final JsonObject jo = super.toJson();
		jo.put("frame.data", frameData);
		return jo;
	}
}
