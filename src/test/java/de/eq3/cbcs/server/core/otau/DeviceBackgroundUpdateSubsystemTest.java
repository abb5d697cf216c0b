/*
 * Drives the background firmware update subsystem through its event-bus command address and checks
 * the effect on shared device objects. Each test starts a fresh Vert.x instance with one access
 * point in the shared access point map and deploys the subsystem. It then fills the shared
 * firmware image map and device map through addImage and addDevice before sending commands with
 * send. Results arrive asynchronously, so assertions poll through await. The transfer test also
 * acts as transaction management and as the device: it drains queued transactions, records each
 * firmware frame and publishes the device's acknowledgement through answer.
 */
package de.eq3.cbcs.server.core.otau;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.firmware.common.EncryptedFirmware;
import de.eq3.cbcs.firmware.common.FirmwarePage;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.otau.util.StagedFirmware;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTask;
import de.eq3.cbcs.server.core.transaction.TransactionManagementVerticleRegistry;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUOTAUFrameEventDTO;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.FirmwareVersion;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUGenericDeviceCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DeviceBackgroundUpdateSubsystemTest {

    private static final String AP_ID = "3014F711A0000000000000AA";
    /**
     * These hex addresses are set on the shared objects and are also written into the
     * acknowledgement bytes built by answer, so both uses must stay consistent.
     */
    private static final String AP_ADDRESS = "112233";
    private static final String DEVICE_ADDRESS = "445566";
    /**
     * Every image and device uses this one type, so the key addImage builds from it matches the
     * devices created by addDevice.
     */
    private static final DeviceType TYPE = new DeviceType("HmIP-TEST", 262, 1, "eQ-3", true, 0x03, 0);

    private Vertx vertx;
    private ShareableHMIPAccessPoint accessPoint;
    /**
     * Shared map of staged firmware per device type key, which addImage fills before any command
     * is sent.
     */
    private LocalMap<DeviceTypeMapKey, StagedFirmware> firmwareMap;

    @BeforeEach
    void deploySubsystem() throws Exception {
        ServiceProperties.init();
        this.vertx = Vertx.vertx();
        this.accessPoint = new ShareableHMIPAccessPoint(this.vertx, AP_ID);
        this.accessPoint.setAddress(AP_ADDRESS);
        // The test access point is registered under its ID, and every device later points to this
        // same object through setAccessPoint.
        this.vertx.sharedData().<String, ShareableHMIPAccessPoint>getLocalMap("devicemanagement.hmip.accesspoints")
            .put(AP_ID, this.accessPoint);
        this.firmwareMap = this.vertx.sharedData().getLocalMap("server.core.vertx.firmwareimages");
        // Blocks until deployment finishes, so the subsystem's consumers exist before a test sends
        // its first command.
        this.vertx.deployVerticle(new DeviceBackgroundUpdateSubsystem()).toCompletionStage().toCompletableFuture().get();
    }

    @AfterEach
    void close() throws Exception {
        // Waits for the close to finish before the next test builds a new instance.
        this.vertx.close().toCompletionStage().toCompletableFuture().get();
    }

    /**
     * The device runs 1.2.0 in each row. The older 1.1.0 turns NEW_FIRMWARE_AVAILABLE into
     * UP_TO_DATE while the live state still reports NEW_FIRMWARE_AVAILABLE. The equal 1.2.0 leaves
     * both states UP_TO_DATE. Only the newer 1.3.0 raises the update state to
     * NEW_FIRMWARE_AVAILABLE.
     */
    @ParameterizedTest
    @CsvSource({
        "1.1.0, NEW_FIRMWARE_AVAILABLE, UP_TO_DATE, NEW_FIRMWARE_AVAILABLE",
        "1.2.0, NEW_FIRMWARE_AVAILABLE, UP_TO_DATE, UP_TO_DATE",
        "1.3.0, UP_TO_DATE, NEW_FIRMWARE_AVAILABLE, NEW_FIRMWARE_AVAILABLE" })
    void onlyANewerImageOffersABackgroundUpdateWhileTheLiveStateFollowsAnyOtherVersion(String imageVersion,
        HMIPDeviceFirmwareUpdateState before, HMIPDeviceFirmwareUpdateState after,
        HMIPDeviceFirmwareLiveUpdateState liveAfter) throws Exception {
        this.addImage(FirmwareStage.PRODUCTION, imageVersion, 80);
        ShareableHMIPDevice device = this.addDevice("3014F711A0000000000000BB", "1.2.0");
        // The starting state differs per row, so each row can show a change in either direction or
        // none.
        device.setUpdateState(before);

        this.send(OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_SINGLE_DEVICE, device);

        // Both states are polled together because the subsystem sets them asynchronously.
        await(() -> device.getUpdateState() == after && device.getLiveUpdateState() == liveAfter);
        // The image version is recorded as available in every row, even when it is not newer than
        // the installed one.
        assertEquals(new FirmwareVersion(imageVersion).getVersionAsInt(), device.getAvailableFirmwareVersion());
    }

    @Test
    void theAccessPointsStageForADeviceChoosesItsImageAndProductionIsTheDefault() throws Exception {
        this.addImage(FirmwareStage.PRODUCTION, "1.1.0", 80);
        this.addImage(FirmwareStage.CANDIDATE, "1.3.0", 80);
        ShareableHMIPDevice candidate = this.addDevice("3014F711A0000000000000BB", "1.0.0");
        ShareableHMIPDevice production = this.addDevice("3014F711A0000000000000CC", "1.0.0");
        // Both stages hold an image for the same type. Only the first device gets an entry in the
        // access point's stage map, keyed by device ID, so the second shows the default stage.
        this.accessPoint.getFirmwareStageMap().put(candidate.getID(), FirmwareStage.CANDIDATE);

        // A null device makes send pass no device ID, which this check-all command does without.
        this.send(OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES, null);

        // Zero means no version has been recorded yet, so the wait ends once both devices have
        // been checked.
        await(() -> candidate.getAvailableFirmwareVersion() != 0 && production.getAvailableFirmwareVersion() != 0);
        assertEquals(new FirmwareVersion("1.3.0").getVersionAsInt(), candidate.getAvailableFirmwareVersion());
        assertEquals(new FirmwareVersion("1.1.0").getVersionAsInt(), production.getAvailableFirmwareVersion());
    }

    @Test
    void theImageIsTransferredFrameByFrameAsTheDeviceAcknowledgesAnnouncedAndThenInstalled() throws Exception {
        this.addImage(FirmwareStage.PRODUCTION, "1.1.0", 80);
        ShareableHMIPDevice device = this.addDevice("3014F711A0000000000000BB", "1.0.0");
        // Marked connected only in this test, the one in which frames are expected to reach the
        // access point.
        this.accessPoint.setConnected(true);
        List<String> sentFrames = new ArrayList<>();
        // Queued transactions are looked up in this shared map. The consumer below plays the
        // transaction management for this access point's queue.
        LocalMap<Integer, Transaction> transactions = this.vertx.sharedData().getLocalMap("transaction.management.transaction.map");
        this.vertx.eventBus().consumer("transaction.management.transaction.queue."
            + TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(AP_ID), message -> {
                // Each queue message drains every transaction present, iterating a copy so the
                // removals inside the loop cannot disturb the iteration.
                for (Transaction transaction : new ArrayList<>(transactions.values())) {
                    transactions.remove(transaction.getId());
                    // Only transactions whose first task is an application task carry a firmware
                    // frame. Any other transaction is removed without an answer.
                    if (((HmipTransaction) transaction).getTasks().get(0) instanceof ApplicationTask) {
                        OTAUFrame frame = (OTAUFrame) ((ApplicationTask) ((HmipTransaction) transaction).getTasks().get(0))
                            .getSendFrameCommand().getFrame();
                        // Recorded as type@address, for example UPDATE_DATA@30.
                        sentFrames.add(frame.getOtauFrameType() + "@" + frame.getUpdateFrameAddress());
                        this.answer(device, frame);
                    }
                }
            });

        // Collects device IDs from DEVICE_READY_FOR_UPDATE notifications only and ignores other
        // notification types.
        List<String> readyDevices = new ArrayList<>();
        this.vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", message -> {
            AccessPointDevicesNotificationDTO notification = new AccessPointDevicesNotificationDTO();
            notification.init(message.body());
            if (notification.getNotificationType() == BackendNotificationType.DEVICE_READY_FOR_UPDATE) {
                notification.getDeviceDTOs().forEach(ready -> readyDevices.add(ready.getDeviceId()));
            }
        });

        this.send(OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_SINGLE_DEVICE, device);
        // The start command is sent only after READY_FOR_UPDATE is set and exactly one ready
        // notification naming this device has arrived. The list comparison also fails on a
        // duplicate notification.
        await(() -> device.getUpdateState() == HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE);
        await(() -> readyDevices.equals(List.of(device.getID())));
        this.send(OTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE, device);

        // Expected order is INIT, three data frames, UPDATE_END, UPDATE_DO. Since answer requests
        // start plus data length, data frames at 0, 30 and 60 mean each of the first two carried
        // 30 bytes. UPDATE_DO gets no answer, so no seventh frame is expected.
        await(() -> sentFrames.size() == 6);
        assertEquals(List.of("INIT@0", "UPDATE_DATA@0", "UPDATE_DATA@30", "UPDATE_DATA@60", "UPDATE_END@0", "UPDATE_DO@0"),
            sentFrames);
    }

    /**
     * The device acknowledges each frame with the address it requests next.
     */
    private void answer(ShareableHMIPDevice device, OTAUFrame frame) {
        // UPDATE_DO is left unacknowledged, which ends the exchange in the transfer test.
        if (frame.getOtauFrameType() == OTAUFrameType.UPDATE_DO) {
            return;
        }
        // After a data frame the requested address is its start plus its length; for example, 30
        // bytes sent at 30 request 60. INIT and UPDATE_END are answered with 0.
        int next = frame.getOtauFrameType() == OTAUFrameType.UPDATE_DATA ? frame.getUpdateFrameAddress() + frame.getData().length : 0;
        // Fixed prefix, device address, access point address and fixed bytes, then the echoed
        // update ID, the frame type value and a zero byte, and finally the requested address in
        // four bytes.
        String status = "00008E" + DEVICE_ADDRESS + AP_ADDRESS + "3F01" + "07"
            + ByteArrayUtils.getHexString(new byte[] { frame.getUpdateId(), frame.getOtauFrameType().getValue(), 0 })
            + ByteArrayUtils.getHexString(ByteArrayUtils.getBytes(next, 4));
        // Published on the firmware update notification address, wrapped as an OTAU frame event
        // for this access point and device.
        this.vertx.eventBus().publish("firmware.update.notification",
            new OTAUOTAUFrameEventDTO(AP_ID, device.getID(), "event", -1, ByteArrayUtils.getBytes(status)).toJson());
    }

    /**
     * Builds a one-page encrypted firmware of the given size and version for TYPE and stages it. A
     * size of 80 gives a page of 64 zero bytes plus a 16-byte array, and 64 is also passed as a
     * constructor argument.
     */
    private void addImage(FirmwareStage stage, String version, int size) throws Exception {
        FirmwareVersion firmwareVersion = new FirmwareVersion(version);
        EncryptedFirmware firmware = new EncryptedFirmware(EncryptedFirmware.FORMAT_VERSION, TYPE.getManufacturerCode(),
            new int[] { TYPE.getId() }, firmwareVersion.getMajor(), firmwareVersion.getMinor(), firmwareVersion.getPatch(), 0,
            size - 16, new byte[16], new FirmwarePage[] { new FirmwarePage(new byte[size - 16], new byte[16]) });
        // The image is handed over as JSON holding the serialized firmware and the stage name.
        FirmwareImage image = new FirmwareImage(
            new JsonObject().put("image", firmware.getSerializedData().encode()).put("stage", stage.name()));
        DeviceTypeMapKey key = new DeviceTypeMapKey(TYPE.getManufacturerCode(), TYPE.getId());
        // An existing StagedFirmware for the type is reused, so calling addImage for two stages
        // keeps both images.
        StagedFirmware stagedFirmware = this.firmwareMap.get(key) == null ? new StagedFirmware() : this.firmwareMap.get(key);
        stagedFirmware.addImageToStage(stage, image);
        // The changed entry is put back into the shared map.
        this.firmwareMap.put(key, stagedFirmware);
    }

    /**
     * Every device gets the same radio address DEVICE_ADDRESS and TYPE. The installed version is
     * stored in the same integer form the tests compare available versions with.
     */
    private ShareableHMIPDevice addDevice(String id, String firmwareVersion) {
        ShareableHMIPDevice device = new ShareableHMIPDevice(id, new HMIPDeviceDescription(new ArrayList<>(), List.of(TYPE), 1),
            DEVICE_ADDRESS, TYPE);
        device.setFirmwareVersion(new FirmwareVersion(firmwareVersion).getVersionAsInt());
        device.setAccessPoint(this.accessPoint);
        // Commands from send refer to devices only by this ID.
        this.vertx.sharedData().<String, ShareableHMIPDevice>getLocalMap("devicemanagement.hmip.devices").put(id, device);
        return device;
    }

    /**
     * Sends a command for the test access point without waiting for a reply, so tests observe
     * results through the shared objects.
     */
    private void send(OTAUCommandType commandType, ShareableHMIPDevice device) {
        this.vertx.eventBus().send("firmware.update.subsystem.command", new OTAUGenericDeviceCommandDTO("test", 1, commandType, AP_ID,
            device == null ? null : device.getID()).toJson());
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds, then asserts the condition once
     * more. A condition that turns true on the last check still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
