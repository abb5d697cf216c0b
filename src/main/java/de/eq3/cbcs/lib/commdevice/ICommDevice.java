/*
 * Combines connection control, incoming listener registration and outgoing writes into one device
 * type.
 */
package de.eq3.cbcs.lib.commdevice;

public interface ICommDevice extends ICommDeviceConnection, ICommDeviceIncomingData, ICommDeviceOutgoingData
{

}
