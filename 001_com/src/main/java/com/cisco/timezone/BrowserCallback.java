package com.cisco.timezone;

/**
 * A view that takes part in the browse history (BrowseHistory): it names the location it shows,
 * opens a location handed to it (the rest of a history path) and records itself again after a
 * change.
 */
public interface BrowserCallback
{
	/**
	 * The location shown, as a path below this view ("!" separated), or "".
	 */
	public String getCurrentPath();

	/**
	 * Shows the location of this path (below this view).
	 */
	public void showLocation(String location);

	/**
	 * Records the location shown in the history again.
	 */
	public void refresh();
}
