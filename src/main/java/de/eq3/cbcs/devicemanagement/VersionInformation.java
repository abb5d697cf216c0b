/*
 * Holds the hardware, application, bootloader, coprocessor and pack versions of a device, plus the
 * available versions, as plain fields behind the IVersionInformation getters and setters. Most
 * setters store their argument alone, but the coprocessor setters also derive a companion field
 * through FirmwareVersion: the application pair is kept in step both ways, the bootloader pair
 * only from the long side. Strings start empty and longs at 0, so a getter returns those until its
 * setter runs.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.util.core.FirmwareVersion;

public class VersionInformation implements IVersionInformation {

	private String hardwareVersion = "";
	/**
	 * Set only through setNewVersionAvailable; nothing in this class compares versions to update
	 * it.
	 */
	private boolean newVersionAvailable = false;
	private String packVersion = "";
	private long applicationVersion = 0;
	private String applicationVersionAsMajorMinorPatch = "";
	private String webBootloaderVersion = "";
	private String localBootloaderVersion = "";
	private long coprocessorBootloaderVersion = 0;
	private String coprocessorBootloaderVersionAsMajorMinorPatch = "";
	private long coprocessorApplicationVersion = 0;
	private String coprocessorApplicationVersionAsMajorMinorPatch = "";
	/**
	 * Backs getAvailableApplicationVersion and setAvailableApplicationVersion despite its longer
	 * name; no numeric counterpart exists.
	 */
	private String availableApplicationVersionAsMajorMinorPatch = "";
	private String availableWebBootloaderVersion =  "";
	private String availableLocalBootloaderVersion = "";
	private String availableCoprocessorApplicationVersion = "";


	
	@Override
	public String getHardwareVersion() {
		return hardwareVersion;
	}


	@Override
	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}


	@Override
	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}


	@Override
	public void setNewVersionAvailable(boolean newVersionAvailable) {
		this.newVersionAvailable = newVersionAvailable;
	}


	@Override
	public long getApplicationVersion() {
		return applicationVersion;
	}


	@Override
	public void setApplicationVersion(long applicationVersion) {
		// Only the long changes here; applicationVersionAsMajorMinorPatch keeps its old text, so
		// callers must set both forms themselves to keep them consistent.
		this.applicationVersion = applicationVersion;		
	}


	@Override
	public String getAvailableApplicationVersion() {
		return availableApplicationVersionAsMajorMinorPatch;
	}


	@Override
	public void setAvailableApplicationVersion(String applicationVersion) {
		this.availableApplicationVersionAsMajorMinorPatch = applicationVersion;	
		
	}

	
	@Override
	public String getAvailableWebBootloaderVersion() {
		return availableWebBootloaderVersion;
	}


	@Override
	public void setAvailableWebBootloaderVersion(String webBootloaderVersion) {
		this.availableWebBootloaderVersion = webBootloaderVersion;
		
	}


	@Override
	public String getAvailableLocalBootloaderVersion() {
		return availableLocalBootloaderVersion;
	}


	@Override
	public void setAvailableLocalBootloaderVersion(String localBootloaderVersion) {
		this.availableLocalBootloaderVersion = localBootloaderVersion;
		
	}


	@Override
	public String getAvailableCoprocessorApplicationVersion() {
		return availableCoprocessorApplicationVersion;
	}


	@Override
	public void setAvailableCoprocessorApplicationVersion(String coprocessorApplicationVersion) {
		this.availableCoprocessorApplicationVersion = coprocessorApplicationVersion;	
		
	}


	@Override
	public String getApplicationVersionAsMajorMinorPatch() {
		return applicationVersionAsMajorMinorPatch;
	}


	@Override
	public void setApplicationVersionAsMajorMinorPatch(String applicationVersion) {
		// Likewise stores the text only and leaves applicationVersion untouched.
		this.applicationVersionAsMajorMinorPatch = applicationVersion;
		
	}


	@Override
	public String getWebBootloaderVersion() {
		return webBootloaderVersion;
	}


	@Override
	public void setWebBootloaderVersion(String webBootloaderVersion) {
		this.webBootloaderVersion = webBootloaderVersion;
		
	}


	@Override
	public String getLocalBootloaderVersion() {
		return localBootloaderVersion;
	}


	@Override
	public void setLocalBootloaderVersion(String localBootloaderVersion) {
		this.localBootloaderVersion = localBootloaderVersion;
	}


	@Override
	public long getCoprocessorBootloaderVersion() {
		return coprocessorBootloaderVersion;
	}


	@Override
	public void setCoprocessorBootloaderVersion(
			long coprocessorBootloaderVersion) {
		this.coprocessorBootloaderVersion = coprocessorBootloaderVersion;
		// The dotted form is rebuilt from the long on each call, so both fields match afterwards.
		this.coprocessorBootloaderVersionAsMajorMinorPatch = new FirmwareVersion(coprocessorBootloaderVersion).getVersionAsMajorMinorPatch();		
	}


	@Override
	public String getCoprocessorBootloaderVersionAsMajorMinorPatch() {
		return coprocessorBootloaderVersionAsMajorMinorPatch;
	}


	@Override
	public void setCoprocessorBootloaderVersionAsMajorMinorPatch(
			String coprocessorBootloaderVersion) {
		// Overwrites only the text; coprocessorBootloaderVersion keeps its previous number, so the
		// two can disagree after this call.
		this.coprocessorBootloaderVersionAsMajorMinorPatch = coprocessorBootloaderVersion;
			
	}


	@Override
	public String getCoprocessorApplicationVersionAsMajorMinorPatch() {
		return coprocessorApplicationVersionAsMajorMinorPatch;
	}


	@Override
	public void setCoprocessorApplicationVersionAsMajorMinorPatch(
			String coprocessorApplicationVersion) {
		this.coprocessorApplicationVersionAsMajorMinorPatch = coprocessorApplicationVersion;		
		// Parses the text back into a number through FirmwareVersion, so the numeric getter
		// follows the last string set; the int result is widened to long.
		this.coprocessorApplicationVersion = new FirmwareVersion(coprocessorApplicationVersion).getVersionAsInt();
	}


	@Override
	public long getCoprocessorApplicationVersion() {
		return coprocessorApplicationVersion;
	}


	@Override
	public void setCoprocessorApplicationVersion(
			long coprocessorApplicationVersion) {
		this.coprocessorApplicationVersion = coprocessorApplicationVersion;
		// Mirror of the string setter: whichever of the two runs last defines both coprocessor
		// application fields.
		this.coprocessorApplicationVersionAsMajorMinorPatch = new FirmwareVersion(coprocessorApplicationVersion).getVersionAsMajorMinorPatch();
		
	}


	@Override
	public String getPackVersion() {
		return packVersion;
	}


	@Override
	public void setPackVersion(String packVersion) {
		// Stored as given, with no derived counterpart.
		this.packVersion = packVersion;	
		
	}
	
}
