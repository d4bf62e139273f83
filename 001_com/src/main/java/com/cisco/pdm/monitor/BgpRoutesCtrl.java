/*
 * Runs the "show bgp" command and turns its route table into rows for a dialog table. doWork finds
 * the column header line in the reply and notes where each column title starts. It then cuts every
 * route line that follows at those offsets and fills the shared routes list. performAction later
 * copies that list, row by row, into the table of the dialog built by BgpRoutesView. The status
 * code and the network address share the first column and are split apart at the first digit.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the routes of the BGP routing table.
 */
final class BgpRoutesCtrl extends AuthorizedCommand
{
	/**
	 * Initial widths in dialog units, one for each of the seven model columns, from status code to
	 * path.
	 */
	private final static int COLUMN_WIDTHS[] = new int[] { 30,
			60,
			60,
			25,
			25,
			25,
			100
	};
	public static final String SHOW_BGP_COMMAND = "show bgp";
	private Vector<TableEntry> routes = new Vector<TableEntry>();
	/**
	 * Field initializers run after the super constructor call, so this cast reads the dialog only
	 * after the view has been passed to super.
	 */
	BgpRoutesView view = (BgpRoutesView) super.getDialog();
	
	public BgpRoutesCtrl()
	{
		super(new BgpRoutesView());
		final EnhancedTable table = ((BgpRoutesView) getDialog()).table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setModel(new BgpRoutesTableModel());
	}
	
	@Override
	public void doWork(final Object intermediateResult) throws Exception
	{
		final String routes = MainFrameController.getConfigHelper().handle(SHOW_BGP_COMMAND);
		
		// bail if this view is no longer active.
		MainFrameController controller = MainFrameController.getInstance();
		if (!controller.isMonitoringView())
		{
			DeviceContext.logInfo("BGPRoutesCtrl:doWork:!view");
			return;
		}
		
		// Returns without parsing, keeping the previous routes, when the reply starts with that
		// prefix or checkAuth rejects it.
		if (routes.startsWith("https://") || !checkAuth(BgpRoutesCtrl.SHOW_BGP_COMMAND, routes))
		{
			return;
		}
		StatusBar.updateProgress(3);
		
		// The list is cleared only after the checks above, so a refresh that was skipped still
		// leaves the last parsed routes for performAction.
		this.routes.clear();
		String content = "";
		String columnHeader = "";
		
		// the route lines follow the column header line
		final String[] lines = routes.split("\n");
		for (int x = 0; x < lines.length; x++)
		{
			// The header is matched after trimming, but the raw line is kept because the column
			// offsets are measured on it. If no header is found, columnHeader and content stay
			// empty, every offset becomes -1, and parseRoutes adds no rows.
			if (lines[x].trim().startsWith("Network") && lines[x].trim().endsWith("Path"))
			{
				columnHeader = lines[x];
				int startfind = x + 1;
				String tmp = lines[startfind];
				int startlocation = routes.indexOf(tmp);
				content = routes.substring(startlocation, routes.length());
				break;
			}
		}
		int[] starts = findColumnStarts(columnHeader);
		parseRoutes(content, starts);
	}
	
	// Offsets of the columns that follow the status and network column
	private int[] findColumnStarts(final String columnHeader)
	{
		// ip starts at -1 and is incremented before each use, so slots 0 to 4 hold the Next Hop,
		// Metric, LocPrf, Weight and Path offsets; a title that is missing gives -1.
		int ip = -1;
		final int[] starts = new int[5];
		++ip;
		starts[ip] = columnHeader.indexOf("Next Hop");
		++ip;
		starts[ip] = columnHeader.indexOf("Metric");
		++ip;
		starts[ip] = columnHeader.indexOf("LocPrf");
		++ip;
		starts[ip] = columnHeader.indexOf("Weight");
		++ip;
		starts[ip] = columnHeader.indexOf("Path");
		return starts;
	}
	
