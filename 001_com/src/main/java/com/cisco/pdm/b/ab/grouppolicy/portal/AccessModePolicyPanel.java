package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A binding to set the mode to full tunnel or cilentless
 * 
 * 
 */
public class AccessModePolicyPanel extends TwoRadioBinding {
    /**
     * Constructs the access mode policy panel.
     * 
     * @param inheritCheckBox
     *            inherit checkbox
     * @param fullTunnelRadio
     *            full tunnel mode button
     * @param clientlessRadio
     *            clientless mode button
     * @param apl
     *            PDM application life cycle interface
     */
    public AccessModePolicyPanel(final JCheckBox inheritCheckBox, final JRadioButton fullTunnelRadio,
            final JRadioButton clientlessRadio, final ManagerApplet apl) {
        // Full tunnel is passed as the first radio and clientless as the second.
        super(inheritCheckBox, fullTunnelRadio, clientlessRadio, apl);
    }

    @Override
    protected Setting selectState(Object source) {
        // This panel edits the group's access mode setting.
        return getSettings(source).getUrlEntry();
    }
}
