/*
 * Names the wire formats; RpcFactory handles only XmlRpc.
 */
package de.eq3.cbcs.legacy.communication.rpc;

public enum RpcType {
	XmlRpc, JsonRpc, BinRpc
}
