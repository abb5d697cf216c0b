/*
 * Maps each firmware update frame type to its wire byte. FRAMETYPE_BC is a flag bit that frames OR
 * onto a base type when they are serialized.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

public enum UpdateFrameType {
    FRAMETYPE_UPDATE((byte) 0x2F),
    FRAMETYPE_UPDATE_PART((byte) 0x2E),
    FRAMETYPE_RESPONSE((byte) 0x2D),
    FRAMETYPE_INFO((byte) 0x2C),
    FRAMETYPE_UPDATE_INIT((byte) 0x2A),
    FRAMETYPE_SET_UART_SPEED_HIGH((byte) 0x28),
    FRAMETYPE_UPDATE_END((byte) 0x29),
    FRAMETYPE_BC((byte) 0x80);

    private byte frameType;

    UpdateFrameType(byte value) {
        this.frameType = value;
    }

    public byte getValue() {
        return this.frameType;
    }

    /**
     * Scans the values for an exact byte match and returns null when none is found, including
     * combined values such as 0xAF, so callers must check for null.
     */
    public static UpdateFrameType fromValue(byte b) {
        for (UpdateFrameType updateFrameType : UpdateFrameType.values()) {
            if (updateFrameType.getValue() == b) {
                return updateFrameType;
            }
        }

        return null;
    }
}
