/*
 * Builds a two-field form for a macro variable: a name text field and an editable value combo. The
 * combo's drop-down table lists predefined macro names with descriptions. init fills the column
 * headers before creating the combo, because the combo's constructor reads those headers and calls
 * buildMacroRows to fill its table model. The getters hand both fields to callers, who read or set
 * their contents.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ColumnWidthComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.TableComboBox;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class MacroVariablePanel extends JPanel {

  JTextField nameField = new JTextField(30);
  TableComboBox valueField;
  /**
   * Header row for the drop-down table. It must hold both names before VariableComboBox is
   * constructed.
   */
  private Vector<String> columnNames = new Vector<String>();

  public MacroVariablePanel() {
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init() throws Exception {
    // These adds must come first: with an empty header vector, the table model would be built with
    // zero columns and show none of the row data.
    columnNames.add("Variable Name");
    columnNames.add("Description");
    valueField = new VariableComboBox();

    ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, pref:grow", this, true);
    fb.appendLabelledLine("Name:", nameField);
    fb.appendLabelledLine("Value:", valueField);

    // Editable, so the value can be typed freely instead of only picked from the listed macros.
    valueField.setEditable(true);
  }

  /**
   * Returns rows of the form [name, description], in the same order as columnNames. There are 12
   * fixed rows, plus 4 more when the feature check passes, so the table has 12 or 16 rows.
   */
  private Vector buildMacroRows() {
    Vector<Vector<String>> vecMacroRows = new Vector<Vector<String>>();
    // Each row gets a fresh Vector. Reusing one instance would make every row share the same
    // elements.
    Vector<String> vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_USERNAME");
    vecDataRow.addElement("Substituted by username from login page");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_PASSWORD");
    vecDataRow.addElement("Substituted by password from login page");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_INTERNAL_PASSWORD");
    vecDataRow.addElement("Substituted by internal password from login page");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_CONNECTION_PROFILE");
    vecDataRow.addElement("Substituted by connection profile alias from login page");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_MACRO1");
    vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_MACRO2");
    vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_PRIMARY_USERNAME");
    vecDataRow.addElement("Substituted by primary username");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_PRIMARY_PASSWORD");
    vecDataRow.addElement("Substituted by primary password");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_SECONDARY_USERNAME");
    vecDataRow.addElement("Substituted by secondary username");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_SECONDARY_PASSWORD");
    vecDataRow.addElement("Substituted by secondary password");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_PUBLIC_COMPUTER");
    vecDataRow.addElement("Substituted by public computer");
    vecMacroRows.addElement(vecDataRow);
    vecDataRow = new Vector<String>();
    vecDataRow.addElement("CSCO_WEBVPN_PRIVATE_COMPUTER");
    vecDataRow.addElement("Substituted by private computer");
    vecMacroRows.addElement(vecDataRow);

    // Checked only once, when the combo is constructed, so the list reflects the device current at
    // that moment.
    if (MainFrameController.currentDevice().isFeatureEnabled(298)) {
      vecDataRow = new Vector<String>();
      vecDataRow.addElement("CSCO_WEBVPN_MACROLIST1");
      vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
      vecMacroRows.addElement(vecDataRow);

      vecDataRow = new Vector<String>();
      vecDataRow.addElement("CSCO_WEBVPN_MACROLIST2");
      vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
      vecMacroRows.addElement(vecDataRow);

      vecDataRow = new Vector<String>();
      vecDataRow.addElement("CSCO_WEBVPN_DYNAMIC_URL1");
      vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute");
      vecMacroRows.addElement(vecDataRow);

      vecDataRow = new Vector<String>();
      vecDataRow.addElement("CSCO_WEBVPN_DYNAMIC_URL2");
      vecDataRow.addElement("Substituted by Radius-LDAP vendor specific attribute");
      vecMacroRows.addElement(vecDataRow);
    }

    return vecMacroRows;
  }

  public JTextField getNameField() {
    return nameField;
  }

  /**
   * The combo's typed or selected item is the variable's value.
   */
  public TableComboBox getValueField() {
    return valueField;
  }

  /**
   * Non-static inner class, so its constructor can call the enclosing panel's buildMacroRows and
   * read its columnNames.
   */
  private class VariableComboBox extends ColumnWidthComboBox {
    public VariableComboBox() {
      super(new DefaultTableModel(buildMacroRows(), columnNames));
      // One width per column, in order: 220 for the name and 400 for the description.
      setColumnWidths(new int[]{220, 400});
    }
  }
}
