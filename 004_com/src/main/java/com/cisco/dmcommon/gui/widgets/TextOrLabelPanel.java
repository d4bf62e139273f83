package com.cisco.dmcommon.gui.widgets;

import com.cisco.dmcommon.gui.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * TextOrLabelPanel displays either a TextField or a Label
 * depending on the enable status of the panel. The
 * setEnabled() method is overridden to provide the switch.
 */
public class TextOrLabelPanel extends Panel {
  private static int FIELD_MODE = 0;
  private static int LABEL_MODE = 1;

  private BorderLayout layout = new BorderLayout(0, 0);
  private TextField textField = new TextField();
  private Label label = new Label();

  private boolean emphasized = false;
  private String extraText;

  public TextOrLabelPanel() {
    super();
    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts in field mode; the label is only added once the panel is disabled.
   */
  void initLayout() throws Exception {
    setLayout(this.layout);
    add(textField, BorderLayout.CENTER);
    label.setFont(GuiConstants.DIALOG_FONT);
  }

  /**
   * Exactly one of getTextField and getLabel is non-null, matching the enabled state.
   */
  public TextField getTextField() {
    if (isEnabled()) {
      return textField;
    }
    return null;
  }

  public Label getLabel() {
    if (!isEnabled()) {
      return label;
    }
    return null;
  }

  public String getText() {
    if (isEnabled()) {
      return textField.getText();
    }
    return label.getText();
  }

  /**
   * Sets both so either mode shows the same text. Later typing into the field is copied to the
   * label when the panel is disabled.
   */
  public void setText(final String text) {
    textField.setText(text);
    label.setText(text);
  }

  public boolean isEmphasized() {
    return emphasized;
  }

  public void setEmphasized(boolean e) {
    if (e != emphasized) {
      emphasized = e;

      if (emphasized) {
        label.setFont(GuiConstants.BOLD_DIALOG_FONT);
      } else {
        label.setFont(GuiConstants.DIALOG_FONT);
      }
    }
  }

  /**
   * Swaps children only on a real state change, and lays out again before the new state is
   * recorded.
   */
  public void setEnabled(boolean enabled) {
    if (enabled && (enabled != isEnabled())) {
      remove(label);
      add(textField, BorderLayout.CENTER);
    } else if (!enabled && (enabled != isEnabled())) {
      label.setText(textField.getText());
      remove(textField);
      add(label, BorderLayout.CENTER);
    }
    layout();
    super.setEnabled(enabled);
  }
  
  public void setEditable(boolean editable) {
    if ( editable != textField.isEditable() )
      textField.setEditable(editable);
  }

  /**
   * Applies to both children only; the panel's own font is left unchanged.
   */
  public void setFont(Font f) {
    textField.setFont(f);
    label.setFont(f);
  }

  public void setExtraText(String text) {
    this.extraText = text;
  }

  public String getExtraText() {
    return this.extraText;
  }
}
