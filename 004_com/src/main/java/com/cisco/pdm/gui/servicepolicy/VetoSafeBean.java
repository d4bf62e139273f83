/*
 * Wizard panel whose constructor turns on combined buttons and ignores any veto.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.beans.PropertyVetoException;

import symantec.itools.widgets.WizardPanel;

class VetoSafeBean extends WizardPanel
{
	public VetoSafeBean()
	{
		super();
		try
		{
			super.setCombinedButton(true);
		}
		catch (PropertyVetoException pve)
		{
			// ignored
		}
	}
}
