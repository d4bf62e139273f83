/*
 * Edits the authorization part of the device's AAA settings. onOpen fills the two server-group
 * combos from the auth server groups and copies the stored authorization config into the widgets,
 * and onUpdate writes the widget state back into that config. If the privilege table has not yet
 * been requested, onOpen starts a worker task: doWork fetches the running config off the UI
 * thread, and onComplete populates the table and enables the privilege and role buttons. isValid
 * stops that task, checks the selected command server group, may ask for confirmation, and may
 * open the role setup dialog. Feature flags read once at construction decide which optional
 * widgets are wired, loaded and written.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.DeviceConfig;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AaaConfigPanel
	extends PanelController
	implements WorkerCallback, ItemListener, ActionListener
	{
	/**
	 * Form whose widgets every method reads and writes; built in the constructor and returned by
	 * createContent.
	 */
	AuthorizationPanel panel;
	/**
	 * Set only when onOpen starts a privilege fetch; isValid stops it if it is still set.
	 */
	private WorkerTask rolesTask              = null;
	/**
	 * Set on each showUserRolesSetup call to whether the dialog ended with OK; while true,
	 * needsRoleSetup returns false, so isValid does not reopen the dialog.
	 */
	private boolean rolesReset;
	/**
	 * Written by doWork on the worker thread and read by onComplete; a null result skips
	 * populateData.
	 */
	private String savedStatus                = "";
	/**
	 * Device captured when the panel is constructed; the settings reads below go to this instance.
	 */
	private final Firewall app          = MainFrameController.currentDevice();
	/**
	 * These flags are evaluated once, so a widget whose flag is false never gets a listener and
	 * its state is never loaded or written.
	 */
	private final boolean remoteServerSupported = app.isFeatureEnabled(140);
	private final boolean aaaEnabled          = app.isFeatureEnabled(191);
	private final boolean execModeSupported   = app.isFeatureEnabled(256);
	
    public AaaConfigPanel(TabPage p,ManagerApplet aCtx)
        {
        super(p,aCtx);
        panel = new AuthorizationPanel();
        // With feature 191 off, the whole options area is hidden rather than left partly usable.
        if(!aaaEnabled)
        	panel.optionsLayout.getPanel().setVisible(false);
        }
    
    /**
     * Must stay paired with removeItemListeners, with the same optional widgets under the same
     * flags, or a listener would be added twice or left attached.
     */
    private void addItemListeners()
    	{
    	panel.enableCheckBox.addItemListener(this);
    	panel.httpCheckBox.addItemListener(this);
    	panel.httpLocalFallbackCheckBox.addItemListener(this);
    	panel.privilegesButton.addActionListener(this);
    	panel.roleButton.addActionListener(this);
    	panel.enableServerGroupCombo.addItemListener(this);
    	panel.httpServerGroupCombo.addItemListener(this);
    	panel.commandAuthzCheckBox.addItemListener(this);
    	if(remoteServerSupported)
	    	{
	    	panel.remoteServerRadio.addItemListener(this);
	    	panel.localServerRadio.addItemListener(this);
	    	}
    	if(execModeSupported)
    		panel.execModeCheckBox.addItemListener(this);
    	}
    
    private void removeItemListeners()
	    {
	    panel.httpCheckBox.removeItemListener(this);
	    panel.enableCheckBox.removeItemListener(this);
	    panel.httpLocalFallbackCheckBox.removeItemListener(this);
	    panel.privilegesButton.removeActionListener(this);
	    panel.roleButton.removeActionListener(this);
	    panel.enableServerGroupCombo.removeItemListener(this);
	    panel.httpServerGroupCombo.removeItemListener(this);
	    panel.commandAuthzCheckBox.removeItemListener(this);
	    if(remoteServerSupported)
	    	{
	    	panel.remoteServerRadio.removeItemListener(this);
	    	panel.localServerRadio.removeItemListener(this);
	    	}
	    if(execModeSupported)
	    	panel.execModeCheckBox.removeItemListener(this);
	    }

    @Override
    public Container createContent()
        {
        return(panel);
        }

    @Override
    public void onUpdate()
        {
        // Mutates the shared authorization config in place; nothing is copied first.
        AaaSettings.AuthorizationConfig authorize = (app.getSystemSettings().getAaaSettings()).getAuthorization();
        
        // An unchecked enable box stores null, which onOpen reads back as no command group and
        // disables the combo.
        authorize.setCommandServerGroup((panel.enableCheckBox.isSelected() ? (String)panel.enableServerGroupCombo.getSelectedItem() : null));
        authorize.setLocalStandBy(panel.httpLocalFallbackCheckBox.isSelected());
        
        // Only slot 0 of the HTTP console server group is written.
        authorize.setHttpConsoleServerGroup(0, (panel.httpCheckBox.isSelected() ? (String)panel.httpServerGroupCombo.getSelectedItem() : null));

        if(panel.commandAuthzCheckBox.isSelected())
        	{
        	// Mode 0 means command authorization is off. When it is on, the mode is 2 if remote
        	// servers are supported and the remote radio is not selected, otherwise 1. For
        	// example, with remote servers unsupported, a checked box always gives 1.
        	authorize.setShellMode(remoteServerSupported && !panel.remoteServerRadio.isSelected() ? 2 : 1);
        	}
        else
        	{
        	authorize.setShellMode(0);
        	}
        // Without the exec-mode feature the stored value is left untouched.
        if(execModeSupported)
        	authorize.setAutoEnableExecMode(panel.execModeCheckBox.isSelected());
        }
    
    @Override
    public  void onOpen()
        {
        // Detached so that the setSelected and addItem calls below do not fire itemStateChanged
        // and enable Apply.
        removeItemListeners();
        
        SystemSettings settings = app.getSystemSettings();
        AaaSettings.AuthorizationConfig config = settings.getAaaSettings().getAuthorization();
        AaaServerGroup[] servers = settings.getAuthServerGroups().toArray();
        // Cleared before refilling so reopening the panel does not duplicate entries.
        panel.enableServerGroupCombo.removeAllItems();
        panel.httpServerGroupCombo.removeAllItems();
        // Every group goes into the HTTP combo, but only groups whose protocol the config supports
        // go into the command combo.
        for(int i=0;i < servers.length;i++)
            {
            panel.httpServerGroupCombo.addItem(servers[i].getName());
            if(config.isSupportedServerType(servers[i].getProtocol()))
                panel.enableServerGroupCombo.addItem(servers[i].getName());
            }
        String commandServer= config.getCommandServerGroup();
        String httpServer   = config.getHttpConsoleServerGroup();
        panel.enableServerGroupCombo.setEnabled(commandServer != null);
        panel.httpServerGroupCombo.setEnabled(httpServer != null);
        panel.enableCheckBox.setSelected(commandServer != null);
        panel.httpCheckBox.setSelected(httpServer != null);        
        // Fallback is disabled when there is no command group or the group is LOCAL.
        panel.httpLocalFallbackCheckBox.setEnabled(commandServer != null ? !commandServer.equals("LOCAL") : false);
        panel.httpLocalFallbackCheckBox.setSelected(config.isLocalStandBy());

        // Only a non-null group is selected; otherwise the combo keeps whatever item was added
        // first.
        if(commandServer != null)
            panel.enableServerGroupCombo.setSelectedItem(commandServer);
        if(httpServer != null)
            panel.httpServerGroupCombo.setSelectedItem(httpServer);
        

        // Query privilege data
        if(! settings.getPrivilegeTable().isDataRequested())
            {
            // While the fetch runs, both buttons stay disabled until onComplete decides their
            // state; settings is passed as the worker's parameter.
            MessageDialogs.setBusyState(false);
            panel.privilegesButton.setEnabled(false);
            panel.roleButton.setEnabled(false);
            rolesTask = WorkerTask.start(this,settings);
            }
        else
            {
            // Data is already loaded, so the button states are set here directly, using the same
            // rule onComplete applies.
            panel.privilegesButton.setEnabled(commandServer != null);
            panel.roleButton.setEnabled(commandServer != null
                               && ! settings.getPrivilegeTable().isProfileCurrent());
            }
        
        // Reverses onUpdate's mapping: 0 unchecks the box and disables its dependents, 1 selects
        // the remote radio, and any other nonzero value selects the local radio.
        int shellMode = config.getShellMode();
        if(shellMode == 0)
        	{
        	panel.commandAuthzCheckBox.setSelected(false);
        	if(remoteServerSupported)
	        	{
	        	panel.remoteServerRadio.setEnabled(false);
	        	panel.localServerRadio.setEnabled(false);
	        	}
        	if(execModeSupported)
        		panel.execModeCheckBox.setEnabled(false);
        	}
        else
        	{
        	panel.commandAuthzCheckBox.setSelected(true);
        	if(remoteServerSupported)
            	{
            	panel.remoteServerRadio.setEnabled(true);
            	panel.localServerRadio.setEnabled(true);
            	if(shellMode == 1)
               		panel.remoteServerRadio.setSelected(true);
            	else
               		panel.localServerRadio.setSelected(true);
            	}
        	if(execModeSupported)
        		{
        		panel.execModeCheckBox.setEnabled(true);
        		panel.execModeCheckBox.setSelected(config.isAutoEnableExecMode());
        		}
        	
        	}
        	

        // Reattached only after every widget holds the loaded state.
        addItemListeners();
        }
    
    @Override
    public void doWork(Object param) throws Exception
	    {
        // Runs on the worker thread; param is the settings object passed to WorkerTask.start in
        // onOpen.
        SystemSettings settings = (SystemSettings)param;
        savedStatus = settings.getPrivilegeTable().fetchRunningConfig(true,MainFrameController.getConfigHelper());
	    }
    
    @Override
    public void onComplete(boolean cancelled,boolean anyErrors)
        {
        // Undoes the setBusyState(false) made in onOpen before the task started.
        MessageDialogs.setBusyState(true);
        SystemSettings settings = app.getSystemSettings(); 
        
        // Clearing the requested flag makes the next onOpen start a fresh fetch. On error, nothing
        // re-enables the buttons that onOpen disabled.
        if(cancelled)
            {
            // Cancel loading ASA user roles
            settings.getPrivilegeTable().resetDataRequested();
            }
        else if(anyErrors)
            {
            // Error loading user roles
            }
        else
            {
            if(savedStatus != null)
                settings.getPrivilegeTable().populateData(savedStatus);
            
            // Button states follow the stored command group, not the current checkbox.
            String cmdServer = settings.getAaaSettings().getAuthorization().getCommandServerGroup();
            panel.privilegesButton.setEnabled(cmdServer != null);
            panel.roleButton.setEnabled(cmdServer != null
                    && ! settings.getPrivilegeTable().isProfileCurrent());
            }
        }
    
    /**
     * Role setup is offered only while the enable box is checked, the profile is not current, and
     * the roles dialog has not yet ended with OK.
     */
    private boolean needsRoleSetup()
        {
    	return panel.enableCheckBox.isSelected()  
    		       && !app.getSystemSettings().getPrivilegeTable().isProfileCurrent()
                   && !rolesReset;
        }
    
    @Override
    public boolean isValid()
        {
        // commandGroupIsEmpty comes from the stored settings, not the widgets, so it is true when
        // no command group was stored when the panel was last loaded or updated.
        AuthServerGroups serverGroups = app.getSystemSettings().getAuthServerGroups();
        boolean localUserDatabaseIsEmpty = !app.getSystemSettings().getUserRegistry().hasNonGroups();
        boolean commandGroupIsEmpty = app.getSystemSettings().getAaaSettings().
				   						  	   getAuthorization().getCommandServerGroup() == null;

        AaaServerGroup currentGroup;
        String servers    = null;
        String errorMessage = null;

        // Stop retrieving the privileges
        if(rolesTask != null)
            rolesTask.stop();


        // The combo is disabled exactly when the enable box is unchecked, so there is nothing to
        // check.
        if(!panel.enableServerGroupCombo.isEnabled())
            {
            // If this combo box is not enabled, no validation check is needed.
            return(true);                
            }
        
        /* Step 1:  Make sure that LOCAL Database is not empty  when either Command Authorization or Enable Local User Fall Back  is selected. */
        String cmdServer = (String)panel.enableServerGroupCombo.getSelectedItem();
        // The selected name is looked up among the server groups to read its protocol and server
        // count.
        currentGroup = serverGroups.findByName(cmdServer);
        boolean localStandBy = panel.httpLocalFallbackCheckBox.isSelected();
        String message = "Server Group " + cmdServer + " cannot be used. ";
        // An error results when the group's protocol is LOCAL, or local fallback is checked, and
        // the local user database has no non-group entries. The fallback case gets its own message
        // prefix.
        if (("LOCAL".equals(currentGroup.getProtocol()) || localStandBy) &&
            localUserDatabaseIsEmpty)
	        {
	        String reason = "Users will not be able to access this device, because LOCAL database is empty.\n";
	        String hint;
        	
	        if (localStandBy)
	        	{
	        	message = "Server Group LOCAL cannot be used as standby. ";
	        	hint = "Add LOCAL users in Configuration > Properties > Device Administration > User Accounts  before continuing.\n";
	        	}
	        else 
	        	{
	        	hint = "Select a different server group or add LOCAL users in Configuration > Device Management > Users/AAA > User Accounts before continuing.\n";
	        	}
        	

	        errorMessage =  message + reason + hint;
	        }
        
        // Make sure server group is not empty, unless it's LOCAL
        if (currentGroup.getServerCount() == 0 && !"LOCAL".equals(currentGroup.getProtocol()))
        	{
        	String reason = "Users will not be able to access this device, because the server group is empty.\n";
        	String hint = "Select a different server group " + " or add a server to the server group " + cmdServer +
            " in Configuration > Device Management > Users/AAA  > " + " AAA Server Groups before continuing.\n";
        	errorMessage = message + reason + hint;	
        	}
        
        
         //  Separate servers with comma  
         if(servers == null)
             servers = "\"" + cmdServer+ "\"";
         else
             servers += ", " + "\"" + cmdServer+ "\"";
         
         // Any error is shown at level 2, focus returns to the combo, and the apply is refused.
         if(errorMessage != null)
             {
             StandardDialog2.showLevelMessage(panel,errorMessage,2);
             panel.enableServerGroupCombo.requestFocus();
             return(false);
             }

         
       
         // Confirmation is asked only when the quoted name does not contain LOCAL and no command
         // group was stored. For example, a selection of "TACACS1" with none stored shows the
         // dialog, and any answer other than OK refuses the apply.
         if ( (servers != null && servers.indexOf("LOCAL") < 0)  
        		   	 						   &&  commandGroupIsEmpty )
         {  
           String serverList = servers;
           
           String openCountMsg  = "If servers for the server group(s):  ";
           String checkMsgList = "are not setup properly, users many not be able to access the device and execute commands. \n";
           checkMsgList += "Are  you sure all the servers are setup correctly?"; 
           if(FrameDialog.showOptionDialog(panel,"AAA Configuration Confirmation",
           		           openCountMsg + serverList + " " + checkMsgList,
           		           1,
           		           "Yes","No",null,null,null) != FrameDialog.RESULT_OK)
           	{
               return(false);
           	}

         }
         // The privilege roles setup may be required only when the Command
         // Authorization is enabled and set up for the first time.
	     if (needsRoleSetup() && commandGroupIsEmpty)
	        {
	       	// Runs after all checks pass and still returns true, whatever the dialog's answer.
	       	showUserRolesSetup();
	        }
         return(true);
        }
    

    // ActionListener methods
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
        // Only two buttons register this listener, so any source other than the privileges button
        // is the role button.
        if(e.getSource() == panel.privilegesButton)
            showPrivilegeSetup();
        else
            showUserRolesSetup();
        }

    
    // ItemListener Method
    @Override
    public  void itemStateChanged(ItemEvent e) 
        {
        // Every branch falls through to enable Apply at the end.
        Object source = e.getSource();
        SystemSettings settings =  app.getSystemSettings();
        
        if(source == panel.enableCheckBox)
            {
            // Fallback is enabled only when the combo is enabled and its item is not LOCAL.
            panel.enableServerGroupCombo.setEnabled(panel.enableCheckBox.isSelected());
            panel.httpLocalFallbackCheckBox.setEnabled(panel.enableServerGroupCombo.isEnabled() && 
                              !panel.enableServerGroupCombo.getSelectedItem().equals("LOCAL"));
            // Unchecking discards any pending privilege-table changes on the current device and
            // clears fallback.
            if(! panel.enableCheckBox.isSelected())
                {
                if(settings.getPrivilegeTable().isModified())
                    MainFrameController.currentDevice().discardChanges();
                panel.httpLocalFallbackCheckBox.setSelected(false);
                }
            
            panel.privilegesButton.setEnabled(panel.enableCheckBox.isSelected());
            panel.roleButton.setEnabled(panel.enableCheckBox.isSelected()
                    && ! settings.getPrivilegeTable().isProfileCurrent());
            }
        
        if(source == panel.httpCheckBox)
            {
            // Unchecking HTTP also discards pending privilege-table changes; button states still
            // follow the enable box.
            panel.httpServerGroupCombo.setEnabled(panel.httpCheckBox.isSelected());
            if(! panel.httpCheckBox.isSelected() && settings.getPrivilegeTable().isModified())
                {
                MainFrameController.currentDevice().discardChanges();
                }
        
            panel.privilegesButton.setEnabled(panel.enableCheckBox.isSelected());
            panel.roleButton.setEnabled(panel.enableCheckBox.isSelected()
                    && ! settings.getPrivilegeTable().isProfileCurrent());
            }
          
        if (source == panel.enableServerGroupCombo)
            {
            // If the newly selected group is the stored one, the stored fallback is restored;
            // otherwise fallback defaults to checked for a non-LOCAL group and unchecked for
            // LOCAL.
            String cmdServer = (String)panel.enableServerGroupCombo.getSelectedItem();
            if (null != cmdServer)
            	{
                panel.httpLocalFallbackCheckBox.setEnabled(!cmdServer.equals("LOCAL"));
                if (cmdServer.equals(settings.getAaaSettings().getAuthorization().getCommandServerGroup()))
                    panel.httpLocalFallbackCheckBox.setSelected(settings.getAaaSettings().getAuthorization().isLocalStandBy());
                else 
                    panel.httpLocalFallbackCheckBox.setSelected(!cmdServer.equals("LOCAL"));
            	}
            
            }
        
        // The optional radios and exec-mode box follow the command authorization box.
        if(source == panel.commandAuthzCheckBox)
        	{
        	boolean enable = panel.commandAuthzCheckBox.isSelected();
        	if(remoteServerSupported)
	        	{	        	
	        	panel.remoteServerRadio.setEnabled(enable);
	        	panel.localServerRadio.setEnabled(enable);
	        	}
        	if(execModeSupported)
        		panel.execModeCheckBox.setEnabled(enable);
        	}
        // Any listened change marks the panel as having something to apply.
        getApplyButton().setEnabled(true);
        }

    
    /**
     * Opens a modal OK/Cancel table editor on the privilege table.
     */
    private void showPrivilegeSetup()
        {
        String title = "Command Privilege Setup";
        CommandPrivilegesController c = new CommandPrivilegesController(MainFrameController.currentDevice().getSystemSettings().getPrivilegeTable());
        
        int result = FrameDialog.showOkCancel(panel,title,c.getTable(),c);
        DeviceConfig table = (app.getSystemSettings().getPrivilegeTable());
        
        // Apply is only ever turned on here, never off, and only when the dialog ended with OK and
        // the table changed.
        if(! getApplyButton().isEnabled())
            getApplyButton().setEnabled(result == FrameDialog.RESULT_OK && table.isModified());
        
        // After an edit, the role button is offered again unless the profile is already current.
        if(table.isModified())
            panel.roleButton.setEnabled(! table.isProfileCurrent());
        }

    
    /**
     * Opens the role dialog with Yes/No/Help buttons; Yes is compared as RESULT_OK.
     */
    private void showUserRolesSetup()
        {
        String title = "ASDM Defined User Roles Setup";
        DeviceConfig table = app.getSystemSettings().getPrivilegeTable();
        PrivilegeCommandsPage c = new PrivilegeCommandsPage(table);
        
        int result = FrameDialog.showPanelDialog(DeviceContext.sessionLabel(),title,true,
                                                 c.getPanel(),"Yes","No","Help",c,
                                                 "restore_predefined_user_account_privileges");

        if(! getApplyButton().isEnabled())
            getApplyButton().setEnabled(result == FrameDialog.RESULT_OK
                                        && table.isModified());
        // The role button is disabled after OK and re-enabled after any other answer.
        panel.roleButton.setEnabled(result != FrameDialog.RESULT_OK);
        
        rolesReset = (result == FrameDialog.RESULT_OK);        
        }
    
    }
