/*
 * Lists the RPC calls a client can make to a bidcos interface: reading device descriptions and
 * parameter sets, setting values, managing links, install mode, keys, firmware, log level and
 * service messages. Each Java method carries an @RpcMethod string, and that string is not always
 * the Java name, so searching by one name will not always find the other. Two tagged names,
 * logLevel and listReplaceableDevices, are each shared by more than one method, and those methods
 * differ only in their parameter lists.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.InterfaceInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkShortInfo;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

/**
 * RPC interface to receive device data, perform actions and control a bidcos interface
 */
public interface IServiceApi {

	/**
	 * Interface fields are implicitly public static final, so this constant is reachable as
	 * IServiceApi.ALL_SMOKE_DETECTORS_ADDRESS from any implementer or caller.
	 */
	String ALL_SMOKE_DETECTORS_ADDRESS = "ALL_SMOKE_DETECTORS";

	/**
	 * Tagged "init" rather than with its Java name; the url comes before the interface id in the
	 * argument list.
	 */
	@RpcMethod("init")
	public void registerCallback(final String url, final String interfaceId);

	@RpcMethod("listDevices")
	public DeviceDescription[] listDevices();

	@RpcMethod("getDeviceDescription")
	public DeviceDescription getDeviceDescription(final String address);

	@RpcMethod("getParamsetDescription")
	public RpcStruct getParamsetDescription(final String address, final String paramSet);

	@RpcMethod("getParamsetId")
	public String getParameterSetId(String address, String type);

	/**
	 * Channel is a boxed Integer here and in getValue, whereas setValue has no channel parameter
	 * at all.
	 */
	@RpcMethod("getParamset")
	public RpcStruct getParameterSet(final String address, final String paramSet, final Integer channel);

	@RpcMethod("putParamset")
	public void putParameterSet(String address, String type, RpcStruct paramSetData);

	@RpcMethod("getValue")
	public Object getValue(final String address, final String valueKey, final Integer channel);

	@RpcMethod("setValue")
	public void setValue(final String address, final String valueKey, final Object value);

	@RpcMethod("getLinks")
	public LinkInfo[] getLinks(final String address, final Integer flags);

	@RpcMethod("addLink")
	public void addLink(String senderAddress, String receiverAddress, String name, String description);

	@RpcMethod("removeLink")
	public void removeLink(String senderAddress, String receiverAddress);
	
	@RpcMethod("setLinkInfo")
	public void setLinkInfo(final String senderAddress, final String receiverAddress, final String name, final String description);

	@RpcMethod("getLinkInfo")
	public LinkShortInfo getLinkInfo(final String senderAddress, final String receiverAddress);

	@RpcMethod("activateLinkParamset")
	public void activateLinkParameterSet(String senderAddress, String receiverAddress, Boolean longPressing);

	@RpcMethod("determineParameter")
	public void determineParameter(String address, String paramId, String channel);

	@RpcMethod("deleteDevice")
	public void deleteDevice(final String address, final Integer flags);

	@RpcMethod("abortDeleteDevice")
	public void abortDeleteDevice(final String address);

	@RpcMethod("setInstallMode")
	public void setInstallMode(final Boolean on, final Integer duration, final String mode);

	@RpcMethod("setInstallModeWithWhitelist")
	public void setInstallModeWithWhitelist(Boolean on, Integer duration, RpcStruct[] whitelist);

	@RpcMethod("getInstallMode")
	public int getInstallMode();

	/**
	 * The Java name spells Missmatch with a double s, while the tagged name uses Mismatch, so
	 * renaming either one does not change the other.
	 */
	@RpcMethod("getKeyMismatchDevice")
	public String getKeyMissmatchDevice(boolean first);

	@RpcMethod("setTempKey")
	public void setTempKey(final String deviceAddress);

	@RpcMethod("addDevice")
	public DeviceDescription addDevice(final String address);

	/**
	 * Tagged "searchDevices" although the Java name suggests counting; it returns an int.
	 */
	@RpcMethod("searchDevices")
	public int countNewDevices();

	@RpcMethod("changeKey")
	public void changeKey(final String address);

	@RpcMethod("listTeams")
	public DeviceDescription[] listTeams();

	@RpcMethod("setTeam")
	public void setTeam(final String deviceAddress, final String teamAddress);

	@RpcMethod("restoreConfigToDevice")
	public void restoreConfigToDevice(final String address);

	@RpcMethod("clearConfigCache")
	public void clearConfigCache(final String interfaceId);

	@RpcMethod("rssiInfo")
	public RpcStruct rssiInfo();

	@RpcMethod("updateFirmware")
	public boolean updateFirmware(String url);

	@RpcMethod("refreshDeployedDeviceFirmwareList")
	public void refreshDeployedDeviceFirmwareList();

	@RpcMethod("installFirmware")
	public boolean installFirmware(String deviceAddress);

	@RpcMethod("getLinkPeers")
	public String[] getLinkPeers(String address);
	
	/**
	 * The getter and setter share the tag logLevel and differ only by arity: no arguments reads
	 * the level, one int argument writes it.
	 */
	@RpcMethod("logLevel")
	public int getLogLevel();
	
	@RpcMethod("logLevel")
	public void setLogLevel(int param);

	@RpcMethod("reportValueUsage")
	public boolean reportValueUsage(final String address, final String valueId, final Integer value);

	@RpcMethod("setBidcosInterface")
	public void setBidcosInterface(final String interfaceId, final String macAddress, final Boolean force);

	@RpcMethod("listBidcosInterfaces")
	public InterfaceInfo[] listBidcosInterfaces();

	/**
	 * Returns a nested untyped array rather than a typed object like the other list calls.
	 */
	@RpcMethod("getServiceMessages")
	public Object[][] getServiceMessages();

	@RpcMethod("getVersion")
	public String getVersion();

	/**
	 * Both parameters are plain int, so the unix value is limited to the signed 32-bit range.
	 */
	@RpcMethod("setInterfaceClock")
	public boolean setInterfaceClock(int unix, int hop);
	
	@RpcMethod("replaceDevice")
	public boolean replaceDevice(String oldAddress, String newAddress);
	
	/**
	 * This overload adds an ignoreType argument. Both overloads use the same tag, so a caller
	 * picks one by argument count.
	 */
	@RpcMethod("listReplaceableDevices")
	public DeviceDescription[] listReplaceableDevices(String interfaceId, int ignoreType);
	
	@RpcMethod("listReplaceableDevices")
	public DeviceDescription[] listReplaceableDevices(String interfaceId);

	@RpcMethod("ping")
	public boolean ping(String interfaceId);

	@RpcMethod("getMetadata")
	public Object getMetadata(String address, String key);

	@RpcMethod("setMetadata")
	public void setMetadata(String address, String key, Object data);

	@RpcMethod("suppressServiceMessages")
	public void suppressServiceMessages(String address, String serviceMessage, boolean suppress);

	@RpcMethod("getSuppressedServiceMessages")
	public String[] getSuppressedServiceMessages(String address);

}
