/*
 * Runs a live event viewer. It builds a LiveEventsFrame and listens to its buttons, search field
 * and filter controls. It also joins the shared EventsConnection, which delivers message lines
 * through onMessage and connection state changes through onEvent. Each message is split on "|",
 * and the text in its first field decides which table columns the other fields fill. New rows go
 * in at the top, and the oldest row is dropped once the count passes bufferLimit. An optional
 * case-insensitive regex screens new messages and can prune rows already shown. Pause only
 * unsubscribes; close also discards the frame, so showWindow must rebuild it.
 */
package com.cisco.monitor.ui;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.monitor.common.AppConstants;
import com.cisco.monitor.events.ClientListener;
import com.cisco.monitor.events.EventsConnection;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.TimeStampParser;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventsController implements ActionListener, 
                                         WindowListener, 
                                         TextListener, 
                                         KeyListener, 
                                         ItemListener,
                                         ClientListener{
  
  /**
   * Column indices shared by addEventRow, exportEvents and reapplyFilter; exportEvents loops over
   * eight columns (0 to 7), so adding a column means changing that loop too.
   */
  public static final int COL_TIMESTAMP = 0;
  public static final int COL_CATEGORY = 1;
  public static final int COL_SOURCE = 2;
  public static final int COL_SUBJECT = 3;
  public static final int COL_ACTION = 4;
  public static final int COL_RECIPIENT = 5;
  public static final int COL_RULE = 6;
  public static final int COL_DETAILS = 7;
  
  /**
   * Set to null by closeWindow and recreated by showWindow, so the other methods expect to run
   * only while the window is shown.
   */
  private LiveEventsFrame window;
  private static final String HELP_VIEWER_ID = "eventsHelpViewer";

  /**
   * Compiled text filter; while it is null, matchesFilter passes every message. applyFilter sets
   * it; the "--Show All--" choice, an invalid expression and closeWindow clear it.
   */
  private Pattern filterPattern = null;

  
  /**
   * Row cap; the constructor replaces the 2000 default. When onMessage or addStatusRow pushes the
   * count past it, one row is removed from the bottom, e.g. with a limit of 1000 the 1001st row
   * evicts the oldest.
   */
  int bufferLimit = 2000;
  /**
   * Builds the frame but does not subscribe to EventsConnection; showWindow does that. Find-next
   * waits for search text, and the filter controls wait until the choice selects text filtering.
   */
  public EventsController(int bufferLimit) {
    window = new LiveEventsFrame();
    registerListeners();
    this.bufferLimit = bufferLimit;
    window.findNextButton.setEnabled(false);
    window.filterField.setEnabled(false);
    window.filterField.setEditable(false);
    window.filterButton.setEnabled(false);
  }
  
  /**
   * Must run again for every new frame, because the listeners belong to the frame that closeWindow
   * discards.
   */
  public void registerListeners() {
    window.saveButton.addActionListener(this);
    window.pauseButton.addActionListener(this);
    window.clearButton.addActionListener(this);
    window.closeButton.addActionListener(this);
    window.addWindowListener(this);
    window.findNextButton.addActionListener(this);
    window.helpButton.addActionListener(this);
    window.searchField.addTextListener(this);
    window.searchField.addKeyListener(this);
    window.filterChoice.addItemListener(this);
    window.filterButton.addActionListener(this);
    window.filterField.addKeyListener(this);
    
  }
  
  public void actionPerformed(ActionEvent ae) {
    Object src = ae.getSource();
    // The button label holds the pause state: while it reads "Pause" the view is live, so a click
    // unsubscribes. Messages sent while paused are not kept here.
    if(src == window.pauseButton) {
        if(window.pauseButton.getLabel().indexOf("Pause") != -1) {
            window.pauseButton.setLabel("Resume");
            EventsConnection.getInstance().removeListener(this);
        }
        else {
            window.pauseButton.setLabel("Pause");
            EventsConnection.getInstance().addListener(this);
        }
    }
    else if(src == window.clearButton) {
        if (confirmClear()) {
            window.table.clear();
            // Export stays off until onMessage sees rows again.
            window.saveButton.enable( false );
        }
    }
    else if(src == window.closeButton) {
        closeWindow();
    }
    else if(src == window.saveButton) {
        exportEvents();
    }
    else if(src == window.findNextButton) {
        findText();
    }
    else if(src == window.helpButton) {
        showHelp(ae);
    }
    else if (src == window.filterButton) {
        applyFilter();
    }
    
  }
  
  public void itemStateChanged(ItemEvent e) {
    if ( e.getSource() == window.filterChoice ) {
        updateFilterControls();
    }
  }
  
  /**
  * Display help for the events live view window.
  * @param       ae  The ActionEvent that occured in the AWT.
  */
  void showHelp( ActionEvent ae ) {
        PdmCtxHelp.doHelp( HELP_VIEWER_ID );
  }  
  
  public void textValueChanged(TextEvent e){
    if(e.getSource() == window.searchField) {
        // The length check is not trimmed, so spaces alone enable the button, while findText trims
        // before searching.
        window.findNextButton.setEnabled(window.searchField.getText().length() > 0);
    }
  }
  
  public void keyPressed(KeyEvent ke) {
  }
  
  public void keyReleased(KeyEvent ke) { 
  }
  
  public void keyTyped(KeyEvent ke) { 
    // Only keyTyped reacts: Enter in the search field acts as Find Next, and Enter in the filter
    // field applies the filter.
    if (ke.getKeyChar() == '\n'){ 
        if (ke.getSource() == window.searchField) {
             findText(); 
        } else if ( ke.getSource() == window.filterField  ){
            applyFilter();
        }
    }
  };


    /**
     * Ask the user to be sure he/she really wants to clear the display table
     */
    private boolean confirmClear() {
        // An empty table is cleared without asking.
        if (window.table.getRowCount() == 0)
            return true;  // nothing to clear

        String warningMessage = "You are about to clear " + FirewallUtils.getProductName() + " real time event entries " +
        "in the display.  Do you want to proceed?";
        
        // Returns true only when the dialog result equals FrameDialog.RESULT_OK; any other answer
        // leaves the table untouched.
        return FrameDialog.showLevelMessageWithButtons
            (window, "Warning!", warningMessage, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK;
    }
  
  public void showWindow() {
    // Rebuilds the frame after closeWindow and, unlike the constructor, resets the choice to
    // "--Show All--" to match the null filterPattern.
    if(window == null) {
        window = new LiveEventsFrame();
        registerListeners();
        window.findNextButton.setEnabled(false);
        window.filterChoice.setSelectedItem("--Show All--");
        window.filterField.setEnabled(false);
        window.filterField.setEditable(false);
        window.filterButton.setEnabled(false);
    }
    window.show();
    // Subscribes on every show, since closeWindow unsubscribed.
    EventsConnection.getInstance().addListener(this);
    // Any state other than 0 is shown as a lost connection in a status row.
    if(EventsConnection.getInstance().getState() != 0) {
        addStatusRow("-- Events Connection Lost --");
    }
  }
  
  public void windowActivated(WindowEvent we) {}
  public void windowDeactivated(WindowEvent we) {}
  public void windowClosed(WindowEvent we) {}
  public void windowOpened(WindowEvent we) {}
  public void windowDeiconified(WindowEvent we) {}
  public void windowIconified(WindowEvent we) {}
  /**
   * Closing the frame from its title bar does the same as the Close button.
   */
  public void windowClosing(WindowEvent we) {
    closeWindow();
  }
  
  /**
   * Always inserts a blank row at index 0 and then fills cells by event type; callers pass 0 as
   * row, so the cells land in that new row. The timestamp is everything after the first ':' of
   * fields[0], e.g. "tag:10:15:00" gives "10:15:00".
   */
  public void addEventRow(int row, String[] fields){
    window.table.insertRow(0);
    try {
    window.table.setCell(row, COL_TIMESTAMP,
    (Object) fields[0].substring(fields[0].indexOf(':') + 1, fields[0].length()));
    
    // Tags are matched case-sensitively against lowercase text, and the branches are tested in
    // order, so a tag holding both "mail" and "url" is handled as mail. This branch reads fields 1
    // to 7, so it needs eight fields.
    if(fields[0].indexOf("Mail".toLowerCase()) != -1) {
        window.table.setCell(row, COL_CATEGORY, (Object) "Email");
        window.table.setCell(row, COL_SOURCE, (Object) (fields[2] + ":" + fields[1]));
        window.table.setCell(row, COL_RECIPIENT, (Object) fields[3]);
        window.table.setCell(row, COL_ACTION, (Object) fields[4]);
        window.table.setCell(row, COL_SUBJECT, (Object) fields[5]);
        window.table.setCell(row, COL_RULE, (Object) fields[6]);
        window.table.setCell(row, COL_DETAILS, (Object) fields[7]);
    }
    else if(fields[0].indexOf(AppConstants.contentName.toLowerCase()) != -1 || 
             fields[0].indexOf("SPAM".toLowerCase()) != -1) {
        window.table.setCell(row, COL_CATEGORY, (Object) "Email");
        // Content and spam rows show a type name in the source column instead of an address; this
        // layout uses fields 1 to 5.
        String typeName = 
            (fields[0].indexOf("SPAM".toLowerCase()) != -1 ? "SPAM" : 
                AppConstants.contentFilteringName);
        window.table.setCell(row, COL_SOURCE, (Object) typeName);
        window.table.setCell(row, COL_RECIPIENT, (Object) fields[1]);
        window.table.setCell(row, COL_ACTION, (Object) fields[2]);
        window.table.setCell(row, COL_SUBJECT, (Object) fields[3]);
        window.table.setCell(row, COL_RULE, (Object) fields[4]);
        window.table.setCell(row, COL_DETAILS, (Object) fields[5]);   
    }
    else if(fields[0].indexOf(AppConstants.httpProtocol.toLowerCase()) != -1){
            window.table.setCell(row, COL_CATEGORY, (Object) "Web");
            window.table.setCell(row, COL_SOURCE, (Object) (fields[2] + ":" + fields[1]));
            window.table.setCell(row, COL_SUBJECT, (Object) fields[3]);
            window.table.setCell(row, COL_ACTION, (Object) fields[4]);   
            window.table.setCell(row, COL_RULE, (Object) fields[5]);
    }
    else if(fields[0].indexOf(AppConstants.ftpProtocol.toLowerCase()) != -1){
            window.table.setCell(row, COL_CATEGORY, (Object) AppConstants.ftpProtocol);
            window.table.setCell(row, COL_SOURCE, (Object) (fields[2] + ":" + fields[1]));
            window.table.setCell(row, COL_SUBJECT, (Object) fields[3]);
            window.table.setCell(row, COL_ACTION, (Object) fields[4]);   
            window.table.setCell(row, COL_RULE, (Object) fields[5]);
    }
    else if(fields[0].indexOf("url") != -1){
        window.table.setCell(row, COL_CATEGORY, (Object) "Web");
        window.table.setCell(row, COL_SOURCE, (Object) fields[3]);
        window.table.setCell(row, COL_SUBJECT, (Object) fields[1]);
        window.table.setCell(row, COL_ACTION, (Object) fields[2]);   
        window.table.setCell(row, COL_RULE,
            (fields[0].indexOf("filter") != -1 ?    // Diaplay formatted Rule name
              (Object) AppConstants.urlFilteringName :
              (Object) AppConstants.urlBlockingName));
    }
    else {  // events that are not decoded are dropped
        // Tags that match no branch remove the row just inserted.
        window.table.removeRow(0);
    }
    } catch (RuntimeException e) {
        // A message with too few fields for its branch throws an index error; the half-filled row
        // is removed before the exception goes to onMessage, which logs it.
        window.table.removeRow(0);
        throw e;
    }
    
    
    window.table.repaint();
  }
  
  /**
   * Writes rows in display order, newest first, with each non-empty cell followed by "|". Empty
   * cells are skipped rather than written as empty fields, so a row with only a timestamp and a
   * source gives "t|s|".
   */
  public void exportEvents() {
    String allText = "";
    for(int i = 0; i < window.table.getRowCount(); i ++) {
        for(int j = 0; j < 8; j ++) {
            String col = window.table.getCellText(i, j);
            if(col.length() > 0)
                allText += (col + "|");
        } 
        allText += (System.getProperty("line.separator"));
    }
    // Bytes come from the platform default charset.
    FileSaver.saveBytes(allText.getBytes(), window);
  }

  /**
   * Hides and empties the frame, stops delivery, then drops the frame and the filter. The
   * controller itself survives for the next showWindow.
   */
  public void closeWindow() {
    window.setVisible(false);
    window.table.clear();
    EventsConnection.getInstance().removeListener(this);
    window = null;
    filterPattern = null;
  }
  
  public void findText() {
    // A failed search reports the untrimmed text, although the search itself used the trimmed
    // text.
    if(!window.table.findText(window.searchField.getText().trim()))
    MessageDialog.displayFrameMessage(window, 
        "Cannot find '" + window.searchField.getText() + "'",
        0);
  }
  
  /**
   * Applying a pattern also prunes current rows through reapplyFilter. Blank text clears the
   * pattern but brings back no rows already pruned, because pruning only removes.
   */
  private void applyFilter(){ 
    String currentMatchPattern = window.filterField.getText().trim();
    
    
    if ( currentMatchPattern  != null && currentMatchPattern.length() > 0 ){
        try {
            filterPattern = Pattern.compile(currentMatchPattern, Pattern.CASE_INSENSITIVE);
            CliContext.logDebugLine("Current search pattern " + currentMatchPattern);
            reapplyFilter();
        } catch (Exception e  ) {
            String msg = "The following errors were encountered while evaluating the filter expression: \n" +
                e.getMessage().trim();
            CliContext.logDebugLine( msg );
            PromptDialog.displayFrameMessage(window, msg, 2);
            filterPattern = null;
            CliContext.logDebugLine("No match pattern applied");
        }
        
     } else {
        filterPattern = null; 
        CliContext.logDebugLine("No match pattern applied");
     } 
  }
  
  /**
   * Only "--Filter by Text--" enables the field and button. "--Show All--" clears the pattern, and
   * any other choice leaves the current pattern active.
   */
  private void updateFilterControls() {
    if ( window.filterChoice.getSelectedItem().equals("--Show All--") ) {
        filterPattern = null;
    }
    window.filterButton.setEnabled( window.filterChoice.getSelectedItem().equals("--Filter by Text--") );
    window.filterField.setEditable(window.filterChoice.getSelectedItem().equals("--Filter by Text--"));
    window.filterField.setEnabled(window.filterChoice.getSelectedItem().equals("--Filter by Text--"));
    
  }
  
  /**
   * Uses find, so a match anywhere counts; with CASE_INSENSITIVE the pattern "relay" matches "SMTP
   * RELAY". Each check is written to the debug log.
   */
  private boolean matchesFilter( String msg ) {
    boolean match = true;
    if ( filterPattern != null ) {
        Matcher matcher = filterPattern.matcher(msg);
        if(matcher.find()) {
            CliContext.logDebugLine("Matched '" + window.filterField.getText().trim() + "' in " +  msg );
            match = true;
        }
        else {
            CliContext.logDebugLine("No match for '" + window.filterField.getText().trim() + "' in " +  msg );
            match = false;
        }
    } 
    return match;
  }
  
  /**
   * Called with each event message to update the table on the events view.
   */  
  public void onMessage(String msg) {
    try {
        // Blank lines, keep-alive lines and lines ending in "pre>" are ignored without logging.
        if(msg == null || msg.length() == 0 || msg.trim().endsWith("pre>") || msg.startsWith("KEEP ALIVE")) {
            return;
        }
        String[] fields = ComponentUtils.splitKeepEmpty(msg, "|");
        // Fewer than four fields is logged and skipped.
        if(fields.length < 4) {
            CliContext.logErrorWithTag("Live Events", "Error encountered in displaying the Event: " + msg);
            return;
        }
        // These rewrites change only the text the filter tests, not the fields shown, so a filter
        // on "Email" or "Web" can match rows whose cells never contain that word.
        if(fields[0].indexOf("Mail".toLowerCase()) != -1) {
            msg = msg.replaceFirst("Mail".toLowerCase(), "Email".toLowerCase());
        } 
        else if (fields[0].indexOf(AppConstants.contentName.toLowerCase()) != -1 ||
            fields[0].indexOf("SPAM".toLowerCase()) != -1) {
            msg = msg.replaceFirst("is-", "is-Email-");
        } 
        else if (fields[0].indexOf(AppConstants.httpProtocol.toLowerCase()) != -1 || fields[0].indexOf("url") != -1)  {
            msg = msg.replaceFirst("is-", "is-Web-");
        }
      
        if ( matchesFilter(msg) ) {
            // Paired with the setUpdatesSuspended(false) at the end, which runs on every path that
            // gets past the early returns, including one that throws, because it is outside the
            // try.
            window.table.setUpdatesSuspended(true);
            addEventRow(0, fields);
        }
    }
    catch (Exception e) {
        CliContext.logErrorWithTag("Live Security Events", "Error encountered in displaying the Event: " + msg);
        if(CliContext.isDebugEnabled()) {
            e.printStackTrace();
        }
    }
    // One message adds at most one row, so removing a single bottom row keeps the count at the
    // limit.
    if(window.table.getRowCount() > bufferLimit) {
        window.table.removeRow(window.table.getRowCount() - 1);
    }
    window.saveButton.enable(window.table.getRowCount() != 0);
    window.table.setUpdatesSuspended(false);
  }
  
  /**
   * Status rows put their text in the source column (2). Lost or terminated rows are stamped with
   * the last raw timestamp from the "TimeStampTag" parser, converted by the connection; started
   * rows get the server time; other text has no timestamp. Unlike onMessage, this does not touch
   * the save button.
   */
  public void addStatusRow(String msg) {
      window.table.insertRow(0);
      if(msg.indexOf("-- Events Connection Lost --") != -1 || 
            msg.indexOf("-- Events Connection Terminated --") != -1) {
        TimeStampParser tsp = (TimeStampParser)NamedRegistry.findByName("TimeStampTag");
        window.table.setCell(0, 0, EventsConnection.getInstance().convertTime(tsp.getRawTimestamp()));
      }
      else if (msg.indexOf("-- Events Connection Started --") != -1) {
        window.table.setCell(0, 0, EventsConnection.getInstance().getServerTime());
      }
      window.table.setCell(0,  2, msg);
      if(window.table.getRowCount() > bufferLimit) {
        window.table.removeRow(window.table.getRowCount() - 1);
      }
  }
  public void onEvent(int event, String param) {
    // Event codes as handled here: 2 closes the viewer, 1 reports a lost connection, and 0 reports
    // a start. A param that is only whitespace is replaced by the default status text; other text
    // is shown as given.
    if(event == 2) {
        closeWindow();
    }
    else if(event == 1) {
        if(param != null && param.trim().length() == 0)
            param = "-- Events Connection Lost --";
        addStatusRow(param);
        MessageDialog.displayFrameMessage(window, "Connection lost. " +
                      "Try restarting the events connection", 2);
    }
    else if(event == 0) {
        if(param != null && param.trim().length() == 0)
            param = "-- Events Connection Started --";
        addStatusRow(param);
    }
  }

  /**
   * get the name of this client.
   */
  public String getClientName() {
    return "Live Security Events"; 
  }
  
  /**
   * A row stays if any non-blank cell in columns 0 to 6 matches; the details column is not tested.
   * When a row is removed, i is stepped back, so the row that moved up is checked next: in A, B,
   * C, if B fails, C moves to index 1 and is checked at i = 1.
   */
  private void reapplyFilter() {
    window.table.setUpdatesSuspended(true);
    for (int i = 0; i < window.table.getRowCount(); ++i ) {
        boolean match = false;
        for (int j = COL_TIMESTAMP; j <= COL_RULE; ++j ) {
            String col = window.table.getCellText(i, j);
            if(col != null && col.trim().length() > 0) {
                if (matchesFilter(col))  {
                    match = true;
                    break;
                }
            }
            
        } 
        if (!match) {
            window.table.removeRow(i);
            --i;
        }
       
    }
    window.table.setUpdatesSuspended(false);
   
  }
  
  
  
}
