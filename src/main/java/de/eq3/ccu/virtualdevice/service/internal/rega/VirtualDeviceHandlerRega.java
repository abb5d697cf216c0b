/*
 * The logic layer's view of the virtual devices in the VirtualDeviceHolder. It serves IRegaServer
 * over XML-RPC and calls the registered IRegaClients back through the event bus: device lists are
 * synchronised by a BackendUpdateDevicesCommand that the BackendWorker runs, events and deletions
 * go to the RegaClientWorker. Registered callbacks are kept in the handler file of the
 * configuration, so they survive a restart.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcFactory;
import de.eq3.cbcs.legacy.communication.rpc.RpcMethod;
import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.ccu.virtualdevice.ip.IpVirtualDeviceService;
import de.eq3.ccu.virtualdevice.service.IRegaConfiguration;
import de.eq3.ccu.virtualdevice.service.IVirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.AbstractVirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.rega.vertx.RegaEventBusIdentifier;
import de.eq3.ccu.virtualdevice.service.internal.rega.vertx.ShareableRegaClient;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.util.HardwareInfo;
import de.eq3.lib.util.dynamics.GenericFactory;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The client registrations live in a Vert.x shared local map keyed by interface id, which the
 * event-bus workers read as well; the handler file mirrors that map and is rewritten after each
 * registerCallback.
 */
public class VirtualDeviceHandlerRega implements IRegaServer {

	public static final String ENCODING = "ISO-8859-1";
	public static final String BACKEND_WORKER = "HM_BACKEND_WORKER";
	public static final String BACKEND_COMMANDS = "HM_BACKEND_COMMANDS";

	/**
	 * This is how long the blocking wait in updateDevices waits for the BackendWorker's done
	 * signal before the command is dropped.
	 */
	private static final long UPDATE_TIMEOUT_SECONDS = 60;

	private static final Eq3Logger log = new Eq3Logger(VirtualDeviceHandlerRega.class);

	private final Vertx vertx;
	private final VirtualDeviceHolder virtualDeviceHolder;
	private final IRegaConfiguration configuration;
	/**
	 * Keys are interface ids, so a second registration under the same name replaces the earlier
	 * client.
	 */
	private final LocalMap<String, ShareableRegaClient> regaClients;

	public VirtualDeviceHandlerRega(Vertx vertx, VirtualDeviceHolder virtualDeviceHolder) {
		this(vertx, virtualDeviceHolder, GenericFactory.getInstance(IRegaConfiguration.class));
	}

	public VirtualDeviceHandlerRega(Vertx vertx, VirtualDeviceHolder virtualDeviceHolder, IRegaConfiguration configuration) {
		this.vertx = vertx;
		this.virtualDeviceHolder = virtualDeviceHolder;
		this.configuration = configuration;
		// getLocalMap returns the same named map to every caller in this Vert.x instance, which is
		// how the workers see the clients added here.
		this.regaClients = vertx.sharedData().getLocalMap(RegaEventBusIdentifier.MAP_REGA_CLIENTS);
		// Clients stored in the handler file are registered again, but only through addClient, so
		// no device list is sent to them at this point.
		for (Map.Entry<Object, Object> handler : loadHandlers().entrySet()) {
			addClient((String) handler.getKey(), (String) handler.getValue());
		}
	}

	/**
	 * Registers the callback url under the interface name and sends it the virtual devices; an
	 * empty name removes the registrations of the url.
	 */
	@Override
	public void registerCallback(String url, String name) {
		log.info("init({}, {})", url, name);
		// A null or empty name means unregistration: every client whose URL equals url is removed,
		// whatever its interface id.
		if (name == null || name.isEmpty()) {
			// The values are copied first, so entries can be removed from the map while the loop
			// runs.
			for (ShareableRegaClient client : new ArrayList<>(regaClients.values())) {
				if (client.getHttpURL().equals(url)) {
					regaClients.remove(client.getInterfaceID());
				}
			}
		} else {
			// addClient replaces any client already registered under this name; the new client is
			// then sent the current device list.
			updateDevices(addClient(name, url));
		}
		// Saving runs after both branches, so the handler file matches the map after an
		// unregistration as well.
		saveHandlers();
	}

	/** Sends the created device and its channels to every registered client. */
	public void createVirtualDevice(VirtualDevice virtualDevice) {
		log.info("createVirtualDevice {}", virtualDevice.getDeviceDescription().getAddress());
		// Each client is sent the full current device list through updateDevices, not only the new
		// device.
		for (ShareableRegaClient client : regaClients.values()) {
			updateDevices(client);
		}
	}

