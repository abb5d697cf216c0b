/*
 * Checks the XML-RPC marshaller on scalars, dates, binary data and null, on nested structs and
 * arrays read into target classes and on member objects written by wire name. It also sends a
 * fault through the request and response processor. Most tests marshal to an XML string and
 * unmarshal it again, with the target class choosing the Java type.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.CachedAnnotationAwareReflectiveAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class XmlRpcCodecTest {

	/**
	 * With ISO-8859-1 as the charset, the string test has to get ä through the encoding and the
	 * XML special characters through escaping.
	 */
	private final IObjectMarshaller marshaller = RpcFactory.marshaller(RpcType.XmlRpc, "ISO-8859-1");

	private <T> T roundTrip(final Object value, final Class<T> type) {
		return marshaller.unmarshal(marshaller.marshal(value), type);
	}

	@Test
	void scalarValuesSurviveARoundTrip() {
		assertEquals(42, roundTrip(42, Integer.class));
		assertEquals(1700000000123L, roundTrip(1700000000123L, Long.class));
		assertEquals(true, roundTrip(true, Boolean.class));
		assertEquals("a<b & \"c\" ä", roundTrip("a<b & \"c\" ä", String.class));
		assertEquals(1.0E10, roundTrip(1.0E10, Double.class));
		final Date date = new Date(1700000000000L);
		assertEquals(date, roundTrip(date, Date.class));
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xff }, roundTrip(new byte[] { 0, 1, (byte) 0xff }, byte[].class));
		// Null comes back as the empty string, not null, so after a round trip a null cannot be
		// told apart from an empty string.
		assertEquals("", roundTrip(null, Object.class));
	}

	@Test
	void structsAndArraysKeepTheirShapeAndTargetTypes() {
		final RpcStruct level = new RpcStruct("ID", "LEVEL");
		level.put("VALUE_LIST", new String[] { "OFF", "ON" });
		level.put("OPERATIONS", 7);
		// A struct whose LEVEL member is itself a struct is read into a ParamsetDescription keyed
		// by LEVEL; the string array becomes the value list and OPERATIONS becomes the operation.
		final ParamsetDescription description = roundTrip(new RpcStruct("LEVEL", level), ParamsetDescription.class);
		assertEquals(List.of("OFF", "ON"), description.getParameterDescription("LEVEL").getValueList());
		assertEquals(7, description.getParameterDescription("LEVEL").getOperation());

		// Any Java array or list goes out as an XML-RPC array and comes back as Object[], so both
		// the int[] and the List return as Object arrays of boxed elements.
		final Object[] nested = roundTrip(new Object[] { 1, new int[] { 2, 3 }, List.of("x") }, Object[].class);
		assertEquals(1, nested[0]);
		assertArrayEquals(new Object[] { 2, 3 }, (Object[]) nested[1]);
		assertArrayEquals(new Object[] { "x" }, (Object[]) nested[2]);
	}

	@Test
	void memberObjectsAreWrittenByWireNameAndCompareByAddressAndVersion() {
		final DeviceDescription device = new DeviceDescription();
		device.setAddress("ABC0001");
		device.setType("HmIP-BSM");
		device.setChildren(new String[] { "ABC0001:0", "ABC0001:1" });
		device.setVersion(3);

		final String xml = marshaller.marshal(device);
		assertTrue(xml.contains("<name>ADDRESS</name>"));
		assertFalse(xml.contains("FIRMWARE_UPDATE_STATE"), "null members are left out");

		final DeviceDescription parsed = marshaller.unmarshal(xml, DeviceDescription.class);
		// Equality uses address and version, so the parsed copy is equal while the version matches
		// and unequal once it changes to 13; children are compared separately as arrays.
		assertEquals(device, parsed);
		assertArrayEquals(device.getChildren(), parsed.getChildren());
		assertEquals("HmIP-BSM", parsed.getType());
		assertTrue(parsed.isDevice());
		device.setVersion(13);
		assertFalse(device.equals(parsed));
	}

	@Test
	void aFailedResponseTravelsAsFaultWithCodeAndText() throws Exception {
		final XmlRequestResponseProcessor processor = new XmlRequestResponseProcessor(new CachedAnnotationAwareReflectiveAccess());
		final RpcRequest request = new RpcRequest(Object.class.getMethod("toString"), "getValue");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Serialising a response that holds an RpcRemoteException with code -2 produces a fault.
		// Parsing that fault gives a failed response whose cause has the code and message back,
		// and the failure description keeps faultCode as an Integer.
		processor.serializeResponse(new RpcResponse(request, -2, new RpcRemoteException("x", "Unknown device", -2)), out, "UTF-8");

		final RpcResponse response = processor.parseResponse(request, new ByteArrayInputStream(out.toByteArray()), "UTF-8");

		assertFalse(response.isSuccess());
		final RpcRemoteException fault = assertInstanceOf(RpcRemoteException.class, response.getErrorCause());
		assertEquals(-2, fault.getFaultCode());
		assertEquals("Unknown device", fault.getFaultMessage());
		assertEquals(Integer.valueOf(-2), fault.getFailureDescription().get("faultCode"));
	}
}
