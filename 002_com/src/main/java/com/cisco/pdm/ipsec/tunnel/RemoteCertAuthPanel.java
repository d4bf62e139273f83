/*
 * Binds one checkbox to the connection's IPsec setting for certificate authentication of the
 * remote peer. It can also wire a button that opens the certificate manager. Save and load copy
 * the checkbox state into and out of the connection's IPsec attributes, and clear unchecks it.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.auth.ui.BaseEditor;
import com.cisco.pdm.auth.ui.ConfigBindable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class RemoteCertAuthPanel extends BaseEditor implements ConfigBindable {

    private javax.swing.JCheckBox certCheckBox;

    /**
     * This form wires no button; the three-argument form adds the manager action and a tooltip.
     */
    public RemoteCertAuthPanel(javax.swing.JCheckBox certCheckBox, ManagerApplet configContext) {
        super(configContext);

        this.certCheckBox = certCheckBox;
    }

    public RemoteCertAuthPanel(javax.swing.JCheckBox certCheckBox, javax.swing.JButton certificateButton, ManagerApplet configContext) {
        this(certCheckBox, configContext);

        certificateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // A new JComboBox is created on each click and not kept, so this panel reads
                // nothing back from the manager.
                CertificateUtil.showCertificateManager(255, new JComboBox(), getContext());
            } });
        certificateButton.setToolTipText("Manage CA certificate used to validate device certificate from the peer device.");
    }

    @Override
    public void saveToConnection(TunnelGroup connection) {
        // Requires the connection to have non-null IPsec attributes, both here and on load.
        connection.getIpsecAttributes().setRemoteCertAuth(certCheckBox.isSelected());
    }

    @Override
    public void loadFromConnection(TunnelGroup connection) {
        certCheckBox.setSelected(connection.getIpsecAttributes().isRemoteCertAuth());
    }

    @Override
    public String[] getFieldNames() {
        // Pairs the command text with the checkbox's component name.
        return new String[] { "ikev2 remote-authentication certificate", certCheckBox.getName() };
    }

    @Override
    protected javax.swing.JComponent getFieldComponent() {
        return certCheckBox;
    }

    @Override
    public void clear() {
        certCheckBox.setSelected(false);
    }
}
