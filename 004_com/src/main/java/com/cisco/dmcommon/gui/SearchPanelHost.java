/*
 * Extends BrowserApi with accessors for the search and results buttons, plus reset and link
 * display.
 */
package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.gui.widgets.ImageButton3;

public interface SearchPanelHost extends BrowserApi {
	public ImageButton3 getSearchPanel();
	
	public ImageButton3 getResultsPanel();
	
	public void reset();
	
	public void showLink(String displayPath);
}
