/*
 * Reads a build version and build timestamp from a JAR manifest chosen by an attribute match, and
 * publishes them as a JMX standard MBean. loadFromManifest produces an instance, and
 * exposeDeploymentInfos registers that instance with the platform MBean server so that Version and
 * Created can be read and changed through JMX. Because the class implements an interface named
 * after itself plus MBean, JMX derives those two attributes from the getter and setter pairs.
 */
package de.eq3.cbcs.util.core.deployment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class DeploymentInfos implements DeploymentInfosMBean {

	/**
	 * Public and mutable; JMX clients can overwrite both values at runtime through the setters.
	 */
	public String version ;
	
	public String created ;
	
	public DeploymentInfos(String version, String created) {
		this.version = version ;
		this.created = created ;
	}
	
	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getCreated() {
		return created;
	}

	@Override
	public void setCreated(String created) {
		this.created = created;
	}
	
	/**
	 * Scans every META-INF/MANIFEST.MF visible to the class loader of clazz and stops at the first
	 * manifest whose main attribute filterAttribute equals filterValue. If no manifest matches,
	 * both values stay "n/a".
	 */
	public static DeploymentInfos loadFromManifest(Class<?> clazz, String filterAttribute, String filterValue) throws IOException {
	 
		Enumeration<URL> resources = clazz.getClassLoader().getResources("META-INF/MANIFEST.MF");

		String buildTimestamp = "n/a" ;
		String buildVersion = "n/a" ;
		
		Attributes attr;
		String filter;
		
		while (resources.hasMoreElements()) {
		    Manifest manifest;
		    try (InputStream in = resources.nextElement().openStream()) {
		        manifest = new Manifest(in);
		    }
		    attr = manifest.getMainAttributes();
		    
		    filter = attr.getValue(filterAttribute);
		    // The null check comes first because getValue returns null when a manifest lacks the
		    // filter attribute.
		    if (filter != null && filter.equals(filterValue)) {
		        // getValue returns null for a missing attribute, and DeploymentLogging treats such
		        // a null as running from an IDE.
		        buildTimestamp = attr.getValue("Build-Timestamp");
		        buildVersion = attr.getValue("Build-Version");
		        break ;
		    }
		}
		
		return new DeploymentInfos(buildVersion, buildTimestamp) ;
	}
	
	/**
	 * Expose deployment infos via MBean
	 * 
	 * @param clazz class for reference (to get access to manifest)
	 * @param filterAttribute attribute for filtering (e.g. Name)
	 * @param filterValue value to compare with (e.g. ApplicationProjectName)
	 */
	public static void exposeDeploymentInfos(Class clazz, String filterAttribute, String filterValue) {
		
		try {
			 
			// Create JMX agent
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		    // Because the name is fixed, only one registration per MBean server can succeed; a
		    // second call throws, and the catch below prints the exception.
		    ObjectName name = new ObjectName("de.eq3:type=DeploymentInfos");
	
		    // Load the contents of the manifest file
		    DeploymentInfos infos = loadFromManifest(clazz, filterAttribute, filterValue) ;
	
		    mbs.registerMBean(infos, name);
		
		} catch (Exception e) {
			System.err.println("Failed to expose DeploymentInfos from Manifest");
			e.printStackTrace();
		}
	}
}
