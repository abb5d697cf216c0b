/*
 * Saves a diagram through the controller from its JSON form. It then reinitialises the measurement
 * service from the same configuration to check that the diagram, its data source and its database
 * file were persisted. The setup takes templates and measurement resources from the source tree
 * and puts the config and database folders in the temp dir.
 */
package de.eq3.ccu.measurement.http.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.ccu.server.internal.MeasurementConfiguration;
import de.eq3.lib.datalogging.rrd.RrdDatalogging;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDiagram;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.webui.WebUiConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiagramSettingsControllerTest {

	@TempDir
	Path directory;

	@Test
	void savedDiagramIsReloadedWithItsDataSourcesAndDatabase() throws Exception {
		Properties properties = new Properties();
		// The flag property points at a file that exists; after the reload,
		// isDataloggingInitialized is expected to be true.
		properties.setProperty(RrdDatalogging.SD_INITIALISED_FLAG_PROPERTY, Files.createFile(directory.resolve("flag")).toString());
		ServiceProperties.init(properties, true);
		WebUiConfiguration.getInstance().setTemplatePath("src/main/resources/pages");
		MeasurementConfiguration configuration = new MeasurementConfiguration("src/main/resources/measurement",
				directory.resolve("config").toString(), directory.resolve("database").toString());
		MeasurementService.init(configuration);

		// The name is URL-encoded: %FC decodes as ü in ISO-8859-1 and %2B as a plus sign, giving
		// the "Küche+" checked below.
		String page = new DiagramSettingsController().save("{\"id\": 0, \"type\": 2, \"name\": \"K%FCche%2B\", \"description\": \"\","
				+ " \"displayedUnit\": \"W\", \"active\": true, \"visible\": true, \"dataSources\": [{\"id\": \"NEQ0000004:2_1\","
				+ " \"groupId\": \"NEQ0000004\", \"key\": \"POWER\", \"type\": 0, \"color\": 3}]}");
		// A second init reads back what save wrote to the config and database folders.
		MeasurementService reloaded = MeasurementService.init(configuration);

		assertTrue(page.contains("K\u00fcche+"));
		// The diagram is sent with id 0 and read back as id 1, which also names its database file
		// 1.rrd.
		IDiagram diagram = reloaded.getDiagram(1);
		assertEquals("K\u00fcche+", diagram.getName());
		IDataSource dataSource = diagram.getDataSources().get(0);
		assertEquals("POWER", dataSource.getKey());
		assertEquals(3, dataSource.getColor());
		assertTrue(reloaded.isDataloggingInitialized());
		assertTrue(Files.exists(directory.resolve("database/1.rrd")));
	}
}
