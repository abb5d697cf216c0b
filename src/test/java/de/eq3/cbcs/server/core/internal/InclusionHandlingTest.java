/*
 * Tests InclusionHandling against one shared Vert.x instance and one access point in list mode
 * that whitelists a single SGTIN. Setup loads channel types and device descriptions into the
 * shared device type map, so an included device can be matched to its described type. Tests read
 * devices from the shared map devicemanagement.hmip.devices and listen on persistence.hmip and
 * backend.notification.hmip for what handleDeviceIncluded sends. All tests share this state, so
 * each uses its own SGTIN and address, and each one that changes the inclusion mode sets it back
 * to MODE_LIST.
 */
package de.eq3.cbcs.server.core.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.devicemanagement.InclusionProcessState;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InclusionHandlingTest {

    /**
     * One SGTIN per role, so tests sharing the static access point and maps never see each other's
     * devices.
     */
    private static final String WHITELISTED = "3014F711A0000000000000B1";
    private static final String OTHER = "3014F711A0000000000000B2";
    private static final String OPEN = "3014F711A0000000000000B3";
    private static final String UPDATED = "3014F711A0000000000000B4";
    private static final String UNKNOWN = "3014F711A0000000000000B5";
    /**
     * Device type id set in every request; the descriptions loaded in setUp must map it to
     * HmIP-PSM.
     */
    private static final int PSM_TYPE = 262;

    private static Vertx vertx;
    private static ShareableHMIPAccessPoint accessPoint;

    @BeforeAll
    static void setUp() throws Exception {
        ServiceProperties.init();
        vertx = Vertx.vertx();
        new ChannelTypeReader().loadChannelTypeDefinitions();
        // Keyed by manufacturer code and type id; several types may share a key, so each key holds
        // a list.
        LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> types = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");
        for (IDeviceDescription description : new DeviceDescriptionReader().loadChannelTypeDefinitions()) {
            for (DeviceType type : description.getDeviceTypeList()) {
                types.computeIfAbsent(new DeviceTypeMapKey(type.getManufacturerCode(), type.getId()),
                        key -> new ShareableDeviceTypeList()).add(type);
            }
        }
        // List mode with one whitelisted SGTIN is the state every test returns to.
        accessPoint = new ShareableHMIPAccessPoint(vertx, "3014F711A0000000000000AA");
        accessPoint.setAddress("112233");
        accessPoint.setInclusionMode(InclusionMode.MODE_LIST);
        accessPoint.addToInclusionWhiteList(WHITELISTED);
    }

    @AfterAll
    static void tearDown() {
        vertx.close();
    }

    @Test
    void onlyTheWhitelistedDeviceIsAcceptedAndItsInclusionAnnouncesTheDescribedType() throws Exception {
        // OTHER is not whitelisted and must leave neither a device nor a running inclusion.
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, request(OTHER, "445566"), vertx);
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, request(WHITELISTED, "445577"), vertx);

        LocalMap<String, IDevice> devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        assertNull(devices.get(OTHER));
        assertNull(InclusionHandling.getRunningInclusion(OTHER));
        IDevice device = devices.get(WHITELISTED);
        // The accepted device waits in GettingInclusionData and is already registered at the
        // access point under its address.
        assertEquals(InclusionProcessState.GettingInclusionData, device.getInclusionProcessState());
        assertEquals(device, accessPoint.getDevice(device.getAddress()));
        // The running inclusion was given the same address as the device.
        assertEquals(device.getAddress(),
                ByteArrayUtils.getHexString(InclusionHandling.getRunningInclusion(WHITELISTED).getNewDeviceAddress()));

        CompletableFuture<JsonObject> stored = new CompletableFuture<>();
        CompletableFuture<JsonObject> included = new CompletableFuture<>();
        // Consumers are registered before handleDeviceIncluded, so its messages are caught.
        vertx.eventBus().<JsonObject>consumer("persistence.hmip", message -> stored.complete(message.body()));
        vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", message -> {
            // Other notification types on this address are ignored; only DEVICE_INCLUDED completes
            // the future.
            if (message.body().getInteger("notification.type") == BackendNotificationType.DEVICE_INCLUDED.getValue()) {
                included.complete(message.body());
            }
        });
        InclusionHandling.handleDeviceIncluded(accessPoint, device, vertx, "test");

        assertEquals(WHITELISTED, stored.get(5, TimeUnit.SECONDS).getString("device.id"));
        AccessPointDevicesNotificationDTO notification = new AccessPointDevicesNotificationDTO();
        notification.init(included.get(5, TimeUnit.SECONDS));
        DeviceDTO deviceDTO = notification.getDeviceDTOs().iterator().next();
        assertEquals(WHITELISTED, deviceDTO.getDeviceId());
        // Type id, label and description type come from the descriptions loaded in setUp.
        assertEquals(PSM_TYPE, deviceDTO.getTypeDTO().getId());
        assertEquals("HmIP-PSM", deviceDTO.getTypeDTO().getLabel());
        assertEquals("PSM", deviceDTO.getDescDTO().getType());
    }

    @Test
    void aDevicePairedInOpenInstallModeCarriesTheMasterKeyMode() {
        // MODE_ALL holds only for this one request, restored at once so other tests keep list
        // mode.
        accessPoint.setInclusionMode(InclusionMode.MODE_ALL);
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, request(OPEN, "445588"), vertx);
        accessPoint.setInclusionMode(InclusionMode.MODE_LIST);

        HMIPDevice device = vertx.sharedData().<String, HMIPDevice>getLocalMap("devicemanagement.hmip.devices").get(OPEN);
        // Accepted without the whitelist, the device records VIA_DEVICE_MASTER_KEY as its key
        // mode.
        assertEquals(InclusionKeyMode.VIA_DEVICE_MASTER_KEY, device.getInclusionMetaData().getKeyMode());
    }

    @Test
    void anIncludedDeviceIsReincludedOutsideInstallModeWithItsNewFirmwareAndAnUnknownOneIsIgnored() throws Exception {
        // UPDATED is first included fully in MODE_ALL, then inclusion is switched off.
        accessPoint.setInclusionMode(InclusionMode.MODE_ALL);
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, request(UPDATED, "445599"), vertx);
        LocalMap<String, IDevice> devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = devices.get(UPDATED);
        InclusionHandling.handleDeviceIncluded(accessPoint, device, vertx, "test");
        String address = device.getAddress();
        accessPoint.setInclusionMode(InclusionMode.MODE_OFF);

        // A second request from the already included SGTIN, with its assigned address and a higher
        // firmware version.
        DeviceInclusionRequestFrame updated = request(UPDATED, address);
        updated.setManufacturerFirmwareVersion(0x010200);
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, updated, vertx);
        // UNKNOWN was never included, so with inclusion off it must be ignored.
        InclusionHandling.handleDeviceInclusionRequest(accessPoint, request(UNKNOWN, "4455AA"), vertx);
        accessPoint.setInclusionMode(InclusionMode.MODE_LIST);

        assertNull(devices.get(UNKNOWN));
        // The known device is marked REINCLUDE_REQUESTED, takes the new firmware version and keeps
        // its address, which the running inclusion reuses.
        assertEquals(InclusionState.REINCLUDE_REQUESTED, device.getInclusionState());
        assertEquals(0x010200, device.getFirmwareVersion());
        assertEquals(address, device.getAddress());
        assertEquals(address,
                ByteArrayUtils.getHexString(InclusionHandling.getRunningInclusion(UPDATED).getNewDeviceAddress()));

        CompletableFuture<String> reincluded = new CompletableFuture<>();
        vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", message -> {
            if (message.body().getInteger("notification.type") == BackendNotificationType.DEVICE_REINCLUDED.getValue()) {
                reincluded.complete(message.body().toString());
            }
        });
        // Completing the reinclusion sends a DEVICE_REINCLUDED notification naming the SGTIN and
        // returns the device to INCLUDED.
        InclusionHandling.handleDeviceIncluded(accessPoint, device, vertx, "test");
        assertTrue(reincluded.get(5, TimeUnit.SECONDS).contains(UPDATED));
        assertEquals(InclusionState.INCLUDED, device.getInclusionState());
    }

    /**
     * Builds an inclusion request for the given SGTIN and address with manufacturer code 1,
     * PSM_TYPE, firmware 0x010000 and permanent listener mode; the other byte fields are
     * zero-filled arrays of 4, 4 and 8 bytes.
     */
    private static DeviceInclusionRequestFrame request(String sgtin, String address) {
        DeviceInclusionRequestFrame frame = new DeviceInclusionRequestFrame(ByteArrayUtils.getBytes(address));
        frame.setSGTIN(ByteArrayUtils.getBytes(sgtin));
        frame.setManufacturerCode(1);
        frame.setManufacturerDeviceType(PSM_TYPE);
        frame.setManufacturerFirmwareVersion(0x010000);
        frame.setListenerMode(ListenerMode.PERMANENT_LISTENER);
        frame.setNonce(new byte[4]);
        frame.setMicJD(new byte[4]);
        frame.setJoiningDeviceOTK(new byte[8]);
        return frame;
    }
}
