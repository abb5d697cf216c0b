/*
 * Manages device firmware packages, stored as one subdirectory per type code under the configured
 * firmware directory. addFirmware unpacks an uploaded gzip tar into a fixed staging directory and
 * parses its key=value info file into a Firmware. It then checks that package against the product
 * read from the VERSION file and against the running CCU version, and on success replaces any
 * existing directory for the same type code and moves the files in. fetchAvailableFirmware reads
 * the info file of each installed directory for the listing page, while delete and showChangelog
 * take JSON bodies naming a firmware id and return JSON responses. Paths built from request or
 * archive data are checked by canonical path against their base directory before use.
 */
package de.eq3.ccu.system.http.service;

import com.google.gson.Gson;

import de.eq3.ccu.http.service.JsonResponseFactory;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.util.HardwareInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import freemarker.template.utility.StringUtil;
import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

/**
 * Controller Class for installed and new Firmware Packages for connected Devices
 */
public class DeviceFirmwareController {
    private static final String FILE_SEP = System.getProperty("file.separator");
    /**
     * Path of the file whose first line getProduct parses. The hmserver.versionFile property
     * overrides the /boot/VERSION default.
     */
    private static final String VERSION_DIR = System.getProperty("hmserver.versionFile", FILE_SEP + "boot" + FILE_SEP + "VERSION");
    /**
     * Absolute path of the firmware root, in which each installed package lives in a subdirectory
     * named after its type code. The hmserver.configDir property replaces the /etc/config default.
     */
    public static final String FIRMWARE_DIRECTORY = new File(System.getProperty("hmserver.configDir", FILE_SEP + "etc" + FILE_SEP + "config"))
            .getAbsolutePath() + FILE_SEP + "firmware";
    private static final String TMP_BASE_DIR = FILE_SEP + "tmp";
    /**
     * Staging directory for unpacked archives and one fixed path shared by every call. addFirmware
     * empties it before extracting, and moveFileToDestination removes it after moving the files
     * out.
     */
    private static final String TMP_DIR = TMP_BASE_DIR + FILE_SEP + "tmpFirmware";
    /**
     * With an int argument, %h prints its hash code in hex, which for an Integer is the value
     * itself, so 26 gives "0x1a". The upper-case form gives "0x1A" because only the conversion
     * output is upper-cased, not the literal prefix.
     */
    public final static String HEX_FORMATTER_LOWER_CASE = "0x%h";
    public final static String HEX_FORMATTER_UPPER_CASE = "0x%H";

    private static File rootDir = new File(FIRMWARE_DIRECTORY);
    private static Eq3Logger log = new Eq3Logger(DeviceFirmwareController.class);
    /**
     * Placeholder token used in place of an unknown minimum CCU version. The constructor and
     * getCCUMinVers can return it, and its presence marks a package as not validatable.
     */
    private final static String LABEL_UNKNOWN = "${lblUnknown}";

    private Gson gson = new Gson();

    /**
     * Parsed view of one info file. It is built only by readInfoFile, which adds the isValid entry
     * to the map before construction.
     */
    public static class Firmware {
        private int product;
        private String typeCode;
        private String devName;
        private String devFw;
        private String ccuMinVers;
        private String isValid;
        private boolean fwCompatibilityValidatable;

        private Firmware(HashMap<String, String> data) {
            typeCode = data.get("TypeCode");
            devName = fixDevName(data.get("Name"));
            devFw = data.get("FirmwareVersion");
            // getProduct reads the VERSION file again each time a Firmware is built.
            product = getProduct();
            log.info("********* getProduct: " + product + " *********");
            // Product 0 (unknown) gets the placeholder, 1 and 2 use CCUFirmwareVersionMin, and 3
            // or above use CCU3FirmwareVersionMin. For example, with product 3 and an info file
            // holding CCU3FirmwareVersionMin=3.41.7, ccuMinVers becomes "3.41.7".
            if (product < 3) {
                ccuMinVers = (product == 0) ? LABEL_UNKNOWN : data.get("CCUFirmwareVersionMin");
            } else {
                ccuMinVers = data.get("CCU3FirmwareVersionMin");
            }
            isValid = data.get("isValid");
            // Compatibility can be checked only when type code, name, firmware version and minimum
            // CCU version are all non-empty and the product is known. addFirmware rejects packages
            // where this is false before it parses the minimum version.
            fwCompatibilityValidatable = !(typeCode == null || typeCode.isEmpty()
                    || devName == null || devName.isEmpty()
                    || devFw == null || devFw.isEmpty()
                    || product == 0
                    || ccuMinVers == null || ccuMinVers.isEmpty() || ccuMinVers.equals(LABEL_UNKNOWN));
        }

