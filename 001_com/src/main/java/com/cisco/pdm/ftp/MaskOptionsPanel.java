/*
 * A panel with two check boxes, one per line, for masking the server's greeting banner and the
 * reply to SYST.
 */
package com.cisco.pdm.ftp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MaskOptionsPanel extends JPanel {
	
	JCheckBox maskGreetingBox = new JCheckBox("Mask greeting banner from the server");
	JCheckBox maskReplyBox = new JCheckBox("Mask reply to SYST command");
	
	public MaskOptionsPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			// A layout failure is only printed, so the panel may be missing some or all of its
			// boxes.
			e.printStackTrace();
		}
	}
	
	private void buildLayout() throws Exception {
		
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref", this);
		
		fb.appendLine(maskGreetingBox);
		fb.appendLine(maskReplyBox);
	}
}
