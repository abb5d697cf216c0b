package de.eq3.cbcs.protocol.hmip.backbone;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Type of the content carried in the payload of a backbone frame.
 */
public enum BackboneFrameContentType {
    /**
     * Application layer communication.
     */
    HM_IP_APPLICATION(0x00),

    /**
     * Network management frames in HmIP format.
     */
    HM_IP_NETWORK_MANAGEMENT(0x01),

    /**
     * ICMP compressed data.
     */
    COMPRESSED_ICMP(0x02),

    /**
     * Network routes management.
     */
    HM_IP_BACKBONE_ROUTE_MANAGEMENT(0x03),

    EMPTY_STRING(0x04),
    
    /**
     * General ICMP data.
     */
    GENERAL_ICMP(0x06),

    /**
     * UDP compressed data.
     */
    GENERAL_UDP_COMPRESSED(0x07),

    /**
     * TCP compressed data.
     */
    GENERAL_TCP_COMPRESSED(0x08),

    /**
     * General IP data.
     */
    GENERAL_IP(0x09),

    HM_IP_BACKBONE_CONTROL(0x0A),
    
    ROUTER_CONFIGURATION(0x10);
    
    private final byte value;
    
    private BackboneFrameContentType(int value) {
        this.value = (byte) value;
    }
    
    public static BackboneFrameContentType getByValue(int value) throws InvalidEnumValueException {
        for(BackboneFrameContentType contentType : BackboneFrameContentType.values()) {
            if(contentType.getValue() == value) {
                return contentType;
            }
        }

        throw new InvalidEnumValueException("Unknown Frame Content Type 0x" + Integer.toHexString(value).toUpperCase());
    }
    
    public byte getValue() {
        return value;
    }
}
