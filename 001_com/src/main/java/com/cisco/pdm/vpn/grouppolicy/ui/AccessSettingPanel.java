/*
 * Binds one check box and a pair of radio buttons to the secure unit authentication setting of a
 * group policy, leaving all widget handling to TwoRadioBinding.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class AccessSettingPanel extends TwoRadioBinding {

    public AccessSettingPanel(JCheckBox checkBox, JRadioButton firstRadio,
                                       JRadioButton secondRadio, ManagerApplet applet) {
        super(checkBox, firstRadio, secondRadio, applet);
    }

    @Override
    protected Setting selectState(Object state) {
        // The cast throws ClassCastException if the state is anything other than a GroupPolicy, so
        // only group policy objects may be passed in.
        GroupPolicy policy = (GroupPolicy)state;
        return policy.getRequiredAttributes().getConnectionAttributes().getSecureUnitAuthentication();
    }
}
