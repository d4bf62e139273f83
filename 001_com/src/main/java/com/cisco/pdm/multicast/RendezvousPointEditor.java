package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.multicast.RpAddress;
import com.cisco.pdm.pdmdata.multicast.RpAddressCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/** <p>
 * Title: RendezvousPointEditor
 * </p>
 * 
 * <p>
 * Entry Editor for Rendezvous Point config values
 * </p>
 */

class RendezvousPointEditor implements EditableItem, ItemListener {
  /** reference to current mode (2 is edit) */
  private int mode;

  /** reference to original entry */
  private RpAddress originalEntry = null;
  /**
   * The clone or rebuilt entry handed back by getEntry. It is null in add mode until isActive
   * succeeds.
   */
  private RpAddress workingEntry = null;

  /** "workingEntry group list" access list container */
  private AccessList originalAcl = null;
  /**
   * An editable copy of the group-list ACL shown in the group table. originalAcl is the stored
   * list it came from.
   */
  private AccessList workingAcl = null;

  /** reference to ui panel */
  private RendezvousPointPanel ui;

  /** ACL editing page controller */
  private PimTablePanel pageController;

  /**
   * create a new controller
   * 
   * @param controller
   *        incoming controller
   */
  public RendezvousPointEditor(ManagerApplet controller) {
    // The page controller drives the group table inside this panel and edits whatever ACL syncAcl
    // hands it.
    this.ui = new RendezvousPointPanel();
    this.pageController = new PimTablePanel(ui, controller);

    // Toggling the group radios may create the working ACL and enables or disables the group
    // table.
    ui.allGroupsRadio.addItemListener(this);
    ui.specifiedGroupsRadio.addItemListener(this);
  }

  /**
   * Return title for entry editor
   * 
   * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
   */
  @Override
  public String getTitle() {
    // Mode 2 is edit; every other mode is treated as add.
    return (mode != 2) ? "Add Rendezvous Point" : "Edit Rendezvous Point";
  }

  /**
   * Return the content for the dialog
   * 
   * @see com.cisco.pdm.config.widgets.table.EditableItem#getContent()
   */
  @Override
  public Component getComponent2() {
    return ui;
  }

  /**
   * Reset the content wizard back to beginning for content reuses
   */
  @Override
  public void reset() {

  }

  /** initialize the entry editor */
  @Override
  public void initialize(int mode, Object workingObj, Object entry) {
    /** set current working mode */
    this.mode = mode;

    /** load values from incoming object */
    loadEntry((RpAddress) workingObj);
  }

  /**
   * LoadEntry - load the entry from storage
   * 
   * @param en
   *        incoming entry
   */
  public void loadEntry(RpAddress en) {
    // Clear the previous dialog's state, because one editor instance is reused across entries.
    this.workingEntry = null;
    originalAcl = null;
    workingAcl = null;
    this.originalEntry = en;

    // A null entry means a fresh add: empty address, All Groups, no bidir.
    if (null == en) {
      ui.rpAddressField.setText("");
      ui.rpAddressField.setEnabled(true);
      ui.allGroupsRadio.setSelected(true);
      ui.specifiedGroupsRadio.setSelected(false);
      ui.bidirCheckBox.setSelected(false);
      ui.rpAddressField.requestFocus();
    } else {
      // clone the workingEntry so changes do not propagate.
      this.workingEntry = (RpAddress) this.originalEntry.clone();

      String groupList = originalEntry.getGroupList();
      if (groupList.equals("") == false) {
        // The group-list name must resolve to an AccessList here; the result is cloned with no
        // null check.
        originalAcl = (AccessList) MainFrameController.getCurrentDevice().getAccessListManager().findObject(groupList);
        workingAcl = (AccessList) originalAcl.clone();

        // A non-edit load of an existing entry gets a new unique list name, so saving the copy
        // cannot overwrite the source entry's list.
        if (mode != 2) {
          // if not editing, give the copy a unique ACL name
          workingAcl.changeName(MainFrameController.getCurrentDevice().getAccessListManager().uniqueName("pimACL_RP"));
        } else {
          // if editing, reset the modified flag to false.
          workingAcl.resetModified();
        }
      }

      // disable entry of RP address if we are editing an existing address
      ui.rpAddressField.setEnabled(mode != 2);

      ui.bidirCheckBox.setSelected(originalEntry.isBidir());
      ui.rpAddressField.setText(this.originalEntry.getAddressKey());
      ui.bidirCheckBox.setSelected(originalEntry.isBidir());
      ui.allGroupsRadio.setSelected(this.originalEntry.getGroupList().equals(""));
      ui.specifiedGroupsRadio.setSelected(!this.originalEntry.getGroupList().equals(""));

      // Guarantees the group table has a list, creating an empty one if the entry had no group
      // list.
      syncAcl();
    }

    updateGroupsEnabled();
  }

  /** sync the ACL */
  private void syncAcl() {
    if (null == workingAcl) {
      // The name is unique within the primary table, derived from the "pimACL_RP" prefix.
      String name = MainFrameController.getCurrentDevice().getAccessListManager().uniqueName("pimACL_RP");
      workingAcl = new AccessList(AccessListManager.TYPE_STANDARD, name);
    }

    // pass in new ACL for editing
    pageController.showEntry(workingAcl);
  }

