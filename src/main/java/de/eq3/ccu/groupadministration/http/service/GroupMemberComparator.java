package de.eq3.ccu.groupadministration.http.service;

import de.eq3.lib.groupadministration.GroupMember;

import java.util.Comparator;

public class GroupMemberComparator implements Comparator<GroupMember> {
    public int compare( GroupMember e1, GroupMember e2 ) {
    	int result = e1.getGroupMemberType().getId().compareTo(e2.getGroupMemberType().getId());
    	if(result == 0){
    		result = e1.getId().compareTo(e2.getId());
    	}
        return result;
    }
}
