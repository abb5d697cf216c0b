/*
 * Builds a one-line startup label from DeploymentInfos: a null version or timestamp gives
 * "<serverName> (running live from IDE)", and otherwise e.g. "Srv v1.2 (Built on T)". When no
 * manifest matches, the "n/a" defaults give "Srv vn/a (Built on n/a)".
 */
package de.eq3.cbcs.util.core.deployment;

import java.io.IOException;

public abstract class DeploymentLogging {
	public static String getVersionString(Class<?> clazz, String serverName, String filterAttribute, String filterValue) throws IOException {
		
		DeploymentInfos deploymentInfos = DeploymentInfos.loadFromManifest(clazz, filterAttribute, filterValue);
		String buildTimestamp = deploymentInfos.getCreated();
		String version = deploymentInfos.getVersion();

		String versionString = "";
		if (buildTimestamp == null || version == null) {
			versionString = serverName + " (running live from IDE)";
		} else {
			versionString = serverName + " v" + version + " (Built on " + buildTimestamp + ")";
		}

		return versionString;
	}
}
