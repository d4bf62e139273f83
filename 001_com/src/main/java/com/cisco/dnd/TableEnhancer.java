package com.cisco.dnd;

import com.cisco.applet.support.UserPreferences;
import com.cisco.table.renderer.ValueCellRenderer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 
 * A utility class that adds behavior to a JTable or JIDE tree table:
 * single selection, Enter and double-click actions, popup menus,
 * column sizing, column choosers, stored preferences, visible row
 * limits, tooltip locations and a disabled look.
 * <p>
 * It is constructed with the table it acts on.
 *
 */
public class TableEnhancer {
    private JTable           table;              // The JTable this instance methods all act on
    private int              preferenceColumn;   // An index used to qualify the preference key of this table.
    /**
     * The same instance is added to the table and to each viewport the table joins, so handleMouse
     * tells them apart by the event's component.
     */
    private TableMouseHandler mouseHandler       = new TableMouseHandler();        // A single mouse handler shared by the table and its viewport.
    private TableModelListener tableModelListener = null;                          // A single model listener that reapplies the row limits when rows change.
    private String           actionCommand;      // The action command sent to the table's action listeners.
    private Action           action;             // The action performed when the table fires its default action.
    /**
     * Indexed by column model position; empty means columns are sized by their headers alone.
     */
    private int[]            fixedWidths          = new int[0];    // The column widths used when adjusting the column widths.
    
    /**
     * -1 means no hovered cell.
     */
    private int              hoverRow         = -1;   // The most recently hovered row.
    private int              hoverColumn      = -1;   // The most recently hovered column.
    private int              tooltipX         = 0;    // The location of the tooltip that should appear for the hover value.
    private int              tooltipY         = 0;

    /**
     * These three are set only when the table is disabled and read back when it is enabled.
     */
    private Color            savedBackground;         // A saved background color for the intance JTable.
    private Color            savedForeground;         // A saved foreground color for the instance JTable.
    private Color            savedHeaderForeground;   // A saved header foreground color for the instance JTable.
    
    /**
     * Flag set through setInteractive.
     */
    boolean			         interactive           = false;

    /**
     * Create an enhancer for the given table.
     * @param table  The table to be associated with this instance.
     */
    public TableEnhancer(JTable table) {
        this.table = table;
        initialize();
    }

