package de.eq3.cbcs.protocol.hmip;

public interface IHomeMaticIPFrame extends ICoreFrame {
	/**
	 * @return the header
	 */
	public abstract IHomeMaticIPHeader getHeader();

	/**
	 * @param header the header to set
	 */
	public abstract void setHeader(IHomeMaticIPHeader header);

	/**
	 * @return the frame type.
	 */
	public abstract HomeMaticIPFrameType getFrameType();
}
