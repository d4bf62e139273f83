/*
 * Lays out an authentication choice inside a titled bordered group. Two radio buttons in one
 * CheckboxGroup choose either a pre-shared key, typed into a text field, or a certificate,
 * described by a trustpoint choice and a signing-algorithm choice. The pre-shared key option
 * starts selected. Every component uses absolute positions inside the 380 by 214 group, which
 * fills the whole panel.
 */
package com.cisco.pdm.gui.vpnwizard;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public class AuthenticationPanel extends Panel {
  BorderedPanel authGroup = new BorderedPanel();
  CheckboxGroup authTypeGroup = new CheckboxGroup();
  Checkbox preSharedKeyRadio = new Checkbox();
  Label preSharedKeyLabel = new Label();
  TextField preSharedKeyField = new TextField();
  Checkbox certificateRadio = new Checkbox();
  Choice trustpointChoice = new Choice();
  Label trustpointLabel = new Label();
  Choice algorithmChoice = new Choice();
  Label algorithmLabel = new Label();

  public AuthenticationPanel() {
    setLayout(null);
    setSize(380, 214);
    try {
      authGroup.setTitle("Authentication");
    } catch (PropertyVetoException e) {
    }
    try {
      authGroup.setOption(0);
    } catch (PropertyVetoException e) {
    }
    authGroup.setLayout(null);
    add(authGroup);
    authGroup.setBounds(0, 0, 380, 214);
    // Because both checkboxes share authTypeGroup, they act as exclusive radio buttons: selecting
    // one clears the other.
    preSharedKeyRadio.setCheckboxGroup(authTypeGroup);
    preSharedKeyRadio.setState(true);
    authGroup.add(preSharedKeyRadio);
    preSharedKeyRadio.setBounds(20, 4, 120, 28);
    preSharedKeyRadio.setLabel("Pre-shared Key");
    preSharedKeyLabel.setText("Pre-shared Key:");
    authGroup.add(preSharedKeyLabel);
    preSharedKeyLabel.setBounds(50, 32, 96, 28);
    authGroup.add(preSharedKeyField);
    preSharedKeyField.setBounds(198, 32, 152, 25);
    certificateRadio.setCheckboxGroup(authTypeGroup);
    authGroup.add(certificateRadio);
    certificateRadio.setBounds(20, 74, 120, 28);
    certificateRadio.setLabel("Certificate");
    trustpointLabel.setText("Trustpoint Name:");
    authGroup.add(trustpointLabel);
    // The trustpoint row at y 136 sits below the algorithm row at y 104, even though it is added
    // first.
    trustpointLabel.setBounds(50, 136, 110, 24);
    authGroup.add(trustpointChoice);
    trustpointChoice.setBounds(198, 136, 152, 25);
    trustpointChoice.addItem("abcdefg");
    algorithmLabel.setText("Certificate Signing Algorithm:");
    authGroup.add(algorithmLabel);
    algorithmLabel.setBounds(50, 104, 160, 24);
    authGroup.add(algorithmChoice);
    algorithmChoice.setBounds(232, 104, 70, 25);
    // An IllegalArgumentException from select is caught, so an index outside the list leaves the
    // current selection as it was.
    try {
      trustpointChoice.select(1);
    } catch (IllegalArgumentException e) {}
  }
}
