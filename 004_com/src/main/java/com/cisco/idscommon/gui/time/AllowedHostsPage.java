package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.config.AccessListEntry;
import com.cisco.idscommon.data.config.NetworkAccessList;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * AllowedHostsPage is the panel that allows an operator to edit
 * the list of network addresses or address masks from which
 * the appliance will allow access.
 */
public class AllowedHostsPage extends ConfigDeliveryTask
implements ActionListener, ItemListener
{
  private AllowedHostsPanel hostsView;

  private AddressMaskEditor editor;
  private NetworkAddressPanel editForm;
  private static int constantCounter = 0;
  /**
   * Static initializers run in textual order, so addMode gets 0 and the post-increment leaves the
   * counter at 1 for editMode. If editMode were declared first, both constants would be 0.
   */
  private static final int addMode = constantCounter++;
  private static final int editMode = constantCounter;

  public static final String addHostTitle = "Add Allowed Host";
  public static final String editHostTitle = "Edit Allowed Host";
  public static final String setupRoleControl = "setupAllowedHosts";
  public static final String setAllowedHostHelp = "setAllowedHost";

  private static final String maxHostsMessage =
      "No more than {0} hosts can be configured.";
  private static final String minHostsMessage =
      "At least {0} host must be configured.";
  public static final String noAddRightsMessage =
      "You do not have sufficient rights to add an Allowed Host.";
  public static final String noEditRightsMessage =
      "You do not have sufficient rights to edit an Allowed Host.";
  public static final String noDeleteRightsMessage =
      "You do not have sufficient rights to delete an Allowed Host.";

  public AllowedHostsPage( GuiContext context )
  {
      super( context );

      hostsView = new AllowedHostsPanel();

      wireListeners();
  }

  protected void wireListeners()
  {
    hostsView.addButton.addActionListener( this );
    hostsView.editButton.addActionListener( this );
    hostsView.deleteButton.addActionListener( this );
    hostsView.hostList.addItemListener( this );

    hostsView.addButton.setDeniedMessage( noAddRightsMessage );
    hostsView.editButton.setDeniedMessage(noEditRightsMessage);
    hostsView.deleteButton.setDeniedMessage( noDeleteRightsMessage );
    hostsView.hostList.forwardButtonEvents( hostsView.editButton );
  }

  /**
   * Get the panel for this form.
   */
  public Panel getView()
  {
    return hostsView;
  }  // End getView method



/**
   * Load the host list and update the state of the control buttons.
   */
  public void prepare()
  {
    IDMSetup screenSetup;

    screenSetup = IDSHost.getScreenSetup();
    String userRole = IDSHost.getUserRole();
    String accessRole;

    // Add, Edit and Delete are all gated by the same lookup on setupRoleControl, so one access
    // decision covers all three buttons.
    accessRole = screenSetup.getControlAccessRole(0, setupRoleControl, null);
    hostsView.addButton.setAccessAllowed(
        screenSetup.userHasAccessPrivilege( accessRole, userRole ) );

    accessRole = screenSetup.getControlAccessRole(0, setupRoleControl, null);
    hostsView.editButton.setAccessAllowed(
        screenSetup.userHasAccessPrivilege( accessRole, userRole ) );

    accessRole = screenSetup.getControlAccessRole(0, setupRoleControl, null);
    hostsView.deleteButton.setAccessAllowed(
        screenSetup.userHasAccessPrivilege( accessRole, userRole ) );

    NetworkAccessList allowedHosts =
      IDSHost.getSensor().getAllowedHostList();

    // The table is cleared before reloading so that repeated prepare calls do not append duplicate
    // rows.
    hostsView.hostList.clear();

    // Add items to the table
    Enumeration e = allowedHosts.keys();
    int objCount = 0;
    while ( e.hasMoreElements() )
    {
      String key = (String) e.nextElement();
      AccessListEntry entry = (AccessListEntry) allowedHosts.get2( key );
      // objCount is both the next row index and, after the loop, the entry count used to enable
      // Edit and Delete.
      addHostRow( objCount++, entry );
    }

    hostsView.hostList.selectFirstIfNone();

    // Button state
    hostsView.addButton.setEnabled( true );
    // Add stays enabled even when the list is full; capacity is checked only when the add dialog
    // opens.
    hostsView.editButton.setEnabled( objCount > 0 );
    hostsView.deleteButton.setEnabled( objCount > 0 );

    hostsView.hostList.requestFocus();

  } // end prepare method



  /**
   * Reset this panel to default values.
   */
  public void reset()
  {
  } // End reset method



  /**
   * Check that at least the minimum number of hosts is configured.
   * @return true if enough hosts are configured, else false.
   */
  public boolean isBusy()
  {
    NetworkAccessList allowedHosts = IDSHost.getSensor().getAllowedHostList();
    int allowedHostCount = allowedHosts.getEntryCount();
    int minHosts = allowedHosts.getStoredEntries();

    // When too few hosts are configured, the minimum is shown in the message and false is
    // returned; for example, minHosts 1 with no entries reports that at least 1 host must be
    // configured.
    if( allowedHostCount < minHosts )
    {
      MessageDialog.displayMessage(
          hostsView,
          MessageFormat.format(
              minHostsMessage,
          new Object[]{ Integer.toString( minHosts ) } ),
          2 );
      return false;
    }

    return true;
  } // end isBusy method


  /**
   * Respond to the Add, Edit, and Delete buttons.
   */
  public void actionPerformed( ActionEvent event )
  {
    Object source = event.getSource();

    if (source == hostsView.addButton)
    {
      openHostDialog(addMode);
    }
    else if (source == hostsView.editButton)
    {
      openHostDialog(editMode);
    }
    else if( source == hostsView.deleteButton )
    {
      deleteHost();
    }
  }



  /**
   * Respond to an item state change in the host list.
   */
  public void itemStateChanged( ItemEvent e )
  {
    if( e.getSource() == hostsView.hostList )
    {
      // A selected row of -1 means nothing is selected, and Edit and Delete both need a selected
      // row.
      boolean enable = hostsView.hostList.getSelectedRow() != -1;
      hostsView.editButton.setEnabled( enable );
      hostsView.deleteButton.setEnabled( enable );
    }
  }

  /**
   * Open the host dialog in order to either add or edit an
   * entry in the allowed host list.
   * Keep the table and the allowed host list in sync with changes.
   * @param mode One of the modes editMode or addMode, which specify
   * what type of host addition is happening.
   */
  private void openHostDialog(int mode)
  {
    String title;
    AccessListEntry oldEntry = null;

    // The editor and its form are built on first use and then reused for every later dialog.
    if (editor == null)
    {
      editForm = new NetworkAddressPanel();
      editor = new AddressMaskEditor(editForm);
    }

    // Get the title for the edit dialog.
    if (mode == addMode)
    {
      // Display an error if it is not possible to add any more
      // hosts to the list
      int capacity = IDSHost.getSensor().getAllowedHostList().getEntryCapacity();
      int numAllowedHosts = IDSHost.getSensor().getAllowedHostList().getEntryCount();

      // The limit is checked before the dialog opens, so a full list never shows the add form.
      // With capacity 10 and 10 entries, 11 > 10 shows the limit message and returns.
      if ( (numAllowedHosts + 1) > capacity )
      {
        MessageDialog.displayMessage(
            hostsView,
            MessageFormat.format(
                maxHostsMessage,
            new Object[]{ Integer.toString( capacity ) } ),
            2 );
        return;
      }

      title = addHostTitle;
    }
    else if (mode == editMode)
    {
      title = editHostTitle;

      // Editing a host, save the old entry
      int index = hostsView.hostList.getSelectedRow();
      oldEntry = (AccessListEntry) hostsView.hostList.cellValue(
          index, hostsView.IP_ADDRESS_COLUMN);
    }
    else
      throw new IllegalArgumentException();

    // Open up the dialog
    NetworkAccessList netList =
        IDSHost.getSensor().getAllowedHostList();
    editor.loadEntry( oldEntry, netList );
    // Changes are saved only when the dialog returns 1 and the editor reports a modification. Any
    // other result leaves both the table and the sensor list untouched.
    if (ConfirmDialog.showDefaultDialogNoParent( title,
               editForm,
               editor,
               IDSHost.getScreenSetup().getDialogHelp(0, setAllowedHostHelp) )
        == ConfirmDialog.RESULT_OK &&
        editor.isModified())
    {
      saveHost( mode);
      /*
       * Mark the page as been revised.
       */
      getPrimaryButton().setEnabled( true );
    }
    // This runs whether or not the dialog was confirmed, so the reused editor starts empty the
    // next time it opens.
    editor.clear();
  }























  /**
   * Delete the Host/Mask at the currently selected row in the list.
   */
  private void deleteHost()
  {
    int index = hostsView.hostList.getSelectedRow();
    if (index >= 0)
    {
      // Remove the selected row
      AccessListEntry hostNode = (AccessListEntry)
          hostsView.hostList.cellValue(index,
                                       hostsView.IP_ADDRESS_COLUMN);

      // The entry is taken before its row is removed because it is what removeObject takes below.
      // If the deleted row was the last one, the selection moves up one row: deleting row 2 of 3
      // selects row 1, and deleting the only row leaves index -1.
      hostsView.hostList.removeRow(index);

      // Move the selection up one row
      if (index >= hostsView.hostList.rowCount())
        index = index - 1;

      // Select a row if any are left
      if (index >= 0)
        hostsView.hostList.selectRow(index);
      else
      {
        // With no rows left there is nothing to act on, so Edit and Delete are disabled.
        hostsView.deleteButton.setEnabled(false);
        hostsView.editButton.setEnabled(false);
      }

        // As in openHostDialog, enabling Apply marks the page as revised.
        IDSHost.getSensor().getAllowedHostList().removeObject( hostNode );
        getPrimaryButton().setEnabled( true );
   }
  }































  /**
   * Store a host in the sensor.
   * @param mode One of the modes editMode or addMode as declared in this
   * class.  This defines the type of host storing this is.
   */
  private void saveHost(int mode)
  {
    if (mode == addMode)
    {
      // Store a new entry
      int row = hostsView.hostList.rowCount();
      AccessListEntry newEntry = editor.getNewEntry();

      addHostRow(row, newEntry);
      hostsView.hostList.selectRow(row);

      IDSHost.getSensor().getAllowedHostList().addObject( newEntry );
    }
    else if (mode == editMode)
    {
      // Replace the edited entry
      int row = hostsView.hostList.getSelectedRow();

      /* get the old entry from the table and delete it from
       * the sensor
       */
      AccessListEntry oldEntry;

      // This must be read before addHostRow below, because that call replaces the entry stored in
      // this cell with the new one.
      oldEntry = (AccessListEntry)
          hostsView.hostList.cellValue(row, hostsView.IP_ADDRESS_COLUMN);

      AccessListEntry newEntry = editor.getNewEntry();
      // Writing to the selected row overwrites its cells in place, so the table keeps its row
      // count. The sensor list swaps the old entry for the new one by a removal followed by an
      // addition.
      addHostRow(row, newEntry);

      IDSHost.getSensor().getAllowedHostList().removeObject( oldEntry );
      IDSHost.getSensor().getAllowedHostList().addObject( newEntry );
    }
    else
      throw new IllegalArgumentException();
  }


  /**
   * Add a row to the table representation of the host mask/address list.
   * @param row Row index where the list number for this row should be
   * placed.
   * @param hostNode The entry to add.
   */
  private void addHostRow(int row, AccessListEntry hostNode)
  {
    // The entry itself is stored with the address cell.
    hostsView.hostList.setCell(row,
                               hostsView.IP_ADDRESS_COLUMN,
                               hostNode.getAddress().toString(),
                               hostNode);

    // Set the mask column, or clear it if there is no mask
    if (hostNode.getProtocol() != null)
      hostsView.hostList.setCell(row,
                                 hostsView.NETMASK_COLUMN,
                                 hostNode.getProtocol().toString(),
                                 (Image)null);
    else
      hostsView.hostList.setCell(row,
                                 hostsView.NETMASK_COLUMN,
                                 (String)null,
                                 (Image)null);
  }

} // end AllowedHostsPage class
