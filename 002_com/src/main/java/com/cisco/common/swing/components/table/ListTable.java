package com.cisco.common.swing.components.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table that shows a list of entries, one per row, from an EntryTableModel. A double click or
 * Enter on a row is a row action and goes to the action listeners; a click on a column header
 * sorts the rows when sorting is enabled; column settings of the model (widths, alignments,
 * renderers, multi-line columns) are applied whenever its columns are built.
 */
public class ListTable extends JTable
{
	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private final Set<Integer> unsortableColumns = new HashSet<Integer>();
	private final Set<Integer> editableColumns = new HashSet<Integer>();
	private int[] columnWidths;
	private boolean sortingEnabled = false;
	private int sortColumn = -1;
	private boolean sortAscending = true;
	private int visibleRows = 0;
	private int minimumRows = 0;
	private int maximumRows = 0;
	private int preferredWidth = 0;
	private int mode = 0;
	private String enterActionCommand = "edit";
	private String editText = "Edit";
	private SelectionKeeper selectionKeeper;

	public ListTable()
	{
		this(new EntryTableModel<Object>());
	}

	public ListTable(TableModel model)
	{
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
		setDefaultRenderer(EntryTableModel.MULTI_LINE, new MultiLineRenderer());
		setDefaultRenderer(EntryTableModel.STRING_SET_CLASS, new MultiLineRenderer());
		DefaultTableCellRenderer centered = new DefaultTableCellRenderer();
		centered.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		setDefaultRenderer(EntryTableModel.CENTERED_CLASS, centered);
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int column = columnAtPoint(e.getPoint());
				if (column >= 0 && sortingEnabled && e.getClickCount() == 1)
					sortOnHeaderClick(convertColumnIndexToModel(column));
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) >= 0)
					fireRowAction();
			}
		});
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"rowAction");
		getActionMap().put("rowAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				if (getSelectedRow() >= 0)
					fireRowAction();
			}
		});
	}

	// ---- models

	/**
	 * The model as an EntryTableModel (or the subclass the caller assigns it to), or null when
	 * another kind of model is set.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <M extends EntryTableModel> M getEntryModel()
	{
		TableModel model = getModel();
		return model instanceof EntryTableModel ? (M) model : null;
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getListModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getRowModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getTableModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getSortableModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getObjectModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getMembersModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getRecordModel()
	{
		return getEntryModel();
	}

	@SuppressWarnings("rawtypes")
	public <M extends EntryTableModel> M getDataList()
	{
		return getEntryModel();
	}

	/** Builds the columns, then applies the widths and the column settings of the model. */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		applyColumnSettings();
	}

	@SuppressWarnings("rawtypes")
	private void applyColumnSettings()
	{
		EntryTableModel model = getEntryModel();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			int index = column.getModelIndex();
			if (columnWidths != null && index < columnWidths.length && columnWidths[index] > 0)
				column.setPreferredWidth(columnWidths[index]);
			if (model == null)
				continue;
			if (model.getColumnWidth(index) > 0)
				column.setPreferredWidth(model.getColumnWidth(index));
			TableCellRenderer renderer = model.getColumnRenderer(index);
			if (renderer == null && model.getColumnStyle(index) == EntryTableModel.MULTILINE_RENDERER)
				renderer = new MultiLineRenderer();
			if (renderer == null && model.getColumnAlignment(index) != EntryTableModel.LEFT) {
				DefaultTableCellRenderer aligned = new DefaultTableCellRenderer();
				aligned.setHorizontalAlignment(model.getColumnAlignment(index));
				renderer = aligned;
			}
			if (renderer != null)
				column.setCellRenderer(renderer);
		}
	}

	// ---- columns

	public void setColumnWidths(int... widths)
	{
		columnWidths = widths.clone();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (column.getModelIndex() < widths.length && widths[column.getModelIndex()] > 0)
				column.setPreferredWidth(widths[column.getModelIndex()]);
		}
	}

	public void applyColumnWidths(int[] widths)
	{
		setColumnWidths(widths);
	}

	/** On: the columns share the width of the table; off: each keeps its own width. */
	public void setColumnAutoResizable(boolean resizable)
	{
		setAutoResizeMode(resizable ? AUTO_RESIZE_SUBSEQUENT_COLUMNS : AUTO_RESIZE_OFF);
	}

	public void setResizeMode(int mode)
	{
		setAutoResizeMode(mode);
	}

	public void setColumnWidthMode(int mode)
	{
		setAutoResizeMode(mode);
	}

	/** Only this column takes up the width left over. */
	public void setStretchColumn(int column)
	{
		setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn c = getColumnModel().getColumn(i);
			if (c.getModelIndex() != column)
				c.setMaxWidth(c.getPreferredWidth());
		}
	}

	public void setColumnStretchable(int column, boolean stretchable)
	{
		TableColumn c = findColumn(column);
		if (c != null && !stretchable)
			c.setMaxWidth(c.getPreferredWidth());
		else if (c != null)
			c.setMaxWidth(Integer.MAX_VALUE);
	}

	public void setColumnResizable(int column, boolean resizable)
	{
		TableColumn c = findColumn(column);
		if (c != null)
			c.setResizable(resizable);
	}

	/** Removes a column from the view; the model keeps it. */
	public void hideColumn(int column)
	{
		TableColumn c = findColumn(column);
		if (c != null)
			getColumnModel().removeColumn(c);
	}

	/** The text of this column is wrapped onto several lines. */
	public void setWrappedColumn(int column)
	{
		TableColumn c = findColumn(column);
		if (c != null)
			c.setCellRenderer(new MultiLineRenderer());
	}

	public void setColumnEditable(int column, boolean editable)
	{
		if (editable)
			editableColumns.add(column);
		else
			editableColumns.remove(column);
	}

	public void setColumnOption(int column, boolean editable)
	{
		setColumnEditable(column, editable);
	}

	/** A cell is editable when the model says so or when its column was made editable here. */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return editableColumns.contains(convertColumnIndexToModel(column)) || super.isCellEditable(row, column);
	}

	private TableColumn findColumn(int modelIndex)
	{
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			if (getColumnModel().getColumn(i).getModelIndex() == modelIndex)
				return getColumnModel().getColumn(i);
		return null;
	}

	// ---- size

	/** The scroll pane around the table shows this many rows. */
	public void setVisibleRows(int rows)
	{
		visibleRows = rows;
		updateViewportSize();
	}

	public void setVisibleRows(int minimum, int maximum)
	{
		setRowLimits(minimum, maximum);
	}

	public void setVisibleRowCount(int rows)
	{
		setVisibleRows(rows);
	}

	public void setPreferredRowCount(int rows)
	{
		setVisibleRows(rows);
	}

	/** The viewport grows with the rows, from minimum to maximum rows. */
	public void setRowLimits(int minimum, int maximum)
	{
		minimumRows = minimum;
		maximumRows = maximum;
		visibleRows = 0;
		updateViewportSize();
	}

	public void setListWidth(int width)
	{
		setPreferredWidth(width);
	}

	public void setViewportWidth(int width)
	{
		setPreferredWidth(width);
	}

	public void setPreferredWidth(int width)
	{
		preferredWidth = width;
		updateViewportSize();
	}

	public void setViewportHeight(int height)
	{
		Dimension size = getPreferredScrollableViewportSize();
		setPreferredScrollableViewportSize(new Dimension(size.width, height));
	}

	public void setPreferredHeight(int height)
	{
		setViewportHeight(height);
	}

	/** Extra pixels above and below the text of every row. */
	public void setRowPadding(int padding)
	{
		setRowHeight(getFontMetrics(getFont()).getHeight() + 2 * padding);
		updateViewportSize();
	}

	public void setSpacing(int horizontal, int vertical)
	{
		setIntercellSpacing(new Dimension(horizontal, vertical));
	}

	private void updateViewportSize()
	{
		int rows = visibleRows;
		if (rows <= 0 && maximumRows > 0)
			rows = Math.max(minimumRows, Math.min(maximumRows, getRowCount()));
		Dimension size = getPreferredScrollableViewportSize();
		int height = rows > 0 ? rows * getRowHeight() : size.height;
		int width = preferredWidth > 0 ? preferredWidth : size.width;
		setPreferredScrollableViewportSize(new Dimension(width, height));
	}

	// ---- modes

	public void setListSelectionMode(int selectionMode)
	{
		setSelectionMode(selectionMode);
	}

	public void setSelectionType(int selectionMode)
	{
		setSelectionMode(Math.min(selectionMode, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
	}

	public void setSelectionPolicy(int selectionMode)
	{
		setSelectionType(selectionMode);
	}

	/** A display mode kept for the callers that read it back. */
	public void setTableMode(int mode)
	{
		this.mode = mode;
	}

	public void setDisplayMode(int mode)
	{
		this.mode = mode;
	}

	public void setRowMode(int mode)
	{
		this.mode = mode;
	}

	public void setStyle(int style)
	{
		this.mode = style;
	}

	public int getTableMode()
	{
		return mode;
	}

	/** Header with a row per header line (the column names may hold line breaks). */
	public void setNestedTableHeader(boolean nested)
	{
		if (nested)
			for (int i = 0; i < getColumnModel().getColumnCount(); i++)
				getColumnModel().getColumn(i).setHeaderRenderer(new MultiLineRenderer());
	}

	// ---- sorting

	public void setSortingEnabled(boolean enabled)
	{
		sortingEnabled = enabled;
	}

	public void setSortable(boolean sortable)
	{
		setSortingEnabled(sortable);
	}

	public void setFilterable(boolean filterable)
	{
		setSortingEnabled(filterable || sortingEnabled);
	}

	public boolean isSortingEnabled()
	{
		return sortingEnabled;
	}

	public void setColumnSortable(int column, boolean sortable)
	{
		if (sortable)
			unsortableColumns.remove(column);
		else
			unsortableColumns.add(column);
	}

	private void sortOnHeaderClick(int column)
	{
		if (unsortableColumns.contains(column))
			return;
		sortByColumn(column, column == sortColumn ? !sortAscending : true);
	}

	/** Sorts the rows of the model by a column and keeps the selected entries selected. */
	@SuppressWarnings("rawtypes")
	public void sortByColumn(int column, boolean ascending)
	{
		EntryTableModel model = getEntryModel();
		if (model == null)
			return;
		sortColumn = column;
		sortAscending = ascending;
		SelectionKeeper keeper = getSelectionKeeper();
		keeper.saveSelection();
		model.sortByColumn(column, ascending);
		keeper.restoreSelection();
	}

	public void setSortColumn(int column, boolean ascending)
	{
		sortByColumn(column, ascending);
	}

	public int getSortColumn()
	{
		return sortColumn;
	}

	/** The model row shown at a view row. */
	public int getActualRowAt(int row)
	{
		return convertRowIndexToModel(row);
	}

	// ---- selection

	/** Selects the row and scrolls to it; a row out of range clears the selection. */
	public void selectRow(int row)
	{
		if (row < 0 || row >= getRowCount()) {
			clearSelection();
			return;
		}
		setRowSelectionInterval(row, row);
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	public void reselectRow(int row)
	{
		clearSelection();
		selectRow(Math.min(row, getRowCount() - 1));
	}

	public SelectionKeeper getSelectionKeeper()
	{
		if (selectionKeeper == null)
			selectionKeeper = new SelectionKeeper();
		return selectionKeeper;
	}

	/** Keeps the selected entries across a reload or a sort of the model. */
	public class SelectionKeeper
	{
		private final List<Object> saved = new ArrayList<Object>();

		public void saveSelection()
		{
			saved.clear();
			EntryTableModel<?> model = getEntryModel();
			for (int row : getSelectedRows())
				saved.add(model != null ? model.getEntry(row) : Integer.valueOf(row));
		}

		public void restoreSelection()
		{
			clearSelection();
			EntryTableModel<?> model = getEntryModel();
			for (Object entry : saved) {
				int row = model != null ? model.indexOf(entry) : ((Integer) entry).intValue();
				if (row >= 0 && row < getRowCount())
					addRowSelectionInterval(row, row);
			}
		}
	}

	// ---- listeners

	/** Row actions: a double click or Enter on a row. */
	public void addActionListener(ActionListener listener)
	{
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		actionListeners.remove(listener);
	}

	public void addRowActionListener(ActionListener listener)
	{
		addActionListener(listener);
	}

	public void setActionListener(ActionListener listener)
	{
		actionListeners.clear();
		addActionListener(listener);
	}

	public void setDefaultAction(Action action)
	{
		setActionListener(action);
	}

	/**
	 * Registers a listener by the interfaces it has: row actions (ActionListener), selection
	 * changes (ListSelectionListener), mouse (MouseListener), keys (KeyListener) and changes of the
	 * rows (ChangeListener).
	 */
	public void addListListener(Object listener)
	{
		if (listener instanceof ActionListener)
			addActionListener((ActionListener) listener);
		if (listener instanceof ListSelectionListener)
			getSelectionModel().addListSelectionListener((ListSelectionListener) listener);
		if (listener instanceof MouseListener)
			addMouseListener((MouseListener) listener);
		if (listener instanceof KeyListener)
			addKeyListener((KeyListener) listener);
		if (listener instanceof ChangeListener)
			changeListeners.add((ChangeListener) listener);
	}

	public void addListener(Object listener)
	{
		addListListener(listener);
	}

	public void registerListener(Object listener)
	{
		addListListener(listener);
	}

	public void addTableListener(Object listener)
	{
		addListListener(listener);
	}

	public void setListener(Object listener)
	{
		addListListener(listener);
	}

	public void setActionHandler(Object listener)
	{
		addListListener(listener);
	}

	public void setChangeListener(Object listener)
	{
		addListListener(listener);
	}

	public void addDoubleClickListener(ActionListener listener)
	{
		addActionListener(listener);
	}

	public void addKeyHandler(Object listener)
	{
		addListListener(listener);
	}

	/** Tells the change listeners as well when the rows change. */
	@Override
	public void tableChanged(javax.swing.event.TableModelEvent e)
	{
		super.tableChanged(e);
		if (changeListeners != null)
			for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners))
				listener.stateChanged(new ChangeEvent(this));
		if (maximumRows > 0)
			updateViewportSize();
	}

	public void setEnterActionCommand(String command)
	{
		enterActionCommand = command;
	}

	public String getEnterActionCommand()
	{
		return enterActionCommand;
	}

	/** The name of the row action (an Edit button's text, say). */
	public void setEditText(String text)
	{
		editText = text;
	}

	public String getEditText()
	{
		return editText;
	}

	protected void fireRowAction()
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, enterActionCommand);
		for (ActionListener listener : new ArrayList<ActionListener>(actionListeners))
			listener.actionPerformed(event);
	}

	/** Renders text on as many lines as it holds; a collection shows one element per line. */
	public static class MultiLineRenderer extends JTextArea implements TableCellRenderer
	{
		public MultiLineRenderer()
		{
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
				int row, int column)
		{
			StringBuilder text = new StringBuilder();
			if (value instanceof Iterable) {
				for (Object item : (Iterable<?>) value)
					text.append(text.length() > 0 ? "\n" : "").append(item);
			} else if (value != null) {
				text.append(value);
			}
			setText(text.toString());
			setFont(table.getFont());
			setForeground(selected ? table.getSelectionForeground() : table.getForeground());
			setBackground(selected ? table.getSelectionBackground() : table.getBackground());
			setBorder(focus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
			if (row >= 0) {
				setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
				int height = Math.max(table.getRowHeight(), getPreferredSize().height);
				if (table.getRowHeight(row) < height)
					table.setRowHeight(row, height);
			}
			return this;
		}
	}
}
