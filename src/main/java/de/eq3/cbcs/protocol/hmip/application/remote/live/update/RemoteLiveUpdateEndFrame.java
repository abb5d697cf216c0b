/*
 * Builds the end message of the remote live update. The payload consists of the inherited type
 * byte alone, set to REMOTE_UPDATE_END by the constructor.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;

public class RemoteLiveUpdateEndFrame extends RemoteLiveUpdateFrame {
	public RemoteLiveUpdateEndFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_END);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_END;
	}
}
