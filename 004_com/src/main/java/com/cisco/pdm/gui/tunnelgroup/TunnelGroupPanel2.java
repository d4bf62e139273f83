package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TunnelGroupPanel2 extends CrudPanel implements ItemListener
{
  private TunnelGroupPanel settings;

  // Configuration type to create when clicking "Add" button
  private byte selectedAction = 1;

  /**
   * Passed as ENABLED to enable the apply button and as !ENABLED to disable it.
   */
  static final boolean ENABLED = true;

  public TunnelGroupPanel2(BasePanel2 parent)
  {
    super(parent, new TunnelGroupPanel());
    settings = (TunnelGroupPanel) super.container;

    // Create items to identify collection object class
    Class template = new TunnelGroup("dummy").getClass();
    // The throwaway instance is used only for its class.
    setItemClass(template);

    // Hook up the table and the Edit/Delete buttons
    new AddMenuPanel(this, template,
      settings.tunnelGroupTable, settings.editButton, settings.deleteButton);

    // Initialize delimiter character combo
    String valid = "!#@";

    // Index 0 is "-- None --" and index i + 1 holds valid.charAt(i); reset relies on this order.
    settings.delimiterCombo.addItem("-- None --");
    for (int i = 0, len = valid.length(); i < len; i++)
    {
      Character c = new Character(valid.charAt(i));
      settings.delimiterCombo.addItem("" + c);
    }

    settings.delimiterCombo.addItemListener(this);
    new AddMenu(this, settings.addButton);

  }

  protected HashCollection getConfig()
  {
    return AppContext.getDevice().getTunnelGroupConfig().getHostConfig();
  }

  protected DataTableModel createTemplate()
  {
    return new GroupTableModel();
  }

  protected EntryEditorControl createOptions()
  {
    return new TunnelGroupPage(selectedAction);
  }

  //
  // BasePanel2 methods
  //

  public void reset()
  {
    // Store the selected delimiter character (none is stored as 0)
    int index = settings.delimiterCombo.getSelectedIndex();
    // Example: index 2 is "#", read back as "!#@".charAt(1); index 0 is stored as char 0.
    char delim = (index == 0) ? 0 : "!#@".charAt(index -1);

    AppContext.getDevice().getTunnelGroupConfig().setDelimiter(delim);
  }

  public void prepare()
  {
    super.prepare();

    // Show the configured delimiter, then disable the apply button.
    String delim = AppContext.getDevice().getTunnelGroupConfig().getDelimiter();

    if (delim == null)
      delim = "-- None --";

    // Changing the selection fires itemStateChanged, which enables apply, so the disable below
    // must come after this.
    settings.delimiterCombo.setSelectedItem(delim);

    getPrimaryButton().setEnabled(!ENABLED);
  }

  //
  // CrudPanel methods
  //

  protected void deleteSelected()
  {
    int row = table.getSelectedRow();

    // Nothing selected, nothing to delete.
    if (row == -1)
      return;

    // Confirm deletion
    TunnelGroup group = (TunnelGroup) table.getDMModel().getRow(row);
    String name = group.getTunnelGroupName();

    if (!FeatureFlags.confirmObjectDeletion(11,
      name, "Tunnel group"))
    {
      return;
    }

    // Let base class do its thing
    super.deleteSelected();
  }

  // Delimiter selection changed: enable the apply button.
  public void itemStateChanged(ItemEvent event)
  {
    getPrimaryButton().setEnabled(ENABLED);
  }

  protected void updateButtons()
  {
    super.updateButtons();

    // If delete button is enabled (item is selected), check if item can
    // be deleted.
    if (deleteButton.isEnabled())
    {
      int row = table.getSelectedRow();
      TunnelGroup group = (TunnelGroup) table.getDMModel().getRow(row);
      String name = group.getTunnelGroupName();

      // The four default groups can never be deleted; the names must match exactly.
      deleteButton.setEnabled(isUserDefinedGroup(name));
    }
  }

  private boolean isUserDefinedGroup(String group)
  {
    return !group.equals("DefaultL2LGroup") &&
      !group.equals("DefaultRAGroup") &&
      !group.equals("DefaultL2TPGroup") &&
      !group.equals("DefaultWEBVPNGroup");
  }

  //
  // ActionListener methods
  //

  /**
   * Intercept custom (Add menu) events before passing them on to super class.
   */
  public void actionPerformed(ActionEvent event)
  {
    String action = event.getActionCommand();

    // Add item with custom tunnel group type (an action command defined in
    // the AddMenu class).
    if (action.equals(AddMenu.ipsecLanToLanCommand) ||
      action.equals(AddMenu.l2tpOverIpsecCommand) ||
      action.equals(AddMenu.ipsecRemoteAccessCommand) ||
      action.equals(AddMenu.webVpnAccessCommand))
    {
      // Must be set before addItem, because createOptions passes selectedAction to the new
      // TunnelGroupPage.
      selectedAction = TunnelGroup.typeFromName(action);  // Tunnel group type to create
      addItem();                                          // Call super add item w/ type

      // Enable apply button if the configuration was modified
      if (getConfig().getRoot().isModified())
        getPrimaryButton().setEnabled(ENABLED);
    }
    else
    {
      super.actionPerformed(event);
    }
  }

}
