/*
 * Backs the add and edit dialog for one NET address pool, reading and writing the current device's
 * DNS-config pool records through a NetPoolFormPanel. init must run first: it stores the mode and
 * the original pool and fills the form. validateInput checks the name, its uniqueness, the address
 * format, matching area addresses and range conflicts with other pools. applyChanges then parses
 * the fields into a new IpLocalPool and hands it to the device only when it differs from the
 * original, and getResult and isModified report that applied pool.
 */
package com.cisco.pdm.addresspools;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.Ipv6Address;
import com.cisco.pdm.pdmdata.RecordService;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.Arrays;

/**
 * Config page for one NET pool.
 */
public class NetPoolEditor implements ConfigPage
{
  /**
   * Upper bound passed to the default name-field check.
   */
  private static final int MAX_NAME_LENGTH = 63;

  private final NetPoolFormPanel formPanel;
  private final Firewall dataService;
  /**
   * Pools already configured, read once at construction and used by both the uniqueness and
   * overlap checks.
   */
  private final RecordService existingPools;
  /**
   * Stays null until applyChanges succeeds, which isModified relies on.
   */
  private IpLocalPool editedPool;
  private IpLocalPool originalPool;
  /**
   * 2 means editing an existing pool; other values, such as the 0 used by addPool, are treated as
   * add.
   */
  private int mode;
  private static final String OVERLAP_MESSAGE = "NET Addresses range overlaps with existing pool range ";

  public NetPoolEditor()
  {
    dataService = MainFrameController.currentDevice();
    existingPools = dataService.getDnsConfig();
    formPanel = new NetPoolFormPanel();
  }

  @Override
  public void applyChanges()
  {
    Ipv6Address startAddr;
    try {
      // A start address that the Ipv6Address constructor rejects shows an error on the start field
      // and returns without touching editedPool.
      startAddr = new Ipv6Address(formPanel.startField.getText());
    } catch (NumberFormatException ex) {
      InputValidator.showErrorAndFocus(formPanel, formPanel.startField, "Invalid NET address format");
      return;
    }

    Ipv6Address endAddr;
    try {
      endAddr = new Ipv6Address(formPanel.endField.getText());
    } catch (NumberFormatException ex) {
      InputValidator.showErrorAndFocus(formPanel, formPanel.endField, "Invalid NET address format");
      return;
    }

    // The pool is rebuilt from the form even in edit mode, then compared with the original by
    // equals.
    editedPool = new IpLocalPool(formPanel.getPoolName(), startAddr, endAddr);

    if (!editedPool.equals(originalPool)) {
      // Only a changed pool is sent to the device and marked modified.
      dataService.addDnsConfig(editedPool);
      editedPool.setModified();
    }
  }

  @Override
  public String getTitle()
  {
    return mode != 2 ? "Add NET Address Pool" : "Edit NET Address Pool";
  }

  @Override
  public Component getComponent()
  {
    return formPanel;
  }

  @Override
  public Object getResult()
  {
    return editedPool;
  }

  @Override
  public boolean isModified()
  {
    // True only after a successful apply has produced a pool unequal to the original.
    return editedPool != null && !editedPool.equals(originalPool);
  }

  @Override
  public void init(int mode, Object item, Object extraData)
  {
    this.mode = mode;
    originalPool = (IpLocalPool) item;

    // A null item means add: the name is mandatory and editable.
    if (originalPool == null) {
      formPanel.nameField.setMandatory(true);
      formPanel.nameField.setEnabled(true);
      formPanel.nameField.requestFocusInWindow();
    } else {
      formPanel.setPoolName(originalPool.getPoolName());
      // In edit mode the addresses are reread from the device config by pool name. The end field
      // is left as is when the stored end address is empty.
      formPanel.startField.setText(dataService.getDnsConfig().get(originalPool.getPoolName()).getStartAddressString().toString());
      if (!dataService.getDnsConfig().get(originalPool.getPoolName()).getEndAddress().isEmpty())
        formPanel.endField.setText(dataService.getDnsConfig().get(originalPool.getPoolName()).getEndAddress().toString());
      // The name field is locked when mode is 2.
      formPanel.nameField.setEnabled(mode != 2);
      formPanel.nameField.setMandatory(mode != 2);
      formPanel.startField.requestFocusInWindow();
    }
  }

