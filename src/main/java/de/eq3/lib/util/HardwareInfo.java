/*
 * Reads key=value pairs from a version file once, when the class is first initialized, and turns
 * the VERSION entry into a product generation number. The path comes from the system property
 * hmserver.versionFile, or /boot/VERSION by default. A missing or unreadable file is only printed,
 * so prop stays empty and the getters return -1 and "".
 */
package de.eq3.lib.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HardwareInfo {

  /**
   * Creating this instance runs the constructor, which fills prop; prop has no initializer of its
   * own, so nothing resets it after this line.
   */
  private static HardwareInfo hardwareInfo = new HardwareInfo();
  private static Properties prop;

  private HardwareInfo() {
    System.out.println("Init Hardware Info");
    InputStream input = null;
    prop = new Properties();

    try {

      // The system property must be set before the class is first touched, since the file is read
      // only once.
      input = new FileInputStream(System.getProperty("hmserver.versionFile", "/boot/VERSION"));
      prop.load(input);

    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static int getEQ3Product() {
    int ret = -1;
    if (prop!=null) {
      if (prop.containsKey("VERSION")) {
        String version = prop.getProperty("VERSION");
        // For example, VERSION=3.41.11 gives 3 and 2.29.22 gives 2; any other value, or no VERSION
        // key, keeps -1.
        if (version!=null && version.startsWith("3")) {
          ret = 3;
        } else if (version!=null && version.startsWith("2")) {
          ret = 2;
        }
      }
    }

    return ret;
  }

  public static String getVersionString() {
    if (prop!=null) {
      if (prop.containsKey("VERSION")) {
        return prop.getProperty("VERSION");
      }
    }
    return "";
  }

  public static void main(String[] args) {
    System.out.println("eQ-3 Product: " + getEQ3Product());
  }

}
