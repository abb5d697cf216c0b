/*
 * Extends the channel parameter with an aggregation, written as an XML attribute, to form the
 * status parameter kind. Everything else, including the presets and mappings, is inherited.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.Aggregation;

/**
 * A virtual channel status parameter is like a virtual channel config parameter extended by an additional aggregation method.
 */
public class BidCosVirtualChannelStatusParameter extends BidCosVirtualChannelParameter {
    private Aggregation aggregation;

    public BidCosVirtualChannelStatusParameter() {
    }

    public BidCosVirtualChannelStatusParameter(String name) {
        super(name);
    }

    /**
     * Unlike the name-only constructor, this one also replaces the inherited operations preset of
     * 3 with the given value.
     */
    public BidCosVirtualChannelStatusParameter(String name, Aggregation aggregation, int operations) {
        super(name);
        setAggregation(aggregation);
        setOperations(operations);
    }

    @JacksonXmlProperty(localName = "aggregation", isAttribute = true)
    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }
}
