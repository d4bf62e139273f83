package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import symantec.itools.applet.BrowserInfo;
import symantec.itools.cell.Cell;
import symantec.itools.cell.CellComparator;
import symantec.itools.cell.CellRenderer;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**********************************************************************
        Multilist is a Panel that shows a table of cells arranged in
        rows and columns under optional column headings, with row
        selection, sorting by column and resizable columns.
*/
public class Multilist 
        extends Panel 
        implements Serializable, ItemSelectable {

        // ---------
        // Constants
        // ---------

    public static final long DOUBLE_CLICK_MS = 250;  // Msec to detect double-click within.
    
    public static final int ALIGN_LEFT = 0;

    public static final int ALIGN_CENTER = 1;

    public static final int ALIGN_RIGHT = 2;
    /**
     * Spacing around the scroll bars, and the top inset when headings are hidden.
     */
    protected static final int SCROLL_MARGIN = 2;
    /**
     * Vertical padding above and below heading text, used in computeHeadingHeight and the text
     * baseline.
     */
    protected static final int HEADING_GAP = 3;
    static Color HIGHLIGHT_DARK = new Color(0x212121);
    static Color HIGHLIGHT_MEDIUM = new Color(0x434343);

        // ------------------------------------------------
        // Colors, Fonts, and Layout
        // ------------------------------------------------

    protected Color cellBackground = SystemColor.window;

    protected Color cellForeground = SystemColor.textText;

    protected Color selectionBackground =
            BrowserInfo.isLegacyBrowser() ?
            new Color(0, 0, 128) :
            SystemColor.textHighlight;

    protected Color selectionForeground =
            BrowserInfo.isLegacyBrowser() ?
                    Color.white :
                    SystemColor.textHighlightText;

    protected Color headingBackground = SystemColor.control;

    protected Color headingForeground = SystemColor.controlText;

    protected boolean allowSorting = true;

    protected boolean focusIndicatedVisually = true;

    protected boolean multipleMode = false;

    protected boolean allowResizingOfColumns = true;

    protected String[] headings;

    protected boolean headingVisible = true;

    protected int headingHeight = 0;

    protected Font headingFont;

    /**
     * One edge per column boundary: columnEdges[i] and columnEdges[i+1] enclose column i in
     * back-image pixels, so the length is the column count plus 1.
     */
    protected int[] columnEdges;

    protected int[] columnAlignments;

    protected int defaultColumnAlignment = ALIGN_LEFT;

    protected int[] columnSizes = null;

    /**
     * The heading column shown pressed, or -1. A sort runs on release only while it is set.
     */
    protected int pressedColumn = -1;

    protected int lastPressedColumn = -1;

    /**
     * A pressed heading the pointer has dragged off. It becomes pressed again if the pointer
     * returns.
     */
    protected int hoverColumn = -1;

    /**
     * The row that carries the focus box and that keyboard moves start from, or -1 for none.
     */
    protected int anchorRow = -1;

    /**
     * Bit i is set while row i is selected.
     */
    protected BitSet selection = new BitSet();

    protected Matrix cells = new Matrix();

    protected Font cellFont;

    protected int rowHeight = 0;

    protected int ascent = 0;

    protected int descent = 0;

    /**
     * The first visible row. It is kept equal to verticalScrollValue.
     */
    protected int topRow;

    protected int lastHeight = -1;

    protected int lastWidth = -1;

    protected int lastContentWidth = -1;

    protected int resizingColumn = -1;

    /**
     * Back-image x of the XOR resize line while dragging, or -1.
     */
    protected int resizeLineX = -1;

    protected int verticalScrollValue = 0;

    protected int horizontalScrollValue = 0;

    /**
     * The width reserved at the right. It is only SCROLL_MARGIN while the bar is hidden.
     */
    protected int verticalScrollbarWidth = SCROLL_MARGIN;

    protected int horizontalScrollbarHeight = SCROLL_MARGIN;

    protected int scrollLineIncrement = 4;

    protected int minColumnWidth = 10;

    /**
     * Time of the last press in the table, used for double-click detection.
     */
    protected transient long lastClickTime = 0;

        // ----------------------
        // Event listener storage
        // ----------------------

    protected String actionCommandPrefix = "RowSelected:";

    protected Scrollbar verticalScrollBar;

    protected Scrollbar horizontalScrollBar;

    protected OrderedSwapFilter defaultColumnStyle = new CellComparator();
    protected Hashtable columnStyles = new Hashtable();

    protected ActionListener actionListener = null;

    protected ItemListener itemListener = null;

    protected FocusListener focusListener = null;

    private MouseHandler mouseHandler = null;

    private MouseMotionHandler mouseMotionHandler = null;

    private KeyHandler keyHandler = null;

    private FocusHandler focusHandler = null;

    private ScrollHandler scrollHandler = null;

        // ----------------------------------
        // Event firing and property tracking
        // ----------------------------------

    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);

    private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

        // ------------------------
        // Instance state variables
        // ------------------------


    protected transient boolean columnResizing = false;

    protected transient boolean headerPressed = false;

    protected transient boolean verticalScrollVisible = false;

    protected transient boolean horizontalScrollVisible = false;

    protected transient boolean needsRepaint = false;

    /**
     * Makes the next updateScrollBars redistribute widths when no explicit sizes are set.
     */
    protected transient boolean columnLayoutStale = false;

    /**
     * Forces rebuildBackImage to recreate the image even if no size has changed.
     */
    protected transient boolean forceRebuild = false;

    /**
     * While true, requestRepaint only sets pendingRepaint.
     */
    protected transient boolean updatesSuspended = false;

    protected transient boolean pendingRepaint = false;

    protected transient boolean focused = false;

    protected transient Image backImage = null;

    protected transient Graphics backGraphics = null;

    protected transient java.util.ResourceBundle resources;

    protected transient boolean centerAllText;

        // ----------------------
        // Constructors and setup
        // ----------------------

        /** 
        Create a Multilist with no columns and the system window 
        background.  The list does not allow multiple-item 
        selections. 
        */
    public Multilist () {
        this(0, false, SystemColor.window);
    }

        /** 
        Create a Multilist with <em>rows</em> empty columns and the 
        system window background.  The list does not allow 
        multiple-item selections. 
        */
    public Multilist (int rows) {
        this(rows, false, SystemColor.window);
    }

        /** 
        Create a Multilist with <em>rows</em> empty columns and the 
        system window background.  The <em>multipleMode</em> parameter 
        enables or disables multiple-item selection.  
        */
    public Multilist (int rows, boolean multipleMode) {
        this(rows, multipleMode, SystemColor.window);
    }

        /** 
        Create a Multilist with <em>rows</em> empty columns and the 
        specified background color.  The <em>multipleMode</em> 
        parameter enables or disables multiple-item selection.  
        */
    public Multilist (int rows, boolean multipleMode, Color background) {
        // The argument counts columns. It sizes the heading and edge arrays, and rows start empty.
        allocateRows(rows);
        this.multipleMode = multipleMode;
        // The superclass method is called because this class's setLayout ignores its argument.
        // With no layout manager, rebuildBackImage places the scroll bars.
        super.setLayout(null);

            // Set the default fonts.
        Font font = new Font("SansSerif", Font.PLAIN, 12);
        try {
            setHeadingFont(font);
            setCellFont(font);
        }
        catch (PropertyVetoException e) { 
        } // Can't happen.
        
            // Create and position the 2 scroll bars.
        this.cellBackground = background;
        setBackground(background);
        // The scroll bars start hidden. rebuildBackImage shows and places them once the rows or
        // columns exceed the view.
        verticalScrollBar = new Scrollbar(Scrollbar.VERTICAL);
        verticalScrollBar.hide();
        add(verticalScrollBar);
        horizontalScrollBar = new Scrollbar(Scrollbar.HORIZONTAL);
        horizontalScrollBar.hide();
        add(horizontalScrollBar);
    }

