/*
 * Saves IP virtual devices as a JSON array of persistence wrappers in a single file and reads them
 * back. Loading reads the whole file, parses it with Gson and turns each wrapper back into a
 * device. Any read or parse error is logged and yields an empty list, not an exception. Storing
 * converts every device to a wrapper, serialises the array and overwrites the file, then reports
 * success as a boolean.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.lib.util.Eq3Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class PersistenceProvider implements IPersistenceProvider {

	private static Eq3Logger log = new Eq3Logger(PersistenceProvider.class);
	private static Gson gson = new Gson();
	
	private final String IP_DEVICES_STORE_FILE_PATH;
	
	public PersistenceProvider(String ipDevicesStoreFilePath) {
		this.IP_DEVICES_STORE_FILE_PATH = ipDevicesStoreFilePath;
	}
	
	@Override
	public List<IpVirtualDevice> loadDevices() {
		String ipDevicesAsJson;
		
		try {
			ipDevicesAsJson = readIpDevicesStoreFile();
		} catch (IOException ex) {
			// A missing file also ends up here, because readIpDevicesStoreFile throws
			// FileNotFoundException for it. So a first start with no store file loads an empty
			// list and logs an error.
			log.error(String.format("Could not read ip devices from file: %s", ex.getMessage()));
			
			return new ArrayList<IpVirtualDevice>();
		}
		
		IpVirtualDevicePersistenceWrapper[] persistenceWrapper;
		try {
			persistenceWrapper = gson.fromJson(ipDevicesAsJson, IpVirtualDevicePersistenceWrapper[].class);
		} catch (JsonParseException ex) {
			log.error(String.format("Could not parse ip devices from file: %s", ex.getMessage()));
			
			return new ArrayList<IpVirtualDevice>();
		}
		
		List<IpVirtualDevice> ipVirtualDevices = new ArrayList<>();
		// Gson returns null for an empty or whitespace-only file, so an empty store file also
		// loads as an empty list.
		if (persistenceWrapper == null) {
			return ipVirtualDevices;
		}
		
		for (IpVirtualDevicePersistenceWrapper singlePersistenceWrapper : persistenceWrapper) {
			ipVirtualDevices.add(IpVirtualDevice.fromIpVirtualDevicePersistenceWrapper(singlePersistenceWrapper));
		}
		
		return ipVirtualDevices;
	}
	
	@Override
	public boolean storeDevices(List<IpVirtualDevice> devices) {
		// Transform all devices into an array of IpVirtualDevicePersistenceWrapper
		IpVirtualDevicePersistenceWrapper[] persistenceWrapper = new IpVirtualDevicePersistenceWrapper[devices.size()];
		for (int i = 0; i < devices.size(); i++) {
			persistenceWrapper[i] = IpVirtualDevicePersistenceWrapper.fromIpVirtualDevice(devices.get(i));
		}
		
		// Transform array into json string
		Gson gson = new Gson();
		// An empty device list serialises to an empty JSON array, which loadDevices reads back as
		// an empty list.
		String persistenceWrapperAsJson = gson.toJson(persistenceWrapper);
		
		// Write json string into file
		PrintWriter writer = null;
		try {
			// Opening a PrintWriter on a path creates the file or truncates it to zero size. The
			// old contents are therefore gone as soon as this succeeds, even if the write below
			// fails.
			writer = new PrintWriter(IP_DEVICES_STORE_FILE_PATH);
			writer.print(persistenceWrapperAsJson);
			// PrintWriter swallows IOExceptions, so checkError is the only sign of a failed write.
			// It also flushes the buffered text before checking.
			if (writer.checkError()) {
				log.error("Could not store ip devices: write failed");
				
				return false;
			}
		} catch (FileNotFoundException e) {
			// Raised when the path cannot be created or opened for writing, for example when it
			// names a directory.
			log.error("Could not store ip devices", e);
			
			return false;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		// Done.
		return true;
	}
	
	private String readIpDevicesStoreFile() throws IOException {
		// The file is checked up front so that a missing file surfaces as FileNotFoundException,
		// which loadDevices handles like any other read error.
		if (!new File(IP_DEVICES_STORE_FILE_PATH).exists()) {
			throw new FileNotFoundException();
		}
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(IP_DEVICES_STORE_FILE_PATH));
		    StringBuilder sb = new StringBuilder();
		    String line = reader.readLine();

		    while (line != null) {
		        sb.append(line);
		        // readLine strips line endings, so each line gets a single newline back. The
		        // resulting text may differ in whitespace from the file, but JSON parsing ignores
		        // that difference.
		        sb.append('\n');
		        line = reader.readLine();
		    }

			return sb.toString();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// A failed close is only printed, so the text already read is still returned.
					e.printStackTrace();
				}
			}
		}
	}

}
