/*
 * Plain mutable holder for six values taken from one Property annotation and the method it sits
 * on: a name, an embedded flag, and subproperty, type, method and collection strings.
 */
package de.eq3.cbcs.devicemanagement.persistence;

/**
 * 
 * Holds the information of one {@link Property} annotation and the method it sits on.
 *
 */
public class PropertyHolder {

	/**
	 * Nothing is validated or given a default: the strings stay null and embedded stays false
	 * until the matching setter runs.
	 */
	private String name;
	private boolean embedded;
	private String subproperty;
	private String type;
	private String method;
	private String collection;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public String getSubproperty() {
		return subproperty;
	}

	public void setSubproperty(String subproperty) {
		this.subproperty = subproperty;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}
}
