/*
 * Maps HmIP commands to their DTOs in two directions. parseDTO reads the command type string from
 * JSON, gets an empty DTO for that type and fills it with init. createDTO takes a live command,
 * picks the DTO from the command's own type and hands over the command with setCommand. Both share
 * createEmptyDTO, so adding a command type means adding one case there. The class is abstract and
 * has only static methods.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorFactoryResetCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetCarrierSenseCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDefaultIpCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDutyCycleCommand;
import de.eq3.cbcs.hmipcommand.AccessPointDisconnectCommand;
import de.eq3.cbcs.hmipcommand.AccessPointGetAdapterMicCommand;
import de.eq3.cbcs.hmipcommand.CancelOtauIntervalCommand;
import de.eq3.cbcs.hmipcommand.CommandTypes;
import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

public abstract class HmipCommandDTOFactory {

    /**
     * Throws IllegalArgumentException for a type name that CommandTypes does not define, and
     * NullPointerException if the type key is missing.
     */
    public static HmipCommandDTO parseDTO(JsonObject commandObject) {
        String commandTypeString = commandObject.getString(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_TYPE);
        CommandTypes commandType = CommandTypes.valueOf(commandTypeString);
        HmipCommandDTO commandDTO = createEmptyDTO(commandType);
        commandDTO.init(commandObject);
        return commandDTO;
    }

    /**
     * setCommand casts to the class the chosen DTO expects. This only works because each case
     * below pairs a type with the DTO for the same command class.
     */
    public static HmipCommandDTO createDTO(ICommand command) {
        HmipCommandDTO hmipCommandDTO = createEmptyDTO(command.getCommunicationAdapterCommandType());
        hmipCommandDTO.setCommand(command);
        return hmipCommandDTO;
    }

    /**
     * Types whose commands carry no fields get a SimpleCommandDTO built around a new command of
     * that type. All other types get an empty specific DTO that init or setCommand must fill.
     */
    private static HmipCommandDTO createEmptyDTO(CommandTypes commandType) {
        switch (commandType) {
            case HM_ACCESSPOINT_DISCONNECT:
                return new SimpleCommandDTO(new AccessPointDisconnectCommand());
            case HM_ACESSPOINT_COPROCESSOR_FACTORY_RESET:
                return new SimpleCommandDTO(new AccessPointCoprocessorFactoryResetCommand());
            case HM_ACESSPOINT_COPROCESSOR_GET_CARRIER_SENSE:
                return new SimpleCommandDTO(new AccessPointCoprocessorGetCarrierSenseCommand());
            case HM_ACESSPOINT_COPROCESSOR_GET_DUTY_CYCLE:
                return new SimpleCommandDTO(new AccessPointCoprocessorGetDutyCycleCommand());
            case HM_ADD_LINK_PARTNER:
                return new AddLinkPartnerCommandDTO();
            case HM_CANCEL_OTAU_INTERVAL:
                return new SimpleCommandDTO(new CancelOtauIntervalCommand());
            case HM_EMC_COMMAND:
                return new EmcCommandDTO();
            case HM_GET_CONNECTION_DATA:
                return new GetConnectionDataDTO();
            case HM_GET_DEFAULT_IP:
                return new SimpleCommandDTO(new AccessPointCoprocessorGetDefaultIpCommand());
            case HM_GET_INCLUSION_DATA:
                return new GetInclusionDataCommandDTO();
            case HM_PRODUCTION_TOOL_COMMAND:
                return new ProductionToolCommandDTO();
            case HM_REMOVE_LINK_PARTNER:
                return new RemoveLinkPartnerCommandDTO();
            case HM_SEND_INCLUSION_ACCEPT_WITH_LOCAL_KEY:
                return new SendInclusionAcceptWithLocalKeyDTO();
            case HM_SEND_PROTOCOL_FRAME:
                return new SendFrameCommandDTO();
            case HM_SEND_PROTOCOL_FRAME_ON_OTAU_INTERVAL:
                return new SendFrameOnOtauIntervalCommandDTO();
            case HM_SET_DEFAULT_IP:
                return new SetIPAddressCommandDTO();
            case HMIP_GET_ROUTING_INFORMATION:
                return new GetRoutingInformationCommandDTO();
            case HM_ACCESSPOINT_GET_ADAPTER_MIC:
                return new SimpleCommandDTO(new AccessPointGetAdapterMicCommand());
            // A CommandTypes value with no case here is rejected, both when parsing and when
            // wrapping a command.
            default:
                throw new IllegalArgumentException("No DTO defined for HmIP command type " + commandType.name());
        }
    }
}
