package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class EmcToolTrxAdapter extends EmcTrxAdapter {

    /**
     * This method sets the EmcToolSyncWord
     * 
     * @param syncword
     *          The syncword as a 2 byte array
     * @param commData
     * @throws Exception
     */
    public void setEmcToolSyncWord(byte[] syncword, CommunicationData commData)
            throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put((byte) -96);
        command.getMessage().put(syncword[0]);
        command.getMessage().put(syncword[1]);

        writeFrame(commData);

    }

    /**
     * This method sets the EmcToolTXPower
     * 
     * @param txPower
     *          the tx power as one byte
     * @param commData
     * @throws Exception
     */
    public void setEmcToolTxPower(byte txPower, CommunicationData commData)
            throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put((byte) -95);
        command.getMessage().put(txPower);
        writeFrame(commData);
    }

    /**
     * 
     * This method sets the EmcToolDataRate
     * 
     * @param dataRate
     *          the data rate as one byte
     * @param commData
     * @throws Exception
     */
    public void setEmcToolDataRate(byte dataRate, CommunicationData commData)
            throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put((byte) -94);
        command.getMessage().put(dataRate);
        writeFrame(commData);
    }

    public void setEmcToolRxMode(byte rxMode, CommunicationData commData)
            throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put((byte) -93);
        command.getMessage().put(rxMode);
        writeFrame(commData);
    }

    public void setEmcToolEmcToolMode(byte toolMode, CommunicationData commData)
            throws Exception {
        prepareFrameBuffer(commData);
        Command command = commData.getCommand(this);
        command.getMessage().put((byte) -92);
        command.getMessage().put(toolMode);
        writeFrame(commData);
    }

}
