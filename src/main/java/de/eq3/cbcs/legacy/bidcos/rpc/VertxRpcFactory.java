/*
 * Builds RPC clients, batch call controls, a server-side request handler, and XML-RPC serializers
 * and marshallers from a type, an encoding and a transport target. Every public method creates its
 * own CachedAnnotationAwareReflectiveAccess, so the objects it returns share no field-access
 * state. Client methods pair a transport with a request/response format and wrap both in an
 * RpcClient whose proxy implements the requested interface; rpcClient recovers that RpcClient from
 * such a proxy. Only RpcType.XmlRpc is supported: the private format method and the serializer and
 * marshaller switches throw IllegalArgumentException for any other type.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import de.eq3.cbcs.legacy.bidcos.rpc.internal.RpcHttpVertxHandler;
import de.eq3.cbcs.legacy.communication.rpc.IMultiCallControl;
import de.eq3.cbcs.legacy.communication.rpc.IObjectMarshaller;
import de.eq3.cbcs.legacy.communication.rpc.IObjectSerializer;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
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
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.tcp.SocketTransport;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.xml.stream.XMLStreamException;

public final class VertxRpcFactory {

    /**
     * Builds an in-process client. Calls on the returned proxy go through a LocalTransport to a
     * LocalServer, which hands them to service via a ReflectiveRpcHandler. Client and server are
     * given the same format instance and encoding.
     */
    public static <T> T localClient(RpcType type, Class<T> intf,
                                           T service, String encoding) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();

        IRequestResponseProcessor format = format(type, reflectiveAccess);

        IRpcHandler rpcHandler = new ReflectiveRpcHandler(service);

        LocalServer localServer = new LocalServer(format, rpcHandler, encoding);
        LocalTransport localTransport = new LocalTransport(localServer);

        RpcClient rpcClient = new RpcClient(localTransport, format, encoding);

        return rpcClient.proxy(intf);
    }

    /**
     * Both timeout values go straight to HttpTransport, read timeout first. The return type Clazz
     * is inferred from the call site rather than from intf.
     */
    public static <Interface, Clazz extends Interface> Clazz httpClient(RpcType rpcType,
                                                                               Class<Interface> intf,
                                                                               String url,
                                                                               String encoding,
                                                                               int readTimeoutMs,
                                                                               int connectTimeoutMs) {

        IFieldAccess fieldAccess = new CachedAnnotationAwareReflectiveAccess();
        IRequestResponseProcessor format = format(rpcType, fieldAccess);
        HttpTransport httpTransport = new HttpTransport(url, readTimeoutMs, connectTimeoutMs);
        RpcClient rpcClient = new RpcClient(httpTransport, format, encoding);

        return rpcClient.proxy(intf);
    }

    /**
     * socket and port are passed unchanged to SocketTransport, and the returned proxy sends every
     * call over that transport.
     */
    public static <T> T tcpClient(RpcType type, Class<T> intf,
                                         String socket, int port, String encoding) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();

        IRequestResponseProcessor format = format(type, reflectiveAccess);

        IRpcTransport socketTransport = new SocketTransport(socket, port);

        RpcClient rpcClient = new RpcClient(socketTransport, format, encoding);

        return rpcClient.proxy(intf);
    }

    public static <T> RpcClient rpcClient(T proxy) {
        // Proxy.getInvocationHandler itself throws IllegalArgumentException when proxy is not a
        // java.lang.reflect.Proxy instance. As a result, non-proxies and proxies built on other
        // handlers both end in the same exception type.
        InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
        if (invocationHandler instanceof RpcClient) {
            return (RpcClient) invocationHandler;
        } else {
            throw new IllegalArgumentException("Given object is not an RPC Proxy!");
        }
    }

    /**
     * Unlike localClient, this registers the service on an AnnotationAwareRpcHandler. It returns a
     * multi-call control rather than a proxy, built from the same local transport, format and
     * encoding.
     */
    public static <T> IMultiCallControl<T> localMultiCallControl(RpcType type,
                                                                        Class<T> intf,
                                                                        T service,
                                                                        String encoding) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();

        IRequestResponseProcessor format = format(type, reflectiveAccess);

        AnnotationAwareRpcHandler rpcServer = new AnnotationAwareRpcHandler();
        rpcServer.addService(service);

        LocalServer localServer = new LocalServer(format, rpcServer, encoding);
        LocalTransport localTransport = new LocalTransport(localServer);

        return new RpcMultiCallControl<T>(intf, localTransport, format, encoding);
    }

    public static <T> IMultiCallControl<T> httpMultiCallControl(RpcType type,
                                                                       Class<T> intf,
                                                                       String url,
                                                                       String encoding) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();

        IRequestResponseProcessor format = format(type, reflectiveAccess);

        // Uses the one-argument HttpTransport constructor, so unlike httpClient the caller cannot
        // pass timeouts here.
        IRpcTransport httpTransport = new HttpTransport(url);

        return new RpcMultiCallControl<T>(intf, httpTransport, format, encoding);
    }

    /**
     * All given services are added to one AnnotationAwareRpcHandler in argument order before the
     * handler is built. With no services the handler is still created but has nothing registered.
     */
    public static RpcHttpVertxHandler rpcVertxHandler(RpcType type, String encoding, Object... services) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();

        IRequestResponseProcessor format = format(type, reflectiveAccess);
        AnnotationAwareRpcHandler rpcServer = new AnnotationAwareRpcHandler();
        for (Object service : services) {
            rpcServer.addService(service);
        }

        return new RpcHttpVertxHandler(type, format, rpcServer, encoding);
    }

    public static IObjectSerializer serializer(RpcType type, OutputStream out, String encoding) throws IOException {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();
        // A null type makes the enum switch throw NullPointerException before any case is checked.
        switch (type) {
            case XmlRpc:
                try {
                    return new XmlRpcSerializer(out, reflectiveAccess, encoding);
                } catch (XMLStreamException e) {
                    throw new IOException(e);
                }
        }
        throw new IllegalArgumentException("No serializer for type: " + type);
    }

    public static IObjectMarshaller marshaller(RpcType type, String encoding) {
        IFieldAccess reflectiveAccess = new CachedAnnotationAwareReflectiveAccess();
        switch (type) {
            case XmlRpc:
                return new XmlRpcObjectMarshaller(reflectiveAccess, encoding);
        }
        throw new IllegalArgumentException("No marshaller for type: " + type);
    }

    /**
     * Shared by every client, multi-call and handler builder. Adding a new RpcType means adding a
     * case here as well as in serializer and marshaller.
     */
    private static IRequestResponseProcessor format(RpcType type, IFieldAccess access) {
        switch (type) {
            case XmlRpc:
                return new XmlRequestResponseProcessor(access);
        }
        throw new IllegalArgumentException("Unknown type: " + type);
    }

}
