/*
 * Provides the form that names and creates a new access session. isActive checks the trimmed name:
 * the field validator must accept it, it may not exceed MAX_NAME_LENGTH characters, and it may not
 * match an existing session in the device's session table. reset builds the AccessSession from the
 * field, with policy "N/A" and disabled, adds it to that table, and turns off the owning toolbar's
 * add button once the table holds three sessions. getEditedValue hands back the session that the
 * last reset built.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.acl.AccessSession;
import com.cisco.pdm.pdmdata.acl.ObjectContainer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class AddSessionPanel extends JPanel implements ReorderableItems, EditableItem {
    JLabel sessionNameLabel = new JLabel("Session Name");
    JTextField sessionNameField = new JTextField();
    private static final int MAX_NAME_LENGTH = 32; // maximum session name length
    AccessSession session;
    SessionToolBar owner;
    /**
     * Fetched once, when the panel is built, so each panel keeps the session table of the device
     * that was current at that moment.
     */
    ObjectContainer sessionManager = MainFrameController.currentDevice().getSessionTable();
    
    AddSessionPanel(SessionToolBar b) {
        owner = b;
        layoutComponents();
    }
    
    public void layoutComponents() {
        sessionNameField.setColumns(25);
        
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
        formBuilder.appendLinePair(sessionNameLabel, sessionNameField);

    }

    @Override
    public boolean isActive() {
        // Failing the validator ends the check at once and skips both the length and duplicate
        // tests.
        if (!MessageDialogs.validateInputField(this, sessionNameField, 0, 6)) {
            return false;
        }
        String str = sessionNameField.getText().trim();
        // The limit applies after trimming, so a 33-character name fails even if it also has
        // spaces around it.
        if (str.length() > MAX_NAME_LENGTH) {
            StandardDialog2.showMessage(this, "Session Name cannot exceed " + MAX_NAME_LENGTH + " characters.", 2);
            return false;
        }
        // A name counts as free only when the lookup on the table's objects returns null; any
        // other result is treated as a duplicate.
        if (sessionManager.getObjects().get3(str) == null) {
            return true;
        }

        MessageDialogs.showErrorAndFocus(this, sessionNameField, "Name " + str + " is already exist.  Enter a different name.");
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }
    
    @Override
    public String getTitle() {
        return "Add Session";
    }

    // EditableItem
    @Override
    public Component getComponent2() {
        return this;
    }

    @Override
    public void initialize(int row, Object value, Object userData) {
    }

    @Override
    public void reset() {
        // Reads the field again instead of reusing a value kept by isActive, so the session gets
        // whatever trimmed text the field holds at this call.
        String str = sessionNameField.getText().trim();
        session = new AccessSession(str);
        session.setPolicy("N/A");
        session.setEnabled(false);

        // add the session, update toolbar
        sessionManager.addObject(session);
        // The check is for exactly three entries, so the button is disabled only on the add that
        // brings the table to three.
        if (sessionManager.getObjects().size5() == 3) {
            owner.addButton.setEnabled(false);
        }
    }

    @Override
    public Object getEditedValue() {
        return session;
    }

    @Override
    public boolean isModified3() {
        return true;
    }
}
