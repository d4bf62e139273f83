/*
 * A wizard page for choosing the tunnel protocols (SSL and, where the device supports IKEv2,
 * IPsec) and the device certificates. createWizardContent builds the panel and two
 * CertificateSelectionPage steps, one for the device certificate box in IPsec mode and one for the
 * ECDSA box in non-IPsec mode. validatePage requires at least one protocol and, when IPsec is
 * selected, a certificate in either box. onLeave copies the check-box states into the profile and
 * then runs the base leave logic.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.authentication.ui.DeviceCertificatePage;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class VpnProtocolsPage extends WizardPageBase {
    static final String TITLE = "VPN Protocols";
    static final String DESCRIPTION =
        "AnyConnect can use either the IPsec or SSL protocol to protect the data traffic. " +
        "Please select which protocol or protocols you would like this connection profile to support.";

    /**
     * Assigned in createWizardContent; validatePage and onLeave read it, so the content must be
     * built first.
     */
    private ProtocolsPanel panel;

    public VpnProtocolsPage(RemoteAccessProfile profile) {
        super(TITLE, DESCRIPTION, profile);
    }

    @Override
    public JComponent createWizardContent() {
        panel = new ProtocolsPanel();
        // The device certificate box's step sets the override and default certificate; the ECDSA
        // box's step stores its name as the local address.
        steps = new WizardStep[] {
                new CertificateSelectionPage(true,  profile,
                        panel.certificatePanel.getDeviceCertBox(),
                        panel.certificatePanel.getDeviceCertButton()),

                new CertificateSelectionPage(false, profile,
                        panel.certificatePanel.getEcdsaCertBox(),
                        panel.certificatePanel.getEcdsaCertButton()) };
        return panel;
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_protocols";
    }

    @Override
    public boolean validatePage() {
        // Both unchecked fails. On a device without IKEv2 the IPsec box is never added or
        // selected, so SSL must stay checked.
        if (!panel.sslCheckBox.isSelected() && !panel.ipsecCheckBox.isSelected()) {
            panel.sslCheckBox.requestFocus();
            JOptionPane.showMessageDialog(panel, "You must select a protocol.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (panel.ipsecCheckBox.isSelected()) {
            // Index 0 in both boxes counts as no certificate. Device box at 0 with ECDSA box at 2
            // passes, and so does the reverse.
            if (panel.certificatePanel.getEcdsaCertBox().getSelectedIndex() == 0 &&
                    panel.certificatePanel.getDeviceCertBox().getSelectedIndex() == 0)
            {
                MessageDialogs.showErrorAndFocus(
                        panel,
                        panel.certificatePanel.getDeviceCertBox(),
                        "You must specify a device certificate for IPsec connection to work.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onLeave() {
        // The IPsec check box sets the profile's IKEv2 flag.
        profile.setSslClient(panel.sslCheckBox.isSelected());
        profile.setIkev2(panel.ipsecCheckBox.isSelected());
        super.onLeave();
    }

    private static class ProtocolsPanel extends JPanel {
        JCheckBox sslCheckBox = new JCheckBox("SSL");
        JCheckBox ipsecCheckBox = new JCheckBox("IPsec");
        CertificatePanel certificatePanel = new CertificatePanel();

        ProtocolsPanel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
            builder.appendLine(sslCheckBox);
            // The IPsec box is added and preselected only under the same IKEv2 check, so such
            // devices start with both protocols selected and others with SSL only.
            if (com.cisco.pdm.pdmdata.vpn2.TunnelGroup.supportsFeature(MainFrameController.currentDevice(), com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature.IKEV2))
                builder.appendLine(ipsecCheckBox);

            builder.appendSeparator("Device Certificate");
            String deviceCertDesc = "Device certificate identifies the ASA to the remote access clients. " +
                                    "Certain AnyConnect features (Always-On, IPsec/IKEv2) require that " +
                                    "valid device certificate be available on the ASA.";
            builder.appendLine(new WrappingLabel(deviceCertDesc));

            builder.appendParagraphGap();
            builder.appendLine(certificatePanel);

            sslCheckBox.setSelected(true);

            if (com.cisco.pdm.pdmdata.vpn2.TunnelGroup.supportsFeature(MainFrameController.currentDevice(), com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature.IKEV2))
                ipsecCheckBox.setSelected(true);

            // The listener is added after the preselection, so the initial state comes from the
            // CertificatePanel constructor, not from an item event. Deselecting IPsec passes true
            // and hides the ECDSA row; selecting it passes false and shows the row again.
            if (DeviceCertificatePage.isEcdsaAllowed()) {
                // the ECDSA certificate row only applies while IPsec is selected
                ipsecCheckBox.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        certificatePanel.updateLabels(e.getStateChange() == ItemEvent.DESELECTED);
                    }
                });
            }
        }
    }

    private static class CertificatePanel extends JPanel {
        KeyTypeComboBox deviceCertBox = new KeyTypeComboBox();
        JButton deviceCertButton = new JButton("Manage...");
        KeyTypeComboBox ecdsaCertBox = new KeyTypeComboBox(2);
        JButton ecdsaCertButton = new JButton("Manage...");
        /**
         * The leading spaces indent the note under the ECDSA row.
         */
        JLabel ecdsaNote = new JLabel("    Only IPsec connection supports certificate with ECDSA key.");

        private JLabel deviceCertLabel = new JLabel("Device Certificate:");
        private JLabel ecdsaCertLabel = new JLabel("Device Certificate with ECDSA Key:");

        CertificatePanel() {
            // Columns are label, gap, 150dlu box, gap, button and filler; the note spans all six.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, 150dlu, rgap, pref, filler", this);
            builder.appendLineTriple(deviceCertLabel, deviceCertBox, deviceCertButton);
            builder.appendParagraphGap();
            builder.appendLineTriple(ecdsaCertLabel, ecdsaCertBox, ecdsaCertButton);
            builder.appendLineWithSpan(ecdsaNote, 6);

            // When ECDSA is not allowed the ECDSA rows start hidden and stay hidden, since no
            // listener is registered then.
            updateLabels(!DeviceCertificatePage.isEcdsaAllowed());
        }

        /**
         * Hides or shows the rows holding the ECDSA label and the note, and renames the first
         * label. With hideEcdsa true it reads "Device Certificate:"; with false, "Device
         * Certificate with RSA Key:".
         */
        void updateLabels(boolean hideEcdsa) {
            ExtendedFormBuilder.setRowVisible(ecdsaCertLabel, !hideEcdsa);
            ExtendedFormBuilder.setRowVisible(ecdsaNote, !hideEcdsa);

            deviceCertLabel.setText(hideEcdsa ? "Device Certificate:" : "Device Certificate with RSA Key:");
        }

        KeyTypeComboBox getDeviceCertBox() { return deviceCertBox; }
        KeyTypeComboBox getEcdsaCertBox() { return ecdsaCertBox; }
        JButton getDeviceCertButton() { return deviceCertButton; }
        JButton getEcdsaCertButton() { return ecdsaCertButton; }
    }
}
