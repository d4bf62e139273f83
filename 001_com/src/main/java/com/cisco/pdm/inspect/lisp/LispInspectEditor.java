/*
 * Edits a LISP inspect map: an allowed-EID access list chosen from the device's ACLs and a
 * validation key entered twice. setValue loads the map into the panel, isValid checks that both
 * key fields match, and reset writes the panel back into the same map, so setValue must run before
 * reset. The Manage button opens the ACL manager and then refreshes the list, and key listeners
 * drop typed spaces from both key fields.
 */
package com.cisco.pdm.inspect.lisp;

import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.lisp.LispMatch;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

public class LispInspectEditor implements PanelCtrl, ActionListener, KeyListener {
    
    /**
     * Holds the combo box, both key fields and the Manage button.
     */
    private final ValidationKeyPanel panel = new ValidationKeyPanel();
    /**
     * Map set by setValue and written by reset; null until setValue runs.
     */
    LispMatch entry;
    
    public LispInspectEditor() {
        panel.manageButton.addActionListener(this);
        panel.validationKey.addKeyListener(this);
        panel.reenterKey.addKeyListener(this);
    }
    
    @Override
    public void setValue(InspectPolicyMap inspectMap) {
        // Throws ClassCastException unless the map is a LispMatch.
        entry = (LispMatch)inspectMap;
        // The list is rebuilt first so the stored EID can be found among the current ACL names.
        refreshEntries();
        // An empty EID keeps the selection made by refreshEntries; a name missing from the list is
        // not selected either, since the combo box is not editable.
        if(!entry.getEid().isEmpty()) {
            panel.accessList.setSelectedItem(entry.getEid());
        }
        // Both fields get the stored key so that an unchanged form passes isValid.
        panel.validationKey.setText(entry.getKey());
        panel.reenterKey.setText(entry.getKey());
    }

    @Override
    public boolean isValid() {
        // Passwords are compared as strings; two empty fields count as matching.
        String v = new String(panel.validationKey.getPassword());
        String r = new String(panel.reenterKey.getPassword());

        if (!v.equals(r)) {
            StandardDialog2.showMessage("The validation keys entered do not match."
                    + "Please reenter the validation keys.",
                    2);
            return false;
        }
        return true;
        
    }

    @Override
    public void reset() {
        // The "-- None --" entry is stored as an empty EID, which setValue later treats as no
        // selection.
        String selected = (String)panel.accessList.getSelectedItem();
        if(!selected.equals("-- None --")) {
            entry.setEid(selected); 
        } else {
            entry.setEid("");
        }

        // Only the first key field is stored; isValid is what compares it with the second.
        String v = new String(panel.validationKey.getPassword());
        entry.setKey(v);
    }

    @Override
    public JComponent getPanel() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AclManagerDialog.showDialog(panel, MainFrameController.getInstance2().getConfigModel());
        // The selection is kept by name, because the rebuild below restores it only by index and
        // the ACL list may have changed.
        String current = (String) panel.accessList.getSelectedItem();
        refreshEntries();
        if (current != null) {
            panel.accessList.setSelectedItem(current);
        }
    }    

    private void refreshEntries() {
        // Example: with index 2 selected and only two items after the rebuild, the index is not
        // restored and the first item, "-- None --", stays selected.
        int oldIdx = panel.accessList.getSelectedIndex();

        panel.accessList.removeAllItems();
        // Always the first entry, so index 0 means no ACL.
        panel.accessList.addItem("-- None --");
        for (AclEntryList acl : MainFrameController.getCurrentDevice().getAccessListManager().allObjects()) {
            panel.accessList.addItem(acl.getName());
        }

        if (oldIdx != -1 && oldIdx < panel.accessList.getItemCount()) {
            panel.accessList.setSelectedIndex(oldIdx);
        }
    }

    /**
     * Blocks spaces in the validation key fields.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        // Consuming the event keeps the space out of the field.
        if( e.getKeyChar()==' ') e.consume();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }  

}
