package com.cisco.timezone;

import com.cisco.applet.support.BrowserLauncher;

/**
 * Opens the online help in the system browser. Help topics are pages under the help base URL
 * (set from the device's help location with setBaseUrl); a topic without an extension names an
 * ".htm" page. The page last opened, or set by a view as the one it shows, is what open() shows
 * again.
 */
public class HelpManager
{
	/**
	 * Implemented by views whose help page depends on what they show.
	 */
	public interface HelpPageProvider
	{
		String getPage();
	}

	private static String baseUrl = "";
	private static String currentPage;

	/** Only the static members are used; subclasses add constants such as the help path. */
	protected HelpManager()
	{
	}

	public static void setBaseUrl(String url)
	{
		baseUrl = (url != null) ? url : "";
	}

	public static String getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * The URL of a help topic: the base URL followed by the topic's page.
	 */
	public static String buildHelpUrl(String topic)
	{
		String page = (topic.indexOf('.') < 0) ? topic + ".htm" : topic;
		return baseUrl + page;
	}

	public static void setCurrentPage(String url)
	{
		currentPage = url;
	}

	/**
	 * The page open() shows: the current page, or the start page when none was shown yet.
	 */
	public static String getCurrentPage()
	{
		return (currentPage != null) ? currentPage : buildHelpUrl("index");
	}

	public static void openHelpUrl(String url)
	{
		currentPage = url;
		BrowserLauncher.openUrl(url);
	}

	public static void showHelp(String topic)
	{
		openHelpUrl(buildHelpUrl(topic));
	}

	/**
	 * Opens the help at the current page, or at its start page when none was shown yet.
	 */
	public static void open()
	{
		openHelpUrl(getCurrentPage());
	}
}
