package de.eq3.cbcs.server.core.vertx.keyserver;

import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;

public interface KeyServerInterfaceDefinition {

    public static final int PROTOCOL_VERSION_NORMAL = 1;
    public static final int PROTOCOL_VERSION_EXTENDED_AUTHENTICATION = 2;

    public static final String PROTOCOL_VERSION = "protocolVersion";
    public static final String ACCESS_POINT_ID = "accessPointID";
    public static final String ACCESS_POINT_NONCE = "accessPointNonce";
    public static final String JOINING_DEVICE_ID = "joiningDeviceID";
    public static final String JOINING_DEVICE_NONCE = "joiningDeviceNonce";
    public static final String JOINING_DEVICE_MIC = "joiningDeviceMIC";
    public static final String NETWORK_KEY_ENCRYPTED = "networkKeyEncrypted";
    public static final String NETWORK_KEY_MIC = "networkKeyMIC";
    public static final String JOINING_DEVICE_FIRMWARE_VERSION = "joiningDeviceFirmwareVersion";
    public static final String ACCESS_POINT_AUTHENTICATION_DATA = "accessPointAuthenticationData";
    public static final String JOINING_DEVICE_AUTHENTICATION_DATA = "joiningDeviceAuthenticationData";

    /**
     * Provides the secure inclusion data for the key server interface.
     * Request expects data to correspond to the protocol version provided.
     *
     * @param protocolVersion Protocol version of authentication data
     * @param accessPointID SGTIN of access point
     * @param accessPointNonce AcessPointNonce
     * @param joiningDeviceID SGTIN of joining device
     * @param joiningDeviceNonce Nonce returned by joining device
     * @param joiningDeviceMIC Message Integrity Code for join response
     * @param networkKeyEncrypted Encrypted network key
     * @param networkKeyMIC Integrity code of encrypted network key
     * @param joiningDeviceFirmwareVersion Firmware version of joining device
     * @param request Request holding the device's session
     */
    public void execute(int protocolVersion, String accessPointID, byte[] accessPointNonce, byte[] joiningDeviceID,
            byte[] joiningDeviceNonce, byte[] joiningDeviceMIC, byte[] networkKeyEncrypted, byte[] networkKeyMIC,
            int joiningDeviceFirmwareVersion, InclusionKeyServerRequestDTO request);

    /**
     * Extended method for extended authentication.
     * @param protocolVersion Should be {@link #PROTOCOL_VERSION_EXTENDED_AUTHENTICATION}
     * @param accessPointID SGTIN of access point
     * @param accessPointNonce AcessPointNonce
     * @param joiningDeviceID SGTIN of joining device
     * @param joiningDeviceNonce Nonce returned by joining device
     * @param joiningDeviceMIC Message Integrity Code for join response
     * @param networkKeyEncrypted Encrypted network key
     * @param networkKeyMIC Integrity code of encrypted network key
     * @param joiningDeviceFirmwareVersion Firmware version of joining device
     * @param request Request holding the device's session
     * @param joiningDeviceAuthentication Extended Authentication data from device
     * @param accessPointAuthentication Extended Authentication data from access point
     */
    public void execute(int protocolVersion, String accessPointID, byte[] accessPointNonce, byte[] joiningDeviceID,
            byte[] joiningDeviceNonce, byte[] joiningDeviceMIC, byte[] networkKeyEncrypted, byte[] networkKeyMIC,
            int joiningDeviceFirmwareVersion, InclusionKeyServerRequestDTO request, byte[] joiningDeviceAuthentication,
            byte[] accessPointAuthentication);
}
