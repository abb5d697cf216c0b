/*
 * Start of the measurement: the measurement service on the diagram paths of the configuration (its
 * databases, diagrams and templates) and the listener that registers the data sources of new BidCoS
 * devices and logs their events. The diagram pages' worker is deployed with the other web page workers.
 */
package de.eq3.ccu.server;

import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.server.internal.measurement.BidCosMeasurementListener;
import de.eq3.lib.measurement.MeasurementService;

public final class HMServerMeasurement {

	private HMServerMeasurement() {
	}

	public static MeasurementService start(HMServerConfiguration configuration, BidCosRpcDispatcher dispatcher) {
		MeasurementService measurementService = MeasurementService.init(configuration.getMeasurementOptions());
		new BidCosMeasurementListener(measurementService, dispatcher);
		return measurementService;
	}
}
