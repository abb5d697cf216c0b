/*
 * An immutable rate-limit setting: a name, a number of tokens and a period in seconds, with
 * unknown JSON properties ignored. equals and hashCode cover all three fields.
 */
package de.eq3.throttling.interfacedefinition.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BandwidthConfig {

    /**
     * Every final field must get a value here; the values are "shortCycle" with 15 tokens per 3
     * seconds.
     */
    private BandwidthConfig() {
        // for json serialization => don't use!
        this.name = "shortCycle";
        this.tokens = 15L;
        this.periodSeconds = 3L;
    }

    public BandwidthConfig(final String name,
                           final long tokens,
                           final long periodSeconds) {
        this.name = name;
        this.tokens = tokens;
        this.periodSeconds = periodSeconds;
    }

    public final String name;
    public final long tokens;
    public final long periodSeconds;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BandwidthConfig)) {
            return false;
        }
        final BandwidthConfig that = (BandwidthConfig) o;
        // Objects.equals lets two configs with a null name compare as equal.
        return tokens == that.tokens && periodSeconds == that.periodSeconds && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, tokens, periodSeconds);
    }
}
