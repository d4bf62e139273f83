/*
 * Dialog page for adding or editing a key chain's name. initialize must run first, because it
 * records the mode and sets up the KeyChain that validateInput, getTitle, commit and getResult all
 * read. validateInput rejects an empty name or a name already taken by another key chain on the
 * current device. commit then copies the name field into the KeyChain that getResult hands back.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.KeyChain;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

public class KeyChainDialog implements ConfigPage, ActionListener {

    private ManagerApplet owner;

    /**
     * Mode 2 means edit; any other value is treated as add.
     */
    private int mode;

    private KeyChainEditorPanel keyChainPanel;

    private KeyChain  keyChain;

    public KeyChainDialog(ManagerApplet context) {
        keyChainPanel = new KeyChainEditorPanel();
        owner = context;
    }

    @Override
    public boolean validateInput() {
        String keyChainName = keyChainPanel.nameField.getInputText();
        if(keyChainName == null || keyChainName.isEmpty()) {
            MessageDialogs.showMessage(this, "Key Chain Name should not be empty", 2);
            return false;
        }

        // Names are matched against the device's existing key chains; in edit mode the chain being edited is skipped.
        if ( keyChainExists(keyChainName)) {
            MessageDialogs.showMessage(this, "Key Chain '" + keyChainName + "' already exists.",
                                    2);
            return false;
        }

        return true;
    }

    private boolean keyChainExists(String keyChainName) {
        KeyChain found = MainFrameController.currentDevice().getKeyChains().findKeyChain(keyChainName);
        // A match is a duplicate unless, in edit mode, it equals the edited copy; e.g. keeping
        // chain A's name while editing A passes, but adding a second A fails.
        return found != null && !(mode == 2 && found.equals(this.keyChain));
    }

    @Override
    public boolean canClose() { return true; }

    @Override
    public String getHelpId() { return "ae_key_chain"; }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public String getTitle() {
        return mode != 2 ? "Add Key Chain" : "Edit Key Chain";
    }

    @Override
    public Component getContent() {
        // Each call wraps the same editor panel in a new scroll pane.
        return new JScrollPane(keyChainPanel);
    }

    @Override
    public void initialize(int mode, Object item, Object listener) {
    	this.mode = mode;
    	// In edit mode a copy of the given KeyChain is edited; otherwise a fresh one is created. commit sets only its name.
    	if (mode == 2 && item instanceof KeyChain) {
    		this.keyChain = (KeyChain) ((KeyChain) item).clone();
    	} else {
    		this.keyChain = new KeyChain();
    	}
    }

    @Override
    public void commit() {
    	this.keyChain.setKeyChainName(keyChainPanel.nameField.getInputText());
    }

    @Override
    public KeyChain getResult() {
        return this.keyChain;
    }

    @Override
    public boolean isResizable() {return false;}
}
