/*
 * Runs device commands typed into a command window and shows the responses. keyTyped starts a run
 * on Enter in single-line mode or on '?' when context help is ticked, and isActive starts one from
 * the dialog. executeCommands turns the input into a Vector of ConfigSetting commands and drops
 * debug commands. WorkerTask.start then runs doWork, which uploads the batch through the Session
 * and collects one CliError per command, and afterwards calls onComplete. onComplete prints each
 * result and updates the history list. The fields commands, results and pipeMode carry state
 * between these steps. While a run is in progress the enclosing ConfirmDialog's OK button is
 * disabled and typed keys are dropped.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.auth.BatchMessenger;
import com.cisco.pdm.auth.ProgressListener;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class CliPanel implements WorkerCallback, ReorderableItems, ItemListener, ActionListener, KeyListener, MouseListener{

	private final int zeroValue = 0;
	private final int oneValue = 1;  
	/**
	 * Cap on the command history in the combo box; once it holds more items, the bottom item is
	 * removed.
	 */
	private final int maxHistory = 25;    
	private final String indent = "    ";
	private final String newline = "\r\n";
	/**
	 * The patterns accept abbreviations: deb, debu and debug; he, hel and help; n and no; s, sh,
	 * sho and show.
	 */
	private final String debugPattern = "deb([u]?|u[g]?)";
	private final String helpPattern = "he([l]?|l[p]?)";
	private final String noPattern = "n[o]?";
	private final String showPattern3 = "s([h]?|h[o]?|ho[w]?)";
	private final String debugUnsupportedMessage = "Debug commands are not supported in CLI Window.";
	private final String promptText = "-- Type command or select from the list --";

	CommandPanel view;
	/**
	 * Set by markAwaitingResult once a command that expects a follow-up was sent; cleared by
	 * clearAwaitingResult and resetPrompt.
	 */
	private boolean awaitingResult = false;
	/**
	 * Set only by the multi-line context-help path; it makes onComplete print the whole batch
	 * under a single heading, and it is reset at the end of onComplete.
	 */
	private boolean pipeMode = false;

    private Vector commands = null;    
    /**
     * Index-aligned with commands: results[i] holds the response to commands.elementAt(i).
     */
    private CliError[] results = null;
    private WorkerTask runner = null;

    /**
     * Stays null until the view is placed inside a ConfirmDialog; while it is null, all OK-button
     * and cursor handling is skipped.
     */
    private ConfirmDialog parentFrame;
    private Session context;

	public CliPanel(Firewall config, Session context) {

    	this.context = context;
		// Select appropriate set of commands for performing
		view = new CommandPanel();
        try {
	        // Phase one loads the full command list, and phase two loads the basic or monitoring
	        // list depending on the view. Failures are only printed, so the listeners below are
	        // still wired.
	        if (config.isPhaseOne())
				view.loadAllCommands();
			else if (config.isPhaseTwo()) {
		        if(MainFrameController.getInstance2().isSystemView())
					view.loadBasicCommands();
				else  
					view.loadMonitoringCommands();
			}
			view.commandCombo.setEditorText(promptText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Handle Event Listeners
		view.singleLineButton.addItemListener(this);
		view.multiLineButton.addItemListener(this);

		view.clearButton.addActionListener(this);

		view.commandCombo.getEditorField().addKeyListener(this);
		view.multiLineArea.addKeyListener(this);
		view.responseArea.addMouseListener(this);

		// Automatically highlight the input text field
		view.commandCombo.getEditorField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
	  	 		view.commandCombo.getEditorField().selectAll();
	    	}
		});
		
		// Locate the parent dialog container of this instance
		view.addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
		   		// Updated only when the parent changes to a non-null one, so removing the view
		   		// keeps the last dialog found.
		   		if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)	{
		   			if (view.getParent() != null)
		   				parentFrame = (ConfirmDialog)SwingUtilities.getAncestorOfClass(ConfirmDialog.class, view);
		   		}
			}
		});
	}

	public boolean isAwaitingResult() {
		return awaitingResult;
	}

	public void clearAwaitingResult() {		
		awaitingResult = false;
	}
	
	public void resetInput() {
		view.responseArea.setText("");
		if (view.singleLineButton.isSelected())
			view.commandCombo.requestFocus();
		else if (view.multiLineButton.isSelected())
			view.multiLineArea.requestFocus();
	}

	private String currentInput() {
        String text = "";
        if (view.singleLineButton.isSelected())
        	text = view.commandCombo.getEditorField().getText();
        else if(view.multiLineButton.isSelected())
        	text = view.multiLineArea.getText();
        return text;
	}

	/**
	 * type zeroValue sends the input as typed, while oneValue turns it into a context-help request
	 * ending in '?'.
	 */
	public void executeCommands(final int type) {
        String input = currentInput();
        String command = "";
        if (type == oneValue) {
			if (view.singleLineButton.isSelected()) {
				// Text after the caret is ignored; for example, with "show interface" and the
				// caret after "show int", the request sent is "show int?".
				input = input.substring(0, view.commandCombo.getEditorField().getCaretPosition()).concat("?");
			}
			else if (view.multiLineButton.isSelected()) {
				int inputLength = 0;
				int previousIndent = 0;
				int caretPosition = view.multiLineArea.getCaretPosition();
				boolean getHelp = true;
			    Vector stack = new Vector();

				String lines[] = input.substring(0, caretPosition).split("\n", caretPosition);

				pipeMode = true;

			    stack.clear();
				// Walks the lines before the caret and keeps a stack of parent command lines, each
				// stored with "\r\n" appended, so help for an indented line can be sent together
				// with the mode commands above it.
				for(int i = 0; i < lines.length; i++) {
					String line = lines[i];
					if (line.length() > 0) {
						int curIndent = 0;
						// The line holding the caret is sent for help, prefixed with its parent commands
						if (caretPosition <= (inputLength + line.length()))
						{
					    	// Find indent level of current line
							while (curIndent < line.length() && line.charAt(curIndent) == ' ')
								curIndent++;								

				        	String parentCommands = "";
				        	int preceedingSpacesCount = 0;

							// Remove any parent commands that are not in the hierarchy of the current line.
		     				while (! stack.isEmpty()) {
			     				String lastCommand = (String) stack.lastElement();
			     				// Find indent level of last command
			     				int lastIndent = 0;
								while (lastIndent < lastCommand.length() && lastCommand.charAt(lastIndent) == ' ')
			    					lastIndent++;
			    				if (curIndent > lastIndent)
									break;
			    				if (curIndent <= lastIndent)
			     					stack.remove(stack.lastElement());
			     			}

						    if (stack.size() > 0) {
				    		   Iterator it = stack.iterator();
				    		   while (it.hasNext()) {
				    		       String parent = it.next().toString();
				    		       parentCommands += parent;
				    		   }
				    	    }

				    		input = parentCommands + line + "?";
							getHelp = false;
							break;
				    	}
				    	
		         		// A show or help line followed by a space, or any line containing a debug
		         		// abbreviation, cannot be a parent, so the stack is emptied.
		         		if (line.trim().matches("(" + showPattern3 + "|" + helpPattern + ") .*") ||
		         		    line.trim().matches(".*".concat(debugPattern).concat(".*")))
		         		{
							previousIndent = 0;
		     			    stack.clear();		         			
						}
						// Only lines starting with a letter are kept as parent commands
						else if (line.trim().length() > 0 && Character.isLetter(line.trim().charAt(0)))
						{
			    		    int currentIndentation = 0;
							// Find indent level of current line
						    while (currentIndentation < line.length() && line.charAt(currentIndentation) == ' ')
		    		 	    	currentIndentation++;		         		
					    	// A line not deeper than the previous one is its sibling or higher, so
					    	// the previous entry is popped. If it is strictly shallower, more
					    	// entries are popped until one less indented than the line is found,
					    	// or until one with the same indent has been removed.
					    	if (currentIndentation <= previousIndent)                     	    {
			     				if (! stack.isEmpty())
				     				stack.remove(stack.lastElement());
			     				if ((currentIndentation < previousIndent) && (! stack.isEmpty()))
			     				{
			     					String lastCommand = "";
			     					int offset = 0;
			     					do {
			     						if (stack.isEmpty())
			     							break;
			     						lastCommand = (String)stack.lastElement();
				     					// Find indent of last command, stop at the first one less indented than the current line
				     					offset = 0;
										while (offset < lastCommand.length() && lastCommand.charAt(offset) == ' ')
				     						offset++;
				    					if (currentIndentation > offset)
				     			            break;			    					
			     						stack.remove(lastCommand);
			     					} while (currentIndentation != offset);
			     				}
						    }		         	

			     			stack.add(line + newline);
							previousIndent = currentIndentation;
						}
					}

					int commandOffset = (newline.length() / 2);
					// commandOffset is 1, matching the single "\n" that split removed from the end
					// of each line.
					inputLength += line.length() + commandOffset;
				}
				// Stays true when every line before the caret was empty, for example with the
				// caret on a blank first line; then a bare "?" is sent.
				if (getHelp)
					input = "?";
			}
        }

		if (input.length() <= 0) 
			return;

		boolean debugInputFound = false;
		commands = new Vector();

		// Sanity check commands for debug ones
		StringTokenizer t = new StringTokenizer(input, "\r\n");
		while (t.hasMoreTokens()) 
		{
			// Strip the leading and trailing whitespace.
			String line = t.nextToken().trim();
						
			if(line.length() > 0) 
			{
				// Sanity check for Debug commands
				if (line.matches(".*" + debugPattern + ".*")) {
					// Reject commands starting with "debug", "show debug" or "no debug"
					StringTokenizer st = new StringTokenizer(line, " ");
					String nextToken = "";
					boolean debugCommand = false;
					if (st.hasMoreTokens())
					{
						nextToken = st.nextToken();
						if (nextToken.matches(debugPattern)) {
							debugCommand = true;
						}
						else if (nextToken.matches(showPattern3 + "|" + noPattern)) {
							nextToken = st.nextToken();
							if (nextToken.matches(debugPattern))  
							debugCommand = true;
						}
					}

					if(debugCommand) {
						debugInputFound = true;
						continue;
					}
				}
				if(line.endsWith("?") && !view.contextHelpCheck.isSelected())
					line += "\n";
				commands.addElement(new ConfigSetting(null, line, ResponseParser.COMMAND, null));
			}
		}

		// Shown once per run, however many debug lines were dropped.
		if(debugInputFound)
			StandardDialog2.showMessage(view, debugUnsupportedMessage, 0);

		// If commands consists of the debug commands only, then return to caller
		if (commands.size() <= 0) return;

		if (AsdmDeviceUtils.reportUnsupportedCharacters(commands)) return;

		// executeCommands disables the OK button before the worker starts; onComplete enables it
		// again, and keyTyped drops keys while it stays disabled.
		if(parentFrame != null) {
		    parentFrame.getOkButton().setEnabled(false);
		    parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		if (AsdmDeviceUtils.reportUnsupportedCharacters(commands)) return;

    	// The worker receives commands as the doWork argument; runner is kept so isCancelAllowed
    	// can stop it.
    	runner = WorkerTask.start(this, commands);
	}

	public void resetPrompt()  {

		try {
			view.commandCombo.setEditorText(promptText);
			view.multiLineArea.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
        this.resetInput();
        awaitingResult = false;
	}

	public void updateContext(Firewall config, Session context) {
	
		// Only phase two reloads the list; the phase-one list loaded by the constructor is kept.
		if (config.isPhaseTwo()) 
		{
  		  	if (MainFrameController.getInstance2().isSystemView())
				view.loadBasicCommands();
			else
				view.loadMonitoringCommands();
		}	
	    this.context = context;
    }

	/**
	 * Sets awaitingResult only when no result is pending, the trimmed input is non-empty, it is
	 * not a show or help command with an argument, it does not end in '?', and the result does not
	 * contain "Command failed". For example, "interface g0" with an empty result sets the flag,
	 * while "show run" does not.
	 */
	private void markAwaitingResult(String input, String result) {
		
		// Strip the leading and trailing whitespace.
		input = input.trim();

		// If a response to a previous command is required or input is empty, then return
		if (awaitingResult)
			return;
	
		if (input == null || input.length() <= 0)
			return;
		
		// If show commands or help is requested, it does not have to be followed by an end
		if(input.matches(showPattern3 + " " + ".*") || input.matches(helpPattern + " " + ".*"))
			return;

		// If contect help is requested then this command will be followed by another
		if (input.endsWith("?"))
			return;
		
		if (result != null && result.length() > 0) {
			if (result.indexOf("Command failed") != -1)
				return;
		}
		awaitingResult = true;
    }

	// Dialog call-backs
    @Override
    public boolean isActive() {
        // Called from the dialog; it sends the current input as typed, with no '?' added.
        executeCommands(zeroValue);
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
    	// Stops a running batch if there is one; cancelling is always allowed.
    	if (runner != null) runner.stop();
    	return true;
    }

	@Override
	public String getCaption() {
		return null;
	}

	// ActionListener Implementation

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object o = e.getSource();
		if (o == view.clearButton) {
			resetInput();
		} else if (o == view.commandCombo) {
	        view.commandCombo.getEditorField().selectAll();
		}
	}

	// ItemListener Implementation
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o == view.singleLineButton) {
			view.commandCombo.setVisible(true);
			view.multiLineScroll.setVisible(false);
			view.commandPanel.validate();
		} else if (o == view.multiLineButton) {
			view.commandCombo.setVisible(false);
			view.multiLineScroll.setVisible(true);
			view.commandPanel.validate();
		}
	}

  	// MouseListener Implementation

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == view.responseArea) {
			e.consume();
		} 
	}
  
	@Override
	public void mouseEntered(MouseEvent e) {
	}
  
	@Override
	public void mouseExited(MouseEvent e) {
	}
  
	@Override
	public void mousePressed(MouseEvent  e) {
		if (e.getSource() == view.responseArea) {
			int x = view.responseArea.getCaret().getDot();	
			System.out.println(x);
			e.consume();
		} 
	}
  
	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == view.responseArea) {
			view.responseArea.getCaret();
			e.consume();
		} 
  }

  	// KeylListener Implementations
	
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int inputType = zeroValue;

		// While a batch runs, the OK button is disabled, so every typed key is consumed, which
		// blocks a second batch.
		if (parentFrame != null && parentFrame.getOkButton().isEnabled() == false) {
			 e.consume();
			 return; 
		}
		// A Tab in the multi-line area inserts four spaces, the same indentation that
		// executeCommands measures when it finds parent commands.
		if (view.multiLineButton.isSelected() && '\t' == e.getKeyChar()) {
			e.consume();
			int caretPosition = view.multiLineArea.getCaretPosition();
			if (caretPosition >= 0)
				view.multiLineArea.insert(indent, caretPosition);
		} else if ('?' == e.getKeyChar() && view.contextHelpCheck.isSelected())  {
			e.consume();
			inputType = oneValue;
			if (view.singleLineButton.isSelected() && view.commandCombo.getEditorField().getSelectedText() != null) {
				view.commandCombo.getEditorField().replaceSelection("");
			} else if (view.multiLineButton.isSelected() && view.multiLineArea.getSelectedText() != null) {
				view.multiLineArea.replaceSelection("");
			}
		} 

		// Enter in multi-line mode runs nothing and only adds a line; runs there start from '?' or
		// from the dialog.
		if (('?' == e.getKeyChar() && view.contextHelpCheck.isSelected()) 
		  || ('\n' == e.getKeyChar() && view.singleLineButton.isSelected()) ) {
			try {
				executeCommands(inputType);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
	}

	// WorkerTask implementations
	@Override
	public void doWork(Object arg) throws Exception {
		Vector v = (Vector)arg;

		// Runs on the worker thread. The messenger is closed in the finally block even if building
		// the results throws.
		BatchMessenger bm = context.uploadFiles(v, (ProgressListener)null);
		try {
			results = bm.buildResults();
		} finally {
			com.cisco.pdm.auth.Session.closeQuietly(bm);
		}
	}
	
	@Override
	public void onComplete(boolean canceledByUser, boolean error) {
	    String command = "";
	    String output = "";
	    String tempCmd = "";

		// The OK button and cursor are restored only when the run ended without error.
		if (! error) {
            if(parentFrame != null) {
				parentFrame.getOkButton().setEnabled(true);
				parentFrame.getOkButton().requestFocus();
   		        parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
		}
		// On cancel nothing is printed, and commands and results keep their current contents.
		if (canceledByUser)
			return;

		// Moves the caret to the end so the response area follows the text appended below.
		if (view.responseArea.getCaretPosition() < view.responseArea.getText().length())
			view.responseArea.setCaretPosition(view.responseArea.getText().length());

		// Display the result (may include error messages)
		for(int commandCount = 0; commandCount < commands.size(); commandCount++) {
			command += ((ConfigSetting)(commands.elementAt(commandCount))).getPlainValue();
			// In pipe mode each command except the last is only added to the heading with " > ",
			// so a single block such as "interface g0 > nameif?" is printed, using the last
			// command's result.
			if (pipeMode) {
				if (commandCount < commands.size() - 1)
				{
				    command += " > ";
					continue;
				}
			}

			// Blank lines separate a new block from earlier text: three newlines in single-line
			// mode, and two in multi-line mode plus one more before the first block of a run.
			if (view.responseArea.getText().length() > 0) {
				if (view.singleLineButton.isSelected())
					view.responseArea.append(newline.concat(newline).concat(newline));
				else if (view.multiLineButton.isSelected())	{
					if (0 == commandCount) 
						view.responseArea.append(newline);
					view.responseArea.append(newline.concat(newline));
				}
			}	

			view.responseArea.append("Result of the command: \"" + command + "\"");
			output = "";
			if (results != null && results[commandCount] != null && results[commandCount].getErrMsg() != null) {		
			   	output = results[commandCount].getErrMsg();
			   	// The response escapes angle brackets as &lt; and &gt;, which are turned back into
			   	// < and > for display.
			   	if (output.indexOf("&lt;") >= 0 || output.indexOf("&gt;") >= 0) {
			   		output = output.replaceAll("&lt;", "<");
			  		output = output.replaceAll("&gt;", ">");
			   	}
			   	if (output.charAt(0) != '\n')
					view.responseArea.append(newline);
				view.responseArea.append(newline + output); 
			} else {
	   			view.responseArea.append(newline.concat(newline) + "The command has been sent to the device" + newline);
			}
	    
		    command = "";
			// Checked for each printed command until one sets the flag; after that, later commands
			// in the batch are skipped.
			if (! isAwaitingResult())
				markAwaitingResult(((ConfigSetting)commands.elementAt(commandCount)).getPlainValue(), output);
		}

	 	pipeMode = false;
		command = "";

   		// Add the input command to the combo box list
		if (view.singleLineButton.isSelected()) {
			tempCmd = ((ConfigSetting)commands.firstElement()).getPlainValue();

			if (   commands.size() == 1 
			    && tempCmd.endsWith("?") == false
			    && results != null && results.length == 1 
			    && (results[0].getErrMsg() == null
			        || (results[0].getErrMsg().indexOf("Command failed") < 0
				&& results[0].getErrMsg().indexOf("ERROR") < 0)) )
			{
				String[] items = view.commandCombo.getItemTexts();
				int commandIndex = 0;
				while (commandIndex < items.length && ! tempCmd.equalsIgnoreCase(items[commandIndex]))
					commandIndex++;
	   			if (commandIndex >= items.length)
					view.commandCombo.insertItemAt(tempCmd, 0);
				if (view.commandCombo.getItemCount() > maxHistory) {
					try {
						view.commandCombo.removeItemAt(view.commandCombo.getItemCount() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
