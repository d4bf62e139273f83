/*
 * Panel that places a multi-line warning above a single HTTP-only cookie check box. The box is
 * package-visible so another class can read and set it.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class HttpOnlyCookiePanel extends JPanel {

    /**
     * Unselected by default; this panel only lays the box out and attaches no listener to it.
     */
    JCheckBox httpOnlyCheckBox = new JCheckBox("Enable HTTP-only VPN cookies");

    HttpOnlyCookiePanel() {
        ExtendedFormBuilder fb =
            new ExtendedFormBuilder("default:grow", this, true);
        

        MultilineLabel multilineLabel = 
	    new MultilineLabel(
	     "Enable HTTP Only flag for WebVPN session cookie. "
	     +"Some non-browser-based applications will not work if "
	     +"the flag is set, USE ONLY IF ADVISED BY CISCO");
        fb.appendLine(multilineLabel);
        fb.appendGap();
        fb.appendLine(httpOnlyCheckBox);
    }
}
