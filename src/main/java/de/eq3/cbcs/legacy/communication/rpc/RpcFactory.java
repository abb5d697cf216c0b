/*
 * Builds ready-to-use RPC endpoints for a chosen RpcType and character encoding: call proxies, a
 * batching controller, a streaming serializer and a string marshaller. Every method makes its own
 * CachedAnnotationAwareReflectiveAccess, so objects built by separate calls never share a
 * field-access cache. The client builders get their request/response processor from format. The
 * local variants join the client and an in-process LocalServer through LocalTransport, and both
 * sides use the same processor and encoding. The HTTP variant sends through HttpTransport to a
 * URL. Only XmlRpc is handled, and JsonRpc or BinRpc raise IllegalArgumentException.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRpcObjectMarshaller;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.xml.XmlRpcSerializer;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.AnnotationAwareRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.CachedAnnotationAwareReflectiveAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IFieldAccess;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.ReflectiveRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcClient;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcMultiCallControl;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.IRpcTransport;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.http.HttpTransport;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.local.LocalServer;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.local.LocalTransport;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLStreamException;

public final class RpcFactory {

	/**
	 * Returns a proxy for the given interface whose calls are answered in-process by service.
	 * ReflectiveRpcHandler dispatches those calls on the server side.
	 */
	public static <T> T localClient(final RpcType type, final Class<T> proxy,
			final T service, final String encoding) {

		final IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
		final IRequestResponseProcessor requestResponseProcessor = RpcFactory
				.format(type, fieldAccess);

		final IRpcHandler rpcHandler = new ReflectiveRpcHandler(service);
		final LocalServer localServer = new LocalServer(requestResponseProcessor,
				rpcHandler, encoding);

		final LocalTransport localRpcPipe = new LocalTransport(localServer);

		final RpcClient client = new RpcClient(localRpcPipe,
				requestResponseProcessor, encoding);

		return client.proxy(proxy);
	}

	/**
	 * Returns a proxy for serviceInterface whose calls go to url over HTTP. No server side is
	 * built here, so the remote end must speak the same format and encoding.
	 */
	public static <Interface, Clazz extends Interface> Clazz httpClient(
			final RpcType type, final Class<Interface> serviceInterface,
			final String url, final String encoding) {

		final IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
		final IRequestResponseProcessor requestResponseProcessor = RpcFactory
				.format(type, fieldAccess);

		final IRpcTransport httpTransport = new HttpTransport(url);
		final RpcClient client = new RpcClient(httpTransport,
				requestResponseProcessor, encoding);

		return client.proxy(serviceInterface);
	}

	/**
	 * Unlike localClient, this registers service with an AnnotationAwareRpcHandler and returns a
	 * controller rather than a proxy. Calls made through the controller's client are counted by
	 * deferredMethodCount and sent by multiCall.
	 */
	public static <T> IMultiCallControl<T> localMultiCallControl(
			final RpcType type, final Class<T> proxy, final T service,
			final String encoding) {

		final IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
		final IRequestResponseProcessor requestResponseProcessor = RpcFactory
				.format(type, fieldAccess);

		final AnnotationAwareRpcHandler rpcHandler = new AnnotationAwareRpcHandler();
		rpcHandler.addService(service);
		final LocalServer localServer = new LocalServer(requestResponseProcessor,
				rpcHandler, encoding);

		final LocalTransport localRpcPipe = new LocalTransport(localServer);

		return new RpcMultiCallControl<T>(proxy, localRpcPipe,
				requestResponseProcessor, encoding);
	}

	/**
	 * Any XMLStreamException from building the XML writer is rethrown as IOException, so callers
	 * handle a single checked type for setup failures.
	 */
	public static IObjectSerializer serializer(final RpcType type,
			final OutputStream outputStream, final String encoding)
			throws IOException {

		final IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();

		switch (type) {
		case XmlRpc:
			try {
				return new XmlRpcSerializer(outputStream, fieldAccess, encoding);
			}
			catch (final XMLStreamException e) {
				throw new IOException(e);
			}
		// JsonRpc and BinRpc end here, as does any other value without a case above.
		default:
			throw new IllegalArgumentException("No serializer for type: " + type);
		}
	}

	/**
	 * Unlike serializer, this binds no stream: the marshaller keeps only the encoding and creates
	 * its buffers on each call.
	 */
	public static IObjectMarshaller marshaller(final RpcType type,
			final String encoding) {

		final IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();

		switch (type) {
		case XmlRpc:
			return new XmlRpcObjectMarshaller(fieldAccess, encoding);
		default:
			throw new IllegalArgumentException("No marshaller for type: " + type);
		}
	}

	/**
	 * Chooses the wire-format processor for the client builders. The caller's field-access object
	 * is passed in so the client and local server use the same one.
	 */
	private static IRequestResponseProcessor format(final RpcType type,
			final IFieldAccess fieldAccess) {

		switch (type) {
		case XmlRpc:
			return new XmlRequestResponseProcessor(fieldAccess);
		default:
			throw new IllegalArgumentException("Unknown type: " + type);
		}
	}
}
