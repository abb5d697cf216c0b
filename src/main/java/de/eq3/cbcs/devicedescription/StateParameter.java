/*
 * Describes a state parameter, adding byte fields to AbstractParameter for a direct execution
 * code, data index, data type, data type occurrence and data type characteristic. Six constructors
 * take more of these fields in turn; any not taken are 0, except the direct execution code, which
 * becomes NOT_WRITEABLE_EXECUTION_CODE when not given. Every constructor first passes the shared
 * values to the superclass, whose NoSuchTypeConverterException passes through unchanged. All
 * fields are final, so an instance cannot change after construction.
 */
package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;

public class StateParameter extends AbstractParameter {

	/**
	 * The first two constructors always store this value; the others store whatever is passed, so
	 * a caller can pass -1 explicitly to mark the parameter as not writeable.
	 */
	public static final byte NOT_WRITEABLE_EXECUTION_CODE = -1;

	// state specific parameters

	private final byte directExecutionCode;
	/**
	 * These three default to 0 in the constructors that don't take them, so a stored 0 looks the
	 * same as a value never supplied.
	 */
	private final byte dataIndex;
	private final byte dataType;
	private final byte dataTypeOccurrence;

	/**
	 * Set only by the constructor at the second position and the one taking all fields; 0
	 * everywhere else.
	 */
	private final byte dataTypeCharacteristic;

	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue) throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);
		directExecutionCode = NOT_WRITEABLE_EXECUTION_CODE;
		dataIndex = 0;
		dataType = 0;
		dataTypeOccurrence = 0;
		dataTypeCharacteristic = 0;
	}

	/**
	 * Same as the first constructor but keeps the given characteristic, leaving index, type and
	 * occurrence at 0.
	 */
	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue, byte dataTypeCharacteristic) throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);
		directExecutionCode = NOT_WRITEABLE_EXECUTION_CODE;
		dataIndex = 0;
		dataType = 0;
		dataTypeOccurrence = 0;
		this.dataTypeCharacteristic = dataTypeCharacteristic;
	}

	/**
	 * Takes the execution code and data index; data type, occurrence and characteristic stay 0.
	 */
	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue, byte directExecutionCode, byte dataIndex) throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);

		// state specific parameters
		this.directExecutionCode = directExecutionCode;
		this.dataIndex = dataIndex;
		this.dataType = 0;
		this.dataTypeOccurrence = 0;
		dataTypeCharacteristic = 0;
	}

	/**
	 * Adds the data type to the previous form; occurrence and characteristic stay 0.
	 */
	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue, byte directExecutionCode, byte dataIndex, byte dataType)
			throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);

		// state specific parameters
		this.directExecutionCode = directExecutionCode;
		this.dataIndex = dataIndex;
		this.dataType = dataType;
		this.dataTypeOccurrence = 0;
		dataTypeCharacteristic = 0;
	}

	/**
	 * Adds the data type occurrence; the characteristic still stays 0.
	 */
	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue, byte directExecutionCode, byte dataIndex, byte dataType, byte dataTypeOccurrence)
			throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);

		// state specific parameters
		this.directExecutionCode = directExecutionCode;
		this.dataIndex = dataIndex;
		this.dataType = dataType;
		this.dataTypeOccurrence = dataTypeOccurrence;
		dataTypeCharacteristic = 0;
	}

	/**
	 * The only form that sets all five state fields from arguments.
	 */
	public StateParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue, byte directExecutionCode, byte dataIndex, byte dataType, byte dataTypeOccurrence,
			byte dataTypeCharacteristic) throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);

		// state specific parameters
		this.directExecutionCode = directExecutionCode;
		this.dataIndex = dataIndex;
		this.dataType = dataType;
		this.dataTypeOccurrence = dataTypeOccurrence;
		this.dataTypeCharacteristic = dataTypeCharacteristic;
	}


	/**
	 * @return Direct execution code to set this parameter or NOT_WRITEABLE_EXECUTION_CODE, if not writeable
	 */
	public byte getDirectExecutionCode() {
		return directExecutionCode;
	}

	public byte getDataIndex() {
		return dataIndex;
	}

	public byte getDataType() {
		return dataType;
	}

	public byte getDataTypeOccurrence() {
		return dataTypeOccurrence;
	}

	public byte getDataTypeCharacteristic() {
		return dataTypeCharacteristic;
	}


}
