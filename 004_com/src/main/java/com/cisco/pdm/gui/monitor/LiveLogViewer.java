package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.dmcommon.gui.widgets.table.DecoratedText;
import com.cisco.dmcommon.gui.widgets.table.ScrollUtil;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.syslog.ui.SyslogColorPanel;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.graph.TextHolder;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * The main window for displaying live syslogs
 *
 */
public class LiveLogViewer implements ActionListener, KeyListener, ItemListener, MouseListener, TextHolder
{
	/** The keepalive message */
    private static final String KEEPALIVE_MESSAGE = "KEEPALIVE";
    /** The buffer overrun message */
    private static final String BUFFER_OVERRUN_MESSAGE = "BUFFER OVERRUN";
    /** The rate limit message */
    private static final String RATE_LIMIT_MESSAGE = "RATE LIMIT EXCEEDED";


    private static final String HELP_TOPIC = "live_log_viewer";

    /** The severity column width */
    public static final int SEVERITY_WIDTH = 50;
    /** The time column width */
    public static final int TIME_WIDTH = 140;
    /** The message column width */
    public static final int MESSAGE_WIDTH = 800;
    /** The padding */
    public static final int PADDING = 20;

	/** The live log window */
    private LogViewerFrame window;
    /** The reference to the log viewer panel */
    private LogViewerPanel parentPanel;
    /** The log table model */
    private SyslogTableModel tableModel = new SyslogTableModel (this);
	/** All of the messages */
    private Vector<String[]> allMessages = new Vector<String[]>();
    /** Only keep this many messages in memory */
    private static final int MAX_BUFFERED_MESSAGES = 2000;
    /** The matcher used to filter against */
    private Pattern filterPattern = null;
    /** The severity limit */
    int severityLimit = 8;
    /** The max number of rows in the table */
    int maxRows = 2000;

    private static FontMetrics fontMetrics;

    /**
     * Constructs a log viewer
     *
     */
    public LiveLogViewer (int severityLimit, int maxRows, LogViewerPanel parentPanel)
    {
        // The frame is built and wired before the limits are stored. The listeners only reference
        // the fields and do not read them at this point.
        window  = new LogViewerFrame ();
        this.parentPanel = parentPanel;
        initTable ();
    	initListeners();
        this.severityLimit = severityLimit;
        this.maxRows = maxRows;
    }


    /**
     * Initialize the event listeners for all the components
     */
    public void initListeners ()
    {
        window.saveButton.addActionListener (this);
        window.colorButton.addActionListener (this);
        window.pauseButton.addActionListener (this);
        window.clearButton.addActionListener (this);
        window.findButton.addActionListener (this);
        window.helpButton.addActionListener (this);
        window.findField.addKeyListener (this);
        window.filterCombo.addItemListener (this);
        window.filterButton.addActionListener (this);
        window.filterTextField.addKeyListener (this);
        window.createRuleButton.addActionListener (this);
        window.showRuleButton.addActionListener (this);
        window.pauseItem.addActionListener (this);
        window.saveItem.addActionListener (this);
        window.colorItem.addActionListener (this);
        window.clearItem.addActionListener (this);
        window.createRuleItem.addActionListener (this);
        window.showRuleItem.addActionListener (this);

        window.logTable.addMouseListener (this);

        // catch the window close button event
        window.addWindowListener(
            new WindowAdapter ()
            {
                public void windowClosing(WindowEvent e) {
                    close ();
                }
            }
        );
    }

    /**
     * Initialize the table
     */
    public void initTable ()
    {
        DMTable table = window.logTable;
    	table.setModel (tableModel);
        // set the column names
        tableModel.setColumnNames (new String[]{"Severity", "Time", "Message ID:  Description"});
        // set the table renderers
        tableModel.setColumnClass (0, DecoratedText.class);
        table.setColumnWidths (new int[] {SEVERITY_WIDTH, TIME_WIDTH, MESSAGE_WIDTH});
        // With auto resize off, columns keep their set widths, so a wide message column scrolls
        // horizontally instead of being squeezed to fit.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setProxyEnabled (false);
    }

    /**
     * Resize the message column to fully accomodate this message
     */
    public void resizeMessageColumn ()
    {
        // The metrics are cached statically from the first table font used and are then shared by
        // every viewer.
        if (fontMetrics == null) {
            fontMetrics = window.logTable.getFontMetrics (window.logTable.getFont ());
        }
        if (fontMetrics != null) {
            int width = fontMetrics.stringWidth (tableModel.getLongestText ()) + PADDING;
            // The column is only widened when the measured text plus PADDING exceeds its current
            // width.
            if (window.logTable.getColumnModel ().getColumn (2).getPreferredWidth () < width) {
                window.logTable.setColumnWidth (2, width);
            }
        }
        ScrollUtil.scrollRowIntoView (window.logTable, window.logTable.getSelectedRow ());
    }

