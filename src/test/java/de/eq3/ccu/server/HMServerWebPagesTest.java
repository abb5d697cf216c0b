/*
 * Starts the web page server once on a free port, using a properties file written under
 * target/test-data, and drives its controllers over HTTP POST. The tests save and read back energy
 * prices, check the answers to requests without a sid, and upload, list, show and delete a device
 * firmware archive. The call overloads build each request against the shared base URL, and post
 * sends a plain string body with no content type. The tests share the running server, the firmware
 * list it keeps and the files in the data directory.
 */
package de.eq3.ccu.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarOutputStream;

import de.eq3.ccu.virtualdevice.service.IRegaConfiguration;
import de.eq3.lib.util.dynamics.GenericFactory;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

class HMServerWebPagesTest {

    /**
     * Holds the properties, the status file and the archive contents; it is not cleaned between
     * runs.
     */
    private static final Path DATA = Path.of("target", "test-data");
    /**
     * Shared client for every call except the firmware upload, which needs its own.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private static Vertx vertx;
    private static String base;

    @BeforeAll
    static void startPages() throws Exception {
        // Requires the hmserver.configDir system property; Path.of throws if it is unset.
        Files.createDirectories(Path.of(System.getProperty("hmserver.configDir")));
        Path properties = DATA.resolve("hmserver.properties");
        // Port 0 lets the server bind a free port; statusFilePath is where the server marks that
        // it has started.
        Files.writeString(properties, "hmServerPort=0\npageTemplatePath=src/main/resources/pages\n"
                + "statusFilePath=" + DATA.resolve("status/HMServerStarted") + "\n");
        // Deleting the status file first means its presence in the first test proves that this
        // start wrote it.
        Files.deleteIfExists(DATA.resolve("status/HMServerStarted"));
        vertx = Vertx.vertx();
        // start yields the HTTP server; blocking on it gives the port that was actually bound.
        int port = HMServerWebPages.start(vertx, HMServerWebPages.loadConfiguration(properties.toString()))
                .toCompletionStage().toCompletableFuture().get().actualPort();
        base = "http://127.0.0.1:" + port + "/pages/jpages/";
    }

    @AfterAll
    static void stop() {
        vertx.close();
    }

    private static String call(String path, HttpRequest.BodyPublisher body, String contentType) throws Exception {
        return call(CLIENT, path, body, contentType);
    }

    /**
     * Sets Content-Type only when one is given, and returns the response body as text whatever the
     * status.
     */
    private static String call(HttpClient client, String path, HttpRequest.BodyPublisher body, String contentType) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).timeout(Duration.ofSeconds(20)).POST(body);
        if (contentType != null) {
            request.header("Content-Type", contentType);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String post(String path, String body) throws Exception {
        return call(path, HttpRequest.BodyPublishers.ofString(body), null);
    }

    @Test
    void energyPriceIsReadAfterSaveThroughTheStartedServer() throws Exception {
        // Besides writing the status file, startup must have registered an IRegaConfiguration in
        // GenericFactory.
        assertTrue(Files.exists(DATA.resolve("status/HMServerStarted")));
        assertTrue(GenericFactory.getInstance(IRegaConfiguration.class) != null);

        post("system/EnergyPriceController/savePricePerKWh?sid=x", "{\"currency\":\"EUR\",\"curPricePerKWh\":\"0.30\","
                + "\"gasPricePerKWh\":\"0.09\",\"gasHeatingValue\":\"10.1\",\"gasConditionNumber\":\"0.95\"}");

        // The read answer lists the currency and the four values as quoted fields, each followed
        // by a comma.
        assertEquals("\"EUR\",\"0.30\",\"0.09\",\"10.1\",\"0.95\",",
                post("system/EnergyPriceController/readPricePerKWh?sid=x", ""));
    }

    @Test
    void requestsWithoutSidGetTheSessionInvalidAnswer() throws Exception {
        // Without a sid, readPricePerKWh answers with JSON carrying an error code, while the other
        // two answer with the ${sessionInvalid} placeholder.
        JsonObject read = new JsonObject(post("system/EnergyPriceController/readPricePerKWh", ""));
        assertEquals("42", read.getString("errorCode"));
        assertTrue(post("system/EnergyPriceController/savePricePerKWh", "{}").contains("${sessionInvalid}"));
        assertTrue(post("devicefirmware", "").contains("${sessionInvalid}"));
    }

    @Test
    void uploadedFirmwareIsListedWithItsChangelogAndDeleted() throws Exception {
        String boundary = "firmwareBoundary";
        ByteArrayOutputStream multipart = new ByteArrayOutputStream();
        // The multipart body is built by hand: one part named "firmware" holding the gzipped tar,
        // closed by the boundary with two trailing dashes.
        multipart.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"firmware\"; filename=\"test_fw.tar.gz\"\r\n"
                + "Content-Type: application/gzip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        multipart.write(firmwareArchive("TypeCode=9999\nName=HM-Test_Device\nCCUFirmwareVersionMin=2.1.0\n"
                + "CCU3FirmwareVersionMin=3.0.0\nFirmwareVersion=1.2.3\n", "Fixed A\nFixed B\n"));
        multipart.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

        // the upload handler closes its connection after the answer, so it gets a client of its own
        assertEquals("${addDevFirmwareSuccess}", call(HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build(),
                "system/DeviceFirmware/addFirmware?sid=x",
                HttpRequest.BodyPublishers.ofByteArray(multipart.toByteArray()), "multipart/form-data; boundary=" + boundary));
        // The listing shows the name from the info file with its underscore as a space, next to
        // the firmware version.
        String page = post("devicefirmware?sid=x", "");
        assertTrue(page.contains("<td class='DeviceListCell'>HM-Test Device</td><td class='DeviceListCell'>1.2.3</td>"));

        JsonObject changelog = new JsonObject(post("system/DeviceFirmware/showChangelog?sid=x", "{\"firmwareID\":\"9999\"}"));
        // Each changelog line comes back wrapped in its own paragraph.
        assertEquals("<p>Fixed A</p><p>Fixed B</p>", changelog.getString("content"));

        // Delete takes the type code as the firmware id, plus the displayed name.
        post("system/DeviceFirmware/deleteFirmware?sid=x", "{\"firmwareID\":\"9999\",\"deviceName\":\"HM-Test Device\"}");
        assertFalse(post("devicefirmware?sid=x", "").contains("HM-Test Device"));
    }

    /**
     * Builds a gzipped tar with an "info" entry and a "changelog.txt" entry. Each content is first
     * written to a file, because the tar entry header is built from that file, and its bytes are
     * then written as the entry body. Closing the tar stream also finishes the gzip stream before
     * the bytes are taken.
     */
    private static byte[] firmwareArchive(String info, String changelog) throws Exception {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(archive))) {
            for (String[] file : new String[][] { { "info", info }, { "changelog.txt", changelog } }) {
                Path content = Files.writeString(DATA.resolve(file[0]), file[1]);
                tar.putNextEntry(new TarEntry(content.toFile(), file[0]));
                tar.write(Files.readAllBytes(content));
            }
        }
        return archive.toByteArray();
    }
}
