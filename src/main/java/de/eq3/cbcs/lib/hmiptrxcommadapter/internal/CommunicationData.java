package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.commdevice.ICommDevice;

import java.util.HashMap;

/**
 * The CommunicationData class contains all the response-listeners, the
 * transaction ids and outgoing messages of an {@link HMIPTRXCommAdapter}
 * 
 *
 */

public class CommunicationData {

    /**********************************************************************************************
     * ATTRIBUTES *
     **********************************************************************************************/
    private ICommDevice commdevice;
    private String AccessPointId;
    private HashMap<Byte, Integer> transactionIDMap;
    private HashMap<SubSystem, Command> commandMap;
    private HashMap<SubSystem, SequenceCounter> sequenceCounterMap;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "CommunicationData [commdevice=" + commdevice
                + ", AccessPointId=" + AccessPointId + ", transactionIDMap="
                + transactionIDMap + ", commandMap=" + commandMap
                + ", sequenceCounterMap=" + sequenceCounterMap + "]";
    }

    /**********************************************************************************************
     * Constructor *
     **********************************************************************************************/

    /**
     * The constructor of the class
     * 
     * @param commDevice
     *          the CommDevice for communication
     */
    public CommunicationData(ICommDevice commDevice) {
        this.commdevice = commDevice;
        transactionIDMap = new HashMap<Byte, Integer>();
        commandMap = new HashMap<SubSystem, Command>();
        sequenceCounterMap = new HashMap<SubSystem, SequenceCounter>();
    }

    /**
     * The constructor of the class
     * 
     * @param commDevice
     *          the CommDevice for communication
     * @param AccessPointId
     *          the id of the Accesspoint to identify it when receiving response
     * 
     */
    public CommunicationData(ICommDevice commDevice, String AccessPointId) {
        this(commDevice);
        this.AccessPointId = AccessPointId;
    }

    /**********************************************************************************************
     * Methods *
     **********************************************************************************************/

    /**
     * This function return the Access point Id
     * 
     * @return the AccessPointId
     */
    public String getAccessPointId() {
        return AccessPointId;
    }

    /**
     * This method sets the Access point ID
     * 
     * @param accessPointId
     *          the selectet AccessPoint Id
     */
    public void setAccessPointId(String accessPointId) {
        this.AccessPointId = accessPointId;
    }

    /**
     * This method returns a sequence counter of the corresponding
     * {@link SubSystem}
     * 
     * @param subsystem
     *          {@link SubSystem}
     * @return sequence counter
     */
    public SequenceCounter getSequenceCounter(SubSystem subsystem) {
        SequenceCounter counter = sequenceCounterMap.get(subsystem);
        if (counter == null) {
            counter = new SequenceCounter();
            sequenceCounterMap.put(subsystem, counter);
        }
        return counter;
    }

    /**
     * The method returns the {@link ICommDevice}
     * 
     * @return {@link ICommDevice}
     */
    public ICommDevice getCommdevice() {
        return commdevice;
    }

    /**
     * This method returns the command for the corresponding {@link SubSystem}
     * 
     * @param subsystem
     *          {@link SubSystem}
     * @return the command to send
     */
    public Command getCommand(SubSystem subsystem) {
        Command command = commandMap.get(subsystem);
        if (command == null) {
            command = new Command();
            commandMap.put(subsystem, command);
        }
        return command;
    }

    /**
     * The method returns the transaction ID.
     * 
     * @param subsystemType
     *            {@link SubSystemType} of the subsystem
     * @return int value of the TransactionID
     */
    public int getTransactionID(byte subsystemType) {
        Integer transactionID = transactionIDMap.get(subsystemType);
        return transactionID != null ? transactionID : -1;
    }

    /**
     * The method set the transaction ID.
     * 
     * @param subsystemType
     *          {@link SubSystemType} of the subsystem
     * @param transactionID
     *          The transaction ID.
     */
    public void setTransactionID(byte subsystemType, int transactionID) {
        transactionIDMap.put(subsystemType, transactionID);
    }
}
