/*
 * Describes one named parameter of a virtual channel: its value metadata (type, unit, range,
 * default, control, tab order, operations, allowed values) and the mappings that tie it to bidcos
 * device channel parameters. The fields start with presets, so a parameter built from a name alone
 * is a FLOAT ranging from 5.0 to 30.0 with default 20.0 until setters or deserialization override
 * it. The scalar properties are XML attributes, while the mappings and allowed values are nested
 * wrapped lists.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of a virtual channel, together with its mappings to bidcos device channel parameters. See
 * {@link BidCosVirtualChannelDefinition}.
 */
public class BidCosVirtualChannelParameter {
    private String name;
    private List<BidCosParameterMapping> parameterMappings = new ArrayList<BidCosParameterMapping>();
    private String unit = "";
    private String type = "FLOAT";
    private int tabOrder = 5;
    /**
     * Null until set, unlike unit, type, min, max and default, which start with a value.
     */
    private String control = null;
    /**
     * Range and default are kept as strings, so they are written to XML exactly as stored. Nothing
     * here checks that min is below max or that the default lies between them.
     */
    private String min = "5.0";
    private String max = "30.0";
    private String defaultValue = "20.0";
    private int operations = 3;
    private List<String> valueList = new ArrayList<String>();

    public BidCosVirtualChannelParameter(String name) {
        this.name = name;
    }

    public BidCosVirtualChannelParameter() {
    }

    @JacksonXmlProperty(localName = "name", isAttribute = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Written as a mappings element with one mapping element per entry. Unlike getValueList, this
     * getter replaces a null list with an empty one before returning it.
     */
    @JacksonXmlProperty(localName = "mapping")
    @JacksonXmlElementWrapper(localName = "mappings")
    public List<BidCosParameterMapping> getParameterMappings() {
        if (parameterMappings == null) {
            parameterMappings = new ArrayList<BidCosParameterMapping>();
        }
        return parameterMappings;
    }

    public void setParameterMappings(List<BidCosParameterMapping> parameterMappings) {
        this.parameterMappings = parameterMappings;
    }

    public void addParameterMapping(BidCosParameterMapping parameterMapping) {
        parameterMappings.add(parameterMapping);
    }

    @JacksonXmlProperty(localName = "min", isAttribute = true)
    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @JacksonXmlProperty(localName = "max", isAttribute = true)
    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    @JacksonXmlProperty(localName = "unit", isAttribute = true)
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @JacksonXmlProperty(localName = "type", isAttribute = true)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JacksonXmlProperty(localName = "default", isAttribute = true)
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JacksonXmlProperty(localName = "tab_order", isAttribute = true)
    public int getTabOrder() {
        return tabOrder;
    }

    public void setTabOrder(int tabOrder) {
        this.tabOrder = tabOrder;
    }

    @JacksonXmlProperty(localName = "control", isAttribute = true)
    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    @JacksonXmlProperty(localName = "operations", isAttribute = true)
    public int getOperations() {
        return operations;
    }

    public void setOperations(int operations) {
        this.operations = operations;
    }

    /**
     * Allowed values go into a valueList element with one value element each; the list is returned
     * as stored, null included.
     */
    @JacksonXmlProperty(localName = "value")
    @JacksonXmlElementWrapper(localName = "valueList", useWrapping = true)
    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

}
