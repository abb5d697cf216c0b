package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

public class DeviceUtil {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceUtil.class);

	/**
	 * Converts duration and ramp-time parameters of a device channel between the
	 * unit/value encoding and the on-time/ramp-time encoding, depending on which
	 * format the channel supports.
	 */
	private static void migrateDurations(IDevice device, int channelIndex, RpcStruct parameterSet) {
		boolean onTimeFormat = (device.getChannel(channelIndex).getStateParameter("ON_TIME") != null);
		if (onTimeFormat == true) {
			logger.debug("DEV: migrate durations for DEC with old duration format for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
			double durationUnitFaktor = 1.;
			if (parameterSet.containsKey("DURATION_UNIT")) {
				if ("0".equals(parameterSet.get("DURATION_UNIT")) || "S".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 1;
				} else if ("1".equals(parameterSet.get("DURATION_UNIT")) || "M".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 60;
				} else if ("2".equals(parameterSet.get("DURATION_UNIT")) || "H".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 3600;
				} else if ("3".equals(parameterSet.get("DURATION_UNIT")) || "10MS".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 0.01;
				}
			}
			if (parameterSet.containsKey("DURATION_VALUE")) {
				double durationValueFaktor = ((Number) parameterSet.get("DURATION_VALUE")).doubleValue();
				double onTime = durationValueFaktor * durationUnitFaktor;
				// 31 hours and more are treated as infinite
				if (onTime >= (31 * 3600)) {
					onTime = 8580000;
				}
				parameterSet.put("ON_TIME", onTime);
				parameterSet.remove("DURATION_UNIT");
				parameterSet.remove("DURATION_VALUE");
			}
			double rampUnitFaktor = 1.;
			if (parameterSet.containsKey("RAMP_TIME_UNIT")) {
				if ("0".equals(parameterSet.get("RAMP_TIME_UNIT")) || "S".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 1;
				} else if ("1".equals(parameterSet.get("RAMP_TIME_UNIT")) || "M".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 60;
				} else if ("2".equals(parameterSet.get("RAMP_TIME_UNIT")) || "H".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 3600;
				} else if ("3".equals(parameterSet.get("RAMP_TIME_UNIT")) || "10MS".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 0.01;
				}
			}
			if (parameterSet.containsKey("RAMP_TIME_VALUE")) {
				double rampValueFaktor = ((Number) parameterSet.get("RAMP_TIME_VALUE")).doubleValue();
				double rampTime = rampValueFaktor * rampUnitFaktor;
				if (rampTime >= (31 * 3600)) {
					rampTime = 8580000;
				}
				parameterSet.put("RAMP_TIME", rampTime);
				parameterSet.remove("RAMP_TIME_UNIT");
				parameterSet.remove("RAMP_TIME_VALUE");
			}

		} else {
			logger.debug("DEV: migrate durations for DEC with new duration format for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());

			if (parameterSet.containsKey("ON_TIME")) {
				double onTime = ((Number) parameterSet.get("ON_TIME")).doubleValue();
				parameterSet.remove("ON_TIME");
				if (onTime == 0.) {
					if (parameterSet.containsKey("RAMP_TIME")) {
						parameterSet.put("DURATION_UNIT", "H");
						parameterSet.put("DURATION_VALUE", (16383));
					}
				}
				if ((onTime > 0.) && (onTime < 1)) {
					parameterSet.put("DURATION_UNIT", "10MS");
					parameterSet.put("DURATION_VALUE", (int) (onTime * 100));
				} else if ((onTime > 0.) && (onTime < 16000)) {
					parameterSet.put("DURATION_UNIT", "S");
					parameterSet.put("DURATION_VALUE", (int) (onTime));
				} else if ((onTime > 0.) && (onTime < 16000 * 60)) {
					parameterSet.put("DURATION_UNIT", "M");
					parameterSet.put("DURATION_VALUE", (int) (onTime / 60));
				} else if (onTime > 0.) {
					parameterSet.put("DURATION_UNIT", "H");
					parameterSet.put("DURATION_VALUE", (int) (onTime / 3600));
				}
			}
			logger.debug("DEV: check if duration unit is present in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());

			DeviceUtil.correctInfiniteDuration(device, channelIndex, parameterSet);

			if (parameterSet.containsKey("RAMP_TIME")) {
				double rampTime = ((Number) parameterSet.get("RAMP_TIME")).doubleValue();
				parameterSet.remove("RAMP_TIME");
				if (rampTime < 1) {
					parameterSet.put("RAMP_TIME_UNIT", "10MS");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime * 100));
				} else if (rampTime < 16000) {
					parameterSet.put("RAMP_TIME_UNIT", "S");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime));
				} else if (rampTime < 16000 * 60) {
					parameterSet.put("RAMP_TIME_UNIT", "M");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime / 60));
				} else {
					parameterSet.put("RAMP_TIME_UNIT", "H");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime / 3600));
				}
			}
			// 31 hours and more are sent as infinity (0x3FFF)
			if (parameterSet.containsKey("RAMP_TIME_UNIT") && (("2".equals(parameterSet.get("RAMP_TIME_UNIT")) || "H".equals(parameterSet.get("RAMP_TIME_UNIT"))))) {
				double durationValueFaktor = ((Number) parameterSet.get("RAMP_TIME_VALUE")).doubleValue();
				if (durationValueFaktor >= 31) {
					parameterSet.put("RAMP_TIME_VALUE", (16383));
				}
			}
		}
	}

	private static void correctInfiniteDuration(IDevice device, int channelIndex, RpcStruct parameterSet) {
		if (parameterSet.containsKey("DURATION_UNIT") && parameterSet.containsKey("DURATION_VALUE")) {
			logger.debug("DEV: duration unit is present in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
			if ("2".equals(parameterSet.get("DURATION_UNIT")) || "H".equals(parameterSet.get("DURATION_UNIT"))) {
				logger.debug("DEV: duration unit is H in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
				double durationValueFaktor = ((Number) parameterSet.get("DURATION_VALUE")).doubleValue();
				if (durationValueFaktor >= 31) {
					logger.debug("DEV: handle duration of 31h as infinity (0x3FFF)");
					parameterSet.put("DURATION_VALUE", (16383));
				}
			}
		}
	}

}