	/** Tells every registered client that the device and its channels are gone. */
	public void deleteVirtualDevice(VirtualDevice virtualDevice) {
		// The array holds the device address first, then each channel address; the same array is
		// put into the message for every client.
		JsonArray addresses = new JsonArray().add(virtualDevice.getDeviceDescription().getAddress());
		for (VirtualChannel channel : virtualDevice.getChannels()) {
			addresses.add(channel.getDeviceDescription().getAddress());
		}
		// One message is sent per registered client, each carrying that client's interface id for
		// the RegaClientWorker.
		for (String interfaceId : regaClients.keySet()) {
			vertx.eventBus().send(RegaEventBusIdentifier.QUEUE_REGA_DELETE_DEVICES,
					new JsonObject().put(RegaEventBusIdentifier.JSON_ELEMENT_INTERFACE_ID, interfaceId)
							.put(RegaEventBusIdentifier.JSON_ELEMENT_ADDRESSES, addresses));
		}
	}

	/** Reports a changed value to every registered client. */
	public void event(String address, String valueKey, Object value) {
		for (String interfaceId : regaClients.keySet()) {
			vertx.eventBus().send(RegaEventBusIdentifier.QUEUE_REGA_EVENT,
					new JsonObject().put(RegaEventBusIdentifier.JSON_ELEMENT_INTERFACE_ID, interfaceId)
							.put(RegaEventBusIdentifier.JSON_ELEMENT_ADDRESS, address)
							.put(RegaEventBusIdentifier.JSON_ELEMENT_VALUE_KEY, valueKey)
							.put(RegaEventBusIdentifier.JSON_ELEMENT_VALUE, value));
		}
	}

	@Override
	public ParamsetDescription getParamsetDescription(String address, String paramsetType) {
		// An unknown address throws with fault code -2 inside getDeviceOrChannel; a known address
		// without a paramset of that type throws with -3.
		ParamsetDescription description = getDeviceOrChannel(address).getParamsetDescription(paramsetType);
		if (description == null) {
			throw unknownParamset(address, paramsetType);
		}
		return description;
	}

	@Override
	public Object[] getLinks(String address, Integer flags) {
		return new Object[0];
	}

	@Override
	public void addLink(String sender, String receiver, String name, String description) {
	}

	@Override
	public void removeLink(String sender, String receiver) {
	}

	@Override
	public DeviceDescription getDeviceDescription(String address) {
		return getDeviceOrChannel(address).getDeviceDescription();
	}

	@Override
	public String getParamsetId(String address, String paramsetType) {
		// The paramset id is the type from the device description, for any paramsetType.
		return getDeviceOrChannel(address).getDeviceDescription().getType();
	}

	@Override
	public Paramset getParamset(String address, String paramsetType) {
		Paramset paramset = getDeviceOrChannel(address).getParamset(paramsetType);
		if (paramset == null) {
			throw unknownParamset(address, paramsetType);
		}
		return paramset;
	}

	@Override
	public void putParamset(String address, String paramsetType, RpcStruct data) {
		getDeviceOrChannel(address).putParamset(paramsetType, data);
	}

	@Override
	public String systemMethodHelp(String rpcMethod) {
		return "";
	}

	@Override
	public String[] systemListMethods() {
		// The names returned are the RpcMethod annotation values of the public methods of
		// IRegaServer, not the Java method names.
		return Arrays.stream(IRegaServer.class.getMethods()).map(method -> method.getAnnotation(RpcMethod.class).value())
				.toArray(String[]::new);
	}

	@Override
	public DeviceDescription[] listDevices() {
		// Each device description is followed by the descriptions of its channels, device by
		// device.
		List<DeviceDescription> descriptions = new ArrayList<>();
		for (VirtualDevice virtualDevice : virtualDeviceHolder.getVirtualDevices()) {
			descriptions.add(virtualDevice.getDeviceDescription());
			for (VirtualChannel channel : virtualDevice.getChannels()) {
				descriptions.add(channel.getDeviceDescription());
			}
		}
		return descriptions.toArray(new DeviceDescription[descriptions.size()]);
	}

	@Override
	public Object getValue(String address, String valueKey) {
		// The lookup is called only for its check: an unknown address throws with fault code -2
		// before the holder is asked for the value.
		getDeviceOrChannel(address);
		return virtualDeviceHolder.getValue(address, valueKey);
	}

	@Override
	public void setValue(String address, String valueKey, Object value) {
		getDeviceOrChannel(address);
		virtualDeviceHolder.setValueAndPropagate(address, valueKey, value);
	}

	@Override
	public boolean reportValueUsage(String address, String valueKey, int i) {
		return true;
	}

	@Override
	public boolean replaceDevice(String oldDeviceAddress, String newDeviceAddress) {
		return false;
	}

	@Override
	public DeviceDescription[] listReplaceableDevices(String interfaceId) {
		return new DeviceDescription[0];
	}

