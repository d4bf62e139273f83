/*
 * Binds a pair of radio buttons to the general-attributes flag that says whether auth attributes
 * come from the secondary server. readFromPolicy selects one radio from the flag, and
 * writeToPolicy stores whether the secondary radio is selected, so a read followed by a write
 * keeps the value.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class AttributesServerSetting extends AbstractComponentRowEditor {
    private final JRadioButton primaryRadio;
    private final JRadioButton attributesServerRadio;

    AttributesServerSetting(JRadioButton primaryRadio,
                            JRadioButton attributesServerRadio,
                            ManagerApplet context) {
        super(context);
        this.primaryRadio = primaryRadio;
        this.attributesServerRadio = attributesServerRadio;
    }

    /**
     *
     * @param config tunnel group
     */
    @Override
    public void writeToPolicy(TunnelGroup config) {
        // Only attributesServerRadio is consulted: if neither radio is selected, the flag is
        // written as false.
        config.getGeneralAttributes().setAuthAttrFromServerSecondary(attributesServerRadio.isSelected());
    }

    @Override
    public void readFromPolicy(TunnelGroup config) {
        if(config.getGeneralAttributes().isAuthAttrFromServerSecondary()) {
            attributesServerRadio.setSelected(true);
        } else {
            primaryRadio.setSelected(true);
        }
    }

    @Override
    protected JComponent getAnchor() {
        // Points at whichever radio is selected, and falls back to primaryRadio when neither is.
        return attributesServerRadio.isSelected() ? attributesServerRadio : primaryRadio;
    }

    @Override
    public String[] getKeywords() {
        return new String[] {"authentication-attr-from-server", "Attributes Server"};
    }
}
