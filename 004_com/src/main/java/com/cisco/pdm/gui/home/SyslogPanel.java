/*
 * Displays the most recent syslog lines from the device in a table under a titled link panel, with
 * stop and play toggle buttons beside it. onLoad registers the panel as a client of the main
 * command-line target, which then feeds it lines through setText and connection state through
 * setLine. Each incoming line is split on "|" into severity, time and message, inserted at the
 * top, and the table is trimmed to the newest 25 rows. The message column widens to fit the
 * longest message seen so far.
 */
package com.cisco.pdm.gui.home;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.widgets.BevelPanel;
import com.cisco.dmcommon.gui.widgets.LayoutMode;
import com.cisco.dmcommon.gui.widgets.LinkLabelPanel;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.graph.TextHolder;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import tea.set.TooltipManager;

public final class SyslogPanel extends Panel implements TextHolder, ActionListener, ItemListener {

    /**
     * Column widths are kept as strings because they are handed to the table through
     * setColumnNames; the message column value also serves as the minimum width, parsed in
     * postInit.
     */
    private static final String ipColumnWidth = "50";
    private static final String timeColumnWidth = "140";
    private static final String messageColumnDefault = "597";
    private static final int minRows = 1;
    private static final int extraPadding = 10;
    private static String[] headers = {"Severity","Time","Message ID: Description" };
    private static String[] columnWidths = {ipColumnWidth, timeColumnWidth, messageColumnDefault};
    static final String[] columnAlignments = { "Left", "Center","Left"};
    /**
     * The three column indices below are taken from this counter in declaration order, giving 0, 1
     * and 2; they index both the table columns and the tokens of a split syslog line, so their
     * order must match the line format.
     */
    static int columnCounter = 0;

    public static final int SEVERITY_COLUMN = columnCounter++;
    public static final int TIME_COLUMN = columnCounter++;
    public static final int MESSAGE_COLUMN = columnCounter++;
    /**
     * Cap on rows kept in the table; inserting at row 0 and then removing row 25 drops the oldest
     * entry.
     */
    private static int maxMessages = 25;
    /**
     * Character length of the longest message so far, used only to decide when the pixel width
     * must be recomputed.
     */
    private int longestWidth = 0; 
    private String longestMessage = "";
    private FontMetrics fontMetrics;
    private int messageColumnWidth;
    
    /**
     * Static, so the last known logging state is shared by every instance of the panel.
     */
    private static boolean syslogEnabled = true;
    private LinkLabelPanel linkPanel = new LinkLabelPanel();
    private SimpleWidget messageTable = new SimpleWidget();
    private BevelPanel scrollBar = new BevelPanel(
            LayoutMode.ROW,  LayoutMode.COLUMN, LayoutMode.FILL, 2, null);
    private JToggleButton stopButton = new JToggleButton (new ImageIcon(PDMImages.stop));
    private JToggleButton playButton = new JToggleButton (new ImageIcon(PDMImages.play));
    private ButtonGroup buttonGroup = new ButtonGroup();
    private String title = new StringBuffer().append(
        "Latest ").append(FirewallUtils.getProductName()).append(" Syslog Messages").toString();
    private TooltipManager tooltips = TooltipManager.getInstance();

