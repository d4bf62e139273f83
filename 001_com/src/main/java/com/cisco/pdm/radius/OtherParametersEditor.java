/*
 * Editor page for a RadiusAccounting map's attribute-number list, GPRS and send-response flags,
 * and user timeout, shown in a RadiusAttributePanel. setData must run first: it stores the map and
 * copies its values into the widgets. Add and Delete update the table and the map's attribute list
 * at once. The check boxes and the timeout are written back to the map only when reset is called.
 * hasChanges validates the timeout field only while timeout enforcement is ticked.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.radius.RadiusAccounting;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.timezone.HelpManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Implements the Radius Accounting class map advanced dialog.
 */
class OtherParametersEditor implements EditorPage, ActionListener, HelpManager.HelpPageProvider   {
  RadiusAttributePanel panel = new RadiusAttributePanel();

  RadiusAccounting     accounting;

  OtherParametersEditor() {
    panel.addButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    // The GPRS and response boxes also send events here, but actionPerformed has no branch for
    // them; their state is read in reset.
    panel.gprsCheckBox.addActionListener(this);
    panel.responseCheckBox.addActionListener(this);
    panel.timeoutCheckBox.addActionListener(this);
  }

  /**
   * Copies the panel's state into the map; an unticked timeout box stores TimeoutDuration.ZERO,
   * which setData reads back as no timeout set.
   */
  public void reset() {
    accounting.setEnableGprs(panel.gprsCheckBox.isSelected());
    accounting.setSendResponse(panel.responseCheckBox.isSelected());

    if (panel.timeoutCheckBox.isSelected()) {
      accounting.setTimeout(panel.timeoutField.getTime());
    }
    else {
      accounting.setTimeout(TimeoutDuration.ZERO);
    }
  }

  public JComponent getComponent() {
    return panel;
  }

  public boolean hasChanges() {
    // Returns the timeout field's validation result while enforcement is ticked, and true
    // otherwise.
    return panel.timeoutCheckBox.isSelected() ? panel.timeoutField.validateInput() : true;
  }

  public void setData(InspectPolicyMap map) {
    accounting = (RadiusAccounting)map;

    boolean isTimeoutSet = false;
    panel.attributeTable.getSortableModel().clearRows();

    Enumeration enumeration = accounting.getAttributes().elements();
    int i = 0;
    while (enumeration.hasMoreElements()) {
      // The map holds attributes as Integer, but the table holds their decimal strings, so Delete
      // parses the row text back to an int.
      String addr = ((Integer)enumeration.nextElement()).toString();
      panel.attributeTable.getSortableModel().insertRow(i++, addr);
    }

    if (panel.attributeTable.getSortableModel().getRowCount() > 0) {
      panel.attributeTable.scrollToRow(0);
    }
    else {
      panel.deleteButton.setEnabled(false);
    }

    panel.gprsCheckBox.setSelected(accounting.getEnableGprs());
    panel.responseCheckBox.setSelected(accounting.getSendResponse());

    // A ZERO timeout means unset: the box is cleared and the field shows DEFAULT_TIMEOUT, so
    // ticking the box later starts from that default.
    if (!accounting.getTimeout().sameAs(TimeoutDuration.ZERO)) {
      isTimeoutSet = true;
      panel.timeoutField.setTimeValue(accounting.getTimeout());
    }
    else {
      panel.timeoutField.setTimeValue(RadiusAccounting.DEFAULT_TIMEOUT);
    }

    panel.timeoutCheckBox.setSelected(isTimeoutSet);
    panel.timeoutField.setEnabled(isTimeoutSet);

    panel.attributeField.setText("");
  }

  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();
    if (source == panel.addButton) {
      // //// ADD ATTRIBUTE //////////
      if (MessageDialogs.validateIntegerFieldWithDefault(panel, panel.attributeField, 1, 191)) {
        if (accounting.getAttributes().contains(new Integer(panel.attributeField.getText()
            .trim()))) {
          MessageDialogs.showErrorAndFocus(panel, panel.attributeField,
              "This attribute number already exists.");
          return;
        }

        String addr = panel.attributeField.getText().trim();

        int i = panel.attributeTable.getSortableModel().getRowCount();
        panel.attributeTable.getSortableModel().insertRow(i, addr);
        // The table row keeps the trimmed text, while the map receives the parsed int.
        accounting.addAttribute(Integer.parseInt(addr));

        panel.attributeTable.scrollToRow(i);
        panel.attributeField.setText("");
        if (panel.attributeTable.getRowCount() > 0) {
          panel.deleteButton.setEnabled(true);
        }

        panel.attributeField.requestFocus();
      }
    }
    else if (source == panel.deleteButton) {
      // //// DELETE ATTRIBUTE //////////
      int startRow = panel.attributeTable.getSelectedRow();
      if (startRow < 0) {
        return;
      }

      // This sets the enabled field of the delete button false if after an
      // attribute is deleted there is not another attribute that can be deleted

      accounting.removeAttribute(Integer.parseInt((String)panel.attributeTable.getSortableModel()
          .getValue(startRow)));
      // The row goes after the map entry, whose value was parsed from this row's text.
      panel.attributeTable.getSortableModel().removeRow(startRow);

      // Same reselection as the host editor; e.g. deleting the only row disables Delete and
      // returns focus to the entry field.
      if (panel.attributeTable.getRowCount() > startRow) {
        panel.attributeTable.scrollToRow(startRow);
      }
      else if (panel.attributeTable.getRowCount() == 0) {
        panel.deleteButton.setEnabled(false);
        panel.attributeField.requestFocus();
      }
      else {
        panel.attributeTable.scrollToRow(startRow - 1);
      }
    }
    else if (source == panel.timeoutCheckBox) {
      // Ticking the box only enables the field; the map's timeout changes on the next reset.
      panel.timeoutField.setEnabled(panel.timeoutCheckBox.isSelected());
    }
  }

  public String getPage() {
    return "radius_inspect_map_edit_other";
  }
}
