/*
 * Edits the SSL and VPN load-balancing trustpoints for one interface through two certificate
 * combos on a CertificatePanel. A caller first calls setTrustpoint for an existing entry or
 * setTrustpointName for an interface with none. Either call refills both combos and selects the
 * current values. When the dialog confirms, isActive rejects ECDSA certificates unless feature 286
 * is enabled and otherwise calls applySelections. That method adds, updates or removes the
 * SslTrustPoint in the current device's SslSettings. The currentTrustpoint and loaded fields tie
 * these steps together and drive hasChanges.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Container;
import java.text.MessageFormat;

class CertificateTrustpointEditor implements ReorderableItems {

    protected CertificatePanel formPanel;

    protected SslTrustPoint currentTrustpoint;

    protected SslTrustPoint originalTrustpoint;

    /**
     * Set only by setTrustpoint. It records that an existing trustpoint was loaded, so clearing
     * currentTrustpoint later counts as a change.
     */
    boolean loaded = false;

    /** Constructor */
    public CertificateTrustpointEditor() {
        formPanel = new CertificatePanel();
    }

    public Container getPanel() {
        return formPanel;
    }

    /**
     * The trustpoint must be non-null; its interface name and both trustpoint names are read
     * directly.
     */
    public void setTrustpoint(SslTrustPoint trustpoint) {
        currentTrustpoint = trustpoint;
        loaded = true;
        populateFields(trustpoint.getInterfaceName(), trustpoint.getTrustPoint(), trustpoint.getVpnlbTrustPoint());
    }

    /**
     * Used for an interface with no trustpoint yet; both combos end up on "-- None --" and
     * applySelections creates the entry only if a certificate is then chosen.
     */
    public void setTrustpointName(String interfaceName) {
        currentTrustpoint = null;
        loaded = false;
        populateFields(interfaceName, null, null);
    }

    /**
     * Each combo is rebuilt from scratch: cleared, given a "-- None --" entry, then filled with
     * identity certificates. An empty or null name selects "-- None --" instead of searching.
     */
    public void populateFields(String interfaceName, String trustpoint, String lbTrustPoint) {
        String desc = "Specify a certificate to be used for SSL authentication on the {0} interface. "
                + "To get a new certificate, go to Device Management > Certificate Management > Identity Certificates.";
        if (SslSettingsPanel.sslVpnEnabled) {
            desc = "Specify enrolled trustpoints to be used for SSL authentication and VPN load balancing on " +
                    "the {0} interface.  To enroll a trustpoint, go to Device Management > Certificate Management > Identity Certificates.";

        }

        // The {0} placeholder in either description text is replaced by the interface name.
        formPanel.sslCertDescriptor.setText(MessageFormat.format(desc, new String[] { interfaceName }));

        // The interface name is stored in insideLabel because applySelections reads it back from
        // there to name a newly created SslTrustPoint.
        formPanel.insideLabel.setText(interfaceName);

        formPanel.primaryCertCombo.removeAllItems();
        formPanel.primaryCertCombo.addItem("-- None --");

        formPanel.lbCertCombo.removeAllItems();
        formPanel.lbCertCombo.addItem("-- None --");

        CertTrustPoints.fillIdentityCombo(2, formPanel.primaryCertCombo);
        CertTrustPoints.fillIdentityCombo(2, formPanel.lbCertCombo);

        if (trustpoint != null && !trustpoint.equals("")) {
            CertTrustPoints.selectBestEntry(trustpoint, formPanel.primaryCertCombo);
        } else {
            formPanel.primaryCertCombo.setSelectedItem("-- None --");
        }

        if (lbTrustPoint != null && !lbTrustPoint.equals("")) {
            CertTrustPoints.selectBestEntry(lbTrustPoint, formPanel.lbCertCombo);
        } else {
            formPanel.lbCertCombo.setSelectedItem("-- None --");
        }
    }

    /**
     * Example: with no current trustpoint, choosing only a primary certificate creates an
     * SslTrustPoint for the label's interface, adds it to SslSettings, sets its trustpoint name
     * and sets the load-balancing name to null.
     */
    public void applySelections() {
        CertificateEnrollment trustCert = CertTrustPoints.getSelectedEntry(formPanel.primaryCertCombo);
        CertificateEnrollment loadBalCert = CertTrustPoints.getSelectedEntry(formPanel.lbCertCombo);
        SslSettings ssl = MainFrameController.currentDevice().getExtraSettings().getSslSettings();
        // Both combos on "-- None --" means the entry should go, but it is removed only if it
        // exists and SslSettings still holds it.
        if (trustCert == null && loadBalCert == null) {
            if (currentTrustpoint != null && ssl.containsTrustPoint(currentTrustpoint)) {
                ssl.removeTrustPoint(currentTrustpoint);
                currentTrustpoint = null;
            }
        } else {
            // A new entry is added to SslSettings before its names are set, so the object stored
            // there is the one being updated.
            if (currentTrustpoint == null) {
                currentTrustpoint = new SslTrustPoint(formPanel.insideLabel.getText());
                ssl.addTrustPoint(currentTrustpoint);
            }
            if (trustCert != null) {
                // look up the trustpoint for the selected identity certificate
                Trustpoint trustpoint = CertTrustPoints.findBestTrustpoint(trustCert, 2);
                // If no trustpoint matches the chosen certificate, the name is set to null, the
                // same as choosing none.
                String potentialTrustSelectedTP = (trustpoint != null) ? trustpoint.getTrustpointName() : null;
                currentTrustpoint.setTrustPoint(potentialTrustSelectedTP);
            } else
                currentTrustpoint.setTrustPoint(null);

            if (loadBalCert != null) {
                // look up the trustpoint for the selected identity certificate
                Trustpoint trustpoint = CertTrustPoints.findBestTrustpoint(loadBalCert, 2);
                String potentialLbSelectedTP = (trustpoint != null) ? trustpoint.getTrustpointName() : null;
                currentTrustpoint.setVpnlbTrustPoint(potentialLbSelectedTP);
            } else
                currentTrustpoint.setVpnlbTrustPoint(null);
        }
    }

    /** Notify caller if user has made any changes to the page */
    public boolean hasChanges() {
        // True when the edited entry reports itself modified, or when a loaded entry has since
        // been set to null by a removal in applySelections or by isCancelAllowed.
        return (currentTrustpoint != null && currentTrustpoint.isModified()) || (loaded && currentTrustpoint == null);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isActive() {
        CertificateEnrollment trustCert = CertTrustPoints.getSelectedEntry(formPanel.primaryCertCombo);
        CertificateEnrollment loadBalCert = CertTrustPoints.getSelectedEntry(formPanel.lbCertCombo);
        
        // ECDSA is detected by the text "ECDSA" in the certificate fingerprint. The primary combo
        // is checked first, so only one error is shown and focus goes to that combo.
        if (trustCert != null && trustCert.getFingerprint().indexOf("ECDSA") != -1
                && !MainFrameController.currentDevice().isFeatureEnabled(286)) {
            FormValidator.showErrorAndFocus(formPanel, formPanel.primaryCertCombo,
                    "Certificate using ECDSA key is not supported for SSL connection. Please select a certificate using RSA key.");
            return false;
        } else if (loadBalCert != null && loadBalCert.getFingerprint().indexOf("ECDSA") != -1
                && !MainFrameController.currentDevice().isFeatureEnabled(286)) {
            FormValidator.showErrorAndFocus(formPanel, formPanel.lbCertCombo,
                    "Certificate using ECDSA key is not supported for SSL connection. Please select a certificate using RSA key.");
            return false;
        } else {
            // Validation and commit happen together: the selections are written to SslSettings
            // only after both ECDSA checks pass.
            applySelections();
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        // Dropping the reference discards the edited entry without undoing anything already
        // written to SslSettings.
        currentTrustpoint = null;
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String getCaption() {
        return "edit_ssl_trustpoint";
    }

}
