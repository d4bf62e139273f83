/*
 * Maps a form of AAA server group settings to and from an AaaServerGroup. initialize records the
 * mode and source group, fills the form from the source or from defaults, and registers protocol
 * listeners. updateVisibility then shows only the controls that apply to the selected protocol and
 * reactivation mode. isActive validates the form. reset builds serverGroup from it, as a fresh
 * group, as a clone of the source, or as a fresh group when an add changed the protocol.
 * isModified3 and getEditedValue report that built group.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.widgets.DMChoice;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits one AAA server group. Mode 2 is edit; any other mode adds a group, either new or based on
 * an existing one. The dialog reads and writes the group through the EditableItem calls.
 */
public class AaaServerGroupDialog
        implements EditableItem, ItemListener
{
    /**
     * The current device, captured once at construction. It serves the feature checks and the
     * group lookups.
     */
    private final Firewall features;
    private final AaaSettingsPanel form;
    /**
     * Group built by reset; it stays null until reset runs.
     */
    private AaaServerGroup serverGroup;
    /**
     * Source group passed to initialize, or null for a brand new group. It is only read or cloned
     * here, never changed.
     */
    private AaaServerGroup originalGroup;
    private int mode;

    public AaaServerGroupDialog()
    {
        this.features = MainFrameController.currentDevice();

        form = new AaaSettingsPanel(getDialogTitle());
        AaaServerTableModel.PROTOCOL_NAMES.fillCombo(form.protocolCombo);
        form.depletionButton.addItemListener(this);
        form.timedButton.addItemListener(this);
        // Removes the HTTP Form protocol choice when that device feature check fails.
        if(!features.isFeatureEnabled(61))
            form.protocolCombo.removeItem("HTTP Form");
    }
    
    /**
     * Selects the upper-cased protocol name and disables the combo so the type stays fixed. The
     * upper-cased name has to match a combo entry for the selection to take.
     */
    public void lockServerType(String proto){
    	form.protocolCombo.setSelectedItem(proto.toUpperCase());
    	form.protocolCombo.setEnabled(false);
    }

    @Override
    public Object getEditedValue()
    {
        return serverGroup;
    }

    @Override
    public String getTitle()
    {
        return getEditorTitle();
    }

    public String getEditorTitle()
    {
        return mode != 2 ? "Add AAA Server Group" : "Edit AAA Server Group";
    }

    @Override
    public Component getComponent2()
    {
        return form;
    }

    /**
     * Compares against the source with equals, so it needs reset to have built serverGroup. For a
     * new group originalGroup is null, and equals(null) is false, so the group counts as modified.
     */
    @Override
    public boolean isModified3()
    {
        return !serverGroup.equals(originalGroup);
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_aaa_server_group";
    }

    /**
     * Validates in order and stops at the first failure, each check showing its own message. Realm
     * id is checked only while its field is visible, in the range 0 to 65535, and must not be
     * empty. Max failed attempts must be 1 to 5. Dead time must be 0 to 1440, checked only in
     * depletion mode.
     */
    @Override
    public boolean isActive()
    {
        String groupName = form.serverNameField.getText();
        Object aaaserver = null;       
        
        if(form.realmIdField.isVisible() && !InputValidator.validateIntRangeEditor(form, form.realmIdField, 0, 65535, 0))
            return false;
        
        if(form.realmIdField.isVisible() && form.realmIdField.isEmpty()){
        	InputValidator.showErrorAndFocus(form, form.realmIdField, "Realm id cannot be empty");
        	return false;
        }               

        if(!InputValidator.validateInputFieldDefault(form, form.serverNameField, 128))
            return false;

        if(!InputValidator.validateIntRangeEditor(form, form.maxFailedAttemptsField, 1, 5, 3))
            return false;

        String depletionServer = AaaServerTableModel.reactivationChoices.getSelectedKey(form.reactivationGroup);
        if(AuthServerGroups.isDepletionMode(depletionServer) && 
                !InputValidator.validateIntRangeEditor(form, form.deadTimeField, 0, 1440, 10))
        	return false;
        
        // This is an identity comparison: if the device's flow table uses this very source group,
        // turning off AD agent mode is refused.
        if(originalGroup != null && features.getFlowTable().getAaaServer() == originalGroup && !form.adEnableCheck.isSelected()){
        	InputValidator.showErrorAndFocus(form, form.adEnableCheck, "The Active Directory Agent mode cannot be disabled when the  server group is being used for Identity.");
            return false;
        }
        
        AuthServerGroups aaaservers = features.getAttributes().getAuthServerGroups();
        // Only add modes check for a duplicate name, since edit mode locks the name field. On a
        // clash the name is selected and focused so it can be retyped.
        if(mode != 2 && aaaservers.findByName(groupName) != null)
        {
            String message = MessageFormat.format("Server group {0} already exists. ", new Object[] {
                groupName
            });
            MessageDialogs.showMessage(form, message, 2);
            form.serverNameField.selectAll();
            form.serverNameField.requestFocus();
            return false;
        }
        
        // Runs only when the device feature is present and the ISE section is visible. Each value
        // is checked only while its field is enabled, against the min, max and initial value of
        // the matching setting.
        if (features.isFeatureEnabled(244)){
            if(form.iseSeparator.isVisible()){
	            // a throwaway RADIUS group supplies the allowed ranges and defaults
	            AaaServerGroup aaaservergroup = new AaaServerGroup("dummy", "radius", 1);
	            if(form.dynamicAuthPanel.valueField.isEnabled() && 
	                    !InputValidator.validateIntRangeEditor(form, form.dynamicAuthPanel.valueField, 
	                            aaaservergroup.getDynamicAuthPortSetting().getMinValue(), aaaservergroup.getDynamicAuthPortSetting().getMaxValue(), aaaservergroup.getDynamicAuthPortSetting().getInitialValue()))
	                return false;

	            if(form.accountingUpdatePanel.valueField.isEnabled() && 
	                    !InputValidator.validateIntRangeEditor(form, form.accountingUpdatePanel.valueField, 
	                            aaaservergroup.getInterimUpdateSetting().getMinValue(), aaaservergroup.getInterimUpdateSetting().getMaxValue(),
	                            aaaservergroup.getInterimUpdateSetting().getInitialValue()))
	                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds serverGroup from the form. Accounting mode is kept only for single-mode protocols
     * and is empty otherwise. Dead time is parsed only in depletion mode and is 10 otherwise.
     */
    @Override
    public void reset()
    {
        String groupName = form.serverNameField.getText();
        String protocol = AaaServerTableModel.PROTOCOL_NAMES.getSelectedValue(form.protocolCombo);
        String sessionMode = AuthServerGroups.isSingleModeType(protocol) ? AaaServerTableModel.sessionModeChoices.getSelectedKey(form.accountingModeGroup) : "";
        String depletionMode = AaaServerTableModel.reactivationChoices.getSelectedKey(form.reactivationGroup);
        // The parseInt calls here and for max attempts assume text that isActive's range checks
        // accept. Other text throws NumberFormatException.
        int deadtime = AuthServerGroups.isDepletionMode(depletionMode) ? Integer.parseInt(form.deadTimeField.getText().trim()) : 10;
        // A new group's capacity comes from the device's server group collection.
        int maxServers = MainFrameController.currentDevice().getAttributes().getAuthServerGroups().getMaxEntries();
        if(originalGroup == null)
        {
            serverGroup = new AaaServerGroup(groupName, protocol, maxServers);
        } else
        {
            serverGroup = (AaaServerGroup)originalGroup.clone();
            // Outside edit mode the copy gets the typed name. If the protocol differs from the
            // source group, a new group of the chosen protocol replaces the copy.
            if(mode != 2)
            {
                serverGroup.setGroupName(groupName);
                if(!protocol.equals(originalGroup.getProtocol()))
                    serverGroup = new AaaServerGroup(groupName, protocol, maxServers);
            }
        }
        
        // Realm id is copied only while its field is visible. Otherwise the group keeps the value
        // the clone or the constructor gave it.
        if(form.realmIdField.isVisible())
        	serverGroup.setRealmId(form.realmIdField.getValue());
        serverGroup.setAccountingMode(sessionMode);
        serverGroup.setReactivationMode(depletionMode);
        serverGroup.setDeadtime(deadtime);
        serverGroup.setMaxFailedAttempts(Integer.parseInt(form.maxFailedAttemptsField.getText()));
        // Sets RADIUS-only settings. Interim update stores the panel value when the enable box and
        // its sub box are both checked. It stores 0 when only the enable box is checked, and the
        // panel value when the enable box is clear.
        if("radius".equalsIgnoreCase(serverGroup.getProtocol()))
        {
	        if(form.accountingUpdatePanel.enableCheck.isSelected()){
	        	if(form.accountingUpdatePanel.subCheck.isSelected()){
	        		serverGroup.getInterimUpdateSetting().setValue(form.accountingUpdatePanel.getValue());
	        	} else {
	        		serverGroup.getInterimUpdateSetting().setValue(0);
	        	}
	        } else {
	        	serverGroup.getInterimUpdateSetting().setValue(form.accountingUpdatePanel.getValue());
	        }
	        
	        serverGroup.setAdAgentMode(form.adEnableCheck.isSelected());
	        serverGroup.setMergeDacl(form.getSelectedCommand());
	
	        serverGroup.getDynamicAuthPortSetting().setValue(form.dynamicAuthPanel.getValue());
	        serverGroup.getAuthorizeOnlySetting().setValue(form.authOnlyCheck.isSelected());
        }
        
        // KDC validation is written only for Kerberos groups, matching the checkbox state.
        if("kerberos".equalsIgnoreCase(serverGroup.getProtocol())){
        	form.validateKdcCheck.isSelected();
        	if(form.validateKdcCheck.isSelected()){
        		serverGroup.setValidateKdc(true);
        	} else {
	        	serverGroup.setValidateKdc(false);
        	}
        }
    }

    /**
     * Fills the form from newGroup, or with defaults when newGroup is null, then syncs visibility.
     */
    @Override
    public void initialize(int mode, Object newGroup, Object dummy)
    {
        this.mode = mode;
        originalGroup = (AaaServerGroup)newGroup;
        if(originalGroup == null)
        {
            // For a new group the listener refreshes visibility and shows a notice for NT
            // Domain.
            form.protocolCombo.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent event) {
						updateVisibility();
						if(form.protocolCombo.getSelectedItem().equals("NT Domain"))
							MessageDialogs.showMessage("Support for NT domain authentication will be removed in the next major release of the "+(features.isAsavModel() ? "ASAv":(AsdmDeviceUtils.getProductName())) , 1);
					}
                
            });
            // A new group starts with single accounting, depletion reactivation, 3 attempts, dead
            // time 10 and KDC validation off.
            AaaServerTableModel.sessionModeChoices.setSelectedValue(form.accountingModeGroup, "single");
            AaaServerTableModel.reactivationChoices.setSelectedValue(form.reactivationGroup, "depletion");
            form.maxFailedAttemptsField.setText(String.valueOf(3));
            form.deadTimeField.setText(String.valueOf(10));
            form.validateKdcCheck.setSelected(false);
            
        } else
        {
            form.serverNameField.setText(originalGroup.getGroupTag());
           
            form.validateKdcCheck.setSelected(originalGroup.isValidateKdc());

            AaaServerTableModel.PROTOCOL_NAMES.setSelectedValue(form.protocolCombo, originalGroup.getProtocol());
            AaaServerTableModel.sessionModeChoices.setSelectedValue(form.accountingModeGroup, originalGroup.getAccountingMode());
            AaaServerTableModel.reactivationChoices.setSelectedValue(form.reactivationGroup, originalGroup.getReactivationMode());
            form.maxFailedAttemptsField.setText(String.valueOf(originalGroup.getMaxFailedAttempts()));
            form.deadTimeField.setText(String.valueOf(originalGroup.getDeadtime()));
            // Interim update, AD agent and merge command are loaded only for RADIUS sources.
            if ("radius".equalsIgnoreCase(originalGroup.getProtocol())) {
                form.accountingUpdatePanel.setValue(originalGroup.getInterimUpdateSetting().getValue().intValue());
                form.adEnableCheck.setSelected(originalGroup.isAdAgentMode());
                form.setSelectedCommand(originalGroup.getMergeDacl());
            } 

            // In edit mode the name and protocol are locked. In add modes they stay editable, and
            // protocol changes refresh visibility.
            form.serverNameField.setEnabled(mode != 2);
            form.protocolCombo.setEnabled(mode != 2);
            if(mode != 2)
            {
                form.protocolCombo.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        updateVisibility();
                    }
                });
            }

            form.realmIdField.setValue(originalGroup.getRealmId());

            form.dynamicAuthPanel.setValue(originalGroup.getDynamicAuthPortSetting().getValue().intValue());
            form.authOnlyCheck.setSelected(originalGroup.getAuthorizeOnlySetting().getValue().booleanValue());
        }
        
        // Syncs the form to the loaded protocol and reactivation mode, even when no listener fired
        // during loading.
        updateVisibility();
    }

    /**
     * Shows or enables controls from the selected protocol text, compared case-insensitively, and
     * from the depletion button. Returns early while nothing is selected. Example: with RADIUS
     * selected, the accounting mode, interim update, AD agent, merge, dynamic auth and
     * authorize-only controls show, and the KDC controls hide.
     */
    void updateVisibility()
    {
        Object protocol = form.protocolCombo.getSelectedItem();
        if(protocol == null)
            return;
        boolean radiusOrTacacs = AuthServerGroups.isSingleModeType(protocol.toString());
        form.simultaneousButton.setVisible(radiusOrTacacs);
        form.singleButton.setVisible(radiusOrTacacs);
        form.accountingModeLabel.setVisible(radiusOrTacacs);
        
        boolean isRadius = "radius".equalsIgnoreCase(protocol.toString());
        form.accountingUpdatePanel.setVisible(isRadius);
        form.adEnableCheck.setVisible(isRadius);
        form.mergePanel.setVisible(isRadius);
        
        boolean isKerberos = "kerberos".equalsIgnoreCase(protocol.toString());
        if("kerberos".equalsIgnoreCase(protocol.toString())){
        	form.validateKdcCheck.setVisible(true);
        	form.validateKdcLabel.setVisible(true);
        } else {
        	form.validateKdcCheck.setVisible(false);
        	form.validateKdcLabel.setVisible(false);
        }
        
        // Realm id controls appear for RADIUS or LDAP only when that device feature is present.
        if(MainFrameController.currentDevice().isFeatureEnabled(386) 
        		&& (("radius".equalsIgnoreCase(protocol.toString())||("ldap".equalsIgnoreCase(protocol.toString()))))){
        	form.realmIdLabel.setVisible(true);
        	form.realmIdField.setVisible(true);
        }else{
        	form.realmIdLabel.setVisible(false);
        	form.realmIdField.setVisible(false);
        }       

        boolean isRadProtocol = "radius".equalsIgnoreCase(protocol.toString());
        // The ISE separator is touched only when feature 244 is enabled. Otherwise it keeps its
        // earlier visibility.
        if(features.isFeatureEnabled(244)){
            form.iseSeparator.setVisible(isRadProtocol);
        }
        form.dynamicAuthPanel.setVisible(isRadProtocol);
        form.authOnlyCheck.setVisible(isRadProtocol);

        // Dead time and its labels are editable only in depletion mode.
        boolean enableDeadTime = form.depletionButton.isSelected();
        form.deadTimeField.setEnabled(enableDeadTime);
        form.deadTimeLabel.setEnabled(enableDeadTime);
        form.minutesLabel.setEnabled(enableDeadTime);
    }

    /**
     * Fires for the depletion and timed buttons registered in the constructor, so switching
     * reactivation mode enables or disables dead time.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        updateVisibility();
    }

    /**
     * Called from the constructor to title the settings panel.
     */
    protected String getDialogTitle()
    {
        return "AAA Server Group";
    }

    /**
     * These accessors expose parts of the form and the stored mode to subclasses.
     */
    protected JLabel getGroupLabel(){
        return form.accountingModeLabel;
    }
    
    protected JCheckBox getRadiusCheck()
    {
        return form.accountingUpdatePanel.enableCheck;
    }
    
    protected JPanel getSaslPanel()
    {
        return form.mergePanel;
    }

    protected int getMode(){
        return mode;
    }

    protected DMChoice getProtocolCombo()
    {
        return form.protocolCombo;
    }
}
