package com.cisco.common.swing.components.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table model that holds one entry object per row. Subclasses usually override getValueAt to show
 * the fields of their entry type; without that, an entry that is an array or a list shows one
 * element per column and any other entry shows itself in the first column.
 * Columns carry optional settings (class, type, style, alignment, width, renderer, sort order)
 * that a ListTable reads when the model is set on it.
 */
public class EntryTableModel<T> extends javax.swing.table.AbstractTableModel implements ContextSensitiveTableModel
{
	// Column types: they pick the sort order of a column.
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_ADDRESS = 2;
	public static final int TYPE_HEX = 3;
	public static final int TYPE_OBJECT = 4;
	public static final int TEXT_TYPE = TYPE_TEXT;
	public static final int TEXT_COLUMN = TYPE_TEXT;
	public static final int NUMBER_TYPE = TYPE_NUMBER;
	public static final int NUMBER_COLUMN = TYPE_NUMBER;
	public static final int NUMERIC = TYPE_NUMBER;
	public static final int ADDRESS_COLUMN = TYPE_ADDRESS;
	public static final int IP_ADDRESS_TYPE = TYPE_ADDRESS;
	public static final int OBJECT_COLUMN = TYPE_OBJECT;

	// Sort types, the same codes as the column types.
	public static final int NUMERIC_SORT = TYPE_NUMBER;
	public static final int IP_ADDRESS_SORT = TYPE_ADDRESS;
	public static final int HEX_SORT = TYPE_HEX;

	// Formats: how a value is turned into text.
	public static final int STRING_FORMAT = 0;
	public static final int NUMERIC_FORMAT = 1;
	public static final int COLUMN_FORMAT = STRING_FORMAT;

	// Alignments.
	public static final int LEFT = SwingConstants.LEFT;
	public static final int RIGHT = SwingConstants.RIGHT;
	public static final int ALIGN_LEFT = SwingConstants.LEFT;
	public static final int ALIGN_CENTER = SwingConstants.CENTER;

	// Styles: how a cell is drawn.
	public static final int STYLE_PLAIN = 0;
	public static final int MULTILINE_RENDERER = 1;
	public static final int NUMBER_STYLE = 2;
	public static final int VALUE_STYLE = 3;
	public static final int ADDRESS_STYLE = 4;
	public static final int YES_NO_STYLE = 5;
	public static final int FIXED_WIDTH_STYLE = 6;
	public static final int CENTERED_STYLE = 7;
	public static final int PRIMARY_RENDERER = 8;

	// Preferred column widths in pixels.
	public static final int WIDTH_SMALL = 60;
	public static final int WIDTH_MEDIUM = 120;
	public static final int WIDTH_LARGE = 240;

	/** Column class of text that is shown on several lines (line breaks kept). */
	public static final Class<?> MULTI_LINE = MultiLineText.class;
	public static final Class<?> MULTI_LINE_CLASS = MultiLineText.class;
	/** Column class of a collection of strings, shown one per line. */
	public static final Class<?> STRING_SET_CLASS = StringSet.class;
	/** Column class of network addresses, sorted part by part. */
	public static final Class<?> ADDRESS_CLASS = AddressText.class;

	public static final Comparator<Object> STRING_SORTER = new ValueComparator(TYPE_TEXT);
	public static final Comparator<Object> NUMBER_SORTER = new ValueComparator(TYPE_NUMBER);
	public static final Comparator<Object> ADDRESS_SORTER = new ValueComparator(TYPE_ADDRESS);
	public static final Comparator<Object> IP_ADDRESS_SORTER = ADDRESS_SORTER;
	public static final Comparator<Object> ADDRESS_ORDER = ADDRESS_SORTER;
	public static final Comparator<Object> TIME_SORTER = new ValueComparator(TYPE_NUMBER);

	public static final TableCellRenderer VALUE_RENDERER = new AlignedRenderer(SwingConstants.RIGHT);
	public static final TableCellRenderer NUMBER_RENDERER = new AlignedRenderer(SwingConstants.RIGHT);
	public static final TableCellRenderer HEX_RENDERER = new AlignedRenderer(SwingConstants.RIGHT);
	public static final TableCellRenderer ADDRESS_RENDERER = new AlignedRenderer(SwingConstants.LEFT);

	/** Column class of text shown centered. */
	public static final Class<?> CENTERED_CLASS = CenteredText.class;
	public static final Class<?> OPTION_COLUMN_TYPE = Boolean.class;

