package com.cisco.idscommon.gui.config.dialogs;

import java.awt.Button;
import java.awt.TextField;

/**
 * ButtonTextField is a TextField that is associated with a button. The value
 * of the field can be different from the displayed text.
 */
public class ButtonTextField extends TextField {
  /**
   * This is kept apart from the displayed text. setText leaves it unchanged, and setValue does not
   * touch the text.
   */
  private String value = "";

  private Button button = null;

  public ButtonTextField(String text, int columns) {
    super(text, columns);
    value = text == null ? "" : text;
  }

  public String getValue() {
    return value;
  }

  /**
   * The value is stored as given, null included. Only the constructor maps null to "".
   */
  public void setValue(String value) {
    this.value = value;
  }

  public void setButton(Button button) {
    this.button = button;
  }

  public Button getButton() {
    return button;
  }
}
