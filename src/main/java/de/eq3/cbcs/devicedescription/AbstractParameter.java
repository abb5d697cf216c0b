/*
 * Describes one parameter through its name, logical and physical type, I/O operations, a type
 * converter, and default, minimum and maximum values. The constructor sets every field once, and
 * the getters only read them back. The converter is the one passed in, or one built from the
 * logical and physical type pair when none is passed. equals and hashCode both cover all eight
 * fields, so two parameters that differ only in their converters are not equal.
 */
package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.typeconversion.DefaultTypeConverterFactory;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;

/**
 * equals compares getClass(), so instances of two different concrete subclasses are never equal,
 * even when every field matches.
 */
public abstract class AbstractParameter {

	/**
	 * getName returns this value. ChannelTypeDescription and ConfigurationDescription use it as
	 * the map key, so parameters that share a name replace one another in those maps.
	 */
	private final String channelParameter;
	private final LogicalType logicalType;
	private final PhysicalType physicalType;
	private final IOOperations ioOperations;
	/**
	 * Not final, but it is assigned only in the constructor and there is no setter, so after
	 * construction it behaves like the final fields.
	 */
	private ITypeConverter typeConverter;
	/**
	 * Default, minimum and maximum are untyped Objects compared with equals, so an Integer 5 and a
	 * Long 5 make two parameters unequal.
	 */
	private final Object defaultValue;
	private final Object minValue;
	private final Object maxValue;

	public AbstractParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, Object defaultValue, Object minValue,
			Object maxValue) throws NoSuchTypeConverterException {
		this.channelParameter = channelParameter;
		this.logicalType = logicalType;
		this.physicalType = physicalType;
		this.ioOperations = ioOperations;
		// A null converter makes the factory choose one from the logical and physical type. If the
		// factory throws NoSuchTypeConverterException, it propagates out of the constructor and no
		// object is created.
		if (typeConverter == null) {
			this.typeConverter = DefaultTypeConverterFactory.createDefaultTypeConverter(logicalType, physicalType);
		} else {
			this.typeConverter = typeConverter;
		}
		this.defaultValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.channelParameter;
	}

	/**
	 * @return the logicalType
	 */
	public LogicalType getLogicalType() {
		return this.logicalType;
	}

	/**
	 * @return the physicalType
	 */
	public PhysicalType getPhysicalType() {
		return this.physicalType;
	}

	/**
	 * @return the ioOperations
	 */
	public IOOperations getIoOperations() {
		return this.ioOperations;
	}

	/**
	 * @return the typeConverter
	 */
	public ITypeConverter getTypeConverter() {
		return this.typeConverter;
	}

	/**
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * @return the minValue
	 */
	public Object getMinValue() {
		return this.minValue;
	}

	/**
	 * @return the maxValue
	 */
	public Object getMaxValue() {
		return this.maxValue;
	}

	/**
	 * Uses the same fields as equals, so equal parameters hash equally. Each step computes 31 *
	 * result + fieldHash, and overflow wraps silently in int arithmetic without an exception.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.channelParameter == null) ? 0 : this.channelParameter.hashCode());
		result = prime * result + ((this.defaultValue == null) ? 0 : this.defaultValue.hashCode());
		result = prime * result + ((this.ioOperations == null) ? 0 : this.ioOperations.hashCode());
		result = prime * result + ((this.logicalType == null) ? 0 : this.logicalType.hashCode());
		result = prime * result + ((this.maxValue == null) ? 0 : this.maxValue.hashCode());
		result = prime * result + ((this.minValue == null) ? 0 : this.minValue.hashCode());
		result = prime * result + ((this.physicalType == null) ? 0 : this.physicalType.hashCode());
		result = prime * result + ((this.typeConverter == null) ? 0 : this.typeConverter.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractParameter other = (AbstractParameter) obj;
		if (this.channelParameter == null) {
			if (other.channelParameter != null) {
				return false;
			}
		} else if (!this.channelParameter.equals(other.channelParameter)) {
			return false;
		}
		if (this.defaultValue == null) {
			if (other.defaultValue != null) {
				return false;
			}
		} else if (!this.defaultValue.equals(other.defaultValue)) {
			return false;
		}
		if (this.ioOperations == null) {
			if (other.ioOperations != null) {
				return false;
			}
		} else if (!this.ioOperations.equals(other.ioOperations)) {
			return false;
		}
		// The two types are compared by reference with != rather than with equals, unlike the
		// other object fields.
		if (this.logicalType != other.logicalType) {
			return false;
		}
		if (this.maxValue == null) {
			if (other.maxValue != null) {
				return false;
			}
		} else if (!this.maxValue.equals(other.maxValue)) {
			return false;
		}
		if (this.minValue == null) {
			if (other.minValue != null) {
				return false;
			}
		} else if (!this.minValue.equals(other.minValue)) {
			return false;
		}
		if (this.physicalType != other.physicalType) {
			return false;
		}
		if (this.typeConverter == null) {
			if (other.typeConverter != null) {
				return false;
			}
		} else if (!this.typeConverter.equals(other.typeConverter)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The converter is left out of this text, so two parameters that print the same may still
		// be unequal.
		return "Parameter [name=" + this.channelParameter + ", logicalType=" + this.logicalType + ", physicalType="
				+ this.physicalType + ", ioOperations=" + this.ioOperations + ", defaultValue=" + this.defaultValue
				+ ", minValue=" + this.minValue + ", maxValue=" + this.maxValue + "]";
	}
}
