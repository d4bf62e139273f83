/*
 * Ties an inherit box and a message area, through TextFieldPanel, to the deny-message setting.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

/**
 * Text binding for the access deny message ("deny-message").
 */
public class VpnAccessNoticeBinding extends TextFieldPanel {

    public VpnAccessNoticeBinding(JCheckBox inherit, JTextComponent messageArea, ManagerApplet context) {
        super(inherit, messageArea, context);
    }

    @Override
    protected Setting selectState(Object policyHolder) {
        // The setting is found through getSettings rather than by casting the value to
        // GroupPolicy.
        return getSettings(policyHolder).getDenyMessage();
    }
}