  /**
   * getEntry
   * 
   * @return RpAddress
   */
  public RpAddress getEntry() {
    return workingEntry;
  }

  /**
   * Called to test if entry has been modified
   * 
   * @see com.cisco.pdm.config.widgets.table.EditableItem#isEntryModified()
   */
  @Override
  public boolean isModified3() {
    return !workingEntry.equals(originalEntry);
  }

  /**
   * Return completed entry for the data model
   * 
   * @return Object constructed entry
   * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
   */
  @Override
  public Object getEditedValue() {
    return workingEntry;
  }

  /**
   * Validates the dialog input and builds the working entry
   * 
   * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()
   */
  @Override
  public boolean isActive() {
    // Checks run in order: empty address, bad syntax, duplicate (add only), a second All Groups
    // RP, and an empty group table. The first failure warns and returns false before anything in
    // the config changes.
    Firewall firewall = null;
    AccessListManager table = null;
    RpAddressCollection collection = null;

    firewall = MainFrameController.getCurrentDevice();
    table = firewall.getAccessListManager();
    collection = firewall.getMulticastRouting().getInterfaces().getRpTable();

    // check if key is valid
    String key = ui.rpAddressField.getText().trim();

    // check for empty address field
    if (key.equals("")) {
      MessageDialog.showMessage(this, "Rendezvous Point IP address cannot be empty.", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // check for bad address
    if (!IpAddress.isValidAddress(key)) {
      MessageDialog.showMessage(this, "Rendezvous Point IP address, " + key + ", is not valid.",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // check for duplicate addresses (other than the edit case)
    if (mode != 2) {
      // In edit mode the address field is disabled, so the key is the entry's own address and the
      // duplicate check is skipped.
      if (null != collection.getRpAddressByKey(key)) {
        MessageDialog.showMessage(this, "Rendezvous Point " + key + " is already configured.",
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }

    // check to be sure we are not making someone be the all-groups entry if the
    // all-groups entry is already in use by another RP address.
    if (ui.allGroupsRadio.isSelected()) {
      // At most one RP may have an empty group list. The entry's own key is skipped, so re-saving
      // an All Groups RP passes.
      Enumeration e = collection.getValueEnumeration();
      RpAddress adr = null;
      while (e.hasMoreElements()) {
        adr = (RpAddress) e.nextElement();
        if (adr.getAddressKey().equals(key) == false && adr.getGroupList().equals("")) {
          MessageDialog.showMessage(this, "Rendezvous Point " + adr.getAddressKey()
              + " is already configured for All Groups.  More than one RP can not " + "be configured for All Groups.",
              JOptionPane.WARNING_MESSAGE);
          return false;
        }
      }
    }

    // if group add/edit/del make sure at least one entry is in table
    if (ui.specifiedGroupsRadio.isSelected() && ui.groupTable.getRowCount() == 0) {
      MessageDialog.showMessage(this,
          "To configure the selected option, at least one Multicast "
              + "Group entry must be specified.", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // get normalized IP address
    IpAddress ip = new IpAddress(key);
    if (originalEntry == null) {
      // add mode
      workingEntry = new RpAddress(ip);
    } else {
      // existing entry
      workingEntry = (RpAddress) this.originalEntry.clone();
      // Edit keeps the original address; only add mode takes the typed one.
      if (mode != 2) {
        workingEntry.setRpAddress(ip);
      }
    }

    // set bidir checkbox
    workingEntry.setBidir(ui.bidirCheckBox.isSelected());

    // process group address stuff
    if (ui.specifiedGroupsRadio.isSelected()) {
      // add or remove groupList
      if (workingAcl.isModified()) {
        // the group list changed, so store this ACL
        table.putEntry(workingAcl.getName(), workingAcl);
        // Both the object and its name are registered, matching the removeName and removeObject
        // pair below.
        table.addName(workingAcl.getName());
        // add a reference to this ACL in the resulting entry
        workingEntry.setGroupList(workingAcl.getName());
      }
    } else {
      // if "All Groups" radio is selected, make ACL entry empty
      if (mode == 2 && null != originalAcl) {
        // remove the name and the ACL object from storage
        table.removeName(originalAcl.getName());
        table.removeObject(originalAcl);
      }
      // clear the ACL reference from the workingEntry
      workingEntry.setGroupList("");
    }

    // all done
    return true;
  }

  /**
   * Return if the content of the dialog is read-only form
   * 
   * @return boolean read-only flag
   * @see com.cisco.pdm.config.widgets.table.EditableItem#isCancelAllowed()
   */
  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  /** help topic of this editor */
  @Override
  public String getCaption() {
    return "ae_rendveous_point";
  }

  /**
   * itemStateChanged
   * 
   * @param e
   *        ItemEvent
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Radio toggles fire for both deselect and select. syncAcl runs whenever All Groups is not
    // selected, so Specified Groups always has a list.
    Object source = e.getSource();

    // check ACL on radio deselect
    if ((source == ui.allGroupsRadio || source == ui.specifiedGroupsRadio) && !ui.allGroupsRadio.isSelected()) {
      // make sure the group table has an ACL to edit
      syncAcl();
    }
    updateGroupsEnabled();
  }

  /**
   * The group table is editable only while Specified Groups is chosen.
   */
  private void updateGroupsEnabled() {
    pageController.setTableEnabled(ui.specifiedGroupsRadio.isSelected());
  }
}



