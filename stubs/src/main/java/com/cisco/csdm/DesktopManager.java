/*
 * Stand-in for the desktop-security manager's interface (the manager comes in an archive fetched
 * from the device at run time and loaded by pdm/ui/FeatureGate; it is not in this tree): the
 * members the host calls on the loaded manager. No implementation is given here; without the
 * manager the host shows its own message.
 */
package com.cisco.csdm;

import java.net.URL;

import javax.swing.JComponent;

public interface DesktopManager {
	/**
	 * The manager's editor over the device's data file. setup: show its setup pages; hostScan: show
	 * its host scan pages; reload: the image on the device changed, so read everything afresh.
	 */
	JComponent open(URL dataFile, boolean setup, boolean hostScan, boolean reload);

	/** The manager's pages, as tree paths ("Secure Desktop Manager!Page!Sub page"). */
	String[] getPagePaths();

	/** Shows the page of the given tree path. */
	void showPage(String path);

	/** True while the editor holds changes not yet written to the device. */
	boolean hasChanges();

	/** Writes the pending changes to the device. */
	void applyChanges();

	void setPreloginEnabled(boolean enabled);

	/** The editor's own OK action on the open page. */
	void pressOk();
}
