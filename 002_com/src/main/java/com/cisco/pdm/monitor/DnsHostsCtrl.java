/*
 * Lists the device's DNS host cache in a table and lets privileged users clear it. doWork runs the
 * show command and parses each line into DnsHostEntry records held in entries. refreshView then
 * copies every record into the table model, whose getValueAt maps record fields to five columns.
 * The clear button reaches clearCache through actionPerformed, which sends the clear command
 * through the same CLI runner.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.ctrl.TableCtrl;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DnsHostsCtrl extends TableCtrl implements ListSelectionListener
{
  public static final String DNS_HOSTS_CMD = "show dns-hosts";

  private DnsHostsPanel view;
  
  /**
   * Parsed host records, rebuilt on each successful doWork and read in order by refreshView.
   */
  private Vector entries = new Vector();
  
  public DnsHostsCtrl()
  {
    super(new DnsHostsPanel());
    view = (DnsHostsPanel)super.getView();
    // The clear action is wired only at privilege level 15 on a writable model; for anyone else
    // the button is hidden instead.
    if (AsdmMainWindow.privilegeLevel == 15
      && ! AsdmMainWindow.getMainWindow().getModel().isReadOnly())
    {
      view.getClearButton().addActionListener(this);
    }
    else
    {
      view.getClearButton().setVisible(false);
    }
    
    view.table.setModel(tableModel);
    view.table.setShowGrid(true);
    tableModel.setColumnNames(view.columnNames);
    view.table.setColumnWidths(DnsHostsPanel.columnWidths); 
    
    // column alignments
    tableModel.setColumnAlignment(1, EntryTableModel.ALIGN_LEFT);
    tableModel.setColumnAlignment(2, EntryTableModel.ALIGN_CENTER);
    tableModel.setColumnAlignment(4, EntryTableModel.ALIGN_CENTER);
    
  }

  @Override
  public void doWork(Object arg) throws Exception
  {
    CommandExecutor runner = AsdmMainWindow.getCliRunner();
    String text = runner.execute("show dns-hosts");
    int attempts = 0;

    // Empty output returns before entries is touched, so the table keeps the last parsed result.
    if (text.length() <= 0)
      return;


    // arg is passed as the command the reply is checked against, so callers must supply it as a
    // String.
    if (! checkResponse((String)arg, text))
    { 
      return;
    }    

    StatusPanel.setStatus(3);
    StringTokenizer tokenizer = new StringTokenizer(text, "\n");
    // Cleared only after the reply passes its checks, so a rejected reply does not blank the list.
    entries.removeAllElements();
    String token = "";
    String ttl = "";
    
    // throw line away
    DnsHostEntry entry = null;
    String t = "";
    // The first line is taken as a header; if it instead reports another session, the loop below
    // resends the command.
    if (tokenizer.hasMoreTokens())
      token = tokenizer.nextToken();
    
    // retry while the device reports another session
    while(token.startsWith("Another session ")) {
    	// Gives up after three retries three seconds apart, about nine seconds in all; entries was
    	// already cleared above, so the list is left empty.
    	if (attempts >= 3) {
            MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
            return;
    	}

        Thread.sleep(3000);
        attempts++;
        text = runner.execute("show dns-hosts");
        tokenizer = new StringTokenizer(text, "\n");
        if (tokenizer.hasMoreTokens())
          token = tokenizer.nextToken();
    }

    // remaining lines
    String hostNames = "";
    while (tokenizer.hasMoreTokens())
    {
      StringTokenizer hostNameTokenizer = null; 
      token = tokenizer.nextToken();
      
        // Splits the line on whitespace; a line whose first token is not a valid IP address starts
        // a new host, otherwise it carries more addresses for the current host.
        hostNameTokenizer = new StringTokenizer(token);
        if (hostNameTokenizer.hasMoreTokens())
        {
          t = hostNameTokenizer.nextToken().trim();

          if(!IpAddress.isValid(t)) {
            hostNames = "";
            entry = new DnsHostEntry();
            entry.hostname = t;
	        if (hostNameTokenizer.hasMoreTokens())
	        {
	          t = hostNameTokenizer.nextToken();
	          if (t.indexOf("temp") != -1)
	            entry.permanent = "No";
	          else
	            entry.permanent = "Yes";
	        }
	        else
	          continue;
	        
	        if (hostNameTokenizer.hasMoreTokens())
	        {
	          t = hostNameTokenizer.nextToken();
	          if (t.indexOf("OK") != -1)
	            entry.healthy = "Yes";
	          else
	            entry.healthy = "No";
	        }
	        else
	          continue;
	        
	        if (hostNameTokenizer.hasMoreTokens())
	        {
	          ttl = hostNameTokenizer.nextToken().trim();
	          try {
	            Integer.parseInt(ttl); // just to check that it is an int
	            entry.ttl = ttl + " hours";
	          } catch (NumberFormatException e){
	            // not an int if not numeric
	            entry.ttl = "-";
	          }
	        }
	        else
	          continue;
	        
	        if (hostNameTokenizer.hasMoreTokens())
	        {
	          t = hostNameTokenizer.nextToken(); // grab status
	        }
	        else
	          continue;
	        
	        // The entry is added before its addresses are set; the vector holds the same object,
	        // so the assignment below and later continuation lines still reach the listed row.
	        entries.addElement(entry);
        } else {
        	//This is a continuation line
        	if (entry == null) 
        		continue;
        	// On a continuation line the leading address was already consumed into t, so it is
        	// appended here before the rest of the tokens.
        	hostNames = hostNames.equals("") ? t : hostNames + "; " + t;
        }
      
      // Any tokens left on either kind of line are addresses, joined with "; " onto those gathered
      // so far.
      while (hostNameTokenizer.hasMoreTokens())
      {
    	  if (hostNames.equals("")) {
    		  hostNames = hostNameTokenizer.nextToken().trim();
    	  } else {
    		  hostNames += "; " + hostNameTokenizer.nextToken().trim();
    	  }
      }
      
      entry.addresses = hostNames;    
        }
    }
  }

  @Override
  public void refreshView()
  {
    // Each refresh rebuilds every row from entries rather than appending to the existing ones.
    view.table.getEntryModel().removeAllRows();
    
    int total = entries.size();
    for (int i = 0; i < total; i++)
    {
      // add new row
      DnsHostEntry entry = (DnsHostEntry)entries.elementAt(i);
      view.table.getEntryModel().setRowEntry(i,entry);
    }
  }
  
  public void clearCache()
  {
    String cmd = "clear dns-hosts cache";
    // executeUnchecked returns the raw reply, and checkResponse then judges it against the clear
    // command.
    String text = AsdmMainWindow.getCliRunner().executeUnchecked(cmd);
    checkResponse(cmd, text);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == view.getClearButton())
      clearCache();
    // The parent handler still runs for every event, including after the clear button.
    super.actionPerformed(e);
  }

  EntryTableModel tableModel = new EntryTableModel()
  {
    @Override
    public Object getValueAt(int row, int col)
    {
      // rowData holds the DnsHostEntry objects given to setRowEntry; an unknown column yields an
      // empty string.
      DnsHostEntry server = (DnsHostEntry)rowData.get(row);
      switch (col)
      {
      case 0: return server.hostname;
      case 1: return server.addresses;
      case 2: return server.permanent;
      case 3: return server.ttl;
      case 4: return server.healthy;
      default:
        break;
      }
      return "";
    }
  };
  
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting())
      return;
  }
  
  /**
   * Every field starts as "", so a host with no address tokens shows a blank cell rather than
   * null.
   */
  class DnsHostEntry
  {
    public String hostname = "";
    public String permanent = "";
    public String healthy = "";
    public String ttl = "";
    public String addresses = "";
  }
  
  @Override
  public Object getCommand()
  {
    // doWork sends the same text as a literal rather than through this constant.
    return DNS_HOSTS_CMD;
  }
  
}
