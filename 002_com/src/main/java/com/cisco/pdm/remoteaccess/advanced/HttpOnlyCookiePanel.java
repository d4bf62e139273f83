/*
 * Panel with a multi-line warning about the HTTP-only session cookie flag above one checkbox that
 * carries the setting; the checkbox is package-visible, so callers in this package read and set it
 * directly.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.ui.swing.form.FormPanelBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class HttpOnlyCookiePanel extends JPanel {

    JCheckBox httpOnlyCheck = new JCheckBox("Enable HTTP-only VPN cookies");

    HttpOnlyCookiePanel() {
        FormPanelBuilder form = new FormPanelBuilder("default:grow", this, true);
        form.appendWide(new MultilineLabel(
                "Enable HTTP Only flag for WebVPN session cookie. Some non-browser-based applications will not work " +
                        "if the flag is set, USE ONLY IF ADVISED BY EXAMPLECORP"));
        form.appendParagraphGap();
        form.appendWide(httpOnlyCheck);
    }
}
