/*
 * Describes a link from a source index to a target index, together with the configuration
 * parameters that deviate on the source side and on the target side of that link. The lists are
 * kept as given and returned as the same references; toString shows only the two indices.
 */
package de.eq3.cbcs.devicedescription;

import java.util.List;

public class InternalLinkDescription {

	private final int sourceIndex;
	private final int targetIndex;
	private final List<ConfigurationParameter> deviantSourceParameters;
	private final List<ConfigurationParameter> deviantTargetParameters;

	public InternalLinkDescription(int sourceIndex, int targetIndex,
			List<ConfigurationParameter> deviantSourceParameters, List<ConfigurationParameter> deviantTargetParameters) {
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.deviantSourceParameters = deviantSourceParameters;
		this.deviantTargetParameters = deviantTargetParameters;
	}

	/**
	 * @return the sourceIndex
	 */
	public int getSourceIndex() {
		return sourceIndex;
	}

	/**
	 * @return the targetIndex
	 */
	public int getTargetIndex() {
		return targetIndex;
	}

	/**
	 * @return the deviant source parameters
	 */
	public List<ConfigurationParameter> getDeviantSourceParameters() {
		return deviantSourceParameters;
	}

	/**
	 * @return the deviant targets parameters
	 */
	public List<ConfigurationParameter> getDeviantTargetParameters() {
		return deviantTargetParameters;
	}

	@Override
	public String toString() {
		return "InternalLinkDescription [sourceIndex=" + sourceIndex + ", targetIndex=" + targetIndex + "]";
	}

}
