package com.cisco.timezone;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Navigation by page path and the back/forward history of the main window. A path names a page
 * by its segments separated by '!' ("Context!Configuration!Firewall!Access Rules").
 * <p>
 * visit or navigateTo starts a navigation: the main window (registered with register) is asked to
 * select the first segment; each page that opens takes the next segment (nextPathSegment) and
 * shows it, and the last one ends the navigation with onLoadComplete, handing back what it could
 * not show (reported as a broken link). Pages record their location when the user moves, which
 * builds the history that goBack and goForward walk.
 */
public final class BrowseHistory
{
	public static final char SEPARATOR = '!';

	private static Object host;
	private static String homePath;
	private static final List<String> history = new ArrayList<String>();
	private static int current = -1;
	private static final Deque<String> pending = new ArrayDeque<String>();
	private static String target;
	private static boolean busy = false;
	private static boolean navigating = false;
	private static boolean selecting = false;
	private static boolean reentered = false;

	private BrowseHistory()
	{
	}

	/**
	 * The main window: it selects nodes by path (selectNode(String)), tells the user of paths it
	 * can't find (showPageNotFound(String)) and names the page it shows (getPagePath()).
	 */
	public static void register(Object mainWindow, String home)
	{
		host = mainWindow;
		homePath = home;
		history.clear();
		current = -1;
		if (home != null)
			addLocation(home);
	}

	// ---- navigation

	/** Opens the page of the path and records it in the history. */
	public static void visit(String path)
	{
		if (path == null || path.length() == 0)
			return;
		recordLocation();
		navigateTo(path);
	}

	/**
	 * Opens the page of the path. The main window may hand a path it can't select itself back here
	 * while it selects: that nested call only replaces the pending segments, and if no page takes
	 * them the path is reported as broken.
	 */
	public static void navigateTo(String path)
	{
		// The page of the path shows already (a page that re-applies its own path when shown).
		if (path == null || path.equals(getHostLocation()))
			return;
		pending.clear();
		for (String segment : split(path))
			pending.add(segment);
		target = path;
		busy = true;
		navigating = true;
		if (selecting) {
			reentered = true;
			return;
		}
		String first = pending.poll();
		boolean selected;
		selecting = true;
		reentered = false;
		try {
			selected = first != null && call("selectNode", first);
		} finally {
			selecting = false;
		}
		if (!selected)
			onLoadComplete(first == null ? null : takePathWith(first));
		else if (reentered && busy && pending.size() == split(target).size())
			onLoadComplete(takePath());
	}

	private static String takePathWith(String first)
	{
		String rest = takePath();
		return rest == null ? first : first + SEPARATOR + rest;
	}

	/** A navigation is running. */
	public static boolean isBusy()
	{
		return busy;
	}

	public static boolean isNavigating()
	{
		return navigating;
	}

	/** Takes the next segment of the running navigation (null when none is left). */
	public static String nextPathSegment()
	{
		return pending.poll();
	}

	/**
	 * Takes the next segment of the running navigation: the view the main window switches to
	 * (the view's own switch then takes the segment after it).
	 */
	public static String getPendingPage()
	{
		return pending.poll();
	}

	/** Takes every segment left, as a path (null when none is left). */
	public static String takePath()
	{
		if (pending.isEmpty())
			return null;
		StringBuilder path = new StringBuilder();
		while (!pending.isEmpty())
			path.append(path.length() > 0 ? String.valueOf(SEPARATOR) : "").append(pending.poll());
		return path.toString();
	}

	/** The path of the running navigation, or of the last one. */
	public static String getPath()
	{
		return target;
	}

	/**
	 * The segments of the running navigation that no view has taken yet, as a path (null when
	 * none is left): the base a tree joins to the node it selects (PathTree.selectClosestPath).
	 */
	public static String getPendingPath()
	{
		return pending.isEmpty() ? null : String.join(String.valueOf(SEPARATOR), pending);
	}

	/**
	 * Ends the running navigation. What is left (the part of the path no page could show) is
	 * reported as a broken link.
	 */
	public static void onLoadComplete(String rest)
	{
		boolean wasBusy = busy;
		busy = false;
		navigating = false;
		pending.clear();
		if (rest != null && rest.length() > 0 && wasBusy)
			reportBrokenLink(rest);
		else
			recordLocation();
	}

	public static void cancelNavigation()
	{
		busy = false;
		navigating = false;
		pending.clear();
	}

	public static void cancelBrowsing()
	{
		cancelNavigation();
	}

	/** Tells the user that the page of the path (or a part of it) does not exist. */
	public static void reportBrokenLink(String path)
	{
		cancelNavigation();
		call("showPageNotFound", target != null ? target : path);
	}

	// ---- history

	/** Adds the page the main window shows now to the history (not while a navigation runs). */
	public static void recordLocation()
	{
		if (busy)
			return;
		String location = getHostLocation();
		if (location != null)
			addLocation(location);
	}

	public static void update()
	{
		recordLocation();
	}

	private static void addLocation(String location)
	{
		if (current >= 0 && location.equals(history.get(current)))
			return;
		while (history.size() > current + 1)
			history.remove(history.size() - 1);
		history.add(location);
		current = history.size() - 1;
	}

	public static boolean canGoBack()
	{
		return current > 0;
	}

	public static boolean canGoForward()
	{
		return current < history.size() - 1;
	}

	public static void goBack()
	{
		if (canGoBack())
			navigateTo(history.get(--current));
	}

	public static void goForward()
	{
		if (canGoForward())
			navigateTo(history.get(++current));
	}

	/** The location of the page the main window shows. */
	public static String getHostLocation()
	{
		Object location = callForValue("getPagePath");
		if (location != null)
			return location.toString();
		return current >= 0 ? history.get(current) : homePath;
	}

	/** The id of the page shown now: its location. */
	public static String getCurrentPageId()
	{
		return getHostLocation();
	}

	// ---- paths

	public static String joinPath(String parent, String child)
	{
		if (parent == null || parent.length() == 0)
			return child;
		if (child == null || child.length() == 0)
			return parent;
		return parent + SEPARATOR + child;
	}

	/** The path without its last segment (null for a single segment). */
	public static String parentPath(String path)
	{
		int end = path == null ? -1 : path.lastIndexOf(SEPARATOR);
		return end < 0 ? null : path.substring(0, end);
	}

	/**
	 * Takes the segments of the path, the front of the pending segments that a tree has shown
	 * with the node it selects, so that the page gets only what is left.
	 */
	public static void skipPathPrefix(String path)
	{
		for (int i = path == null ? 0 : split(path).size(); i > 0; i--)
			pending.poll();
	}

	/** The path for display, its segments joined by the separator given. */
	public static String formatPath(String path, String separator)
	{
		return path == null ? "" : path.replace(String.valueOf(SEPARATOR), separator);
	}

	private static List<String> split(String path)
	{
		List<String> segments = new ArrayList<String>();
		for (String segment : path.split(String.valueOf(SEPARATOR)))
			if (segment.length() > 0)
				segments.add(segment);
		return segments;
	}

	// ---- the main window

	/** Calls a one-string method of the main window; false when it has none. */
	private static boolean call(String method, String argument)
	{
		if (host == null)
			return false;
		try {
			Method m = host.getClass().getMethod(method, String.class);
			m.setAccessible(true);
			m.invoke(host, argument);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static Object callForValue(String method)
	{
		if (host == null)
			return null;
		try {
			Method m = host.getClass().getMethod(method);
			m.setAccessible(true);
			return m.invoke(host);
		} catch (Exception e) {
			return null;
		}
	}
}
