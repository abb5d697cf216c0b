/*
 * Holds the three fields every transaction-subsystem command shares: access point, device and
 * command type. It maps them to and from a vert.x JsonObject under the keys "accesspoint.id",
 * "device.id" and "subsystem.command". Subclasses extend init and toJson by calling the super
 * version first. Each layer therefore adds its own keys on top of the ones written here and by
 * AbstractDataTransferObject, and a subclass's init must not skip the super call or these fields
 * stay unset.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class TransactionSubsystemBaseCommandDTO extends AbstractDataTransferObject implements ITransactionSubsystemCommandDTO
{
	public TransactionSubsystemBaseCommandDTO()
	{
	}
	
	/**
	 * Sets all three fields as given, with no checks, so null arguments are kept as null.
	 */
	public TransactionSubsystemBaseCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType)
	{
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
		this.commandType = commandType;
	}

	private String accessPointId;
	private String deviceId;
	private TransactionSubsystemCommandType commandType;

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * setAccessPointId(java.lang.String)
	 */
	@Override
	public void setAccessPointId(String accessPointId)
	{
		this.accessPointId = accessPointId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * getAccessPointId()
	 */
	@Override
	public String getAccessPointId()
	{
		return accessPointId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * setDeviceId(java.lang.String)
	 */
	@Override
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * getDeviceId()
	 */
	@Override
	public String getDeviceId()
	{
		return deviceId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * setCommandType(de.eq3.cbcs.server.core.vertx.dto.ts.
	 * TransactionSubsystemCommandType)
	 */
	@Override
	public void setCommandType(TransactionSubsystemCommandType commandType)
	{
		this.commandType = commandType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO#
	 * getCommandType()
	 */
	@Override
	public TransactionSubsystemCommandType getCommandType()
	{
		return commandType;
	}
	
	/**
	 * The parent's part of the JSON is read first, then this class's keys; an absent
	 * "accesspoint.id" or "device.id" leaves that field null.
	 */
	@Override
	public void init(JsonObject json)
	{
		super.init(json);

		this.accessPointId = json.getString("accesspoint.id");
		this.deviceId = json.getString("device.id");
		// The command string goes through getByValue, so a missing or unmatched value becomes
		// UNKNOWN rather than null.
		this.commandType = TransactionSubsystemCommandType.getByValue(json.getString("subsystem.command"));
	}
	
	/**
	 * Builds on the object the parent returns and adds three keys. The command type is written as
	 * its string value, e.g. DYNAMIC_TRANSACTION_COMMAND_RESPONSE becomes
	 * "dynamic.transaction.response", which init turns back into the same constant.
	 */
	@Override
	public JsonObject toJson()
	{
		final JsonObject jo = super.toJson();
		jo.put("accesspoint.id", accessPointId);
		jo.put("device.id", deviceId);
		jo.put("subsystem.command", commandType.getValue());
		return jo;
	}
}
