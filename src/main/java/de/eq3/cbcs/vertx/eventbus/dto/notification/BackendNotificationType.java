/*
 * Maps the integer notification codes used in JSON to named constants, and picks for each constant
 * the DTO class that carries its payload. Decoding goes through getByValue, which turns a raw code
 * into a constant and falls back to UNKNOWN. getNotificationDTO then returns an empty instance of
 * the matching class, whose fields are filled later through init or setters. Encoding goes the
 * other way through getValue, which BaseNotificationDTO writes as notification.type. The codes are
 * not contiguous: 32 to 39 and 55 have no constant, so those values decode to UNKNOWN.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

/**
 * enum for all possible backend notification types
 **/
public enum BackendNotificationType {
    /**
     * Sentinel for absent or unmatched codes. -1 is also the default BaseNotificationDTO uses when
     * notification.type is missing, so both cases end up here.
     */
    UNKNOWN(-1),

    RESPONSE_ACK(0),

    RESPONSE_NAK(1),

    TIMEOUT(2),

    AP_BUSY(3),

    UNKNOWN_ACCESS_POINT(4),

    UNKNOWN_DEVICE(5),

    WRONG_ACCESS_POINT(6),

    UNKNOWN_PARAMETER(7),

    INVALID_PARAMETER_VALUE(8),

    /**
     * A configuration response corresponding to the addressed configuration entry in the addressed device/access point
     **/
    RESPONSE_CONFIG_DATA(9),

    /**
     * A status response frame
     **/
    RESPONSE_STATUS_DATA(10),

    INVALID_CHANNEL(11),

    UNREACH(12),

    STACK_BUSY(13),

    DUTY_CYCLE(14),

    SUBSYSTEM_GET_LINKS_FINISHED(15),

    SUBSYSTEM_GET_CONFIG_NOT_SUPPORTED(16),

    TRANSMISSION_PENDING(17),

    INVALID_DEVICE_TYPE(18),

    RESPONSE_DEVICE_LIST(19),

    RESPONSE_ACCESSPOINT_LIST(20),

    RESPONSE_LINK_LIST(21),

    RESPONSE_SERVICE_DATA(22),

    /**
     * Service data response is finished
     **/
    RESPONSE_SERVICE_DATA_FINISHED(23),

    RESPONSE_ROUTING_TABLE(24),

    MISSING_NON_OPTIONAL_PARAMETER(25),

    /**
     * Key for access point exchange was rejected by access point
     **/
    RESPONSE_ACCESSPOINT_EXCHANGE_REJECTED(26),

    /**
     * Access point key exchange was successful
     **/
    RESPONSE_ACCESSPOINT_EXCHANGE_SUCCESSFULL(27),

    /**
     * Key for access point router exchange was rejected by access point
     **/
    RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_REJECTED(28),

    /**
     * Access point router key exchange was successful
     **/
    RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_SUCCESSFULL(29),

    RESPONSE_PRODUCTION_TOOL_KEY_GENERATION(30),

    ROUTING_BUSY(31),

    /**
     * Numbering jumps from 31 to 40 here, so codes 32 to 39 have no constant and getByValue
     * returns UNKNOWN for them.
     */
    DEVICE_INCLUDED(40),

    DEVICE_EXCLUDED(41),

    RECEIVED_STATUS_DATA(42),

    RECEIVED_CONFIG_DATA(43),

    DEVICE_REINCLUDED(44),

    ACCESS_POINT_DISCONNECTED(45),

    ACCESS_POINT_CONNECTED(46),

    ACCESS_POINT_KEYPRESS(47),

    DEVICE_READY_FOR_UPDATE(48),

    /**
     * The status of the duty cycle has been changed
     **/
    DUTY_CYCLE_EVENT(49),

    DEVICE_INCLUSION_REQUESTED(50),

    CENTRAL_DEVICE_COMMAND(51),

    ACCESS_POINT_FIRMWARE_INFORMATION(52),

    ACCESS_POINT_RESET(53),

