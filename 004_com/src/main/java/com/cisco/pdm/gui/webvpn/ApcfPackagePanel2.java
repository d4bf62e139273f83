/*
 * Builds a fixed 540x285 form for choosing an APCF package source, with every component placed by
 * absolute bounds. The form offers two sources: a flash file path with Browse Flash and Upload
 * buttons, or a URL made from a scheme combo, a "://" label and a host field. Fields are
 * package-visible so the editor in this package can attach listeners, fill the combo and read the
 * values. The panel itself adds no listeners or combo items.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ApcfPackagePanel2 extends JPanel {
  JLabel titleLabel = new JLabel();
  JLabel pathLabel = new JLabel();
  JLabel hintLabel = new JLabel();
  JTextField pathField = new JTextField();
  JButton browseButton = new JButton();
  JButton uploadButton = new JButton();
  ButtonGroup sourceGroup = new ButtonGroup();
  JRadioButton flashFileRadio = new JRadioButton();
  JRadioButton urlRadio = new JRadioButton();
  JComboBox schemeCombo = new JComboBox();
  JLabel schemeSeparatorLabel = new JLabel();
  JTextField urlField = new JTextField();

  /**
   * Any exception from the layout step is printed and swallowed, so construction never throws, but
   * the panel may then be only partly built.
   */
  public ApcfPackagePanel2() {
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    // With a null layout, the bounds set below are the only placement. Copying the size into the
    // preferred size lets an enclosing layout reserve the full 540x285.
    this.setSize(new Dimension(540, 285));
    this.setPreferredSize(this.getSize());
    this.setLayout(null);

    titleLabel.setText("Select a Application Profile Customization Framework (APCF) package.");
    titleLabel.setBounds(new Rectangle(14, 3, 430, 28));

    pathLabel.setText("Path:");
    pathLabel.setBounds(new Rectangle(37, 86, 64, 28));
    pathField.setText("");
    pathField.setBounds(new Rectangle(125, 86, 231, 28));
    browseButton.setBounds(new Rectangle(374, 86, 127, 30));
    browseButton.setText("Browse Flash...");

    uploadButton.setBounds(new Rectangle(374, 132, 127, 30));
    uploadButton.setText("Upload...");

    flashFileRadio.setActionCommand("Flash file");
    flashFileRadio.setText("Flash file");
    flashFileRadio.setBounds(new Rectangle(13, 55, 91, 23));

    urlRadio.setText("Specify URL:");
    urlRadio.setText("URL");
    urlRadio.setBounds(new Rectangle(13, 170, 159, 21));

    schemeCombo.setBounds(new Rectangle(31, 210, 69, 28));
    schemeSeparatorLabel.setText("://");
    schemeSeparatorLabel.setBounds(new Rectangle(104, 211, 19, 26));
    urlField.setText("");
    urlField.setBounds(new Rectangle(125, 210, 373, 28));

    this.add(titleLabel, null);
    this.add(flashFileRadio, null);
    this.add(pathLabel, null);
    this.add(pathField, null);
    this.add(browseButton, null);
    this.add(uploadButton, null);
    this.add(urlRadio, null);
    this.add(schemeCombo, null);
    this.add(hintLabel, null);
    this.add(schemeSeparatorLabel, null);
    this.add(urlField, null);

    // The shared group keeps the two radios exclusive. No radio is selected here; the initial
    // selection is left to whoever drives the panel.
    sourceGroup.add(urlRadio);
    sourceGroup.add(flashFileRadio);
  }

}
