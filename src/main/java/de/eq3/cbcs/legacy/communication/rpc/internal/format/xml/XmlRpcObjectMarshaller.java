/*
 * Turns one object into an XML-RPC value string and back using in-memory byte buffers. marshal
 * writes through a new XmlRpcSerializer into a ByteArrayOutputStream and decodes the bytes with
 * the stored encoding. unmarshal encodes the string with the same encoding and has XmlRpcParser
 * read an instance of the requested class from it. Encoding and XML errors are reported as
 * RpcSerializationException.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format.xml;

import de.eq3.cbcs.legacy.communication.rpc.IObjectMarshaller;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLStreamException;

public class XmlRpcObjectMarshaller implements IObjectMarshaller {

	private final IFieldAccess fieldAccess;

	private final String encoding;

	public XmlRpcObjectMarshaller(final IFieldAccess fieldAccess,
			final String encoding) {
		this.fieldAccess = fieldAccess;
		this.encoding = encoding;
	}

	@Override
	public String marshal(final Object object) throws RpcException {

		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final XmlRpcSerializer serializer = new XmlRpcSerializer(os,
					fieldAccess, encoding);
			serializer.serialize(object);
			// The bytes are decoded with the same encoding the serializer wrote, so the result
			// round-trips through unmarshal. An unknown encoding name throws
			// UnsupportedEncodingException, which the IOException catch below handles.
			return os.toString(encoding);
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException("Can not marshal object", e);
		}
		catch (final IOException e) {
			throw new RpcSerializationException("Can not marshal object", e);
		}
	}

	@Override
	public <T> T unmarshal(final String object, final Class<T> type)
			throws RpcException {

		try {
			// A null string fails here with NullPointerException. An unknown encoding name throws
			// UnsupportedEncodingException.
			final ByteArrayInputStream is = new ByteArrayInputStream(
					object.getBytes(encoding));
			final XmlRpcParser parser = new XmlRpcParser(is, fieldAccess, encoding);
			Object o;

			o = parser.parseObjectOfClass(type);

			// This cast is unchecked because of erasure. If the parsed value is of another class,
			// the ClassCastException appears only where the caller uses the result as T.
			@SuppressWarnings("unchecked")
			final T t = (T) o;
			return t;
		}
		catch (final UnsupportedEncodingException e) {
			throw new RpcSerializationException("Can not unmarshal object", e);
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException("Can not unmarshal object", e);
		}

	}
}
