/*
 * Connects an IgmpSettingsPanel to the IGMP entry of one interface in a MulticastRoutingConfig.
 * loadConfig must run first: it finds the interface by name, remembers the config and name, and
 * fills the panel, including a forward-interface list of the device's other interfaces headed by
 * the none label. isActive then validates each field and the forward choice, asking the user to
 * confirm some cases, and writes the values back through saveInterfaceSettings only when every
 * check passes. Unticking the enable checkbox starts a check for other interfaces that forward to
 * this one.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

class IgmpConfigController implements ReorderableItems,ItemListener {
   private IgmpSettingsPanel panel = null; 
   public final static int DEFAULT_INDEX = 0;
   /**
    * Sentinel placed at index DEFAULT_INDEX of the forward list; selecting it means no forward
    * interface, and it is saved as an empty string.
    */
   private String noneLabel ="--None--";
   private MulticastRoutingConfig deviceConfig = null;
   private String interfaceName =  null;
   
    
   /**
    * Entry found by loadConfig; isActive reads it directly, so it must be non-null, meaning
    * loadConfig must have found the interface.
    */
   IgmpInterface interfaceConfig = null; 
 
   /**
    * Method IgmpConfigController.
    * @param panel
    */
   public IgmpConfigController( IgmpSettingsPanel panel) {
       super();
       this.panel = panel;
       // Registered once here, so itemStateChanged sees every later toggle of the checkbox,
       // including toggles made by loadConfig.
       this.panel.igmpEnableCheckBox.addItemListener(this);
   }   
    
   /**
    * Method getDeviceConfig.
    * @return MulticastRoutingConfig
    */
   public MulticastRoutingConfig getDeviceConfig() {
       return deviceConfig;
   }
    
   /**
    * Loads the IGMP settings of the given interface into the panel.
    * @param confg
    * @param interfaceName
    */
   public void loadConfig( MulticastRoutingConfig confg, String interfaceName) {
       // Null when no IGMP entry has that name; the config and name are still stored, but the
       // panel is left untouched.
       interfaceConfig = confg.getPim().getIgmpTable().findIgmpInterfaceByName(interfaceName); 
       // Stored before the panel is filled because setting the checkbox below can fire
       // itemStateChanged, whose dependents check reads both values.
       this.deviceConfig = confg;
       this.interfaceName = interfaceName;
       if(this.interfaceConfig != null) {
       	// Cleared first so that repeated loads do not pile up entries.
       	panel.forwardInterfaceCombo.removeAllItems();
       	FirewallInterface []fwInterfaces =  MainFrameController.currentDevice().getInterfaces();
		// Offer every other interface as a forward target
        for(int i=0; i<fwInterfaces.length;i++){
			if(!fwInterfaces[i].getNameIf().equals(interfaceConfig.getInterfaceInfo().getNameIf()))
				panel.forwardInterfaceCombo.addItem(fwInterfaces[i].getNameIf());
        }
       	// Inserted after the loop so the none label sits at index 0, ahead of all interface names.
       	panel.forwardInterfaceCombo.insertItemAt(noneLabel,DEFAULT_INDEX);       		
       	panel.interfaceNameField.setText(interfaceConfig.getInterfaceInfo().getNameIf());
       	panel.igmpEnableCheckBox.setSelected(interfaceConfig.isEnabled());
       	panel.versionCombo.setSelectedItem(String.valueOf(interfaceConfig.getVersion()));
       	panel.queryIntervalField.setText(String.valueOf(interfaceConfig.getQueryInterval()));
       	panel.queryTimeoutField.setText(String.valueOf(interfaceConfig.getQueryTimeout()));
       	panel.responseTimeField.setText(String.valueOf(interfaceConfig.getMaxResponseTime()));  
       	panel.groupLimitField.setText(String.valueOf(interfaceConfig.getLimit()));   
       	// A null or empty stored forward interface selects the none label; otherwise the stored
       	// name is selected.
       	if(interfaceConfig.getForwardInterface() !=null && !interfaceConfig.getForwardInterface().equals(""))		
       			panel.forwardInterfaceCombo.setSelectedItem(interfaceConfig.getForwardInterface());	
       	else
       		panel.forwardInterfaceCombo.setSelectedItem(noneLabel);   		
      }
   } 
    
   /**
    * Method isActive.
    * @return boolean
    */
   @Override
   public boolean isActive() {
   	Object oldConfig = null;
   	int versionCombo = -1;

	// Choosing anything but Yes returns false before any field is validated or saved.
	if ((interfaceConfig.getInterfaceInfo().isManagementOnly()) && (panel.igmpEnableCheckBox.isSelected() == true)) {
		Object[] params = { interfaceConfig.getInterfaceInfo().getNameIf() };
		String message = MessageFormat.format(
			"Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n Nevertheless, this configuration can be saved. Do you want to continue?", params); 		
		if (FrameDialog.showOptionDialog (DeviceContext.getMainFrame(), "Warning", message, 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK)
			return false;
	}
   		
	// Each numeric field is trimmed, parsed and range-checked in turn; the first failure shows its
	// message and returns false, so nothing is saved.
	String intervalString = panel.queryIntervalField.getText().trim();
	int interval;
	try {
		interval = Integer.parseInt(intervalString);
	} catch (NumberFormatException ex) {
		StandardDialog2.showMessage(this, 
				"Query Interval must be between 1 and 3600.", 3);
		return false;
	}
	if ((interval < 1) || (interval > 3600)) {
		StandardDialog2.showMessage(this, 
				"Query Interval must be between 1 and 3600.", 3);
		return false;
	}
		
	String timeoutString = panel.queryTimeoutField.getText().trim();
	int timeout;
	try {
		timeout = Integer.parseInt(timeoutString);
	} catch (NumberFormatException ex) {
		StandardDialog2.showMessage(this, "Query Timeout must be between 60 and 300.", 3);
		return false;
	}		
	// The timeout range is checked only when the text differs from the stored value. With 400
	// stored, the text 400 passes; with 125 stored, 400 is rejected. The text 0125 does not match
	// a stored 125, so it is range-checked and passes as 125.
	if (!timeoutString.equals(interfaceConfig.getQueryTimeout() + "")) {
		if ((timeout < 60) || (timeout > 300)) {
			StandardDialog2.showMessage(this.panel, "Query Timeout must be between 60 and 300.", 
					3);
			return false;
		}		
	}
		
	String responseTimeString = panel.responseTimeField.getText().trim();
	int responseTime;
	try {
		responseTime = Integer.parseInt(responseTimeString);
	} catch (NumberFormatException ex) {
		StandardDialog2.showMessage(this, 
				"Response Time must be between 1 and 25.", 3);
		return false;
	}
	if ((responseTime < 1) || (responseTime > 25)) {
		StandardDialog2.showMessage(this.panel, 
				"Response Time must be between 1 and 25.", 3);
		return false;
	}
			
	String groupLimitString = panel.groupLimitField.getText().trim();
	int groupLimit;
	try {
		groupLimit = Integer.parseInt(groupLimitString);
	} catch (NumberFormatException ex) {
		StandardDialog2.showMessage(this, 
				"Group Limit must be between 0 and 500.", 3);
		return false;
	}
	// Zero is allowed for the group limit, unlike the other fields, whose lower bounds are 1 or
	// 60.
	if ((groupLimit < 0) || (groupLimit > 500)) {
		StandardDialog2.showMessage(this.panel, 
				"Group Limit must be between 0 and 500.", 3);
		return false;
	}	
		
	if(validateForwardInterface() == false)  // forward Interface cannot be on same interface as the one being configured
		return false;
	else {
		// Saving runs only after every check passes, so any rejection leaves this interface's
		// entry unchanged.
		saveInterfaceSettings();
		return true;
	}
  }
	
  /**
   * Method validateForwardInterface.
   * This method performs checks like
   ** rendezvous point has not been configured.
   ** the chosen interface is different from the interface being configured
   ** the chosen interface is not itself forwarding to another interface.
   ** Warn if the forward interface is a management interface or has IGMP disabled (by asking user.)
   */
	private boolean validateForwardInterface(){
		// After loadConfig the combo always holds the none label, so a selection exists here.
		String selectedIf = panel.forwardInterfaceCombo.getSelectedItem().toString().trim();
		String configuredIf = deviceConfig.getPim().getIgmpTable().findIgmpInterfaceByName(interfaceName).getInterfaceInfo().getNameIf();	 
		String message = "You cannot configure IGMP forwarding at this time.  PIM rendezvous point configuration and IGMP forwarding are not supported concurrently, and at least one PIM rendezvous point has already been configured."; 	
		// Any configured rendezvous point blocks forwarding; this check runs before the interface
		// comparisons.
		int rpCount = deviceConfig.getInterfaces().getRpTable().size();

		// Choosing none skips all forward checks.
		if (selectedIf.compareTo(noneLabel) == 0)
			return true;
		if(rpCount > 0) {
			StandardDialog2.showMessage(this, 
			message, 3);
			return false;
		} else if ( 0 == selectedIf.compareTo(configuredIf) ) {
			StandardDialog2.showMessage(this, 
		   	  "The IGMP Forward Interface must be different from the interface being configured.", 3);
			return false;
		} else {
			 // Looked up by the short name taken from the combo text; a null result skips the
			 // remaining checks, and the method returns true.
			 IgmpInterface forwardInterface = deviceConfig.getPim().getIgmpTable().findIgmpInterfaceByShortName(selectedIf);
			 // An interface that already forwards elsewhere is refused as a target, so forwarding
			 // chains cannot be formed.
			 if ( null != forwardInterface && null != forwardInterface.getForwardInterface() && 0 != forwardInterface.getForwardInterface().compareTo("")) {
			 	String errorMessage = "Interface '" + selectedIf + "' is already forward enabled. It cannot" +
			 						  " be configured as forward interface.";
			 	StandardDialog2.showMessage(this, errorMessage, 3);
			 	return false;	
			 }
			 if (null != forwardInterface && (forwardInterface.getInterfaceInfo().isManagementOnly()) ){
			 	Object[] params = { forwardInterface.getInterfaceInfo().getNameIf() };
				String warningMessage = MessageFormat.format(
				"Forward Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n Nevertheless, this configuration can be saved. Do you want to continue?", params); 		
				if (FrameDialog.showOptionDialog (DeviceContext.getMainFrame(), "Warning", warningMessage, 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK)
					return false;
			}
			 
			 String infoMessage = "IGMP is not enabled on the Forward interface '" + selectedIf
			 		+ "'.  Do you want to enable IGMP on this Interface now?";
			 // The dialog appears only for an existing but disabled target. Yes enables IGMP on it
			 // at once in the config; No still returns true and leaves it disabled.
			 if (null != forwardInterface && !forwardInterface.isEnabled() &&
				 FrameDialog.showOptionDialog (DeviceContext.getMainFrame(), "Warning", infoMessage, 0, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK ) {
				 	forwardInterface.setEnabled(true);
			 	}	  
		}
		return true;
	} 
	/**
	 * Method checkForwardingDependents.
	 * Asks for confirmation when the interface being edited is the forward interface of another one.
	 */
	private void checkForwardingDependents(){
		// The edited interface is looked up again by name. Each IGMP interface whose forward
		// interface equals that name produces its own confirmation dialog.
		String interfaceBeingEdited =  deviceConfig.getPim().getIgmpTable().findIgmpInterfaceByName(this.interfaceName).getInterfaceInfo().getNameIf(); 
		// The enumeration comes from the current device's multicast routing, not from
		// deviceConfig.
		Enumeration igmpInterfaces = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable().getValueEnumeration(); 
		while (igmpInterfaces.hasMoreElements()) {
			IgmpInterface igmpIf = (IgmpInterface)igmpInterfaces.nextElement();
			if (interfaceBeingEdited.equals(igmpIf.getForwardInterface())) {
				String message = "The interface  '" + interfaceBeingEdited + "' is being used as the forwarding interface for '" + 
									igmpIf.getInterfaceInfo().getNameIf() + "'. Do you really want to disable IGMP on this interface.";				
				// Any result other than 1 ticks the checkbox again. That fires itemStateChanged
				// once more, but the box is now selected, so no further check runs.
				if ( 1 != FrameDialog.showOptionDialog (DeviceContext.getMainFrame(), "Warning",
					message, 0, "Yes", "No", null, null, null))
					panel.igmpEnableCheckBox.setSelected(true);			
			}
		}
	}
	/**
	    * Method saveInterfaceSettings.
	    * Writes the panel values into the interface configuration.
	    */
	   private void saveInterfaceSettings() {
		  // Values are parsed again without try blocks, so this relies on isActive having parsed
		  // them already; the version comes from the combo text, 1 or 2.
		  IgmpInterface newInterfaceConfig  = deviceConfig.getPim().getIgmpTable().findIgmpInterfaceByName(interfaceName); 
	      newInterfaceConfig.setEnabled(panel.igmpEnableCheckBox.isSelected());    
	      newInterfaceConfig.setVersion(Integer.parseInt(panel.versionCombo.getSelectedItem().toString()));
	      newInterfaceConfig.setQueryTimeout(Integer.parseInt(panel.queryTimeoutField.getText().trim()));
	      newInterfaceConfig.setQueryInterval(Integer.parseInt(panel.queryIntervalField.getText().trim()));
	      newInterfaceConfig.setMaxResponseTime(Integer.parseInt(panel.responseTimeField.getText().trim()));	      
	      newInterfaceConfig.setLimit(Integer.parseInt(panel.groupLimitField.getText().trim()));
	      String selectedIf = (String)panel.forwardInterfaceCombo.getSelectedItem();
	      // The none label is stored as an empty string, which loadConfig maps back to none.
	      if(selectedIf.compareTo(noneLabel) == 0) 
	      	newInterfaceConfig.setForwardInterface("");
	      else
			newInterfaceConfig.setForwardInterface(selectedIf);
	   }
    
   /**
    * Method isCancelAllowed.
    * @return boolean
    */
   @Override
   public boolean isCancelAllowed() {
       return true;
   }
    
   /**
    * Method getHelpTopic.
    * @return String
    */
   @Override
   public String getCaption() {
       return "configure_igmp_parameters" ;
   }
    
    /**
     * Method itemStateChanged.
     * @param event
     */
   @Override
   public void itemStateChanged(ItemEvent event) {
   	// Only unticking starts the dependents check; ticking the box does nothing here.
   	if((event.getSource() == panel.igmpEnableCheckBox) && (!panel.igmpEnableCheckBox.isSelected()))
   		checkForwardingDependents();
   }
}

