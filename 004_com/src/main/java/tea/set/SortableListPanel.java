/*
 * Displays a multi-column table of string rows in AWT, with an optional header, per-column
 * background colors, per-cell text colors, fills, fonts and images, single or multiple row
 * selection, and sorting by clicking a header cell. The outer panel owns all data in Vectors
 * indexed by row and hosts the inner canvas plus a vertical Scrollbar that is added and removed as
 * needed. The canvas reads and changes that shared state directly to lay out, paint and handle
 * keys and mouse clicks. Row insertions and removals run through the canvas and are followed by
 * updateScrollBar, so the scrollbar appears once the row count reaches the visible row count.
 * Selection changes, double clicks and Enter are reported as events posted through
 * EventDispatcher; layout and painting are skipped while the table is paused.
 */
package tea.set;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * The row Vectors (rows, rowImages and the four cell* Vectors) share row indexes, so insertion,
 * removal, moving and sorting shift them together with the selected indexes to keep every styling
 * entry attached to its row.
 */
public class SortableListPanel extends ComponentPanel implements ItemSelectable {
    public static final int SORT_NONE = 0;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;
    public static final int HEADER_CENTERED = 1; // If a header is set, center the labels within the cell bounds.
    public static final int HEADER_SEPARATOR = 2; // If a header is set, draw a separation line under it.
    /**
     * Listeners register here, and processEvent offers each event to this dispatcher before
     * falling back to the superclass.
     */
    protected EventDispatcher eventMulticaster = new EventDispatcher(this);
    TableCanvas canvas;
    Scrollbar scrollBar = null;
    /**
     * Mirrors the last scrollbar value that was written into topRow.
     */
    int scrollValue = 0;
    static final int DEFAULT_VISIBLE_ROWS = 5;
    FontMetrics fontMetrics;
    /**
     * Only feeds the height from getMinimumSize; the number of rows actually painted is
     * visibleRowCount, which updateLayout derives from the real canvas height.
     */
    int visibleRows = DEFAULT_VISIBLE_ROWS;
    int columnCount;
    /**
     * Relative weights, not pixels: updateLayout turns them into shares of the canvas width, and
     * getMinimumSize treats each as a count of 'M' characters plus one.
     */
    int[] columnWidths;
    /**
     * Index of the row painted in the first visible slot; the scrollbar and ensureRowVisible move
     * it.
     */
    int topRow = 0;
    /**
     * Filled in by updateLayout and includes a last row that is only partly inside the canvas.
     */
    int visibleRowCount = 1;
    /**
     * updateLayout raises this to at least the font height, so a smaller value set by the caller
     * does not survive layout.
     */
    int rowHeight = 20;
    /**
     * Entry k is the top y of visible slot k, and entry visibleRowCount is the bottom of the last
     * slot, so rowAt can test consecutive pairs.
     */
    int[] rowBounds; // Vertical coords of visible rows.
    /**
     * Same as columnTextX except that column 0 is pushed right by rowHeight when any row carries
     * an image, which leaves room for that image.
     */
    int columnX[] = null; // Dynamic X coords for all columns.
    int[] columnTextX = null; // Dynamic X coords for all column headers.
    Vector rows = new Vector(); // Stores the content(rows and columns) of the table.
    Vector columnColors = new Vector(); // Column background colors.
    Vector rowImages = new Vector(); // Images in the leftmost column(size equals the number of rows).
    Vector cellColors = new Vector(); // Text colors of cells(one entry per row). Stores vectors.
    Vector cellForegrounds = new Vector(); // Background colors of cells(one entry per row). Stores vectors.
    Vector cellFonts = new Vector(); // Font of cells(one entry per row). Stores vectors.
    Vector cellImages = new Vector(); // Images of cells(one entry per row). Stores vectors.
    /**
     * Kept in the order the rows were selected, so getSelectedRow reports the earliest row that is
     * still selected.
     */
    Vector selectedRows = new Vector(); // Stores the indexes(Integers) of currently selected rows.
    String[] headerCells = null;
    boolean multipleSelect = false;
    /**
     * A bit set of the HEADER_* flags; paint tests each bit on its own.
     */
    int headerStyle = HEADER_CENTERED;
    boolean paused = false;
    /**
     * SORT_NONE turns off header-click sorting; the other two values are flipped by repeated
     * clicks on the same header.
     */
    int sortMode = SORT_NONE;
    /**
     * Stays at -1 until the first header click; drawHeader draws the sort arrow only on this
     * column.
     */
    int sortColumn = -1;
    Vector columnComparators = new Vector(); // List of CollatorComparator objects for each column.

    public SortableListPanel() {
        // One column with weight 10.
        this(1, 10);
    }

    public SortableListPanel(int columns, int width) {
        // Sets all columns of equal length(weight).
        int[] a = new int[columns];
        // For example, 3 columns of width 10 give the weights {10, 10, 10}, so each column gets a
        // third of the canvas width.
        for (int i = 0; i < columns; i++)
            a[i] = width;
        initialize(DEFAULT_VISIBLE_ROWS, columns, a);
    }

    public SortableListPanel(int[] a) { // Constructs the table with different widths for columns.
        initialize(DEFAULT_VISIBLE_ROWS, a.length, a);
    }

    public SortableListPanel(int visibleRows, int columns, int width) {
        // The delegated constructor stores DEFAULT_VISIBLE_ROWS through initialize, so the
        // requested value has to be written afterwards.
        this(columns, width);
        this.visibleRows = visibleRows;
    }

    public SortableListPanel(int visibleRows, int[] a) { // Constructs the table with different widths for columns.
        initialize(visibleRows, a.length, a);
    }

    /**
     * Flags are combined with |: HEADER_CENTERED | HEADER_SEPARATOR (3) draws raised, centered
     * header cells and a bevel line under them, while 0 draws the header left-aligned through
     * drawRow.
     */
    public void setHeaderStyle(int style) { // Use a combination of the above HEADER_* constants.
        headerStyle = style;
        canvas.repaint();
    }

    public int getHeaderStyle() {
        return headerStyle;
    }

    ////////////////// Color Setters & Getters //////////////////////////////////
    public void setColumnColor(int column, Color color) {
        // Grows the sparse list on demand: setting column 4 on an empty list gives size 5 with
        // nulls at 0 to 3, which paint treats as "no fill".
        columnColors.setSize(Math.max(columnColors.size(), column + 1));
        columnColors.setElementAt(color, column);
        canvas.repaint();
    }

