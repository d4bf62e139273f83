/*
 * Edits one traffic zone in a dialog, with interfaces that have no zone in a left list and the
 * zone's members in a right list. Names move between the lists through the Add and Remove buttons
 * or by double-click. initialize fills both lists from the current device's interfaces. isActive
 * checks the name and warns about static routes. reset builds the pending Zone and rewrites each
 * interface's zone name to match the right list. Every move into the zone goes through
 * canAddToZone, which enforces one security level and at most eight members. The editor is
 * read-only when any threat-detection statistic is enabled on the device.
 */
package com.cisco.pdm.trafficzone;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.zone.Zone;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ZoneEditor implements EditableItem, ActionListener {
	
	private static final String ADD_BUTTON_COMMAND = "Add Button";
	private static final String REMOVE_BUTTON_COMMAND = "Remove Button";
	
	private static final String LEFT_LIST_NAME = "LeftList";
	private static final String RIGHT_LIST_NAME = "RightList";
	
	private ZoneInterfacesPanel panel;
	private Zone originalZone;
	private Zone pendingZone;
	private int mode;
	private boolean readOnly;
	
	public ZoneEditor(ManagerApplet myRecoveryApplet) {
		ThreatDetectionConfig tdc = MainFrameController.currentDevice().getThreatDetection();
        // readOnly is true when any of these six threat-detection options is on; initialize then
        // skips the initial selection and disables both lists and both buttons.
        readOnly = tdc.isBasicThreat()
                   || tdc.isScanningThreat()
                   || tdc.isPortStats()
                   || tdc.isProtocolStats()
                   || tdc.isTcpInterceptStats()
                   || tdc.isHostStats();
		
		panel = new ZoneInterfacesPanel(readOnly);
		
		//need to set the add and remove buttons
		panel.getAddButton().setActionCommand(ADD_BUTTON_COMMAND);
		panel.getRemoveButton().setActionCommand(REMOVE_BUTTON_COMMAND);
		
		panel.getAddButton().addActionListener(this);
		panel.getRemoveButton().addActionListener(this);
		
		// Every other method casts getModel() to DefaultListModel, so these models must stay of
		// that type.
		panel.getAvailableList().setModel(new DefaultListModel());
		panel.getZoneList().setModel(new DefaultListModel());
		
		panel.getAvailableList().putClientProperty("List.isFileList", true);
		panel.getZoneList().putClientProperty("List.isFileList", true);
		
		// With single selection, getSelectedValue names exactly one interface, and each move
		// transfers one name.
		panel.getAvailableList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		panel.getZoneList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// handleListClick compares these names to tell which list was clicked when it decides
		// whether a single click enables Add or Remove.
		panel.getAvailableList().setName(LEFT_LIST_NAME);
		panel.getZoneList().setName(RIGHT_LIST_NAME);
		
		panel.getAvailableList().addMouseListener(new java.awt.event.MouseAdapter() {
             public void mouseClicked(java.awt.event.MouseEvent e) {
                 JList tmp = (JList)e.getSource();
                 handleListClick(tmp,e,MoveDirection.MOVE_RIGHT);
             }
         });
		
		panel.getZoneList().addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                JList tmp = (JList)e.getSource();
                handleListClick(tmp,e,MoveDirection.MOVE_LEFT);
            }
        });
		
	}
	/**
	 * Direction of a double-click move: MOVE_RIGHT takes a name from the available list into the
	 * zone, MOVE_LEFT takes it back out.
	 */
	private static enum MoveDirection {
		MOVE_LEFT, MOVE_RIGHT;
	}
	@Override
	public Object getEditedValue() {
		return this.pendingZone;
	}
	@Override
	public String getTitle() {
		// Mode 2 gives "Edit Traffic Zone"; any other mode gives "Add Traffic Zone".
		String title = (mode == 2) ? "Edit " : "Add ";
        return title + "Traffic Zone";
	}
	@Override
	public Component getComponent2() {
		
		return panel;
	}
	@Override
	public boolean isModified3() {
		// Counts as modified when the pending zone's name differs from the original's, or when the
		// device as a whole reports a modification.
		return (pendingZone != null && !pendingZone.sameName(originalZone))
		|| MainFrameController.currentDevice().isModified();
	}
	@Override
	public void reset() {
		// Syncs every interface with the right list. Listed interfaces take the new name, and
		// interfaces that carry the new name but are no longer listed are cleared to "". Example:
		// name "z1", right list {inside, dmz}, outside previously in z1 gives inside and dmz z1,
		// and outside "". The clear runs after the assign, so a name just assigned is never
		// cleared.
		String newName = panel.getZoneNameField().getText().trim();
		DefaultListModel rightModel = (DefaultListModel)panel.getZoneList().getModel();
		pendingZone = new Zone(newName.trim());
		//we need to assign interfaces to this name
		for (FirewallInterface intface : MainFrameController.currentDevice().getInterfaces()) {
			if (rightModel.contains(intface.getNameIf())) {
				intface.setZoneName(newName);	
			}
			if (intface.getZoneName().equals(newName) && !rightModel.contains(intface.getNameIf())) {
				intface.setZoneName("");
			}
		}
	}
	@Override
	public void initialize(int mode1, Object origObject, Object arg2) {
		this.mode = mode1;
		// A null origObject means a new zone; otherwise the name field and the right list are
		// filled from the existing zone.
		originalZone = (Zone)origObject;
		
		DefaultListModel leftModel = (DefaultListModel)panel.getAvailableList().getModel();
		DefaultListModel rightModel = (DefaultListModel)panel.getZoneList().getModel();
		
		if (originalZone != null) {
			//we have to populate both sides
			panel.getZoneNameField().setText(originalZone.getName());
			
			// The right side lists interfaces whose zone name equals this zone's name; the left
			// side lists interfaces that have no zone and are eligible.
			List<String> rightNames = getInterfaceNamesInZone(originalZone.getName());
			List<String> leftNames = getUnassignedInterfaceNames();
			
			for(String s : rightNames) {
				rightModel.addElement(s);
			}
			for(String s : leftNames) {
				leftModel.addElement(s);
			}
			
			// Each button starts enabled only when its source list has something to move.
			panel.getRemoveButton().setEnabled(rightNames.size() != 0);
			panel.getAddButton().setEnabled(leftNames.size() != 0);
		}
		else {
			//we have to add the unassigned names to the left
			panel.getRemoveButton().setEnabled(false);
			List<String> leftNames = getUnassignedInterfaceNames();
			
			for(String s : leftNames) {
				leftModel.addElement(s);
			}
			
			panel.getAddButton().setEnabled(leftNames.size() != 0);
		}
		
		// Selecting index 0 lets the first Add or Remove press work without a prior click.
		if( !readOnly ){ 
			//select the first element if there is one
			if(leftModel.size() != 0) {
				panel.getAvailableList().setSelectedIndex(0);
			}
			if(rightModel.size() != 0) {
				panel.getZoneList().setSelectedIndex(0);
			}
		}
		
		// Read-only overrides every enabled state set above.
		if ( readOnly ){
			panel.getAvailableList().setEnabled(false);
			panel.getZoneList().setEnabled(false);
			panel.getAddButton().setEnabled(false);
			panel.getRemoveButton().setEnabled(false);
		}
	}
	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	@Override
	public String getCaption() {
		return "configure_zone";
	}
	
	@Override
	public boolean isActive() {
		// Returns false, after showing a message, when the name fails validation, duplicates
		// another zone or the user declines the static-route warning.
		String newName = panel.getZoneNameField().getText().trim();
		
		if (!MessageDialogs.validateInputField(panel, panel.getZoneNameField(), 0, 7)) {
            return false;
        }
		
		//check to make sure we dont have the duplicate
		if (originalZone == null && MainFrameController.currentDevice().getListener().containsName(newName)){
			MessageDialogs.showErrorAndFocus(panel, panel.getZoneNameField(), "Traffic Zone " + newName + " already exists.");
            return false;
		}
		else if (originalZone != null && !originalZone.getName().equals(newName) && MainFrameController.currentDevice().getListener().containsName(newName)) {
			MessageDialogs.showErrorAndFocus(panel, panel.getZoneNameField(), "Traffic Zone " + newName + " already exists");
            return false;
		}
		
		//we should check for static routes
		DefaultListModel rightModel = (DefaultListModel)panel.getZoneList().getModel();
		RspEntryList rspList = MainFrameController.currentDevice().dnsConfig2;
        StringBuilder routes = new StringBuilder();
        for (StaticRoute2 rev : rspList) {
            if (rightModel.contains(rev.getInterfaceName())) {
                if (routes.length() == 0) {
                    routes.append(rev.getInterfaceName());
                } else { 
                	routes.append(", " + rev.getInterfaceName());
                }                
            }
        }
        //we should check if we have ipv6 static routes
        for (Ipv6StaticRoute ipv6route : MainFrameController.currentDevice().timeConfig) {
        	 if (rightModel.contains(ipv6route.getInterfaceName())) {
                 if (routes.length() == 0) {
                     routes.append(ipv6route.getInterfaceName());
                 } else {
                     routes.append(", " + ipv6route.getInterfaceName());
                 }
             }
        }
        // Interfaces that still carry this zone name but were moved out of the right list are
        // added to the same warning text.
        for (FirewallInterface intface : MainFrameController.currentDevice().getAllInterfaces()) {
        	if (intface.getZoneName() != null && !intface.getZoneName().isEmpty()  && !rightModel.contains(intface.getNameIf())
        		&& intface.getZoneName().equals(newName)) {
        		 if (routes.length() == 0) {
                     routes.append(intface.getNameIf());
                 } 
                 else {
                     routes.append(", " + intface.getNameIf());
                 }
        	}
        }
        
        if (routes.length() != 0) {
        	String desc = "Following interfaces have static routes configured on them: " + routes.toString() +
			". These routes would be removed if zone configuration on them is changed.\n Do you want to continue?";
        	// Any answer other than OK stops the check with false.
        	if( !( ConfirmDialog.showOptionResult(panel, "Static routes on Interface", desc, 1) == ConfirmDialog.RESULT_OK) ) {
        		return false;
        	}
        }
        
		
		return true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	
		String command = e.getActionCommand();
		JList leftList = panel.getAvailableList();
		JList rightList = panel.getZoneList();
		
		DefaultListModel leftModel = (DefaultListModel)leftList.getModel();
		DefaultListModel rightModel = (DefaultListModel)rightList.getModel();
		
		//make sure selection exists
		if(leftList.getModel().getSize() != 0 && leftList.getSelectedValue() == null) {
			panel.getAvailableList().setSelectedIndex(0);
		}
		
		if(rightList.getModel().getSize() != 0 && rightList.getSelectedValue() == null) {
			panel.getZoneList().setSelectedIndex(0);
		}
		
		if (command.equals(ADD_BUTTON_COMMAND)) {
			
			String s = (String)leftList.getSelectedValue();
			
			if (s == null) {
				s = (String)leftModel.remove(0);
			}
			else {
				// The name is taken out first. If canAddToZone refuses, it is appended back, so a
				// refused move puts it at the end of the left list.
				leftModel.removeElement(s);
			}
			if(canAddToZone(s)) {
				rightModel.addElement(s);
				rightList.setSelectedValue(s, true);
			}
			else {
				leftModel.addElement(s);
			}
			
             
             panel.getAddButton().setEnabled(false);
		}
		else if (command.equalsIgnoreCase(REMOVE_BUTTON_COMMAND)) {
			
			String s = (String)rightList.getSelectedValue();
			
			if ( s == null) {
				s = (String)rightModel.remove(0);
				leftModel.addElement(s);
			}
			else {
				rightModel.removeElement(s);
				leftModel.addElement(s);
			}

			// Selecting the moved name on the left lets Add return it at once.
			leftList.setSelectedValue(s, true);

			panel.getRemoveButton().setEnabled(false);
		}

		// The final states depend only on whether each list is not empty and has a selection, and
		// they replace the disables set in each branch above.
		panel.getAddButton().setEnabled(leftList.getModel().getSize() != 0 && leftList.getSelectedValue() != null);
		panel.getRemoveButton().setEnabled(rightList.getModel().getSize() != 0 && rightList.getSelectedValue() != null);
		
	}
	/**
	 * Matches zone names exactly and case-sensitively, over getInterfaces.
	 */
	private List<String> getInterfaceNamesInZone(String zoneName) {
		List<String> names = new LinkedList<String>();
		for (FirewallInterface intface : MainFrameController.currentDevice().getInterfaces()) {
			if (intface.getZoneName().equals(zoneName)) {
				names.add(intface.getNameIf());
			}
		}
		return names;
	}
	/**
	 * An interface is eligible when its zone name is blank after trimming and it is not
	 * management-only, not failover, not named by a crypto map, not a bridge group and not
	 * NVE-only.
	 */
	private List<String> getUnassignedInterfaceNames() {
		List<String> names = new LinkedList<String>();
		CryptoMapList2 cryptoList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMaps();
		for (FirewallInterface intface : MainFrameController.currentDevice().getInterfaces()) {
			if (intface.getZoneName().trim().equals("") && !intface.isManagementOnly() && !intface.isFailoverInterface() && cryptoList.findInterfaceByName(intface.getNameIf()) == null && !intface.isBridgeGroup() && !intface.isNveOnly()) {
				names.add(intface.getNameIf());
			}
		}
		return names;
	}
	/**
	 * Compares the candidate only with the first member, so all members are expected to share one
	 * level. If the user accepts, the candidate's security level is changed at once, before the
	 * dialog is confirmed. Example: first member at 100 and candidate at 50 lead to a prompt, and
	 * OK sets the candidate to 100. The eight-member limit is checked after that change.
	 */
	private boolean canAddToZone(String corpName) {
		
		DefaultListModel rightModel = (DefaultListModel)panel.getZoneList().getModel();
		
		// Map from nameif to interface, rebuilt on every call from getInterfaces.
		Map<String,FirewallInterface> iMap = new HashMap<String,FirewallInterface>();
		
		for (FirewallInterface intface : MainFrameController.currentDevice().getInterfaces()) {
			iMap.put(intface.getNameIf(), intface);
		}
		
		if (rightModel.size() != 0) { //we have an existing zone
			String first = (String)rightModel.getElementAt(0);
			FirewallInterface toAdd = iMap.get(corpName);
			FirewallInterface added = iMap.get(first);
			
			if (toAdd.getSecurityLevel() != added.getSecurityLevel()) {
				int result = FrameDialog.showConfirm(panel, "Reset Security Level", "All the interfaces in the zone must have the same security level. Do you want to change the security level of this interface to match the security level of the zone?", 0);
				if (result != FrameDialog.RESULT_OK) {
					return false;
				}
				else {
					toAdd.setSecurityLevelAndFirewall(added.getSecurityLevel()) ;
				}
			}
		}
		
		// A right list that already holds 8 names is full, so a ninth is refused.
		if (rightModel.getSize() == 8) {
			StandardDialog2.showMessage(panel, "A zone can have a maximum of 8 interfaces associated with it.", 2);
			return false;
		}
		
		return true;
	}
	
	/**
	 * A double-click moves the selected name; a single click only updates the buttons. The button
	 * states change after every click, whether or not anything moved.
	 */
	private void handleListClick(JList theJList, MouseEvent e, MoveDirection mvDir) {
		
		int clickCount = e.getClickCount();
		String selectedValue = (String)theJList.getSelectedValue();
		DefaultListModel avModel = (DefaultListModel)panel.getAvailableList().getModel();
		DefaultListModel assModel = (DefaultListModel)panel.getZoneList().getModel();
		
    	switch (mvDir) {
    	case MOVE_RIGHT:
    	 	// A double-click move goes through the same canAddToZone checks as the Add button.
    	 	if (selectedValue != null && clickCount == 2) {
    	 		avModel.removeElement(selectedValue);
    	 		if (canAddToZone(selectedValue)) {
    	 			assModel.addElement(selectedValue);
    	 			panel.getZoneList().setSelectedValue(selectedValue, true);
    	 		}
    	 		else {
    	 			avModel.addElement(selectedValue);
    	 		}
    	 	}
    	 	panel.getRemoveButton().setEnabled(panel.getZoneList().getSelectedValue() != null);
    	 	panel.getAddButton().setEnabled(false);
    	 	//if this was a single click and the list was correct, change the add button too
    	 	if (theJList.getName().equals(LEFT_LIST_NAME) && selectedValue != null && clickCount == 1) {
    	 		panel.getAddButton().setEnabled(true);
    	 	}
    		
    		break;
    	case MOVE_LEFT:
    		// Moving a name out of the zone needs no check.
    		if (selectedValue != null && clickCount == 2) {
    			assModel.removeElement(selectedValue);
    			avModel.addElement(selectedValue);
    			panel.getAvailableList().setSelectedValue(selectedValue, true);
    		}
    		panel.getAddButton().setEnabled(panel.getAvailableList().getSelectedValue() != null);
    		panel.getRemoveButton().setEnabled(false);
    		if (theJList.getName().equals(RIGHT_LIST_NAME) && selectedValue != null && clickCount == 1) {
    			panel.getRemoveButton().setEnabled(true);
    		}
    		
    		break;
    	default:
    		break;
    	}
		
	}
	
}

