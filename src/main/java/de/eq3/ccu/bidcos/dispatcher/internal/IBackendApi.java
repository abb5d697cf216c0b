/*
 * Declares the callbacks that a BidCoS interface dispatcher calls on a backend over RPC, each
 * method bound through @RpcMethod to the remote method name it answers. Every method takes the
 * interface id as its first argument, followed by device addresses, device descriptions or a
 * value. listDevices is the only method that returns data; all the others are notifications that
 * return nothing.
 */
package de.eq3.ccu.bidcos.dispatcher.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;

public interface IBackendApi {

	@RpcMethod( "event" )
	public void event( final String interfaceId, final String address, final String valueKey, final Object value );

  @RpcMethod( "listDevices" )
  public DeviceDescription[] listDevices( final String interfaceId );

  @RpcMethod( "newDevices" )
  public void newDevices( final String interfaceId, final DeviceDescription[] deviceDescriptions );

  @RpcMethod( "deleteDevices" )
  public void deleteDevices( final String interfaceId, final String[] addresses );

  @RpcMethod( "updateDevice" )
  public void updateDevice( final String interfaceId, final String address, final int hint );

  @RpcMethod( "replaceDevice" )
  public void replaceDevice( final String interfaceId, final String oldDeviceAddress, final String newDeviceAddress );

  @RpcMethod( "readdedDevice" )
  public void readdedDevice( final String interfaceId, final String[] deletedAddresses );

  @RpcMethod( "firmwareUpdateStatusChanged" )
  public void firmwareUpdateStatusChanged( final String interfaceId, final String deviceAddress, final int hmUpdateState );
	
}