    /**
     * Listen to pause etc. buttons
     *
     * @param event   the event
     */
    public void actionPerformed (ActionEvent event)
    {
        String command = event.getActionCommand();
        if (command.equals ("Pause") || command.equals ("Resume")) {
            // The button label is the only pause state. Removing the listener means messages sent
            // while paused are never received or buffered.
            if (window.pauseButton.getText().indexOf ("Pause") != -1) {
                // currently we are able to pause
                // change to resume label
                window.pauseButton.setIcon (new ImageIcon(PDMImages.play));
                window.pauseButton.setText ("Resume");
                window.pauseItem.setText ("Resume");
                window.pauseItem.setIcon (new ImageIcon(PDMImages.play));
                // remove the listener
                AppContext.getInstance().getCommandLineTarget().removeClient(this);
            } else {
                // currently we are paused
                // change to pause label
                window.pauseButton.setIcon (new ImageIcon(PDMImages.pause));
                window.pauseButton.setText ("Pause");
                window.pauseItem.setText ("Pause");
                window.pauseItem.setIcon (new ImageIcon(PDMImages.pause));
                // add the listener
                AppContext.getInstance().getCommandLineTarget().addClient(this);
            }
        } else if (command.equals ("Clear")) {
            if (confirmClear ()) {
                tableModel.clearRows ();
                window.saveButton.setEnabled (false);
            }
        } else if (command.equals ("Color Settings")) {
            // change display colors
            SyslogColorPanel colorSettings = new SyslogColorPanel(window);
            if (FrameDialog.showDialog (window, "Syslog Color Settings",
                true, colorSettings, "OK", "Cancel", null, null, null) == FrameDialog.RESULT_OK) {
                UserPreferences.saveColorTable (colorSettings.table);
            }
        } else if(command.equals("Create Rule")) {
            createRule(window, window.logTable);
        } else if(command.equals("Show Rule")) {
            showSelectedRule(window, window.logTable);
        } else if (command.equals ("Save")) {
            saveLog (window, window.logTable);
        } else if (command.equals ("Find")) {
            findText ();
        } else if (command.equals ("Help")) {
            showHelp (event);
        } else if (command.equals ("Filter")) {
            applyFilter ();
        }
    }

    /**
     * Listen for the filter change events
     *
     * @param event   the item event
     */
    public void itemStateChanged (ItemEvent event)
    {
        Object source = event.getSource ();

        if (source == window.filterCombo) {
            onFilterChanged ();
        }
    }



    /**
     * Selects the row at the location of the given mouse event.
     *
     * @param e  the event. The event source should be a JTable.
     */
    private void selectRowAt (MouseEvent e) {
        // The event source is cast to DMTable, so this listener only fits the log table.
        DMTable table = (DMTable)e.getComponent ();
        int row = table.rowAtPoint (new Point(e.getX(), e.getY()));
        table.selectRow (row);
        updateButtonStates();
    }


    /**
     * Updates the button states.
     */
    private void updateButtonStates() {
        boolean enabled = false;
        // Rule buttons are enabled only when the selected row's first message token contains
        // 106100 or 106023. With no selection, all four are disabled.
        int selectedRow = window.logTable.getSelectedRow ();
        if (selectedRow >= 0) {
            String msg = (String) window.logTable.getValueAt (selectedRow, 2);

            try {
                StringTokenizer tokenizer = new StringTokenizer(msg, " ");
                String syslogID = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
                int index = 0;
                int index2 = -1;

                // rules can only be created or shown for these syslog message IDs
				if ((index = syslogID.indexOf(ACL_HIT_MESSAGE_ID)) != -1 || (index2 = syslogID.indexOf(ACL_DENY_MESSAGE_ID)) != -1) {
					enabled = true;
				}
            } catch(IllegalArgumentException ex) {
                // do nothing if msg is not formatted right
                CliContext.logDebugLine("Invalid syslog format.");
            }
        }
        
        // Set the buttons' state according to the flag.
        window.showRuleButton.setEnabled(enabled);
        window.createRuleButton.setEnabled(enabled);
        window.showRuleItem.setEnabled(enabled);
        window.createRuleItem.setEnabled(enabled);
    }
    
    /**
     * Selects the row at the location that the mouse was clicked.
     *
     * @param e  the event. The event source should be a JTable.
     */
    public void mouseClicked (MouseEvent e) {
        selectRowAt(e);
    }

    /**
     * Selects the row at the location that the mouse was pressed at.
     *
     * @param e  the event. The event source should be a JTable.
     */
    public void mousePressed (MouseEvent e) {
        selectRowAt(e);
    }
    
    public void mouseReleased (MouseEvent e) {
    }
    
    public void mouseEntered (MouseEvent e) {
    }
    
    public void mouseExited (MouseEvent e) {
    }


    /**
     * Show the help summary
     *
     * @param   event  the button event
     */
    void showHelp (ActionEvent event)
    {
		PdmCtxHelp.doHelp (HELP_TOPIC);
    }

    /**
     * Listen to key pressing
     *
     * @param event   the key event
     */
    public void keyPressed (KeyEvent event)
    {
    }

