package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.KeyTypeComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Device certificate row of a tunnel group page: a combo of the identity certificates and its
 * Manage button, which opens the identity certificates dialog and selects the certificate chosen
 * there. The combo stands for the IKEv1 trust-point of the group's IPsec attributes; subclasses
 * (ConnectionStateRow) bind it to another attribute.
 */
public class TrustPointEditor extends AbstractComponentRowEditor implements SelectionResettable {
    protected final KeyTypeComboBox trustPointCombo;
    protected final JButton manageButton;

    public TrustPointEditor(KeyTypeComboBox trustPointCombo, JButton manageButton, ManagerApplet context) {
        super(context);
        this.trustPointCombo = trustPointCombo;
        this.manageButton = manageButton;
        manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageCertificates();
            }
        });
        addComponent(trustPointCombo);
        addComponent(manageButton);
    }

    private void manageCertificates() {
        Object chosen = CertTrustPoints.chooseIdentityCertificate(Trustpoint.USAGE_SSL_IPSEC, getContext());
        trustPointCombo.refreshItems();
        if (chosen != null) {
            trustPointCombo.selectByName(KeyTypeComboBox.nameOf((CertificateEnrollment) chosen));
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        trustPointCombo.selectByName(policy.getIpsecAttributes().getIkev1TrustPoint());
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        policy.getIpsecAttributes().setIkev1TrustPoint(trustPointCombo.getSelectedName());
    }

    @Override
    public String[] getKeywords() {
        return new String[] { "trust-point", trustPointCombo.getName() };
    }

    @Override
    protected JComponent getAnchor() {
        return trustPointCombo;
    }

    /**
     * Clearing selects the combo's first entry, "-- None --" (fillIdentityCombo puts it first), so
     * the next write stores no trust-point.
     */
    @Override
    public void clearSelection() {
        if (trustPointCombo.getItemCount() > 0)
            trustPointCombo.setSelectedIndex(0);
    }
}
