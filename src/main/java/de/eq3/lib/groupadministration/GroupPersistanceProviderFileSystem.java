/*
 * Persists the whole group list as one JSON document in a single file through Gson, wrapped in
 * GroupList. storeGroups overwrites the file on each call; loadGroups reads it back in full and
 * returns an empty list when the file is missing, empty or unreadable, so it never returns null.
 * Errors in either direction are logged, not thrown. Transient fields of Group, such as its
 * definition, are not written, so loaded groups come back without them.
 */
package de.eq3.lib.groupadministration;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.eq3.lib.groupadministration.internal.GroupList;
import de.eq3.lib.util.Eq3Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class GroupPersistanceProviderFileSystem implements
        IGroupPersistenceProvider {
    
    private static Eq3Logger log = new Eq3Logger(
            GroupPersistanceProviderFileSystem.class);
    
    private String filePath = "";
    
    public GroupPersistanceProviderFileSystem(String filePath) {
        this.filePath = filePath;
    }
    
    @Override
    public void storeGroups(List<Group> groups) {
        Gson gson = new Gson();
        String gsonGroups = gson.toJson(new GroupList(groups));
        
        PrintWriter writer = null;
        try {
            // PrintWriter truncates an existing file or creates a new one; if the file cannot be
            // opened, FileNotFoundException is logged and nothing is written.
            writer = new PrintWriter(filePath);
            writer.print(gsonGroups);
            // PrintWriter swallows IOExceptions, so checkError, which also flushes, is the only
            // way to learn that the write failed.
            if (writer.checkError()) {
                log.error("Could not store groups: write failed");
            }
        } catch (FileNotFoundException e) {
            log.error("Could not store groups", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
    }
    
    @Override
    public List<Group> loadGroups() {
        if (new File(filePath).exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(filePath));
                
                StringBuilder sb = new StringBuilder();
                String line = br.readLine();
                
                while (line != null) {
                    sb.append(line);
                    // readLine drops line terminators, so one newline is added back after each
                    // line.
                    sb.append('\n');
                    line = br.readLine();
                }
                
                String everything = sb.toString();
                Gson gson = new Gson();
                GroupList groupList = gson.fromJson(everything,
                        GroupList.class);
                // An empty file makes Gson return null, which falls through to the empty list at
                // the end.
                if (groupList != null) {
                    return groupList.getGroups();
                }
            } catch (IOException | JsonParseException e) {
                // A corrupt file reads as no groups, and the next storeGroups overwrites it.
                log.error("Could not load groups", e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        log.error("Could close group loader", e);
                    }
                }
            }
        }
        
        return new ArrayList<>();
    }
    
}