    ACCESS_POINT_INCLUSION_MODE_ACTIVE(54),

    /**
     * Code 55 is skipped between the two inclusion mode constants, so a received 55 decodes to
     * UNKNOWN rather than to either of them.
     */
    ACCESS_POINT_INCLUSION_MODE_INACTIVE(56),

    DEVICE_INCLUSION_REJECTED(57),

    DEVICE_UPDATE_STATE_CHANGED(58),

    DEFAULT_IP_EVENT(59),

    DEVICE_CONFIGURATION_PENDING_CHANGED(60),

    ACCESS_POINT_ERROR(61),

    RECEIVED_ACCESS_POINT_STATUS_DATA(62),

    DEVICE_REMOVED_FROM_ACCESS_POINT(63),

    CARRIER_SENSE_EVENT(64),

    LIVE_UPDATE_STATE_CHANGED(65),

    RECEIVED_STATUS_DATA_TRANSACTION(66),

    OEM_CONTAINER_EVENT(67),

    REPORT_DEVICE_TEST_RESULT(68),

    REPORT_DEVICE_TEST_STATE(69),

    EMC_DATA_EVENT(70),

    TRANSACTION_EXPIRED(71),

    TRANSACTION_DISCARDED_FOR_UNREACHABLE_DEVICE(72),

    TRANSACTION_CLEANED_UP(73),

    TRANSACTION_DECLINED_DUE_TO_LIVE_UPDATE(74);

    /**
     * Wire code for the constant; it is what toJson writes and what getByValue matches, so
     * changing it changes the JSON format. Codes must stay unique, because getByValue returns the
     * first constant in declaration order whose value matches.
     */
    private final int value;

    BackendNotificationType(final int value) {
        this.value = value;
    }

