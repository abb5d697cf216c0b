/*
 * Builds the abort message of the remote live update. Its payload is only the inherited type byte,
 * which the constructor fixes to REMOTE_UPDATE_ABORT, so it has no fields of its own.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;

public class RemoteLiveUpdateAbortFrame extends RemoteLiveUpdateFrame {
	public RemoteLiveUpdateAbortFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_ABORT);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_ABORT;
	}
}
