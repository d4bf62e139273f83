/*
 * Package-private binding of an inherit box and two radio buttons to the setting from
 * getSettings(policy).getSvcRoutingFilteringIgnore(). The constructor only forwards its widgets to
 * TwoRadioBinding.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

class BypassOptionEditor
    extends TwoRadioBinding
{
    BypassOptionEditor(JCheckBox inheritBox, JRadioButton actionsButton,
            JRadioButton proxyButton, ManagerApplet context)
    {
        super(inheritBox, actionsButton, proxyButton, context);
    }

    @Override
    protected Setting selectState(Object policy)
    {
        return getSettings(policy).getSvcRoutingFilteringIgnore();
    }
}
