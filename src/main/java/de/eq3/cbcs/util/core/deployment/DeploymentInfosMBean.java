/*
 * Declares the two read-write JMX attributes of DeploymentInfos: Version and Created.
 */
package de.eq3.cbcs.util.core.deployment;

/**
 * Deployment infos mbean interface
 */
public interface DeploymentInfosMBean {

	public void setVersion(String version);
	
	public String getVersion();

	public void setCreated(String created);
	
	public String getCreated();	
}
