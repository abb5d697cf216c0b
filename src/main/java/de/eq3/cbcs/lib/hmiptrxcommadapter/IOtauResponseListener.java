package de.eq3.cbcs.lib.hmiptrxcommadapter;

public interface IOtauResponseListener {

    /**
     * Called by the HomeMaticIPTRXCommAdapter to notify about a OTAU EVENT response
     * 
     * @param eventArgs
     *            The event information
     */
    public void otauResponseReceived(OtauResponseEventArgs eventArgs);
}
