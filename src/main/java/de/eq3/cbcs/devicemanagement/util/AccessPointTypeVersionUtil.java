/*
 * Answers whether an access point supports a feature by resolving its id to an
 * AccessPointTypeFamily and comparing application or coprocessor versions against fixed
 * thresholds. Resolution parses the id as an SGTIN, turns its item reference into a device type
 * id, looks that up in a lazily built static table and caches the family per base SGTIN. Every
 * public check returns false when the family stays unknown.
 */
package de.eq3.cbcs.devicemanagement.util;

import de.eq3.cbcs.devicemanagement.IVersionInformation;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccessPointTypeVersionUtil {

	/**
	 * Each check below picks per family whether to compare the application or the coprocessor
	 * version against these, and whether with > or >=.
	 */
	private static final int ADAPTER_CARRIER_SENSE_VERSION = 0x20A00;
	private static final int UART_ADAPTER_LAN_ROUTING_VERSION = 0x40112;
	/**
	 * First-generation remote adapters with an application version strictly above this take a
	 * different branch in several checks; an equal version counts as below.
	 */
	private static final int ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION = 0x20100;

	private static final int MIN_LOCAL_KEY_INCLUSION_ADAPTER_VERSION = 0x20200;
	public static final int MIN_COPRO_LIVE_UPDATE_VERSION = 0x30404;
	public static final int MIN_ADVANCED_ROUTING_LIVE_UPDATE_VERSION = 0x20300;

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AccessPointTypeVersionUtil.class);

	/**
	 * Null until the first lookup, then built by initTypeFamilyLookup and only read.
	 */
	private static volatile Map<Integer, AccessPointTypeFamily> typeIdToFamilyMap = null;

	/**
	 * Holds only ids that resolved to a family, so unknown ids are parsed and logged again on
	 * every call.
	 */
	private static Map<String, AccessPointTypeFamily> baseSgtinTypeFamilyMap = new ConcurrentHashMap<>();

	/**
	 * Type ids of both remote adapter families, derived from the family table.
	 */
	private static volatile Set<Integer> subnetStartingDeviceTypes = null;

	/**
	 * If changes are needed, make sure to check if the mapped device type is an
	 * subnet capable access point.
	 */
	private static void initTypeFamilyLookup() {
		// Both collections are filled in locals before the static fields are assigned, so a reader
		// never sees a partly filled table; concurrent first calls each build an equal table and
		// the last assignment wins.
		Map<Integer, AccessPointTypeFamily> typeIdToFamilyMap = new ConcurrentHashMap<>();

		typeIdToFamilyMap.put(100254, AccessPointTypeFamily.UART_TRX_ADAPTER);

		// First generation access points
		typeIdToFamilyMap.put(0x010C, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x011F, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x017D, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x017C, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x010F, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x0179, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x0216, AccessPointTypeFamily.UART_TRX_ADAPTER);
		typeIdToFamilyMap.put(0x023A, AccessPointTypeFamily.UART_TRX_ADAPTER);

		typeIdToFamilyMap.put(0x010E, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x01BE, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x01EC, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x0217, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x015D, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x0240, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);
		typeIdToFamilyMap.put(0x0184, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION);

		// Second generation access points
		typeIdToFamilyMap.put(0x023C, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_SECOND_GENERATION);
		typeIdToFamilyMap.put(0x023D, AccessPointTypeFamily.REMOTE_TRX_ADAPTER_SECOND_GENERATION);

		Set<Integer> subnetStartingDeviceTypes = new HashSet<>();
		// Collects the nine ids mapped to the two remote families; the UART adapter ids are left
		// out.
		typeIdToFamilyMap.forEach((typeId, familyType) -> {
			if (familyType == AccessPointTypeFamily.REMOTE_TRX_ADAPTER_FIRST_GENERATION
					|| familyType == AccessPointTypeFamily.REMOTE_TRX_ADAPTER_SECOND_GENERATION) {
				subnetStartingDeviceTypes.add(typeId);
			}
		});
		// The set is published before the map because getTypeFamily treats a non-null map as fully
		// initialized, so once the map is visible the set is too.
		AccessPointTypeVersionUtil.subnetStartingDeviceTypes = subnetStartingDeviceTypes;
		AccessPointTypeVersionUtil.typeIdToFamilyMap = typeIdToFamilyMap;

	}

	/**
	 * Ids longer than 15 characters are cut to their first 15, so ids sharing that prefix share
	 * one cache entry; shorter ids are used whole and a null id throws.
	 */
	private static String getBaseSgtin(String accessPointId) {
		if (accessPointId.length() > 15) {
			return accessPointId.substring(0, 15);
		} else {
			return accessPointId;
		}
	}

	private static AccessPointTypeFamily getTypeFamily(String accessPointId) {
		if (AccessPointTypeVersionUtil.typeIdToFamilyMap == null) {
			AccessPointTypeVersionUtil.initTypeFamilyLookup();
		}

		String baseSgtin = getBaseSgtin(accessPointId);
		AccessPointTypeFamily family = baseSgtinTypeFamilyMap.get(baseSgtin);
		if (family == null) {
			try {
				SGTIN sgtin = new SGTIN(accessPointId);
				// The item reference plus 0xFF gives the type id; for example an item reference of
				// 0x0D gives 0x010C, which the table maps to UART_TRX_ADAPTER.
				int deviceTypeId = sgtin.getItemReference() + 0xFF;
				family = typeIdToFamilyMap.get(deviceTypeId);
				if (family == null) {
					logger.error("AP {}: unknown or uncategorized access point type family", accessPointId);
				} else {
					baseSgtinTypeFamilyMap.put(baseSgtin, family);
				}
			} catch (InvalidParameterLengthException e) {
				// A parse failure is not cached, so the same id is parsed again on the next call.
				logger.error("AP {}: not parseable access point sgtin, could not determine access point type family",
						accessPointId);
				return null;
			}
		}
		return family;

	}

	/**
	 * Builds the table if needed and returns the shared set instance.
	 */
	public static Set<Integer> getSubnetStartingDeviceTypes() {
		if (AccessPointTypeVersionUtil.typeIdToFamilyMap == null
				|| AccessPointTypeVersionUtil.subnetStartingDeviceTypes == null) {
			AccessPointTypeVersionUtil.initTypeFamilyLookup();
		}
		return AccessPointTypeVersionUtil.subnetStartingDeviceTypes;
	}

	public static boolean isCarrierSenseRequestSupported(String accessPointId,
			IVersionInformation versionInformation) {

		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		// For first-generation remote adapters the coprocessor version only decides while the
		// application version is at most 0x20100; above that the answer is false.
		switch (typeFamily) {
			case REMOTE_TRX_ADAPTER_FIRST_GENERATION: {
				if (versionInformation.getApplicationVersion() > ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION) {
					return false;
				}
				return versionInformation.getCoprocessorApplicationVersion() >= ADAPTER_CARRIER_SENSE_VERSION;
			}
			case REMOTE_TRX_ADAPTER_SECOND_GENERATION: {
				// currently not supported
				return false;
			}
			case UART_TRX_ADAPTER: {
				return versionInformation.getCoprocessorApplicationVersion() >= ADAPTER_CARRIER_SENSE_VERSION;
			}
			// Required for compilation, since a switch statement over an enum is not treated as
			// exhaustive; it also covers any family added later.
			default: {
				return false;
			}
		}
	}

	public static boolean isLanRoutingSupported(String accessPointId, IVersionInformation versionInformation) {

		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		switch (typeFamily) {
			case REMOTE_TRX_ADAPTER_FIRST_GENERATION: {
				// Strictly above: an application version of exactly 0x20100 yields false.
				return versionInformation.getApplicationVersion() > ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION;
			}
			case REMOTE_TRX_ADAPTER_SECOND_GENERATION: {
				return true;
			}
			case UART_TRX_ADAPTER: {
				// Also strict: a coprocessor version equal to 0x40112 yields false.
				return versionInformation.getCoprocessorApplicationVersion() > UART_ADAPTER_LAN_ROUTING_VERSION;
			}
			default: {
				return false;
			}
		}
	}

	public static boolean isLiveOtauSupported(String accessPointId, IVersionInformation versionInformation) {
		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		switch (typeFamily) {
			// Application versions above 0x20100 are checked against 0x20300, lower ones against
			// the coprocessor limit; application version 0x20200 is above the first but below the
			// second and yields false.
			case REMOTE_TRX_ADAPTER_FIRST_GENERATION: {
				if (versionInformation.getApplicationVersion() > ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION) {
					return versionInformation
							.getApplicationVersion() >= AccessPointTypeVersionUtil.MIN_ADVANCED_ROUTING_LIVE_UPDATE_VERSION;
				} else {
					return versionInformation
							.getCoprocessorApplicationVersion() >= AccessPointTypeVersionUtil.MIN_COPRO_LIVE_UPDATE_VERSION;
				}
			}
			case REMOTE_TRX_ADAPTER_SECOND_GENERATION: {
				// currently not supported
				return false;
			}
			case UART_TRX_ADAPTER: {
				return versionInformation
						.getCoprocessorApplicationVersion() >= AccessPointTypeVersionUtil.MIN_COPRO_LIVE_UPDATE_VERSION;
			}
			default: {
				return false;
			}
		}
	}

	public static boolean isWebSocketProtocolVersionFourOrGreater(String accessPointId,
			IVersionInformation versionInformation) {

		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		switch (typeFamily) {
			case REMOTE_TRX_ADAPTER_FIRST_GENERATION: {
				return versionInformation.getApplicationVersion() > AccessPointTypeVersionUtil.ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION;
			}
			case REMOTE_TRX_ADAPTER_SECOND_GENERATION: {
				return true;
			}
			case UART_TRX_ADAPTER: {
				return false;
			}
			default: {
				return false;
			}
		}
	}

	public static boolean isLocalKeyInclusionSupported(String accessPointId, IVersionInformation versionInformation) {

		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		switch (typeFamily) {
			// Only adapters with application version at most 0x20100 and coprocessor version at
			// least 0x20200 qualify.
			case REMOTE_TRX_ADAPTER_FIRST_GENERATION: {
				if (versionInformation.getApplicationVersion() > ACCESS_POINT_FIRST_GENERATION_ADVANCED_ROUTING_VERSION) {
					return false;
				} else {
					return versionInformation
							.getCoprocessorApplicationVersion() >= AccessPointTypeVersionUtil.MIN_LOCAL_KEY_INCLUSION_ADAPTER_VERSION;
				}
			}
			case REMOTE_TRX_ADAPTER_SECOND_GENERATION: {
				// currently not supported
				return false;
			}
			case UART_TRX_ADAPTER: {
				// Together with the next check this limits the UART coprocessor version to 0x20200
				// through 0x40112 inclusive; 0x40113 yields false.
				if (versionInformation.getCoprocessorApplicationVersion() > UART_ADAPTER_LAN_ROUTING_VERSION) {
					return false;
				}
				return versionInformation
						.getCoprocessorApplicationVersion() >= AccessPointTypeVersionUtil.MIN_LOCAL_KEY_INCLUSION_ADAPTER_VERSION;
			}
			default: {
				return false;
			}
		}
	}

	/**
	 * True for second-generation remote and UART adapters, false for first-generation remote
	 * adapters and unresolved ids.
	 */
	public static boolean isExternalUpdateControled(String accessPointId) {

		AccessPointTypeFamily typeFamily = getTypeFamily(accessPointId);

		if (typeFamily == null) {
			return false;
		}

		return typeFamily == AccessPointTypeFamily.REMOTE_TRX_ADAPTER_SECOND_GENERATION
				|| typeFamily == AccessPointTypeFamily.UART_TRX_ADAPTER;
	}
}
