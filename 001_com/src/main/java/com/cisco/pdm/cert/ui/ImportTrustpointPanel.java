/*
 * Lays out the form for importing a trustpoint from a file: a name, a decryption passphrase, and a
 * file path with a browse button beside it.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ImportTrustpointPanel extends JPanel {
  JTextField trustpointNameField = new JTextField();
  JPasswordField passphraseField = new JPasswordField();
  JTextField fileField = new JTextField();
  JButton browseButton = new JButton("Browse...");

  public ImportTrustpointPanel() {
    // Any exception from layout is printed and swallowed, so the constructor never throws from it
    // and may leave the form partly built.
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void initLayout() {
    passphraseField.setColumns(30);
    fileField.setColumns(30);
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref", this, true);
    form.appendLabelledLine("Trustpoint Name::", trustpointNameField);
    form.appendLabelledLine("Decryption Passphrase:", passphraseField);
    form.appendLabelledLinePair("File to Import From:", fileField, browseButton);
    form.appendParagraphGap();
  }
}
