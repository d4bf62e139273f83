/*
 * Edits one domain-to-certificate mapping held in a NamePair: the name is the domain and the value
 * is the chosen certificate's trustpoint names. loadFields fills the form from the model. isActive
 * checks the form and calls saveFields to write it back only when the checks pass. After
 * loadFields the combo box holds a placeholder at index 0 followed by identity certificates, so
 * any index of 1 or more is a real certificate.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JPanel;

public class CertificateDomainPanel implements ReorderableItems {
    private NamePair model;
    private DomainCertificatePanel panel = new DomainCertificatePanel();

    public CertificateDomainPanel(NamePair model) {
        this.model = model;
    }

    @Override // com.cisco.pdm.ui.db.ReorderableItems
    public boolean isActive() {
        // Whitespace-only domains count as empty, matching the trim that saveFields applies.
        if (this.panel.domainField.getText().trim().isEmpty()) {
            MessageDialogs.showErrorAndFocus(this.panel, this.panel.domainField, "Domain cannot be empty");
            return false;
        } else if (this.panel.certificateCombo.getSelectedIndex() < 1) {
            MessageDialogs.showErrorAndFocus(this.panel, this.panel.certificateCombo, "Choose a Certificate to be mapped to the domain");
            return false;
        } else {
            saveFields();
            return true;
        }
    }

    public void loadFields() {
        this.panel.certificateCombo.removeAllItems();
        this.panel.certificateCombo.addItem("-- None --");
        CertTrustPoints.fillIdentityCombo(2, this.panel.certificateCombo);
        // A non-null name means an existing mapping. Its domain is shown read-only and the
        // certificate whose trustpoint names equal the model value is selected, falling back to
        // the placeholder when none matches.
        if (this.model.getName() != null) {
            this.panel.domainField.setText(this.model.getName());
            this.panel.domainField.setEnabled(false);
            for (int i = 1; i < this.panel.certificateCombo.getItemCount(); i++) {
                CertificateEnrollment cert = (CertificateEnrollment) this.panel.certificateCombo.getItemAt(i);
                if (cert.getTrustpointNames().equals(this.model.getValue())) {
                    this.panel.certificateCombo.setSelectedIndex(i);
                    return;
                }
            }
            this.panel.certificateCombo.setSelectedIndex(0);
        }
    }

    public void saveFields() {
        this.model.setName(this.panel.domainField.getText().trim());
        if (this.panel.certificateCombo.getSelectedIndex() > -1) {
            CertificateEnrollment cert = (CertificateEnrollment) this.panel.certificateCombo.getSelectedItem();
            this.model.setValue(cert.getTrustpointNames());
            return;
        }
        this.model.setValue(null);
    }

    @Override // com.cisco.pdm.ui.db.ReorderableItems
    public boolean isCancelAllowed() {
        return true;
    }

    @Override // com.cisco.pdm.ui.db.ReorderableItems
    public String getCaption() {
        return null;
    }

    public JPanel getPanel() {
        return this.panel;
    }
}
