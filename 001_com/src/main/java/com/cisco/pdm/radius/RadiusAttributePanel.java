/*
 * Lays out the widgets edited by OtherParametersEditor: the send-response, user-timeout and GPRS
 * controls on top, then a "Validate Attribute" section with an attribute-number field, Add/Delete
 * buttons and the attribute table. The fields are package-visible so the editor can attach
 * listeners and read the values. Outside design time the panel installs an
 * AttributeNumberTableModel and hides the GPRS box unless the current device's configuration has a
 * carrier license.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.pdmdata.radius.RadiusAccounting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.TimeInputPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implements the Radius Accounting class map advanced dialog.
 */
public class RadiusAttributePanel extends JPanel
{

  NumberField  attributeField  = new NumberField();

  JButton      addButton       = new JButton("Add >>");

  JButton      deleteButton    = new JButton("Delete");

  EnhancedTable     attributeTable  = new EnhancedTable();

  JScrollPane  tableScroll     = new JScrollPane(attributeTable);

  JCheckBox    responseCheckBox = new JCheckBox("Send response to the originator of the RADIUS message");

  JCheckBox    gprsCheckBox    = new JCheckBox("Enable detection of GPRS accounting");

  JCheckBox    timeoutCheckBox = new JCheckBox("Enforce user timeout:");

  /**
   * Accepts times between RadiusAccounting's ZERO_TIMEOUT and MAX_TIMEOUT.
   */
  TimeInputPanel timeoutField    = new TimeInputPanel("users timeout", 
                                                      RadiusAccounting.ZERO_TIMEOUT,
                                                      RadiusAccounting.MAX_TIMEOUT);

  public RadiusAttributePanel() {
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    if (!Beans.isDesignTime()) {
      attributeTable.setModel(new AttributeNumberTableModel());

      // This depends on the currently selected device's configuration root through
      // MainFrameController.
      if (!MainFrameController.currentDevice().getConfigRoot().hasCarrierLicense()) {
        gprsCheckBox.setVisible(false);
      }
    }
  }

  private void buildLayout() throws Exception {
    // Starts at the default timeout; setData later sets the map's value or the default again.
    timeoutField.setTimeValue(RadiusAccounting.DEFAULT_TIMEOUT);

    attributeTable.setVisibleRows(8);
    attributeField.setName("Attribute Number");

    ExtendedFormBuilder b = new ExtendedFormBuilder("pref");
    b.appendLabelLine("Attribute Number:");
    b.append(attributeField);
    JPanel attributeInputPanel = b.getPanel();

    ButtonStackBuilder builder = new ButtonStackBuilder();
    builder.addButtons(new JButton[] { addButton, deleteButton });

    // Middle section: the input form, the button stack and the table in three columns, with the
    // table column growing to take extra width.
    b = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref:grow", true);

    b.appendLineTriple(attributeInputPanel, builder.getPanel(), tableScroll);
    JPanel validatePanel = b.getPanel();

    // Four columns (content, label gap, content, filler); a span of 4 lets the check boxes and the
    // validate section stretch across all of them.
    b = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
    b.appendLineWithSpan(responseCheckBox, 4);
    b.appendLinePair(timeoutCheckBox, timeoutField);
    b.appendLineWithSpan(gprsCheckBox, 4);

    b.appendSeparator("Validate Attribute");
    b.appendLineWithSpan(validatePanel, 4);
  }
}