    /**
     * Layout failures are only printed, and postInit still runs so that listeners and font metrics
     * get set up.
     */
    public SyslogPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        postInit();
    }

    private void initLayout() throws Exception {
        setLayout(new GridBagLayout());
        setFont(UiConstants.smallDialogFont);
        setSize(845, 109);

        linkPanel.setTitle(title);
        linkPanel.setInnerBottom(0);
        linkPanel.setInnerLeft(0);
        linkPanel.setLeftMargin(0);
        linkPanel.setBottomMargin(0);
        linkPanel.setTopMargin(2);
        linkPanel.setLabelColor(Color.blue);
        linkPanel.setFont(UiConstants.labelFont);
        linkPanel.setLabelFont(UiConstants.smallDialogFont);
        linkPanel.setInnerTop(-4);
        linkPanel.setRightMargin(0);
        linkPanel.setOption(0);

        scrollBar.setShowTopEdge(false);
        scrollBar.setShowBottomEdge(false);

        add(linkPanel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d,
                                                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                new Insets(0, 20, 0, 0), 805, 105));

        linkPanel.setLayout(new GridBagLayout());

        linkPanel.setText(new StringBuffer().append("<a href='Context!Configuration!Properties!Logging!Logging Filters'>Configure ").
            append(FirewallUtils.getProductName()).append(" Syslog Filters</a>").toString());

        linkPanel.add(messageTable, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 745, 73));

        linkPanel.add(scrollBar, new GridBagConstraints(1, 0, 1, 1, 1.0d, 1.0d,
                                        GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        messageTable.setColumnAlignments(columnAlignments);
        messageTable.setHeaders(headers);
        messageTable.setHeadingVisible(false);
        messageTable.setColumnNames(columnWidths);
        
        playButton.setMargin( new Insets(0,0,0,0));
       	playButton.setRolloverIcon(new ImageIcon(PDMImages.playH));
        playButton.setSelectedIcon(new ImageIcon(PDMImages.playD));
        stopButton.setMargin( new Insets(0,0,0,0));
        stopButton.setRolloverIcon(new ImageIcon(PDMImages.stopH));
        stopButton.setSelectedIcon(new ImageIcon(PDMImages.stopD));
        
        scrollBar.setBounds(new Rectangle(799, 5, 18, 73));
        scrollBar.addContent(stopButton);
        scrollBar.addContent(playButton);
        
        tooltips.register(playButton, "Resume message display");
        tooltips.register(stopButton, "Stop message display");
        
        // Both buttons are still enabled by default here, so this call really disables and
        // deselects them; they are then put in the group, leaving the controls off until a
        // connection is reported.
        setControlsEnabled(false);
        addToButtonGroup();
    }

    private void postInit() {
        linkPanel.setLabelVisible(false);
        linkPanel.addActionListener(this);
        stopButton.addItemListener(this);
        playButton.addItemListener(this);

        // Setup metrics for proper sizing of syslog messages column
	Font font = messageTable.getCellFont();
	// Metrics of the table's cell font turn the longest message into a pixel width in
	// updateColumnWidth; until they are set, that method does nothing.
	fontMetrics = messageTable.getFontMetrics(font);
        // Baseline message column width of 597 pixels; the column is never made narrower than
        // this.
        messageColumnWidth = Integer.parseInt(messageColumnDefault);
    }

    public void onLoad(FirewallConfig theDevice) {

        // The filter link is shown when there is no user session or when the privilege 15 check
        // passes; otherwise it stays hidden as set in postInit.
        if( CliContext.getUserSession() == null || FeatureFlags.checkPrivilege15(false) )
            linkPanel.setLabelVisible(true);

        // Clears earlier messages, then shows a placeholder row when logging is off in the
        // device's configuration.
        messageTable.clear();
        syslogEnabled = theDevice.getReferences().getLoggingConfig().isEnabled();
        if (!syslogEnabled) {
            appendMessage("-- Syslog Disabled --");
        }
        AppContext.getMainInstance().getCommandLineTarget().addClient(this);
        // state 0 means the syslog connection is up
        boolean connected = AppContext.getMainInstance().getCommandLineTarget().getState() == 0;
        // Controls are enabled only while the target reports the connected state; setLine updates
        // them on later state changes.
        if (!connected) {
            setControlsEnabled(false);
        } else {
            setControlsEnabled(true);
        }
    }

    private void setSyslogEnabled(boolean enabled) {
        // Acts only on a real change, so a repeated notification with the same state does not wipe
        // the table.
        if (enabled != syslogEnabled) {
            syslogEnabled = enabled;
            messageTable.clear();
            if (!syslogEnabled) {
                appendMessage("-- Syslog Disabled --");
                setControlsEnabled(false);
            } else {
                setControlsEnabled(true);
            }
        }
    }

    public void appendMessage(String message) {
        // Messages are dropped entirely unless the privilege 5 check passes.
        if(!FeatureFlags.checkPrivilege(5, false))
            return;

        // Skips a second "Syslog Connection Lost" when the top row already holds that text,
        // compared ignoring case, so repeated loss reports add only one row.
        if ((message.equals("Syslog Connection Lost")) && (messageTable.cellText(0,MESSAGE_COLUMN) != null) &&
                (messageTable.cellText(0,MESSAGE_COLUMN).equalsIgnoreCase("Syslog Connection Lost"))) {
            return; // We already have the message!
        }
        messageTable.insertRows(0, 1);
        messageTable.setCell(0, MESSAGE_COLUMN, message);
        // The newest row is at index 0; once 26 rows exist, row 25, the oldest, is removed.
        if (messageTable.rowCount() > maxMessages) {
            messageTable.removeRow(maxMessages);
        }
    }

    public void onSyslogStateChanged(FirewallConfig theDevice) {
        setSyslogEnabled(theDevice.getReferences().getLoggingConfig().isEnabled());
    }

    public void clearMessages() {
        if (messageTable != null) messageTable.resetIfFirst(0);
    }

    public void setRow(int row, String[] tokens) {
        // The severity token must parse as an integer to select its icon; a NumberFormatException
        // here reaches setText, which removes the half-filled row.
        messageTable.setCell(row, SEVERITY_COLUMN, tokens[SEVERITY_COLUMN],
                              FeatureFlags.getSyslogIcon(Integer.parseInt(tokens[SEVERITY_COLUMN])));

        messageTable.setCell(row, TIME_COLUMN, tokens[TIME_COLUMN]);

        messageTable.setCell(row, MESSAGE_COLUMN, tokens[MESSAGE_COLUMN]);

        // Figure out if this is the longest message
        if (tokens[MESSAGE_COLUMN].length() > longestWidth) {
            longestWidth = tokens[MESSAGE_COLUMN].length();
            longestMessage = tokens[MESSAGE_COLUMN];
            updateColumnWidth();
        }          
    }

    public void updateColumnWidth()
    {
        if( fontMetrics != null ) {
            // Width is the pixel width of the longest message plus one, plus 10 more when
            // isNotLinuxLegacy holds, and never below the 597 default; a message 700 px wide gives
            // 711, while one 300 px wide gives 311 and so the column stays at 597.
            int mWidth = fontMetrics.stringWidth(longestMessage) + 1;
            if( CliContext.isNotLinuxLegacy() )
                mWidth += extraPadding;

            mWidth = (messageColumnWidth >= mWidth) ? messageColumnWidth : mWidth;

            String mxWidth = new Integer(mWidth).toString();
            String columnWidths[] = {ipColumnWidth, timeColumnWidth, mxWidth};
            messageTable.setColumnNames(columnWidths);
        }
    }

    // 2 = connection closed, 1 = connection lost, 0 = connected
    public void setLine(int num, String text) {
        // The text argument is ignored; only the state number drives the message and the buttons.
        if (num == 2) {
            appendMessage("-- Syslog Connection Terminated --");
            setControlsEnabled(false);
        } else if (num == 1) {
            appendMessage("Syslog Connection Lost");
            setControlsEnabled(false);
        } else if (num == 0) {
            setControlsEnabled(true);
        }
    }

    public String getClientName() {
        return "Home Page Syslog";
    }

    public void setText(String text) {
	// While Stop is pressed, incoming lines are discarded rather than queued, so they do not
	// appear after Play is pressed.
	if(stopButton.isSelected()) {
	    return;
	}
    try {
        if (text == null || text.length() == 0) return;

        String[] tokens = tea.set.AwtUtils.tokenize(text, "|");
        // Lines with fewer than three fields are ignored, which also keeps the token indexing in
        // setRow within bounds.
        if (tokens.length < 3) return;

        // Table updates are suspended while the row is inserted, filled, selected and trimmed, and
        // the finally block resumes them even when filling fails.
        messageTable.setUpdatesSuspended(true);
        try {
            messageTable.insertRows(0, 1);
            try {
                setRow(0, tokens);
            } catch (Exception e) {
                // Removes the blank row inserted above before rethrowing, so a bad line leaves no
                // empty entry; the outer catch logs the line text.
                messageTable.removeRow(0);
                throw e;
            }
            messageTable.addRowToSelection(0);

            if (messageTable.rowCount() > maxMessages) {
                messageTable.removeRow(maxMessages);
            }
        } finally {
            messageTable.setUpdatesSuspended(false);
        }
    } catch (Exception x) {
        CliContext.logErrorWithTag( "Home page Syslogs:,",
                new StringBuffer().append("Error encountered in displaying the syslog message: ").append(text).toString() );
        if (CliContext.isDebugEnabled())
            x.printStackTrace();
    }
    }

    public void actionPerformed(ActionEvent e) {
        // The link panel's action command is handed to DMBrowser.autoBrowseTo.
        if (e.getSource() == linkPanel) {
            DMBrowser.autoBrowseTo(e.getActionCommand());
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
    	try {
            // When neither button is selected, as after the controls are disabled, the title keeps
            // whatever it last showed.
            if(stopButton.isSelected()) {
                linkPanel.setTitle(new StringBuffer().append(title).append(" (Stopped)").toString());
            } else if (playButton.isSelected()) {
                linkPanel.setTitle(title);
            }
        } catch (PropertyVetoException  ex ) {
            if( CliContext.isDebugEnabled() ) {
                ex.printStackTrace();
            }
        }
    }

    public void setControlsEnabled(boolean x){

        // The play button's enabled state stands for both buttons, so a call with the current
        // state returns early.
        if(playButton.isEnabled() == x) {
            return;
        }
        playButton.setEnabled(x);
        stopButton.setEnabled(x);
        if(x) {
            // The buttons rejoin the group before Play is selected, so the group deselects Stop
            // and exactly one button stays selected.
            addToButtonGroup();
            playButton.setSelected(true);
        } else {
            // Leaving the group first is what lets both buttons be deselected; a Swing ButtonGroup
            // ignores setSelected(false) on its selected button.
            removeFromButtonGroup();
            playButton.setSelected(false);
            stopButton.setSelected(false);
        }
    }

    public void addToButtonGroup() {
        buttonGroup.add(playButton);
        buttonGroup.add(stopButton);
    }

    public void removeFromButtonGroup() {
        buttonGroup.remove(playButton);
        buttonGroup.remove(stopButton);
    }

}
