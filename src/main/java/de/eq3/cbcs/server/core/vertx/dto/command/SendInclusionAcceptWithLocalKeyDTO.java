/*
 * Converts a SendInclusionAcceptWithLocalKey command to and from a Vert.x JsonObject. The
 * inclusion request travels as raw frame bytes. init parses those bytes with
 * HomeMaticIPFrameFactory and requires the result to be an inclusion request frame. It then adds
 * the new device address, local key and sequence number. toJson does the reverse, writing the
 * frame's raw data back under the same key so that init can parse it again.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.SendInclusionAcceptWithLocalKey;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidApplicationFramePayloadException;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonObject;

public class SendInclusionAcceptWithLocalKeyDTO extends HmipCommandDTO {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger( SendInclusionAcceptWithLocalKeyDTO.class );

	/**
	 * Set only by init or setCommand; toJson reads from it and fails on null.
	 */
	private SendInclusionAcceptWithLocalKey command;

	@Override
	public SendInclusionAcceptWithLocalKey getCommand() {
		return command;
	}

	@Override
	public void setCommand( ICommand command ) {
		this.command = (SendInclusionAcceptWithLocalKey) command;
	}

	@Override
	public void init( JsonObject json ) {

		byte[] frameData = json.getBinary( "command.inclusionRequest" );

		AbstractInclusionRequestFrame inclusionRequest = null;
		try {
			IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData( frameData );

			// The bytes may parse into a valid frame of another type; the ClassCastException from
			// this cast is caught below with the parse errors.
			inclusionRequest = (AbstractInclusionRequestFrame) frame;
		} catch ( InvalidEnumValueException | InvalidParameterLengthException | InvalidApplicationFramePayloadException | ClassCastException e ) {
			logger.error( "Error while deserializing inclusion frame data: ", e );
			// Every parse or type failure becomes one unchecked IllegalArgumentException, with the
			// cause attached, so callers see only bad input.
			throw new IllegalArgumentException( "Invalid inclusion frame data", e );
		}

		byte[] newDeviceAddress = json.getBinary( "command.newDeviceAddress" );
		byte[] localKey = json.getBinary( "command.localKey" );

		// Unboxed from Integer, so a missing key throws NullPointerException.
		int sequenceNumber = json.getInteger( "command.sequenceNumber" );

		this.command = new SendInclusionAcceptWithLocalKey( inclusionRequest, newDeviceAddress, localKey, sequenceNumber );
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		try {
			// Written as bytes under the same key that init reads with getBinary and hands to the
			// frame parser, so the command round-trips through JSON.
			jsonObject.put( "command.inclusionRequest", ByteArrayUtils.getUsedData( command.getInclusionRequest().getRawFrameData() ) );
		} catch ( InvalidParameterLengthException e ) {
			logger.error( "Error while serializing inclusion frame: ", e );
			// Nothing is returned when this throws, even though the base fields were already
			// written.
			throw new IllegalStateException( "Inclusion frame could not be serialized", e );
		}
		jsonObject.put( "command.newDeviceAddress", command.getNewDeviceAddress() );
		jsonObject.put( "command.localKey", command.getLocalKey() );
		jsonObject.put( "command.sequenceNumber", command.getSequenceNumber() );
		return jsonObject;
	}

}
