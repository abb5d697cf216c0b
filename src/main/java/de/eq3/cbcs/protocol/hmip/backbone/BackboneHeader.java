/*
 * Holds the fields of the header that comes before a backbone frame payload and converts them to
 * and from wire bytes. parseBytes reads the fixed part and returns how many bytes it used. The
 * fixed part is four control bytes, then a 3-byte MAC source and destination, then, when security
 * control is enabled, an 8-byte security number and an 8-byte integrity code. The caller then
 * passes the bytes that follow to parseIPAddressControlBytes, which reads the extra IP addresses
 * chosen by the extension control parsed before. Writing follows the same order:
 * getUnencryptedHeaderData writes the fixed part and getEncryptedHeaderData appends the IP
 * addresses to that same buffer.
 */
package de.eq3.cbcs.protocol.hmip.backbone;

import de.eq3.cbcs.protocol.hmip.ICoreHeader;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * This is the backbone IP header used by HM_IP
 */
public class BackboneHeader implements ICoreHeader {
    /**
     * Masks for the second header byte: bits 5-4 hold the security control and bits 3-0 the IP
     * address extension control, so a byte of 0x1F splits into 1 and 0xF.
     */
    private static final byte BACKBONE_SECURITY_CONTROL = 0x30;
    private static final byte IP_ADDRESS_EXTENSION_CONTROL = 0x0f;

    /**
     * Masks for the fourth header byte: version in bits 7-4, hop limit in bits 3-1 and QoS flag in
     * bit 0. The version mask is an int because 0xF0 does not fit a signed byte without a cast. A
     * byte of 0x8E decodes to version 8, hop limit 7 and QoS low clear, which are the field
     * defaults below.
     */
    private static final int HM_IP_VERSION = 0xf0;
    private static final byte LOCAL_HOP_LIMIT = 0x0E;
    private static final byte MAC_QOS = 0x01;
    
    /**
     * These defaults are written by the serialising methods unless a setter or parseBytes replaces
     * them.
     */
    private int routingVersion = 0x01;
    private BackboneSecurityControl backboneSecurityControl = BackboneSecurityControl.BACKBONE_SECURITY_ENABLED;
    private BackboneFrameContentType frameContentType = BackboneFrameContentType.HM_IP_APPLICATION;
    private IPAddressExtensionControl ipAddressExtensionControl = IPAddressExtensionControl.SINGLE_HOP;

    private byte homeMaticIPVersion = 0x08;
    private byte localHopLimit = 0x07;
    private boolean macQoSLow = false;
    
    /**
     * Sender MAC address.
     */
    private byte[] source;

    /**
     * Receiver MAC address.
     */
    private byte[] destination;
    /**
     * Preset to eight bytes each so that, with security control enabled, getUnencryptedHeaderData
     * can write them before anything sets them; parseBytes replaces them only when the parsed
     * frame has security enabled.
     */
    private byte[] backboneSecurityNumber = new byte[8];
    private byte[] macIntegrityCode = new byte[8];
    /**
     * Set by parseBytes to the MAC addresses and replaced by parseIPAddressControlBytes when the
     * extension control carries routed addresses; getEncryptedHeaderData requires 3, 4 or 16 bytes
     * here depending on that control.
     */
    private byte[] ipSource;
    private byte[] ipDestination;

    public int getRoutingVersion() {
        return routingVersion;
    }

    public void setRoutingVersion(int routingVersion) {
        this.routingVersion = routingVersion;
    }

    /**
     * @see BackboneSecurityControl
     */
    public BackboneSecurityControl getBackboneSecurityControl() {
        return backboneSecurityControl;
    }

    public void setBackboneSecurityControl(BackboneSecurityControl backboneSecurityControl) {
        this.backboneSecurityControl = backboneSecurityControl;
    }

    public void setFrameContentType(BackboneFrameContentType frameContentType) {
        this.frameContentType = frameContentType;
    }

    /**
     * @see BackboneFrameContentType
     */
    public BackboneFrameContentType getFrameContentType() {
        return frameContentType;
    }

    /**
     * @see IPAddressExtensionControl
     */
    public IPAddressExtensionControl getIpAddressExtensionControl() {
        return ipAddressExtensionControl;
    }

    public void setIpAddressExtensionControl(IPAddressExtensionControl ipAddressExtensionControl) {
        this.ipAddressExtensionControl = ipAddressExtensionControl;
    }

    public byte getHomeMaticIPVersion() {
        return homeMaticIPVersion;
    }

    public void setHomeMaticIPVersion(byte homeMaticIPVersion) {
        this.homeMaticIPVersion = homeMaticIPVersion;
    }

