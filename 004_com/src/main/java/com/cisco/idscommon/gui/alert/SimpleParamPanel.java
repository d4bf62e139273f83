/*
 * Shows the parameters of the alert-behaviour screen that matches the panel key as a plain grid,
 * with no extra controls.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.sigConfig.signature.Signature;

//-----------------------------------------------
//
//      Display a set of parameters
//
//-----------------------------------------------

public class SimpleParamPanel extends SigParamPanel {

	public SimpleParamPanel(String key) {
		super (key);
	}

	public SimpleParamPanel(String key, boolean enabled, boolean hidden) {
		super(key, enabled, hidden);
	}

	public void layoutFields(Signature config) {
		// Layout is left entirely to addParamGrid, using the section height and an indent of 20.
		SignatureWizardLayout.addParamGrid(this, findCurrentScreenInSet(), config,
			com.cisco.idscommon.gui.alert.AdvancedAlertWizard.sectionHeight, 20);
	}

}
