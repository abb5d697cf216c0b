package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects;

/**
 * Inform the backend that a primary AccessPoint connected and requests to establish or reconnect to the compound if one exists.<br>
 * It tells the backend that a primary AccessPoint has connected which needs to be handled by the backend.<br>
 * A new compound information will be created for the primary AccessPoint.
 */
public class AccessPointCompoundManagementInitRequest {

    public static final String ENDPOINT = "/rfd/access.point/compound.management/init/request";

    public final String primaryAccessPointId;

    @SuppressWarnings("unused")
    private AccessPointCompoundManagementInitRequest() {
        primaryAccessPointId = "3014F711A00003D3C995001";
    }

    /**
     * Constructor to create a init event for creating a new primary AccessPoint of an AccessPoint compound.
     * @param primaryAccessPointId the sgtin of the primary AccessPoint that the new AccessPoint to the compound
     */
    public AccessPointCompoundManagementInitRequest(String primaryAccessPointId) {
        this.primaryAccessPointId = primaryAccessPointId;
    }
}
