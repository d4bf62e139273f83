package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.ui.config.PageHost;

/**
 * This is the root container for all GtpInspectMapPanels.
 *
 */
public class GtpTab extends ClassMapListPanel {

	/**
	 * @param theTabs Tabs we belong to.
	 * @param theContext Configuration context.
	 */
	public GtpTab(PageHost theTabs, ManagerApplet theContext) {
		// The match criteria panel is built with true and the same context as this tab.
		super(theTabs, theContext, "gtp", "GTP", new GtpMatchCriteriaPanel(true,theContext));

	}

	@Override
	protected com.cisco.pdm.ui.config.inspect.common.InspectMapsPanel createMapsPanel() {

		// Supplies the maps panel for this tab, built from the tab's configuration context.
		return new GtpInspectMapsPanel(getConfigContext() );
	}
	
}
