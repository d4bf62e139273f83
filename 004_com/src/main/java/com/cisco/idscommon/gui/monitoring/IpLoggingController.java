/*
 * Lists the sensor's IP logs in an eight-column table and lets the user download, stop, add or
 * edit them. onResult reloads entries from the sensor library. doAction first applies per-button
 * access rules from screen setup, then rewrites the table from entries. Button clicks go to
 * actionPerformed, and table selection goes to itemStateChanged, which enables buttons according
 * to the selected log's status. Add and Edit open a modal LogFilterPanel driven by the inner
 * IpLoggingDialogHandler, which validates the fields and saves the log through the sensor library.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.idscommon.config2.IpLogClient;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class IpLoggingController extends BusyCursorWorker implements ItemListener
{
  private IpLoggingPanel view;
  /**
   * Panel key under which the control access roles are looked up; SET_IP_LOGGING_KEY is the key
   * for the add and edit dialog's help.
   */
  protected static final String IP_LOGS_KEY = "ipLogs";
  protected static final String SET_IP_LOGGING_KEY = "setIPLogging";

  /**
   * Column indexes follow the order in which doAction fills the table, from the log id at 0 to the
   * log file name at 7.
   */
  public final int COLUMN_0 = 0;
  public final int COLUMN_1 = 1;
  public final int COLUMN_2 = 2;
  public final int COLUMN_3 = 3;
  public final int COLUMN_4 = 4;
  public final int COLUMN_5 = 5;
  public final int COLUMN_6 = 6;
  public final int COLUMN_7 = 7;
  /**
   * Duration limits in minutes for the dialog; DEFAULT_MINUTES is the value a new dialog shows.
   */
  public static int MIN_MINUTES = 1;
  public static int MAX_MINUTES = 60;
  public static int DEFAULT_MINUTES = 10;

  public static long MIN_BYTES = 0;
  /**
   * The upper limit exceeds Integer.MAX_VALUE, so bytes and packets are held and parsed as long.
   */
  public static long MAX_BYTES = 4294967295L;

  public static long MIN_PACKETS = 0;
  public static long MAX_PACKETS = 4294967295L;

  /**
   * Reused across loads: onResult empties it and refills it in place.
   */
  private Vector entries = new Vector();

  private final String STOP_MESSAGE_PREFIX = "You are about to stop IP logging for ";
  private final String STOP_MESSAGE_SUFFIX = ".  Are you sure you want to do this?";

  protected static SensorCtLib sensorCtLib ;

  public IpLoggingController()
  {
    super( new IpLoggingPanel() );
    view = (IpLoggingPanel)super.view;
    view.getDownloadButton().addActionListener( this );
    view.getStopButton().addActionListener( this );
    view.getAddButton().addActionListener( this );
    view.getEditButton().addActionListener( this );
    view.getTable().addItemListener( this );
  }

  /**
   * Sets the button's access flag from scratch on every call: true when the user's role has the
   * privilege for the control's access role, false otherwise. Rerunning doAction therefore picks
   * up the current role. The denied message is set in both cases.
   */
  private void applyControlAccess( DialogButton button, String controlKey )
  {
    IDMSetup setup = IDSHost.getScreenSetup();

    String userRole = IDSHost.getUserRole();

    // Get role name of this control
    String roleName = setup.getControlAccessRole(1, IP_LOGS_KEY, controlKey);

    boolean isAuthorizedRole = setup.userHasAccessPrivilege( roleName, userRole );

    // If user's role does not have access permission, then disable button
    if ( isAuthorizedRole == false )
    {
      button.setAccessAllowed( false );
    }
    else
    {
      button.setAccessAllowed( true);
    }

    button.setDeniedMessage("You do not have permission to perform this action.");
  }

  public void onResult( Object buildResult ) throws Exception
  {
    // Emptied before the sensor library is given the same vector to fill.
    entries.removeAllElements();
    IDSHost.getSensorCTLib().loadIpLogEntries( entries );
  }

  /**
   * Returns the entry object that doAction attached to the first cell of the selected row. Callers
   * need a row to be selected, and itemStateChanged checks for one before calling.
   */
  private SensorCtLib.IpLogEntry getSelectedEntry()
  {
    int selectedRow = view.getTable().getSelectedRow();
    return (SensorCtLib.IpLogEntry)view.getTable().cellValue(selectedRow, COLUMN_0);
  }

  public void doAction()
  {
    // Each button's rule is looked up by its own control key under the ipLogs panel.
    applyControlAccess( view.getAddButton(), "addBtn" );
    applyControlAccess( view.getEditButton(), "editBtn" );
    applyControlAccess( view.getDownloadButton(), "downloadBtn" );
    applyControlAccess( view.getStopButton(), "stopBtn" );

    view.getTable().setUpdatesSuspended( true );
    view.getTable().clear();
    int rowCount = this.entries.size();
    PagedTable table = view.getTable();

    // The table is cleared first, so every entry is written from row 0 and removed logs go.
    for ( int i = 0; i < rowCount; i++ )
    {
      SensorCtLib.IpLogEntry entry = (SensorCtLib.IpLogEntry)this.entries.elementAt(i);
      // The first cell holds the log id as text together with the entry object, which
      // getSelectedEntry reads back.
      table.setCell( i, COLUMN_0, entry.getId(), entry );
      table.setCell( i, COLUMN_1, (Object) entry.getIpAddress() );
      table.setCell( i, COLUMN_2, (Object) entry.getStatus() );
      table.setCell( i, COLUMN_3, (Object) entry.getStartTime() );
      table.setCell( i, COLUMN_4, (Object) entry.getStopTime() );
      table.setCell( i, COLUMN_5, (Object) entry.getLoggedPackets() );
      table.setCell( i, COLUMN_6, (Object) entry.getLoggedBytes() );
      table.setCell( i, COLUMN_7, (Object) entry.getLogFileName() );
    }

    view.getTable().setUpdatesSuspended( false );
    view.updateButtonStates();
  }

  // Sends an IP log command to the sensor and checks the result.
  private void sendCommand(String cmdString)
  {
    // Connects using the host's IP, port and TLS setting. checkResult inspects the returned
    // stream, and any failure is printed but not reported to the caller.
    IpLogClient ipLogClient = new IpLogClient(IDSHost.getIP().
        toString(), IDSHost.getPort().toString(), IDSHost.getTLS());

    java.io.InputStream result = null;
    String cmd = cmdString;

    try
    {
      result = ipLogClient.openIpLog( cmd, null, null);
      IpLogClient.checkResult(result);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void actionPerformed( ActionEvent actionEvent )
  {
    Object source = actionEvent.getSource();
    // The row and log id are read before the source is known, and only the Download and Stop
    // branches use them. The id is the text of the first column.
    int row = view.getTable().getSelectedRow();
    String logId = view.getTable().getCellText(row, COLUMN_0);
    String context = "todo.htm";

    if ( source == view.getDownloadButton() )
    {
      // The log's bytes for that id are handed to FileSaver, with the applet frame as parent.
      FileSaver.saveBytes(IDSHost.getSensorCTLib().downloadIpLog(logId), AppletEnvironment.getFrame() );
    }

    else if ( source == view.getStopButton() )
    {
      SensorCtLib sensorCtLib = IDSHost.getSensorCTLib();
      // For id 12 the message reads "You are about to stop IP logging for 12.  Are you sure you
      // want to do this?". Any answer but OK returns at once, skipping the superclass handler and
      // the button update at the end.
      if ( ConfirmDialog.showLevelMessage(view, "Stop IP Logging", STOP_MESSAGE_PREFIX + logId + STOP_MESSAGE_SUFFIX, 1) != ConfirmDialog.RESULT_OK )
      {
        return;
      }
      sensorCtLib.stopIpLogging( logId );
    }
    else if ( source == view.getAddButton() )
    {
      /*
      ** Add IP logging entry
      */
      LogFilterPanel filterPanel = new LogFilterPanel();
      // false selects add mode, where all fields are enabled and only the duration is prefilled.
      IpLoggingDialogHandler modalDialogHandler = new IpLoggingDialogHandler( filterPanel, false );
      String dialogHelp = "todo.htm";

      // A modal dialog whose Apply goes through the handler's pdmValidate; its help comes from
      // screen setup under SET_IP_LOGGING_KEY.
      ConfirmDialog.showDialog( AppletEnvironment.getFrame(), "Add IP Logging", true, filterPanel,
                                "Apply", "Cancel", "Help", modalDialogHandler, IDSHost.getScreenSetup().getDialogHelp(1, SET_IP_LOGGING_KEY));
    }
    else if ( source == view.getEditButton() )
    {
      /*
      ** Edit IP logging entry
      */
      LogFilterPanel filterPanel = new LogFilterPanel();
      // true selects edit mode, which disables the fields and fills the IP address from the
      // selected row.
      IpLoggingDialogHandler modalDialogHandler = new IpLoggingDialogHandler( filterPanel, true );
      String dialogHelp = "todo.htm";

      ConfirmDialog.showDialog( AppletEnvironment.getFrame(), "Edit IP Logging", true, filterPanel,
                                "Apply", "Cancel", "Help", modalDialogHandler, IDSHost.getScreenSetup().getDialogHelp(1, SET_IP_LOGGING_KEY));
    }

    // Reached after every branch except a cancelled stop.
    super.actionPerformed(actionEvent);
    view.updateButtonStates();
  }

  public void itemStateChanged( ItemEvent itemEvent )
  {
    // With no selection, Download, Stop and Edit are disabled; Add is left as it is.
    if ( view.getTable().getSelectedRow() < 0 )
    {
      view.getDownloadButton().setEnabled( false );
      view.getStopButton().setEnabled( false );
      view.getEditButton().setEnabled( false );
      return;
    }
    SensorCtLib.IpLogEntry entry = getSelectedEntry();
    // Any status other than "completed" counts as active. An active log can be stopped or edited,
    // while a completed one, or a row with no entry object, can only be downloaded.
    boolean logActive = ( entry != null && !( entry.getStatus().equals("completed") ) );

    view.getStopButton().setEnabled( logActive );
    view.getEditButton().setEnabled( logActive );
    view.getDownloadButton().setEnabled( !logActive );
  }

  public Object buildRequest()
  {
    return "";
  }

  /**
   * Validates and saves the add and edit dialog. The constructor sets the three field ranges and
   * fills the dialog. pdmValidate reads the trimmed fields into a new IpLogEntry, checks the
   * numbers and then the address, and saves through saveIpLog. Add and edit save the same way;
   * isEdit only changes how the dialog is filled.
   */
  class IpLoggingDialogHandler implements Validatable, ItemListener
  {
    LogFilterPanel dialog;
    SensorCtLib.IpLogEntry selectedEntry = null;
    boolean           isEdit = false;

    IpLoggingDialogHandler( LogFilterPanel dialog, boolean isEdit )
    {
      this.dialog = dialog;
      // The ranges are set before populateDialog writes the default duration.
      dialog.setDurationRange( MIN_MINUTES, MAX_MINUTES );
      dialog.setPacketsRange( MIN_PACKETS, MAX_PACKETS );
      dialog.setBytesRange( MIN_BYTES, MAX_BYTES );
      this.isEdit = isEdit;
      populateDialog();
    }

    IpLoggingDialogHandler( LogFilterPanel dialog )
    {
      this( dialog, false );
    }

    private void populateDialog()
    {
      dialog.durationField.setText( "" + DEFAULT_MINUTES );

      // Populating and enabling of fields only for entry
      dialog.setFieldsEnabled( !isEdit );
      // Edit mode needs a selected row, because the entry is read from the table.
      if ( isEdit )
      {
        selectedEntry = getSelectedEntry();
        dialog.ipAddressField.setText(selectedEntry.getIpAddress());
      }
    }

    private boolean validateNumbers( SensorCtLib.IpLogEntry entry )
    {
      int m;

      try
      {
        m = Integer.parseInt( entry.getMinutes() );
      }
      catch ( Exception e )
      {
        /*
        ** Unparsable minutes fall back to 0, which the range check below rejects.
        */

        m = 0;
      }

      // For example, "75" parses but fails with the range message "(1 - 60)". On any failure the
      // offending field gets focus and its text is selected before the message appears.
      if ( m < MIN_MINUTES || m > MAX_MINUTES )
      {
        dialog.durationField.requestFocus();
        dialog.durationField.selectAll();
        MessageDialog.displayMessage(dialog, "Maximum minutes is out of range (" + MIN_MINUTES + " - " + MAX_MINUTES + ").", 2 );
        return false;
      }

      // Packets and bytes are optional: an empty field skips both the parse and the range check.
      if ( entry.getMaxPackets().length() > 0 )
      {
        long p = 0;
        try
        {
          p = Long.parseLong( entry.getMaxPackets() );
        }
        catch (Exception e)
        {
          dialog.packetsField.requestFocus();
          dialog.packetsField.getTextField().selectAll();
          // A non-numeric value, or one too large for long, shows the parser's exception message
          // instead of the range message.
          MessageDialog.displayMessage(dialog, e.getMessage(), 2);
          return false;
        }

        if (p < MIN_PACKETS || p > MAX_PACKETS)
        {
          dialog.packetsField.requestFocus();
          dialog.packetsField.getTextField().selectAll();
          MessageDialog.displayMessage(dialog, "Maximum packets is out of range (" + MIN_PACKETS + " - " + MAX_PACKETS + ").", 2 );
          return false;
        }
      }

      if ( entry.getMaxBytes().length() > 0 )
      {
        long b = 0;
        try
        {
          b = Long.parseLong(entry.getMaxBytes());
        }
        catch (Exception e)
        {
          dialog.bytesField.requestFocus();
          dialog.bytesField.getTextField().selectAll();
          MessageDialog.displayMessage(dialog, e.getMessage(), 2);
          return false;
        }

        if (b < MIN_BYTES || b > MAX_BYTES)
        {
          dialog.bytesField.requestFocus();
          dialog.bytesField.getTextField().selectAll();
          MessageDialog.displayMessage(dialog, "Maximum bytes is out of range (" + MIN_BYTES + " - " + MAX_BYTES + ").", 2 );
          return false;
        }
      }
      return true;
    }

    private boolean validateAddresses( SensorCtLib.IpLogEntry entry )
    {
      // The number checks run before the address, so a bad duration is reported even when the
      // address is also empty.
      if (validateNumbers(entry) == false)
      {
        return false;
      }

      String textBoxValue = entry.getIpAddress();
      if (textBoxValue.length() == 0)
      {
        dialog.ipAddressField.requestFocus();
        dialog.ipAddressField.getTextField().selectAll();
        MessageDialog.displayMessage(dialog, "Source IP address must be specified.", 2);
        return false;
      }
      if (!DMCommonIPAddressType.isValidAddress(textBoxValue))
      {
        dialog.ipAddressField.requestFocus();
        dialog.ipAddressField.getTextField().selectAll();
        MessageDialog.displayMessage(dialog, "Source IP address is invalid.", 2);
        return false;
      }

      return true;
    }

    public boolean pdmValidate()
    {
      SensorCtLib.IpLogEntry entry = new SensorCtLib.IpLogEntry();
      // Each field is trimmed, so a field holding only spaces counts as empty.
      entry.setIpAddress(dialog.ipAddressField.getText().trim() );
      entry.setMinutes( dialog.durationField.getText().trim() );
      entry.setMaxPackets(dialog.packetsField.getText().trim() );
      entry.setMaxBytes( dialog.bytesField.getText().trim() );

      if ( validateAddresses( entry ) == false )
      {
        return false;
      }
      SensorCtLib sensorCtLib = IDSHost.getSensorCTLib();
      try
      {
        // pdmValidate returns false on any validation or save failure, after showing a message. It
        // returns true only once saveIpLog returns without throwing.
        sensorCtLib.saveIpLog(entry.getIpAddress(), entry.getMinutes(), entry.getMaxPackets(), entry.getMaxBytes());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        MessageDialog.displayMessage(dialog, e.getMessage(), 2);
        return false;
      }
      return true;
    }

    public boolean pdmCancel()
    {
      return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }

    public void itemStateChanged( ItemEvent itemEvent )
    {
    }
  }
}
