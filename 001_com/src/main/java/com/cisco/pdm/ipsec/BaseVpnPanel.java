/*
 * An IP-pool panel whose constructors all pass through to the IpPoolPanel superclass, supplying a
 * new IpPoolHelpPanel as the toolbar buttons when the caller gives none.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.addresspool.IpPoolPanel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class BaseVpnPanel extends IpPoolPanel
{
	public BaseVpnPanel(TabPage pc, ManagerApplet applet)
	{
		this(pc, applet, new IpPoolHelpPanel());
	}

	public BaseVpnPanel(ManagerApplet applet, ToolbarButtons buttons)
	{
		// Passes a null tab page, so this panel is built without one.
		this(null, applet, buttons);
	}

	public BaseVpnPanel(TabPage pc, ManagerApplet applet, ToolbarButtons buttons)
	{
		super(pc, applet, buttons);
	}

	public BaseVpnPanel(TabPage pc, ManagerApplet applet, String IPSEC_POOL_LABEL)
	{
		super(pc, applet, new IpPoolHelpPanel(), IPSEC_POOL_LABEL);
	}
}
