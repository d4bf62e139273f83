package com.cisco.pdm.gui;

import com.cisco.menu.PanelHost;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.ApplicablePanel;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * Panel that shows the content of a PanelHost and delegates applying,
 * discarding and browsing to it.
 */
public class ConfigPanel extends Panel  implements ApplicablePanel
{
	/**
	 * Must be set through setConfigPanel before any method but getCurrentPath is called. Only
	 * getCurrentPath checks for null.
	 */
	private PanelHost configPanel = null;
	public boolean panelNeedsToBeApplied()
	{
		return configPanel.isValid();
	}
	/**
	 * Constructor for the ConfigPanel object
	 */
	public ConfigPanel()
	{
		setLayout(new BorderLayout());
	}

	public void applyChanges()
	{
		configPanel.clear();
	}

	public void discardChanges()
	{
		configPanel.reset();
	}

	/**
	 * Gets the helpModule attribute of the ConfigPanel object
	 *
	 * @return The helpModule value
	 */
	public String getHelpModule()
	{
		return "";
	}

	public void showing()
	{
		configPanel.setTitle("Configuration");
	}

	public void updateBrowser()
	{
		DMBrowser.updateBrowser();
	}


	public void autoBrowseTo(String next)
	{
		String restOfPath;
		restOfPath = DMBrowser.addPriorDest(next, DMBrowser.getRestOfPathAndTrim());
		// A null remaining path still yields the title "Configuration!".
		if (restOfPath == null)
			restOfPath = "";
		configPanel.setTitle("Configuration!" + restOfPath);
		// An auto-browse in progress is completed instead of refreshing the browser.
		if (DMBrowser.isAutoBrowsing())
			DMBrowser.completedAutoBrowsing(null);
		else
			updateBrowser();
	}

	/**
	 *  Gets the currentPath attribute of the ConfigPanel object
	 *
	 *@return    The currentPath value
	 */
	public String getCurrentPath()
	{
		String path = "";
		if (configPanel != null)
		{
			path = configPanel.translate("Configuration");
		}
		return path;
	}

	/**
	 * Sets the host and adds its panel to the center.
	 *
	 * @param configPanel The host to show
	 */
	public void setConfigPanel(PanelHost configPanel)
	{
		this.configPanel = configPanel;
		// Each call adds another header panel; a panel added by an earlier call is not removed.
		add(configPanel.getHeaderPanel(), "Center");
	}

	public PanelHost getConfigPanel()
	{
		return configPanel;
	}
}
