/*
 * Holds the loggable values of one device and selects them by key. A diagram type key such as
 * power, energy or temperature selects the whole family of related value keys listed in
 * KEY_FAMILIES, KEY_ALL selects every data source, and any other key matches only itself. Groups
 * compare and hash by id alone, so two groups with the same id count as one.
 */
package de.eq3.ccu.server.internal.measurement;

import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDataSourceGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data sources of one BidCoS device (id and name are the device address).
 */
public class BidCosDataSourceGroup implements IDataSourceGroup {

	/** the value keys a diagram type key stands for; other keys stand for themselves */
	private static final Map<String, List<String>> KEY_FAMILIES = new HashMap<String, List<String>>();

	static {
		// With this entry, asking for KEY_POWER also returns sources keyed KEY_IEC_POWER,
		// KEY_POWER_GAS or KEY_GAS_FLOW.
		KEY_FAMILIES.put(IDataSource.KEY_POWER, Arrays.asList(IDataSource.KEY_POWER, IDataSource.KEY_IEC_POWER,
				IDataSource.KEY_POWER_GAS, IDataSource.KEY_GAS_FLOW));
		KEY_FAMILIES.put(IDataSource.KEY_ENERGY, Arrays.asList(IDataSource.KEY_ENERGY, IDataSource.KEY_IEC_ENERGY,
				IDataSource.KEY_ENERGY_GAS, IDataSource.KEY_GAS_VOLUME));
		KEY_FAMILIES.put(IDataSource.KEY_TEMPERATURE, Arrays.asList(IDataSource.KEY_TEMPERATURE,
				IDataSource.KEY_ACTUAL_TEMPERATURE));
	}

	private String id;
	private String name;
	private List<IDataSource> dataSources = new ArrayList<IDataSource>();

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<IDataSource> getDataSources() {
		// Returns the stored list itself, so changes made through it change the group.
		return dataSources;
	}

	/**
	 * @return the data sources of the key's family ({@link IDataSource#KEY_ALL}: all)
	 */
	@Override
	public List<IDataSource> getDataSources(String key) {
		if (IDataSource.KEY_ALL.equals(key)) {
			// A copy is returned here, so callers may change the result without touching the
			// group.
			return new ArrayList<IDataSource>(dataSources);
		}
		// Example: KEY_TEMPERATURE gives sources keyed KEY_TEMPERATURE or KEY_ACTUAL_TEMPERATURE;
		// an unlisted key "X" gives only sources keyed "X"; a null key matches only sources whose
		// key is null.
		List<String> keys = KEY_FAMILIES.containsKey(key) ? KEY_FAMILIES.get(key) : Arrays.asList(key);
		List<IDataSource> result = new ArrayList<IDataSource>();
		for (IDataSource dataSource : dataSources) {
			if (keys.contains(dataSource.getKey())) {
				result.add(dataSource);
			}
		}
		return result;
	}

	@Override
	public void setDataSources(List<IDataSource> dataSources) {
		// The given list is kept as is, so later changes to it show in the group.
		this.dataSources = dataSources;
	}

	@Override
	public boolean equals(Object other) {
		// A group whose id is null is equal to nothing, not even to itself.
		return other instanceof IDataSourceGroup && id != null && id.equals(((IDataSourceGroup) other).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "BidCosDataSourceGroup [id=" + id + ", name=" + name + ", dataSources=" + dataSources + "]";
	}
}
