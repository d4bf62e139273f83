/*
 * Builds a three-row Swing form for picking an authentication algorithm, typing a masked key value
 * and entering a numeric key ID, laid out through FormBuilder; fields are package-visible so code
 * in this package reads and fills them directly.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class AuthPanel extends JPanel
{
  JComboBox algorithmBox = new JComboBox();
  JPasswordField keyValueField = new JPasswordField();
  /**
   * Three digits fit the 0-255 hint shown beside this field by the last form row.
   */
  NumericField keyIdField = new NumericField(3);
  JLabel keyIdRangeLabel = new JLabel("(0-255)");
  JLabel keyIdLabel = new JLabel("Key ID :");

  public AuthPanel() {
    this.algorithmBox.setPreferredSize(new Dimension(100, 20));
    this.keyValueField.setColumns(15);

    FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref", this, true);
    fb.addLabeledField("Authentication Type :", this.algorithmBox);
    fb.addLabeledField("Key Value :", this.keyValueField);
    fb.addRowWithHint(this.keyIdLabel, this.keyIdField, this.keyIdRangeLabel);
  }
}
