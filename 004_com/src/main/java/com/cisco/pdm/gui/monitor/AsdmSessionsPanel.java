/*
 * Lists the device's management sessions in a two-column table and disconnects a chosen one after
 * the user confirms. buildRequest hands the command to the superclass, onResult runs it on the
 * device and parses the reply into the sessions vector, and doAction copies that vector into the
 * table. Selecting a row enables the disconnect button; a click on it runs disconnectSelected
 * before the event also goes to the superclass.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ASDM Sessions Panel
 */

public class AsdmSessionsPanel extends SelectionPreservingCommand implements ItemListener
{
  /**
   * Same object as super.view, kept with its concrete type so the table and disconnect button can
   * be reached.
   */
  private HttpsSessionsPanel view;

  public final static int NO_OPTION = 0;
  /**
   * YES_OPTION is both passed to showLevelMessage and compared with its return value; any other
   * answer cancels the disconnect.
   */
  public final static int YES_OPTION = 1;

  public static final String DISCONNECT_WARNING =
	new StringBuffer()
	.append("You are about to disconnect a user from their ")
	.append(FirewallUtils.getProductName())
	.append(" session.  Any changes in progress will be lost.  Are you sure you ")
	.append("want to do this?").toString();

  /**
   * Written by onResult and read by doAction, one SessionRow per username and id pair.
   */
  private Vector sessions = new Vector();
	
  public static final String COMMAND = "show asdm sessions";

  class SessionRow
  {
    public String username = "";
    public String sessionId = "";
    
  }

	public AsdmSessionsPanel()
	{
		super(new HttpsSessionsPanel());
		view = (HttpsSessionsPanel)super.view;

		view.getTable().addItemListener(this);
		view.getDisconnectButton().addActionListener(this);
	}

	public void onResult(Object o) throws Exception
	{
		FirewallConfig config = AppContext.getDevice();
		String result = config.executeCommand(COMMAND);

       // A failed authorization check ends the refresh before anything is parsed.
       if(!checkAuthorization((String) o , result))
         return;

      int tries = 0;

		if(result.startsWith("https://"))
			return;
		StatusBar.advanceProgress(3);

      StringTokenizer reply = new StringTokenizer(result,"\n");
		String line; 

		sessions.removeAllElements();

		// Each output line is one token, and a cancel stops parsing between lines, keeping rows
		// already added. The status condition is true for every line while fewer than 30 rows
		// exist, then only at 30, 60, 90 rows.
		while( !isCancelled() && reply.hasMoreTokens() )
		{
        //Update status after every 30 rows
        if ((sessions.size() % 30 == 0) || (sessions.size() < 30))
        	runOnEventThread();
        line = reply.nextToken();
        // Device busy with another session: wait and retry
        if(line.startsWith("Another session "))
        {
          // Allows 3 retries 3 s apart, so up to 4 runs and 9 s of waiting before giving up. Rows
          // parsed before a busy line are dropped before the rerun.
          if(tries >= 3)
          {
          	PromptDialog.displayMessage(CliContext.getFrame(),
						new StringBuffer().append(FirewallUtils.getProductName()).append(
            " is temporarily unable to contact the firewall.").toString(),
						3);
            return;
          }
          Thread.sleep(3000);
          tries++;
          // The retry reruns the request object o, not COMMAND.
          result = config.executeCommand((String)o);
          reply = new StringTokenizer(result,"\n");
          sessions.removeAllElements();
          continue;
        }
        StringTokenizer fields = new StringTokenizer(line);
        // Tokens are taken two at a time, so "a 1 b 2" yields rows (a,1) and (b,2); an odd count
        // makes the second nextToken throw NoSuchElementException.
        while(fields.hasMoreElements())
        {
          SessionRow row = new SessionRow();
			row.username = fields.nextToken();
			row.sessionId = fields.nextToken();
			sessions.addElement(row);
        }
    }
  }

  public void doAction()
  {
    view.getTable().setUpdatesSuspended(true);

    // Only rows past the table's current count are written: with 30 rows shown and 40 sessions, i
    // runs 30 to 39.
    int startRow = view.getTable().getRowCount();
    int count = sessions.size();

    for(int i = startRow; i < count; i++)
    {
      SessionRow row = (SessionRow)sessions.elementAt(i);

      view.setCellValue(i,0,row.username);
      view.setCellValue(i,1,row.sessionId);
    }
    view.getTable().setUpdatesSuspended(false);
  }

  public void disconnectSelected()
  {
	int row = view.getTable().getSelectedRow();

	if(row < 0)
	  return;
	int confirmation = FrameDialog.showLevelMessage(view,"Disconnect " + 
				FirewallUtils.getProductName() + " Session",DISCONNECT_WARNING,YES_OPTION);

	if(confirmation != YES_OPTION)
	  return;

	// The column 0 text of the selected row is appended to the disconnect command.
	String sessionId = view.getTable().cellText(row,0);

	String disconnect_cmd = "asdm disconnect " + sessionId;
	FirewallConfig config = AppContext.getDevice();
	String result = config.executeCommand(disconnect_cmd);

	checkAuthorization(disconnect_cmd,result);
  }

	public void itemStateChanged(ItemEvent e)
	{
		// The button is enabled only while a row is selected.
		view.getDisconnectButton().setEnabled(view.getTable().getSelectedRow() >= 0);
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();

		if(src == view.getDisconnectButton())
		  disconnectSelected();

		super.actionPerformed(evt);
	}

	public Object buildRequest()
	{
		return COMMAND;
	}
}
