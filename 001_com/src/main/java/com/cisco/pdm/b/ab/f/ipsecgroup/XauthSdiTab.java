/*
 * Binds one check box to the tunnel group's RADIUS SDI xauth flag. readFromPolicy sets the box
 * from the IPsec attributes and writeToPolicy copies its state back. The box is both the anchor
 * and, through its label, a search keyword.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class XauthSdiTab extends AbstractComponentRowEditor {
    private JCheckBox xauthCheckBox;

    public XauthSdiTab(JCheckBox xauthCheckBox, ManagerApplet context) {
        super(context);
        this.xauthCheckBox = xauthCheckBox;
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        xauthCheckBox.setSelected(policy.getIpsecAttributes().isRadiusSdiXauth());
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        policy.getIpsecAttributes().setRadiusSdiXauth(xauthCheckBox.isSelected());
    }

    @Override
    public String[] getKeywords() {
        // The check box label is read on each call, so a changed label changes the search
        // keywords.
        return new String[] {"radius-sdi-xauth", xauthCheckBox.getText()};
    }

    @Override
    protected JComponent getAnchor() {
        return xauthCheckBox;
    }
}
