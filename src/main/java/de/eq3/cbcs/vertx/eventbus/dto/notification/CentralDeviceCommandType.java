/*
 * Maps the integer command codes from the subsystem.command JSON key to named command types, with
 * codes 0 to 9 in sequence and UNKNOWN for -1.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

/**
 * enum for all possible device central commands
 **/
public enum CentralDeviceCommandType {
    UNKNOWN(-1), // unknown command
    DIRECT_EXECUTION_COMMAND(0),
    UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS(1),
    UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS(2),
    CONDITIONAL_SWITCH_COMMAND_SHORT_PRESS(3),
    CONDITIONAL_SWITCH_COMMAND_LONG_PRESS(4),
    LEVEL_COMMAND_SHORT_PRESS(5),
    LEVEL_COMMAND_LONG_PRESS(6),
    LONG_PRESS_START(7),
    LONG_PRESS_STOP(8),
    ACCESS_EVENT(9);

    private final int value;

    CentralDeviceCommandType(final int value) {
        this.value = value;
    }

    /**
     * Searches the constants in declaration order; any code without a constant, such as 10, yields
     * UNKNOWN, so it never returns null.
     */
    public static CentralDeviceCommandType getByValue(final int value) {
        for (final CentralDeviceCommandType notificationType : CentralDeviceCommandType.values()) {
            if (notificationType.getValue() == value) {
                return notificationType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