    /**
     * Needs to release keys to enable the find button
     *
     * @param event   the key event
     */
    public void keyReleased (KeyEvent event)
    {
        // enable or disable the find button
        window.findButton.setEnabled (window.findField.getText ().length () > 0);
    }

    /**
     * Hit return while in the text field to find
     *
     * @param event   the key event
     */
    public void keyTyped (KeyEvent event)
    {
        // Enter runs the action of whichever field has focus: find in the find field, filter in
        // the filter field.
        if (event.getKeyChar() == '\n') {
            if (event.getSource() == window.findField) {
                findText ();
            } else if (event.getSource() == window.filterTextField) {
                applyFilter ();
            }
        }
    }

    /**
     * Confirm the clear operation
     */
    private boolean confirmClear () {
        // An empty table clears without asking. Otherwise only the "Yes" button, which returns 1,
        // clears.
        if (window.logTable.getRowCount() == 0) {
            return true;
        } else {
            String message = "You are about to clear " + FirewallUtils.getProductName() +
                             " real time log entries in the display.  " +
                             "Do you want to proceed?";
            return (FrameDialog.showLevelMessageWithButtons (window,
                                                             "Warning!", message,
                                                             1,
                                                             "Yes", "No", null, null, null) == FrameDialog.RESULT_OK);
        }
    }

    /**
     * Display this frame
     */
    public void show (int severityLimit) {
        // save the severity limit setting
        this.severityLimit = severityLimit;

        // if frame was closed - recreate it
        if (window == null) {
            // A null window is rebuilt and rewired before use.
            window = new LogViewerFrame();
            initListeners();
        }

        // set GUI defaults
        window.filterCombo.setSelectedItem ("--Show All--");
        window.filterTextField.setText ("");
        window.filterTextField.setEnabled (false);
        window.filterTextField.setEditable (false);
        window.filterButton.setEnabled (false);
        window.findField.setText ("");
        window.findButton.setEnabled (false);
        updateButtonStates();

        // ... and then show the frame
        window.show ();

        // register with the syslog source
        AppContext.getInstance().getCommandLineTarget().addClient(this);
        AppContext.getInstance().getCommandLineTarget().restart();
    }

    /**
     * Save the entire log
     * @param dialogOwner The comp who owns the save dialog
     * @param table The table
     */
    public static void saveLog (Component dialogOwner, DMTable table)
    {
        // Each row is written as severity|time|message, one line per row with the platform line
        // separator. getBytes uses the platform default charset.
        StringBuffer messages = new StringBuffer();

        // save syslog level, date/time, and text
        for (int r = 0; r < table.getRowCount (); ++r) {
            messages.append (table.getModel().getValueAt(r, 0).toString().trim ());
            messages.append ('|');
            messages.append (table.getModel().getValueAt(r, 1).toString().trim ());
            messages.append ('|');
            messages.append (table.getModel().getValueAt(r, 2).toString().trim ());
            messages.append (System.getProperty ("line.separator"));
        }

        FileSaver.saveBytes (messages.toString().getBytes (), dialogOwner);
    }

    /**
     * Close this frame when window is closed
     */
    public void close ()
    {
        // hide the log viewer frame first
        window.setVisible (false);
        // Clearing rows and the longest text restarts the column width tracking on the next open.
        // allMessages is kept.
        tableModel.clearRows ();
        tableModel.clearLongest ();

        // remove myself from the syslog source
        AppContext.getInstance().getCommandLineTarget().removeClient(this);

        // clear the stored filter pattern
        filterPattern = null;

        // notify the parent panel that this frame has been closed
        parentPanel.setControlsEnabled (true);
    }

    /**
     * Shows the selected rule.
     *
     * @param parent the frame
     * @param  table  the table
     */
    public static void showSelectedRule(Component parent, DMTable table) {
        int selectedRow = table.getSelectedRow ();
        if (selectedRow < 0) {
            return;
        }
        // makes the rule from the syslog message
        AccessControlRule syslogRule = parseSyslogRule(parent, (String) table.getValueAt (selectedRow, 2));
        if (syslogRule == null) {
            return;
        }

        // Depends on the static selectedAcl and selectedAclName that parseSyslogRule has just set.
        // A non-null rule from that call means selectedAcl was found by name.
        Rule orig = (Rule) selectedAcl.rulesByHash.get(selectedAclName);
        if (orig == null) {
            MessageDialog.displayFrameMessage((Frame)parent,
                                              "The access rule, which generated this syslog, no longer exists.  This might occur because the access rule was modified" +
                                              " or deleted, or the configuration was modified outside of this ASDM session in which case you can click Refresh to retrieve the latest configuration.",
                                              2);
            return;
        }

        // browse to the access rule view
        browseToAccessRules();

        // switch on the access rules checkbox
        Checkbox cb = AppContext.getInstance().configView.securityPolicyPanel.accessRulesCheckbox;
        cb.setState(true);

        // redraw the tree on switching on the checkbox
        AppContext.getInstance().configView.securityPolicyController.itemStateChanged(
            new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, "Access Rules", ItemEvent.SELECTED));

