/*
 * Builds, on first use, one shared map from parameter names under the "default" key variant to
 * StateParameter definitions. getStateParameterList fills the static map with entries from the
 * private helpers here and from the general, TIC protocol and climate factories, which receive the
 * same map and add to it. The helpers differ in the I/O operations they allow (read plus event,
 * write only, or event only), in logical type, converter and value bounds. Later puts replace
 * earlier entries with an equal key, so the order of the calls decides which definition wins.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ClimateStateParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.GeneralStateParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.TicProtocolStateParameterFactory;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.AsciiStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToDirectExecutionTime;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToSignedInteger;

import java.util.HashMap;

public class StateParameterFactory {
	/**
	 * Default StateParameterList
	 */
	private static HashMap<ParameterMapKey, StateParameter> stateParameterList;

	/**
	 * Returns the StateParameterList and builds it, if it does not yet exist.
	 * @return StateParameterList
	 */
	public static HashMap<ParameterMapKey, StateParameter> getStateParameterList() {
		// The map is built only on the first call. Every later call returns the map built then and
		// does not rebuild it.
		if (stateParameterList == null) {
			stateParameterList = new HashMap<>();
			try {
				// Boolean flags are readable, reported as events, and stored physically as
				// integers.
				stateParameterList.put(new ParameterMapKey("DUTY_CYCLE", "default"), createReadEventBooleanIntegerParameter("DUTY_CYCLE"));
				stateParameterList.put(new ParameterMapKey("CONFIG_PENDING", "default"), createReadEventBooleanIntegerParameter("CONFIG_PENDING"));
				stateParameterList.put(new ParameterMapKey("UNREACH", "default"), createReadEventBooleanIntegerParameter("UNREACH"));
				stateParameterList.put(new ParameterMapKey("LOW_BAT", "default"), createReadEventBooleanIntegerParameter("LOW_BAT"));
				stateParameterList.put(new ParameterMapKey("BOOTED", "default"), createReadEventBooleanIntegerParameter("BOOTED"));
				stateParameterList.put(new ParameterMapKey("OPERATING_VOLTAGE", "default"), createOperatingVoltageParameter());
				stateParameterList.put(new ParameterMapKey("RSSI_DEVICE", "default"), createReadEvent8bitSignedIntegerParameter("RSSI_DEVICE"));
				stateParameterList.put(new ParameterMapKey("RSSI_PEER", "default"), createReadEvent8bitSignedIntegerParameter("RSSI_PEER"));
				// The external factories add to the same map at this point. An entry they put
				// under a key already added above replaces it, and the puts below replace any of
				// theirs with an equal key.
				GeneralStateParameterFactory.fillStateParameterList(stateParameterList);
				TicProtocolStateParameterFactory.fillStateParameterList(stateParameterList);
				stateParameterList.put(new ParameterMapKey("RESET_MOTION", "default"), createStop("RESET_MOTION"));
				stateParameterList.put(new ParameterMapKey("RESET_PRESENCE", "default"), createStop("RESET_PRESENCE"));
				stateParameterList.put(new ParameterMapKey("STOP", "default"), createStop("STOP"));
				stateParameterList.put(new ParameterMapKey("PRESS_SHORT", "default"), createEventActionIntegerParameter("PRESS_SHORT"));
				stateParameterList.put(new ParameterMapKey("PRESS_LONG", "default"), createEventActionIntegerParameter("PRESS_LONG"));
				stateParameterList.put(new ParameterMapKey("PRESS_LOCK", "default"), createEventActionIntegerParameter("PRESS_LOCK"));
				stateParameterList.put(new ParameterMapKey("PRESS_UNLOCK", "default"), createEventActionIntegerParameter("PRESS_UNLOCK"));
				ClimateStateParameterFactory.fillStateParameterList(stateParameterList);
				// Bit indexes 0 and 1 give the two identification modes separate bits in the same
				// converter layout; see createIdentificationMode.
				stateParameterList.put(new ParameterMapKey("IDENTIFICATION_MODE_KEY_VISUAL", "default"), createIdentificationMode("IDENTIFICATION_MODE_KEY_VISUAL", 0));
				stateParameterList.put(new ParameterMapKey("IDENTIFICATION_MODE_LCD_BACKLIGHT", "default"), createIdentificationMode("IDENTIFICATION_MODE_LCD_BACKLIGHT", 1));
				stateParameterList.put(new ParameterMapKey("IDENTIFY_TARGET_LEVEL", "default"), createIdentifyTargetLevel());
				stateParameterList.put(new ParameterMapKey("IDENTIFY_DURATION", "default"), createIdentifyDurationParameter());
				stateParameterList.put(new ParameterMapKey("INCLUSION_UNSUPPORTED_DEVICE", "default"), createInclusionUnsuportedDeviceParameter());
			} catch (Exception e) {
				// Cleared so that a failed build leaves no half-filled map behind; the next call
				// starts over instead of returning a partial map.
				stateParameterList = null;
				// Any exception, including a NoSuchTypeConverterException from the helpers,
				// reaches the caller as an unchecked IllegalStateException with the original cause
				// kept.
				throw new IllegalStateException("Could not build the StateParameterList", e);
			}
		}
		return stateParameterList;
	}

	public static StateParameter createReadEventBooleanIntegerParameter(
			String identifier) throws NoSuchTypeConverterException {
		byte ops = IOOperations.READ;
		// A bitwise OR of two byte constants yields an int, so the cast is needed to store the
		// combined READ and EVENT mask back in a byte.
		ops = (byte) (ops | IOOperations.EVENT);

		// No converter is used. The values false, false and true fill the same three slots that
		// createReadEvent8bitSignedIntegerParameter fills with 0, -128 and 127.
		StateParameter parameter = new StateParameter(identifier,
				LogicalType.BOOLEAN, PhysicalType.INTEGER,
				new IOOperations(ops), null, false, false, true);

		return parameter;
	}

	private static StateParameter createOperatingVoltageParameter()
			throws NoSuchTypeConverterException {
		byte ops = IOOperations.READ;
		ops = (byte) (ops | IOOperations.EVENT);

		// Readable and reported as events, converted by a DoubleToInteger built from 10.0 and 0,
		// and bounded from 0.0 to 25.2.
		StateParameter parameter = new StateParameter("OPERATING_VOLTAGE",
				LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(ops),
				new DoubleToInteger(10.0, 0), 0.0, 0.0, 25.2);

		return parameter;
	}

	private static StateParameter createStop(String parameterName)
			throws NoSuchTypeConverterException {

		byte ops = IOOperations.WRITE;

		// Used for RESET_MOTION, RESET_PRESENCE and STOP, so these three parameters differ only in
		// name.
		final StateParameter parameter = new StateParameter(parameterName,
				LogicalType.ACTION, PhysicalType.INTEGER, new IOOperations(ops),
				null, false, false, true, (byte) 3, (byte) 0);
		
		return parameter;
	}

	private static StateParameter createIdentificationMode(String parameterName, int bitIndex)
			throws NoSuchTypeConverterException {
		byte ops = IOOperations.WRITE;

		// The first converter array sets only bit bitIndex of its last byte; for example, bitIndex
		// 1 gives {0, 0, 0, 2}. The second array is all zero. Because of the byte cast, only
		// bitIndex 0 to 7 sets a bit: 1 << 8 is 256, which becomes 0. The same bitIndex is also
		// passed as the last constructor byte.
		StateParameter parameter = new StateParameter(
				parameterName, LogicalType.BOOLEAN,
				PhysicalType.INTEGER, new IOOperations(ops), new BoolToInteger(
						new byte[] { 0, 0, 0, (byte) (1 << bitIndex) },
						new byte[] { 0, 0, 0, 0 }), false, false, true, (byte) 6, (byte) bitIndex);
		return parameter;
	}

	private static StateParameter createIdentifyTargetLevel()
			throws NoSuchTypeConverterException {

		byte ops = IOOperations.WRITE;

		// Write only, accepts 0.0 to 1.0, and is converted by a DoubleToInteger built from 200.0
		// and 0.
		final StateParameter parameter = new StateParameter("IDENTIFY_TARGET_LEVEL",
				LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(ops),
				new DoubleToInteger(200.0, 0), 0.0, 0.0, 1.0, (byte) 6, (byte )8);
		return parameter;
	}

	public static StateParameter createIdentifyDurationParameter()
			throws NoSuchTypeConverterException {

		byte ops = IOOperations.WRITE;

		// Write-only duration bounded from 0.0 to 8.58E06 (8,580,000), converted by
		// DoubleToDirectExecutionTime.
		final StateParameter parameter = new StateParameter("IDENTIFY_DURATION",
				LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(ops),
				new DoubleToDirectExecutionTime(), 0.0, 0.0, 8.58E06, (byte) 6, (byte )9);
		return parameter;
	}

	private static StateParameter createEventActionIntegerParameter(String identifier)
			throws NoSuchTypeConverterException {
		
		// Only the EVENT flag is set, unlike the READ and EVENT mask of the state helpers, so key
		// presses are reported but cannot be read or written.
		byte ops = IOOperations.EVENT;

		final StateParameter parameter = new StateParameter(identifier, LogicalType.ACTION,
				PhysicalType.INTEGER, new IOOperations(ops), null, false, false,
				true, (byte) 66, (byte) 66);

		return parameter;
	}

	private static StateParameter createReadEvent8bitSignedIntegerParameter(
			String identifier) throws NoSuchTypeConverterException {
		byte ops = IOOperations.READ;
		ops = (byte) (ops | IOOperations.EVENT);

		// The bounds -128 and 127 are the full range of an 8-bit signed value, matching the 8
		// passed to IntegerToSignedInteger.
		StateParameter parameter = new StateParameter(identifier,
				LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(
						ops), new IntegerToSignedInteger(1.0, 0, 8), 0, -128,
				127);

		return parameter;
	}
	
	private static StateParameter createInclusionUnsuportedDeviceParameter()
			throws NoSuchTypeConverterException {
		byte ops = IOOperations.READ;
		ops = (byte) (ops | IOOperations.EVENT);

		// This is the only helper here whose logical and physical types are both STRING; it is
		// converted by AsciiStringToInteger.
		StateParameter parameter = new StateParameter(
				"INCLUSION_UNSUPPORTED_DEVICE",
				LogicalType.STRING, PhysicalType.STRING, new IOOperations(ops),
				new AsciiStringToInteger(), "", "", "");

		return parameter;
	}
}
