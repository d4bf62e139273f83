package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

/** 
 * AdvancedTab displays the advanced settings of a tunnel group's general tab.
 */
class AdvancedTab extends AaaServerGroupTab.ServerGroupTabBase
{
	/**	LOCAL server group name. */
	static final String localGroupName = "LOCAL";

	/**	Label for disabling configuration. */
	static final String noneOptionLabel = "-- None --";
	
	/** Allocate new AdvancedTab.
	 *	@param tabController page with tabs containing this panel
	 */
	AdvancedTab(TabbedPageController tabController)
	{
		super(tabController, new InterfacePoolPanel());
		// The superclass keeps the panel passed on the line above, so this cast always holds.
		InterfacePoolPanel panel = (InterfacePoolPanel)this.component;
		validators = new ComboBoxBinder[]{
				new AuthServerGroupEditor(panel, tabController),
				new InterfacePoolController(panel)
			};
	}
	
	/** Provide online help URL.
	 *	@return online help URL
	 */
	public String getHelpURL()
	{
		// The pieces join to "ae_tunnel_group_general_tab_advanced_tab".
		return "ae_tunnel" + "_group_general_" + "tab_advanced_tab";
	}	

	/** Refresh panel; it stays disabled for IPSec LAN to LAN tunnel groups
	 *	(type 3).
	 */
	public void refresh()
	{
		InterfacePoolPanel panel = (InterfacePoolPanel)this.component;
		// Type 3 is the index AddMenu uses for the LAN to LAN command. For it the panel is
		// disabled and super.refresh is skipped, so the controls are not reloaded.
		if (((TunnelGroup)page.getAttributes()).getType() == 3)
		{
			ClientAddressTab.setPanelEnabled(panel, false);
		}
		else
		{
			// The panel is re-enabled only when it is currently disabled, e.g. after a type 3
			// group was shown.
			if (!panel.isEnabled())
			{
				ClientAddressTab.setPanelEnabled(panel, true);
			}
			super.refresh();
		}
	}	
}
