/*
 * Loads BidCoS group definitions when constructed, from one XML file or a directory of XML files,
 * and serves them as lists. The constructor registers the instance with
 * BidCosGroupDefinitionMapper before parsing, so the mapper's static lookups and
 * BidCosDeviceEventHandler use the provider built last. Missing paths and parse errors are logged
 * rather than thrown, leaving fewer or no definitions.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinitionListParser;
import de.eq3.lib.groupadministration.GroupDefinition;
import de.eq3.lib.groupadministration.GroupType;
import de.eq3.lib.util.Eq3Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BidCosGroupDefinitionProvider implements
        IBidCosGroupDefinitionProvider {

    private static Eq3Logger log = new Eq3Logger(
            BidCosGroupDefinitionProvider.class);
    private List<BidCosGroupDefinition> bidCosGroupDefinitions = new ArrayList<BidCosGroupDefinition>();

    public BidCosGroupDefinitionProvider(String filePath) {
        // initialize mapper with this provider!
        BidCosGroupDefinitionMapper.init(this);

        // try to parse the given definition file or directory to a list of group definitions
        File file = new File(filePath);
        bidCosGroupDefinitions = new ArrayList<BidCosGroupDefinition>();
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File foundFile : files) {
                    // In a directory, only names ending in ".xml" are parsed, and definitions from
                    // every file are appended. A file that fails to parse is logged and skipped,
                    // while the others still load.
                    if (foundFile.getName().endsWith(".xml")) {
                        try {
                            BidCosGroupDefinitionListParser parser = new BidCosGroupDefinitionListParser(
                                    foundFile.getAbsolutePath());
                            for (BidCosGroupDefinition groupDefinition : parser.deserialize()) {
                                bidCosGroupDefinitions.add(groupDefinition);
                            }
                        } catch (Exception ex) {
                            log.error(
                                    "The group definition "
                                            + foundFile.getAbsolutePath()
                                            + " could not be parsed", ex);
                        }
                    }
                }
            } else if (file.isFile()) {
                // A single file is parsed whatever its name, and its result replaces the list; on
                // failure the list stays empty.
                try {
                    bidCosGroupDefinitions = new BidCosGroupDefinitionListParser(
                            file.getAbsolutePath()).deserialize();
                } catch (Exception ex) {
                    log.error(
                            "The group definition " + file.getAbsolutePath()
                                    + " could not be parsed", ex);
                }
            }
        } else {
            // A missing path leaves the list empty, so every getter returns empty lists.
            log.error("The group definition file or directory " + filePath
                    + " does not exist!");
        }

    }

    @Override
    public List<GroupType> getAllPossibleGroupTypes() {
        List<GroupType> groupTypes = new ArrayList<GroupType>();
        // Adds one entry per definition, so a type shared by two definitions appears twice.
        for (BidCosGroupDefinition groupDefinition : bidCosGroupDefinitions) {
            groupTypes.add(groupDefinition.getGroupType());
        }
        return groupTypes;
    }

    @Override
    public List<GroupDefinition> getAllGroupDefinitions() {
        List<GroupDefinition> groupDefinitions = new ArrayList<GroupDefinition>();
        for (BidCosGroupDefinition bidCosGroupDef : bidCosGroupDefinitions) {
            // Each BidCoS definition is added as a GroupDefinition into a new list, so callers can
            // change the result without affecting this provider.
            groupDefinitions.add(bidCosGroupDef);
        }
        return groupDefinitions;
    }

    @Override
    public List<BidCosGroupDefinition> getAllBidCosGroupDefinitions() {
        // Returns the internal list itself rather than a copy, unlike the two getters above.
        return bidCosGroupDefinitions;
    }
}
