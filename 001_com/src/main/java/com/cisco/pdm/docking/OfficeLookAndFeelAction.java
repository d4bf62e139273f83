/*
 * Saves the source button's selected state as the OfficeLookAndFeel preference, then refreshes the
 * main frame's UI to apply it.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class OfficeLookAndFeelAction extends AbstractAction {
    public OfficeLookAndFeelAction() {
	super( "Office Look and Feel" );
	putValue( MNEMONIC_KEY, new Integer( 'O' ) );
    }

    public void actionPerformed( ActionEvent ev ) {
	// The action must be fired from an AbstractButton; any other event source throws
	// ClassCastException.
	UserPreferences.setBoolean(
		"OfficeLookAndFeel",
		((AbstractButton)ev.getSource()).isSelected()
		);
	MainFrameController.getInstance2().getFrame().refreshUI();
    }
}
