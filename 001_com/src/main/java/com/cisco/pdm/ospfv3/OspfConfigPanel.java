/*
 * Abstract base for captioned OSPFv3 settings panels that each build their own JPanel. createPanel
 * maps ADVANCED to the advanced process panel and NSF to the NSF page, and returns null for a null
 * type.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.Captioned;

import javax.swing.JPanel;

abstract class OspfConfigPanel implements Captioned
{
	abstract JPanel buildPanel();

	static enum PanelType
	{
		ADVANCED, NSF;
	}

	public static OspfConfigPanel createPanel(Ospfv3Process process, ManagerApplet applet, PanelType type)
	{
		if (type == PanelType.ADVANCED)
			return new Ospfv3ProcessAdvancedPanel(process, applet);
		if (type == PanelType.NSF)
			return new NsfPropertiesPage(process);
		return null;
	}
}