        /**
         * Replaces only the last underscore, so "A_B_C" becomes "A_B C", and then maps one name to
         * a fixed spelling regardless of case. Null and empty names pass through unchanged.
         */
        private String fixDevName(String name) {
            if (name == null) {
                return null;
            }

            if (name.isEmpty()) {
                return name;
            }

            // replace the last underscore with a space
            int index = name.lastIndexOf('_');

            if (index >= 0) {
                name = name.substring(0, index) + " " + name.substring(index + 1);
            }

            if (name.equalsIgnoreCase("HmIP-HAP-JS1")) {
                return "HmIP-HAP JS1";
            }
            return name;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getDevName() {
            return devName;
        }

        public String getDevFw() {
            return devFw;
        }

        /**
         * Never returns null, so the listing page always has text to show.
         */
        public String getCCUMinVers() {
            return (ccuMinVers != null) ? ccuMinVers : LABEL_UNKNOWN;
        }

        /**
         * Boolean.parseBoolean yields true only for "true" in any case, so a missing entry counts
         * as invalid.
         */
        public Boolean isValid() {
            return Boolean.parseBoolean(isValid);
        }

        public boolean isFwCompatibilityValidatable() {
            return fwCompatibilityValidatable;
        }
    }

    /**
     * Returns the package's changelog.txt as HTML, one paragraph per line with each line
     * XHTML-encoded. It returns the errorReadChangelog placeholder instead when the id leaves the
     * firmware root, the file cannot be read or a canonical path cannot be resolved.
     */
    private static String getChangelog(String fwID) {
        String fileHandle = "-1";
        String errorReadChangelog= "${errorReadChangelog}";
        try {
            if (!isInFirmwareDir(fwID)) {
                log.error("getChangelog: invalid firmware id");
                return errorReadChangelog;
            }
            fileHandle = rootDir.getCanonicalPath() + FILE_SEP + fwID + FILE_SEP + "changelog.txt";
            File changelog = new File(fileHandle);
            // The file length only sizes the builder. A missing file gives length 0, and the
            // FileReader below then throws, which the inner catch turns into the error
            // placeholder.
            StringBuilder changeLogContent = new StringBuilder((int)changelog.length());

            try (BufferedReader br = new BufferedReader(new FileReader(changelog))) {

                String sCurrentLine;
                while ((sCurrentLine = br.readLine()) != null) {
                    changeLogContent.append("<p>" + StringUtil.XHTMLEnc(sCurrentLine) + "</p>");
                }
                return changeLogContent.toString();

            } catch (IOException e) {
                log.error("getChangelog: " + e.getMessage());
                return errorReadChangelog;
            }

        } catch (IOException e) {
            log.error("Can´t extract the changlog" + e.getMessage());
            return errorReadChangelog;
        }


    }

    /**
     * Resolves name against the canonical firmware root and requires the result to lie strictly
     * below it. With root /etc/config/firmware, "0x1a" resolves to /etc/config/firmware/0x1a and
     * passes. "../x" resolves outside the root, and "." resolves to the root itself; both fail
     * because of the trailing separator in the prefix.
     */
    private static boolean isInFirmwareDir(String name) throws IOException {
        String base = rootDir.getCanonicalPath();
        File f = new File(base, name);
        return f.getCanonicalPath().startsWith(base + FILE_SEP);
    }

    /**
     * Deletes the files directly inside the package directory and then the directory itself. The
     * result is that final delete, so it is false if any child could not be removed, for example a
     * non-empty subdirectory.
     */
    private static Boolean deleteFw(String fw) {
        Boolean success = false;
        try {
            if (!isInFirmwareDir(fw)) {
                log.error("Firmware couldn´t be deleted successfully");
                return false;
            }
            String path = rootDir.getCanonicalPath() + FILE_SEP + fw;
            File dir = new File(path);
            // listFiles returns null when the path is not a readable directory, and that case is
            // reported as failure.
            File[] files = dir.listFiles();
            if (files == null) {
                log.error("Firmware couldn´t be deleted successfully");
                return false;
            }
            for (File file : files) {
                log.info(file.getName() + " deleted: " + file.delete());
            }
            success = dir.delete();
            log.info("Firmware successful deleted: " + success);
        } catch (IOException e) {
            log.error("Firmware couldn´t be deleted successfully");
        }
        return success;
    }

