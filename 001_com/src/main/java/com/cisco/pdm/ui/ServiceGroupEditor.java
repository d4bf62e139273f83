/*
 * Edits one WCCP service group in a WebCachePanel. initialize loads an existing group, or defaults
 * for a new one, into the form. isActive validates the form and builds a fresh WccpService into
 * editedGroup, which getEditedValue and isModified3 then report. The redirect and group combos
 * list the device's extended access lists that have neither an IRI nor a PSI entry, after a "--
 * None --" entry that is saved as an empty string. initialize must run before isActive, because
 * isActive reads mode and currentGroup.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.nat.AclManagerDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class ServiceGroupEditor 
	implements EditableItem, ItemListener, ActionListener
{
    private static final String passwordMismatchMessage = 
			"The Password does not match its confirmation value.";
    
    /**
     * MessageFormat pattern: {0} receives the minimum length and {1} the maximum.
     */
    private static final String passwordLengthMessage =
            "The Password should contain between {0} and {1} characters.";
            
    /**
     * Mode as passed to initialize. The value 2 is treated as edit and any other value as add,
     * both in getTitle and in the duplicate check in isActive.
     */
    private int mode;
    /**
     * One form lives as long as the editor and is refilled by each initialize call.
     */
    private WebCachePanel form = new WebCachePanel();
    private ManagerApplet context;
    
    /**
     * currentGroup is the item passed to initialize, or null when adding. editedGroup stays null
     * until isActive succeeds, and isActive sets it back to null when it finds a duplicate.
     */
    WccpService currentGroup = null;
    WccpService editedGroup = null;
    private KeyedCollection<WccpService> groupList;

    public ServiceGroupEditor(
			KeyedCollection<WccpService> groupList, ManagerApplet context)
    {
    	this.groupList = groupList;
        this.context = context;
        
        registerListeners();
    }
    
    private void registerListeners() 
	{
    	form.dynamicServiceButton.addItemListener(this);
    	form.webCacheButton.addItemListener(this);
        
        form.groupManageButton.addActionListener(this);
        form.redirectManageButton.addActionListener(this);
    }
    
    @Override
    public void reset()
    {}
    
    @Override
    public String getTitle() 
	{ 
        return mode != 2 ? "Add Service Group" : 
                           "Edit Service Group"; 
    }    
    
    @Override
    public void initialize(int mode, Object item, Object parent) 
	{
        this.mode = mode;
        
        currentGroup = (WccpService) item;
        // The combos are rebuilt before selection so that the setSelectedItem calls below can
        // match the group's list names.
        populateCombos();
        
        if (item == null)
		{
        	// A new group defaults to web-cache, and updateServiceNameState then disables the
        	// number field. Later radio changes are handled by itemStateChanged.
        	form.webCacheButton.setSelected(true);
        	updateServiceNameState();
		}            
        else
		{
        	// Only the exact id "web-cache" selects the web-cache radio. Any other id is treated
        	// as a dynamic service and shown in the number field.
        	String serviceId = currentGroup.getServiceId();
        	
            // Populate the service ID.
        	if(serviceId.equals("web-cache"))
        	{
        		form.webCacheButton.setSelected(true);            		
        	}
			else
			{
				form.dynamicServiceButton.setSelected(true);
				form.dsnField.setText(serviceId);
			}
            
            form.redirectCombo.setSelectedItem(currentGroup.getRedirectList());
            form.groupCombo.setSelectedItem(currentGroup.getGroupList());
    
            // Both fields get the same stored password and encryption type, so validatePasswords
            // sees them as matching until the user edits one.
            int passwordType = currentGroup.getPasswordType();
            form.passwordField.setText(currentGroup.getPassword());
            form.passwordField.setEncryptionType(passwordType);
            form.confirmPasswordField.setText(currentGroup.getPassword());
            form.confirmPasswordField.setEncryptionType(passwordType);
        }            
    }

    private void populateCombos() 
	{
        form.redirectCombo.removeAllItems();
        form.groupCombo.removeAllItems();

        form.redirectCombo.addItem("-- None --");
        form.groupCombo.addItem("-- None --");
        
        for (ExtendedAccessList acl : 
				MainFrameController.currentDevice().getExtendedAccessLists().getLists())
        {
            // Access lists with an IRI or PSI entry are left out of both combos.
            if (!acl.hasIriEntry() && !acl.hasPsiEntry())
            {
                form.redirectCombo.addItem(acl.getName());
                form.groupCombo.addItem(acl.getName());
            }
        }
    }

    private void updateServiceNameState() 
	{
        form.dsnField.setEnabled(form.dynamicServiceButton.isSelected());
    }
    
    @Override
    public Component getComponent2() 
	{
        return form;
    }
    
    @Override
    public Object getEditedValue()
    {
    	return editedGroup;
    }
    
    @Override
    public boolean isModified3() 
	{
        // When adding, currentGroup is null, so this is true. Otherwise equality with editedGroup
        // decides, and that reflects the form only after isActive has set editedGroup.
        return currentGroup == null || !currentGroup.equals(editedGroup);
    }

    @Override
    public boolean isActive() 
	{
        // The name stays "web-cache" unless the dynamic radio is selected. In that case it becomes
        // the trimmed field text, which must pass an integer check from 0 to 254.
        String serviceName = "web-cache";
        boolean created = false;
        
        if (form.dynamicServiceButton.isSelected())
		{
        	serviceName = form.dsnField.getText().trim();
            
            if (!FormValidator.validateIntegerFieldWithDefault (
					this, form.dsnField, 0, 254))
			{
				return false;
			}
		}
        
        if (!validatePasswords())
		{
			return false;
		}
        
        // The stored password is trimmed, while the confirmation check in validatePasswords
        // compared the untrimmed texts.
        String passwd = new String(form.passwordField.getPassword()).trim();
        int passType = form.passwordField.getEncryptionType();

        String redirect =(String)form.redirectCombo.getSelectedItem();
        String group = (String)form.groupCombo.getSelectedItem();

        // The "-- None --" placeholder is stored as an empty list name.
        redirect = redirect.equals("-- None --") ? "" : redirect;
        group = group.equals("-- None --") ? "": group;

        editedGroup = new WccpService(serviceName);
        editedGroup.setRedirectList(redirect);
        editedGroup.setGroupList(group);
        editedGroup.setPassword(passwd);
        editedGroup.setPasswordType(passType);

        // A duplicate check is needed for any add, and for an edit that changes the object key. An
        // edit that keeps its key would otherwise clash with itself. For example, editing service
        // 10 into 20 fails if groupList already holds key 20.
        if (mode != 2 ||
            !currentGroup.getObjectKey().equals(editedGroup.getObjectKey())) 
        {
            created = true;
        }
        
        if (created && groupList.containsKey(editedGroup.getObjectKey())) 
		{
            StandardDialog2.showMessage(this, 
					"The service group " + serviceName + " already exists",
                2);
            
            // After a rejected duplicate, getEditedValue returns null.
            editedGroup = null;
            
            return false;
        }
        
        return true;
    }

    private boolean validatePasswords()
	{
        String passwd1 = new String(form.passwordField.getPassword());
        String passwd2 = new String(form.confirmPasswordField.getPassword());
    
        // The length check runs only for encryption type 0 and a non-empty password. Other types
        // go straight to the confirmation comparison.
        if(form.passwordField.getEncryptionType() == 0)
        {        
            // Password Length
            if(passwd1.length() > 0 && !WccpService.isValidServiceIndex(
					passwd1.length()))
            {        
                // The message reports a length range of 1 to 8 characters.
                String msg = MessageFormat.format(passwordLengthMessage, 
                    new String[] {
                        Integer.toString(1),
                        Integer.toString(8)
                        });
                
                StandardDialog2.showMessage(form, msg, 2);
                form.passwordField.requestFocus();
                
                return false;
            }
        }
        
        // Confirm Password Mismatch.
        if(!passwd1.equals(passwd2))
        {        
            // Reached when the untrimmed texts differ, so a trailing space in only one field
            // counts as a mismatch. Focus returns to the first password field.
            StandardDialog2.showMessage(form, passwordMismatchMessage, 
						2);
					
            form.passwordField.requestFocus();

            return false;
        }
        
        return true;
    }

    @Override
    public boolean isCancelAllowed() { return true; }

    @Override
    public String getCaption() { return "wccp_add"; }
    
    // ItemListener interface.
    @Override
    public void itemStateChanged(ItemEvent ie) 
	{
        // Every radio state change, selecting or deselecting, re-evaluates whether the service
        // number field is enabled.
        updateServiceNameState();
    }

    @Override
    public void actionPerformed(ActionEvent ae) 
	{
        refreshCombos();  
    }
    
    private void refreshCombos() 
	{
        // Both manage buttons lead here. The current selections are saved before the combos are
        // repopulated and restored afterwards. A list that no longer qualifies or no longer exists
        // cannot be reselected.
        AclManagerDialog.showDialog(form, context);
        
        String redirect =(String)form.redirectCombo.getSelectedItem();
        String group = (String)form.groupCombo.getSelectedItem();
        
        populateCombos();
        
        form.redirectCombo.setSelectedItem(redirect);
        form.groupCombo.setSelectedItem(group);
    }
}
