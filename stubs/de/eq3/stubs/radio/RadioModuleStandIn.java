/*
 * Stand-in for the local HmIP radio module (a device, not rebuilt). It starts socat to make a pseudo-terminal pair,
 * serves the program's end (default data/radio.tty) from the other end with the same framing as
 * SerialPortCommDevice, answers each request [subsystem][seq][command][data] with the status and data sizes the
 * subsystem parsers expect (fixed stand-in values, OK/ACK for every command), sends IDENTIFY "HMIP_TRX_App" when the
 * program asks for the SGTIN and injects frames of simulated devices built with the project's frame classes.
 * The simulated devices answer an application frame of the program that requests an answer like a device: a status
 * request with a status frame carrying the ACK, a level or direct execution command by taking the level and
 * acknowledging with a status frame, anything else with an ACK answer frame; an exclude request with exclude ready.
 *
 * Commands on stdin:
 *   status <device address hex6> <channel> <level 0..200>   status frame of a device channel
 *   include <device address hex6> <device sgtin hex24> [device type, default 262 HmIP-PSM]   device inclusion request
 *   confirm <device address hex6>                            device inclusion confirmation
 *   identify                                                 identify event
 *   quit
 *
 * Arguments: [program port] [own port] [module SGTIN hex24] [module address hex6]
 *
 * A simulated device answers an OTAU frame with an update status: ACK and the address it requests next (0 after
 * init, the end of the last received data). A service frame of the production test is answered with the report a
 * device sends: a test step with its test result (the step and key id it executed, as received), a set or request
 * of the test state with the test state the device holds (the one last set, 0 before). Command
 * "reboot <device address hex6> <channel>" sends the channel's status frame with the booted flag and level 0, as a
 * device does after a restart.
 * A simulated device that answered an update-do frame restarts with the firmware version of the image transferred to
 * it (from the OTAU init frame): two seconds later it sends its inclusion request with that version on its own, and
 * answers the inclusion accept with its confirmation (the module learns a device's SGTIN and type from the accept
 * the program sends at pairing).
 */
package de.eq3.stubs.radio;