    public byte getLocalHopLimit() {
        return localHopLimit;
    }

    public void setLocalHopLimit(byte localHopLimit) {
        this.localHopLimit = localHopLimit;
    }

    public boolean isMacQoSLow() {
        return macQoSLow;
    }

    public void setMacQoSLow(boolean macQoSLow) {
        this.macQoSLow = macQoSLow;
    }

    @Override
    public byte[] getSource() {
        return source;
    }

    @Override
    public void setSource(byte[] source) {
        this.source = source;
    }

    @Override
    public byte[] getDestination() {
        return destination;
    }

    @Override
    public void setDestination(byte[] destination) {
        this.destination = destination;
    }

    public byte[] getBackboneSecurityNumber() {
        return backboneSecurityNumber;
    }

    public void setBackboneSecurityNumber(byte[] backboneSecurityNumber) {
        this.backboneSecurityNumber = backboneSecurityNumber;
    }

    public byte[] getMacIntegrityCode() {
        return macIntegrityCode;
    }

    public void setMacIntegrityCode(byte[] macIntegrityCode) {
        this.macIntegrityCode = macIntegrityCode;
    }

    public byte[] getIpSource() {
        return ipSource;
    }

    public void setIpSource(byte[] ipSource) {
        this.ipSource = ipSource;
    }

    public byte[] getIpDestination() {
        return ipDestination;
    }

    public void setIpDestination(byte[] ipDestination) {
        this.ipDestination = ipDestination;
    }

    /**
     * Parses the necessary bytes from the provided array excluding any IP address extension data bytes
     *
     * @param data the raw header bytes
     * @return the number of bytes parsed
     * @throws InvalidEnumValueException If a field holds an unknown value.
     * @throws InvalidParameterLengthException If the data is too short.
     */
    @Override
    public int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {

        /*
         * Routing protocol version
         */
        int index = 0;
        // The returned copy is not kept; the four fixed control bytes are read one by one from
        // data below.
        ByteArrayUtils.readBytes(data, index, 4);
        // Assigning a byte to an int sign-extends it, so a version byte of 0x80 or above becomes
        // negative here.
        routingVersion = data[index];
        index++;

        /*
         * Bit 5,4: backbone security control
         */
        backboneSecurityControl = BackboneSecurityControl.getByValue((data[index] & BACKBONE_SECURITY_CONTROL) >> 4);

        /*
         * Bit: 3 - 0: IP address extension control
         */
        ipAddressExtensionControl = IPAddressExtensionControl.getByValue(data[index] & IP_ADDRESS_EXTENSION_CONTROL);
        
        index++;

        /*
         * Bit: 7 - 0: frame content type / demux key
         */
        frameContentType = BackboneFrameContentType.getByValue(data[index]);
        index++;

        /**
         * Bit: 7 - 4 HomeMatic IP protocol version
         * Bit: 3 - 1 Local Hop Limit
         * Bit: 0 MAC QoS low
         */
        homeMaticIPVersion = (byte) ((data[index] & HM_IP_VERSION) >> 4);
        // The mask keeps bits 3-1 only, so the shift yields a hop limit from 0 to 7.
        localHopLimit = (byte) ((data[index] & LOCAL_HOP_LIMIT) >> 1);
        macQoSLow = (data[index] & MAC_QOS) != 0;
        index++;

        /*
         * Bit 7 - 0: The MAC source and destination addresses
         */
        source = ByteArrayUtils.readBytes(data, index, 3);

        /*
         * The IP addresses default to the MAC addresses
         */
        ipSource = ByteArrayUtils.readBytes(data, index, 3);
        // source and ipSource are both read from offset 4 before index advances, so both start
        // equal to the MAC source; the destination follows at offset 7.
        index += 3;
        
        destination = ByteArrayUtils.readBytes(data, index, 3);

        /*
         * The IP addresses default to the MAC addresses
         */
        ipDestination = ByteArrayUtils.readBytes(data, index, 3);
        // index is now 10, which is the whole result when security control is not enabled.
        index += 3;
        
        /*
         * Check if backboneSecurity is enabled
         */
        if (backboneSecurityControl == BackboneSecurityControl.BACKBONE_SECURITY_ENABLED) {
            /*
             * Bit 7 - 0: 8 byte backbone security number
             */
            backboneSecurityNumber = ByteArrayUtils.readBytes(data, index, 8);
            index += 8;
            
            /*
             * Bit 7 - 0: 8 byte MAC integrity code
             */
            macIntegrityCode = ByteArrayUtils.readBytes(data, index, 8);
            index += 8;
        }
        // Returns 10 without security and 26 with it; the IP address extension bytes are not
        // counted and must be read by parseIPAddressControlBytes.
        return index;
    }
    
