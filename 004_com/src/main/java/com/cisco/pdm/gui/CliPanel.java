package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliRequests;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class CliPanel: 
 * The Class handles user's input of commands, and while user clicks 'Send' button, 
 * sends the commands to process and presents the results in the panel's text area.
 * Send button will be disabled during processing.
 * Two modes of inputting commands are supported: Single Line command input and Multiple Line command input.
 */

public class CliPanel implements ResultListener, Labelled, ItemListener,
		ActionListener, KeyListener, MouseListener {

	private final int NO_DEBUG_LEVEL = 0;

	private final int SINGLE_LINE_MODE = 1;

	/**
	 * Max number of history items.
	 */
	private final int MAX_HISTORY_ITEMS = 25;

	private final String INDENT = "    ";

	private final String NEWLINE = "\r\n";

	private final String DEBUG_PATTERN = "deb([u]?|u[g]?)";

	private final String HELP_PATTERN = "he([l]?|l[p]?)";

	private final String NO_PATTERN = "n[o]?";

	private final String SHOW_PATTERN = "s([h]?|h[o]?|ho[w]?)";

	/**
	 * Display message for debug commands
	 */
	private final String DEBUG_NOT_SUPPORTED_MSG = "Debug commands are not supported in CLI Window.";

	// GUI components of this panel
	CommandLinePanel panel;

	// Set once a command that is neither help, show nor failed has been sent
	private boolean pending = false;
	
	// Flag indicates commands have been chained
	private boolean chained = false;

	// Cursor
	private Cursor savedCursor = null;

	// Command list send to processing
	private Vector commands = null;

	// Results of command list
	private CliError[] results = null;

	// Background job/thread
	private WorkerThread job = null;

	// Mode of device
	private FirewallContextPaths mode;

	/**
	 * Class Constructor for CliPanel.
	 * 
	 * @param config -
	 *            Common configuration of the firewall device
	 * @param mode -
	 *            Mode of the device
	 */
	public CliPanel(FirewallConfig config, FirewallContextPaths mode) {

		this.mode = mode;
		this.panel = new CommandLinePanel(config.supportsFeature(64));
		
		// Load the command lists matching the run mode
		try {
			// Run mode one loads every command. Run mode two loads config commands for firewall
			// state 2 and monitor commands for state 3. Any other state loads no list.
			if (config.isRunModeOne()) {				
				panel.loadAllCommands();				
			}
			else if(config.isRunModeTwo())
			{
				if(this.mode.getFirewallState() == 2)
				{					
					panel.loadConfigCommands();						
				}
				else if(this.mode.getFirewallState() == 3)
				{						
					panel.loadMonitorCommands();
				}				
			}			
		} 
		catch (Exception e) {			
			// A loading failure is only printed, so the listeners below are still registered and
			// the panel still works.
			e.printStackTrace();
		}

		// Register itself as listener of events
		panel.singleLineCheckbox.addItemListener(this);
		panel.multiLineCheckbox.addItemListener(this);
		panel.sendButton.addActionListener(this);
		panel.clearButton.addActionListener(this);
		panel.commandChooser.getTextField().addKeyListener(this);
		panel.inputArea.addKeyListener(this);		
		panel.responseArea.addMouseListener(this);
	}

	public boolean isPending() {
		return this.pending;
	}

	public void clearPending() {
		this.pending = false;
	}

	/**
	 * Only the response area is cleared; typed commands stay in the input fields.
	 */
	public void resetInput() {
		// Reset output content
		panel.responseArea.setText("");
		// Focus on input item
		if(panel.modeGroup.getCurrent().getLabel() == "Single Line")
			panel.commandChooser.requestFocus();
		else if(panel.modeGroup.getCurrent().getLabel() == "Multiple Line")
			panel.inputArea.requestFocus();		
	}
	
	/**
	 * Returns the combo editor text or the multi-line area text, whichever mode is selected, and
	 * an empty string if neither label matches.
	 */
	private String getInputText()
	{
		String str;
		str = "";
		
		if(this.panel.modeGroup.getCurrent().getLabel() == "Single Line")
		{
			// From command list
			str = panel.commandChooser.getTextField().getText();
		}
		else if(this.panel.modeGroup.getCurrent().getLabel() == "Multiple Line")
			str = panel.inputArea.getText();
		return str;
	}

	/**
	 * Parses the command line(s), prefixes a '?' help request with its parent
	 * commands, and submits the command list to a background worker which
	 * sends it via CliRequests.
	 */
	public void processInput(int helpKey) {

		String input, token, trim, parent, strDebug;
		String[] tokens;
		StringTokenizer st, st2;
		boolean debugCmd, debugPrev;
		int leadingSpaces, parentSpaces, iSubCmdLevel, iStartPos, currPos;
		Vector parents;
		int result;
		
		// Get input commands from UI
		input = getInputText();
		
		// "?" pressed?
		if(helpKey == 1)
		{
			// In single-line mode the help request is the text left of the caret plus '?', so
			// anything right of the caret is dropped.
			if(panel.modeGroup.getCurrent().getLabel() == "Single Line")
			{
				// From command list
				input = input.substring(0, panel.commandChooser.getTextField().getCaretPosition()).concat("?");
			}
			else if(panel.modeGroup.getCurrent().getLabel() == "Multiple Line")
			{
				// Get the current context command line against the caret position
				iStartPos = 0;
				iSubCmdLevel = 0;
				currPos = panel.inputArea.getCaretPosition();
				result = 1;
				parents = new Vector();
			
				// tokenize the input commands
				tokens =
					input.substring(0, currPos).split("\n", currPos);
			
				// Enabled chaining and reset				
				chained = true;
				parents.clear();
						
				for(int i=0; i < tokens.length; i++)
				{
					token = tokens[i];					
					// Empty lines skip this block but still move iStartPos on by one.
					if(token.length() > 0)
					{
						leadingSpaces = 0;

						// Caret on this line? The ending edge counts in.
						if(currPos <= iStartPos + token.length())
						{						
							// Count leading spaces
							for(; leadingSpaces < token.length() && token.charAt(leadingSpaces) == ' '; leadingSpaces++)
							{
							}
						
							// Drop parents which are not above the current line
							while(parents.isEmpty()==false)								
							{					
								parent = (String)parents.lastElement();
								for(parentSpaces = 0; parentSpaces < parent.length() && parent.charAt(parentSpaces) == ' '; parentSpaces++)
								{
								}
								
								// A parent survives only if it is indented less than the caret
								// line. Parents at equal or deeper indent belong to earlier
								// blocks.
								if(leadingSpaces > parentSpaces)
									break;
								parents.remove(parents.lastElement());
							}

							// Chain the parents with the current line
							StringBuffer sb = new StringBuffer();
							if(parents.size() > 0)
							{
								Iterator it = parents.iterator();
								while(it.hasNext())
									sb.append(it.next().toString());
							}
							// Parents carry their own "\r\n". For example, parent "interface e0"
							// and caret line "  speed" give "interface e0\r\n  speed?", which is
							// split into two commands below.
							input = sb.toString() + token + "?";
									
							result = 0;												
							break;
						}
						
						// Show or help lines (a word and then a space) and any line containing a
						// debug word reset the nesting, so later lines are not chained under
						// earlier parents.
						trim = token.trim();
						// Show, help and debug commands have no sub commands
						if(!trim.matches("(s([h]?|h[o]?|ho[w]?)|he([l]?|l[p]?)) .*")
							&& !trim.matches(".*deb([u]?|u[g]?).*"))							
						{
							// Only lines starting with a letter can become parents; other lines
							// leave the nesting untouched.
							if (trim.length() > 0 && Character.isLetter(trim.charAt(0)))
							{
								// Find the leading pattern first
								for(; leadingSpaces < token.length() && token.charAt(leadingSpaces) == ' '; leadingSpaces++)
								{
								}

								// Less than or equal to the previous level?
								if(leadingSpaces <= iSubCmdLevel)
								{
									// Remove previous node
									if(false == parents.isEmpty())
										parents.remove(parents.lastElement());
									
									// Remove parents down to the current level
									if(leadingSpaces < iSubCmdLevel && !parents.isEmpty())
									{
										// Pops parents indented at least as deep as this line. It
										// stops after removing one at the same indent, or when it
										// reaches one indented less. For example, with parents at
										// indents 0 and 1, a new line at indent 1 leaves only the
										// 0-level parent.
										do
										{
											if(parents.isEmpty())
												break;
											parent = (String)parents.lastElement();
											for(parentSpaces = 0; parentSpaces < parent.length() && parent.charAt(parentSpaces) == ' '; parentSpaces++)
											{
											}
											if(leadingSpaces > parentSpaces)
												break;
											parents.remove(parent);
										} while(leadingSpaces != parentSpaces);
									}
								}
							
								// Add current one to the list in order
								parents.add(token + NEWLINE);					
								// Indent of the most recent parent, compared against the next
								// command line.
								iSubCmdLevel = leadingSpaces;
							}
						}
						else
						{
							// Reset
							iSubCmdLevel = 0;							
							parents.clear();								
						}
					}

					// Index where the next line starts
					iStartPos += token.length() + NEWLINE.length()/2;
				} // END For						
				
				// No non-empty line reached the caret (for example, the caret is on a blank line),
				// so a plain '?' is sent without parents.
				if(result == 1)
				{
					// Only help is requested
					input = "?";
				}	
			}						
		}	
				
		// Sanity check
		if(input.length() <= 0)
			return;		
		
		// Re-tokenize the input commands		
		debugPrev = false;
		commands = new Vector();
		// Each of '\r' and '\n' is a separate delimiter, so CRLF, a lone LF and blank lines never
		// yield empty tokens.
		st = new StringTokenizer(input, NEWLINE);
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			token = token.trim();
			
			// Skip empty line
			if(token.length() <= 0)
				continue;								
			
			// Ignore debug commands
			if(token.matches(".*deb([u]?|u[g]?).*"))
			{
				// A line is dropped only if its first word abbreviates debug, or its first word
				// abbreviates show or no and its second abbreviates debug. Other lines that merely
				// contain the text are sent.
				debugCmd = false;
				// Tokenize again
				st2 = new StringTokenizer(token, " ");
				if(st2.hasMoreTokens())
				{
					strDebug = st2.nextToken();
					if(strDebug.matches("deb([u]?|u[g]?)"))					
						debugCmd = true;
					else if(strDebug.matches("s([h]?|h[o]?|ho[w]?)|n[o]?")
							&& st2.nextToken().matches("deb([u]?|u[g]?)"))
						debugCmd = true;
				}									
				
				if(debugCmd == true)
				{						
					// The notice is shown once after the loop, however many debug lines were
					// dropped.
					debugPrev = true;
					continue;
				}					
			}									
			
			// Without context help the '?' gets a trailing newline
			if(token.endsWith("?") && (!panel.contextHelpCheckbox.isSelected()))
				token = token + "\n";		
			
			commands.addElement(new CommandNode(null, 
												token, 
												OutputFilter.NEW_FILTER_NEW, 
												null));
		}
		
		// Some debug commands in list?
		if(debugPrev == true)
			PromptDialog.displayMessage(panel, DEBUG_NOT_SUPPORTED_MSG, 0);
		
		// No commands?
		if(commands.size() <= 0)
		{			
			// Nothing to send, so the button and cursor are left as they were.
			return;
		}		

		// Disable send button first, then submit job to worker which will enable it back later
		// Changes mouse cursor shape
		this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Send stays disabled until onStateChanged reports a non-aborted run, and keyTyped
		// swallows keys meanwhile.
		this.panel.sendButton.setEnabled(false);
		// onStateChanged reads commands again to label the results, so commands must keep this
		// list until the results are shown.
		this.job = WorkerThread.submit(this, commands);
	}

	public void clearInput() {
		// Clear single line input
		try
		{
			// clear the current input text
			this.panel.commandChooser.selectEntry("");
			// An empty list has no index 0 to select.
			if(this.panel.commandChooser.getItemCount() > 0)
				// set the 0 to be default selection
				this.panel.commandChooser.setSelectedIndex(0);
			
			this.panel.inputArea.setText("");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		// reset the input panel, and wait for new session to start
		resetInput();
		
		// Clearing the input also drops the pending flag.
		this.pending = false;
	}

	public void updateMode(FirewallConfig config, FirewallContextPaths newMode) {

		if(config.isRunModeTwo())
		{
			// The old mode is compared before this.mode is replaced below, and the list is
			// reloaded only when the state changes.
			if(this.mode.getFirewallState() != newMode.getFirewallState())
			{
				if(newMode.getFirewallState() == 2)
					panel.loadConfigCommands();
				else if(newMode.getFirewallState() == 3)
					panel.loadMonitorCommands();
			}
		}		
		this.mode = newMode;
	}

	/**
	 * Sets pending for a command that is not show or help followed by a space, not a '?' request,
	 * and whose output lacks "Command failed". Empty output counts as success. Once set, only
	 * clearPending or clearInput resets the flag.
	 */
	private void checkPending(String cmd, String output) {

		String trimmed = cmd.trim();
		if(this.pending == false && trimmed != null && trimmed.length() > 0){
			
			// Skip show and help commands and help requests
			if(!trimmed.matches("(s([h]?|h[o]?|ho[w]?)|he([l]?|l[p]?)) .*") &&
			  !trimmed.endsWith("?") 
			  ){
				if(output != null && output.length() > 0){
					
					// Check output
					if(output.indexOf("Command failed") != -1){						
						return;
					}
				}				

				this.pending = true;
			}
		}
	}

	public boolean pdmValidate() {

		// Nothing runs until a command has been submitted.
		if (job != null) {
			job.dispatchRun();
		}
		
		return true;
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return null;
	}

	public void actionPerformed(ActionEvent e) {

		// Identify the object
		Object source = e.getSource();
		if (source == this.panel.sendButton) {
			this.onSubmit(e);
		} else if (source == this.panel.clearButton) {
			this.onClear(e);
		} else if (source == this.panel.commandChooser) {
			this.onSelectAll(e);
		}
	}

	// Pressed 'Send' button
	private void onSubmit(ActionEvent e) {
		
		// Send the input commands
		this.processInput(0);
	}

	// Pressed 'Clear' button
	private void onClear(ActionEvent e) {
		
		// Clear the response area
		this.resetInput();
	}
	
	// Selected an item of the command list
	private void onSelectAll(ActionEvent e)
	{
		panel.commandChooser.getTextField().selectAll();
	}

	// Mode checkbox state change
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

		if (source == this.panel.singleLineCheckbox) {
			this.panel.commandChooser.setVisible(true);
			// Hide multi-line input area
			this.panel.inputScroll.setVisible(false);			
			this.panel.commandPanel.validate();
		} else if (source == this.panel.multiLineCheckbox) {
			this.panel.commandChooser.setVisible(false);
			// Show multi-line input area
			this.panel.inputScroll.setVisible(true);			
			this.panel.commandPanel.validate();
		}
	}
	
	//Mouse event
	public void mouseClicked(MouseEvent e) {
        Object source = e.getSource();
        if(source == panel.responseArea) {
            // Consume mouse events on the response area
            e.consume();
          return;         
        }
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent e) {
		Object source = e.getSource();
		
        if(source == panel.responseArea) {
            // Consume mouse events on the response area
            System.out.println(panel.responseArea.getCaret().getDot());
            e.consume();
          return;         
        }		
	}

	public void mouseReleased(MouseEvent e) {
		 Object source = e.getSource();
		 
		 if(source == panel.responseArea) {
			 panel.responseArea.getCaret();
			 
			 // Consume mouse events on the response area
	         e.consume();
	         return;						
		 }		
	}

	public void keyPressed(KeyEvent e) {		
	}

	public void keyReleased(KeyEvent arg0) {
	}
	public void keyTyped(KeyEvent event) {
		
		// If send button is not enabled, prevent user from further keyed input
        if(!panel.sendButton.isEnabled()) {
          event.consume();
          return;         
        }
        
        // '\t' is a 'TAB' key: in multi-line mode it inserts spaces instead of switching focus
        if(panel.modeGroup.getCurrent().getLabel() == "Multiple Line" && '\t' == event.getKeyChar())
        {        
        	event.consume();
        	int iCurPos; 
        	
        	// Insert to the current caret position        	
        	iCurPos = this.panel.inputArea.getCaretPosition();
        	if(iCurPos >= 0)
        	{
        		this.panel.inputArea.insert(INDENT, iCurPos);
        	}
        	return;
        }
        
        int iHelpKeyed;
        iHelpKeyed = 0;
        if('?' == event.getKeyChar() && true == panel.contextHelpCheckbox.isSelected())
        {
            // consume the key event
        	event.consume();
        	iHelpKeyed = 1;
        	// The '?' is consumed rather than typed. The selection is removed, so the text before
        	// the caret is what gets sent.
        	if(panel.modeGroup.getCurrent().getLabel() == "Single Line" && panel.commandChooser.getTextField().getSelectedText() != null)
        	{
        		// eliminate the input selection text
        		panel.commandChooser.getTextField().replaceSelection("");
        	}
        	else if(panel.modeGroup.getCurrent().getLabel() == "Multiple Line" && panel.inputArea.getSelectedText() != null)
        	{
        		// eliminate the input selection text
        		panel.inputArea.replaceSelection("");
        	}
        }
        
        // Check input        
        if( ('?' == event.getKeyChar() && true == panel.contextHelpCheckbox.isSelected()) 
        	|| ('\n' == event.getKeyChar() && panel.modeGroup.getCurrent().getLabel() == "Single Line"))
        {
	        // Enter sends only in single-line mode; in multi-line mode it types a newline.
	        // Exceptions are only printed.
	        try
			 {
	        	this.processInput(iHelpKeyed);
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }			
        }
	}
	
	// Sends current set of commands to device and wait for result, called by worker thread
	public void onResult(Object result) throws Exception {
		// Runs on the worker thread. Results are read back by index alongside commands.
		this.results = CliRequests.sendCommands((Vector)result, this.mode);
	}

	// Called upon the event of worker thread
	public void onStateChanged(boolean running, boolean aborted) {

		// An aborted run leaves Send disabled and the wait cursor shown.
		if(aborted == false){
			// Enable Submit button
			this.panel.sendButton.setEnabled(true);
			this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		// Worker is working?
		if(running) {
			// Results are written only once the worker has stopped.
			return;
		}		
		
		String prefix, strFullCmd, strResult;
		int i;
		String[] strList;
		boolean found;
		
		// Reset
		prefix = "";
		strResult = "";	
		
		// Check after-input caret position
		if(true == this.panel.responseArea.getCaretPosition() < this.panel.responseArea.getText().length())
		{
			// Output is always appended at the end, even if the user clicked elsewhere in the
			// response area.
			this.panel.responseArea.setCaretPosition(this.panel.responseArea.getText().length());
		}

		// Read results from CliRequests object and present to user
		for (i = 0; i < commands.size(); i++) {
			// Full command string
			strFullCmd = prefix + ((CommandNode)commands.elementAt(i)).getName();		
			
			// Keep using chained format up to the last command
			if(true == this.chained && i < (commands.size() - 1))
			{
				// Chain to the next one.
				strFullCmd = strFullCmd + " > ";
				// In chained mode every command but the last only builds the prefix. One entry is
				// printed, such as "interface e0 > speed?", using the last command's result.
				prefix = strFullCmd;
				continue;
			}
			
			// Separator to the existing results?
			if(this.panel.responseArea.getText().length() > 0)
			{
				// Separators are three CRLFs in single-line mode. Multi-line mode uses three
				// before the first result and two between later ones.
				if(this.panel.modeGroup.getCurrent().getLabel() == "Single Line")
				{
					this.panel.responseArea.append(NEWLINE);
					this.panel.responseArea.append(NEWLINE);
					this.panel.responseArea.append(NEWLINE);
				}
				else if(this.panel.modeGroup.getCurrent().getLabel() == "Multiple Line")								
				{
					// Append another newline to separate previous session
					if(0 == i)					
						this.panel.responseArea.append(NEWLINE);
					this.panel.responseArea.append(NEWLINE);
					this.panel.responseArea.append(NEWLINE);
				}				
			}							
			
			this.panel.responseArea.append("Result of the command: \"" + strFullCmd + "\"");
			
			// display output
			strResult = "";
			if ((results != null)
					&& (results[i] != null)
					&& (results[i].getErrMsg() != null)) {
				strResult = results[i].getErrMsg();	
				
				// Convert the HTML encoded characters &lt; and &gt; back to < and >
				if(strResult.indexOf("&lt;") >= 0 || strResult.indexOf("&gt;") >= 0)
				{
					strResult = strResult.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
				}
				
				// A blank line goes before the output unless it already starts with '\n'.
				if(!strResult.startsWith("\n"))				
					this.panel.responseArea.append(NEWLINE);
				this.panel.responseArea.append(NEWLINE + strResult);
			} else {
				// no output
				this.panel.responseArea.append(NEWLINE);
				this.panel.responseArea.append(NEWLINE);
				// With no result or message the command counts as sent, and the empty strResult
				// counts as success in checkPending.
				this.panel.responseArea.append("The command has been sent to the device");
				this.panel.responseArea.append(NEWLINE);
			}
			prefix = "";			
					
			// Check pending?
			if(this.isPending() == false){
				this.checkPending(((CommandNode)commands.elementAt(i)).getName(), strResult);
			}
		}
		
		// Chaining applies to one submission only.
		this.chained = false;
		
		
		// Update command history list
		String strCmd = "";
		
		if(this.panel.modeGroup.getCurrent().getLabel() == "Single Line")
		{			
			// Only a single single-line command enters the history. It must not be a '?' request,
			// and its output must lack "Command failed" and "ERROR".
			strCmd = ((CommandNode)commands.firstElement()).getName();
			// Single successful command which is not a help request?
			if(this.commands.size() == 1 && strCmd.endsWith("?") != true
					&& results != null
					&& results.length == 1 && (results[0] == null || results[0].getErrMsg() == null
					|| (0 > results[0].getErrMsg().indexOf("Command failed") && 0 > results[0].getErrMsg().indexOf("ERROR"))))
			{
				// Item exists?
				strList = this.panel.commandChooser.getItems();
				found = false;
				for(i = 0; i < strList.length; i++)
				{
					// Matches ignore case. An existing entry keeps its position.
					if(strCmd.equalsIgnoreCase(strList[i]) == true)
					{
						found = true;
						break;
					}
				}
			
				// Insert it at the top of the list
				if(found == false)
					this.panel.commandChooser.insertEntry(0, null, strCmd, true);
					
				// Drop the oldest item when the history is full
				if(this.panel.commandChooser.getItemCount() > MAX_HISTORY_ITEMS)
				{
					// At most one item is added per result, so removing one keeps the list at
					// MAX_HISTORY_ITEMS. For example, 26 items become 25 by dropping the oldest
					// entry at the bottom.
					try
					{
						// Remove the last
						this.panel.commandChooser.removeItemAt(this.panel.commandChooser.getItemCount() - 1);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}				
		}
	}

}
