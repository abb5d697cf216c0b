package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;

/**
 * RPC methods offered to the RegaServer by the backend.
 */
public interface IRegaClient {

	/**
	 * Hands over new device descriptions for an interface.
	 * 
	 * @param interfaceId
	 * @param deviceDescriptions
	 */
	@RpcMethod("newDevices")
	public void newDevices(String interfaceId,
			DeviceDescription[] deviceDescriptions);

	/**
	 * Returns the device descriptions known for an interface.
	 * 
	 * @param interfaceId
	 * @return the device descriptions
	 */
	@RpcMethod("listDevices")
	public DeviceDescription[] listDevices(String interfaceId);

	/**
	 * Marks the configuration of a device as ready.
	 * 
	 * @param interfaceId
	 * @param address
	 * @return the result of the call
	 */
	@RpcMethod("setReadyConfig")
	public Object setReadyConfig(String interfaceId, String address);

	/**
	 * 
	 * @param interfaceId
	 * @param address
	 * @param value_key
	 * @param value
	 */
	@RpcMethod("event")
	public void event(String interfaceId, String address, String value_key, Object value);

	/**
	 * Updates a device.
	 * 
	 * @param interfaceId
	 * @param address address of device to update
	 * @param mode update mode
	 */
	@RpcMethod("updateDevice")
	public void updateDevice(String interfaceId, String address, int mode);

	@RpcMethod("deleteDevices")
	public void deleteDevices(final String interfaceId, final String[] addresses);

}
