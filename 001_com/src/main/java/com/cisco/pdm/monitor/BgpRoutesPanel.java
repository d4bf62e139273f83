/*
 * Runs the IPv6 unicast BGP show command on the device, parses its fixed-width text table into
 * route entries and shows them in a sortable table dialog. doWork finds the header line that
 * starts with "Network" and ends with "Path" and records where each header word sits. parseRows
 * then splits each later line into space-separated tokens keyed by their character offset, and
 * addRow maps each offset back to a column through columnFor. Parsed entries collect in routes,
 * which performAction copies into the table model, so doWork must run before performAction for the
 * table to show fresh data.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

final class BgpRoutesPanel extends AuthorizedCommand
{
  /**
   * Shared between doWork, which clears and refills it, and performAction, which copies it into
   * the table model.
   */
  private Vector<TableEntry> routes = new Vector<TableEntry>();
    
  BgpRoutesView      view  = (BgpRoutesView)super.getDialog();

  private static final String   NETWORK         = "Network";
  private static final String   NEXT_HOP_HEADER = "Next Hop";
  private static final String   METRIC          = "Metric";
  private static final String   LOCPRF          = "LocPrf";
  private static final String   WEIGHT          = "Weight";
  private static final String   PATH            = "Path";

  /**
   * Logical column ids returned by columnFor and switched on in addRow; they differ from the -1
   * that columnFor returns for an offset outside every range.
   */
  private static final int STATUS_COLUMN    = 1;
  private static final int NETWORK_COLUMN   = 2;
  private static final int NEXT_HOP_COLUMN  = 3;
  private static final int METRIC_COLUMN    = 4;
  private static final int LOCPRF_COLUMN    = 5;
  private static final int WEIGHT_COLUMN    = 6;
  private static final int PATH_COLUMN      = 7;

  /**
   * Indexes into columnOffsets, assigned in declaration order when the class loads: STATUS_START
   * is 0, STATUS_END 1, and so on up to PATH_START at 12. Path has no end index because it runs to
   * the end of the line.
   */
  private static int nextIndex = 0;
  private static final int STATUS_START     = nextIndex++;
  private static final int STATUS_END       = nextIndex++;
  private static final int NETWORK_START    = nextIndex++;
  private static final int NETWORK_END      = nextIndex++;
  private static final int NEXT_HOP_START   = nextIndex++;
  private static final int NEXT_HOP_END     = nextIndex++;
  private static final int METRIC_START     = nextIndex++;
  private static final int METRIC_END       = nextIndex++;
  private static final int LOCPRF_START     = nextIndex++;
  private static final int LOCPRF_END       = nextIndex++;
  private static final int WEIGHT_START     = nextIndex++;
  private static final int WEIGHT_END       = nextIndex++;
  private static final int PATH_START       = nextIndex++;

  /**
   * Starting widths in dialog units for the seven table columns, in display order.
   */
  private static final int[]   COLUMN_WIDTHS = { 30, 120, 120, 25, 25, 25, 100 };

  public static final String COMMAND = "show bgp ipv6 unicast";
  /**
   * Character positions taken from the header line by computeColumnOffsets, indexed by the *_START
   * and *_END constants.
   */
  private final int[] columnOffsets;

  public BgpRoutesPanel()
  {
    super( new BgpRoutesPanel.BgpRoutesView() );
    
    // Auto-resize is turned off so the dialog-unit widths set below are kept as the starting
    // layout.
    EnhancedTable routeTable = ((BgpRoutesView)getDialog()).routeTable;
    routeTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    routeTable.setColumnAutoResizable( true );
    routeTable.setColumnWidthsInDlu( COLUMN_WIDTHS );
    routeTable.setModel( new BgpRoutesPanel.BgpRoutesTableModel() );

    // nextIndex already counts every *_START and *_END index, so the array can hold all of them.
    columnOffsets = new int[ nextIndex++];
  }

  @Override
  public void doWork( Object obj) throws Exception
  {
    CommandExecutor cmd = MainFrameController.getConfigHelper();
    String resp = "";      
    
    // The command runs only when the firewall reports feature 266 enabled; otherwise resp stays
    // empty.
    if (Firewall.getInstance().isFeatureEnabled( 266))
      resp = cmd.handleWithTimeout(COMMAND);
    
    // Outside the monitoring view nothing is parsed, and routes keeps its earlier contents.
    if( !MainFrameController.getInstance().isMonitoringView())
      DeviceContext.logInfo( "BGPRoutesCtrl:doWork:!view");
    else if( resp.startsWith( "https://"))
      ;
    else if( checkAuth( COMMAND, resp))
    {
      StatusBar.updateProgress( 3);
      // Cleared before parsing so that a refresh replaces the routes instead of appending to them.
      routes.clear();
      
      String data = "";
      String line = "";
      String[] lines = resp.split( "\n");
      for( int ii = 0; ii < lines.length; ++ii)
      {
        if ( !lines[ii].trim().startsWith( NETWORK) || !lines[ii].trim().endsWith( PATH))
          continue;
        // Offsets come from the header actually received, so parsing follows whatever spacing the
        // device used.
        computeColumnOffsets( lines[ii]);

        // trim before the table
        if( ii + 1 < lines.length)
          data = resp.substring( resp.indexOf( lines[ii + 1]), resp.length());
        // Only the first matching header is used. If it is the last line, data stays empty and
        // parseRows adds no rows.
        break;
      }
      
      parseRows( data);
    }
  }

  /**
   * Each column's range spans its header word. For example, with "Network" at index 3, STATUS
   * covers 0..2 and NETWORK covers 3..9 (3 + 7 - 1). Only tokens that start inside such a span are
   * assigned to that column.
   */
  private void computeColumnOffsets( String header)
  {
    columnOffsets[STATUS_START] = 0;
    columnOffsets[STATUS_END] = header.indexOf( NETWORK) - 1;
    columnOffsets[NETWORK_START] = header.indexOf( NETWORK);
    columnOffsets[NETWORK_END] = header.indexOf( NETWORK) + NETWORK.length() - 1;
    columnOffsets[NEXT_HOP_START] = header.indexOf( NEXT_HOP_HEADER);
    columnOffsets[NEXT_HOP_END]   = header.indexOf( NEXT_HOP_HEADER) + NEXT_HOP_HEADER.length() - 1;
    columnOffsets[METRIC_START] = header.indexOf( METRIC);
    columnOffsets[METRIC_END] = header.indexOf( METRIC) + METRIC.length() - 1;
    columnOffsets[LOCPRF_START] = header.indexOf( LOCPRF);
    columnOffsets[LOCPRF_END] = header.indexOf( LOCPRF) + LOCPRF.length() - 1;
    columnOffsets[WEIGHT_START] = header.indexOf( WEIGHT);
    columnOffsets[WEIGHT_END] = header.indexOf( WEIGHT) + WEIGHT.length() - 1;
    columnOffsets[PATH_START] = header.indexOf( PATH);
  }

  /**
   * A row is a map from token start offset to token text. A line starting with "*" begins a new
   * route and flushes any pending row. A row is also flushed as soon as it holds a token at
   * PATH_START, so a route wrapped over several lines builds up in one map.
   */
  private void parseRows( String data)
  {
    String[] lines = data.split( "\n");
    Map<Integer, String> row = new HashMap<Integer, String>();
    for( String line : lines)
    {
      // Parsing stops at the first blank line, which ends the table.
      if( line.trim().length() == 0) // hit the blank line below the data
        break;
      int offset = 0;
      if( line.startsWith( "*"))
      {
        if( !row.isEmpty())
        {
          addRow( row);
          row.clear();
        }
        // When the third character is not a space, the three-character status code is joined to
        // the network. For "*>iX ..." the status "*>i" goes under key 0 and the network text X
        // under key 3, and tokenizing resumes after X. Such lines need at least three characters
        // or charAt throws.
        if( line.charAt( 2) != ' ') // network follows the status code directly
        {
          row.put( 0, line.substring( 0, 3));
          int ii = 3;
          for (; ii < line.length() && line.charAt(ii) != ' '; ++ii);
          row.put( 3, line.substring( 3, ii));
          offset = ii;
        }
      }
      // Each run of non-space characters is stored under the offset where it starts, so columnFor
      // can classify it against the header positions.
      for( int ii = offset; ii < line.length();)
      {
        if( line.charAt( ii) == ' ')
          ++ii;
        else
        {
          int jj = ii;
          for (; ii < line.length() && line.charAt(ii) != ' '; ++ii);
          // A token ending at or past PATH_START takes the rest of the line, so a path with
          // internal spaces becomes one value.
          if( ii >= columnOffsets[PATH_START])
            ii = line.length();
          // A later line of the same route can overwrite a value stored at the same offset.
          row.put( jj, line.substring( jj, ii).trim());
        }
      }

      // Only a token starting exactly at PATH_START completes the row here; any other row waits
      // for the next "*" line.
      if( row.containsKey( columnOffsets[PATH_START]))
      {
        addRow( row);
        row.clear();
      }
    }
  }


  /**
   * Fields default to "" so any column missing from the row shows blank. Keys for which columnFor
   * returns -1 are dropped. If two keys fall in one column, whichever the HashMap iterates last
   * wins.
   */
  private void addRow( Map<Integer, String > row)
  {
    String status = "";
    String network = "";
    String nextHop = "";
    String metric = "";
    String localPreference = "";
    String weight = "";
    String path = "";

    for( Map.Entry<Integer, String> entry : row.entrySet())
    {
      int column = columnFor( entry.getKey());
      switch( column)
      {
        case STATUS_COLUMN:
          status = entry.getValue();
          break;
        case NETWORK_COLUMN:
          network = entry.getValue();
          break;
        case NEXT_HOP_COLUMN:
          nextHop = entry.getValue();
          break;
        case METRIC_COLUMN:
          metric = entry.getValue();
          break;
        case LOCPRF_COLUMN:
          localPreference = entry.getValue();
          break;
        case WEIGHT_COLUMN:
          weight = entry.getValue();
          break;
        case PATH_COLUMN:
          path = entry.getValue();
          break;
        default:
          break;
      }
    }

    // If building the entry fails, the error is logged and that route is skipped, while the other
    // routes are kept.
    try
    {
      routes.add(new TableEntry(status, network, nextHop, metric,
          localPreference, weight, path));
    }
    catch( Exception ex)
    {
      DeviceContext.logError( ex.getMessage());
    }
  }

  /**
   * Ranges are checked in column order and the first match wins; any offset at or past PATH_START
   * counts as the path. For example, offset 5 with NETWORK spanning 3..9 gives NETWORK_COLUMN.
   */
  private int columnFor( int offset)
  {
    if( offset >= columnOffsets[STATUS_START] && offset <= columnOffsets[STATUS_END])
      return STATUS_COLUMN;
    if( offset >= columnOffsets[NETWORK_START] && offset <= columnOffsets[NETWORK_END])
      return NETWORK_COLUMN;
    if( offset >= columnOffsets[NEXT_HOP_START] && offset <= columnOffsets[NEXT_HOP_END])
      return NEXT_HOP_COLUMN;
    if( offset >= columnOffsets[METRIC_START] && offset <= columnOffsets[METRIC_END])
      return METRIC_COLUMN;
    if( offset >= columnOffsets[LOCPRF_START] && offset <= columnOffsets[LOCPRF_END])
      return LOCPRF_COLUMN;
    if( offset >= columnOffsets[WEIGHT_START] && offset <= columnOffsets[WEIGHT_END])
      return WEIGHT_COLUMN;
    if( offset >= columnOffsets[PATH_START])
      return PATH_COLUMN;
    return -1;
  }

  @Override
  public Object getTarget()
  {
    // The target is the same command text that doWork runs.
    return COMMAND;
  }

  @Override
  public void performAction()
  {
    // Cleared first so that repeated refreshes do not duplicate rows; entries are then inserted in
    // parse order.
    view.routeTable.getSortableModel().clear();
    final int len = routes.size();

    for( int ii = 0; ii < len; ++ii)
    {
      TableEntry table = routes.elementAt( ii);
      (view.routeTable.getSortableModel()).insertRow(ii, table);
    }
  }
  
  /**
   * Lays out explanatory labels for the status and origin codes, the scrolling route table and a
   * centered refresh button, top to bottom.
   */
  private static final class BgpRoutesView extends BaseDialog
  {
    final EnhancedTable routeTable = new EnhancedTable();

    BgpRoutesView()
    {
      super( "BGP Routes", null);

      ExtendedFormBuilder  formBuilder = new ExtendedFormBuilder( "default:grow", this);
      formBuilder.appendLine( new MultilineLabel( "Each row represents one route in the BGP routing table."));
      formBuilder.appendParagraphGap();
      formBuilder.appendLine( new MultilineLabel( 
          "Status codes: s suppressed, d damped, h history, * valid, > best, i - internal, r RIB-failure, S Stale"));
      formBuilder.appendLine( new MultilineLabel( 
          "Origin codes: i - IGP, e - EGP, ? - incomplete"));
      formBuilder.appendParagraphGap();
      formBuilder.append( new JScrollPane( routeTable));
      // Makes the table's row grow with the dialog while the label and button rows keep their
      // size.
      formBuilder.setCurrentRowSpec( FormSpecs.growDefaultRow);
      formBuilder.nextLine();
      formBuilder.appendLine( ButtonBarFactory.buildCenteredBar(getRefreshButton()));
      getRefreshButton().requestFocusInWindow();
    }
  }

  /**
   * Headers containing "\n" display on two lines. getValueAt maps columns 0 to 6 onto TableEntry
   * getters and returns null for any other column.
   */
  private static final class BgpRoutesTableModel extends VectorTableModel
  {
    public static final int STATUS      = 0;
    public static final int NETWORK     = 1;
    public static final int NEXT_HOP    = 2;
    public static final int METRIC      = 3;
    public static final int LOCPRF      = 4;
    public static final int WEIGHT      = 5;
    public static final int PATH        = 6;

    BgpRoutesTableModel()
    {
      super("Status\nCode", "Network", "Next Hop", "Metric", "Local\nPreference", "Weight", "Path");
    }

    @Override
    public Object getValueAt( int row, int col)
    {
      // The row index must lie within rows, as get is called without a bounds check.
      TableEntry entry = (TableEntry) rows.get( row);
      switch( col)
      {
        case 0:
          return entry.getName();
        case 1:
          return entry.getType();
        case 2:
          return entry.getStatus();
        case 3:
          return entry.getAddress();
        case 4:
          return entry.getPort();
        case 5:
          return entry.getProtocol();
        case 6:
          return entry.getDescription();
      }
      return null;
    }
  }
}
