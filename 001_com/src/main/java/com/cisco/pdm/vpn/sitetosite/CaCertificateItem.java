/*
 * Binds one checkbox to the IKEv2 remote-certificate-required flag in a tunnel group's IPsec
 * attributes, reading the flag into the box and writing the box state back. An optional button,
 * wired in the second constructor, calls CertTrustPoints.refreshCaCombo with the editor's context.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.SelectionResettable;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CaCertificateItem
    extends AbstractComponentRowEditor
    implements SelectionResettable {
  private JCheckBox caCertBox;

  public CaCertificateItem(JCheckBox caCertBox, ManagerApplet context) {
    super(context);
    this.caCertBox = caCertBox;
  }

  /**
   * Delegates to the checkbox-only constructor first, so the context and checkbox are set before
   * the listener can fire. The combo box handed to refreshCaCombo is created on each click and is
   * not kept.
   */
  public CaCertificateItem(JCheckBox caCertBox, JButton button, ManagerApplet context) {
    this(caCertBox, context);
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        CertTrustPoints.refreshCaCombo(255,
                                       new JComboBox(), CaCertificateItem.this.getContext());
      }
    });
    button.setToolTipText("Manage CA certificate used to validate device certificate from the peer device.");
  }

  @Override
  public void writeToPolicy(TunnelGroup policy) {
    policy.getIpsecAttributes().setIkev2RemoteCertRequired(caCertBox.isSelected());
  }

  @Override
  public void readFromPolicy(TunnelGroup policy) {
    caCertBox.setSelected(policy.getIpsecAttributes().isIkev2RemoteCertRequired());
  }

  @Override
  public String[] getKeywords() {
    return new String[] {"ikev2 remote-authentication certificate",
        caCertBox.getName()};
  }

  @Override
  protected JComponent getAnchor() {
    return caCertBox;
  }

  @Override
  public void clearSelection() {
    // Resets the box to unchecked, which writeToPolicy would then store as the flag being false.
    caCertBox.setSelected(false);
  }
}
