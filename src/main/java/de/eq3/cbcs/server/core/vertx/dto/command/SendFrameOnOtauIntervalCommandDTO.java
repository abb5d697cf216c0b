/*
 * Converts a SendFrameOnOtauIntervalCommand to and from a flat Vert.x JsonObject whose keys all
 * start with "command.". init reads the frame type, header and payload, wraps them in a
 * RawHmipFrame and builds the command with its start flag, send mode and answer flag. It then sets
 * the next-hop flag and adapter attempts separately. toJson writes the same keys back from the
 * held command, so init or setCommand must have run first.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.SendFrameOnOtauIntervalCommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.json.JsonObject;

public class SendFrameOnOtauIntervalCommandDTO extends HmipCommandDTO {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger( SendFrameOnOtauIntervalCommandDTO.class );

	/**
	 * Set only by init or setCommand; toJson reads every value from it.
	 */
	private SendFrameOnOtauIntervalCommand command;

	@Override
	public ICommand getCommand() {
		return command;
	}

	@Override
	public void setCommand( ICommand command ) {
		// The cast throws ClassCastException if given any other ICommand type.
		this.command = (SendFrameOnOtauIntervalCommand) command;
	}

	@Override
	public void init( JsonObject json ) {

		// getBoolean returns a Boolean that is unboxed here, so a missing key throws
		// NullPointerException; the other boolean and int reads below behave the same.
		boolean startNewOtauInterval = json.getBoolean( "command.startNewOtauInterval" );
		String frameTypeString = json.getString( "command.frame.type" );
		// valueOf needs the exact constant name, so an unknown name throws
		// IllegalArgumentException.
		HomeMaticIPFrameType frameType = HomeMaticIPFrameType.valueOf( frameTypeString );
		byte[] header = json.getBinary( "command.frame.header" );

		byte[] payload = json.getBinary( "command.frame.payload" );

		IHomeMaticIPFrame frame = new RawHmipFrame( frameType, header, payload );

		ListenerMode sendMode = ListenerMode.valueOf( json.getString( "command.sendMode" ) );

		boolean answerFrameExpected = json.getBoolean( "command.answerFrameExpected" );

		boolean nextHop = json.getBoolean( "command.nextHop" );

		int adapterAttempts = json.getInteger( "command.adapterAttempts" );

		this.command = new SendFrameOnOtauIntervalCommand( startNewOtauInterval, frame, sendMode, answerFrameExpected );
		// Next hop and adapter attempts are not constructor arguments, so they are set on the
		// command after it is built.
		command.setNextHop( nextHop );
		command.setAdapterAttempts( adapterAttempts );
	}

	@Override
	public JsonObject toJson() {
		try {
			JsonObject jsonObject = super.toJson();
			jsonObject.put( "command.startNewOtauInterval", command.isStartNewOtauInterval() );
			jsonObject.put( "command.frame.type", command.getFrame().getFrameType() );
			// Only this line's header access can throw InvalidParameterLengthException, which is
			// why the whole method sits in the try block.
			jsonObject.put( "command.frame.header", ByteArrayUtils.getUsedData( command.getFrame().getHeader().getRawHeaderData() ) );
			jsonObject.put( "command.frame.payload", command.getFrame().getPayload() );
			jsonObject.put( "command.sendMode", command.getSentMode() );
			jsonObject.put( "command.answerFrameExpected", command.isAnwerFrameExpected() );
			jsonObject.put( "command.nextHop", command.isNextHop() );
			jsonObject.put( "command.adapterAttempts", command.getAdapterAttempts() );
			return jsonObject;
		} catch ( InvalidParameterLengthException e ) {
			logger.error( "Error while serializing SendFrameCommandDTO", e );
			// Wraps the checked exception in an unchecked one, so toJson keeps the plain signature
			// of its override.
			throw new IllegalStateException( "Error while serializing SendFrameCommandDTO", e );
		}
	}
}
