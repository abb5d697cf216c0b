package de.eq3.lib.measurement;

import java.util.GregorianCalendar;
import java.util.Map;

/**
 * This interface defines a service interface for the Datalogging
 * service. It allows the creation of datalogging diagrams, appending
 * datapoints.
 */
public interface IDatalogging {
	/** OK result code */
	public static final int LOG_OK = 0;
	/** Database is closed code */
	public static final int LOG_ERROR_DB_CLOSED = 1;
	/** Argument is bad code */
	public static final int LOG_ERROR_ARGUMENT = 2;
	/** An IOException occurred */
	public static final int LOG_ERROR_IO = 3;

	/**
	 * Checks if a database for the given id exists.
	 */
	public boolean containsDiagram(final int diagramId);

	/**
	 * Creates a diagram / database for the given diagramId with the given
	 * data source keys and types.
	 * 
	 * @return true if everything worked, false in any other case.
	 */
	public boolean createDiagram(int diagramId, String[] keys, int[] types);

	/**
	 * Deletes the given diagram database
	 */
	public boolean deleteDiagram(final int diagramId);

	/**
	 * Adds additional data sources to an already existing diagram/database.
	 */
	public boolean addDataSources(final int diagramId, String[] keys,
			int[] types);

	/**
	 * Removes data sources from an already existing diagram/database.
	 */
	public boolean removeDataSources(final int diagramId, String[] keys);

	/**
	 * Removes data sources from all diagram/databases.
	 */
	public boolean removeDataSources(String[] keys);

	/**
	 * Appends the given values with the current timestamp to the corresponding
	 * databases. (The call of this method can include data of multiple
	 * databases)
	 */
	public int logValues(final int zone, final Map<String, Double> values);

	/**
	 * Appends the given value with the given timestamp to the corresponding
	 * database.
	 */
	public int logValues(final int zone, final Map<String, Double> values,
			GregorianCalendar timestamp);

	/**
	 * Returns the data points for the given period and the given id of
	 * database.
	 */
	public DiagramData getDiagramData(int zone, GregorianCalendar start,
			GregorianCalendar end, int consolidationFunction);

	/**
	 * Closes all open databases.
	 */
	public void closeDatabases();

	public boolean isDbInitialized();

	public boolean isFileSystemReady();

	/**
	 * Initializes the datalogging service.
	 */
	public boolean initialize();
}
