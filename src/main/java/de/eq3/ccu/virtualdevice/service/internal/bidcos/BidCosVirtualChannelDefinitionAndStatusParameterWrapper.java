/*
 * Holds a channel definition together with one of its status parameters, so both travel as a
 * single value. The pair is set only in the constructor because there are no setters.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

public class BidCosVirtualChannelDefinitionAndStatusParameterWrapper {
    private BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition;
    private BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter;

    public BidCosVirtualChannelDefinitionAndStatusParameterWrapper(
                    BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition,
                    BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter) {
        this.bidCosVirtualChannelDefinition = bidCosVirtualChannelDefinition;
        this.bidCosVirtualChannelStatusParameter = bidCosVirtualChannelStatusParameter;
    }

    public BidCosVirtualChannelDefinition getBidCosVirtualChannelDefinition() {
        return bidCosVirtualChannelDefinition;
    }

    /**
     * Returns the second constructor argument, whose type adds an aggregation to the plain channel
     * parameter.
     */
    public BidCosVirtualChannelStatusParameter getBidCosVirtualChannelStatusParameter() {
        return bidCosVirtualChannelStatusParameter;
    }
}
