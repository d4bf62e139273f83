package com.cisco.pdm.customization.editor;

import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Common panel for logon page to show the note about none applicable features in custom logon
 * 
 */

@SuppressWarnings("serial")
abstract public class CustomLogonSettingsPanel extends JPanel {
	MultilineLabel  noticeLabel = new MultilineLabel("     These settings are not applicable when custom logon page is used.");
	JPanel  settingsPanel = new JPanel();	
	/**
	 * The notice starts hidden. Subclasses show it through setNoticeVisible(true) or
	 * setSettingsEnabled(false).
	 */
	CustomLogonSettingsPanel() {
		this.noticeLabel.setVisible(false);
	}
	
	// to be called in subcall to build layout where settings is the core panel for logon page system wide settings
	void buildLayout(JPanel settings) {
	    this.setLayout(new BorderLayout(20,20));
	    this.add(noticeLabel, BorderLayout.NORTH);
	    this.add(settings, BorderLayout.CENTER);
	}
	
	// to show/hide the note for non-applicable setting panel
	void setNoticeVisible(boolean vis) {
		this.noticeLabel.setVisible(vis);
	}
	
	// set non-applicable settings editors disable or enabled. Also show/hide the note panel
	void setSettingsEnabled(boolean b) {
		noticeLabel.setVisible(!b);  // if applicable, hide the note
		// This acts on the settingsPanel field, not on the panel given to buildLayout. Subclasses
		// pass settingsPanel there so the two match.
		ComponentTreeUtils.setEnabledRecursive(settingsPanel, b);
	}
}
