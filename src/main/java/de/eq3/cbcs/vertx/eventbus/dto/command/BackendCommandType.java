/*
 * Maps each backend command to its dotted wire string and back, and picks the DTO subclass that
 * carries that command's fields. getByValue turns an incoming "command" string into a constant,
 * falling back to UNKNOWN, and getValue gives the string back for serialization. getCategory cuts
 * off the leading segment of the string, which lines up with the category constants such as
 * "device" or "link". getCommandDTO returns a fresh, empty DTO whose own init and toJson then
 * decide which extra JSON keys are read and written for that command.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

/**
 * List of known commands
 */
public enum BackendCommandType {
    /**
     * Each string is matched with String.equals in getByValue, so a command is found only by
     * exact, case-sensitive spelling; the segment before the first dot is what getCategory
     * reports.
     */
    FIRMWARE_UPDATE_LOAD_ALL("common.firmware.load.all"), //
    FIRMWARE_UPDATE_LOAD_TYPE("common.firmware.load.type"), //
    FIRMWARE_UPDATE_LOAD_TYPES("common.firmware.load.types"), //
    LIST_ACCESSPOINTS("common.accesspoints.list"), //
    LIST_DEVICES("accesspoint.devices.list"), //
    INCLUSION_ALL("accesspoint.inclusion.all"), //
    INCLUSION_ONE("accesspoint.inclusion.one"), //
    INCLUSION_ONE_WITH_KEY("accesspoint.inclusion.one.key"), //
    SERVICE_INCLUSION_ONE_WITH_KEY("accesspoint.service.inclusion.one.key"), //
    INCLUSION_STOP("accesspoint.inclusion.stop"), //
    COPROCESSOR_FACTORY_RESET("accesspoint.coprocessor.reset"), //
    COPROCESSOR_GET_DUTY_CYCLE("accesspoint.coprocessor.dutycylce"), //
    COPROCESSOR_GET_CARRIER_SENSE("accesspoint.coprocessor.carriersense"), //
    COPROCESSOR_GET_DEFAULT_IP("accesspoint.coprocessor.defaultIp"), //
    COPROCESSOR_READD_LINKPARTNER("accesspoint.coprocessor.linkpartner.set"), //
    ACCESSPOINT_GET_ADAPTER_MIC("accesspoint.adapter.mic.get"), //
    ACCESSPOINT_EXCHANGE_INIT("accesspoint.exchange.init"), //
    ACCESSPOINT_ROUTER_INIT("accesspoint.router.init"), //
    ACCESSPOINT_RETRIGGER_INLCUSION_REQUEST("accesspoint.retrigger.inclusion.requests"), //
    ACCESSPOINT_NOTIFY_REBOOT("accesspoint.notify.reboot"), //
    DEVICE_EXCLUDE("device.exclude"), //
    DEVICE_VALUE_SET("device.value.set"), //
    DEVICE_VALUE_SET_DEVIANT_ADDRESS("device.value.set.deviant.address"), //
    DEVICE_VALUE_GET("device.value.get"), //
    DEVICE_VALUE_ASK("device.value.ask"), //
    DEVICE_SERVICE_ASK("device.service.ask"), //
    DEVICE_CONFIG_SET("device.config.set"), //
    DEVICE_CONFIG_GET("device.config.get"), //
    DEVICE_CONFIG_ASK("device.config.ask"), //
    DEVICE_CONFIG_RESTORE("device.config.restore"), //
    DEVICE_CONFIG_CLONE("device.config.clone"), //
    DEVICE_WP_RESTORE("device.wp.restore"), //
    DEVICE_DO_UPDATE("device.update.do"), //
    DEVICE_DO_UPDATE_FORCED("device.update.do.forced"), //
    DEVICE_DO_UPDATE_CANCEL_PENDING("device.update.do.pending.cancel"), //
    DEVICE_LISTENER_MODE_UPDATE("device.listener.mode.update"), //
    DEVICE_REBOOT("device.reboot"), //
    DEVICE_DEBUG_LOGGING("device.debug.logging"), //
    DEVICE_OEM_CONTAINER_SEND("device.oem.container.send"), //
    DEVICE_EXECUTE_TEST_STEP("device.execute.test.step"), //
    DEVICE_SET_TEST_STATE("device.set.test.state"), //
    DEVICE_GET_TEST_STATE("device.get.test.state"), //
    DEVICE_EXECUTE_EMC_COMMAND("device.execute.emc.command"), //
    DEVICE_SEND_EMC_DATA("device.send.emc.data"), //
    DEVICE_GET_ROUTING_INFORMATION("device.get.routing.information"), //
    DEVICE_LIVE_UPDATE("device.update.live"), //
    DEVICE_RETRIGGER_INLCUSION_REQUEST("device.retrigger.inclusion.requests"), //
    LINK_CREATE("link.create"), //
    LINK_CREATE_CONFIG("link.create.config"), //
    LINK_CREATE_CONFIG_UNIDIRECTIONAL("link.create.config.unidirectional"), //
    LINK_REMOVE("link.remove"), //
    LINKS_GET("link.list"), //
    LINKS_ASK("link.ask"), //
    LINK_CONFIG_SET("link.config.set"), //
    LINK_CONFIG_GET("link.config.get"), //
    LINK_CONFIG_ASK("link.config.ask"), //
    LINK_UNCONDITIONAL_SWITCH("link.switch.unconditional"), //
    LINK_UNCONDITIONAL_SWITCH_LONG_PRESS("link.switch.unconditional.long.press"), //
    LINK_LEVEL_COMMAND("link.level.command"), //
    ROUTING_TABLE_ASK("device.routing.table.ask"), //
    ACCESSPOINT_BLACKLIST_ADD("accesspoint.blacklist.add"), //
    ACCESSPOINT_BLACKLIST_REMOVE("accesspoint.blacklist.remove"), //
    VIRTUAL_REMOTE_CONTROL_UNCONDITIONAL_SWITCH_MULTI_DEVICE("virtualremotecontrol.switch.unconditional.switch.multi.device"), //
    ACCESSPOINT_EMC_COMMAND("accesspoint.emc.command"), //
    ACCESSPOINT_PRODUCTION_TOOL_COMMAND("accesspoint.production.tool.command"), //
    /**
     * getByValue returns UNKNOWN for any string with no exact match, including null, and
     * getCommandDTO gives it a plain BaseCommandDTO.
     */
    UNKNOWN("");

