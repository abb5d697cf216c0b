/*
 * Keeps at most one FirmwareImage per FirmwareStage and resolves a requested stage by falling back
 * through lower stages to PRODUCTION.
 */
package de.eq3.cbcs.server.core.otau.util;

import de.eq3.cbcs.devicemanagement.FirmwareStage;

import io.vertx.core.shareddata.Shareable;

import java.util.HashMap;
import java.util.Map;

public class StagedFirmware implements Shareable {

    private Map<FirmwareStage, FirmwareImage> stagedImages;

    public StagedFirmware() {
        this.stagedImages = new HashMap<>();
    }

    /**
     * Replaces any image already held for that stage.
     */
    public void addImageToStage(FirmwareStage firmwareStage, FirmwareImage firmwareImage) {
        this.stagedImages.put(firmwareStage,firmwareImage);
    }

    public FirmwareImage getImageForStage(FirmwareStage firmwareStage) {
        FirmwareImage image;
        // Cases fall through in the order DAILY, INTEGRATION, CANDIDATE, and the first stage that
        // has an image decides; a locked image there yields null without looking further. For
        // example, asking for INTEGRATION when there is no integration image and the CANDIDATE
        // image is locked returns null, even if PRODUCTION exists. Any other requested stage goes
        // straight to PRODUCTION.
        switch(firmwareStage){
            case DAILY:
                image = this.stagedImages.get(FirmwareStage.DAILY);
                if(image != null) {
						if (image.isLocked())
							return null;
						else
							return image;
					}
                /* If there is no image for the stage DAILY fall back to next lower stage*/
            case INTEGRATION:
                image = this.stagedImages.get(FirmwareStage.INTEGRATION);
                if(image != null) {
						if (image.isLocked())
							return null;
						else
							return image;
					}
            case CANDIDATE:
                image = this.stagedImages.get(FirmwareStage.CANDIDATE);
                if(image != null) {
						if (image.isLocked())
							return null;
						else
							return image;
					}
        }

        /* fall back to default stage PRODUCTION */
        image = this.stagedImages.get(FirmwareStage.PRODUCTION);
        if (image != null && !image.isLocked())
            return image;
        else
            return null;
    }
}
