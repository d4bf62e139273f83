package com.cisco.launcher;

/**
 * Folders the launcher reads. CONTENT_DIR holds the demo device content (one folder per version,
 * then per configuration), the same folder LoginWindow.demoDir names under the working directory.
 */
public class LauncherPaths {
	public static final String CONTENT_DIR = "demo";
}
