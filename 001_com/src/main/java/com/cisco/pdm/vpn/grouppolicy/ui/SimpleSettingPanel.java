/*
 * A package-private binding whose constructor only forwards its widgets and applet to
 * TwoRadioBinding.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Two-radio binding over getSettings(state).getSvcDfBitIgnore(). All widget behaviour is inherited.
 */
class SimpleSettingPanel
    extends TwoRadioBinding
{
    SimpleSettingPanel(JCheckBox checkBox,
                       JRadioButton firstRadio, JRadioButton secondRadio,
                       ManagerApplet applet) {
        super(checkBox, firstRadio, secondRadio, applet);
    }

    @Override
    protected Setting selectState(Object state) {
        // Unlike its sibling panels, it does not cast the state to GroupPolicy itself; it passes
        // the raw state to the inherited getSettings.
        return getSettings(state).getSvcDfBitIgnore();
    }
}
