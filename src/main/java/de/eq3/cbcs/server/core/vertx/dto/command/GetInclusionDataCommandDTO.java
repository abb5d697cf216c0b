/*
 * Converts a GetInclusionDataCommand to and from JSON. The inclusion request frame travels as raw
 * bytes. init parses those bytes back into a frame with HomeMaticIPFrameFactory. Address, sequence
 * number, key mode and local key travel as plain fields. Failures in frame parsing or
 * serialization are logged and do not stop the rest of the conversion.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.GetInclusionDataCommand;
import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidApplicationFramePayloadException;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonObject;

public class GetInclusionDataCommandDTO extends HmipCommandDTO {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(GetInclusionDataCommandDTO.class);

    private GetInclusionDataCommand command;

    @Override
    public GetInclusionDataCommand getCommand() {
        return this.command;
    }

    @Override
    public void setCommand(ICommand command) {
        this.command = (GetInclusionDataCommand) command;
    }

    @Override
    public void init(JsonObject json) {
        // The frame bytes come first because parsing them is the only step that can fail without
        // stopping init.
        byte[] frameData = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_INCLUSION_REQUEST);
        AbstractInclusionRequestFrame inclusionRequest = null;
        // Any parse error, and a ClassCastException for a valid frame that is not an inclusion
        // request, is logged. inclusionRequest then stays null and is still passed to the command.
        try {
            IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(frameData);
            inclusionRequest = (AbstractInclusionRequestFrame) frame;
        } catch (InvalidEnumValueException | InvalidParameterLengthException | InvalidApplicationFramePayloadException
                | ClassCastException e) {
            logger.error("Error while deserializing inclusion frame data: ", e);
        }

        byte[] newDeviceAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_NEW_DEVICE_ADDRESS);
        byte[] newBackboneAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_NEW_BACKBONE_ADDRESS);
        // Missing sequence number throws NullPointerException on unboxing.
        int sequenceNumber = json.getInteger(CommandObjectIdentifier.JSON_ELEMENT_SEQUENCE_NUMBER);
        // The key mode is stored by constant name; an unknown name throws IllegalArgumentException
        // and a missing one NullPointerException.
        InclusionKeyMode inclusionKeyMode = InclusionKeyMode.valueOf(json.getString(CommandObjectIdentifier.JSON_ELEMENT_INCLUSION_KEY_MODE));
        byte[] localKey = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_LOCAL_KEY);

        this.command = new GetInclusionDataCommand(inclusionRequest, newDeviceAddress, newBackboneAddress,
                sequenceNumber, inclusionKeyMode, localKey);
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        // getUsedData turns the frame's ByteBuffer into the value stored here. This step needs a
        // non-null inclusion request.
        try {
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_INCLUSION_REQUEST,
                    ByteArrayUtils.getUsedData(this.command.getInclusionRequest().getRawFrameData()));
        } catch (InvalidParameterLengthException e) {
            logger.error("Error while serializing inclusion frame: ", e);
        }
        jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_NEW_DEVICE_ADDRESS, this.command.getNewDeviceAddress());
        jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_NEW_BACKBONE_ADDRESS, this.command.getNewBackboneDeviceAddress());
        jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_SEQUENCE_NUMBER, this.command.getSequenceNumber());
        // init reads this back with getString and valueOf, so it must come out as the enum
        // constant name.
        jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_INCLUSION_KEY_MODE, this.command.getInclusionKeyMode());
        jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_LOCAL_KEY, this.command.getLocalKey());

        return jsonObject;
    }

}