	private void parseRoutes(final String input, final int[] starts)
	{
		final String[] lines = input.split("\n");
		for (String line : lines)
		{
			// The first blank line ends the table, so any text after it is not parsed.
			if (line.trim().length() == 0)
			{
				break;
			}
			String type = "";
			String address = "";
			String status = "";
			String port = "";
			String description = "";
			String percentup = "";
			String error = "";
			try
			{
				int ip = 0;
				type = line.substring(0, starts[ip]).trim();
				status = statusCodeOf(type);
				address = networkOf(type);
				port = line.substring(starts[ip], starts[++ip]).trim();
				description = line.substring(starts[ip], starts[++ip]).trim();
				percentup = line.substring(starts[ip], starts[++ip]).trim();
				error = line.substring(starts[ip], starts[++ip]).trim();
				final String path = line.substring(starts[ip], line.length()).trim();
				
				TableEntry e = new TableEntry(status,
						address,
						port,
						description,
						percentup,
						error,
						path);
				this.routes.add(e);
			}
			catch (Exception e)
			{
				// A line shorter than an offset, or an offset of -1, makes substring throw; that
				// line is logged and skipped, and the remaining lines are still parsed.
				DeviceContext.logError(e.getMessage());
			}
		}
	}
	
	public String statusCodeOf(final String s)
	{
		// Returns the text before the first digit, keeping any spaces between the code and the
		// address; if there is no digit, the whole string is returned.
		final char[] array = s.toCharArray();
		String ret = s;
		
		// the status code ends where the network address begins
		for (int x = 0; x < array.length; x++)
		{
			if (Character.isDigit(array[x]))
			{
				ret = s.substring(0, x);
				break;
			}
		}
		return ret;
	}
	
	public String networkOf(final String s)
	{
		// Returns the text from the first digit to the end; if there is no digit, the network is
		// empty.
		final char[] array = s.toCharArray();
		String ret = "";
		
		for (int x = 0; x < array.length; x++)
		{
			if (Character.isDigit(array[x]))
			{
				ret = s.substring(x, s.length());
				break;
			}
		}
		return ret;
	}
	
	@Override
	public Object getTarget()
	{
		return SHOW_BGP_COMMAND;
	}
	
	@Override
	public void performAction()
	{
		// Clears the table, then inserts the routes at increasing indexes so the rows keep the
		// order of the command output.
		view.table.getSortableModel().removeAllRows();
		final int numRoutes = routes.size();
		for (int x = 0; x < numRoutes; x++)
		{
			TableEntry curRoute = routes.elementAt(x);
			view.table.getSortableModel().insertRow(x, curRoute);
		}
	}
	
	private static final class BgpRoutesView extends BaseDialog
	{
		final EnhancedTable table = new EnhancedTable();
		
		BgpRoutesView()
		{
			super("BGP Routes", null);
			// The legend of status and origin codes sits above the scrolling table, which takes
			// the growing row, with a centered refresh button below it.
			final ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
			builder.appendLine(new MultilineLabel("Each row represents one route in the BGP routing table."));
			builder.appendParagraphGap();
			builder.appendLine(new MultilineLabel("Status codes: s suppressed, d damped, h history, * valid, > best, i - internal, r RIB-failure, S Stale"));
			builder.appendLine(new MultilineLabel("Origin codes: i - IGP, e - EGP, ? - incomplete"));
			builder.appendParagraphGap();
			builder.append(new JScrollPane(table));
			builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
			builder.nextLine();
			builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
			getRefreshButton().requestFocusInWindow();
		}
	}
	
	private static final class BgpRoutesTableModel extends VectorTableModel
	{
		public static final int STATUS_COLUMN = 0;
		public static final int NETWORK_COLUMN = 1;
		public static final int NEXT_HOP_COLUMN = 2;
		public static final int METRIC_COLUMN = 3;
		public static final int LOCAL_PREF_COLUMN = 4;
		public static final int WEIGHT_COLUMN = 5;
		public static final int PATH_COLUMN = 6;
		
		BgpRoutesTableModel()
		{
			super("Status\nCode", "Network", "Next Hop", "Metric", "Local\nPreference", "Weight", "Path");
		}
		
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex)
		{
			final TableEntry entry = (TableEntry) rows.get(rowIndex);
			// Any column index outside 0 to 6 yields null.
			switch (columnIndex)
			{
				case STATUS_COLUMN:
					return entry.getName();
				case NETWORK_COLUMN:
					return entry.getType();
				case NEXT_HOP_COLUMN:
					return entry.getStatus();
				case METRIC_COLUMN:
					return entry.getAddress();
				case LOCAL_PREF_COLUMN:
					return entry.getPort();
				case WEIGHT_COLUMN:
					return entry.getProtocol();
				case PATH_COLUMN:
					return entry.getDescription();
				default:
					return null;
			}
		}
	}
}
