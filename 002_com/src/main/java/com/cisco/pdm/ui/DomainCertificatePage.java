/*
 * Backs a dialog that maps a domain to a certificate. load fills the panel from a
 * DomainCertificateRow, and validate checks the entries and, if they pass, calls save to write
 * them back into that same row. The combo's first entry is a placeholder string and every later
 * entry is a CaCertificate. load relies on this when it casts items from index 1, and save relies
 * on it because validate only saves once index 1 or above is chosen.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.widgets.OrderableListListener;

import javax.swing.JPanel;

public class DomainCertificatePage implements OrderableListListener {
    
    private DomainCertificateRow row;
    private DomainCertificatePanel panel = new DomainCertificatePanel();
    
    public DomainCertificatePage(DomainCertificateRow row) {
        this.row = row;
    }
    
    @Override
    public boolean validate() {
        if (panel.domainField.getText().trim().isEmpty()) {
            InputValidator.showErrorAndFocus(panel, panel.domainField,
                    "Domain cannot be empty");
            return false;
        }
        // Index 0 is the placeholder and -1 means nothing is selected, so both are rejected.
        if (panel.certificateCombo.getSelectedIndex() < 1) {
            InputValidator.showErrorAndFocus(panel, panel.certificateCombo,
                    "Choose a Certificate to be mapped to the domain");
            return false;
        }
        save();
        return true;
    }
    
    public void load() {
        // Clearing first keeps repeated loads from stacking duplicate entries.
        panel.certificateCombo.removeAllItems();
        panel.certificateCombo.addItem("-- None --");
        CertificateUtil.populateCertificateCombo(2, panel.certificateCombo);
        // A non-null domain marks an existing mapping, so its domain is shown read-only and the
        // certificate whose associated trustpoints equal the row's trustpoint is preselected.
        if (row.getDomain() != null){
            panel.domainField.setText(row.getDomain());
            panel.domainField.setEnabled(false);
            for (int i = 1; i < panel.certificateCombo.getItemCount(); i++) {
                CaCertificate ca = (CaCertificate) panel.certificateCombo.getItemAt(i);
                if (ca.getAssociatedTrustpoints().equals(row.getTrustpoint())) {
                    panel.certificateCombo.setSelectedIndex(i);
                    return;
                }
            }
            // No matching certificate: select the "-- None --" entry
            panel.certificateCombo.setSelectedIndex(0);
        }
    }
    
    public void save() {
        row.setDomain(panel.domainField.getText().trim());
        if (panel.certificateCombo.getSelectedIndex() > -1) {
            CaCertificate ca = (CaCertificate) panel.certificateCombo.getSelectedItem();
            row.setTrustpoint(ca.getAssociatedTrustpoints());
        } else {
            row.setTrustpoint(null);
        }
    }

    @Override
    public boolean cancel() {
        return true;
    }


    @Override
    public String getHelpKey() {
        return null;
    }

    public JPanel getPanel() {
        return panel;
    }
}
