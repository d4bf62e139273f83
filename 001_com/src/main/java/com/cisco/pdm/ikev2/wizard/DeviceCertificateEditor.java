package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.anyconnect.wizard.CertificateSelectionPage;
import com.cisco.pdm.ui.db.KeyTypeComboBox;

import javax.swing.JButton;

/**
 * Step committing one certificate combo of the IKEv2 wizard's device certificate page: the
 * AnyConnect wizard's certificate step, storing into the IKEv2 wizard's data model.
 */
public class DeviceCertificateEditor extends CertificateSelectionPage {

    public DeviceCertificateEditor(boolean ipsecMode, RemoteAccessConfigurator model, KeyTypeComboBox box, JButton refreshButton) {
        super(ipsecMode, model, box, refreshButton);
    }

    @Override
    public void onLeave() {
        // The device (RSA) certificate serves SSL and IKEv2; the ECDSA one only IKEv2.
        if (ipsecMode) {
            ((RemoteAccessConfigurator)callback).setGroupName(certificateBox.getSelectedName());
            ((RemoteAccessConfigurator)callback).setPrimaryAddress(certificateBox.getSelectedName());
        } else {
            ((RemoteAccessConfigurator)callback).setSecondaryAddress(certificateBox.getSelectedName());
        }
    }
}
