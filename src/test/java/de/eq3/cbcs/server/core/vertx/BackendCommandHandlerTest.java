/*
 * Drives BackendCommandHandler through the backend.command.hmip address and observes either the
 * notification it answers with or the transaction it queues for the access point. Setup builds one
 * access point with two included switches of the type under key 1, 262. It deploys FilePersistency
 * first, stores the access point and only the first switch, then deploys the handler. command
 * waits for the first notification with caller ID test. queuedTransaction catches a transaction ID
 * on the access point's queue address and looks the transaction up in the shared map without
 * running it.
 */
package de.eq3.cbcs.server.core.vertx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationData;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationDataRequestFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseConfigurationDataFrame;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicResponseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.protocol.hmip.application.configuration.CommitParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.CreateLinkFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.SetParameterByIndexFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.StartParameterSettingFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.framehandling.DynamicConfigurationSucker;
import de.eq3.cbcs.server.core.persistence.FilePersistency;
import de.eq3.cbcs.server.core.task.eventbus.SendBackendNotificationTask;
import de.eq3.cbcs.server.core.task.persistence.PersistenceTask;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTask;
import de.eq3.cbcs.server.core.transaction.TransactionManagementVerticleRegistry;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.transaction.hmip.task.SynchronousHmipTask;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.BaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointListNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackendCommandHandlerTest {

    private static final String AP_ID = "3014F711A0000000000000AA";
    private static final String SWITCH_ID = "3014F711A0000000000000D1";
    private static final String SECOND_SWITCH_ID = "3014F711A0000000000000D2";

    /**
     * A fresh directory for each test, so every run starts with an empty persistence home.
     */
    @TempDir
    Path home;

    private Vertx vertx;
    private ShareableHMIPAccessPoint accessPoint;
    /**
     * Shared device map, read after commands to check link states and parameters on the same
     * objects the handler changes.
     */
    private Map<String, ShareableHMIPDevice> devices;

    @BeforeEach
    void startWithTwoSwitches() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("Persistence.Home", home.toString());
        ServiceProperties.init(properties);
        vertx = Vertx.vertx();
        LocalMap<String, ShareableHMIPAccessPoint> accessPoints = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        new ChannelTypeReader().loadChannelTypeDefinitions();
        LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypes = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");
        for (IDeviceDescription description : new DeviceDescriptionReader().loadChannelTypeDefinitions()) {
            for (DeviceType type : description.getDeviceTypeList()) {
                deviceTypes.computeIfAbsent(new DeviceTypeMapKey(type.getManufacturerCode(), type.getId()), key -> new ShareableDeviceTypeList()).add(type);
            }
        }
        DeviceType psm = deviceTypes.get(new DeviceTypeMapKey(1, 262)).getDeviceTypeByVersion(0x10000);

        accessPoint = new ShareableHMIPAccessPoint(vertx, AP_ID);
        accessPoint.setAddress("2A0001");
        accessPoints.put(AP_ID, accessPoint);
        addSwitch(psm, SWITCH_ID, "2B0001");
        // Both switches share type and version 0x10000 and differ only in ID and address.
        addSwitch(psm, SECOND_SWITCH_ID, "2B0002");

        // Persistence is deployed and filled before the handler, so the access point and first
        // switch are already stored when the handler starts; the second switch exists only in the
        // shared maps.
        vertx.deployVerticle(new FilePersistency()).await();
        vertx.eventBus().request("persistence.hmip", new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_ADD_ACESS_POINT, AP_ID).toJson()).await();
        vertx.eventBus().request("persistence.hmip", new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_ADD_DEVICE, SWITCH_ID).toJson()).await();
        vertx.deployVerticle(new BackendCommandHandler()).await();
    }

    /**
     * Builds an included switch, puts it into the shared device map and attaches it to the access
     * point; nothing is sent to persistence here.
     */
    private void addSwitch(DeviceType type, String id, String address) throws Exception {
        ShareableHMIPDevice device = new ShareableHMIPDevice(id, (HMIPDeviceDescription) type.getDeviceDescription(), address, 0x10000, 0, (byte) 0,
                ListenerMode.PERMANENT_LISTENER, type);
        device.setInclusionState(InclusionState.INCLUDED);
        devices.put(id, device);
        accessPoint.addDevice(device);
    }

    @AfterEach
    void close() {
        vertx.close().await();
    }

    /** Sends the command and returns the first notification for it. */
    private JsonObject command(BaseCommandDTO command) throws Exception {
        // The consumer's registration is awaited before the command is sent, so an early answer
        // cannot go unheard.
        Promise<JsonObject> answer = Promise.promise();
        vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", message -> {
            // Only notifications for caller test count; tryComplete keeps the first and ignores
            // any later one.
            if ("test".equals(message.body().getString("caller.id"))) {
                answer.tryComplete(message.body());
            }
        }).completion().await();
        vertx.eventBus().send("backend.command.hmip", command.toJson());
        // Fails with a timeout if no matching notification arrives within five seconds.
        return answer.future().toCompletionStage().toCompletableFuture().get(5, TimeUnit.SECONDS);
    }

    /**
     * Reads only the notification type from the JSON.
     */
    private BackendNotificationType type(JsonObject notification) {
        BaseNotificationDTO dto = new BaseNotificationDTO();
        dto.init(notification);
        return dto.getNotificationType();
    }

    /** Sends the command and returns the transaction it queues at the transaction management. */
    private HmipTransaction queuedTransaction(BaseCommandDTO command) throws Exception {
        return queuedTransaction(command.toJson(), "backend.command.hmip");
    }

    private HmipTransaction queuedTransaction(TransactionSubsystemDynamicStartCommandDTO command, String address) throws Exception {
        return queuedTransaction(command.toJson(), address);
    }

    private HmipTransaction queuedTransaction(JsonObject command, String address) throws Exception {
        Promise<HmipTransaction> queued = Promise.promise();
        LocalMap<Integer, Transaction> transactions = vertx.sharedData().getLocalMap("transaction.management.transaction.map");
        // The queue message carries only the transaction ID. The transaction itself comes from the
        // shared map, and the first message completes the promise.
        vertx.eventBus().<JsonObject>consumer("transaction.management.transaction.queue." + TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(AP_ID),
                message -> queued.tryComplete((HmipTransaction) transactions.get(message.body().getInteger("transaction.id")))).completion().await();
        vertx.eventBus().send(address, command);
        return queued.future().toCompletionStage().toCompletableFuture().get(5, TimeUnit.SECONDS);
    }

    /**
     * Parses the payload of each application task in task order and skips all other tasks, so list
     * indices count frames only.
     */
    private static List<IHomeMaticIPFrame> frames(HmipTransaction transaction) throws Exception {
        List<IHomeMaticIPFrame> frames = new ArrayList<>();
        for (HmipTask task : transaction.getTasks()) {
            if (task instanceof ApplicationTask) {
                frames.add(HomeMaticIPFrameFactory.parseFrameData(((ApplicationTask) task).getSendFrameCommand().getData()));
            }
        }
        return frames;
    }

    @Test
    void accessPointListNamesTheAccessPoint() throws Exception {
        JsonObject answer = command(new BaseCommandDTO("test", 1, BackendCommandType.LIST_ACCESSPOINTS));

        AccessPointListNotificationDTO list = new AccessPointListNotificationDTO();
        list.init(answer);
        assertEquals(BackendNotificationType.RESPONSE_ACCESSPOINT_LIST, list.getNotificationType());
        // The first access point in the list is the only one set up.
        assertEquals(AP_ID, list.getAccessPointDTOs().iterator().next().getAccessPointId());
    }

    @Test
    void inclusionAllPutsTheAccessPointIntoInclusionMode() throws Exception {
        JsonObject answer = command(new AccessPointCommandDTO(AP_ID, "test", 2, BackendCommandType.INCLUSION_ALL));

        assertEquals(BackendNotificationType.RESPONSE_ACK, type(answer));
        // The handler changes the shared access point object itself, so the mode is read straight
        // from it.
        assertEquals(InclusionMode.MODE_ALL, accessPoint.getInclusionMode());
    }

    @Test
    void linkCreateSendsCreateLinkFramesToBothDevicesAndEstablishesTheLinkAfterwards() throws Exception {
        HmipTransaction transaction = queuedTransaction(new LinkCommandDTO(AP_ID, SWITCH_ID, 1, "test", 3, BackendCommandType.LINK_CREATE,
                SECOND_SWITCH_ID, 1));

        List<IHomeMaticIPFrame> frames = frames(transaction);
        assertEquals(2, frames.size());
        assertEquals("2B0001", hex(assertInstanceOf(CreateLinkFrame.class, frames.get(0)).getHeader().getIpDestination()));
        assertEquals("2B0002", hex(assertInstanceOf(CreateLinkFrame.class, frames.get(1)).getHeader().getIpDestination()));
        // Before the third task runs, each side of the link is recorded on channel 1 as
        // TO_BE_ADDED, in both directions.
        assertEquals(LinkState.TO_BE_ADDED, devices.get(SWITCH_ID).getChannel(1).getLinkPartner(SECOND_SWITCH_ID, 1).getState());
        assertEquals(LinkState.TO_BE_ADDED, devices.get(SECOND_SWITCH_ID).getChannel(1).getLinkPartner(SWITCH_ID, 1).getState());

        ((SynchronousHmipTask) transaction.getTasks().get(2)).execute();
        // Once the third task has run synchronously just above, the first switch's link to the
        // second is ESTABLISHED.
        assertEquals(LinkState.ESTABLISHED, devices.get(SWITCH_ID).getChannel(1).getLinkPartner(SECOND_SWITCH_ID, 1).getState());
        // the legacy API waits for an answer per device of the link
        assertEquals(2, transaction.getTasks().stream().filter(SendBackendNotificationTask.class::isInstance).count());
    }

    /** A link between two channels of one device: a create link frame and an answer per channel, as for two devices. */
    @Test
    void linkCreateBetweenChannelsOfOneDeviceSendsAFrameAndAnAnswerPerChannel() throws Exception {
        // Channel 4 of the switch is linked to channel 1 of the same switch.
        HmipTransaction transaction = queuedTransaction(new LinkCommandDTO(AP_ID, SWITCH_ID, 4, "test", 7, BackendCommandType.LINK_CREATE,
                SWITCH_ID, 1));

        assertEquals(2, frames(transaction).size());
        assertEquals(2, transaction.getTasks().stream().filter(SendBackendNotificationTask.class::isInstance).count());
    }

    @Test
    void configSetWithAnUnknownParameterIsRefusedAndLeavesNothingPending() throws Exception {
        JsonObject answer = command(new DeviceChannelValuesCommandDTO(AP_ID, SWITCH_ID, 0, "test", 8, BackendCommandType.DEVICE_CONFIG_SET,
                new HashMap<>(Map.of("NO_SUCH_PARAMETER", 1))));

        // Refused with UNKNOWN_PARAMETER, and the pending configuration of channel 0 stays empty,
        // so the refused value was not stored.
        assertEquals(BackendNotificationType.UNKNOWN_PARAMETER, type(answer));
        JsonObject pending = vertx.eventBus().<JsonObject>request("persistence.hmip", new PersistenceDeviceChannelCommandDTO(
                PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION, SWITCH_ID, 0).toJson()).await().body();
        assertEquals(0, pending.size());
    }

    /** The written bytes, read back the way configuration data of the device is read, give the value set. */
    @Test
    void configSetWritesTheParameterInAParameterSettingTransaction() throws Exception {
        Map<String, Object> values = new HashMap<>();
        values.put("LOCAL_RESET_DISABLED", true);
        // Writing LOCAL_RESET_DISABLED on channel 0 queues a transaction of start, set by index
        // and commit frames, followed by a persistence task.
        HmipTransaction transaction = queuedTransaction(new DeviceChannelValuesCommandDTO(AP_ID, SWITCH_ID, 0, "test", 4,
                BackendCommandType.DEVICE_CONFIG_SET, values));

        List<IHomeMaticIPFrame> frames = frames(transaction);
        assertEquals(3, frames.size());
        ConfigurationParameter parameter = devices.get(SWITCH_ID).getChannel(0).getConfigurationParameter("LOCAL_RESET_DISABLED");
        // The start frame opens the parameter list that holds this parameter.
        assertEquals(parameter.getListNumber(), assertInstanceOf(StartParameterSettingFrame.class, frames.get(0)).getParameterListNumber());
        SetParameterByIndexFrame setFrame = assertInstanceOf(SetParameterByIndexFrame.class, frames.get(1));
        assertInstanceOf(CommitParameterSettingFrame.class, frames.get(2));
        HashMap<String, Object> readBack = new HashMap<>();
        HashMap<String, ConfigurationParameter> parameters = new HashMap<>();
        parameters.put(parameter.getName(), parameter);
        // Decodes the set frame's data with the same helper that reads device configuration,
        // limited to this one parameter; it must yield true.
        DynamicConfigurationSucker.getLocalValuesFromData(readBack, parameters, new ArrayList<>(List.of(setFrame.getConfigurationParameters())));
        assertEquals(true, readBack.get("LOCAL_RESET_DISABLED"));
        assertInstanceOf(PersistenceTask.class, transaction.getTasks().get(3));
    }

    @Test
    void unknownDeviceIsAnsweredWithUnknownDevice() throws Exception {
        // This device ID is in neither the shared map nor persistence.
        JsonObject answer = command(new DeviceChannelCommandDTO(AP_ID, "3014F711A0000000000000FF", 1, "test", 5, BackendCommandType.DEVICE_VALUE_GET));

        assertEquals(BackendNotificationType.UNKNOWN_DEVICE, type(answer));
    }

    /** A configuration read asks the device for the parameter list and answers with the values of its response. */
    @Test
    void configurationReadAnswersWithTheValuesTheDeviceReports() throws Exception {
        // Only this test deploys the transaction subsystem handler, which receives both the start
        // command and the response below.
        vertx.deployVerticle(new TransactionSubsystemHandler()).await();
        ConfigurationParameter parameter = devices.get(SWITCH_ID).getChannel(0).getConfigurationParameter("LOCAL_RESET_DISABLED");
        // Start command for channel 0 and the parameter's list number, sent to
        // transaction.subsystem instead of the backend command address.
        HmipTransaction request = queuedTransaction(new TransactionSubsystemDynamicStartCommandDTO(AP_ID, SWITCH_ID,
                TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_CONFIG, "test", 6, 0, parameter.getListNumber()),
                "transaction.subsystem");
        assertEquals(parameter.getListNumber(), assertInstanceOf(ConfigurationDataRequestFrame.class, frames(request).get(0)).getParameterListNumber());

        // Builds the switch's answer by hand, from its address 2B0001 to the access point 2A0001,
        // for the same list number.
        ResponseConfigurationDataFrame response = new ResponseConfigurationDataFrame(new ApplicationHeader(hexBytes("2B0001"), hexBytes("2A0001"),
                false, false, ApplicationFrameType.CONFIGURATION, (byte) 1));
        response.setLinkPartnerAddress(LinkPartnerAddress.getDeviceConfigurationLinkPartner());
        response.setParameterListNumber((byte) parameter.getListNumber());
        response.setLastParameterID((byte) -1);
        ConfigurationData data = new ConfigurationData();
        // One data entry sets only the parameter's bit in its index byte; for example, index bit 2
        // gives value 0x04, which reads back as true.
        data.setIndex((byte) parameter.getIndexByte());
        data.setValue((byte) (1 << parameter.getIndexBit()));
        response.setConfigurationParameters(new ConfigurationData[] { data });
        Promise<JsonObject> answer = Promise.promise();
        // Unlike command, this consumer takes the first notification of any caller.
        vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", message -> answer.tryComplete(message.body())).completion().await();
        // The response carries the used raw frame bytes, with the same caller test and request ID
        // 6 as the start command.
        vertx.eventBus().send("transaction.subsystem", new TransactionSubsystemDynamicResponseCommandDTO(AP_ID, SWITCH_ID,
                TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_RESPONSE, "test", 6, 0,
                de.eq3.cbcs.util.core.ByteArrayUtils.getUsedData(response.getRawFrameData())).toJson());

        DeviceChannelValuesNotificationDTO values = new DeviceChannelValuesNotificationDTO();
        values.init(answer.future().toCompletionStage().toCompletableFuture().get(5, TimeUnit.SECONDS));
        assertEquals(BackendNotificationType.RESPONSE_CONFIG_DATA, values.getNotificationType());
        assertEquals(true, values.getValues().get("LOCAL_RESET_DISABLED"));
    }

    private static byte[] hexBytes(String hex) {
        return de.eq3.cbcs.util.core.ByteArrayUtils.getBytes(hex);
    }

    private static String hex(byte[] bytes) {
        return de.eq3.cbcs.util.core.ByteArrayUtils.getHexString(bytes);
    }
}
