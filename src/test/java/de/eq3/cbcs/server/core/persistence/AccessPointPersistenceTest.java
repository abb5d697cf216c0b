/*
 * Checks that an access point converted to a persistence map and back keeps its per-device
 * firmware stages, network key exchange state, address and coprocessor version. The round trip
 * uses the two static AbstractPersistency helpers, with no verticle deployed.
 */
package de.eq3.cbcs.server.core.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.eq3.cbcs.devicemanagement.AccessPointNetworkKeyExchangeState;
import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.devicemanagement.VersionInformation;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;

class AccessPointPersistenceTest {

    @Test
    void firmwareStagesKeyExchangeStatesAndVersionSurviveSaveAndLoad(@TempDir Path dir) throws Exception {
        // An empty properties file in the temporary directory gives ServiceProperties a file with
        // no entries.
        Files.writeString(dir.resolve("empty.properties"), "");
        ServiceProperties.init(dir.resolve("empty.properties").toString());
        final Vertx vertx = Vertx.vertx();
        try {
            final ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(vertx, "3014F711A0000000000000AA");
            accessPoint.setAddress("2A0001");
            accessPoint.setBackboneAddress("B00001");
            accessPoint.getFirmwareStageMap().put("HMIP-PSM", FirmwareStage.CANDIDATE);
            accessPoint.getFirmwareStageMap().put("HMIP-WTH", FirmwareStage.DAILY);
            accessPoint.setNwkExchangeState(AccessPointNetworkKeyExchangeState.RESTORE_NEEDED);
            final VersionInformation versionInformation = new VersionInformation();
            versionInformation.setCoprocessorApplicationVersionAsMajorMinorPatch("2.8.6");
            accessPoint.setVersionInformation(versionInformation);

            final Map<String, Object> stored = AbstractPersistency.getPersistenceObjectOfAccessPoint(accessPoint);
            final ShareableHMIPAccessPoint loaded = AbstractPersistency.getAccessPointObjectFromDbObject(vertx, stored);

            assertEquals(accessPoint.getFirmwareStageMap(), loaded.getFirmwareStageMap());
            assertEquals(AccessPointNetworkKeyExchangeState.RESTORE_NEEDED, loaded.getNwkExchangeState());
            // The backbone key exchange state was never set, so it comes back as NONE.
            assertEquals(AccessPointNetworkKeyExchangeState.NONE, loaded.getBbkExchangeState());
            assertEquals("2A0001", loaded.getAddress());
            // Each part of 2.8.6 takes one byte: 2, 8 and 6 make 0x020806.
            assertEquals(0x020806, loaded.getVersionInformation().getCoprocessorApplicationVersion());
        } finally {
            // Closed in finally so a failed assertion still releases the instance; the close is
            // not awaited.
            vertx.close();
        }
    }
}
