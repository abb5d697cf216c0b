package de.eq3.lib.groupadministration.internal;

import de.eq3.lib.groupadministration.Group;

import java.util.List;

/**
 * Root object of the stored group file.
 */
public class GroupList {

	private List<Group> groups;

	public GroupList(List<Group> groups) {
		this.groups = groups;
	}

	public List<Group> getGroups() {
		return groups;
	}
}
