package de.eq3.cbcs.util.core;

/**
 * A firmware version major.minor.patch, packed into one number as 0xMMmmpp.
 */
public class FirmwareVersion implements Comparable<FirmwareVersion> {

	private final int major;
	private final int minor;
	private final int patch;

	public FirmwareVersion(int version) {
		this(version >> 16 & 0xFF, version >> 8 & 0xFF, version & 0xFF);
	}

	public FirmwareVersion(long version) {
		this((int) version);
	}

	public FirmwareVersion(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	/** Parses "M.m.p"; missing parts count as 0. */
	public FirmwareVersion(String version) {
		String[] parts = version.trim().split("\\.");
		this.major = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
		this.minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		this.patch = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getPatch() {
		return patch;
	}

	public int getVersionAsInt() {
		return (major & 0xFF) << 16 | (minor & 0xFF) << 8 | patch & 0xFF;
	}

	public String getVersionAsMajorMinorPatch() {
		return major + "." + minor + "." + patch;
	}

	@Override
	public int compareTo(FirmwareVersion other) {
		return Integer.compare(getVersionAsInt(), other.getVersionAsInt());
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FirmwareVersion && ((FirmwareVersion) other).getVersionAsInt() == getVersionAsInt();
	}

	@Override
	public int hashCode() {
		return getVersionAsInt();
	}

	@Override
	public String toString() {
		return getVersionAsMajorMinorPatch();
	}
}
