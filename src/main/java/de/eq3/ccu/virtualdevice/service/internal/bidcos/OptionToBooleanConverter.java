/*
 * Holds two lists of option strings, one read as true and one read as false, bound to XML elements
 * named true and false. The getters replace a null list with an empty one, while the add methods
 * append to the fields directly. Neither list is checked against the other, so an option may be
 * listed in both or more than once.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the option values that map to the boolean values true and false.
 */
public class OptionToBooleanConverter {
    private List<String> optionsMappingToTrue = new ArrayList<String>();
    private List<String> optionsMappingToFalse = new ArrayList<String>();

    @JacksonXmlProperty(localName = "true")
    public List<String> getOptionsMappingToTrue() {
        if (optionsMappingToTrue == null) {
            optionsMappingToTrue = new ArrayList<String>();
        }
        return optionsMappingToTrue;
    }

    public void setOptionsMappingToTrue(List<String> optionsMappingToTrue) {
        this.optionsMappingToTrue = optionsMappingToTrue;
    }

    /**
     * Appends the string as given with no check, so null is stored too.
     */
    public void addOptionMappingToTrue(String optionMappingToTrue) {
        optionsMappingToTrue.add(optionMappingToTrue);
    }

    @JacksonXmlProperty(localName = "false")
    public List<String> getOptionsMappingToFalse() {
        if (optionsMappingToFalse == null) {
            optionsMappingToFalse = new ArrayList<String>();
        }
        return optionsMappingToFalse;
    }

    public void setOptionsMappingToFalse(List<String> optionsMappingToFalse) {
        this.optionsMappingToFalse = optionsMappingToFalse;
    }

    public void addOptionMappingToFalse(String optionMappingToFalse) {
        optionsMappingToFalse.add(optionMappingToFalse);
    }
}
