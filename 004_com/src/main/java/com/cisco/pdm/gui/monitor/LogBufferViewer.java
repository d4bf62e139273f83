/*
 * Shows the device's syslog buffer in a table inside a single shared frame, reloading it on demand
 * and appending only newer lines on later loads. showViewer creates or reuses the static instance,
 * resets the stored timestamp and calls refresh. refresh hands this listener to
 * WorkerThread.submit: onResult fetches the raw text into logText, and onStateChanged parses it
 * line by line, inserts rows at the top, trims to maxRows and records the last line's timestamp.
 * Toolbar buttons and popup items all route through actionPerformed, which dispatches on their
 * label text. LogTableModel turns each stored String[] into cells and tracks the longest message
 * so adjustMessageColumn can widen the Message column.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.dmcommon.gui.widgets.table.DecoratedText;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.CiscoFrame;
import com.cisco.pdm.syslog.ui.SyslogColorPanel;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.OutputFilter;
import tea.set.AwtUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class LogBufferViewer 
    extends CiscoFrame
    implements WindowListener, ActionListener, KeyListener, MouseListener, ResultListener
{
    private static final int MODE_THREE = 3;
    private static final int MODE_ZERO = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int ERROR = 3;
    private static final int MODE_FOUR = 4;
    private static final int MODE_FIVE = 5;
    private static final int MODE_SIX = 6;
    private static final int MODE_SEVEN = 7;
    private static final int MODE_EIGHT = 8;

    /**
     * Maximum severity of messages to display.
     */
    int maxSeverity;

    /**
     * Maximum number of rows to display.
     */
    int maxRows;
    
    /**
     * Timestamp of the last line processed by onStateChanged, split into numeric fields;
     * isNewerEntry compares incoming lines against it, and showViewer zeroes it.
     */
    private int logMonth = 0;
    private int logDay = 0;
    private int logYear = 0;
    private int logHour = 0;
    private int logMinute = 0;
    private int logSecond = 0;
    /**
     * Raw text of that same last line; null means no earlier load, which turns off the newer-only
     * filtering in onStateChanged.
     */
    private String lastMessage = null;

    /**
     * Bounds captured by centerOnScreen: the frame's own size and the screen area it is centered
     * in.
     */
    private Rectangle originalBounds;
    private Rectangle screenBounds;
    
    /**
     * The one shared viewer; windowClosing and close set it to null, so the next showViewer builds
     * a fresh frame.
     */
    private static LogBufferViewer instance;
    /**
     * Panel that opened the viewer; close re-enables its controls.
     */
    private static LogBufferPanel owner = null;

    // column widths
	private static final int SEVERITY_WIDTH = 60;
	private static final int TIME_WIDTH = 140;
	private static final int MESSAGE_WIDTH = 800;
	private static final int ZERO_VALUE = 0;
	/**
	 * Extra pixels added to the measured width of the longest message in adjustMessageColumn.
	 */
	private static final int MESSAGE_PADDING = 20;
	private static final int DIALOG_HEIGHT = 580;

    JButton clearButton = new JButton();
    JButton refreshButton = new JButton();
    JButton saveButton = new JButton();
    JButton helpButton = new JButton();
    JButton createRuleButton = new JButton();
    JButton showRuleButton = new JButton();
    JButton findButton = new JButton();
    JButton colorButton = new JButton();
    JToolBar toolBar = new JToolBar();

    JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Each item's text also serves as its action command, so renaming one breaks its branch in
     * actionPerformed.
     */
    JMenuItem clearMenuItem = new JMenuItem("Clear", new ImageIcon(PDMImages.clearall));
    JMenuItem colorMenuItem = new JMenuItem("Color Settings", new ImageIcon(PDMImages.color));
    JMenuItem refreshMenuItem = new JMenuItem("Refresh", new ImageIcon(PDMImages.refresh));
    JMenuItem saveMenuItem = new JMenuItem("Save", new ImageIcon(PDMImages.log_save));
    JMenuItem createRuleMenuItem = new JMenuItem("Create Rule", new ImageIcon(PDMImages.c_rule));
    JMenuItem showRuleMenuItem = new JMenuItem("Show Rule", new ImageIcon(PDMImages.s_rule));
	IconLabelPanel statusBar = new IconLabelPanel();
    JLabel descriptionLabel = new JLabel();

    // toolbar
    JLabel findLabel = new JLabel();
    JTextField findField = new JTextField();

    // table column widths
    private int[] columnWidths =
    {
        SEVERITY_WIDTH,
        TIME_WIDTH,
        MESSAGE_WIDTH
    };

    // table column names
    private String[] columnNames =
    {
      "Severity",
      "Time",
      "Message ID:  Description"
    };

    JPanel filterPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel footerPanel = new JPanel();
    
    /**
     * Handle returned by WorkerThread.submit for the current load.
     */
    private WorkerThread logLoader = null;
    /**
     * Command output handed from onResult to onStateChanged; null means the fetch failed or
     * returned nothing, and onStateChanged clears it after parsing.
     */
    private String logText = null;
    /**
     * CLI command that onResult runs on the device to read the buffer.
     */
    private String showLoggingCommand = "show logging asdm";
    
    // Table
    private DMTable logTable = new DMTable();
    private JScrollPane tableScroll = new JScrollPane(logTable);
    /**
     * Takes this viewer so that insertRow can call adjustMessageColumn when a longer message
     * arrives.
     */
    private LogTableModel tableModel = new LogTableModel(this);
    
    /**
     * Used to adjust Message column width.
     */
    private static FontMetrics fontMetrics;
    
    /**
     * Columns in the table.
     */
    public static final int COLUMN_SEVERITY = 0;
    public static final int COLUMN_TIME = 1;
    public static final int COLUMN_MESSAGE = 2;

    /**
     * Set after the first addNotify so the inset padding is applied only once.
     */
    private boolean laidOut = false;

    // reflection lookup caches
    static Class decoratedTextClass;
    static Class objectClass;
    static Class setClass;

    /**
     * Components are built before any listener is attached, and centerOnScreen runs after
     * initComponents has set the 790x600 size it reads.
     */
    private LogBufferViewer(int maxSeverity, int maxRows) {
    	this.maxSeverity = maxSeverity;
    	this.maxRows = maxRows;
        initComponents();
        ComponentUtils.adjustTextFieldHeights(this);
        this.setTitle("Log Buffer");
        addWindowListener(this);
        refreshButton.addActionListener(this);
        clearButton.addActionListener(this);
        helpButton.addActionListener(this);
        saveButton.addActionListener(this);
        colorButton.addActionListener(this);
        findField.addKeyListener(this);
        findButton.addActionListener(this);
        createRuleButton.addActionListener(this);
        showRuleButton.addActionListener(this);
        refreshMenuItem.addActionListener(this);
        saveMenuItem.addActionListener(this);
        colorMenuItem.addActionListener(this);
        clearMenuItem.addActionListener(this);
        createRuleMenuItem.addActionListener(this);
        showRuleMenuItem.addActionListener(this);
        
        setResizable(true);
        centerOnScreen();		
        setIconImage(PDMImages.pdmLogo);
    }

    /**
     * Binds the model, names and widths to the table, then sets column classes and renderers so
     * each cell is drawn by ColoredCellRenderer.
     */
    public void initTable() {
        logTable.setModel(tableModel);
        tableModel.setColumnNames(columnNames);
        
        // set custom widths
        logTable.setColumnWidths(columnWidths);
        // Class objects are looked up once through classForName and cached in static fields shared
        // by every instance.
        tableModel.setColumnClass(COLUMN_SEVERITY, decoratedTextClass == null ? 
                (decoratedTextClass = classForName("com.cisco.dmcommon.gui.widgets.table.DecoratedText")) : decoratedTextClass);
        tableModel.setColumnClass(COLUMN_TIME, DMTableModel.setType);
        
        // With auto-resize off the starting widths hold as given: 60 + 140 + 800 = 1000 pixels,
        // wider than the 790-pixel frame, so the scroll pane scrolls sideways.
        logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        logTable.setProxyEnabled(true);      
        
        // install the custom cell renderer.
        logTable.setDefaultRenderer(objectClass == null ? 
        		(objectClass = classForName("java.lang.Object")) : objectClass, new ColoredCellRenderer());
        // The same renderer class is registered for Object, Set and DecoratedText, so whichever of
        // these a column reports, its cells use ColoredCellRenderer.
        logTable.setDefaultRenderer(setClass == null ? 
        		(setClass = classForName("java.util.Set")) : setClass, new ColoredCellRenderer());
        logTable.setDefaultRenderer(decoratedTextClass == null ? 
        		(decoratedTextClass = classForName("com.cisco.dmcommon.gui.widgets.table.DecoratedText")) : decoratedTextClass, 
        				new ColoredCellRenderer());
    }

    /**
     * Builds the layout: toolbar at the top, description and table in the center, status bar at
     * the bottom, plus the right-click popup on the table.
     */
    public void initComponents() 
    {
    	getContentPane().setLayout(new BorderLayout(0, 0));
        // This size is the content size; addNotify later grows it by the window insets.
        setSize(790,600);
        initTable();

        // set up toolbar
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new Dimension(790,30));

        // set button properties
        clearButton.setText("Clear");
        clearButton.setIcon(new ImageIcon(PDMImages.clearall));
        refreshButton.setText("Refresh");
        refreshButton.setIcon(new ImageIcon(PDMImages.refresh));
        saveButton.setText("Save");
        saveButton.setIcon(new ImageIcon(PDMImages.log_save));
        colorButton.setText("Color Settings");
        colorButton.setIcon(new ImageIcon(PDMImages.color));
        createRuleButton.setText("Create Rule");
        createRuleButton.setIcon(new ImageIcon(PDMImages.c_rule));
        // The same two IDs that updateRuleButtons searches for decide whether this button is
        // enabled.
        createRuleButton.setToolTipText("Only support syslog 106100 and 106023");
        showRuleButton.setText("Show Rule");
        showRuleButton.setIcon(new ImageIcon(PDMImages.s_rule));
        showRuleButton.setToolTipText("Only support syslog 106100 and 106023");
        findButton.setIcon(new ImageIcon(PDMImages.find));
        helpButton.setText("Help");
        helpButton.setIcon(new ImageIcon(PDMImages.help16));

        // find panel
        findLabel.setText("Find:  ");
        findLabel.setPreferredSize(new Dimension(35, 24));
        findField.setMaximumSize(new Dimension(175, 24));
        descriptionLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));
        descriptionLabel.setText("This table shows syslog messages in " + FirewallUtils.getProductName() + " logging buffer as of now.");
        // This border replaces the one set a few lines above, adding 5 pixels of padding inside
        // the top rule.
        descriptionLabel.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), 
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // Overrides the earlier "Find:  " text; the label keeps its 35x24 preferred size.
        findLabel.setText("Find:");
        findField.setPreferredSize(new Dimension(175, 24));
        // The find button has no text, so its command is set by hand to match the "Find" branch of
        // actionPerformed.
        findButton.setActionCommand("Find");
        centerPanel.setLayout(new BorderLayout(10, 5));
        centerPanel.setBorder(new EmptyBorder(5, 3, 3, 3));
        centerPanel.add(descriptionLabel, BorderLayout.NORTH);
        centerPanel.add(tableScroll, BorderLayout.CENTER);
        
        // add frame components to the container
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        // add and configure toolbar components.
        toolBar.add(refreshButton);
        toolBar.addSeparator();
        toolBar.add(saveButton);
        toolBar.add(clearButton);
        toolBar.addSeparator();
        toolBar.add(colorButton);
        toolBar.add(createRuleButton);
        toolBar.add(showRuleButton);
        toolBar.addSeparator();
        toolBar.add(findLabel);
        toolBar.add(findField);
        toolBar.add(findButton);
        toolBar.addSeparator();
        toolBar.add(helpButton);

		// popup menu
		popupMenu.add(refreshMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(saveMenuItem);
		popupMenu.add(clearMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(colorMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(createRuleMenuItem);
		popupMenu.add(showRuleMenuItem);
        
        // create and register table popups
		TablePopupAdapter popupAdapter = new TablePopupAdapter(popupMenu);
		// Both the popup adapter and this frame listen to the table; this frame's handler selects
		// the row under the pointer and updates the rule buttons.
		logTable.addMouseListener(popupAdapter);
		logTable.addMouseListener(this);
    }
    
    /**
     * The mouse was clicked.
     */
    public void mouseClicked(MouseEvent evt) {
        // Row selection runs on both press and click, so the rule buttons reflect the row under
        // the pointer.
        handleTableClick(evt);
    }
    
    /**
     * Mouse was pressed.
     * 
     */
    public void mousePressed(MouseEvent evt) {
        handleTableClick(evt);
    }
        
    public void mouseReleased(MouseEvent evt) {}
    
    public void mouseEntered(MouseEvent evt) {}
    
    public void mouseExited(MouseEvent evt) {}
    
    private void centerOnScreen() {
        originalBounds = getBounds();
        screenBounds = ScreenUtil.getScreenBounds();

        // Horizontal center of the screen area; for a 790-wide frame on a 1280-wide screen at x 0
        // this gives (1280 - 790) / 2 = 245.
        int x = screenBounds.x + (screenBounds.width - originalBounds.width) / 2;
        // Only the horizontal position is clamped to zero; the vertical one is used as computed.
        if (x < 0) {
            x = 0;
        }
        
        setBounds(x,
                            screenBounds.y + (screenBounds.height - originalBounds.height) / 2,
                            originalBounds.width, originalBounds.height);
    }
    
    /**
     * Entry point for opening the viewer: reuses the existing frame if there is one, applies the
     * new severity and row limits, and starts a load.
     */
    public static void showViewer(LogBufferPanel owner, int maxSeverity, int maxRows) {
    	if ( instance == null ) {
    	    instance = new LogBufferViewer(maxSeverity, maxRows);
    	}
        // The wait cursor stays until onStateChanged finishes parsing or finds no text.
        ComponentUtils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), instance);
        instance.maxSeverity = maxSeverity;
        instance.maxRows = maxRows;
        
        // reset log reference data
        instance.logMonth = 0;
        instance.logDay = 0;
        instance.logYear = 0;
        instance.logHour = 0;
        instance.logMinute = 0;
        instance.logSecond = 0;
        // With lastMessage null, the next onStateChanged inserts every line within maxSeverity and
        // skips the newer-only checks.
        instance.lastMessage = null;
        
        // Stays disabled until keyReleased sees text in the find field.
        instance.findButton.setEnabled(false);
        
        // Runs before the load, so the buttons follow whatever row is selected in the current
        // table.
        updateRuleButtons();
		instance.show();
        instance.refresh();
        // The owner is stored after refresh has been started; close depends on it.
        LogBufferViewer.owner = owner;
    }
    
    /**
     * Assumes the event comes from a DMTable, because only the table has this frame registered as
     * its mouse listener.
     */
    private void handleTableClick(MouseEvent evt) {
        // pull off the table it came from
        DMTable table = (DMTable)evt.getComponent();
        
        table.selectRow(table.rowAtPoint(new Point(evt.getX(), evt.getY())));
        updateRuleButtons();
    }

    /**
     * Enable the rule buttons and menu items only for supported syslog message IDs.
     */
    private static void updateRuleButtons() {
    	boolean found = false;
        // With no selection the row is -1, found stays false, and all four rule controls are
        // disabled.
        int row = instance.logTable.getSelectedRow();
        if ( row >= 0 ) {
        	String msg = (String)instance.logTable.getValueAt(row, COLUMN_MESSAGE);
        	try {
	            StringTokenizer st = new StringTokenizer(msg, " ");
	            // Only the first space-separated word of the Message column is checked; an empty
	            // message gives an empty token and no match.
	            String token = st.hasMoreTokens() ? st.nextToken() : "";
	            int num1 = -1;
	            int num2 = -1;
	            // Because of short-circuit evaluation, num2 is assigned only when the first ID is
	            // absent; either match enables the controls.
	            if ((num1 = token.indexOf("106100")) != -1
	            		|| (num2 = token.indexOf("106023")) != -1 ) {
	            	found = true;
	            }
            } catch ( IllegalArgumentException ex ) {
            	CliContext.logDebugLine("Invalid syslog format.");
            }
        }
        // Buttons and matching menu items are kept in step so the popup offers the same actions as
        // the toolbar.
        instance.createRuleButton.setEnabled(found);
        instance.createRuleMenuItem.setEnabled(found);
        instance.showRuleButton.setEnabled(found);
        instance.showRuleMenuItem.setEnabled(found);
    }

    /**
     * Runs the show-logging command and keeps its output in logText for onStateChanged; failures
     * are printed and rethrown.
     */
    public void onResult(Object param) throws Exception
    {
        try {
        	// Clearing logText first means a failed command leaves null, so onStateChanged only
        	// restores the cursor.
        	logText = null;
            logText = AppContext.getDevice().executeCommand(showLoggingCommand);
            if ( logText == null ) {
            	return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Starts an asynchronous load; the table changes only once onStateChanged runs.
     */
    public void refresh() {
        this.logLoader = WorkerThread.submit(this);
    }

    /**
     * Parses logText into rows. Each line is expected as severity digit, '|', "Mon DD YYYY
     * HH:MM:SS", '|', message.
     */
    public void onStateChanged(boolean success, boolean offline)
    {
    	// No output: restore the cursor set by showViewer and leave the table unchanged.
    	if ( logText == null ) {
    		ComponentUtils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), instance);
    		return;
    	}

        // One token per line; runs of newlines give no empty tokens.
        StringTokenizer st = new StringTokenizer(logText, "\n");
        String message = null;
        int severityLevel = 0;
        boolean firstTime = true;
        // Starts true: on a reload, lines are filtered by the stored timestamp unless the first
        // qualifying line proves newer than the top row.
        boolean cancelInput = true;

        // loop through the lines
        while (st.hasMoreTokens())
        {
            message = st.nextToken();
            try
            {
                // The first character is the severity; a non-digit throws and the line is logged
                // and skipped by the catch below.
                severityLevel = Integer.parseInt(message.substring(0, 1));

                if (severityLevel <= maxSeverity)
                {
                	// This branch applies only to reloads (lastMessage set) with a nonzero row
                	// limit; the first load inserts everything that passes the severity check.
                	if ( maxRows != 0
                			&& lastMessage != null ) {
                		// the top row is the newest message, only load new messages
                		if ( firstTime ) {
                			// compare the top row to the first new message
                			if ( isNewerThanLastRow(message) ) {
                				// first message is newer, so load everything
                				cancelInput = false;
                			}
                			// Only the first qualifying line is compared with the top row; later
                			// lines reuse the cancelInput decision.
                			firstTime = false;
                		}
                		
                		if ( cancelInput ) {
                			// When filtering, a line skipped here also skips the trim and the
                			// timestamp update below.
                			if ( !isNewerEntry(message) ) {
                        		// skip messages that are not newer than the last one loaded
                				continue;
                			}
                    	}
                	}
                	
                    // Splitting on '|' gives the severity, time and message cells that
                    // LogTableModel reads by index.
                    String[] row = AwtUtils.tokenize(message, "|");
                    // Inserting at row 0 puts each later line above the earlier ones, so the last
                    // line of the output ends up on top.
                    logTable.getDMModel().insertRow(0, row);
               }
               
                // At most one row is removed per line, the bottom one, keeping the count at
                // maxRows once it is reached.
                if ( logTable.getRowCount() > maxRows ) {
                	logTable.getDMModel().removeRow(logTable.getRowCount()-1);
                }
               
				// Runs for every line that reaches this point, including lines above maxSeverity.
				// For "6|Mar 05 2004 13:45:12|..." the offsets give month 3, day 5, year 2004,
				// hour 13, minute 45, second 12.
				if ( message != null ) {
					lastMessage = message;
					logMonth = monthNumber(message.substring(2, 5));
					logDay = Integer.parseInt(message.substring(6, 8));
					logYear = Integer.parseInt(message.substring(9,13));
					logHour = Integer.parseInt(message.substring(14,16));
					logMinute = Integer.parseInt(message.substring(17,19));
					logSecond = Integer.parseInt(message.substring(20,22));				
				}

            }
            catch (Exception ex)
            {
				// A bad line is logged and the loop moves on; fields parsed before the failure
				// stay as they are.
				CliContext.logError("Error occurred in reading syslog message: " + message);
            }
        }

		ComponentUtils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), instance);
        // Clearing the text ensures that this output is not parsed again.
        logText = null;
    }

    /**
     * Determine if the input message is not older than the top (newest) row.
     */
    private boolean isNewerThanLastRow(String newMessage) {
    	// An empty table, such as after a Clear, returns false, so filtering falls back to the
    	// stored timestamp.
    	if ( logTable.getRowCount() == 0 ) {
    		return false;
    	}
		// Reads the Time cell of the top row, already stripped of the severity prefix, so its
		// offsets are two less than in a raw line.
		String oldMessage = ((String[])logTable.getDMModel().getRow(0))[COLUMN_TIME];
		if ( oldMessage == null
				|| oldMessage.trim().length() == 0 ) {
			return false;
		}
		
		// year
		int oldYear = Integer.parseInt(oldMessage.substring(7,11));
		// Same field at different offsets: "Mar 05 2004 13:45:12" has the year at 7..11, while
		// "6|Mar 05 2004 ..." has it at 9..13.
		int newYear = Integer.parseInt(newMessage.substring(9,13));
		if ( oldYear > newYear ) {
			return false;
		} else if ( oldYear < newYear ) {
			return true;
		}
		
		// month
		int oldMonth = monthNumber(oldMessage.substring(0, 3));
		int newMonth = monthNumber(newMessage.substring(2, 5));
		if ( oldMonth > newMonth ) {
			return false;
		} else if ( oldMonth < newMonth ) {
			return true;
		}
		
		//day
		int oldDay = Integer.parseInt(oldMessage.substring(4,6));
		int newDay = Integer.parseInt(newMessage.substring(6,8));
		if ( oldDay > newDay ) {
			return false;
		} else if ( oldDay < newDay ) {
			return true;
		}
		
		//hour
		int oldHour = Integer.parseInt(oldMessage.substring(12,14));
		int newHour = Integer.parseInt(newMessage.substring(14,16));
		if ( oldHour > newHour ) {
			return false;
		} else if ( oldHour < newHour ) {
			return true;
		}
		
		//minute
		int oldMinute = Integer.parseInt(oldMessage.substring(15,17));
		int newMinute = Integer.parseInt(newMessage.substring(17,19));
		if ( oldMinute > newMinute ) {
			return false;
		} else if ( oldMinute < newMinute ) {
			return true;
		}
		
		//second
		int oldSecond = Integer.parseInt(oldMessage.substring(18,20));
		int newSecond = Integer.parseInt(newMessage.substring(20,22));
		// If every field is equal, the method returns true, so a line with the same second as the
		// top row counts as newer.
		if ( newSecond < oldSecond ) {
			return false;
		}
		
		return true;
    }
    
    /**
     * Compares a raw line against the stored timestamp field by field, year first; an earlier
     * field settles the result before later ones are read.
     */
    private boolean isNewerEntry(String message) {
		// year
		int newYear = Integer.parseInt(message.substring(9,13));
		// logYear is zero after showViewer, but this method is reached only when lastMessage is
		// set, which means the fields were filled by an earlier line.
		if ( logYear > newYear ) {
			return false;
		} else if ( logYear < newYear ) {
			return true;
		}
		
		// month
		int newMonth = monthNumber(message.substring(2, 5));
		if ( logMonth > newMonth ) {
			return false;
		} else if ( logMonth < newMonth ) {
			return true;
		}
		
		//day
		int newDay = Integer.parseInt(message.substring(6,8));
		if ( logDay > newDay ) {
			return false;
		} else if ( logDay < newDay ) {
			return true;
		}
		
		//hour
		int newHour = Integer.parseInt(message.substring(14,16));
		if ( logHour > newHour ) {
			return false;
		} else if ( logHour < newHour ) {
			return true;
		}
		
		//minute
		int newMinute = Integer.parseInt(message.substring(17,19));
		if ( logMinute > newMinute ) {
			return false;
		} else if ( logMinute < newMinute ) {
			return true;
		}
		
		//second
		int newSecond = Integer.parseInt(message.substring(20,22));
		// A later second returns true right away; only an exact tie reaches the string comparison
		// below.
		if ( newSecond < logSecond ) {
			return false;
		}

		// same timestamp: only the identical last message counts as old
		if ( message.equals(lastMessage) ) {
			return false;
		}
		
		return true;
    }
    
    /**
     * Maps a three-letter English month abbreviation to 1..12; matching is case-sensitive.
     */
    int monthNumber(String strMonth) {
    	if (strMonth.equals("Jan")) {
    		return 1;	
    	} else if (strMonth.equals("Feb")) {
    		return 2;
    	} else if (strMonth.equals("Mar")) {
    		return 3;
    	} else if (strMonth.equals("Apr")) {
    		return 4;
    	} else if (strMonth.equals("May")) { 
    		return 5;
    	} else if (strMonth.equals("Jun")) { 
    		return 6;
    	} else if (strMonth.equals("Jul")) {
    		return 7;
    	} else if (strMonth.equals("Aug")) {
    		return 8;
    	} else if (strMonth.equals("Sep")) {
    		return 9;
    	} else if (strMonth.equals("Oct")) {
    		return 10;
    	} else if (strMonth.equals("Nov")) {
    		return 11;
    	} else if (strMonth.equals("Dec")) {
    		return 12;
    	} else {
			// Any other text gives 0, which sorts before every real month in the comparisons.
			return 0;
    	}
    }

    /**
     * Pads the frame by its insets and shifts the child components by them, once, after the native
     * peer exists and the insets are known.
     */
    public void addNotify()
    {
        // The size is read before super.addNotify, which is when the insets become available.
        Dimension size = getSize();
        super.addNotify();

        if (laidOut)
            return;

        Insets insets = getInsets();
        // Example: content 790x600 with insets of 4 on each side and 23 on top gives 798x627.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
        }

        laidOut = true;
    }    

    /**
     * Each time the frame is shown, it is centered over its parent's bounds, overriding the screen
     * centering done in the constructor.
     */
    public void setVisible(boolean b)
    {
        if (b == true)
        {
            Rectangle rectangle = getParent().getBounds();
            Rectangle rectangle1 = getBounds();
            setLocation(rectangle.x + (rectangle.width - rectangle1.width) / 2, rectangle.y + (rectangle.height - rectangle1.height) / 2);
        }
        super.setVisible(b);
    }

    public void windowActivated(WindowEvent windowevent)
    {
    }

    public void windowDeactivated(WindowEvent windowevent)
    {
    }

    public void windowClosed(WindowEvent windowevent)
    {
    }

    public void windowOpened(WindowEvent windowevent)
    {
    }

    public void windowDeiconified(WindowEvent windowevent)
    {
    }

    public void windowIconified(WindowEvent windowevent)
    {
    }

    public void windowClosing(WindowEvent windowevent)
    {
        // Dropping the static reference makes the next showViewer build a new frame.
        instance = null;
    }

    /**
     * Dispatches on the action command, which for the buttons and menu items is their label text,
     * so the toolbar and popup share each branch.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        if (s.equals("Clear"))
        {
            onClear(actionevent);
        }
        else if (s.equals("Refresh"))
        {
            onRefresh(actionevent);
        }

        else if (s.equals("Help")) 
        {
            onHelp(actionevent);
        }  
        else if (s.equals("Save"))
        {
            saveLog();
        }  
        else if (s.equals("Find"))
        {
        	// Searches with trimmed text; the failure message quotes the field's untrimmed text.
        	if ( !logTable.findNext(findField.getText().trim())) {
				PromptDialog.displayMessage(this, "Cannot find '" + findField.getText() + "'", 0);
        	}
        }
        else if (s.equals("Color Settings"))
        {
            SyslogColorPanel colorPanel = new SyslogColorPanel(this);
            // Color changes are saved only when the modal dialog returns OK.
            int response = FrameDialog.showDialog(this, "Syslog Color Settings", 
                    true, colorPanel, "OK", "Cancel", null, null, null);
            if ( response == FrameDialog.RESULT_OK ) {
            	// save the color settings if ok was pressed.
	            UserPreferences.saveColorTable(colorPanel.table);
            }
        } else if ( s.equals("Create Rule") ) {
        	// Rule creation and display are handled by LiveLogViewer, acting on the selected row
        	// of this table.
        	LiveLogViewer.createRule(this, logTable);
        } else if ( s.equals("Show Rule") ) {
        	LiveLogViewer.showSelectedRule(this, logTable);
        }
    }
    
    void onHelp(ActionEvent evt) {
    	PdmCtxHelp.doHelp("log_buffer_viewer");
    }
            
    /**
     * Same enabling rule as keyReleased: the find button is enabled only for a non-empty field.
     */
    public void textValueChanged(TextEvent textevent)
    {
        if (textevent.getSource() == findField)
            findButton.setEnabled(findField.getText().length() > 0);
    }

    /**
     * After confirmation, sends the device clear command, empties the table and reloads.
     * lastMessage is kept, so with an empty table only lines newer than it are loaded.
     */
    private void onClear(ActionEvent actionevent)
    {
    	if ( !confirmClear() ) {
    		return;
    	}
    	
        Vector vector = new Vector();
        // The clear command goes out through the main window's command path as a one-item vector.
        vector.addElement(new CommandNode("clear logging asdm", OutputFilter.NEW_FILTER_NEW, null));
        AppContext.getMainInstance().applyFirewallCommands(vector, false);
        logTable.getDMModel().clearRows();
        refresh();
    }
    
    /**
     * Returns true only when the warning dialog returns RESULT_OK, which the Yes button is
     * expected to produce.
     */
    private boolean confirmClear() {
		int answer = FrameDialog.showLevelMessageWithButtons(this, 
								"Warning!", 
								"You are about to clear " + 
								FirewallUtils.getProductName() + " log entries of all levels.  " +
								"Do you want to proceed?", 
    			1, "Yes", "No", null, null, null);
		if (answer == FrameDialog.RESULT_OK) {
			return true;
		} else {
			return false;
		}
    }

    void onRefresh(ActionEvent actionevent)
    {
        refresh();
    }

    /**
     * Hides the shared frame, drops it, and gives control back to the owner panel recorded by
     * showViewer.
     */
    void close(ActionEvent actionevent)
    {
        instance.setVisible(false);
        instance = null;
        owner.setControlsEnabled(true);
    }
    
    /**
     * Writes every row back as severity|time|message lines, trimmed, using the platform line
     * separator, then lets FileSaver ask where to store the bytes.
     */
    void saveLog()
    {  
		StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < logTable.getRowCount(); i++)
        {
            // Column 0 holds a DecoratedText, so its toString supplies the severity text.
            buffer.append(tableModel.getValueAt(i, 0).toString().trim());
            buffer.append('|');
            buffer.append(tableModel.getValueAt(i, 1).toString().trim());
            buffer.append('|');
            buffer.append(tableModel.getValueAt(i, 2).toString().trim());
            buffer.append(System.getProperty("line.separator"));
        }

        // getBytes uses the platform default charset.
        FileSaver.saveBytes(buffer.toString().getBytes(), this);
    }

    public void keyPressed(KeyEvent keyevent)
    {
    }

    /**
     * Runs on every key release so that clearing the field also disables the button.
     */
    public void keyReleased(KeyEvent keyevent)
    {
        findButton.setEnabled(findField.getText().length() > 0);
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }
    
    /**
     * Adjust the Message column to accomodate too long messages.
     */
    public void adjustMessageColumn() {
        // The metrics come from the first table that calls this and are cached in a static field
        // shared by all instances.
        if ( fontMetrics == null ) {
            fontMetrics = logTable.getFontMetrics(logTable.getFont());
        }
        if ( fontMetrics != null ) {
        	// Example: a longest message measuring 900 pixels gives 920.
        	int length = fontMetrics.stringWidth(tableModel.getLongestMessage()) + MESSAGE_PADDING;
            // The column is only ever widened; a shorter longest message leaves the current width
            // in place.
            if ( logTable.getColumnModel().getColumn(LogBufferViewer.COLUMN_MESSAGE).getPreferredWidth()
                    < length ) {
				logTable.setColumnWidth(LogBufferViewer.COLUMN_MESSAGE, length);
            }
        }
    }
    
    /** 
     * returns a java.lang.Class for the given String name.
     */
    static Class classForName(String name) { 
        try {
            return Class.forName(name); 
        } catch(ClassNotFoundException cnf) { 
            // A missing class is turned into an Error, so callers in initTable need no
            // checked-exception handling.
            throw new NoClassDefFoundError(cnf.getMessage()); 
        } 
    }

  	/** 
	 * Table model for the syslog rows; tracks the longest message so the
	 * Message column can be widened.
	 */
	static class LogTableModel extends DMTableModel {

		/**
    	 * Track the longest message.
    	 */
    	private String longestMessage;
    	
    	/**
    	 * Track the length of the longest message.
    	 */
    	private int longestLength;
    	
        /**
         * The viewer whose Message column is widened when a longer message arrives.
         */
        private final LogBufferViewer viewer;

      /** 
        * Creates a table model for the Log Viewer Table component.
        */
		LogTableModel(LogBufferViewer viewer) { 
            this.viewer = viewer;
			longestMessage = "";
			longestLength = 0;
		}

        /**
         * Rows are the String[] arrays built in onStateChanged; only the severity cell is wrapped,
         * all other cells come back as stored strings.
         */
        public Object getValueAt(int row, int column) {
        	
        	String[] message = (String[]) rows.get(row);
        	switch (column) {
            	case COLUMN_SEVERITY:
            	    try {
                        // A numeric severity gets the matching icon from FeatureFlags; non-numeric
                        // text is shown without one.
                        return new DecoratedText(FeatureFlags.getSyslogIcon(
                                Integer.parseInt(message[COLUMN_SEVERITY])), 
                                message[COLUMN_SEVERITY]);
            	    } catch (NumberFormatException ex) {
            	        // put in as just text
            	        return new DecoratedText(message[COLUMN_SEVERITY]);
                    }
                case COLUMN_TIME:
					return message[COLUMN_TIME];
                case COLUMN_MESSAGE:
                    return message[COLUMN_MESSAGE];
            	default:
					return "";
        	}				
        }
         
        /**
         * Intercept inserts for bookkeeping as required (longest string).
         */
        public void insertRow(int row, Object arrayObject) {
			super.insertRow(row, arrayObject);
			// Reads back the message of the row just inserted, since super.insertRow has placed it
			// at the given index.
			String msg = (String)getValueAt(row, COLUMN_MESSAGE);
			// The longest message is judged by character count, while adjustMessageColumn sizes
			// the column by that string's pixel width.
			if ( msg.length() > longestLength ) {
				longestLength = msg.length();
				longestMessage = msg;
                // adjust the table's columnns.
                viewer.adjustMessageColumn();
			}
        }
        
        public String getLongestMessage() {
        	return longestMessage;
        }
        
        public int getLongestLength() {
        	return longestLength;
        }
        
        /**
         * Forgets the tracked longest message; the rows and the current column width are left as
         * they are.
         */
        public void reset() {
            longestMessage="";
            longestLength = 0;
        }
	}
}
