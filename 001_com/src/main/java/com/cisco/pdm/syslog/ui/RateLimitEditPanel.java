/*
 * Form shown inside the rate-limit dialog: a hint, then either a logging-level label or a
 * message-ID field, then message-count and interval fields. The mode passed to the constructor
 * picks which identifier row is built; it is read only during layout, so the form is not rebuilt
 * later. The class holds components only and has no load or save logic of its own.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Syslog - RateLimit Editor Panel.
 */
public class RateLimitEditPanel extends JPanel
{
  JTextField messageIdField = new JTextField();
  JTextField messageCountField = new JTextField();
  JTextField intervalField = new JTextField();
  JLabel secondsLabel = new JLabel("seconds");
  /**
   * Read-only display of the level being edited; the text is empty until other code sets it.
   */
  JLabel levelLabel = new JLabel();

  WrappingLabel hintText = new WrappingLabel(
    "To allow an unlimited number of messages keep " +
      "both the Number of Messages and Time Interval fields empty.");

  // 0 edits a logging level, any other value a syslog message
  int mode = 0;

  public RateLimitEditPanel(int mode)
  {
    try
    {
      // Mode is assigned before layout because layoutComponents branches on it; before this line
      // it holds the default 0.
      this.mode = mode;
      layoutComponents();
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  //---------------------------------------------------------------------------
  void layoutComponents() throws Exception
  {
    messageIdField.setColumns(15);
    messageCountField.setColumns(15);
    intervalField.setColumns(15);

    ExtendedFormBuilder fb = new ExtendedFormBuilder(
      "pref, lgap, pref, lgap, pref, filler", this, false);

    fb.appendLineWithSpan(hintText, 6);
    fb.appendParagraphGap();

    // A level is shown as a label, since it identifies an existing row, while message mode lets
    // the user type an ID.
    if (mode == 0)
      fb.appendLabelledLine("Logging Level:", levelLabel);
    else
      fb.appendLabelledLine("Syslog Message ID:", messageIdField);

    fb.appendLabelledLine("Number of Messages:", messageCountField);
    // The interval field is followed by a "seconds" unit label in the next column.
    fb.appendLabelledLinePair("Time Interval:", intervalField, secondsLabel);
  }

  //---------------------------------------------------------------------------
  public int getMode()
  {
    // Returns the mode given to the constructor.
    return mode;
  }
}
