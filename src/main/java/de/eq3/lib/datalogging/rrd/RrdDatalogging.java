/*
 * Stores and reads measurement diagrams in rrd4j round-robin databases, one database file per
 * diagram id under a single directory. initialize scans that directory and opens each matching
 * file into the in-memory map, which the other methods use to find a diagram; createDiagram and
 * deleteDiagram add and remove map entries and files. Changing a diagram's data sources rewrites
 * its file with RrdToolkit, so the open handle is closed first and a fresh one replaces it in the
 * map. After I/O errors, isFileSystemReady rechecks a flag file and clears dbInitialized if that
 * file is gone.
 */
package de.eq3.lib.datalogging.rrd;

import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.lib.datalogging.rrd.internal.RrdDefinitionUtils;
import de.eq3.lib.datalogging.rrd.internal.RrdFilenameFilter;
import de.eq3.lib.measurement.DiagramData;
import de.eq3.lib.measurement.IDatalogging;
import de.eq3.lib.util.Eq3Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rrd4j.ConsolFun;
import org.rrd4j.core.DsDef;
import org.rrd4j.core.FetchData;
import org.rrd4j.core.FetchRequest;
import org.rrd4j.core.RrdDb;
import org.rrd4j.core.RrdDef;
import org.rrd4j.core.RrdToolkit;
import org.rrd4j.core.Sample;
import org.rrd4j.core.Util;

/**
 * Implementation of the datalogging on the basis of the rrd4j libraries.
 */
public class RrdDatalogging implements IDatalogging {

    private static Eq3Logger log = new Eq3Logger(RrdDatalogging.class);

    /**
     * Converts calendar milliseconds to the whole seconds rrd4j uses, dropping the remainder: 1500
     * ms becomes 1 s.
     */
    private static final int TIME_DIVIDER = 1000;
    /** setting: flag file that exists once the storage of the databases is initialised */
    public static final String SD_INITIALISED_FLAG_PROPERTY = "Measurement.SDInitialisedFlagFile";

    /**
     * Open database per diagram id; filled by initialize and createDiagram, and the only place the
     * other methods look for a diagram.
     */
    private Map<Integer, RrdDb> databases = new HashMap<Integer, RrdDb>();
    private String pathToRrd;

    /**
     * Set true only by a successful initialize; cleared by closeDatabases, by a failed initialize
     * or by a missing flag file.
     */
    private boolean dbInitialized;

    public RrdDatalogging(String pathToRrd) {
        this.pathToRrd = pathToRrd;
        this.dbInitialized = false;
    }

    @Override
    public void closeDatabases() {
        // The map keeps its entries after this, so callers such as logValues still find the
        // diagram and see its database as closed; a failure to close one database is logged and
        // the loop goes on with the rest.
        this.dbInitialized = false;
        for (Integer diagramId : databases.keySet()) {
            RrdDb db = databases.get(diagramId);
            try {
                db.close();
            } catch (IOException e) {
                log.error("The database file of diagram " + diagramId + " could not be closed", e);
            }
        }
    }

    @Override
    public boolean containsDiagram(int diagramId) {
        return databases.containsKey(diagramId);
    }

    @Override
    public boolean createDiagram(int diagramId, String[] dataSourcesIds, int[] dataSourceTypes) {

        if (!databases.containsKey(diagramId)) {
            // Builds the definition, including the file location, from the directory, the id and
            // the parallel arrays of ids and types.
            RrdDef dbDefinition = RrdDefinitionUtils.getDataBaseDefinition(pathToRrd, diagramId, dataSourcesIds, dataSourceTypes);

            try {
                RrdDb db = new RrdDb(dbDefinition);
                databases.put(diagramId, db);
                return true;
            } catch (IOException e) {
                log.error("The diagram " + diagramId + " could not be created", e);
                // Rechecks the flag file so that storage which has disappeared also clears
                // dbInitialized; the returned value is not used.
                isFileSystemReady();
                return false;
            } catch (IllegalArgumentException e) {
                log.error("The diagram " + diagramId + " could not be created", e);
                return false;
            }
        } else {
            log.debug("The diagram " + diagramId + " was not created, it already exist");
            return false;
        }

    }

