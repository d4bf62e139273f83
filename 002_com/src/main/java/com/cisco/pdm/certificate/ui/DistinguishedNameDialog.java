/*
 * Edits the attributes of a DistinguishedName through a table, working on a clone so that the
 * original changes only when apply() runs and the clone was modified. setSubject must come first:
 * it clones the subject, binds the clone to the table model and resets the controls. Changing the
 * attribute combo removes its placeholder and unlocks the value field, typing a value enables Add,
 * and Add validates the value before appending a row. Selecting a row enables Delete. Labels
 * listed in existingAttributes are left out of the combo.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.ca.DistinguishedName;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DistinguishedNameDialog implements OrderableListListener,
        ActionListener, KeyListener, ItemListener, MouseListener,
        ListSelectionListener {

    private DnAttributePanel panel = new DnAttributePanel();
    private DistinguishedName subject;
    private DistinguishedName editCopy;
    
    private DnTableModel tableModel = new DnTableModel();
    private Vector<String> attributeChoices = new Vector<String>();
    /**
     * Empty by default, so the no-argument constructor offers every attribute label.
     */
    private Vector<String> existingAttributes = new Vector<String>(0);

    public DistinguishedNameDialog() {
        // The model is bound once; setSubject later only swaps the DistinguishedName it shows.
        panel.attributeTable.setModel(tableModel);
        // The first entry is a placeholder that itemStateChanged removes on the first combo
        // change.
        attributeChoices.add("-- Select Attribute --");
        attributeChoices.add("Common Name (CN)");
        attributeChoices.add("Department (OU)");
        attributeChoices.add("Company Name (O)");
        attributeChoices.add("Country (C)");
        attributeChoices.add("State (St)");
        attributeChoices.add("Location (L)");
        attributeChoices.add("Email Address (EA)");
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);  
        panel.valueField.addKeyListener(this);
        panel.attributeTable.getSelectionModel().addListSelectionListener(this);
        panel.attributeCombo.addItemListener(this);
    }

    /**
     * Keeps a reference to the caller's vector rather than a copy, so later changes to it alter
     * what refreshAttributeChoices offers.
     */
    public DistinguishedNameDialog(Vector<String> existingAttributes) {
        this();
        this.existingAttributes = existingAttributes;
    }

    public DnAttributePanel getPanel() {
        return panel;
    }

    /**
     * Edits go to a clone with its owner detached and its modified flag cleared, so isModified in
     * apply reflects only changes made in this dialog.
     */
    public void copyForEdit() {
        editCopy = (DistinguishedName)subject.clone();
        editCopy.setOwner(null);
        editCopy.resetModified();
    }

    /**
     * Must run before apply, which otherwise reads null subject and editCopy fields.
     */
    public void setSubject(DistinguishedName subject) {
        this.subject = subject;
        copyForEdit();
        populate();
    } 
    
    /**
     * Puts the controls in their starting state: both buttons off, and the value field emptied and
     * locked until an attribute is picked.
     */
    private void populate() {  
        tableModel.setDistinguishedName(editCopy);
        panel.addButton.setEnabled(false);
        panel.deleteButton.setEnabled(false);
        refreshAttributeChoices();
        panel.valueField.setText("");
        panel.valueField.setEnabled(false);
        panel.valueField.setEditable(false);
    }

    @Override
    public boolean apply() {
        // An untouched copy leaves the subject as it was; apply returns true in both cases.
        if (editCopy.isModified()) {
            subject.applyChanges(editCopy);
        }
        return true;
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource()== panel.addButton) {
            addAttribute();
        } else if (evt.getSource() == panel.deleteButton) {
            removeAttribute();
        }
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        // Add stays disabled for whitespace-only input, since the text is trimmed before the
        // length test.
        panel.addButton.setEnabled(panel.valueField.getText().trim().length()>0);
    }

    @Override
    public void keyTyped(KeyEvent evt){}
    @Override
    public void keyPressed(KeyEvent evt){}

    /**
     * A value containing a comma is wrapped in double quotes before validation, so a,b is checked
     * and stored as "a,b". The row is appended at the current row count, so it goes at the end,
     * and is then selected. refreshAttributeChoices restores the placeholder, so the value field
     * is locked again until a new choice is made.
     */
    public void addAttribute() {
        String attribute = (String)panel.attributeCombo.getSelectedItem();
        String value = panel.valueField.getText().trim();
        if(value.indexOf(",") >= 0){
            value = "\""+panel.valueField.getText().trim()+"\"";
        }
        if(!validateAttribute(attribute,value)){
            return;
        }
        int row = panel.attributeTable.getRowCount();
        panel.attributeTable.getRowModel().insertRow(row,new DnRow(attribute,value));
        panel.attributeTable.selectRow(row);
        panel.addButton.setEnabled(false);
        refreshAttributeChoices();
        panel.valueField.setText("");
        panel.valueField.setEnabled(false);
        panel.valueField.setEditable(false);
    } 
        
    /**
     * The listener is removed while the combo is rebuilt, because adding the first item to an
     * empty JComboBox selects it and would make itemStateChanged strip the placeholder just added.
     */
    public void refreshAttributeChoices() {
        panel.attributeCombo.removeItemListener(this);
        panel.attributeCombo.removeAllItems();
        Iterator<String> i = attributeChoices.iterator();
        while (i.hasNext()) {
            String s = i.next();
            if (!existingAttributes.contains(s)) {
                panel.attributeCombo.addItem(s);
            }
        }
        panel.attributeCombo.addItemListener(this);
    }

    /**
     * Acts on the selected row; Delete is enabled only while valueChanged sees a selection.
     */
    public void removeAttribute() {
        int row = panel.attributeTable.getSelectedRow();
        panel.attributeTable.getRowModel().removeRow(row);
        panel.deleteButton.setEnabled(false);
    }

    /**
     * Each branch calls the matching DistinguishedName validator. Code 0 passes; code 16 builds a
     * length message using that attribute's limit, and for Country the limit is an exact length.
     * The last branch handles the email label and any label not matched before it. validateCode
     * starts at 1, and any nonzero result shows the message on the value field and returns false.
     */
    private boolean validateAttribute(String attribute, String attributeValue) {
        String errorMessage = null;
        int validateCode=1;

        if (attribute.equals("Common Name (CN)")) {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateCommonName(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.cnMaxLength+"",attribute});
            }
        } else if (attribute.equals("Department (OU)")) { 
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateOrganizationalUnit(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.oMaxLength+"",attribute});
            }
        } else if (attribute.equals("Company Name (O)")) {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateOrganization(attributeValue); 
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.ouMaxLength+"",attribute});
            }
        } else if (attribute.equals("Country (C)")) {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateCountry(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Attribute C must contain {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.countryLength+""});
            }
        } else if (attribute.equals("State (St)")) {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateState(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.stateMaxLength+"",attribute});
            }
        } else if (attribute.equals("Location (L)")) {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateLocality(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.localityMaxLength+"",attribute});
            }
        } else {
            validateCode = com.cisco.pdm.pdmdata.ca.DistinguishedName.validateEmailAddress(attributeValue);
            if(validateCode == 0){
                return true;
            }else if(validateCode == 16){
                errorMessage =
                        MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.",
                                             new String[]{com.cisco.pdm.pdmdata.ca.DistinguishedName.eaMaxLength+"",attribute});
            }
        }
        // The empty and comma messages are shared by every attribute, so they are set after the
        // branches; other nonzero codes leave errorMessage null.
        if(validateCode == 2){
            errorMessage = "Value cannot be empty.";
        }else if(validateCode == 1){
            errorMessage = "Value cannot contain commas.";
        }
        InputValidator.showErrorAndFocus(this, panel.valueField, errorMessage);
        return false;
    }

    @Override
    public String getHelpId() {
        return "cfg_cert_add_dn_att";
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Delete follows the selection: getSelectedRow returns -1 when no row is selected.
        if (panel.attributeTable.getSelectedRow()== -1) {
            panel.deleteButton.setEnabled(false);
         } else {
            panel.deleteButton.setEnabled(true);
         }
    }

   @Override
   public void itemStateChanged(ItemEvent evt){
       // The count check keeps getItemAt(0) from returning null on an empty combo, which would
       // make the equals call throw. Once the placeholder is gone this branch no longer runs.
       if(panel.attributeCombo.getItemCount() >0){
           if (panel.attributeCombo.getItemAt(0).equals("-- Select Attribute --")){
               panel.attributeCombo.removeItemAt(0);
               panel.valueField.setEnabled(true);
               panel.valueField.setEditable(true);
           }
       }
    }

    @Override
    public void mousePressed(MouseEvent evt){}
    @Override
    public void mouseReleased(MouseEvent evt){
        if(evt.getSource() == panel.attributeCombo){
            panel.valueField.setEnabled(true);
            panel.valueField.setEditable(true);
        }
    }
    @Override
    public void mouseClicked(MouseEvent evt){}
    @Override
    public void mouseEntered(MouseEvent evt){}
    @Override
    public void mouseExited(MouseEvent evt){}
}
