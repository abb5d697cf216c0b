/*
 * Describes one enum value of a service message parameter: the base name, the constant's name, the
 * constant itself and whether that value signals an error. ServiceMessage's table holds these and
 * reads their full names, values and error flags.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import java.util.Objects;

public class ServiceMessageParam {

    public final static ServiceMessageParam[] EMPTY = new ServiceMessageParam[0];

    private static final String ENUM_PARAM_NAME_FORMAT = "%s_%s";

    private final String basename;

    private final String extensionName;

    private final boolean errorState;

    private final Object extensionValue;

    public ServiceMessageParam(String basename, Enum<?> value, boolean errorState) {
        this.basename = basename;
        // value must be non-null, since its name is read at once.
        this.extensionName = value.name();
        this.extensionValue = value;
        this.errorState = errorState;
    }

    public String getFullName() {
        // Joins with an underscore, so VALVE_STATE and TOO_TIGHT give VALVE_STATE_TOO_TIGHT.
        return String.format(ENUM_PARAM_NAME_FORMAT, this.basename, this.extensionName);
    }

    public String getBasename() {
        return basename;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public boolean isErrorState() {
        return errorState;
    }

    public boolean isNonErrorState() {
        return !errorState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServiceMessageParam that = (ServiceMessageParam) o;
        // errorState is left out, so two entries that differ only in the flag are equal.
        return Objects.equals(basename, that.basename) && Objects.equals(extensionName, that.extensionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(basename, extensionName);
    }

    public Object getExtensionValue() {
        // The constructor only stores enums, so this yields the constant's name as a String.
        if (extensionValue instanceof Enum) {
            return ((Enum) extensionValue).name();
        }
        return extensionValue;
    }
}