	// Column classes for subclasses.
	protected final Class<?> textClass = String.class;
	protected final Class<?> stringClass = String.class;
	protected final Class<?> textColumnClass = String.class;
	protected final Class<?> textColumnType = String.class;
	protected final Class<?> keywordColumnClass = String.class;
	protected final Class<?> numberClass = Number.class;
	protected final Class<?> textType = String.class;
	protected final Class<?> stringType = String.class;
	protected final Class<?> numberType = Number.class;
	protected final Class<?> integerType = Integer.class;
	protected final Class<?> numericColumnClass = Number.class;
	protected final Class<?> flagColumnType = Boolean.class;
	protected final Class<?> FLAG_COLUMN_TYPE = Boolean.class;
	protected final Class<?> centeredClass = CENTERED_CLASS;
	protected final Class<?> centeredColumnClass = CENTERED_CLASS;

	protected Vector<T> rows = new Vector<T>();
	/** The same list as rows. */
	protected Vector<T> entries = rows;
	/** The same list as rows. */
	protected Vector<T> items = rows;
	/** The same list as rows. */
	protected Vector<T> rowList = rows;

	// Alignments for subclasses.
	protected final int leftAlignment = SwingConstants.LEFT;
	protected final int centerAlignment = SwingConstants.CENTER;
	protected final int rightAlignment = SwingConstants.RIGHT;

	private String[] columnNames = new String[0];
	private final Map<Integer, Class<?>> columnClasses = new HashMap<Integer, Class<?>>();
	private final Map<Integer, Integer> columnTypes = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> columnStyles = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> columnFormats = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> columnAlignments = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
	private final Map<Integer, Comparator<Object>> columnSorters = new HashMap<Integer, Comparator<Object>>();
	private final Map<Integer, TableCellRenderer> columnRenderers = new HashMap<Integer, TableCellRenderer>();

	public EntryTableModel()
	{
	}

	public EntryTableModel(String... columnNames)
	{
		setColumnNames(columnNames);
	}

	public EntryTableModel(Vector<T> entries)
	{
		setEntries(entries);
	}

	/**
	 * Copies the column names and the rows of another model; each row becomes an Object[] of its
	 * cell values.
	 */
	@SuppressWarnings("unchecked")
	public EntryTableModel(TableModel source)
	{
		String[] names = new String[source.getColumnCount()];
		for (int c = 0; c < names.length; c++)
			names[c] = source.getColumnName(c);
		setColumnNames(names);
		for (int r = 0; r < source.getRowCount(); r++) {
			Object[] row = new Object[names.length];
			for (int c = 0; c < names.length; c++)
				row[c] = source.getValueAt(r, c);
			rows.add((T) row);
		}
	}

	// ---- columns

	public void setColumnNames(String... names)
	{
		columnNames = names == null ? new String[0] : names.clone();
		fireTableStructureChanged();
	}

	public void setColumns(String[] names)
	{
		setColumnNames(names);
	}

	/** Makes a model of one column with this name. */
	public void setColumnName(String name)
	{
		setColumnNames(name);
	}

	public void setColumnName(int column, String name)
	{
		if (column >= columnNames.length) {
			String[] names = new String[column + 1];
			System.arraycopy(columnNames, 0, names, 0, columnNames.length);
			for (int c = columnNames.length; c < column; c++)
				names[c] = "";
			columnNames = names;
		}
		columnNames[column] = name;
		fireTableStructureChanged();
	}

	/** Adds a column at the end. */
	public void addColumn(String name)
	{
		setColumnName(columnNames.length, name);
	}

	public String[] getColumnNames()
	{
		return columnNames.clone();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length == 0 ? 1 : columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return column < columnNames.length ? columnNames[column] : super.getColumnName(column);
	}

	public void setColumnClasses(Class<?>... classes)
	{
		columnClasses.clear();
		for (int c = 0; c < classes.length; c++)
			columnClasses.put(c, classes[c]);
	}

	public void setColumnTypes(Class<?>... classes)
	{
		setColumnClasses(classes);
	}

	public void setColumnClass(int column, Class<?> cls)
	{
		columnClasses.put(column, cls);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		Class<?> cls = columnClasses.get(column);
		return cls != null ? cls : Object.class;
	}

	public void setColumnType(int column, int type)
	{
		columnTypes.put(column, type);
	}

	public void setColumnType(int column, Class<?> cls)
	{
		setColumnClass(column, cls);
	}

