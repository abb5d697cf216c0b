/*
 * Checks that ServiceProperties.init with a file path loads the file named by Config.Include,
 * letting its values override the main file. It also checks that Config.Dir is set to the
 * directory of the main file and that has formats a pattern key with its arguments.
 */
package de.eq3.cbcs.util.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicePropertiesTest {

    @Test
    void includedFileOverridesMainFileAndPatternKeysAreFormatted(@TempDir Path dir) throws Exception {
        // The include is given by bare name, so loading it requires resolving it beside the main
        // file and not against the working directory.
        Files.writeString(dir.resolve("main.properties"), "Config.Include=extra.properties\nA=1\nDevice.3.Name=lamp\n");
        Files.writeString(dir.resolve("extra.properties"), "A=2\n");

        ServiceProperties.init(dir.resolve("main.properties").toString());

        // Both files define A, and the included file's value 2 wins.
        assertEquals("2", ServiceProperties.get("A", "0"));
        assertEquals(dir.toAbsolutePath().toString(), ServiceProperties.get("Config.Dir", null));
        // "Device.{0}.Name" with argument 3 becomes "Device.3.Name", which the main file defines.
        assertEquals(true, ServiceProperties.has("Device.{0}.Name", 3));
    }
}
