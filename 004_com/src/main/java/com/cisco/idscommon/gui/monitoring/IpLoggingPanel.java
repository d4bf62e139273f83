package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * A table of IP logs with Add and Edit to its right, and Download and Stop below it. The buttons
 * are exposed through getters so other code can attach their actions.
 */
public class IpLoggingPanel extends TablePanel {
    public static final String TITLE = "IP Logging";
    /**
     * This is static and shared by every instance. It is overwritten only when the screen setup
     * returns non-empty text, so an empty lookup keeps the earlier value.
     */
    public static String helpText = "";
    private DialogButton downloadButton;
    private DialogButton stopButton;
    private DialogButton addButton;
    private DialogButton editButton;

    public IpLoggingPanel() {
        super(TITLE, "");
        String tmp = IDSHost.getScreenSetup().getPanelHelp(1, "ipLogs");
        if (tmp != null && tmp.length() > 0) helpText = tmp;

        // Create buttons for Table
        downloadButton = new DialogButton("Download...");
        stopButton = new DialogButton("Stop");
        addButton = new DialogButton("Add");
        editButton = new DialogButton("Edit");
        // Edit, Download and Stop start disabled until a row is selected; see updateButtonStates.
        editButton.setEnabled(false);
        downloadButton.setEnabled(false);
        stopButton.setEnabled(false);

        // Initialize column headers, alignments and widths for Table
        String[] ptlColNames = {
            "Log ID", "IP Address", "Status", "Event Alert", "Start Time",
            "Current End Time", "Packets Captured", "Bytes Captured" };
        String[] ptlColAligns = {
            "Left", "Left", "Center", "Right", "Left",
            "Left", "Right", "Right" };
        String[] ptlColWidths = {
            "90", "90", "90", "90", "150",
            "150", "120", "90" };
        setTableData(ptlColNames, ptlColAligns, ptlColWidths);

        try {
            buildLayout();
        } catch (Exception e) {
        }

        table.forwardButtonEvents(editButton);

        tmp = IDSHost.getScreenSetup().getPanelDescription(1, "ipLogs");
        if (tmp != null && tmp.length() > 0) {
            try {
                textArea.setText(tmp);
            } catch (Exception e) {
            }
        }
    }

    public void buildLayout() throws Exception {
        /*
         * This method consists of rearranging the layout of TablePanel
         * to get the buttons to the right of this panel.
         */

        // Rearrange layout for table and buttons
        setLayout(new BorderLayout(5, 5));
        Panel southPanel = new Panel();
        Panel headerPanel = new Panel();
        Panel buttonPanel = new Panel();
        Panel downloadStopPanel = new Panel();
        Panel refreshPanel = new Panel();
        // TODO : The following numbers should be taken from the helpText
        // and calculated
        headerPanel.setLayout(null);
        headerPanel.setSize(450, 70);

        textArea.setBounds(10, 10, 450, 60);

        headerPanel.add(textArea);

        // Place panels in layout
        add(headerPanel, BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
        southPanel.setLayout(new BorderLayout());
        // Use a null layout for the button panel
        buttonPanel.setLayout(null);
        // Set buttons sizes to their preferred size and put some space between
        // them
        Dimension buttonSize = addButton.getPreferredSize();
        Dimension panelSize = new Dimension();
        // The panel is 10 wider than a button, so the 5 px left offset leaves 5 px on the right.
        // Edit sits one button height plus 10 below Add; for an 80x25 button the panel is 90x25
        // and Edit is at y=35.
        panelSize.setSize(buttonSize.getWidth() + 10, buttonSize.getHeight());
        buttonPanel.setSize(panelSize);
        addButton.setSize(buttonSize);
        addButton.setLocation(5, 0);
        editButton.setSize(buttonSize);
        editButton.setLocation(5, buttonSize.height + 10);
        downloadStopPanel.setLayout(new GridLayout(2, 1, 5, 5));
        southPanel.add(downloadStopPanel, BorderLayout.EAST);
        downloadStopPanel.add(downloadButton);
        downloadStopPanel.add(stopButton);
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        refreshPanel.add(getRefreshButton());
        southPanel.add(refreshPanel, BorderLayout.SOUTH);
        // Put south panel at bottom
        add(southPanel, BorderLayout.SOUTH);
    }

    public DialogButton getDownloadButton() {
        return downloadButton;
    }

    public DialogButton getStopButton() {
        return stopButton;
    }

    public DialogButton getAddButton() {
        return addButton;
    }

    public DialogButton getEditButton() {
        return editButton;
    }

    /**
     * Edit, Stop and Download are enabled together exactly when at least one row is selected.
     */
    public void updateButtonStates() {
        if (table.getSelectedRows().length > 0) {
            editButton.setEnabled(true);
            stopButton.setEnabled(true);
            downloadButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
            stopButton.setEnabled(false);
            downloadButton.setEnabled(false);
        }
    }
}
