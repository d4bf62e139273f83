/*
 * Exports pre-shared keys from the device's running configuration into one text file per tunnel
 * group, in a subfolder of the backup destination. backup runs a CLI command and splits its output
 * into lines and tokens. It remembers the latest tunnel-group name and writes the value from each
 * following pre-shared-key line to that group's file. Each write is checked first with
 * isInsideFolder. At the end it posts a success or failure message, sets the manager's
 * pending-save flag and asks the manager to start its next task.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class VpnPresharedKeyExporter extends AbstractBackupHandler {

	public VpnPresharedKeyExporter(ManagerApplet context) {
		super("VPNPresharedKeys", BackupManager
				.lookupValue("VPNPresharedKeys"), context);
	}

	/**
	 * Returns the value for a line whose keyword is at tokens[offset]. If the token after the
	 * keyword is "8" and exactly one token follows it, that last token is the value; otherwise the
	 * token right after the keyword is used. Example: offset 1 with tokens [a, pre-shared-key, 8,
	 * k] has length 4 == offset + 3, so "k" is returned.
	 */
	private String parseValue(String tokens[], int offset) {
		String spsk = null;
		if (tokens[offset + 1].equals("8")
				&& tokens.length == (offset + 3)) {
			spsk = tokens[offset + 2].trim();
		} else {
			spsk = tokens[offset + 1].trim();
		}
		return spsk;
	}

	/**
	 * Compares canonical paths, so a tunnel name with ".." segments that resolves outside dir
	 * gives false. The separator added to base stops a sibling folder whose name only starts with
	 * dir's name from matching. An IOException while resolving also gives false, and the key is
	 * then not written.
	 */
	private boolean isInsideFolder(File dir, String filename) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(filename).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Overwrites any existing file of that name; an IOException is printed to the error stream and
	 * not rethrown.
	 */
	private void writeFile(String filename, String spsk) {
		File outputfile = new File(filename);
		try {
			FileWriter out = new FileWriter(outputfile);
			out.write(spsk);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void backup(String destFolder) {
		String spsk = null;
		String result = this
				.runCli("more system:running-config | grep  tunnel-group|pre-shared");
		// With no CLI output the handler only asks the manager to go on to the next task: no
		// folder is created, jobCount is unchanged and fireFinished is not called.
		if (null == result) {
			manager.startTaskIfIdle(this);
			return;
		}
		String tunnel = null;
		String outputfilepth = destFolder + File.separator + featureName;
		File dir = new File(outputfilepth);
		// The output folder is featureName under destFolder, and every key file goes directly into
		// it.
		dir.mkdir();
		int count = 0;
		StringTokenizer tokenizer = new StringTokenizer(result, "\n");
		while (tokenizer.hasMoreTokens()) {
			String tokens[] = super.splitTokens(tokenizer.nextToken());
			if (tokens == null || tokens.length == 0) {
				continue;
			}
			// tunnel carries over to later lines, so each pre-shared-key line is filed under the
			// last tunnel-group name seen before it.
			if (tokens[0].equals("tunnel-group")) {
				tunnel = tokens[1].trim();
			} else if (tokens[0].equals("pre-shared-key")) {
				spsk = parseValue(tokens, 0);
				String filename = outputfilepth + File.separator + tunnel + ".txt";
				if (isInsideFolder(dir, filename)) {
					writeFile(filename, spsk);
					count++;
				}
			} else if (tokens[1].equals("pre-shared-key")) {
				spsk = parseValue(tokens, 1);
				String filename = outputfilepth + File.separator + tunnel + ".txt";
				if (isInsideFolder(dir, filename)) {
					writeFile(filename, spsk);
					count++;
				}
			}
		}
		// count only includes files that passed the folder check. Zero reports the feature as
		// unavailable and clears the pending-save flag.
		jobCount++;
		if (count > 0) {
			BackupStatisticsWindow.addSuccessMessage(displayName + " available");
			manager.setPendingSave(true);
		} else {
			BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
			manager.setPendingSave(false);
		}
		fireFinished();
		manager.startTaskIfIdle(this);
	}
}
