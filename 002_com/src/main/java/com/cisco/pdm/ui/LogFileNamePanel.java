/*
 * Builds the fixed-layout view for choosing a log file name: help text, two grouped radio buttons
 * for the default or a user-specified name, and a labeled text field. LogFileNameController
 * listens to the radio buttons and reads the field. These package-private fields are its way into
 * the view.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LogFileNamePanel extends JPanel
{
  WrappedLabel helpText = new WrappedLabel();

  JRadioButton defaultNameButton = new JRadioButton();

  JRadioButton userNameButton = new JRadioButton();

  JLabel fileNameLabel = new JLabel();

  ButtonGroup nameGroup = new ButtonGroup();

  JTextField fileNameField = new JTextField();

  public LogFileNamePanel() {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    this.helpText.setText("Enter the Name of the file to which the contents of the internal log buffer will be saved. If you choose to use the default file name, the file will be saved as LOG-YYYY-MM-DD-hhmmss.txt. ");

    // With a null layout every child needs explicit bounds; the help text wraps inside this 448 by
    // 58 box.
    this.helpText.setBounds(new Rectangle(8, 29, 448, 58));

    setLayout(null);
    // The fixed 476 by 259 size is also the preferred size, so a parent layout gives the panel
    // room for all the absolute bounds.
    setSize(new Dimension(476, 259));
    setPreferredSize(getSize());

    // The ButtonGroup keeps only one of the two buttons selected, and the default-name button
    // starts selected.
    this.nameGroup.add(this.defaultNameButton);
    this.defaultNameButton.setSelected(true);
    this.defaultNameButton.setText("Use default file name");
    this.defaultNameButton.setBounds(new Rectangle(58, 102, 183, 35));

    this.nameGroup.add(this.userNameButton);
    this.userNameButton.setText("Use user-specified file name");
    this.userNameButton.setBounds(new Rectangle(58, 139, 199, 29));

    this.fileNameLabel.setLocale(Locale.getDefault());
    this.fileNameLabel.setText("File Name:");
    this.fileNameLabel.setBounds(new Rectangle(83, 174, 72, 24));

    this.fileNameField.setBounds(new Rectangle(160, 173, 184, 26));

    // With the null layout the null constraints play no part; only the bounds set above place each
    // child.
    add(this.defaultNameButton, null);
    add(this.userNameButton, null);
    add(this.fileNameLabel, null);
    add(this.fileNameField, null);
    add(this.helpText, null);
  }
}
