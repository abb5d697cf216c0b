/*
 * Holds one encrypted firmware image in memory and serves it in chunks for over-the-air updates.
 * The first two constructors parse encrypted firmware JSON, either from a file path or from the
 * "image" string of a record. They then derive the device-type keys and version from it and copy
 * every page's data and MAC into one ByteBuffer. getImageChunk reads that buffer by absolute
 * offset and moves its position, so every reader of one shared instance shares that position. The
 * version-and-type constructor allocates no buffer, so the chunk and size getters need an instance
 * built from firmware.
 */
package de.eq3.cbcs.server.core.otau.util;

import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.firmware.common.EncryptedFirmware;
import de.eq3.cbcs.firmware.common.FirmwarePage;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.FirmwareVersion;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Shareable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FirmwareImage implements Shareable {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(FirmwareImage.class);
    /**
     * Default number of bytes for getImageChunk(int), and the value that getChunkSize reports.
     */
    private static final int CHUNK_SIZE = 30;

    private static final int HAP_TYPE_ID = 270;

    private final FirmwareVersion version;

    private final ArrayList<DeviceTypeMapKey> deviceTypes = new ArrayList<>();

    private String imagePath;
    private final EncryptedFirmware encryptedImage;
    private FirmwareStage stage = FirmwareStage.PRODUCTION;
    private boolean locked = false;
    /**
     * Pages lie back to back, each as its data followed by its MAC. For example, two pages of 256
     * data bytes and 4 MAC bytes give 520 bytes, and the second page starts at offset 260.
     */
    ByteBuffer image;
    byte[] firmwareMac;

    /**
     * Order matters here: encryptedImage must be parsed before the MAC, device types and version
     * are read from it.
     */
    public FirmwareImage(String imagePath) throws Exception {
        this.imagePath = imagePath;
        this.encryptedImage = loadJsonfile();
        this.firmwareMac = encryptedImage.getFirmwareMAC();
        fillDeviceTypeMap();
        this.version = new FirmwareVersion(encryptedImage.getVersionMajor(),
                encryptedImage.getVersionMinor(),
                encryptedImage.getVersionPatch());
        load(encryptedImage);
    }

    /**
     * Builds the image from a stored record, in which "locked" and "stage" are optional keys;
     * imagePath stays null in this constructor.
     */
    public FirmwareImage(JsonObject firmwareImageRecord) throws Exception {
        this.encryptedImage = load(firmwareImageRecord.getString("image"));
        this.firmwareMac = encryptedImage.getFirmwareMAC();
        fillDeviceTypeMap();
        this.version = new FirmwareVersion(encryptedImage.getVersionMajor(),
                encryptedImage.getVersionMinor(),
                encryptedImage.getVersionPatch());
        if (firmwareImageRecord.containsKey("locked"))
            this.locked = firmwareImageRecord.getBoolean("locked");
        if (firmwareImageRecord.containsKey("stage")) {
            try {
                // valueOf needs an exact constant name; for any other text the PRODUCTION default
                // is kept.
                this.stage = FirmwareStage.valueOf(firmwareImageRecord.getString("stage"));
            } catch (IllegalArgumentException iae) {
                // deviceTypes.get(0) relies on fillDeviceTypeMap having already run above.
                logger.warn("Could not parse firmware stage of image for device {}, will use default value of {}", this.deviceTypes.get(0), this.stage);
            }
        }
        load(encryptedImage);
    }

    /**
     * Placeholder that carries only a version and one device type, with a four-byte zero MAC and
     * no encrypted firmware.
     */
    public FirmwareImage(FirmwareVersion firmwareVersion, DeviceTypeMapKey deviceType) {
        this.version = firmwareVersion;
        this.deviceTypes.add(deviceType);
        this.encryptedImage = null;
        this.firmwareMac = new byte[4];
    }

    private void fillDeviceTypeMap() {
        for (int deviceTypeId : encryptedImage.getDeviceTypeIDs()) {
            deviceTypes.add(new DeviceTypeMapKey(encryptedImage.getManufacturerCode(), deviceTypeId));
            // Type 270 is registered a second time under manufacturer code 6, so the same image is
            // found under either manufacturer code.
            if (deviceTypeId == HAP_TYPE_ID)
                deviceTypes.add(new DeviceTypeMapKey(6, deviceTypeId));
        }
    }

    private void load(EncryptedFirmware encryptedImage) {
        // Works in two passes: the first sums the page data and MAC lengths to size the buffer
        // exactly, and the second copies. After filling, the position sits at the end;
        // getImageChunk sets it explicitly before each read.
        int bufferSize = 0;
        for (int i = 0; i < encryptedImage.getFirmwarePages().length; i++) {
            FirmwarePage page = encryptedImage.getFirmwarePages()[i];
            bufferSize += page.getPageData().length;
            bufferSize += page.getPageMAC().length;
        }
        image = ByteBuffer.allocate(bufferSize);
        for (int i = 0; i < encryptedImage.getFirmwarePages().length; i++) {
            FirmwarePage page = encryptedImage.getFirmwarePages()[i];
            image.put(page.getPageData());
            image.put(page.getPageMAC());
        }
    }

    private EncryptedFirmware load(String firmwareImage) throws IOException, InvalidParameterLengthException {
        Reader reader = new StringReader(firmwareImage);
        return performRead(reader);
    }

    private EncryptedFirmware loadJsonfile() throws IOException, InvalidParameterLengthException {
        File firmwareFile = new File(imagePath);
        try (FileReader reader = new FileReader(firmwareFile)) {
            return performRead(reader);
        }
    }

    /**
     * Lines are joined without separators, which keeps the JSON intact as long as no string value
     * spans lines. Closing the BufferedReader also closes the reader it wraps.
     */
    private EncryptedFirmware performRead(Reader reader) throws IOException, InvalidParameterLengthException {
        BufferedReader br = new BufferedReader(reader);
        String jsonString = "";
        String temp;
        do {
            temp = br.readLine();
            if (temp != null)
                jsonString += temp;
        } while (temp != null);
        JsonObject jsonFirmware = new JsonObject(jsonString);
        EncryptedFirmware encryptedImage = new EncryptedFirmware(jsonFirmware);
        br.close();
        return encryptedImage;
    }

    /**
     * Re-reads the file at imagePath and rebuilds only the byte buffer; the version, MAC, device
     * types and encryptedImage keep their constructor values. On a read or length error it logs
     * and returns false, and other exceptions propagate.
     */
    public boolean loadImage() {
        boolean retVal = false;
        try {
            EncryptedFirmware encryptedImage = loadJsonfile();
            load(encryptedImage);
            retVal = true;
        } catch (InvalidParameterLengthException e) {
            logger.warn("unable to load firmware update file: " + imagePath, e);
        } catch (IOException e) {
            logger.warn("IOException while closing firmware update file: " + imagePath, e);
        }
        return retVal;
    }

    public byte[] getImageChunk(int imageAddress) {
        return getImageChunk(imageAddress, CHUNK_SIZE);
    }

    /**
     * Copies chunkSize bytes starting at imageAddress, or only what remains before the end. For
     * example, with capacity 100, address 90 and size 30 the result has 10 bytes. An address that
     * is negative or past the capacity makes ByteBuffer.position throw.
     */
    public byte[] getImageChunk(int imageAddress, int chunkSize) {
        byte[] imageChunk = new byte[chunkSize];
        image.position(imageAddress);
        if (image.capacity() - image.position() >= chunkSize) {
            image.get(imageChunk, 0, chunkSize);
        } else {
            imageChunk = new byte[image.capacity() - image.position()];
            image.get(imageChunk, 0, image.capacity() - image.position());
        }
        return imageChunk;
    }

    public List<DeviceTypeMapKey> getDeviceTypes() {
        return deviceTypes;
    }

    public FirmwareVersion getVersion() {
        return version;
    }

    /**
     * Both size getters count page data plus page MACs, that is, the whole buffer.
     */
    public int getImageDataSize() {
        return image.capacity();
    }

    public int getFirmwareSize() {
        return image.capacity();
    }

    public int getChunkSize() {
        return CHUNK_SIZE;
    }

    public byte[] getFirmwareMac() {
        return firmwareMac;
    }

    public EncryptedFirmware getEncryptedImage() {
        return encryptedImage;
    }

    public FirmwareStage getStage() {
        return stage;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getImagePath() {
        return imagePath;
    }
}
