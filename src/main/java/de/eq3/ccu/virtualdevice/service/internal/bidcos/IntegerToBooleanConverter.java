/*
 * Holds two lists of integers, one read as true and one read as false, bound to XML elements named
 * true and false. The getters replace a null list with an empty one, and the add methods append to
 * the fields directly, boxing the int. Nothing keeps the lists disjoint or free of duplicates, so
 * the same integer may appear in both.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the integer values that map to the boolean values true and false.
 */
public class IntegerToBooleanConverter {
    private List<Integer> integersMappingToTrue = new ArrayList<Integer>();
    private List<Integer> integersMappingToFalse = new ArrayList<Integer>();

    @JacksonXmlProperty(localName = "true")
    public List<Integer> getIntegersMappingToTrue() {
        if (integersMappingToTrue == null) {
            integersMappingToTrue = new ArrayList<Integer>();
        }
        return integersMappingToTrue;
    }

    public void setIntegersMappingToTrue(List<Integer> optionsMappingToTrue) {
        this.integersMappingToTrue = optionsMappingToTrue;
    }

    /**
     * Adding 1 twice stores it twice, because the list is not a set.
     */
    public void addIntegerMappingToTrue(int integerMappingToTrue) {
        integersMappingToTrue.add(integerMappingToTrue);
    }

    @JacksonXmlProperty(localName = "false")
    public List<Integer> getIntegersMappingToFalse() {
        if (integersMappingToFalse == null) {
            integersMappingToFalse = new ArrayList<Integer>();
        }
        return integersMappingToFalse;
    }

    public void setIntegersMappingToFalse(List<Integer> integersMappingToFalse) {
        this.integersMappingToFalse = integersMappingToFalse;
    }

    public void addIntegerMappingToFalse(int integerMappingToFalse) {
        integersMappingToFalse.add(integerMappingToFalse);
    }
}
