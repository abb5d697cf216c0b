package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.hmiptrxcommadapter.HmIPEmcModes;

/**
 * Extends the {@link TRXAdapter} with the command to start the EMC tests.
 *
 */

public class EmcTrxAdapter extends TRXAdapter {

    /**
     * The method sends the byte value of the given {@link HmIPEmcModes} as a
     * dataless command to activate the EMC mode.
     * 
     * @param commData
     *          the corresponding CommunicationData object
     * @param mode
     *          the EMC mode to activate
     * @throws Exception
     */
    public void activateEmcMode(CommunicationData commData, HmIPEmcModes mode) throws Exception {
        sendDatalessCommand(mode.getByteValue(), commData);
    }
}
