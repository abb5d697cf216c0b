/*
 * Extends the service interface with calls for service install mode, test steps and states, EMC
 * commands and key data. It also declares string constants for a shared-map name and three device
 * value keys.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;

public interface IExtendedServiceApi extends IServiceApi {

	public static final String SHARED_MAP_LEGACY_SERVICE_RESPONSE_QUEUE = "legacy.service.response.queue";

	public static final String DEVICE_VALUE_KEY_TEST_RESULT = "TEST_RESULT";
	public static final String DEVICE_VALUE_KEY_TEST_STATE = "TEST_STATE";
	public static final String DEVICE_VALUE_KEY_EMC_DATA = "EMC_DATA";

	@RpcMethod("setServiceInstallMode")
	void setServiceInstallMode(final String deviceAddress, final String mode);

	@RpcMethod("setTestStep")
	String setTestStep(final String deviceAddress, final int step, String keyId);

	@RpcMethod("setTestState")
	int setTestState(final String deviceAddress, final int state);

	@RpcMethod("getTestState")
	int getTestState(final String deviceAddress);

	@RpcMethod("sendEmcCommand")
	void sendEmcCommand(final String deviceAddress, final int command);

	@RpcMethod("sendEmcData")
	void sendEmcData(final String deviceAddress, final String data);

	/**
	 * Unlike the other calls declared here, this one takes no device address, only a command
	 * number and a data string.
	 */
	@RpcMethod("executeAdapterEmcCommand")
	void executeAdapterEmcCommand(final int command, final String data);

	/**
	 * Shares its argument shape with getLocalKeyData, and both return the key data as a String.
	 */
	@RpcMethod("getMasterKeyData")
	String getMasterKeyData(final String deviceAddress, int passwordType, int entity);

	@RpcMethod("getLocalKeyData")
	String getLocalKeyData(final String deviceAddress, int passwordType, int entity);

}
