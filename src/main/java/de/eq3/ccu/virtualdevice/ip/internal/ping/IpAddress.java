package de.eq3.ccu.virtualdevice.ip.internal.ping;

/** Address of an ip virtual device as the user gave it; it is handed to ping and persisted as is. */
public class IpAddress {

	private final String address;

	public IpAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return address;
	}
}
