/*
 * Fetches IPv4 and IPv6 security group to IP mappings by running two CLI commands, parses each
 * output line into entries with two regular expressions, and shows them in a table wrapped by a
 * filterable model. doWork fills the entries list, and refreshRows then copies it into the table
 * model and updates the count labels. The usage panel's listener sets the filter that the three
 * column filters consult. A Where Used action, bound to a button and to the table's default
 * action, resolves the selected row to a NAT named entry and opens a dialog for it.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.framework.swing.mvc.BaseController;
import com.cisco.pdm.nat.WhereUsedDialog;
import com.cisco.pdm.pdmdata.nat.NamedEntry;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusPanel;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;

public class CtsSgtIpMapController extends BaseController {
	private SecurityGroupMappingPanel view;
	private String sgtMapOutput = "";
	private String sgtMapIpv6Output = "";

	final static String CMD_SGT_MAP = "show asp table cts sgt-map";
	final static String CMD_SGT_MAP_IPV6 = CMD_SGT_MAP + " ipv6";

	private Vector<SgtMapEntry> entries = new Vector<SgtMapEntry>();

	private final ListTable table;
	private final SgtMapTableModel tableModel;
	private final AbstractAction whereUsedAction;

	private static final Pattern ENTRY_PATTERN = Pattern.compile("\\s+(\\S+)\\s+(\\d+)\\s{0,}", Pattern.CASE_INSENSITIVE);
	private static final Pattern ENTRY_WITH_TAG_PATTERN = Pattern.compile("\\s+(\\S+)\\s+(\\d+):(.*)\\s{0,}", Pattern.CASE_INSENSITIVE);

	/**
	 * Null until the usage panel fires; the column filters dereference it, and filters are
	 * switched on only when it is non-null.
	 */
	private Filter activeFilter;

	private final FilterableTableModel filteredModel;

	public CtsSgtIpMapController(final ManagerApplet context) {
		super(new SecurityGroupMappingPanel(context));
		view = (SecurityGroupMappingPanel) getView();
		// Looks up the named entry "Name" plus the group name first, then "Tag" plus the number;
		// for name Eng and tag 17 that is "NameEng", then "Tag17". If neither exists, no dialog is
		// shown.
		whereUsedAction = new AbstractAction("Where Used...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				SgtMapEntry entry = getSelectedEntry();
				if (entry != null) {
					String tag = entry.getTag();
					String sgt = entry.getSgt();

					NatConfig nat = AsdmMainWindow.getFirePowerDevice().getNatConfig();
					NamedEntry objectEntry = nat.getNamedEntry("Name" + tag);
					if (objectEntry == null) {
						objectEntry = nat.getNamedEntry("Tag" + sgt);
						if (objectEntry == null)
							return;
					}

					WhereUsedDialog dialog = new WhereUsedDialog(view, context);
					dialog.showWhereUsed(objectEntry, false);
				}
			}
		};
		view.whereUsedButton.setAction(whereUsedAction);
		table = view.mappingTable;
		table.setDefaultAction(whereUsedAction);

		table.setAutoResizeMode(ListTable.AUTO_RESIZE_OFF);
		table.setDisplayMode(2);
		table.setColumnAutoResizable(true);
		tableModel = new SgtMapTableModel();
		table.setModel(tableModel);

		// The filtered model wraps the base model and replaces it on the table, so view rows must
		// be mapped back through it, as getSelectedEntry does.
		filteredModel = new FilterableTableModel(table.getModel());
		filteredModel.addFilter(SgtMapTableModel.COLUMN_TAG, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object value) {
				return activeFilter.filtersTag(value);
			}
		});

		filteredModel.addFilter(SgtMapTableModel.COLUMN_NAME, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object value) {

				return activeFilter.filtersName(value);
			}
		});
		filteredModel.addFilter(SgtMapTableModel.COLUMN_IP_ADDRESS, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object value) {
				return activeFilter.filtersAddress(value);
			}
		});
		table.setModel(filteredModel);

		view.usagePanel.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				activeFilter = view.usagePanel.getFilter();
				filteredModel.setFiltersApplied(activeFilter != null);
				TableUtils.ensureRowSelectionVisible(table);
				view.hintLabel.setText("Total number of Security Group IP Mappings shown: " + table.getRowCount());
			}
		});
	}

	@Override
	public void clearContents() {
		view.groupModel.setText("");
		super.clearContents();
	}

	@Override
	public void doWork(Object args) throws Exception {
		// Outside the monitoring view nothing is fetched and entries stay as they were.
		if (!(AsdmMainWindow.getMainWindow().isMonitoringView()))
		{
			Log.debug("CTSSgtIPMapCtrl:doWork:!view");
			return;
		}
		CommandExecutor runner = AsdmMainWindow.getCliRunner();
		sgtMapOutput = runner.execute(CMD_SGT_MAP);
		if (sgtMapOutput == null || sgtMapOutput.startsWith("https://"))
			return;
		if (!checkOutput(CMD_SGT_MAP, sgtMapOutput))
			return;

		sgtMapIpv6Output = runner.execute(CMD_SGT_MAP_IPV6);
		if (sgtMapIpv6Output == null || sgtMapIpv6Output.startsWith("https://"))
			return;
		if (!checkOutput(CMD_SGT_MAP, sgtMapIpv6Output))
			return;

		StatusPanel.setStatus(3);
		// Entries are cleared only after both outputs pass the checks, and IPv4 lines are parsed
		// before IPv6 lines, which fixes their order in the table.
		entries.clear();
		BufferedReader sgtMapReader = null;
		BufferedReader sgtMapIpv6Reader = null;

		try {
			sgtMapReader = new BufferedReader(new StringReader(sgtMapOutput));
			sgtMapIpv6Reader = new BufferedReader(new StringReader(sgtMapIpv6Output));

			String line = sgtMapReader.readLine();
			while (line != null) {
				parseLine(line);
				line = sgtMapReader.readLine();
			}
			line = sgtMapIpv6Reader.readLine();
			while (line != null) {
				parseLine(line);
				line = sgtMapIpv6Reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sgtMapReader.close();
			sgtMapIpv6Reader.close();
		}
	}

	private void parseLine(String aLine) {
		Matcher entryMatcher = ENTRY_PATTERN.matcher(aLine);
		Matcher entryWithTagMatcher = ENTRY_WITH_TAG_PATTERN.matcher(aLine);
		// The plain pattern is tried first; a line with ":name" fails it because only spaces may
		// follow the digits. Lines matching neither pattern are skipped.
		if (entryMatcher.matches()) {
			String ip = entryMatcher.group(1); // ip address
			String tag = entryMatcher.group(2); // group tag value
			String name = ""; // group name

			// The constructor takes name, number and address in that order, so the entry's tag
			// field holds the group name and its sgt field holds the number.
			entries.addElement(new SgtMapEntry(name, tag, ip));
		} else if (entryWithTagMatcher.matches()) {
			String ip = entryWithTagMatcher.group(1); // ip address
			String tag = entryWithTagMatcher.group(2); // group tag value
			String name = entryWithTagMatcher.group(3); // group name
			name = name.trim();
			entries.addElement(new SgtMapEntry(name, tag, ip));
		}
	}

	private SgtMapEntry getSelectedEntry() {
		SgtMapEntry now = null;
		// With no selection getSelectedRow is -1, the mapped row is negative, and null is
		// returned.
		int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow(), tableModel);
		if (modelRow >= 0)
			now = tableModel.getEntry(modelRow);
		return now;
	}

	@Override
	public void refreshRows() {
		// The count labels show the entry totals when there are entries; with none, they show
		// zero.
		view.statusLabel.setText("Total number of Security Group IP Mappings:           " + Integer.toString(entries.size()));
		// Both labels show the unfiltered total here; the usage listener later replaces the hint
		// with the visible row count.
		view.hintLabel.setText("Total number of Security Group IP Mappings shown: " + entries.size());
		// A copy is passed, so clearing entries in the next doWork cannot empty the list handed to
		// the model.
		tableModel.setEntries(new Vector<SgtMapEntry>(entries));
		TableUtils.autoResizeAllColumns(table);
	}

	@Override
	public Object getCommand() {
		// Only the IPv4 command is reported, although doWork runs both.
		return new String[]{CMD_SGT_MAP};
	}

	private static final class SgtMapEntry {
		private String tag;
		private String sgt;
		private String address;

		public SgtMapEntry(String tag, String sgt, String address) {
			this.tag = tag;
			this.sgt = sgt;
			this.address = address;
		}

		public String getTag() {
			return tag;
		}

		public String getSgt() {
			return sgt;
		}

		public String getAddress() {
			return address;
		}

	}

	/**
	 * The Tag column shows the number held in the sgt field, and the Name column shows the group
	 * name held in the tag field.
	 */
	private static final class SgtMapTableModel extends EntryTableModel<SgtMapEntry> {
		private static final int COLUMN_TAG = 0;
		private static final int COLUMN_NAME = 1;
		private static final int COLUMN_IP_ADDRESS = 2;

		public SgtMapTableModel() {
			super("Tag", "Name", "IP Address");
		}

		@Override
		public Class<?> getColumnClass(int col) {
			switch (col) {
			case COLUMN_TAG:
			case COLUMN_NAME:
			case COLUMN_IP_ADDRESS:
				return String.class;
			}
			// Columns outside the three fall back to the base class.
			return super.getColumnClass(col);
		}

		@Override
		public Object getValueAt(int row, int col) {

			SgtMapEntry entry = getEntry(row);

			switch (col) {
			case COLUMN_TAG:
				return entry.getSgt();
			case COLUMN_NAME:
				return entry.getTag();
			case COLUMN_IP_ADDRESS:
				return entry.getAddress();
			default:
				break;
			}
			return null;
		}

	}

}
