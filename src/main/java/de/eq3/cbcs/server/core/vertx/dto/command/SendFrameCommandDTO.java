/*
 * Converts a SendFrameCommand to and from JSON. On reading, the frame type, header and payload
 * become a RawHmipFrame. Send mode, answer flag and target interface are passed to the
 * constructor, and next hop and adapter attempts are set afterwards. On writing, the header is
 * taken from the frame's parsed header object, and every field goes under its own key. Enums are
 * stored by name and read back with valueOf.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonObject;

public class SendFrameCommandDTO extends HmipCommandDTO {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendFrameCommandDTO.class);

    private SendFrameCommand command;

    /**
     * Unlike the sibling DTOs, this returns ICommand, so callers that need SendFrameCommand must
     * cast.
     */
    @Override
    public ICommand getCommand() {
        return command;
    }

    @Override
    public void setCommand(ICommand command) {
        this.command = (SendFrameCommand) command;
    }

    @Override
    public void init(JsonObject json) {
        String frameTypeString = json.getString(CommandObjectIdentifier.JSON_ELEMENT_FRAME_TYPE);
        // An unknown frame type name throws IllegalArgumentException; a missing one throws
        // NullPointerException.
        HomeMaticIPFrameType frameType = HomeMaticIPFrameType.valueOf(frameTypeString);
        byte[] header = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_FRAME_HEADER);
        byte[] payload = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_FRAME_PAYLOAD);
        // Header and payload are kept as bytes, and the payload may be null.
        IHomeMaticIPFrame frame = new RawHmipFrame(frameType, header, payload);
        ListenerMode sendMode = ListenerMode.valueOf(json.getString(CommandObjectIdentifier.JSON_ELEMENT_SEND_MODE));
        // Missing boolean or integer keys here and below throw NullPointerException on unboxing.
        boolean answerFrameExpected = json.getBoolean(CommandObjectIdentifier.JSON_ELEMENT_ANSWER_FRAME_EXPECTED);
        TargetInterfaceType targetInterfaceType = TargetInterfaceType
                .valueOf(json.getString(CommandObjectIdentifier.JSON_ELEMENT_TARGET_INTERFACE_TYPE));
        boolean nextHop = json.getBoolean(CommandObjectIdentifier.JSON_ELEMENT_NEXT_HOP);
        int adapterAttempts = json.getInteger(CommandObjectIdentifier.JSON_ELEMENT_ADAPTER_ATTEMPTS);

        // Next hop and adapter attempts are not constructor parameters, so they are set on the new
        // command afterwards.
        command = new SendFrameCommand(frame, sendMode, answerFrameExpected, targetInterfaceType);
        command.setNextHop(nextHop);
        command.setAdapterAttempts(adapterAttempts);
    }

    @Override
    public JsonObject toJson() {
        // The header and payload calls can throw InvalidParameterLengthException, so the whole
        // conversion is wrapped.
        try {
            JsonObject jsonObject = super.toJson();
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_FRAME_TYPE, this.command.getFrame().getFrameType());
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_FRAME_HEADER,
                    ByteArrayUtils.getUsedData(this.command.getFrame().getHeader().getRawHeaderData()));
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_FRAME_PAYLOAD, this.command.getFrame().getPayload());
            // The send mode is written from getSentMode and read back as a ListenerMode name by
            // init.
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_SEND_MODE, this.command.getSentMode());
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ANSWER_FRAME_EXPECTED, this.command.isAnwerFrameExpected());
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_TARGET_INTERFACE_TYPE, this.command.getTargetInterfaceType());
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_NEXT_HOP, this.command.isNextHop());
            jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ADAPTER_ATTEMPTS, this.command.getAdapterAttempts());
            return jsonObject;
        } catch (InvalidParameterLengthException e) {
            logger.error("Error while serializing SendFrameCommandDTO", e);
            throw new IllegalStateException("Error while serializing SendFrameCommandDTO", e);
        }

    }

}