    /**
     * Searches all constants in declaration order and returns the first whose value equals the
     * argument; for example 42 yields RECEIVED_STATUS_DATA, while 35 matches nothing and yields
     * UNKNOWN. Passing -1 also yields UNKNOWN, but through a real match. It never returns null.
     */
    public static BackendNotificationType getByValue(final int value) {
        for (final BackendNotificationType notificationType : BackendNotificationType.values()) {
            if (notificationType.getValue() == value) {
                return notificationType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }

    /**
     * creates an empty DTO of the class that carries the payload of this notification type
     **/
    public INotificationDTO getNotificationDTO() {
        // Several constants share one DTO class, and one class can appear in more than one group:
        // AccessPointNotificationDTO is returned here for the plain response and error codes and
        // again further down for the access point connection and inclusion mode events.
        switch (this) {
            case RESPONSE_ACK:
            case RESPONSE_NAK:
            case TIMEOUT:
            case AP_BUSY:
            case UNKNOWN_ACCESS_POINT:
            case UNKNOWN_DEVICE:
            case WRONG_ACCESS_POINT:
            case INVALID_PARAMETER_VALUE:
            case INVALID_CHANNEL:
            case STACK_BUSY:
            case ROUTING_BUSY:
            case DUTY_CYCLE:
            case SUBSYSTEM_GET_LINKS_FINISHED:
            case SUBSYSTEM_GET_CONFIG_NOT_SUPPORTED:
            case TRANSMISSION_PENDING:
            case INVALID_DEVICE_TYPE:
            case TRANSACTION_EXPIRED:
            case TRANSACTION_CLEANED_UP:
            case TRANSACTION_DECLINED_DUE_TO_LIVE_UPDATE:
                // These codes carry only the access point id on top of caller id, request id and
                // type.
                return new AccessPointNotificationDTO();

            case UNKNOWN_PARAMETER:
            case MISSING_NON_OPTIONAL_PARAMETER:
                return new DeviceChannelParameterNotificationDTO();

            case RESPONSE_CONFIG_DATA:
            case RESPONSE_STATUS_DATA:
            case RECEIVED_STATUS_DATA:
            case RECEIVED_CONFIG_DATA:
            case RECEIVED_ACCESS_POINT_STATUS_DATA:
                // The response codes and the received status or config codes all use the values
                // map class, so their payload is read from device.parameters.values.
                return new DeviceChannelValuesNotificationDTO();

            case UNREACH:
            case DEVICE_EXCLUDED:
            case DEVICE_INCLUSION_REJECTED:
            case DEVICE_REMOVED_FROM_ACCESS_POINT:
            case TRANSACTION_DISCARDED_FOR_UNREACHABLE_DEVICE:
                return new DeviceNotificationDTO();

            case RESPONSE_DEVICE_LIST:
            case DEVICE_INCLUDED:
            case DEVICE_REINCLUDED:
            case DEVICE_READY_FOR_UPDATE:
                return new AccessPointDevicesNotificationDTO();
            case RESPONSE_ACCESSPOINT_LIST:
                return new AccessPointListNotificationDTO();
            case RESPONSE_LINK_LIST:
                return new DeviceChannelLinksNotificationDTO();

            case RESPONSE_SERVICE_DATA:
            case RESPONSE_SERVICE_DATA_FINISHED:
            case RESPONSE_ROUTING_TABLE:
                return new DeviceValuesNotificationDTO();

            case RESPONSE_ACCESSPOINT_EXCHANGE_REJECTED:
            case RESPONSE_ACCESSPOINT_EXCHANGE_SUCCESSFULL:
            case RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_REJECTED:
            case RESPONSE_ACCESSPOINT_ROUTER_KEY_EXCHANGE_SUCCESSFULL:
                return new AccessPointExchangeNotificationDTO();

            case RESPONSE_PRODUCTION_TOOL_KEY_GENERATION:
                return new ProductionToolKeyGenerationNotificationDTO();

            case ACCESS_POINT_DISCONNECTED:
            case ACCESS_POINT_CONNECTED:
            case ACCESS_POINT_RESET:
            case ACCESS_POINT_INCLUSION_MODE_ACTIVE:
            case ACCESS_POINT_INCLUSION_MODE_INACTIVE:
                return new AccessPointNotificationDTO();

            case ACCESS_POINT_KEYPRESS:
                return new AccessPointKeyPressNotificationDTO();

            case DUTY_CYCLE_EVENT:
                return new AccessPointDutyCycleNotificationDTO();

            case DEVICE_INCLUSION_REQUESTED:
                return new DeviceInclusionRequestedNotificationDTO();
            case CENTRAL_DEVICE_COMMAND:
                return new CentralDeviceCommandNotificationDTO();

            case ACCESS_POINT_FIRMWARE_INFORMATION:
                return new AccessPointFirmwareInformationNotificationDTO();

            case DEVICE_UPDATE_STATE_CHANGED:
                return new DeviceUpdateStateNotificationDTO();
            case DEFAULT_IP_EVENT:
                return new AccessPointDefaultIpNotificationDTO();
            case DEVICE_CONFIGURATION_PENDING_CHANGED:
                return new DeviceConfigurationPendingNotificationDTO();
            case ACCESS_POINT_ERROR:
                return new AccessPointErrorNotificationDTO();

            case CARRIER_SENSE_EVENT:
                return new AccessPointCarrierSenseNotificationDTO();

            case LIVE_UPDATE_STATE_CHANGED:
                return new AccessPointLiveUpdateNotificationDTO();

            case RECEIVED_STATUS_DATA_TRANSACTION:
                return new DeviceChannelsValuesNotificationDTO();

            case OEM_CONTAINER_EVENT:
            case REPORT_DEVICE_TEST_RESULT:
            case REPORT_DEVICE_TEST_STATE:
            case EMC_DATA_EVENT:
                // Four event codes with different meanings all decode into the same raw frame DTO
                // class, so the notification type is the only field that tells them apart.
                return new DeviceRawApplicationFrameNotificationDTO();

            // Checked case by case, UNKNOWN is the only constant not listed above, so only it
            // reaches this branch and gets a DTO holding just the base fields.
            default:
                return new BaseNotificationDTO();
        }
    }
}
