/*
 * A wizard step tied to one certificate combo box. It preselects the default device certificate
 * name and reloads the box from the model's context whenever the refresh button is pressed. On
 * leave it writes the selected name into the profile: in IPsec mode as both certificate override
 * and default, otherwise as the local address.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.authentication.ui.DeviceCertificatePage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CertificateSelectionPage extends WizardStep {
    protected KeyTypeComboBox certificateBox;
    protected boolean ipsecMode;

    public CertificateSelectionPage(boolean ipsecMode, final WizardDataModel model, final KeyTypeComboBox box, JButton refreshButton) {
        super(model);
        this.ipsecMode = ipsecMode;
        certificateBox = box;

        // Runs once at construction, so the default name is chosen before the user sees the box.
        box.selectByName(DeviceCertificatePage.getDefaultCertName());
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Refills the same box that this step later reads in onLeave.
                CertTrustPoints.refreshIdentityCombo(2, box, model.getContext());
            }
        });
    }

    @Override
    public void onLeave() {
        // callback must be a RemoteAccessProfile; anything else fails with ClassCastException
        // here.
        if (ipsecMode) {
            ((RemoteAccessProfile)callback).setCertificateOverride(certificateBox.getSelectedName());
            ((RemoteAccessProfile)callback).setCertificateDefault(certificateBox.getSelectedName());
        } else {
            ((RemoteAccessProfile)callback).setLocalAddress(certificateBox.getSelectedName());
        }
    }

    @Override
    public boolean isValid() {
        // No check is made here; VpnProtocolsPage.validatePage decides whether a certificate
        // choice is acceptable.
        return true;
    }

}
