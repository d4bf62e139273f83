/*
 * Connects a pre-fill username checkbox and a hide username checkbox to the WebVPN attributes of a
 * tunnel group, with dualMode choosing the SSL-client or the clientless pair of flags. The hide
 * box starts disabled and is enabled only while pre-fill is both selected and enabled, kept
 * current by a listener on the pre-fill box. The pre-fill box is the anchor, so the base class
 * collects its row for focus handling and search.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Edits the pre-fill and hide username options of a tunnel group.
 */
class PrefillUsernameEditor extends AbstractComponentRowEditor {
    protected JCheckBox preFillCheckBox;
    protected JCheckBox hideCheckBox;
    protected boolean dualMode;

    public PrefillUsernameEditor(JCheckBox  preFillCheckBox, JCheckBox hideCheckBox,
            boolean dualMode, ManagerApplet context) {
        super(context);
        this.preFillCheckBox = preFillCheckBox;
        this.hideCheckBox = hideCheckBox;
        this.dualMode = dualMode;

        // the hide option follows the pre-fill selection
        this.preFillCheckBox.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent iEvent)
                {
                    updateHideCheckBox(iEvent.getStateChange() == ItemEvent.SELECTED);
                }
            });
        // Starts disabled until pre-fill is selected, either by the user or by readFromPolicy.
        hideCheckBox.setEnabled(false);
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup wvpnBean = policy.getWebvpnAttributes();
        if (dualMode && wvpnBean.getPreFillUsernameSslClient()) {
            this.preFillCheckBox.setSelected(true);
            if (wvpnBean.getPreFillUsernameSslClientHide()) {
                this.hideCheckBox.setSelected(true);
            }
            this.hideCheckBox.setEnabled(true);
        }
        else if (!dualMode && wvpnBean.getPreFillUsernameClientless()) {
            this.preFillCheckBox.setSelected(true);
            if (wvpnBean.getPreFillUsernameClientlessHide()) {
                this.hideCheckBox.setSelected(true);
            }
            this.hideCheckBox.setEnabled(true);
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup wvpnBean = policy.getWebvpnAttributes();
        if (dualMode) {
            if (preFillCheckBox.isSelected()) {
                wvpnBean.setPreFillUsernameSslClient(true);
                if (hideCheckBox.isSelected()) {
                    wvpnBean.setPreFillUsernameSslClientHide(true);
                }
                else {
                    wvpnBean.setPreFillUsernameSslClientHide(false);
                }
            }
            else {
                wvpnBean.setPreFillUsernameSslClient(false);
            }
        }
        else {
            if (preFillCheckBox.isSelected()) {
                wvpnBean.setPreFillUsernameClientless(true);
                if (hideCheckBox.isSelected()) {
                    wvpnBean.setPreFillUsernameClientlessHide(true);
                }
                else {
                    wvpnBean.setPreFillUsernameClientlessHide(false);
                }
            }
            else {
                wvpnBean.setPreFillUsernameClientless(false);
            }
        }
    }

    @Override
    public boolean validatePolicy(TunnelGroup policy) {
        if (this.preFillCheckBox.isSelected()) {
            boolean isAaa = false, isCert = false;

            for (Object authentication : policy.getWebvpnAttributes().getAuthenticationList()) {
                String authType = authentication.toString();
                if (authType.equalsIgnoreCase("aaa")) {
                    isAaa = true;
                }
                if (authType.equalsIgnoreCase("certificate")) {
                    isCert = true;
                }
            }
            if (!isAaa || !isCert) {
                StandardDialog2.gd(this,
                    "Authentication Method in the Basic screen must be configured " +
                    "to 'Both' in order to complete setup of Pre-fill Username from Certificate option.",
                    JOptionPane.ERROR_MESSAGE);
            }
        }

        return true;
    }

    @Override
    protected JComponent getAnchor() {
        return preFillCheckBox;
    }

    @Override
    public String[] getKeywords() {
        return new String[] {"Pre-fill Username", "Hide Username"};
    }

    protected void updateHideCheckBox(boolean preSelected) {
        // For example, pre-fill selected but disabled keeps the hide box disabled.
        hideCheckBox.setEnabled(preSelected && this.preFillCheckBox.isEnabled());
    }

}
