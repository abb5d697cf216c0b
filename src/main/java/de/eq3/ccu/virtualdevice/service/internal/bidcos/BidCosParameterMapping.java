/*
 * Holds one mapping from a virtual channel parameter to a parameter on a bidcos device channel,
 * read and written as XML through the annotated getters. The constructors chain through the
 * no-argument one and the name setter, so each fills only what it takes and leaves channelIndex at
 * 0 and the other references null. Priority is kept as a nullable Integer. setPriority and
 * getPriority treat any non-positive value as unset, while the private getter and the internal
 * setter move the raw value to and from the XML priority element.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

/**
 * Contains all information how to map a virtual channel parameter to a bidcos device channel parameter.
 */
public class BidCosParameterMapping {
    private MemberType bidCosDeviceType;
    private String parameterName;
    private OptionToBooleanConverter optionsToBooleanConverter;
    private IntegerToBooleanConverter integerToBooleanConverter;
    private int channelIndex;
    /**
     * Null means no priority was set; getPriority treats this the same as a non-positive value.
     */
    private Integer priority;

    public BidCosParameterMapping() {
    }

    public BidCosParameterMapping(String parameterName) {
        this();
        setParameterName(parameterName);
    }

    public BidCosParameterMapping(String parameterName, int channelIndex) {
        this(parameterName);
        setChannelIndex(channelIndex);
    }

    public BidCosParameterMapping(String parameterName, MemberType bidCosDeviceType) {
        this(parameterName);
        this.bidCosDeviceType = bidCosDeviceType;
    }

    public BidCosParameterMapping(String parameterName, MemberType bidCosDeviceType, int channelIndex) {
        this(parameterName, bidCosDeviceType);
        setChannelIndex(channelIndex);
    }

    @JacksonXmlProperty(localName = "device_type")
    public MemberType getBidCosDeviceType() {
        return bidCosDeviceType;
    }

    public void setBidCosDeviceType(MemberType bidCosDeviceType) {
        this.bidCosDeviceType = bidCosDeviceType;
    }

    @JacksonXmlProperty(localName = "parameter_name")
    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    @JacksonXmlProperty(localName = "options_converter")
    public OptionToBooleanConverter getOptionsToBooleanConverter() {
        return optionsToBooleanConverter;
    }

    public void setOptionsToBooleanConverter(OptionToBooleanConverter optionsToBooleanConverter) {
        this.optionsToBooleanConverter = optionsToBooleanConverter;
    }

    @JacksonXmlProperty(localName = "integer_converter")
    public IntegerToBooleanConverter getIntegerToBooleanConverter() {
        return integerToBooleanConverter;
    }

    public void setIntegerToBooleanConverter(IntegerToBooleanConverter integersToBooleanConverter) {
        this.integerToBooleanConverter = integersToBooleanConverter;
    }

    @JacksonXmlProperty(localName = "channel_index")
    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * An unset priority ranks last: null, 0 or -2 give Integer.MAX_VALUE, while 3 gives 3, so a
     * mapping with priority 3 sorts before one without a priority in ascending order. This getter
     * is left out of the XML so that only the raw value below is written.
     */
    @JsonIgnore
    public int getPriority() {
        if ((priority == null) || (priority <= 0)) {
            return Integer.MAX_VALUE;
        }
        return priority;
    }

    @JacksonXmlProperty(localName = "priority")
    private Integer getPriorityInternal() {
        return priority;
    }

    /**
     * Non-positive input is stored as null, so setPriority(0) reads back the same as never setting
     * a priority.
     */
    public void setPriority(int priority) {
        if (priority <= 0) {
            this.priority = null;
        } else {
            this.priority = priority;
        }
    }

    /**
     * Keeps the value as given, including zero, negatives or null; getPriority still maps those to
     * Integer.MAX_VALUE.
     */
    public void setPriorityInternal(Integer priorityInternal) {
        this.priority = priorityInternal;
    }
}
