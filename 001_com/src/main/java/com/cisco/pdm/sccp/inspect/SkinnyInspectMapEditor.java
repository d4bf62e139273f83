/*
 * List panel of Skinny inspect maps; its settings editor runs in global mode, and each map opens
 * in a SkinnyInspectMapConfig built from the panel's context.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;

public class SkinnyInspectMapEditor
   extends ClassMapListPanel
    {
    public SkinnyInspectMapEditor(TabPage owner, ManagerApplet manager)
	{
	super(owner, manager, "skinny", "Skinny", new SkinnyInspectMapSettings(true, manager));
	}

    protected InspectMapEditor createInspectMapEditor()
	{
	return new SkinnyInspectMapConfig(getContext());
	}

    }
