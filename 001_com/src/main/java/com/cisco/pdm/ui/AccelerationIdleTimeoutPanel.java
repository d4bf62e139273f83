/*
 * Builds a small Swing form for the service acceleration idle timeout: an instruction label, an
 * Enable check box, and an indented label and text field pair. The layout is built once in the
 * constructor, and any exception it throws is printed instead of passed on.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AccelerationIdleTimeoutPanel extends JPanel
{
  TextField timeoutField = new TextField();
  JCheckBox enableCheckBox = new JCheckBox("Enable");
  JLabel timeoutLabel = new JLabel("Idle Timeout:");

  public AccelerationIdleTimeoutPanel()
  {
    try
    {
      initLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  private void initLayout() throws Exception
  {
    timeoutField.setEditable(true);
    timeoutField.setColumns(15);

    // The five columns are indent, label, gap, field and filler. The span of 5 passed below
    // matches these five columns.
    ExtendedFormBuilder mainLayout = new ExtendedFormBuilder("indent,pref, lgap, pref, filler", this, true);
    mainLayout.appendLabel("Specify service acceleration idle timeout interval using the hh:mm:ss format.", 5);
    mainLayout.appendLineWithSpan(enableCheckBox, 5);
    mainLayout.indent();
    mainLayout.appendLinePair(timeoutLabel, timeoutField);
    mainLayout.unindent();
  }
}
