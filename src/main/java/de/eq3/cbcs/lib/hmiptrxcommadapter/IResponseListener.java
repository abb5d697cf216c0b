package de.eq3.cbcs.lib.hmiptrxcommadapter;

public interface IResponseListener {

    /**
     * Called by the HomeMaticIPTRXCommAdapter to notify about a connected AccessPoint response
     * 
     * @param response
     *            The response information
     */
    public void responseReceived(HMIPTRXCommAdapterResponse response);
}
