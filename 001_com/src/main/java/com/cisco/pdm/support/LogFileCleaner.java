package com.cisco.pdm.support;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Cleans up ASDM's log files.
 */
public class LogFileCleaner {

	/**
	 * Filename matching pattern for ASDM logs.
	 */
	private static final Pattern LOG_PATTERN =
		Pattern.compile("asdm(-idm)?-log.*txt", Pattern.CASE_INSENSITIVE);

	/**
	 * Where to find the ASDM logs.
	 */
	static final File LOG_DIR = new File(System.getProperty("user.home") + "/.asdm/log");

	/**
	 * Delete the log files beyond the first MaxLogFiles entries of the sorted list.
	 */
	public static void deleteOldLogs() {
		// Decorate each file with a timed entry and sort them by date
		ArrayList list = listLogFiles();
		// The comparator's order decides which files survive. Entries at index MaxLogFiles and
		// beyond are the ones deleted.
		Collections.sort(list, new DateComparator());

		// If MaxLogFiles is at least the number of logs, nothing is deleted. A value of 0 deletes
		// them all.
		for (int i = UserPreferences.getInt("MaxLogFiles"); i < list.size(); i++) {
			File logfile = new File(((TimedEntry) list.get(i)).text);
			try {
				logfile.delete();
			} catch(Exception e) {
				System.out.println("Exception while trying to remove old log file : " + logfile.getAbsolutePath());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Obtain an array list of the ASDM log files.
	 * @return ArrayList of timed entries containing canonical file names
	 */
	static ArrayList listLogFiles() {

		ArrayList asdmLogFiles = new ArrayList();

		FilenameFilter pdmLogFilter = new FilenameFilter() {
			public boolean accept(File file, String name) {
				// Uses find(), not matches(), so a name only has to contain the pattern. For
				// example, "old-asdm-log-1.txt.bak" is accepted.
				return LOG_PATTERN.matcher(name).find();
			}
		};

		// list returns null when the directory is missing or unreadable, and that is treated as no
		// files.
		String[] pdmLogFiles = LOG_DIR.list(pdmLogFilter);
		int numPdmLogFiles = pdmLogFiles == null ? 0 : pdmLogFiles.length;

		for (int i = 0; i < numPdmLogFiles; i++) {
			String pdmLogFile = pdmLogFiles[i];
			try {
				File f = new File(LOG_DIR, pdmLogFile);
				String fileStr = f.getCanonicalPath();
				Date fileDate = new Date(f.lastModified());
				TimedEntry te = new TimedEntry(fileStr, fileDate);
				asdmLogFiles.add(te);
			} catch (IOException e) {
				System.out.println("IOException " + e.getMessage() + " working with log file " + LOG_DIR + "/" + pdmLogFile);
				e.printStackTrace();
			}
		}

		return asdmLogFiles;
	}
}
