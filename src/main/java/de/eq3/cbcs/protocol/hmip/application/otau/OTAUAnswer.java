package de.eq3.cbcs.protocol.hmip.application.otau;

/**
 * Content of an OTAU update status frame: the OTAU frame type it answers and the reported status.
 */
public class OTAUAnswer {
	private final OTAUFrameType answerToFrameType;
	private final OTAUStatusType statusType;

	public OTAUAnswer(OTAUFrameType answerToFrameType, OTAUStatusType statusType) {
		this.answerToFrameType = answerToFrameType;
		this.statusType = statusType;
	}

	public OTAUFrameType getAnswerToFrameType() {
		return answerToFrameType;
	}

	public OTAUStatusType getStatusType() {
		return statusType;
	}
}
