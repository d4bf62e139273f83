/*
 * Binds the owning selection panel's table, add and remove buttons and input widgets to the
 * generic map editor, so each entry maps a typed LDAP name to the value chosen in the combo. The
 * add action is enabled only while the trimmed name text is non-empty, and pressing Enter in the
 * name field fires that same action. New entries are built from the field and combo and are
 * rejected when the key is already in the map. Loading an entry back into the widgets also removes
 * that attribute's value-map command from the map's owning attribute map.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.MapEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class AttributeMapTableEditor extends MapEditorPanel
{
    private AttributeMappingSelectionPanel owner;

    private static final String DUPLICATE_MESSAGE =
        "LDAP attribute name has already been mapped.";

    /**
     * A LDAP attribute name can only be mapped to one Cisco attribute name.
     */
    AttributeMapTableEditor(AttributeMappingSelectionPanel panel)
    {
        super(panel.table,
            panel.addButton,
            panel.removeButton,
            new String[]{ "LDAP Attribute Name", "Cisco Attribute Name" });

        owner = panel;

        // Starts disabled because the name field starts empty; the caret listener below turns it
        // on once non-blank text appears.
        addAction.setEnabled(false);

        panel.ldapNameField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                addAction.setEnabled(panel.ldapNameField.getText()
                    .trim().length() != 0);
            }
        });

        panel.ldapNameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addAction.actionPerformed(e);
            }
        });

    }

    @Override
    protected MapEntry createEntryEditor()
    {
        Object temp = null;
        String ciscoName = owner.ciscoNameCombo.getSelectedItem().toString();
        String ldapName = owner.ldapNameField.getText().trim();

        String errorMessage = null;
        // The lookup uses the trimmed text, so " cn " and "cn" count as the same name; a duplicate
        // shows a warning, puts focus back on the field and returns null so no row is added.
        if (map.containsKey(ldapName))
        {
            errorMessage = DUPLICATE_MESSAGE;
        }
        if (errorMessage != null)
        {
            StandardDialog2.showMessage(owner, errorMessage,
                JOptionPane.WARNING_MESSAGE);

            owner.ldapNameField.requestFocus();
            owner.ldapNameField.selectAll();

            return null;
        }
        else
        {
            return new MapEntry(ldapName, ciscoName);
        }
    }

    @Override
    protected void setEntry(MapEntry entry)
    {
        if (entry == null)
        {
            owner.ldapNameField.setText("");
        }
        else
        {
            // Inserting the value at index 0 and selecting it makes it the current choice even
            // when the combo did not list it.
            owner.ciscoNameCombo.insertItemAt(entry.getValue(), 0);
            owner.ciscoNameCombo.setSelectedIndex(0);
            owner.ldapNameField.setText(entry.getKey().toString());
            ///Remove the value map command of this attribute from the
            ///owning attribute map.
            String removeString=
                LdapAttributeMap.buildMapValueCommand(
                (String) entry.getKey());
            ((LdapAttributeMap) map.getOwner())
                .getAttributeList().remove2(removeString);        }

        // Leaves the name text selected and focused, so the next keystroke replaces it.
        owner.ldapNameField.selectAll();
        owner.ldapNameField.requestFocus();
    }

}
