/*
 * Configuration frame whose constructor fixes the request type at 0x06, so its payload is just the
 * inherited channel byte and that type byte.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;

public class CommitParameterSettingFrame extends ConfigurationFrame {

    public CommitParameterSettingFrame(final ApplicationHeader header) {
        super(header);

        setRequestType(ConfigurationRequestType.COMMIT_PARAMETER_SETTING);
    }

    @Override
    public String toString() {
        return String.format("ConfigurationEndFrame : %s", getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_CONFIGURATION_END;
    }

}
