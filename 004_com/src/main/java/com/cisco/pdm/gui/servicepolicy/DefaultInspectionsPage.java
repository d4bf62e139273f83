/*
 * Wizard page that shows an empty container panel, always allows advancing and commits nothing.
 * Its requiredFlags value of 2 means checkRequirements passes only when the rule flags contain bit
 * 2.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Panel;

public class DefaultInspectionsPage extends WizardPage
{

	private ContainerPanel inspectionsPanel = new ContainerPanel();

	public DefaultInspectionsPage() 
	{
		super();

		title = "Traffic Match - Default Inspections";
		helpKey = "default_inspections";
		requiredFlags = 2;
	}

	public Panel getPanel() 
	{
		return inspectionsPanel;
	}

	public boolean canAdvance() 
	{
		return true;
	}

	public void commit() 
	{
	}
}
