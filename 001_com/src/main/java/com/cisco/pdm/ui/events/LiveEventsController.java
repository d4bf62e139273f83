/*
 * Drives the live event log window. As an EventConnection listener it receives raw event lines,
 * tags and optionally filters each one, and inserts the parsed row at the top of the table model,
 * trimming the oldest row once bufferLimit is exceeded. The same object handles the window's
 * buttons, the find field, the filter combo and text field, and window closing. Pausing or closing
 * removes it from EventConnection, while show and Resume add it back. searchPattern is shared
 * state: applySearchFilter sets it and re-filters stored rows, the Show All choice clears it, and
 * onLine checks it for every incoming line.
 */
package com.cisco.pdm.ui.events;

import com.cisco.csc.config.CscConstants;
import com.cisco.monitor.connection.EventConnection;
import com.cisco.monitor.connection.EventListener2;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.TimeStampHandler;
import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.Utils;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;

public class LiveEventsController implements ActionListener, WindowListener, TextListener, KeyListener, ItemListener, EventListener2 {
    private LiveLogFrame eventsWindow;
    private static final String HELP_TOPIC = "eventsHelpViewer";
    /**
     * Null means no filter is active, and matchesFilter then accepts every line.
     */
    private Pattern searchPattern = null;    
    /**
     * The maximum number of rows kept in the table. The constructor overwrites the initial 2000
     * with its argument.
     */
    int bufferLimit = 2000;
    private EventLogModel eventsTableModel = new EventLogModel();
    

    /**
     * Builds the window and its model at once and chooses the column naming from the current
     * config model. The controller does not listen to EventConnection until show is called.
     */
    public LiveEventsController(int bufferLimit) {
        eventsWindow = new LiveLogFrame();
        eventsWindow.logTable.setModel(eventsTableModel);
        eventsWindow.logTable.setColumnWidths(LiveLogFrame.COLUMN_WIDTHS);
        eventsTableModel.setLongColumnNames(TrendMicroManager.getInstance(MainFrameController.getInstance2().getConfigModel()).isVersion63OrLater());
        registerListeners();

        this.bufferLimit = bufferLimit;
        // The find button stays off until the find field has text. The filter field and button
        // stay off until "--Filter by Text--" is chosen in the combo.
        eventsWindow.findButton.setEnabled(false);

        // Disable the filter edit and button
        eventsWindow.filterTextField.setEnabled(false);
        eventsWindow.filterTextField.setEditable(false);
        eventsWindow.filterButton.setEnabled(false);
    }

