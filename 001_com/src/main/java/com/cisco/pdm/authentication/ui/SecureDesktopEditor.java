/*
 * Row editor that maps a CsdPanel to a tunnel group's without-csd setting. The AnyConnect-only
 * choice takes precedence both ways. When selected in the panel it enables without-csd. When the
 * stored setting is active, that choice is selected instead of loading the plain enabled value.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

class SecureDesktopEditor extends AbstractComponentRowEditor {
    private CsdPanel secureDesktopControl;

    SecureDesktopEditor(CsdPanel secureDesktopControl, ManagerApplet aContext) {
        super(aContext);
        this.secureDesktopControl = secureDesktopControl;
    }

    @Override
    public void writeToPolicy(TunnelGroup profile) {
        if (this.secureDesktopControl.isDisableCsdAnyConnectOnly()) {
            profile.getWebvpnAttributes().getWithoutCsd().enableWithoutCsd();
        } else {
            // Otherwise the panel's CSD-enabled state is written as the stored value.
            profile.getWebvpnAttributes().getWithoutCsd().setValue(this.secureDesktopControl.isCsdEnabled());
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup profile) {
        if (profile.getWebvpnAttributes().getWithoutCsd().isWithoutCsdActive()) {
            this.secureDesktopControl.selectDisableCsdAnyConnectOnly();
        } else {
            this.secureDesktopControl.setCsdEnabled(profile.getWebvpnAttributes().getWithoutCsd().getValue());
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"without-csd", "Disable Secure Desktop", "CSD", "Secure Desktop"};
    }

    @Override
    protected JComponent getAnchor() {
        return this.secureDesktopControl;
    }
}
