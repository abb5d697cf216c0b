package de.eq3.cbcs.devicemanagement;

public interface IVersionInformation {

	/**
	 * Returns the hardware version of this device
	 * @return the hardware version
	 */
	public String getHardwareVersion();

	/**
	 * Sets the hardware version of this device
	 * @param hwVersion the hardware version as String
	 */
	public void setHardwareVersion(String hwVersion);

	/**
	 * Sets the pack version
	 * @param packVersion the pack version of the version string as String
	 */
	public void setPackVersion(String packVersion);

	/**
	 * Returns the pack version
	 * @return the pack version as String
	 */
	public String getPackVersion();
	
	/**
	 * Checks if a new version is available
	 * @return true, if a new version is available, false if not
	 */
	public boolean isNewVersionAvailable() ;

	/**
	 * Sets if a new version is available
	 * @param newVersionAvailable is set to true if a new version is available
	 */
	public void setNewVersionAvailable(boolean newVersionAvailable);

	/**
	 * Returns the application version of this device
	 * @return the application version as long
	 */
	public long getApplicationVersion();

	/**
	 * Sets the application version of this device
	 * @param applicationVersion the application version as long
	 */
	public void setApplicationVersion(long applicationVersion);

	/**
	 * Returns the available application version
	 * @return the application version as string
	 */
	public String getAvailableApplicationVersion();

	/**
	 * Sets the available application version
	 * @param applicationVersion the application version as String in the format n.n.n
	 */
	public void setAvailableApplicationVersion(String applicationVersion);

	/**
	 * Returns the available web bootloader version
	 * @return the web bootloader version as string
	 */
	public String getAvailableWebBootloaderVersion();

	/**
	 * Sets the available web bootloader version
	 * @param webBootloaderVersion the web bootloader version as String in the format n.n.n
	 */
	public void setAvailableWebBootloaderVersion(String webBootloaderVersion);
	
	/**
	 * Returns the available local bootloader version
	 * @return the local bootloader version as string
	 */
	public String getAvailableLocalBootloaderVersion();

	/**
	 * Sets the available local bootloader version
	 * @param localBootloaderVersion the local bootloader version as String in the format n.n.n
	 */
	public void setAvailableLocalBootloaderVersion(String localBootloaderVersion);
	
	/**
	 * Returns the available coprocessor application version
	 * @return the coprocessor application version as string
	 */
	public String  getAvailableCoprocessorApplicationVersion();

	/**
	 * Sets the available coprocessor application version
	 * @param coprocessorApplicationVersion the coprocessor application version as String in the format n.n.n
	 */
	public void setAvailableCoprocessorApplicationVersion(String coprocessorApplicationVersion);
	
	/**
	 * Returns the application version of this device as a String in format of major.minor.patch
	 * 
	 * @return the application version as major.minor.patch
	 */
	public String getApplicationVersionAsMajorMinorPatch();

	/**
	 * Sets the application version of this device
	 * @param applicationVersion the application version as String in the format n.n.n
	 */
	public void setApplicationVersionAsMajorMinorPatch(String applicationVersion);
	
	/**
	 * Returns the web bootloader version of this device
	 * @return the bootloader version as String
	 */
	public String getWebBootloaderVersion();

	/**
	 * Sets the web bootloader version of this device
	 * @param webBootloaderVersion the bootloader version as String
	 */
	public void setWebBootloaderVersion(String webBootloaderVersion);

	/**
	 * Returns the local bootloader version of this device
	 * @return the bootloader version as String
	 */
	public String getLocalBootloaderVersion();

	/**
	 * Sets the local bootloader version of this device
	 * @param localBootloaderVersion the bootloader version as String
	 */
	public void setLocalBootloaderVersion(String localBootloaderVersion);

	/**
	 * Returns the coprocessor bootloader version of this device
	 * @return the bootloader version as long
	 */
	public long getCoprocessorBootloaderVersion();

	/**
	 * Sets the coprocessor bootloader version of this device
	 * @param coprocessorBootloaderVersion the bootloader version as long
	 */
	public void setCoprocessorBootloaderVersion(long coprocessorBootloaderVersion);

	/**
	 * Returns the coprocessor bootloader version of this device as a String
	 * in format of major.minor.patch
	 * 
	 * @return the bootloader version as String
	 * 
	 */
	public String getCoprocessorBootloaderVersionAsMajorMinorPatch();

	/**
	 * Sets the coprocessor bootloader version of this device
	 * @param coprocessorBootloaderVersion the bootloader version as String
	 */
	public void setCoprocessorBootloaderVersionAsMajorMinorPatch(String coprocessorBootloaderVersion);

	/**
	 * Returns the coprocessor application version of this device as a String
	 * in format of major.minor.patch
	 * 
	 * @return the coprocessor application version as major.minor.patch
	 */
	public String getCoprocessorApplicationVersionAsMajorMinorPatch();

	/**
	 * Sets the coprocessor application version of this device
	 * @param coprocessorApplicationVersion the application version as String in the format n.n.n
	 */
	public void setCoprocessorApplicationVersionAsMajorMinorPatch(String coprocessorApplicationVersion);

	/**
	 * Returns the coprocessor application version of this device
	 * @return the coprocessor application version as long
	 */
	public long getCoprocessorApplicationVersion();

	/**
	 * Sets the coprocessor application version of this device
	 * @param coprocessorApplicationVersion the application version as long
	 */
	public void setCoprocessorApplicationVersion(long coprocessorApplicationVersion);
}