	public int getColumnType(int column)
	{
		Integer type = columnTypes.get(column);
		return type != null ? type : TYPE_TEXT;
	}

	public void setColumnSortType(int column, int type)
	{
		setColumnType(column, type);
	}

	public void setColumnStyle(int column, int style)
	{
		columnStyles.put(column, style);
		if (style == MULTILINE_RENDERER && !columnClasses.containsKey(column))
			columnClasses.put(column, MULTI_LINE);
	}

	public int getColumnStyle(int column)
	{
		Integer style = columnStyles.get(column);
		return style != null ? style : STYLE_PLAIN;
	}

	public void setColumnFormat(int column, int format)
	{
		columnFormats.put(column, format);
	}

	public int getColumnFormat(int column)
	{
		Integer format = columnFormats.get(column);
		return format != null ? format : STRING_FORMAT;
	}

	public void setColumnAlignment(int column, int alignment)
	{
		columnAlignments.put(column, alignment);
	}

	/** The alignment set for the column, else the one its style or format implies. */
	public int getColumnAlignment(int column)
	{
		Integer alignment = columnAlignments.get(column);
		if (alignment != null)
			return alignment;
		int style = getColumnStyle(column);
		if (style == NUMBER_STYLE || style == VALUE_STYLE || getColumnFormat(column) == NUMERIC_FORMAT)
			return RIGHT;
		if (style == CENTERED_STYLE || style == YES_NO_STYLE)
			return ALIGN_CENTER;
		return LEFT;
	}

	public void setColumnWidth(int column, int width)
	{
		columnWidths.put(column, width);
	}

	/** The preferred width set for the column, or -1. */
	public int getColumnWidth(int column)
	{
		Integer width = columnWidths.get(column);
		return width != null ? width : -1;
	}

	@SuppressWarnings("unchecked")
	public void setColumnSorter(int column, Comparator<?> sorter)
	{
		columnSorters.put(column, (Comparator<Object>) sorter);
	}

	public void setColumnComparator(int column, Comparator<?> comparator)
	{
		setColumnSorter(column, comparator);
	}

	/** The comparator set for the column, else the one of its type. */
	public Comparator<Object> getColumnComparator(int column)
	{
		Comparator<Object> sorter = columnSorters.get(column);
		if (sorter != null)
			return sorter;
		Class<?> cls = columnClasses.get(column);
		if (!columnTypes.containsKey(column) && cls != null && Number.class.isAssignableFrom(cls))
			return new ValueComparator(TYPE_NUMBER);
		if (!columnTypes.containsKey(column) && cls == AddressText.class)
			return new ValueComparator(TYPE_ADDRESS);
		return new ValueComparator(getColumnType(column));
	}

	public void setColumnRenderer(int column, TableCellRenderer renderer)
	{
		columnRenderers.put(column, renderer);
	}

	public TableCellRenderer getColumnRenderer(int column)
	{
		return columnRenderers.get(column);
	}

	// ---- cells

	/**
	 * An array or list entry shows one element per column; any other entry shows itself in the
	 * first column.
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		Object entry = rows.get(row);
		if (entry instanceof Object[]) {
			Object[] cells = (Object[]) entry;
			return column < cells.length ? cells[column] : null;
		}
		if (entry instanceof List) {
			List<?> cells = (List<?>) entry;
			return column < cells.size() ? cells.get(column) : null;
		}
		return column == 0 ? entry : null;
	}

	/** An array or list entry takes the value into its cell; other entries are replaced by it. */
	@Override
	@SuppressWarnings("unchecked")
	public void setValueAt(Object value, int row, int column)
	{
		Object entry = rows.get(row);
		if (entry instanceof Object[] && column < ((Object[]) entry).length)
			((Object[]) entry)[column] = value;
		else if (entry instanceof List && column < ((List<?>) entry).size())
			((List<Object>) entry).set(column, value);
		else
			rows.set(row, (T) value);
		fireTableCellUpdated(row, column);
	}

	/** Sets the value of a row's entry (see setEntryValue). */
	public void setValueAt(int row, Object value)
	{
		setEntryValue(row, value);
	}

	/** Cells are edited and converted as their column's class says. */
	public EditorContext getEditorContextAt(int row, int column)
	{
		return null;
	}

	public ConverterContext getConverterContextAt(int row, int column)
	{
		return null;
	}

	public Class<?> getCellClassAt(int row, int column)
	{
		return getColumnClass(column);
	}

