/*
 * Reads and writes the group definition file at the constructor's path with a Jackson XML mapper,
 * using BidCosGroupDefinitionList as the root object. Serialization wraps the given list, writes
 * it to the file, then echoes the same XML to standard output; deserialization reads the file and
 * unwraps the list.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class BidCosGroupDefinitionListParser {

    private String filePath = null;

    public BidCosGroupDefinitionListParser(String filePath){
        this.filePath = filePath;
    }

    public boolean serialize(List<BidCosGroupDefinition> groupDefinitions) throws JsonGenerationException, JsonMappingException, IOException{

        BidCosGroupDefinitionList groupDefinitionList = new BidCosGroupDefinitionList();
        groupDefinitionList.setGroupDefinitions(groupDefinitions);

        JacksonXmlModule xmlModule = new JacksonXmlModule();

        XmlMapper xmlMapper = new XmlMapper(xmlModule);

        xmlMapper.writeValue(new File(filePath), groupDefinitionList);

        // Disabling AUTO_CLOSE_TARGET keeps System.out open after the second write; the earlier
        // file write uses a stream the mapper opens and closes itself.
        xmlMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
        xmlMapper.writeValue(System.out, groupDefinitionList);

        return true;
    }

    public List<BidCosGroupDefinition> deserialize() throws JsonParseException, JsonMappingException, FileNotFoundException, IOException{

        JacksonXmlModule xmlModule = new JacksonXmlModule();
        // Lists without an explicit wrapper annotation are read as repeated elements, such as the
        // source_role and target_role entries of each link ignore.
        xmlModule.setDefaultUseWrapper(false);
        XmlMapper xmlMapper = new XmlMapper(xmlModule);

        BidCosGroupDefinitionList groupDefinitions = xmlMapper.readValue(new BufferedInputStream(new FileInputStream(filePath)), BidCosGroupDefinitionList.class);
        return groupDefinitions.getGroupDefinitions();
    }

}
