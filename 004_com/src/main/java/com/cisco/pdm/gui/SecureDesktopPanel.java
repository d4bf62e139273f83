/*
 * Lays out a fixed 592x380 form for installing a desktop image: a path field with a browse button,
 * upload and uninstall buttons, and an enable checkbox. The layout manager is removed, so every
 * control is placed by absolute bounds. No listeners are attached here, so the controls do nothing
 * until other code wires them.
 */
package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class SecureDesktopPanel extends JPanel {
  JTextField secureDesktopImageField = new JTextField();
  JButton browseButton = new JButton();
  ButtonGroup buttonGroup = new ButtonGroup();
  JTextPane imageLabel = new JTextPane();
  JButton uploadButton = new JButton();
  JButton uninstallButton = new JButton();
  JCheckBox enableCheckbox = new JCheckBox();
  JLabel descriptionLabel = new JLabel();

  //Construct the panel
  public SecureDesktopPanel() {
    try {
      // Any exception while building the components is printed and swallowed, which can leave a
      // partly built panel.
      initComponents();
    } catch (Exception e) {
		e.printStackTrace();
    }
  }
  //Component initialization
  void initComponents() throws Exception  {
    enableCheckbox.setText("Enable Secure Desktop");
    enableCheckbox.setBounds(new Rectangle(31, 100, 215, 23));
    uninstallButton.setBounds(new Rectangle(360, 124, 141, 25));
    uninstallButton.setText("Uninstall");
    uploadButton.setBounds(new Rectangle(360, 93, 141, 25));
    uploadButton.setText("Upload...");
    // A text pane painted in the control background colour serves as the caption for the path
    // field.
    imageLabel.setBackground(SystemColor.control);
    imageLabel.setText("Secure Desktop Image:");
    imageLabel.setBounds(new Rectangle(9, 66, 143, 21));
    setLayout(null);
    setSize(new Dimension(592, 380));
    secureDesktopImageField.setText("jTextField1");
    secureDesktopImageField.setBounds(new Rectangle(154, 66, 193, 23));
    browseButton.setBounds(new Rectangle(360, 62, 141, 25));
    // Action listeners receive the command Browse..., not the displayed button text.
    browseButton.setActionCommand("Browse...");
    browseButton.setText("Browse Flash...");
    descriptionLabel.setText("Install Acme Secure Desktop.");
    descriptionLabel.setBounds(new Rectangle(12, 29, 470, 21));
    add(uninstallButton, null);
    add(browseButton, null);
    add(uploadButton, null);
    add(enableCheckbox, null);
    add(imageLabel, null);
    add(secureDesktopImageField, null);
    add(descriptionLabel, null);
  }
}