    /**
     * Reads the routed IP addresses that follow the fixed header, starting at offset 0 of data, so
     * the caller passes only the remaining bytes. It switches on ipAddressExtensionControl, so
     * parseBytes must run first. Where both addresses appear the destination comes first. The
     * result is the number of bytes used; for example, IN_PATH_TO_IP6 reads 16 destination bytes
     * and 3 source bytes and returns 19.
     */
    public int parseIPAddressControlBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
        int index = 0;
        /*
         * Bit: 3 - 0: IP address extension control
         */
        switch (ipAddressExtensionControl) {
        case FIRST_ROUTED:
            ipDestination = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            break;
        case IN_PATH:
            ipDestination = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            ipSource = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            break;
        case LAST_ROUTED:
            ipSource = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            break;
        case FIRST_ROUTED_IP6:
            ipDestination = ByteArrayUtils.readBytes(data, index, 16);
            index += 16;
            break;
        case IN_PATH_TO_IP6:
            ipDestination = ByteArrayUtils.readBytes(data, index, 16);
            index += 16;
            ipSource = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            break;
        case IN_PATH_FROM_IP6:
            ipDestination = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            ipSource = ByteArrayUtils.readBytes(data, index, 16);
            index += 16;
            break;
        case LAST_ROUTED_IP6:
            ipSource = ByteArrayUtils.readBytes(data, index, 16);
            index += 16;
            break;
        case FIRST_ROUTED_IP4:
            ipDestination = ByteArrayUtils.readBytes(data, index, 4);
            index += 4;
            break;
        case IN_PATH_TO_IP4:
            ipDestination = ByteArrayUtils.readBytes(data, index, 4);
            index += 4;
            ipSource = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            break;
        case IN_PATH_FROM_IP4:
            ipDestination = ByteArrayUtils.readBytes(data, index, 3);
            index += 3;
            ipSource = ByteArrayUtils.readBytes(data, index, 4);
            index += 4;            
            break;
        case LAST_ROUTED_IP4:
            ipSource = ByteArrayUtils.readBytes(data, index, 4);
            index += 4;
            break;
        // Any other control value reads nothing and returns 0, leaving the IP addresses equal to
        // the MAC addresses set by parseBytes.
        default:
            break;
        }
        return index;
    }


    /**
     * Returns the data as raw bytes according to their sequence on the wire.
     *
     * @throws InvalidParameterLengthException If any attribute has an illegal length.
     */
    @Override
    public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
        // The fixed part is written first and the IP addresses are appended to the same buffer,
        // giving the order parseBytes and parseIPAddressControlBytes read.
        return getEncryptedHeaderData(getUnencryptedHeaderData());
    }

    public ByteBuffer getUnencryptedHeaderData() throws InvalidParameterLengthException {
        // A 1000-byte buffer leaves room for the largest header, 26 fixed bytes plus at most 19
        // address bytes. The buffer is returned without flip, with its position just after the
        // last byte written, so further puts append to it.
        ByteBuffer bb = ByteBuffer.allocate(1000);
        byte tempvalue;
        
        /**
         * Routing protocol version
         */             
        bb.put((byte) routingVersion);
        
        /*
         * Bit: 5,4 Backbone security control
         * Bit: 3 - 0 IP address extension control
         */
        tempvalue = 0;
        // Security control goes into bits 5-4 and extension control into bits 3-0, the reverse of
        // the masks used in parseBytes.
        tempvalue |= backboneSecurityControl.getValue() << 4;
        tempvalue |= ipAddressExtensionControl.getValue();
        bb.put(tempvalue);
        
        /*
         * Bit: 7 - 0: frame content type
         */
        bb.put(frameContentType.getValue()); 
       
        /*
         * Bit: 7 - 4 HomeMatic IP protocol version
         * Bit: 3 - 1 Local Hop Limit
         * Bit: 0 MAC QoS low
         */
        tempvalue = 0;
        // No masks are applied, so version must stay within 0-15 and hop limit within 0-7 to keep
        // to their bit fields. Version 8, hop limit 7 and QoS low give 0x80 | 0x0E | 0x01 = 0x8F.
        tempvalue |= homeMaticIPVersion << 4;
        tempvalue |= localHopLimit << 1;
        if(macQoSLow) tempvalue |= MAC_QOS;
        bb.put(tempvalue);
                
        /*
         * MAC source and destination addresses
         */
        bb.put(source);
        // source and destination are written at whatever length they have, with no length check; a
        // null array makes put throw NullPointerException.
        bb.put(destination);
        
        /*
         * Check if backboneSecurity is enabled
         */
        if(backboneSecurityControl == BackboneSecurityControl.BACKBONE_SECURITY_ENABLED) {
            /*
             * Bit 7 - 0: 8 byte backbone security number
             */
            bb.put(backboneSecurityNumber);
            
            /*
             * Bit 7 - 0: 8 byte MAC integrity code
             */
            bb.put(macIntegrityCode);
        }
        // When security control is not enabled, the stored security number and integrity code are
        // skipped, not cleared.
        return bb;

    }

    /**
     * Inserts the ipAddresses in the given bytebuffer, so it can be encrypted.
     * 
     * @param bb the buffer holding the unencrypted header data
     * @throws InvalidParameterLengthException If an IP address has an illegal length.
     */
    public ByteBuffer getEncryptedHeaderData(ByteBuffer bb) 
     throws InvalidParameterLengthException {       
    
        /*
         * Write IP addresses
         */
        switch (ipAddressExtensionControl) {
            // Each case checks an address against the length its control requires before writing
            // it, so an address of the wrong length throws InvalidParameterLengthException.
            case FIRST_ROUTED:
                ByteArrayUtils.validateParameterLength(ipDestination, 3, "ipDestination");
                bb.put(ipDestination);
                break;
            case IN_PATH:
                ByteArrayUtils.validateParameterLength(ipDestination, 3, "ipDestination");
                bb.put(ipDestination);
                ByteArrayUtils.validateParameterLength(ipSource, 3, "ipSource");
                bb.put(ipSource);
                break;
            case LAST_ROUTED:
                ByteArrayUtils.validateParameterLength(ipSource, 3, "ipSource");
                bb.put(ipSource);
                break;
            case FIRST_ROUTED_IP6:
                ByteArrayUtils.validateParameterLength(ipDestination, 16, "ipDestination");
                bb.put(ipDestination);
                break;
            case IN_PATH_TO_IP6:
                ByteArrayUtils.validateParameterLength(ipDestination, 16, "ipDestination");
                bb.put(ipDestination);
                ByteArrayUtils.validateParameterLength(ipSource, 3, "ipSource");
                bb.put(ipSource);
                break;
            case IN_PATH_FROM_IP6:
                ByteArrayUtils.validateParameterLength(ipDestination, 3, "ipDestination");
                bb.put(ipDestination);
                ByteArrayUtils.validateParameterLength(ipSource, 16, "ipSource");
                bb.put(ipSource);
                break;
            case LAST_ROUTED_IP6:
                ByteArrayUtils.validateParameterLength(ipSource, 16, "ipSource");
                bb.put(ipSource);
                break;
            case FIRST_ROUTED_IP4:
                ByteArrayUtils.validateParameterLength(ipDestination, 4, "ipDestination");
                bb.put(ipDestination);
                break;
            case IN_PATH_TO_IP4:
                ByteArrayUtils.validateParameterLength(ipDestination, 4, "ipDestination");
                bb.put(ipDestination);
                ByteArrayUtils.validateParameterLength(ipSource, 3, "ipSource");
                bb.put(ipSource);
                break;
            case IN_PATH_FROM_IP4:
                ByteArrayUtils.validateParameterLength(ipDestination, 3, "ipDestination");
                bb.put(ipDestination);
                ByteArrayUtils.validateParameterLength(ipSource, 4, "ipSource");
                bb.put(ipSource);
                break;
            case LAST_ROUTED_IP4:
                ByteArrayUtils.validateParameterLength(ipSource, 4, "ipSource");
                bb.put(ipSource);
            default:
                break;
        }
        
        // Returns the same buffer, its position now after the IP addresses; a control value not
        // listed adds nothing.
        return bb;
    }

    @Override
    public String toString() {
        // Only the source is printed without a null or empty check; the other addresses print as
        // empty text when null or empty.
        return String.format("RoutingHeader [frameContentType= %s, macSource=%s, macDestination=%s, ipSource=%s, ipDestination=%s]",
                frameContentType,
                ByteArrayUtils.getHexString(getSource()), 
                getDestination() != null && getDestination().length > 0 ? ByteArrayUtils.getHexString(getDestination()) : "",
                        getIpSource() != null && getIpSource().length > 0 ? ByteArrayUtils.getHexString(getIpSource()) : "",
                                getIpDestination() != null && getIpDestination().length > 0 ? ByteArrayUtils.getHexString(getIpDestination()) : ""
        );
    }
}
