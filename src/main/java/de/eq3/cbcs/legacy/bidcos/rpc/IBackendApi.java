/*
 * Declares the calls a bidcos backend answers, each tagged with an @RpcMethod string. Every method
 * except multicall takes the interface id as its first argument. Only listDevices and multicall
 * return data; the rest are void notifications about devices, values and firmware.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;

public interface IBackendApi {

    @RpcMethod("event")
    void event(String interfaceId, String paramString, String valueKey, Object value);

    @RpcMethod("listDevices")
    DeviceDescription[] listDevices(String interfaceId);

    @RpcMethod("newDevices")
    void newDevices(String interfaceId, DeviceDescription[] description);

    @RpcMethod("deleteDevices")
    void deleteDevices(String interfaceId, String[] aDevices);

    @RpcMethod("updateDevice")
    void updateDevice(String interfaceId, String address, int hint);

    @RpcMethod("replaceDevice")
    void replaceDevice(String interfaceId, String deviceAddress, String replacementDeviceAddress);

    @RpcMethod("readdedDevice")
    void readdedDevice(String interfaceId, String[] addresses);

    /**
     * This is the only tagged name with a dotted prefix. It takes a batch of RpcRequest objects
     * and returns an untyped Object array instead of a typed result.
     */
    @RpcMethod("system.multicall")
    Object[] multicall(RpcRequest[] data);

    @RpcMethod("firmwareUpdateStatusChanged")
    void firmwareUpdateStatusChanged(final String interfaceId, final String address,
                                            final int status);

}
