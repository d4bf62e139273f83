/*
 * Edits a group policy's storage-objects setting through two checkboxes, cookies and credentials.
 * The setting is valid only when it is inherited or when at least one kind of object is selected.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.CheckBoxGroupEditor;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JCheckBox;

/**
 * Storage objects policy panel
 * 
 * 
 */
public class StorageObjectsPolicyPanel extends CheckBoxGroupEditor {
    /**
     * Constructs the storage objects policy panel.
     * 
     * @param inheritCheckBox
     *            inherit checkbox
     * @param cookiesCheckBox
     *            cookies checkbox
     * @param credentialsCheckBox
     *            credentials checkbox
     * @param apl
     *            PDM application life cycle interface
     */
    public StorageObjectsPolicyPanel(final JCheckBox inheritCheckBox, final JCheckBox cookiesCheckBox,
            final JCheckBox credentialsCheckBox, final ManagerApplet apl) {
        super(inheritCheckBox, apl);
        // The array order matters: isValid focuses checkBoxes[0], which is the cookies box.
        setCheckBoxes(new JCheckBox[] { cookiesCheckBox, credentialsCheckBox });
        // The action commands give each box its keyword, "cookies" or "credentials".
        cookiesCheckBox.setActionCommand("cookies");
        credentialsCheckBox.setActionCommand("credentials");
    }

    @Override
    protected Setting selectState(final Object source) {
        return getSettings(source).getStorageObjects();
    }

    @Override
    public boolean isValid(final Object source) {
        if (inheritBox.isSelected() == true) {
            return true;
        } else {
            // LinkedHashSet keeps the boxes' order and drops duplicates while the selection is
            // collected.
            Set items = new LinkedHashSet();
            collectSelection(items);
            if (items.isEmpty()) {
                showFieldError("At least one kind of objects should be selected for the Storage Objects field.",
                        2);
                checkBoxes[0].requestFocus();
                return false;
            }
            return true;
        }
    }
}
