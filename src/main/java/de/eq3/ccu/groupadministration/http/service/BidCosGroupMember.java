package de.eq3.ccu.groupadministration.http.service;

/**
 * A BidCoS device as sent to the group pages.
 */
public class BidCosGroupMember {

	private String label;
	private String id;
	private String type;

	public BidCosGroupMember(String label, String id, String type) {
		this.label = label;
		this.id = id;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
