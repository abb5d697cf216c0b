package de.eq3.cbcs.util.metrics.logging.core;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Uses the data stored in <code>applicationMetrics</code> and writes it into the corresponding CSV files.
 * Each one of them corresponds to a different metric type.
 * The files are saved in the directory set by the property Log.Metric.Persistence.File.Path.
 * This class creates the savesDir and all the relevant files in case one or more of them does not exist.
 *
 */
public class CSVInterpreter {
    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(CSVInterpreter.class);
    private static final String FILE_PATH = ServiceProperties.get("Log.Metric.Persistence.File.Path", "/tmp/");
    private final File savesDir = new File(FILE_PATH);
    private final File totalMemoryFile = new File(savesDir, "total_memory.csv");
    private final File freeMemoryFile = new File(savesDir, "free_memory.csv");
    private final File cpuUsageFile = new File(savesDir, "cpu_usage.csv");


    public void createDir() {
        if (!savesDir.exists()) {
            savesDir.mkdirs();
        }
    }

    /**
     * Reads data from the given <code>applicationMetrics</code> and writes them to their corresponding csv files. In case the
     * files do not exist they will be created. The old data is always being overwritten.
     * In case of an IOException it will be logged with the error Level.
     *
     * @param applicationMetrics The metrics to write.
     */
    public void writeToCSV(ApplicationMetrics applicationMetrics) {
        createDir();
        writeMap(applicationMetrics.getTotalMemoryMap(), totalMemoryFile);
        writeMap(applicationMetrics.getFreeMemoryMap(), freeMemoryFile);
        writeMap(applicationMetrics.getCpuUsageMap(), cpuUsageFile);
    }

    /**
     * Writes a map of data to a file formatted in a "csv"-like structure. An IOException gets logged with the error Level.
     *
     * @param map  The map that should be written
     * @param file The file to which the data should be written
     * @param <T>  The type of number used in the value of the <code>map</code>
     */
    private <T extends Number> void writeMap(Map<String, T> map, File file) {
        try {
            PrintWriter printWriter = new PrintWriter(new FileWriter(file));
            for (Map.Entry<String, T> entry : map.entrySet()) {
                printWriter.println(String.format("\"%s\",\"%s\"", entry.getKey(), entry.getValue()));
            }
            printWriter.close();
            if (printWriter.checkError()) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            logger.error("Error writing to csv.", e);
        }
    }
}
