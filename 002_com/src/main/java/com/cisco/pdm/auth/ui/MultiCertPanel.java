/*
 * Row editor that maps two radio buttons to the secondary-certificate choice in a tunnel group's
 * general attributes. readFromPolicy selects the first radio when the secondary-first flag is set,
 * or the second radio when the secondary-second flag is set. writeToPolicy writes only the
 * secondary-first flag from the first radio. validatePolicy warns when the first certificate is
 * chosen but the Web VPN authentication list has no multiple-certificate method. It returns true
 * in every case.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public class MultiCertPanel extends AbstractComponentRowEditor {

  protected JRadioButton firstCertRadio;
  protected JRadioButton secondCertRadio;
  protected JCheckBox firstCertCheckBox;
  protected JCheckBox secondCertCheckBox;
  protected boolean multiCertEnabled;

  public MultiCertPanel(JRadioButton firstCertRadio, JRadioButton secondCertRadio,
                        boolean multiCertEnabled, ManagerApplet ctx) {
    super(ctx);
    this.firstCertRadio = firstCertRadio;
    this.secondCertRadio = secondCertRadio;
    this.multiCertEnabled = multiCertEnabled;
  }

  @Override
  public void readFromPolicy(TunnelGroup tg) {
        TunnelGroupConfig tGroup = tg.getGeneralAttributes();
        // When neither flag is set, neither radio is changed, so they keep their earlier state.
        if(tGroup.isSecondaryFirstCertificate())
            firstCertRadio.setSelected(true);
        else if(tGroup.isSecondarySecondCertificate())
            secondCertRadio.setSelected(true);
  }

  @Override
  public void writeToPolicy(TunnelGroup tg) {
        TunnelGroupConfig tGroup = tg.getGeneralAttributes();
        // Only the secondary-first flag is written, and selecting the second radio stores it as
        // false.
        if(firstCertRadio.isSelected())
            tGroup.setSecondaryFirstCertificate(true);
        else
            tGroup.setSecondaryFirstCertificate(false);
  }

  @Override
  public boolean validatePolicy(TunnelGroup tg){
        boolean authMethodSet = false;
            // Each method matches through its toString value, ignoring case.
            for(Object method : tg.getWebvpnAttributes().getAuthenticationList()) {
                if((method.toString()).equalsIgnoreCase("multiple-certificate"))
                    authMethodSet = true;
            }
        // Only warns; the user may still proceed.
        if(firstCertRadio.isSelected() && !authMethodSet) {
            MessageDialogs.showMessage(this,
            "Authentication Method in the Basic screen must be configured" +
            " to 'Multiple Certificate' in order to  Authenticate First" +
            " Certificate option.", 0);
            return true;
        }
        return true;
  }

  @Override
  protected JComponent getAnchor() {
    // The first certificate radio is the component this editor anchors to.
    return firstCertRadio;
  }

  @Override
  public String[] getKeywords() {
    return new String[] {
        "username-from-certificate-choice",
        "Multi Cert Authentication Mapping"
     };
  }
}