    /**
     * These match the first segment of the command strings, so they can be compared with
     * getCategory's result; DEVICE_REBOOT yields "device", and so does ROUTING_TABLE_ASK despite
     * its name.
     */
    public static final String BACKEND_COMMAND_CATEGORY_COMMON = "common";
    public static final String BACKEND_COMMAND_CATEGORY_ACCESS_POINT = "accesspoint";
    public static final String BACKEND_COMMAND_CATEGORY_DEVICE = "device";
    public static final String BACKEND_COMMAND_CATEGORY_LINK = "link";
    public static final String BACKEND_COMMAND_CATEGORY_VIRTUAL_REMOTE_CONTROL = "virtualremotecontrol";
    public static final String BACKEND_COMMAND_SEPERATOR = ".";

    private final String value;

    private BackendCommandType(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose string equals the
     * argument. A null argument matches nothing, since equals is called on the constant's string,
     * so it ends in UNKNOWN instead of throwing.
     */
    public static BackendCommandType getByValue(String value) {
        for (BackendCommandType commandType : BackendCommandType.values()) {
            if (commandType.getValue().equals(value)) {
                return commandType;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }

    public String getCategory() {
        // Only the first separator counts: in "common.firmware.load.all" the first dot is at index
        // 6, so the category is "common" and the rest is ignored.
        int seperatorIndex = value.indexOf(BACKEND_COMMAND_SEPERATOR);
        // Rejects -1 (no separator) and 0 (separator as first character); in both cases the whole
        // string is returned.
        if (seperatorIndex > 0) {
            return value.substring(0, seperatorIndex);
        }

        return value;
    }

    /**
     * @return a specific DTO object for the command
     */
    public ICommandDTO getCommandDTO() {
        // Every constant except UNKNOWN has a case. FIRMWARE_UPDATE_LOAD_ALL, LIST_ACCESSPOINTS
        // and UNKNOWN leave the switch and get a BaseCommandDTO, which carries only caller id,
        // request id and command. Each call creates a new instance, so callers never share one.
        switch (this) {
        case FIRMWARE_UPDATE_LOAD_ALL:
            break;
        case FIRMWARE_UPDATE_LOAD_TYPE:
            return new DeviceTypeCommandDTO();
        case FIRMWARE_UPDATE_LOAD_TYPES:
            return new DeviceDescriptionCommandDTO();
        case LIST_ACCESSPOINTS:
            break;
        // LIST_DEVICES has no statement of its own and falls through to the access-point group, so
        // it also gets an AccessPointCommandDTO.
        case LIST_DEVICES:
            // COMMANDS WITHOUT DEVICES BUT ACCESSPOND ID
        case INCLUSION_ALL:
        case INCLUSION_STOP:
        case ACCESSPOINT_GET_ADAPTER_MIC:
        case ACCESSPOINT_RETRIGGER_INLCUSION_REQUEST:
        case ACCESSPOINT_NOTIFY_REBOOT:
        case ACCESSPOINT_BLACKLIST_REMOVE:
            // APCO COMMANDS
        case COPROCESSOR_FACTORY_RESET:
        case COPROCESSOR_GET_DUTY_CYCLE:
        case COPROCESSOR_GET_CARRIER_SENSE:
        case COPROCESSOR_GET_DEFAULT_IP:
        case COPROCESSOR_READD_LINKPARTNER:
            return new AccessPointCommandDTO();
        case INCLUSION_ONE:
        case DEVICE_SERVICE_ASK:
        case DEVICE_WP_RESTORE:
        case DEVICE_DO_UPDATE_CANCEL_PENDING:
        case DEVICE_LISTENER_MODE_UPDATE:
        case DEVICE_REBOOT:
        case DEVICE_GET_TEST_STATE:
        case DEVICE_GET_ROUTING_INFORMATION:
        case DEVICE_LIVE_UPDATE:
        case DEVICE_RETRIGGER_INLCUSION_REQUEST:
        case ROUTING_TABLE_ASK:
            // Commands that need an access point and a device id but no channel share
            // DeviceCommandDTO, which extends AccessPointCommandDTO.
            return new DeviceCommandDTO();
        case INCLUSION_ONE_WITH_KEY:
        case SERVICE_INCLUSION_ONE_WITH_KEY:
            return new DeviceInclusionWithKeyCommandDTO();
        case ACCESSPOINT_EXCHANGE_INIT:
            return new AccessPointExchangeCommandDTO();
        case ACCESSPOINT_ROUTER_INIT:
            return new AccessPointRouterCommandDTO();
        case DEVICE_EXCLUDE:
            return new DeviceExclusionCommandDTO();
        case DEVICE_VALUE_SET:
        case DEVICE_CONFIG_SET:
        case LINK_LEVEL_COMMAND:
            // Value set, config set and the link level command all carry a channel index plus a
            // parameter map under "device.parameters.values".
            return new DeviceChannelValuesCommandDTO();
        case DEVICE_VALUE_SET_DEVIANT_ADDRESS:
            return new DeviceChannelValuesDeviantAddressCommandDTO();
        case DEVICE_VALUE_GET:
        case DEVICE_CONFIG_GET:
        case DEVICE_VALUE_ASK:
        case DEVICE_CONFIG_ASK:
        case DEVICE_CONFIG_RESTORE:
        case LINKS_GET:
        case LINKS_ASK:
        case LINK_UNCONDITIONAL_SWITCH:
        case LINK_UNCONDITIONAL_SWITCH_LONG_PRESS:
            // These need only access point, device and channel index; the channel defaults to 0
            // when the JSON lacks it.
            return new DeviceChannelCommandDTO();
        case DEVICE_CONFIG_CLONE:
        case LINK_CREATE:
        case LINK_REMOVE:
        case LINK_CONFIG_GET:
        case LINK_CONFIG_ASK:
            // DEVICE_CONFIG_CLONE is grouped with the link commands, so it is decoded as a
            // LinkCommandDTO rather than a device DTO.
            return new LinkCommandDTO();
        case DEVICE_DO_UPDATE:
        case DEVICE_DO_UPDATE_FORCED:
            return new DeviceUpdateCommandDTO();
        case DEVICE_DEBUG_LOGGING:
            return new DeviceValueCommandDTO();
        case DEVICE_OEM_CONTAINER_SEND:
        case DEVICE_EXECUTE_TEST_STEP:
        case DEVICE_SET_TEST_STATE:
        case DEVICE_EXECUTE_EMC_COMMAND:
        case DEVICE_SEND_EMC_DATA:
            // These five commands carry a raw byte payload, which init sets to an empty array when
            // the key is absent.
            return new DeviceRawApplicationFrameCommandDTO();
        case LINK_CREATE_CONFIG:
        case LINK_CREATE_CONFIG_UNIDIRECTIONAL:
        case LINK_CONFIG_SET:
            return new LinkValuesCommandDTO();
        case ACCESSPOINT_BLACKLIST_ADD:
            return new AccessPointBlackListCommandDTO();
        case VIRTUAL_REMOTE_CONTROL_UNCONDITIONAL_SWITCH_MULTI_DEVICE:
            return new VirtualRemoteControlCommandDTO();
        case ACCESSPOINT_EMC_COMMAND:
            return new AccessPointEmcCommandDTO();
        case ACCESSPOINT_PRODUCTION_TOOL_COMMAND:
            return new AccessPointProductionToolCommandDTO();
        // Only UNKNOWN reaches here now; a constant added to the enum without a case would also
        // land here and get a BaseCommandDTO without any error.
        default:
            break;
        }
        return new BaseCommandDTO();
    }
}
