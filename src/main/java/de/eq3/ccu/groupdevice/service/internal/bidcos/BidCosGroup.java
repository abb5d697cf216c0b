/*
 * Pairs a BidCos group definition with the group object it describes, and passes member queries
 * straight to that group, so the member list comes from the group rather than from the definition.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.IGroup;

import java.util.List;

public class BidCosGroup {

    private IGroup group;
    private BidCosGroupDefinition bidCosGroupDefinition;

    public BidCosGroup(BidCosGroupDefinition groupDefinition, IGroup group){
        this.group = group;
        this.bidCosGroupDefinition = groupDefinition;
    }

    /**
     * @return the bidCosGroupDefinition
     */
    public BidCosGroupDefinition getBidCosGroupDefinition() {
        return bidCosGroupDefinition;
    }

    public IGroup getGroup(){
        return group;
    }

    public List<GroupMember> getGroupMembers(){
        return getGroup().getGroupMembers();
    }

}
