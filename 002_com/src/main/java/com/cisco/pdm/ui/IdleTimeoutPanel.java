/*
 * Lays out an idle timeout form: help text, an Enable checkbox and an indented row with the Idle
 * Timeout label and its field.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IdleTimeoutPanel extends JPanel
{
  BoundedTextField idleTimeoutField = new BoundedTextField();

  JCheckBox enableCheckBox = new JCheckBox("Enable");

  JLabel idleTimeoutLabel = new JLabel("Idle Timeout:");

  public IdleTimeoutPanel()
  {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception
  {
    this.idleTimeoutField.setEditable(true);
    this.idleTimeoutField.setColumns(15);
    // The help text and the checkbox each span all five columns of this spec, and indentRow starts
    // the label and field row.
    FormBuilder fb = new FormBuilder("indent,pref, lgap, pref, filler", this, true);

    fb.appendSpanningText("Specify service acceleration idle timeout interval using the hh:mm:ss format.", 5);

    fb.appendSpanning(this.enableCheckBox, 5);

    fb.indentRow();

    fb.appendLabelAndField(this.idleTimeoutLabel, this.idleTimeoutField);
    fb.completeRow();
  }
}