    /**
     * Writes the current tar entry into TMP_DIR under its entry name, after checking that the name
     * resolves inside TMP_DIR; entries that would escape are skipped with a log line. The data
     * comes from the stream as positioned by getNextEntry, so this must run once per entry, before
     * the next getNextEntry.
     */
    private static void extractFileFromArchive2Tmp(TarInputStream is, TarEntry entry) throws IOException {
        boolean success = false;

        File tmpFirmware = new File(TMP_DIR);
        File f = new File(TMP_DIR, entry.getName());
        if (!f.getCanonicalPath().startsWith(TMP_DIR + FILE_SEP)) {
            log.info("Skipping bad file in archive.");
            return;
        }

        tmpFirmware.setWritable(true, false);
        // mkdir creates only the last level, so /tmp must already exist. An existing staging
        // directory is reused.
        if (!tmpFirmware.exists()) {
            success = tmpFirmware.mkdir();
        } else {
            success = true;
        }

        if (success == true) {
            int count;
            byte data[] = new byte[2048];

            try (FileOutputStream entryStream = new FileOutputStream(TMP_DIR + FILE_SEP + entry.getName());
                 BufferedOutputStream dest = new BufferedOutputStream(entryStream)) {

                while ((count = is.read(data)) != -1) {
                    dest.write(data, 0, count);
                }

                dest.flush();

                // After each entry, every regular file in the staging directory is made readable
                // by all users, so files written earlier are touched again.
                File folder = new File(TMP_DIR);
                File[] listOfFiles = folder.listFiles();
                for (File file : listOfFiles) {
                    if (file.isFile()) {
                        file.setReadable(true, false);
                    }
                }
            }
        } else {
            log.error("Not able to create " + TMP_DIR);
        }
    }