    @Override
    public boolean deleteDiagram(int diagramId) {

        if (databases.containsKey(diagramId)) {
            RrdDb db = databases.get(diagramId);
            // Removed from the map before closing, so the diagram counts as unknown even if
            // closing fails and false is returned.
            databases.remove(diagramId);

            try {
                db.close();
                File f = new File(db.getPath());
                // True is returned once closing succeeds, whatever delete reports.
                f.delete();
                return true;
            } catch (IOException e) {
                log.error("The diagram " + diagramId + " could not be deleted", e);
                isFileSystemReady();
                return false;
            }
        } else {
            log.warn("The diagram " + diagramId + " is unknown");
            return false;
        }

    }

    @Override
    public boolean addDataSources(int diagramId, String[] dataSourcesIds, int[] dataSourceTypes) {
        if (databases.containsKey(diagramId)) {
            RrdDb db = null;
            try {

                // An empty id array counts as success and returns before the map lookup.
                if (dataSourcesIds.length == 0) {
                    log.debug("No data sources given that should be added to diagram " + diagramId);
                    return true;
                }
                db = databases.get(diagramId);
                String pathToDb = db.getPath();

                // A handle closed by closeDatabases is reopened from its path so the existing data
                // source names can be read.
                if (db.isClosed()) {
                    db = new RrdDb(pathToDb);
                }

                List<DsDef> definitions = new ArrayList<DsDef>();

                for (int i = 0; i < dataSourcesIds.length; i++) {
                    String dataSourceId = dataSourcesIds[i];
                    // The type array is read at the same index as the id, so it must be at least
                    // as long as the id array.
                    int dataSourceType = dataSourceTypes[i];
                    // Ids already present are skipped; if all of them are present, the method
                    // returns true without rewriting the file.
                    if (!db.containsDs(dataSourceId)) {
                        definitions.add(RrdDefinitionUtils.getDataSourceDefinition(dataSourceId, dataSourceType));
                    }
                }

                if (definitions.size() == 0) {
                    log.debug("The data sources must not be added to the diagram " + diagramId);
                    return true;
                }

                // The file must be closed before RrdToolkit rewrites it with the extra data
                // sources; the map then gets a new handle opened on the rewritten file.
                db.close();

                RrdToolkit.addDatasources(pathToDb, definitions, false);

                databases.put(diagramId, new RrdDb(pathToDb));

            } catch (IOException e) {
                log.error("The data sources could not be added to the diagram " + diagramId, e);
                isFileSystemReady();
                return false;
            } catch (IllegalArgumentException e) {
                log.error("The data sources could not be added to the diagram " + diagramId, e);
                return false;
            } finally {
                // Closes the handle used here unless it is the one now in the map, which covers a
                // reopened handle on an early return and the superseded handle after the rewrite.
                if (db != null && db != databases.get(diagramId)) {
                    try {
                        db.close();
                    } catch(IOException e) {
                        log.info("Caught exception while closing database");
                    }
                }
            }
            return true;
        } else {
            log.warn("The diagram " + diagramId + " is unknown");
            return false;
        }
    }

    @Override
    public boolean removeDataSources(int diagramId, String[] dataSourceIds) {
        if (databases.containsKey(diagramId)) {
            return removeDataSourceFromDiagram(diagramId, dataSourceIds);
        } else {
            log.warn("The diagram " + diagramId + " is unknown");
            return false;
        }
    }

