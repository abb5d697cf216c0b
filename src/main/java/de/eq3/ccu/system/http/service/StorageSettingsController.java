/*
 * Serves the storage settings page and its init, eject and backup actions, each guarded by a
 * session check. The page state is derived only from the marker files /var/status/hasSD and
 * /var/status/SDinitialised, which initialize and the udevadm triggers change. Shell commands run
 * through Runtime.exec; failures are only logged, and initialize and eject re-render the page
 * afterwards in every case.
 */
package de.eq3.ccu.system.http.service;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.util.HardwareInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StorageSettingsController {

	private static Eq3Logger log = new Eq3Logger(StorageSettingsController.class);
	private static final String SDCARD_STATUS = "SDCardStatus";
	private static final String SDCARD_ENABLE_INIT_BUTTON = "SDCardEnableInitButton";
	private static final String SDCARD_ENABLE_BACKUP_BUTTON = "SDCardEnableBackupButton";

	public String show(String sid) {
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			// An expired session gets a short page whose ${...} placeholders translatePage()
			// fills, with a link back to the start page.
			return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"+
			"<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
		}
		return showStorageSettingsPage();
	}
	
	public String initialize(String sid) {
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"+
			"<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
		}
		try {
			File hasSD = new File("/var/status/hasSD");
			// Without a card there is nothing to format; a leftover SDinitialised marker is
			// deleted so a card inserted later is not shown as initialised.
			if (!hasSD.exists()) {
				File sdInitialized = new File("/var/status/SDinitialised");
				if(sdInitialized.exists()) {
					sdInitialized.delete();
				}
				return showStorageSettingsPage();
			}
			
			Runtime r = Runtime.getRuntime();
			Process p = r.exec("udevadm trigger --sysname-match=mmcblk* --verbose --action=remove"); //trigger hasSD status change
			p.waitFor();
			
			closeStreams(p);
			// The order remove, format, add, wait, mark matters: the card marker can only be
			// written once the freshly formatted card is mounted again.
			p = r.exec("mkfs.vfat /dev/mmcblk0");
			p.waitFor();
			
			BufferedReader b = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = "";
			while ((line = b.readLine()) != null) {
				log.debug(line);
			}
			closeStreams(p);
			
			p = r.exec("udevadm trigger --sysname-match=mmcblk* --verbose --action=add"); //trigger hasSD status change after new filesystem is created
			p.waitFor();
			closeStreams(p);
			Thread.sleep(2000); //give the sd card shortly time to mount the partition after remount
			// The card gets its own .initialised marker, while /var/status/SDinitialised is what
			// showStorageSettingsPage checks to enable the backup button.
			p = r.exec("touch /media/sd-mmcblk0/.initialised");
			closeStreams(p);
			p = r.exec("touch /var/status/SDinitialised");
			p.waitFor();
			closeStreams(p);
		} catch (IOException | InterruptedException e) {
			log.error("initialze sd card", e);
		}
		return showStorageSettingsPage();
	}
	
	public String eject(String sid) {
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"+
			"<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
		}
		try {
			Runtime r = Runtime.getRuntime();
			Process p = r.exec("udevadm trigger --sysname-match=mmcblk* --verbose --action=remove"); //trigger hasSD status change
			p.waitFor();
			closeStreams(p);
		} catch (IOException | InterruptedException e) {
			log.error("eject sd card", e);
		}
		return showStorageSettingsPage();
	}
	
	/**
	 * Returns null for a dead session; otherwise the archive path, even when no archive was
	 * written because the measurement directory is missing.
	 */
	public File backup(String sid) {
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			return null;
		}
		
		log.debug("Backup Started");
		String storageHome = "/media/sd-mmcblk0";
		String backupFilename = "BackupSDCard.tar.gz";
		// When HardwareInfo.getEQ3Product() returns 3, the data lives on the USB mount instead and
		// the archive gets a different name.
		if (HardwareInfo.getEQ3Product() == 3) {
			storageHome = "/media/usb0";
			backupFilename = "BackupUSBStorage.tar.gz";
		}
		File backupFile = new File(storageHome + "/" + backupFilename);
	    File directory = new File(storageHome + "/measurement");
	    // The old archive is deleted first so a failed tar run cannot hand back a stale backup.
	    removeZipFile(backupFile);
		createZipFile(backupFile, directory);
		log.debug("Backup Created");
		return backupFile;
	}
	 
	private String showStorageSettingsPage() {
		StorageSettingsDialog storageSettingsDialog = new StorageSettingsDialog();
		File hasSD = new File("/var/status/hasSD");
		HashMap<String, Object> dataMap = new HashMap<>();
		// hasSD decides the init button; SDinitialised, checked only when hasSD exists, decides
		// the status text and the backup button.
		if (hasSD.exists()) {
			dataMap.put(SDCARD_ENABLE_INIT_BUTTON, "true");
			File file = new File("/var/status/SDinitialised");
			if (file.exists()) {
				dataMap.put(SDCARD_STATUS, "${dialogSettingsStorageStateInitialised}");
				dataMap.put(SDCARD_ENABLE_BACKUP_BUTTON, "true");
			} else {
				dataMap.put(SDCARD_STATUS, "${dialogSettingsStorageStateNotInitialised}");
				dataMap.put(SDCARD_ENABLE_BACKUP_BUTTON, "false");
			}
		} else {
			dataMap.put(SDCARD_ENABLE_INIT_BUTTON, "false");
			dataMap.put(SDCARD_ENABLE_BACKUP_BUTTON, "false");
			dataMap.put(SDCARD_STATUS, "${dialogSettingsStorageStateNotPresent}");
		}
		return storageSettingsDialog.toHTML(dataMap);
	}
	
	private void createZipFile(File backupFile, File directory) {
		if (directory.isDirectory()) {
			try {
				Runtime r = Runtime.getRuntime();
				// exec(String) splits the command on whitespace, so both paths must contain no
				// spaces; tar's verbose listing is drained to the debug log before waiting.
				Process p = r.exec("tar cfvz " + backupFile.getAbsolutePath() + " " + directory.getAbsolutePath());
				BufferedReader b = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line;
				while ((line = b.readLine()) != null) {
					log.debug(line);
				}
				p.waitFor();
				closeStreams(p);
			} catch (IOException | InterruptedException e) {
				log.error("create backup sd card", e);
			}
		}
	}
	
	private void removeZipFile(File backupFile) {
		if (backupFile.exists()) {
			backupFile.delete();
		}
	}

	/**
	 * Closes all three pipes of the process so their descriptors are released; every exec call in
	 * this class is followed by it.
	 */
	private static void closeStreams(Process p) throws IOException {
		p.getInputStream().close();
		p.getOutputStream().close();
		p.getErrorStream().close();
	}
}
