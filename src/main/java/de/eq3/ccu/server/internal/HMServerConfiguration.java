package de.eq3.ccu.server.internal;

import de.eq3.ccu.virtualdevice.service.IRegaConfiguration;
import de.eq3.lib.util.HardwareInfo;
import de.eq3.lib.util.dynamics.Singleton;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

@Singleton
public class HMServerConfiguration implements IRegaConfiguration {

	// hm server parameters
	private String hmServerIp;
	/**
	 * Always set after construction: 9292 by default, or the parsed hmServerPort property, falling
	 * back to 9292.
	 */
	private int hmServerPort;

	// rega parameters
	private String regaIp;
	private int regaPort;
	private String handlerFilePath;

	// diagram parameters
	private MeasurementConfiguration measurementOptions;

	// document directories
	private String interfacesListPath;
	private String pageTemplatePath;

	// directories and file path
	private String groupStorageFilePath;
	private String groupDefinitionFilePath;
	/**
	 * Has no default, so getIpVirtualDevicesFilePath returns null unless the
	 * ipVirtualDevicesFilePath property is set.
	 */
	private String ipVirtualDevicesFilePath;
	private String startedFilePath;

	private boolean debug;

	private String eshLightSmarthomeUserdata;

	private String accessPointMigrationVersionLimit;

    /**
     * Set to true in setDefaults and not read from the property file, so its getter always returns
     * the string true.
     */
    private boolean redirectStdOutStdErrToLogger;

	/**
	 * if no property is set than load just the default
	 */
	public HMServerConfiguration() {
		setDefaults();
	}

	/**
	 * if a property was set, than load the defaults and set the properties
	 *
	 * @param propertyFilePath
	 */
	public HMServerConfiguration(final String propertyFilePath) {
		setDefaults();
		initializeFromPropertyFile(propertyFilePath);
	}

	private void setDefaults() {

	    // Sets a JVM-wide system property each time a configuration is constructed, so the value
	    // is process-wide, not per instance.
	    System.setProperty("vertx.cacheDirBase", "/tmp/.vertx/");

        // default server connection parameters (managing server and its virtual devices)
		this.hmServerIp = "127.0.0.1";
		this.hmServerPort = 9292;

		// default document directories
		this.interfacesListPath = "/etc/config";
		this.pageTemplatePath = "/opt/HMServer/pages";

		// default path for diagram parameters
		if (HardwareInfo.getEQ3Product() == 3) {
			this.measurementOptions = new MeasurementConfiguration("/opt/HMServer/measurement", "/etc/config/measurement", "/media/usb0/measurement");
		} else {
			this.measurementOptions = new MeasurementConfiguration("/opt/HMServer/measurement", "/etc/config/measurement", "/media/sd-mmcblk0/measurement");
		}

		// default paths for storage options and further directories
		this.groupStorageFilePath = "/etc/config/groups.gson";
		this.groupDefinitionFilePath = "/opt/HMServer/groups/groupdefinitions.xml";

		// default rega connection parameters
		this.regaIp = "127.0.0.1";
		this.regaPort = 1999;

		// default debug flag => false
		this.debug = false;

		// default file path handler definition purposes
		this.handlerFilePath = "/var/HMSERVER.handlers";

		// default status file
		this.startedFilePath = "/var/status/HMServerStarted";

		// default esh light home SH system userdata
		this.eshLightSmarthomeUserdata = "/etc/config/eshlight";

		// default for the access point migration version update, can be changes over a property, if needed
		this.accessPointMigrationVersionLimit = "2.1.0";

        // set std out and std err
        this.redirectStdOutStdErrToLogger = true;
	}

