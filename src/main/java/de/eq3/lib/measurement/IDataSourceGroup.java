/*
 * Named collection of data sources, readable in full or by key.
 */
package de.eq3.lib.measurement;

import java.util.List;

public interface IDataSourceGroup {

	String getId();
	void setId(String id);

	String getName();
	void setName(String name);

	List<IDataSource> getDataSources();
	List<IDataSource> getDataSources(String key);
	void setDataSources(List<IDataSource> dataSources);

	boolean equals(Object other);

}
