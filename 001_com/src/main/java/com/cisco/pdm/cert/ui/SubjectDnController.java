/*
 * Edits a subject distinguished name as a table of attribute/value rows. setSubject takes a
 * DistinguishedName and works on a detached clone, and isActive copies the clone back only if it
 * changed, so the caller's object changes only there. The attribute choices are a fixed label list
 * minus any excluded labels. The first selection removes the placeholder and unlocks the value
 * field, and typing a value enables Add. setSubject must be called before isActive or refresh,
 * because both use the clone.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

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

public class SubjectDnController
    implements ReorderableItems, ActionListener, KeyListener, ItemListener, MouseListener, ListSelectionListener
{

    /**
     * Labels in excludedUsages must match the option strings exactly, for example "Email Address
     * (EA)", to be hidden from the combo box.
     */
    public SubjectDnController(Vector<String> excludedUsages)
    {
        this();
        this.excludedUsages = excludedUsages;
    }

    /**
     * The option list starts with the placeholder that itemStateChanged later removes.
     */
    public SubjectDnController()
    {
        view = new DnAttributeEditorPanel();
        attributeTableModel = new SubjectDnTableModel();
        attributeOptions = new Vector();
        excludedUsages = new Vector(0);
        view.dnTable.setModel(attributeTableModel);
        attributeOptions.add("-- Select Attribute --");
        attributeOptions.add("Common Name (CN)");
        attributeOptions.add("Department (OU)");
        attributeOptions.add("Company Name (O)");
        attributeOptions.add("Country (C)");
        attributeOptions.add("State (St)");
        attributeOptions.add("Location (L)");
        attributeOptions.add("Email Address (EA)");
        view.addButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.valueField.addKeyListener(this);
        view.dnTable.getSelectionModel().addListSelectionListener(this);
        view.attributeComboBox.addItemListener(this);
    }

    public DnAttributeEditorPanel getView()
    {
        return view;
    }

    /**
     * Clones the shared name, detaches the clone's owner and clears its modified flag, so
     * isModified later reflects only the edits made in this dialog.
     * EnrollmentController.fillRequest also calls this to resynchronise the clone.
     */
    public void copyFromSubject()
    {
        dnCopy = (DistinguishedName)subjectDn.clone();
        dnCopy.setOwner(null);
        dnCopy.resetModified();
    }

    public void setSubject(DistinguishedName subjectDn)
    {
        this.subjectDn = subjectDn;
        copyFromSubject();
        refresh();
    }

    /**
     * Reloads the table from the clone and returns the editor to its idle state: Add and Delete
     * disabled, the choices rebuilt with the placeholder, and the value field empty and locked.
     */
    private void refresh()
    {
        attributeTableModel.loadSubject(dnCopy);
        view.addButton.setEnabled(false);
        view.deleteButton.setEnabled(false);
        refreshAttributeChoices();
        view.valueField.setText("");
        view.valueField.setEnabled(false);
        view.valueField.setEditable(false);
    }

    /**
     * Never rejects. The shared name is overwritten only when rows were added or removed.
     */
    @Override
    public boolean isActive()
    {
        if(dnCopy.isModified())
            subjectDn.copyFrom(dnCopy);
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == view.addButton)
            addAttribute();
        else
        if(e.getSource() == view.deleteButton)
            removeAttribute();
    }

    /**
     * Add is enabled only while the trimmed value is non-empty; no other check happens until
     * addAttribute.
     */
    @Override
    public void keyReleased(KeyEvent e)
    {
        view.addButton.setEnabled(view.valueField.getText().trim().length() > 0);
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * A rejected value leaves the table unchanged. An accepted row is appended at the end and
     * selected, and the editor then resets as refresh does, except for the table.
     */
    public void addAttribute()
    {
        String attribute = (String)view.attributeComboBox.getSelectedItem();
        String value = view.valueField.getText().trim();
        // A value containing a comma is wrapped in double quotes before validation; for example,
        // Acme, Inc becomes "Acme, Inc".
        if(value.indexOf(",") >= 0)
            value = (new StringBuilder()).append("\"").append(view.valueField.getText().trim()).append("\"").toString();
        if(!validateAttributeValue(attribute, value))
            return;
        int row = view.dnTable.getRowCount();
        view.dnTable.getAttributeModel().insertRow(row, new NameValue(attribute, value));
        view.dnTable.selectRow(row);
        view.addButton.setEnabled(false);
        refreshAttributeChoices();
        view.valueField.setText("");
        view.valueField.setEnabled(false);
        view.valueField.setEditable(false);
    }

    /**
     * The item listener is detached while the box is refilled, because adding the first item
     * selects it. Without this, that selection event would run itemStateChanged and strip the
     * placeholder during the refill.
     */
    public void refreshAttributeChoices()
    {
        view.attributeComboBox.removeItemListener(this);
        view.attributeComboBox.removeAllItems();
        Iterator it = attributeOptions.iterator();
        do
        {
            if(!it.hasNext())
                break;
            String item = (String)it.next();
            if(!excludedUsages.contains(item))
                view.attributeComboBox.addItem(item);
        } while(true);
        view.attributeComboBox.addItemListener(this);
    }

    /**
     * Delete is enabled only while valueChanged sees a selected row.
     */
    public void removeAttribute()
    {
        int row = view.dnTable.getSelectedRow();
        view.dnTable.getAttributeModel().removeRow(row);
        view.deleteButton.setEnabled(false);
    }

    /**
     * Maps each validator's result code to a message. 0 accepts. 16 gets a length message built
     * from the matching maximum-length constant, or for C the exact code length. 2 reports an
     * empty value and 1 a comma.
     */
    private boolean validateAttributeValue(String attribute, String value)
    {
        String message = null;
        int v = -1;
        if(attribute.equals("Common Name (CN)"))
        {
            v = DistinguishedName.validateCommonName(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_CN_LENGTH).append("").toString(), attribute
                });
        } else
        if(attribute.equals("Department (OU)"))
        {
            v = DistinguishedName.validateOrganization(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_O_LENGTH).append("").toString(), attribute
                });
        } else
        if(attribute.equals("Company Name (O)"))
        {
            v = DistinguishedName.validateOrganizationalUnit(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_OU_LENGTH).append("").toString(), attribute
                });
        } else
        if(attribute.equals("Country (C)"))
        {
            v = DistinguishedName.validateCountry(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Attribute C must contain {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.COUNTRY_CODE_LENGTH).append("").toString()
                });
        } else
        if(attribute.equals("State (St)"))
        {
            v = DistinguishedName.validateState(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_ST_LENGTH).append("").toString(), attribute
                });
        } else
        if(attribute.equals("Location (L)"))
        {
            v = DistinguishedName.validateLocality(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_L_LENGTH).append("").toString(), attribute
                });
        } else
        {
            // Every label not matched above, including the email label, goes through
            // validateEmailAddress.
            v = DistinguishedName.validateEmailAddress(value);
            if(v == 0)
                return true;
            if(v == 16)
                message = MessageFormat.format("Value for attribute {1} cannot contain more than {0} characters.", new String[] {
                    (new StringBuilder()).append(DistinguishedName.MAX_EMAIL_LENGTH).append("").toString(), attribute
                });
        }
        if(v == 2)
            message = "Value cannot be empty.";
        else
        if(v == 1)
            message = "Value cannot contain commas.";
        // Each rejection shows its message and moves focus back to the value field.
        MessageDialogs.showErrorAndFocus(this, view.valueField, message);
        return false;
    }

    @Override
    public String getCaption()
    {
        return "cfg_cert_add_dn_att";
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if(view.dnTable.getSelectedRow() == -1)
            view.deleteButton.setEnabled(false);
        else
            view.deleteButton.setEnabled(true);
    }

    /**
     * Fires on any change in the combo box. The placeholder at index 0 is removed once per refill,
     * and that removal is what unlocks the value field.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if(view.attributeComboBox.getItemCount() > 0 && view.attributeComboBox.getItemAt(0).equals("-- Select Attribute --"))
        {
            view.attributeComboBox.removeItemAt(0);
            view.valueField.setEnabled(true);
            view.valueField.setEditable(true);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Unlocks the value field when the mouse release comes from the attribute box.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
        if(e.getSource() == view.attributeComboBox)
        {
            view.valueField.setEnabled(true);
            view.valueField.setEditable(true);
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * The caller's name; it is written only in isActive.
     */
    private DistinguishedName subjectDn;
    /**
     * The working clone shown in the table and edited by the Add and Delete buttons.
     */
    private DistinguishedName dnCopy;
    private DnAttributeEditorPanel view;
    private Vector<String> attributeOptions;
    private SubjectDnTableModel attributeTableModel;
    /**
     * Option labels hidden from the combo box; empty unless the first constructor supplies them.
     */
    private Vector<String> excludedUsages;
}
