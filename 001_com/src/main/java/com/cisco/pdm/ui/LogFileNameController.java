/*
 * Controls a LogFileNamePanel that offers a default-name choice and a user-name choice: picking
 * the user choice enables and focuses the file name field, and picking the default disables it.
 * When the page is validated through isActive, the chosen name is checked and stored. getFileName
 * then returns it, with an empty string standing for the default name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/**
 * Controller for the logging file name panel.
 */

public class LogFileNameController implements ReorderableItems, ItemListener {

    LogFileNamePanel panel=null;
    String fileName="";
    
    public LogFileNameController(LogFileNamePanel panel) {
    
	// Listeners are added before setDefaults, so selecting the default button there also reaches
	// itemStateChanged.
	this.panel=panel;
	this.panel.userNameButton.addItemListener(this);
	this.panel.defaultNameButton.addItemListener(this);
	setDefaults();
    }

    void setDefaults() {
	panel.defaultNameButton.setSelected(true);
	// Disabling the field directly covers the case where the default button was already selected
	// and no item event fires.
	panel.userFileNameField.setEnabled(false);
    }
    
    
    @Override
    public void itemStateChanged(ItemEvent e) {

	// The event's state is not read, so both selection and deselection of a button run that
	// button's branch.
	Object eventSrc = e.getSource();

		    
	if (eventSrc == panel.userNameButton) {
		panel.userFileNameField.setEnabled(true);
		panel.userFileNameField.requestFocus();
	    }
	    // current default
	    if (eventSrc == panel.defaultNameButton) {
		panel.userFileNameField.setEnabled(false);
	    }
    }

    public String getFileName() {
	return fileName;
       }

    
    
    @Override
    public boolean isActive(){

	// For the default choice this returns true with an empty name. For a user name, blank text
	// gives a warning, selects and focuses the field and returns false. fileName keeps the typed
	// text even when validation fails.
	if (this.panel.defaultNameButton.isSelected()) {
	    fileName="";
	}
	else {
	    fileName=panel.userFileNameField.getText();
	    if (fileName.length() <=0) {
		StandardDialog2.showMessage(this,"File Name cannot be empty."
		, JOptionPane.WARNING_MESSAGE);
		panel.userFileNameField.selectAll();    
		panel.userFileNameField.requestFocus();
		return false;
	    }

	    // FileSystemNode decides which characters a name may hold; rejected names get the shared
	    // invalid-characters message.
	    if (!FileSystemNode.isValidName(fileName)) {
			StandardDialog2.showMessage(this,ValidationMessages.filenameInvalidChars,
								JOptionPane.WARNING_MESSAGE);
			panel.userFileNameField.selectAll();    
	         panel.userFileNameField.requestFocus();
	         return false;
	    }
	}
	return true;
    }
    
    @Override
    public boolean isCancelAllowed(){
	return true;
    }

    @Override
    public String getCaption() {
	return null;
    }
    
    
}
