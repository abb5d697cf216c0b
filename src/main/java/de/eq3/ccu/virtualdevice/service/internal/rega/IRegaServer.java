/*
 * Declares the RPC methods a client calls on the RegaServer. Each Java method is bound to a remote
 * method name by its RpcMethod annotation, and that name can differ from the Java name, as
 * registerCallback is sent as init. Most calls address a device or channel by its address string
 * and a paramset type.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

/**
 * This interface defines the methods a client uses to communicate with a
 * RegaServer.
 */
public interface IRegaServer {

	/**
	 * Initialization method, hands over a callback URL and a name.
	 * 
	 * @param url
	 * @param name
	 */
	@RpcMethod("init")
	public void registerCallback(String url, String name);

	/**
	 * Returns the paramset description for a device
	 * 
	 * @param address
	 * @param paramsetType
	 * @return the paramset description
	 */
	@RpcMethod("getParamsetDescription")
	public ParamsetDescription getParamsetDescription(String address,
			String paramsetType);
	
	@RpcMethod("getLinks")
	public Object[] getLinks(String address, Integer flags);

	@RpcMethod("addLink")
	public void addLink(String sender, String receiver, String name, String description);

	@RpcMethod("removeLink")
	public void removeLink(String sender, String receiver);

	@RpcMethod("getDeviceDescription")
	public DeviceDescription getDeviceDescription(String address);

	@RpcMethod("getParamsetId")
	public String getParamsetId(String address, String paramsetType);

	@RpcMethod("getParamset")
	public Paramset getParamset(String address, String paramsetType);

	@RpcMethod("putParamset")
	public void putParamset(String address, String paramsetType,
			RpcStruct data);

	/**
	 * Bound to the dotted name system.methodHelp, which cannot be a Java method name;
	 * systemListMethods below is bound the same way.
	 */
	@RpcMethod("system.methodHelp")
	public String systemMethodHelp(String rpcMethod);

	@RpcMethod("system.listMethods")
	public String[] systemListMethods();

	/**
	 * Unlike listDevices in IRegaClient, this takes no interface id.
	 */
	@RpcMethod("listDevices")
	public DeviceDescription[] listDevices();

	@RpcMethod("getValue")
	public Object getValue(String address, String valueKey);


	@RpcMethod("setValue")
	public void setValue(String address, String valueKey, Object value);

	@RpcMethod("reportValueUsage")
	public boolean reportValueUsage(String address, String valueKey,
			int i);

	@RpcMethod("replaceDevice")
	public boolean replaceDevice(String oldDeviceAddress,
			String newDeviceAddress);

	/**
	 * The only method here that takes an interface id.
	 */
	@RpcMethod("listReplaceableDevices")
	public DeviceDescription[] listReplaceableDevices(String interfaceId);

	/**
	 * Removes one address with flags, unlike deleteDevices in IRegaClient, which takes an
	 * interface id and an array of addresses.
	 */
	@RpcMethod("deleteDevice")
	public void deleteDevice(String address, Integer flags);
	
	@RpcMethod("ping")
	public boolean ping(String caller);

	/**
	 * Returns the version as a plain string with no arguments.
	 */
	@RpcMethod("getVersion")
	public String getVersion();


}
