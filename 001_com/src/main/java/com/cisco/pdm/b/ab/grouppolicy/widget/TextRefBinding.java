/*
 * Binds a text component, with input left untrimmed, to the banner in the client attributes of a
 * group policy's required attributes.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

/**
 * Binds a text field to an attribute from the required attribute group.
 */

public class TextRefBinding extends TextFieldPanel {

    public TextRefBinding(JCheckBox baseCheckBox, JTextComponent textComponent, ManagerApplet context) {
        super(baseCheckBox, textComponent, context);
        this.trimInput = false;
    }

    protected Setting selectState(Object value) {
        // value must be a GroupPolicy, since it is cast without a check.
        return ((GroupPolicy) value).getRequiredAttributes().getClientAttributes().getBanner();
    }

}
