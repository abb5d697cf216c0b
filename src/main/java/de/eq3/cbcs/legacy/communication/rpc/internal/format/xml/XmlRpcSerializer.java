/*
 * Writes XML-RPC method calls, method responses (results and faults) and single values to a
 * stream. The value type is chosen by RpcFormatBase.hash: maps become structs, collections and
 * arrays become arrays, and any other class a struct of the members its field access lists. Null
 * values are written as an empty value; null struct members are left out, since XML-RPC has no
 * nil.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format.xml;

import de.eq3.cbcs.legacy.communication.rpc.IObjectSerializer;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.RpcFormatBase;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcField;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Each instance wraps one stream writer. serialize emits a bare <value> without an XML
 * declaration, while the request and response methods each write and end a whole document.
 */
public class XmlRpcSerializer extends RpcFormatBase implements IObjectSerializer {

	/**
	 * Hash codes of the class-name strings for byte[], Short and Byte, compared with hash(object).
	 * They are not constant expressions, so they cannot be case labels and are checked in the
	 * default branch.
	 */
	private static final int TByteArray = "[B".hashCode();
	private static final int TShort = "java.lang.Short".hashCode();
	private static final int TByte = "java.lang.Byte".hashCode();

	private final XMLStreamWriter writer;
	private final IFieldAccess fieldAccess;

	public XmlRpcSerializer(final OutputStream outputStream, final IFieldAccess fieldAccess,
			final String encoding) throws XMLStreamException {
		this.writer = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream, encoding);
		this.fieldAccess = fieldAccess;
	}

	@Override
	public void serialize(final Object object) throws IOException, RpcException {
		try {
			// Only XML stream failures are wrapped here; an RpcException from a nested write
			// passes through unchanged.
			writeValue(object);
			writer.flush();
		}
		catch (final XMLStreamException e) {
			throw new RpcSerializationException("Can not serialize " + object, e);
		}
	}

	public void serializeRequest(final RpcRequest request, final String encoding)
			throws XMLStreamException, RpcException {
		writer.writeStartDocument(encoding, "1.0");
		writer.writeStartElement("methodCall");
		writeTextElement("methodName", request.getMethodName());
		writer.writeStartElement("params");
		// A null argument array writes an empty params element, that is, a call with no arguments.
		if (request.getArgs() != null) {
			for (final Object arg : request.getArgs()) {
				writer.writeStartElement("param");
				// Each argument gets its own <param>, and writeValue adds the <value> element
				// inside it.
				writeValue(arg);
				writer.writeEndElement();
			}
		}
		writer.writeEndElement();
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.flush();
	}

	/**
	 * A failed response becomes a fault with the response's error code and the message of its
	 * cause (the remote fault text for an RpcRemoteException).
	 */
	public void serializeResponse(final RpcResponse response, final String encoding)
			throws XMLStreamException, RpcException {
		writer.writeStartDocument(encoding, "1.0");
		writer.writeStartElement("methodResponse");
		if (response.isSuccess()) {
			writer.writeStartElement("params");
			writer.writeStartElement("param");
			writeValue(response.getResult());
			writer.writeEndElement();
			writer.writeEndElement();
		}
		else {
			final Throwable cause = response.getErrorCause();
			// Relayed remote faults keep their fault text, and other errors use their message.
			// When that is null, toString is used, so a message-less exception still yields its
			// class name.
			String faultString = cause instanceof RpcRemoteException
					? ((RpcRemoteException) cause).getFaultMessage() : cause.getMessage();
			if (faultString == null) {
				faultString = cause.toString();
			}
			writer.writeStartElement("fault");
			writer.writeStartElement("value");
			writer.writeStartElement("struct");
			writeMember("faultCode", response.getErrorCode());
			writeMember("faultString", faultString);
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
		}
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.flush();
	}

	private void writeValue(final Object object) throws XMLStreamException, RpcException {
		writer.writeStartElement("value");
		final int type = hash(object);
		switch (type) {
		// Null writes an empty value element, which the parser reads back as "" and converts to
		// null for non-String targets.
		case TNull:
			break;
		case THashMap:
			writer.writeStartElement("struct");
			for (final Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
				// Null map entries are left out, so the key is absent on the other side rather
				// than empty.
				if (entry.getValue() != null) {
					writeMember(String.valueOf(entry.getKey()), entry.getValue());
				}
			}
			writer.writeEndElement();
			break;
		case TCollection:
			// A collection is copied to an array first and written in its iteration order.
			writeArray(((Collection<?>) object).toArray());
			break;
		case TObjectArray:
		case TDoubleArray:
		case TFloatArray:
		case TBooleanArray:
		case TIntArray:
			writeArray(object);
			break;
		case TEnum:
			// Enums are written by name, which the parser turns back into the constant with
			// Enum.valueOf.
			writeTextElement("string", ((Enum<?>) object).name());
			break;
		case TInt:
			writeTextElement("i4", object.toString());
			break;
		case TLong:
			final long l = (Long) object;
			// A long is written as i4 when its value fits in 32 bits and as i8 otherwise; for
			// example, 5L gives i4 and 3000000000L gives i8.
			writeTextElement(l == (int) l ? "i4" : "i8", object.toString());
			break;
		case TDouble:
		case TFloat:
			// toPlainString avoids exponent notation, so a double 1.0E-5 is written as 0.000010.
			// NaN or infinity makes the BigDecimal constructor throw NumberFormatException.
			writeTextElement("double", new BigDecimal(object.toString()).toPlainString());
			break;
		case TString:
			writeTextElement("string", (String) object);
			break;
		case TBoolean:
			// Written as 1 or 0, which readTyped reads back as true and false.
			writeTextElement("boolean", ((Boolean) object) ? "1" : "0");
			break;
		case TDate:
			// The parser reads dates with the same provider's format.
			writeTextElement("dateTime.iso8601", XmlRpcDateFormatProvider.getFormat().format((Date) object));
			break;
		default:
			// byte[] becomes base64 without line breaks, Short and Byte become i4, and every
			// remaining type is written as a struct of its fields.
			if (type == TByteArray) {
				writeTextElement("base64", Base64.getEncoder().encodeToString((byte[]) object));
			}
			else if (type == TShort || type == TByte) {
				writeTextElement("i4", object.toString());
			}
			else {
				writeObject(object);
			}
		}
		writer.writeEndElement();
	}

	private void writeArray(final Object array) throws XMLStreamException, RpcException {
		writer.writeStartElement("array");
		writer.writeStartElement("data");
		// Array.get also reads primitive arrays, boxing each element; for example, an int[] {1, 2}
		// becomes two i4 values.
		for (int i = 0; i < Array.getLength(array); i++) {
			writeValue(Array.get(array, i));
		}
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private void writeObject(final Object object) throws XMLStreamException, RpcException {
		writer.writeStartElement("struct");
		// Members follow the order in which fieldAccess lists the fields, and a field whose value
		// is null is skipped.
		for (final RpcField field : fieldAccess.listFields(object.getClass())) {
			final Object value = field.getValue(object);
			if (value != null) {
				writeMember(field.getName(), value);
			}
		}
		writer.writeEndElement();
	}

	private void writeMember(final String name, final Object value) throws XMLStreamException, RpcException {
		writer.writeStartElement("member");
		writeTextElement("name", name);
		writeValue(value);
		writer.writeEndElement();
	}

	private void writeTextElement(final String name, final String text) throws XMLStreamException {
		writer.writeStartElement(name);
		// writeCharacters escapes markup characters such as < and &, so text needs no escaping
		// beforehand.
		writer.writeCharacters(text);
		writer.writeEndElement();
	}
}
