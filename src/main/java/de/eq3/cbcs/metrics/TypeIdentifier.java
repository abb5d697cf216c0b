/*
 * Lists the type suffixes that MetricHelper.name appends as the last segment of a metric name.
 */
package de.eq3.cbcs.metrics;

import lombok.Getter;

public enum TypeIdentifier {
    COUNT("count"),
    SIZE("size"),
    HISTOGRAM("histogram");

    @Getter
    private final String name;

    TypeIdentifier(String value) {
        this.name = value;
    }

}