	// ---- rows

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	public T getEntry(int row)
	{
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	public T getEntryAt(int row)
	{
		return getEntry(row);
	}

	public T getRow(int row)
	{
		return getEntry(row);
	}

	public T getRow2(int row)
	{
		return getEntry(row);
	}

	public T getRowAt(int row)
	{
		return getEntry(row);
	}

	public T getRowObject(int row)
	{
		return getEntry(row);
	}

	public T getRowItem(int row)
	{
		return getEntry(row);
	}

	public T getItem(int row)
	{
		return getEntry(row);
	}

	public T getItemAt(int row)
	{
		return getEntry(row);
	}

	public T getObjectAt(int row)
	{
		return getEntry(row);
	}

	public T getRecord(int row)
	{
		return getEntry(row);
	}

	public T getRowEntry(int row)
	{
		return getEntry(row);
	}

	/** The row of the entry, or -1. */
	public int indexOf(Object entry)
	{
		return rows.indexOf(entry);
	}

	/** The live list of entries. */
	public Vector<T> getRows()
	{
		return rows;
	}

	public Vector<T> getEntries()
	{
		return rows;
	}

	public Vector<T> getElements()
	{
		return rows;
	}

	public Vector<T> getItems()
	{
		return rows;
	}

	public Vector<T> getDataList()
	{
		return rows;
	}

	/**
	 * Replaces every row with the entries of the collection (null clears the model). The collection
	 * may be the model's own list (getRows()).
	 */
	public void setRows(Collection<? extends T> entries)
	{
		List<T> copy = entries == null ? new ArrayList<T>() : new ArrayList<T>(entries);
		rows.clear();
		rows.addAll(copy);
		fireTableDataChanged();
	}

	public void setEntries(Collection<? extends T> entries)
	{
		setRows(entries);
	}

	public void setItems(Collection<? extends T> entries)
	{
		setRows(entries);
	}

	public void addAll(Collection<? extends T> entries)
	{
		addItems(entries);
	}

	/** This model (the one that holds the rows). */
	public EntryTableModel<T> getActualModel()
	{
		return this;
	}

	public void replaceRows(Collection<? extends T> entries)
	{
		setRows(entries);
	}

	public void setRows(T[] entries)
	{
		rows.clear();
		if (entries != null)
			Collections.addAll(rows, entries);
		fireTableDataChanged();
	}

	public void clearRows()
	{
		int count = rows.size();
		rows.clear();
		if (count > 0)
			fireTableRowsDeleted(0, count - 1);
	}

	public void clearEntries()
	{
		clearRows();
	}

	public void clear()
	{
		clearRows();
	}

	public void removeAllRows()
	{
		clearRows();
	}

	public void removeAllEntries()
	{
		clearRows();
	}

	/** Appends the entries as rows. */
	public void addItems(Collection<? extends T> entries)
	{
		if (entries == null || entries.isEmpty())
			return;
		int first = rows.size();
		rows.addAll(entries);
		fireTableRowsInserted(first, rows.size() - 1);
	}

	public void addRow(T entry)
	{
		rows.add(entry);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void addEntry(T entry)
	{
		addRow(entry);
	}

	public void insertRow(int row, T entry)
	{
		rows.add(row, entry);
		fireTableRowsInserted(row, row);
	}

	public void insertRowAt(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void insertEntry(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void insertRecord(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void insertEntryAt(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void insertItemAt(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void insertRowEntry(int row, T entry)
	{
		insertRow(row, entry);
	}

	public void removeRecord(int row)
	{
		removeRow(row);
	}

	public void removeRowAt(int row)
	{
		removeRow(row);
	}

	public void removeItemAt(int row)
	{
		removeRow(row);
	}

	public void removeRowEntry(int row)
	{
		removeRow(row);
	}

	public void removeRow(int row)
	{
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeEntry(T entry)
	{
		int row = rows.indexOf(entry);
		if (row >= 0)
			removeRow(row);
	}

	/** Sets the entry of a row; a row just past the end is appended. */
	public void setRow(int row, T entry)
	{
		if (row == rows.size()) {
			addRow(entry);
			return;
		}
		rows.set(row, entry);
		fireTableRowsUpdated(row, row);
	}

	public void setRecord(int row, T entry)
	{
		setRow(row, entry);
	}

	public void setRowAt(int row, T entry)
	{
		setRow(row, entry);
	}

	public void setEntry(int row, T entry)
	{
		setRow(row, entry);
	}

	/** Takes a new value for the entry of a row (subclasses write it into their entry). */
	@SuppressWarnings("unchecked")
	public void setEntryValue(int row, Object value)
	{
		rows.set(row, (T) value);
		fireTableRowsUpdated(row, row);
	}

	public void setRowValue(int row, Object value)
	{
		setEntryValue(row, value);
	}

	public void moveRow(int from, int to)
	{
		T entry = rows.remove(from);
		rows.add(to, entry);
		fireTableRowsUpdated(Math.min(from, to), Math.max(from, to));
	}

	public void swapRows(int first, int second)
	{
		Collections.swap(rows, first, second);
		fireTableRowsUpdated(Math.min(first, second), Math.max(first, second));
	}

	/** Sorts the rows by the values of one column, with the column's comparator. */
	public void sortByColumn(final int column, final boolean ascending)
	{
		final Comparator<Object> comparator = getColumnComparator(column);
		Vector<Object[]> keyed = new Vector<Object[]>();
		for (int r = 0; r < rows.size(); r++)
			keyed.add(new Object[] { getValueAt(r, column), rows.get(r) });
		Collections.sort(keyed, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b)
			{
				int result = comparator.compare(a[0], b[0]);
				return ascending ? result : -result;
			}
		});
		rows.clear();
		for (Object[] pair : keyed) {
			@SuppressWarnings("unchecked")
			T entry = (T) pair[1];
			rows.add(entry);
		}
		fireTableDataChanged();
	}

	/** Marker class of multi-line text columns. */
	public static final class MultiLineText
	{
		private MultiLineText()
		{
		}
	}

	/** Marker class of centered text columns. */
	public static final class CenteredText
	{
		private CenteredText()
		{
		}
	}

	/** Marker class of address columns. */
	public static final class AddressText
	{
		private AddressText()
		{
		}
	}

	/** Marker class of string-collection columns. */
	public static final class StringSet
	{
		private StringSet()
		{
		}
	}

	/**
	 * Compares cell values by a column type: numbers by value, addresses octet by octet, hex
	 * numbers by value, anything else by its text ignoring case. Nulls come first.
	 */
	public static class ValueComparator implements Comparator<Object>
	{
		private final int type;

		public ValueComparator(int type)
		{
			this.type = type;
		}

		public int compare(Object a, Object b)
		{
			if (a == null || b == null)
				return a == null ? (b == null ? 0 : -1) : 1;
			String x = a.toString().trim();
			String y = b.toString().trim();
			try {
				switch (type) {
				case TYPE_NUMBER:
					if (a instanceof Number && b instanceof Number)
						return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
					return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				case TYPE_HEX:
					return Long.compare(Long.parseLong(stripHex(x), 16), Long.parseLong(stripHex(y), 16));
				case TYPE_ADDRESS:
					return compareAddresses(x, y);
				default:
					break;
				}
			} catch (NumberFormatException e) {
				// Not of the column's type: falls back to text order.
			}
			if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String)) {
				@SuppressWarnings("unchecked")
				int result = ((Comparable<Object>) a).compareTo(b);
				return result;
			}
			return x.compareToIgnoreCase(y);
		}

		private static String stripHex(String s)
		{
			return s.startsWith("0x") || s.startsWith("0X") ? s.substring(2) : s;
		}

		/** Dotted or colon-separated addresses, part by part; a text tail (e.g. /24) by text. */
		private static int compareAddresses(String x, String y)
		{
			String[] p = x.split("[.:/ ]");
			String[] q = y.split("[.:/ ]");
			int radix = x.indexOf(':') >= 0 || y.indexOf(':') >= 0 ? 16 : 10;
			for (int i = 0; i < Math.min(p.length, q.length); i++) {
				int result;
				try {
					long u = p[i].length() == 0 ? 0 : Long.parseLong(p[i], radix);
					long v = q[i].length() == 0 ? 0 : Long.parseLong(q[i], radix);
					result = Long.compare(u, v);
				} catch (NumberFormatException e) {
					result = p[i].compareToIgnoreCase(q[i]);
				}
				if (result != 0)
					return result;
			}
			return p.length - q.length;
		}
	}

	/** Plain text renderer with a fixed horizontal alignment. */
	static class AlignedRenderer extends DefaultTableCellRenderer
	{
		private final int alignment;

		AlignedRenderer(int alignment)
		{
			this.alignment = alignment;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
				int row, int column)
		{
			super.getTableCellRendererComponent(table, value, selected, focus, row, column);
			setHorizontalAlignment(alignment);
			return this;
		}
	}
}
