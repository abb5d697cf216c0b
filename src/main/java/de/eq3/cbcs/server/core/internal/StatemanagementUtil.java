/*
 * When state restore is switched on in the service properties, collects the current state
 * parameter values of a device that has booted or been re-included, channel by channel. It then
 * sends them as one restore request over the Vert.x event bus. A fixed set of parameter names is
 * skipped, and that set is filled lazily on the first call.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.statemanagement.restore.interfacedefinition.endpoints.RFDStateRestoreRequest;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatemanagementUtil {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(StatemanagementUtil.class);

	/**
	 * Names of state parameters that are never copied into a restore request;
	 * initIgnorableStateParameter fills it.
	 */
	private static Set<String> ingnorableStateParameter = new HashSet<String>();

	private static void initIgnorableStateParameter() {
		ingnorableStateParameter.add("INSTALL_TEST");
		ingnorableStateParameter.add("CONFIG_PENDING");
		ingnorableStateParameter.add("UNREACH");
		ingnorableStateParameter.add("RSSI_DEVICE");
		ingnorableStateParameter.add("RSSI_PEER");
		ingnorableStateParameter.add("DUTY_CYCLE");
		ingnorableStateParameter.add("DUTY_CYCLE_LEVEL");
		ingnorableStateParameter.add("CARRIER_SENSE_LEVEL");
		ingnorableStateParameter.add("LOW_BAT");
		ingnorableStateParameter.add("OPERATING_VOLTAGE");
	}

	public static void handleDeviceReboot(ShareableHMIPAccessPoint accessPoint, IDevice device, Vertx vertx) {
		// The property defaults to false, so without it the method does nothing.
		if (ServiceProperties.getBool("Statemanagement.Restore.Enabled", false)) {

			// An empty set means it has not been filled yet, so the fill happens on the first
			// enabled call.
			if (ingnorableStateParameter.size() == 0) {
				initIgnorableStateParameter();
			}

			logger.info("AP {}: Device {} has booted / was reincluded, check for restore of state parameter",
					accessPoint.getID(), device.getID());

			// Becomes true once any channel yields at least one value, so no request is sent when
			// every channel map is empty.
			boolean hasParameter = false;
			Map<Integer, Map<String, Object>> deviceChannelStateMap = new HashMap<Integer, Map<String, Object>>();
			// Walks indexes 0 to size minus 1 and looks each one up with getChannel; a null
			// channel is skipped and gets no entry in the map.
			for (int i = 0; i < device.getChannelList().size(); i++) {
				IChannel channel = device.getChannel(i);

				if (channel != null) {
					Map<String, Object> channelStateParameterMap = new HashMap<String, Object>();
					StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription()
							.getStateDescription();
					for (StateParameter stateParameter : stateDescription.getParameters()) {
						if (ingnorableStateParameter.contains(stateParameter.getName())) {
							continue;
						}
						IParameterValue value = channel.getParameterValue(stateParameter.getName());
						// Parameters with no stored value, or with a null value, are left out
						// rather than mapped to null.
						if (value != null && value.getValue() != null) {
							channelStateParameterMap.put(stateParameter.getName(), value.getValue());
						}
					}

					hasParameter |= channelStateParameterMap.size() > 0;
					// A channel that yielded no values is still added, with an empty map keyed by
					// its index.
					deviceChannelStateMap.put(i, channelStateParameterMap);
				}
			}

			if (hasParameter) {
				RFDStateRestoreRequest stateRestoreRequest = new RFDStateRestoreRequest(accessPoint.getID(),
						device.getID(), deviceChannelStateMap);

				// The request is mapped to JSON and sent to the restore address without a reply
				// handler.
				vertx.eventBus().send("/rfd/device/state/restore/request",
						JsonObject.mapFrom(stateRestoreRequest));
			}
		}
	}
}
