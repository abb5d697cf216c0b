/*
 * Accepts only names ending in .rrd, case-sensitively, when a directory is listed through
 * File.list or File.listFiles.
 */
package de.eq3.lib.datalogging.rrd.internal;

import java.io.File;
import java.io.FilenameFilter;

public class RrdFilenameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".rrd");
	}

}
