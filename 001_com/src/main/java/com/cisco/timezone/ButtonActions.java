package com.cisco.timezone;

import javax.swing.Action;

/**
 * Implementers also take on every method declared by BrowserCallback.
 */
public
interface ButtonActions extends BrowserCallback
{
	/**
	 * Tells the user that the page of a navigation path does not exist.
	 */
	public void showPageNotFound(String name);
	
	/**
	 * Shows the path of the page shown as links.
	 */
	public void updateBreadcrumb();
	
	/**
	 * Returns the back button action.
	 */
	public Action getBackAction();
	
	/**
	 * Returns the forward button action.
	 */
	public Action getForwardAction();

	/*
	 * The main window's own names for the BrowserCallback members, the ones BrowseHistory calls
	 * (by reflection): the path of the page shown (getCurrentPath), opening a path (showLocation),
	 * recording the page shown in the history (refresh).
	 */
	public String getPagePath();

	public void selectNode(String path);

	public void updateHistory();
}
