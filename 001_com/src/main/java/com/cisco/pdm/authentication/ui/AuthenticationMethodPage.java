/*
 * Keeps the tunnel group's webvpn authentication list in step with a set of mutually exclusive
 * radio buttons. readFromPolicy picks one button based on which of "aaa", "certificate" and "saml"
 * the list contains. writeToPolicy adds or removes each of those three strings according to the
 * current selection. A fifth button joins the group but is never added as a row component;
 * selecting it is how a list with none of the three shows no visible choice.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class AuthenticationMethodPage extends AbstractComponentRowEditor {
  private JRadioButton aaaRadio;
  private JRadioButton certificateRadio;
  private JRadioButton aaaAndCertificateRadio;
  private JRadioButton samlRadio;
  private JRadioButton noneRadio;

  public AuthenticationMethodPage( JRadioButton aaaRadio,
                                   JRadioButton certificateRadio,
                                   JRadioButton aaaAndCertificateRadio,
                                   JRadioButton samlRadio, ManagerApplet applet)
  {
    super(applet);
    // Hidden member of the button group; readFromPolicy selects it so that all four visible
    // buttons appear unselected.
    noneRadio = new JRadioButton();
    this.aaaRadio = aaaRadio;
    this.certificateRadio = certificateRadio;
    this.aaaAndCertificateRadio = aaaAndCertificateRadio;
    this.samlRadio =samlRadio;

    ButtonGroup group = new ButtonGroup();
    group.add(aaaRadio);
    group.add(certificateRadio);
    group.add(aaaAndCertificateRadio);
    group.add(samlRadio);
    group.add(noneRadio);

    addComponent(aaaRadio);
    addComponent(certificateRadio);
    addComponent(aaaAndCertificateRadio);
    addComponent(samlRadio);
  }

  @Override
  public void readFromPolicy(TunnelGroup e) {
    LimitedStringSet methods = e.getWebvpnAttributes().getAuthenticationList();
    boolean hasAAA = methods.contains("aaa");
    boolean hasCert = methods.contains("certificate");
    boolean hasSAML = methods.contains("saml");
    // The combined case is tested first, so a list holding aaa, certificate and saml shows as AAA
    // and certificate, and the saml entry is not reflected in the selection.
    if (hasAAA && hasCert) {
      aaaAndCertificateRadio.setSelected(true);
    }
    else if (hasAAA) {
      aaaRadio.setSelected(true);
    }
    else if (hasCert) {
      certificateRadio.setSelected(true);
    }
    else if (hasSAML) {
      samlRadio.setSelected(true);
    }
    else{
      noneRadio.setSelected(true);
    }
  }

  @Override
  public void writeToPolicy(TunnelGroup e) {
    LimitedStringSet methods = e.getWebvpnAttributes().getAuthenticationList();
    // The combined button counts toward both AAA and certificate.
    boolean hasAAA = aaaRadio.isSelected() || aaaAndCertificateRadio.isSelected();
    boolean hasCert = certificateRadio.isSelected() || aaaAndCertificateRadio.isSelected();
    boolean hasSAML = samlRadio.isSelected();

    // Only these three strings are added or removed; any other entries in the list are left as
    // they are.
    if (hasAAA) {
      methods.add("aaa");
    }
    else {
      methods.remove("aaa");
    }

    if (hasCert) methods.add("certificate");
    else         methods.remove("certificate");

    if (hasSAML) methods.add("saml");
    else         methods.remove("saml");
  }

  @Override
  public String[] getKeywords() {
    return new String[] {"authentication", "Method"};
  }

  @Override
  protected JComponent getAnchor() {
    // Adds the label found for the radio buttons' parent container as a component, then anchors on
    // the selected visible button, or null when the hidden button or nothing is selected.
    addComponent(findLabelFor((JComponent)aaaRadio.getParent()));
    if (aaaRadio.isSelected()) return aaaRadio;
    if (certificateRadio.isSelected()) return certificateRadio;
    if (aaaAndCertificateRadio.isSelected()) return aaaAndCertificateRadio;
    if (samlRadio.isSelected()) return samlRadio;
    return null;
  }

}
