/*
 * Lists telnet sessions from the device's who output in a two-column table of user and address,
 * and lets the user end the selected session. onResult fills the sessions vector, and doAction
 * appends its new rows to the table. Selecting a row enables the Disconnect button. Pressing that
 * button asks for confirmation and then issues kill with the selected row's user-column text.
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

public class TelnetSessionsPanel2 extends SelectionPreservingCommand implements ItemListener
{
  /** Member variables */

  private TelnetSessionsPanel view;

  public static final int USER_COLUMN = 0;
  public static final int ADDRESS_COLUMN = 1;

  public static final String DISCONNECT_WARNING =
          "You are about to disconnect a user from their telnet session.  " +
          "Any changes in progress will be lost.  Are you sure you want to do this?";

  private Vector sessions = new Vector();

  public static final String WHO_COMMAND = "who";

  public TelnetSessionsPanel2()
  {
    super(new TelnetSessionsPanel());
    view = (TelnetSessionsPanel) super.view;

    view.getTable().addItemListener(this);
    view.getDisconnectButton().addActionListener(this);
  }


  // parse the result of "who"
  public void onResult(java.lang.Object param) throws java.lang.Exception
  {
    FirewallConfig config = AppContext.getDevice();
    String result = config.executeCommand(WHO_COMMAND);
    if(! checkAuthorization((String)param, result)){
    	return;
    }

    String line="";
    int retryCount = 0;

	// An output beginning with this prefix ends parsing before the old list is cleared.
	if(result.startsWith("https://")){
		return;
    }

	  StatusBar.advanceProgress(3);

	  StringTokenizer tk = new StringTokenizer(result, "\n");

    sessions.removeAllElements();
    while (!isCancelled() && tk.hasMoreTokens())
    {
	    if(sessions.size() % 30 == 0 || sessions.size() < 30){
		    runOnEventThread();
	    }

	    line = tk.nextToken();

	    // A busy reply is retried up to three times, 3 seconds apart, by re-running param, which
	    // is the who command from buildRequest. On the fourth such reply a message is shown and
	    // parsing stops.
	    if (line.startsWith("Another session "))
	    {
		    if (retryCount >= 3)
		    {
		    	PromptDialog.displayMessage(
          					CliContext.getFrame(), FirewallUtils.getProductName() + " is temporarily unable to contact the firewall."
          					,3);
		    	return;
		    }
		    Thread.sleep(3000);
		    ++retryCount;
		    result = config.executeCommand((String) param);
		    tk = new StringTokenizer(result, "\n");
		    continue;
	    }

	    // Tokens are read in pairs on each line. The first loses its last character to become the
	    // user name and the next is the address, so '5:' becomes user '5'. A line with an odd
	    // number of tokens makes nextToken throw NoSuchElementException.
	    StringTokenizer st = new StringTokenizer(line);
	    while (!isCancelled() && st.hasMoreElements())
	    {
		    SessionEntry entry = new SessionEntry();

		    String t = st.nextToken();
		    entry.userName = t.substring(0, t.length() - 1);
		    entry.address = st.nextToken();
		    sessions.addElement(entry);
	    }
    }

  }

  public void doAction()
  {
    view.getTable().setUpdatesSuspended( true );

    // Only rows past the current row count are written, so repeated calls append instead of
    // rewriting.
    int startrow = view.getTable().getRowCount();
    int endrow = sessions.size();
    for (int i = startrow; i < endrow; ++i)
    {
      SessionEntry entry = (SessionEntry) sessions.elementAt(i);
      view.setCellValue(i, 0, entry.userName);
      view.setCellValue(i, 1, entry.address);
    }
    // With no sessions, the Disconnect button is disabled.
    if (endrow <= 0)
    {
      view.getDisconnectButton().setEnabled(false);
    }

    view.getTable().setUpdatesSuspended( false );
  }

  public void disconnectSelected(){

    int index = view.getTable().getSelectedRow();
    if (index < 0)
      return;

    // Only RESULT_OK from the confirmation goes ahead; any other choice returns without sending a
    // command.
    if (FrameDialog.showLevelMessage(view, "Disconnect Telnet Session",
			DISCONNECT_WARNING, 1) != FrameDialog.RESULT_OK)
    {
      return;
    }

    String arg =  view.getTable().getCellText (index, USER_COLUMN) ;
    java.lang.String command = "kill " +  arg ;

    // This method sends the command but does not update the table itself.
    checkAuthorization(command,	AppContext.getDevice().executeCommand(command));
  }

  public void itemStateChanged( ItemEvent e ){
    view.getDisconnectButton().setEnabled( view.getTable().getSelectedRow() >= 0 );
  }

  public void actionPerformed( ActionEvent e ){

    if( e.getSource() == view.getDisconnectButton() ){
      disconnectSelected();
    }
    // The event is passed to the superclass after the disconnect handling, so the superclass still
    // handles it too.
    super.actionPerformed( e );
  }

  public java.lang.Object buildRequest()
  {
    return WHO_COMMAND;
  }

  class SessionEntry
  {

    public String userName = "";
    public String address = "";

    public SessionEntry(){}
  }

}