    /**
     * Moves every staged file into FIRMWARE_DIRECTORY/target, replacing files of the same name,
     * and returns whether the then-empty staging directory could be deleted. The first failed move
     * stops the loop and returns false, leaving the remaining files staged.
     */
    private static boolean moveFileToDestination(String target) {

        File source = new File(TMP_DIR);
        File[] files = source.listFiles();

        for (File file : files) {

            Path s = file.toPath();
            try {
                // resolveSibling with an absolute path returns that path, so the target is the
                // package directory wherever the staged file lives.
                Files.move(s, s.resolveSibling(FIRMWARE_DIRECTORY + FILE_SEP + target + FILE_SEP + file.getName()), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            file.delete();
        }

        return source.delete();
    }

    /**
     * Deletes recursively, children first, then the directory once it lists nothing. A directory
     * with a child that could not be removed stays in place without an error.
     */
    private static void delete(File file)
            throws IOException {

        if (file.isDirectory()) {

            if (file.list().length == 0) {
                file.delete();

            } else {
                String files[] = file.list();
                for (String temp : files) {
                    File fileDelete = new File(file, temp);
                    delete(fileDelete);
                }

                if (file.list().length == 0) {
                    file.delete();
                }
            }

        } else {
            file.delete();
        }
    }

    /**
     * Create Firmwaredirectory including readable and executable flags
     * @param newFwDir directory to create
     * @return true, if the readable and executable flags could be set
     */
    private static boolean createDir(File newFwDir) {
        try {
            boolean set;
            // The mkdirs result is not checked, so an already existing directory is fine as long
            // as its flags can be set. Setting executable for all users lets others traverse the
            // directory.
            newFwDir.mkdirs();
            set = newFwDir.setReadable(true, false);
            set = set && newFwDir.setExecutable(true, false);
            return set;
        } catch(Exception e) {
            log.warn("createDir(): Error while creating subdirectory for device firmware", e);
            return false;
        }
    }

    /**
     * name is a type code, either in hex with a 0x prefix (in either case) or in decimal. Both
     * forms are computed so that earlier installs stored under any spelling are removed: "0x1A"
     * and "26" both give the value 26 and the spellings "26", "0x1a" and "0x1A". A name that is
     * not a number throws NumberFormatException, which the outer catch logs, and no directory is
     * created.
     */
    private static void createFirmwareDir(String name) {
        try {
            // convert a hex name to its decimal string representation and vice versa
            String decName;
            String hexName;
            String hexNameCap;
            if (name.toLowerCase().startsWith("0x")) {
                int val = Integer.parseInt(name.substring(2), 16);
                decName = String.valueOf(val);
                hexName = String.format(HEX_FORMATTER_LOWER_CASE, val);
                hexNameCap = String.format(HEX_FORMATTER_UPPER_CASE, val);
            } else {
                int val = Integer.parseInt(name);
                decName = name;
                hexName = String.format(HEX_FORMATTER_LOWER_CASE, val);
                hexNameCap = String.format(HEX_FORMATTER_UPPER_CASE, val);
            }

            if(name.contains("..")) {
                return;
            }

            // delete these directories, if they exist:
            //  /etc/.../firmware/<decName>
            //  /etc/.../firmware/<hexName>
            //  /etc/.../firmware/<hexNameCapitalized>
            //  and create directory /etc/.../firmware/<name>
            File f = new File(FIRMWARE_DIRECTORY + FILE_SEP + decName);
            // When name matches one of these three spellings, an existing install of the same type
            // code is wiped here before the fresh directory is created.
            if (f.exists()) {
                delete(f);
            }
            f = new File(FIRMWARE_DIRECTORY + FILE_SEP + hexName);
            if (f.exists()) {
                delete(f);
            }
            f = new File(FIRMWARE_DIRECTORY + FILE_SEP + hexNameCap);
            if (f.exists()) {
                delete(f);
            }

            String deviceFirmwareDir = FIRMWARE_DIRECTORY + FILE_SEP + name;
            File newFwDir = new File(deviceFirmwareDir);
            // createDir's result reflects only the permission flags. A failure is logged and not
            // reported to the caller.
            if (createDir(newFwDir)) {
                log.info(deviceFirmwareDir + " created!");
            } else {
                log.error("ERROR: " + deviceFirmwareDir + " couldn´t be created!");
            }

        } catch(Exception e) {
            log.warn("Error while creating subdirectory for device firmware", e);
        }
    }

    /**
     * A key counts as present when it has any value, even an empty one. Product-specific values
     * are judged separately in Firmware.
     */
    private static boolean isInfoFileValid(HashMap<String, String> infoFile) {
        boolean valid = true;
        String[] necessaryKeys = {"TypeCode", "Name", "CCUFirmwareVersionMin", "CCU3FirmwareVersionMin", "FirmwareVersion"};

        for (String key : necessaryKeys) {
            if (infoFile.get(key) == null) {
                valid = false;
            }
        }

        return valid;
    }

    private static Firmware readInfoFile(File info) {
        HashMap<String, String> infoFile = new HashMap<>();
        infoFile.clear();

        try (BufferedReader br = new BufferedReader(new FileReader(info))) {

            String sCurrentLine;

            while ((sCurrentLine = br.readLine()) != null) {
                String[] content = sCurrentLine.split("=");
                // split drops trailing empty strings, so only lines with exactly one '=' and a
                // value are kept. "FirmwareVersion = 1.2.3" becomes key FirmwareVersion with value
                // 1.2.3, while "Name=" and "a=b=c" are ignored, as is any line containing '#'. A
                // repeated key keeps its last value.
                if (content.length == 2 && !content[0].contains("#") && !content[1].contains("#")) {
                    infoFile.put(content[0].trim(), content[1].trim());
                }
            }

            Boolean infoFileIsValid = isInfoFileValid(infoFile);
            // The validity result travels to Firmware as a string entry in the same map.
            infoFile.put("isValid", infoFileIsValid.toString());
            return new Firmware(infoFile);
        } catch (IOException e) {
            log.error("readInfoFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the Product ID from the /boot/VERSION file
     *
     * @return the product ID, 0 if unknown
     */
    private static int getProduct() {
        String version = "0";
        try (BufferedReader reader = new BufferedReader(new FileReader(VERSION_DIR))) {
            version = reader.readLine();
            // For a first line such as VERSION=3.41.11, the part after '=' is 3.41.11, and the
            // part before its first dot, 3, is the product.
            version = version.split("=")[1];
            String product = version.split("\\.")[0];
            return Integer.parseInt(product);

        } catch (IOException e) {
            log.info("getProduct error: " + e.getMessage());

            // fall back to parsing the version read so far
            try {
                // If opening or reading the file fails, version still holds "0", so the result is
                // 0.
                return Integer.parseInt(version);
            } catch (NumberFormatException nfe) {
                return 0;
            }
        }
    }

    /**
     * Fetch all available/installed Firmware Packages
     *
     * @return <Firmware> List
     */
    public static List<Firmware> fetchAvailableFirmware() {
        List<Firmware> listOfFw = new ArrayList<>();

        try {
            // A missing firmware root makes listFiles return null and gives an empty list. Plain
            // files in the root are ignored, and the list follows listFiles order, which is
            // unspecified.
            File[] files = rootDir.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        File info = new File(file.getCanonicalPath() + FILE_SEP + "info");
                        // Directories whose info file cannot be read are left out of the list.
                        Firmware firmware = readInfoFile(info);
                        if (firmware != null) {
                            listOfFw.add(firmware);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listOfFw;
    }


    /**
     * Delete installed Firmware Packages for connected Devices
     */
    public String delete(String bodyParams) {
        // Expects a JSON body with firmwareID and deviceName, where deviceName is used only in the
        // message. The placeholder message is wrapped as a valid JSON response whether or not the
        // deletion succeeded.
        String result = "Unknown message";

        Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

        String fwID = parameter.get("firmwareID").toString();
        String devName = parameter.get("deviceName").toString();

        if (deleteFw(fwID)) {
            result = "${delDevFirmwareSuccessA} " + devName + " (" + fwID + ")${delDevFirmwareSuccessB}";
        } else {
            result = "${delDevFirmwareFailed}";
        }
        return JsonResponseFactory.getInstance().getValidResponse(result).toJson();
    }

    /**
     * Get changelog of installed Firmware Packages for connected Devices
     */
    public String showChangelog(String bodyParams) {

        Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);
        // getChangelog checks fwID against the firmware root before touching any file.
        String fwID = parameter.get("firmwareID").toString();
        String result = getChangelog(fwID);

        return JsonResponseFactory.getInstance().getValidResponse(result).toJson();
    }

    /**
     * check valid filename for firmware uploads
     */
    public static boolean isValidFilename(String filename) {
        String tgzExtension = ".tgz";
        String targzExtension = ".tar.gz";

        // The comparison is case-insensitive, so "FW.TGZ" and "fw.Tar.Gz" both pass.
        String fileNameToCheck = filename.toLowerCase();

        return (fileNameToCheck.endsWith(tgzExtension) ||
                fileNameToCheck.endsWith(targzExtension));
    }

    /**
     * Return temporary path for the given filename.
     * The file must not exist since this method generates a path only using a valid filename input.
     * If the input filename is null, empty or leaves the temporary base dir (e.g. /tmp),
     * an empty string is returned instead.
     *
     * @param filename Filename and extension.
     * @return the temporary path or an empty string
     */
    public static String getTempFirmwarePath(String filename) {
        final String baseTmpWithSep = TMP_BASE_DIR + FILE_SEP;

        if (filename == null || filename.isEmpty()) {
            return "";
        }

        try {
            File f = new File(baseTmpWithSep, filename);
            // "fw.tgz" resolves to /tmp/fw.tgz and is returned as such, while "../etc/fw.tgz"
            // resolves outside /tmp and gives "". The returned path is the plain concatenation,
            // not the canonical one.
            if (f == null || !f.getCanonicalPath().startsWith(baseTmpWithSep)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }

        return baseTmpWithSep + filename;
    }

    /**
     * Add Firmwarepackages for connected Devices
     */
    public String addFirmware(String firmwareFilePath) {

        // Takes the path of an uploaded archive and returns a placeholder message rather than
        // JSON. Any exception, including a bad gzip header or the IllegalArgumentException from
        // the version check, ends in this generic invalid-file message.
        String errorAddNewFile = "${addDevFirmwareInvalid}";
        File firmwareFile = new File(firmwareFilePath);

        try (GZIPInputStream gzipInputStream = new GZIPInputStream(new FileInputStream(firmwareFile));
             TarInputStream is = new TarInputStream(gzipInputStream)) {

            TarEntry entry = null;
            // Emptying the staging directory first keeps files from an earlier upload out of this
            // package.
            delete(new File(TMP_DIR));

            while ((entry = is.getNextEntry()) != null) {
                // Directory entries are skipped, and file entries are written flat under their
                // entry names.
                if (entry.isDirectory()) {
                    continue;
                }
                extractFileFromArchive2Tmp(is, entry);
            }

            boolean success = false;
            String errorMsg = "";
            String logMsg = "";

            Firmware fwInfo = readInfoFile(new File(TMP_DIR + FILE_SEP + "info"));

            // The checks run in this order so that the version comparison only sees a non-empty
            // minimum version that is not the unknown placeholder, which being validatable
            // guarantees.
            if (fwInfo == null) {
                errorMsg = "${addDevFirmwareInfoCorrupt}";
                logMsg = "The info file is corrupt or not available! (fwInfo=null)";
            } else if (!fwInfo.isFwCompatibilityValidatable()) {
                errorMsg = "${addFirmwareFailedNotValidatable}";
                logMsg = "Firmware file compatibility not validatable!";
            } else if (!validateMinCCUVersionConstraint(HardwareInfo.getVersionString(), fwInfo.getCCUMinVers())) {
                errorMsg = "${addFirmwareFailedMinCCUVersion}";
                logMsg = "MinCCU constraint violated!";
            } else if (!fwInfo.isValid()) {
                errorMsg = "${addDevFirmwareInfoCorrupt}";
                logMsg = "The info file is corrupt or not available! (valid=false)";
            } else {
                success = true;
            }

            if (success == true) {
                // The directory for the type code is recreated before the files move in. Success
                // also needs the type code to stay inside the firmware root and every staged file
                // to move.
                createFirmwareDir(fwInfo.getTypeCode());
                firmwareFile.delete();

                return (isInFirmwareDir(fwInfo.getTypeCode()) && moveFileToDestination(fwInfo.getTypeCode())) ? "${addDevFirmwareSuccess}" : "${addDevFirmwareFailed}";
            } else {
                firmwareFile.delete();
                delete(new File(TMP_DIR));
                log.debug(logMsg);
                return errorMsg;
            }
        } catch (Exception e) {
            log.error("Something is wrong with the file: " + e);
        }

        return errorAddNewFile;
    }

    /**
     * Compares dot-separated versions: the major parts must be equal, a higher minor passes, and
     * with equal minors the third part decides. CCU 3.41.11 against minimum 3.41.7 passes since 11
     * >= 7, 3.40.20 fails since 40 < 41, and any 2.x minimum fails on the major. Extra parts of
     * the CCU version are ignored, and a non-numeric part throws NumberFormatException.
     */
    private boolean validateMinCCUVersionConstraint(String ccuVersion, String minCCUVersion) {
        if (log.isTraceEnabled()) {
            log.trace("validateMinCCUVersion(): CCU_VERSION={} | MIN_CCU_VERSION={}", ccuVersion, minCCUVersion);
        }

        String[] ccuVersionTokens = ccuVersion.trim().split("\\.");
        String[] minVersionTokens = minCCUVersion.trim().split("\\.");

        // The CCU version needs at least three parts and the minimum exactly three; otherwise an
        // IllegalArgumentException is thrown, which addFirmware catches.
        if (ccuVersionTokens.length < 3 || minVersionTokens.length != 3) {
            throw new IllegalArgumentException();
        }

        // if the major version doesn't match the constraint is invalid (and also unwanted)
        if (Integer.parseInt(ccuVersionTokens[0]) != Integer.parseInt(minVersionTokens[0])) {
            return false;
        }

        // if the minor version is lower than the constraint then the constraint is violated
        if (Integer.parseInt(ccuVersionTokens[1]) < Integer.parseInt(minVersionTokens[1])) {
            return false;
        }

        // if the minor version is greater than the constraint then the constraint is fulfilled
        if (Integer.parseInt(ccuVersionTokens[1]) > Integer.parseInt(minVersionTokens[1])) {
            return true;
        }

        // now only equal minor versions are left; so the bugfix version has to be compared
        return Integer.parseInt(ccuVersionTokens[2]) >= Integer.parseInt(minVersionTokens[2]);
    }
}
