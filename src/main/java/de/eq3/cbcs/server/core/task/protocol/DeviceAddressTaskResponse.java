package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;

import io.vertx.core.json.JsonObject;

/**
 * The {@code DeviceAddressTaskResponse} represents a response from a task that involves any device. The response holds
 * the address of the device the task was targeted for.
 *
 * @see ITransactionTask
 */
public abstract class DeviceAddressTaskResponse implements ISerializableTaskResponse {

	private byte[] deviceAddress;

	/**
	 * Creates a new {@code DeviceAddressTaskResponse}.
	 */
	public DeviceAddressTaskResponse() {

		// De-Serialization
	}

	/**
	 * Creates a new {@code DeviceAddressTaskResponse}.
	 *
	 * @param deviceAddress
	 *            The address of the device.
	 */
	public DeviceAddressTaskResponse(byte[] deviceAddress) {

		super();
		this.deviceAddress = deviceAddress;
	}

	/**
	 * Gets the device address of the {@code IDevice} the response was sent for.
	 *
	 * @return The device address.
	 */
	public byte[] getDeviceAddress() {

		return this.deviceAddress;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.eq3.cbcs.server.core.task.ISerializableTaskResponse#init(io.vertx.core.json.JsonObject)
	 */
	@Override
	public void init(JsonObject json) {

		this.deviceAddress = json.getBinary("device.address");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.eq3.cbcs.server.core.task.ISerializableTaskResponse#toJson()
	 */
	@Override
	public JsonObject toJson() {

		final JsonObject jsonObject = new JsonObject();
		jsonObject.put("device.address", this.deviceAddress);
		return jsonObject;
	}

}