	/**
	 * Load the path to the property file and get the single property values
	 *
	 * @param propertyFilePath
	 */
	public void initializeFromPropertyFile(final String propertyFilePath) {

		final Properties properties = new Properties();
		try (final BufferedInputStream stream = new BufferedInputStream(new FileInputStream(propertyFilePath))) {
			// A missing or unreadable file is only printed; properties stays empty and every
			// setting below keeps its current value.
			properties.load(stream);
		} catch (final IOException e) {
			e.printStackTrace();
		}

		/* hmServer properties */
		if (properties.getProperty("hmServerIp") != null) {
			this.hmServerIp = properties.getProperty("hmServerIp");
		}
		// Unlike the string keys, this is assigned unconditionally, so calling
		// initializeFromPropertyFile again with a file lacking hmServerPort replaces an earlier
		// value with 9292.
		this.hmServerPort = getPortFromProperty(properties, 1);

		/* rega properties */
		if (properties.getProperty("regaIp") != null) {
			this.regaIp = properties.getProperty("regaIp");
		}
		this.regaPort = getPortFromProperty(properties, 2);

		if (properties.getProperty("handlerFilePath") != null) {
			this.handlerFilePath = properties.getProperty("handlerFilePath");
		}

		/* directory properties */
		if (properties.getProperty("pageTemplatePath") != null) {
			this.pageTemplatePath = properties.getProperty("pageTemplatePath");
		}
		if (properties.getProperty("interfacesListPath") != null) {
			this.interfacesListPath = properties.getProperty("interfacesListPath");
		}

		/* diagram properties */
		if (properties.getProperty("diagramTemplatePath") != null
				|| properties.getProperty("diagramDatabasePath") != null
				|| properties.getProperty("diagramConfigPath") != null) {
			final String templatePath = (properties.getProperty("diagramTemplatePath") != null) ? properties.getProperty("diagramTemplatePath")
					: this.measurementOptions.getFilePathDiagramTemplate();
			final String databasePath = (properties.getProperty("diagramDatabasePath") != null) ? properties.getProperty("diagramDatabasePath") : this.measurementOptions
					.getFilePathDatabase();
			final String configPath = (properties.getProperty("diagramConfigPath") != null) ? properties.getProperty("diagramConfigPath") : this.measurementOptions
					.getFilePathDiagramConfig();
			// The constructor argument order is template, config, database, which differs from the
			// order the three values are read above.
			this.measurementOptions = new MeasurementConfiguration(templatePath, configPath, databasePath);
		}

		/* storage options properties */
		if (properties.getProperty("groupStorageFilePath") != null) {
			this.groupStorageFilePath = properties.getProperty("groupStorageFilePath");
		}
		if (properties.getProperty("groupDefinitionFilePath") != null) {
			this.groupDefinitionFilePath = properties.getProperty("groupDefinitionFilePath");
		}
		if (properties.getProperty("ipVirtualDevicesFilePath") != null) {
			this.ipVirtualDevicesFilePath = properties.getProperty("ipVirtualDevicesFilePath");
		}
		// The file key is statusFilePath, while the field and getter use startedFilePath.
		if (properties.getProperty("statusFilePath") != null) {
			this.startedFilePath = properties.getProperty("statusFilePath");
		}

		/* boolean properties */
		if (properties.getProperty("debug") != null) {
			// parseBoolean gives true only for true in any letter case; any other value, e.g. yes,
			// sets debug to false.
			this.debug = Boolean.parseBoolean(properties.getProperty("debug"));
		}

		/* esh light smarthome userdata */
		if (properties.getProperty("eshLightSmarthomeUserdata") != null) {
			this.eshLightSmarthomeUserdata = properties.getProperty("eshLightSmarthomeUserdata");
		}

		/* access point migration version limit */
		if (properties.getProperty("apMigrationVersionLimit") != null) {
			this.accessPointMigrationVersionLimit = properties.getProperty("apMigrationVersionLimit");
		}

	}

	public int getHmServerPort() {
		return this.hmServerPort;
	}

	public String getHmServerUrl() {
		return this.hmServerIp + ":" + this.hmServerPort;
	}

	public String getHmServerVirtualDevicesUrl(){
		// Port 2003 is fixed here and does not follow hmServerPort; only the IP comes from the
		// configuration.
		return this.hmServerIp + ":2003";
	}

	@Override
	public String getRegaUrl() {
		return "http://" + this.regaIp + ":" + this.regaPort;
	}

	@Override
	public String getRegaIp() {
		return this.regaIp;
	}

	public MeasurementConfiguration getMeasurementOptions() {
		return this.measurementOptions;
	}

	public String getInterfacesListPath() {
		return this.interfacesListPath;
	}

	public String getGroupStorageFilePath() {
		return this.groupStorageFilePath;
	}

	public String getGroupDefinitionFilePath() {
		return groupDefinitionFilePath;
	}

	public String getIpVirtualDevicesFilePath() {
		return this.ipVirtualDevicesFilePath;
	}

	public String getStartedFilePath() {
		return this.startedFilePath;
	}

	public String getPageTemplatePath() {
		return this.pageTemplatePath;
	}

	@Override
	public boolean isDebug() {
		return this.debug;
	}

	/**
	 * @return the eshLightSmarthomeUserdata
	 */
	public String getESHLightSmarthomeUserdata() {
		return this.eshLightSmarthomeUserdata;
	}

	/**
	 * Validates and gets the port from the property file
	 *
	 * @param properties
	 * @param portProperty
	 * @return An integer value
	 */
	private int getPortFromProperty(final Properties properties, final int portProperty){

		final int HM_SERVER_PORT = 1;
		final int REGA_PORT = 2;

		try {
			switch (portProperty) {
			case HM_SERVER_PORT:
				// A missing key makes getProperty return null and parseInt throw
				// NumberFormatException, which lands in the catch just like a malformed value such
				// as 92a2.
				return Integer.parseInt(properties.getProperty("hmServerPort"));
			case REGA_PORT:
				return Integer.parseInt(properties.getProperty("regaPort"));
			default:

				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Reached for missing or invalid values and for unknown selectors; any selector other than
		// 1 yields the rega default 1999.
		return (portProperty == 1) ? 9292 : 1999;
	}

	/**
	 * Gets the version limit for the access point meta database parameter migration.
	 *
	 * @return the accessPointMigrationVersionLimit
	 */
	public String getAccessPointMigrationVersionLimit() {
		return this.accessPointMigrationVersionLimit;
	}

	/**
	 * @return the handlerFilePath
	 */
	@Override
	public String getHandlerFilePath() {
		return this.handlerFilePath;
	}

    /**
     * @return whether std out and std err are redirected to the logger, as string
     */
    public String getRedirectStdOutStdErrToLogger() {
        // Returned as a string, e.g. "true", not as a boolean.
        return String.valueOf(this.redirectStdOutStdErrToLogger);
    }
}