    public void registerListeners() {
        eventsWindow.saveButton.addActionListener(this);
        eventsWindow.pauseButton.addActionListener(this);
        eventsWindow.clearButton.addActionListener(this);
        eventsWindow.addWindowListener(this);
        eventsWindow.findButton.addActionListener(this);
        eventsWindow.helpButton.addActionListener(this);
        eventsWindow.findField.addKeyListener(this);
        // findField is a Swing field, so its text changes reach textValueChanged through its document.
        eventsWindow.findField.getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent de) {
                textValueChanged(new TextEvent(eventsWindow.findField, TextEvent.TEXT_VALUE_CHANGED));
            }
        });

        // Filter
        eventsWindow.filterCombo.addItemListener(this);
        eventsWindow.filterButton.addActionListener(this);
        eventsWindow.filterTextField.addKeyListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Dispatches on the identity of the event source. Sources not listed here are ignored.
        Object source = ae.getSource();
        if ( source == eventsWindow.pauseButton ) {
            // The pause state is read from the button caption. While the caption contains "Pause"
            // the controller is listening, so a click removes it and relabels the button Resume.
            // The next click registers it again. No lines reach this controller while it is
            // removed.
            if(eventsWindow.pauseButton.getText().indexOf("Pause") != -1) {
                eventsWindow.pauseButton.setText("Resume");
                EventConnection.getInstance().removeListener(this);
            }
            else {
                eventsWindow.pauseButton.setText("Pause");
                EventConnection.getInstance().addListener(this);
            }
        }
        else if ( source == eventsWindow.clearButton ) {
            // The table is cleared only after confirmation. The save button is then disabled
            // because nothing remains to export.
            if(confirmClear()) {
                eventsTableModel.clearRows();
                eventsWindow.saveButton.setEnabled(false);
            }
        }
        else if ( source == eventsWindow.saveButton ) {
            exportEvents();
        }
        else if ( source == eventsWindow.findButton ) {
            findText();
        }
        else if (source == eventsWindow.helpButton) {
            showHelp(ae);
        // Filter
        } else if (source == eventsWindow.filterButton) {
            applySearchFilter();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() == eventsWindow.filterCombo) {
            updateFilterControls();
        }
    }

    void showHelp(ActionEvent ae){
        HelpContext.showHelp(HELP_TOPIC);
    }

    @Override
    public void textValueChanged(TextEvent te) {
        // check if 'find' button should be enabled
        if (te.getSource() == eventsWindow.findField) {
            // An empty field disables Find. Spaces count as text here, although findText trims
            // them before searching.
            eventsWindow.findButton.setEnabled(eventsWindow.findField.getText().length() > 0);
        }
    }
    @Override
    public void keyPressed(KeyEvent ke) {
    }
    @Override
    public void keyReleased(KeyEvent ke) {
    }
    @Override
    public void keyTyped(KeyEvent e) {
        // The typed character is compared with VK_ENTER, which works because that constant equals
        // '\n', the character typed for Enter.
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            // Key was pressed in find field
            if (e.getSource() == eventsWindow.findField) {
                findText();
            }
            // Key was pressed in filter text field
            else if (e.getSource() == eventsWindow.filterTextField) {
                applySearchFilter();
            }
        }
    }

    /**
     * An empty table is cleared without asking. Otherwise only the first option, "Yes", which
     * returns RESULT_OK, allows clearing.
     */
    private boolean confirmClear() {
        if (eventsWindow.logTable.getRowCount() == 0) {
            return true;
        }
        String message = "You are about to clear " + AsdmDeviceUtils.getProductName() + " real time event entries in the display.  " +
                        "Do you want to proceed?";
        int response = FrameDialog.showOptionDialog(eventsWindow,
                                                               "Warning!",
                                                               message,
                                                               1,
                                                               "Yes", "No", null, null, null);
        return (response == FrameDialog.RESULT_OK);
    }

    /**
     * Each call makes the window visible and registers the controller as a listener. If the
     * connection state is not 0 at that moment, a lost-connection status row is written to the
     * log.
     */
    public void show() {
        if (eventsWindow == null) {
            eventsWindow = new LiveLogFrame();
            registerListeners();
            // Set defaults for find field
            eventsWindow.findButton.setEnabled(false);
            // Set defaults for filter fields
            eventsWindow.filterCombo.setSelectedItem("--Show All--");
            eventsWindow.filterTextField.setEnabled(false);
            eventsWindow.filterTextField.setEditable(false);
            eventsWindow.filterButton.setEnabled(false);
        }
        eventsWindow.setVisible(true);
        EventConnection.getInstance().addListener(this);
        if (EventConnection.getInstance().getState() != 0) {
            addStatusEvent("-- Events Connection Lost --"); // Make note of the lost connection in the log
        }
    }

    @Override
    public void windowActivated(WindowEvent e) { }
    @Override
    public void windowClosed(WindowEvent e) { }
    @Override
    public void windowDeactivated(WindowEvent e) { }
    @Override
    public void windowDeiconified(WindowEvent e) { }
    @Override
    public void windowIconified(WindowEvent e) { }
    @Override
    public void windowOpened(WindowEvent e) { }

    /**
     * Closing hides the window rather than disposing of it. closeWindow also clears the rows,
     * stops listening and drops the filter, so a later show reuses the same empty window.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        closeWindow();
    }

    /**
     * Each row becomes one line made of its non-empty cells from the first eight model columns,
     * each followed by '|'. For example, cells "a", "" and "b" give "a|b|". Lines end with the
     * platform line separator, and the text is encoded in the default charset. The loop relies on
     * the model returning a String for each of those eight columns.
     */
    public void exportEvents() {
        String text = "";
        for (int i = 0; i < eventsWindow.logTable.getRowCount(); i++) {
            for (int j = 0; j < 8; j++)
            {

                String re = (String)eventsWindow.logTable.getModel().getValueAt(i,j);
                if ( re.length() > 0 )
                    text += re + "|";
            }
            text += System.getProperty("line.separator");
        }

        FileSaver.saveBytes(text.getBytes(), eventsWindow);
    }

    /**
     * Hiding, clearing, unregistering and dropping the pattern together leave no rows or filter
     * behind for the next show.
     */
    public void closeWindow() {
        eventsWindow.setVisible(false);
        eventsTableModel.clearRows();
        EventConnection.getInstance().removeListener(this);
        searchPattern = null;
    }

    /**
     * The search uses the trimmed field text, while the not-found message quotes the field text as
     * typed. findNext returns false when no further match is found.
     */
    public void findText() {
        if (!eventsWindow.logTable.findNext(eventsWindow.findField.getText().trim()))
            MessageDialog.showWindowLevel(eventsWindow, "Cannot find '" + eventsWindow.findField.getText() + "'", 0);
    }

    //=======================================
    // Begin Filter
    private void applySearchFilter() {
        // get the search expression
        String searchText = eventsWindow.filterTextField.getText().trim();
        
        // Non-empty text is compiled as a case-insensitive regular expression, and the stored rows
        // are re-filtered at once. A bad pattern, or any error while re-filtering, is logged and
        // shown in a dialog, and no filter stays active. Empty text only removes the filter: rows
        // dropped by an earlier filter are not restored.
        if (searchText.length() > 0) {
            try {
                // Apply the filter based on the specified field
                searchPattern = Pattern.compile(searchText, Pattern.CASE_INSENSITIVE);
                DeviceContext.log("Current search pattern " + searchText); 
                refilterEvents();
            }
            catch(Exception e) {
                String errorMessage = "The following errors were encountered while evaluating the filter expression: \n" +
                                      e.getMessage().trim();
                DeviceContext.log(errorMessage);
                StandardDialog2.showMessageInWindow(eventsWindow, errorMessage, 2);
                searchPattern = null;
                DeviceContext.log("No match pattern applied");
                return;
            }
        }
        else {
            searchPattern = null;
            DeviceContext.log("No match pattern applied");
        }
    }
    
    /**
     * Update the Controls on the panel
     */
    private void updateFilterControls() {
        // Show All drops the pattern immediately. Only "--Filter by Text--" enables the filter
        // button and makes the text field editable. Any other item disables them but keeps the
        // current pattern.
        if (eventsWindow.filterCombo.getSelectedItem().equals("--Show All--")) {
            searchPattern = null;
        }
        eventsWindow.filterButton.setEnabled(eventsWindow.filterCombo.getSelectedItem().equals("--Filter by Text--"));
        eventsWindow.filterTextField.setEditable(eventsWindow.filterCombo.getSelectedItem().equals("--Filter by Text--"));
        eventsWindow.filterTextField.setEnabled(eventsWindow.filterCombo.getSelectedItem().equals("--Filter by Text--"));
    }

    /**
     * Scan the input line using the pattern compiled earlier
     * @param input The line to be scanned
     * @return <code>true</code> if the line matches the pattern or <code>false</code>
     *         if otherwise. If no Pattern has been defined, return <code>true</code>
     */
    private boolean matchesFilter(String input) {
        if (searchPattern != null) {
            // find() matches anywhere in the input, so a pattern such as "deny" accepts any line
            // containing that text. Every check writes one log entry.
            if (searchPattern.matcher(input).find()) {
                DeviceContext.log("Matched '" + eventsWindow.filterTextField.getText().trim() + "' in " + input);    
                return true;
            }
            else {
                DeviceContext.log("No match for '" + eventsWindow.filterTextField.getText().trim() + "' in " + input);          
                return false;
            }
        }
        else {
            return true;
        }
    }
    // End Filter
    //=======================================

    @Override
    public void onLine(String line) {
        // Called for each line from the connection. Empty lines, lines ending in "pre>" after
        // trimming, and keep-alive lines are dropped before parsing.
        try {
            if (line == null || line.length() == 0) {
                return;
            }

            //skip any trailing html and keep alives
            if (line.trim().endsWith("pre>") || line.startsWith("KEEP ALIVE")) return;

            // The split keeps the '|' delimiters as pieces. Only the first piece is examined for
            // tagging, and at least three pieces are required.
            String[] eventElements = Utils.splitKeepDelimiters(line, "|");

            // Make sure we have at least 3 pieces before accessing an element
            if (eventElements.length < 3) {
                DeviceContext.logErrorWithContext("Live Events",
                    "Error encountered in displaying the Event: " + line);
                return;
            }

            //Rename mail message types to email and tag email and web events
            if(eventElements[0].indexOf("Mail".toLowerCase()) != -1 ) {
                line = line.replaceFirst("Mail".toLowerCase(), "Email".toLowerCase());
            } else if(eventElements[0].indexOf(CscConstants.contentFeature.toLowerCase()) != -1 ||
                      eventElements[0].indexOf("SPAM".toLowerCase() ) != -1 ) {
                line = line.replaceFirst("is-", "is-Email-");
            } else if(eventElements[0].indexOf(CscConstants.httpProtocol.toLowerCase()) != -1 ||
                      eventElements[0].indexOf("url") != -1) {
                line = line.replaceFirst("is-", "is-Web-");
            }

            // Filter
            if (matchesFilter(line)) {
                // insert entry into the top of the list
                eventsTableModel.insertRow(0, EventConnection.parseEvent(eventElements));
            }
        }
        catch (Exception e) {
            // Any failure while handling a line is logged together with the line. The stack trace
            // is printed only in debug mode.
            DeviceContext.logErrorWithContext("Live Security Events",
                                   "Error encountered in displaying the Event: " + line);
            if (DeviceContext.isDebug()) {
                e.printStackTrace();
            }
        }

        // At most one row is inserted per call, so removing the single bottom row keeps the count
        // at bufferLimit. With a limit of 100, the 101st row pushes out the oldest. Early returns
        // above skip both this trim and the save-button update.
        if (eventsTableModel.getRowCount() > bufferLimit) eventsTableModel.removeRow(eventsTableModel.getRowCount() - 1);

        eventsWindow.saveButton.setEnabled(eventsTableModel.getRowCount() != 0);
    }

    /*
     * addStatusEvent(String) - Puts message in date column and adds to event log
     */
    public void addStatusEvent(String message) {
        // The timestamp is chosen by message. Lost or terminated messages use the time-stamp
        // handler's text, formatted by the connection. Started messages use the server time. Any
        // other message gets an empty time.
        String time = "";
        if ( (message.indexOf("-- Events Connection Lost --") != -1 )
                || (message.indexOf("-- Events Connection Terminated --") != -1) )
        {
            // Connection lost or terminated. The timestamp handler holds
            // the current server time
            TimeStampHandler tsHandler = (TimeStampHandler) HandlerRegistry.findHandler("TimeStampTag");
            String timeStamp = tsHandler.getTimeStampText();
            EventConnection eConn = EventConnection.getInstance();
            time = eConn.formatTime(timeStamp);
        } else  if ( message.indexOf("-- Events Connection Started --") != -1 ) {
            // Connection started, use the server time
            time = EventConnection.getInstance().getServerTime();
        }

        // Status rows hold only two cells, time and message. They bypass the filter but are
        // trimmed to bufferLimit like event rows.
        eventsTableModel.insertRow(0, new String[]{time, message});
        if (eventsTableModel.getRowCount() > bufferLimit) eventsTableModel.removeRow(eventsTableModel.getRowCount() - 1);
    }

    /*
     * EventListener2 implementation below
     */
    @Override
    public void onConnectionEvent(int code, String message) {
        // Code 2 closes the window. Code 1 logs a lost connection and shows a dialog. Code 0 logs
        // a started connection. Other codes are ignored. A blank message is replaced with the
        // default text that addStatusEvent recognises when it picks a timestamp.
        if(code == 2) {
            closeWindow();
        }
        else
        if(code == 1) {
            // log the event to the event log and throw up a dialog
            if ( message != null && message.trim().length() == 0 )
                message = "-- Events Connection Lost --";

            addStatusEvent(message);
            MessageDialog.showWindowLevel(eventsWindow, "Connection lost. " +
                "Try restarting the events connection", 2);
        }
        else
        if(code == 0) {
            if ( message != null && message.trim().length() == 0 )
                message = "-- Events Connection Started --";

            addStatusEvent(message);
        }
    }

    @Override
    public String getListenerName() {
        // The fixed identifier returned under the EventListener2 contract.
        return "Live Security Events";
    }
    
    // refilter the existing events based upon filter string
    private void refilterEvents() {
        // Keeps only stored rows whose trimmed third column is non-empty and matches the pattern,
        // and swaps them in with one setRows call. This matches on the description column only,
        // whereas onLine matches the whole tagged line. The view scrolls to the top when any rows
        // remain.
        Vector newRowVector = new Vector();
        
        for (int i = 0; i < eventsTableModel.getRowCount(); i++) {
            String description = eventsTableModel.getValueAt(i, 2).toString().trim();
            if (description.length() > 0) {
                if (matchesFilter(description)) {
                    // need to add this row again
                    newRowVector.add(eventsTableModel.getRows().elementAt(i));
                }
            }
        }
        eventsTableModel.setRows(newRowVector);
        if (newRowVector.size() > 0) {
            eventsWindow.logTable.scrollToRow(0);
        }
    }
    
}
