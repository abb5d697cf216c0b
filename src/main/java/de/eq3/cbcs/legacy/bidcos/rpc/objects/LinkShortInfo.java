/*
 * Name and description of a link, as returned by getLinkInfo.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

public class LinkShortInfo {

	@RpcMember("NAME")
	private String name;
	@RpcMember("DESCRIPTION")
	private String description;

	public LinkShortInfo() {
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
