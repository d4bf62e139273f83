package com.cisco.dnd;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.UserPreferences;
import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sortable table that ignores selection changes outside its row and column range,
 * and supports popup menus, fixed viewport sizing, header fitting and text search.
 */
public class EnhancedTable extends SortableTable
	implements PopupTarget {
	
	// Width of the viewport window into the table.  When it is not positive,
	// the preferred width of the table header is used instead.
	// This corresponds to the width of the table when it is inside a JScrollPane.
	protected int viewportWidth = -1;
	// This sets the default height of the table in the viewport window, in pixels.
	// This corresponds to the height of the table
	// when it is inside a JScrollPane.
	protected int defaultHeight = 250;
	// Use this to set the number of rows to be visible in the viewport window.  Then, instead of 
	// using the default height from getDefaultHeight(), 
	// getPreferredScrollableViewportSize() will use the row height multiplied by the number of visible rows
	// to produce the preferred view Size.  If this is set to zero, then getRowHeight is used.
	protected int visibleRows = -1;

	/**
	 * The superclass constructor can call setModel() and createDefaultColumnsFromModel() before
	 * this field is assigned. Those overrides therefore check it for null.
	 */
	protected TableEnhancer support;
	protected JPopupMenu popupMenu = null;
	protected boolean fitHeader = true;

	//-----------------------------------------------------------------------
	public EnhancedTable() {
		this(new DefaultTableModel());
	}

	public EnhancedTable(TableModel model) {
		super(model);
		support = new TableEnhancer(this);
		setRowAutoResizes(true);
		setAutoCreateColumnsFromModel(true);
		// On every resize the header's preferred width is set to the table's preferred width, and
		// its height is kept. Nothing happens when fitHeader is off or there is no header.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ev) {
				if (!fitHeader)
					return;
				JTableHeader header = getTableHeader();
				if (header == null)
					return;
				Dimension hd = header.getPreferredSize();
				Dimension td = EnhancedTable.this.getPreferredSize();
				header.setPreferredSize(new Dimension(td.width, hd.height));
			}
		});
	}

	@Override
	public void setModel(javax.swing.table.TableModel dataModel) {
		// Override setModel() so support can rebind its listeners to the new model.
		if (support != null)
			support.unbindModel();
		super.setModel(dataModel);
		if (dataModel instanceof VectorTableModel) {
			// For a VectorTableModel on a sortable table, the sortable wrapper's delegate is
			// pointed at the new model.
			if (isSortable()) {
				getSortableModel().setDelegate((VectorTableModel) dataModel);
			}
		}
		if (support != null)
			support.bindModel();
	}

	@Override
	protected ISortableTableModel createSortableTableModel(TableModel model) {
		// When the current model is already a wrapper around this same model, that wrapper is
		// returned instead of a new one.
		if (getModel() instanceof DelegatingSortableTableModel)
			if (((DelegatingSortableTableModel) getModel()).getActualModel() == model) {
				return (DelegatingSortableTableModel) getModel();
			}
		return new DelegatingSortableTableModel(model);
	}

	public DelegatingSortableTableModel getSortableModel() {
		TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), DelegatingSortableTableModel.class);
		// Searches the wrapper chain. Returns null, after printing a stack trace, when no
		// DelegatingSortableTableModel is in it, so callers must handle null.
		if (model instanceof DelegatingSortableTableModel)
			return (DelegatingSortableTableModel) model;
		try {
			throw new IllegalAccessException("Table model is not an instance of DMSortableTableModel!");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Set the action name used to identify a set of preferences for the table.
	 * @param name - action name
	 */
	public void setStateKey(String name) {
		support.setActionCommand(name);
	}

	/**
	 * Return the action name used to identify a set of preferences for the table.
	 * @return action name
	 */
	public String getStateKey() {
		return support.getActionCommand();
	}

	/**
	 * Attaches an Action to the table support.
	 * @param action - Action to run.
	 */

	public void setPopupAction(Action action) {
		support.setAction(action);
	}

	/**
	 * @return the attached Action, or null if there is none.
	 */
	public Action getPopupAction() {
		return support.getAction();
	}

	/**
	 * Gets color for the cell border
	 * @param row Row in the table
	 * @return Color
	 */
	@Override
	public Color getGridColor(int row) {
		// When a RowDataProvider is in the wrapper chain, it supplies the grid color for each row.
		TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), RowDataProvider.class);
		if (model instanceof RowDataProvider)
			return ((RowDataProvider) model).getRowColor(row);
		return super.getGridColor(row);
	}

	/**
	 * Gets cell tooltip or null
	 * @param event mouse event
	 * @return String
	 * */
	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = support.getCellTooltip(event);
		if (tip != null)
			return tip;
		return super.getToolTipText(event);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return support.getTooltipLocation(event);
	}

	/**
	 * Sets JPopupMenu to this table
	 * @param menu popup menu
	 */
	@Override
	public void setPopupMenu(JPopupMenu menu) {
		popupMenu = menu;
	}

	/**
	 * Returns JPopupMenu for this table
	 * @return JPopupMenu
	 */
	@Override
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Gets preferred view size for this table.
	 * @return Dimension
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		// Width comes from viewportWidth when it is positive, else from the header's preferred
		// width, else from the superclass. Height depends on visibleRows. For example, with
		// visibleRows 10 and a row height of 16 the height is 160. With visibleRows 0 it is one
		// row height, and with any negative value it is defaultHeight (250 unless changed).
		int w = -1;
		if (viewportWidth > 0)
			w = viewportWidth;
		else
			if (getTableHeader() != null)
				w = getTableHeader().getPreferredSize().width;
			else
				w = super.getPreferredScrollableViewportSize().width;
		int h = -1;
		if (visibleRows > 0) {
			h = getRowHeight() * visibleRows;
		}
		else
			if (visibleRows == 0) {
				h = getRowHeight();
			}
			else {
				h = defaultHeight;
			}
		return new Dimension(w, h);
	}

	/**
	 * Sets viewport width
	 * @param newWidth int
	 */
	public void setViewportWidth(int newWidth) {
		viewportWidth = newWidth;
	}

	/**
	 * Gets viewport width
	 * @return int
	 */
	public int getViewportWidth() {
		return viewportWidth;
	}

	/**
	 * Sets default viewport height
	 * @param newHeight int
	 */
	public void setDefaultHeight(int newHeight) {
		defaultHeight = newHeight;
	}

	/**
	 * Gets default viewport height
	 * @return int
	 */
	public int getDefaultHeight() {
		return defaultHeight;
	}

	/**
	 * Removes constant column table width
	 */
	public void clearFixedWidth() {
		// A width of -1 leaves the width unfixed.
		setFixedWidth(-1);
	}

	/**
	 * Sets table viewport width.
	 * @param width int
	 */
	public void setFixedWidth(int width) {
		// The row count is passed as -1, so it stays unfixed.
		setFixedSize(width, -1);
	}

	/**
	 * Sets the width of the table viewport and the number of rows it shows.
	 * A value of -1 leaves the corresponding dimension unfixed.
	 * @param width width of the table viewport
	 * @param nRowsHigh Number of rows high for the table viewport in a scroll pane
	 */

	public void setFixedSize(int width, int nRowsHigh) {
		support.bindRowLimits(width, nRowsHigh);
	}

	/**
	 *  Sets max visible rows.
	 */
	public void setVisibleRows(int newRowMax) {
		visibleRows = newRowMax;
	}

	/**
	 *  Gets max visible rows.
	 */
	public int getVisibleRows() {
		return visibleRows;
	}

	/**
	 * Allows (or disables) column moves
	 */
	public void setReorderable(boolean on) {
		support.setInteractive(on);
	}

	/**
	 * Are columns reorderable
	 * @return boolean
	 */
	public boolean isReorderable() {
		return support.getInteractive();
	}

	public void selectColumn(int col) {
		setColumnSelectionInterval(col, col);
		if (!this.getAutoscrolls())
			return;
		// Row 0's cell rectangle is used only to scroll the column into view horizontally, and
		// only when autoscrolls is on.
		Rectangle r = getCellRect(0, col, false);
		if (r != null)
			scrollRectToVisible(r);
	}

	/**
	 * Scroll the table to the given row
	 * @param aRow int
	 */
	@Override
	public void scrollToRow(int aRow) {
		support.scrollToRow(aRow);
	}

	/**
	 * This override checks to make sure that row and column numbers are inside the range
	 * of the table when it is changed due to selections.
	 * @param rowIndex row number
	 * @param columnIndex column number
	 * @param toggle boolean
	 * @param extend boolean
	 */
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// Indices at or past the row or column count are ignored. Negative indices are still
		// passed on.
		if (rowIndex >= getRowCount() || columnIndex >= getColumnCount())
			return;
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
	}

	/**
	 * Set the preferred width of a column
	 * @param columnNum int
	 * @param width pixel width
	 */
	public void setColumnWidth(int columnNum, int width) {
		getColumnModel().getColumn(columnNum).setPreferredWidth(width);
	}

	public void setColumnWidths(int... widths) {
		support.setFixedWidths(widths);
		// Widths are stored first. With more widths than columns, a RowDataProvider model is given
		// the count and the columns are rebuilt when auto-created. Otherwise the stored widths are
		// applied at once.
		int cc = getColumnModel().getColumnCount();
		if (widths.length > cc) {
			boolean sizes = false;
			TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), RowDataProvider.class);
			if (model instanceof RowDataProvider) {
				((RowDataProvider) model).setRowHeightAt(widths.length);
				sizes = true;
			}
			if (sizes)
				if (getAutoCreateColumnsFromModel())
					createDefaultColumnsFromModel();
		}
		else {
			support.adjustColumnWidths();
		}
	}

	/**
	 * Translates the column widths in DLUs to column widths in pixels,
	 * with respect to the font used by the JTable, and sets them.
	 * @param ndlus column widths in DLUs
	 */
	public void setColumnWidthsInDlu(int... ndlus) {
		int[] widths = new int[ndlus.length];
		for (int i = 0; i < ndlus.length; i++) {
			// The conversion uses the table's current font. A later font change does not rescale
			// widths already set.
			widths[i] = DefaultUnitConverter.getInstance().dialogUnitXAsPixel(ndlus[i], this);
		}
		setColumnWidths(widths);
	}

	public void setSortColumn(int col) {
		support.savePreferences(col);
	}

	public void setColumnSortable(int newSort, boolean newEdit) {
		support.installPreferences(newSort, newEdit);
	}

	public void refreshState() {
		support.installHeaderListener();
	}

	public void clearSortState() {
		setSortState(null);
	}

	public void setSortState(int[] newState) {
		support.installColumnChooser(newState);
	}

	/**
	 * Remove a specified column from this table.  Col is a logical column
	 * number, not the number of the actual data column.  The last column has an index
	 * n - 1, where n is the number of columns in the table currently.
	 * @param col column number
	 */
	public void removeColumnAt(int col) {
		// The column is removed from the column model only, so the data model keeps it. The
		// removed column's fixed width is also dropped and the later widths shift left. For
		// example, {50, 80, 120} with col 1 becomes {50, 120}. When col is the last entry the
		// second copy is skipped, and when col is past the array the widths are left as they are.
		getColumnModel().removeColumn(getColumnModel().getColumn(col));
		int[] widths = support.getFixedWidths();
		if (col < widths.length) {
			int[] temp = new int[widths.length - 1];
			System.arraycopy(widths, 0, temp, 0, col);
			if (col < temp.length) {
				System.arraycopy(widths, col + 1, temp, col, temp.length - col);
			}
			support.setFixedWidths(temp);
		}
		TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), RowDataProvider.class);
		if (model instanceof RowDataProvider)
			((RowDataProvider) model).removeColumn(col);
	}

	/**
	 * Set the headerReorderable
	 * @param newHeaderReorderable The headerReorderable to set
	 */
	public void setHeaderReorderable(boolean newHeaderReorderable) {
		getTableHeader().setReorderingAllowed(newHeaderReorderable);
	}

	/**
	 * Return the headerReorderable
	 * @return Returns the headerReorderable
	 */
	public boolean isHeaderReorderable() {
		return getTableHeader().getReorderingAllowed();
	}

	/**
	 * The header follows the width of the table and grows and shrinks 
	 * with the width of the table. Setting this to false decouples
	 * the two components.
	 * @param fitHeader
	 */
	public void setFitHeader(boolean fitHeader) {
		if (this.fitHeader == fitHeader)
			return;
		// The height is refitted only when the flag turns on. Turning it off leaves the header
		// size as it is.
		this.fitHeader = fitHeader;
		if (this.fitHeader)
			fitHeaderHeight();
	}

	public boolean isFitHeader() {
		return fitHeader;
	}

	/** Adjusts the height of the table header to fit the tallest header renderer */
	public void fitHeaderHeight() {
		JTableHeader header = getTableHeader();
		if (header == null)
			return;
		TableCellRenderer defaultRenderer = header.getDefaultRenderer();
		TableColumnModel columnModel = header.getColumnModel();
		int numColumns = columnModel.getColumnCount();
		int maxHeight = 0;
		// Each column uses its own header renderer or else the header default. Row -1 marks header
		// rendering. The header gets the tallest preferred height and the table's preferred width.
		for (int c = 0; c < numColumns; c++) {
			TableColumn column = columnModel.getColumn(c);
			TableCellRenderer renderer = column.getHeaderRenderer();
			if (renderer == null)
				renderer = defaultRenderer;
			Component comp =
				renderer.getTableCellRendererComponent(
					this,
					column.getHeaderValue(),
					false,
					false,
					-1,
					c
					);
			int cHeight = comp.getPreferredSize().height;
			maxHeight = Math.max(maxHeight, cHeight);
		}
		int width = getPreferredSize().width;
		header.setPreferredSize(new Dimension(width, maxHeight));
	}

	/*(non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent evt) {
		super.tableChanged(evt);
		// TableModelEvent.ALL_COLUMNS and HEADER_ROW are both -1. So this refits the header after
		// an event that reports the header row, such as a structure change, and not after ordinary
		// row updates.
		if (fitHeader && evt.getFirstRow() == TableModelEvent.ALL_COLUMNS)
			fitHeaderHeight();

		// An UPDATE whose last row is Integer.MAX_VALUE is the event for a whole-table data
		// change. After one, the first cell is selected again.
		if (evt.getType() == TableModelEvent.UPDATE
			&& evt.getLastRow() == Integer.MAX_VALUE 
			&& ClientEnvironment.getJavaVersion() >= 1.5) {
			TableEnhancer.selectFirstCell(this);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	@Override
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		if (support != null)
			support.adjustColumnWidths();
	}

	/**
	 * Searches for a string, starting after the selected row and wrapping around.
	 * Returns true if found, and false otherwise.
	 * @param findData String
	 * @return boolean
	 */
	public boolean findNext(String findData) {
		// The search wraps. With 10 rows and row 3 selected it searches rows 4 to 9, then 0 to 3,
		// so the selected row is checked last. With no selection, or the last row selected, it
		// starts at 0 and the second pass is empty.
		if (getRowCount() == 0)
			return false;
		int startrow = 0;
		if (getSelectedRow() == -1 || getSelectedRow() == getRowCount() - 1) {
			startrow = 0;
		}
		else {
			startrow = getSelectedRow() + 1;
		}
		if (!searchRows(findData, startrow, getRowCount())) {
			return searchRows(findData, 0, startrow);
		}
		return true;
	}

	/**
	 * Searches rows inside specified range.
	 * @param findData String
	 * @param startrow row to start find at
	 * @param endrow row to end find at
	 * @return boolean
	 */
	protected boolean searchRows(String findData, int startrow, int endrow) {
		// Here c is the row and r the column. Matching is a case-insensitive substring test on
		// toString(), and null cells are skipped. An empty findData matches the first non-null
		// cell, because indexOf("") is 0. The first match ends the search.
		for (int c = startrow; c < endrow; c++) {
			for (int r = 0; r < getColumnCount(); r++) {
				// This may not work with editors that aren't just value.toString()
				Object value = getModel().getValueAt(c, convertColumnIndexToModel(r));
				if (value == null)
					continue;
				String val = value.toString();
				if (val.toLowerCase().indexOf(findData.toLowerCase()) != -1) {
					support.scrollToRow(c);
					if (!this.getAutoscrolls())
						return true;
					Rectangle rect = getCellRect(c, r, false);
					if (rect != null)
						scrollRectToVisible(rect);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void addActionListener(ActionListener l) {
		// Action listeners are kept in Swing's listenerList under ActionListener.class.
		// getActionListeners() returns only those.
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}
	
	public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }
	
    @Override
    public boolean isFocusable()
    {
		// The table takes focus only when it has rows or when the "screenreader" preference is
		// set.
		return (getRowCount() > 0 || UserPreferences.getBoolean("screenreader"));
    }
    
    @Override
    public void setDefaultRenderer(Class<?> columnClass, TableCellRenderer renderer) {
    	try {
			throw new IllegalAccessException("Calling setDefaultRenderer() makes no effect, "+
					"because CellRendererManager is used to associate classes with renderers.  "+
					"Call DMCommonLookAndFeel.registerRenderer() instead.  "+
					"Remember to pass the editor context of your table model as an argument, "+
					"or you will override the renderer setting for the whole application!");
    	} catch (Exception e) {
    		e.printStackTrace();
    		super.setDefaultRenderer(columnClass, renderer);
    	}
    }
    

	/*
	 * Other names callers use: selecting a row is scrollToRow, the table's row model is the
	 * sortable model (rows in view order), a row action listener is an action listener.
	 */
	public void selectRow(int aRow) { scrollToRow(aRow); }

	public DelegatingSortableTableModel getTableModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getVectorModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getVectorTableModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getRowModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getRowProvider() { return getSortableModel(); }
	public DelegatingSortableTableModel getBoundModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getEntryModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getItemModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getDataModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getSortedModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getDelegatingModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getServerModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getInterfaceModel() { return getSortableModel(); }
	public DelegatingSortableTableModel getStatsModel() { return getSortableModel(); }

	public void addListener(ActionListener l) { addActionListener(l); }
	public void addRowActionListener(ActionListener l) { addActionListener(l); }
	public void setRowListener(ActionListener l) { addActionListener(l); }
	public void setActionListener(ActionListener l) { addActionListener(l); }
}
