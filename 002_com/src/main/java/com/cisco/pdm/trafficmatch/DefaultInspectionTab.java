/*
 * Default-inspections tab showing a ServiceListPanel, with a fixed title, help topic and tabMode
 * 2; validation always passes and save does nothing.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public class DefaultInspectionTab extends PolicyTabBase {
	private ServiceListPanel view = new ServiceListPanel();

	public DefaultInspectionTab(ManagerApplet owner) {
		super(owner);
		title = "Traffic Match - Default Inspections";
		helpTopic = "default_inspections";
		tabMode = 2;
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void save() {
	}
}
