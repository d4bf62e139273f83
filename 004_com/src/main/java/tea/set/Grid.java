/*
 * Keeps a table of header rows and data rows as RowData objects holding sparse CellData cells,
 * with the column settings in parallel vectors indexed by column. Rows and cells are reached
 * through row and cell; with create set, header rows and cells are made on demand, but data rows
 * only come from setRowCount, addRow and insertRow. Most setters end in changed, which lays out
 * the component cells, repaints and resizes the nearest ScrollPane2. Geometry is recomputed on
 * each use by summing column widths from the left and row heights from the top, headers first.
 * Presses on headers resize or sort columns; presses on data rows drive the selection and its
 * listener events.
 */
package tea.set;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Button;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * A grid of cells in rows and columns, drawn in full at its preferred size (a
 * scroll pane around it does the scrolling). Above the data rows it can show
 * header rows; header row i is addressed as row headerRow(i) (-1, -2, ...).
 * Column ALL (-99) stands for every column of a row.
 * <p>
 * A cell holds a value (drawn as its text), a component (placed over the cell),
 * or a text with an image. Alignments are the bits of AlignmentFlags: 1, 2 and 4
 * for left, center and right; 8, 0x10 and 0x20 for top, middle and bottom.
 * <p>
 * A click selects a row and tells the ItemListeners (the item is the row as an
 * Integer); a double click posts an ActionObjectEvent whose object is the row.
 * A click on a header sorts the rows by that column when header sorting is on.
 */
public class Grid extends Panel implements ItemSelectable {
    /** Column index that stands for every column of a row. */
    public static final int ALL = -99;
    /** Result of getSelectedRow when no row is selected. */
    public static final int NO_ROW = -1;

    /** One cell: its value and how it is drawn. */
    static class CellData {
        /**
         * A String, Image, Component or other object; an Image value is also kept in image and
         * shows no text.
         */
        Object value;
        Image image;
        /**
         * -1 means the default: centre and middle (0x12) in header rows, left and middle (0x11) in
         * data rows.
         */
        int align = -1;
        Insets gap;
        Color background;
        Color foreground;
        Font font;
        /**
         * -1 means the grid-wide ruling applies.
         */
        int ruling = -1;
        /**
         * At least 1 each; 1 by 1 covers only this cell.
         */
        int rowSpan = 1;
        int colSpan = 1;
    }

    /** One row: its cells and row settings. */
    static class RowData {
        /**
         * Cells by column. The vector may be shorter than the column count, and a missing or null
         * entry is an empty cell.
         */
        Vector cells = new Vector();
        Object userObject;
        /**
         * height, charHeight and minHeight are -1 when unset, which lets getRowHeight fall back to
         * the grid-wide values.
         */
        int height = -1;
        int charHeight = -1;
        int minHeight = -1;
        boolean selectable = true;
        boolean visible = true;
        boolean selected;
        Color color;
        PopupMenu menu;
        /**
         * 0 draws the normal bottom line; any other value adds a gray line above it.
         */
        int lineStyle;
        boolean existing;

        CellData cell(int col, boolean create) {
            // With create, the vector is padded with nulls up to col: with 2 cells and col 4,
            // entries 2, 3 and 4 are added and a CellData is then put at 4.
            while (create && cells.size() <= col) {
                cells.addElement(null);
            }
            // A negative column, or a missing one without create, gives null.
            if (col < 0 || col >= cells.size()) {
                return null;
            }
            CellData cell = (CellData) cells.elementAt(col);
            if (cell == null && create) {
                cell = new CellData();
                cells.setElementAt(cell, col);
            }
            return cell;
        }
    }

    private Vector rows = new Vector();
    /**
     * Element h is row headerRow(h); the last element is painted topmost and element 0 sits just
     * above the data.
     */
    private Vector headers = new Vector();
    private int colCount;
    /**
     * Four parallel per-column vectors, null meaning the grid-wide default. They hold at least
     * colCount entries, and insertCol and removeCol keep them in step.
     */
    private Vector colWidths = new Vector();
    private Vector colMinWidths = new Vector();
    private Vector comparers = new Vector();
    private Vector colMenus = new Vector();

    /**
     * -1 means rows are gridRowCharHeight lines of text tall.
     */
    private int gridRowHeight = -1;
    private int gridMinRowHeight = 0;
    private int gridRowCharHeight = 1;
    private int gridColWidth = 80;
    private int gridMinColWidth = 10;
    /**
     * -1 means columns are gridColWidth pixels wide.
     */
    private int gridColCharWidth = -1;

    private boolean autoRepaint = true;
    private boolean autoWrap = false;
    private boolean headerSort = true;
    private boolean rowSelectable = true;
    private boolean menuIndicator = true;
    private boolean suspended = false;
    private int reorderable = 0;
    private int resizable = 1;
    private int absolute = 0;
    /**
     * Bit 1 draws each data cell's bottom line and bit 2 its right line; 3 draws both.
     */
    private int ruling = 3;
    /**
     * Space between a text cell's edges and its content.
     */
    private Insets defaultGap = new Insets(1, 3, 1, 3);
    private Color highlightFG = SystemColor.textHighlightText;
    private Color highlightBG = SystemColor.textHighlight;
    private Color lineColor = Color.lightGray;

    /**
     * The row last selected alone by selectRow, or NO_ROW.
     */
    private int anchorRow = NO_ROW;
    /**
     * The column sorted last, so sorting by it again reverses the order.
     */
    private int sortColumn = -1;
    private boolean sortAscending = true;
    /**
     * The column whose right border is being dragged, or -1 when no drag is under way.
     */
    private int resizingColumn = -1;
    private int resizeStartX;
    private int resizeStartWidth;

    private transient ItemListener itemListener;
    private transient ActionListener actionListener;

    public Grid() {
        this(0, 0);
    }

