/*
 * Command codes of the common subsystem, plus the identify strings a device may report.
 * CommonSubsystem switches on these codes both for incoming messages and for the command code
 * stored in the last outgoing buffer. An identify event is accepted only if its text equals one of
 * these strings exactly.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class CommonCommand {

    private CommonCommand() {
    }

    public static final byte IDENTIFY_EVENT = 0x00;
    public static final byte GET_IDENTIFY = 0x01;
    public static final byte START_BOOTLOADER = 0x02;
    public static final byte START_APPLICATION = 0x03;
    public static final byte GET_SGTIN = 0x04;
    /**
     * Incoming command code under which CommonSubsystem expects replies to the commands above.
     */
    public static final byte RESPONSE = 0x05;

    /**********************************************************************************************
     * VALUES *
     **********************************************************************************************/
    public static final String identifyStringBootloader = "HMIP_TRX_Bl";
    /**
     * Compared with String.equals, so case and every byte of the received text must match.
     */
    public static final String identifyStringBootloaderProduction = "HCU1_COPRO_Bl";
    public static final String identifyStringHCUBootloader = "HMIP_TRX_Bl_prod";
    public static final String identifyStringApplication = "HMIP_TRX_App";
    public static final String identifyStringApplicationProduction = "HMIP_TRX_App_prod";
    public static final String identifyStringDualApplication = "DualCoPro_App";
    public static final String identifyStringHmIPWBootloader = "HMIPW_USB_Bl";
    public static final String identifyStringHmIPWBootloader2 = "HMIPW_DRAP_Bl";
    public static final String identifyStringHmIPWApplication = "HMIPW_USB_App";
    public static final String identifyStringHmIPWApplication2 = "HMIPW_CoPro_App";
    public static final String identifyStringHmIPWApplication3 = "HMIPW_DRAP_App";
}
