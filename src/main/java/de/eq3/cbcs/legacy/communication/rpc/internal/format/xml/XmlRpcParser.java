/*
 * Reads XML-RPC method calls, method responses and single values from a stream. Values are first
 * read into their natural types (Integer, Long, Boolean, String, Double, Date, byte[], RpcStruct,
 * Object[]) and then converted to the Java type the target method, field or caller expects: typed
 * arrays and lists, RpcStruct subclasses, and @RpcMember objects made with their no-arg
 * constructor. A method call picks the handler method by name and argument count; missing
 * trailing arguments are passed as null.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format.xml;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.RpcFormatBase;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcField;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmlRpcParser extends RpcFormatBase {

	private final XMLStreamReader reader;
	private final IFieldAccess fieldAccess;
	/**
	 * Set by parseMethodCall and used by request. Converting to RpcRequest also goes through
	 * request, so it needs parseMethodCall to have run first on this parser.
	 */
	private IRpcHandler handler;

	public XmlRpcParser(final InputStream inputStream, final IFieldAccess fieldAccess,
			final String encoding) throws XMLStreamException {
		final XMLInputFactory factory = XMLInputFactory.newInstance();
		// DTD processing is switched off, so DOCTYPE declarations and the entities they define are
		// not processed.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		// The given encoding is passed to the reader explicitly rather than taken from the
		// document.
		this.reader = factory.createXMLStreamReader(inputStream, encoding);
		this.fieldAccess = fieldAccess;
	}

	public RpcRequest parseMethodCall(final IRpcHandler handler)
			throws XMLStreamException, IOException, RpcException {
		this.handler = handler;
		expectStart("methodCall");
		expectStart("methodName");
		// The method name is trimmed, so whitespace around it does not affect the handler lookup.
		final String methodName = reader.getElementText().trim();
		final List<Object> params = new ArrayList<>();
		// After </methodName> the next tag is either <params> or </methodCall>. With no params
		// element the argument list stays empty. Each inner loop turn lands on a <param>, or on
		// </params> to end the loop.
		if (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				expectStart("value");
				params.add(readValue());
				// Moves from </value> to </param>, so the loop test's nextTag reaches the
				// following <param> or </params>.
				reader.nextTag();
			}
		}
		return request(methodName, params.toArray());
	}

	public RpcResponse parseMethodResponse(final RpcRequest request)
			throws XMLStreamException, RpcException {
		expectStart("methodResponse");
		reader.nextTag();
		// After <methodResponse> the next tag is either <fault> or <params>; only the fault branch
		// reads a struct.
		if ("fault".equals(reader.getLocalName())) {
			expectStart("value");
			final RpcStruct fault = (RpcStruct) readValue();
			final Object code = fault.get("faultCode");
			// faultCode may arrive as a number or as text. For example, the string "-1" parses to
			// -1, while a missing or non-numeric code makes parseInt throw NumberFormatException.
			final int faultCode = code instanceof Number ? ((Number) code).intValue() : Integer.parseInt(String.valueOf(code));
			final String faultString = String.valueOf(fault.get("faultString"));
			return new RpcResponse(request, faultCode, new RpcRemoteException(
					"Fault " + faultCode + ": " + faultString, faultString, faultCode, fault));
		}
		Object result = null;
		// The reader stands on <params>. The next tag is <param> when a result exists, otherwise
		// </params>, which leaves result null. expectStart then steps from <param> to <value>.
		if (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			expectStart("value");
			result = readValue();
		}
		final Method method = request.getMethod();
		// Without a known method the natural types are returned. Otherwise the result is converted
		// to the declared generic return type, for example an Object[] of structs into a
		// DeviceDescription[].
		return new RpcResponse(request, method == null ? result : convert(result, method.getGenericReturnType()));
	}

	public Object parseObjectOfClass(final Class<?> type) throws XMLStreamException, RpcException {
		expectStart("value");
		return convert(readValue(), type);
	}

	/**
	 * Accepts a reader standing either on the wanted start tag or just before it. At most one
	 * nextTag is taken, and anything further away raises RpcSerializationException.
	 */
	private void expectStart(final String name) throws XMLStreamException, RpcSerializationException {
		if (reader.getEventType() != XMLStreamConstants.START_ELEMENT || !name.equals(reader.getLocalName())) {
			reader.nextTag();
		}
		if (!name.equals(reader.getLocalName())) {
			throw new RpcSerializationException("Expected <" + name + "> but found <" + reader.getLocalName() + ">");
		}
	}

	/**
	 * Reads the value whose start tag is current and stops at its end tag. A value without a type
	 * element is a string.
	 */
	private Object readValue() throws XMLStreamException, RpcException {
		// Text is gathered across events because the parser may split character data. For example,
		// <value> hi </value> yields " hi " untrimmed, while whitespace around a typed element is
		// dropped.
		final StringBuilder text = new StringBuilder();
		Object result = null;
		boolean typed = false;
		while (true) {
			final int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				// readTyped leaves the reader on the type element's end tag, so the next events
				// here are whitespace and then </value>.
				result = readTyped(reader.getLocalName());
				typed = true;
			}
			else if (event == XMLStreamConstants.END_ELEMENT) {
				// Nested elements are consumed by readTyped, so the first end tag reached here is
				// </value>.
				return typed ? result : text.toString();
			}
			else if (reader.hasText()) {
				text.append(reader.getText());
			}
		}
	}

	private Object readTyped(final String type) throws XMLStreamException, RpcException {
		switch (type) {
		case "i4":
		case "int":
			return Integer.valueOf(reader.getElementText().trim());
		case "i8":
			return Long.valueOf(reader.getElementText().trim());
		case "boolean":
			final String b = reader.getElementText().trim();
			// Accepts 1 and true in any letter case; any other text, including 0 and yes, gives
			// false.
			return "1".equals(b) || "true".equalsIgnoreCase(b);
		case "string":
			// Unlike the numeric types, string contents are not trimmed, so leading and trailing
			// spaces are kept.
			return reader.getElementText();
		case "double":
			return Double.valueOf(reader.getElementText().trim());
		case "dateTime.iso8601":
			try {
				return XmlRpcDateFormatProvider.getFormat().parse(reader.getElementText().trim());
			}
			catch (final ParseException e) {
				throw new RpcSerializationException(e);
			}
		case "base64":
			// The MIME decoder ignores line breaks and other characters outside the base64
			// alphabet, so wrapped base64 text still decodes.
			return Base64.getMimeDecoder().decode(reader.getElementText().trim());
		case "nil":
			// Steps to </nil>. The null result is then returned by convert for every target type.
			reader.nextTag();
			return null;
		case "struct":
			final RpcStruct struct = new RpcStruct();
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				// Each member has the form member, name, value. expectStart steps from <member> to
				// <name>, and the trailing nextTag moves from </value> to </member>.
				expectStart("name");
				final String name = reader.getElementText();
				expectStart("value");
				struct.put(name, readValue());
				reader.nextTag();
			}
			return struct;
		case "array":
			final List<Object> values = new ArrayList<>();
			// Steps from <array> to <data>. Each loop turn lands on a <value>, and the final
			// nextTag after </data> reaches </array>.
			expectStart("data");
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				values.add(readValue());
			}
			reader.nextTag();
			// An empty data element gives a zero-length Object[].
			return values.toArray();
		default:
			throw new RpcSerializationException("Unknown value type: " + type);
		}
	}

	private RpcRequest request(final String methodName, final Object[] params) throws RpcException {
		final Method method = handler.getMethod(methodName, params.length);
		final Type[] types = method.getGenericParameterTypes();
		// Sized to the larger of the two counts. Wire params beyond the method's parameters are
		// kept unconverted, and missing trailing ones stay null; for example, 2 params for a
		// 3-parameter method give [a, b, null].
		final Object[] args = new Object[Math.max(types.length, params.length)];
		for (int i = 0; i < params.length; i++) {
			args[i] = i < types.length ? convert(params[i], types[i]) : params[i];
		}
		return new RpcRequest(method, methodName, args);
	}

	/**
	 * Converts a value read from the wire to the given target type. An empty untyped value stands
	 * for a missing value wherever no string is expected.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object convert(final Object value, final Type target) throws RpcException {
		final Class<?> clazz = rawClass(target);
		// Null comes back as null for every target, and Object targets get the natural value as
		// read; void and Void targets always yield null.
		if (value == null || clazz == Object.class || clazz == void.class || clazz == Void.class) {
			return clazz == void.class || clazz == Void.class ? null : value;
		}
		// readValue returns "" for an untyped empty value, so <value></value> bound to an int
		// parameter becomes null.
		if ("".equals(value) && clazz != String.class) {
			return null;
		}
		// Primitive and boxed targets share a case. Any class without a case here falls through to
		// the structural checks below.
		switch (hash(clazz)) {
		case TString:
			return value instanceof String ? value : String.valueOf(value);
		case Tint:
		case TInt:
			// Numbers are cut to int, so 2.7 becomes 2; text is trimmed and parsed, so " 42 "
			// becomes 42.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		case Tlong:
		case TLong:
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
		case Tdouble:
		case TDouble:
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
		case Tfloat:
		case TFloat:
			return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
		case Tboolean:
		case TBoolean:
			// Text counts as true for "1" or any casing of "true"; for example, "0" or "yes" gives
			// false.
			return value instanceof Boolean ? value : Boolean.valueOf("1".equals(value.toString()) || Boolean.parseBoolean(value.toString()));
		default:
		}
		// A struct holding methodName and params becomes a nested request. It is resolved with the
		// handler of the current parse, and a missing params member means no arguments.
		if (clazz == RpcRequest.class) {
			final Map<String, Object> call = (Map<String, Object>) value;
			final Object params = call.get("params");
			return request((String) call.get("methodName"), params == null ? new Object[0] : (Object[]) params);
		}
		if (clazz.isArray() && value instanceof Object[]) {
			// The element type comes from the generic component when there is one, so the elements
			// of a List<String>[] are converted as List<String>.
			final Type component = target instanceof GenericArrayType
					? ((GenericArrayType) target).getGenericComponentType() : clazz.getComponentType();
			final Object[] values = (Object[]) value;
			// The array is created with the raw component class, so the same wire array can fill
			// an int[] or a DeviceDescription[].
			final Object array = Array.newInstance(clazz.getComponentType(), values.length);
			for (int i = 0; i < values.length; i++) {
				Array.set(array, i, convert(values[i], component));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(clazz) && value instanceof Object[]) {
			final Type element = target instanceof ParameterizedType
					? ((ParameterizedType) target).getActualTypeArguments()[0] : Object.class;
			final List<Object> list = new ArrayList<>();
			for (final Object v : (Object[]) value) {
				list.add(convert(v, element));
			}
			return list;
		}
		// Values already of the target type, such as byte[] or Date, are returned as they are.
		if (clazz.isInstance(value)) {
			return value;
		}
		if (clazz.isEnum()) {
			// A number selects the constant by ordinal and text selects it by name, so 1 picks the
			// second constant. An out-of-range ordinal or an unknown name throws.
			return value instanceof Number ? clazz.getEnumConstants()[((Number) value).intValue()]
					: Enum.valueOf((Class<Enum>) clazz, value.toString());
		}
		if (!(value instanceof Map)) {
			throw new RpcSerializationException("Can not convert " + value.getClass().getName() + " to " + clazz.getName());
		}
		// An instance that is itself a Map receives all members unconverted; any other class is
		// filled member by member through its fields.
		final Object object = fieldAccess.newInstance(clazz);
		if (object instanceof Map) {
			((Map<String, Object>) object).putAll((Map<String, Object>) value);
			return object;
		}
		for (final Map.Entry<String, Object> member : ((Map<String, Object>) value).entrySet()) {
			final RpcField field = fieldAccess.getField(clazz, member.getKey());
			final Object converted = convert(member.getValue(), field.getField().getGenericType());
			// A null converted value is not written into a primitive field, which keeps its
			// default; for example, an empty value for VERSION leaves the int at 0.
			if (converted != null || !field.getField().getType().isPrimitive()) {
				field.setValue(object, converted);
			}
		}
		return object;
	}

	/**
	 * Reduces a generic type to its class. List<String> gives List, List<String>[] gives List[],
	 * and type variables or wildcards fall back to Object, which convert passes through unchanged.
	 */
	private static Class<?> rawClass(final Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		return Object.class;
	}
}
