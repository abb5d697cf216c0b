/*
 * One direct link between a sender and a receiver channel, as returned by getLinks.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

import java.util.Objects;

/**
 * Setter-only link record whose equality covers all five fields.
 */
public class LinkInfo {

	@RpcMember("SENDER")
	private String sender;
	@RpcMember("RECEIVER")
	private String receiver;
	@RpcMember("NAME")
	private String name;
	@RpcMember("DESCRIPTION")
	private String description;
	@RpcMember("FLAGS")
	private int flags;

	public LinkInfo() {
	}

	public void setSender(final String sender) {
		this.sender = sender;
	}

	public void setReceiver(final String receiver) {
		this.receiver = receiver;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setFlags(final int flags) {
		this.flags = flags;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LinkInfo)) {
			return false;
		}
		final LinkInfo other = (LinkInfo) o;
		// Flags, sender, receiver, name and description must all match, with null matching null.
		// Two links between the same channels that differ only in name are therefore separate
		// entries in a set.
		return flags == other.flags && Objects.equals(sender, other.sender)
				&& Objects.equals(receiver, other.receiver) && Objects.equals(name, other.name)
				&& Objects.equals(description, other.description);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal links always hash alike.
		return Objects.hash(sender, receiver, name, description, flags);
	}
}
