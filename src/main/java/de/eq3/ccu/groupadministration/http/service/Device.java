package de.eq3.ccu.groupadministration.http.service;

/**
 * A device removed with a deleted group.
 */
public class Device {

	private String id;
	private String label;
	private String type;

	public Device(String id, String label, String type) {
		this.id = id;
		this.label = label;
		this.type = type;
	}
}
