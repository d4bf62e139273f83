/*
 * Lets the user edit the distinguished-name attributes of a CertificateParameters object through a
 * DnAttributePanel. setParams stores the original, edits go to a detached clone, and the table is
 * rebuilt from that clone. Add and Delete buttons, key releases, table selection and clicks on the
 * choice drive addEntry, removeEntry and the enabling of widgets, and each add or delete updates
 * both a table row and the clone. pdmValidate copies the clone back only when it reports a change.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.pki.CertificateParameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The controller registers itself for every listener type it implements, so each callback compares
 * event.getSource() with specific panel widgets before it acts.
 */
public class DnAttributeController implements Labelled,
               ActionListener, KeyListener, ItemListener, MouseListener {

  /**
   * Created with the controller and never reassigned; getPanel returns this same instance, so
   * callers and listeners share one set of widgets.
   */
  private DnAttributePanel panel = new DnAttributePanel();

  private CertificateParameters originalParams;

  /**
   * Clone of originalParams that every add and remove goes to; each resetWorkingCopy replaces it,
   * which discards unsaved edits.
   */
  private CertificateParameters workingParams;

  public DnAttributeController() {
    addListeners();
  }

  public DnAttributePanel getPanel() {
    return panel;
  }

  public void addListeners() {
    panel.addButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    panel.valueField.addKeyListener(this);
    panel.attributeTable.addItemListener(this);
    panel.attributeChoice.addMouseListener(this);
    panel.attributeChoice.addItemListener(this);
  }

  /**
   * Makes a detached, unmodified copy of the original parameters to edit.
   */
  public void resetWorkingCopy() {
    // Requires originalParams to be set first. The parent link is cleared and resetModified is
    // called, so the isModified check in pdmValidate starts from a cleared state.
    workingParams = (CertificateParameters) originalParams.clone();
    workingParams.setParent2(null);
    workingParams.resetModified();
  }

  /**
   * Order matters: the original must be stored before it is cloned, and the clone must exist
   * before populateTable reads it.
   */
  public void setParams(CertificateParameters params) {
    originalParams = params;
    resetWorkingCopy();
    populateTable();
  }

  private void populateTable() {
    // Load all DN values from the parameters object into table.
    Vector values = null;
    int row = 0;

    // Emptying the table first means repeated setParams calls rebuild the rows instead of
    // appending to the old ones.
    panel.attributeTable.setRowCount(0);

    // Rows are filled group by group in the order CN, OU, O, C, St, L, EA, and row counts across
    // all groups. For example, two common names and one country give CN rows 0 and 1 and a C row
    // 2. Column 0 holds the display label that removeEntry later maps back to a setter.
    for (int i = 0; i < workingParams.getCommonNames().size(); i++) {
      values = workingParams.getCommonNames();
      panel.attributeTable.setCell(row, 0, (Object) "Common Name (CN)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getOrgUnits().size(); i++) {
      values = workingParams.getOrgUnits();
      panel.attributeTable.setCell(row, 0, (Object) "Department (OU)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getOrganizations().size(); i++) {
      values = workingParams.getOrganizations();
      panel.attributeTable.setCell(row, 0, (Object) "Company Name (O)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getCountries().size(); i++) {
      values = workingParams.getCountries();
      panel.attributeTable.setCell(row, 0, (Object) "Country (C)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getStates().size(); i++) {
      values = workingParams.getStates();
      panel.attributeTable.setCell(row, 0, (Object) "State (St)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getLocalities().size(); i++) {
      values = workingParams.getLocalities();
      panel.attributeTable.setCell(row, 0, (Object) "Location (L)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    for (int i = 0; i < workingParams.getEmailAddresses().size(); i++) {
      values = workingParams.getEmailAddresses();
      panel.attributeTable.setCell(row, 0, (Object) "Email Address (EA)");
      panel.attributeTable.setCell(row, 1, values.get(i));
      row++;
    }

    // Clear out the entry panel.
    panel.addButton.setEnabled(false);
    panel.deleteButton.setEnabled(false);
    // Restores the placeholder as item 0; the value field stays disabled until a choice event
    // enables it.
    resetAttributeChoices();
    panel.valueField.setText("");
    panel.valueField.setEnabled(false);
    panel.valueField.setEditable(false);
  }

  /**
   * Copies the working parameters back into the original parameters
   * if they were modified.
   *
   * @return always true
   */
  public boolean pdmValidate() {

    // The working copy is copied back only when it is modified, so opening and closing without
    // edits leaves the original unchanged. The method returns true in every case.
    if (workingParams.isModified()) {
      // Copy the modified values into the original parameters.
      originalParams.copyFrom(workingParams);
    }

    return true;
  }

  public boolean pdmCancel() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {

    if (event.getSource() == panel.addButton) {
      addEntry();
    } else if (event.getSource() == panel.deleteButton) {
      removeEntry();
    }
  }

  public void keyTyped(KeyEvent event) {
  }

  public void keyPressed(KeyEvent event) {
  }

  public void keyReleased(KeyEvent event) {
    // Add is enabled only while the trimmed value is non-empty. For example, three spaces trim to
    // length 0 and keep Add disabled.
    panel.addButton.setEnabled(panel.valueField.getTrimmedText().
        length() > 0);
  }

  /**
   * When a value is entered for a DN attribute, add the entry
   * to the local table for display and update the parameter
   * object.
   */
  public void addEntry() {
    String attribute =
        panel.attributeChoice.getSelectedItem();
    String value = panel.valueField.getTrimmedText();

    // On failure, validateValue has already shown the message and focused the field, so the table
    // and working copy are left unchanged.
    if (!validateValue(attribute, value)) {
      return;
    }

    // The new row goes at index rowCount, just past the last row; with three rows, for example, it
    // lands at row 3. The table row and the working copy are updated together so that they stay in
    // step.
    int row = panel.attributeTable.rowCount();
    panel.attributeTable.setCell(row, 0, (Object) attribute);
    panel.attributeTable.setCell(row, 1, (Object) value);
    addAttributeValue(attribute, value);
    panel.attributeTable.addRowToSelection(row);
    panel.addButton.setEnabled(false);
    resetAttributeChoices();
    panel.valueField.setText("");
    panel.valueField.setEnabled(false);
    panel.valueField.setEditable(false);
  }

  public void resetAttributeChoices() {
    // The placeholder is re-added at index 0 on purpose, because itemStateChanged checks item 0 to
    // detect the first real selection.
    panel.attributeChoice.removeAll();
    panel.attributeChoice.addItem("-- Select Attribute --");
    panel.attributeChoice.addItem("Common Name (CN)");
    panel.attributeChoice.addItem("Department (OU)");
    panel.attributeChoice.addItem("Company Name (O)");
    panel.attributeChoice.addItem("Country (C)");
    panel.attributeChoice.addItem("State (St)");
    panel.attributeChoice.addItem("Location (L)");
    panel.attributeChoice.addItem("Email Address (EA)");
  }

  /**
   * Removes the selected entry in the attribute table and its value
   * from the working parameters.
   */
  public void removeEntry() {
    // Delete is enabled only while itemStateChanged sees a selected row, and it is disabled again
    // after each removal.
    int row = panel.attributeTable.getSelectedRow();

    // The working copy is updated from the cell texts before the row is removed, while its label
    // and value can still be read.
    removeAttributeValue(
                                 panel.attributeTable.cellText(row, 0),
                                 panel.attributeTable.cellText(row, 1));

    panel.attributeTable.removeRow(row);
    panel.deleteButton.setEnabled(false);
  }

  /**
   * This method determines whether the attribute table contains
   * a row for the given attribute.
   *
   * @param attribute DN attribute name
   *
   * @return true if table contains the given attribute
   */
  public boolean containsAttribute(String attribute) {
    // A linear scan of column 0 by display label, so callers must pass text such as Country (C),
    // not a short code.
    for (int i = 0; i < panel.attributeTable.rowCount();
         i++) {

      if (attribute.equals(panel.attributeTable
          .cellText(i, 0))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Makes sure the value for the DN attribute is valid and shows
   * an error message if it is not.
   *
   * @param attribute DN attribute name
   * @param value value for given attribute
   *
   * @return true if the value is valid
   */
  private boolean validateValue(String attribute,
                                String value) {
    // Result codes: 0 valid, 1 contains commas, 2 empty, 16 too long.
    int result;
    // Each branch below returns true as soon as its validator yields 0 and fills msg only for code
    // 16. Codes 1 and 2 are handled once, after the branches.
    String msg = null;

    if (attribute.equals("Common Name (CN)")) {
      result = CertificateParameters.validateCommonName(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        // For code 16 the message names the attribute's maximum length constant and its label, for
        // example "Value cannot contain more than N characters for attribute, Common Name (CN)."
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_COMMON_NAME_LENGTH + "",
                   attribute});
      }
    } else if (attribute.equals("Department (OU)")) {
      result = CertificateParameters.validateOrgUnit(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_ORG_UNIT_LENGTH + "",
                   attribute});
      }
    } else if (attribute.equals("Company Name (O)")) {
      result = CertificateParameters.validateOrganization(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_ORGANIZATION_LENGTH + "",
                   attribute});
      }
    } else if (attribute.equals("Country (C)")) {
      result = CertificateParameters.validateCountry(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_COUNTRY_LENGTH + "",
                   attribute});
      }
    } else if (attribute.equals("State (St)")) {
      result = CertificateParameters.validateState(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_STATE_LENGTH + "",
                   attribute});
      }
    } else if (attribute.equals("Location (L)")) {
      result = CertificateParameters.validateLocality(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_LOCALITY_LENGTH + "",
                   attribute});
      }
    } else {
      result = CertificateParameters.validateEmail(value);

      if (result == 0) {
        return true;
      } else if (result == 16) {
        msg = MessageFormat.format(
                 "Value cannot contain more than {0} " +
                   "characters for attribute, {1}.",
                 new String[]{
                   CertificateParameters.MAX_EMAIL_LENGTH + "",
                   attribute});
      }
    }

    // The empty and comma results are shared by all attributes, so their messages are set here,
    // after the branch that picked the validator.
    if (result == 2) {
      msg = "Value cannot be empty.";
    } else if (result == 1) {
      msg = "Value cannot contain commas.";
    }

    // Reached for every non-zero result: the message is shown and focus moves back to the value
    // field so the user can correct the entry.
    FeatureFlags.showErrorAndFocus(this,
        panel.valueField, msg);

    return false;
  }

  private void addAttributeValue(String attribute,
                                 String value) {
    // Dispatches on the same display labels as validateValue, with email as the fallback, so these
    // labels must match the text put into the choice and the table.
    if (attribute.equals("Common Name (CN)")) {
      workingParams.addCommonName(value);
    } else if (attribute.equals("Department (OU)")) {
      workingParams.addOrgUnit(value);
    } else if (attribute.equals("Company Name (O)")) {
      workingParams.addOrganization(value);
    } else if (attribute.equals("Country (C)")) {
      workingParams.addCountry(value);
    } else if (attribute.equals("State (St)")) {
      workingParams.addState(value);
    } else if (attribute.equals("Location (L)")) {
      workingParams.addLocality(value);
    } else {
      workingParams.addEmail(value);
    }
  }

  private void removeAttributeValue(String attribute,
                                    String value) {
    // Mirror of addAttributeValue; it receives the label and value read from the selected table
    // row.
    if (attribute.equals("Common Name (CN)")) {
      workingParams.removeCommonName(value);
    } else if (attribute.equals("Department (OU)")) {
      workingParams.removeOrgUnit(value);
    } else if (attribute.equals("Company Name (O)")) {
      workingParams.removeOrganization(value);
    } else if (attribute.equals("Country (C)")) {
      workingParams.removeCountry(value);
    } else if (attribute.equals("State (St)")) {
      workingParams.removeState(value);
    } else if (attribute.equals("Location (L)")) {
      workingParams.removeLocality(value);
    } else {
      workingParams.removeEmail(value);
    }
  }

  public String pdmGetHelpURL() {
    return "ae_trustpoint_config_enrollment_settings_certificate_parameters_edit_dn";
  }

  public void itemStateChanged(ItemEvent event) {
    // Delete follows the table selection: it is disabled when getSelectedRow is -1 and enabled
    // otherwise.
    if (event.getSource() == panel.attributeTable) {
      if (panel.attributeTable.getSelectedRow() ==
          -1) {
        panel.deleteButton.setEnabled(false);
      } else {
        panel.deleteButton.setEnabled(true);
      }
    } else if (event.getSource() ==
        panel.attributeChoice) {
      // Only the first change after a reset still finds the placeholder at item 0. That change
      // removes it and enables the value field, and later changes do nothing here.
      if (panel.attributeChoice.getItem(0)
          .equals("-- Select Attribute --")) {
        panel.attributeChoice.remove(
            "-- Select Attribute --");
        panel.valueField.setEnabled(true);
        panel.valueField.setEditable(true);
      }
    }
  }

  public void mousePressed(MouseEvent event) {
    if (event.getSource() ==
        panel.attributeChoice) {
      // A press while the placeholder is selected removes it, so the list then holds only real
      // attributes.
      if (panel.attributeChoice.getSelectedItem()
          .equals("-- Select Attribute --")) {
        panel.attributeChoice.remove(
            "-- Select Attribute --");
      }
    }
  }

  public void mouseReleased(MouseEvent event) {
    if (event.getSource() ==
        panel.attributeChoice) {
      // Every mouse release on the choice enables the value field, whether or not a new item was
      // picked.
      panel.valueField.setEnabled(true);
      panel.valueField.setEditable(true);
    }
  }

  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }
}
