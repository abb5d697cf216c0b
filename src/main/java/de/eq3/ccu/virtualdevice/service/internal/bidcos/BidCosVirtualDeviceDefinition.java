/*
 * Describes a virtual device type by its type name plus lists of status and config parameters, in
 * the same shape that the channel definition uses. The getters replace null lists with empty ones,
 * so the name lookups always have a list to iterate, and the add methods append to the fields
 * directly. In XML the type name is an element and each list is wrapped in status_params or
 * config_params.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a virtual device type with its status and config parameters.
 */
public class BidCosVirtualDeviceDefinition {

    private String virtualDeviceType;
    /**
     * Both lists start empty, and the getters hand out these live lists, so changes to a returned
     * list change the definition.
     */
    private List<BidCosVirtualChannelStatusParameter> statusParameters = new ArrayList<BidCosVirtualChannelStatusParameter>();
    private List<BidCosVirtualChannelParameter> configParameters = new ArrayList<BidCosVirtualChannelParameter>();

    /**
     * This is the only public constructor, so every instance built in code carries a type name. It
     * chains to the private no-argument constructor, which sets nothing beyond the field
     * initializers.
     */
    public BidCosVirtualDeviceDefinition(String virtualDeviceType) {
        this();
        this.virtualDeviceType = virtualDeviceType;
    }

    private BidCosVirtualDeviceDefinition() {
    }

    @JacksonXmlProperty(localName = "virtual_device_type")
    public String getVirtualDeviceType() {
        return virtualDeviceType;
    }

    public void setVirtualDeviceType(String virtualDeviceType) {
        this.virtualDeviceType = virtualDeviceType;
    }

    @JacksonXmlProperty(localName = "status_parameter")
    @JacksonXmlElementWrapper(localName = "status_params")
    public List<BidCosVirtualChannelStatusParameter> getStatusParameters() {
        if (statusParameters == null) {
            statusParameters = new ArrayList<BidCosVirtualChannelStatusParameter>();
        }
        return statusParameters;
    }

    public void setStatusParameters(List<BidCosVirtualChannelStatusParameter> statusParameters) {
        this.statusParameters = statusParameters;
    }

    public void addStatusParameter(BidCosVirtualChannelStatusParameter statusParameter) {
        statusParameters.add(statusParameter);
    }

    /**
     * The first entry whose name equals the argument wins, and null is returned when none matches;
     * for example, two entries both named LEVEL yield the earlier one.
     */
    public BidCosVirtualChannelStatusParameter getStatusParameter(String name) {
        for (BidCosVirtualChannelStatusParameter parameter : getStatusParameters()) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    @JacksonXmlProperty(localName = "config_parameter")
    @JacksonXmlElementWrapper(localName = "config_params")
    public List<BidCosVirtualChannelParameter> getConfigParameters() {
        if (configParameters == null) {
            configParameters = new ArrayList<BidCosVirtualChannelParameter>();
        }
        return configParameters;
    }

    public void setConfigParameters(List<BidCosVirtualChannelParameter> configParameters) {
        this.configParameters = configParameters;
    }

    public void addConfigParameter(BidCosVirtualChannelParameter configParameter) {
        configParameters.add(configParameter);
    }

    /**
     * Uses the same first-match lookup over the config parameters.
     */
    public BidCosVirtualChannelParameter getConfigParameter(String name) {
        for (BidCosVirtualChannelParameter parameter : getConfigParameters()) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }
}
