/*
 * Pairs a group member type with an optional upper count, bound from the XML elements member_type
 * and max_count. A null, zero or negative count means no limit, which getMaxCount reports as
 * Integer.MAX_VALUE and isCountLimited reports as false.
 */
package de.eq3.lib.groupadministration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class AllowedGroupMemberTypeDefinition {

	private GroupMemberType groupMemberType;
	private Integer maxCount = null;

	@JacksonXmlProperty(localName = "member_type")
	public GroupMemberType getGroupMemberType() {
		return groupMemberType;
	}

	public void setGroupMemberType(GroupMemberType groupMemberType) {
		this.groupMemberType = groupMemberType;
	}

	@JsonIgnore
	public int getMaxCount() {
		// Callers can compare a current count against this without a null check; an unlimited
		// entry yields Integer.MAX_VALUE, so no realistic count reaches it.
		if (maxCount != null && maxCount > 0)
			return maxCount.intValue();
		return Integer.MAX_VALUE;
	}

	@JacksonXmlProperty(localName = "max_count")
	public Integer getMaxCountInternal() {
		return maxCount;
	}

	public void setMaxCountInternal(Integer maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Non-positive values are stored as null, so both max_count and isCountLimited then report no
	 * limit.
	 */
	public void setMaxCount(int maxCount) {
		if (maxCount <= 0)
			this.maxCount = null;
		else
			this.maxCount = maxCount;
	}

	@JsonIgnore
	public boolean isCountLimited() {
		return maxCount != null && maxCount > 0;
	}	
}
