/*
 * Binds an inherit checkbox and three radio buttons to the rekey method setting; RadioGroupEditor
 * handles loading and saving.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.RadioGroupEditor;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class TunnelModePanel extends RadioGroupEditor {
    public TunnelModePanel(JCheckBox inheritCheck, JRadioButton none,
            JRadioButton ssl, JRadioButton tunnel, ManagerApplet context)
    {
        super(inheritCheck, context);
        setButtons(new JRadioButton[] {
                none, ssl, tunnel
        });
        // The buttons carry the action commands none, ssl and new-tunnel, in the same order as the
        // button array.
        none.setActionCommand("none");
        ssl.setActionCommand("ssl");
        tunnel.setActionCommand("new-tunnel");
    }

    @Override
    protected Setting selectState(Object forms) {
        return getSettings(forms).getRekeyMethod();
    }
}