    public Grid(int rowCount, int colCount) {
        setLayout(null);
        setBackground(SystemColor.window);
        setColCount(colCount);
        setRowCount(rowCount);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                // Any release ends a column drag. Popup triggers are checked on release as well as
                // on press, since platforms differ on which event carries them.
                resizingColumn = -1;
                if (e.isPopupTrigger()) {
                    showMenu(e);
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                if (resizingColumn >= 0) {
                    // The width follows the pointer from where the drag began: a drag that starts
                    // at x 200 on an 80-pixel column gives 110 at x 230, never less than
                    // gridMinColWidth.
                    setColWidth(resizingColumn, Math.max(gridMinColWidth, resizeStartWidth + e.getX() - resizeStartX));
                }
            }
        });
    }

    // ----------------------------------------------------------------- structure

    public int getRowCount() {
        return rows.size();
    }

    public int getColCount() {
        return colCount;
    }

    public int getHeaderRowCount() {
        return headers.size();
    }

    /** The row index of header row i. */
    public int headerRow(int i) {
        // Header 0 is row -1 and header 1 is row -2; headerRow(0) is the same value as NO_ROW.
        return -1 - i;
    }

    public void setHeaderRowCount(int count) {
        while (headers.size() < count) {
            headers.addElement(new RowData());
        }
        while (headers.size() > count) {
            // Trims from the end of the vector, which is the topmost painted header row.
            headers.removeElementAt(headers.size() - 1);
        }
        changed();
    }

    public void setRowCount(int count) {
        if (count > rows.size()) {
            addRow(count - rows.size());
        } else if (count < rows.size()) {
            // Shrinking drops the trailing rows and takes their component cells off the grid.
            removeRow(count, rows.size() - count);
        }
    }

    public void setColCount(int count) {
        // Negative counts become 0. The vectors only grow here, so lowering the count keeps the
        // old column settings for when it grows again.
        colCount = Math.max(count, 0);
        while (colWidths.size() < colCount) {
            colWidths.addElement(null);
            colMinWidths.addElement(null);
            comparers.addElement(null);
            colMenus.addElement(null);
        }
        changed();
    }

    /** Appends count empty rows. */
    public void addRow(int count) {
        insertRow(rows.size(), count);
    }

    /** Inserts count empty rows before row at. */
    public void insertRow(int at, int count) {
        // at is clamped to 0 through rows.size(), so an out-of-range position inserts at one end.
        at = Math.max(0, Math.min(at, rows.size()));
        for (int i = 0; i < count; i++) {
            rows.insertElementAt(new RowData(), at);
        }
        // The anchor moves with its row: with the anchor at 3, inserting 2 rows at 1 moves it to
        // 5.
        if (anchorRow >= at) {
            anchorRow += count;
        }
        changed();
    }

    /** Removes count rows from row at on. */
    public void removeRow(int at, int count) {
        // Each pass removes the row now at at, and later rows slide into its place; the loop stops
        // early once at runs past the end.
        for (int i = 0; i < count && at >= 0 && at < rows.size(); i++) {
            removeComponents((RowData) rows.elementAt(at));
            rows.removeElementAt(at);
        }
        // An anchor past the remaining rows is dropped; one still in range keeps its index.
        if (anchorRow >= rows.size()) {
            anchorRow = NO_ROW;
        }
        changed();
    }

    public void removeRow(int at) {
        removeRow(at, 1);
    }

    /** Appends count empty columns. */
    public void addCol(int count) {
        setColCount(colCount + count);
    }

    /** Inserts count empty columns before column at. */
    public void insertCol(int at, int count) {
        at = Math.max(0, Math.min(at, colCount));
        for (int i = 0; i < count; i++) {
            colWidths.insertElementAt(null, at);
            colMinWidths.insertElementAt(null, at);
            comparers.insertElementAt(null, at);
            colMenus.insertElementAt(null, at);
        }
        colCount += count;
        // Headers and data rows are walked in one pass so every row gets the new columns.
        Vector all = new Vector(headers);
        for (int r = 0; r < rows.size(); r++) {
            all.addElement(rows.elementAt(r));
        }
        for (int r = 0; r < all.size(); r++) {
            RowData row = (RowData) all.elementAt(r);
            for (int i = 0; i < count; i++) {
                // A row whose cells end before at needs no shift, because its missing cells
                // already read as empty.
                if (at <= row.cells.size()) {
                    row.cells.insertElementAt(null, at);
                }
            }
        }
        changed();
    }

    private RowData row(int row, boolean create) {
        if (row < 0) {
            // Header index: row -1 maps to element 0 and row -2 to element 1.
            int h = -1 - row;
            if (create) {
                // Only header rows are made on demand. A data row at or past rows.size() gives
                // null, so setters aimed at it do nothing.
                while (headers.size() <= h) {
                    headers.addElement(new RowData());
                }
            }
            return h < headers.size() ? (RowData) headers.elementAt(h) : null;
        }
        return row < rows.size() ? (RowData) rows.elementAt(row) : null;
    }

    private CellData cell(int row, int col, boolean create) {
        RowData r = row(row, create);
        return r == null ? null : r.cell(col, create);
    }

    // ----------------------------------------------------------------- cell content

    /** Sets the value of a cell; a Component value is shown over the cell. */
    public void setObject(int row, int col, Object value) {
        // Column ALL repeats the call for each column from 0 to colCount - 1.
        if (col == ALL) {
            for (int c = 0; c < colCount; c++) {
                setObject(row, c, value);
            }
            return;
        }
        CellData cell = cell(row, col, true);
        if (cell == null) {
            return;
        }
        // A component that is being replaced is taken off the grid so it no longer shows over the
        // cell.
        if (cell.value instanceof Component && cell.value != value) {
            remove((Component) cell.value);
        }
        cell.value = value;
        cell.image = value instanceof Image ? (Image) value : null; // an image cell shows the image
        // A component value becomes a child of the grid, and doLayout places it over the cell.
        if (value instanceof Component && ((Component) value).getParent() != this) {
            add((Component) value);
        }
        changed();
    }

    public Object getObject(int row, int col) {
        CellData cell = cell(row, col, false);
        return cell == null ? null : cell.value;
    }

    /** Same as setObject; used for component cells. */
    public void setCell(int row, int col, Object value) {
        setObject(row, col, value);
    }

    /** The component a cell shows (setCell); a cell of text or an image has none (null). */
    public Object getCell(int row, int col) {
        Object value = getObject(row, col);
        return value instanceof Component ? value : null;
    }

    /** The text shown in a cell. */
    public String getText(int row, int col) {
        Object value = getObject(row, col);
        // Empty cells and component cells have no text; other values show their toString().
        return value == null || value instanceof Component ? "" : value.toString();
    }

    /** A cell showing an image left of its text. */
    public void setCellTextAndImage(int row, int col, String text, Image image) {
        setObject(row, col, text);
        // The image is set after setObject, because setObject clears it for a String value.
        CellData cell = cell(row, col, true);
        if (cell != null) {
            cell.image = image;
        }
        changed();
    }

    /** Sets the text of a header cell (row is a headerRow). */
    public void setHeader(int row, int col, String text) {
        setObject(row, col, text);
    }

    /** Sets the text of a column in the first header row, adding that row if needed. */
    public void setColHeader(int col, String text) {
        // Creating the row through setHeaderRowCount also runs changed for it.
        if (headers.size() == 0) {
            setHeaderRowCount(1);
        }
        setObject(headerRow(0), col, text);
    }

    /** Sets the first header row to the given titles. */
    public void setColHeader(String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            setColHeader(i, titles[i]);
        }
    }

    // ----------------------------------------------------------------- row data

    public void setRowUserObject(int row, Object object) {
        RowData r = row(row, true);
        if (r != null) {
            r.userObject = object;
        }
    }

    public Object getRowUserObject(int row) {
        RowData r = row(row, false);
        return r == null ? null : r.userObject;
    }

    /** Drops every row's user object. */
    public void clearUserObjects() {
        // Only data rows are cleared; header rows keep their user objects.
        for (int i = 0; i < rows.size(); i++) {
            ((RowData) rows.elementAt(i)).userObject = null;
        }
    }

    /** Drops the cell values, components and user objects of all rows. */
    public void cleanupReferences() {
        for (int i = 0; i < rows.size(); i++) {
            removeComponents((RowData) rows.elementAt(i));
        }
        // Unlike clearUserObjects, this removes the data rows themselves, so the row count becomes
        // 0; header rows stay.
        rows.removeAllElements();
        anchorRow = NO_ROW;
        changed();
    }

    private void removeComponents(RowData row) {
        for (int c = 0; c < row.cells.size(); c++) {
            CellData cell = (CellData) row.cells.elementAt(c);
            if (cell != null && cell.value instanceof Component) {
                remove((Component) cell.value);
            }
        }
    }

    /** Sets every cell of a row from the array. */
    public void setRow(int row, Object[] values) {
        for (int c = 0; c < values.length; c++) {
            setObject(row, c, values[c]);
        }
    }

    public void showRow(int row, boolean visible) {
        RowData r = row(row, false);
        if (r != null) {
            r.visible = visible;
            changed();
        }
    }

    public void setRowMenu(PopupMenu menu) {
        // Only the rows that exist now get the menu; rows added later have none.
        for (int i = 0; i < rows.size(); i++) {
            setRowMenu(i, menu);
        }
    }

    public void setRowMenu(int row, PopupMenu menu) {
        RowData r = row(row, false);
        if (r != null) {
            r.menu = menu;
            // A popup menu must belong to a component before it can be shown, so it is added to
            // the grid once.
            if (menu != null && menu.getParent() != this) {
                add(menu);
            }
        }
    }

    public void setColMenu(int col, PopupMenu menu) {
        if (col >= 0 && col < colMenus.size()) {
            colMenus.setElementAt(menu, col);
            if (menu != null && menu.getParent() != this) {
                add(menu);
            }
        }
    }

    public void setMenuIndicator(boolean indicator) {
        menuIndicator = indicator;
    }

    // ----------------------------------------------------------------- sizes

    public void setColWidth(int col, int width) {
        if (col >= 0 && col < colWidths.size()) {
            // The stored width may be below the column minimum; getColWidth applies the minimum
            // when the width is read.
            colWidths.setElementAt(new Integer(width), col);
            changed();
        }
    }

    public void setColWidth(int[] widths) {
        for (int i = 0; i < widths.length; i++) {
            setColWidth(i, widths[i]);
        }
    }

    public int getColWidth(int col) {
        // An explicit width wins, then gridColCharWidth times the width of 'M', then gridColWidth,
        // each raised to the column minimum: 10 characters with a 9-pixel M give 90.
        Integer w = col >= 0 && col < colWidths.size() ? (Integer) colWidths.elementAt(col) : null;
        if (w != null) {
            return Math.max(w.intValue(), minColWidth(col));
        }
        if (gridColCharWidth > 0) {
            return Math.max(gridColCharWidth * charWidth(), minColWidth(col));
        }
        return Math.max(gridColWidth, minColWidth(col));
    }

    private int minColWidth(int col) {
        Integer m = col >= 0 && col < colMinWidths.size() ? (Integer) colMinWidths.elementAt(col) : null;
        return m != null ? m.intValue() : gridMinColWidth;
    }

    public void setMinColWidth(int col, int width) {
        if (col == ALL) {
            // ALL sets the grid-wide minimum used by columns without their own. Negative widths
            // become 0.
            gridMinColWidth = Math.max(width, 0);
        } else if (col >= 0 && col < colMinWidths.size()) {
            colMinWidths.setElementAt(new Integer(Math.max(width, 0)), col);
        }
        changed();
    }

    public void setRowHeight(int row, int height) {
        RowData r = row(row, true);
        if (r != null) {
            r.height = height;
            changed();
        }
    }

    public void setMinRowHeight(int row, int height) {
        RowData r = row(row, true);
        if (r != null) {
            r.minHeight = height;
            changed();
        }
    }

    /** Height of a row in lines of text. */
    public void setRowCharHeight(int row, int lines) {
        RowData r = row(row, true);
        if (r != null) {
            r.charHeight = lines;
            changed();
        }
    }

    public void setGridRowHeight(int height) {
        gridRowHeight = height;
        changed();
    }

    public void setGridMinRowHeight(int height) {
        gridMinRowHeight = height;
        changed();
    }

    public void setGridRowCharHeight(int lines) {
        gridRowCharHeight = lines;
        changed();
    }

    public void setGridColWidth(int width) {
        gridColWidth = width;
        changed();
    }

    public void setGridMinColWidth(int width) {
        gridMinColWidth = width;
        changed();
    }

    public void setGridColCharWidth(int chars) {
        gridColCharWidth = chars;
        changed();
    }

    public int getRowHeight(int row) {
        RowData r = row(row, false);
        // A hidden row takes no height, so the rows below it move up and rowAt never returns it.
        if (r != null && !r.visible) {
            return 0;
        }
        int h;
        // The row's own height wins, then its line count, then gridRowHeight, then
        // gridRowCharHeight lines: with a 15-pixel font and no settings, 1 × 15 + 4 = 19.
        if (r != null && r.height >= 0) {
            h = r.height;
        } else if (r != null && r.charHeight > 0) {
            h = r.charHeight * lineHeight() + 4;
        } else if (gridRowHeight >= 0) {
            h = gridRowHeight;
        } else {
            h = Math.max(gridRowCharHeight, 1) * lineHeight() + 4;
        }
        // The row's own minimum, or else the grid's, is a floor on the result.
        int min = r != null && r.minHeight >= 0 ? r.minHeight : gridMinRowHeight;
        return Math.max(h, min);
    }

    private int lineHeight() {
        Font f = getFont();
        // Without a font, a line is taken as 16 pixels and an 'M' as 7.
        return f == null ? 16 : getFontMetrics(f).getHeight();
    }

    private int charWidth() {
        Font f = getFont();
        return f == null ? 7 : getFontMetrics(f).charWidth('M');
    }

    // ----------------------------------------------------------------- cell look

    public void setAlignment(int row, int col, int align) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.align = ((Integer) v).intValue();
            }
        }, new Integer(align));
    }

    /** Sets the alignment of every cell. */
    public void setAlignment(int align) {
        // Runs from the topmost header row, -headers.size(), through the last data row.
        for (int r = -headers.size(); r < rows.size(); r++) {
            setAlignment(r, ALL, align);
        }
    }

    public void setGap(int row, int col, Insets gap) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.gap = (Insets) v;
            }
        }, gap);
    }

    public void setColor(int row, int col, Color color) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.background = (Color) v;
            }
        }, color);
    }

    public void setForeground(int row, int col, Color color) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.foreground = (Color) v;
            }
        }, color);
    }

    public void setFont(int row, int col, Font font) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.font = (Font) v;
            }
        }, font);
    }

    public void setRowColor(int row, Color color) {
        RowData r = row(row, false);
        if (r != null) {
            r.color = color;
            changed();
        }
    }

    /**
     * Which grid lines a cell draws: 0 none, 1 the bottom line, 2 the right line,
     * 3 both.
     */
    public void setRuling(int row, int col, int style) {
        forCells(row, col, new CellSetter() {
            void set(CellData c, Object v) {
                c.ruling = ((Integer) v).intValue();
            }
        }, new Integer(style));
    }

    /** The grid lines of every cell without its own ruling. */
    public void setRuling(int style) {
        ruling = style;
        changed();
    }

    /** Style of the line below a row: 0 the normal line, otherwise a heavier line. */
    public void setLineStyle(int row, int style) {
        RowData r = row(row, false);
        if (r != null) {
            r.lineStyle = style;
            changed();
        }
    }

    /** Lets a cell cover rowSpan rows and colSpan columns. */
    public void setSpanning(int row, int col, int rowSpan, int colSpan) {
        CellData cell = cell(row, col, true);
        if (cell != null) {
            cell.rowSpan = Math.max(rowSpan, 1);
            cell.colSpan = Math.max(colSpan, 1);
            changed();
        }
    }

    /** The span of a cell: width in columns, height in rows. */
    public Dimension getSpanning(int row, int col) {
        CellData cell = cell(row, col, false);
        return cell == null ? new Dimension(1, 1) : new Dimension(cell.colSpan, cell.rowSpan);
    }

    private abstract static class CellSetter {
        abstract void set(CellData cell, Object value);
    }

    private void forCells(int row, int col, CellSetter setter, Object value) {
        if (row == ALL) { // row ALL stands for every data row, as column ALL for every column
            for (int r = 0; r < rows.size(); r++) {
                forCells(r, col, setter, value);
            }
            return;
        }
        // Cells are created as needed, so a style can be set before any value; a data row that
        // does not exist gives null and is skipped.
        if (col == ALL) {
            for (int c = 0; c < colCount; c++) {
                CellData cell = cell(row, c, true);
                if (cell != null) {
                    setter.set(cell, value);
                }
            }
        } else {
            CellData cell = cell(row, col, true);
            if (cell != null) {
                setter.set(cell, value);
            }
        }
        // Runs once per row, so row ALL lays out and repaints once for every data row.
        changed();
    }

    public void setAutoWrap(boolean wrap) {
        autoWrap = wrap;
        changed();
    }

    public void setHighlightFG(Color color) {
        highlightFG = color;
        changed();
    }

    public void setHighlightBG(Color color) {
        highlightBG = color;
        changed();
    }

    /** Column sort order used when a header is clicked. */
    public void setComparer(int col, CollatorComparator comparator) {
        if (col >= 0 && col < comparers.size()) {
            comparers.setElementAt(comparator, col);
        }
    }

    public void setHeaderSort(boolean sort) {
        headerSort = sort;
    }

    /** 0: columns keep their order. */
    public void setReorderable(int mode) {
        reorderable = mode;
    }

    /** 0: column widths are fixed; otherwise header borders can be dragged. */
    public void setResizable(int mode) {
        resizable = mode;
    }

    /** Sizing mode of the columns; widths are taken as given. */
    public void setAbsolute(int mode) {
        absolute = mode;
    }

    // ----------------------------------------------------------------- painting

    /** While off, changes are not painted until it is turned on again. */
    public void setAutoRepaint(boolean auto) {
        // Turning it back on applies the changes made in the meantime in one pass.
        autoRepaint = auto;
        if (auto) {
            changed();
        }
    }

    public boolean isAutoRepaint() {
        return autoRepaint;
    }

    public void setSuspended(boolean suspend) {
        suspended = suspend;
        if (!suspend) {
            changed();
        }
    }

    private void changed() {
        // Both switches hold back layout and painting. Changes made in the meantime show with the
        // next changed.
        if (autoRepaint && !suspended) {
            invalidate();
            // Called directly, so component cells move at once rather than at the next validate.
            doLayout();
            repaint();
            // as Forest.notifyUpdate: the nearest ScrollPane2 sizes the grid to its new size (rows added
            // once the grid is shown would lie outside its bounds) and updates its scroll bars
            Component c = getParent();
            while (c != null && !(c instanceof ScrollPane2)) {
                c = c.getParent();
            }
            if (c != null) {
                ((ScrollPane2) c).stop();
            }
        }
    }

    public void repaint() {
        // While suspended, even direct repaint calls are dropped; autoRepaint alone does not block
        // them.
        if (!suspended) {
            super.repaint();
        }
    }

    private int colX(int col) {
        int x = 0;
        // Sums the widths of the columns left of col, so colX(colCount) is the full width.
        for (int c = 0; c < col; c++) {
            x += getColWidth(c);
        }
        return x;
    }

    private int rowY(int row) {
        int y = 0;
        // Headers stack from the last element down: with two 19-pixel headers, row -2 is at y 0,
        // row -1 at 19 and data row 0 at 38.
        for (int h = headers.size() - 1; h >= 0; h--) {
            if (headerRow(h) == row) {
                return y;
            }
            y += getRowHeight(headerRow(h));
        }
        // Counting stops at rows.size(), so rowY(rows.size()) is the total height used by
        // getPreferredSize.
        for (int r = 0; r < row && r < rows.size(); r++) {
            y += getRowHeight(r);
        }
        return y;
    }

    /** The bounds of a cell, its span included. */
    public Rectangle getCellBounds(int row, int col) {
        CellData cell = cell(row, col, false);
        int rs = cell == null ? 1 : cell.rowSpan, cs = cell == null ? 1 : cell.colSpan;
        int w = 0, h = 0;
        // A span is cut off at the last column; each spanned row adds its height, and hidden rows
        // add 0.
        for (int c = col; c < col + cs && c < colCount; c++) {
            w += getColWidth(c);
        }
        for (int r = row; r < row + rs; r++) {
            h += getRowHeight(r);
        }
        return new Rectangle(colX(col), rowY(row), w, h);
    }

    /** The preferred size of a cell's content. */
    public Dimension getPreferredSize(int row, int col) {
        Object value = getObject(row, col);
        if (value instanceof Component) {
            return ((Component) value).getPreferredSize();
        }
        CellData cell = cell(row, col, false);
        Font f = cell != null && cell.font != null ? cell.font : getFont();
        if (f == null) {
            return new Dimension(0, 0);
        }
        // Text is measured in the cell's own font. An image adds its width plus 4 pixels of
        // spacing and can raise the height.
        Dimension d = TextRenderer.measureText(getText(row, col), getFontMetrics(f));
        if (cell != null && cell.image != null) {
            d.width += cell.image.getWidth(this) + 4;
            d.height = Math.max(d.height, cell.image.getHeight(this));
        }
        Insets gap = cell != null && cell.gap != null ? cell.gap : defaultGap;
        return new Dimension(d.width + gap.left + gap.right, d.height + gap.top + gap.bottom);
    }

    public Dimension getPreferredSize() {
        int w = colX(colCount);
        int h = rowY(rows.size());
        return new Dimension(w + 1, h + 1);
    }

    public Dimension getMinimumSize() {
        return new Dimension(10, 10);
    }

    /** Places the components of component cells over their cells. */
    public void doLayout() {
        // Every row, headers included, is walked through its stored cells.
        for (int r = -headers.size(); r < rows.size(); r++) {
            RowData row = row(r, false);
            if (row == null) {
                continue;
            }
            for (int c = 0; c < row.cells.size(); c++) {
                CellData cell = (CellData) row.cells.elementAt(c);
                if (cell != null && cell.value instanceof Component) {
                    Component comp = (Component) cell.value;
                    // Components in hidden rows are hidden too, since the row has no height to
                    // hold them.
                    if (!row.visible) {
                        comp.setVisible(false);
                        continue;
                    }
                    Rectangle b = getCellBounds(r, c);
                    // Component cells default to a 1-pixel gap rather than defaultGap.
                    Insets gap = cell.gap != null ? cell.gap : new Insets(1, 1, 1, 1);
                    comp.setBounds(b.x + gap.left, b.y + gap.top, Math.max(b.width - gap.left - gap.right, 0),
                            Math.max(b.height - gap.top - gap.bottom, 0));
                    comp.setVisible(true);
                }
            }
        }
    }

    public void update(Graphics g) {
        // paint fills the background itself, so the default clear is skipped to avoid a flash.
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        for (int r = -headers.size(); r < rows.size(); r++) {
            paintRow(g, r);
        }
        // Paints the lightweight child components over the cells.
        super.paint(g);
    }

    /**
     * Scans every cell above and to the left for a span reaching this cell: (0,0) with rowSpan 2
     * and colSpan 2 covers (0,1), (1,0) and (1,1), which are then skipped. A span never crosses
     * between header and data rows.
     */
    private boolean covered(int row, int col) {
        // a cell hidden under an earlier cell's span
        for (int r = -headers.size(); r <= row; r++) {
            for (int c = 0; c <= col; c++) {
                if (r == row && c == col) {
                    continue;
                }
                CellData cell = cell(r, c, false);
                if (cell != null && (cell.rowSpan > 1 || cell.colSpan > 1) && r + cell.rowSpan > row
                        && c + cell.colSpan > col && (r < 0) == (row < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void paintRow(Graphics g, int r) {
        RowData row = row(r, false);
        if (row == null || !row.visible) {
            return;
        }
        boolean header = r < 0;
        for (int c = 0; c < colCount; c++) {
            if (covered(r, c)) {
                continue;
            }
            CellData cell = row.cell(c, false);
            Rectangle b = getCellBounds(r, c);
            // The background comes from the first that applies: header colour, selection
            // highlight, cell colour, row colour, then the grid background.
            Color back = header ? SystemColor.control
                    : row.selected ? highlightBG
                    : cell != null && cell.background != null ? cell.background
                    : row.color != null ? row.color : getBackground();
            g.setColor(back);
            g.fillRect(b.x, b.y, b.width, b.height);
            if (cell != null && !(cell.value instanceof Component)) {
                Insets gap = cell.gap != null ? cell.gap : defaultGap;
                Rectangle inner = new Rectangle(b.x + gap.left, b.y + gap.top, b.width - gap.left - gap.right,
                        b.height - gap.top - gap.bottom);
                // 0x12 is centre and middle; 0x11 is left and middle.
                int align = cell.align >= 0 ? cell.align : header ? 0x12 : 0x11;
                if (cell.image != null) {
                    int iw = cell.image.getWidth(this), ih = cell.image.getHeight(this);
                    // The image is drawn at the left, centred vertically, and the text area starts
                    // 4 pixels past it.
                    g.drawImage(cell.image, inner.x, inner.y + (inner.height - ih) / 2, this);
                    inner.x += iw + 4;
                    inner.width -= iw + 4;
                }
                // An Image value has no text of its own.
                String text = cell.value == null || cell.value instanceof Image ? "" : cell.value.toString();
                if (text.length() > 0 && inner.width > 0 && inner.height > 0) {
                    // A child Graphics clipped to the inner rectangle keeps long text out of
                    // neighbouring cells and puts the text origin at 0,0.
                    Graphics cg = g.create(inner.x, inner.y, inner.width, inner.height);
                    cg.setFont(cell.font != null ? cell.font : getFont());
                    cg.setColor(row.selected && !header ? highlightFG
                            : cell.foreground != null ? cell.foreground : getForeground());
                    // Wraps when autoWrap is on or when the text holds a line break of its own.
                    TextRenderer.drawWrappedText(cg, text, new Rectangle(0, 0, inner.width, inner.height), align,
                            autoWrap || text.indexOf('\n') >= 0);
                    cg.dispose();
                }
            }
            int rule = cell != null && cell.ruling >= 0 ? cell.ruling : ruling;
            // Header cells always get a raised border and ignore the ruling.
            if (header) {
                g.setColor(SystemColor.controlLtHighlight);
                g.drawLine(b.x, b.y, b.x + b.width - 1, b.y);
                g.drawLine(b.x, b.y, b.x, b.y + b.height - 1);
                g.setColor(SystemColor.controlShadow);
                g.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
                g.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
            } else {
                g.setColor(lineColor);
                if ((rule & 1) != 0 || row.lineStyle != 0) {
                    // A non-zero line style adds a gray line one pixel higher; the bottom line
                    // that follows is then gray as well and is drawn whether or not ruling bit 1
                    // is set.
                    if (row.lineStyle != 0) {
                        g.setColor(Color.gray);
                        g.drawLine(b.x, b.y + b.height - 2, b.x + b.width - 1, b.y + b.height - 2);
                    }
                    g.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
                }
                g.setColor(lineColor);
                if ((rule & 2) != 0) {
                    g.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
                }
            }
        }
    }

    /** The image shown in a cell, or null. */
    public Image getImageFromGrid(int row, int col) {
        CellData cell = cell(row, col, false);
        return cell == null ? null : cell.image;
    }

    /**
     * Prints the grid on the print job: the title, then the lines of the legend,
     * then the grid, scaled down to the page width; monochrome prints selected
     * rows without their highlight.
     */
    public void printTable(PrintJob job, String title, Object[] legend, boolean monochrome) {
        Graphics g = job.getGraphics();
        if (g == null) {
            return;
        }
        Dimension page = job.getPageDimension();
        // Content starts 40 pixels from the top and the left edge of the page.
        int y = 40;
        Font font = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 10);
        g.setFont(font);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        // The title is followed by one blank line; the legend skips null entries and ends with a
        // blank line.
        if (title != null) {
            g.drawString(title, 40, y);
            y += fm.getHeight() * 2;
        }
        if (legend != null) {
            for (int i = 0; i < legend.length; i++) {
                if (legend[i] != null) {
                    g.drawString(legend[i].toString(), 40, y);
                    y += fm.getHeight();
                }
            }
            y += fm.getHeight();
        }
        Color savedBG = highlightBG, savedFG = highlightFG;
        // In monochrome, selected rows print like the others; the highlight colours are put back
        // afterwards.
        if (monochrome) {
            highlightBG = getBackground();
            highlightFG = getForeground();
        }
        Dimension d = getPreferredSize();
        // The grid is painted into an image at its preferred size. createImage gives null while
        // the grid is not displayable, and then only the text is printed.
        Image image = createImage(Math.max(d.width, 1), Math.max(d.height, 1));
        if (image != null) {
            Graphics ig = image.getGraphics();
            paint(ig);
            ig.dispose();
            // Fits within 40-pixel side margins and keeps the proportions: an 800 × 400 grid on a
            // page 612 wide prints at 532 × 266.
            int w = Math.min(d.width, page.width - 80);
            int h = d.width > 0 ? d.height * w / d.width : d.height;
            g.drawImage(image, 40, y, w, h, null);
        }
        highlightBG = savedBG;
        highlightFG = savedFG;
        // Disposing the page's Graphics sends the page to the printer.
        g.dispose();
    }

    // ----------------------------------------------------------------- selection

    public void setRowSelectable(boolean selectable) {
        rowSelectable = selectable;
        // Turning selection off clears it, with one DESELECTED event for each selected row.
        if (!selectable) {
            deselect();
        }
    }

    public void setRowSelectable(int row, boolean selectable) {
        RowData r = row(row, false);
        if (r != null) {
            r.selectable = selectable;
        }
    }

    /** Selects the row alone and tells the item listeners. */
    public void selectRow(int row) {
        RowData r = row(row, false);
        // Header rows have negative indices and are never selected.
        if (row < 0 || r == null || !r.selectable || !rowSelectable) {
            return;
        }
        // Every other selected row is deselected first, each with its own DESELECTED event.
        for (int i = 0; i < rows.size(); i++) {
            if (i != row && ((RowData) rows.elementAt(i)).selected) {
                deselectRow(i);
            }
        }
        // Selecting a row that is already selected fires nothing and leaves anchorRow as it is.
        if (!r.selected) {
            r.selected = true;
            anchorRow = row;
            repaint();
            fireItem(row, ItemEvent.SELECTED);
        }
    }

    /** Adds a row to the selection. */
    public void addRowToSelection(int row) {
        RowData r = row(row, false);
        // Unlike selectRow, this keeps the other selected rows and leaves anchorRow alone.
        if (row >= 0 && r != null && r.selectable && rowSelectable && !r.selected) {
            r.selected = true;
            repaint();
            fireItem(row, ItemEvent.SELECTED);
        }
    }

    public void deselectRow(int row) {
        RowData r = row(row, false);
        if (row >= 0 && r != null && r.selected) {
            r.selected = false;
            if (anchorRow == row) {
                anchorRow = NO_ROW;
            }
            repaint();
            fireItem(row, ItemEvent.DESELECTED);
        }
    }

    /** Clears the selection. */
    public void deselect() {
        // Fires one DESELECTED event for each row that was selected.
        for (int i = 0; i < rows.size(); i++) {
            deselectRow(i);
        }
    }

    public boolean isRowSelected(int row) {
        RowData r = row(row, false);
        return row >= 0 && r != null && r.selected;
    }

    /** The first selected row, or NO_ROW. */
    public int getSelectedRow() {
        for (int i = 0; i < rows.size(); i++) {
            if (((RowData) rows.elementAt(i)).selected) {
                return i;
            }
        }
        return NO_ROW;
    }

    public int[] getSelectedRows() {
        // The selected rows are counted first so the array is sized exactly.
        int n = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (((RowData) rows.elementAt(i)).selected) {
                n++;
            }
        }
        int[] result = new int[n];
        n = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (((RowData) rows.elementAt(i)).selected) {
                result[n++] = i;
            }
        }
        return result;
    }

    public Object[] getSelectedObjects() {
        int[] sel = getSelectedRows();
        Object[] result = new Object[sel.length];
        for (int i = 0; i < sel.length; i++) {
            // Each item is the row as an Integer, the same as in fireItem.
            result[i] = new Integer(sel[i]);
        }
        return result;
    }

    /** The row at a point, or NO_ROW; header rows give their negative index. */
    public int rowAt(int y) {
        // Header rows are tested first; the first header row answers -1, which is the same value
        // as NO_ROW.
        for (int r = -headers.size(); r < rows.size(); r++) {
            int top = rowY(r), h = getRowHeight(r);
            if (y >= top && y < top + h) {
                return r;
            }
        }
        return rows.size() > 0 && y >= 0 ? NO_ROW : NO_ROW;
    }

    public int colAt(int x) {
        int left = 0;
        for (int c = 0; c < colCount; c++) {
            int w = getColWidth(c);
            if (x >= left && x < left + w) {
                return c;
            }
            left += w;
        }
        // -1 for a point right of the last column.
        return -1;
    }

    private void pressed(MouseEvent e) {
        requestFocus();
        int r = rowAt(e.getY());
        int c = colAt(e.getX());
        // Because header row 0 and NO_ROW are both -1, the second clause tells a press on that
        // header from a miss by checking that y lies above data row 0.
        if (r < 0 && r != NO_ROW || (r == NO_ROW && headers.size() > 0 && e.getY() < rowY(0))) {
            // a header: drag a column border, or sort by the column
            int border = nearBorder(e.getX());
            // A press within 2 pixels of a column's right edge starts a width drag, which takes
            // precedence over sorting.
            if (resizable != 0 && border >= 0) {
                resizingColumn = border;
                resizeStartX = e.getX();
                resizeStartWidth = getColWidth(border);
                return;
            }
            if (headerSort && c >= 0 && isSortable(c)) {
                sortByColumn(c);
            }
            return;
        }
        if (r >= 0) {
            // With multiSelect on, ctrl-click toggles one row. A plain click selects the row
            // alone, unless it is already the only selected row, in which case nothing fires.
            if (multiSelect && (e.getModifiers() & InputEvent.CTRL_MASK) != 0 && isRowSelected(r)) {
                deselectRow(r);
            } else if (multiSelect && (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                addRowToSelection(r);
            } else if (!isRowSelected(r) || getSelectedRows().length > 1) {
                selectRow(r);
            }
            // The second press of a double click posts the action event and then clicks the
            // default button, after the row has been selected.
            if (e.getClickCount() == 2) {
                fireAction(r);
                clickDefaultButton();
            }
        }
        // Handles the platforms where the press is the popup trigger; the others reach showMenu
        // from mouseReleased.
        if (e.isPopupTrigger()) {
            showMenu(e);
        }
    }

    private int nearBorder(int x) {
        int right = 0;
        for (int c = 0; c < colCount; c++) {
            right += getColWidth(c);
            // Within 2 pixels of a border: with two 80-pixel columns, x from 158 to 162 picks
            // column 0.
            if (Math.abs(x - right) <= 2) {
                return c;
            }
        }
        return -1;
    }

    private void showMenu(MouseEvent e) {
        int r = rowAt(e.getY());
        int c = colAt(e.getX());
        PopupMenu menu = null;
        // A data row is selected before its menu shows. A row menu wins over the column's menu,
        // and header rows only get column menus.
        if (r >= 0) {
            selectRow(r);
            RowData row = row(r, false);
            menu = row != null ? row.menu : null;
        }
        if (menu == null && c >= 0 && c < colMenus.size()) {
            menu = (PopupMenu) colMenus.elementAt(c);
        }
        if (menu != null) {
            menu.show(this, e.getX(), e.getY());
        }
    }

    /** Sorts the data rows by the column, reversing the order on a second sort. */
    public void sortByColumn(int col) {
        // Sorting the same column again flips the order; a new column starts ascending.
        sortAscending = col == sortColumn ? !sortAscending : true;
        sortColumn = col;
        // Columns without a comparer of their own use a new CollatorComparator.
        CollatorComparator comparator = col < comparers.size() && comparers.elementAt(col) != null
                ? (CollatorComparator) comparers.elementAt(col) : new CollatorComparator();
        // insertion sort keeps rows that compare equal in their order
        for (int i = 1; i < rows.size(); i++) {
            RowData row = (RowData) rows.elementAt(i);
            Object key = sortKey(row, col);
            int j = i - 1;
            while (j >= 0) {
                int cmp = comparator.compare(sortKey((RowData) rows.elementAt(j), col), key);
                // Stops at the first earlier row that may stay in front. Equal keys also stop the
                // scan, so rows that compare equal keep their order; keys b, a, c sorted ascending
                // end as a, b, c.
                if (sortAscending ? cmp <= 0 : cmp >= 0) {
                    break;
                }
                j--;
            }
            // Row objects move together with their cells and selection flags.
            if (j + 1 != i) {
                rows.removeElementAt(i);
                rows.insertElementAt(row, j + 1);
            }
        }
        changed();
    }

    private static Object sortKey(RowData row, int col) {
        CellData cell = row.cell(col, false);
        // Empty cells, null values and component cells all sort as the empty string.
        return cell == null || cell.value == null || cell.value instanceof Component ? "" : cell.value;
    }

    // ----------------------------------------------------------------- listeners

    public synchronized void addItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    private void fireItem(int row, int state) {
        // Read once into a local, so a listener removed on another thread cannot turn it null
        // between the check and the call.
        ItemListener listener = itemListener;
        if (listener != null) {
            listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), state));
        }
    }

    private void fireAction(int row) {
        ActionListener listener = actionListener;
        if (listener != null) {
            // The command is the row number as text, and the object is the row as an Integer.
            listener.actionPerformed(new ActionObjectEvent(this, Integer.toString(row), new Integer(row)));
        }
    }

    // ----------------------------------------------------------------- more settings

    private boolean multiSelect = true;
    private boolean editable = false;
    private boolean colSelectable = false;
    private boolean regionSelectable = false;
    private boolean optimizedScroll = true;
    private boolean highlightSpannedCells = false;
    private int lineWidth = 1;
    private int[] noSortCols = new int[0];
    private Button defaultButton;

    /** Whether ctrl-click adds rows to the selection. */
    public void setMultiSelect(boolean multi) {
        // On by default; ctrl-click only toggles rows while it is on.
        multiSelect = multi;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setColSelectable(boolean selectable) {
        colSelectable = selectable;
    }

    public void setRegionSelectable(boolean selectable) {
        regionSelectable = selectable;
    }

    public void setOptimizedScroll(boolean optimized) {
        optimizedScroll = optimized;
    }

    /** Whether a selected row highlights the cells that span into it. */
    public void setHighlightCellInRowSpanEnabled(boolean enabled) {
        highlightSpannedCells = enabled;
        changed();
    }

    /** Width of the grid lines, in pixels. */
    public void setLineWidth(int width) {
        lineWidth = Math.max(width, 0);
        changed();
    }

    /** Columns that a header click does not sort. */
    public void setNoSortCols(int[] cols) {
        // null lets a header click sort every column; the array is copied.
        noSortCols = cols == null ? new int[0] : cols.clone();
    }

    /**
     * Linear scan of noSortCols; a header click on a listed column does nothing.
     */
    boolean isSortable(int col) {
        for (int i = 0; i < noSortCols.length; i++) {
            if (noSortCols[i] == col) {
                return false;
            }
        }
        return true;
    }

    /** A double click on a row clicks this button. */
    public void setDefaultButton(Button button) {
        defaultButton = button;
    }

    public void setDoubleClickButton(Button button) {
        setDefaultButton(button);
    }

    void clickDefaultButton() {
        Button button = defaultButton;
        // Only an enabled button is clicked. The ActionEvent carries the button's own action
        // command and goes through its dispatchEvent.
        if (button != null && button.isEnabled()) {
            button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
        }
    }

    /** Marks a row as one that stands for an existing entry rather than a new one. */
    public void markRowExisting(int row) {
        RowData r = row(row, false);
        if (r != null) {
            r.existing = true;
        }
    }

    public boolean isRowExisting(int row) {
        RowData r = row(row, false);
        return r != null && r.existing;
    }

    public Object getCellValue(int row, int col) {
        return getObject(row, col);
    }

    /** Clears the span of a cell when span is null, else sets it (width in columns, height in rows). */
    public void setSpanning(int row, int col, Dimension span) {
        // null resets the cell to 1 by 1; the Dimension's height is the row span and its width the
        // column span.
        setSpanning(row, col, span == null ? 1 : span.height, span == null ? 1 : span.width);
    }

    /** Moves a data row to another position. */
    public void moveRow(int from, int to) {
        // Out-of-range positions and moves onto the same row are ignored.
        if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size() || from == to) {
            return;
        }
        Object row = rows.elementAt(from);
        rows.removeElementAt(from);
        // to counts after the removal: in [A, B, C, D], moving 0 to 2 gives [B, C, A, D].
        rows.insertElementAt(row, to);
        changed();
    }

    /** Removes count columns from column at on. */
    public void removeCol(int at, int count) {
        Vector all = new Vector(headers);
        for (int r = 0; r < rows.size(); r++) {
            all.addElement(rows.elementAt(r));
        }
        // Each pass removes the column now at at; the loop stops at the last column, so
        // removeCol(3, 4) on 5 columns removes 2.
        for (int i = 0; i < count && at >= 0 && at < colCount; i++) {
            for (int r = 0; r < all.size(); r++) {
                RowData row = (RowData) all.elementAt(r);
                // Rows whose cells end before at have nothing to remove.
                if (at < row.cells.size()) {
                    CellData cell = (CellData) row.cells.elementAt(at);
                    if (cell != null && cell.value instanceof Component) {
                        remove((Component) cell.value);
                    }
                    row.cells.removeElementAt(at);
                }
            }
            colWidths.removeElementAt(at);
            colMinWidths.removeElementAt(at);
            comparers.removeElementAt(at);
            colMenus.removeElementAt(at);
            colCount--;
        }
        changed();
    }

    /** Sorts the rows by the column, as a header click does. */
    public void sort(int col) {
        sortByColumn(col);
    }

    public void refreshRow(int row) {
        // Repaints the whole grid without a new layout.
        repaint();
    }

    public void updateRows() {
        changed();
    }

    public void updateLayout() {
        changed();
    }

    /** Lays out and repaints the grid and every component in it. */
    public void forceGlobalRepaint() {
        // changed lays out and repaints the grid, and the child components are then repainted even
        // when changed is held back.
        changed();
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            children[i].repaint();
        }
    }
}
