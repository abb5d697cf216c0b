package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects;

/**
 * Inform the backend that some AccessPoint has to be added to an existing AccessPoint compound.<br>
 * It is part of the boundary interface of the AccessPointConnectionManagement library.<br>
 * It tells the management verticle or worker that he AccessPoints has to be part of a certain AccessPoint compound.<br>
 * Note that no checks are done if the primary AccessPoint is actually in the compound already but the handling verticle or worker can do those checks to avoid information mismatch.<br>
 * The actual connection between AccessPoint and Backend is established after connect events for one of the two connected AccessPoints from the compound.
 */
public class AccessPointCompoundManagementAddRequest {

    public static final String ENDPOINT = "/rfd/access.point/compound.management/add/request";

    public final String compoundMemberAccessPointId;
    public final String primaryAccessPointId;

    @SuppressWarnings("unused")
    private AccessPointCompoundManagementAddRequest() {
        compoundMemberAccessPointId = "3014F711A00003D3C995000";
        primaryAccessPointId = "3014F711A00003D3C995001";
    }

    /**
     * Constructor to create a request event for adding an AccessPoint to an AccessPoint compound.
     * @param compoundMemberAccessPointId the sgtin of the AccessPoint that has to be part of the compound
     * @param primaryAccessPointId the sgtin of the primary AccessPoint that the new AccessPoint to the compound
     */
    public AccessPointCompoundManagementAddRequest(String compoundMemberAccessPointId, String primaryAccessPointId) {
        this.compoundMemberAccessPointId = compoundMemberAccessPointId;
        this.primaryAccessPointId = primaryAccessPointId;
    }
}
