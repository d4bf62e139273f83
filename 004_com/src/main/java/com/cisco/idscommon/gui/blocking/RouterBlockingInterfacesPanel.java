/*
 * Shows one table row per interface entry of every blocking device whose type is TYPE_INTERFACES,
 * and lets the user add, edit or delete those entries through a modal editor dialog. Entries live
 * in each device's interface block; the table's router cell shows the device address but holds the
 * entry itself, and delete and edit use it to find the entry again. prepare rebuilds the rows and
 * sets each button's access from the user's role, and button and table events go to
 * addOrEditInterface, deleteInterface and commitInterface. Each committed change updates both the
 * table and the owning block, then enables the primary button.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.HostCollection;
import com.cisco.idscommon.data.access.InterfaceAccessEntry;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.TreeMap;

public class RouterBlockingInterfacesPanel extends ConfigDeliveryTask implements ActionListener, ItemListener
{
    // dialog titles and messages
    public static final String ADD_TITLE              = "Add Router Blocking Device Interface";
    public static final String EDIT_TITLE             = "Edit Router Blocking Device Interface";
    public static final String NO_ROUTER_DEVICE_MESSAGE =
	"A router blocking device must be configured before adding an interface.";
    public static final String MAX_INTERFACES_MESSAGE =
	"No more than {0} combined router blocking device interfaces, " +
	"Cat 6K blocking device interfaces, and PIX/ASA blocking devices can be configured, " +
	"as restricted by the maximum interfaces value.";
    public static final String ADD_NO_RIGHTS_MESSAGE   = "You do not have sufficient rights to add a Router Blocking Device Interface.";
    public static final String EDIT_NO_RIGHTS_MESSAGE  = "You do not have sufficient rights to edit a Router Blocking Device Interface.";
    public static final String DELETE_NO_RIGHTS_MESSAGE= "You do not have sufficient rights to delete a Router Blocking Device Interface.";


    /**
     * Returned by getView; interfaceTable rows hold their InterfaceAccessEntry as the value of
     * ROUTER_COLUMN.
     */
    private BlockingDevicePanel panel = new BlockingDevicePanel();
    /**
     * The editor and its form are created together on the first add or edit and reused afterward.
     */
    private RouterBlockingEditor editor;
    private InterfaceFormData formData;


    /**
     * ADD_ACTION gets 0 and, through the post-increment, EDIT_ACTION gets 1, so the branches in
     * addOrEditInterface and commitInterface can tell them apart.
     */
    private static int idCounter;
    private static final int  ADD_ACTION  = idCounter++;
    private static final int  EDIT_ACTION = idCounter;

    public  static final String ROUTER_SCREEN_NAME        = "blockingRouterBlockingInterfaces";
    public  static final String ADD_BUTTON_NAME           = "addBtn";
    public  static final String EDIT_BUTTON_NAME          = "editBtn";
    public  static final String DELETE_BUTTON_NAME        = "deleteBtn";
    public  static final String ROUTER_HELP_KEY           = "setRouterBlockingDeviceInterface";



    public RouterBlockingInterfacesPanel(GuiContext aContext)
    {
      super(aContext);
      addListeners();
    }

    public Panel getView ()
    {
        return panel;
    }

    public void prepare ()
    {
        IDMSetup    setup = IDSHost.getScreenSetup();
        String    myRole  = IDSHost.getUserRole();
        // The role each button requires is looked up by screen and control name and checked
        // against the user's role.
        String     addRole = setup.getControlAccessRole( 0,
                 ROUTER_SCREEN_NAME,
                 ADD_BUTTON_NAME );
        String    editRole = setup.getControlAccessRole( 0,
                 ROUTER_SCREEN_NAME,
                 EDIT_BUTTON_NAME );
        String     delRole = setup.getControlAccessRole( 0,
                 ROUTER_SCREEN_NAME,
                 DELETE_BUTTON_NAME );

        panel.addButton.setAccessAllowed( setup.userHasAccessPrivilege(addRole,  myRole) );
        panel.editButton.setAccessAllowed( setup.userHasAccessPrivilege(editRole, myRole) );
        panel.deleteButton.setAccessAllowed( setup.userHasAccessPrivilege(delRole,  myRole) );

        DeviceCollection list = IDSHost.getSensor().getBlockingDeviceList();

        Enumeration deviceE;
        Enumeration  hostE;
        DeviceConfig device;
        HostCollection hostList;
        InterfaceAccessEntry entry;
        String key;
        int   rowCount = 0;

        // Walks every device, skips those not of TYPE_INTERFACES, and adds one row per entry in
        // that device's interface block; key is reused for both loops.
        panel.interfaceTable.clear();
        for (deviceE = list.keys(); deviceE.hasMoreElements();)
        {
            key = (String)deviceE.nextElement();
            device = (DeviceConfig)list.get2( key );
            if (device.getType() == DeviceConfig.TYPE_INTERFACES)
            {
                hostList = device.getInterfaceBlock();
                for (hostE = hostList.keys();  hostE.hasMoreElements();)
                {
                    key = (String)hostE.nextElement();
                    entry = (InterfaceAccessEntry)hostList.get2( key );
                    populateRow( rowCount++, device, entry );
                }
            }
        }
        panel.interfaceTable.selectFirstIfNone();

        // With no rows, edit and delete start disabled, since both need a selected row.
        panel.editButton.setEnabled(rowCount>0);
        panel.deleteButton.setEnabled(rowCount>0);
    }

    /**
     * Unlike the devices panel, no minimum count is checked here, so this always returns true.
     */
    public boolean isBusy ()
    {
      return true;
    }

    public void reset ()
    {
      // nothing to reset
    }


    //----------------------------------------

    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();

        if (source==panel.addButton) {
          addOrEditInterface(ADD_ACTION);
        }
        else if (source==panel.editButton) {
          addOrEditInterface(EDIT_ACTION);
        }
        else if (source==panel.deleteButton) {
          deleteInterface();
        }
        else if (source==panel.descriptionLabel) {
          // The description label's action command is passed to the browser as the target to open.
          DMBrowser.autoBrowseTo(ev.getActionCommand());
        }
    }

    public void itemStateChanged(ItemEvent ev)
    {
        Object source = ev.getSource();

        if (source==panel.interfaceTable) {
          // Edit and delete follow the selection: enabled only while some row is selected.
          boolean state = panel.interfaceTable.getSelectedRow()!=-1;
          panel.editButton.setEnabled(state);
          panel.deleteButton.setEnabled(state);
        }

    }

    protected void addListeners()
    {
      panel.interfaceTable.addItemListener(this);
      panel.descriptionLabel.addActionListener(this);
      panel.addButton.addActionListener(this);
      panel.editButton.addActionListener(this);
      panel.deleteButton.addActionListener(this);
      // The table forwards its button events to the edit button, so they are handled as edit
      // actions.
      panel.interfaceTable.forwardButtonEvents( panel.editButton );

      panel.addButton.setDeniedMessage( ADD_NO_RIGHTS_MESSAGE );
      panel.editButton.setDeniedMessage( EDIT_NO_RIGHTS_MESSAGE );
      panel.deleteButton.setDeniedMessage( DELETE_NO_RIGHTS_MESSAGE );
    }


    //--------------------------------------------

    private void addOrEditInterface(int action)
    {
        if (editor==null) {
          formData = new InterfaceFormData();
          editor = new RouterBlockingEditor( formData );
        }

        String         title;
        InterfaceAccessEntry entry;

        if (action==ADD_ACTION)
        {
          Sensor sensor = IDSHost.getSensor();
          DeviceCollection list = sensor.getBlockingDeviceList();
          // An interface needs an owning device of TYPE_INTERFACES; with none, the dialog never
          // opens.
          if (list.countByType(DeviceConfig.TYPE_INTERFACES)==0)
          {
            MessageDialog.displayMessage( panel, NO_ROUTER_DEVICE_MESSAGE, 2 );
            return;
          }
          int  count = sensor.getInterfacesCount();
          int  max   = sensor.getMaximumInterfaces();
          // Rejects an add beyond the maximum interfaces; e.g. a count of 10 with a maximum of 10
          // gives 11 > 10 and shows the limit message.
          if ((count+1) > max)
          {
            Object[] params = {Integer.toString(max)};
            MessageDialog.displayMessage( panel, MessageFormat.format(MAX_INTERFACES_MESSAGE, params), 2 );
            return;
          }

          title = ADD_TITLE;
          entry = null;
        }
        else if (action==EDIT_ACTION)
        {
          title = EDIT_TITLE;
          int row = panel.interfaceTable.getSelectedRow();
          // The entry being edited is the object stored in the selected row's router cell.
          entry = (InterfaceAccessEntry)panel.interfaceTable.cellValue( row, BlockingDevicePanel.ROUTER_COLUMN );
        }
        else
        {
          throw new IllegalArgumentException();
        }

        // The entry is null for an add; the device list is passed along with it.
        editor.populate( entry, IDSHost.getSensor().getBlockingDeviceList() );

        int result =
          ConfirmDialog.showDefaultDialogNoParent(
            title,
            formData,
            editor,
            IDSHost.getScreenSetup().getDialogHelp( 0, ROUTER_HELP_KEY ));

        // The dialog result is compared with 1, and a commit happens only when the editor also
        // reports a change.
        if (result==1  &&  editor.isModified())
        {
          commitInterface(action);
          getPrimaryButton().setEnabled(true);
        }
    }

    private void deleteInterface()
    {
      int  row = panel.interfaceTable.getSelectedRow();

      if (row >= 0)
      {
        // The entry and its parent block are read before removeRow removes the cell that holds
        // them.
        InterfaceAccessEntry entry = (InterfaceAccessEntry)panel.interfaceTable.cellValue( row, BlockingDevicePanel.ROUTER_COLUMN );
        HostCollection interfaceBlock = (HostCollection)entry.getParent2();

        panel.interfaceTable.removeRow(row);
        // Keeps the selection at the same index, or steps back when the last row went; emptying
        // the table gives -1 and disables edit and delete.
        if (row >= panel.interfaceTable.rowCount())
          row--;
        if (row >= 0)
          panel.interfaceTable.selectRow( row );
        else
        {
          panel.deleteButton.setEnabled(false);
          panel.editButton.setEnabled(false);
        }

        // The entry is removed from its own parent block, not looked up through the device list.
        interfaceBlock.removeObject( entry );
        getPrimaryButton().setEnabled(true);
      }
    }

    private void commitInterface(int action)
    {
       if (action==ADD_ACTION)
       {
          // An added entry becomes a new last row, is selected, and is added to the interface
          // block of the device chosen in the editor.
          int  row = panel.interfaceTable.rowCount();

          InterfaceAccessEntry  entry = editor.getPendingInterface();
          DeviceConfig   device = editor.getSelectedDevice();

          populateRow( row, device, entry );

          panel.interfaceTable.selectRow( row );
          device.getInterfaceBlock().addObject( entry );
       }
       else if (action==EDIT_ACTION)
       {
          int  row = panel.interfaceTable.getSelectedRow();

          InterfaceAccessEntry  oldEntry = (InterfaceAccessEntry)panel.interfaceTable.cellValue( row, BlockingDevicePanel.ROUTER_COLUMN );

          InterfaceAccessEntry  newEntry = editor.getPendingInterface();
          DeviceConfig     device = editor.getSelectedDevice();

          // An edit rewrites the selected row in place with the new entry and the editor's chosen
          // device.
          populateRow( row, device, newEntry );

          HostCollection block = device.getInterfaceBlock();
          // Removes the old entry from its own block and adds the new one to the block of the
          // device chosen in the editor.
          ((HostCollection)oldEntry.getParent2()).removeObject( oldEntry );
          block.addObject( newEntry );
       }
       else
       {
          throw new IllegalArgumentException();
       }
       // clearState runs after both add and edit commits, once the entry has been placed in its
       // block.
       editor.clearState();
    }


    // -----------------------------------------------------------------------------------

    private void populateRow( int row, DeviceConfig device, InterfaceAccessEntry entry )
    {
      // The direction map comes from the device's own interface block and turns the entry's
      // direction value back into its display text.
      TreeMap directionMap = device.getInterfaceBlock().getHostList().getInterfaces();

      // The router cell shows the device address but carries the entry as its value.
      panel.interfaceTable.setCell(row, BlockingDevicePanel.ROUTER_COLUMN,   device.getDeviceAddress(), entry);
      panel.interfaceTable.setCell(row, BlockingDevicePanel.INTERFACE_COLUMN, (Object) entry.getInterfaceName() );
      panel.interfaceTable.setCell(row, BlockingDevicePanel.DIRECTION_COLUMN, (Object) (String) TextUtils.findKeyByValue( directionMap, entry.getDirection() ) );
      panel.interfaceTable.setCell(row, BlockingDevicePanel.PRE_BLOCK_ACL_COLUMN,   (Object) entry.getPreAclName() );
      panel.interfaceTable.setCell(row, BlockingDevicePanel.POST_BLOCK_ACL_COLUMN,  (Object) entry.getPostAclName() );
    }

}
