package com.cisco.pdm.gui.customhome.pages;

import javax.swing.JTextField;

/**
 * <p>Title: TitleTextField.java</p>
 * <p>Description: text field that also shows its text as the tooltip.
 * </p>
 */

class TitleTextField extends JTextField {
	private TitleBarPanel owner;



  /**
   * Constructor.
   *
   * @param owner
   */
  TitleTextField(TitleBarPanel owner) {
    super();

    this.owner = owner;
  }

  /**
   * setText method.
   *
   * @param text the text to set
   */
  public void setText(String text) {
    // The tooltip is updated on every setText, so it always shows the full current text, including
    // text too long for the field.
    super.setToolTipText(text);
    super.setText(text);
  }

  private HeaderSettingsPanel adaptee;

  TitleTextField(HeaderSettingsPanel adaptee) {
    this.adaptee = adaptee;
  }
}
