/*
 * Lists the sensor's blocking devices in a paged table and lets the user add, edit or delete them
 * through a modal editor dialog, writing each change straight into the sensor's blocking device
 * list. prepare rebuilds the table from that list and sets each button's access from the user's
 * role. Button and table events go through actionPerformed and itemStateChanged to
 * addOrEditDevice, deleteDevice and commitDevice, which keep the table rows and the list in step.
 * Each row stores its DeviceConfig as the address cell's value, and later edits and deletes read
 * the device back from there. isBusy warns and returns false while any checked device type is
 * below its required count.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.DeviceTypeMap;
import com.cisco.idscommon.data.access.UserProfileCollection;
import com.cisco.idscommon.data.access.ResponseActions;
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

public class  BlockingDevicesPanel extends ConfigDeliveryTask implements ActionListener, ItemListener
{
    // dialog titles and messages
    public static final String ADD_TITLE              = "Add Blocking Device";
    public static final String EDIT_TITLE             = "Edit Blocking Device";
    public static final String MIN_DEVICES_MESSAGE    =
	"At least {0} {1} blocking devices must be configured.  "+
	"You must configure {2} more {1} blocking devices.";
    public static final String NO_LOGIN_PROFILE_MESSAGE =
	"A device login profile must be configured before adding a blocking device.";

    public static final String MAX_DEVICES_MESSAGE =
	"No more than {0} blocking devices can be configured, " +
	"as restricted by the maximum interfaces value.";
    public static final String ADD_NO_RIGHTS_MESSAGE   = "You do not have sufficient rights to add a Blocking Device.";
    public static final String EDIT_NO_RIGHTS_MESSAGE  = "You do not have sufficient rights to edit a Blocking Device.";
    public static final String DELETE_NO_RIGHTS_MESSAGE= "You do not have sufficient rights to delete a Blocking Device.";


    /**
     * Returned by getView; its deviceTable rows hold their DeviceConfig as the value of
     * ADDRESS_COLUMN.
     */
    private DeviceLoginProfilesPanel panel = new DeviceLoginProfilesPanel();
    /**
     * Created together with view on the first add or edit and reused for every later dialog.
     */
    private BlockingDeviceEditorController editor;
    private BlockingDeviceView    view;

    /**
     * Set in prepare; it decides whether populateRow fills FOURTH_COLUMN and which column receives
     * the communication type.
     */
    private boolean showLoginColumn;


    /**
     * Static fields initialise in order, so ADD_ACTION gets 0 and the post-increment leaves
     * EDIT_ACTION at 1; the two must differ for the branches in addOrEditDevice and commitDevice.
     */
    private static int idCounter;
    private static final int  ADD_ACTION  = idCounter++;
    private static final int  EDIT_ACTION = idCounter;

    public  static final String DEVICES_SCREEN_NAME             = "blockingDevices";
    public  static final String ADD_BUTTON_NAME           = "addBtn";
    public  static final String EDIT_BUTTON_NAME          = "editBtn";
    public  static final String DELETE_BUTTON_NAME        = "deleteBtn";
    public  static final String DEVICE_HELP_KEY           = "setBlockingDevice";



    public BlockingDevicesPanel(GuiContext aContext)
    {
      super(aContext);
      // Listeners are wired once here; prepare only refreshes access flags and rows, so it can run
      // repeatedly without adding duplicate listeners.
      addListeners();
    }

    public Panel getView() {
        return panel;
    }

    public void prepare ()
    {
        IDMSetup    setup = IDSHost.getScreenSetup();
        String    myRole  = IDSHost.getUserRole();
        // Each button's required role is looked up by screen and control name, then compared with
        // the current user's role to set that button's access flag.
        String     addRole = setup.getControlAccessRole( 0,
                 DEVICES_SCREEN_NAME,
                 ADD_BUTTON_NAME );
        String    editRole = setup.getControlAccessRole( 0,
                DEVICES_SCREEN_NAME,
                 EDIT_BUTTON_NAME );
        String     delRole = setup.getControlAccessRole( 0,
                DEVICES_SCREEN_NAME,
                 DELETE_BUTTON_NAME );

        panel.addButton.setAccessAllowed( setup.userHasAccessPrivilege(addRole,  myRole) );
        panel.editButton.setAccessAllowed( setup.userHasAccessPrivilege(editRole, myRole) );
        panel.deleteButton.setAccessAllowed( setup.userHasAccessPrivilege(delRole,  myRole) );

        DeviceCollection list = IDSHost.getSensor().getBlockingDeviceList();
        // The value from isTypeEnabled(-1) controls whether the response columns are shown, and
        // populateRow reads it too.
        showLoginColumn = list.isTypeEnabled(-1);

        panel.setResponseColumnsVisible(showLoginColumn);

        Enumeration    e;
        DeviceConfig device;
        String     key;
        int   rowCount = 0;

        // The table is cleared first so repeated calls to prepare don't append duplicate rows;
        // rows are then numbered 0, 1, 2… in key order of the list.
        panel.deviceTable.clear();
        for (e = list.keys();  e.hasMoreElements();) {
          key = (String)e.nextElement();
          device = (DeviceConfig)list.get2( key );
          populateRow( rowCount++, device );
        }
        panel.deviceTable.selectFirstIfNone();

        // Edit and delete start disabled on an empty list, since both act on a selected row.
        panel.editButton.setEnabled(rowCount>0);
        panel.deleteButton.setEnabled(rowCount>0);
    }

    /**
     * Checks three device types in turn, comparing countByType against getTypeTotal as a minimum.
     * At the first shortfall it shows a message and returns false; for example a total of 2 with 0
     * configured gives "At least 2 … You must configure 2 more …". Returns true only when no type
     * is short.
     */
    public boolean isBusy ()
    {
      Sensor sensor = IDSHost.getSensor();
      DeviceCollection list = sensor.getBlockingDeviceList();
      DeviceTypeMap typeMap = sensor.getDeviceTypeMap();

      for (int i=0;  i<3;  i++)
      {
        int  type;
        if (i==0)
          type = DeviceConfig.TYPE_INTERFACES;
        else if (i==1)
          type = DeviceConfig.TYPE_VLANS;
        else
          type = DeviceConfig.TYPE_MAX;

        int count = list.countByType( type );
        int mini  = list.getTypeTotal( type );

        if (count < mini) {
          // The type's display name comes from a reverse lookup of the integer type code in the
          // sensor's type map.
          Object[] params = {Integer.toString(mini), TextUtils.findKeyByValue(typeMap, new Integer(type)), Integer.toString(mini-count)};
          MessageDialog.displayMessage( panel, MessageFormat.format(MIN_DEVICES_MESSAGE, params), 2 );
          // Focus goes back to the device table so the user can fix the list at once.
          panel.deviceTable.requestFocus();
          return false;
        }
      }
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

        if (source==panel.addButton)
        {
          addOrEditDevice(ADD_ACTION);
        }
        else if (source==panel.editButton)
        {
          addOrEditDevice(EDIT_ACTION);
        }
        else if (source==panel.deleteButton)
        {
          deleteDevice();
        }
        else if (source==panel.helpLabel)
        {
          // The help label's action command is passed to the browser as the target to open.
          DMBrowser.autoBrowseTo( ev.getActionCommand() );
        }
    }

    public void itemStateChanged(ItemEvent ev)
    {
        Object source = ev.getSource();

        if (source==panel.deviceTable)
        {
          // Edit and delete are enabled only while a row is selected, since both read the selected
          // row.
          boolean state = panel.deviceTable.getSelectedRow()!=-1;
          panel.editButton.setEnabled(state);
          panel.deleteButton.setEnabled(state);
        }

    }

    protected void addListeners()
    {
      panel.deviceTable.addItemListener(this);
      panel.helpLabel.addActionListener(this);
      panel.addButton.addActionListener(this);
      panel.editButton.addActionListener(this);
      panel.deleteButton.addActionListener(this);
      // The table forwards its button events to the edit button, so those events reach
      // actionPerformed as edit actions.
      panel.deviceTable.forwardButtonEvents( panel.editButton );
      // These messages pair with the access flags that prepare sets on the same buttons.
      panel.addButton.setDeniedMessage( ADD_NO_RIGHTS_MESSAGE );
      panel.editButton.setDeniedMessage( EDIT_NO_RIGHTS_MESSAGE );
      panel.deleteButton.setDeniedMessage( DELETE_NO_RIGHTS_MESSAGE );
    }


    //--------------------------------------------

    private void addOrEditDevice(int action)
    {
        // The editor dialog is built lazily and kept, so later opens reuse the same view and
        // controller.
        if (editor==null) {
          view = new BlockingDeviceView();
          editor = new BlockingDeviceEditorController(view);
        }

        Sensor sensor = IDSHost.getSensor();

        String         title;
        DeviceConfig editedDevice;

        if (action==ADD_ACTION)
        {
          UserProfileCollection profiles = sensor.getDeviceLoginProfileList();

          // Adding needs at least one device login profile; with none, the dialog never opens.
          if (profiles.size2()==0)
          {
            MessageDialog.displayMessage( panel, NO_LOGIN_PROFILE_MESSAGE, 2 );
            return;
          }

          int  count = sensor.getBlockingDeviceList().size2();
          int  max = sensor.getMaximumInterfaces();

          // Rejects an add that would exceed the maximum interfaces; e.g. with 4 devices and a
          // maximum of 4, 4+1 > 4 shows the limit message.
          if ((count+1) > max) {
            Object[]  params = {Integer.toString(max)};
            MessageDialog.displayMessage( panel, MessageFormat.format(MAX_DEVICES_MESSAGE, params), 2 );
            return;
          }

          title = ADD_TITLE;
          editedDevice = null;
        }
        else if (action==EDIT_ACTION)
        {
          title = EDIT_TITLE;
          int row = panel.deviceTable.getSelectedRow();
          // The device being edited is the object stored in the selected row's address cell, not a
          // lookup in the list.
          editedDevice = (DeviceConfig)panel.deviceTable.cellValue( row, DeviceLoginProfilesPanel.ADDRESS_COLUMN );
        }
        else
        {
          throw new IllegalArgumentException();
        }

        UserProfileCollection profiles   = sensor.getDeviceLoginProfileList();
        DeviceTypeMap deviceTypeMap = sensor.getDeviceTypeMap();

        DeviceCollection     devices    = sensor.getBlockingDeviceList();

        // editedDevice is null for an add, which the editor receives along with the profiles, type
        // map, current devices and interface counts.
        editor.load( editedDevice,
                     profiles,
                     deviceTypeMap,
                     devices,
                     sensor.getInterfacesCount(),
                     sensor.getMaximumInterfaces() );

        int  result =
          ConfirmDialog.showDefaultDialogNoParent(
              title,
              view,
              editor,
              IDSHost.getScreenSetup().getDialogHelp(0,DEVICE_HELP_KEY) );

        // Only an OK result with real changes is committed; otherwise the table and list stay as
        // they were.
        if (result==ConfirmDialog.RESULT_OK  &&  editor.hasChanges())
        {
          commitDevice(action);
          getPrimaryButton().setEnabled(true);
        }
        // The editor is reset after every dialog, committed or not, but not on the early returns
        // above, which never open it.
        editor.reset();
    }

    private void deleteDevice()
    {
      int       row = panel.deviceTable.getSelectedRow();
      DeviceConfig device;

      if (row >= 0)
      {
        // The device is read from the row before removeRow, because the cell is gone afterward.
        device = (DeviceConfig)panel.deviceTable.cellValue( row, DeviceLoginProfilesPanel.ADDRESS_COLUMN );

        panel.deviceTable.removeRow(row);
        // Keeps the selection at the same index, or moves to the new last row; e.g. deleting row 2
        // of 3 leaves 2 rows and selects row 1. Deleting the only row gives -1 and disables edit
        // and delete.
        if (row >= panel.deviceTable.rowCount())
          row--;
        if (row >= 0)
          panel.deviceTable.selectRow( row );
        else
        {
          panel.deleteButton.setEnabled(false);
          panel.editButton.setEnabled(false);
        }

        // The device is removed from the sensor's list only after the table is updated, and the
        // primary button is enabled after the change.
        IDSHost.getSensor().getBlockingDeviceList().removeObject( device );
        getPrimaryButton().setEnabled(true);
      }
    }

    private void commitDevice(int action)
    {
      if (action==ADD_ACTION)
      {
        // An added device becomes a new row at the end, numbered by the current row count, is
        // selected, and then joins the sensor's list.
        int row = panel.deviceTable.rowCount();
        DeviceConfig device = editor.getEditedDevice();

        populateRow( row, device );

        panel.deviceTable.selectRow( row );
        IDSHost.getSensor().getBlockingDeviceList().addObject( device );
      }
      else if (action==EDIT_ACTION)
      {
        int row = panel.deviceTable.getSelectedRow();
        PagedTable  table = panel.deviceTable;
        DeviceConfig       oldDevice = (DeviceConfig)table.cellValue( row, DeviceLoginProfilesPanel.ADDRESS_COLUMN );
        DeviceConfig       newDevice = editor.getEditedDevice();

        // An edit rewrites the selected row in place, then swaps the old device object for the
        // edited one in the list by removing and adding.
        populateRow( row, newDevice );

        IDSHost.getSensor().getBlockingDeviceList().removeObject( oldDevice );
        IDSHost.getSensor().getBlockingDeviceList().addObject( newDevice );
      }
      else
      {
        throw new IllegalArgumentException();
      }
    }


    // -----------------------------------------------------------------------------------

    private void populateRow( int row, DeviceConfig device )
    {
      Sensor sensor = IDSHost.getSensor();
      DeviceTypeMap deviceTypeMap = sensor.getDeviceTypeMap();
      DeviceCollection list = sensor.getBlockingDeviceList();

      // The communication map comes from the response actions of this device's type and is used
      // for the last column's text.
      TreeMap commTypeMap = list.getDeviceList( device.getType() ).getResponseMap();

      // The address cell shows the address text but carries the DeviceConfig as its value; edit,
      // delete and commit depend on that.
      panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.ADDRESS_COLUMN, device.getDeviceAddress(), device );

      // A device without a NAT address gets an explicit null cell, so the row shows nothing in
      // that column.
      if(device.getNatAddress() != null)
        panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.NAT_COLUMN, device.getNatAddress());
      else
        panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.NAT_COLUMN, (Object) null);

      panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.PROFILE_COLUMN, (Object) device.getProfileName() );
      panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.DEVICE_TYPE_COLUMN, TextUtils.findKeyByValue(deviceTypeMap, new Integer(device.getType())) );

      if (showLoginColumn)
      {
        // Devices without response capabilities get an empty string; others get a description
        // built from their block and rate-limit flags.
        if (device.hasResponseCapabilities())
        {
          ResponseActions responses = sensor.getBlockingDeviceList().getDeviceList( device.getType() );
          panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.FOURTH_COLUMN, (Object) responses.describeSelection(device.isBlockCapability(), device.isRateLimitCapability()) );
        }
        else
        {
          panel.deviceTable.setCell( row, DeviceLoginProfilesPanel.FOURTH_COLUMN, (Object) "" );
        }
      }

      // The communication type goes into the last column, whose index depends on whether the
      // response columns are shown.
      panel.deviceTable.setCell( row, showLoginColumn ? DeviceLoginProfilesPanel.LAST_RESPONSE_COLUMN : DeviceLoginProfilesPanel.LAST_NORMAL_COLUMN, (Object) (String) TextUtils.findKeyByValue(commTypeMap, device.getCommunication()) );
    }
}
