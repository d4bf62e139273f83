/*
 * Small form with an instruction label across both layout columns, a paragraph gap and one
 * passive-mode checkbox spanning both columns.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FtpModePanel extends JPanel{
    JCheckBox passiveCheckBox = new JCheckBox("Specify FTP mode as passive");

    public FtpModePanel() {
        // Build errors are only printed.
        try {
            buildUi();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    private void buildUi() throws Exception{
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, filler", this, true);
        panelBuilder.appendLabel("Configure FTP mode as active or passive.", 2);
        panelBuilder.appendParagraphGap();
        panelBuilder.appendLineWithSpan(passiveCheckBox, 2);
    }
}
