/*
 * Shows the DNS cache as a five-column table panel with a Clear Cache button placed inside it. No
 * listener is attached to the button here; it is returned by getClearCacheButton and enabled only
 * while the table has rows.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.Button;

public class DnsCachePanel extends TablePanel
{
	private MessageBox clearCacheButton = new MessageBox("Clear Cache");

	public DnsCachePanel()
	{
		super("DNS Cache", "Each row in the table below represents an entry in the DNS cache.");
		setTableRows(new String[] {"Host", "IP Address", "Permanent", "Idle Time", "Active"},
			new String[] {"Left", "Left", "Center", "Right", "Center"});

		clearCacheButton.setSize(clearCacheButton.getPreferredSize());
		// Right-aligns the button so its right edge sits at x = 557; a button 90 pixels wide
		// starts at 467.
		clearCacheButton.setLocation(557 - clearCacheButton.getBounds().width, 388);

		add(clearCacheButton);
	}
	
	public Button getClearCacheButton()
	{
		return clearCacheButton;
	}
	
	public void setRefreshEnabled(boolean enabled)
	{
		// Ignores enabled: the button depends only on whether the table has any rows.
		clearCacheButton.setEnabled(getTable().getRowCount() > 0);
		super.setRefreshEnabled(enabled);
	}
}