  public Component getPanel()
  {
    return formPanel;
  }

  public boolean canCancel()
  {
    return true;
  }

  @Override
  public boolean validateInput()
  {
    final String name = formPanel.getPoolName();
    // Checks run in this order: name field, unique name, non-empty start, start format, then end
    // format if the end was given. The first failure focuses its field and stops.
    if (!InputValidator.validateInputFieldDefault(formPanel, formPanel.nameField, MAX_NAME_LENGTH)) {
      return false;
    }
    final String invalidName = checkNameUnique(name);

    if (invalidName != null) {
      InputValidator.showErrorAndFocus(formPanel, formPanel.nameField,
          invalidName);
      return false;
    }
    if (formPanel.startField.getText().isEmpty()) {
      InputValidator.showErrorAndFocus(formPanel, formPanel.startField,
          ValidationMessages.cannotBeEmpty(formPanel.startField.getName()));
      return false;
    }
    if (InputValidator.validateNetNsap(formPanel, formPanel.startField) == false) return false;
    Ipv6Address startAdd = new Ipv6Address(formPanel.startField.getText().trim());
    Ipv6Address endAdd;
    if (!formPanel.endField.getText().isEmpty()) {
      if (InputValidator.validateNetNsap(formPanel, formPanel.endField) == false) return false;
      endAdd = new Ipv6Address(formPanel.endField.getText().trim());
    } else if (mode == 2) {
      endAdd = originalPool.getEndAddress();
    } else {
      endAdd = new Ipv6Address();
    }
    // A given end must have the same remaining hextets as the start; otherwise the area addresses
    // are reported as not matching.
    if (!endAdd.isEmpty() && !Arrays.equals(startAdd.getRemainingHextets(), endAdd.getRemainingHextets())) {
      InputValidator.showErrorAndFocus(formPanel, formPanel.startField,
          "The area address of the start and end NET addresses do not match.");
      return false;
    }
    IpLocalPool newOrModifiedPool = new IpLocalPool(name, startAdd, endAdd);

    for (IpLocalPool pool : existingPools) {
      // The original pool is skipped so that an edited pool is never compared with itself.
      if (!pool.equals(originalPool)) {
        // Reported as an overlap when both end addresses are present, isAtLeast is false for the
        // new start against the other pool's end and for the other pool's start against the new
        // end, and neither the start nor the end embedded prefixes match.
        if (!pool.getEndAddress().isEmpty() && !newOrModifiedPool.getStartAddressString().isAtLeast(pool.getEndAddress())
            && !newOrModifiedPool.getEndAddress().isEmpty() && !pool.getStartAddressString().isAtLeast(newOrModifiedPool.getEndAddress())
            && !pool.getStartAddressString().getEmbeddedPrefix().equals(newOrModifiedPool.getStartAddressString().getEmbeddedPrefix())
            && !pool.getEndAddress().getEmbeddedPrefix().equals(newOrModifiedPool.getEndAddress().getEmbeddedPrefix())) {
          // The range shown in the message includes the other pool's end only when the new end
          // address is non-empty.
          InputValidator.showErrorAndFocus(formPanel, formPanel.startField,
              OVERLAP_MESSAGE + pool.getStartAddressString() + (!endAdd.isEmpty() ? "-" + pool.getEndAddress(): "") + " of the pool " + pool.getPoolName());
          return false;
        } else if (Arrays.equals(pool.getStartAddressString().getRemainingHextets(), startAdd.getRemainingHextets())){
          InputValidator.showErrorAndFocus(formPanel, formPanel.startField,
              OVERLAP_MESSAGE + pool.getStartAddressString() + (!endAdd.isEmpty() ? "-" + pool.getEndAddress(): "") + " of the pool " + pool.getPoolName());
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean canApply()
  {
    return true;
  }

  @Override
  public String getHelpTopic()
  {
    return "ae_net_pools";
  }

  private String checkNameUnique(String poolName)
  {
    // Names compare without case, so "Pool1" clashes with "pool1". The original pool is skipped by
    // identity, which lets an edit keep its own name.
    for (IpLocalPool tempPool : existingPools) {
      if (tempPool == originalPool) continue;
      if (poolName.equalsIgnoreCase(tempPool.getPoolName())) return "NET Pool Name already exists.";
    }

    return null;
  }
}