        int row = FirewallUtils.indexOfIdentity(AppContext.getInstance().configView.securityPolicyController.accessRules.getRows(), orig);
        if(row == -1) {
            MessageDialog.displayDialog("",
                                        "The rule is not visible in your current view, since you are displaying rules applied to a different interface.",
                                        2);
            return;
        }
        // select the rule
        AppContext.getInstance().configView.securityPolicyPanel.accessRulesGrid.selectRow (row);
    }

    /**
     * Creates the rule from a syslog message.
     *
     * @param parent the owner of the modal dialog
     * @param  table  the table
     */
    public static void createRule (Component parent, DMTable table) {
        String errorMsg = "";

        // only users with sufficient privileges may create a rule
        if (!FeatureFlags.checkPrivilege15(false)) {
            MessageDialog.displayFrameMessage((Frame)parent,
                                              "You do not have the necessary privileges to create a rule.",
                                              2);
            return;
        }

        // check whether one is selected
        int selectedRow = table.getSelectedRow ();
        if (selectedRow < 0) {
            MessageDialog.displayFrameMessage((Frame)parent,
                                              "Please select a syslog message.",
                                              2);
            return;
        }
        // makes the rule from the syslog message
        AccessControlRule syslogRule = parseSyslogRule(parent, (String) table.getValueAt (selectedRow, 2));
        if (syslogRule == null) {
            return;
        }

        // browse to the acl panel
        browseToAccessRules();

        // The first rule of the ACL found by parseSyslogRule, if any, is passed to the editor
        // together with the parsed rule.
        Rule orig = null;
        if (selectedAcl != null) {
            orig = selectedAcl.getRule(0);
        }

        // open the rule editor with the parsed rule
        AppContext.getInstance().configView.securityPolicyController.editRule(true, orig != null, true, true, orig, syslogRule);
    }


    /**
     * Browses to Access Rules panel
     */
    private static void browseToAccessRules() {
        AppContext.getInstance().toFront();
        // The browse path gains a "Context" level in run mode two.
        if (FirewallConfig.getCurrentFirewall().isRunModeTwo()) {
            DMBrowser.autoBrowseTo("Context!Configuration!Security Policy!Access Rule");
        } else {
            DMBrowser.autoBrowseTo("Configuration!Security Policy!Access Rule");
        }
    }


    /** The ACL selected. */
    private static AccessControlList selectedAcl = null;

    // The key of the rule that generated the parsed syslog.
    private static String selectedAclName = "";

    /** The ACL hit syslog message ID. */
    public static final String ACL_HIT_MESSAGE_ID = "106100";

    /** The ACL deny syslog message ID. */
    public static final String ACL_DENY_MESSAGE_ID = "106023";
	/**
	 * Parse the syslog rule.
	 *
	 * @param parent  the owner
	 * @param  syslogLine  a 106100 message of the form
	 * <pre>
	 * 106100: access-list ACL ACTION PROTOCOL IFC/ADDR(PORT) -&gt; IFC/ADDR(PORT) hit-cnt N ...
	 * </pre>
	 * or a 106023 message of the form
	 * <pre>
	 * 106023: ACTION PROTOCOL src IFC:ADDR/PORT dst IFC:ADDR/PORT by access-group "ACL" ...
	 * </pre>
	 * @return the access rule built
	 */
    public static AccessControlRule parseSyslogRule(Component parent, String syslogLine)
    {
		String syslogID = "";

        String action = null;
        String aclName = "";
        String protocol = null;
        String srcIfaceName = null;
        String dstIfaceName = null;
        String srcIP = null;
        String srcPort = null;
        String dstIP = null;
        String dstPort = null;
        String icmpType = null;
        String srcGroupName = "";
        String srcAddrStr = "";
        String dstAddrStr = "";
        ServiceSpec nat = null;
        int firstHit = 0;
        int srcPortValue = -1, dstPortValue = -1;

        int ruleAction = 1;


        FirewallConfig config = AppContext.getDevice ();

		try {
            // parse the syslog source, destination and service info
			StringTokenizer tokenizer = new StringTokenizer(syslogLine, " ");
            syslogID = tokenizer.nextToken();
            int index = -1;
            int index2 = -1;

            // only these syslog message IDs are supported
            if ((index = syslogID.indexOf(ACL_HIT_MESSAGE_ID)) == -1 && (index2 = syslogID.indexOf(ACL_DENY_MESSAGE_ID)) == -1) {
				MessageDialog.displayFrameMessage((Frame)parent,
                                                  "Rule creation is supported only for syslog messages with ID 106100 or 106023.", 2);
				return null;
			}

            // syslog 106100
            if (index != -1) {

				// parse off the tokens
				if (tokenizer.hasMoreTokens()) {
	                if (!tokenizer.nextToken().equals("access-list")) {
		                throw new IllegalArgumentException();
			       	}

					aclName = tokenizer.nextToken();
				    action = tokenizer.nextToken();
					protocol = tokenizer.nextToken();
				    srcAddrStr = tokenizer.nextToken();

					// parse off the ->
				    tokenizer.nextToken();
					dstAddrStr = tokenizer.nextToken();

					// parse past the count
				    if (!tokenizer.nextToken().equals("hit-cnt")) {
				    	throw new IllegalArgumentException();
				 	}
				   	tokenizer.nextToken();

				   	// parse whether it's a first hit
				    String hit = tokenizer.nextToken();

					// "first" ends the hit count. Any other word is followed by one more count
					// token, which is consumed.
					if (hit.equals("first")) {
						firstHit = 1;
					} else {

						// if not the first hit, there's an additional count
						String count = tokenizer.nextToken();
					}
				}


				// parse the src address string - ifc/addr(port)
				index = srcAddrStr.indexOf("/");

		       	if (index != -1) {

					srcIfaceName = srcAddrStr.substring(0, index);

					int index3 = srcAddrStr.indexOf("(");
			       	if (index3 != -1) {

					  	srcIP = srcAddrStr.substring(index + 1, index3);

                    	int index4 = srcAddrStr.indexOf(")");
                       	if (index4 != -1) {
                            srcPort = srcAddrStr.substring(index3 + 1, index4);
                        }
                   	}
                }

                // parse the dst address string - ifc/addr(port)
    			index = -1;
				// srcAddrStr is reused for the destination string. The source fields are already
				// extracted, so it is not read again as a source.
				srcAddrStr = dstAddrStr;
                index = srcAddrStr.indexOf("/");

               	if (index != -1) {

					dstIfaceName = srcAddrStr.substring(0, index);

                  	int index3 = srcAddrStr.indexOf("(");
                	if (index3 != -1) {

					   	dstIP = srcAddrStr.substring(index + 1, index3);
                       	int index4 = srcAddrStr.indexOf(")");
                       	if (index4 != -1) {
                            dstPort = srcAddrStr.substring(index3 + 1, index4);
				       	}
			       	}
				}
			}

			// syslog 106023
			if (index2 != -1) {

				// parse off the tokens
				if (tokenizer.hasMoreTokens()) {
					action = tokenizer.nextToken();
					protocol = tokenizer.nextToken();

					if (!tokenizer.nextToken().equals("src")) {
						throw new IllegalArgumentException();
					}

					srcAddrStr = tokenizer.nextToken();

					// With no source the token after "src" is already "dst". srcAddrStr becomes
					// null, srcIP stays null, and the check after parsing reports an invalid
					// format.
					if (srcAddrStr.equals("dst")) {
						// dest only rule
						srcAddrStr = null;
					} else {

						// there will be a 'dst' token
						if (!tokenizer.nextToken().equals("dst")) {
							throw new IllegalArgumentException();
						}
					}
					dstAddrStr =  tokenizer.nextToken();

					// special case of ICMP which includes the ICMP type
					if (!tokenizer.nextToken().equals("by")) {
						String type = tokenizer.nextToken();
						// Reached only when the token after the destination is not "by", as in an
						// ICMP entry such as "(type 8, code 0) by". The type token "8," loses its
						// last character to give "8". After "code", two tokens ("0)" and "by") are
						// skipped so that "access-group" comes next.
						icmpType = type.substring(0, type.length() - 1);

						if (!tokenizer.nextToken().equals("code")) {
							throw new IllegalArgumentException();
				 		}
				 		tokenizer.nextToken();
						tokenizer.nextToken();
					}

					if (!tokenizer.nextToken().equals("access-group")) {
						throw new IllegalArgumentException();
					}

					// strip off the quotes
					aclName = tokenizer.nextToken();
					// Removes the first and last character, so "\"inside_in\"" becomes inside_in.
					// An unquoted name is kept whole.
					if (aclName.startsWith("\"")) {
						aclName = aclName.substring(1, aclName.length() - 1);
					}
				}

				if (srcAddrStr != null) {
					int index3 = srcAddrStr.indexOf(":");

					if (index3 != -1) {
						// parse the address and port
						srcIfaceName = srcAddrStr.substring(0, index3);

						index = srcAddrStr.indexOf("/");
						if (index != -1) {
							srcIP = srcAddrStr.substring(index3 + 1, index);
							srcPort = srcAddrStr.substring(index + 1);
						} else {
							srcIP = srcAddrStr.substring(index3 + 1);
						}
					}
				}

				// parse the destination address
				int index3 = dstAddrStr.indexOf(":");

				if (index3 != -1) {
					// parse the address and port
					dstIfaceName = dstAddrStr.substring(0, index3);

					index = dstAddrStr.indexOf("/");
					if (index != -1) {
						dstIP = dstAddrStr.substring(index3 + 1, index);
						dstPort = dstAddrStr.substring(index + 1);
					} else {
						dstIP = dstAddrStr.substring(index3 + 1);
					}
				}
			}

	    	// get the rule hash key that follows " [0x"
			index = syslogLine.indexOf(" [0x");

			if (index >= 0) {
				// Takes the hash key from the trailing bracket, for example " [0xab12, 0x0]" gives
				// "[0xab12, 0x0" here and then "0xab12" once the leading bracket and everything
				// from ", " are cut.
				selectedAclName = syslogLine.substring(index + 1, syslogLine.length() - 1).trim();
				index = selectedAclName.indexOf(", ");

				selectedAclName = selectedAclName.substring(1, index).trim();
			}

			// if can't determine the source or dest interfaces - tough luck
			if (srcIfaceName == null || dstIfaceName == null || srcIP == null || dstIP == null) {
				MessageDialog.displayFrameMessage((Frame)parent,
                                                  "This syslog message has an invalid format", 2);
				return null;
			}

		} catch (IllegalArgumentException e) {
			MessageDialog.displayFrameMessage((Frame)parent,
                                              "This syslog message has an invalid format.\nPlease check with system log messages documentation.",
                                              2);
			return null;
		} catch (NoSuchElementException e) {
			MessageDialog.displayFrameMessage((Frame)parent,
                                              "This syslog message has an invalid format.\nPlease check with system log messages documentation.",
                                              2);
			return null;
		}

		// convert the protocol
		int prot = ServiceNameTables.getIpProtocolNumber(protocol);

		// find the interfaces
		Interface srcIface = AppContext.getDevice().findInterfaceByNameliteral(srcIfaceName);
		Interface dstIface = AppContext.getDevice().findInterfaceByNameliteral(dstIfaceName);

		// When both interfaces are missing, the message names both, joined with " and ".
		if (srcIface == null || dstIface == null) {
			String msg = "Interface(s) ";

			if (srcIface == null) {
				msg += srcIfaceName;
				if (dstIface == null) {
					msg += " and ";
				}
			}
			if (dstIface == null) {
				msg += dstIfaceName;
			}
			msg += " do not exist in the current ASDM configuration. " +
                    "This might occur because the interface(s) were modified or deleted, or the configuration was modified outside of this ASDM session " +
                    "in which case you can click Refresh to retrieve the latest configuration.";
			MessageDialog.displayFrameMessage((Frame)parent, msg, 2);
			return null;
		}

		// convert the src and dst addresses
		IpAddress srcIp = null;
		IpAddress dstIp = null;

		// An address the route table support cannot parse falls back to a literal IpAddress. On
		// NumberFormatException, srcIp still being null tells which side failed.
		try {
			srcIp = config.routeTableSupport.getObject(srcIP);

			if (srcIp == null) {
				srcIp = new IpAddress(srcIP);
			}

			dstIp = config.routeTableSupport.getObject(dstIP);
			if (dstIp == null) {
				dstIp = new IpAddress(dstIP);
			}
		} catch (NumberFormatException e) {
			String msg = "Invalid ";
			if (srcIp == null) {
				msg += "source";
			} else {
				msg += "destination";
			}
			msg += " IP address " + ((srcIp == null) ? srcIP : dstIP) + " is specified.";
			MessageDialog.displayFrameMessage((Frame)parent, msg, 2);
			return null;
		}

		// convert the src and dst port into an integer
		try {
			// Ports are converted only when both are present. Otherwise both values stay -1.
			if (srcPort != null && dstPort != null) {
				srcPortValue = Integer.parseInt(srcPort);
				dstPortValue = Integer.parseInt(dstPort);
			}
		} catch (NumberFormatException e) {
			String msg = "Invalid ";
			if (srcPortValue == -1) {
				msg += "source";
			} else {
				msg += "destination";
			}

			msg += " port number " + ((srcPortValue == -1) ? srcPort : dstPort) + " is specified.";
			MessageDialog.displayFrameMessage((Frame)parent, msg, 2);
		}

		// try to find the acl
		selectedAcl = AppContext.getDevice().getGlobalPoolByName(aclName);

		if (selectedAcl == null) {
			String msg = "ACL " + aclName + " is no longer existed.\n" +
                         "Please refresh your configuration.\n";
			CliContext.logDebugLine(msg);
			MessageDialog.displayFrameMessage((Frame)parent, msg, 2);
			return null;
		} else {
			// Only the source goes through the interface's createRoute. The destination node is
			// used as built.
			NetworkObjectNode src = srcIface.addRoute (new NetworkObjectNode ("", srcIface, srcIp, SubnetMask.BROADCAST));

			NetworkObjectNode dst = new NetworkObjectNode("", dstIface, dstIp, SubnetMask.BROADCAST);

			ServiceSpec dstService;
			// Standard IP protocol numbers: 6 TCP, 17 UDP, 1 ICMP. An ICMP type from a 106023
			// entry becomes a specific service; every other protocol maps to any-IP.
			if (prot == 6) {
				dstService = ServiceSpec.TCP_ANY;
			} else if (prot == 17) {
				dstService = ServiceSpec.UDP_ANY;
			} else if (prot == 1) {
				if (icmpType != null) {
					dstPortValue = Integer.parseInt(icmpType);
					dstService = new ServiceSpec(dstPortValue);
				} else {
					dstService = ServiceSpec.ICMP;
				}
			} else {
				dstService = ServiceSpec.ANY;
			}

			int servicePort = dstPortValue;
			// ICMP with no parsed type falls back to the any-ICMP-type value for the inspect
			// service.
			if (prot == 1 && servicePort == ServiceNameTables.UNDEFINED_PORT) {
				servicePort = ServiceNameTables.ANY_ICMP_TYPE;
			}

			ServiceSpec inspectService = new ServiceSpec(prot, 1, servicePort);

			// figure out whether the dst address needs to be translated
			NetworkObjectNode translated;
			// Locking the shared config keeps addRule, getLookupResult and getTranslationOption
			// together as one sequence against other code that locks the same config.
			synchronized (config) {
				translated = config.resolveTranslation(src, dst, dstService, inspectService, null, true, false);
				config.getLookupResult();
				if (nat == null) {
					nat = config.getTranslationOption ();
				}
			}

			// Without a translation result the rule uses the untranslated destination, and without
			// a translation option it uses the inspect service.
			if (translated == null) {
				translated = dst;
			}

			if (nat == null) {
				nat = inspectService;
			}

			// determine the rule action
			if (action.equals("permitted")) {
				ruleAction = 2;
			}

			return new AccessControlRule (ruleAction, src, translated, dstService, nat);
		}
    }


    public void findText()
    {
        // The search uses the trimmed text, while the not-found message shows the text as typed.
        if (!window.logTable.findNext(window.findField.getText().trim()))
            MessageDialog.displayFrameMessage(window, "Cannot find '" + window.findField.getText() + "'.", 0);
    }

    /**
     * Apply the filter to the list of previously displayed syslog messages.
     */
    private void applyFilter ()
    {
        String filterExp = window.filterTextField.getText().trim ();
        // Empty text clears the pattern but leaves the current rows as they are. An invalid
        // expression is reported and the pattern cleared, and the return skips updateButtonStates.
        if (filterExp != null && filterExp.length () > 0) {
            try {
                // create the compiled pattern to match syslog text against
                filterPattern = Pattern.compile (filterExp, Pattern.CASE_INSENSITIVE);

                // when a compiled expression is available, re-filter the table
                CliContext.logDebugLine ("Current search pattern " + filterExp);
                reapplyFilter ();
            } catch (Exception e) {
                String message =
                    "The following errors were encountered while evaluating the filter expression: \n" +
                    e.getMessage ().trim ();
                CliContext.logDebugLine (message);
                PromptDialog.displayFrameMessage(window, message, 2);
                filterPattern = null;
                CliContext.logDebugLine ("No match pattern applied");
                return;
            }
        } else {
            filterPattern = null;
            CliContext.logDebugLine ("No match pattern applied");
        }

        updateButtonStates();
    }

    /**
     * Update the view when the filter source has changed.
     */
    private void onFilterChanged () {
        // restore all buffered rows
        if (window.filterCombo.getSelectedItem ().equals ("--Show All--")) {
            // Restoring from allMessages also brings back buffered messages that were over the
            // severity limit, because the buffer ignores that limit.
            filterPattern = null;
            tableModel.setRows (allMessages);

            // select the first item
            if (allMessages.size () > 0 ) {
                window.logTable.selectRow (0);
            }

            // reload the syslog source
            AppContext.getInstance().getCommandLineTarget().restart();

            // syslog connection live
            if (AppContext.getInstance().getCommandLineTarget().getState() != 0) {
                appendStatus ("Syslog Connection Lost");
            }
        }

        // The filter text field and button are usable only while "--Filter by Text--" is selected.
        window.filterButton.setEnabled (window.filterCombo.getSelectedItem ().equals ("--Filter by Text--"));
        window.filterTextField.setEditable (window.filterCombo.getSelectedItem ().equals ("--Filter by Text--"));
        window.filterTextField.setEnabled (window.filterCombo.getSelectedItem ().equals ("--Filter by Text--"));
    }

    /**
     * Return true if this line matches the filter
     *
     * @param line   the line to match
     * @return true if the given line matches the filter
     */
    private boolean matchesFilter (String line)
    {
        boolean matched = true;

        if (filterPattern != null) {
            Matcher m = filterPattern.matcher (line);
            // find() matches anywhere in the line and, given the CASE_INSENSITIVE compile flag,
            // ignores case. A null pattern lets every line through.
            matched = m.find ();
            if (matched) {
                CliContext.logDebugLine ("Matched '" + window.filterTextField.getText().trim () +
                            "' in " + line);
            } else {
                CliContext.logDebugLine ("No match for '" + window.filterTextField.getText().trim () +
                            "' in " + line);
            }
        }

        return matched;
    }

    /**
     * Display a message
     *
     * @param text   the message text
     */
    public void setText (String text)
    {
        try {
            if (text != null && text.length () > 0) {
                String[] tokens = ComponentUtils.splitTokens (text, "|");
                if (tokens.length >= 3) {
                    // The size is checked before adding, so the buffer holds at most
                    // MAX_BUFFERED_MESSAGES + 1 entries: at 2001 one is removed and one added.
                    // Every well-formed message is buffered, even one that is filtered out, so
                    // "--Show All--" can restore it.
                    if (allMessages.size () > MAX_BUFFERED_MESSAGES) {
                        allMessages.removeElementAt (0);
                    }
                    allMessages.add (tokens);

                    // check the filter and the severity limit
                    if (matchesFilter (text) && Integer.parseInt (tokens[0]) <= severityLimit) {
                        // Newest rows go to the top, so trimming past maxRows drops the bottom
                        // row, which is the oldest.
                        tableModel.insertRow (0, tokens);
						resizeMessageColumn ();
                        if (tableModel.getRowCount () > maxRows) {
                            tableModel.removeRow (tableModel.getRowCount () - 1);
                        }
                        window.saveButton.setEnabled (tableModel.getRowCount () != 0);
                    }
                } else {
                    CliContext.logErrorWithTag ("Live Log",
                        "Error encountered in displaying the syslog message: " + text);
                }
            }
        } catch (Exception e) {
            CliContext.logErrorWithTag ("Live Log",
                "Error encountered in displaying the syslog message: " + text);
            if (CliContext.isDebugEnabled ()) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * Append a status line
     *
     * @param line   the line to append
     */
    public void appendStatus (String line)
    {
        // Status rows have empty severity and time, so column 0 renders them as plain text without
        // an icon.
        tableModel.insertRow (0, new String[] {"", "", line});
        if (tableModel.getRowCount () > maxRows) {
            tableModel.removeRow (tableModel.getRowCount () - 1);
        }
    }

    /**
     * Handles text line
     *
     * @param number The line number
     * @param text The text
     */
    public void setLine(int number, String text) {
		// Line number 2 closes the viewer. Number 1 adds a status row and a dialog, with blank
		// text replaced by a default message.
		if (number == 2) {
	        // exit syslog streaming
    	    close();
        } else if (number == 1) {
			if (text != null && text.trim().length() == 0) {
				text = "Syslog Connection Lost";
			}
        	appendStatus("-- " + text + " --");
			MessageDialog.displayFrameMessage(window, text + ". Try restarting the Syslog connection", 2);
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.graph.TextHolder#getClientName()
     */
    public String getClientName() {
		return "Live Log";
	}

    /**
     * Reapplies the filter to the rows currently in the table.
     */
    private void reapplyFilter () {
        // Only rows now in the table are re-filtered, so successive filters narrow the view
        // further. Rows with an empty message column are dropped. "--Show All--" restores rows
        // from allMessages.
        Vector<String[]> rows = new Vector<String[]> ();
        for (int r = 0; r < tableModel.getRowCount (); ++r) {
            String currentLine = (tableModel.getValueAt (r, 2).toString().trim ());
            if (currentLine.length () > 0 && matchesFilter (currentLine)) {
                rows.add ((String[]) tableModel.getRows().elementAt (r) );
            }
        }
        tableModel.setRows (rows);
        if (rows.size () > 0 ) {
           window.logTable.selectRow (0);
        }
    }



    /**
     * A custom table model for syslog messages.
     *
     */
    static class SyslogTableModel extends DMTableModel
    {
        /** The longest text in the table */
        private String longestText;
        /** The longest length in the table */
        private int longestLength;
        /** The live log viewer */
        private final LiveLogViewer owner;

        /**
         * The table model needs a back pointer so that it can access the
         * log viewer window.
         * @param owner The owner
         */
        SyslogTableModel (LiveLogViewer owner)
        {
            this.owner = owner;
            longestText = "";
            longestLength = 0;
        }

        /**
         * Return the column at (row, column)
         *
         * @param   row       the row number
         * @param   column    the column number
         *
         * @return the value at the coordinates
         */
        public Object getValueAt (int row, int column)
        {
            String[] r = (String[]) rows.get(row);
            switch (column) {
                // A non-numeric severity, as in status rows, falls back to text without an icon.
                case 0: {
                    try {
                        int severity = Integer.parseInt (r[0]);
                        return new DecoratedText (FeatureFlags.getSyslogIcon(severity), r[0]);
                    } catch (NumberFormatException e) {
                        return new DecoratedText (r[0]);
                    }
                }
                case 1:
                    return r[1];
                case 2:
                    return r[2];
                default:
                    return "";
            }
        }

        /**
         * The longest text is tracked by character count, not pixel width. It only grows until
         * clearLongest, and the column is only ever widened, never narrowed.
         */
        public void insertRow (int row, Object t)
        {
            super.insertRow (row, t);

            String text = (String)getValueAt (row, 2);

            if (text.length() > longestLength) {
                longestLength = text.length();
                longestText = text;
                owner.resizeMessageColumn ();
            }
        }

        public String getLongestText ()
        {
            return longestText;
        }

        public int getLongestLength ()
        {
            return longestLength;
        }

        public void clearLongest ()
        {
            longestText = "";
            longestLength = 0;
        }
    }
}
