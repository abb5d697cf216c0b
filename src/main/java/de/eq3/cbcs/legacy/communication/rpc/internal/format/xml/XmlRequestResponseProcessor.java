/*
 * Implements the XML-RPC wire format by creating a new XmlRpcSerializer or XmlRpcParser over the
 * given stream on every call. Each one is built with the shared field-access object and the
 * encoding passed to that call. Every XMLStreamException from the StAX layer is rethrown as
 * RpcSerializationException, so callers see only RPC exceptions. Besides the field-access object,
 * the only state is a set of static file paths fixed when the class loads.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format.xml;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.stream.XMLStreamException;

public final class XmlRequestResponseProcessor implements
		IRequestResponseProcessor {

	private final IFieldAccess fieldAccess;

	private static final boolean DEBUG = false;

	/**
	 * These paths point into the process working directory and are built once from the user.dir
	 * and file.separator system properties.
	 */
	private static final String WORKING_DIR = System.getProperty("user.dir");
	private static final String SEPARATOR = System.getProperty("file.separator");
	private static String requestStreamFile = WORKING_DIR + SEPARATOR
			+ "requestStreamCopy";
	private static String responseStreamFile = WORKING_DIR + SEPARATOR
			+ "responseStreamCopy";

	private static String flagName = WORKING_DIR + SEPARATOR
			+ "erroneousRpcCall";

	public XmlRequestResponseProcessor(final IFieldAccess fieldAccess) {
		this.fieldAccess = fieldAccess;
	}

	@Override
	public void serializeRequest(final RpcRequest request,
			final OutputStream outputStream, final String encoding)
			throws RpcException {
		try {
			final XmlRpcSerializer s = new XmlRpcSerializer(outputStream,
					fieldAccess, encoding);
			// The encoding is given to the serializer's constructor and to serializeRequest as
			// well.
			s.serializeRequest(request, encoding);
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException(e);
		}
	}

	@Override
	public RpcResponse parseResponse(final RpcRequest request,
			final InputStream inputStream, final String encoding)
			throws RpcException {
		try {
			// Each response gets a new parser, so no parse state carries over between calls on a
			// shared processor.
			final XmlRpcParser parser = new XmlRpcParser(inputStream, fieldAccess,
					encoding);
			return parser.parseMethodResponse(request);
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException(e);
		}
	}

	/**
	 * XMLStreamException and a value that does not parse (IllegalArgumentException, e.g. a number) are
	 * translated here. Any RpcException or IOException from the parser passes through unchanged.
	 */
	@Override
	public RpcRequest parseRequest(final IRpcHandler handler,
			final InputStream inputStream, final String encoding)
			throws IOException, RpcException {
		try {
			final XmlRpcParser parser = new XmlRpcParser(inputStream, fieldAccess,
					encoding);
			return parser.parseMethodCall(handler);
		}
		catch (final XMLStreamException | IllegalArgumentException e) {
			throw new RpcSerializationException(e);
		}
	}

	@Override
	public void serializeResponse(final RpcResponse response,
			final OutputStream outputStream, final String encoding)
			throws RpcSerializationException, RpcException {
		try {
			final XmlRpcSerializer s = new XmlRpcSerializer(outputStream,
					fieldAccess, encoding);
			s.serializeResponse(response, encoding);
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException(e);
		}
	}

	/**
	 * Formats the current time as hours, minutes, seconds and milliseconds on a 12-hour clock. For
	 * example, 15:07:09 plus 42 ms gives 03_07_09_42.
	 */
	private String getTimeStamp() {
		final DateFormat fmt = new SimpleDateFormat("hh_mm_ss_SS");

		return fmt.format(new Date());
	}

	/**
	 * Returns a value from 0 to 99 drawn from SHA1PRNG. If that algorithm is unavailable, the
	 * stack trace is printed to stderr and the initial 4711 is returned.
	 */
	private int getRandomInt() {
		int random = 4711;
		try {
			random = SecureRandom.getInstance("SHA1PRNG").nextInt(100);
		}
		catch (final NoSuchAlgorithmException e) {
			e.printStackTrace(System.err);
		}
		return random;
	}
}
