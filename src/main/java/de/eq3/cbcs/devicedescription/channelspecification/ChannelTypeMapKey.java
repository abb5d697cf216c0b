/*
 * Immutable key that pairs a channel-type name with a version, used as the key of the HashMap
 * fields in the channel-type definition singletons. Equality and hashing both use exactly these
 * two strings, each compared null-safely, so two keys built from equal name and version strings
 * find the same map entry.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

/**
 * Schlüssel des Channel-Types mit Name und Version
 */
public class ChannelTypeMapKey {

    /**
     * Both fields are final and set only in the constructor, so the hash cannot change while the
     * key sits in a map; either field may be null.
     */
    private final String channelTypeName;
    private final String channelTypeVersion;

    /**
     * Konstruktor
     *
     * @param channelTypeName    Name des Channel-Types
     * @param channelTypeVersion Version des Channel-Types
     */
    public ChannelTypeMapKey(String channelTypeName, String channelTypeVersion) {
        this.channelTypeName = channelTypeName;
        this.channelTypeVersion = channelTypeVersion;
    }

    /**
     * Rückgabe des Namen des Channel-Types
     *
     * @return Name des Channel-Types
     */
    public String getChannelTypeName() {
        return channelTypeName;
    }

    /**
     * Rückgabe der Version des Channel-Types
     *
     * @return Version des Channel-Types
     */
    public String getChannelTypeVersion() {
        return channelTypeVersion;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the fields with the multiplier 31 and counts null as 0; for example, with both
        // fields null the result is 31*(31*1+0)+0 = 961, and equals treats two such keys as equal.
        result = prime * result + ((channelTypeName == null) ? 0 : channelTypeName.hashCode());
        result = prime * result + ((channelTypeVersion == null) ? 0 : channelTypeVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance is never
        // equal to a plain ChannelTypeMapKey.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChannelTypeMapKey other = (ChannelTypeMapKey) obj;
        if (channelTypeName == null) {
            if (other.channelTypeName != null) {
                return false;
            }
        } else if (!channelTypeName.equals(other.channelTypeName)) {
            return false;
        }
        if (channelTypeVersion == null) {
            if (other.channelTypeVersion != null) {
                return false;
            }
        } else if (!channelTypeVersion.equals(other.channelTypeVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ChannelTypeMapKey [Name=" + channelTypeName + ", Version=" + channelTypeVersion + "]";
    }
}
