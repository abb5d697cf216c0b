/*
 * On commands from "firmware.update.loader.command", this verticle scans the configured directory
 * tree for firmware files. It stores their images in the shared local map
 * "server.core.vertx.firmwareimages", with one StagedFirmware per device-type key. LOAD_ALL
 * empties the map and rebuilds it, while LOAD_TYPE merges only the keys equal to the requested
 * type. After either load, it sends a device check command to "firmware.update.subsystem.command".
 */
package de.eq3.cbcs.server.core.otau.util;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUDeviceTypeCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderDeviceTypeCommandDTO;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Loads firmware images (*.efw) from the configured directory into the
 * shared firmware map and triggers a device check afterwards.
 */
@WaitForCondition("persistent.data.loaded")
public class FirmwareLoaderFileSystem extends AbstractVerticle
                        implements  Handler<Message<JsonObject>> {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(FirmwareLoaderFileSystem.class);

    /**
     * Shared across verticles of this Vert.x instance; each device-type key holds at most one
     * image per stage.
     */
    private LocalMap<DeviceTypeMapKey, StagedFirmware> firmwareMap;

    private String firmwareDirectory;

    @Override
    public void start() throws Exception {
        super.start();
        // handle uses firmwareMap and firmwareDirectory, and both are assigned further down in
        // this method.
        vertx.eventBus().consumer("firmware.update.loader.command", this);

        firmwareDirectory = vertx.getOrCreateContext().config().getString("directory");
        // A missing or empty directory is only logged; later loads then have nothing to scan.
        if ((firmwareDirectory != null) && (firmwareDirectory.length() >= 1)) {
            logger.info("SYSTEM: Firmware update directory is set to {}",firmwareDirectory);
        }else{
            logger.warn("SYSTEM: Firmware update directory missing in config file");
        }

        firmwareMap = vertx.sharedData().getLocalMap("server.core.vertx.firmwareimages");

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    /**
     * Walks subdirectories depth first and collects files whose names end in "efw", with or
     * without a dot. listFiles returns null for a non-directory or an I/O error, and that branch
     * then ends quietly.
     */
    private void listFirmwareFiles(File directory, List<File> firmwareFiles){
        File[] files = directory.listFiles();
        if(files == null){
            return;
        }
        for(int i = 0; i < files.length; i++){
            if((files[i].isFile()) && (files[i].getName().endsWith("efw"))){
                firmwareFiles.add(files[i]);
            }else if(files[i].isDirectory()){
                listFirmwareFiles(files[i],firmwareFiles);
            }
        }
    }

    /**
     * A null type loads keys for every type found; otherwise only keys equal to the given type are
     * touched.
     */
    private void buildFirmwareMap(DeviceTypeMapKey updateDeviceType){

        if((firmwareDirectory != null) && (!firmwareDirectory.isEmpty())){

            File firmwareDir = new File(firmwareDirectory);
            // Only existence is checked; a path naming a plain file lists nothing and so loads no
            // images.
            if(!firmwareDir.exists()){
                logger.warn("SYSTEM: Firmware update directory in config file is no valid directory: {}",firmwareDirectory);
                return;
            }

            List<File> files = new LinkedList<File>();
            listFirmwareFiles(firmwareDir,files);

            for(File file : files){
                try {
                    logger.debug("SYSTEM: loading firmware image from file: {}", file.getName());
                    FirmwareImage image = new FirmwareImage(file.getPath());
                    for(DeviceTypeMapKey deviceType : image.getDeviceTypes()){
                        if((updateDeviceType != null) && !updateDeviceType.equals(deviceType)){
                            continue;
                        }
                        boolean addImage = true;
                        StagedFirmware stagedFirmware = firmwareMap.get(deviceType);
                        if(stagedFirmware != null){
                            // The check uses the stage lookup, which falls back to lower stages
                            // and gives null for a locked image. For example, if the map holds
                            // only PRODUCTION 1.2.0 and the file is DAILY 1.1.0, the lookup for
                            // DAILY returns the newer production image, so the daily image is
                            // skipped. addImage stays true unless the stored version compares
                            // greater.
                            FirmwareImage tempImage = stagedFirmware.getImageForStage(image.getStage());
                            if(tempImage != null) {
                                if(tempImage.getVersion().compareTo(image.getVersion()) > 0)
                                    addImage = false;
                            }
                        }
                        if(addImage) {
                            if (stagedFirmware == null) {
                                stagedFirmware = new StagedFirmware();
                                firmwareMap.put(deviceType, stagedFirmware);
                            }
                            // put replaces whatever image that stage held.
                            stagedFirmware.addImageToStage(image.getStage(), image);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one file is logged, and the remaining files still load.
                    logger.error("SYSTEM: loading of firmware image {} failed ({})", file.getPath(), e.getMessage());
                }
            }
        }
    }

    @Override
    public void handle(Message<JsonObject> message) {

        // The base DTO only reads the command type; LOAD_TYPE parses the body again into its typed
        // DTO.
        FirmwareLoaderBaseCommandDTO commandDTO = new FirmwareLoaderBaseCommandDTO();
        commandDTO.init(message.body());
        switch (commandDTO.getCommandType()) {
            case FIRMWARE_UPDATE_COMMAND_LOAD_ALL:
                // The shared map is emptied before scanning, so other readers see it empty or
                // partly filled until the rebuild ends.
                firmwareMap.clear();
                buildFirmwareMap(null);
                OTAUBaseCommandDTO otauCommand = new OTAUBaseCommandDTO("Firmware.loader.file",-1,OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES);
                vertx.eventBus().send("firmware.update.subsystem.command", otauCommand.toJson());
                break;
            case FIRMWARE_UPDATE_COMMAND_LOAD_TYPE:
                FirmwareLoaderDeviceTypeCommandDTO devicetypeCommandDTO = new FirmwareLoaderDeviceTypeCommandDTO();
                devicetypeCommandDTO.init(message.body());
                // Nothing is cleared here, so images of other types remain, and entries for this
                // type are merged stage by stage.
                buildFirmwareMap(devicetypeCommandDTO.getDeviceType());
                OTAUDeviceTypeCommandDTO otauDevicetypeCommandDTO = new OTAUDeviceTypeCommandDTO("Firmware.loader.file",-1,
                        OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES_OF_TYPE,devicetypeCommandDTO.getDeviceType());
                vertx.eventBus().send("firmware.update.subsystem.command", otauDevicetypeCommandDTO.toJson());
                break;
            // Other command types are ignored and trigger no device check.
            default:
        }
    }

}
