/*
 * Binds one check box to the radius-reject-message flag in the tunnel group's webvpn attributes.
 * readFromPolicy copies the flag into the box, and writeToPolicy copies the box state back.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class RadiusRejectMessageSetting extends AbstractComponentRowEditor {
    private JCheckBox rejectMessageCheckBox;

    RadiusRejectMessageSetting(JCheckBox rejectMessageCheckBox,
                               ManagerApplet context) {
        super(context);
        this.rejectMessageCheckBox = rejectMessageCheckBox;
    }

    /**
     * @param config tunnel group
     */
    @Override
    public void writeToPolicy(TunnelGroup config) {
        config.getWebvpnAttributes().setRadiusRejectMessage(rejectMessageCheckBox.isSelected());
    }

    @Override
    public void readFromPolicy(TunnelGroup config) {
        rejectMessageCheckBox.setSelected(config.getWebvpnAttributes().getRadiusRejectMessage());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"radius-reject-message"};
    }

    @Override
    protected JComponent getAnchor() {
        // The check box is the anchor whatever its state.
        return rejectMessageCheckBox;
    }
}
