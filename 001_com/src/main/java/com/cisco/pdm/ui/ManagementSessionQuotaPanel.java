/*
 * Builds the management session quota panel: a wrapped description, then a single row holding an
 * Unlimited checkbox, a ten-column quota field and a label showing the 0–10000 range.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ManagementSessionQuotaPanel extends JPanel {
  ExtendedFormBuilder layout;
  NumberField quotaField = new NumberField();
  JCheckBox unlimitedCheckBox =new JCheckBox("Unlimited");

  public ManagementSessionQuotaPanel() {
    try {
      initLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    quotaField.setColumns(10);
    // This builder adds straight into the panel, and the description spans the seven columns
    // before the filler.
    layout = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", this);

    WrappingLabel descriptionLabel = new WrappingLabel("Enter the quota number for simultaneous administrative" +
                                          " session (ASDM, SSH and telnet) allowed on the system");
    layout.appendLineWithSpan(descriptionLabel,7);
    layout.appendParagraphGap();
    // The range is shown only as text; nothing here limits the field's value or links it to the
    // checkbox.
    layout.appendLabelledLineTriple("Management Session Quota: ", unlimitedCheckBox, quotaField, new JLabel("(0 - 10000):"));

  }
}