    public Color getColumnColor(int column) {
        return column < columnColors.size() ? (Color) columnColors.elementAt(column) : null;
    }

    public void setCellColor(int row, int column, Color color) {
        setCellValue(cellColors, row, column, (Object) color);
        canvas.repaint();
    }

    public Color getCellColor(int row, int column) {
        return (Color) getCellValue(cellColors, row, column);
    }

    ////////////////// Foreground Setters & Getters //////////////////////////////////
    public void setCellForeground(int row, int column, Color color) {
        setCellValue(cellForegrounds, row, column, (Object) color);
        canvas.repaint();
    }

    public Color getCellForeground(int row, int column) {
        return (Color) getCellValue(cellForegrounds, row, column);
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////// Font Setters & Getters //////////////////////////////////
    public void setCellFont(int row, int column, Font font) {
        setCellValue(cellFonts, row, column, (Object) font);
        canvas.repaint();
    }

    public Font getCellFont(int row, int column) {
        return (Font) getCellValue(cellFonts, row, column);
    }

    ////////////////// Image Setters & Getters //////////////////////////////////
    public void setCellImage(int row, int column, Image image) {
        setCellValue(cellImages, row, column, (Object) image);
        canvas.repaint();
    }

    public Image getCellImage(int row, int column) {
        return (Image) getCellValue(cellImages, row, column);
    }

    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            // While paused, updateLayout and paint return at once, so the layout is stale and has
            // to be rebuilt before the first repaint.
            if (!paused) { // Need to update layout.
                canvas.updateLayout();
                canvas.repaint();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setVisibleRows(int visibleRows) {
        // Does not trigger a relayout; the value is only read the next time the container asks for
        // the minimum or preferred size.
        this.visibleRows = visibleRows;
    }

    public int getVisibleRows() {
        return visibleRows;
    }

    public void addRow(String[] row) {
        // Index -1 makes setRowData append the row at the end.
        canvas.setRowData(row, null, false, -1);
        updateScrollBar();
    }

    public void addRowWithImage(String[] row, Image image) {
        canvas.setRowData(row, image, false, -1);
        updateScrollBar();
    }

    public void resizeColumns(int newColumnCount) {
        // Recalculate widths vector.
        int[] newWidths = new int[newColumnCount];
        // Keeps the leading weights that still fit; when shrinking, the extra trailing weights are
        // dropped.
        System.arraycopy(columnWidths, 0, newWidths, 0, Math.min(columnWidths.length, newWidths.length));
        if (columnWidths.length < newColumnCount) { // Copy the last weight to the rest of the columns.
            // For example, weights {5, 8} resized to 4 columns become {5, 8, 8, 8}.
            for (int i = columnWidths.length; i < newColumnCount; i++)
                newWidths[i] = columnWidths[columnWidths.length - 1];
        }
        applyColumnWidths(newWidths);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnWidths(int[] widths) {
        columnWidths = widths;
        // The column count stays as it is: a longer array is cut to the current count and a
        // shorter one is padded with its last weight.
        resizeColumns(getColumnCount());
    }

    public int[] getColumnWidths() {
        return columnWidths;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        // Layout is rebuilt at once, and it may raise the height to the font height.
        canvas.updateLayout();
        canvas.repaint();
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void applyColumnWidths(int[] widths) {
        canvas.applyColumnWidths(widths);
    }

    public void insertRow(int index, String[] row) {
        // Row indexes at or after index shift down by one; an index greater than the row count
        // adds nothing.
        canvas.setRowData(row, null, false, index);
        updateScrollBar();
    }

    public void insertRowWithImage(int index, String[] row, Image image) {
        canvas.setRowData(row, image, false, index);
        updateScrollBar();
    }

    public void clearHeader() {
        headerCells = null;
        // Without header cells, updateLayout starts the first row at y = 0 instead of below the
        // header.
        canvas.updateLayout();
        canvas.repaint();
    }

    public void removeRow(int index) {
        canvas.removeRow(index);
        updateScrollBar();
    }

    public void clearRows() {
        canvas.clearRows();
        // With no rows left, the scrollbar is removed directly instead of going through
        // updateScrollBar.
        removeScrollBar();
    }

    public void setSortMode(int sortMode) {
        // Only changes how later header clicks behave; no sort is run here.
        this.sortMode = sortMode;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    public boolean isMultipleSelect() {
        return multipleSelect;
    }

    public void setColumnComparator(int column, CollatorComparator comparator) {
        columnComparators.setSize(Math.max(columnComparators.size(), column + 1));
        columnComparators.setElementAt(comparator, column);
    }

    public CollatorComparator getColumnComparator(int column) {
        return column < columnComparators.size() ? (CollatorComparator) columnComparators.elementAt(column) : null;
    }

    public void setHeader(String[] header) {
        // The header is padded or cut to columnCount like any row and does not count toward
        // getRowCount, so the scrollbar is not updated.
        canvas.setRowData(header, null, true, -1);
    }

    public String[] getHeader() {
        return headerCells;
    }

    public String getCell(int row, int column) {
        // Indexed by row first, then column; throws for an index outside the stored rows or their
        // arrays.
        return ((String[]) rows.elementAt(row))[column];
    }

    public int getSelectedRow() {
        // Returns -1 when nothing is selected; with multiple selection it returns the earliest row
        // still selected.
        return selectedRows.size() > 0 ? ((Integer) selectedRows.elementAt(0)).intValue() : -1;
    }

    public int[] getSelectedRows() {
        int[] result = new int[selectedRows.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) selectedRows.elementAt(i)).intValue();
        return result;
    }

    public void setRowSelected(int row, boolean selected) {
        // Repeatedly deselects element 0 because each deselectRow removes that entry and shifts
        // the rest forward; each deselection posts its own DESELECTED event.
        if (row < 0) { // Deselect all rows.
            while (selectedRows.size() > 0)
                deselectRow(((Integer) selectedRows.elementAt(0)).intValue());
        }
        else if (selected && row < rows.size() && !selectedRows.contains(new Integer(row))) {
            if (!multipleSelect)
                selectRow(-1); // Deselect any selected row.
            selectedRows.addElement(new Integer(row));
            canvas.repaint();
            // Posted after the index is stored, so a listener that calls getSelectedRows sees the
            // new row.
            EventDispatcher.post(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.SELECTED));
        }
        else if (!selected && row < rows.size())
            deselectRow(row);
    }

    public void selectRow(int row) {
        setRowSelected(row, true);
    }

    public void deselectRow(int row) {
        // Posts DESELECTED only when the row was actually selected.
        if (selectedRows.contains(new Integer(row))) {
            selectedRows.removeElement(new Integer(row));
            canvas.repaint();
            EventDispatcher.post(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.DESELECTED));
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public void setRowCount(int rowCount) {
        int oldSize = rows.size();
        // Shrinking drops trailing rows and row images; the per-cell style Vectors keep their
        // sizes.
        rows.setSize(rowCount);
        rowImages.setSize(rowCount);
        if (rowCount > oldSize) { // Initialize new rows data.
            for (int i = oldSize; i < rowCount; i++)
                rows.setElementAt(new String[columnCount], i);
        }
    }

    public String[] getRow(int row) {
        return (String[]) rows.elementAt(row);
    }

    // Implementation of the interface ItemSelectable. ////////////////
    public Object[] getSelectedObjects() {
        // Returns the cells of the first selected row; a String[] can be returned as Object[]
        // through array covariance.
        return getSelectedRow() >= 0 ? getRow(getSelectedRow()) : null;
    }

    public void ensureRowVisible(int row) {
        canvas.ensureRowVisible(row);
        // Keeps the scrollbar thumb in step with the top row chosen by the canvas.
        if (scrollBar != null)
            scrollBar.setValue(canvas.getTopRow());
    }

    /**
     * Trace on [A, B, C, D] with moveRow(0, 3): inserting A at 3 gives [A, B, C, A, D], and
     * removing index 0 gives [B, C, A, D], so a row moved forward ends up at j - 1. Moving
     * backward, as in moveRow(3, 0), puts the row at j itself.
     */
    public void moveRow(int i, int j) { // Moves row on index i to index j, i.e. pushes row j after row i.
        // Pads all row-indexed Vectors to the row count so elementAt(i) below cannot fail on a
        // sparse Vector that stopped short of row i.
        syncVectorSizes();
        // Rows.
        rows.insertElementAt(rows.elementAt(i), j);
        // When moving backward the insertion lies before i, so the original element is now at i +
        // 1.
        rows.removeElementAt(i > j ? i + 1 : i);
        // Row images.
        rowImages.insertElementAt(rowImages.elementAt(i), j);
        rowImages.removeElementAt(i > j ? i + 1 : i);
        // Cell text colors.
        cellColors.insertElementAt(cellColors.elementAt(i), j);
        cellColors.removeElementAt(i > j ? i + 1 : i);
        // Cell background colors.
        cellForegrounds.insertElementAt(cellForegrounds.elementAt(i), j);
        cellForegrounds.removeElementAt(i > j ? i + 1 : i);
        // Cell fonts.
        cellFonts.insertElementAt(cellFonts.elementAt(i), j);
        cellFonts.removeElementAt(i > j ? i + 1 : i);
        // Cell images.
        cellImages.insertElementAt(cellImages.elementAt(i), j);
        cellImages.removeElementAt(i > j ? i + 1 : i);
        // Manage selected rows.
        for (int k = 0; k < selectedRows.size(); k++) {
            int sr = ((Integer) selectedRows.elementAt(k)).intValue();
            if (sr == i)
                selectedRows.setElementAt(new Integer(i < j ? j - 1 : j), k);
            else if (sr > i && sr < j)
                selectedRows.setElementAt(new Integer(sr - 1), k);
            else if (sr >= j && sr < i)
                selectedRows.setElementAt(new Integer(sr + 1), k);
        }
    }

    private void syncVectorSizes() {
        // Note: The header is excluded from this calculation.
        rowImages.setSize(rows.size());
        cellColors.setSize(rows.size());
        cellForegrounds.setSize(rows.size());
        cellFonts.setSize(rows.size());
        cellImages.setSize(rows.size());
    }

    /**
     * Exchanges two index values inside a Vector of Integers: each entry equal to row1 becomes
     * row2 and each equal to row2 becomes row1; all other entries stay.
     */
    private void swapSelectedIndexes(Vector rows, int row1, int row2) {
        for (int i = 0; i < rows.size(); i++) {
            int selected = ((Integer) rows.elementAt(i)).intValue();
            if (selected == row1)
                rows.setElementAt(new Integer(row2), i);
            else if (selected == row2)
                rows.setElementAt(new Integer(row1), i);
        }
    }

    // The implementation of a quick sort algorithm. The method compareRows(column, index1, index2) is used for rows comparison.
    public void sortByColumn(int column, boolean ahead) {
        // Padding once here lets the many moveRow calls of the sort run without resizing each
        // time.
        syncVectorSizes();
        // With zero or one row, to is at most from, so quickSort returns at once.
        quickSort(column, ahead, 0, getRowCount() - 1);
        canvas.repaint();
    }

    /**
     * Sorts the row range from..to in place, using the row at from as the pivot; every exchange
     * goes through moveRow, so styling and selection travel with their rows.
     */
    private void quickSort(int column, boolean ahead, int from, int to) {
        if (from >= to)
            return;
        int first = from;
        int last = to;
        // With ahead (ascending), a row that compares as -1 or 0 against the pivot stays on the
        // left; when descending, rows that compare as 1 stay on the left.
        int dir1 = ahead ? -1 : 1; // Comparison result that keeps a row on the left side of the pivot.
        // Rows on the right are those that compare with this value against the pivot.
        int dir2 = ahead ? 1 : -1;
        while (first < last) {
            // Proceed while on the left side.
            int comp = 0;
            // Stops at to so the scan cannot run past the range even when every row belongs on the
            // left.
            while (first < to && ((comp = compareRows(column, first, from)) == dir1 || comp == 0))
                first++;
            // Proceed while on the right side.
            while (compareRows(column, last, from) == dir2)
                last--;
            // Exchanges rows.
            if (first < last) {
                // Two opposite moves make a swap: moveRow(first, last) leaves the old row at last
                // in place and puts the first row at last - 1, then moveRow(last, first) brings
                // that row to first and pushes the first row to last.
                moveRow(first, last);
                moveRow(last, first);
            }
        }
        // Moves pivot Row.
        moveRow(from, last);
        moveRow(last, from);
        // The pivot at last is now in place, so only the two sides around it recurse.
        quickSort(column, ahead, from, last - 1);
        quickSort(column, ahead, last + 1, to);
    }

    // Compares rows on index1 and index 2. Returns 0 for equal, any other value different from 0 for unequality.
    // Nulls compare as lower than any string. For string content, the column's comparator is used if set, otherwise String.compareTo.
    protected int compareRows(int column, int index1, int index2) {
        String cell1 = getRow(index1)[column];
        String cell2 = getRow(index2)[column];
        CollatorComparator comparator = getColumnComparator(column);
        // Two nulls, or the same reference, compare as equal; a null sorts before any string;
        // otherwise the column comparator, when set, replaces String.compareTo.
        int result = comparator != null ? (cell1 == cell2 ? 0 : (cell1 == null ? -1 : (cell2 == null ? 1 : comparator.compare(cell1, cell2))))
                : (cell1 == cell2 ? 0 : (cell1 == null ? -1 : (cell2 == null ? 1 : cell1.compareTo(cell2))));
        // Reduces any magnitude to its sign, e.g. compareTo returning 5 becomes 1, which quickSort
        // needs because it tests for -1 and 1 exactly.
        return result != 0 ? result / Math.abs(result) : 0; // Result: -1 | 0 | 1.
    }

    public int getColumnX(int column) {
        // Includes the shift for row images in column 0 and is valid only after updateLayout has
        // run with a nonzero size.
        return columnX[column];
    }

    /////////////// EVENT MULTICASTING ///////////////////////////////////////////////////////
    public void addActionListener(ActionListener listener) {
        // Enables whatever event mask the dispatcher returns for this listener type, so matching
        // events reach processEvent.
        enableEvents(eventMulticaster.addActionListener(listener));
    }

    public void removeActionListener(ActionListener listener) {
        eventMulticaster.removeActionListener(listener);
    }

    public void addItemListener(ItemListener listener) {
        enableEvents(eventMulticaster.addItemListener(listener));
    }

    public void removeItemListener(ItemListener listener) {
        eventMulticaster.removeItemListener(listener);
    }

    public void processEvent(AWTEvent event) {
        // Events the dispatcher does not handle go to the normal Component processing.
        if (!eventMulticaster.dispatch(event))
            super.processEvent(event);
    }

    public void dispatchActionEvent(ActionEvent event) {
        eventMulticaster.dispatchToListeners(event);
    }

    public void dispatchItemEvent(ItemEvent event) {
        eventMulticaster.dispatchToListeners(event);
    }

    public boolean isFocusTraversable() {
        return true;
    }

    public void doLayout() {
        // Runs after the children are placed, so the canvas has its new size when rows and the
        // scrollbar are recomputed.
        super.doLayout();
        canvas.updateLayout();
        updateScrollBar();
    }

    /////////////// end event multicasting //////////////////////////////////
    void syncScrollBarValue() {
        if (scrollBar != null)
            scrollBar.setValue(canvas.getTopRow());
    }

    private void setCellValue(Vector oneDimensionList, int row, int column, Object value) {
        // Grows the outer list up to row, filling new entries with null; e.g. setCellColor(3, 2,
        // c) on an empty list gives an outer size of 4 and an inner list of size 3 with c at index
        // 2.
        oneDimensionList.setSize(Math.max(oneDimensionList.size(), row + 1));
        Vector twoDimensionList = (Vector) oneDimensionList.elementAt(row);
        // A null entry is a row with no styling yet; its inner Vector is created on first write.
        if (twoDimensionList == null)
            oneDimensionList.setElementAt(twoDimensionList = new Vector(), row);
        twoDimensionList.setSize(Math.max(twoDimensionList.size(), column + 1));
        twoDimensionList.setElementAt(value, column);
    }

    private Object getCellValue(Vector oneDimensionList, int row, int column) {
        // Any missing level, whether the row entry, the inner list or the column entry, reads as
        // null, which the painting code treats as "use the default".
        if (row < oneDimensionList.size()) {
            Vector twoDimensionList = (Vector) oneDimensionList.elementAt(row);
            return twoDimensionList != null && column < twoDimensionList.size() ? twoDimensionList.elementAt(column) : null;
        }
        else
            return null;
    }

    private void initialize(int visibleCount, int columns, int[] a) {
        setLayout(new BorderLayout());
        visibleRows = visibleCount;
        columnCount = columns;
        columnWidths = a;
        // The canvas is created last because its constructor reads table.columnWidths to size the
        // column arrays.
        add(canvas = new TableCanvas(this), BorderLayout.CENTER);
    }

    private void removeScrollBar() {
        if (scrollBar != null) {
            remove(scrollBar);
            scrollBar = null;
            // Lays out the panel again so the canvas regains the width the scrollbar took.
            validate();
        }
    }

    void updateScrollBar() {
        // Adds and removes child components, so it holds the AWT tree lock like the layout code
        // does.
        synchronized (getTreeLock()) {
            // Scrolling is only needed when rows fill or exceed the visible slots; the last
            // counted slot may be only partly inside the canvas.
            if (getRowCount() >= canvas.getVisibleRowCount()) {
                if (scrollBar == null) { // Create scrollbar.
                    add(scrollBar = new Scrollbar(), BorderLayout.EAST);
                    scrollBar.addAdjustmentListener(new SerializableAdjustmentListener() {
                        public void adjustmentValueChanged(AdjustmentEvent event) {
                            // Setting the value from the event and then reading it back gives the
                            // value after the Scrollbar has kept it within its range.
                            scrollBar.setValue(event.getValue());
                            canvas.setTopRow(scrollValue = scrollBar.getValue());
                        }
                    });
                    validate();
                }
                scrollBar.setUnitIncrement(1);
                // A page step moves one row less than the slot count, so one row of the old view
                // is still visible after the jump.
                scrollBar.setBlockIncrement(canvas.getVisibleRowCount() - 1);
                // The visible amount is visibleRowCount - 1 and the maximum is the row count, so
                // AWT keeps the value at most rowCount - (visibleRowCount - 1); e.g. 20 rows and 6
                // slots allow top rows 0 to 15.
                scrollBar.setValues(canvas.getTopRow(), canvas.getVisibleRowCount() - 1, 0, getRowCount());
                // Copies the value the Scrollbar kept within range back into topRow, so rows
                // removed under the view cannot leave the top row past the end.
                canvas.setTopRow(scrollValue = scrollBar.getValue());
            }
            else if (scrollBar != null) { // Scrollbar not needed.
                removeScrollBar();
                // Without a scrollbar every row fits, so the view returns to row 0.
                canvas.setTopRow(0);
            } // else - everything alright.
        }
    }

    public int rowAt(int x, int y) {
        // Visible slot i spans rowBounds[i - 1] up to but not including rowBounds[i]; the returned
        // index may lie past the last row, so callers check it against the row count.
        for (int i = 1; i <= visibleRowCount; i++) {
            if (y >= rowBounds[i - 1] && y < rowBounds[i]) {
                return i + topRow - 1;
            }
        }
        return -1;
    }

    // Returns the index of the header cell with coordinates [x,y] or -1 if none of header columns has such coordinates.
    public int headerColumnAt(int x, int y) {
        // Only the header band, y from 0 to rowHeight, counts; font metrics are required so that
        // no hit is reported before the font exists.
        if (headerCells == null || !ensureFontMetrics() || y > rowHeight)
            return -1;
        // columnTextX holds the left edge of each column; e.g. with {0, 100, 200}, x = 150 first
        // fails x < columnTextX[2], giving column 1.
        for (int i = 1; i < columnTextX.length; i++) {
            if (x < columnTextX[i])
                return i - 1;
        }
        // Any x at or past the last left edge falls into the last column.
        return columnTextX.length - 1;
    }

    private synchronized boolean ensureFontMetrics() {
        // The metrics of the first font found are cached and reused by every later call.
        if (fontMetrics != null)
            return true;
        Font font = getFont();
        // Returns false until a font is available, and callers skip measuring and drawing until
        // then.
        if (font != null) { // Otherwise wait for the calling program to set the font.
            fontMetrics = getFontMetrics(font);
            return true;
        }
        else
            return false;
    }

    ///////////////// INNER CLASS - TABLE CANVAS ///////////////////////////////////
    static class TableCanvas extends BaseCanvas {
        /**
         * Starts at 0x0, so the first paint with a real size always takes the resize path and
         * creates the offscreen image.
         */
        transient Dimension lastSize; // Used to detect changes in canvas' size and repaint only when needed.
        transient Image offscreenImage; // Used for flicker-free repainting.
        /**
         * Sum of all column weights, the divisor updateLayout uses to turn weights into pixel
         * widths.
         */
        int totalWeight;
        /**
         * Set by the first row added with an image and cleared only by clearRows; while set,
         * updateLayout shifts column 0 right by one row height.
         */
        boolean hasHeaderImage; // Is there a row image in the leftmost column.
        int headerPadding; // Extra space added to rowHeight + bottom line.
        private final SortableListPanel table;

        public TableCanvas(SortableListPanel table) {
            this.table = table;
            lastSize = new Dimension(0, 0);
            hasHeaderImage = false;
            headerPadding = 4;
            // Allocates columnX and columnTextX and computes totalWeight before the first layout.
            applyColumnWidths(table.columnWidths);
            // Enables these event types so the process* overrides below receive them.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        }

        public int getVisibleRowCount() {
            return table.visibleRowCount;
        }

        public synchronized void setRowData(String[] row, Image image, boolean header, int index) {
            // For example, with 3 columns a 5-cell row keeps its first 3 cells and a 2-cell row
            // gets a null third cell.
            if (row.length != table.columnCount) {
                String[] r = new String[table.columnCount];
                System.arraycopy(row, 0, r, 0, Math.min(row.length, table.columnCount));
                row = r;
            }
            if (header) {
                // The header is stored apart from rows, so it never shifts row indexes or
                // selection.
                table.headerCells = row;
            }
            else {
                if (index >= 0) {
                    // An index equal to the row count appends; a larger index adds no row,
                    // although layout and repaint still run.
                    if (index <= table.rows.size()) {
                        table.rows.insertElementAt(row, index);
                        // rows already includes the new row, so this pads rowImages to the old row
                        // count before inserting, keeping images aligned even if the Vector was
                        // short.
                        table.rowImages.setSize(table.rows.size() - 1);
                        table.rowImages.insertElementAt(image, index);
                        // The cell* Vectors are sparse; if one ends at or before index, the new
                        // row lies past its end and already reads as unstyled, so nothing is
                        // inserted.
                        if (index < table.cellColors.size())
                            table.cellColors.insertElementAt(null, index);
                        if (index < table.cellForegrounds.size())
                            table.cellForegrounds.insertElementAt(null, index);
                        if (index < table.cellFonts.size())
                            table.cellFonts.insertElementAt(null, index);
                        if (index < table.cellImages.size())
                            table.cellImages.insertElementAt(null, index);
                        // Manage selectedRows vector.
                        for (int i = 0; i < table.selectedRows.size(); i++) {
                            int selected = ((Integer) table.selectedRows.elementAt(i)).intValue();
                            if (selected >= index)
                                table.selectedRows.setElementAt(new Integer(selected + 1), i);
                        }
                    }
                }
                else if (index == -1) {
                    // Appending needs no selection shift, since every existing index stays valid.
                    table.rows.addElement(row);
                    table.rowImages.setSize(table.rows.size());
                    table.rowImages.setElementAt(image, table.rows.size() - 1);
                }
                // Only a row image turns on the shift for column 0; a header is never given an
                // image.
                if (image != null)
                    hasHeaderImage = true;
            }
            updateLayout();
            repaint();
        }

        public synchronized void applyColumnWidths(int[] widths) {
            // Adjust content vectors to the new number of columns.
            for (int i = 0; i < table.rows.size(); i++) {
                String[] row = (String[]) table.rows.elementAt(i);
                String[] newRow = new String[widths.length];
                System.arraycopy(row, 0, newRow, 0, Math.min(row.length, newRow.length));
                table.rows.setElementAt(newRow, i);
            }
            table.columnWidths = widths;
            table.columnCount = widths.length;
            table.columnX = new int[table.columnCount];
            table.columnTextX = new int[table.columnCount];
            // Recomputed here because updateLayout divides by it.
            totalWeight = 0;
            for (int i = 0; i < table.columnWidths.length; i++)
                totalWeight += table.columnWidths[i];
            updateLayout();
        }

        public synchronized void removeRow(int index) {
            // An index at or past the row count does nothing.
            if (index < table.rows.size()) {
                table.rows.removeElementAt(index);
                table.rowImages.removeElementAt(index);
                if (index < table.cellColors.size())
                    table.cellColors.removeElementAt(index);
                if (index < table.cellForegrounds.size())
                    table.cellForegrounds.removeElementAt(index);
                if (index < table.cellFonts.size())
                    table.cellFonts.removeElementAt(index);
                if (index < table.cellImages.size())
                    table.cellImages.removeElementAt(index);
                // Manage selectedRows vector.
                for (int i = 0; i < table.selectedRows.size(); i++) {
                    int selected = ((Integer) table.selectedRows.elementAt(i)).intValue();
                    if (selected == index) {
                        table.selectedRows.removeElementAt(i);
                        i--;
                    }
                    else if (selected > index)
                        table.selectedRows.setElementAt(new Integer(selected - 1), i);
                }
                repaint();
            }
        }

        public synchronized void clearRows() {
            table.rows.removeAllElements();
            table.rowImages.removeAllElements();
            table.cellColors.removeAllElements();
            table.cellForegrounds.removeAllElements();
            table.cellFonts.removeAllElements();
            table.cellImages.removeAllElements();
            hasHeaderImage = false;
            table.selectedRows.removeAllElements();
            // With no rows, the view is reset to the top; the panel removes the scrollbar.
            table.topRow = 0;
            repaint();
        }

        public int getTopRow() {
            return table.topRow;
        }

        public void setTopRow(int topRow) {
            // No range check here; updateScrollBar keeps the value within range when the scrollbar
            // exists.
            table.topRow = topRow;
            repaint();
        }

        public synchronized void ensureRowVisible(int row) {
            // The last slot counts as not visible because it may be cut off; e.g. with topRow 0
            // and 6 slots, rows 0 to 4 count as visible and row 5 becomes the new top row.
            if (row < table.topRow || row >= table.topRow + table.visibleRowCount - 1) {
                setTopRow(row);
                table.syncScrollBarValue();
            }
        }

        public Dimension getMinimumSize() { // Calculates height by the number of rows and width by column weights.
            Dimension minimumSize = new Dimension(0, 0);
            if (table.ensureFontMetrics()) {
                for (int i = 0; i < table.columnCount; i++)
                    minimumSize.width += table.fontMetrics.charWidth('M') * (table.columnWidths[i] + 1);
                // The header, when set, adds one row height plus headerPadding, matching where
                // updateLayout starts the first row.
                minimumSize.height = table.rowHeight * table.visibleRows;
                if (table.headerCells != null)
                    minimumSize.height += table.rowHeight + headerPadding;
            }
            return minimumSize;
        }

        public Dimension getPreferredSize() {
            // The preferred size equals the minimum, so containers size the table from its weights
            // and visibleRows.
            return getMinimumSize();
        }

        public void processKeyEvent(KeyEvent event) {
            if (event.getID() == KeyEvent.KEY_PRESSED) {
                switch (event.getKeyCode()) {
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_TAB:
                    // The selection is changed directly instead of through setRowSelected, so the
                    // DESELECTED and SELECTED events are posted here in that order.
                    if (table.selectedRows.size() == 1) { // Move the selection down if exactly one row is selected.
                        int row = table.getSelectedRow();
                        // On the last row the selection stays, but the row is still scrolled into
                        // view.
                        if (row >= 0 && row < table.rows.size() - 1) {
                            EventDispatcher.post(new ItemEvent(table, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.DESELECTED));
                            table.selectedRows.setElementAt(new Integer(++row), 0);
                            EventDispatcher.post(new ItemEvent(table, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.SELECTED));
                        }
                        ensureRowVisible(row);
                        repaint();
                    }
                    break;
                case KeyEvent.VK_UP:
                    if (table.selectedRows.size() == 1) {
                        int row = table.getSelectedRow();
                        // At row 0 the selection stays where it is.
                        if (row > 0) {
                            EventDispatcher.post(new ItemEvent(table, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.DESELECTED));
                            table.selectedRows.setElementAt(new Integer(--row), 0);
                            EventDispatcher.post(new ItemEvent(table, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), ItemEvent.SELECTED));
                        }
                        ensureRowVisible(row);
                        repaint();
                    }
                    break;
                // Enter posts an action event carrying the selected row index only when exactly
                // one row is selected.
                case KeyEvent.VK_ENTER:
                case 13: // Carriage return.
                    // Dispatch ActionEvent with index of the selected row.
                    if (table.selectedRows.size() == 1)
                        EventDispatcher.post(new ActionObjectEvent(table, "", (Integer) table.selectedRows.elementAt(0)));
                    break;
                }
            }
            // Passes the key on, so key listeners still receive it.
            super.processKeyEvent(event);
        }

        public void processMouseEvent(MouseEvent event) {
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                int header = table.headerColumnAt(event.getX(), event.getY());
                if (header >= 0) {
                    // A click on a new column keeps the current direction; a click on the column
                    // already sorted flips between ascending and descending. E.g. ascending, click
                    // column 2 sorts column 2 ascending, and a second click sorts it descending.
                    if (table.sortMode != SORT_NONE) { // Sorting is enabled.
                        if (header != table.sortColumn) {
                            table.sortColumn = header;
                        }
                        else
                            table.sortMode = table.sortMode == SORT_ASCENDING ? SORT_DESCENDING : SORT_ASCENDING;
                        table.sortByColumn(table.sortColumn, table.sortMode == SORT_ASCENDING);
                    }
                }
                else {
                    // Header hits are handled first, so a click in the header band never selects a
                    // row.
                    int row = table.rowAt(event.getX(), event.getY());
                    if (row >= 0 && row < table.rows.size()) {
                        // A click toggles the row: a selected row is deselected and any other row
                        // is selected, following the single or multiple select rule.
                        table.setRowSelected(row, !table.selectedRows.contains(new Integer(row)));
                        // The toggle runs on each press, so a double click toggles twice and also
                        // posts an action event carrying the row index.
                        if (event.getClickCount() == 2)
                            EventDispatcher.post(new ActionObjectEvent(table, Integer.toString(row), new Integer(row)));
                    }
                }
                // Focus is requested so the arrow keys and Enter reach processKeyEvent after a
                // click.
                requestFocus(); // Set the keyboard focus for the table.
            }
            // Mouse button events are forwarded too, so listeners on the panel receive them.
            processMouseMotionEvent(event);
        }

        public void processMouseMotionEvent(MouseEvent event) {
            // Re-posts the event with the panel as source and adds the canvas location, so
            // coordinates are relative to the panel.
            EventDispatcher.post(new MouseEvent(table, event.getID(), event.getWhen(), event.getModifiers(), event.getX() + getLocation().x, event.getY() + getLocation().y,
                    event.getClickCount(), event.isPopupTrigger()));
        }

        public void paint(Graphics g) {
            Dimension newSize = getSize();
            // Nothing is drawn at zero size or while paused; with a zero size there is no buffer
            // to draw into.
            if (newSize.width <= 0 || newSize.height <= 0 || table.paused)
                return;
            // Layout, scrollbar and buffer are rebuilt only when the size changes; otherwise the
            // existing offscreen image is reused.
            if (newSize.width != lastSize.width || newSize.height != lastSize.height) {
                updateLayout();
                table.updateScrollBar();
                lastSize = newSize;
                offscreenImage = createImage(newSize.width, newSize.height);
            }
            // Loads font metrics before drawing; drawRow and drawHeader draw nothing until a font
            // exists.
            table.ensureFontMetrics();
            Graphics dg = offscreenImage.getGraphics();
            // Fill background.
            dg.setColor(getBackground());
            dg.fillRect(0, 0, newSize.width, newSize.height);
            dg.setFont(getFont());
            // Fill column backgrounds.
            for (int i = 0; i < table.columnCount; i++) {
                Color columnColor = table.getColumnColor(i);
                // The fill starts below the first row height and runs to the canvas bottom, so
                // empty space under the last row keeps the column color.
                if (columnColor != null) { // Fill also the rows below the visible ones.
                    dg.setColor(columnColor);
                    // The last column reaches the right edge of the canvas instead of a next
                    // column position.
                    dg.fillRect(table.columnX[i], table.rowHeight, (i < table.columnCount - 1 ? table.columnX[i + 1] : newSize.width) - table.columnX[i], newSize.height);
                }
            }
            dg.setColor(getForeground());
            if (table.headerCells != null) {
                // With the centered bit clear the header is drawn like a data row, with row -1, so
                // no per-cell colors, fonts or images apply to it.
                if ((table.headerStyle & HEADER_CENTERED) == 0)
                    drawRow(dg, -1, table.columnTextX, 0, table.headerCells, null, false);
                else
                    drawHeader(dg, table.columnTextX, 0, table.headerCells);
                // The line sits just below the header band, inside the headerPadding that
                // updateLayout reserves.
                if ((table.headerStyle & HEADER_SEPARATOR) != 0)
                    AwtUtils.drawBevelLine(dg, 0, table.rowHeight + 1, getSize().width - 1, table.rowHeight + 1, getBackground(), 2);
            }
            // Draw the visible part of the table.
            for (int i = 0; i < table.visibleRowCount && i + table.topRow < table.rows.size(); i++) {
                // A visible slot maps to row i + topRow; the loop also stops when the rows run out
                // before the slots do.
                if (table.selectedRows.contains(new Integer(i + table.topRow)))
                    drawRow(dg, i + table.topRow, table.columnX, table.rowBounds[i], (String[]) table.rows.elementAt(i + table.topRow), (Image) table.rowImages.elementAt(i
                            + table.topRow), true);
                else
                    drawRow(dg, i + table.topRow, table.columnX, table.rowBounds[i], (String[]) table.rows.elementAt(i + table.topRow), (Image) table.rowImages
                            .elementAt(i + table.topRow), false);
            }
            // Flip offscreen image on the screen.
            g.drawImage(offscreenImage, 0, 0, this);
            // The Graphics is released after the buffer has been copied to the screen.
            dg.dispose();
        }

        /**
         * AWT's default update clears the component before calling paint; calling paint directly
         * avoids that clear, and every pixel is redrawn from the offscreen image anyway.
         */
        public void update(Graphics g) {
            paint(g);
        }

        private synchronized void drawHeader(Graphics g, int[] columnBounds, int rowY, String[] cells) {
            if (table.ensureFontMetrics()) {
                for (int i = 0; i < cells.length && i < columnBounds.length; i++) {
                    // The last header cell reaches the canvas edge; the height is one more than
                    // rowHeight so the raised border fits.
                    Dimension cellSize = new Dimension((i < columnBounds.length - 1 ? columnBounds[i + 1] : getSize().width) - columnBounds[i], table.rowHeight + 1);
                    if (cells[i] != null) {
                        Graphics cellG = g.create(columnBounds[i], rowY, cellSize.width, cellSize.height);
                        cellG.setColor(getBackground());
                        cellG.draw3DRect(0, 0, cellSize.width - 1, cellSize.height - 1, true);
                        cellG.setColor(getForeground());
                        // Centers the text horizontally; e.g. a 100-pixel cell with a 40-pixel
                        // label starts it at x = 30.
                        cellG.drawString(cells[i], (cellSize.width - table.fontMetrics.stringWidth(cells[i])) / 2, (table.rowHeight - table.fontMetrics.getHeight()) / 2
                                + table.fontMetrics.getMaxAscent());
                        cellG.dispose();
                    }
                    // The arrow is drawn even for a null header cell, 6 pixels in from the cell's
                    // right edge.
                    if (table.sortColumn == i) {
                        g.setColor(getBackground());
                        // A right arrow marks ascending order and a left arrow any other mode.
                        if (table.sortMode == SORT_ASCENDING)
                            AwtUtils.drawArrowRight(g, columnBounds[i] + cellSize.width - 6, rowY + cellSize.height / 2, false);
                        else
                            AwtUtils.drawArrowLeft(g, columnBounds[i] + cellSize.width - 6, rowY + cellSize.height / 2, false);
                        g.setColor(getForeground());
                    }
                }
            }
        }

        private synchronized void drawRow(Graphics g, int row, int[] columnX, int rowY, String[] cells, Image image, boolean hilited) {
            if (table.ensureFontMetrics()) {
                Color foreground = getForeground();
                Color background = getBackground();
                // The image is scaled to a square of rowHeight pixels at the left edge of the row,
                // inside the space updateLayout reserved in column 0.
                if (image != null) { // Draws the row image on a background-filled buffer, waiting for it to load.
                    Image temp = createImage(table.rowHeight, table.rowHeight);
                    Graphics g2 = temp.getGraphics();
                    MediaTracker mt = new MediaTracker(this);
                    g2.drawImage(image, 0, 0, table.rowHeight, table.rowHeight, background, this);
                    try {
                        // Blocks until the tracker reports the image, so the second drawImage call
                        // below draws it fully loaded.
                        mt.addImage(image, 0, table.rowHeight, table.rowHeight);
                        mt.waitForID(0);
                    }
                    catch (Exception e) {
                        ; // Do nothing.
                    }
                    // Drawn again after the wait, since the first call may have drawn an image
                    // that had not finished loading.
                    g2.drawImage(image, 0, 0, table.rowHeight, table.rowHeight, background, this);
                    g.drawImage(temp, 0, rowY, this);
                }
                if (hilited) {
                    // The current color is the foreground that paint set, so a selected row gets a
                    // solid bar from the start of column 0 to the right edge.
                    g.fillRect(columnX[0], rowY, getSize().width - columnX[0], table.rowHeight);
                    // Text in a selected row is then drawn in the background color, inverting the
                    // colors of the bar.
                    g.setColor(background);
                }
                // Null cells are skipped entirely, so they show neither text nor any cell styling
                // or image.
                for (int i = 0; i < cells.length && i < columnX.length; i++) {
                    if (cells[i] == null)
                        continue;
                    int offset = 0;
                    // The last column reaches the canvas edge; drawing through a clipped Graphics
                    // keeps long text inside its cell.
                    int columnWidth = (i < columnX.length - 1 ? columnX[i + 1] : getSize().width) - columnX[i];
                    int height = table.rowHeight;
                    Graphics cellG = g.create(columnX[i], rowY, columnWidth, height);
                    // row is -1 for a header drawn through this method, so cell styles are only
                    // looked up for data rows.
                    if (row >= 0) {
                        if (!hilited) { // Use custom background color for cell only if the row is not hilited.
                            // Despite the name, the foreground entry is used as the cell's fill
                            // color.
                            Color foregroundColor = table.getCellForeground(row, i);
                            if (foregroundColor != null) {
                                cellG.setColor(foregroundColor);
                                cellG.fillRect(0, 0, columnWidth, height);
                            }
                            // A null text color falls back to the component foreground.
                            Color color = table.getCellColor(row, i);
                            cellG.setColor(color == null ? foreground : color);
                        }
                        Font font = table.getCellFont(row, i);
                        cellG.setFont(font == null ? getFont() : font);
                        Image cellImage = table.getCellImage(row, i);
                        if (cellImage != null) {
                            // A cell image of a different height is scaled to a rowHeight square
                            // and stored back, so later paints reuse the scaled copy; storing it
                            // also requests another repaint.
                            if (cellImage.getHeight(this) != table.rowHeight) {
                                cellImage = cellImage.getScaledInstance(table.rowHeight, table.rowHeight, Image.SCALE_SMOOTH);
                                table.setCellImage(row, i, cellImage);
                            }
                            cellG.drawImage(cellImage, 0, 0, this);
                            // The cell text starts after the image.
                            offset += table.rowHeight;
                        }
                    }
                    // Centers the text vertically; e.g. rowHeight 20, font height 14 and max
                    // ascent 11 put the baseline at 3 + 11 = 14.
                    cellG.drawString(cells[i], offset, (table.rowHeight - table.fontMetrics.getHeight()) / 2 + table.fontMetrics.getMaxAscent());
                    cellG.dispose();
                }
                if (hilited)
                    g.setColor(foreground);
            }
        }

        public synchronized void updateLayout() { // Recalculates column and row bounds.
            Dimension bounds = getSize();
            // With no columns, or a size of zero, nothing is recomputed and the previous bounds
            // stay.
            if (table.paused || bounds.width <= 0 || bounds.height <= 0 || table.columnCount == 0)
                return;
            int curX = 0;
            for (int i = 0; i < table.columnCount; i++) {
                table.columnX[i] = curX;
                table.columnTextX[i] = curX;
                // Integer pixel share of each weight; e.g. width 301 with weights {1, 2} (total 3)
                // places columns at 0 and 100.
                curX += bounds.width * table.columnWidths[i] / totalWeight;
            }
            // Column positions are set without a font, but row bounds need the font height.
            if (!table.ensureFontMetrics() || bounds.width <= 0 || bounds.height <= 0)
                return;
            // Apply automatically calculated optimal row height.
            table.rowHeight = Math.max(table.fontMetrics.getHeight(), table.rowHeight);
            // Sized for every full row plus one partial row and the closing bound.
            table.rowBounds = new int[bounds.height / table.rowHeight + 2];
            int currentY = 0;
            // Data rows start below the header row and its padding.
            if (table.headerCells != null)
                currentY += table.rowHeight + headerPadding;
            table.visibleRowCount = 0;
            // Any slot whose top lies inside the canvas is counted; e.g. height 100, rowHeight 20
            // and a header give tops 24, 44, 64, 84, so visibleRowCount is 4 and rowBounds[4] is
            // 104.
            while (currentY < bounds.height) {
                table.rowBounds[table.visibleRowCount] = currentY;
                currentY += table.rowHeight;
                table.visibleRowCount++;
            }
            table.rowBounds[table.visibleRowCount] = currentY;
            // Only columnX shifts, so data cells move right past the row image while the header,
            // which uses columnTextX, stays at the left edge.
            if (hasHeaderImage)
                table.columnX[0] += table.rowHeight;
        }

        // Restores transient state after deserialization.
        private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
            in.defaultReadObject();
            // The transient fields are not restored by default; resetting lastSize to 0x0 makes
            // the next paint rebuild the layout and create a new offscreen image.
            lastSize = new Dimension(0, 0);
        }
    }

    ///////////////// END INNER CLASS - TABLE CANVAS ///////////////////////////////
}
