/*
 * Holds a channel definition together with one of its config parameters, so both can be passed or
 * returned as one value. The pair is fixed at construction because there are no setters.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

public class BidCosVirtualChannelDefinitionAndConfigParameterWrapper {
    private BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition;
    private BidCosVirtualChannelParameter bidCosVirtualChannelParameter;

    public BidCosVirtualChannelDefinitionAndConfigParameterWrapper(
                    BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition,
                    BidCosVirtualChannelParameter bidCosVirtualChannelParameter) {
        this.bidCosVirtualChannelDefinition = bidCosVirtualChannelDefinition;
        this.bidCosVirtualChannelParameter = bidCosVirtualChannelParameter;
    }

    public BidCosVirtualChannelDefinition getBidCosVirtualChannelDefinition() {
        return bidCosVirtualChannelDefinition;
    }

    /**
     * Named for the config role, though it returns the field bidCosVirtualChannelParameter.
     */
    public BidCosVirtualChannelParameter getBidCosVirtualChannelConfigParameter() {
        return bidCosVirtualChannelParameter;
    }
}
