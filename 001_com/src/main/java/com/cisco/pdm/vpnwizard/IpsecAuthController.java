/*
 * Keeps the authentication inputs of an AuthMethodPanel in step with its three radio buttons, and
 * checks those inputs. The constructor listens on all three radios. itemStateChanged disables the
 * key field and signing combo, re-enables whichever matches the selected radio, then notifies the
 * optional AuthChangeListener. reset fills the signing combo from the device's trustpoints and
 * reapplies that enabling. validateInput and the getters read the widgets directly, so they always
 * see current state.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class IpsecAuthController implements ItemListener
{
    private AuthMethodPanel panel;
    private static final String RSA_SIG = "rsa-sig";
    private static final String DSA_SIG = "dsa-sig";
    /**
     * Optional; while it is null, changes notify no one.
     */
    AuthChangeListener callback;
    
    public IpsecAuthController(final AuthMethodPanel panel) {
        this.panel = panel;
        panel.spacerLabel.setText("rsa-sig");
        panel.preSharedRadio.addItemListener(this);
        panel.certRadio.addItemListener(this);
        panel.challengeRadio.addItemListener(this);
    }
    
    public void setCallback(final AuthChangeListener callback) {
        this.callback = callback;
    }
    
    public void reset() {
        this.loadTrustpoints("rsa-sig");
        // A null event is fine here because itemStateChanged reads only the radio states, never
        // the event.
        this.itemStateChanged(null);
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        final boolean selected = this.panel.preSharedRadio.isSelected();
        final boolean selected2 = this.panel.certRadio.isSelected();
        // Everything is switched off first, so only the inputs for the current radio end up
        // enabled. The pre-shared radio enables the key field, certRadio enables the signing
        // combo, and challengeRadio enables neither.
        this.setAuthInputsEnabled(false);
        this.panel.preSharedField.setEditable(selected);
        this.panel.preSharedField.setEnabled(selected);
        this.panel.signingCombo.setEnabled(selected2);
        if (this.callback != null) {
            this.callback.onChange();
        }
    }
    
    public void setAuthInputsEnabled(final boolean b) {
        this.panel.preSharedField.setEditable(b);
        this.panel.preSharedField.setEnabled(b);
        this.panel.signingCombo.setEnabled(b);
    }
    
    /**
     * On failure it shows a message and returns false; for key errors it also moves focus to the
     * key field. With the pre-shared radio on, the trimmed key must be non-empty and must pass
     * IpsecTunnelGroup.checkKeyLength. Results from that check other than 1 and 16 are accepted.
     */
    public boolean validateInput() {
        if (this.isRsaSigSelected()) {
            final String presharedKey = this.getPresharedKey();
            if (presharedKey == null || presharedKey.trim().length() <= 0) {
                StandardDialog2.showMessage(this.panel, "Pre-Shared Key cannot be empty.", 2);
                this.panel.preSharedField.requestFocus();
                return false;
            }
            String s = null;
            // 1: invalid characters, 16: key too long
            switch (IpsecTunnelGroup.checkKeyLength(presharedKey)) {
                case 1: {
                    s = "Pre-shared Key cannot contain spaces or question marks.";
                    break;
                }
                case 16: {
                    // Example: a 130-character key gives code 16, and the message says it exceeds
                    // the limit by 130 - 128 = 2 characters.
                    s = "Pre-shared Key cannot contain more than 128 characters. Your input exceeds the limit by " + (presharedKey.length() - 128) + " characters.";
                    break;
                }
            }
            if (s != null) {
                StandardDialog2.showMessage(this.panel, s, 2);
                this.panel.preSharedField.requestFocus();
                return false;
            }
        }
        else if (!this.isCertificateSelected()) {
            // Reached when neither the pre-shared nor the challenge radio is selected. A null or
            // empty trustpoint means the combo had nothing selectable.
            final String selectedTrustpoint = this.getSelectedTrustpoint();
            if (selectedTrustpoint == null || selectedTrustpoint.length() <= 0) {
                StandardDialog2.showMessage(this.panel, "There are no trustpoints configured for the selected certificate signing algorithm or the existent trustpoints are not enrolled with a CA.  Go to Configuration > Device Management > Certificate Management in the main  " + AsdmDeviceUtils.getProductName() + " window to configure trustpoints and certificates.", 2);
                return false;
            }
        }
        return true;
    }
    
    public boolean isRsaSigSelected() {
        return this.panel.preSharedRadio.isSelected();
    }
    
    public boolean isCertificateSelected() {
        return this.panel.challengeRadio.isSelected();
    }
    
    public String getPresharedKey() {
        // Leading and trailing spaces typed by the user are dropped from the returned key.
        return this.panel.preSharedField.getText().trim();
    }
    
    public String getSelectedTrustpoint() {
        String s = (String)this.panel.signingCombo.getSelectedItem();
        if (s != null) {
            s = s.trim();
        }
        return s;
    }
    
    public String getSignatureAlgorithm() {
        // Returns an empty string, not null, when certRadio is off.
        return this.panel.certRadio.isSelected() ? "rsa-sig" : "";
    }
    
    private void loadTrustpoints(final String signatureType) {
        int n = 0;
        final Enumeration trustpoints = MainFrameController.currentDevice().getTrustpointRegistry().elements(); // the crypto ca trustpoints
        // Cleared before refilling so repeated resets don't duplicate trustpoint names.
        this.panel.signingCombo.removeAllItems();
        while (trustpoints.hasMoreElements()) {
            final Trustpoint trustpoint = (Trustpoint)trustpoints.nextElement();
            // only trustpoints with an enrolled identity are offered
            if (trustpoint.hasEnrolledIdentity()) {
                this.panel.signingCombo.addItem(trustpoint.getTrustpointName());
            }
            ++n;
        }
    }
}
