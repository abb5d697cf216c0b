/*
 * Serves as the XML root element group_definitions for reading and writing group definitions; each
 * definition appears as a group element directly under the root, since wrapping is turned off for
 * this list.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.ArrayList;
import java.util.List;

@JacksonXmlRootElement(localName="group_definitions")
public class BidCosGroupDefinitionList {

    private List<BidCosGroupDefinition> groupDefinitions = new ArrayList<BidCosGroupDefinition>();

    /**
     * @return the groupDefinitions
     */
    @JacksonXmlProperty(localName="group")
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<BidCosGroupDefinition> getGroupDefinitions() {
        // Never returns null: a list nulled through the setter is replaced with a new empty one
        // before it is returned.
        if (groupDefinitions == null) {
            groupDefinitions = new ArrayList<BidCosGroupDefinition>();
        }
        return groupDefinitions;
    }

    /**
     * @param groupDefinitions the groupDefinitions to set
     */
    public void setGroupDefinitions(List<BidCosGroupDefinition> groupDefinitions) {
        this.groupDefinitions = groupDefinitions;
    }


}
