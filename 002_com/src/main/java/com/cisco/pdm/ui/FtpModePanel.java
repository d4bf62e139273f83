package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This UI class for configure the FTP mode.
 * 
 * @created for configure the FTP mode - active or passive.
 */
public class FtpModePanel extends JPanel {
    // Member attributes
    JCheckBox passiveCheckBox = new JCheckBox("Specify FTP mode as passive");

    /** Constructor for this class */
    public FtpModePanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Two columns, content and filler, so the text and checkbox span both. The box starts
        // unchecked, which the text treats as active mode.
        FormBuilder fb = new FormBuilder("pref, filler", this, true);
        fb.appendText("Configure FTP mode as active or passive.", 2);
        fb.appendGapRow();
        fb.appendSpan(passiveCheckBox, 2);
    }
    // end buildLayout()
}
// end class FtpModePanel
