package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects;

/**
 * Inform the backend that some AccessPoint has to be removed from an existing AccessPoint compound.<br>
 * It tells the management verticle or worker that the compound member AccessPoint is to be removed from the compound information.<br>
 * Note that no checks are done if the primary AccessPoint is still in the compound or the compound was dissolved already etc.
 * With this compound information existence unclarity, AccessPoint connection attempts can still fail.
 */
public class AccessPointCompoundManagementRemoveRequest {

    public static final String ENDPOINT = "/rfd/access.point/compound.management/remove/request";

    public final String compoundMemberAccessPointId;
    public final String primaryAccessPointId;

    @SuppressWarnings("unused")
    private AccessPointCompoundManagementRemoveRequest() {
        compoundMemberAccessPointId = "3014F711A00003D3C995000";
        primaryAccessPointId = "3014F711A00003D3C995001";
    }

    /**
     * Constructor to create a request event for removing an AccessPoint from an AccessPoint compound.
     * @param compoundMemberAccessPointId the sgtin of the AccessPoint that has to be removed from the compound
     * @param primaryAccessPointId the sgtin of the primary AccessPoint that is part of the compound
     */
    public AccessPointCompoundManagementRemoveRequest(String compoundMemberAccessPointId, String primaryAccessPointId) {
        this.compoundMemberAccessPointId = compoundMemberAccessPointId;
        this.primaryAccessPointId = primaryAccessPointId;
    }
}
