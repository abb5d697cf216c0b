package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;

/**
 * The <code>AbstractInclusionAcceptFrame</code> class represents a base implementation of a {@code MacFrame} for containing an inclusion accept frame.
 * 
 * <p>
 * This class provides the basic methods for accessing the common properties of inclusion accept frame (as a <code>NetworkManagement</code> frame) and can be used as base class for
 * further implementations.
 * </p>
 */
public abstract class AbstractInclusionAcceptFrame extends MacFrame {

	/**
	 * The used inclusion mode.
	 */
	protected InclusionKeyMode usedInclusionMode;
	/**
	 * The nonce of the key server. 
	 */
	protected byte[] nonceKS;
	/**
	 * The one time key message integrity code.
	 */
	protected byte[] oneTimeKeyMIC;
	/**
	 * The one time key.
	 */
	protected byte[] oneTimeKey;
	/**
	 * The network key message integrity code.
	 */
	protected byte[] networkKeyMIC;

	/**
	 * Creates an <code>AbstractInclusionAcceptFrame</code> with the provided header.
	 * @param header		The <code>IHomeMaticIPHeader</code> to use.
	 */
	public AbstractInclusionAcceptFrame(IHomeMaticIPHeader header) {
		super(header);
	}

	/**
	 * Gets the used inclusion key mode.
	 * @return	The used inclusion mode.
	 */
	public InclusionKeyMode getUsedInclusionMode() {
		return usedInclusionMode;
	}

	/**
	 * Sets the used inclusion key mode.
	 * @param usedInclusionMode	The used inclusion mode.
	 */
	public void setUsedInclusionMode(InclusionKeyMode usedInclusionMode) {
		this.usedInclusionMode = usedInclusionMode;
	}

	/**
	 * Gets the nonce of the key server (NsKS)
	 * @return The nonce of the key server.
	 */
	public byte[] getNonceKS() {
		return nonceKS;
	}

	/**
	 * Sets the nonce of the key server (NsKS).
	 * @param nonceKS	The nonce to set.
	 */
	public void setNonceKS(byte[] nonceKS) {
		this.nonceKS = nonceKS;
	}

	/**
	 * Gets the one time key message integrity code. ({@code CMACOTK})
	 * @return	The message integrity code.
	 */
	public byte[] getOneTimeKeyMIC() {
		return oneTimeKeyMIC;
	}

	/**
	 * Sets the one time key message integrity code. ({@code CMACOTK})
	 * @param oneTimeKeyMIC	The message integrity code to set.
	 */
	public void setOneTimeKeyMIC(byte[] oneTimeKeyMIC) {
		this.oneTimeKeyMIC = oneTimeKeyMIC;
	}

	/**
	 * Gets the one time key. ({@code OTK})
	 * @return	The one time key.
	 */
	public byte[] getOneTimeKey() {
		return oneTimeKey;
	}

	/**
	 * Sets the one time key. ({@code OTK})
	 * @param oneTimeKey	The oneTimeKey to set.
	 */
	public void setOneTimeKey(byte[] oneTimeKey) {
		this.oneTimeKey = oneTimeKey;
	}

	/**
	 * Gets the network key message integrity code.
	 * @return	The message integrity code.
	 */
	public byte[] getNetworkKeyMIC() {
		return networkKeyMIC;
	}

	/**
	 * Sets the network key message integrity code.
	 * @param networkKeyMIC the message integrity code.
	 */
	public void setNetworkKeyMIC(byte[] networkKeyMIC) {
		this.networkKeyMIC = networkKeyMIC;
	}	
}
