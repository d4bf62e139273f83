/*
 * Edits the port forwarding list chosen in the wizard. The user either selects an existing list
 * from the device's web VPN lists or types a name for a new one. The entries table shows a working
 * copy of that list. Each radio or combo change reloads the working copy through initialize, which
 * clones the original when there is one and hands the copy to a PortalAccessRuleController for the
 * table. resetPanel and saveSelection keep the choice across visits to the step. isActive
 * validates a new list, and saveEntry writes the working copy back to the device only when it is
 * new or changed.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.webvpn.PortForwardList;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.vpn.ui.PortalAccessRuleController;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JComponent;

public class PortForwardingListEditor 
      implements EditableItem, ItemListener {
   /**
    * Device list used for duplicate-name checks in isActive.
    */
   private PortForwardList listCollection;
   /**
    * The list as stored on the device, or null when a new list is started; the table edits only
    * workingEntry, which is a clone of it or a fresh list.
    */
   private ServerEntryList originalEntry;
   private ServerEntryList workingEntry;
   private PortForwardingPanel panel;
   private ManagerApplet context;
   /**
    * 2 when an existing list was loaded, which gives the Edit title and lets the list keep its own
    * name; 0 otherwise.
    */
   private int mode;

	boolean useExisting = false;
	String existingSelection = "";
	String newListName = "";
   
   public PortForwardingListEditor(
         PortForwardingPanel panel, ManagerApplet context) {
      this.panel = panel;
      this.context = context;

      originalEntry = null;
      workingEntry = null;

      panel.useExistingRadio.addItemListener(this);
      panel.createNewRadio.addItemListener(this);
      // Each listener runs itemStateChanged, so any change of choice reloads the entries table.
      panel.existingListCombo.addItemListener(this);

   }

   @Override
   public Component getComponent2() {
      return panel;
   }
   
	public void resetPanel()
	{
		panel.useExistingRadio.setSelected(useExisting);
		panel.createNewRadio.setSelected(!useExisting);

      loadExistingLists();
      if ( useExisting)
         panel.existingListCombo.setSelectedItem(existingSelection);
      else
         panel.listNameField.setText(newListName);
		// Forced refresh, since setSelected fires no event for a radio already in the requested
		// state.
		itemStateChanged(null);
		
		// Focus on name field when a new port forwarding list is created
		if (!panel.useExistingRadio.isSelected())
			panel.listNameField.requestFocus();
		else
			panel.existingListCombo.requestFocus();		
	}

	public void saveSelection()
	{
		// Only the value for the active choice is stored; the other remembered value survives from
		// an earlier visit.
		useExisting = panel.useExistingRadio.isSelected();
		if ( panel.useExistingRadio.isSelected())
			existingSelection = (String)panel.existingListCombo.getSelectedItem();
		else
			newListName = panel.listNameField.getText();
	}

   @Override
   public void itemStateChanged(ItemEvent e) {
      updateEnabledState();
      updateEntries();
   }

   private void updateEnabledState() {
      boolean enabled = panel.useExistingRadio.isSelected();
      panel.listNameField.setEnabled(!enabled);
      panel.listNameField.setEditable(!enabled);
      panel.existingListCombo.setEnabled(enabled);
   }
   
   private void loadExistingLists() {
      PortForwardList list1 = 
         MainFrameController.currentDevice().getWebVpnConfig().getBookmarks();
      // removeAllItems and addItem change the combo's selection and can fire its item listener,
      // which reloads the entries while the combo is being filled.
      panel.existingListCombo.removeAllItems();
		ServerEntryList  serverEntryList;
	
      for (
         Enumeration en = list1.getValueEnumeration(); 
         en.hasMoreElements(); ) {
		
			serverEntryList = (ServerEntryList)en.nextElement();
		
			// In create mode a list whose key matches the remembered new name, ignoring case, is
			// skipped, so a list this step saved earlier is not offered as existing. Example:
			// newListName "pf1" with device lists "PF1" and "mail" leaves only "mail" in the
			// combo.
			if ( !useExisting 
				&& newListName.equalsIgnoreCase(serverEntryList.getKey()))
				continue;
			else
	         panel.existingListCombo.addItem(serverEntryList.getKey());
      }
   }
   
   private void updateEntries() {
      String curListName;
      // This local shadows the remembered field and reads the live radio state.
      boolean useExisting = panel.useExistingRadio.isSelected();
      PortForwardList list = MainFrameController.currentDevice().getWebVpnConfig().getBookmarks();
      if ( useExisting) {
         // Load selected existing list entries
         ServerEntryList  serverEntryList;
         serverEntryList = (ServerEntryList)list.get3((String)
            panel.existingListCombo.getSelectedItem());
         initialize(2, serverEntryList, list);
      } else {
         // Create new entry with name from textfield
         curListName = panel.listNameField.getText();
         if ( curListName.length() == 0) {
            // Create empty list for initial 'create' value
            initialize(0, null, list);
         } else {
            // Load existing list entries if same name
            ServerEntryList  serverEntryList = (ServerEntryList)list.get3(
               curListName);
            // A typed name that matches a device list loads that list in mode 2 so its entries
            // appear; an unknown name starts an empty list in mode 0.
            initialize(serverEntryList == null ? 0 : 2, serverEntryList, list);
         }         
      }
   }
   
	public boolean saveEntry()
	{
		// Validation runs first and may show dialogs; a false result stops the save.
		if (isActive() == false)
			return false;

		// Writes back only a named list that is new or whose working entry no longer equals the original.
		if (isModified3() && getSelectedListName().length() > 0) {
		   ServerEntryList portList = (ServerEntryList)getEditedValue();
			// The working copy carries the trimmed name that isActive has just set as its key.
			MainFrameController.currentDevice().getWebVpnConfig().getBookmarks().addPortForward(portList);
		}

		return true;
	}

   @Override
   public boolean isActive() {
      // Choosing an existing list needs no validation.
      if ( panel.useExistingRadio.isSelected()) {
         return true;
      }
  
      JComponent compToFocus = null;
      String errorMsg = null;
		final int MAX_PORT_FORWARDING_LIST_LEN = 64;

		String listName = panel.listNameField.getText().trim();
			
		// Reads workingEntry, so initialize must have run since the last isCancelAllowed, which
		// clears it.
		String oldListName = workingEntry.getKey();
         
      if (listName == null || listName.length() == 0) {
			String message = "You have not defined a port forwarding list for this SSL VPN Connection.  Are you sure you want to continue without this? \n\n";
         int choice = FrameDialog.showConfirm(
                           panel,
                           "No Port Forwarding List defined",
                           message, 1);

         // Declining the confirm returns focus to the name field. Accepting lets the step pass
         // with no list, and saveEntry then writes nothing because the name is empty.
         if (choice != FrameDialog.RESULT_OK) {
			panel.listNameField.requestFocus();
            return false;
         }

         return true; 
      }

		if (listName.length() > MAX_PORT_FORWARDING_LIST_LEN)
		{
			// Example: a 70-character name gives an overflow of 6, reported as exceeding the limit
			// by 6 characters.
			int overflow = listName.length() - MAX_PORT_FORWARDING_LIST_LEN;
			errorMsg = MessageFormat.format("List Name cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.", 
														new String[] {"" + overflow});
			compToFocus = panel.listNameField;
		}
		else if (!(oldListName.equals(listName) && mode == 2) 
												 && listCollection.containsName(listName))
		{
			errorMsg = MessageFormat.format("List Name {0} already exists.", 
				new String[] {listName});
			compToFocus = panel.listNameField;
		}
		else if (listName.indexOf(' ') > 0) {
			errorMsg = "List Name cannot contain spaces.";
			compToFocus = panel.listNameField;
		} 
		else if (panel.entryTable.getRowCount() == 0) {
			errorMsg = "Port Forwarding list cannot be empty.";
			compToFocus = panel.addButton;
		}

		if (errorMsg != null) {
			MessageDialogs.showErrorAndFocus(panel, compToFocus, errorMsg);
			return false;
		}
		else {
			// On success the working copy takes the entered name, so saveEntry stores it under
			// that key.
			workingEntry.setKey(listName);
			return true;
		}
   }
   
   @Override
   public boolean isCancelAllowed() {
      // Dropping both copies means initialize must run again before isActive or saveEntry.
      originalEntry = null;
      workingEntry = null;
      return true;
   }

   @Override
   public String getCaption() {
      return "ae_port_forwarding_list";
   }
   
   @Override
   public String getTitle() {
      return mode == 2 ? 
         "Edit Port Forwarding List" : "Add Port Forwarding List";
   }
   
   @Override
   public void initialize(int mode, Object value, Object collection) {  
      this.mode = mode;
      ServerEntryList origListEntry;

      origListEntry = (ServerEntryList)value;
      listCollection = MainFrameController.currentDevice().getWebVpnConfig().getBookmarks();
      originalEntry = origListEntry;

      // Cloning keeps table edits off the device's list until saveEntry writes the copy back.
      if ( originalEntry != null)
         workingEntry = (ServerEntryList)originalEntry.clone();
      else
         workingEntry = new ServerEntryList();

      // Each call builds a new PortalAccessRuleController bound to the same table and buttons to
      // show the new working copy.
      new PortalAccessRuleController(panel.entryTable, 
          panel.addButton, panel.editButton, panel.deleteButton, context)
         .showEntry(workingEntry);
   }

   @Override
   public void reset() {
   }
   
   @Override
   public Object getEditedValue() {
      return workingEntry;
   }
   
   @Override
   public boolean isModified3() {
      // A new list, with a null original, always counts as modified; otherwise equals decides.
      return originalEntry == null || !originalEntry.equals(workingEntry);
   }
  
	public String getSelectedListName()
	{
		String listName = "";
		if (panel.useExistingRadio.isSelected())
			listName = (String)panel.existingListCombo.getSelectedItem();
		else
			listName = panel.listNameField.getText();

		// The combo box has no selection when there are no existing lists
		if (listName == null)
			return "";
		return listName.trim();
	}

	public void appendSummary(StringBuffer html)
	{
		html.append("<tr><td>Port Forwarding List:</td><td><b>");
		
		String s = getSelectedListName();
		// An empty name shows a placeholder instead of a blank cell.
		html.append(s == null || s.length() == 0 ? "--not defined--" : s);
		html.append("</b></td></tr>");
	}
}
