/*
 * Dialog editor for a named smart tunnel list. initialize records the mode and the existing lists,
 * fills the name field and gives the presenter a clone of the entry, or a new entry, so edits go
 * to the copy. isActive checks the name and requires the table to have rows before writing the
 * name to the copy, and getEditedValue returns it. Cancelling drops both objects.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.ApplicationList;
import com.cisco.pdm.pdmdata.webvpn.NamedObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;

public class SmartTunnelListEditor implements EditableItem
{
    /**
     * Entry passed to initialize, null when adding; this class never modifies it.
     */
    private NamedObject original;
    /**
     * Copy that the presenter edits and getEditedValue returns.
     */
    private NamedObject working;
    private ApplicationList existingLists;
    
    private ListManagerPanel view = new ListManagerPanel();
    private TableEditPane presenter;
    
    private int mode;
	
    public SmartTunnelListEditor(ManagerApplet asaContext)
    {
	presenter = new ProfileEditorPanel(view, asaContext);
	original = working = null;
    }

    @Override
    public Component getComponent2()
    {
	return view;
    }

    @Override
    public boolean isActive()
    {
	String name = view.nameField.getTrimmedText().trim();
	String message = null;
	JComponent field = null;
	String oldName = working.getName();

	// Checks run in order: empty name, reserved name, then uniqueness; adding "Apps" while a list
	// named "Apps" exists gives the duplicate message.
	if (name.length() == 0)
	{
	    message = emptyNameMessage;
	    field = view.nameField;
	}
        else if (name.equals("AllExternalApplications"))
        {
            message = reservedNameMessage;
            field = view.nameField;
        }
	else if ((oldName.equals(name) && mode == 2)
		|| !(existingLists.containsName(name)))
	{
	    // Reached when the name is new, or is the list's own name in edit mode; the list must then
	    // have at least one row, and on failure focus goes to the Add button.
	    if (view.table.getRowCount() == 0)
	    {
		message = emptyListMessage;
		field = view.addButton;
	    }
	}
	else
	{
	    message = MessageFormat.format(duplicateNameMessage,
		    	        new String[] {name});
	    field = view.nameField;
	}

	if (message != null)
	{
	    MessageDialogs.showErrorAndFocus(view, field, message);	
	    return false;
	}

	// The name is written only after all checks pass, so a rejected attempt leaves the copy's name
	// unchanged.
	working.setName(name);
	return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
	original = working = null;
	return true;
    }

    @Override
    public String getCaption()
    {
	return "ae_smart_tunnels";
    }

    public static final String addTitle = "Add Smart Tunnel List";
    public static final String editTitle = "Edit Smart Tunnel List";
    
    public static final String emptyNameMessage =
	    "List Name cannot be empty.";
    public static final String spacesInNameMessage =
	    "List Name cannot contain spaces.";
    public static final String duplicateNameMessage =
	    "List Name {0} already exists.";
    public static final String emptyListMessage =
	    "Smart Tunnel list cannot be empty.";
    public static final String reservedNameMessage =
        "The smart tunnel name AllExternalApplications is reserved for "
            + "internal ASDM use. Please enter another name.";

    @Override
    public String getTitle()
    {
        return mode == 2 ? editTitle : addTitle;
    }

    @Override
    public void initialize(int mode, Object object, Object lists)
    {
	this.mode = mode;
	NamedObject list = (NamedObject) object;
	this.existingLists = (ApplicationList) lists;
	// Mode 0 starts with a blank name; any other mode shows the entry's name and disables the
	// field, so edits keep the old name.
	if(mode == 0)
	    view.nameField.setText("");
	else
        {
            view.nameField.setText(list.getName());
            view.nameField.setEnabled(false);
        }
	
	original = list;
	if (original != null)
	{
	    // Cloning keeps the presenter's changes off the original until the caller takes the edited
	    // value, and lets isModified3 compare the two.
	    working = (NamedObject) original.clone();
	}
	else
	    working = new NamedObject();
	
	presenter.setModel(working);
    }

    @Override
    public void reset()
    {
    }

    @Override
    public Object getEditedValue()
    {
	return working;
    }

    @Override
    public boolean isModified3()
    {
	return original == null || !original.equals(working);
    }
}
