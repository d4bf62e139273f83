/*
 * Builds the identity user monitoring table from two CLI commands. doWork reads the active user
 * detail list: each user header line starts an active IdentityUserRow, and the address and packet
 * lines that follow are attached to it. It then adds inactive users and the totals from a second
 * command, and sorts all rows by name ignoring case. performAction hands a copy of the list to
 * IdentityUsersTableModel, which sits under a FilterableTableModel that hides rows through
 * matchesFilter, using the filter last taken from the user panel. The Where Used action resolves
 * the selected row to a DomainUser and opens a UsagePanel for it, and the export button saves the
 * table as CSV.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.TableTransferable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.nat.UsagePanel;
import com.jidesoft.grid.AbstractRow;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public final class IdentityUsersCtrl extends AuthorizedCommand
{
	/**
	 * Takes vertical alignment, foreground and font from the default cell style, so active rows
	 * differ from inactive ones only by the green background.
	 */
	private final static CellStyle ACTIVE_STYLE;
	static
	{
		// Cell style for active users
		ACTIVE_STYLE = new CellStyle();
		ACTIVE_STYLE.setVerticalAlignment(LookAndFeelSetup.defaultCellStyle.getVerticalAlignment());
		ACTIVE_STYLE.setBackground(Color.GREEN);
		ACTIVE_STYLE.setForeground(LookAndFeelSetup.defaultCellStyle.getForeground());
		ACTIVE_STYLE.setFont(LookAndFeelSetup.defaultCellStyle.getFont());
	}
	private static final Pattern TOTAL_USERS_PATTERN = Pattern.compile("Total active users:\\s+(\\d+)\\s+Total IP addresses:\\s+(\\d+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern CONNECTIONS_PATTERN = Pattern.compile("\\s*([^:]+):\\s*(\\d+)\\s*active conns; idle\\s+(\\d+).*", Pattern.CASE_INSENSITIVE);
	private static final Pattern USER_LOGIN_PATTERN = Pattern.compile("\\s*(.+):\\s+login\\s+(\\d+)\\s+mins,\\s+idle\\s+(\\d+)\\s+mins,\\s+(\\d+)\\s+.*", Pattern.CASE_INSENSITIVE);
	private static final Pattern TOTAL_INACTIVE_PATTERN = Pattern.compile("Total inactive users:\\s+(\\d+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern INACTIVE_USER_PATTERN = Pattern.compile("\\s*([^\\\\]+\\\\.+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern RECV_PACKETS_PATTERN = Pattern.compile("\\s*1-hour Recv pkts:\\s*(\\d+).*", Pattern.CASE_INSENSITIVE);
	private static final Pattern SENT_ATTACKS_PATTERN = Pattern.compile("\\s*20-min Sent attack:\\s*(\\d+).*", Pattern.CASE_INSENSITIVE);
	private static final Pattern SENT_PACKETS_PATTERN = Pattern.compile("\\s*1-hour sent pkts:\\s*(\\d+).*", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Initial widths in dialog units, one per model column, from Name to Sent Attacks.
	 */
	private final static int COLUMN_WIDTHS[] = new int[] { 80,
			32,
			60,
			32,
			32,
			32,
			48,
			48,
			48,
	};
	
	/**
	 * The table shows this wrapper, so view row indexes must be mapped back through it to reach an
	 * IdentityUserRow.
	 */
	private final FilterableTableModel filteredModel;
	// true once the filter panel has been populated
	private boolean filtersLoaded;
	/**
	 * Set by the user panel listener. Filtering is switched on only while this is non-null, so
	 * matchesFilter is not handed null through that path.
	 */
	private SearchFilter activeFilter;
	private final UserListPanel view;
	private final List<IdentityUserRow> users = new ArrayList<IdentityUserRow>();
	private String totalActiveUsers;
	private String totalIpAddresses;
	private String totalInactiveUsers;
	private final EnhancedTable table;
	private final IdentityUsersTableModel tableModel;
	private final AbstractAction whereUsedAction;
	
	public IdentityUsersCtrl(final ManagerApplet manager)
	{
		super(new UserListPanel(new IdentityUsersTable(),manager));
		// The action body reads the view field when it runs, which is after the constructor has
		// assigned it below.
		whereUsedAction = new AbstractAction("Where Used...")
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				final AbstractNetworkObject o = getSelectedUserDetails();
				if (o == null)
				{
					return;
				}
				
				new UsagePanel(view,manager).checkObjectUsage(o,false);
			}
		};
		
		view = (UserListPanel) getDialog();
		table = view.userTable;
		table.setPopupAction(whereUsedAction);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("MonitoringIdentityUsersTable");
		// Index 1 is the Status column.
		table.setColumnSortable(1, true);
		
		tableModel = new IdentityUsersTableModel();
		filteredModel = new FilterableTableModel(tableModel);
		filteredModel.addFilter(new AbstractTableRowFilter<IdentityUserRow>()
		{
			@Override
			public boolean isValueFiltered(final IdentityUserRow value)
			{
				// A true result from matchesFilter hides the row.
				return value.matchesFilter(activeFilter);
			}
		});
		table.setModel(filteredModel);
		final JPopupMenu popup = new JPopupMenu();
		popup.add(whereUsedAction);
		table.setPopupMenu(popup);
		
		view.userPanel.setListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				activeFilter = view.userPanel.getFilter();
				filteredModel.setFiltersApplied(activeFilter != null);
				TableUtils.ensureRowSelectionVisible(table);
			}
		});
		
		view.exportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				exportTable(table);
			}
			
			private void exportTable(final EnhancedTable t)
			{
				final Object transferable = TableTransferable.createTransferable(t,
						TableTransferable.CSV_FORMAT,
						null);
				FileSaver.saveWithChooser(transferable.toString()
						.getBytes(),
						t,
						"users.csv",
						".csv",
						"CSV Files",
						false);
			}
		});
		
		view.actionButton.setAction(whereUsedAction);
		view.actionButton.setText("Where Used");
		table.getSelectionModel()
				.addListSelectionListener(new ListSelectionListener()
				{
					@Override
					public void valueChanged(final ListSelectionEvent e)
					{
						// Where Used stays enabled only while the selected view row maps to a
						// model row.
						whereUsedAction.setEnabled(getSelectedUser() != null);
					}
				});
	}
	
	@Override
	public void doWork(final Object ignored) throws Exception
	{
		// bail if this view is no longer active.
		MainFrameController controller = MainFrameController.getInstance();
		if (!controller.isMonitoringView())
		{
			DeviceContext.logInfo("IdentityUsersCtrl:doWork:!view");
			return;
		}
		StatusBar.updateProgress(3);
		// users is cleared before both commands add to it. The totals are reset to "0", so a reply
		// without a summary line shows zero rather than the previous count.
		users.clear();
		totalActiveUsers = "0";
		totalIpAddresses = "0";
		totalInactiveUsers = "0";
		final Session session = MainFrameController.getInstance()
				.getConnectionSettings();
		ExecReader reader = session.sendCommand("show user-identity user active list detail");
		try
		{
			reader.verify();
			// Holds the user whose header line came last; every detail line up to the next header
			// belongs to it.
			IdentityUserRow row = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				// The header pattern is tried first. An address line does not match it, because
				// its colon is followed by "login" rather than a number.
				Matcher matcher = CONNECTIONS_PATTERN.matcher(line);
				if (matcher.matches())
				{
					row = new IdentityUserRow(matcher.group(1), true);
					users.add(row);
					continue;
				}
				matcher = USER_LOGIN_PATTERN.matcher(line);
				if (matcher.matches())
				{
					// If we miss the CONNECTIONS_PATTERN earlier
					// we discard this entry
					if (row != null)
					{
						row.addConnection(matcher.group(1),
								Integer.parseInt(matcher.group(4))/*
																	 * connections
																	 */,
								Integer.parseInt(matcher.group(2)),
								Integer.parseInt(matcher.group(3)));
					}
					continue;
				}
				matcher = RECV_PACKETS_PATTERN.matcher(line);
				if (matcher.matches())
				{
					// If we miss the CONNECTIONS_PATTERN earlier
					// we discard this entry
					if (row != null)
					{
						row.setReceivedPackets(Integer.parseInt(matcher.group(1)));
					}
					continue;
				}
				matcher = SENT_PACKETS_PATTERN.matcher(line);
				if (matcher.matches())
				{
					// If we miss the CONNECTIONS_PATTERN earlier
					// we discard this entry
					if (row != null)
					{
						row.setSentPackets(Integer.parseInt(matcher.group(1)));
					}
					continue;
				}
				matcher = SENT_ATTACKS_PATTERN.matcher(line);
				if (matcher.matches())
				{
					// If we miss the CONNECTIONS_PATTERN earlier
					// we discard this entry
					if (row != null)
					{
						row.setSentAttacks(Integer.parseInt(matcher.group(1)));
					}
					continue;
				}
				matcher = TOTAL_USERS_PATTERN.matcher(line);
				if (matcher.matches())
				{
					totalActiveUsers = matcher.group(1);
					totalIpAddresses = matcher.group(2);
				}
			}
		}
		catch (final CliException e)
		{
			// On a CLI error, checkAuth is told that authorization failed and the method returns
			// before the sort, leaving whatever was parsed so far.
			checkAuth(null,
					"Command authorization failed");
			return;
		}
		catch (final IOException e)
		{
			// An I/O error stops reading this command, but the method goes on with the rows
			// already parsed.
			e.printStackTrace();
		}
		finally
		{
			// The finally block closes the reader on every path, including the early return.
			Session.closeQuietly(reader);
		}
		
		// Obtain the list of inactive users
		reader = session.sendCommand("show user-identity user inactive");
		try
		{
			reader.verify();
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				Matcher matcher = INACTIVE_USER_PATTERN.matcher(line);
				if (matcher.matches())
				{
					// Inactive rows carry no address, connection or counter data.
					users.add(new IdentityUserRow(matcher.group(1)));
					continue;
				}
				matcher = TOTAL_INACTIVE_PATTERN.matcher(line);
				if (matcher.matches())
				{
					totalInactiveUsers = matcher.group(1);
				}
			}
		}
		catch (final CliException e)
		{
			checkAuth(null,"Command authorization failed");
			return;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			Session.closeQuietly(reader);
		}
		
		// Active and inactive users end up in one list, ordered by name without regard to case.
		Collections.sort(users,
				new Comparator<IdentityUserRow>()
				{
					@Override
					public int compare(final IdentityUserRow lhs,
							final IdentityUserRow rhs)
					{
						return lhs.getName()
								.compareToIgnoreCase(rhs.getName());
					}
				});
	}
	
	/**
	 * Monitoring- no target.
	 */
	@Override
	public Object getTarget()
	{
		return null;
	}
	
	private IdentityUserRow getSelectedUser()
	{
		final int selectedRow = table.getSelectedRow();
		// Translates the view row through filteredModel into an index in tableModel; a negative
		// result yields null.
		final int rowAt = TableModelWrapperUtils.getActualRowAt(table.getModel(),
																selectedRow,
																tableModel);
		return rowAt >= 0 ? tableModel.getRowAt(rowAt) : null;
	}
	
	private AbstractNetworkObject getSelectedUserDetails()
	{
		final IdentityUserRow userRow = getSelectedUser();
		if (userRow == null)
		{
			return null;
		}
		final NatPolicy natPolicy = MainFrameController.currentDevice()
				.getNatPolicy();
		final String name = userRow.getName();
		// An existing domain user object of that name in the NAT policy is preferred; otherwise
		// one is parsed from the name, so Where Used still has an object to search for.
		DomainUser o = natPolicy.getInterfaceObjectByName(name);
		if (o == null)
		{
			o = DomainUser.parse(name);
		}
		return o;
	}
	
	@Override
	public void start()
	{
		// The saved filter is restored into the panel only on the first start, so later starts
		// keep whatever the user has changed since.
		if (!filtersLoaded)
		{
			view.userPanel.restoreFilter(MainFrameController.currentDevice());
			filtersLoaded = true;
		}
		super.start();
	}
	
	/**
	 * @see AuthorizedCommand#performAction()
	 */
	@Override
	public void performAction()
	{
		view.userPanel.setDataSource(MainFrameController.currentDevice());
		// The model gets its own copy, so the next doWork clearing and refilling users does not
		// change the rows on screen until performAction runs again.
		tableModel.setRows(new Vector<IdentityUserRow>(users));
		// Scrolls to the top only when there are rows and nothing is selected.
		if (table.getRowCount() > 0 && table.getSelectedRow() < 0)
		{
			table.scrollToRow(0);
		}
		TableUtils.ensureRowSelectionVisible(table);
		view.activeLabel.setText(totalActiveUsers);
		view.inactiveLabel.setText(totalInactiveUsers);
		view.ipLabel.setText(totalIpAddresses);
	}
	
	/**
	 * One table row per user. Active rows keep four parallel lists in which index i describes the
	 * i-th address line. Inactive rows leave the lists null, and getValueAt and matchesFilter
	 * check active before touching them.
	 */
	private static final class IdentityUserRow extends AbstractRow
	{
		private final static TableCellRenderer NUMBER_RENDERER = new NumberArrayRenderer();
		
		private List<String> addresses;
		private List<Integer> connections;
		private List<Integer> loginTimes;
		private final boolean active;
		private List<Integer> idleTimes;
		private final String name;
		private int receivedPackets;
		private int sentPackets;
		private int sentAttacks;
		
		public IdentityUserRow(final String name)
		{
			this(name,false);
		}
		
		public IdentityUserRow(final String name,final boolean active)
		{
			this.active = active;
			this.name = name;
			if (active)
			{
				addresses = new ArrayList<String>();
				connections = new ArrayList<Integer>();
				idleTimes = new ArrayList<Integer>();
				loginTimes = new ArrayList<Integer>();
				// -1 marks a counter whose line never appeared; getValueAt shows it as "N/A".
				receivedPackets = -1;
				sentAttacks = -1;
				sentPackets = -1;
			}
		}
		
		public TableCellRenderer getColumnRenderer(final int column)
		{
			// The three Integer[] columns get the number renderer; null tells IdentityUsersTable
			// to fall back to the table's own renderer.
			switch (column)
			{
				case IdentityUsersTableModel.CONNECTIONS_COLUMN:
					return NUMBER_RENDERER;
				case IdentityUsersTableModel.LOGIN_COLUMN:
					return NUMBER_RENDERER;
				case IdentityUsersTableModel.IDLE_COLUMN:
					return NUMBER_RENDERER;
				default:
					return null; // use defaults
			}
		}
		
		public CellStyle getCellStyle(final int column)
		{
			return active ? ACTIVE_STYLE
					: LookAndFeelSetup.defaultCellStyle;
		}
		
		public boolean isActive()
		{
			return active;
		}
		
		/**
		 * Appends one entry to each of the four lists so they stay the same length. Call it only
		 * on active rows, because inactive rows have no lists.
		 */
		public void addConnection(final String address,
				final int connections,
				final int login,
				final int idle)
		{
			this.addresses.add(address);
			this.connections.add(connections);
			this.idleTimes.add(idle);
			this.loginTimes.add(login);
		}
		
		public String getName()
		{
			return name;
		}
		
		public void setReceivedPackets(final int i)
		{
			this.receivedPackets = i;
		}
		
		public void setSentAttacks(final int i)
		{
			this.sentAttacks = i;
		}
		
		public void setSentPackets(final int i)
		{
			this.sentPackets = i;
		}
		
		@Override
		public Object getValueAt(final int columnIndex)
		{
			switch (columnIndex)
			{
				case IdentityUsersTableModel.NAME_COLUMN:
					return name;
				case IdentityUsersTableModel.STATUS_COLUMN:
					return active ? SearchFilter.ActiveState.ACTIVE
							: SearchFilter.ActiveState.INACTIVE;
				case IdentityUsersTableModel.ADDRESS_COLUMN:
					// Multi-valued columns return arrays so that one cell can list a value per
					// address. An empty list or an inactive row gives null, which is an empty
					// cell.
					if (active && !addresses.isEmpty())
					{
						return addresses.toArray(new String[addresses.size()]);
					}
					break;
				case IdentityUsersTableModel.CONNECTIONS_COLUMN:
					if (active && !connections.isEmpty())
					{
						return connections.toArray(new Integer[connections.size()]);
					}
					break;
				case IdentityUsersTableModel.LOGIN_COLUMN:
					if (active && !loginTimes.isEmpty())
					{
						return loginTimes.toArray(new Integer[loginTimes.size()]);
					}
					break;
				case IdentityUsersTableModel.IDLE_COLUMN:
					if (active && !idleTimes.isEmpty())
					{
						return idleTimes.toArray(new Integer[idleTimes.size()]);
					}
					break;
				case IdentityUsersTableModel.RECV_PACKETS_COLUMN:
					// Counters are shown only for active rows.
					if (active)
					{
						return (receivedPackets < 0) ? "N/A"
								: receivedPackets;
					}
					break;
				case IdentityUsersTableModel.SENT_PACKETS_COLUMN:
					if (active)
					{
						return (sentPackets < 0) ? "N/A"
								: sentPackets;
					}
					break;
				case IdentityUsersTableModel.SENT_ATTACKS_COLUMN:
					if (active)
					{
						return (sentAttacks < 0) ? "N/A"
								: sentAttacks;
					}
					break;
			}
			return null;
		}
		
		// returns true when the row is to be hidden by the given filter
		private boolean matchesFilter(final SearchFilter filter)
		{
			final DomainUser user = DomainUser.parse(getName());
			boolean matches = true;
			if (filter.hasTarget())
			{
				// With a target set, the row passes only if one of its addresses matches. Each
				// address is read as an IP address literal, or, on NumberFormatException, looked
				// up by name in the NAT policy. Inactive rows and rows without addresses never
				// pass this test.
				boolean sourceMatched = false;
				if (active && !addresses.isEmpty())
				{
					for (final String address : addresses)
					{
						IpAddress s;
						try
						{
							s = new IpAddress(address);
						}
						catch (final NumberFormatException e)
						{
							s = MainFrameController.currentDevice()
									.getNatPolicy()
									.getAddressByName(address);
						}
						if (filter.matchesAddress(s))
						{
							sourceMatched = true;
							break;
						}
					}
				}
				matches &= sourceMatched;
			}
			// Domain, user-name query and status are further tests. Every criterion that is set
			// must hold for matches to stay true, and the result is negated for the filter.
			if (filter.hasDomain() && !filter.domainEquals(user.getDomain()))
			{
				matches = false;
			}
			if (filter.hasQuery() && !filter.queryMatches(user.getUserName()))
			{
				matches = false;
			}
			if (filter.hasStatus() && !filter.statusEquals(isActive() ? SearchFilter.ActiveState.ACTIVE
					: SearchFilter.ActiveState.INACTIVE))
			{
				matches = false;
			}
			return !matches;
		}
		
		private static final class NumberArrayRenderer extends StackedLabelRenderer
		{
			/**
			 * NumberFormat.getInstance uses the default locale, so large counts get that locale's
			 * grouping separators.
			 */
			private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
			
			@Override
			protected void populateLabels(final Object value)
			{
				visibleCount = 0;
				if (value instanceof Number[])
				{
					for (final Number number : (Number[]) value)
					{
						final CellLabel l = labelAt(visibleCount);
						l.setPlainText(NUMBER_FORMAT.format(number));
						// right-aligned
						l.setAlignmentX(1.0F);
					}
				}
			}
		}
	}
	
	/**
	 * A table that picks renderers per row from the IdentityUserRow behind each view row.
	 */
	private static final class IdentityUsersTable extends EnhancedTable
	{
		@Override
		public TableCellRenderer getCellRenderer(final int row,
				final int column)
		{
			final TableCellRenderer p = getUserRowAt(row).getColumnRenderer(column);
			return p == null ? super.getCellRenderer(row,column) : p;
		}
		
		@Override
		public JPopupMenu getPopupMenu()
		{
			// No popup menu appears when no row is selected.
			return getSelectedRow() >= 0 ? super.getPopupMenu()
					: null;
		}
		
		public IdentityUserRow getUserRowAt(final int row)
		{
			// Unwraps the filter model to reach the IdentityUsersTableModel and converts the view
			// row into its row index.
			final IdentityUsersTableModel actualTableModel = (IdentityUsersTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
					IdentityUsersTableModel.class);
			return actualTableModel == null ? null
					: actualTableModel.getRowAt(TableModelWrapperUtils.getActualRowAt(getModel(),
							row,
							IdentityUsersTableModel.class));
		}
	}
	
	/**
	 * Expects objects of type {@link IdentityUserRow}.
	 */
	private static final class IdentityUsersTableModel extends VectorTableModel<IdentityUserRow> implements
			TableRowModel
	{
		/**
		 * These indexes are shared with IdentityUserRow.getValueAt and getColumnRenderer, and must
		 * match the order of the titles in the constructor and of the COLUMN_WIDTHS entries.
		 */
		private static final int NAME_COLUMN = 0;
		private static final int STATUS_COLUMN = 1;
		private static final int ADDRESS_COLUMN = 2;
		private static final int CONNECTIONS_COLUMN = 3;
		private static final int LOGIN_COLUMN = 4;
		private static final int IDLE_COLUMN = 5;
		private static final int RECV_PACKETS_COLUMN = 6;
		private static final int SENT_PACKETS_COLUMN = 7;
		private static final int SENT_ATTACKS_COLUMN = 8;
		
		public IdentityUsersTableModel()
		{
			super("Name",
					"Status",
					"Address",
					"Connections",
					"Login\n(Minutes)",
					"Idle\n(Minutes)",
					"Received Packets\n(1 Hour)",
					"Sent Packets\n(1 Hour)",
					"Sent Attacks\n(20 Minutes)");
		}
		
		@Override
		public Class<?> getColumnClass(final int columnIndex)
		{
			switch (columnIndex)
			{
				case NAME_COLUMN:
					return String.class;
				case STATUS_COLUMN:
					return SearchFilter.ActiveState.class;
				case ADDRESS_COLUMN:
					return String[].class;
				case CONNECTIONS_COLUMN:
					return Integer[].class;
				case LOGIN_COLUMN:
					return Integer[].class;
				case IDLE_COLUMN:
					return Integer[].class;
				case RECV_PACKETS_COLUMN:
					return Integer.TYPE;
				case SENT_PACKETS_COLUMN:
					return Integer.TYPE;
				case SENT_ATTACKS_COLUMN:
					return Integer.TYPE;
			}
			return super.getColumnClass(columnIndex);
		}
		
		@Override
		public CellStyle getCellStyleAt(final int rowIndex,
				final int columnIndex)
		{
			// Each cell takes the style of its row, green for active users.
			return getRowAt(rowIndex).getCellStyle(columnIndex);
		}
		
		@Override
		public IdentityUserRow getRowAt(final int rowIndex)
		{
			return super.getRowAt(rowIndex);
		}
		
		@Override
		public int getRowIndex(final Row row)
		{
			// Position in the backing row list, or -1 when the row is not in it.
			return getRows().indexOf(row);
		}
		
		@Override
		public Object getValueAt(final int rowIndex,
				final int columnIndex)
		{
			return getRowAt(rowIndex).getValueAt(columnIndex);
		}
		
		@Override
		public boolean isCellStyleOn()
		{
			// Returning true makes the table apply the styles from getCellStyleAt.
			return true;
		}
	}
}
