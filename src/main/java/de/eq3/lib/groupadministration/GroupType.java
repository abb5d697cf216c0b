package de.eq3.lib.groupadministration;

/**
 * Type of a group, e.g. a heating group. Two group types are equal when their ids are equal.
 */
public class GroupType {

	private String id;
	private String name;

	public GroupType() {
	}

	public GroupType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GroupType && id != null && id.equals(((GroupType) o).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
