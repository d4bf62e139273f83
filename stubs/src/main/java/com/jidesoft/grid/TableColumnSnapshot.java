/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnSnapshot (commercial, not served by any registry):
 * remembers the order of a table's columns for each set of columns it has had, and writes and reads that memory as text for table preferences.
 */
package com.jidesoft.grid;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableColumnSnapshot {
	private final List<Shot> shots = new ArrayList<Shot>();
	private Shot preferenceShot;

	/** One remembered arrangement: the set of columns and the shown ones in view order. */
	public static class Shot {
		final Set<String> columns;
		final List<String> order;
		boolean fromPreference;

		Shot(Set<String> columns, List<String> order) {
			this.columns = columns;
			this.order = order;
		}
	}

	public TableColumnSnapshot() {
	}

	/** Reads the text written by toString; its shots are preference shots. */
	public TableColumnSnapshot(String text) {
		for (String line : text.split(";")) {
			String[] parts = line.split("\\|", -1);
			if (parts.length != 2) {
				continue;
			}
			Shot shot = new Shot(new LinkedHashSet<String>(decode(parts[0])), decode(parts[1]));
			shot.fromPreference = true;
			shots.add(shot);
		}
	}

	private static List<String> decode(String s) {
		List<String> list = new ArrayList<String>();
		if (s.length() > 0) {
			for (String item : s.split(",")) {
				list.add(URLDecoder.decode(item, StandardCharsets.UTF_8));
			}
		}
		return list;
	}

	private static String encode(Collection<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(URLEncoder.encode(item, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private static String identifier(TableModel model, int column) {
		Object id = model instanceof ColumnIdentifierTableModel ? ((ColumnIdentifierTableModel) model).getColumnIdentifier(column) : model.getColumnName(column);
		return String.valueOf(id);
	}

	/** The table's current arrangement; rememberHidden keeps columns that are not shown in the set. */
	public Shot constructNewShot(JTable table, boolean rememberHidden) {
		TableModel model = table.getModel();
		Set<String> all = new LinkedHashSet<String>();
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < table.getColumnCount(); i++) {
			String id = identifier(model, table.convertColumnIndexToModel(i));
			order.add(id);
			all.add(id);
		}
		if (rememberHidden) {
			for (int i = 0; i < model.getColumnCount(); i++) {
				all.add(identifier(model, i));
			}
		}
		return new Shot(all, order);
	}

	/** The arrangement of the pane's tables, row header first, then main table, then row footer. */
	public Shot constructNewShot(TableScrollPane pane, boolean rememberHidden) {
		Set<String> all = new LinkedHashSet<String>();
		List<String> order = new ArrayList<String>();
		for (JTable table : new JTable[] { pane.getRowHeaderTable(), pane.getMainTable(), pane.getRowFooterTable() }) {
			Shot s = constructNewShot(table, rememberHidden);
			all.addAll(s.columns);
			order.addAll(s.order);
		}
		return new Shot(all, order);
	}

	private void put(Shot shot, boolean preference) {
		if (preference) {
			for (Shot s : shots) {
				if (s.fromPreference && s.columns.equals(shot.columns)) {
					preferenceShot = s;
					return;
				}
			}
		}
		remove(shot);
		shots.add(shot);
	}

	/** Remembers the table's arrangement; with preference, finds the preference shot for its columns instead. */
	public void record(JTable table, boolean preference, boolean rememberHidden) {
		put(constructNewShot(table, rememberHidden), preference);
	}

	public void record(JTable table, boolean preference) {
		record(table, preference, false);
	}

	public void record(TableScrollPane pane, boolean preference) {
		put(constructNewShot(pane, false), preference);
	}

	/** Remembers the model's own column order for its columns, unless an arrangement is known. */
	public void recordDefault(TableModel model) {
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < model.getColumnCount(); i++) {
			order.add(identifier(model, i));
		}
		Shot shot = new Shot(new LinkedHashSet<String>(order), order);
		for (Shot s : shots) {
			if (s.columns.equals(shot.columns)) {
				return;
			}
		}
		shots.add(shot);
	}

	/** Forgets the arrangement remembered for the shot's set of columns. */
	public void remove(Shot shot) {
		for (int i = shots.size() - 1; i >= 0; i--) {
			if (shots.get(i).columns.equals(shot.columns)) {
				shots.remove(i);
			}
		}
	}

	public int getSize() {
		return shots.size();
	}

	/** Whether a preference shot matches the table's columns. */
	public boolean isInPreferenceState() {
		return preferenceShot != null;
	}

	/** Forgets the shots read from a preference. */
	public void removePreferenceSaved() {
		for (int i = shots.size() - 1; i >= 0; i--) {
			if (shots.get(i).fromPreference) {
				shots.remove(i);
			}
		}
		preferenceShot = null;
	}

	/**
	 * The view index of each identifier in the preference shot (-1: not shown). keepUnknown keeps
	 * identifiers the preference does not know shown, after the known ones.
	 */
	public int[] SearchViewIndicesInSavedPreference(List<?> identifiers, boolean keepUnknown) {
		int[] indices = new int[identifiers.size()];
		int next = preferenceShot == null ? 0 : preferenceShot.order.size();
		for (int i = 0; i < indices.length; i++) {
			String id = String.valueOf(identifiers.get(i));
			int index = preferenceShot == null ? -1 : preferenceShot.order.indexOf(id);
			if (index < 0 && keepUnknown && (preferenceShot == null || !preferenceShot.columns.contains(id))) {
				index = next++;
			}
			indices[i] = index;
		}
		return indices;
	}

	/** The shots as text: "columns|order" per shot, shots joined by ";"; no tabs. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Shot s : shots) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(encode(s.columns)).append('|').append(encode(s.order));
		}
		return sb.toString();
	}
}
