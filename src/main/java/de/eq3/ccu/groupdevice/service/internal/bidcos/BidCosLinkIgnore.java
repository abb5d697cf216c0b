/*
 * Lists, for one group member type, the link roles to skip when that member is the source of a
 * link and when it is the target. Both constructors start the role lists empty, and the getters
 * also replace a null list, so callers such as the group definition's getLinkRolesToIgnore always
 * receive a list.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import de.eq3.lib.groupadministration.GroupMemberType;

import java.util.ArrayList;
import java.util.List;

public class BidCosLinkIgnore{

    private GroupMemberType groupMemberType;
    private List<String> sourceRoles;
    private List<String> targetRoles;

    public BidCosLinkIgnore(GroupMemberType groupMemberType){
        this.sourceRoles = new ArrayList<String>();
        this.targetRoles = new ArrayList<String>();
        this.groupMemberType = groupMemberType;
    }

    /**
     * This no-arg constructor leaves groupMemberType null; only the public constructor sets it,
     * unless the private setter is called.
     */
    @SuppressWarnings("unused")
    private BidCosLinkIgnore(){
        this.sourceRoles = new ArrayList<String>();
        this.targetRoles = new ArrayList<String>();
    }

    /**
     * @return the groupMemberType
     */
    @JacksonXmlProperty(localName="group_member_type")
    public GroupMemberType getGroupMemberType() {
        return groupMemberType;
    }

    /**
     * @param groupMemberType the groupMemberType to set
     */
    @SuppressWarnings("unused")
    private void setGroupMemberType(GroupMemberType groupMemberType) {
        this.groupMemberType = groupMemberType;
    }

    /**
     * @return the sourceRoles
     */
    @JacksonXmlProperty(localName="source_role")
    public List<String> getSourceRoles() {
        // Each role is bound as a source_role element; the same null replacement applies to the
        // target roles below.
        if (sourceRoles == null) {
            sourceRoles = new ArrayList<String>();
        }
        return sourceRoles;
    }

    /**
     * @param sourceRoles the sourceRoles to set
     */
    public void setSourceRoles(List<String> sourceRoles) {
        this.sourceRoles = sourceRoles;
    }

    public void addSourceRole(String sourceRole){
        // Adds to the field directly, without the getter's null replacement; duplicate roles are
        // kept.
        this.sourceRoles.add(sourceRole);
    }

    /**
     * @return the targetRoles
     */
    @JacksonXmlProperty(localName="target_role")
    public List<String> getTargetRoles() {
        if (targetRoles == null) {
            targetRoles = new ArrayList<String>();
        }
        return targetRoles;
    }

    /**
     * @param targetRoles the targetRoles to set
     */
    public void setTargetRoles(List<String> targetRoles) {
        this.targetRoles = targetRoles;
    }

    public void addTargetRole(String targetRole){
        this.targetRoles.add(targetRole);
    }

}
