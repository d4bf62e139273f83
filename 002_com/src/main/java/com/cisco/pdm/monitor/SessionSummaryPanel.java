/*
 * Runs the cluster VPN session summary command and shows its per-type session counts in a
 * five-column table. doWork stores the response and parses it. extractSection cuts out the "VPN
 * Session Summary" block. parseSummary reads the active-table rows, each followed by its indented
 * child rows. When the device reports feature 385 enabled, parseSummary also reads the backup
 * lines to fill the backup columns and three summary labels. performAction flattens summaryRows,
 * parents before children, into the table model. summaryRows is the shared state, cleared at the
 * start of each parse.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionSummaryPanel extends AuthorizedCommand implements ActionListener {

	protected VpnSessionSummaryPanel2 summaryView;
	protected IpsecSessionTable parentView;
	protected EntryTableModel<SummaryRow> tableModel2;
	/**
	 * Keyed by row name in the order rows are first seen. LinkedHashMap keeps that order for the
	 * table, and putting a name that already exists keeps its original position.
	 */
	private LinkedHashMap<String, SummaryRow> summaryRows = new LinkedHashMap<String, SummaryRow>();
	public static final int DEFAULT_VALUE = 0;
	private String summaryText;
	
	public SessionSummaryPanel() {
		super(new VpnSessionSummaryPanel2(false));
		this.summaryView = (VpnSessionSummaryPanel2) getDialog();
		summaryText = "";
		configureTable();
	}
	
	protected void configureTable() {
		tableModel2 = new SummaryTableModel();
		summaryView.sessionTable.setModel(tableModel2);
		
		// The table is for display only: five visible rows, no grid, no sorting and no row
		// selection.
		summaryView.sessionTable.setVisibleRowCount(5);

		summaryView.sessionTable.setShowGrid(false);
		summaryView.sessionTable.setSortingEnabled(false);
		summaryView.sessionTable.setRowSelectionAllowed(false);

		summaryView.validate();
	}

	@Override
	public void start() {
		super.start();
	}
	
	@Override
	public synchronized void execute() {
		try {
			doWork(getTarget());
		} catch (Exception e) {
			e.printStackTrace();
		}
		onComplete(false, false);
	}

	@Override
	public void doWork(Object obj) throws Exception {
		String command = (String) obj;
		if (command != null) {
			summaryText = MainFrameController.getConfigHelper().handleWithTimeout(command);
			// A failed auth check blanks the text. parseSummary then finds no section and only
			// clears the rows, so the table empties.
			if (!checkAuth(command, summaryText)) {
				summaryText = "";
			} 
			if (summaryText != null) {
				parseSummary(summaryText);
			}
		} else {
			summaryText = "";
		}
		// doWork refreshes the table itself, so every run redraws whatever rows parsing left,
		// including a partial set.
		performAction();
	}

	@Override
	public void performAction() {
		tableModel2.clearEntries();
		((SummaryTableModel)tableModel2).setRows(summaryRows);
	}

	@Override
	public Object getTarget() {
		return "show cluster vpn-sessiondb summary";
	}
	
	
	private static class SummaryTableModel extends EntryTableModel<SummaryRow> {

		static final int COL_TYPE = 0;
		static final int COL_ACTIVE = 1;
		static final int COL_ACTIVE_CUMULATIVE = 2;
		static final int COL_BACKUP = 3;
		static final int COL_BACKUP_CUMULATIVE = 4;
		final String[] columnNames = { "Type" , "Active", "Active Cumulative", "Backup", "Backup Cumulative" };

		SummaryTableModel() {
			setColumnNames(columnNames);
		}

		void setRows(Map<String, SummaryRow> summaryRows) {
			setEntries(flattenRows(summaryRows));
		}

		// Each top-level row is followed by its indented child rows
		private static Vector<SummaryRow> flattenRows(Map<String, SummaryRow> summaryRows) {
			// For example, rows A with children A1 and A2, followed by row B, flatten to A, A1,
			// A2, B.
			Vector<SummaryRow> summaryRowObjects = new Vector<SummaryRow>();
			for (Iterator iterator = summaryRows.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry rowEntry = (Map.Entry) iterator.next();
				SummaryRow summaryRow = (SummaryRow) rowEntry.getValue();
				summaryRowObjects.add(summaryRow);
				LinkedHashMap<String, SummaryRow> children = ((SummaryRow)rowEntry.getValue()).children;
				for (Iterator iterator2 = children.entrySet().iterator(); iterator2.hasNext();) {
					Map.Entry childEntry = (Map.Entry) iterator2.next();
					SummaryRow child = (SummaryRow)childEntry.getValue();
					summaryRowObjects.add(child);
				}
			}
			return summaryRowObjects;
		}

		@Override
        public Object getValueAt(int rowIndex, int columnIndex) {
			SummaryRow row = getEntry(rowIndex);
			Object ob;
			switch (columnIndex) {
				case COL_TYPE:
					// Indented child rows get three leading spaces in the Type column. The int
					// counts are returned boxed as Integer.
					ob = row.indented ? "   "+row.name : row.name;
					break;
				case COL_ACTIVE:
					ob = row.active;
					break;
				case COL_ACTIVE_CUMULATIVE:
					ob = row.activeCumulative;
					break;
				case COL_BACKUP:
					ob = row.backup;
					break;
				case COL_BACKUP_CUMULATIVE:
					ob = row.backupCumulative;
					break;
				default:
					ob = null;
			}
			return ob;
		}

	}
	
	private static class SummaryRow {
		String name;
		int active;
		int backup;
		int activeCumulative;
		int backupCumulative;
		boolean indented;
		LinkedHashMap<String, SummaryRow> children = new LinkedHashMap<String, SummaryRow>();

		/**
		 * The line is split on ":", and a line with no colon gives null. Given "AnyConnect : 5 :
		 * 20", the active table gives active 5 and activeCumulative 20. The backup table gives
		 * backup 5, backupCumulative 20, active 0 and an activeCumulative left at 0. With only one
		 * colon, tokens[2] throws, and the exception reaches the catch in parseSummary.
		 */
		static SummaryRow parse(String line, boolean backupTable) {
			SummaryRow row = new SummaryRow();
			String[] tokens = line.split(":");
			if (tokens.length > 1) {
				if (backupTable) {
					row.name = tokens[0].trim();
					row.active = DEFAULT_VALUE;
					row.backup = Integer.parseInt(tokens[1].trim());
					row.backupCumulative = Integer.parseInt(tokens[2].trim());
				} else {
					row.name = tokens[0].trim();
					row.active = Integer.parseInt(tokens[1].trim());
					row.backup = DEFAULT_VALUE;
					row.backupCumulative = DEFAULT_VALUE;
					row.activeCumulative = Integer.parseInt(tokens[2].trim());
				}
				return row;
			}
			return null;
		}

		// An existing child takes over the backup values of the new one
		public void addChild(SummaryRow child) {
			// Setting the flag here is what makes getValueAt indent the row. When a child with the
			// same name already exists, the first child's active counts are kept.
			child.indented = true;
			SummaryRow existing = children.get(child.name);
			if (existing != null) {
				existing.active = existing.active;
				existing.backup = child.backup;
				existing.activeCumulative = existing.activeCumulative;
				existing.backupCumulative = child.backupCumulative;
				// Re-putting an existing key leaves its position in the LinkedHashMap unchanged.
				children.put(existing.name, existing);
			} else {
				children.put(child.name, child);
			}
		}

	}

	public static String extractSection(String heading, String input) {
		String sectionData = null;
		// MULTILINE lets ^ match at each line start. The pattern needs a dashed line, the heading,
		// and another dashed line, then captures the run of non-empty lines up to the last line
		// starting with "--" before an empty line. Greedy matching lets inner dashed lines stay in
		// the capture, and parseSummary uses them. For example, "----\nVPN Session
		// Summary\n----\na\nb\n----\nc\n--" captures "a\nb\n----\nc\n". The heading is inserted as
		// regex text.
		Pattern p = Pattern.compile("^----.*\n" + heading + "\\s*^----.*\n((.+\n)+)^--", Pattern.MULTILINE);
		Matcher m = p.matcher(input);
		if (m.find()) {
			sectionData = m.group(1);
		}
		return sectionData;
	}
	
	public void parseSummary(String summary) {
	// Clearing first means a missing section leaves an empty table rather than stale rows.
	summaryRows.clear();
	String summaryTableText = extractSection("VPN Session Summary", summary);
	if (summaryTableText == null) {
		return;
	}
	String[] lines = summaryTableText.split("\n");
	// nextLines is filled from index 0 and the rest stays null; the backup loop stops at the first
	// null.
	String[] nextLines = new String[lines.length];
	try {
		// The first two captured lines are skipped and never parsed as rows.
		int i = 2;
		String line;

		for (; i < lines.length; i++) {
			line = lines[i];
			// A dashed line ends the active table. Copying starts three lines after it, so the
			// dashed line and the next two lines are skipped; for example, a dashed line at index
			// 10 puts lines[13] into nextLines[0].
			if (line.startsWith("----")) {
				// Keep the lines of the backup table for the second pass
				int count = 0;
				for (int k = i + 3; k < lines.length; k++) {
					nextLines[count] = lines[k];
					count++;
				}
				break;
			} else if(line.startsWith("****") || line.contains("****") || line.startsWith("Tunnels Summary")) {
				break;
			}
			SummaryRow row = SummaryRow.parse(line, false);
			if (row != null) {
				summaryRows.put(row.name, row);
				// Lines starting with a space become children of the row just parsed. At the first
				// other line, i is stepped back so that the outer loop's i++ revisits it as the
				// next top-level candidate.
				for (i++; i < lines.length; i++) {
					line = lines[i];
					if (line.startsWith(" ")) {
						SummaryRow child = SummaryRow.parse(line, false);
						if (child != null) {
							row.addChild(child);
						}
					} else {
						i--;
						break;
					}
				}
			} 
		}
		if (MainFrameController.currentDevice().isFeatureEnabled(385)) {
			// x tracks the longest label text among the three summary lines so that their colons
			// can be aligned.
			int x = 0;
			String[] TOTVPNCAP = new String[4];
			String[] DVCLOAD = new String[4];
			String[] TOTACTIVE = new String[4];
			String[] TOTAL_ACTIVE = new String[5];


				for(int k = 0; k < nextLines.length; k++) {
					line = nextLines[k];
					if (line == null) {
						break;
					}
					if(line != null && line.startsWith("----")) {
						continue;
					} else if (line.startsWith("Device Total VPN Capacity")) {
						TOTVPNCAP = line.split(":");
						String s = TOTVPNCAP[0] + "      :";
						if (x < TOTVPNCAP[0].length()) {
							x = TOTVPNCAP[0].length();
						}
					} else if (line.startsWith("Device Load")) {
						DVCLOAD = line.split(":");
						if (x < DVCLOAD[0].length()) {
							x = DVCLOAD[0].length();
						}
					} else if (line.startsWith("Total Active ")) {
						TOTACTIVE = line.split(":");
						String s2 = TOTACTIVE[0] + "";
						// A line with two colons is expected. The text between them, split on runs
						// of eight spaces, gives the active value at index 0 and the cumulative
						// caption at index 1. The text after the second colon becomes the
						// cumulative value.
						TOTAL_ACTIVE = TOTACTIVE[1].split("        ");
						if (x < TOTACTIVE[0].length()) {
							x = TOTACTIVE[0].length();
						}
					} else {
						SummaryRow row = SummaryRow.parse(line, true);
						if (row != null) {
							// Backup values are merged only into rows already in the active table,
							// and unknown names are dropped. The outer loop still visits the
							// indented lines afterwards, and each is merged again only if its
							// trimmed name also names a top-level row.
							if (summaryRows.containsKey(row.name)) {
								SummaryRow backup = summaryRows.get(row.name);
								if (backup != null) {
									backup.active = backup.active;
									backup.backup = row.backup;
									backup.activeCumulative = backup.activeCumulative;
									backup.backupCumulative = row.backupCumulative;
								}
								summaryRows.put(backup.name, backup);
								for (int m = k + 1; m < nextLines.length && nextLines[m] != null && nextLines[m].startsWith(" "); m++) {
									SummaryRow child = SummaryRow.parse(nextLines[m], true);
									if (child != null) {
										backup.addChild(child);
									}
								}
							}
						} 
					}
				}
			
			// The padding width right-aligns the colon. For example, with x 30 and a 26-character
			// label the width is 7, so ":" gets six leading spaces. If any of the three lines was
			// absent, its array keeps null entries, and the exception from length() goes to the
			// catch below before any label is set.
			int capacityWidth = x - TOTVPNCAP[0].length() + 3;
			String lobj = ":";
			new AuthorizedCommand.LabelUpdater(summaryView.capacityLabel, String.format("" + TOTVPNCAP[0] + "%" + capacityWidth + "s", lobj)).post(false);
			new AuthorizedCommand.LabelUpdater(summaryView.capacityValue, TOTVPNCAP[1]).post(false);
			int loadWidth = x - DVCLOAD[0].length() + 12;
			new AuthorizedCommand.LabelUpdater(summaryView.deviceLoadLabel, String.format("" + DVCLOAD[0] + "%" + loadWidth + "s", lobj)).post(false);
			new AuthorizedCommand.LabelUpdater(summaryView.deviceLoadValue, DVCLOAD[1]).post(false);
			// The caption is rewritten before its width is computed, so the alignment uses the new
			// length.
			TOTACTIVE[0] = TOTACTIVE[0].replace("Inactive", "Backup"); 
			int activeWidth = x - TOTACTIVE[0].length()+5;
			new AuthorizedCommand.LabelUpdater(summaryView.activeBackupLabel,String.format(""+TOTACTIVE[0]+"%"+activeWidth+"s", lobj)).post(false);
			new AuthorizedCommand.LabelUpdater(summaryView.activeBackupValue,TOTAL_ACTIVE[0]).post(false);
			// The ": " plus cumulative value is right-aligned in six characters. For example, ":
			// 42" becomes "  : 42", followed by three spaces.
			new AuthorizedCommand.LabelUpdater(summaryView.cumulativeLabel, String.format(""+TOTAL_ACTIVE[1]+"%6s   " , lobj + " " + TOTACTIVE[2])).post(false);
			return;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	
	public String getSummaryName() {
		return "Session_summary";
	}
}
