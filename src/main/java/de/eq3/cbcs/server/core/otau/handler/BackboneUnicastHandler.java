package de.eq3.cbcs.server.core.otau.handler;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.Vertx;

import java.util.Collection;

/**
 * Handler class specialized for devices reached via the backbone.
 */
public class BackboneUnicastHandler extends WiredUnicastHandler {
    
    /**
     * Size of the firmware data chunk sent per data frame.
     */
    private static final int BACKBONE_CHUNK_SIZE = 200;

    /**
     * C'tor.
     * 
     * @param vertx
     *     the vertx instance holding the event bus
     * @param accessPoint
     *     access point to be used by handler
     * @param firmwareImage
     *     firmware image to be used by handler
     * @param deviceType
     *     device type to be used by handler
     * @param updateId
     *     update id to be used by handler
     * @param devices
     *     devices to be used by handler
     * @param frameInterval
     *     the interval used to send data frames to end device
     */
    public BackboneUnicastHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, FirmwareImage firmwareImage,
        DeviceType deviceType, Byte updateId, Collection<HMIPDevice> devices, long frameInterval) {
        super(vertx, accessPoint, firmwareImage, deviceType, updateId, devices, frameInterval);
    }

    @Override
    protected OTAUFrame createDataFrame(HMIPDevice device) {
        return HomeMaticIPFrameFactory.createOtauUpdateDataFrame(ByteArrayUtils.getBytes(this.accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), false, this.accessPoint.getApplicationSequenceNumber(), this.updateId,
            false, this.currentAddress, this.firmwareImage.getImageChunk(this.currentAddress, BACKBONE_CHUNK_SIZE),
            ListenerMode.PERMANENT_LISTENER_BACKBONE, true, device.getDeviceType().isUsingDataExtended());
    }

    @Override
    protected void sendContinue(boolean firstRun) {
        this.setHandlerState(HandlerState.CONTINUING);
        this.createAndStartTransaction(this.createDataFrame(this.device), this.device);
    }

}