// ---------------------------------------------
// Behavior properties
// ---------------------------------------------

         /**
         Set whether this Multilist allows multiple-row selection. 
         */
    public void setMultipleMode (boolean multipleMode) throws PropertyVetoException {
        if (this.multipleMode != multipleMode) {
            Boolean oldValue = new Boolean(this.multipleMode);
            Boolean newValue = new Boolean(multipleMode);
            // A veto throws before any state changes. The property event fires only after the
            // change is complete.
            vetoSupport.fireVetoableChange("multipleMode", oldValue, newValue);
            this.multipleMode = multipleMode;
            if (!this.multipleMode) { 
                    // Deselect everything but the first row selected;
                    // perhaps there is none. 
                int[] selected = getSelectedRows();
                // getSelectedRows is in increasing order, so the lowest selected row is the one
                // kept. Each removal fires its own DESELECTED event.
                for (int i = 1; i < selected.length; i++) {
                    removeRowFromSelection(selected[i]);
                }
            }
            changeSupport.firePropertyChange("multipleMode", oldValue, newValue);
        }
    }

        /**
        Return whether this Multilist allows multiple-row selection. 
        */
    public boolean isMultipleMode () {
        return this.multipleMode;
    }

        /**
         Set whether the row with the keyboard focus is indicated by
         a dotted box around it.
        */
    public void setFocusIndicatedVisually (boolean focusVisually) throws PropertyVetoException {
        if (this.focusIndicatedVisually != focusVisually) {
            Boolean oldValue = new Boolean(this.focusIndicatedVisually);
            Boolean newValue = new Boolean(focusVisually);
            vetoSupport.fireVetoableChange("focusIndicatedVisually", oldValue, newValue);
            this.focusIndicatedVisually = focusVisually;
            changeSupport.firePropertyChange(
                    "focusIndicatedVisually", oldValue, newValue);
            refreshSelection();
        }
    }
    
        /**
        Return whether the row with the keyboard focus is indicated by
        a dotted box around it.
        */
    public boolean isFocusIndicatedVisually () {
        return this.focusIndicatedVisually;
    }
    
        /** 
        Set the number of columns for the Multilist.  The current
        headings, alignments and sizes are discarded and every column
        gets a default heading.
        */
    public void setNumberOfColumns (int nCols) throws PropertyVetoException {
        Integer oldCols = new Integer(getColumnCount());
        Integer newCols = new Integer(nCols);
        if (!oldCols.equals(newCols)) {
            vetoSupport.fireVetoableChange("numberOfCols", oldCols, newCols);
            // allocateRows(0) first discards all headings, alignments and sizes. resizeColumns
            // then builds nCols default columns from nothing.
            allocateRows(0);
            resizeColumns(nCols);
            columnLayoutStale = true;
            changeSupport.firePropertyChange("numberOfCols", oldCols, newCols);
            
            requestRepaint();
        }
    }

        public void setColumnCount (int nCols) throws PropertyVetoException {
                setNumberOfColumns(nCols);
        }
        
        /** 
        Return the current number of columns, which is the number of 
        strings in the <em>headings</em> array. 
        */
    public int getColumnCount () {
        return headings.length;
    }
    
        /** 
        Return the number of rows currently in the Multilist. 
        */
    public int getRowCount () {
        return cells.rowCount();
    }

    // ----------------------------------------
    // Column headings
    // ----------------------------------------

        /**
        Set whether to display the column headings and handle mouse 
        clicks at the headings and on the boundaries between them.
        */
    public void setHeadingVisible (boolean headingVisible) throws PropertyVetoException {
        if (this.headingVisible != headingVisible) {
            Boolean oldValue = new Boolean(this.headingVisible);
            Boolean newValue = new Boolean(headingVisible);
            vetoSupport.fireVetoableChange("headingVisible", oldValue, newValue);
            this.headingVisible = headingVisible;
            changeSupport.firePropertyChange("headingVisible", oldValue, newValue);
            // A hidden heading has height 0. Rows then start one SCROLL_MARGIN down, and mouse
            // presses no longer reach the headings.
            if (this.headingVisible)
                computeHeadingHeight();
            else
                headingHeight = 0;
            
                // Since the availability of the headings can affect
                // the layout, we will need to rebuild.
            forceRebuild = true;
            
            requestRepaint();
        }
    }
    
        /**
        Return whether to display the column headings and handle mouse 
        clicks at the headings and on the boundaries between them.
        */
    public boolean isHeadingVisible () {
        return this.headingVisible;
    }
    
        /**
        Return the heading at the specified column index.
        */
    public String getHeading (int colIndex) {
        return headings[colIndex];
    }
    
        /**
        Set the heading at the specified column index.
        */
    public void setHeading (String heading, int colIndex) throws PropertyVetoException {
        String oldValue = headings[colIndex];
        if (!Util.equalsNullSafe(oldValue, heading)) {
            String newValue = heading;
            vetoSupport.fireVetoableChange("heading", oldValue, newValue);
            headings[colIndex] = heading;
            changeSupport.firePropertyChange("heading", oldValue, newValue);
            
            requestRepaint();
        }
    }
                /**
                 * Not supported; always throws a RuntimeException.
                */
        public void setHeadingUnsupported (String heading, int colIndex, int dummy) throws PropertyVetoException {
			throw new RuntimeException("symantec.itools.awt.Multilist.setHeadings(String, int, int)\n"
			+ "cannot be used.  Please change your code to\n"
			+ "setColumnSizes(String[]) instead");
        }
        
    
        /**
        Returns an array containing all the heading strings. 
        */
    public String[] getHeadings () {
        // The internal array is returned, not a copy. Writing into it changes the headings without
        // events or a repaint.
        return headings;
    }

        /**
         Sets the heading strings for this Multilist.  A single string
         containing semicolons is split into one heading per token.
         An empty array removes all columns.  If <i>columnSizes</i> is
         set, those widths are applied again.
         */
    public void setHeadings (String[] headings) throws PropertyVetoException {
	    // Suspension merges the repaints of the per-heading setters into one. The previous state
	    // is restored in finally, so nested suspends are kept.
	    boolean savedSuspend = setUpdatesSuspended(true);
	    try {
            String[] newHeadings = splitSemicolonList(headings);
            String[] oldHeadings = getHeadings();
	        vetoSupport.fireVetoableChange("headings", oldHeadings, newHeadings);
	            // Need to handle array of zero length by removing all headings.
	        if (newHeadings.length == 0)
	            allocateRows(0);
	        else 
                setHeadingsInternal(newHeadings);
	        changeSupport.firePropertyChange("headings", oldHeadings, newHeadings);
	    }
	    finally {
            // The layout is marked stale and a repaint requested even when the veto throws.
            columnLayoutStale = true;
        	requestRepaint();
            setUpdatesSuspended(savedSuspend);
        }
    }

        /** 
        Return the Font object in use to display the headings. 
        */
    public Font getHeadingFont () {
        return headingFont;
    }
    
        /** 
        Set the Font object to use to display the headings. 
        */
    public void setHeadingFont (Font font) throws PropertyVetoException {
        if (!Util.equalsNullSafe(headingFont, font)) {
            Font oldFont = getHeadingFont();
            vetoSupport.fireVetoableChange("headingFont", oldFont, font);
            headingFont = font;
            changeSupport.firePropertyChange("headingFont", oldFont, font);
            // While headings are hidden, the height is not recomputed. setHeadingVisible(true)
            // recomputes it.
            if (headingVisible) {
                computeHeadingHeight();
                requestRepaint();
            }
        }
    }

    // ----------------------------------------
    // Cell display properties
    // ----------------------------------------

        /** 
        Return the Font object in use to display the cells. 
        */
    public Font getCellFont () {
        return this.cellFont;
    }

        /** 
        Set the Font object to use to display the cells. 
        */
    public void setCellFont (Font font) throws PropertyVetoException {
        if (!Util.equalsNullSafe(this.cellFont, font)) {
            Font oldFont = this.cellFont;
            vetoSupport.fireVetoableChange("cellFont", oldFont, font);
            this.cellFont = font;
            // Row height and ascent come from this font. rowHeight is the divisor for visible rows
            // and for mapping clicks to rows.
            FontMetrics metrics = getFontMetrics(this.cellFont);
            ascent = metrics.getAscent();
            descent = metrics.getDescent();
            rowHeight = metrics.getHeight();
            changeSupport.firePropertyChange("cellFont", oldFont, font);
            
            requestRepaint();
        }
    }

   /**
    * Set the heading foreground and background properties at the
    * same time.
    */    
    public void setHeadingColors (Color headingForeground, Color headingBackground) 
        throws PropertyVetoException 
    {
    	// Both setters request repaints. Suspension merges them into the one in finally.
    	boolean savedSuspend = setUpdatesSuspended(true);
    	try {
			setHeadingForeground(headingForeground);
			setHeadingBackground(headingBackground);
    	}
    	finally {
	    	requestRepaint();
			setUpdatesSuspended(savedSuspend);
    	}
    }
    
        /** 
        Return the Color object in use to display the headings. 
        */
    public Color getHeadingForeground () {
        return this.headingForeground;
    }

        /** 
        Set the Color object to use to display the headings. 
        */
    public void setHeadingForeground (Color color) throws PropertyVetoException {
        if (!Util.equalsNullSafe(this.headingForeground, color)) {
            Color oldColor = this.headingForeground;
            vetoSupport.fireVetoableChange("headingFg", oldColor, color);
            this.headingForeground = color;
            changeSupport.firePropertyChange("headingFg", oldColor, color);
            
            requestRepaint();
        }
    }

        /** 
        Return the Color object in use to display the heading background. 
        */
    public Color getHeadingBackground () {
        return this.headingBackground;
    }

        /** 
        Set the Color object to use to display the heading background. 
        */
    public void setHeadingBackground (Color color) throws PropertyVetoException {
        if (!Util.equalsNullSafe(this.headingBackground, color)) {
            Color oldColor = this.headingBackground;
            vetoSupport.fireVetoableChange("headingBg", oldColor, color);
            this.headingBackground = color;
            changeSupport.firePropertyChange("headingBg", oldColor, color);
            
            requestRepaint();
        }
    }

    public void setCellColors (Color cellForeground, Color cellBackground) 
        throws PropertyVetoException 
    {
    	boolean savedSuspend = setUpdatesSuspended(true);
    	try {
			setCellForeground(cellForeground);
			setCellBackground(cellBackground);
    	}
    	finally {
    		requestRepaint();
    		setUpdatesSuspended(savedSuspend);
    	}
    }
    
        /** 
        Return the Color object in use to display the cells. 
        */
    public Color getCellForeground () {
        return cellForeground;
    }

        /** 
        Set the Color object to use to display the cells. 
        */
    public void setCellForeground (Color color) throws PropertyVetoException {
        if (!Util.equalsNullSafe(cellForeground, color)) {
            Color oldColor = cellForeground;
            vetoSupport.fireVetoableChange("cellFg", oldColor, color);
            cellForeground = color;
            changeSupport.firePropertyChange("cellFg", oldColor, color);
            
            requestRepaint();
        }
    }

        /** 
        Set the background color for the cells, but not the headings. 
        */
    public void setCellBackground (Color color) throws PropertyVetoException {
        if (!Util.equalsNullSafe(cellBackground, color)) {
            Color oldColor = cellBackground;
            vetoSupport.fireVetoableChange("cellBg", oldColor, color);
            cellBackground = color;
            changeSupport.firePropertyChange("cellBg", oldColor, color);
            
            requestRepaint();
        }
    }

        /** 
        Return the background color for the cells. 
        */
    public Color getCellBackground () {
        return this.cellBackground;
    }

    // ------------------------------------------------------------
    // String-array API (for use by Java beans and script languages)
    // ------------------------------------------------------------

        /** 
        Set the column alignment from an array of strings, one per
        column.  Valid string values are "Left", "Center" and
        "Right".  If the array happens to be zero-length, the 
        columnAlignments property is reset to null and all columns 
        assume the default alignment.
        */
    public void setColumnAlignments (String[] alignStrings) throws PropertyVetoException {
            // A single string such as "Left;Center;Right" is split into tokens.
        if (alignStrings != null && alignStrings.length == 0) alignStrings = null;
        // Zero length was turned into null above, so the alignments are removed rather than set to
        // an empty array.
        String[] alignmentStrings = splitSemicolonList(alignStrings);
        String[] oldValue = getColumnAlignments();
        vetoSupport.fireVetoableChange("columnAlignments", oldValue, alignmentStrings);
        if (alignmentStrings != null) {
            columnAlignments = new int[alignmentStrings.length];
            for (int i = 0; i < alignmentStrings.length; ++i) {
                String alignString = alignmentStrings[i];
                // A null or unrecognised string is stored as the default alignment in effect now.
                // It is a fixed value, not the -1 marker, so later default changes do not affect
                // it.
                int alignment = defaultColumnAlignment;
                if (alignString != null) {
                    if (alignString.equalsIgnoreCase("Left")) {
                        alignment = ALIGN_LEFT;
                    }
                    else if (alignString.equalsIgnoreCase("Center")) {
                        alignment = ALIGN_CENTER;
                    }
                    else if (alignString.equalsIgnoreCase("Right")) {
                        alignment = ALIGN_RIGHT;
                    }                      
                }
                columnAlignments[i] = alignment;
            }
        }
        else {
            columnAlignments = null;
        }
        changeSupport.firePropertyChange("columnAlignments", oldValue, alignmentStrings);
        
        requestRepaint();
    }
    
        /** 
        Get the current column alignment array. Uses {"Left", "Center", "Right"}
        strings as values.
        */
    public String[] getColumnAlignments () {
        if (columnAlignments == null) {
            return null;
        }
        // -1 entries and out-of-range values are reported under the default alignment's name.
        String alignStrings[] = new String[columnAlignments.length];
        for (int i = 0; i < alignStrings.length; ++i) {
            String alignString;
            switch (getColumnAlignment(i)) {
                case ALIGN_CENTER: alignString = "Center"; break;
                case ALIGN_RIGHT: alignString = "Right"; break;
                case ALIGN_LEFT:
                default: alignString = "Left";
            }
            alignStrings[i] = alignString;
        }
        return alignStrings;
    }

    // ----------------------------------------
    // Column position properties and methods
    // ----------------------------------------

        /** 
        Set the text alignment method for the cells in specified column. 
        Valid index values are 0..numberOfCols-1.  Valid alignments are
        are Multilist.ALIGN_LEFT, Multilist.ALIGN_CENTER, and 
        Multilist.ALIGN_RIGHT.
        */
    public void setColumnAlignment (int columnIndex, int alignment) throws PropertyVetoException {
        // Both checks run before the veto, so an invalid argument throws without notifying
        // listeners.
        checkAlignment(alignment);
        checkColumnIndex(columnIndex);
        Integer oldAlignment = new Integer(getColumnAlignment(columnIndex));
        Integer newAlignment = new Integer(alignment);
        vetoSupport.fireVetoableChange("columnAlignment", oldAlignment, newAlignment);
        // Created on demand with -1 for every column, so the other columns keep following the
        // default alignment.
        if (columnAlignments == null) {
            // Install alignment for all columns, -1 meaning default column alignment.
            columnAlignments = new int[headings.length];
            for (int i = 0; i < headings.length; ++i) columnAlignments[i] = -1;
        }
        columnAlignments[columnIndex] = alignment;
        changeSupport.firePropertyChange("columnAlignment", oldAlignment, newAlignment);
        
        requestRepaint();
    }
        
        /** 
        Return the alignment for a specific column as specified in a
        previous call to setColumnAlignment, or the default alignment.  
        Valid index values are 0..numberOfCols-1.  
        */
    public int getColumnAlignment (int columnIndex) {
        int result;
        // The array can be shorter than the column count after setColumnAlignments. Columns past
        // its end use the default.
        if (columnAlignments == null
        ||  columnIndex >= columnAlignments.length 
        ||  columnAlignments[columnIndex] == -1) {
            result = getDefaultColumnAlignment();
        }
        else {
            result = columnAlignments[columnIndex];
        }
        return result;
    }

        /** 
        Return the default alignment method for cells as specified in a
        previous call to setDefaultColumnAlignment().  
        */
    public int getDefaultColumnAlignment () {
        return defaultColumnAlignment;
    }

        /** 
        Set the default alignment method for cells that have no explicit
        alignment set with setColumnAlignment().  Valid alignments are
        are Multilist.ALIGN_LEFT, Multilist.ALIGN_CENTER, and 
        Multilist.ALIGN_RIGHT.
        */
    public void setDefaultColumnAlignment (int alignment) throws PropertyVetoException {
        checkAlignment(alignment);
        if (defaultColumnAlignment != alignment) {
            Integer oldAlignment = new Integer(defaultColumnAlignment);
            Integer newAlignment = new Integer(alignment);
            vetoSupport.fireVetoableChange("defaultColumnAlignment", oldAlignment, newAlignment);
            defaultColumnAlignment = alignment;
            changeSupport.firePropertyChange("defaultColumnAlignment", oldAlignment, newAlignment);
            
            requestRepaint();
        }
    }

        /** 
        Set the widths of each column from an array of strings, one
        pixel count per column.  If the array is zero-length, the 
        columnSizes property is reset to null and all columns are 
        given equal widths in the view.
        */
    public void setColumnSizes (String[] columnSizes) throws PropertyVetoException {
        boolean savedSuspend = setUpdatesSuspended(true);
        try {
            // A zero-length array clears columnSizes, and the columns are then spread evenly.
            if (columnSizes != null && columnSizes.length == 0) {
                columnSizes = null;
            }
            String[] columnSizeStrings = splitSemicolonList(columnSizes);
            String[] oldValue = getColumnSizes();
            vetoSupport.fireVetoableChange("columnSizes", oldValue, columnSizeStrings);
            if (columnSizeStrings != null) { 
                this.columnSizes = new int[columnSizeStrings.length];
                int width = 0;
                for (int i = 0; i < columnSizeStrings.length; ++i) {
                    int size = 10; // try to use sensible default if string is unparsable
                    try {
                        String sizeString = columnSizeStrings[i];
                        // A null or unparsable entry gets 10 pixels.
                        if (sizeString != null) size = Integer.parseInt(sizeString);
                    }
                    catch (Exception ignore) {}
                    this.columnSizes[i] = size;
                    // Sizes beyond the current column count are stored but set no edge. For
                    // example, "40;60;80" on three columns gives edges 0,40,100,180.
                    if (columnEdges.length > i+1) {
                        width += this.columnSizes[i];
                        columnEdges[i+1] = width;
                    }
                }
                if (columnEdges.length > 1) columnEdges[0] = 0;
            }
            else {
                // Without sizes, the columns are spread over the view, and later layouts keep
                // redistributing them.
                this.columnSizes = null;
                distributeColumnWidths();
            }
            changeSupport.firePropertyChange("columnSizes", oldValue, columnSizeStrings);
        }
        finally {
            requestRepaint();
            setUpdatesSuspended(savedSuspend);
        }
    }

        /** 
        Get the column widths set by a call to setColumnSizes, or null
        if none are set.
        */
    public String[] getColumnSizes () {
        return intsToStrings(columnSizes);
    }

        /**
        Get the pixel position of column number <em>column</em>'s right
        edge.
        */
    public int getColumnRightEdge (int column) {
        // The edge is in back-image coordinates, unaffected by horizontal scrolling.
        return columnEdges[column + 1];
    }
    /*
     * Selection
     */
    public void selectRow (int row) throws IllegalArgumentException {
        if (row < 0 || row > cells.rowCount() - 1) {
                // The index must name an existing row. The message uses resources, which is set in
                // addNotify.
                Object[] arguments = {new Integer(row)};
            throw new IllegalArgumentException(MessageFormat.format(
                    resources.getString("InvalidRowNumber"), arguments));
        }
        addRowToSelection(row);
    }
    
        /** 
        Returns the currently selected row, or -1 if there is a 
        current selection consisting of more than one row or there is
        no current selection. 
        
        @see getSelectedRows
        @see getSelectedObjects
        @see selectAll
        */
  public int getSelectedRow() {
        int[] selected = getSelectedRows();
        // Both no selection and a selection of several rows give -1.
        int result = (selected.length == 1) ? selected[0] : -1;
        return result;
  }

    /** Selects all the rows in the Multilist. Does nothing unless
        multiple mode is on. */
  public void selectAll () {
      // In single mode selectAll does nothing at all. In multiple mode each row that was not yet
      // selected fires its own SELECTED event.
      if (!multipleMode) return;
        int nRows = getRowCount();
        for (int i = 0; i < nRows; ++i) {
          addRowToSelection(i);
        }
  }
  
    /** Clears the selection of any currently selected row(s). */
  public void deselectAll () {
        // A DESELECTED event fires for each selected row.
        int[] selected = getSelectedRows();
        for (int i = 0; i < selected.length; ++i) {
          removeRowFromSelection(selected[i]);
        }
  }
  
    /** 
        Returns an array of all of the currently selected rows' 
        row indices in increasing order of index.  If there is no 
        current selection, the array is empty. 
        
        @see getSelectedRow
        @see getSelectedObjects
        @see selectAll
        */
    public int[] getSelectedRows () {
          // Count selections.
        int nSelected = 0;
        // BitSet.size() is the number of allocated bits, not the number set. The first pass counts
        // set bits to size the result. The second pass fills it in increasing row order.
        int nIndexes  = selection.size();
        for (int i = 0; i < nIndexes; ++i) {
            if (selection.get(i)) ++nSelected;
        }
          // Enumerate selections.
        int[] selected = new int[nSelected];
        int   rowIndex = 0;
        for (int i = 0; i < nIndexes; ++i) {
            if (selection.get(i)) { 
                selected[rowIndex++] = i;
            }
        }
        return selected;
    }

        /** 
        Returns an array of <b>Integer</b> objects, one per selected 
        row.  If there is no current selection, the array is empty. 
        */
    public Object[] getSelectedObjects () {
        int[] selection = getSelectedRows();
        int   nRows     = selection.length;
        Integer[] result = new Integer[nRows];
        for (int i = 0; i < nRows; ++i) result[i] = new Integer(selection[i]);
        return result;
    }
    
    public void setMinColumnWidth (int minColumnWidth) throws PropertyVetoException {
        // A width of zero or less is ignored without any event. The width is the lower limit when
        // dragging and the width of columns added by resizeColumns.
        if (this.minColumnWidth != minColumnWidth && minColumnWidth > 0) {
            Integer oldWidth = new Integer(this.minColumnWidth);
            Integer newWidth = new Integer(minColumnWidth);
            vetoSupport.fireVetoableChange("minColumnWidth", oldWidth, newWidth);
            this.minColumnWidth = minColumnWidth;
            changeSupport.firePropertyChange("minColumnWidth", oldWidth, newWidth);
        }
    }
    
        /**
         Suspend or resume repainting and return the previous state.
         A repaint requested while suspended is done when updates are
         resumed.
         */
    public boolean setUpdatesSuspended (boolean suspended) {
            // Callers keep the returned value and pass it back in finally, so an inner suspend
            // does not resume an outer one.
            boolean previous = updatesSuspended;
            updatesSuspended = suspended;
            if (updatesSuspended != previous) {
                if (!updatesSuspended) {
                // A pending repaint is replayed only on the change from suspended to resumed.
                if (pendingRepaint) {
                pendingRepaint = false;
                requestRepaint();
                }
            }
            }
            return previous;
    }
    
    protected void resizeColumns (int nCols) {
        // Existing headings and edges are kept. Added columns are named Column 1, Column 2 and so
        // on by position. A smaller count truncates.
        if (nCols == headings.length) return;
        int extra = nCols - headings.length;
        String[] newHeadings = new String[headings.length + extra];
        int[] newEdges = new int[newHeadings.length + 1];
        for (int i=0; i < newHeadings.length; i++) {
            if (i < headings.length) {
                newHeadings[i] = headings[i];
                newEdges[i + 1] = columnEdges[i + 1];
            }
            else {
                newHeadings[i] = "Column ".concat(String.valueOf(i + 1));
                // New columns are minColumnWidth wide. With a width of 10, three new columns get
                // edges 0,10,20,30.
                newEdges[i + 1] = newEdges[i] + getMinColumnWidth(); 
            }
        }
        headings = newHeadings;
        columnEdges = newEdges;
        // Without explicit sizes, the next rebuild spreads the columns over the view width.
        if (columnSizes == null) {
            columnLayoutStale = true;
        }
    }

    public void setListItems (String[] items) throws PropertyVetoException {
        boolean savedSuspend = setUpdatesSuspended(true);
        try {
            String[] oldItems = getListItems();
            
            vetoSupport.fireVetoableChange("listItems", oldItems, items);           
            // clear() discards all rows and the selection before the new items are stored.
            clear();
            
            for (int i=0; i < items.length; i++) {
                String data = items[i];
                if (data == null) data = "";
                int len = data.length();
                int start = 0;
                int j = 0;
                String token;
                for (int k=0; k <= len; k++) {
                    // Each item is split on ';' with empty tokens kept, unlike splitSemicolonList.
                    // "a;;b" gives "a", "" and "b", and "a;" gives "a" and "".
                    if (k == len || data.charAt(k) == ';') {
                        token = data.substring(start, k);
                        setCellTextAndImage(i, j++, token, null);
                        start = k + 1;
                        // A row with more tokens than columns adds columns. Shorter rows are
                        // padded with empty cells below.
                        if (j > headings.length) resizeColumns(j);
                    }
                }
                while (j < headings.length) setCellTextAndImage(i, j++, "", null);
            }
                       
            changeSupport.firePropertyChange("listItems", oldItems, getListItems());
        }
        finally {
            requestRepaint();
            setUpdatesSuspended(savedSuspend);
        }
    }

        public String[] getListItems () {
            Vector vect = new Vector();
            String row[] = new String[cells.rowCount()];
            for (int i=0; i < cells.rowCount(); i++) {
                String temp = "";
                String content;
                for (int j = 0; j < headings.length; j++) {
                    content = getCellText(i, j); 
                    // Columns are joined with ';'. A null text is written as an empty token, so
                    // each row has one token per column.
                    if (j != 0) temp = temp + ";";
                    temp = temp + (content != null ? content : "");
                }
                row[i] = temp;
            }
            return row;
    }

    public void setAllowSorting (boolean allowSorting) throws PropertyVetoException {
        if (this.allowSorting != allowSorting) {
            Boolean oldValue = new Boolean(this.allowSorting);
            Boolean newValue = new Boolean(allowSorting);
            vetoSupport.fireVetoableChange("allowSorting", oldValue, newValue);
            this.allowSorting = allowSorting;
            changeSupport.firePropertyChange("allowSorting", oldValue, newValue);                
        }
    }
        
    public boolean isAllowSorting () {
        return this.allowSorting;
    }

    public void setAllowResizingOfColumns (boolean allowResizing) throws PropertyVetoException {
        if (this.allowResizingOfColumns != allowResizing) {
            Boolean oldValue = new Boolean(this.allowResizingOfColumns);
            Boolean newValue = new Boolean(allowResizing);
            vetoSupport.fireVetoableChange("allowResizingOfColumns", oldValue, newValue);
            this.allowResizingOfColumns = allowResizing;
            changeSupport.firePropertyChange("allowResizingOfColumns", oldValue, newValue);                
        }
    }
        
    public boolean isAllowResizingOfColumns () {
        return this.allowResizingOfColumns;
    }

    public int getMinColumnWidth () {
        return this.minColumnWidth;
    }
        
        /** 
        Distribute the available width for the list equally among 
        the columns.
        */
    public void distributeColumnWidths () {
            // Set the proper column boundaries depending on how many
            // columns there are.  The headings.length property 
            // specifies this.
        if (headings.length == 0) { 
            // With no columns there is nothing to distribute. The arrays are reset to an empty
            // layout instead.
            allocateRows(0);
            requestRepaint();
        }
        else {
            Dimension size = size();
            int edge = 0;
                // Figure the width for each column.
            int columnWidth  = (size.width - verticalScrollbarWidth) / headings.length;
            // The remainder pixels go one each to the first columns. A width of 100 with a 2-pixel
            // bar gives 98 / 3 = 32 with a remainder of 2, so the edges are 0,33,66,98.
            int columnExtras = (size.width - verticalScrollbarWidth) - headings.length * columnWidth;
            
                // Set the first left edge, and drag it along as the
                // edges are set for each successive sliver of the 
                // list.  Make the sliver a pixel wider, for the first
                // few columns, until the extra pixels have all been
                // allocated.
            columnEdges[0] = 0;
            for (int i = 0; i < headings.length; ++i) {
                int delta = columnWidth;
                if (i < columnExtras) delta += 1;
                columnEdges[i+1] = edge += delta;
            }
        }
    }

    // -----------------------
    // Row and cell operations
    // -----------------------

        /* Make the list hold <em>nRows</em> rows: rows past it are removed
         * from the end, missing ones are added empty; the columns stay.
         */
    public void setRowCount (int nRows) {
        while (getRowCount() > nRows) removeRow(getRowCount() - 1);
        for (int row = getRowCount(); row < nRows; row++) setCellText(row, 0, "");
        requestRepaint();
    }

    /** Allocate empty heading and edge arrays for <em>nRows</em> columns
    * and reset the column alignments and sizes.
    */
    protected void allocateRows (int nRows) {
        // The arrays hold headings and edges for nRows columns. columnEdges is always one longer
        // than headings, with columnEdges[0] as the left edge.
        headings    = new String[nRows];
        columnEdges = new int[nRows + 1];
        columnAlignments = null;
        columnSizes = null;
    }

    /** 
    Delete all rows and clear the selection. 
    */
	public void clear () {
		// The selection is dropped without DESELECTED events.
		cells.clearEntry();
		resizeLineX = -1;
		columnResizing = false;
		anchorRow = -1;
		selection = new BitSet();
		topRow = 0;
		verticalScrollValue = 0;
		
		requestRepaint();
	}

    /** 
         Delete a whole row from the list.  Any selection will be
         adjusted to compensate for the loss of <em>rowIndex</em>. 
         Out-of-range indices are ignored.*/
    public void removeRow (int rowIndex) {
        int nRows = cells.rowCount();
        if (rowIndex < 0 || rowIndex > nRows - 1) return;
        cells.removeRow(rowIndex);
        if (selection.get(rowIndex)) selection.clear(rowIndex);
        // Moving each selected bit one place down keeps selections on the same rows after the
        // removal. Rows {1,3} selected and row 1 removed leave {2}, which is the old row 3. The
        // anchor then becomes the selected row if there is exactly one, otherwise -1.
        for (int i = rowIndex + 1; i < nRows; ++i) {
            if (selection.get(i)) {
                selection.clear(i);
                selection.set(i - 1);
            }
        }
            // Find an existing hilite that matches the selection.
        anchorRow = getSelectedRow();
        
        requestRepaint();
    }
    
        /** 
        Return the <em>OrderedSwapFilter</em> object responsible for 
        sorting rows in column <em>colIndex</em>.  If there is no 
        explicit filter for <em>colIndex</em>, the default style 
        is returned.
        */
    public OrderedSwapFilter getColumnStyle (int colIndex) {
        // Styles are keyed by column index, not by column content, so they stay with the position
        // after columns change.
        OrderedSwapFilter result = 
                (OrderedSwapFilter)columnStyles.get(new Integer(colIndex));
        if (result == null)
            result = getDefaultColumnStyle();
        return result;
    }

        /** 
        Sets the filter used to sort column <em>colIndex</em>. 
        */
    public void setColumnStyle (int colIndex, OrderedSwapFilter style) {
        columnStyles.put(new Integer(colIndex), style);
    }

        /** 
        Return the <em>OrderedSwapFilter</em> object responsible for 
        sorting columns which do not have an explicitly specified 
        style.
        */
    public OrderedSwapFilter getDefaultColumnStyle () {
        return defaultColumnStyle;
    }
    
        /** 
        Set the <em>OrderedSwapFilter</em> object responsible for 
        sorting columns which do not have an explicitly specified 
        style.
        */
    public void setDefaultColumnStyle (OrderedSwapFilter newFilter) {
        defaultColumnStyle = newFilter;
    }
    
        /** 
        Set the text of the cell at <em>rowIndex</em>, <em>colIndex</em>.
        A null text is stored as an empty string.
        */
    public void setCellText (int rowIndex, int colIndex, String content) {
            // So we don't get null pointer exceptions in the case that people
            // intentionally or unintentionally clear a cell.
        if (content == null) content = new String("");
        storeCell(rowIndex, colIndex, new Cell(this, content));
    }

    /**
     * Set the image of the cell at <em>rowIndex</em>, <em>colIndex</em>.
     */
    public void setCellImage (int rowIndex, int colIndex, Image content) {
        storeCell(rowIndex, colIndex, new Cell(this, content));
    }

    public void setCellTextAndImage 
            (int rowIndex, int colIndex, String text, Image image) 
    {
        storeCell(rowIndex, colIndex, new Cell(this, text, image));
    }

    /**
    * Setting the cell contents to a <em>CellRenderer</em> object gives
    * total control over how the cell and its contents are rendered in 
    * the Multilist.
    */
    public void setCellContent (int rowIndex, int colIndex, CellRenderer content) {
        storeCell(rowIndex, colIndex, content);
    }

    /**
    * Store a <em>CellRenderer</em> in this list's <em>cells</em> and
    * repaint.  Used by the higher-level cell storage methods like 
    * <em>setCellText</em> and <em>setCellImage</em>.
    */
    protected void storeCell (int rowIndex, int colIndex, CellRenderer content) {
        cells.replace(rowIndex, colIndex, content);
        requestRepaint();
    }
    
    //
    // Cell viewing methods
    //
    
        /** 
        Return the text of the cell at row <em>rowIndex</em> and column
        <em>colIndex</em>.  An empty string is returned for an empty
        cell, a cell that is not a Cell, or indices out of range.
        */
    public String getCellText (int rowIndex, int colIndex) {
        String result;
        try {
            Cell cell = (Cell)cells.get(rowIndex, colIndex);
            if (cell == null) {
                result = "";
            }
            else {
                result = cell.getText();
            }
        }
        catch (ArrayIndexOutOfBoundsException e) { 
            result = "";
        }
        catch (ClassCastException e) { 
            result = "";
        }
        return result;
    }

        /** 
        Return the image of the cell at row <em>rowIndex</em> and column
        <em>colIndex</em>.  Null is returned for an empty cell, a cell
        that is not a Cell, or indices out of range.
        */
    public Image getCellImage (int rowIndex, int colIndex) {
        Image result;
        try {
            Cell cell = (Cell)cells.get(rowIndex, colIndex);
            if (cell == null) {
                result = null;
            }
            else {
                result = cell.getImage();
            }
        }
        catch (ArrayIndexOutOfBoundsException e) { 
            result = null;
        }
        catch (ClassCastException e) { 
            result = null;
        }
        return result;
    }

    // ---------------------------------------
    // JAVA API-SPECIFIC METHODS                       
    // ---------------------------------------
       
        public void update (Graphics g) {
        // update normally clears the component before calling paint. Calling paint directly skips
        // the clear, and the back image covers everything.
        paint(g);
    }
    
        /** 
        Paints the back image, rebuilt as needed, and then the border.
        */

        public void paint (Graphics g) {
            // Build the back image on first use.
        if (backImage == null) rebuildBackImage();
        // If the first rebuild made no image, for example at zero size, nothing is drawn.
        if (backImage != null) {
            // A graphics without a font only sets the heading font and skips this paint.
            if (g.getFont() == null) {
                setFont(headingFont);
                return;
            }
            Dimension size = size();
            
                // Synch to new size and, if necessary, rebuild
                // the back buffer.
            if (lastWidth != size.width 
            ||  lastHeight != size.height
            ||  needsRepaint) {
                // needsRepaint is set by requestRepaint, so every requested change rebuilds the
                // back image here.
                rebuildBackImage();
            }
            
                // The scroll bar sizes have been set by the rebuild.
            int height = size.height - horizontalScrollbarHeight;
            int width  = size.width  - verticalScrollbarWidth;
            
                // If both a horizontal bar and a vertical bar are 
                // shown, then fill the corner.
            g.translate(-horizontalScrollValue, 0);
            // The graphics is shifted by -horizontalScrollValue, so adding it back gives view
            // coordinates for the corner between the two bars.
            if (verticalScrollVisible && horizontalScrollVisible) {
                g.setColor(SystemColor.control);
                g.fillRect(
                        horizontalScrollValue + width - 1, 
                        height - 1, 
                        verticalScrollbarWidth, horizontalScrollbarHeight);
            }
            // The clip leaves out the scroll bars. Drawing at 0 in shifted coordinates shows the
            // scrolled part of the image.
            g.clipRect(horizontalScrollValue, 0, width, height);
            g.drawImage(backImage, 0, 0, this);
            g.translate(horizontalScrollValue, 0);
            // The clip is removed so the border can be drawn over the whole component.
            g.setClip(null);
                
            drawBorder(g);
        }
    }
    
    /**
     * A 2-pixel sunken frame: darker lines on the top and left, lighter lines on the bottom and
     * right.
     */
    protected void drawBorder (Graphics g) {
    
        Dimension size = size();
        int maxX = size.width - 1;
        int maxY = size.height - 1;
            // Outer darker border.
        Color darkShade = SystemColor.control.darker();
        g.setColor(darkShade);    
        g.drawLine(0, maxY - 1, 0, 0);
        g.drawLine(0, 0, maxX, 0);
            // Darker inner line on the top left.
        g.setColor(darkShade.darker().darker());
        g.drawLine(1, maxY - 2, 1, 1);
        g.drawLine(1, 1, maxX - 1, 1);
        
            // Light outer line on the bottom right.
        g.setColor(SystemColor.control.brighter().brighter());
        g.drawLine(0, maxY, maxX, maxY);
        g.drawLine(maxX, maxY, maxX, 1);
            // Inner line on the bottom right.
        g.setColor(SystemColor.control);
        g.drawLine(1, maxY - 1, maxX - 1, maxY - 1);
        g.drawLine(maxX - 1, maxY - 1, maxX - 1, 2);
    }
    
        /**
        Check to see if the <em>index</em> parameter denotes a column index
        between 0 and numberOfCols - 1, inclusive, and throw an exception
        if it is not.
        */
    protected void checkColumnIndex (int index) {
        if (index < 0 || index > headings.length - 1) {
            throw new IllegalArgumentException(resources.getString("InvalidColumnIndex") + index);
        }
    }

        /**
        Check to see if the <em>align</em> parameter is a valid alignment
        code, and throw an exception if it is not.
        */
    protected void checkAlignment (int align) {
        if (align != ALIGN_LEFT
        &&  align != ALIGN_CENTER
        &&  align != ALIGN_RIGHT) {
            Object[] arguments = {
                    new Integer(align), 
                    "LEFT", 
                    "CENTER",
                    "RIGHT"};
            throw new IllegalArgumentException(MessageFormat.format(
                    resources.getString("InvalidAlignment"), arguments));
        }
    }
    
        /** 
        Decide whether the vertical scroll bar is needed, and 
        redistribute the column widths when no explicit sizes are set
        and the layout is stale or the width changed.
        */
    protected void updateScrollBars (boolean hVisible) {
        Dimension size = size();
        
        int cellSpace = getRowCount() * rowHeight;
        // The space below the headings has one margin, or two margins with no headings. For
        // example, 125 - 23 - 2 = 100 pixels, so 20 rows of 15 pixels need the bar.
        int scrollSpace = size.height - headingHeight - SCROLL_MARGIN - (headingHeight > 0 ? 0 : SCROLL_MARGIN);
        if (hVisible) scrollSpace -= horizontalScrollbarHeight;
        if (cellSpace >= scrollSpace) {
            verticalScrollVisible = true;
            // The reserved width is the bar's preferred width less 1 plus the margin. A preferred
            // width of 16 reserves 17.
            verticalScrollbarWidth = verticalScrollBar.preferredSize().width - 1 + SCROLL_MARGIN;
        }
        else {
            verticalScrollVisible = false;
            verticalScrollbarWidth = SCROLL_MARGIN;
        }
        
        // Equal distribution runs only while no explicit sizes are set, and only when the layout
        // is stale or lastWidth differs from the width left for cells.
        if (columnSizes == null) {
            if (columnLayoutStale || lastWidth != size.width - verticalScrollbarWidth) {
                distributeColumnWidths();
            }
        }
        columnLayoutStale = false;
    }
    
        /** 
        Lay out the scroll bars and paint the headings and visible rows
        into the back image.
        */
    public void rebuildBackImage () {
            // Nothing to do while the component has no size.
        Dimension size = size();
        // needsRepaint is cleared first, so a zero-size component does not retry the rebuild on
        // every paint.
        needsRepaint = false;
        if (size.width == 0 || size.height == 0) return;
        
            // Decide on the vertical scroll bar.
        boolean savedSuspend = updatesSuspended;
        // The flag is set directly, so any repaint requested inside updateScrollBars is kept as
        // pendingRepaint instead of triggering a repaint now.
        updatesSuspended = true; // Prevent further layout work within updateScrollBars
        try {
            updateScrollBars(false);
        } finally {updatesSuspended = savedSuspend;}
        
        // If the right edge of the last column is greater than 
        // this view's width, then we need a horizontal scroll bar.
        // Rearrange all the cells and the vertical scroll bar
        // to fit with the horizontal scroll bar in place.
        
        int maxWidth = columnEdges[columnEdges.length - 1];
        // horizontalScrollbarHeight is set before the second updateScrollBars call, because that
        // call subtracts it from the vertical space. The vertical decision is made again with the
        // horizontal bar in place.
        if (maxWidth > size.width - verticalScrollbarWidth) {
            horizontalScrollVisible = true;
            horizontalScrollbarHeight = horizontalScrollBar.preferredSize().height - 1 + SCROLL_MARGIN;
            savedSuspend = updatesSuspended;
            updatesSuspended = true; // Prevent further layout work within updateScrollBars
            try {
                updateScrollBars(true);
            } finally {updatesSuspended = savedSuspend;}
        }
        else {
            horizontalScrollVisible = false;
            horizontalScrollbarHeight = SCROLL_MARGIN;
        }

            // If one of the scroll bars is hiding, reset its value.
        if (!verticalScrollVisible)
            verticalScrollValue = 0;
        if (!horizontalScrollVisible)
            horizontalScrollValue = 0;

        // The back image covers the full content width, so horizontal scrolling only shifts the
        // image in paint. Content 300 wide in a 200 view scrolled by 80 gives 300. Content 150
        // wide gives 200.
        int imageWidth = Math.max(
                maxWidth, 
                size.width + horizontalScrollValue);
        // The image is recreated only when a size, the content width or forceRebuild has changed.
        // Otherwise it is cleared and repainted in place.
        if (backImage == null
        ||  backGraphics == null 
        ||  lastWidth != imageWidth 
        ||  lastHeight != size.height 
        ||  lastContentWidth != maxWidth 
        ||  backImage.getWidth(this) != imageWidth
        ||  forceRebuild) {
                forceRebuild = false;
            if (backImage != null) {
                backImage.flush();
                backImage = null;
            }
            backImage = createImage(imageWidth, size.height);
            lastWidth = size.width;
            lastHeight = size.height;
            lastContentWidth = maxWidth;
            if (backGraphics != null) {
                backGraphics.dispose();
                backGraphics = null;
            }
            if (backImage != null) { 
                backGraphics = backImage.getGraphics();
            }
            // An explicit clip makes getClipRect return the image bounds. paintRows uses that
            // width for the focus box and the repaint area.
            if (backGraphics != null && backGraphics.getClip() == null) 
                backGraphics.setClip(0, 0, imageWidth, size.height);
        }
        
        if (backGraphics != null) {
                // Fill the whole image with the cell background.
            backGraphics.setColor(cellBackground);
            // The whole image is cleared first, so areas past the last column and row show the
            // cell background.
            backGraphics.fillRect(0, 0, backImage.getWidth(this), size.height);
        }

            // Total number of rows in the list.
        int nRows = cells.rowCount();
        
            // Keep the scroll bars in sync with the view.
        if (verticalScrollVisible) {
            int pageSize = getVisibleRowCount();
            verticalScrollBar.reshape(
                    size.width - verticalScrollbarWidth, 
                    SCROLL_MARGIN,
                    verticalScrollbarWidth - (SCROLL_MARGIN), 
                    size.height - horizontalScrollbarHeight - SCROLL_MARGIN);
            // Vertical scroll values count rows: page size pageSize, minimum 0 and maximum nRows.
            verticalScrollBar.setValues(
                    verticalScrollValue, 
                    pageSize, 
                    0, 
                    nRows);
            // Paging keeps one row of overlap between pages.
            verticalScrollBar.setPageIncrement(pageSize - 1);
            verticalScrollBar.show();
        }
        else {
            // Without a vertical bar every row fits, so the view starts at row 0.
            topRow = 0;
            verticalScrollBar.hide();
        }
        if (horizontalScrollVisible) {
            horizontalScrollBar.reshape(
                    SCROLL_MARGIN, 
                    size.height - horizontalScrollbarHeight,
                    size.width - verticalScrollbarWidth - SCROLL_MARGIN, 
                    horizontalScrollbarHeight - SCROLL_MARGIN);
            // Horizontal values are pixel offsets into the back image, with one view width per
            // page.
            horizontalScrollBar.setValues(
                    horizontalScrollValue, 
                    size.width - verticalScrollbarWidth, 
                    0, 
                    maxWidth);
            horizontalScrollBar.setPageIncrement(size.width - verticalScrollbarWidth);
            horizontalScrollBar.setLineIncrement(scrollLineIncrement);
            horizontalScrollBar.show();
        }
        else {
            horizontalScrollBar.hide();
        }
        
            //
            // Paint the Multilist on the background image
            //
        if (backGraphics != null && headings.length > 0) {
            paintHeadings(false);
                // Clip the cells to the right edge of the last column.
            if (maxWidth > 0)
                backGraphics.clipRect(0, 0, maxWidth, size.height);
            
                // Paint the visible rows, but no more than the list has.
            int paintRows = rowHeight > 0 ? getVisibleRowCount() : 0;
            // No more rows are painted than exist. A zero row height paints none, which avoids
            // dividing by zero in getVisibleRowCount.
            if (paintRows > nRows) paintRows = nRows;
            backGraphics.setFont(cellFont);
            paintRows(topRow, paintRows, false);
        }
    }

    
    /** 
        Select <em>newRow</em> according to the modifier keys held down
        and scroll it into view.  An index outside the rows clears the
        selection, unless shift or control is held in multiple mode.
        */
        
    public void selectRowWithModifiers (int newRow, int modifierFlags) {
        // Suspending updates here merges the many repaint requests below into the single one made
        // in finally.
        boolean savedSuspend = setUpdatesSuspended(true);
        try {
            int nRows = getRowCount();
            // An index outside the rows clears the selection. The exception is multiple mode with
            // shift or control held, where nothing changes.
            if (newRow >= nRows || newRow <= -1) {
                // Click outside the rows deselects all current selections.
                int[] selected = getSelectedRows();
                if (multipleMode) {
                    if ((modifierFlags & Event.SHIFT_MASK) == Event.SHIFT_MASK
                    ||  (modifierFlags & Event.CTRL_MASK) == Event.CTRL_MASK) {
                        return;
                    }
                    // Before the selection is dropped, one DESELECTED event is fired if rows other
                    // than newRow were selected. This happens in multiple mode only.
                    notifySelectionChange(newRow, selected);
                }
                
                // Deselect the easy way
                selection = new BitSet(); 
                // The selection bits are discarded without per-row events. The old rows are then
                // repainted unselected.
                repaintSelectedRows(selected);
                repaint();
                return;
            }
                //
                // Selecting something
                //
            if (multipleMode) applyModifierSelection(newRow, modifierFlags);
            else applyPlainSelection(newRow, modifierFlags);
                //
                // If the new position is above the viewed table,
                // then move the top row to that newly-selected row.  If
                // the selection is below the viewed table, then start the
                // view at a row that makes the selected row appear at the
                // bottom.
                //
            if (newRow < topRow) {
                // A row above the view becomes the new top row.
                topRow = newRow;
                if (topRow < 0) topRow = 0;
                verticalScrollValue = topRow;
                verticalScrollBar.setValue(verticalScrollValue);
                requestRepaint();
            }
            int rowsInView = getVisibleRowCount();
            // For a row below the view, the row becomes the top row, clamped so a full page stays
            // in view. With 20 rows and 6 in view, row 10 gives top row 10 and row 18 gives top
            // row 14.
            if (newRow - topRow + 1 > rowsInView) {
                topRow = newRow;
                // Subtracting the excess sets topRow to nRows - rowsInView.
                if (topRow > nRows - rowsInView) 
                    topRow -= topRow - (nRows - rowsInView);
                verticalScrollValue = topRow;
                verticalScrollBar.setValue(verticalScrollValue);
                requestRepaint();
            }
            // The selected row becomes the anchor. It is repainted at once so its focus box shows.
            anchorRow = newRow;
            paintRows(anchorRow, 1, true);
        }
        finally {
            requestRepaint();
            setUpdatesSuspended(savedSuspend);
        }
    }


    //
    // AWT API-specific methods
    //
    
    public synchronized void addNotify () {
        // The handler fields are null-checked, so a second addNotify does not register the
        // listeners twice. removeNotify clears them so they can be registered again.
        super.addNotify();
        // resources is assigned only here. The error messages in selectRow, checkColumnIndex and
        // checkAlignment use it.
        resources = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
        if (mouseHandler == null) {
            mouseHandler = new MouseHandler(this);
            addMouseListener(mouseHandler);
        }
        if (mouseMotionHandler == null) {
            mouseMotionHandler = new MouseMotionHandler();
            addMouseMotionListener(mouseMotionHandler);
        }
        if (keyHandler == null) {
            keyHandler = new KeyHandler(this);
            addKeyListener(keyHandler);
        }
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler();
            verticalScrollBar.addAdjustmentListener(scrollHandler);
            horizontalScrollBar.addAdjustmentListener(scrollHandler);
        }
        if (focusHandler == null) {
            focusHandler = new FocusHandler();
            addFocusListener(focusHandler);
        }
    }

    /**
     * Listeners are removed before super.removeNotify, and the fields are cleared so the next
     * addNotify registers fresh handlers.
     */
    public synchronized void removeNotify () {
        if (mouseHandler != null) {
            removeMouseListener(mouseHandler);
            mouseHandler = null;
        }
        if (mouseMotionHandler != null) {
            removeMouseMotionListener(mouseMotionHandler);
            mouseMotionHandler = null;
        }
        if (keyHandler != null) {
            removeKeyListener(keyHandler);
            keyHandler = null;
        }
        if (scrollHandler != null) {
            verticalScrollBar.removeAdjustmentListener(scrollHandler);
            horizontalScrollBar.removeAdjustmentListener(scrollHandler);
            scrollHandler = null;
        }
        if (focusHandler != null) {
            removeFocusListener(focusHandler);
            focusHandler = null;
        }
        super.removeNotify();
    }

    /**
     * Multiple-mode selection: control toggles the row, shift selects
     * the range from the anchor, a plain click selects only the row.
     */
    private void applyModifierSelection (int row, int modifiers) {
        // Control toggles a single row. When adding, the old anchor's focus box is removed first,
        // because the caller moves the anchor to this row.
        if ((modifiers & Event.CTRL_MASK) == Event.CTRL_MASK) {
            if (selection.get(row)) {
                removeRowFromSelection(row);
            }
            else {
                repaintAnchorRow();
                addRowToSelection(row);
            }
        }
        else if ((modifiers & Event.SHIFT_MASK) == Event.SHIFT_MASK) {
            // Shift with no anchor selects just this row. Otherwise it selects every row between
            // the anchor and this row, inclusive, in either direction. Negative indices are
            // skipped.
            if (anchorRow == -1) {
                anchorRow = row;
            }
            for (int i = Math.min(anchorRow, row); i <= Math.max(anchorRow, row); i++) {
                if (i >= 0) {
                    selection.set(i);
                }
            }
            // A shift range fires one SELECTED event for the whole range, not one per row.
            fireItemStateChanged(ItemEvent.SELECTED);
            // Clearing the anchor here lets the caller set it to the clicked row, so the next
            // shift click extends from there.
            anchorRow = -1;
            repaintSelectedRows(getSelectedRows());
        }
        else {
            // A plain click fires one DESELECTED event if other rows lose their selection. It then
            // clears the selection and selects only this row.
            int[] selected = getSelectedRows();
            notifySelectionChange(row, selected);
            selection = new BitSet();
            repaintAnchorRow();
            anchorRow = -1;
            repaintSelectedRows(selected);
            addRowToSelection(row);
        }
    }

    /**
     * Single-mode selection: moves the selection to the row, or
     * deselects it when it is clicked again with control.
     */
    private void applyPlainSelection (int row, int modifiers) {
        // In single mode: another row moves the selection there, and control on the selected
        // anchor row deselects it. A plain click on the selected anchor changes nothing.
        if (anchorRow >= 0 && selection.get(anchorRow)) {
            if (anchorRow != row) {
                removeRowFromSelection(anchorRow);
                addRowToSelection(row);
            }
            else if ((modifiers & Event.CTRL_MASK) == Event.CTRL_MASK) {
                removeRowFromSelection(anchorRow);
            }
        }
        else {
            // With no selected anchor, the old anchor's focus box is removed before the row is
            // selected.
            repaintAnchorRow();
            addRowToSelection(row);
        }
    }

    /**
     * Fire a deselection event if rows other than <em>row</em> are 
     * about to lose their selection.
     */
    private void notifySelectionChange (int row, int[] selected) {
        int count = selected.length;
        // && binds tighter than ||. The event fires for several selected rows, or for one selected
        // row that is not the anchor.
        if (count > 1 || count == 1 && anchorRow != row) {
            fireItemStateChanged(ItemEvent.DESELECTED);
        }
    }

    /** Repaint those of the given rows that are in view. */
    protected void repaintSelectedRows (int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // The bounds test uses the scroll position. paintRows still skips any row outside the
            // visible count.
            if (row - verticalScrollValue >= 0 && row - verticalScrollValue <= getVisibleRowCount() + 1) {
                paintRows(row, 1, true);
            }
        }
    }

    /**
     * Already selected rows are ignored, so no duplicate SELECTED event fires. In single mode the
     * previously selected row is removed first, so at most one row is ever selected this way.
     */
    public void addRowToSelection (int row) {
        if (!selection.get(row)) {
            if (!multipleMode) {
                anchorRow = getSelectedRow();
                if (anchorRow != -1 && anchorRow != row) {
                    removeRowFromSelection(anchorRow);
                }
                anchorRow = row;
            }
            selection.set(row);
            // One SELECTED event is fired per newly selected row. The row index is not part of the
            // event.
            fireItemStateChanged(ItemEvent.SELECTED);
            paintRows(row, 1, true);
        }
    }

    /**
     * Rows that are not selected are ignored, so no event fires. The index is not range checked.
     */
    public void removeRowFromSelection (int row) {
        if (selection.get(row)) {
            selection.clear(row);
            fireItemStateChanged(ItemEvent.DESELECTED);
            // Deselecting the anchor row repaints it without its focus box, although anchorRow
            // itself is kept.
            if (row == anchorRow) {
                repaintAnchorRow();
            }
            else {
                paintRows(row, 1, true);
            }
        }
    }

    /** Repaint the anchor row without its focus box. */
    protected void repaintAnchorRow () {
        // anchorRow is set to -1 for the duration of paintRows, so the anchor row is repainted
        // without its focus box. The real anchor is then restored.
        if (this.anchorRow != -1) {
            int anchorRow = this.anchorRow;
            this.anchorRow = -1;
            paintRows(anchorRow, 1, true);
            this.anchorRow = anchorRow;
        }
    }
    
    //
    // Adjustment handlers involve scroll bar events
    //
    
    class ScrollHandler implements AdjustmentListener, Serializable {
        public void adjustmentValueChanged (AdjustmentEvent e) {
        // The vertical value counts rows and is kept equal to topRow. The horizontal value counts
        // pixels of back-image offset.
        if (e.getSource() == verticalScrollBar) {
            if (topRow != verticalScrollBar.getValue()) {
                topRow = verticalScrollBar.getValue();
                verticalScrollValue = topRow;
                requestRepaint();
            }
        }
        else if (e.getSource() == horizontalScrollBar) {
            if (horizontalScrollValue != horizontalScrollBar.getValue()) {
                horizontalScrollValue = horizontalScrollBar.getValue();
                requestRepaint();
            }
        }
        }
    };

    //
    // Mouse handlers involve clicking mouse buttons and moving the mouse
    //
            
    static class MouseHandler extends MouseAdapter implements Serializable {
        private final Multilist outer;

        MouseHandler (Multilist outer) {
            this.outer = outer;
        }
        
        public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        
            // Make sure the multilist is the actual focus handler for 
            // the keystrokes.
        outer.requestFocus();
        outer.headerPressed = false;
        
        if (y < outer.headingHeight) {
                    if (outer.allowResizingOfColumns) {
                // A boundary is hit within 2 pixels either side of an edge, in view coordinates.
                // The band is cut off at the cell area's right side, so an edge under the vertical
                // scroll bar cannot be grabbed.
                for (int i = 1; i < outer.columnEdges.length; ++i) {
                    int edge = outer.columnEdges[i];
                    if (x < Math.min(edge - outer.horizontalScrollValue + 3, outer.size().width - outer.verticalScrollbarWidth) 
                    &&    x > edge - outer.horizontalScrollValue - 3) {
                        // resizingColumn is an edge index of 1 or more: the right edge of column i
                        // - 1. That keeps columnEdges[resizingColumn - 1] valid as the column's
                        // left edge.
                        outer.resizingColumn = i;
                        outer.columnResizing = true;
                
                            // Let the resize line be drawn anywhere on the 
                            // whole image.
                        outer.backGraphics.setClip(0, 0, 
                                Math.max(
                                        outer.columnEdges[outer.columnEdges.length - 1], 
                                        outer.size().width + outer.horizontalScrollValue), 
                                outer.size().height);
                        // The resize line is drawn at once, before any mouse motion. The motion
                        // handler is non-null here because addNotify created it.
                        outer.mouseMotionHandler.mouseDragged(e);
                        return;
                    }
                }
                    }
            
            // Pressing a heading only marks the column as pressed and draws it sunk. The sort runs
            // in mouseReleased, and only if pressedColumn is still set.
            if (outer.allowSorting) {
                for (int i = 0; i < outer.headings.length; ++i) {
                    if (x > outer.columnEdges[i] - outer.horizontalScrollValue 
                        &&  x < outer.columnEdges[i+1] - outer.horizontalScrollValue) {
                        outer.headerPressed = true;
                        outer.pressedColumn = i;
                        outer.paintHeadings(true);
                        outer.repaint();
                        return;
                    }
                }
            }
            return;
        }
        
            //
            // Clicked inside the table.
            //
        Dimension size = outer.getSize();
        // Presses on the scroll bars or their margins are left to the scroll bar components.
        if (x >= size.width - outer.verticalScrollbarWidth
            ||  y >= size.height - outer.horizontalScrollbarHeight) { // Handled by component
            return;
        }
        
            // Calculate the row from the pixel offset and the top row.
        int row = (y - outer.headingHeight) / outer.rowHeight + outer.topRow;
        // For example, y = 50 with a heading height of 23, a row height of 15 and a top row of 4
        // gives row 5. A press below the last row does nothing.
        if (row < 0 || row > outer.cells.rowCount() - 1) return;
        
            // Remember the anchor to detect a double click on the same row.
        int  oldSelection = outer.anchorRow;
        
        // The AWT modifier bits carry the shift and control flags that selectRowWithModifiers
        // tests with Event.SHIFT_MASK and Event.CTRL_MASK.
        int modifiers = e.getModifiers();
        
        outer.selectRowWithModifiers(row, modifiers);
        
        long clickTime = e.getWhen();
        // A double click requires the anchor to stay on the same row, or that there was no anchor
        // before, within DOUBLE_CLICK_MS of the previous press.
        if ((outer.anchorRow == oldSelection || oldSelection < 0)
        &&  clickTime - outer.lastClickTime < DOUBLE_CLICK_MS) {
            outer.fireActionPerformed(outer.anchorRow);
        }
        // The time is recorded on every press in the table, so a double click is measured from the
        // immediately preceding press.
        outer.lastClickTime = clickTime;
    }

        public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        
        if (outer.columnResizing) {
                    // Set the last edge, and drag all the following columns' 
                    // edges along for the change.
                    if (x < 0) x = 0;
                boolean changedSize = false;
                // The new edge is kept at least minColumnWidth right of the column's left edge.
                // For example, with edges 0,50,100,150 and resizing edge 2: releasing at x = 120
                // gives 120, and releasing at x = 40 gives 60.
                outer.resizeLineX = Math.max(outer.columnEdges[outer.resizingColumn - 1] + outer.minColumnWidth, 
                                                  x + outer.horizontalScrollValue);
                int offset = outer.resizeLineX - outer.columnEdges[outer.resizingColumn];
                
                    // Every later edge moves by the same offset, so columns to the right keep
                    // their widths. In the example, edge 3 moves from 150 to 170.
                    for (int i = outer.resizingColumn + 1; i < outer.columnEdges.length; ++i) {
                        int oldValue = outer.columnEdges[i];
                        outer.columnEdges[i] += offset;
                        if (oldValue != outer.columnEdges[i]) {
                            changedSize = true;
                        }
                    }
            // The resized edge is written after the loop, because offset was measured against its
            // old value.
            if (outer.columnEdges[outer.resizingColumn] != outer.resizeLineX) {
                outer.columnEdges[outer.resizingColumn] = outer.resizeLineX;
                            changedSize = true;
            }
            outer.resizeLineX = -1;
            outer.columnResizing = false;
                    if (e.getY() > outer.headingHeight)
                        outer.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
                    // Redraw the whole view.
                            if (changedSize && outer.columnSizes == null) {
                                // Once a column is sized by hand, the widths are stored as
                                // columnSizes. updateScrollBars redistributes widths only while
                                // columnSizes is null, so the hand-set widths survive later
                                // layouts.
                                try {
                                    outer.setColumnSizes(outer.intsToStrings(outer.getColumnWidths()));
                                } catch (PropertyVetoException e2) {
                                    // Simply ignore setter errors.
                                }
                            }

                            outer.requestRepaint();
            return;
        }
        
        if (outer.pressedColumn != -1) {
            // The sorter receives the selection marks and the anchor row before it reorders the
            // cells. Releasing on the same column again reverses the order before sorting.
            OrderedSwapFilter sorter = outer.getColumnStyle(outer.pressedColumn);
            sorter.setMarks(outer.selection);
            sorter.setIndex(outer.anchorRow);
            
                    // Sorting the same column again reverses the order.
            if (outer.pressedColumn == outer.lastPressedColumn)
                sorter.toggleReverse();  
            
            outer.cells.resolveMatches(sorter, outer.pressedColumn);
            // The anchor is read back from the sorter after reordering, so the focus box follows
            // the row that moved.
            outer.anchorRow = sorter.getIndex();
            outer.lastPressedColumn = outer.pressedColumn;
                    // Resetting pressedColumn ends the press. A later release without a new
                    // heading press does not sort again.
                    outer.pressedColumn = -1;
            
            outer.requestRepaint();
        }
    }
    
        /** 
        Restore the default cursor on exit unless a column is being 
        resized.
        */
        public void mouseExited (MouseEvent e) {
        // The resize cursor is kept while a column is being resized, even after the pointer leaves
        // the component.
        if (outer.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
            if (!outer.columnResizing) {
                        outer.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
    }; // End of MouseHandler subclass
    
    class MouseMotionHandler implements MouseMotionListener, Serializable {
        public void mouseMoved (MouseEvent e) {
        if (!allowResizingOfColumns) return;
        
            // Show the resize cursor over a column boundary in the headings.
        boolean overColumn = false;
        if (e.getY() < headingHeight) {
            int x = e.getX();
                    for (int i = 1; i < columnEdges.length; ++i) {
                int edge = columnEdges[i];
                // Uses the same 2-pixel band around each edge as mousePressed, so the cursor
                // changes exactly where a press would start a resize.
                if (x < Math.min(edge - horizontalScrollValue + 3, size().width - verticalScrollbarWidth)
                &&   x > edge - horizontalScrollValue - 3) {
                overColumn = true;
                break;
            }
            }
        }
        // W_RESIZE_CURSOR is shown only over a heading boundary. Everywhere else the default
        // cursor is used.
        int targetCursor = overColumn ? Cursor.W_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR;
        
            // Don't set cursor unnecessarily.
        if (targetCursor != getCursor().getType()) {
            setCursor(new Cursor(targetCursor));
        }
    }

        public void mouseDragged (MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        Dimension size = size();
        
        if (!columnResizing) {
			// Dragging off the pressed heading moves it to hoverColumn and redraws it raised.
			// Dragging back presses it again. A release while it is raised therefore does not
			// sort.
			if (headerPressed) { // Only drags that started on a heading
				if (pressedColumn > -1) {
				        int left;
				        if (pressedColumn == 0) left = 0;
                        else left = columnEdges[pressedColumn] - horizontalScrollValue;
                        
                        int right;
                        // The first column's area starts at 0. The last column's area extends to
                        // the component's right side, so the filler heading counts as part of the
                        // last column.
                        if (pressedColumn == headings.length - 1) right = size.width; 
                        else right = columnEdges[pressedColumn+1] - horizontalScrollValue;
                        
                        if (x < left || x > right || y > headingHeight || y < 0) {
                            hoverColumn = pressedColumn;
                            pressedColumn = -1;
							paintHeadings(false);
							Graphics g = getGraphics();
							paint(g);
							g.dispose();
				        }
				}
				else if (hoverColumn > -1) {
				    int left;
                        if (hoverColumn == 0) left = 0;
                        else left = columnEdges[hoverColumn] - horizontalScrollValue;
                        
                        int right;
                        if (hoverColumn == headings.length - 1) right = size.width; 
                        else right = columnEdges[hoverColumn + 1] - horizontalScrollValue;
                        
                    	// Unlike the test above, the bounds here are strict, so the pointer must
                    	// be inside the heading cell to press it again.
                    	if (x > left && x < right && y < headingHeight && y > 0) {
                            pressedColumn = hoverColumn;
                            hoverColumn = -1;
							paintHeadings(true);
							Graphics g = getGraphics();
							paint(g);
							g.dispose();
				        }
				}
			}
            return;
        }
        
        if (x < 0) x = 0;
            
                    // Keep the column at least the minimum width.
                    if (x + horizontalScrollValue < columnEdges[resizingColumn - 1] + minColumnWidth) {
            return;
        }
        
                // startX and endX are in view coordinates. The repaint below covers the old line,
                // the new line and everything between them.
                int startX = Math.min(x, resizeLineX - horizontalScrollValue);
                int endX = Math.max(x, resizeLineX - horizontalScrollValue);
        
            // Unpaint last line and paint new line.
        backGraphics.setColor(cellBackground);    
        backGraphics.setXORMode(Color.gray);
        // XOR mode makes the first line erase the line drawn at the previous resizeLineX. The
        // second line draws the new position. Both are in back-image coordinates, so
        // horizontalScrollValue is added.
        backGraphics.drawLine(
                resizeLineX, 0, 
                resizeLineX, size.height);
        backGraphics.drawLine(
                x + horizontalScrollValue, 0,
                x + horizontalScrollValue, size.height);
        backGraphics.setColor(getForeground());
        backGraphics.setPaintMode();
        
        resizeLineX = x + horizontalScrollValue;
        // The width is endX - startX + 1, so the repaint includes the right line's own pixel
        // column.
        repaint(startX, 0, endX - startX + 1, size().height);
        }
    };  // End of MouseMotionHandler subclass
    
    static class KeyHandler extends KeyAdapter implements Serializable {
        private final Multilist outer;

        KeyHandler (Multilist outer) {
            this.outer = outer;
        }
        
        public void keyPressed(KeyEvent e) {
        int mods = e.getModifiers();
        
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
            // Up and Down move the anchor by one row and stop at the first and last rows. The
            // modifiers are passed on, so shift extends the selection in multiple mode.
            if (outer.anchorRow > 0) {
                outer.selectRowWithModifiers(outer.anchorRow - 1, mods);
            }
            break;
            case KeyEvent.VK_DOWN:
            if (outer.anchorRow < outer.cells.rowCount() - 1) {
                outer.selectRowWithModifiers(outer.anchorRow + 1, mods);
            }
            break;
            case KeyEvent.VK_PAGE_UP:
            // The page moves by one view height. The result is clamped at row 0 and at the last
            // row.
            outer.selectRowWithModifiers(
                    Math.max(outer.anchorRow - outer.getVisibleRowCount(), 0), mods);
                    break;
            case KeyEvent.VK_PAGE_DOWN:
            outer.selectRowWithModifiers(
                    Math.min(outer.anchorRow + outer.getVisibleRowCount(), 
                            outer.cells.rowCount() - 1), 
                    mods);
                    break;
            case KeyEvent.VK_LEFT:
            // Scrolls left by one line increment. The scroll bar value is clamped at 0.
            if (outer.horizontalScrollValue > 0) {
                outer.horizontalScrollValue = Math.max(outer.horizontalScrollValue - outer.scrollLineIncrement, 0);
                outer.horizontalScrollBar.setValue(outer.horizontalScrollValue);
                outer.repaint();
            }
            break;
            case KeyEvent.VK_RIGHT:
            // Scrolling stops at maxValue: the scroll bar maximum less the view width, plus the
            // vertical bar width.
            int maxValue = outer.horizontalScrollBar.getMaximum() 
                    - outer.size().width 
                    + outer.verticalScrollbarWidth;
            if (outer.horizontalScrollVisible && (outer.horizontalScrollValue < maxValue)) {
                outer.horizontalScrollValue = Math.min(outer.horizontalScrollValue + outer.scrollLineIncrement, maxValue);
                outer.horizontalScrollBar.setValue(outer.horizontalScrollValue);
                outer.repaint();
            }
            break;
            case KeyEvent.VK_ENTER:
            // Enter fires the same action event as a double click, for the anchor row.
            if (outer.anchorRow > -1) {
                outer.fireActionPerformed(outer.anchorRow);
            }
            break;
            default:
        }
    }
    };

    public synchronized void addPropertyChangeListener (PropertyChangeListener x) {
        changeSupport.addPropertyChangeListener(x);
    }

    public synchronized void removePropertyChangeListener (PropertyChangeListener x) {
        changeSupport.removePropertyChangeListener(x);
    }

    public synchronized void addVetoableChangeListener (VetoableChangeListener x) {
        vetoSupport.addVetoableChangeListener(x);
    }

    public synchronized void removeVetoableChangeListener (VetoableChangeListener x) {
        vetoSupport.removeVetoableChangeListener(x);
    }

    public synchronized Dimension preferredSize () {
        // Preferred size is 175 by 125 pixels.
        Dimension size = new Dimension(125 + 50, 75 + 50);
        return size;
    }
    
    public synchronized Dimension minimumSize () {
        // Minimum size is 50 by 50 pixels.
        Dimension size = new Dimension(25 + 25, 25 + 25);
        return size;
    }

    public synchronized void addActionListener (ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }
    
    public synchronized void removeActionListener (ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }
    
    /**
     Adds the specified item listener to receive item events from this 
     Multilist.  Item events are sent whenever rows are selected or 
     deselected.
   @param l   The item listener to be added.
   */
    public synchronized void addItemListener (ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }
    /**
     Removes the specified item listener, so it will no longer receive item 
     events from this Multilist.
     @param l   The item listener to be removed.
     */
    public synchronized void removeItemListener (ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }
    /**
     * Pass an ITEM_STATE_CHANGED event with the given state change
     * (ItemEvent.SELECTED or ItemEvent.DESELECTED) to the registered
     * ItemListener.
     */
    protected void fireItemStateChanged (int event) {
        if (itemListener != null) {
      // The item is the Multilist itself, not a row. Listeners read the rows from getSelectedRows.
      itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, 
                    this, event));
        }
    }

    /** Repaint the anchor row and the selected rows. */
    protected void refreshSelection () {
        // Both the anchor and the selected rows are repainted, so focus box changes show on every
        // row they affect.
        if (anchorRow != -1) {
            paintRows(anchorRow, 1, true);
        }
        repaintSelectedRows(getSelectedRows());
    }

    /**
     Let the event broadcaster perform this action.  The action command
     of the ActionEvent will be the string "RowSelected:" + the number
     of the row which caused this event.
     @param   row   The row index sent with the event.
     */
    protected void fireActionPerformed (int row) {
      if (actionListener != null) {
          // The command is the prefix followed by the row number, for example "RowSelected:3".
          actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
                  actionCommandPrefix + row));
    }
    }

    /**
     * Example: a height of 125, a heading height of 23, no horizontal bar (2) and a margin of 2
     * give 98 / 15 = 6 rows. Without headings, 119 / 15 = 7. This divides by rowHeight, which
     * setCellFont sets from the font metrics.
     */
    protected int getVisibleRowCount () {
        return (size().height - headingHeight - 
                horizontalScrollbarHeight - SCROLL_MARGIN - 
                (headingHeight > 0 ? 0 : SCROLL_MARGIN)) / rowHeight;
    }
    
        /**
        Paint <em>count</em> rows starting at <em>row</em> into the back
        image, if the first one is in view.  
        */
    protected void paintRows (int row, int count, boolean updateNow) {
        // This is the row's offset from the top visible row, counted in rows, not pixels. Rows
        // above or below the view are not painted at all.
        int itemTopPixelPosition = row - verticalScrollValue;
        if (itemTopPixelPosition < 0) return;
        int visibleRows = getVisibleRowCount();
        if (itemTopPixelPosition > visibleRows - 1) return;
    
    // Cells are read in one pass through the enumerator. A cell taken from it but not yet drawn is
    // kept in cell, so a later column or row can draw it.
    RowEnumerator e = cells.iterator();
        CellRenderer cell = null;
        // For row 0 the enumerator starts at the beginning. For a later row, seekRow positions it
        // and returns the first cell found there.
        if (row > 0) cell = (CellRenderer)e.seekRow(row);
    
        // The loop runs until count rows are painted, or until the enumerator is used up and no
        // fetched cell is waiting.
        while (e.hasMoreElements() || (cell != null)) {
                int left = 1;
                boolean isSelected = selection.get(row);
                
        // For example, with a heading height of 23, an offset of 2 and a row height of 15, the row
        // starts at pixel 53. Without headings it starts at 2 + 30 = 32.
        int topPixel = headingHeight + (headingHeight > 0 ? 0 : SCROLL_MARGIN) + itemTopPixelPosition * rowHeight;
        int columns = headings.length;
                for (int i = 0; i < columns; i++) {
                    // Paint the cell box first, in case some areas of it aren't 
                    // covered by the CellRenderer object's draw() method
                int width = columnEdges[i+1] - columnEdges[i];
                
            if (backImage != null) {
                backGraphics.setColor(isSelected ? 
                        selectionBackground : cellBackground);
                    // The fill starts 3 pixels left of this column's edge and runs 4 pixels past
                    // the width. This covers the gap between the cell text offset and the next
                    // column, so no stale pixels remain.
                    backGraphics.fillRect(left, topPixel, width + 4, rowHeight);
                    backGraphics.setColor(isSelected ? 
                            selectionForeground : cellForeground);
            }
            // The next cell is fetched only when none is waiting from an earlier column or row.
            if (cell == null) {
            cell = (CellRenderer)e.nextElement();
                }
    
                    // If on the correct cell, draw it.
                    if (backImage != null && cell != null
                    &&  e.getRow() == row 
                    &&  e.getIndex() == i) {
                        cell.draw(
                                backGraphics, 
                                        getColumnAlignment(i),
                                columnEdges[i] + 3, topPixel, 
                                width, 
                                rowHeight, 
                                ascent);
                        cell = null;
            }
                            // Drop a cell that belongs to an earlier row.
            if (cell != null && e.getRow() < row) {
                cell = null;
                    }
                    // The next column's background starts 3 pixels left of this column's right
                    // edge.
                    left = columnEdges[i+1] - 3;
            }
            
                // The focus box needs both the keyboard focus and focusIndicatedVisually. The
                // operator & on two booleans gives the same result as &&.
                if ((focused & focusIndicatedVisually) && backImage != null) {
                // If the focused row is this one, draw a dotted box 
                // around it.
                if (row == anchorRow) {
                            Rectangle rect = backGraphics.getClipRect();
                            if (rect != null) {
                                backGraphics.setColor(cellBackground);
                backGraphics.setXORMode(Color.gray);
                // The box is drawn in XOR mode, so drawing it twice removes it. Its width follows
                // the current clip, which is the right edge of the last column after
                // rebuildBackImage.
                backGraphics.drawRect(1, topPixel, rect.width - 3, rowHeight - 1);
                backGraphics.setPaintMode();
                backGraphics.setColor(cellForeground);
                    }
                }
            }
            // updateNow copies just this row's strip of the back image to the screen, instead of
            // waiting for a full rebuild.
            if (backImage != null && updateNow) {
                Rectangle clipRect = backGraphics.getClipRect();
                if (clipRect != null)
                    repaint(0, topPixel, clipRect.width, rowHeight);
            }                    
            // Stop after count rows. row and the view offset move on together.
            if (--count == 0) break;
            itemTopPixelPosition += 1;
            row += 1;
        }
    }

    //
    // Focus listening
    //
    class FocusHandler implements FocusListener, Serializable {
        public void focusGained (FocusEvent e) { 
            // The focus box is drawn only while the component has focus, so a focus change
            // repaints the anchor.
            focused = true;
            refreshSelection();
        }
        public void focusLost (FocusEvent e) { 
            focused = false;
            refreshSelection();
        }
    }

    /**
     * Layout managers are ignored; the scroll bars are positioned
     * by the Multilist itself.
     */
        public void setLayout (LayoutManager mgr) { }
        
    /**
     * Returning true lets the list receive keyboard focus for the key handler.
     */
    public boolean isFocusTraversable () { return true; }
    
    /**
     * On legacy browsers the cell is drawn flat with a 1-pixel outline and turns gray when
     * pressed. Elsewhere a beveled border is used.
     */
    protected void paintHeaderCell (Rectangle rect, boolean isPressed) {
        if (BrowserInfo.isLegacyBrowser()) {
            backGraphics.setColor(Color.black);
            backGraphics.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            backGraphics.setColor(isPressed ? Color.gray : headingBackground);
            backGraphics.fillRect(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
            if (isPressed) backGraphics.setColor(Color.black);
            backGraphics.drawLine(rect.x + 1, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2);
            backGraphics.drawLine(rect.x + rect.width - 2, rect.y + 1, rect.x + rect.width - 2, rect.y + 1);
            backGraphics.setColor(isPressed ? HIGHLIGHT_DARK : Color.white);
            backGraphics.drawLine(rect.x + 1, rect.y + 1, rect.x + 1, rect.y + rect.height - 3);
            backGraphics.drawLine(rect.x + 2, rect.y + 1, rect.x + rect.width - 3, rect.y + 1);
            backGraphics.setColor(isPressed ? HIGHLIGHT_MEDIUM : Color.gray);
            backGraphics.drawLine(rect.x + 2, rect.y + rect.height - 2, rect.x + rect.width - 2, rect.y + rect.height - 2);
            backGraphics.drawLine(rect.x + rect.width - 2, rect.y + 2, rect.x + rect.width - 2, rect.y + rect.height - 2);
        }
        else {
                // Move the border over 1 pixel and down 2, and shrink
                // it by 2 in width and 3 in height.
            rect.x += 1; rect.y += 2;
            rect.width -= 2; rect.height -= 3;
            // Shrinking edits rect in place, so the caller's clip and pressed underline use the
            // inset bounds. true gives white top-left and black bottom-right edges, for a raised
            // cell. false gives a sunken cell.
            drawBeveledBorder(rect, !isPressed);
                    backGraphics.setColor(headingBackground);
            backGraphics.fillRect(rect.x + 1, rect.y + 1, rect.width - 1, rect.height - 1);
        }
    }
    
    protected void drawBeveledBorder (Rectangle rect, boolean isPressed) {
        int left = rect.x;
        int top = rect.y;
        int right = rect.x + rect.width;
        int bottom = rect.y + rect.height;
        
        backGraphics.setColor(isPressed ? Color.black : Color.white);
        backGraphics.drawLine(right, top, right, bottom);
        backGraphics.drawLine(right + 1, top, right + 1, bottom);
        backGraphics.drawLine(left, bottom, right, bottom);
        backGraphics.drawLine(left, bottom + 1, right, bottom + 1);
        backGraphics.setColor(isPressed ? Color.white : Color.gray);
        backGraphics.drawLine(left, top, right - 2, top);
        backGraphics.drawLine(left, top, left, bottom - 1);
    }
    
    /**
     * Example: a font height of 15 with no leading gives 15 + 0 + 6 + 2 = 23. The heading baseline
     * is then 23 - 6 = 17.
     */
    protected void computeHeadingHeight () {
        FontMetrics metrics = getFontMetrics(headingFont);
        headingHeight = metrics.getHeight()
                + metrics.getLeading() + (HEADING_GAP * 2) + 2;
    }
    
    protected void paintHeadings (boolean isPressed) {
        if (!headingVisible) return;
        if (headings.length > 0) {
            Font oldFont = backGraphics.getFont();
            backGraphics.setFont(headingFont);
            FontMetrics metrics = backGraphics.getFontMetrics();

            int left = columnEdges[0];
            for (int i = 0; i < headings.length; ++i) {
                int rightX = columnEdges[i+1];
                int width = rightX - left;

                Rectangle rect = new Rectangle(left, 0, width, headingHeight);
                boolean pressedHere = pressedColumn == i;
                paintHeaderCell(rect, pressedHere);
    
                String heading = headings[i];
                if (heading != null) {
                    backGraphics.setColor(headingForeground);
                    int textWidth = metrics.stringWidth(heading);
                    int maxWidth = width - 3;
                    // The pressed heading's text moves 1 pixel right and down, only while
                    // isPressed is true.
                    int press = isPressed && pressedHere ? 1 : 0;
                    int textFloor = (headingHeight - HEADING_GAP * 2) + press;
                    Shape clip = backGraphics.getClip();
                    // The clip keeps heading text inside its own cell. The previous clip is
                    // restored after drawing.
                    backGraphics.setClip(rect.x, rect.y, rect.width, rect.height);
                    int alignment = getColumnAlignment(i);
                    // centerAllText affects heading text only. Cells keep their column alignment.
                    if(centerAllText) alignment = ALIGN_CENTER;
                    switch (alignment) {
                        case ALIGN_LEFT: 
                            backGraphics.drawString(heading, left + 8 + press, textFloor);
                            break;
                        case ALIGN_CENTER:
                            // Text wider than the cell falls back to left placement. For a
                            // 100-pixel column and 40-pixel text, maxWidth is 97, centered text
                            // starts at left + 28, and right-aligned text at left + 51.
                            if (textWidth > maxWidth) {
                                backGraphics.drawString(heading, left + 8 + press, textFloor);
                            }
                            else {
                                backGraphics.drawString(heading, left + (maxWidth - textWidth) / 2 + press, textFloor);
                            }
                            break;
                        case ALIGN_RIGHT: 
                            if (textWidth > maxWidth) {
                                backGraphics.drawString(heading, left + 8 + press, textFloor);
                            }
                            else {
                                backGraphics.drawString(heading, left + maxWidth - textWidth - 6 + press, textFloor);
                            }
                            break;
                    }
                    backGraphics.setClip(clip);
                    if (pressedHere)
                        backGraphics.drawLine(
                            rect.x + 1, headingHeight - 1,
                            rightX - 3, headingHeight - 1);
                }
                // Neighbouring headings share their border pixel.
                left = rightX - 1;
            }
            backGraphics.setFont(oldFont);
        }
        
            // Make sure there is a heading cell all the way to the
            // end of view.
        Dimension size = size();
        // If the columns end before the view's right side, a plain filler heading is drawn up to
        // the scroll bar.
        int lastColumnEdge = columnEdges[columnEdges.length - 1];
        if (lastColumnEdge < horizontalScrollValue + size.width - verticalScrollbarWidth) {
                    paintHeaderCell(
                            new Rectangle(lastColumnEdge - 1, 0, 
                                    horizontalScrollValue + size.width 
                            - verticalScrollbarWidth 
                            - lastColumnEdge + 1, headingHeight), false);
        }
    }
    
    /** Make an array of Strings out of an array of integers. */
    protected String[] intsToStrings (int[] integers) {
        if (integers == null) return null;
        String[] result = new String[integers.length];
        for (int i = 0; i < integers.length; ++i) {
            String string = "";
            try {
                string = String.valueOf(integers[i]);
            }
            catch (Exception ignore) {}
            result[i] = string;
        }
        return result;
    }

    /** Return the column widths in pixels.
        @see getColumnSizes */
    protected int[] getColumnWidths () {
            int[] result = new int[headings.length];
            for (int i = 0; i < headings.length; ++i) {
            result[i] = columnEdges[i+1] - columnEdges[i];
            }
        return result;
        }
        
    /**
    * Mark the back image for rebuilding and repaint, or remember the
    * request while updates are suspended.
    */
    protected void requestRepaint () {
            // While suspended, the request is only recorded. setUpdatesSuspended replays it once,
            // when updates resume.
            if (!updatesSuspended) {
            needsRepaint = true; // Causes the back image to be rebuilt.
            repaint();
        } 
        else pendingRepaint = true;
    }
    
        /**
        Split a single string with semicolons in it into an array of
        string tokens.  If the parameter was null, return null.
        */

    protected String[] splitSemicolonList (String[] listContents) {
                // Splitting happens only for an array of exactly one string that contains ';'.
                // StringTokenizer drops empty tokens, so "a;;b" gives two tokens.
                if (listContents != null 
                &&  listContents.length == 1
            &&  listContents[0].indexOf(";") != -1) {
                    StringTokenizer tokenizer = new StringTokenizer(listContents[0], ";");
                    String[] tokenStrings = new String[tokenizer.countTokens()];
                    int i = 0;
                    while (tokenizer.hasMoreTokens()) {
                            tokenStrings[i] = tokenizer.nextToken();
                            i += 1;
                    }
                    listContents = tokenStrings;
        }
                return listContents;
        }
    
    /**
     * Replace the headings and column edges, then reapply any 
     * explicit column sizes.
     */
    protected void setHeadingsInternal (String[] headings) {
        // The edges start at zero. They are either reapplied from columnSizes below or spread out
        // on the next rebuild.
        this.headings = new String[headings.length];
        columnEdges = new int[headings.length + 1];
        for (int i = 0; i < headings.length; ++i) {
            // Each heading goes through setHeading, firing a "heading" event per column. A vetoed
            // heading stays null.
            try { setHeading(headings[i], i); }
            catch (PropertyVetoException ex) {} /* ignore */
        }
        // Explicit sizes survive a heading change because setHeadingsInternal does not call
        // allocateRows.
        if (columnSizes != null) {
             try { setColumnSizes(intsToStrings(columnSizes)); }
             catch (PropertyVetoException ex) {} /* ignore */
        }
    }

    /**
     * Set whether all heading text is centered regardless of the
     * column alignment.
     */
    public void setCenterAllText (boolean centerAllText) {
        this.centerAllText = centerAllText;
    }
    
        /**
     * Get whether all heading text is centered regardless of the
     * column alignment.
         */
        public boolean getCenterAllText () {
        return centerAllText;
        }
       
}
