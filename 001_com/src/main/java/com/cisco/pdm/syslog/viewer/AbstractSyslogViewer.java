/*
 * Drives a syslog viewer window: the constructor builds the menu presenter and frame through
 * subclass hooks, installs a sortable table model over String[] rows, and routes find, filter,
 * selection and close events to one listener object. Filtering reads the unfiltered rows in
 * allRows and writes the matches into the table model, either by a case-insensitive regex over
 * each formatted entry or by a "FILTER:" expression checked field by field. For access-list and
 * botnet message IDs, resolveRule parses the selected entry, finds the access group and list that
 * should hold the rule, and leaves its results in static fields. showRule and createReverseRule
 * then pass those fields to the access rules panel. Those static fields are shared by every viewer
 * instance, so they must be read straight after a successful resolveRule call.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.netdiag.tools.CommandWindow;
import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.syslog.ui.SyslogColorPanel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.logfilter.LogFilterPanel;
import com.cisco.pdm.nat.AccessRulesPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.UserPreferences;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Implements the listener interfaces itself, so one instance handles the filter editor's document
 * and keys, the find field's keys, button actions and table selection. Subclasses supply the
 * title, the frame and two actions.
 */
public abstract class AbstractSyslogViewer
  implements ActionListener, KeyListener, DocumentListener, ListSelectionListener
{
  /**
   * Column class given to the date column in initTable; the static block registers a renderer and
   * SyslogDateComparator for this class, so sorting that column goes through that comparator.
   */
  public static final Class rowKeyClass = RowKey.class;
  
  /**
   * Message IDs that rule correlation understands; isAclSyslog, isBotnetSyslog and resolveRule
   * test for the same values written as literal strings.
   */
  public static final String MSG_ID_106100 = "106100";
  public static final String MSG_ID_106023 = "106023";
  public static final String MSG_ID_338001 = "338001";
  public static final String MSG_ID_338002 = "338002";
  public static final String MSG_ID_338003 = "338003";
  public static final String MSG_ID_338004 = "338004";
  public static final String MSG_ID_338201 = "338201";
  public static final String MSG_ID_338202 = "338202";
  
  protected SyslogDetailsFrame view;
  protected SyslogMenuBar presenter;
  protected SyslogTableModel tableModel;
  /**
   * Results of the last resolveRule call, held statically so the static parser can hand them to
   * the instance methods showRule and createReverseRule; all viewer instances share and overwrite
   * them.
   */
  private static AccessGroup accessGroup = null;
  private static ExtendedAccessRule existingRule = null;
  private static ExtendedAccessRule reverseRule = null;
  /**
   * Interfaces looked up by name in resolveRule; if either is null there, the method stops with a
   * "no longer exist" message.
   */
  private static FirewallInterface sourceInterface;
  private static FirewallInterface destinationInterface;
  /**
   * Editor component of the editable filter combo, captured in attachListeners; the filter methods
   * read its text, not the combo's selected item.
   */
  private JTextComponent filterEditor;
  /**
   * Set by show; no other method in this class reads it.
   */
  protected int visibleRows = 8;
  /**
   * Compiled regex of the last plain-text filter, or null when no regex filter is in force;
   * matchesSearch tests lines against it.
   */
  private Pattern searchPattern = null;
  /**
   * Every received row, unfiltered; the filter methods only read it and place their matches into
   * tableModel.
   */
  protected Vector<String[]> allRows = new Vector();
  /**
   * Cached from the first table that needs it and shared by all instances, so every viewer
   * measures text with that first table's font.
   */
  private static FontMetrics fontMetrics;
  private static final int COLUMN_PADDING = 20;
  /**
   * Created lazily on the first Build Filter and then reused, so the builder keeps its state
   * between dialogs.
   */
  private LogFilterPanel filterBuilder;
  /**
   * True while a FILTER: expression is applied; matchesSearch then rejects rows when no regex is
   * set, and matchesFilter only evaluates expressions while it is true.
   */
  private boolean filterActive = false;
  private ManagerApplet session;
  
  /**
   * Runs once when the class loads and registers the renderer and comparator globally for RowKey,
   * which is why the date column's class is set to it.
   */
  static
  {
    CellRendererManager.registerRenderer(rowKeyClass, new ValueCellRenderer());
    ObjectComparatorManager.registerComparator(rowKeyClass, new SyslogDateComparator());
  }
  
  /**
   * Order matters: the menu bar comes first because createView receives it, and the frame must
   * exist before the open menu item, the listeners and the table model are wired to its
   * components.
   */
  public AbstractSyslogViewer(ManagerApplet session)
  {
    this.session = session;
    
    presenter = new SyslogMenuBar(this);
    view = createView(presenter);
    presenter.addOpenMenuItem(view);
    attachListeners();
    initTable();
  }
  
  protected abstract String getTitle();
  
  protected abstract SyslogDetailsFrame createView(SyslogMenuBar menuBar);
  
  protected abstract AbstractAction createFilterAction();
  
  protected abstract AbstractAction createCloseAction();
  
  /**
   * Stores the row count and resets the controls before showing the frame, so the window never
   * appears with old filter or find text.
   */
  public void show(int visibleRows, int row)
  {
    this.visibleRows = visibleRows;
    resetView(row);
    view.setVisible(true);
  }
  
  /**
   * Clears the filter and find text, disables the buttons that need text and the menu actions that
   * need a selection, then refreshes the title.
   */
  protected void resetView(int row)
  {
    view.filterCombo.setSelectedItem("");
    view.filterButton.setEnabled(false);
    view.showAllButton.setEnabled(false);
    view.findField.setText("");
    view.findButton.setEnabled(false);
    presenter.setActionsEnabled(false);
    view.updateTitle();
  }
  
  /**
   * Installs a fresh SyslogTableModel and tags each column with a class that picks its renderer.
   * Severity uses ListItem so it can carry an icon, date uses RowKey, and the remaining columns
   * use the provider's text, ID, address or port classes.
   */
  public void initTable()
  {
    EnhancedTable table = view.syslogTable;
    tableModel = new SyslogTableModel();
    table.setModel(tableModel);
    tableModel.setColumnNames(SyslogMonitor.columnNames);
    table.setColumnWidths(SyslogMonitor.columnWidths);
    
    tableModel.setColumnClass(SyslogMonitor.SEVERITY_INDEX, ListItem.class);
    tableModel.setColumnClass(SyslogMonitor.DATE_INDEX, rowKeyClass);
    tableModel.setColumnClass(SyslogMonitor.TIME_INDEX, RowDataProvider.TEXT_CLASS);
    tableModel.setColumnClass(SyslogMonitor.ID_INDEX, RowDataProvider.ID_CLASS);
    tableModel.setColumnClass(SyslogMonitor.SRC_IP_INDEX, RowDataProvider.ADDRESS_CLASS);
    tableModel.setColumnClass(SyslogMonitor.SRC_PORT_INDEX, RowDataProvider.PORT_CLASS);
    tableModel.setColumnClass(SyslogMonitor.DST_IP_INDEX, RowDataProvider.ADDRESS_CLASS);
    tableModel.setColumnClass(SyslogMonitor.DST_PORT_INDEX, RowDataProvider.PORT_CLASS);
    tableModel.setColumnClass(SyslogMonitor.DESC_INDEX, RowDataProvider.TEXT_CLASS);
    table.setReorderable(true);
    table.setAutoResizeMode(0);
    table.setSortingEnabled(true);
    // Autoscroll stays off by default; findText and the filter methods switch it on only around
    // their own scroll calls.
    table.setAutoscrolls(false);
    
    // The renderers and converter are registered against the model's own contexts, which
    // getEditorContextAt and getConverterContextAt return, so they apply to this table's cells
    // rather than to every Object or Integer cell.
    LookAndFeelSetup.registerRendererWithContext(Object.class, new ValueCellRenderer(), tableModel.editorContext);
    LookAndFeelSetup.registerRendererWithContext(Integer.class, new TrailingLabel(), tableModel.editorContext);
    ObjectConverterManager.registerConverter(Integer.class, new DefaultObjectConverter(), tableModel.converterContext);
  }
  
  /**
   * The cast requires the filter combo to be editable with a text-component editor; the filter
   * editor and the find field share this object as their key listener.
   */
  public void attachListeners()
  {
    filterEditor = ((JTextComponent)view.filterCombo.getEditor().getEditorComponent());
    filterEditor.getDocument().addDocumentListener(this);
    filterEditor.addKeyListener(this);
    
    view.findButton.addActionListener(this);
    view.findField.addKeyListener(this);
    view.filterButton.addActionListener(this);
    view.buildFilterButton.addActionListener(this);
    view.showAllButton.addActionListener(this);
    
    view.syslogTable.getSelectionModel().addListSelectionListener(this);
    view.detailPanel.closeButton.addActionListener(this);
    
    // Both the closing and the closed callbacks call close, so close can run twice for a single
    // window.
    view.addWindowListener(new WindowAdapter()
    {
      public void windowClosed(WindowEvent event)
      {
        AbstractSyslogViewer.this.close();
      }
      
      public void windowClosing(WindowEvent event)
      {
        AbstractSyslogViewer.this.close();
      }
    });
  }
  
  /**
   * Saves the colours only when the dialog returns OK, but fires a data change in every case so
   * the table repaints.
   */
  public void editColors()
  {
    SyslogColorPanel panel = new SyslogColorPanel(view);
    if (FrameDialog.showPanelDialog(view, "Syslog Color Settings", true, panel, "OK", "Cancel", null, null, null) == FrameDialog.RESULT_OK) {
      UserPreferences.saveStatusColors(panel.table);
    }
    tableModel.fireTableDataChanged();
  }
  
  /**
   * Toggles the details pane and then refreshes it; if the toggle hid the pane, showSelectedDetail
   * returns at once.
   */
  public void reload()
  {
    view.toggleDetails();
    showSelectedDetail();
  }
  
  /**
   * Does nothing while the details pane is hidden. Otherwise it looks up the message definition by
   * the selected row's ID text, shows it, and fills the detail fields; with no selection it clears
   * the panel.
   */
  public void showSelectedDetail()
  {
    if (!view.isDetailsVisible()) {
      return;
    }
    int selectedRow = view.syslogTable.getSelectedRow();
    if (selectedRow == -1)
    {
      view.detailPanel.clear();
    }
    else
    {
      SyslogMessage message = SyslogMonitor.lookupMessage(view.syslogTable.getValueAt(selectedRow, SyslogMonitor.ID_INDEX).toString());
      view.showMessage(message);
      populateEditor();
    }
  }
  
  /**
   * Copies the nine visible cells of the selected row into the detail fields as strings and
   * returns silently with no selection; the severity cell is a ListItem, so its toString supplies
   * the text.
   */
  public void populateEditor()
  {
    EnhancedTable table = view.syslogTable;
    int selectedRow = table.getSelectedRow();
    if (selectedRow == -1) {
      return;
    }
    view.detailPanel.detailsPanel.setDetails(
      table.getValueAt(selectedRow, SyslogMonitor.SEVERITY_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.DATE_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.TIME_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.ID_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.SRC_IP_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.SRC_PORT_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.DST_IP_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.DST_PORT_INDEX).toString(), 
      table.getValueAt(selectedRow, SyslogMonitor.DESC_INDEX).toString());
  }
  
  /**
   * Returns the raw address text of the selected row. The result is an empty string when nothing
   * is selected or when the column is neither address column.
   */
  public String getSelectedAddress(int column)
  {
    String address = "";
    int selectedRow = view.syslogTable.getSelectedRow();
    if (selectedRow != -1) {
      if (column == SyslogMonitor.SRC_IP_INDEX) {
        address = (String)view.syslogTable.getValueAt(selectedRow, SyslogMonitor.SRC_IP_INDEX);
      } else if (column == SyslogMonitor.DST_IP_INDEX) {
        address = (String)view.syslogTable.getValueAt(selectedRow, SyslogMonitor.DST_IP_INDEX);
      }
    }
    return address;
  }
  
  /**
   * Opens a command window of kind 0 to 3 for the text; any other kind opens nothing. Non-empty
   * text runs the command at once, while empty text calls onStopped on the window instead.
   */
  public void applyHighlight(int kind, String text)
  {
    CommandWindow window = null;
    switch (kind)
    {
    case 0: 
      window = CommandWindow.showCommand(view, 0, text);
      break;
    case 1: 
      window = CommandWindow.showCommand(view, 1, text);
      break;
    case 2: 
      window = CommandWindow.showCommand(view, 2, text);
      break;
    case 3: 
      window = CommandWindow.showCommand(view, 3, text);
    }
    if (window != null) {
      if (text.length() > 0) {
        window.execute();
      } else {
        window.onStopped();
      }
    }
  }
  
  /**
   * Seeds the builder from the current editor text. On OK, a new filter string is inserted at the
   * top of the combo and a known one is put back into the editor. A null result means the filter
   * was cleared: the selection is emptied and, if an expression filter was active, the filter
   * state is reset through showAllRows.
   */
  private void buildFilter()
  {
    if (filterBuilder == null) {
      filterBuilder = new LogFilterPanel(session);
    }
    filterBuilder.loadFilter(filterEditor);
    if (FrameDialog.showOptionDialog(view, "Build Filter", true, filterBuilder.getPanel(), "OK", "Cancel", "Help", filterBuilder, filterBuilder.getHelpId(), "Clear Filter", filterBuilder, true) == FrameDialog.RESULT_OK)
    {
      String filterText = filterBuilder.buildFilterString();
      if (filterText != null)
      {
        if (!MessageDialogs.containsItem(filterText, view.filterCombo)) {
          view.filterCombo.insertItemAt(filterText, 0);
        } else {
          filterEditor.setText(filterText);
        }
      }
      else
      {
        view.filterCombo.setSelectedItem(null);
        if (filterActive) {
          showAllRows();
        }
      }
    }
  }
  
  /**
   * Calls findNext with the trimmed text, while the not-found message quotes the untrimmed text.
   * Autoscroll is on only for the search, so a hit can scroll into view.
   */
  protected void findText()
  {
    view.syslogTable.setAutoscrolls(true);
    if (!view.syslogTable.findNext(view.findField.getText().trim())) {
      MessageDialog.showWindowLevel(view, "Cannot find '" + view.findField.getText() + "'.", 0);
    }
    view.syslogTable.setAutoscrolls(false);
  }
  
  /**
   * Picks the filter kind from the editor text. Text starting with FILTER: goes to
   * applyFilterExpression. Other text is compiled with flag 2, Pattern.CASE_INSENSITIVE, and
   * searched with find in each row's formatted line, so "deny" keeps every row containing Deny or
   * DENY anywhere. Empty text clears both filters. Text not already in the combo history is first
   * added at its top.
   */
  protected void applyTextFilter()
  {
    String text = filterEditor.getText();
    if ((text != null) && (text.length() > 0))
    {
      if (!MessageDialogs.containsItem(text, view.filterCombo)) {
        view.filterCombo.insertItemAt(text, 0);
      }
      if (text.startsWith("FILTER:"))
      {
        searchPattern = null;
        filterEditor.setText(text);
        applyFilterExpression(text);
      }
      else
      {
        try
        {
          // A regex filter replaces any expression filter, so the expression flag is cleared
          // before the pattern is set.
          filterActive = false;
          searchPattern = Pattern.compile(text, 2);
          if (Log.isDebugEnabled()) {
            Log.debug("Current search pattern " + text);
          }
          Vector<String[]> vector = new Vector();
          for (String[] row : allRows)
          {
            String line = SyslogMonitor.formatEntry(row);
            // Rows whose formatted line is empty are never kept, whatever the pattern.
            if ((line.length() > 0) && (matchesSearch(line))) {
              vector.add(row);
            }
          }
          // Only the model's rows are replaced; allRows still holds every entry for the next
          // filter.
          tableModel.setRows(vector);
          if (vector.size() > 0)
          {
            view.syslogTable.setAutoscrolls(true);
            view.syslogTable.scrollToRow(0);
            view.syslogTable.setAutoscrolls(false);
          }
          view.filterButton.setEnabled(false);
          view.showAllButton.setEnabled(true);
          return;
        }
        catch (Exception ex)
        {
          // A bad regex, such as an unclosed bracket, lands here: the error is shown and the
          // pattern is cleared, but the table keeps its earlier rows and button states.
          String message = "The following errors were encountered while evaluating the filter expression: \n" + ex.getMessage().trim();
          Log.debug(message);
          StandardDialog2.showMessage(view, message, 2);
          
          searchPattern = null;
          Log.debug("No match pattern applied");
        }
      }
    }
    else
    {
      searchPattern = null;
      showAllRows();
      Log.debug("No match pattern applied");
    }
  }
  
  /**
   * Keeps the rows from allRows that satisfy the expression in strict mode, skipping zero-length
   * rows, and swaps them into the model. Afterwards Show All is enabled and Filter stays disabled
   * until the editor text changes.
   */
  protected void applyFilterExpression(String expression)
  {
    filterActive = true;
    Vector<String[]> vector = new Vector();
    for (String[] row : allRows) {
      if (row.length > 0)
      {
        boolean matches = matchesExpression(expression, row, true);
        if (matches) {
          vector.add(row);
        }
      }
    }
    tableModel.setRows(vector);
    if (vector.size() > 0)
    {
      view.syslogTable.setAutoscrolls(true);
      view.syslogTable.scrollToRow(0);
      view.syslogTable.setAutoscrolls(false);
    }
    view.filterButton.setEnabled(false);
    view.showAllButton.setEnabled(true);
  }
  
  /**
   * Non-strict check of one row against the editor's current expression; it returns false whenever
   * no expression filter is active or the text no longer starts with FILTER:.
   */
  protected boolean matchesFilter(String[] row)
  {
    boolean matches = false;
    if (filterActive)
    {
      String text = filterEditor.getText();
      if (text.startsWith("FILTER:")) {
        matches = matchesExpression(text, row, false);
      }
    }
    return matches;
  }
  
  /**
   * Tests only the fields whose key occurs in the filter text; absent keys count as matches, and
   * all results are ANDed. For text holding "sev=" and "dstPort=", only matchesSeverity and
   * matchesDstPort run, and a row passes only if both do. Date and time are joined with a space,
   * and only the date check receives the strict flag.
   */
  protected boolean matchesExpression(String filter, String[] row, boolean strict)
  {
    boolean dateMatch = true;boolean sevMatch = true;
    boolean sysIdMatch = true;boolean srcIpMatch = true;
    boolean srcPortMatch = true;boolean dstIpMatch = true;
    boolean dstPortMatch = true;boolean descrMatch = true;
    if (filter.indexOf("dateTime=") != -1) {
      dateMatch = LogFilterPanel.matchesDateTime(filter, row[SyslogMonitor.DATE_INDEX] + " " + row[SyslogMonitor.TIME_INDEX], strict);
    }
    if (filter.indexOf("sev=") != -1) {
      sevMatch = LogFilterPanel.matchesSeverity(filter, row[SyslogMonitor.SEVERITY_INDEX]);
    }
    if (filter.indexOf("sysID=") != -1) {
      sysIdMatch = LogFilterPanel.matchesSysId(filter, row[SyslogMonitor.ID_INDEX]);
    }
    if (filter.indexOf("srcIP=") != -1) {
      srcIpMatch = LogFilterPanel.matchesSrcIp(filter, row[SyslogMonitor.SRC_IP_INDEX]);
    }
    if (filter.indexOf("srcPort=") != -1) {
      srcPortMatch = LogFilterPanel.matchesSrcPort(filter, row[SyslogMonitor.SRC_PORT_INDEX]);
    }
    if (filter.indexOf("dstIP=") != -1) {
      dstIpMatch = LogFilterPanel.matchesDstIp(filter, row[SyslogMonitor.DST_IP_INDEX]);
    }
    if (filter.indexOf("dstPort=") != -1) {
      dstPortMatch = LogFilterPanel.matchesDstPort(filter, row[SyslogMonitor.DST_PORT_INDEX]);
    }
    if (filter.indexOf("descr=") != -1) {
      descrMatch = LogFilterPanel.matchesDescr(filter, row[SyslogMonitor.DESC_INDEX]);
    }
    return (dateMatch) && (sevMatch) && (sysIdMatch) && (srcIpMatch) && (srcPortMatch) && (dstIpMatch) && 
      (dstPortMatch) && (descrMatch);
  }
  
  /**
   * Looks only at the first space-separated token, which in the lines built by showRule and
   * createReverseRule is the ID followed by a colon; the substring test lets "106100:" match.
   */
  private static boolean isAclSyslog(String line)
  {
    try
    {
      String firstToken = new StringTokenizer(line, " ").nextToken();
      if ((firstToken.indexOf("106100") != -1) || (firstToken.indexOf("106023") != -1)) {
        return true;
      }
    }
    catch (IllegalArgumentException ex)
    {
      Log.debug("Invalid syslog format.");
    }
    return false;
  }
  
  /**
   * Same first-token substring test as isAclSyslog, applied to the six botnet message IDs.
   */
  private static boolean isBotnetSyslog(String line)
  {
    try
    {
      String firstToken = new StringTokenizer(line, " ").nextToken();
      if ((firstToken.indexOf("338001") != -1) || (firstToken.indexOf("338002") != -1) || 
        (firstToken.indexOf("338003") != -1) || (firstToken.indexOf("338004") != -1) || (firstToken
        .indexOf("338201") != -1) || (firstToken.indexOf("338202") != -1)) {
        return true;
      }
    }
    catch (IllegalArgumentException ex)
    {
      Log.debug("Invalid syslog format.");
    }
    return false;
  }
  
  /**
   * Serves each String[] row as nine columns and tracks the longest description seen, which drives
   * the width of the description column.
   */
  class SyslogTableModel
    extends VectorTableModel<String[]>
  {
    /**
     * Longest description since the last resetLongest; close resets both of these fields.
     */
    private String longestValue = "";
    private int longestLength = 0;
    /**
     * The same context is returned for every cell, so the renderers registered in initTable apply
     * to the whole table.
     */
    EditorContext editorContext = new EditorContext("SyslogTableModel.EditorContext");
    ConverterContext converterContext = new ConverterContext("SyslogViewerCtrl.ConverterContext");
    
    /**
     * Case labels are column positions; each one returns the token at the matching SyslogMonitor
     * index. A numeric severity becomes a ListItem with an icon, and unparseable text such as an
     * empty string gets a text-only item. Columns past 8 read as empty strings.
     */
    public Object getValueAt(int row, int column)
    {
      String[] tokens = rows.get(row);
      switch (column)
      {
      case 0: 
        try
        {
          return new ListItem(MessageDialogs.getSeverityIcon(Integer.parseInt(tokens[SyslogMonitor.SEVERITY_INDEX])), tokens[SyslogMonitor.SEVERITY_INDEX]);
        }
        catch (NumberFormatException ex) {}
        return new ListItem(tokens[SyslogMonitor.SEVERITY_INDEX]);
      case 1: 
        return tokens[SyslogMonitor.DATE_INDEX];
      case 2: 
        return tokens[SyslogMonitor.TIME_INDEX];
      case 3: 
        return tokens[SyslogMonitor.ID_INDEX];
      case 4: 
        return tokens[SyslogMonitor.SRC_IP_INDEX];
      case 5: 
        return tokens[SyslogMonitor.SRC_PORT_INDEX];
      case 6: 
        return tokens[SyslogMonitor.DST_IP_INDEX];
      case 7: 
        return tokens[SyslogMonitor.DST_PORT_INDEX];
      case 8: 
        return tokens[SyslogMonitor.DESC_INDEX];
      }
      return "";
    }
    
    @Override
    public void insertRow(int row, String[] tokens)
    {
      // The row must be stored before getValueAt can read its description.
      super.insertRow(row, tokens);
      
      // Widen the description column when a longer entry arrives.
      String valueAt = (String)getValueAt(row, SyslogMonitor.DESC_INDEX);
      if (valueAt.length() > longestLength)
      {
        longestLength = valueAt.length();
        longestValue = valueAt;
        updateColumnWidth();
      }
    }
    
    public String getLongestValue()
    {
      return longestValue;
    }
    
    public int getLongestLength()
    {
      return longestLength;
    }
    
    /**
     * Does not shrink the column, because updateColumnWidth only ever widens it.
     */
    public void resetLongest()
    {
      longestValue = "";
      longestLength = 0;
    }
    
    /**
     * Delegates to getDisplayValue, which may return null for an unknown message ID.
     */
    @Override
    public String getCellText(int row, int column)
    {
      return AbstractSyslogViewer.getDisplayValue(row, column, this);
    }
    
    public EditorContext getEditorContextAt(int row, int column)
    {
      return editorContext;
    }
    
    /**
     * Only the ID column gets a converter context; every other cell returns null.
     */
    public ConverterContext getConverterContextAt(int row, int column)
    {
      if (column == SyslogMonitor.ID_INDEX) {
        return converterContext;
      }
      return null;
    }
  }
  
  public void keyPressed(KeyEvent event) {}
  
  /**
   * Fires for both the find field and the filter editor, but always sets the Find button from the
   * find field's text.
   */
  public void keyReleased(KeyEvent event)
  {
    view.findButton.setEnabled(view.findField.getText().length() > 0);
  }
  
  /**
   * Enter in the find field searches. Enter in the filter editor enables Filter and applies the
   * text at once.
   */
  public void keyTyped(KeyEvent event)
  {
    if (event.getKeyChar() == '\n') {
      if (event.getSource() == view.findField) {
        findText();
      } else if (event.getSource() == filterEditor) {
        view.filterButton.setEnabled(true);
        applyTextFilter();
      }
    }
  }
  
  /**
   * Dispatches on the buttons' action command strings, so a button whose command text changes is
   * no longer handled here; the details close button is matched by identity instead.
   */
  public void actionPerformed(ActionEvent event)
  {
    String actionCommand = event.getActionCommand();
    if (actionCommand.equals("Find")) {
      findText();
    } else if (actionCommand.equals("Filter")) {
      applyTextFilter();
    } else if (actionCommand.equals("Build Filter")) {
      buildFilter();
    } else if (actionCommand.equals("Show All")) {
      showAllRows();
    } else if (event.getSource() == view.detailPanel.closeButton) {
      view.toggleDetails();
      
      // Post a MOUSE_EXITED event so the button drops its rollover state.
      MouseEvent event1 = new MouseEvent(view.detailPanel.closeButton, 505, 
        System.currentTimeMillis(), 0, 0, 0, 1, false);
      
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event1);
    }
  }
  
  /**
   * All three document callbacks keep Filter enabled exactly while the editor holds text.
   */
  public void changedUpdate(DocumentEvent event)
  {
    view.filterButton.setEnabled(filterEditor.getText().length() > 0);
  }
  
  public void insertUpdate(DocumentEvent event)
  {
    view.filterButton.setEnabled(filterEditor.getText().length() > 0);
  }
  
  public void removeUpdate(DocumentEvent event)
  {
    view.filterButton.setEnabled(filterEditor.getText().length() > 0);
  }
  
  /**
   * Skips intermediate events while a selection is still adjusting. It then enables the row
   * actions only when a row is selected and refreshes the details.
   */
  public void valueChanged(ListSelectionEvent event)
  {
    if (!event.getValueIsAdjusting())
    {
      presenter.setActionsEnabled(view.syslogTable.getSelectedRow() > -1);
      showSelectedDetail();
    }
  }
  
  /**
   * Focus is requested first so the synthetic key press reaches the table's own copy handling; 401
   * is KeyEvent.KEY_PRESSED and 67 is VK_C, combined with the platform's menu shortcut modifier.
   */
  public void copySelection()
  {
    view.syslogTable.requestFocus();
    // Simulate the platform copy shortcut on the table.
    KeyEvent event = new KeyEvent(view.syslogTable, 401, System.currentTimeMillis(), 
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), 67, 'c');
    
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
  }
  
  public void copyTable()
  {
    copyRowsToClipboard(view, view.syslogTable);
  }
  
  public static void copyRowsToClipboard(Frame frame, EnhancedTable table)
  {
    TableModel model = table.getModel();
    StringBuffer buffer = new StringBuffer();
    for (int row = 0; row < table.getRowCount(); row++)
    {
      buffer.append(model.getValueAt(row, SyslogMonitor.SEVERITY_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.DATE_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.TIME_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.ID_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.SRC_IP_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.SRC_PORT_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.DST_IP_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.DST_PORT_INDEX).toString().trim());
      buffer.append('|');
      buffer.append(model.getValueAt(row, SyslogMonitor.DESC_INDEX).toString().trim());
      buffer.append(System.getProperty("line.separator"));
    }
    FileSaver.saveBytes(buffer.toString().getBytes(), frame);
  }
  
  /**
   * In the two address columns, a value that starts with a non-digit is treated as an object name
   * and resolved through the current device; a hit returns the address text. Numeric addresses,
   * unresolved names and all other columns get the HTML of the message definition for the row's
   * ID, or null for an unknown ID. loadMessageDefs is called on every call, before the lookup.
   */
  public static String getDisplayValue(int row, int column, VectorTableModel<?> model)
  {
    if ((column == SyslogMonitor.SRC_IP_INDEX) || (column == SyslogMonitor.DST_IP_INDEX))
    {
      IpAddress ipValue = null;
      String valueAt = (String)model.getValueAt(row, column);
      if ((valueAt != null) && (valueAt.length() != 0) && 
        (!Character.isDigit(valueAt.charAt(0)))) {
        ipValue = MainFrameController.currentDevice()
          .getPrimaryBlocks().getAddressByName(valueAt);
      }
      if (ipValue != null) {
        return ipValue.toString();
      }
    }
    SyslogMonitor.loadMessageDefs();
    SyslogMessage message = SyslogMonitor.lookupMessage((String)model.getValueAt(row, SyslogMonitor.ID_INDEX));
    if (message == null) {
      return null;
    }
    return message.toHtml();
  }
  
  /**
   * Hides the frame and drops its rows, the longest-description record and the filter state, so
   * the next show starts empty.
   */
  public void close()
  {
    view.setVisible(false);
    tableModel.clearRows();
    tableModel.resetLongest();
    filterActive = false;
    searchPattern = null;
  }
  
  /**
   * Requires a selected entry whose "ID: description" line carries ID 106100 or 106023.
   * resolveRule in show mode sets accessGroup and existingRule. Only after that does the method
   * navigate to Access Rules and ask the panel to select the rule; -1 means the rule is not among
   * the displayed rows.
   */
  public void showRule()
  {
    int selectedRow = view.syslogTable.getSelectedRow();
    if (selectedRow < 0)
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html><b>Show the access rule </b> associated with this syslog message." + 
        "<br>Currently only syslogs with IDs <b>106100 and 106023 </b> can be used to correlate the rule." + 
        "<br><br>Please select a supported syslog entry to see an associated rule.", 
        "Show Rule", 
        0);
      return;
    }
    // ID and description are rejoined with ": " because the parser expects the message ID as the
    // first token and the description's fields after it.
    String line = 
      view.syslogTable.getValueAt(selectedRow, SyslogMonitor.ID_INDEX).toString() + 
      ": " + 
      view.syslogTable.getValueAt(selectedRow, SyslogMonitor.DESC_INDEX).toString();
    if (!isAclSyslog(line))
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html><b>Show the access rule </b> associated with this syslog message." + 
        "<br>Currently only syslogs with IDs <b>106100 and 106023 </b> can be used to correlate the rule." + 
        "<br><br>Please select a syslog entry with ID <b>106100 </b>or <b>106023</b> to see an associated rule.", 
        
        "Show Rule", 
        0);
      return;
    }
    if (!resolveRule(view, line, true)) {
      return;
    }
    // Navigation happens only after resolveRule has succeeded, so a failed lookup leaves the main
    // window where it was.
    BrowseHistory.visit("Context!Configuration!Firewall!Access Rules");
    MainFrameController.getInstance().getFrame().toFront();
    AccessRulesPanel panel = MainFrameController.getInstance().getConfigPage().getFirewallPanel();
    if (panel == null)
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html>Internal error: Unable to navigate to the access rule table.", 
        "Show Rule", 
        2);
      return;
    }
    if (panel.selectRule(accessGroup, existingRule) == -1)
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html>The Access Rule is <b>not visible</b> in your current view, because you may have applied a filter.  Please clear the filter to display all Access Rules.", 
        "Show Rule", 
        2);
      return;
    }
  }
  
  /**
   * Allowed only at privilege level 15 on a session that is not read-only. Accepts both the
   * access-list IDs and the botnet IDs, resolves in create mode, and passes the static accessGroup
   * and the freshly built reverseRule to the panel.
   */
  public void createReverseRule()
  {
    if ((session.getPrivilegeLevel() != 15) || (session.isReadOnly()))
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html><b>Create a reverse access rule</b> from a syslog entry ." + 
        "<br>Currently only syslogs with IDs <b>106100 and 106023</b> and <b>Botnet Traffic Filter syslogs</b> (IDs <b>338001</b> to <b>338004</b>, <b>338201</b> to <b>338202</b>) can be used to create a rule." + 
        "<br><br>You do not have the necessary privileges to create a rule.", 
        
        "Create Rule", 0);
      return;
    }
    int selectedRow = view.syslogTable.getSelectedRow();
    if (selectedRow < 0)
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html><b>Create a reverse access rule</b> from a syslog entry ." + 
        "<br>Currently only syslogs with IDs <b>106100 and 106023</b> and <b>Botnet Traffic Filter syslogs</b> (IDs <b>338001</b> to <b>338004</b>, <b>338201</b> to <b>338202</b>) can be used to create a rule." + 
        "<br><br>Please select a supported syslog entry to create a reverse rule.", 
        
        "Create Rule", 0);
      return;
    }
    String line = 
      view.syslogTable.getValueAt(selectedRow, SyslogMonitor.ID_INDEX).toString() + 
      ": " + 
      view.syslogTable.getValueAt(selectedRow, SyslogMonitor.DESC_INDEX).toString();
    if ((!isAclSyslog(line)) && (!isBotnetSyslog(line)))
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html><b>Create a reverse access rule</b> from a syslog entry ." + 
        "<br>Currently only syslogs with IDs <b>106100 and 106023</b> and <b>Botnet Traffic Filter syslogs</b> (IDs <b>338001</b> to <b>338004</b>, <b>338201</b> to <b>338202</b>) can be used to create a rule." + 
        "<br><br>Please select a syslog entry with ID <b>106100 or 106023</b> or a <b>Botnet Traffic Filter syslog</b> (IDs <b>338001</b> to <b>338004</b>, <b>338201</b> to <b>338202</b>) to create a reverse rule.", 
        
        "Create Rule", 0);
      return;
    }
    if (!resolveRule(view, line, false)) {
      return;
    }
    BrowseHistory.visit("Context!Configuration!Firewall!Access Rules");
    MainFrameController.getInstance().getFrame().toFront();
    AccessRulesPanel panel = MainFrameController.getInstance().getConfigPage().getFirewallPanel();
    if (panel == null)
    {
      JOptionPane.showMessageDialog(
        view, 
        "<html>Internal error: Unable to navigate to the access rule table.", 
        "Create Rule", 
        2);
      return;
    }
    panel.addRuleForInterface(accessGroup, reverseRule);
  }
  
  /**
   * Works in three stages on one "ID: description" line. It extracts action, protocol, interfaces,
   * addresses and ports. It then finds the access group and list that should hold the rule. Last,
   * it looks up the existing entry by hash (forShow) or builds a new rule. Each failure shows its
   * own dialog and returns false; any parsing exception, including reading a regex group after a
   * failed match, is reported as an invalid format.
   */
  public static boolean resolveRule(Frame frame, String syslogLine, boolean forShow)
  {
    String unusedLabel = "";
    String action = null;
    String accessListId = "";
    String protocol = null;
    String srcInterface = null;
    String dstInterface = null;
    String srcIp = null;String srcPort = null;String dstIp = null;String dstPort = null;String icmpCode = null;
    String unusedText = "";
    long hashCode = 0L;String srcEndpoint = "";String dstEndpoint = "";
    Firewall config = MainFrameController.currentDevice();
    
    String aclMissingMsg = "The access list that generated this syslog message might not be a part of the current configuration.";
    String refreshMsg = "Please refresh your configuration.";
    
    // Set to 1 for botnet messages, which carry no access list ID; it relaxes the list-ID check
    // and enables the confirm dialog further down.
    int isImplicit = 0;
    try
    {
      StringTokenizer tokenizer = new StringTokenizer(syslogLine, " ");
      String msgId = tokenizer.nextToken();
      int index106100 = -1;
      int index106023 = -1;
      int index338001 = -1;
      int index338002 = -1;
      int index338003 = -1;
      int index338004 = -1;
      int index338201 = -1;
      int index338202 = -1;
      int indexOf;
      // The && chain stops at the first ID found, so only that ID's index, and none after it, is
      // assigned; the branches below therefore run for at most one ID.
      if (((indexOf = msgId.indexOf("106100")) == -1) && (
        (index106023 = msgId.indexOf("106023")) == -1) && (
        (index338001 = msgId.indexOf("338001")) == -1) && (
        (index338002 = msgId.indexOf("338002")) == -1) && (
        (index338003 = msgId.indexOf("338003")) == -1) && (
        (index338004 = msgId.indexOf("338004")) == -1) && (
        (index338201 = msgId.indexOf("338201")) == -1) && ((index338202 = msgId.indexOf("338202")) == -1))
      {
        MessageDialog.showWindowLevel(frame, "Rule correlation is supported only for syslog messages with IDs 106100 or 106023.", 2);
        
        return false;
      }
      if (indexOf != -1)
      {
        if (tokenizer.hasMoreTokens())
        {
          if (!tokenizer.nextToken().equals("access-list")) {
            throw new IllegalArgumentException();
          }
          accessListId = tokenizer.nextToken();
          action = tokenizer.nextToken();
          // est-allowed is accepted when showing a rule but refused when creating one.
          if ((action.equals("est-allowed")) && (!forShow))
          {
            MessageDialog.showWindowLevel(frame, "The packet was denied by the access list but was allowed for an already established session. No rule creation is available in this case.", 2);
            
            return false;
          }
          protocol = tokenizer.nextToken();
          srcEndpoint = tokenizer.nextToken();
          tokenizer.nextToken();
          dstEndpoint = tokenizer.nextToken();
          if (!tokenizer.nextToken().equals("hit-cnt")) {
            throw new IllegalArgumentException();
          }
          tokenizer.nextToken();
          // If the token after the hit count is not "first", one more token is consumed; the
          // remaining tokens are ignored.
          if (!tokenizer.nextToken().equals("first")) {
            tokenizer.nextToken();
          }
        }
        // matches must run before group; if the endpoint does not fit the pattern, group throws
        // and the catch below reports an invalid format.
        Matcher matcher = interfaceAclPattern.matcher(srcEndpoint);
        matcher.matches();
        srcInterface = matcher.group(1);
        srcIp = matcher.group(2);
        srcPort = matcher.group(3);
        
        matcher = interfaceAclPattern.matcher(dstEndpoint);
        matcher.matches();
        dstInterface = matcher.group(1);
        dstIp = matcher.group(2);
        dstPort = matcher.group(3);
      }
      // Expects "<action> [protocol] <proto> src <src> dst <dst> ... by access-group <id>". The
      // word "protocol" is optional, and the source endpoint may be missing; in that case the
      // "dst" keyword has already been read as srcEndpoint and is replaced by null.
      if (index106023 != -1)
      {
        if (tokenizer.hasMoreTokens())
        {
          action = tokenizer.nextToken();
          protocol = tokenizer.nextToken();
          if (protocol.equals("protocol")) {
            protocol = tokenizer.nextToken();
          }
          if (!tokenizer.nextToken().equals("src")) {
            throw new IllegalArgumentException();
          }
          srcEndpoint = tokenizer.nextToken();
          if (srcEndpoint.equals("dst")) {
            srcEndpoint = null;
          } else if (!tokenizer.nextToken().equals("dst")) {
            throw new IllegalArgumentException();
          }
          dstEndpoint = tokenizer.nextToken();
          // Any token other than "by" after the destination starts an ICMP block. For "(type 8,
          // code 0) by access-group" the tokens run "(type", "8,", "code", "0)", "by". icmpCode
          // becomes "8" once its trailing comma is cut, and the two tokens after "code" are
          // skipped.
          if (!tokenizer.nextToken().equals("by"))
          {
            String tmp = tokenizer.nextToken();
            icmpCode = tmp.substring(0, tmp.length() - 1);
            if (!tokenizer.nextToken().equals("code")) {
              throw new IllegalArgumentException();
            }
            tokenizer.nextToken();
            tokenizer.nextToken();
          }
          if (!tokenizer.nextToken().equals("access-group")) {
            throw new IllegalArgumentException();
          }
          accessListId = tokenizer.nextToken();
          // A quoted list ID such as "\"acl_in\"" loses its first and last characters.
          if (accessListId.startsWith("\"")) {
            accessListId = accessListId.substring(1, accessListId.length() - 1);
          }
        }
        Matcher matcher;
        // Without a source endpoint the source fields stay null, which a check below turns into a
        // missing-source message.
        if (srcEndpoint != null)
        {
          matcher = endpointPattern.matcher(srcEndpoint);
          matcher.matches();
          srcInterface = matcher.group(1);
          srcIp = matcher.group(2);
          srcPort = matcher.group(3);
        }
        matcher = endpointPattern.matcher(dstEndpoint);
        matcher.matches();
        dstInterface = matcher.group(1);
        dstIp = matcher.group(2);
        dstPort = matcher.group(3);
      }
      // The action is always "permitted" and there is no list ID for these messages, so a later
      // check refuses them in show mode as implicit actions.
      if ((index338001 != -1) || (index338002 != -1) || (index338003 != -1) || (index338004 != -1) || 
        (index338201 != -1) || (index338202 != -1))
      {
        isImplicit = 1;
        boolean featureEnabled = MainFrameController.currentDevice().isFeatureEnabled(146);
        
        // Token positions shift by one depending on the device feature.
        int protocolIdx = featureEnabled ? 5 : 6;
        int srcIdx = featureEnabled ? 8 : 9;
        int dstIdx = featureEnabled ? 11 : 12;
        // The split is on single whitespace characters, so an extra space yields an empty token
        // and shifts every fixed index used below.
        String[] tokens = syslogLine.split("\\s");
        
        action = "permitted";
        protocol = tokens[protocolIdx].toLowerCase();
        accessListId = "";
        
        String tmp = tokens[srcIdx];
        String dstToken = tokens[dstIdx];
        
        Matcher matcher = endpointPattern.matcher(tmp);
        matcher.matches();
        srcInterface = matcher.group(1);
        srcIp = matcher.group(2);
        srcPort = matcher.group(3);
        
        matcher = endpointPattern.matcher(dstToken);
        matcher.matches();
        dstInterface = matcher.group(1);
        dstIp = matcher.group(2);
        dstPort = matcher.group(3);
      }
      // The rule hash is the first hex value of the trailing "[0x..., 0x...]" block.
      int hashIndex = syslogLine.indexOf(" [0x");
      // For a line ending " [0x1a2b, 0x0]", dropping the last character leaves "[0x1a2b, 0x0". The
      // text between "[" and ", " is "0x1a2b", and cutting "0x" leaves 1a2b, parsed as 6699. A
      // missing ", " makes substring throw, which ends in the catch.
      if (hashIndex >= 0)
      {
        String tmp = syslogLine.substring(hashIndex + 1, syslogLine.length() - 1).trim();
        
        hashCode = Long.parseLong(tmp.substring(1, tmp.indexOf(", ")).trim().substring(2), 16);
        // A zero hash is reported as an implicit rule, which show mode cannot select.
        if ((hashCode == 0L) && (forShow))
        {
          MessageDialog.showWindowLevel(frame, "This syslog message is the result of an implicit rule.", 2);
          
          return false;
        }
      }
      // Show mode needs a list ID to find the rule; create mode carries on and looks for a list by
      // interface.
      if ((accessListId.length() == 0) && (forShow))
      {
        MessageDialog.showWindowLevel(frame, "This syslog message is the result of an implicit action. No access list ID has been provided.", 2);
        
        return false;
      }
      // Destination fields are checked before source ones, so a line missing both is reported as
      // invalid rather than as missing its source.
      if ((dstInterface == null) || (dstIp == null))
      {
        MessageDialog.showWindowLevel(frame, "This syslog message has an invalid format.", 2);
        
        return false;
      }
      if ((srcInterface == null) || (srcIp == null))
      {
        MessageDialog.showWindowLevel(frame, "This syslog message does not have the source address and interface. The rule that has triggered this syslog message cannot be identified.", 2);
        
        return false;
      }
      // The static fields are assigned before they are checked, so a failed lookup still
      // overwrites the previous values.
      sourceInterface = MainFrameController.currentDevice().getInterface(srcInterface);
      destinationInterface = MainFrameController.currentDevice().getInterface(dstInterface);
      if ((sourceInterface == null) || (destinationInterface == null))
      {
        // When only one interface name is unknown, the message shows just that name; when both are
        // unknown, they are printed back to back.
        MessageDialog.showWindowLevel(frame, "Interface " + (sourceInterface == null ? srcInterface : "") + (destinationInterface == null ? dstInterface : "") + " does no longer exist. " + refreshMsg, 2);
        
        return false;
      }
    }
    catch (Exception ex)
    {
      // Any exception from tokenizing, matching or hex parsing ends here with one generic message;
      // the stack trace goes to standard error.
      Log.error("Error parsing syslog: " + syslogLine);
      ex.printStackTrace();
      
      MessageDialog.showWindowLevel(frame, "This syslog message has an invalid format.\nPlease refer to system log message documentation for more information.", 2);
      
      return false;
    }
    // Tries up to three places for the access group: lookupRule(1, srcInterface, 1), then
    // lookupRule(1, dstInterface, 2), then lookupRule(1, "", 1). Each later try runs when the
    // previous one gave no group, no list, or, when a list ID is known, a list whose ID differs.
    accessGroup = null;
    ExtendedAccessList acl = null;
    accessGroup = (AccessGroup)config.getFailover().lookupRule(1, srcInterface, 1);
    if (accessGroup != null) {
      acl = accessGroup.getAcl();
    }
    if ((accessGroup == null) || (acl == null) || ((accessListId.length() > 0) && (!accessListId.equals(acl.getId()))))
    {
      accessGroup = (AccessGroup)config.getFailover().lookupRule(1, dstInterface, 2);
      if (accessGroup != null) {
        acl = accessGroup.getAcl();
      }
    }
    if ((accessGroup == null) || (acl == null) || ((!accessListId.isEmpty()) && (!accessListId.equals(acl.getId()))))
    {
      accessGroup = (AccessGroup)config.getFailover().lookupRule(1, "", 1);
      if (accessGroup != null) {
        acl = accessGroup.getAcl();
      }
    }
    // For non-botnet lines the group and list must exist and the list ID must equal the parsed
    // one, or the method stops. Botnet lines have an empty ID, so they enter this block only with
    // a group and a list in hand.
    if (((accessGroup != null) && (acl != null)) || (accessListId.length() != 0))
    {
      if (((accessGroup == null) || (acl == null) || ((acl != null) && (!accessListId.equals(acl.getId())))) && 
        (isImplicit == 0))
      {
        MessageDialog.showWindowLevel(
          frame, 
          aclMissingMsg + "The access list " + accessListId + " is neither applied globally nor on either of the " + 
          "interfaces " + srcInterface + " or " + dstInterface + ". " + refreshMsg, 
          2);
        
        return false;
      }
    }
    else
    {
      // Reached when nothing was found and there is no list ID, as with botnet lines in create
      // mode. A botnet line on a source interface with security level above 0 first asks the user
      // to confirm. A new list keyed to the source interface is then created and either wrapped in
      // a new group or attached to the existing group.
      if ((isImplicit != 0) && (sourceInterface != null) && 
        (sourceInterface.getSecurityLevel() > 0))
      {
        int n = ConfirmDialog.showConfirm(frame, "Confirm new access list", 
        
          "The interface " + srcInterface + " currently has no inbound access list configured " + 
          "and implicitly permits all traffic to less secure networks. " + 
          "You have configured a rule which will alter this implicit behavior. " + 
          "\n\nDo you want to continue?", 
          1, "Yes", "No", null, null, null, false);
        if (n != ConfirmDialog.RESULT_OK) {
          return false;
        }
      }
      acl = new ExtendedAccessList(config.getFailover().buildRuleKey(
        1, srcInterface, 1, 
        false, ""));
      if (accessGroup == null) {
        accessGroup = new AccessGroup(acl, srcInterface, 1);
      } else {
        accessGroup.setOwnedObject(acl);
      }
    }
    // Show mode ends here: the hash selects the entry within the list, and no match means the list
    // holds no entry with that hash.
    if (forShow)
    {
      existingRule = acl.findEntryById(hashCode);
      if (existingRule == null)
      {
        MessageDialog.showWindowLevel(frame, aclMissingMsg + "The hash code that identifies the access list does not match. " + refreshMsg, 2);
        
        return false;
      }
      return true;
    }
    // Each endpoint becomes a single-host network: a name known to the device uses that object's
    // address, and any other text is parsed as a literal IP.
    IpAddress srcIpValue = config.getPrimaryBlocks().getAddressByName(srcIp);
    NetworkObject srcNet;
    if (srcIpValue == null) {
      srcNet = new NetworkObject(new IpAddress(srcIp), Netmask.BROADCAST_MASK);
    } else {
      srcNet = new NetworkObject(srcIpValue, Netmask.BROADCAST_MASK);
    }
    IpAddress dstIpValue = config.getPrimaryBlocks().getAddressByName(dstIp);
    NetworkObject dstNet;
    if (dstIpValue == null) {
      dstNet = new NetworkObject(new IpAddress(dstIp), Netmask.BROADCAST_MASK);
    } else {
      dstNet = new NetworkObject(dstIpValue, Netmask.BROADCAST_MASK);
    }
    ProtocolObject srcMatch;
    ProtocolObject dstMatch;
    // Protocol ID 0 gives a protocol-only match. ID 1 is handled as ICMP, using an IcmpService
    // when the code is numeric. Other protocols use both ports when both parse to non-zero values.
    int protocolId = ProtocolObject.parseProtocol(protocol);
    if (protocolId == 0)
    {
      dstMatch = srcMatch = new ProtocolObject(1, protocolId);
    }
    else
    {
      if (protocolId == 1)
      {
        if (icmpCode != null)
        {
          int portNo = -1;
          try
          {
            portNo = Integer.parseInt(icmpCode);
          }
          catch (Exception ex) {}
          if (portNo == -1)
          {
            dstMatch = srcMatch = new ProtocolObject(1, 1);
          }
          else
          {
            dstMatch = srcMatch = new IcmpService(icmpCode);
          }
        }
        else
        {
          dstMatch = srcMatch = new ProtocolObject(1, 1);
        }
      }
      else if ((srcPort != null) && (dstPort != null))
      {
        // A parse failure names the side that failed. If the source fails, srcPortValue is still 0
        // and the message names the source. If only the destination fails, the source already
        // holds its value and the message names the destination. In both cases, and for port 0,
        // the rule falls back to a protocol-only match.
        int srcPortValue = 0;int dstPortValue = 0;
        try
        {
          srcPortValue = Integer.parseInt(srcPort);
          dstPortValue = Integer.parseInt(dstPort);
        }
        catch (NumberFormatException ex)
        {
          MessageDialog.showWindowLevel(frame, 
            "Invalid " + (srcPortValue == 0 ? "source" : "destination") + " port number " + (srcPortValue == 0 ? srcPort : dstPort) + 
            " is specified.", 2);
        }
        if ((srcPortValue == 0) || (dstPortValue == 0))
        {
          dstMatch = srcMatch = new ProtocolObject(1, protocolId);
        }
        else
        {
          srcMatch = new PortMatch(protocolId, srcPortValue);
          dstMatch = new PortMatch(protocolId, dstPortValue);
        }
      }
      else
      {
        dstMatch = srcMatch = new ProtocolObject(1, protocolId);
      }
    }
    // Only the exact word "permitted" yields a permit rule; botnet lines always do, and any other
    // action word, such as "denied", yields a deny rule.
    boolean deny = true;
    if (action.equals("permitted")) {
      deny = false;
    }
    // The new rule keeps the logged source as its source and the logged destination as its
    // destination.
    reverseRule = new ExtendedAccessRule(deny, srcNet, dstNet, srcMatch, dstMatch);
    
    return true;
  }
  
  /**
   * Ignores null or empty text; otherwise adds the string to the top of the history if it is new,
   * then selects it.
   */
  public void selectFilter(String text)
  {
    if ((text == null) || (text.length() == 0)) {
      return;
    }
    if (!MessageDialogs.containsItem(text, view.filterCombo)) {
      view.filterCombo.insertItemAt(text, 0);
    }
    view.filterCombo.setSelectedItem(text);
  }
  
  /**
   * Clears both filter kinds and resets the buttons: Filter follows whether the editor holds text,
   * and Show All is disabled.
   */
  protected void showAllRows()
  {
    filterActive = false;
    searchPattern = null;
    view.filterButton.setEnabled(filterEditor.getText().length() > 0);
    view.showAllButton.setEnabled(false);
  }
  
  /**
   * With a regex set, a row passes if the pattern is found anywhere in its text. With no regex,
   * rows pass only while no expression filter is active. The debug lines name the combo's selected
   * item, which may differ from the editor text being applied.
   */
  protected boolean matchesSearch(String text)
  {
    if (searchPattern != null)
    {
      if (searchPattern.matcher(text).find())
      {
        if (Log.isDebugEnabled()) {
          Log.debug("Matched '" + view.filterCombo.getSelectedItem() + "' in " + text);
        }
        return true;
      }
      if (Log.isDebugEnabled()) {
        Log.debug("No match for '" + view.filterCombo.getSelectedItem() + "' in " + text);
      }
      return false;
    }
    if (filterActive) {
      return false;
    }
    return true;
  }
  
  /**
   * Measures the longest description and adds 20 pixels of padding, the same value as
   * COLUMN_PADDING. The column is widened only if that sum beats its preferred width: a 600-pixel
   * string gives 620, and a later, shorter string never narrows it.
   */
  protected void updateColumnWidth()
  {
    if (fontMetrics == null) {
      fontMetrics = view.syslogTable.getFontMetrics(view.syslogTable.getFont());
    }
    if (fontMetrics != null)
    {
      int width = fontMetrics.stringWidth(tableModel.getLongestValue()) + 20;
      if (view.syslogTable.getColumnModel().getColumn(SyslogMonitor.DESC_INDEX).getPreferredWidth() < width) {
        view.syslogTable.setColumnWidth(SyslogMonitor.DESC_INDEX, width);
      }
    }
  }
  
  // interface:address[/port], with IPv4, IPv6 or host name addresses
  private static final Pattern endpointPattern = Pattern.compile("(.+):([0-9a-f]{1,4}(?::[0-9a-f]{1,4}){7}|::(?:ffff:)?(?:\\d{1,3}\\.){3}\\d{1,3}|(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?::(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?|(?:\\d{1,3}\\.){3}\\d{1,3}|[a-z][-.\\w]*)(?:/(.+))?");
  
  // interface/address(port)
  private static final Pattern interfaceAclPattern = Pattern.compile("(.+)/(.+)\\((.+)\\)");
  
  public SyslogDetailsFrame getView()
  {
    return view;
  }
  
  public ManagerApplet getSession()
  {
    return session;
  }
  
  /**
   * Has no members; it serves only as a class token that binds the date column to the renderer and
   * comparator registered in the static block.
   */
  static class RowKey {}
}
