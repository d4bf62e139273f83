/*
 * Shows service-insertion service-class records from the device as table rows. doWork runs the
 * show command, reads the reply line by line and groups the indented lines under each
 * "service-class:" header into one SessionRecord kept in entries. refreshView then appends records
 * not yet in the table, and getValueAt maps record fields to ten columns led by a 1-based row
 * number. Parsing checks isStopped before each line and resends the command when the device
 * reports another session.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.ctrl.TableCtrl;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServiceInsertionStatsCtrl extends TableCtrl implements ListSelectionListener
{
  static final String SHOW_SERVICE_CMD = "show service-insertion service service-class";

  public static final String SERVICE_CLASS_PREFIX = "service-class:";
  /**
   * Field prefixes include the two leading spaces of the indented lines, so only lines inside a
   * block match them.
   */
  public static final String INTERFACE_PREFIX = "  interface:";
  public static final String SERVICE_PATH_PREFIX = "  service-path:";
  public static final String TRAFFIC_CLASS_PREFIX = "  traffic class id:";
  public static final String SERVICE_SEQ_PREFIX =  "  service sequence number:";
  public static final String PREVIOUS_SEQ_PREFIX = "  previous sequence number:";
  public static final String HOP_LIMIT_PREFIX = "  hop count limit:";
  public static final String PAYLOAD_TYPE_PREFIX = "  payload type:";
  public static final String REGISTRATION_PREFIX = "  registration";

  private ServiceInsertionStatsPanel view;
  
  private Vector<SessionRecord> entries = new Vector<SessionRecord>();
  
  public ServiceInsertionStatsCtrl()
  {
    super(new ServiceInsertionStatsPanel());
    view = (ServiceInsertionStatsPanel)super.getView();
    
    // Registered for selection events, though valueChanged takes no action on them.
    view.table.getSelectionModel().addListSelectionListener(this);
    view.table.setModel(tableModel);
    // Auto-resize is off so the fixed widths set below are kept instead of being squeezed to the
    // table width.
    view.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    view.table.setShowGrid(true);
    tableModel.setColumnNames(view.columnNames);
    view.table.setColumnWidths(ServiceInsertionStatsPanel.columnWidths);
    
  }

  @Override
  public void onShow()
  {
    super.onShow();
  }

  @Override
  public Object getCommand()
  {
    return SHOW_SERVICE_CMD;
  }

  @Override
  public void doWork(Object arg) throws Exception
  {
    // Polls are skipped unless the monitoring view is shown, leaving entries as they were.
    if (!AsdmMainWindow.getMainWindow().isMonitoringView()) 
    {
      Log.debug("SIAStatisticsCtrl:doWork:!view");
      return;
    }
    
    CommandExecutor runner = AsdmMainWindow.getCliRunner();
    String text = runner.execute(SHOW_SERVICE_CMD);

    if (text == null || text.length() <= 0 || text.startsWith("https://"))	
    	return;
    if (!checkResponse(SHOW_SERVICE_CMD,  text))
    { 
      return;
    } 
    
    StatusPanel.setStatus(3);

    // Records are rebuilt from scratch on each reply that passes the checks.
    entries.removeAllElements();

    BufferedReader in = null;
    SessionRecord session = null; 
    int attempts = 0;
    try {
      in = new BufferedReader(new StringReader(text));
      String line = "";
      /*
service-class: sc1
  interface:
  service-path:
  traffic class id:
  service sequence number:
  previous sequence number:
  hop count limit:
  payload type:
  registration
      */
      line = in.readLine();
      while (!isStopped() && line != null)
      {
        // Progress is reported on every line until 30 records exist, then only while the count is
        // a multiple of 30, for example at 30 or 60 records.
        if ((entries.size() % 30) == 0|| entries.size() < 30)
          updateProgress();  
        // On a busy reply the command is resent up to three times, three seconds apart, and
        // reading restarts at the first line of the new reply; the record under construction is
        // kept.
        if (line.startsWith("Another session ")) {
        	if (attempts >= 3) {
              MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
              return;
        	}

          Thread.sleep(3000);
          attempts++;
          text = runner.execute(SHOW_SERVICE_CMD);
          in = new BufferedReader(new StringReader(text));
          line = in.readLine();
          continue;
        }
        else if (line.length() > 0)
        {
          // A header line closes the current record by adding it to entries and opens a new one
          // named by the text after the prefix.
          if (line.startsWith(SERVICE_CLASS_PREFIX))
          {
            if (session != null)
              entries.add(session);
            session = new SessionRecord();
            session.serviceClass = line.substring(SERVICE_CLASS_PREFIX.length()).trim();
          }
          else if (session != null && session.serviceClass != null)
          {
            // Only the first matching line fills each field, and lines before any header are
            // skipped. The +1 skips one character after the prefix, so "  interface: inside"
            // yields "inside".
            if (session.interfaceName == null && line.startsWith(INTERFACE_PREFIX))
              session.interfaceName = line.substring(INTERFACE_PREFIX.length()+1).trim();
            else if (session.servicePath == null && line.startsWith(SERVICE_PATH_PREFIX))
              session.servicePath = line.substring(SERVICE_PATH_PREFIX.length()+1).trim();
            else if (session.trafficClassId == null && line.startsWith(TRAFFIC_CLASS_PREFIX)) 
              session.trafficClassId = line.substring(TRAFFIC_CLASS_PREFIX.length()+1).trim();
            else if (session.serviceSequence == null && line.startsWith(SERVICE_SEQ_PREFIX)) 
              session.serviceSequence = line.substring(SERVICE_SEQ_PREFIX.length()+1).trim();
            else if (session.previousSequence == null && line.startsWith(PREVIOUS_SEQ_PREFIX)) 
              session.previousSequence = line.substring(PREVIOUS_SEQ_PREFIX.length()+1).trim();
            else if (session.hopCountLimit == null && line.startsWith(HOP_LIMIT_PREFIX)) 
              session.hopCountLimit = line.substring(HOP_LIMIT_PREFIX.length()+1).trim();
            else if (session.payloadType == null && line.startsWith(PAYLOAD_TYPE_PREFIX)) 
              session.payloadType = line.substring(PAYLOAD_TYPE_PREFIX.length()+1).trim();
            else if (session.registration == null && line.startsWith(REGISTRATION_PREFIX))
              session.registration = line.substring(REGISTRATION_PREFIX.length()+1).trim();
          }
          // The next line is read for every non-blank line, whether or not it matched a prefix.
          line = in.readLine();
        }else{
          //blank line
            line = in.readLine();
        }
      }

    } catch (Exception e) {
      // Any read or parse failure is printed and ends the loop; the records gathered so far are
      // still kept below.
      e.printStackTrace();
    } finally {
      in.close();
    }
    
    // The last record has no following header to close it, so it is added here.
    if (session != null)
      entries.add(session);
    
    return;  
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting())
      return;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
  }

  /**
   * Adds table rows for the entries that are not shown yet.
   */
  @Override
  public void refreshView()
  {
    // fill update table
    int rows = view.table.getRowCount();
    int total = entries.size();
    // Starts at the table's current row count, so only records beyond the rows already shown are
    // added, each at its matching index.
    for (int i = rows; i < total; i++)
    {
      // add new row
      SessionRecord session = (SessionRecord)entries.elementAt(i);
      view.table.getEntryModel().setRowEntry(i, session);
    }
  }

  EntryTableModel tableModel= new EntryTableModel()
  {

    @Override
    public Object getValueAt(int row, int col)
    {
      SessionRecord session = (SessionRecord)rowData.get(row);

      switch (col)
      {
      // Column 0 is a 1-based number computed from the row index, not stored in the record.
      case 0: return Integer.valueOf(row+1);
      case 1: return session.serviceClass;
      case 2: return session.interfaceName;
      case 3: return session.servicePath;
      case 4: return session.trafficClassId;
      case 5: return session.serviceSequence;
      case 6: return session.previousSequence;
      case 7: return session.hopCountLimit;
      case 8: return session.payloadType;
      case 9: return session.registration;
      default:
        break;
      }
      return "";
    }
     
  };

}