    @Override
    public boolean removeDataSources(String[] dataSourceIds) {

        // Stops at the first diagram that fails and returns false; diagrams handled before it keep
        // their changes.
        for (Integer diagramId : databases.keySet()) {
            if (!removeDataSourceFromDiagram(diagramId.intValue(), dataSourceIds)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int logValues(int diagramId, Map<String, Double> values) {
        try {
            RrdDb db = databases.get(diagramId);

            if (db == null) {
                log.warn("The diagram " + diagramId + " is unknown");
                return 2;
            }
            if (db.isClosed()) {
                return 1;
            }

            // The sample takes the current time, since no time is set before update.
            Sample sample = db.createSample();

            // Unlike the dated variant, keys are passed to the sample without checking that the
            // database has such a data source.
            for (String dataSourceId : values.keySet()) {
                sample.setValue(dataSourceId, values.get(dataSourceId));
            }
            sample.update();
            return 0;
        } catch (IllegalArgumentException e) {
            log.error("The values could not be added to the database " + diagramId, e);
            return 2;
        } catch (IOException e) {
            log.error("The values could not be added to the database " + diagramId, e);
            isFileSystemReady();
            return 3;
        }
    }

    @Override
    public int logValues(int diagramId, Map<String, Double> values, GregorianCalendar dateTime) {
        try {
            // Seconds since the epoch, truncated as in the TIME_DIVIDER example.
            long timeInSeconds = dateTime.getTimeInMillis() / TIME_DIVIDER;

            RrdDb db = databases.get(diagramId);

            if (db == null) {
                log.warn("The diagram " + diagramId + " is unknown");
                return 2;
            }
            if (db.isClosed()) {
                return 1;
            }

            Sample sample = db.createSample();
            sample.setTime(timeInSeconds);

            for (String dataSourceId : values.keySet()) {
                // Check if the key is present as datasource. If not, skip.
                if (db.containsDs(dataSourceId)) {
                    sample.setValue(dataSourceId, values.get(dataSourceId));
                } else {
                    log.debug("Ignore value for id " + dataSourceId + " in diagram " + diagramId);
                }
            }
            sample.update();
            return 0;
        } catch (IllegalArgumentException e) {
            log.error("The values could not be added to the database " + diagramId, e);
            return 2;
        } catch (IOException e) {
            log.error("The values could not be added to the database " + diagramId, e);
            isFileSystemReady();
            return 3;
        }
    }

    @Override
    public DiagramData getDiagramData(int diagramId, GregorianCalendar start, GregorianCalendar end,
            int consolidationFunction) {

        long secondStart = start.getTimeInMillis() / TIME_DIVIDER;
        long secondEnd = end.getTimeInMillis() / TIME_DIVIDER;

        // Maps 0 and 3 to AVERAGE, 1 to MIN and 2 to MAX; any other value keeps the AVERAGE
        // default.
        ConsolFun consolFun = ConsolFun.AVERAGE;
        switch (consolidationFunction) {
            case 0:
                consolFun = ConsolFun.AVERAGE;
                break;
            case 1:
                consolFun = ConsolFun.MIN;
                break;
            case 2:
                consolFun = ConsolFun.MAX;
                break;
            case 3:
                consolFun = ConsolFun.AVERAGE;
                break;
        }

        DiagramData result = new DiagramData();

        // An unknown diagram returns a DiagramData with none of its fields set.
        if (databases.containsKey(diagramId)) {

            RrdDb db = databases.get(diagramId);
            FetchRequest request = db.createFetchRequest(consolFun, secondStart, secondEnd);
            try {

                // Data is fetched only if the database was updated at or after the range start;
                // otherwise, with three data sources for example, the result holds no times and a
                // 3 by 0 value array.
                if (db.getLastUpdateTime() >= secondStart) {
                    FetchData data = request.fetchData();

                    long[] timeStamps = data.getTimestamps();
                    result.setValues(data.getValues());
                    result.setTimes(timeStamps);
                    result.setDataSourceIds(data.getDsNames());

                } else {
                    // no data in the requested range: empty value rows per data source
                    result.setTimes(new long[0]);
                    String[] dsNames = db.getDsNames();
                    result.setDataSourceIds(dsNames);
                    result.setValues(new double[dsNames.length][0]);
                    return result;
                }

            } catch (IOException e) {
                log.error("The data of diagram " + diagramId + " could not be retrieved", e);
                // On an I/O error the result is returned with only the fields set before the
                // failure.
                isFileSystemReady();
            }
        }
        return result;
    }

    @Override
    public boolean isDbInitialized() {
        return this.dbInitialized;
    }

    @Override
    public boolean isFileSystemReady() {
        // The flag file path comes from the service properties, with a built-in default path.
        File initializedFlag = new File(ServiceProperties.get(SD_INITIALISED_FLAG_PROPERTY, "/var/status/SDinitialised"));
        if (!initializedFlag.exists()) {
            // Only the missing-file case changes state: it clears dbInitialized, while an existing
            // file leaves the flag as it was, so readiness alone never sets it.
            dbInitialized = false;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean initialize() {
        if (isFileSystemReady()) {
            File rrdDirectory = new File(pathToRrd);
            if (!rrdDirectory.exists()) {
                // The result of mkdirs is not checked; the isDirectory test below catches a path
                // that still is not a directory.
                rrdDirectory.mkdirs();
            }
            if (!rrdDirectory.isDirectory()) {
                log.error("The rrd database directory is not a directory");
                dbInitialized = false;
                return false;
            }

            // first, close all existing databases
            closeDatabases();
            // Reloading from disk replaces every entry, so a repeated initialize keeps no earlier
            // handles.
            databases.clear();

            String[] rrdFiles = rrdDirectory.list(new RrdFilenameFilter());
            try {
                for (int i = 0; i < rrdFiles.length; i++) {
                    String fileName = rrdFiles[i];
                    // The diagram id is the file name up to its first dot, for example 42 from
                    // 42.rrd; a non-numeric prefix throws and makes initialize fail, and databases
                    // opened before it stay in the map.
                    int id = Integer.parseInt(fileName.substring(0, fileName.indexOf(".")));
                    RrdDb db = new RrdDb(pathToRrd + Util.getFileSeparator() + fileName);
                    databases.put(id, db);
                }
                this.dbInitialized = true;
                return true;
            } catch (Exception e) {
                log.error("Could not initialize rrd database", e);
                dbInitialized = false;
                return false;
            }

        } else {
            log.error("The rrd database file system is not ready");
            return false;
        }
    }

    /**
     * Callers must ensure the id is in the map. Reads the current data source names, closes the
     * file, removes through RrdToolkit only the names that exist, then puts a newly opened handle
     * in the map; names not in the database are skipped.
     */
    private boolean removeDataSourceFromDiagram(int diagramId, String[] dataSourceNames) {

        RrdDb db = null;
        try {
            db = databases.get(diagramId);
            String pathToDb = db.getPath();

            if (db.isClosed()) {
                db = new RrdDb(pathToDb);
            }

            List<String> dsNames = Arrays.asList(db.getDsNames());

            db.close();

            for (int i = 0; i < dataSourceNames.length; i++) {
                String dataSourceName = dataSourceNames[i];
                log.debug("Remove data source " + dataSourceName + " from diagram " + diagramId);
                if (dsNames.contains(dataSourceName)) {
                    RrdToolkit.removeDatasource(pathToDb, dataSourceName, false);
                }
            }

            databases.put(diagramId, new RrdDb(pathToDb));

            return true;
        } catch (IOException e) {
            log.error("The data sources could not be removed from diagram " + diagramId, e);
            isFileSystemReady();
            return false;
        } catch (IllegalArgumentException e) {
            log.error("The data sources could not be removed from diagram " + diagramId, e);
            return false;
        } finally {
            // Closes the local handle, original or reopened, which is never the one placed in the
            // map.
            if (db!=null) {
                try {
                    db.close();
                } catch(IOException e) {
                    log.error("Caught exception while closing database.");
                }
            }
        }
    }
}
