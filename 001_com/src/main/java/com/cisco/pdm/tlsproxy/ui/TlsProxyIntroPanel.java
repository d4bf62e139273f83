package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * First page of the TLS proxy wizard: the proxy's name, and the step text TlsProxyStepPanel sets.
 */
class TlsProxyIntroPanel extends JPanel {
    JTextField nameField = new JTextField(20);
    WrappingLabel step4Label = new WrappingLabel();

    TlsProxyIntroPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
        builder.appendLabelledLine("TLS Proxy Name:", nameField);
        builder.appendParagraphGap();
        builder.appendLine(step4Label, 3);
    }
}
