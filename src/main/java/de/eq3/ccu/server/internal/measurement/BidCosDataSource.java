package de.eq3.ccu.server.internal.measurement;

import de.eq3.lib.measurement.IDataSource;

/**
 * A loggable value of a BidCoS channel. The id is "&lt;channel address&gt;_&lt;value type number&gt;"
 * and names the data source in the diagram databases; two data sources are equal when their ids are.
 */
public class BidCosDataSource implements IDataSource {

	protected String id;
	protected String key;
	private String groupId;
	private int type;
	private int color;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IDataSource && id != null && id.equals(((IDataSource) other).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "BidCosDataSource [id=" + id + ", key=" + key + ", groupId=" + groupId + "]";
	}
}
