/*
 * Gathers ASDM, Telnet and SSH session lists from device show commands and shows them in two
 * tables with disconnect buttons. doWork takes a map of commands keyed by KEY_HTTP, KEY_TELNET,
 * KEY_SSH and KEY_SSH_DETAIL, runs them through the config helper, and parses the text into the
 * asdmSessions and sshSessions vectors; detailed SSH output goes to parseSshDetails. performAction
 * copies vector entries into the table models by index. The disconnect methods turn the selected
 * row into a device command after a confirmation dialog. useSshDetail is fixed in the constructor
 * and keeps the SSH command, the parser and the column set in step.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * controller for session monitoring view
 */

public class SessionsMonitor extends
		AuthorizedCommand
		implements ListSelectionListener
{
	/**
	 * The SessionsPanel returned by getDialog, cast once in the constructor; every table and
	 * button access goes through it.
	 */
	private SessionsPanel panel;

	/**
	 * Parses the Last Rekey text from the detailed SSH output; the pattern expects milliseconds
	 * (S), a zone (z), and day and month names.
	 */
	private SimpleDateFormat firewallDateFormat = new SimpleDateFormat(
			"HH:mm:ss.S z EEE MMM dd yyyy");
	/**
	 * Reprints a parsed Last Rekey time as year-month-day 24-hour text for the table, with the
	 * output in UTC.
	 */
	private SimpleDateFormat rekeyDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Body text of the confirmation dialog shown by both disconnect paths.
	 */
	public static final String DISCONNECT_WARNING =
		"You are about to disconnect a user from the   session.  " +
		"Any changes in progress will be lost.  Are you sure you want to do this?";

	/**
	 * Parse results. ASDM and Telnet rows share asdmSessions and are told apart by their protocol
	 * field; SSH rows go to sshSessions. Both are emptied near the start of each doWork and read
	 * by index in performAction.
	 */
	private Vector<AsdmSession> asdmSessions = new Vector<AsdmSession>();
	private Vector<SshSession> sshSessions = new Vector<SshSession>();

	public static final String SHOW_ASDM_SESSIONS = "show asdm sessions";
	public static final String SHOW_TELNET_SESSIONS = "who";
	public static final String SHOW_SSH_SESSIONS = "show ssh sessions";
	public static final String SHOW_SSH_SESSIONS_DETAIL = "show ssh sessions detail";
	/**
	 * Keys into the command map that doWork receives; each maps to one of the show commands above.
	 */
	public static final String KEY_SSH = "ssh";
	public static final String KEY_SSH_DETAIL = "sshDetail";
	public static final String KEY_TELNET = "telnet";
	public static final String KEY_HTTP = "http";
	/**
	 * Chooses both the SSH command doWork runs and the SSH table's column set, so the parsed
	 * fields match the columns shown.
	 */
	boolean useSshDetail;

	/** Commands used to retrieve monitoring data. */
	Hashtable commandMap = new Hashtable()
	{
		{
			// This map is what getTarget returns; doWork reads the commands back by the same keys.
			put( KEY_HTTP, SHOW_ASDM_SESSIONS );
			put( KEY_TELNET, SHOW_TELNET_SESSIONS );
			put( KEY_SSH, SHOW_SSH_SESSIONS );
			put( KEY_SSH_DETAIL, SHOW_SSH_SESSIONS_DETAIL );
		}
	};

	/**
	 * Sets up the session tables and their listeners.
	 */
	public SessionsMonitor()
	{
		super( new SessionsPanel() );

		// Both formats use UTC, so reformatting a rekey time does not depend on the local time
		// zone.
		firewallDateFormat.setTimeZone( TimeZone.getTimeZone("UTC"));
		rekeyDateFormat.setTimeZone( TimeZone.getTimeZone("UTC"));

        useSshDetail = MainFrameController.currentDevice()
                .supportsFeature(241);

		// initialize the view.
		panel = (SessionsPanel) super.getDialog();

		
		// The connection disconnect button stays visible only for privilege level 15 on a writable
		// configuration; in every other case it is hidden.
		if( MainFrameController.privilegeLevel == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
				// set up listeners
				panel.getConnectionDisconnectButton().addActionListener( this );
		}
		else {
			panel.getConnectionDisconnectButton().setVisible( false );
		}
		// Removing first means the addActionListener further below leaves this object registered
		// once on the refresh button, even if it was already a listener.
		panel.getRefreshButton().removeActionListener( this );
		
		// Both tables report selection changes to valueChanged, which enables each disconnect
		// button only while its table has a selected row.
		panel.connectionTable.getSelectionModel().addListSelectionListener( this );

		// asdmTableModel and sshTableModel are field initializers, which run after the super call
		// and before this body, so they already exist here.
		panel.connectionTable.setModel( asdmTableModel );
		panel.connectionTable.setShowGrid( true );
		asdmTableModel.setColumnNames( panel.summaryColumns );
		panel.connectionTable.setColumnWidths( panel.summaryColumnWidths );

		// Sorters follow getValueAt's column order: protocol as text, session id as a number,
		// remote address as an address.
		asdmTableModel.setColumnSorter( 0, EntryTableModel.STRING_SORTER );
		asdmTableModel.setColumnSorter( 1, EntryTableModel.NUMBER_SORTER );
		asdmTableModel.setColumnSorter( 2, EntryTableModel.ADDRESS_SORTER );


		panel.sshTable.getSelectionModel().addListSelectionListener( this );

		panel.sshTable.setModel( sshTableModel );
		panel.sshTable.setShowGrid( true );
		
		// The same flag picks the detailed SSH command in doWork, so the detailed columns appear
		// only when rekey data is being parsed.
		if( useSshDetail )
		{
			sshTableModel.setColumnNames( panel.detailedSessionColumns );
			panel.sshTable.setColumnWidths( panel.detailedColumnWidths );
		}
		else
		{
			sshTableModel.setColumnNames( panel.sessionColumns );		
			panel.sshTable.setColumnWidths( panel.sessionColumnWidths );
		}

		// With auto-resize off the table keeps the widths just set instead of squeezing the
		// columns to fit.
		panel.sshTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// Column 0 is the client IP in sshTableModel's column order.
		sshTableModel.setColumnSorter( 0, EntryTableModel.ADDRESS_SORTER );
		sshTableModel.setColumnSorter( 3, EntryTableModel.ADDRESS_SORTER );
		sshTableModel.setColumnSorter( 8, EntryTableModel.ADDRESS_SORTER );

        
		// Remove-then-add leaves exactly one registration on the connection button, whichever
		// branch ran above.
		panel.getConnectionDisconnectButton().removeActionListener( this );
		panel.getConnectionDisconnectButton().addActionListener( this );
		panel.getRefreshButton().addActionListener( this );
		// One actionPerformed serves all three buttons and dispatches on the event source.
		panel.getSshDisconnectButton().addActionListener( this );
	}

	@Override
	public void doWork( Object commandObject )
		throws Exception
	{

		CommandExecutor cli = MainFrameController.getConfigHelper();

		// extract the commands from the hashtable
		Hashtable commandMap = (Hashtable) commandObject;
		// A key missing from the map gives a null command; the map from getTarget holds all four
		// keys.
		String asdmCommand = (String) commandMap.get( KEY_HTTP );
		String sshCommand = (String) commandMap.get( KEY_SSH );
		String telnetCommand = (String) commandMap.get( KEY_TELNET );
        String sshDetailCommand = (String) commandMap.get( KEY_SSH_DETAIL );
		
		// The commands run one after another; the SSH output comes from the detailed command when
		// useSshDetail is set.
		String asdmOutput = cli.handleWithTimeout( asdmCommand );
		String telnetOutput = cli.handleWithTimeout( telnetCommand );
        String sshOutput;
        if( !useSshDetail )
            sshOutput = cli.handleWithTimeout( sshCommand );
        else
            sshOutput = cli.handleWithTimeout( sshDetailCommand );
		
		String dataToRekey = "";
		String timeToRekey = "";
		String lastRekey = "";
		String dataBasedRekeys = "";
		String timeBasedRekeys = "";
		
		String inEncryption = "";
		String outEncryption = "";
		String inHmac = "";
		String outHmac = "";
		
		// Both lists are cleared before any early return, so a failed auth check or a URL reply
		// leaves them empty rather than holding the previous refresh.
		asdmSessions.removeAllElements();
		sshSessions.removeAllElements();

		// If checkAuth rejects any of the outputs, nothing is parsed.
		if( !checkAuth( asdmCommand, asdmOutput ) ||
			!checkAuth( telnetCommand, telnetOutput ) ||
			!checkAuth( sshCommand, sshOutput ) )
		{
			return;
		}
		// One retry counter serves all three parse loops, so at most three "Another session"
		// retries are made per refresh in total. The first busy reply sleeps and sets it to 1; a
		// fourth busy reply finds it at 3, shows the message and returns.
		int numRetries = 0;
		// Output beginning with an https URL is not parsed, and the refresh ends with empty lists.
		if( asdmOutput.startsWith("https://") ||
			telnetOutput.startsWith("https://") ||
			sshOutput.startsWith("https://") )
		{
			return;
		}
		
		StatusBar.updateProgress(3);
		StringTokenizer asdmRows = new StringTokenizer(asdmOutput, "\n");
		StringTokenizer telnetRows = new StringTokenizer(telnetOutput, "\n");
		StringTokenizer sshRows = new StringTokenizer(sshOutput, "\n");
		
		// Each loop stops early once isThreadInterrupted reports true, keeping the sessions parsed
		// so far.
		while( !isThreadInterrupted() && asdmRows.hasMoreTokens( ))
		{
			// runOnEdt is called while fewer than 30 sessions exist and then at each multiple of
			// 30. With 45 sessions it is not called; at 60 it is, and because a row that adds
			// nothing leaves the size unchanged, the call repeats.
			if( (asdmSessions.size() % 30 == 0) || asdmSessions.size() < 30)
				runOnEdt();

			String row = asdmRows.nextToken();
			
			// A busy reply makes the loop wait 3 seconds, rerun the same command and restart from
			// the first row of the new output; sessions already added stay in the list.
			if( row.startsWith( "Another session " ) )
			{
				if( numRetries >= 3 ) {
				    MessageDialogs.showMessage( Log.getParentFrame(),
			    		AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the " +
			    		"firewall.", 3 );
	                return;
			    }
			    
			    Thread.sleep( 3000 );
			    numRetries++;
			    asdmOutput = cli.handleWithTimeout( asdmCommand );
	            asdmRows = new StringTokenizer(asdmOutput, "\n");
			    continue;
			}

			// Tokens are consumed in pairs, id then address, so a row "id1 addr1 id2 addr2" yields
			// two sessions.
			StringTokenizer tokens = new StringTokenizer( row );

			while( tokens.hasMoreElements() )
			{
				AsdmSession s = new AsdmSession();
				s.protocol = "ASDM/HTTPS";
				s.sessionId = tokens.nextToken();
				s.remoteAddress = tokens.nextToken();

				asdmSessions.addElement( s );
			}
		}

		// Telnet rows also go into asdmSessions, with protocol "Telnet", so they share the
		// connection table and the 30-row check.
		while( !isThreadInterrupted() && telnetRows.hasMoreTokens() )
		{
			if( (asdmSessions.size() % 30 == 0) || asdmSessions.size() < 30)
				runOnEdt();

			String row = telnetRows.nextToken();
			
			if( row.startsWith( "Another session " ) )
			{
				if( numRetries >= 3 ) {
				    MessageDialogs.showMessage( Log.getParentFrame(),
				    		AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the " +
				    		"firewall.", 3 );
	                return;
			    }
			    
			    Thread.sleep( 3000 );
			    numRetries++;
			    telnetOutput = cli.handleWithTimeout( telnetCommand );
	            telnetRows = new StringTokenizer(telnetOutput, "\n");
			    continue;
			}

			StringTokenizer tokens = new StringTokenizer( row );

			while( !isThreadInterrupted() && tokens.hasMoreElements() )
			{
				AsdmSession s = new AsdmSession();
				s.protocol = "Telnet";
				
				// drop trailing colon
				String text = tokens.nextToken();
				// For the token "3:" the session id becomes "3".
				s.sessionId = text.substring( 0, text.length()-1 );
				
				s.remoteAddress = tokens.nextToken();

				asdmSessions.addElement( s );
			}
		}
		
		// Detailed output spans several labeled rows per session and goes to parseSshDetails; the
		// summary form uses one or two rows per session and is parsed here.
		if( useSshDetail )
		{
			parseSshDetails( sshRows );
		}
		else
		{	
			
			while( !isThreadInterrupted() && sshRows.hasMoreTokens() )
			{
				// Same progress rule as above, counted on sshSessions.
				if( (sshSessions.size() % 30 == 0) || sshSessions.size() < 30)
					runOnEdt();
	
				String row = sshRows.nextToken();
				
				if( row.startsWith( "Another session " ) )
				{
				    if( numRetries >= 3 ) {
				        MessageDialogs.showMessage( Log.getParentFrame(),
				        		AsdmDeviceUtils.getProductName() + " is temporarily unable to contact " +
				        		"the " + AsdmDeviceUtils.getDeviceTypeName(),
				        		3 );
	                    return;
				    }
				    
				    Thread.sleep( 3000 );
				    numRetries++;
				    sshOutput = MainFrameController.getConfigHelper().handleWithTimeout(	sshCommand );
		            sshRows = new StringTokenizer(sshOutput, "\n");
				    continue;
				}
	
				StringTokenizer tokens = new StringTokenizer(row);
	
				// Blank rows are skipped.
				if( !tokens.hasMoreTokens() ) continue;
				
				// see if we got a bad separator line from the firewall
				String id = tokens.nextToken();
				try
				{
					// Only rows whose first token is an integer count as session rows; the parsed
					// number is discarded and the id is kept as text.
					Integer.parseInt( id.trim() );
				}
				catch( NumberFormatException err )
				{
					continue;
				}
				
				// Eight fields are read in fixed order: id, address, version, mode, inbound
				// cipher, inbound HMAC, state and username.
				String sourceAddress = tokens.nextToken();
				String version = tokens.nextToken();
				String mode = tokens.nextToken();
                String crypto_in = tokens.nextToken();
                String crypto_out;
                String hmac_in = tokens.nextToken();
                String hmac_out;
				String state = tokens.nextToken();
				String username = tokens.nextToken();
	
				// an "IN" row is followed by the matching "OUT" row
				if( mode.compareTo("IN") == 0 )
				{
					// If the input ends right after an IN row, the loop stops and that session is
					// not added.
					if( !sshRows.hasMoreTokens() )
						break;
	
					row = sshRows.nextToken();
					tokens = new StringTokenizer(row);
	
					if( !tokens.hasMoreTokens() )
						continue;
	
					// the OUT
					if( tokens.nextToken().compareTo("OUT") != 0 )
					{
						Log.log( "SSHSession",
							"Unexpected token in show command output: " + tokens,
							2 );
						// An unexpected first token on the row after IN ends SSH parsing, leaving
						// later rows unread.
						break;
					}
	
					crypto_out = tokens.nextToken();
					hmac_out = tokens.nextToken();
				}
				else
				{
					// Any mode other than IN has a single row: the outbound cipher copies the
					// inbound one and both HMAC values are blank.
					crypto_out = crypto_in;
					hmac_in = "";
					hmac_out = "";
				}
	
				// Create SSHSession object
				SshSession sshSession = new SshSession( id, sourceAddress,
					version, crypto_in, crypto_out, hmac_in, hmac_out, state,
					username );
	
				sshSessions.addElement( sshSession );
			}	
		}
		
	}

	/**
	 * Parses the output of the detailed ssh sessions command.
	 */
	private void parseSshDetails( StringTokenizer sshRows )
	{
		// These values persist across session blocks, so a field missing from a later block keeps
		// the previous block's value.
		Object obj = null;
		String clientIp = "";
		String sshVersion = "";
		String inEncryption = "";
		String outEncryption = "";
		String inHmac = "";
		String outHmac = "";
		String state = "";
		String username = "";
		// Records the last section opened ("IN", "OUT" or "REKEY"), so the shared Encryption, HMAC
		// and rekey labels are stored in the right fields.
		String direction = "";
		String timeToRekey = "";
		String dataToRekey = "";
		String lastRekey = "";
		String dataBasedRekeys = "";
		String obj_direction = "";
		String sessionId = "";
		SshSession sshSession = null;
		
		while( !isThreadInterrupted() && sshRows.hasMoreTokens() )
		{
			// Exceptions are caught and printed per row, so one bad row does not stop the rows
			// that follow.
			try
			{
				if( (sshSessions.size() % 30 == 0) || sshSessions.size() < 30)
					runOnEdt();
				// " SSH Session ID: xxx"
				String row = sshRows.nextToken();
				// Trimming lets indented label rows match startsWith.
				row = row.trim();
				
				// Each label row keeps the trimmed text after its first colon; "Client IP: X"
				// gives "X".
				if( row.startsWith( "SSH Session ID" ) )
				{
					int colon = row.indexOf( ':' );
					sessionId = row.substring(colon+1).trim();
					continue;
				}
				else if( row.startsWith("Client IP") )
				{
					int colon = row.indexOf( ':' );
					clientIp = row.substring( colon+1 ).trim();
					continue;
				}
				else if( row.startsWith( "Username" ) )
				{
					int colon = row.indexOf( ':' );
					username = row.substring( colon+1 ).trim();
					continue;
				}
				else if( row.startsWith( "SSH Version" ) )
				{
					int colon = row.indexOf( ':' );
					sshVersion = row.substring( colon+1 ).trim();
					continue;
				}
				else if( row.startsWith( "State" ) )
				{
					int colon = row.indexOf( ':' );
					state = row.substring( colon+1 ).trim();
					continue;
				}
				else if( row.startsWith( "Inbound Statistics" ) )
				{
					direction = "IN";
					continue;
				}
				else if( row.startsWith( "Outbound Statistics" ) )
				{
					direction = "OUT";
					continue;
				}
				else if( row.startsWith( "Encryption" ) )
				{
					int colon = row.indexOf( ':' );
					
					// An Encryption row seen before any statistics section, or inside the rekey
					// section, is ignored.
					if( direction.equals( "IN" ) )
						inEncryption = row.substring(colon+1).trim();
					else if( direction.equals( "OUT" )  )
						outEncryption = row.substring(colon+1).trim();
					
					continue;
				}
				else if( row.startsWith( "HMAC" ) )
				{
					int colon = row.indexOf( ':' );
	
					if( direction.equals( "IN" ) )
						inHmac = row.substring(colon+1).trim();
					else if( direction.equals( "OUT" )  )
						outHmac = row.substring(colon+1).trim();
	
					continue;
				}
				else if( row.startsWith( "Rekey Information" ) )
				{
					// From here on the Time Remaining, Data Remaining, Last Rekey and rekey-count
					// rows are accepted.
					direction = "REKEY";
					continue;
				}
				else if( row.startsWith( "Time Remaining" ) )
				{
					int colon = row.indexOf( ':' );
	
					if( direction.equals( "REKEY" ) )
						timeToRekey = row.substring(colon+1).trim();
	
					continue;
				}
				else if( row.startsWith( "Data Remaining" ) )
				{
					int colon = row.indexOf( ':' );
	
					if( direction.equals( "REKEY" ) )
						dataToRekey = row.substring(colon+1).trim();
	
					continue;
				}
				else if( row.startsWith( "Last Rekey" ) )
				{
					int colon = row.indexOf( ':' );
					if( direction.equals( "REKEY" ) )
					{
						String rekeyTime = row.substring(colon+1).trim();

						// keep the raw text when it cannot be parsed
						try
						{
							// On success, the milliseconds, zone and day name are dropped and the
							// time is reprinted in UTC.
							Date date = firewallDateFormat.parse(rekeyTime);
							rekeyTime = rekeyDateFormat.format(date);
						}
						catch( Exception err )
						{
							;
						}
						lastRekey = rekeyTime;
					}
					continue;
				}
				else if( row.startsWith( "Data-Based Rekeys" ) )
				{
					int colon = row.indexOf( ':' );
					if( direction.equals( "REKEY" ) )
					{
						dataBasedRekeys = row.substring(colon+1).trim();
					}
					continue;
				}
				else if( row.startsWith( "Time-Based Rekeys" ) )
				{
					int colon = row.indexOf( ':' );
					if( direction.equals( "REKEY" ) )
					{
						// The Time-Based Rekeys row is what creates and adds the session, so a
						// block without it in the rekey section adds nothing.
						String timeBasedRekeys = row.substring(colon+1).trim();

						// construct a session object and add it to the list.
						sshSession = new SshSession( sessionId, clientIp, 
								sshVersion, inEncryption, outEncryption, inHmac,
								outHmac, state, username, timeToRekey, dataToRekey,
								lastRekey, dataBasedRekeys, timeBasedRekeys );

						sshSessions.addElement( sshSession );
					}
					continue;
				}
			}
			catch( Exception err )
			{
				err.printStackTrace();
			}
		}
	}

	/**
	 * Adds the sessions collected by <code>doWork</code> to the tables.
	 */
	@Override
	public void performAction()
	{
		// Insertion starts at each table's current row count, so repeated calls add only new
		// entries: with 5 rows shown and 12 sessions, entries 5 to 11 are inserted.
		int rowCount = panel.connectionTable.getRowCount();
		int count = asdmSessions.size();

		for( int i = rowCount; i < count; i++ )
		{
			AsdmSession o = (AsdmSession) asdmSessions.elementAt(i);
			panel.connectionTable.getEntryModel().insertEntry( i, o );
		}

		rowCount = panel.sshTable.getRowCount();
		count = sshSessions.size();
		
		for( int i = rowCount; i < count; i++ )
		{
			SshSession s = (SshSession) sshSessions.elementAt(i);
			panel.sshTable.getSortableModel().insertRowAt( i, s );
		}
	}

	/**
	 * Columns 0 to 2 map to protocol, session id and remote address; any other column shows empty
	 * text.
	 */
	EntryTableModel asdmTableModel = new EntryTableModel()
	{

		@Override
		public Object getValueAt( int row, int col )
		{
			AsdmSession v = (AsdmSession) rows.get( row );

			switch( col )
			{
				case 0:
					return v.protocol;
				case 1:
					return v.sessionId;
				case 2:
					return v.remoteAddress;

			}

			return "";
		}
	};

	/**
	 * Reads the protocol and id of the selected connection row and sends "asdm disconnect <id>" or
	 * "kill <id>" to match; any other protocol sends nothing.
	 */
	public void disconnectAsdmOrTelnetSession()
	{
		int row = panel.connectionTable.getSelectedRow();

		if( row < 0 ) return;

		String protocol = ( (AsdmSession) panel.connectionTable.getEntryModel().getEntry(row)).protocol;
		String sessionId = ( (AsdmSession) panel.connectionTable.getEntryModel().getEntry(row)).sessionId;
		
		// ask the user for confirmation before disconnecting.
		int selection =
			DialogHelper.showConfirmDialog(
							panel,
								"Disconnect " + protocol + " Session",
								DISCONNECT_WARNING,
								1);

		// Only a confirm result of 1 goes ahead; any other result cancels.
		if( selection != 1 )
			return;

		if( protocol.equals( "ASDM/HTTPS" ) == true )
		{
			String cmd = "asdm disconnect " + sessionId;
			
			String output =
				MainFrameController.getConfigHelper().handle( cmd );

			// Only checkAuth sees the output; its return value is not used here.
			checkAuth( cmd, output );
		}
		else if( protocol.equals( "Telnet" ) == true )
		{
			String cmd = "kill " + sessionId; // generic command to terminate session
			
			String output =
				MainFrameController.getConfigHelper().handle( cmd );

			checkAuth( cmd, output );		}
	}

	private void disconnectSshSession()
	{
		int row = panel.sshTable.getSelectedRow();

		if( row < 0 )
			return;

		// ask the user for confirmation before disconnecting.
		int selection =
			DialogHelper.showConfirmDialog(
							panel,
								"Disconnect Secure Shell Session",
								DISCONNECT_WARNING,
								1);
		if( selection != 1 )
			return;

		// The id is read only after confirmation, and the command uses the session id field, not
		// the client IP.
		String sessionId = ( (SshSession) panel.sshTable.getSortableModel().getEntry(row)).sessionId;
		String cmd = "ssh disconnect " + sessionId;
		String output = MainFrameController.getConfigHelper().handle( cmd );
		checkAuth( cmd, output );
	}

	// accept display view table selections.
	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		// Intermediate events during a drag are ignored; after that, each disconnect button is
		// enabled only if its table has a selection.
		if( e.getValueIsAdjusting() ) return;

		panel.getConnectionDisconnectButton().setEnabled( panel.connectionTable.getSelectedRow() >= 0
		);
		panel.getSshDisconnectButton().setEnabled( panel.sshTable.getSelectedRow() >= 0
		);
	}

	// accept the disconnect buttons.
	@Override
	public void actionPerformed( ActionEvent event )
	{
		Object src = event.getSource();

		if( src     == panel.getConnectionDisconnectButton() )
			disconnectAsdmOrTelnetSession();
		else if( src == panel.getSshDisconnectButton() )
			disconnectSshSession();

		// Every event, including disconnect clicks, is passed to the inherited handler after the
		// dispatch above.
		super.actionPerformed( event );
	}
	
	@Override
	protected void clearView()
	{	
		// Empties the https and SSH table models before the inherited clearView runs.
		panel.httpsTable.getEntryModel().removeAllEntries();
		panel.sshTable.getSortableModel().removeAllEntries();
		
		super.clearView();
	}

	/**
	 * Returns the commands used to retrieve monitoring data.
	 * @return the commands
	 */
	@Override
	public Object getTarget()
	{
		return commandMap;
	}

	/**
	 * One connection-table row for ASDM and Telnet sessions alike; protocol holds "ASDM/HTTPS" or
	 * "Telnet" and decides which disconnect command is sent.
	 */
	class AsdmSession
	{
		public String sessionId = "";
		public String remoteAddress = "";
		public String protocol = "";
	}

	
	/**
	 * One SSH table row. The nine-argument constructor serves the summary parse and leaves the
	 * five rekey fields null; the fourteen-argument one, used by parseSshDetails, also sets them.
	 */
	class SshSession
	{
		public String sessionId;
		public String clientIp;
		public String username;
		public String sshVersion;
		public String inEncryption;
		public String inHmac;
		public String outEncryption;
		public String outHmac;
		public String state;
		public String timeToRekey;
		public String dataToRekey;
		public String lastRekey;
		public String dataBasedRekeys;
		public String timeBasedRekeys;
		
		public SshSession( String id, String addr, String ver, String crypto_in,
			String crypto_out, String hmac_in, String hmac_out, String state,
			String username )
		{
			this.sessionId = id;
			this.clientIp = addr;
			this.sshVersion = ver;
			this.inEncryption = crypto_in;
			this.outEncryption = crypto_out;
			this.inHmac = hmac_in;
			this.outHmac = hmac_out;
			this.state = state;
			this.username = username;
		}
		
		public SshSession(String id, String addr, String ver, String crypto_in,
				String crypto_out, String hmac_in, String hmac_out, String state,
				String username, String timeToRekey, String dataToRekey, 
				String lastRekey, String dataBasedRekeys, String timeBasedRekeys )
		{
			this( id, addr, ver, crypto_in, crypto_out, hmac_in, hmac_out, state, username );
			this.timeToRekey = timeToRekey;
			this.dataToRekey = dataToRekey;
			this.lastRekey = lastRekey;
			this.dataBasedRekeys = dataBasedRekeys;
			this.timeBasedRekeys = timeBasedRekeys;
		}
	}

	EntryTableModel sshTableModel = new EntryTableModel()
	{
		// Display order: Data Remaining and Time Remaining are columns 9 and 10, the two rekey
		// counts are 11 and 12, and Last Rekey is 13 even though it is declared before them.
		static final int COL_CLIENT_IP        = 0;
		static final int COL_USERNAME         = 1;
		static final int COL_STATE            = 2;
		static final int COL_SSH_VERSION      = 3;
		static final int COL_IN_ENCRYPTION    = 4;
		static final int COL_OUT_ENCRYPTION   = 5;
		static final int COL_IN_HMAC          = 6;
		static final int COL_OUT_HMAC         = 7;
		static final int COL_SESSION_ID       = 8;
		static final int COL_DATA_TO_REKEY     = 9;
		static final int COL_TIME_TO_REKEY    = 10;
		static final int COL_LAST_REKEY       = 13;
		static final int COL_DATA_BASED_REKEYS = 11;
		static final int COL_TIME_BASED_REKEYS = 12;
		
		@Override
		public Object getValueAt( int row, int col )
		{
			SshSession v = (SshSession) rows.get( row );

			switch( col )
			{
				case COL_CLIENT_IP:        return v.clientIp;
				case COL_USERNAME:         return v.username;
				case COL_STATE:            return v.state;
				case COL_SSH_VERSION:      return v.sshVersion;
				case COL_IN_ENCRYPTION:    return v.inEncryption;
				case COL_OUT_ENCRYPTION:   return v.outEncryption;
				case COL_IN_HMAC:          return v.inHmac;
				case COL_OUT_HMAC:         return v.outHmac;
				case COL_SESSION_ID:       return v.sessionId;
				case COL_DATA_TO_REKEY:    return v.dataToRekey;
				case COL_TIME_TO_REKEY:    return v.timeToRekey;
				case COL_LAST_REKEY:       return v.lastRekey;
				case COL_DATA_BASED_REKEYS:return v.dataBasedRekeys;
				case COL_TIME_BASED_REKEYS:return v.timeBasedRekeys;
			}

			// Columns outside the constants show empty text.
			return "";
		}
	};

} // end class
