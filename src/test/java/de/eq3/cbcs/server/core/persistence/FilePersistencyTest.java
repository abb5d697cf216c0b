/*
 * Exercises the file persistence verticle through the persistence.hmip request address, with
 * Persistence.Home pointed at a temporary directory. Setup loads device descriptions into the
 * shared device type map and builds one access point and one included device from the type under
 * key 1, 262. It then deploys FilePersistency and registers both through add commands, so every
 * test starts with both stored. Tests check reload after a restart, the pending configuration
 * overlay, file deletion, the access point check address and loading key exchange data without a
 * backbone key.
 */
package de.eq3.cbcs.server.core.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointAllKeysExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointNetworkKeyExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointPersistenceQueryResult;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointNetworkKeyExchangeCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.Vertx;
import io.vertx.core.eventbus.ReplyException;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePersistencyTest {

    private static final String AP_ID = "3014F711A0000000000000AA";
    private static final String DEVICE_ID = "3014F711A0000000000000D1";

    /**
     * JUnit creates a fresh directory for each test, so stored files never carry over between
     * tests.
     */
    @TempDir
    Path home;

    private Vertx vertx;
    private LocalMap<String, ShareableHMIPAccessPoint> accessPoints;
    private LocalMap<String, ShareableHMIPDevice> devices;
    private String deploymentId;

    @BeforeEach
    void startWithOneDevice() throws Exception {
        final Properties properties = new Properties();
        // Points the persistence at the temporary directory; the delete test finds the device file
        // under devices/<id>.json there.
        properties.setProperty("Persistence.Home", home.toString());
        ServiceProperties.init(properties);
        vertx = Vertx.vertx();
        accessPoints = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        new ChannelTypeReader().loadChannelTypeDefinitions();
        final LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypes = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");
        for (final IDeviceDescription description : new DeviceDescriptionReader().loadChannelTypeDefinitions()) {
            for (final DeviceType type : description.getDeviceTypeList()) {
                // All versions of a type are grouped in one list under its manufacturer code and
                // type ID, and one version is picked below.
                deviceTypes.computeIfAbsent(new DeviceTypeMapKey(type.getManufacturerCode(), type.getId()), key -> new ShareableDeviceTypeList()).add(type);
            }
        }
        // The same value 0x10000 is passed to the device constructor below.
        final DeviceType psm = deviceTypes.get(new DeviceTypeMapKey(1, 262)).getDeviceTypeByVersion(0x10000);

        final ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(vertx, AP_ID);
        accessPoint.setAddress("2A0001");
        accessPoints.put(AP_ID, accessPoint);
        final ShareableHMIPDevice device = new ShareableHMIPDevice(DEVICE_ID, (HMIPDeviceDescription) psm.getDeviceDescription(), "2B0001",
                0x10000, 0, (byte) 0, ListenerMode.PERMANENT_LISTENER, psm);
        device.setInclusionState(InclusionState.INCLUDED);
        // Only the key mode of this metadata is checked after the reload.
        device.setInclusionMetaData(new InclusionMetadata(DEVICE_ID, InclusionKeyMode.VIA_DEVICE_LOCAL_KEY, new byte[16]));
        devices.put(DEVICE_ID, device);
        // The device sits in the shared device map and is attached to the access point, where the
        // reload test later finds it by address.
        accessPoint.addDevice(device);

        // The deployment ID is kept so the restart test can undeploy this instance.
        deploymentId = vertx.deployVerticle(new FilePersistency()).await();
        // Both add commands wait for their replies, so the access point and device are stored
        // before a test begins.
        request(new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_ADD_ACESS_POINT, AP_ID).toJson());
        request(new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_ADD_DEVICE, DEVICE_ID).toJson());
    }

    @AfterEach
    void close() {
        vertx.close().await();
    }

    /**
     * Blocks for the reply body. A failure reply makes await throw, so a refused command fails the
     * test.
     */
    private JsonObject request(final JsonObject command) {
        return vertx.eventBus().<JsonObject>request("persistence.hmip", command).await().body();
    }

    private JsonObject configuration(final PersistenceCommandType type) {
        // Reads a configuration of channel 0 of the device; the command type chooses the current
        // or the pending one.
        return request(new PersistenceDeviceChannelCommandDTO(type, DEVICE_ID, 0).toJson());
    }

    private void saveConfiguration(final PersistenceCommandType type, final boolean value) {
        // Writes the single value LOCAL_RESET_DISABLED to channel 0.
        request(new PersistenceDeviceChannelValuesCommandDTO(type, DEVICE_ID, 0, Map.of("LOCAL_RESET_DISABLED", value)).toJson());
    }

    @Test
    void savedDeviceIsBackInTheMapsWithItsConfigurationAfterARestart() {
        saveConfiguration(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION, true);

        // Undeploying, clearing both shared maps and redeploying means every value checked below
        // has to come from the stored files.
        vertx.undeploy(deploymentId).await();
        accessPoints.clear();
        devices.clear();
        vertx.deployVerticle(new FilePersistency()).await();

        final ShareableHMIPDevice device = devices.get(DEVICE_ID);
        assertEquals("2B0001", device.getAddress());
        assertEquals(InclusionState.INCLUDED, device.getInclusionState());
        assertEquals(InclusionKeyMode.VIA_DEVICE_LOCAL_KEY, device.getInclusionMetaData().getKeyMode());
        // The reloaded access point, looked up by the device address, holds a device equal to the
        // one in the device map.
        assertEquals(device, accessPoints.get(AP_ID).getDevice("2B0001"));
        assertEquals("2A0001", accessPoints.get(AP_ID).getAddress());
        assertEquals(true, configuration(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION).getValue("LOCAL_RESET_DISABLED"));
    }

    @Test
    void pendingConfigurationOverlaysTheCurrentOneUntilTheDeviceConfirmsIt() {
        // A pending save marks the device as pending, and loading the current configuration
        // already shows the pending value.
        saveConfiguration(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION, true);
        assertTrue(devices.get(DEVICE_ID).isDeviceConfigPending());
        assertEquals(true, configuration(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION).getValue("LOCAL_RESET_DISABLED"));

        // Saving the same value as confirmed configuration clears the flag and leaves the pending
        // configuration empty.
        saveConfiguration(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION, true);
        assertFalse(devices.get(DEVICE_ID).isDeviceConfigPending());
        assertTrue(configuration(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION).isEmpty());
    }

    @Test
    void deviceDeleteRemovesItsFile() {
        // The file exists because of the add command in setup.
        final Path file = home.resolve("devices").resolve(DEVICE_ID + ".json");
        assertTrue(Files.exists(file));
        request(new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_DEVICE, DEVICE_ID).toJson());
        assertFalse(Files.exists(file));
    }

    @Test
    void accessPointCheckTellsStoredFromUnknownAccessPoints() {
        // A stored access point is answered with the enum name IN_PERSISTENCE_PRIMARY. An unknown
        // ID gets a failure reply, which await throws as ReplyException.
        assertEquals(AccessPointPersistenceQueryResult.IN_PERSISTENCE_PRIMARY.name(),
                vertx.eventBus().request("queue.accesspoint.persistence.check", AP_ID).await().body());
        assertThrows(ReplyException.class, () -> vertx.eventBus().request("queue.accesspoint.persistence.check", "3014F711A0000000000000BB").await());
    }

    @Test
    void keyExchangeDataWithoutBackboneKeyIsLoadedWithoutOne() {
        // Saves key exchange data built with no values set, then loads all key exchange data for
        // the access point.
        request(new PersistenceAccessPointNetworkKeyExchangeCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA, AP_ID,
                new AccessPointNetworkKeyExchangeDTO()).toJson());
        final AccessPointAllKeysExchangeDTO keys = new AccessPointAllKeysExchangeDTO();
        keys.init(request(new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_ALL_KEY_EXCHANGE_DATA, AP_ID).toJson()));
        assertFalse(keys.hasBackboneKey());
    }

}
