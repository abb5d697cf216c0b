package de.eq3.cbcs.devicemanagement;

public class LinkPartner {

	public static final String CENTRAL_DEVICE_LINK_PARTNER_ID = "CENTRAL_DEVICE";
	private String linkPartnerID;
	private String linkPartnerAddress;
	private int channelIndex;
	private LinkState state = LinkState.ESTABLISHED;
	
	private LinkPartner() {};
	
	/**
	 * Instantiates a new <i>LinkPartner</i> with the given parameters. The created instance is used for creating a new link or modifying an existing link
	 * 
	 * @param linkPartnerID the <i>Link Partner ID</i> as String. If the link partner should be the <i>CCU</i>, it must be set to <i>CENTRAL_DEVICE</i> (see <i>LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID</i>)
	 * @param channelIndex the channel index of the link partner
	 * @param linkPartnerAddress serial address as String of link partner to be created
	 */
	public LinkPartner(String linkPartnerID, int channelIndex, String linkPartnerAddress) {
		this();
		this.linkPartnerID = linkPartnerID;
		this.channelIndex = channelIndex;
		this.linkPartnerAddress = linkPartnerAddress;
	}
	
	/**
	 * Returns the ID of the link partner to be addressed
	 * @return
	 */
	public String getLinkPartnerID() {
		return linkPartnerID;
	}

	/**
	 * Returns the channel of the <i>LinkPartner</i> to be linked with
	 * @return
	 */
	public int getChannelIndex() {
		return channelIndex;
	}

	/**
	 * Returns the address of the <i>LinkPartner</i>  
	 * @return
	 */
	public String getAddress() {
		return linkPartnerAddress;
	}
	
	/**
	 * Returns the current link state
	 * @return the link state
	 */
	public LinkState getState() {
		return state;
	}
	
	/**
	 * Should be used only if an existing link changed its state
	 * @param linkState
	 */
	public void setState(LinkState linkState) {
		this.state = linkState;
	}
	
	/**
	 * Returns true if the link partner is the CCU
	 * @return true, if the id of the link partner is the predefined CCU
	 */
	public boolean isCentralDeviceLink() {
		return linkPartnerID.equals(LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + channelIndex;
		result = prime
				* result
				+ ((linkPartnerAddress == null) ? 0 : linkPartnerAddress
						.hashCode());
		result = prime * result
				+ ((linkPartnerID == null) ? 0 : linkPartnerID.hashCode());
		return result;
	}
	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LinkPartner other = (LinkPartner) obj;
		if (channelIndex != other.channelIndex)
			return false;
		if (linkPartnerAddress == null) {
			if (other.linkPartnerAddress != null)
				return false;
		} else if (!linkPartnerAddress.equals(other.linkPartnerAddress))
			return false;
		if (linkPartnerID == null) {
			if (other.linkPartnerID != null)
				return false;
		} else if (!linkPartnerID.equals(other.linkPartnerID))
			return false;
		return true;
	}
}
