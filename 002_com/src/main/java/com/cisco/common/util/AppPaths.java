package com.cisco.common.util;

import com.cisco.pdm.filesystem.Log;

import javax.swing.JFrame;

/**
 * Where the program's files are (the folder it runs from, which holds its data folder, and the
 * temporary folder) and how it runs (demo, test, headless, batch).
 */
public final class AppPaths
{
	private static boolean demoMode = false;
	private static boolean testMode = false;
	private static boolean headless = false;
	private static boolean batchMode = false;

	private AppPaths()
	{
	}

	/** The folder the program runs from; its data files are in its "data" folder. */
	public static String getBaseDir()
	{
		return System.getProperty("user.dir");
	}

	public static String getInstallDir()
	{
		return getBaseDir();
	}

	public static String getInstallPath()
	{
		return getBaseDir();
	}

	public static String getHomeDirectory()
	{
		return getBaseDir();
	}

	public static String getDataDirectory()
	{
		return getBaseDir();
	}

	public static String getTempDirectory()
	{
		return System.getProperty("java.io.tmpdir");
	}

	public static void setDemoMode(boolean on)
	{
		demoMode = on;
	}

	public static boolean isDemoMode()
	{
		return demoMode;
	}

	public static void setTestMode(boolean on)
	{
		testMode = on;
	}

	public static boolean isTestMode()
	{
		return testMode;
	}

	/** Headless: no windows; the program runs as a command or a service. */
	public static void setHeadless(boolean on)
	{
		headless = on;
		Log.setHeadless(on);
	}

	public static boolean isHeadless()
	{
		return headless;
	}

	public static void setBatchMode(boolean on)
	{
		batchMode = on;
	}

	public static boolean isBatchMode()
	{
		return batchMode || headless;
	}

	/** No automatic refreshes in batch runs. */
	public static boolean isRefreshSuppressed()
	{
		return isBatchMode();
	}

	/**
	 * Interfaces removed from the config are remembered, so that their removal is sent to the
	 * device: in every kind of run.
	 */
	public static boolean tracksRemovedInterfaces()
	{
		return true;
	}

	public static JFrame getMainFrame()
	{
		return Log.getMainFrame();
	}

	public static void log(String text)
	{
		Log.info(text);
	}

	public static void logInfo(String text)
	{
		Log.info(text);
	}

	public static void i(String text)
	{
		Log.info(text);
	}
}
