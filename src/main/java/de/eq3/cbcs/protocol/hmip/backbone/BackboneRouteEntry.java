/*
 * Models one route of a backbone routing table: a destination address with prefix length, hop
 * distance and flags. Routes to a single device also carry that device's operation mode, signal
 * strength and age. parseBackboneRouteEntry decodes one entry from a payload and addToBuffer
 * writes the same layout back. parseRouteEntries walks a whole routing payload, turning entries
 * flagged as next hop into the next-hop link for the entries after them. An entry is an endpoint
 * when its prefix length covers its full address, and only endpoints carry the three trailing
 * device bytes.
 */
package de.eq3.cbcs.protocol.hmip.backbone;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackboneRouteEntry {
    /**
     * Used when no signal strength is known; parsing resets non-endpoint entries to it.
     */
    public static final int UNKNOWN_RSSI = -128;
    
    /**
     * Bits of the operation mode byte: 7 access controller, 6 router, 5 portable device, 3-0
     * listener mode.
     */
    private static final byte ACCESS_CONTROLLER = (byte) 0x80;
    private static final byte ROUTER =  0x40;
    private static final byte PORTABLE_DEVICE = 0x20;
    private static final byte LISTENER_MODE = 0x0f;

    /**
     * Bits of the flags byte that follows the prefix length: 6 next hop, 4 operation mode valid,
     * 3-0 distance.
     */
    protected static final byte NEXT_HOP = 0x40;
    protected static final byte OPERATION_MODE_VALID = 0x10;
    protected static final byte DISTANCE = 0x0f;
    
    private static final byte AGE = 0x0f;

    private LinkPartnerAddress ipDestinationPrefix = null;
    private int prefixLenght = 0;
    private boolean endpoint = false;
    private boolean acessController = false;
    private boolean router = false;
    private boolean portableDevice = false;
    private ListenerMode listenerMode = null;
    private byte distance = 1;
    private boolean operationModeValid = false;
    private boolean nextHop = false;
    private int rssi = UNKNOWN_RSSI;
    private byte age = 0;
    
    /**
     * Route through which this destination is reached; null means no next hop is linked, which
     * isReachableWithoutRouter treats as directly reachable.
     */
    private BackboneRouteEntry nextHopEntry = null;
    
    public BackboneRouteEntry(){;}
    /**
     * The prefix length is set to the full address width, e.g. 24 for a 3-byte address, so the
     * entry is an endpoint.
     */
    public BackboneRouteEntry(LinkPartnerAddress linkPartnerAddress) {
        this.ipDestinationPrefix = linkPartnerAddress; 
        this.prefixLenght = linkPartnerAddress.getAddress().length * 8;
        this.endpoint = true;
        this.nextHop = false;
    }
    /**
     * The address type comes from the first byte, and that byte stays the first byte of the
     * address; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public BackboneRouteEntry(byte[] ipSource) throws InvalidParameterLengthException, InvalidEnumValueException {
        LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(ipSource[0]); 
        byte[] address = ByteArrayUtils.readBytes(ipSource, 0, addressType.getLength());
        this.ipDestinationPrefix = new LinkPartnerAddress(addressType, address);
        
        this.prefixLenght = address.length * 8;
        this.endpoint = true;
        this.nextHop = false;
    }
    /**
     * Works like the single-argument constructor but also sets the next-hop flag, signal strength
     * and age.
     */
    public BackboneRouteEntry(byte[] ipSource, boolean nextHop, int rssi, byte age) throws InvalidEnumValueException, InvalidParameterLengthException {
        LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(ipSource[0]); 
        byte[] address = ByteArrayUtils.readBytes(ipSource, 0, addressType.getLength());
        this.ipDestinationPrefix = new LinkPartnerAddress(addressType, address);
        this.prefixLenght = address.length * 8;
        this.endpoint = true;
        this.nextHop = nextHop;
        this.rssi = rssi;
        this.age = age;
    }
    
    public LinkPartnerAddress getIpDestinationPrefix() {
        return ipDestinationPrefix;
    }

    public void setIpDestinationPrefix(LinkPartnerAddress ipDestinationPrefix) {
        this.ipDestinationPrefix = ipDestinationPrefix;
    }

    public int getPrefixLenght() {
        return prefixLenght;
    }

    public void setPrefixLenght(int prefixLenght) {
        this.prefixLenght = prefixLenght;
        // endpoint is recomputed: it is true only when the new prefix covers the whole address,
        // e.g. 24 but not 16 for a 3-byte address. ipDestinationPrefix must be set first.
        this.endpoint = ((ipDestinationPrefix.getAddress().length * 8) == this.prefixLenght);
    }

    public boolean isEndpoint() {
        return endpoint;
    }

    public boolean isAcessController() {
        return acessController;
    }

    public void setAcessController(boolean acessController) {
        this.acessController = acessController;
    }

    public boolean isRouter() {
        return router;
    }

    public void setRouter(boolean router) {
        this.router = router;
    }

    public boolean isPortableDevice() {
        return portableDevice;
    }

    public void setPortableDevice(boolean portableDevice) {
        this.portableDevice = portableDevice;
    }

    public ListenerMode getListenerMode() {
        return listenerMode;
    }

    public void setListenerMode(ListenerMode listenerMode) {
        this.listenerMode = listenerMode;
    }
    
    /**
     * Decodes an operation mode byte: e.g. 0xC1 sets access controller and router, clears portable
     * device and looks up listener mode 1. An unknown listener mode value falls back to
     * PERMANENT_LISTENER instead of throwing.
     */
    public void setOperationMode(byte operationMode) {
        this.acessController = (operationMode & ACCESS_CONTROLLER) != 0;
        this.router = (operationMode & ROUTER) != 0;
        this.portableDevice = (operationMode & PORTABLE_DEVICE) != 0;
        try {
            this.listenerMode = ListenerMode.getByValue(operationMode & LISTENER_MODE);
        } catch (InvalidEnumValueException e) {
            this.listenerMode = ListenerMode.PERMANENT_LISTENER;
        }
    }
    
    /**
     * Inverse of setOperationMode; a null listener mode leaves bits 3-0 clear.
     */
    public byte getOperationMode() {
        byte tempvalue = 0;
        if(acessController)tempvalue |= ACCESS_CONTROLLER;
        if(router)tempvalue |= ROUTER;
        if(portableDevice)tempvalue |= PORTABLE_DEVICE;
        if(listenerMode != null)tempvalue |= listenerMode.getValue();
        return tempvalue;
    }

    public byte getDistance() {
        return distance;
    }

    public void setDistance(byte distance) {
        this.distance = distance;
    }

    public boolean isOperationModeValid() {
        return operationModeValid;
    }

    public void setOperationModeValid(boolean operationModeValid) {
        this.operationModeValid = operationModeValid;
    }

    public boolean isNextHop() {
        return nextHop;
    }

    public void setNextHop(boolean nextHop) {
        this.nextHop = nextHop;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte getAge() {
        return age;
    }

    public void setAge(byte age) {
        this.age = age;
    }

    public BackboneRouteEntry getNextHopEntry() {
        return nextHopEntry;
    }

    public void setNextHopEntry(BackboneRouteEntry nextHopEntry) {
        this.nextHopEntry = nextHopEntry;
        // Linking an entry to a next hop marks it as an ordinary route, not as a next-hop
        // announcement.
        this.setNextHop(false);
    }
    
    /**
     * True when no next hop is linked or when the next hop's address bytes equal ownAddress.
     */
    public boolean isReachableWithoutRouter(byte[] ownAddress) {
        return (nextHopEntry == null || Arrays.equals(nextHopEntry.ipDestinationPrefix.getAddress(), ownAddress));
    }
    
    /**
     * Reads one entry at startIndex and returns the index just after it. The layout is the address
     * (its length set by its type byte), the prefix length, the flags byte, then for endpoints the
     * operation mode, signed RSSI and age. A 3-byte endpoint thus takes 8 bytes and a 3-byte
     * non-endpoint takes 5. Reading past the payload is rethrown as
     * InvalidParameterLengthException.
     */
    public int parseBackboneRouteEntry(byte[] payload, int startIndex) throws InvalidEnumValueException, InvalidParameterLengthException {
        int index = startIndex;
        try {
            LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
            byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
            this.ipDestinationPrefix = new LinkPartnerAddress(addressType, address);
            index += addressType.getLength();
            
            // The mask reads the prefix length as unsigned, 0-255.
            prefixLenght = payload[index] & 0xff;
            index++;
            
            //check if endpoint
            switch (addressType) {
    		// An entry is an endpoint when its prefix covers every address bit of its type.
    		case HM_ADDRESS:
    			this.endpoint = prefixLenght == 24;
    			break;
    		case IPV4_ADDRESS:
    			this.endpoint = prefixLenght == 32;
    			break;
    		case IPV6_ADDRESS:
    			this.endpoint = prefixLenght == 128;
    			break;
    		}
            
            distance = (byte) (payload[index] & DISTANCE);
            nextHop = (payload[index] & NEXT_HOP) != 0;
            if(endpoint) {
                // The operation-mode-valid flag is read only for endpoints; the else branch clears
                // it for non-endpoints.
                operationModeValid = (payload[index] & OPERATION_MODE_VALID) != 0;
                index++;
                
                setOperationMode(payload[index]);
                index++;
                
                // RSSI is stored signed, so a byte of 0xC4 becomes -60.
                rssi = payload[index];
                index++;
                
                age = (byte) (payload[index] & AGE);
                index++;
            } else {
                // Non-endpoints have no device bytes; the device fields are reset so a reused
                // instance keeps nothing from an earlier parse.
                index++;
                
                operationModeValid = false;
                acessController = false;
                router = false;
                portableDevice = false;
                listenerMode = null;
                rssi = UNKNOWN_RSSI;
                age = 0;
            }
        } catch(IndexOutOfBoundsException ex) {
            throw new InvalidParameterLengthException("Backbone route entry has invalid payload length", ex);
        }
        return index;
    }
    
    public static List<BackboneRouteEntry> parseRouteEntries(byte[] sourceAddress, byte[] routingPayload) throws InvalidParameterLengthException, InvalidEnumValueException {
        // Passes a zero-filled 3-byte array as the own address.
        return parseRouteEntries(sourceAddress, routingPayload, new byte[3]);
    }
    
    public static List<BackboneRouteEntry> parseRouteEntries(byte[] sourceAddress, byte[] routingPayload, byte[] ownAddress) throws InvalidParameterLengthException, InvalidEnumValueException {
        List<BackboneRouteEntry> backboneRouteEntries = new ArrayList<>();
        BackboneRouteEntry currentBackboneRouteEntry;
        int i = 0;
        
        try {
            // The sender of the routing payload is the next hop for each parsed route until a
            // next-hop entry replaces it.
            BackboneRouteEntry nextHop = new BackboneRouteEntry(sourceAddress);

            // At least five bytes must remain, the size of a non-endpoint entry with a 3-byte
            // address; a shorter tail is ignored.
            while(i + 5 <= routingPayload.length) {
                currentBackboneRouteEntry = new BackboneRouteEntry();
                i = currentBackboneRouteEntry.parseBackboneRouteEntry(routingPayload, i);
                //the distance is reported from the router's view, so add the hop to the router
                currentBackboneRouteEntry.setDistance((byte) (currentBackboneRouteEntry.getDistance() + 1));
                
                // Next-hop entries are not returned; they only change which next hop the later
                // entries are linked to, so entry order in the payload matters.
                if(currentBackboneRouteEntry.isNextHop()) {
                    // An address equal to a three-byte zero array leaves the current next hop in
                    // place, and so does a sender other than ownAddress.
                    if(! Arrays.equals(currentBackboneRouteEntry.getIpDestinationPrefix().getAddress(), new byte[3])) {
                        if(Arrays.equals(sourceAddress, ownAddress)) {
                            nextHop = currentBackboneRouteEntry;
                        }
                        
                    }
                } else {
                    // For a payload of next-hop entry A followed by routes B and C, with the
                    // sender equal to ownAddress, B and C are linked to A and only B and C are
                    // returned.
                    currentBackboneRouteEntry.setNextHopEntry(nextHop);
                    backboneRouteEntries.add(currentBackboneRouteEntry);
                }
            }
        } catch(IndexOutOfBoundsException ex) {
            throw new InvalidParameterLengthException("RoutingTableResponseFrame has invalid payload length", ex);
        }
        return backboneRouteEntries;
    }

    public void addToBuffer(ByteBuffer buffer) throws InvalidParameterLengthException {
        // The layout mirrors parseBackboneRouteEntry so written entries parse back the same way.
        buffer.put(ipDestinationPrefix.getSerialData());
        buffer.put((byte) prefixLenght);
        
        byte temp = distance;
        // Distance is capped at 7 although parsing accepts up to 15, so 9 is written as 7.
        if(distance > 7)temp = 7;
        if(nextHop)temp |= NEXT_HOP;
        // Operation mode valid is set only for endpoints, matching that parsing reads it only for
        // them.
        if(operationModeValid && endpoint)temp |= OPERATION_MODE_VALID;
        
        buffer.put(temp);
        
        if(endpoint) {
            buffer.put(getOperationMode());
            
            // The cast keeps the low 8 bits, so -60 is written as 0xC4; age is written unmasked
            // although parsing keeps only its low 4 bits.
            buffer.put((byte) rssi);
            temp = age;
            buffer.put(temp);
        }
    }

    @Override
    public String toString() {
        return "BackboneRouteEntry [ipDestinationPrefix=" + ByteArrayUtils.getHexString(ipDestinationPrefix.getAddress()) + ", prefixLenght=" + prefixLenght + ", nextHop=" + nextHop + "]";
    }
}
