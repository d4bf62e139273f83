/*
 * Row editor that maps one checkbox to the webvpn proxy-auth SDI flag of a tunnel group, reading
 * and writing it directly; the keywords and the checkbox anchor let the row be found by search and
 * focused.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class SdiProxyAuthEditor extends AbstractComponentRowEditor {
    private JCheckBox sdiCheckbox;

    SdiProxyAuthEditor(JCheckBox sdiCheckbox, ManagerApplet aContext) {
        super(aContext);
        this.sdiCheckbox = sdiCheckbox;
    }

    @Override
    public void writeToPolicy(TunnelGroup profile) {
        profile.getWebvpnAttributes().setProxyAuthSdi(this.sdiCheckbox.isSelected());
    }

    @Override
    public void readFromPolicy(TunnelGroup profile) {
        this.sdiCheckbox.setSelected(profile.getWebvpnAttributes().getProxyAuthSdi());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"proxy-auth sdi", "SecurID message", "sdi"};
    }

    @Override
    protected JComponent getAnchor() {
        return this.sdiCheckbox;
    }
}
