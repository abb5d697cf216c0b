/*
 * Orders group members by type and, where types compare equal, by id, using each value's own
 * compareTo.
 */
package de.eq3.ccu.groupadministration.http.service;

import java.util.Comparator;

public class BidCosGroupMemberComparator implements Comparator<BidCosGroupMember> {
    public int compare( BidCosGroupMember e1, BidCosGroupMember e2 ) {
    	int result = e1.getType().compareTo(e2.getType());
    	if(result == 0){
    		result = e1.getId().compareTo(e2.getId());
    	}
        return result;
    }
}
