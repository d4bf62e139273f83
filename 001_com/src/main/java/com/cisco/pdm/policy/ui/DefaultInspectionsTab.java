/*
 * Rule tab for default inspections that only shows a ServiceListPanel; apply always accepts and
 * populate changes nothing.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public class DefaultInspectionsTab extends AbstractRulePanel {
	
	private ServiceListPanel  panel = new ServiceListPanel();

	public DefaultInspectionsTab(ManagerApplet context) {
		super(context);
		name = "Traffic Match - Default Inspections";
		description = "default_inspections";
		// Value 2 is the same bit TrafficMatchTab.computeFlags sets for default inspection.
		flags = 2;
	}
	
	@Override
	public JComponent getComponent() {
		return panel;
	}
	
	@Override
	public boolean apply() {
		return true;
	}

	@Override
	public void populate() {
	}
}