import de.eq3.cbcs.lib.commdevice.DataFrameReceivedEventArgs;
import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.commdevice.SerialPortCommDevice;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.BackboneCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.CommonCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.HMIPStackCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.RoutingCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubsystemType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.TRXAdapterCommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.LevelCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.RequestStatusFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.application.StatusData;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUAnswer;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUStatusType;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionReadyFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceExclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionConfirmationFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.NetworkManagementFrameType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.NetworkManagementHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RadioModuleStandIn {

    private static final byte OK = 0x01;
    /** OTAU address each simulated device requests next, by device address */
    private final Map<String, Integer> otauAddresses = new HashMap<>();

    private final ICommDevice port;
    private final byte[] sgtin;
    private final byte[] address;
    private byte eventSequence;
    private byte applicationSequence;
    /** level of each simulated device channel ("address:channel") */
    private final Map<String, Byte> levels = new HashMap<>();
    /** test state of each simulated device, as last set by the program */
    private final Map<String, Byte> testStates = new HashMap<>();
    /** version of the firmware image transferred to each simulated device, by device address */
    private final Map<String, Integer> otauVersions = new HashMap<>();
    /** inclusion request each simulated device was accepted with, by device address */
    private final Map<String, DeviceInclusionRequestFrame> inclusionRequests = new HashMap<>();
    /** addresses of the simulated devices that restarted after an update and include themselves again */
    private final Set<String> reincluding = new HashSet<>();

    RadioModuleStandIn(ICommDevice port, byte[] sgtin, byte[] address) {
        this.port = port;
        this.sgtin = sgtin;
        this.address = address;
    }

    public static void main(String[] args) throws Exception {
        String programPort = args.length > 0 ? args[0] : "data/radio.tty";
        String ownPort = args.length > 1 ? args[1] : "data/radio-standin.tty";
        byte[] sgtin = ByteArrayUtils.getBytes(args.length > 2 ? args[2] : "3014F711A000041A0B0C0D0E");
        byte[] address = ByteArrayUtils.getBytes(args.length > 3 ? args[3] : "0A1B2C");

        new File(programPort).getAbsoluteFile().getParentFile().mkdirs();
        // links left by an earlier run would point to terminals socat no longer serves
        new File(programPort).delete();
        new File(ownPort).delete();
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,wait-slave,link=" + programPort,
                "pty,raw,echo=0,link=" + ownPort).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        waitFor(programPort);
        // keeps the program's end open, so that socat keeps running while the program is not connected
        RandomAccessFile programEnd = new RandomAccessFile(programPort, "r");
        waitFor(ownPort);

        SerialPortCommDevice device = new SerialPortCommDevice(ownPort);
        RadioModuleStandIn module = new RadioModuleStandIn(device, sgtin, address);
        device.addDataFrameReceivedListener(module::requestReceived);
        device.open();
        System.out.println("radio module stand-in: SGTIN " + ByteArrayUtils.getHexString(sgtin) + ", address "
                + ByteArrayUtils.getHexString(address) + ", program port " + programPort);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                module.command(line.trim().split("\\s+"));
            }
            catch (Exception e) {
                System.out.println("command failed: " + e);
            }
        }
        device.close();
        programEnd.close();
        socat.destroy();
    }

    private static void waitFor(String port) throws InterruptedException {
        for (int i = 0; i < 50 && !new File(port).exists(); i++) {
            Thread.sleep(100);
        }
    }

    void command(String[] words) throws Exception {
        switch (words[0]) {
            case "status":
                levels.put(words[1].toUpperCase() + ":" + Byte.parseByte(words[2]), (byte) Integer.parseInt(words[3]));
                inject(statusFrame(ByteArrayUtils.getBytes(words[1]), Byte.parseByte(words[2]), applicationSequence++));
                break;
            case "include":
                inject(inclusionRequest(ByteArrayUtils.getBytes(words[1]), ByteArrayUtils.getBytes(words[2]),
                        words.length > 3 ? Integer.parseInt(words[3]) : 262, 0));
                break;
            case "confirm":
                confirmInclusion(ByteArrayUtils.getBytes(words[1]));
                break;
            case "identify":
                sendIdentify();
                break;
            case "reboot":
                levels.put(words[1].toUpperCase() + ":" + Byte.parseByte(words[2]), (byte) 0);
                StatusFrame booted = statusFrame(ByteArrayUtils.getBytes(words[1]), Byte.parseByte(words[2]),
                        applicationSequence++);
                booted.setBooted(true);
                inject(booted);
                break;
            default:
                System.out.println("unknown command " + words[0]);
        }
    }

    private static DeviceInclusionRequestFrame inclusionRequest(byte[] device, byte[] deviceSgtin, int deviceType,
            int firmwareVersion) {
        DeviceInclusionRequestFrame request = new DeviceInclusionRequestFrame(device);
        request.setSGTIN(deviceSgtin);
        request.setManufacturerCode(1);
        request.setManufacturerDeviceType(deviceType);
        request.setManufacturerFirmwareVersion(firmwareVersion);
        request.setListenerMode(ListenerMode.PERMANENT_LISTENER);
        request.setNonce(new byte[4]);
        request.setMicJD(new byte[4]);
        request.setJoiningDeviceOTK(new byte[8]);
        return request;
    }

    private void confirmInclusion(byte[] device) throws Exception {
        NetworkManagementHeader nmHeader = new NetworkManagementHeader(device, address);
        nmHeader.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
        nmHeader.setFrameType(NetworkManagementFrameType.DEVICE_INCLUSION_CONFIRMATION);
        inject(new DeviceInclusionConfirmationFrame(nmHeader));
    }

    /** The program's inclusion accept with a local key: [device address][sequence number (4)][key (16)][request]. */
    private void inclusionAccepted(byte[] data) throws Exception {
        String device = ByteArrayUtils.getHexString(Arrays.copyOf(data, 3));
        inclusionRequests.put(device,
                (DeviceInclusionRequestFrame) HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.readToEnd(data, 23)));
        if (reincluding.remove(device)) {
            confirmInclusion(ByteArrayUtils.getBytes(device));
        }
    }

    /** The device restarts with the transferred firmware and asks to be included again. */
    private void restartAfterUpdate(String device) {
        DeviceInclusionRequestFrame accepted = inclusionRequests.get(device);
        Integer version = otauVersions.get(device);
        if (accepted == null || version == null) {
            System.out.println("device " + device + " not paired through this module or no image transferred");
            return;
        }
        new Thread(() -> {
            try {
                Thread.sleep(2000);
                reincluding.add(device);
                inject(inclusionRequest(ByteArrayUtils.getBytes(device), accepted.getSGTIN(),
                        accepted.getManufacturerDeviceType(), version));
            }
            catch (Exception e) {
                System.out.println("restart of " + device + " failed: " + e);
            }
        }).start();
    }

    private StatusFrame statusFrame(byte[] device, byte channel, byte sequence) {
        ApplicationHeader header = new ApplicationHeader(device, address, false, false, ApplicationFrameType.STATUS,
                sequence);
        header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
        StatusFrame status = new StatusFrame(header);
        byte level = levels.getOrDefault(ByteArrayUtils.getHexString(device) + ":" + channel, (byte) 0);
        status.setStatusData(Collections.singletonList(new StatusData(channel, StatusDataType.LEVEL, 1,
                new byte[] { level })));
        return status;
    }

    /** The answer of the addressed device to an application frame of the program that requests one. */
    private void answerAsDevice(byte[] frame) throws Exception {
        IHomeMaticIPFrame parsed = HomeMaticIPFrameFactory.parseFrameData(frame);
        if (parsed instanceof DeviceExclusionRequestFrame) {
            inject(new DeviceExclusionReadyFrame(parsed.getHeader().getIpDestination(), address,
                    MacSecurityControl.MAC_SECURITY_DISABLED));
            return;
        }
        if (!(parsed.getHeader() instanceof ApplicationHeader)
                || !((ApplicationHeader) parsed.getHeader()).isApplicationResponseRequested()) {
            return;
        }
        byte[] device = parsed.getHeader().getIpDestination();
        byte sequence = ((ApplicationHeader) parsed.getHeader()).getApplicationSequencenumber();
        if (parsed instanceof OTAUFrame) {
            inject(otauStatus((OTAUFrame) parsed));
            if (((OTAUFrame) parsed).getOtauFrameType() == OTAUFrameType.UPDATE_DO) {
                restartAfterUpdate(ByteArrayUtils.getHexString(device));
            }
            return;
        }
        ServiceFrame report = parsed instanceof ServiceFrame ? testReport((ServiceFrame) parsed) : null;
        if (report != null) {
            inject(report);
            return;
        }
        if (parsed instanceof RequestStatusFrame || parsed instanceof LevelCommandFrame
                || parsed instanceof DirectExecutionCommandFrame) {
            byte channel;
            if (parsed instanceof LevelCommandFrame) {
                channel = ((LevelCommandFrame) parsed).getChannelNumber();
                levels.put(ByteArrayUtils.getHexString(device) + ":" + channel, ((LevelCommandFrame) parsed).getLevel());
            }
            else if (parsed instanceof DirectExecutionCommandFrame) {
                channel = ((DirectExecutionCommandFrame) parsed).getChannelNumber();
                levels.put(ByteArrayUtils.getHexString(device) + ":" + channel,
                        ((DirectExecutionCommandFrame) parsed).getLevel());
            }
            else {
                channel = ((RequestStatusFrame) parsed).getChannelIndex();
            }
            StatusFrame status = statusFrame(device, channel, sequence);
            status.setPiggybackAppACK(true);
            inject(status);
            return;
        }
        ApplicationHeader header = new ApplicationHeader(device, address, false, false, ApplicationFrameType.ANSWER,
                sequence);
        header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
        AnswerFrame answer = new AnswerFrame(header);
        answer.setAnswerType(AnswerType.ACK);
        inject(answer);
    }

    /** The report a simulated device answers a production test service frame with, null for other services. */
    private ServiceFrame testReport(ServiceFrame request) {
        String device = ByteArrayUtils.getHexString(request.getHeader().getIpDestination());
        ServiceType type;
        byte[] data;
        switch (request.getServiceType()) {
            case EXECUTE_TEST_STEP:
                type = ServiceType.REPORT_TEST_RESULT;
                data = request.getServiceData();
                break;
            case SET_TESTSTATUS:
                testStates.put(device, request.getServiceData()[0]);
                // falls through: the device reports the state it now holds
            case REQUEST_TESTSTATUS:
                type = ServiceType.REPORT_TESTSTATUS;
                data = new byte[] { testStates.getOrDefault(device, (byte) 0) };
                break;
            default:
                return null;
        }
        ServiceFrame report = HomeMaticIPFrameFactory.createServiceFrame(request.getHeader().getIpDestination(), address,
                false, ((ApplicationHeader) request.getHeader()).getApplicationSequencenumber(), type, data);
        report.getHeader().setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
        return report;
    }

    /** The update status a simulated device answers an OTAU frame with. */
    private OTAUFrame otauStatus(OTAUFrame request) {
        String device = ByteArrayUtils.getHexString(request.getHeader().getIpDestination());
        int next = otauAddresses.getOrDefault(device, 0);
        switch (request.getOtauFrameType()) {
            case INIT:
                next = 0;
                otauVersions.put(device, request.getFirmwareVersionMajor() << 16 | request.getFirmwareVersionMinor() << 8
                        | request.getFirmwareVersionPatch());
                break;
            case UPDATE_DATA:
            case UPDATE_DATA_EXTENDED:
                next = request.getUpdateFrameAddress() + request.getData().length;
                break;
            default:
                break;
        }
        otauAddresses.put(device, next);
        ApplicationHeader header = new ApplicationHeader(request.getHeader().getIpDestination(), address, false, false,
                ApplicationFrameType.OTAU_COMMAD, ((ApplicationHeader) request.getHeader()).getApplicationSequencenumber());
        header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
        OTAUFrame status = new OTAUFrame(header);
        status.setOtauFrameType(OTAUFrameType.UPDATE_STATUS);
        status.setUpdateId(request.getUpdateId());
        status.setAnswer(new OTAUAnswer(request.getOtauFrameType(), OTAUStatusType.ACK));
        status.setUpdateFrameAddress(next);
        return status;
    }

    /** Sends a frame as received HmIP stack event: [rssi][frame]. */
    private void inject(IHomeMaticIPFrame frame) throws Exception {
        byte[] data = ByteArrayUtils.getUsedData(frame.getRawFrameData());
        ByteBuffer event = ByteBuffer.allocate(data.length + 4);
        event.put(SubsystemType.HMIP_STACK).put(eventSequence++).put(HMIPStackCommand.RECEIVED_EVENT).put((byte) -60)
                .put(data);
        send(event);
        System.out.println("injected " + frame.getFrameType() + ": " + ByteArrayUtils.getHexString(data));
    }

    void sendIdentify() throws Exception {
        byte[] text = CommonCommand.identifyStringApplication.getBytes();
        send(ByteBuffer.allocate(text.length + 3).put(SubsystemType.COMMON).put(eventSequence++)
                .put(CommonCommand.IDENTIFY_EVENT).put(text));
    }

    private void send(ByteBuffer message) throws Exception {
        message.flip();
        port.write(null, message);
    }

    void requestReceived(Object sender, DataFrameReceivedEventArgs args) {
        ByteBuffer request = args.getFrameData();
        byte subsystem = request.get();
        byte sequence = request.get();
        byte command = request.get();
        byte[] data = new byte[request.remaining()];
        request.get(data);
        try {
            // the program asks for the SGTIN first after opening its port
            if (subsystem == SubsystemType.COMMON && command == CommonCommand.GET_SGTIN) {
                sendIdentify();
            }
            byte[] reply = answer(subsystem, command, data);
            ByteBuffer response = ByteBuffer.allocate(reply.length + 4);
            response.put(subsystem).put(sequence).put(responseCommand(subsystem)).put(OK).put(reply);
            send(response);
            System.out.println("request subsystem " + subsystem + " command " + command + " acknowledged");
            if (subsystem == SubsystemType.HMIP_STACK && command == HMIPStackCommand.SEND_PROTOCOL_FRAME) {
                answerAsDevice(ByteArrayUtils.readToEnd(data, (data[0] & 0x10) != 0 ? 2 : 1));
            }
            if (subsystem == SubsystemType.HMIP_STACK && command == HMIPStackCommand.SEND_INCLUSION_ACCEPT) {
                inclusionAccepted(data);
            }
            if (subsystem == SubsystemType.HMIP_STACK && command == HMIPStackCommand.SEND_ON_OTAU_INTERVAL) {
                send(ByteBuffer.allocate(4).put(subsystem).put(eventSequence++)
                        .put(HMIPStackCommand.OTAU_INTERVAL_RESPONSE).put(OK));
            }
        }
        catch (Exception e) {
            System.out.println("request failed: " + e);
        }
    }

    private static byte responseCommand(byte subsystem) {
        switch (subsystem) {
            case SubsystemType.TRXADAPTER:
            case SubsystemType.BOOTLOADER:
                return 0x04;
            case SubsystemType.HMIP_STACK:
                return HMIPStackCommand.RESPONSE;
            case SubsystemType.LOW_LEVEL_MAC:
            case SubsystemType.LOW_LEVEL_MAC_WIRED:
                return 0x01;
            case SubsystemType.COMMON:
                return CommonCommand.RESPONSE;
            default:
                return 0x03;
        }
    }

    /** Data of the reply in the size the parser of the subsystem expects; stand-in values. */
    private byte[] answer(byte subsystem, byte command, byte[] data) throws Exception {
        switch (subsystem) {
            case SubsystemType.COMMON:
                if (command == CommonCommand.GET_SGTIN) {
                    return sgtin;
                }
                return command == CommonCommand.GET_IDENTIFY ? CommonCommand.identifyStringApplication.getBytes()
                        : new byte[0];
            case SubsystemType.TRXADAPTER:
                switch (command) {
                    case TRXAdapterCommand.GET_VERSION:
                        return new byte[] { 2, 8, 6 };
                    case TRXAdapterCommand.GET_DUTY_CYCLE:
                        return new byte[] { 10 };
                    case TRXAdapterCommand.GET_CARRIER_SENSE:
                        return new byte[] { 4 };
                    case TRXAdapterCommand.GET_MCU_TYPE:
                        return new byte[] { 4 };
                    case TRXAdapterCommand.GET_TEST_STATUS:
                        return new byte[] { 0 };
                    default:
                        return new byte[0];
                }
            case SubsystemType.HMIP_STACK:
                switch (command) {
                    case HMIPStackCommand.SEND_PROTOCOL_FRAME:
                        int frameStart = (data[0] & 0x10) != 0 ? 2 : 1;
                        byte[] frame = ByteArrayUtils.readToEnd(data, frameStart);
                        System.out.println("frame sent by the program: " + describe(frame));
                        return new byte[0];
                    case HMIPStackCommand.GET_DEFAULT_IP:
                        return address;
                    case HMIPStackCommand.GET_ADAPTER_MIC:
                        return new byte[8];
                    case HMIPStackCommand.GET_ENC_NWK:
                        return new byte[66];
                    case HMIPStackCommand.GET_CONNECTION_DATA:
                    case HMIPStackCommand.GET_INCLUSION_DATA:
                    case HMIPStackCommand.GET_INCLUSION_DATA_LOCAL_KEY:
                    case HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_MASTER_KEY:
                    case HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_LOCAL_KEY:
                        return new byte[36];
                    default:
                        return new byte[0];
                }
            case SubsystemType.ROUTING:
                if (command == RoutingCommand.GET_ROUTING_KEY) {
                    return new byte[16];
                }
                return command == RoutingCommand.GET_ROUTER_ADDRESS ? address : new byte[0];
            case SubsystemType.BACKBONE:
                switch (command) {
                    case BackboneCommand.GET_ROUTING_INFORMATION:
                        return new byte[] { data[0], data[1], data[2], 1 };
                    case BackboneCommand.GET_BACKBONE_INCLUSION_REQUEST_DATA:
                        return new byte[20];
                    case BackboneCommand.HANDLE_BACKBONE_INCLUSION_ACCEPT:
                        return new byte[11];
                    case BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_MASTER_KEY:
                    case BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_LOCAL_KEY:
                        return new byte[36];
                    case BackboneCommand.GET_BACKBONE_KEY:
                        return new byte[16];
                    case BackboneCommand.GET_ENCRYPTED_BBK:
                        return new byte[74];
                    default:
                        return new byte[0];
                }
            default:
                return new byte[0];
        }
    }

    private static String describe(byte[] frame) {
        try {
            IHomeMaticIPFrame parsed = HomeMaticIPFrameFactory.parseFrameData(frame);
            return parsed.getFrameType() + " to " + ByteArrayUtils.getHexString(parsed.getHeader().getIpDestination())
                    + " (" + ByteArrayUtils.getHexString(frame) + ")";
        }
        catch (Exception e) {
            return ByteArrayUtils.getHexString(frame) + " (not parsed: " + e + ")";
        }
    }
}
