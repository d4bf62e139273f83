/*
 * Shows a disabled icon beside a multi-line message, which by default says BGP must be enabled.
 * The BGP views place it above their tables, and their panels hide it when an AS number is
 * present.
 */
package com.cisco.pdm.bgp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Indicates that BGP must be enabled before other configuration tasks
 * can be performed.
 */
public class BgpNoticePanel extends JPanel {

	private static final String DEFAULT_MESSAGE = "Before configuring BGP, it must be enabled.";
	
	private String message;
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	BgpNoticePanel() {
		this(DEFAULT_MESSAGE);
	}

	BgpNoticePanel(String m) {
		this.message = m;
		// The icon sits in the preferred-width first column, and the message fills the growing
		// third column.
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, default:grow", this);
		b.append(new JLabel(ImageResources.disableIcon));
		b.appendLine(new MultilineLabel(message));
	}
}
