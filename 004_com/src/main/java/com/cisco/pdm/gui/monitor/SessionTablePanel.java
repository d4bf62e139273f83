/*
 * Builds an abstract panel that lists VPN sessions in a grid and lets the user filter, sort, view
 * details of, ping and log out sessions. Subclasses supply the column layout, field keys, value
 * formatters and the filter and sort tables. buildRequest joins the filter field, filter clause
 * and sort clause into a "show vpn-sessiondb full" command. onResult runs that command on the
 * device, turns each output line into a SessionRow through parseRow and collects the rows in rows.
 * Batches are pushed through runOnEventThread so that doAction appends only the rows the grid does
 * not have yet. refresh detaches every control listener and then registers this panel once on each
 * control.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PingPanel;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import tea.set.SuperGrid;

/**
 * Base class for panels containing a table of VPN sessions.
 */
abstract class SessionTablePanel
    extends AuthorizedCommand
    implements ItemListener
{
    /**
     * Cast from the parent's view in the constructor; all buttons, choices and text fields used
     * here come from it.
     */
    protected SessionsPanel view;
    /**
     * Receives forwarded results and state changes, and keeps the saved row selection that
     * onStateChanged restores.
     */
    protected VpnSessionPanel controller;

    protected SuperGrid grid;

    /**
     * Parsed rows from the latest output, cleared at the start of onResult; doAction copies only
     * the entries past the grid's current row count.
     */
    private Vector rows = new Vector();

    public static final String SHOW_FULL_COMMAND = "show vpn-sessiondb full ";
    public static final String ALL_SESSIONS_LABEL = "-- All Sessions --";
    public static final String INDEX_PREFIX = "Index:";
    public static final String FILTER_NAME_PREFIX = "Filter Name:";
    /**
     * Maps the view's filterField choice to the text placed right after SHOW_FULL_COMMAND in
     * buildRequest.
     */
    public static final TranslationTable escaper = new TranslationTable();

    protected MenuItem detailsItem = new MenuItem("Details");
    protected MenuItem logoutItem = new MenuItem("Logout");
    protected MenuItem pingItem = new MenuItem("Ping");
    /**
     * Label of the chosen sort menu item; buildSortClause translates it through sortOptions into
     * the CLI sort keyword.
     */
    protected String selectedSort = "-- None --";
    /**
     * Pairs of display label and CLI keyword, loaded into encryptionChoices.
     */
    public static final String[][] ENCRYPTION_TYPES =
	{{"RC4", "rc4"}, {"DES-56", "des"}, {"3DES-168", "3des"},
	 {"AES-128", "aes128"}, {"AES-192", "aes192"}, {"AES-256", "aes256"}};
    public static final TranslationTable encryptionChoices =
	new TranslationTable(ENCRYPTION_TYPES);

    public
    SessionTablePanel(VpnSessionPanel controller, SuperGrid grid)
    {
        super(controller.page);
	// super.view is set by the parent constructor, so this cast has to follow the super call.
	this.view = (SessionsPanel)super.view;
	this.grid = grid;
	this.controller = controller;
	// Runs from the constructor, so the abstract columnHeaders and columnWidths overrides are
	// called before subclass field initializers have run and must not depend on them.
	configureGrid(this.grid);

	// Translate from button to grid in the actionPerformed()
	view.getRefreshButton().removeActionListener(this);
	// Grid row events go to actionPerformed, where an ActionObjectEvent carrying a row number
	// selects that row and opens its details.
	this.grid.addActionListener(this);

    } // ctor(controller, grid)

    void
    configureGrid(SuperGrid grid) {
        // The column count comes from columnHeaders, so columnWidths must return at least as many
        // entries or the loop below fails on a missing index.
        grid.setColCount(columnHeaders().length);
	grid.setAbsolute(3);
	grid.setResizable(1);
	grid.setReorderable(0);
	grid.setRowSelectable(true);
	grid.setAutoWrap(false);
	grid.setHeaderSort(false);
	grid.setHeaderRowCount(1);
	grid.setRowCharHeight(-1, 2);
	grid.setRowHeight(-1, 36);
	grid.setGridRowHeight(32);
	grid.setGridMinRowHeight(32);
	grid.setGridRowCharHeight(2);
	for (int c = 0; c < columnHeaders().length; ++ c) {
	    grid.setColWidth(c, columnWidths()[c]);
	    grid.setAlignment(-1, c, 18);
	    grid.setColHeader(c, columnHeaders()[c]);
	}

        grid.setRowCharHeight(-1, 2);
        grid.setRowHeight(-1, 36);
	grid.setGridRowHeight(32);
	grid.setGridMinRowHeight(32);
	grid.setGridRowCharHeight(2);

	grid.setFont(AppContext.getInstance().getFont());
	// The popup needs grid to be set, because it is attached with setRowMenu.
	buildRowMenu();
    } // configureGrid(grid)

    protected void
    addListeners()
    {
	// Registers this panel once per control; refresh calls removeListeners first, so repeated
	// refreshes do not stack registrations.
	view.detailsButton.addActionListener(this);
	detailsItem.addActionListener(this);
	view.logoutButton.addActionListener(this);
	logoutItem.addActionListener(this);
	view.pingButton.addActionListener(this);
	pingItem.addActionListener(this);

	view.filterButton.addActionListener(this);
	view.logoutSessionsButton.addActionListener(this);
	view.filterColumn.addItemListener(this);
	view.logoutByChoice.addItemListener(this);
    }

    protected void
    removeListeners()
    {
	// Strips every registered listener from each control, including listeners that other objects
	// added, not only this panel.
	ActionListener[] listeners = view.detailsButton.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    view.detailsButton.removeActionListener(listeners[icnt]);
	}

	listeners = detailsItem.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    detailsItem.removeActionListener(listeners[icnt]);
	}

	listeners = view.logoutButton.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    view.logoutButton.removeActionListener(listeners[icnt]);
	}

	listeners = logoutItem.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    logoutItem.removeActionListener(listeners[icnt]);
	}

	listeners = view.pingButton.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    view.pingButton.removeActionListener(listeners[icnt]);
	}

	listeners = pingItem.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    pingItem.removeActionListener(listeners[icnt]);
	}

	listeners = view.filterButton.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    view.filterButton.removeActionListener(listeners[icnt]);
	}

	listeners = view.logoutSessionsButton.getActionListeners();
	for (int icnt = 0; icnt < listeners.length; ++ icnt) {
	    view.logoutSessionsButton.removeActionListener(listeners[icnt]);
	}

	ItemListener[] listeners2 = view.filterColumn.getItemListeners();
	for (int icnt = 0; icnt < listeners2.length; ++ icnt) {
	    view.filterColumn.removeItemListener(listeners2[icnt]);
	}
	listeners2 = view.logoutByChoice.getItemListeners();
	for (int icnt = 0; icnt < listeners2.length; ++ icnt) {
	    view.logoutByChoice.removeItemListener(listeners2[icnt]);
	}
    } // removeListeners()

    protected void
    buildRowMenu() {
	MenuItem tmp;
	String[] nextSort;
	// Each sortOptions entry is read as a String array whose first element becomes the item label;
	// actionPerformed later stores that label as the action command in selectedSort.
	PopupMenu menu = new PopupMenu();
	Menu submenu = new Menu("Table Sort Order ");
	for (ListIterator i = sortOptions().listIterator(); i.hasNext(); ) {
	    nextSort = (String[])i.next();
	    tmp = new MenuItem(nextSort[0]);
	    tmp.addActionListener(this);
	    submenu.add(tmp);
	}
	menu.add(submenu);
	menu.add("-");
	menu.add(detailsItem);
	menu.add(logoutItem);
	menu.add(pingItem);
	grid.setRowMenu(menu);
    } // buildRowMenu()

    protected abstract TranslationTable
    sortOptions();

    protected void
    refresh()
    {
       // Listeners are reset before refreshFilters repopulates the choices, then the buttons are
       // enabled according to the grid's row count.
       removeListeners();
       addListeners();
       refreshFilters();
       updateButtons();
    } // refresh()

    protected void
    refreshFilters()
    {
        // After each choice is refilled, its selected item (normally the first entry) drives
        // refreshFilter or refreshLogoutFilter, so the operator or value widget matches the new
        // selection.
        TranslationTable filters = filterOptions();
	view.filterColumn.removeAll();
	filters.populateChoice(view.filterColumn);
	refreshFilter(view.filterColumn.getSelectedItem());

	filters = logoutFilterOptions();
	view.logoutByChoice.removeAll();
	filters.populateChoice(view.logoutByChoice);
	refreshLogoutFilter(view.logoutByChoice.getSelectedItem());
    } // refreshFilters()

    protected abstract String[]
    columnHeaders();

    protected abstract int[]
    columnWidths();

    protected abstract int[]
    columnAlignments();

    protected abstract String[]
    fieldKeys();

    protected abstract Map
    fieldFormatters();

    /** Returns N groups of column field key lists
     * where N is the number of columns in the grid.
     * Each column group may contain the text for one or more
     * fields (e.g., the name and IP address of the user).
     */
    protected abstract String[][]
    columnFieldGroups();

    public void
    actionPerformed(ActionEvent event)
    {
	// The order of the branches matters: details, logout and ping menu items are matched before
	// the final MenuItem branch, so only the sort items fall through to it.
	Object src = event.getSource();
	if (event instanceof tea.set.ActionObjectEvent
	    && event.getSource() instanceof MenuItem) {
	    // An ActionObjectEvent whose source is a MenuItem is ignored rather than treated as a row
	    // action.
	    return;
	} else if (src == view.getRefreshButton() || src == view.filterButton) {
	    // Refresh button
	    super.actionPerformed(event);
	} else if (src == view.logoutSessionsButton) {
	    // Logs out every session matching the logout filter after a confirmation; a single
	    // selected row is handled by logoutSelected.
	    logoutAll();
	} else if (src ==view.detailsButton || src == detailsItem) {
	    showDetails();
	} else if (event instanceof tea.set.ActionObjectEvent) {
	    // Row action
	    int row = ((Integer)((tea.set.ActionObjectEvent)event).getObject()).
		intValue();
	    // The row number carried by the event is selected first, because showDetails reads the
	    // grid's selected row.
	    grid.selectRow(row);
	    showDetails();
	} else if (src == view.logoutButton || src == logoutItem) {
	    logoutSelected();
	} else if (src == view.pingButton || src == pingItem) {
	    pingSelected();
	} else if (src instanceof MenuItem) {
	    // Sort menu
	    selectedSort = event.getActionCommand();
	    // Re-runs the inherited command so that the new sort keyword enters the next request.
	    super.actionPerformed(event);
	}

    } // actionPerformed(event)

    protected void
    pingSelected()
    {
	// Uses the selected row; the ping dialog opens only when getRowAddress returns a non-null
	// address, and otherwise an error message is shown.
	SessionRow row = (SessionRow)grid.getRowUserObject(grid.getSelectedRow());
	PingPanel ping = new PingPanel();
	// A vetoed title or option change is ignored, and the panel keeps its defaults.
	try { ping.setTitle("Ping"); ping.setOption(0); }
	catch (PropertyVetoException e) { }
	ping.pingModel = AppContext.getDevice();
	ping.pinger.onActivate(ping);
	if (getRowAddress(row) != null) {
	    ping.setAddress(getRowAddress(row));

	    FrameDialog.showDialog(CliContext.getFrame(),
				   "Ping",
				   true,
				   ping,
				   "Close",
				   null,
				   "Help",
				   ping.pinger,
				   "Menus/tools_ping.htm");
	} else {
	    PromptDialog.displayMessage(view, "Unknown IP Address",
				     2);
	}
    }

    protected void
    showDetails()
    {
	SessionRow row = (SessionRow)grid.getRowUserObject(grid.getSelectedRow());
        // Rows without an index open nothing; for example, index 7 produces "show vpn-sessiondb
        // detail full index 7".
        if (row.index != null) {
	    String command =
		"show vpn-sessiondb detail full index " + row.index;
	    SessionListPanel details = new SessionListPanel(this, command);
	    details.showDetails();
	}
    }

    protected void
    logoutSelected()
    {
	// At privilege level 3 or 5 only the message is shown and no command runs.
	if (CliContext.getPrivilegeLevel() == 3 ||
	    CliContext.getPrivilegeLevel() == 5) {
	    PromptDialog.displayMessage(this, "You do not have the necessary privileges to logout sessions.",
				     3);
	} else {
	    SessionRow row = (SessionRow)grid.getRowUserObject(grid.getSelectedRow());
	    // For example, a row with index 12 gives "vpn-sessiondb logoff index 12".
	    String command = "vpn-sessiondb logoff index " + row.index;

	    String cliCommand =
		AppContext.getDevice().executeCommand(null,
						    command,
						    true,
						    null,
						    null,
						    false,
						    false,
						    AppContext.getDevice().getCommandLock());

	    // The device output is checked; when checkAuthorization returns false the method stops
	    // before reloading the table.
	    if (! checkAuthorization(command, cliCommand)) {
		return;
	    }

	    // Reloads the session list after the logoff, unless runCommand's filter check fails.
	    runCommand();
	}
    } // logoutSelected()

    protected void
    logoutAll()
    {
	if (CliContext.getPrivilegeLevel() == 3 ||
	    CliContext.getPrivilegeLevel() == 5) {
	    PromptDialog.displayMessage(this, "You do not have the necessary privileges to logout sessions.",
				     3);
	} else {
	    // The full command is this prefix plus buildLogoutFilter; a null filter means invalid
	    // input, so no dialog appears and nothing runs, while an empty filter sends the prefix
	    // alone.
	    String filter = "vpn-sessiondb logoff ";
	    String cliFilter = buildLogoutFilter();
	    if (cliFilter != null) {
		int confirm = FrameDialog.showLevelMessageWithButtons(view,
				   "Confirm Logout Sessions",
				   "Are you sure you want to logout the sessions?",
				   1,
				   "Yes", "No", null, null, null);
		// Only a RESULT_CANCEL answer stops the logoff; any other result goes on.
		if (confirm == FrameDialog.RESULT_CANCEL) {
		    return;
		}
		// The authorization check receives the bare prefix as its command, but the output of the
		// full command with its filter.
		if (! checkAuthorization(filter,
					 AppContext.getDevice().
					 executeCommand(null,
						      filter + cliFilter,
						      true,
						      null, null,
						      true,
						      false,
						      AppContext.getDevice().getCommandLock()))) {
		    return;
		}
		runCommand();
	    }
	}
    } // logoutAll()

    /** Constructs the filter clause used by the logoff command,
     * or null if the entered filter value is invalid.
     */
    protected String
    buildLogoutFilter()
    {
        // The chosen CLI value is taken as it is, and an editable choice appends its operand after
        // a space; for example, value X with operand Y gives "X Y".
        String choice = view.logoutByChoice.getSelectedItem();
	TranslationTable choices = logoutFilterOptions();
	String cliChoice = choices.getChoiceValue(view.logoutByChoice);
	String filter = "";
	// An empty CLI value leaves the result as "", which means no filter.
	if (cliChoice.length() > 0) {
	    filter = cliChoice;
	    if (isLogoutFilterEditable(choice)) {
		String op = readLogoutFilterValue((TranslationTable)logoutFilterDetails().
					    get(choice));
		if (op != null) {
		    filter += " " + op;
		} else {
		    // null marks an invalid operand, so logoutAll skips the logoff.
		    filter = null;
		}
	    }
	}
	return filter;
    } // buildLogoutFilter()

    protected String
    readLogoutFilterValue(TranslationTable ops)
    {
	// With an operator table, the value comes from logoutTypeChoice; otherwise the text field must
	// pass validateTextInput with arguments 64 and 7, and the method returns the trimmed text or
	// null when validation fails.
	String value = "";
	if (ops != null) {
	    value = ops.getChoiceValue(view.logoutTypeChoice);
	} else if (FeatureFlags.validateTextInput(view, view.logoutByValue,
					  64,
					  7)){
	    value = view.logoutByValue.getTrimmedText();
	} else {
	    value = null;
	}
	return value;
    } // readLogoutFilterValue(ops)

    // For the item state listener
    public void
    itemStateChanged(ItemEvent event) {
        // Keeps the operator or value widget of each filter row in step with the column chosen in
        // it.
        if (event.getSource() == view.filterColumn) {
	    refreshFilter(view.filterColumn.getSelectedItem());
	} else if (event.getSource() == view.logoutByChoice) {
            refreshLogoutFilter(view.logoutByChoice.getSelectedItem());
	}
    } // itemStateChanged(event)

    protected void
    refreshFilter(String filterName)
    {
        // A filter name with a table in filterDetails shows the operator choice and hides the text
        // field; any other filter shows the emptied text field, editable only when
        // isFilterEditable allows it.
        TranslationTable ops = (TranslationTable)filterDetails().get(filterName);
	if (ops != null) {
	    view.filterOperator.removeAll();
	    ops.populateChoice(view.filterOperator);
	    view.filterOperator.setVisible(true);
	    view.filterValue.setVisible(false);
 	} else {
	    view.filterOperator.setVisible(false);
	    view.filterValue.setVisible(true);
	    boolean isEditable = isFilterEditable(filterName);
	    view.filterValue.setEditable(isEditable);
	    view.filterValue.setEnabled(isEditable);
	    view.filterValue.setText("");
	}
 	// Re-lays out the panel after the visibility changes.
 	view.filterPanel.validate();
   } // refreshFilter(filterName)

    protected void
    refreshLogoutFilter(String filterName)
    {
        // The same switch as refreshFilter, applied to the logout widgets, with
        // logoutFilterDetails and isLogoutFilterEditable as the sources.
        TranslationTable ops = (TranslationTable)logoutFilterDetails().
	    get(filterName);
	if (ops != null) {
	    view.logoutTypeChoice.removeAll();
	    ops.populateChoice(view.logoutTypeChoice);
	    view.logoutTypeChoice.setVisible(true);
	    view.logoutByValue.setVisible(false);
	} else {
	    view.logoutTypeChoice.setVisible(false);
	    view.logoutByValue.setVisible(true);
	    boolean isEditable = isLogoutFilterEditable(filterName);
	    view.logoutByValue.setEditable(isEditable);
	    view.logoutByValue.setEnabled(isEditable);
	    view.logoutByValue.setText("");
	}
	view.logoutPanel.validate();
   } // refreshLogoutFilter(filterName)

    /** A filter without an entry in the Map uses the text field
     *
     */
    protected abstract Map
    filterDetails();

    protected abstract TranslationTable
    filterOptions();

    protected abstract boolean
    isFilterEditable(String filterName);

    /** A filter without an entry in the Map uses the text field
     *
     */
    protected abstract Map
    logoutFilterDetails();

    protected abstract TranslationTable
    logoutFilterOptions();

    protected abstract boolean
    isLogoutFilterEditable(String filterName);

    public synchronized void
    runCommand() {
   	// When buildFilterClause gives null because the filter value is invalid, nothing runs and the
   	// grid keeps its rows; otherwise the grid is emptied so that doAction starts from row 0.
   	if (! hasLogoutFilter()) {
	    return;
   	}
	grid.setRowCount(0);
	super.runCommand();
    } // runCommand()

    public boolean
    hasLogoutFilter() {
   	// true whenever the filter clause is either empty or valid.
   	String filter = buildFilterClause();
	return filter != null;
    } // hasLogoutFilter()

    public void
    onResult(Object result) throws Exception
    {
        // The result is the request string; the controller first gets its own request through its
        // onResult before this command is executed.
        String command = (String)result;
	controller.onResult(controller.buildRequest());
	FirewallConfig device = AppContext.getDevice();
	String cliOutput = device.executeCommand(command);
	if (cliOutput == null || cliOutput.length() <= 0 || cliOutput.startsWith("https://")) {
	    return;
	}
	// Check if authorized
	if (! checkAuthorization((String)result, cliOutput)) {
	    return;
	}
	StatusBar.advanceProgress(3);
	// The old rows are dropped here, after the output has passed the checks above.
	rows.removeAllElements();
	BufferedReader reader = new BufferedReader(new StringReader(cliOutput));
	String detail = "";
        SessionRow row = null;
	String line = reader.readLine();

	// A line starting with "Another session " means the device is busy: the thread waits 3
	// seconds, runs the command again and reads the new output from its first line; after 3
	// retries, that is 4 runs in all, a message is shown and parsing stops.
	int tries = 0;
        final int maxTries = 3;
	while (! isCancelled() && line != null) {
            if (line.startsWith("Another session ")) {
                if (tries >= maxTries) {
                    final String productName = FirewallUtils.getProductName();
		    PromptDialog.displayMessage(CliContext.getFrame(),
					     productName + " is temporarily unable to contact the firewall.",
					     3);
		    return;
		} else {
		    // Wait and
		    // Re-issue the command
		    Thread.sleep(3000);
		    ++ tries;
		    cliOutput = device.executeCommand(command);
		    // Check if authorized
		    if (! checkAuthorization(command, cliOutput)) {
			return;
		    }
		    reader = new BufferedReader(new StringReader(cliOutput));
		    line = reader.readLine();
                }
            } else if (line.length() > 0
		&& ! line.startsWith("Session Type:")) {
		SessionRow newRow = parseRow(line);
		if (newRow != null) {
		    rows.add(newRow);
		    // Pushes to the grid after each of the first 29 rows and then after every 30th row;
		    // for example, with 45 rows the calls follow rows 1 to 30, and this loop does not push
		    // rows 31 to 45.
		    if (rows.size() % 30 == 0 || rows.size() < 30) {
			runOnEventThread();
		    }
		}
                line = reader.readLine();
	    } else {
	        line = reader.readLine();
	    }
	}

    } // onResult(result)

    /**
     * Parses a row from the show vpn-sessiondb full results.
     */
    protected SessionRow
    parseRow(String line)
	throws Exception
    {
	SessionRow row = null;

	// Splits the line on "|" and trims each token; a token starting with "Index:" starts a new
	// row, so field tokens before it are ignored, and a second Index token replaces the row built
	// so far.
	StringTokenizer tokens = new StringTokenizer(line, "|");
	while (! isCancelled() && tokens.hasMoreElements()) {
	    line = tokens.nextToken().trim();
	    // Index and filter-name tokens are matched only inside this loop, so an empty fieldKeys
	    // array yields a null row.
	    for (int i = 0; ! isCancelled() && i < fieldKeys().length; ++ i) {
		String key = fieldKeys()[i];
		// The first key that the token starts with wins; for example, key K and token "K abc"
		// store "abc".
		if (row != null && key != null && line.startsWith(key)) {
		    // Format the column value; the field map keeps the raw value
		    String value = line.substring(key.length()).trim();
		    TranslationTable converter = (TranslationTable)fieldFormatters().get(key);
		    // columnValues holds the formatted text at the key's position, and fieldMap keeps the
		    // raw text that fillRow displays.
		    row.columnValues[i] = converter != null ? converter.translateToKey(value) : value;
		    row.fieldMap.put(key, value);
		    break;
		} else if (line.startsWith(INDEX_PREFIX)) {
		    row = new SessionRow();
		    row.index = line.substring(INDEX_PREFIX.length()).trim();
		    break;
	        } else if (line.startsWith(FILTER_NAME_PREFIX)) {
		    row.filterName = line.substring(FILTER_NAME_PREFIX.length()).trim();
		}
	    }
	}
	return row;

    } // parseRow(line)

    public void
    doAction()
    {
	// Painting is suspended while rows are added; for example, with 30 grid rows and 60 parsed
	// rows, 30 rows are added and entries 30 to 59 are filled.
	grid.setSuspended(true);
	int cnt = grid.getRowCount();
	int size = rows.size();
	grid.addRow(size - cnt);
	for (int i = cnt; i < size; ++ i) {
	    fillRow(i, (SessionRow)rows.elementAt(i), grid);
	}
	grid.setSuspended(false);
    } // doAction()

    protected void
    fillRow(int color, SessionRow row, SuperGrid grid)
    {
	// color is passed as the row argument to setGap, setRowUserObject and setObject, and the
	// SessionRow is attached to that row for later lookups.
	if (row == null) {
	    return;
	} else {
	    grid.setGap(color, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);
	    grid.setRowUserObject(color, row);

	    String[] row_keys = null;
	    String[][] columnGroups = columnFieldGroups();
	    // Fills only as many columns as both the grid and columnFieldGroups provide.
	    for (int i = 0;
		 i < grid.getColCount() && i < columnGroups.length;
		 ++i) {
		row_keys = columnGroups[i];
		// Concatenate field values from group
		String fieldText = "";
		// Missing fields are skipped and each value is followed by a newline that trim removes
		// from the end; for example, values "a" and "b" give "a\nb".
		for (int ide = 0; ide < row_keys.length; ide++) {
		    Object value = row.fieldMap.get(row_keys[ide]);
		    if (value != null) {
			fieldText += value.toString() + '\n';
		    }
		}
		grid.setObject(color, i, fieldText.trim());

	    } // for [each column]

	}
    } // fillRow(color, row, grid)

    public void
    updateButtons()
    {
        // The buttons follow whether the grid has any rows, not whether a row is actually
        // selected.
        boolean isSelected = grid.getRowCount() > 0;
	view.detailsButton.setEnabled(isSelected);
	view.logoutButton.setEnabled(isSelected);
	view.pingButton.setEnabled(isSelected);
	if (! isSelected) {
	    // Focus moves to the south panel when the grid is empty and the buttons are disabled.
	    view.southPanel.requestFocus();
	}
    } // updateButtons()

    public synchronized void
    onStateChanged(boolean on, boolean status) {
	// The controller is notified before the parent, and then the buttons and the selection are
	// updated.
	controller.onStateChanged(on, status);
	super.onStateChanged(on, status);
	updateButtons();
	if (grid.getRowCount() > 0) {
	    // Row 0 is selected when there is no saved selection, when the saved row is 0 or less or
	    // past the end, or when its column-0 text no longer matches; otherwise the saved row is
	    // selected again, for example row 4 with the same text.
	    if (controller.selection == null
		|| controller.selection.selectedRow <= 0
		|| controller.selection.selectedRow >= grid.getRowCount()
		|| !controller.selection.selectedText.equals(grid.getText(controller.selection.selectedRow, 0))) {
		grid.selectRow(0);
	    } else {
		grid.selectRow(controller.selection.selectedRow);
	    }
	}

    } // onStateChanged(on, status)

    public Object
    buildRequest()
    {
    	// The result is for example "show vpn-sessiondb full " followed by the filterField value,
    	// " filter X Y" and " sort Z"; the filter and sort parts can each be empty.
    	return(SHOW_FULL_COMMAND
	       + escaper.getChoiceValue(view.filterField)
	       + buildFilterClause()
	       + buildSortClause());
    } // buildRequest()

    protected String
    buildFilterClause()
    {
        // Gives "" when the chosen filter has no CLI value, " filter X" for a fixed filter and "
        // filter X Y" for an editable one, or null when the operand is invalid.
        String filterName = view.filterColumn.getSelectedItem();
	TranslationTable choices = filterOptions();
	String choice = choices.getChoiceValue(view.filterColumn);
	String filter = "";
	if (choice.length() > 0) {
	    filter = " filter " + choice;
	    if (isFilterEditable(filterName)) {
		String op = buildFilterValue((TranslationTable)filterDetails().
					     get(filterName));
		if (op != null) {
		    filter += " " + op;
		} else {
		    filter = null;
		}
	    }
	}
	return filter;
    } // buildFilterClause()

    /** Returns the string  filter condition value
     * based on the textfield or combo box
     */
    protected String
    buildFilterValue(TranslationTable ops)
    {
       	// With an operator table the choice value is used; otherwise the text must pass
       	// validateTextInput, and null reports invalid input.
       	String value = "";
	if (ops != null) {
	    value = ops.getChoiceValue(view.filterOperator);
	} else if (FeatureFlags.validateTextInput(view, view.filterValue,
						 64,
						 7)){
	    value = view.filterValue.getTrimmedText();
	} else {
	    value = null;
	}
	return value;
    } // buildFilterValue(ops)

    protected String
    buildSortClause()
    {
        // An empty translation means no sort clause.
        String sort = sortOptions().translateToValue(selectedSort);
	if (sort.length() > 0)
	    {
		return " sort " + sort;
	    }
	return "";
    }

    public SuperGrid
    getGrid()
    {
        return(grid);
    } // getGrid()

    /**
     * Returns the IP address of the tunnel endpoint, or null if unknown.
     * Used by Ping
     */
    protected abstract String
    getRowAddress(SessionRow row);

    /**
     * An inner class, so each instance calls the enclosing panel's fieldKeys to size columnValues;
     * the entries line up position by position with fieldKeys.
     */
    public class SessionRow
    {
	/** Value for each column */
	public String[] columnValues = new String[fieldKeys().length];

        /**
         * Stays null until parseRow reads an "Index:" token; showDetails checks for it.
         */
        public String index;
        public String filterName = "";
	public String detail = "";
	/** Value for each field */
	Dictionary fieldMap = new Hashtable();
    } // class SessionRow

} // class SessionTablePanel
