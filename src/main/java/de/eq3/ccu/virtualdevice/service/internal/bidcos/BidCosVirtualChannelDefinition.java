/*
 * Describes one numbered, typed channel of a virtual device as a list of status parameters and a
 * list of config parameters. It is bound to XML with id and type as attributes and each list as a
 * wrapped element. The getters replace a null list with an empty one, so the name lookups can
 * iterate even after a setter or deserialization left a list null. The add methods write the
 * fields directly, while the lookups go through the getters.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of a virtual device. Virtual channels can contain config parameters as well as status parameters.
 */
public class BidCosVirtualChannelDefinition {
    private int id;
    private String type;
    /**
     * Both lists start empty, and the getters hand out the live list, so adding to a returned list
     * changes this definition.
     */
    private List<BidCosVirtualChannelStatusParameter> statusParameters = new ArrayList<BidCosVirtualChannelStatusParameter>();
    private List<BidCosVirtualChannelParameter> configParameters = new ArrayList<BidCosVirtualChannelParameter>();

    public BidCosVirtualChannelDefinition() {
    }

    public BidCosVirtualChannelDefinition(int id, String type) {
        this.id = id;
        this.type = type;
    }

    @JacksonXmlProperty(localName = "id", isAttribute = true)
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JacksonXmlProperty(localName = "type", isAttribute = true)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Written as a status_params element that holds one status_parameter element per entry.
     */
    @JacksonXmlProperty(localName = "status_parameter")
    @JacksonXmlElementWrapper(localName = "status_params", useWrapping = true)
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
     * A linear scan returns the first parameter whose name equals the argument, or null when none
     * does; when names repeat, later entries are never returned.
     */
    public BidCosVirtualChannelStatusParameter getVirtualChannelStatusParameter(String name) {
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
     * Uses the same first-match search as the status lookup, over the config parameters.
     */
    public BidCosVirtualChannelParameter getVirtualChannelConfigParameter(String name) {
        for (BidCosVirtualChannelParameter parameter : getConfigParameters()) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

}
