/*
 * Two-tab policy editor, with the DCERPC parameters form first and the inspection rule table
 * second.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class DcerpcTabbedPolicy extends MatchCriteriaTabs {

	public DcerpcTabbedPolicy(ManagerApplet managerapplet) {
		super(managerapplet);
		addTab("Parameters", new DcerpcParametersTab());
		addTab("Inspections", new DcerpcInspectRule(managerapplet));
	}

}
