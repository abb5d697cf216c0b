/*
 * Declares the string identifiers of service parameters: one test status, six version fields and
 * eleven counters. Each value equals its field name, and each field carries a
 * ParameterDocumentation text that stays available at runtime through reflection. Fields of an
 * interface are implicitly public, static and final, so the explicit modifiers change nothing.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public interface ServiceParameterIdentifier {

    /**
     * The annotation sits on the field, not on the string, so reading the text needs reflection on
     * this interface's fields, for example Field.getAnnotation(ParameterDocumentation.class).
     */
    @ParameterDocumentation(text = "Service statistic parameter for the test status of the device")
    public static final String TEST_STATUS = "TEST_STATUS";

    /**
     * Six version identifiers follow, from BOOTLOADER_VERSION through COPRO_FIRMWARE_VERSION. As
     * everywhere here, the value and the field name have to be edited together to stay equal.
     */
    @ParameterDocumentation(text = "Service statistic parameter for the boot loader version of the device")
    public static final String BOOTLOADER_VERSION = "BOOTLOADER_VERSION";

    @ParameterDocumentation(text = "Service statistic parameter for the application version of the device")
    public static final String APPLICATION_VERSION = "APPLICATION_VERSION";

    @ParameterDocumentation(text = "Service statistic parameter for the os version of the device")
    public static final String OS_VERSION = "OS_VERSION";

    @ParameterDocumentation(text = "Service statistic parameter for the hardware version of the device")
    public static final String HARDWARE_VERSION = "HARDWARE_VERSION";

    @ParameterDocumentation(text = "Service statistic parameter for the drive firmware version of the device")
    public static final String DRIVE_FIRMWARE_VERSION = "DRIVE_FIRMWARE_VERSION";

    @ParameterDocumentation(text = "Service statistic parameter for the copro firmware version of the device")
    public static final String COPRO_FIRMWARE_VERSION = "COPRO_FIRMWARE_VERSION";

    /**
     * From here to the end, all eleven identifiers end in _COUNTER and name counts kept by the
     * device.
     */
    @ParameterDocumentation(text = "Service statistic parameter for the number of wake ups of the device")
    public static final String WAKEUP_COUNTER = "WAKEUP_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of OTAU attempts of the device")
    public static final String OTAU_ATTEMPTS_COUNTER = "OTAU_ATTEMPTS_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of factory resets of the device")
    public static final String FACTORY_RESET_COUNTER = "FACTORY_RESET_COUNTER";

    /**
     * The alarm counters come as three: primary, secondary and intrusion.
     */
    @ParameterDocumentation(text = "Service statistic parameter for the number of secondary alarms of the device")
    public static final String PRIMARY_ALARM_COUNTER = "PRIMARY_ALARM_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of secondary alarms of the device")
    public static final String SECONDARY_ALARM_COUNTER = "SECONDARY_ALARM_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of intrusion alarms of the device")
    public static final String INTRUSION_ALARM_COUNTER = "INTRUSION_ALARM_COUNTER";

    /**
     * Smoke tests are counted separately by trigger, button or command.
     */
    @ParameterDocumentation(text = "Service statistic parameter for the number of smoke test started by button of the device")
    public static final String SMOKE_TEST_BUTTON_COUNTER = "SMOKE_TEST_BUTTON_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of smoke test started by command of the device")
    public static final String SMOKE_TEST_COMMAND_COUNTER = "SMOKE_TEST_COMMAND_COUNTER";

    /**
     * Communication tests have three counters: started by button, started by command, and
     * received.
     */
    @ParameterDocumentation(text = "Service statistic parameter for the number of communication tests started by button of the device")
    public static final String COMMUNICATION_TEST_BUTTON_COUNTER = "COMMUNICATION_TEST_BUTTON_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of communication tests started by command of the device")
    public static final String COMMUNICATION_TEST_COMMAND_COUNTER = "COMMUNICATION_TEST_COMMAND_COUNTER";

    @ParameterDocumentation(text = "Service statistic parameter for the number of received communication tests of the device")
    public static final String COMMUNICATION_TEST_RECEIVED_COUNTER = "COMMUNICATION_TEST_RECEIVED_COUNTER";
}