	/**
	 * Hands the device to the listeners responsible for its address, which delete it; ip virtual
	 * devices are removed by their service.
	 */
	@Override
	public void deleteDevice(String address, Integer flags) {
		// Only an address the holder resolves to a whole device is accepted here; anything else
		// fails with fault code -2.
		VirtualDevice virtualDevice = virtualDeviceHolder.getVirtualDevice(address);
		if (virtualDevice == null) {
			throw unknownDevice(address);
		}
		if (virtualDevice instanceof IpVirtualDevice) {
			// An ip virtual device is removed from its service first, and the responsible
			// listeners below are notified as well.
			IpVirtualDeviceService.getInstance().removeDevice((IpVirtualDevice) virtualDevice);
		}
		// Every listener responsible for the address is called, not only the first.
		for (IVirtualDeviceListener listener : virtualDeviceHolder.getEventListeners()) {
			if (listener.isResponsible(address)) {
				listener.virtualDeviceDeleted(virtualDevice);
			}
		}
	}

	/** Answers with a PONG event carrying the caller id to every registered client. */
	@Override
	public boolean ping(String caller) {
		// PONG is sent through event with address CENTRAL, so every registered client receives it,
		// not only the caller.
		event("CENTRAL", "PONG", caller);
		return true;
	}

	@Override
	public String getVersion() {
		return HardwareInfo.getVersionString();
	}

	private ShareableRegaClient addClient(String interfaceId, String url) {
		// Each client gets its own XML-RPC proxy to its URL, using the ISO-8859-1 encoding.
		ShareableRegaClient client = new ShareableRegaClient(interfaceId, url,
				RpcFactory.httpClient(RpcType.XmlRpc, IRegaClient.class, url, ENCODING));
		regaClients.put(interfaceId, client);
		return client;
	}

	/**
	 * Queues the synchronisation for the BackendWorker and drops the command once it signals that
	 * it is done (or after the timeout, when the client could not be reached).
	 */
	private void updateDevices(ShareableRegaClient client) {
		// Only the command id travels on the event bus; the BackendWorker finds the command
		// object, with its client and done queue, in this shared map under that id.
		LocalMap<String, BackendCommand> commands = vertx.sharedData().getLocalMap(BACKEND_COMMANDS);
		LinkedBlockingQueue<JsonObject> done = new LinkedBlockingQueue<>();
		String commandId = UUID.randomUUID().toString();
		commands.put(commandId, new BackendUpdateDevicesCommand(client.getRegaClient(), client.getInterfaceID(), done,
				new ArrayList<>(virtualDeviceHolder.getVirtualDevices())));
		vertx.eventBus().send(BACKEND_WORKER, new JsonObject().put(BackendCommand.COMMAND_ID, commandId));
		// poll blocks a worker thread for up to 60 seconds; passing false lets several updates
		// wait at once. onComplete removes the command whether a signal arrived, the wait timed
		// out, or the call failed.
		vertx.executeBlocking(() -> done.poll(UPDATE_TIMEOUT_SECONDS, TimeUnit.SECONDS), false)
				.onComplete(result -> commands.remove(commandId));
	}

	private Properties loadHandlers() {
		Properties handlers = new Properties();
		File file = new File(configuration.getHandlerFilePath());
		// A missing file leaves the Properties empty, so no clients are restored; a read error is
		// only logged, and whatever was loaded before it is kept.
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				handlers.load(reader);
			} catch (IOException e) {
				log.error("Could not read the handler file " + file, e);
			}
		}
		return handlers;
	}

	private void saveHandlers() {
		// The file is rebuilt from the current map on every save; a write error is only logged,
		// and the map in memory is left unchanged.
		Properties handlers = new Properties();
		for (ShareableRegaClient client : regaClients.values()) {
			handlers.setProperty(client.getInterfaceID(), client.getHttpURL());
		}
		try (Writer writer = new FileWriter(configuration.getHandlerFilePath())) {
			handlers.store(writer, null);
		} catch (IOException e) {
			log.error("Could not write the handler file " + configuration.getHandlerFilePath(), e);
		}
	}

	private AbstractVirtualDevice getDeviceOrChannel(String address) {
		AbstractVirtualDevice deviceOrChannel = virtualDeviceHolder.getVirtualDeviceOrChannel(address);
		if (deviceOrChannel == null) {
			throw unknownDevice(address);
		}
		return deviceOrChannel;
	}

	private static RpcRemoteException unknownDevice(String address) {
		String message = "Unknown device or channel: " + address;
		// The same text is used for both message arguments; -2 marks an unknown device or channel,
		// and unknownParamset uses -3.
		return new RpcRemoteException(message, message, -2);
	}

	private static RpcRemoteException unknownParamset(String address, String paramsetType) {
		String message = "Unknown paramset " + paramsetType + " of " + address;
		return new RpcRemoteException(message, message, -3);
	}
}
