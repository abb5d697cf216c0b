package de.eq3.lib.measurement;

import de.eq3.ccu.server.internal.MeasurementConfiguration;
import de.eq3.lib.datalogging.rrd.RrdDatalogging;
import de.eq3.lib.measurement.internal.DiagramTemplate;
import de.eq3.lib.measurement.internal.PersistentDiagram;
import de.eq3.lib.util.Eq3Logger;

import com.google.gson.Gson;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the diagrams, the chart templates and the data-source groups the devices offer, and logs the
 * values of data sources into the databases of the active diagrams that contain them. Diagrams are
 * stored as one XML bean file per diagram (&lt;id&gt;.xml) in the diagram configuration directory,
 * templates are the *.json files of the template directory, and the values go to one RRD database per
 * diagram in the database directory.
 */
public class MeasurementService {

	private static final Eq3Logger log = new Eq3Logger(MeasurementService.class);
	private static final String DIAGRAM_FILE_SUFFIX = ".xml";
	private static final String TEMPLATE_FILE_SUFFIX = ".json";

	private static MeasurementService instance;

	private final IDatalogging datalogging;
	private final File diagramConfigDirectory;
	private final List<IDiagramTemplate> diagramTemplates = new ArrayList<IDiagramTemplate>();
	private final Map<String, IDataSourceGroup> dataSourceGroups = new LinkedHashMap<String, IDataSourceGroup>();
	private final Map<Integer, IDiagram> diagrams = new TreeMap<Integer, IDiagram>();

	private MeasurementService(MeasurementConfiguration configuration) {
		this.datalogging = new RrdDatalogging(configuration.getFilePathDatabase());
		this.diagramConfigDirectory = new File(configuration.getFilePathDiagramConfig());
		this.datalogging.initialize();
		loadDiagramTemplates(new File(configuration.getFilePathDiagramTemplate()));
		loadDiagrams();
	}

	/**
	 * Creates the service on the paths of the configuration; getInstance returns it from then on.
	 */
	public static synchronized MeasurementService init(MeasurementConfiguration configuration) {
		if (instance != null) {
			instance.datalogging.closeDatabases();
		}
		instance = new MeasurementService(configuration);
		return instance;
	}

	/**
	 * @return the service, or null before init
	 */
	public static MeasurementService getInstance() {
		return instance;
	}

	public boolean isDataloggingInitialized() {
		return datalogging.isDbInitialized();
	}

	public List<IDiagramTemplate> getDiagramTemplates() {
		return diagramTemplates;
	}

	public synchronized List<IDataSourceGroup> getDataSourceGroups() {
		return new ArrayList<IDataSourceGroup>(dataSourceGroups.values());
	}

	/**
	 * Adds the group, or replaces the group of the same id.
	 */
	public synchronized void addDataSourceGroup(IDataSourceGroup dataSourceGroup) {
		dataSourceGroups.put(dataSourceGroup.getId(), dataSourceGroup);
	}

	public synchronized void removeDataSourceGroup(String id) {
		dataSourceGroups.remove(id);
	}

	/**
	 * @return the diagrams ordered by id
	 */
	public synchronized List<IDiagram> getDiagrams() {
		return new ArrayList<IDiagram>(diagrams.values());
	}

	/**
	 * @return the diagram, or null for an unknown id
	 */
	public synchronized IDiagram getDiagram(int id) {
		return diagrams.get(id);
	}

	/**
	 * Stores a copy of the diagram. A diagram with id 0 is new and gets the next free id. The database of
	 * the diagram is created, or gets the added data sources and loses the removed ones.
	 * 
	 * @return the stored diagram
	 */
	public synchronized IDiagram saveDiagram(IDiagram diagram) {
		PersistentDiagram stored = new PersistentDiagram(diagram);
		if (stored.getId() == 0) {
			stored.setId(diagrams.isEmpty() ? 1 : Collections.max(diagrams.keySet()) + 1);
		}
		IDiagram previous = diagrams.put(stored.getId(), stored);

		if (!datalogging.containsDiagram(stored.getId())) {
			datalogging.createDiagram(stored.getId(), getDataSourceIds(stored.getDataSources()),
					getDataSourceTypes(stored.getDataSources()));
		} else if (previous != null) {
			List<IDataSource> added = new ArrayList<IDataSource>(stored.getDataSources());
			added.removeAll(previous.getDataSources());
			List<IDataSource> removed = new ArrayList<IDataSource>(previous.getDataSources());
			removed.removeAll(stored.getDataSources());
			datalogging.addDataSources(stored.getId(), getDataSourceIds(added), getDataSourceTypes(added));
			if (!removed.isEmpty()) {
				datalogging.removeDataSources(stored.getId(), getDataSourceIds(removed));
			}
		}
		storeDiagram(stored);
		return stored;
	}

	/**
	 * Deletes the diagram, its file and its database.
	 */
	public synchronized boolean deleteDiagram(int id) {
		if (diagrams.remove(id) == null) {
			return false;
		}
		new File(diagramConfigDirectory, id + DIAGRAM_FILE_SUFFIX).delete();
		datalogging.deleteDiagram(id);
		return true;
	}

	public DiagramData getDiagramData(int diagramId, GregorianCalendar start, GregorianCalendar end, int consolidationFunction) {
		return datalogging.getDiagramData(diagramId, start, end, consolidationFunction);
	}

	/**
	 * Logs the value into the database of every active diagram containing its data source.
	 */
	public synchronized void logValue(IDataSourceValue value) {
		if (!datalogging.isDbInitialized()) {
			return;
		}
		Map<String, Double> values = new HashMap<String, Double>();
		values.put(value.getId(), value.getValueAsDouble());
		for (IDiagram diagram : diagrams.values()) {
			if (diagram.isActive() && diagram.getDataSources().contains(value)) {
				datalogging.logValues(diagram.getId(), values);
			}
		}
	}

	private void storeDiagram(IDiagram diagram) {
		diagramConfigDirectory.mkdirs();
		File file = new File(diagramConfigDirectory, diagram.getId() + DIAGRAM_FILE_SUFFIX);
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
			encoder.writeObject(diagram);
		} catch (IOException e) {
			log.error("The diagram " + diagram.getId() + " could not be stored", e);
		}
	}

	private void loadDiagrams() {
		File[] files = diagramConfigDirectory.listFiles((dir, name) -> name.endsWith(DIAGRAM_FILE_SUFFIX));
		if (files == null) {
			return;
		}
		for (File file : files) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
				IDiagram diagram = (IDiagram) decoder.readObject();
				diagrams.put(diagram.getId(), diagram);
			} catch (IOException | RuntimeException e) {
				log.error("The diagram file " + file + " could not be read", e);
			}
		}
	}

	private void loadDiagramTemplates(File templateDirectory) {
		File[] files = templateDirectory.listFiles((dir, name) -> name.endsWith(TEMPLATE_FILE_SUFFIX));
		if (files == null) {
			log.warn("No diagram templates in " + templateDirectory);
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				diagramTemplates.add(new Gson().fromJson(reader, DiagramTemplate.class));
			} catch (IOException | RuntimeException e) {
				log.error("The diagram template " + file + " could not be read", e);
			}
		}
	}

	private static String[] getDataSourceIds(List<IDataSource> dataSources) {
		String[] ids = new String[dataSources.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = dataSources.get(i).getId();
		}
		return ids;
	}

	private static int[] getDataSourceTypes(List<IDataSource> dataSources) {
		int[] types = new int[dataSources.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = dataSources.get(i).getType();
		}
		return types;
	}
}
