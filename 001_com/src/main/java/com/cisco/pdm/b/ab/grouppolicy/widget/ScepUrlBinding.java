/*
 * Connects an inherit box and a text component, through TextFieldPanel, to the policy's SCEP
 * forwarding URL setting.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

/**
 * Binds the SCEP forwarding URL (scep-forwarding-url) of a group policy's client attributes.
 */
public class ScepUrlBinding extends TextFieldPanel {

    public ScepUrlBinding(JCheckBox baseCheckBox, JTextComponent textComponent, ManagerApplet context) {
        super(baseCheckBox, textComponent, context);
    }

    /**
     * The value must be a GroupPolicy or the cast fails; the setting is reached through its
     * required and then its client attributes.
     */
    protected Setting selectState(Object value) {
        return ((GroupPolicy) value).getRequiredAttributes().getClientAttributes().getScepForwardingUrl();
    }
}
