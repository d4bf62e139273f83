/*
 * Hosts a SettingsPanel as a page, links the panel back to it, clears isDirty after construction
 * and offers no summary.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PageManager;

public final class SimplePage extends ManagerApplet
{

	private SettingsPanel p;

	public SimplePage(String pagetag, PageManager pageManager)
	{
		super(new SettingsPanel(), pagetag, pageManager);
		p=(SettingsPanel) super.panel;
		p.setPage(this);
		markClean();
	}


	private void markClean() {
		isDirty=false;
	}

	@Override
	public String getSummary() { return null; }

}
