/*
 * Holds a new address and a new sequence number as byte arrays. Setters allow either to be
 * replaced after construction, and getters return the stored arrays themselves, not copies.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.dto;

public class InclusionAcceptResponseData {

    private byte[] newAddress;

    private byte[] newSequenceNumber;

    /**
     * No length or null check is made; the arrays are kept as passed.
     */
    public InclusionAcceptResponseData(byte[] newAddress, byte[] newSequenceNumber) {
        this.newAddress = newAddress;
        this.newSequenceNumber = newSequenceNumber;
    }

    /**
     * @return the newAddress
     */
    public byte[] getNewAddress() {
        return this.newAddress;
    }

    /**
     * @param newAddress
     *            the newAddress to set
     */
    public void setNewAddress(byte[] newAddress) {
        this.newAddress = newAddress;
    }

    /**
     * @return the newSequenceNumber
     */
    public byte[] getNewSequenceNumber() {
        return this.newSequenceNumber;
    }

    /**
     * @param newSequenceNumber
     *            the newSequenceNumber to set
     */
    public void setNewSequenceNumber(byte[] newSequenceNumber) {
        this.newSequenceNumber = newSequenceNumber;
    }

}