    /**
     * Perform the basic initialization of the table.
     * Set the table to single selection and add the hierarchy, property and mouse listeners.
     * The hierarchy listener sets up the viewport when the table is placed in one.
     * Enter fires the default action when a row is selected.
     */
    private void initialize() {
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addHierarchyListener(new ViewportHierarchyListener());
        table.addPropertyChangeListener(new EnabledColorListener());
        table.addMouseListener(mouseHandler);
        // A new object as the action key cannot equal any key already in the action map. The
        // focused input map is consulted before the ancestor map, so this binding takes Enter
        // first.
        final Object enterKey = new Object();
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enterKey);
        table.getActionMap().put(enterKey,  new AbstractAction() { 
        										public void actionPerformed(ActionEvent e) {
        											// With no selected row Enter does nothing.
        											if (table.getSelectedRow() > -1)
        												fireAction();
        										}
        									});
        // The row height is measured from one line of renderer text plus 2 pixels: a preferred
        // height of 16 gives rows 18 high.
        ValueCellRenderer renderer = new ValueCellRenderer();
        renderer.setText("X"); //$NON-NLS-1$
        table.setRowHeight(renderer.getPreferredSize().height + 2);
    }

    /**
     * Get the fixed widths for the columns in this table/tree table.
     * @return the array of preferred column widths to be used in table sizing.
     */
    protected int[] getFixedWidths() { return fixedWidths; }
    
    /**
     * Set preferred column widths for use in table sizing and format.
     * Does not automatically set these values but see setFixedWidthsAndResize.
     * @param fixedWidths
     */
    protected void setFixedWidths(int[] fixedWidths) {
    	this.fixedWidths = fixedWidths;
    }

    /**
     * Set preferred column widths for use in table sizing and format.
     * @param fixedWidths
     */
    protected void setFixedWidthsAndResize(int[] fixedWidths) {
    	this.fixedWidths = fixedWidths;
    	adjustColumnWidths();
    }

    /**
     * Adjust the preferred column widths to the width of the column header renderer,
     * or of the header's default renderer if the column has none.
     * If a fixed column width is set, this uses the fixed width when the table asks for fixed widths
     * and otherwise the larger of fixed width and header width.
     * The header height is then recomputed, never becoming smaller.
     */
    protected void adjustColumnWidths() {
    	// Columns are taken from the column model, so fixedWidths follows view order after columns
    	// are moved or hidden.
    	int               columnCount   = table.getColumnModel().getColumnCount();
    	TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
    	for (int i = 0; i < columnCount; i++) {
    		TableColumn     column    = table.getColumnModel().getColumn(i);
    		TableCellRenderer renderer  = column.getHeaderRenderer();
    		if (renderer == null)
    			renderer = defaultRenderer;
    		// The row and column arguments are nominal; the header value is rendered only to
    		// measure it.
    		Component       comp      = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, 0);
    		int             width     = comp.getPreferredSize().width;
    		// Border insets are added on top of the preferred width: 60 with insets of 2 and 2
    		// gives 64.
    		if (comp instanceof JComponent && ((JComponent)comp).getBorder() != null) {
    			Insets borderInsets = (((JComponent)comp).getBorder()).getBorderInsets(comp);
    			width += borderInsets.left + borderInsets.right;
    		}
    		// The else belongs to the inner if. Past the end of fixedWidths the header width is
    		// kept, whatever useFixedWidths returns.
    		if (i < fixedWidths.length)
    			if (table instanceof PopupTarget && ((PopupTarget)table).useFixedWidths())
    				width = fixedWidths[i];
    			else
    				width = Math.max(width, fixedWidths[i]);

    		column.setPreferredWidth(width);
    	}
   		JTableHeader header = table.getTableHeader();
    	if (header != null) {
    		// The current height is remembered and the preferred size cleared so the header
    		// reports its natural size. The larger of the two is kept, so the header never
    		// shrinks: 24 remembered and 20 natural keeps 24.
    		int height = header.getPreferredSize().height;
    		header.setPreferredSize(null);
    		header.setPreferredSize(new Dimension(header.getPreferredSize().width, Math.max(height, header.getPreferredSize().height)));
    	}
    }
    
    /**
     * Set whether or not this table should allow interaction with user when disabled.
     * @param interactive  Set to enable table interaction.
     */
    public void setInteractive(boolean interactive) {
    	this.interactive = interactive;
    }
    
    /**
     * Return whether or not this table should allow interaction with user when disabled.
     * @return interactive   Whether or not the table is interactive.
     */
    public boolean getInteractive() { return interactive; }
    
    /**
     * Save current preferences.  Saves preferences for the provided column.
     */
    public void savePreferences(int column) {
        // A table with no name has no key, so nothing is saved.
        String key = preferenceKey ( table, column );
        if ( key != null )
        	UserPreferences.setValue(key, TableUtils.getTablePreference(table));
    }

    /**
     * Install preferences for this table.  Loads the preferences stored under the key for the given column.
     * The key is made from the table name; if the table has no name, no preferences are used.
     * @param column  A simple column index, 0, 1, ..., etc. to qualify a search for the instance preference name.
     * @param save    Set to true to save the preferences whenever the mouse is released on the table header.
     * @see com.jidesoft.grid.TableUtils#getTablePreference(javax.swing.JTable)
     * @see com.jidesoft.grid.TableUtils#setTablePreference(javax.swing.JTable,String)
     */
    public void installPreferences(int column, boolean save) {
       // Kept so saves from the header and the column chooser use the same key as this load.
       this.preferenceColumn = column;
       String key = preferenceKey(table, column);
       if (key != null) {
    	   String pref = UserPreferences.getValue(key);
    	   // A missing or empty stored string leaves the current layout.
    	   if (pref != null && pref.length() > 0)
    		   TableUtils.setTablePreference(table, pref);
       }
       // Each call with save set adds another header listener.
       if (save)
    	   table.getTableHeader().addMouseListener(new MouseAdapter() {
    		   										public void mouseReleased(MouseEvent e) {
    		   											savePreferences(preferenceColumn);
    		   										}
    	   										});
    }

    /**
     * Construct a simple key from the table name and column provided.
     * @param table   The table from which to get a name.
     * @param column  A simple column index, 0, 1, ..., etc. to qualify a search for the instance preference name.
     * @return        The key preference name or null if no suitable key can be constructed.
     */
    private static String preferenceKey (JTable table, int column) {
    	String name = table.getName();
        // A table named "hosts" and column 2 give "hosts.preferences.2".
        return ((name != null) && (name.length() > 0)) ? name + ".preferences." + column : null;
    }

    /**
     * Install a listener on the table header that will update the scroll pane it is
     * contained within whenever the mouse is released on the header, so that sorting,
     * hiding or moving columns causes a new layout.
     */
    public void installHeaderListener() {
        // Each call adds another listener.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
        											public void mouseReleased(MouseEvent e) {
        												revalidateScrollPane();
        											}
        										});
    }

    /**
     * Set the number of visible rows of this table from its row count and the limits below,
     * and watch the model to apply the limits again whenever rows are inserted, deleted or all rows change.
     * @param minRows  At least this many rows, or -1 for no minimum.
     * @param maxRows  At most this many rows, or -1 for no maximum.
     */
    public void bindRowLimits(final int minRows, final int maxRows) {
    	// Removes the listener left by an earlier call, so rows are not limited twice with old
    	// bounds.
    	unbindModel();
        applyRowLimits(minRows, maxRows);
        tableModelListener =  new TableModelListener() {
        								public void tableChanged(TableModelEvent ev) {
        									// A last row of Integer.MAX_VALUE marks a whole-table
        									// change. Updates to existing rows leave the row count
        									// alone and are ignored.
        									if (ev.getLastRow() == Integer.MAX_VALUE || ev.getType() == TableModelEvent.INSERT || ev.getType() == TableModelEvent.DELETE) {
        										applyRowLimits(minRows, maxRows);
        										revalidateScrollPane();
        									}
        								}
        						};
        bindModel();
	}
    
    /**
     * Remove the row limit listener from the table model.
     */
    public void unbindModel() {
    	// The listener field is kept after removal so bindModel can attach the same listener
    	// again.
    	if (tableModelListener != null)
    		table.getModel().removeTableModelListener(tableModelListener);
    }

    /**
     * Add the row limit listener to the table model.
     */
    public void bindModel() {
    	if (tableModelListener != null)
    		table.getModel().addTableModelListener(tableModelListener);
    }

    /**
     * Set up for this table to be displayed based on the number of rows in its model and some minimum and maximum.
     * @param minRows  At least this many rows, or -1 for no minimum.
     * @param maxRows  At most this many rows, or -1 for no maximum.
     */
    private void applyRowLimits(final int minRows, final int maxRows) {
    	// The minimum is applied before the maximum, so if minRows exceeds maxRows the maximum
    	// wins: min 5, max 3 and either 1 or 10 rows all give 3.
    	int rows = table.getRowCount();
    	if (minRows != -1)
    		rows = Math.max(minRows, rows);
    	if (maxRows != -1)
    		rows = Math.min(maxRows, rows);
    	// Tables of other classes keep their visible row count.
    	if (table instanceof EnhancedTable)
    		((EnhancedTable)table).setVisibleRows (rows);
    	else if (table instanceof ToolTipTreeTable)
    		((ToolTipTreeTable)table).setVisibleRowCount (rows);
    }  

    /**
     * Revalidate the container of the scrollpane within which this table is shown.
     */
    private void revalidateScrollPane() {
    	// The parent of the scroll pane is revalidated so the layout can resize the scroll pane to
    	// the table's new preferred size.
    	Component component = table.getParent();
        if ( component != null && component instanceof JViewport ) {
	        Component scrollPane = component.getParent();
	        if ( scrollPane != null && scrollPane instanceof JScrollPane ) {
	        	Container container = scrollPane.getParent();
	        	if ( container != null && container instanceof JComponent )
	        		((JComponent)container).revalidate();
	        }
        }
    }

    /**
     * Install a column chooser to enable the user to hide/show columns.
     * @param fixedColumns   Columns that cannot be hidden, or null if there are no fixed columns.
     */
    public void installColumnChooser( int[] fixedColumns ) {
        PreferenceColumnChooser cc = new PreferenceColumnChooser();
        // Both client properties are set before install is called.
        table.putClientProperty("TableColumnChooser", cc);
        if( fixedColumns != null )
            table.putClientProperty("TableColumnChooser.FixedColumns", fixedColumns);
        TableColumnChooser.install(table);
        // now, install a button and place it in the upper right corner of the scroll pane
        JScrollPane sp = (JScrollPane)JideSwingUtilities.getScrollPane(table);
        // When the table is not in a scroll pane no corner button is added.
        if( sp != null ) {
            // An always shown vertical bar keeps the upper right corner beside the header present
            // even when all rows fit.
            sp.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
            int n = table.getColumnModel().getColumnCount();
            // Out of range indices are ignored: with 4 columns, {0, 7} marks only column 0.
            boolean[] fixedCols = new boolean[ n ];
            if( fixedColumns != null ){
                for( int i=0; i < fixedColumns.length; i++ ){
                    int col = fixedColumns[ i ];
                    if( (col >= 0) && (col < n) )
                        fixedCols[ col ] = true;
                }
            }
            AbstractButton ccb = TableColumnChooser.getTableColumnChooserButton( table, fixedCols );
            // Wrapped so using the corner button also saves preferences.
            ccb.setAction( new WrappedAction( ccb.getAction() ) );
            sp.setCorner( ScrollPaneConstants.UPPER_RIGHT_CORNER, ccb );
        }
    }
    
    /**
     * Implement a column chooser wrapper to update stored preferences for the table after display.
     */
    class PreferenceColumnChooser extends TableColumnChooser {
        @Override
        public void actionPerformed( ActionEvent e ) {
            // Saved after the chooser has run, so the chosen columns are what is stored.
            super.actionPerformed(e);
            savePreferences(preferenceColumn);
        }
    }
    
    /**
     * Implement a wrapped action to wrap a column chooser action and update stored preferences for the table after the action is executed.
     */
    class WrappedAction extends AbstractAction {
    	Action wrapped;
    	public WrappedAction( Action _wrapped ) {
    		// Takes the wrapped action's name and icon so the button looks the same after
    		// setAction.
    		super( (String)_wrapped.getValue(Action.NAME), (Icon)_wrapped.getValue(Action.SMALL_ICON));
    		wrapped = _wrapped;
    	}
    	/**
         * Delegate the action to the original.
         * @param arg0 the event describing the action.
         */
    	public void actionPerformed(ActionEvent arg0) {
            wrapped.actionPerformed(arg0);
            savePreferences(preferenceColumn);
        }
    } 

	/** 
     * Scroll to the given row in the table and update the row selection interval.
	 * @param row  A valid row to choose.  No validation here.
	 */
	protected void scrollToRow(int row) {
	     // The row must be in range; setRowSelectionInterval throws IllegalArgumentException
	     // otherwise.
	     table.setRowSelectionInterval(row, row);
	     if (table.getAutoscrolls()) {
	    	 Rectangle vis  = table.getVisibleRect();
	    	 Rectangle cell = table.getCellRect(row, 0, false);
	    	 if (cell != null) {
	    		   if (vis != null) {
	    			   // Taking the visible x and width keeps the horizontal scroll position and
	    			   // scrolls only vertically.
	    			   cell.x     = vis.x;
	    			   cell.width = vis.width;
	    		   }
	    		   table.scrollRectToVisible(cell);
	    	 }
	     }
	}

    /**
     * Get the cell tooltip from the bound table model.
     * @param  ev   Mouse event over the table.
     * @return      The tooltip text for the mouse location.
     */
    protected String getCellTooltip(MouseEvent ev) {
        if (table.getModel() instanceof RowDataProvider) {
            RowDataProvider rowDataProvider = (RowDataProvider)table.getModel();
            Point p = ev.getPoint();
            String text = rowDataProvider.getCellText (table.rowAtPoint(p), table.columnAtPoint(p));
            if (text != null)
                return text;
        }
        return null;
    }

    /**
     * Get the cell tooltip location from the enhanced table.
     * The location stays the same while the mouse remains over the same cell.
     * @param  ev   Mouse event over the table.
     * @return      The tooltip location, or null if there is no tooltip text.
     */
    protected Point getTooltipLocation(MouseEvent ev) {
        String text = table.getToolTipText(ev);
        if (text == null)
            return null;
        int row = table.rowAtPoint(ev.getPoint());
        int col = table.columnAtPoint(ev.getPoint());
        // The location is computed only when the pointer enters a new cell, so the tooltip does
        // not follow the pointer within a cell. Entering at (100, 40) gives (100, 60) until the
        // cell is left.
        if (row != hoverRow || col != hoverColumn) {
            hoverRow = row;
            hoverColumn = col;
            tooltipX = ev.getX();
            tooltipY = ev.getY() + 20;
            // Spacing is included so the gap between cells counts as part of the cell.
            Rectangle b = table.getCellRect(row, col, true);
            // A new listener per entered cell. It removes itself and resets the hover cell when
            // the mouse leaves these bounds or the table.
            TooltipHoverListener l = new TooltipHoverListener(b);
            table.addMouseMotionListener(l);
            table.addMouseListener(l);
        }
        return new Point (tooltipX, tooltipY);
    }
    
    /**
     * Set the action command sent to the table's action listeners.
     * @param actionCommand The action command.
     */
    protected void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }
    
    /**
     * Return the action command sent to the table's action listeners.
	 * @return The action command, or an empty string if none is set.
     */
    protected String getActionCommand() {
        return (actionCommand == null) ? "" : actionCommand;
    }

    /**
     * Set the action performed when the table fires its default action.
     * @param action          The action, or null for none.
     */
    protected void setAction(Action action) {
        this.action = action;
    }
    
    /**
     * Return the action performed when the table fires its default action.
     * @return The action, or null if none is set.
     */
    protected Action getAction() {
        return action;
    }

    /**
     * Notify the table's action listeners with the action command, then perform the action if it is set and enabled.
     */
    protected void fireAction() {
        EventListener[] listeners = table.getListeners(ActionListener.class);
        // Listeners are notified last registered first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            if (listeners[i] instanceof ActionListener) {
                // The raw command is sent, which may be null; getActionCommand's empty string is
                // not used here.
                ActionEvent ev = new ActionEvent(table, ActionEvent.ACTION_PERFORMED, actionCommand);
                ((ActionListener)listeners[i]).actionPerformed (ev);
            }
        }
        // The action runs after all listeners; a disabled action is skipped. Its command is the
        // action's name.
        if (action != null && action.isEnabled()) {
            ActionEvent ev = new ActionEvent(table, ActionEvent.ACTION_PERFORMED, (String)action.getValue(Action.NAME));
            action.actionPerformed(ev);
        }
    }

    /**
     * A hierarchy listener to perform initial setup on any viewport in which
     * the table is placed:  match the table background, add the mouse handler,
     * show the table's popup menu on Shift-F10 and keep the scroll bars
     * out of the focus cycle.
     * 
     */
    class ViewportHierarchyListener implements HierarchyListener {
        public void hierarchyChanged(HierarchyEvent ev) {
            // Exact equality means events that carry other change flags as well are ignored.
            if (ev.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
                if (ev.getChangedParent() instanceof JViewport) {
                    final JViewport viewport = (JViewport)ev.getChangedParent();
                    // The viewport takes the table background so the area below the last row
                    // matches it.
                    viewport.setBackground(table.getBackground());
                    viewport.addMouseListener(mouseHandler);
                    final Object tabKey = new Object();
                    // Bound in the ancestor map so Shift-F10 works while the table inside has
                    // focus.
                    viewport.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_MASK), tabKey);
                    viewport.getActionMap().put(tabKey,  new AbstractAction() { 
                    										public void actionPerformed(ActionEvent e) {
                    											// Requires the table to be a PopupTarget; otherwise
                    											// the cast throws.
                    											JPopupMenu popupMenu = ((PopupTarget)table).getPopupMenu();
                    											if (popupMenu!= null) {
	                    											if (table.getSelectedRow() == -1) {
	                    												// Centres the menu in the empty space below the
	                    												// table. A table 100 high in a viewport 300 high
	                    												// gives y = 100 + 200 / 2 = 200.
	                    												int height = table.getHeight() + (viewport.getHeight() - table.getHeight()) / 2;
	                    												popupMenu.show(viewport, (viewport.getWidth() / 2), height);
	                    											} else {
	                    												// Uses the anchor cell, so the menu opens at the
	                    												// left edge just below the cell last clicked or
	                    												// moved to.
	                    												int row = table.getSelectionModel().getAnchorSelectionIndex();
	                    												int col = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
	                    												if (row > -1 && col > -1) {
	                    													Rectangle bounds = table.getCellRect(row, col, false);
	                    													popupMenu.show(viewport, bounds.x, bounds.y + bounds.height);
	                    												} else {
		                    												int height = table.getHeight() + (viewport.getHeight() - table.getHeight()) / 2;
		                    												popupMenu.show(viewport, (viewport.getWidth() / 2), height);
	                    												}
	                    											}
                    											}
                    										}
                    									});
                    if (viewport.getParent() instanceof JScrollPane) {
                        JScrollPane scrollPane = (JScrollPane) viewport.getParent();
                        // Keeps Tab from stopping on the scroll bars.
                        scrollPane.getHorizontalScrollBar().setFocusable(false);
                        scrollPane.getVerticalScrollBar().setFocusable(false);
                    }
                }
            }
        }
    }

    /**
     * Listen for changes to the table enabled state so that a disabled table
     * is shown with system control and inactive text colors in the table,
     * its viewport and its header.
     * The original colors are saved when the table is disabled and
     * restored when it is enabled again.
     */
    class EnabledColorListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent ev) {
            // Only the enabled property swaps colors.
            if (ev.getPropertyName().equals ("enabled") && ev.getNewValue() != ev.getOldValue()) {
                Color background;
                Color foreground;
                Color headerForeground;
                if (table.isEnabled()) {
                    background        = savedBackground;
                    foreground        = savedForeground;
                    headerForeground  = savedHeaderForeground;
                } else {
                    savedBackground        = table.getBackground();
                    savedForeground        = table.getForeground();
                    savedHeaderForeground  = table.getTableHeader().getForeground();
                    background        = SystemColor.control;
                    foreground        = SystemColor.textInactiveText;
                    headerForeground  = SystemColor.textInactiveText;
                }
                table.setBackground(background);
                // The viewport also gets the background so the space below the rows matches the
                // table.
                if (table.getParent() instanceof JViewport) {
                    table.getParent().setBackground(background);
                    table.getParent().setForeground(foreground);
                }
                table.getTableHeader().setForeground(headerForeground);
            }
        }
    }

    /**
     * Handle mouse events on the table and its viewport: focus the table when the
     * viewport is pressed, fire the action on a double click over a row and show
     * the popup menu on a popup trigger.
     */
    class TableMouseHandler extends MouseAdapter { 
        public void mouseClicked(MouseEvent ev) { handleMouse (ev); }
        public void mousePressed(MouseEvent ev) { handleMouse (ev); }
        public void mouseReleased(MouseEvent ev) { handleMouse (ev); }

        /**
         * Handle all required mouse events of the table and its viewport.
         */
        protected void handleMouse(MouseEvent ev) {
            // Pressing empty viewport space gives focus to the view, component 0, if it is
            // enabled.
            if (ev.getID() == MouseEvent.MOUSE_PRESSED && ev.getComponent() instanceof JViewport) {
            	JViewport viewport = (JViewport)ev.getComponent();
            	if (viewport.getComponentCount() > 0 && viewport.getComponent(0).isEnabled()) {
            		if (!viewport.getComponent(0).isFocusOwner())
            			viewport.getComponent(0).requestFocus();
            	}
            }
            // A click count of 2 or more fires again on triple clicks. Clicks that land on no row
            // never fire.
            if (ev.getID() == MouseEvent.MOUSE_CLICKED && ev.getClickCount() >= 2 && table.rowAtPoint(ev.getPoint()) != -1) {
                fireAction();
            } else if (ev.isPopupTrigger()) {
                PopupTarget popupTarget = null;
                if (ev.getComponent() instanceof PopupTarget) {
                    popupTarget = (PopupTarget)ev.getComponent();
                    // In single selection a popup click moves the selection to the cell under the
                    // pointer, so the menu acts on that cell.
                    if (popupTarget.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
	                    int row = popupTarget.rowAtPoint(ev.getPoint());
	                    int col = popupTarget.columnAtPoint(ev.getPoint());
	                    if (row != popupTarget.getSelectedRow() || col != popupTarget.getSelectedColumn())
	                    	popupTarget.changeSelection(row, col, false, false);
                    }
                } else if (ev.getComponent() instanceof JViewport) {
                	JViewport viewport = (JViewport)ev.getComponent();
                    if (viewport.getComponentCount() > 0 && viewport.getComponent(0) instanceof PopupTarget) {
                        popupTarget = (PopupTarget)viewport.getComponent(0);
                        // A popup on empty viewport space clears the selection, so the menu acts
                        // on no row.
                        if (popupTarget.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
                        	popupTarget.clearSelection();
                    }
                }
                if (popupTarget != null && popupTarget.isEnabled()) {
                    JPopupMenu popupMenu = popupTarget.getPopupMenu();
                    if (popupMenu != null) {
                    	CellEditor editor = popupTarget.getCellEditor();
                    	// The menu is not shown while an edit refuses to stop, so menu actions
                    	// never run over an unfinished value.
                    	if (editor != null && !editor.stopCellEditing())
                    		return;
                        popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
                    }
                }
            }
        }   
    }
    
    /**
     * A mouse listener that clears the hovered cell and removes itself
     * once the mouse leaves the table or the given cell bounds.
     * 
     *
     */
    class TooltipHoverListener extends MouseAdapter implements MouseMotionListener {
        Rectangle bounds;
        TooltipHoverListener (Rectangle bounds) {
            this.bounds = bounds;
        }
        public void mouseExited(MouseEvent ev) {
            clearHover(ev);
        }
        public void mouseDragged(MouseEvent arg0) {
        	// This has no action, but is required for motion listener.
        }
        public void mouseMoved(MouseEvent ev) {
            // The bounds are in table coordinates, as are the events of the table this listener is
            // added to.
            if (!bounds.contains (ev.getPoint()))
                clearHover(ev);
        }
        void clearHover (MouseEvent ev) {
            // Resetting to -1 makes the next getTooltipLocation call compute a new position.
            hoverRow = -1;
            hoverColumn = -1;
            ((Component)ev.getSource()).removeMouseMotionListener(this);
            ((Component)ev.getSource()).removeMouseListener(this);
        }
    }
    
    /**
     * Column 0 becomes anchor and lead and row 0 is selected; each part is skipped when there are
     * no columns or no rows.
     */
    public static void selectFirstCell(JTable table) {
    	if (table.getColumnCount() > 0) {
    		table.getColumnModel().getSelectionModel().setAnchorSelectionIndex(0);
    		table.getColumnModel().getSelectionModel().setLeadSelectionIndex(0);
    	}
    	if (table.getRowCount() > 0) {
	    	table.setRowSelectionInterval(0, 0);
    		table.changeSelection(0, 0, false, false);
    	}
    }
}
