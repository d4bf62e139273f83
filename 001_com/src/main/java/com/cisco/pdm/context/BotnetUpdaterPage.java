/*
 * Registers the botnet traffic filter updater client page as a single tree item backed by one
 * UpdaterClientPanel, and selects that item by default.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.monitor.UpdaterClientPanel;

public class BotnetUpdaterPage extends TreeNodePanel {

	private static final String BOTNET_TRAFFIC_FILTER_LABEL = "Botnet Traffic Filter";
	private static final String UPDATER_CLIENT_LABEL = "Updater Client";
	private UpdaterClientPanel updaterClientPanel = new UpdaterClientPanel();

	public BotnetUpdaterPage(String resourceLoc, String helpTopic, ManagerApplet context)
	{
		super(resourceLoc, helpTopic, context);
	}
	
	@Override
	protected void buildItems()
	{
		// The third entry joins the two labels with a space, giving "Botnet Traffic Filter Updater
		// Client", which is passed to addItemWithPanelAndOptions along with the two separate
		// labels.
		String path[] = new String[] {BOTNET_TRAFFIC_FILTER_LABEL, UPDATER_CLIENT_LABEL, BOTNET_TRAFFIC_FILTER_LABEL +" "+ UPDATER_CLIENT_LABEL};
		addItemWithPanelAndOptions(UPDATER_CLIENT_LABEL, "botnet_updater_client_system", ImageResources.systemImage, null, updaterClientPanel,path);
		// defaultSelection must equal the item label added above, or no item would match it.
		defaultSelection = UPDATER_CLIENT_LABEL;
	}
}
