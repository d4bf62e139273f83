package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;
import symantec.itools.applet.BrowserInfo;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.graphics.ColorShades;
import symantec.itools.util.Util;

/**
 * A scrolling list box with optional combo box behavior.
 *
 * This list box supports the following features:
 * <ul>
 * <li>Single or multiple selections.
 * <li>Vertical and horizontal scroll bars.
 * <li>3D or flat borders.
 * <li>Per-cell text color, image, enabled state and border.
 * <li>Configurable scroll bar visibility.
 * <li>Optional combo box behavior.
 * </ul>
 */

public class ListBox extends Panel implements ItemSelectable
{
    // Static Members

    /**
     * The default style.
     */
    public static final int DEFAULT_STYLE = 16388;

    public static final int SELECT_NONE = 0;

    public static final int SELECT_SINGLE = 1;

    /**
     * The width of the image on the left side of each item.
     */
    public static final int  IMAGE_WIDTH = 19;

    // Protected Instance Members
    protected int           topRow = 0;
    protected int           viewWidth = 0;
    protected int           rowHeight = 0;
    /**
     * Points above this y band map to the row before topRow.
     */
    protected int           topMargin = 0;
    /**
     * Always twice borderInset: the interior is inset by borderInset on each side.
     */
    protected int           padding = 4;
    protected int           borderInset = 2;

    // Instance Members
    ActionListener          actionListener = null;
    ItemListener            itemListener = null;
    protected final int     EDGE_MARGIN = 6;
    protected String        label;
    protected Scrollbar     verticalScrollbar = null;
    protected Scrollbar     horizontalScrollbar = null;

    // Instance Properties
    protected Vector        items;
    protected Font          font;

    protected transient FontMetrics  fontMetrics = null;
    protected transient boolean      dirty = true;
    protected boolean                multipleSelections = false;
    protected boolean                paintSuspended = false;
    protected boolean                verticalScrollShown = false;
    protected boolean                horizontalScrollShown = false;
    protected transient boolean      updating = false;
    protected int                    rowsToShow = -1;
    protected int                    columns = 10;
    /**
     * -1 until the first paint, then the number of whole rows that fit below any horizontal bar.
     */
    protected transient int          visibleRows = -1;
    protected transient int          anchorIndex = -1;
    protected int                    visibleIndex = -1;
    protected transient int          fontHeight, descent;
    protected transient int          lastIndex = -1;
    /**
     * Last selected row and the anchor for range selection; -1 when none.
     */
    protected transient int          selectedIndex = -1;
    /**
     * Keyboard and pointer position, moved by arrow keys and clicks; -1 when unset.
     */
    protected transient int          hoverIndex = -1;
    protected transient int          pressedIndex = -1;
    protected transient int          selectedCount = 0;
    protected int                    borderType = 0;    // 0=3D, 1=flat
    protected int                    contentWidth = 0;  // Width of widest item.
    protected transient int          scrollbarWidth = 0;
    /**
     * Zero or negative; the negation of the horizontal bar's value.
     */
    protected int                    scrollX = 0;
    /**
     * -1 means no first click is waiting for a double click.
     */
    protected transient long         lastClickTime = -1;
    protected transient long         lastClickIndex = -1;

    // Instance Options
    protected boolean        comboMode = false;
    protected boolean        cellBorders = false;
    protected boolean        showVerticalScroll = true;
    protected boolean        showHorizontalScroll = true;

    // Sundry Colors
    protected Color          darkBorder = null;
    protected Color          lightBorder = null;
    protected Color          darkBorderSoft = null;
    protected Color          lightBorderSoft = null;
    protected Color          background = null;  // Track changes in background color
    protected Color          selectionBackground = BrowserInfo.useFallbackColors()
                                                  ? new Color(0, 0, 128)
                                                  : SystemColor.textHighlight;
    protected Color          selectionForeground = BrowserInfo.useFallbackColors()
                                                  ? Color.white
                                                  : SystemColor.textHighlightText;
    protected Color          textColor = BrowserInfo.useFallbackColors() 
                                                  ? Color.black
                                                  : SystemColor.textText;
    protected Color          inactiveTextColor = BrowserInfo.useFallbackColors() 
                                                  ? Color.gray
                                                  : SystemColor.textInactiveText;
    // Mouse Handling
    protected int            pressCount = 0;
    protected boolean        ignoreRelease = false;

    // Private Members
    private   MouseHandler          mouseHandler = null;
    private   MouseMotionHandler    mouseMotionHandler = null;
    private   KeyHandler            keyHandler = null;
    private   ScrollHandler         scrollHandler = null;
    private   VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
    private   PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

    /**
     * Creates a default list box.
     */
    public ListBox()
    {
        // A rowsToShow of -1 sizes the list from its item count.
        this("", -1, false);
    }

    /**
     * Creates a single-selection list box with a label.
     */
    public ListBox(String label)
    {
        this(label, -1, false);
    }


    /**
     * Creates a list box with a label and set of multiple/single selection mode.
     */
    public ListBox(String label, boolean multipleSelections)
    {
        this(label, -1, multipleSelections);
    }


    /**
     * Creates a list box with a label, number of visible rows and set of multiple/single selection mode.
     */
    public ListBox(String label, int rowsToShow, boolean multipleSelections)
    {
        super();
        this.items = new Vector();
        this.label = label;
        this.rowsToShow = rowsToShow;
        this.multipleSelections = multipleSelections;
        // No layout manager is used; paint places the scroll bars itself with reshape.
        setLayout(null);

        verticalScrollbar = new Scrollbar();
        verticalScrollbar.setBackground(SystemColor.control);
        // Hidden until paint finds the bar needed.
        verticalScrollbar.hide();
        add(verticalScrollbar);

        horizontalScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
        horizontalScrollbar.setBackground(SystemColor.control);
        horizontalScrollbar.hide();
        add(horizontalScrollbar);

        // Kept so paint can tell when the background has changed.
        background = getBackground();
    }

    /**
     * Creates a list box with a label, number of visible rows, a set of multiple/single selection mode,
     * and a parent window. The parent is not used.
     */
    public ListBox(Component parent, String label, int rowsToShow, boolean multipleSelections)
    {
        this(label, rowsToShow, multipleSelections);
    }

    /**
     * Creates a single selection list box with a parent and a label. The parent is not used.
     */
    public ListBox(Component parent, String label)
    {
        this(label);
    }

    /**
     * Sets the combo appearance mode.
     */
    public void setComboMode(boolean value) throws java.beans.PropertyVetoException
    {
        if (comboMode != value)
        {
            Boolean oldValue = new Boolean(comboMode);
            Boolean newValue = new Boolean(value);
            // Listeners may veto before the field changes. A veto throws and leaves the state
            // untouched, and change listeners are told only after the update.
            vetoSupport.fireVetoableChange("ComboMode", oldValue, newValue);
            comboMode = value;

            topMargin = 3;
            invalidate();

            changeSupport.firePropertyChange("ComboMode", oldValue, newValue);
        }
    }

    /**
     * Gets the combo appearance mode. Returns TRUE if the ListBox is in
     * combo mode, otherwise returns FALSE.
     *
     * @see #setComboMode
     */
    public boolean isComboMode()
    {
        return comboMode;
    }

    /**
     * Gets the state of combo mode.
     */
    public boolean isComboModeEnabled()
    {
        return isComboMode();
    }

    /**
     * Sets the number of items to show in the list.
     */
    public void setRowsToShow(int newValue) throws java.beans.PropertyVetoException
    {
        if (this.rowsToShow != newValue)
        {
            // Fire VetoableChange
            Integer oldValue = new Integer(rowsToShow);
            Integer newValObj = new Integer(newValue);
            vetoSupport.fireVetoableChange("RowsToShow", oldValue, newValObj);

            rowsToShow = newValue;
            invalidate();
            changeSupport.firePropertyChange("RowsToShow", oldValue, newValObj);
        }
    }


    /**
     * Returns the number of items to show in the list.
     *
     * @see #setRowsToShow
     */
    public int getRowsToShow()
    {
        return rowsToShow;
    }

    /**
     * Turns the vertical scroll bar on/off.
     */
    public void setShowVerticalScroll(boolean value) throws java.beans.PropertyVetoException
    {
        if (this.showVerticalScroll != value)
        {
            // Fire VetoableChange
            Boolean oldValue = new Boolean(showVerticalScroll);
            Boolean newValObj = new Boolean(value);
            vetoSupport.fireVetoableChange("ShowVerticalScroll", oldValue, newValObj);

            this.showVerticalScroll = value;
            invalidate();
            changeSupport.firePropertyChange("ShowVerticalScroll", oldValue, newValObj);
        }
    }

    /**
     * Gets the setting showVerticalScrollbar property.
     */
    public boolean isShowVerticalScroll()
    {
        return this.showVerticalScroll;
    }

    /**
     * Getter method for internal property
     */
    public boolean isVerticalScrollVisible()
    {
        return isShowVerticalScroll();
    }

    /**
     * Turns the horizontal scroll bar on/off.
     */
    public void setShowHorizontalScroll(boolean value) throws java.beans.PropertyVetoException
    {
        if (this.showHorizontalScroll != value)
        {
            // Fire VetoableChange
            Boolean oldValue = new Boolean(showHorizontalScroll);
            Boolean newValObj = new Boolean(value);
            vetoSupport.fireVetoableChange("ShowHorizontalScroll", oldValue, newValObj);

            this.showHorizontalScroll = value;
            invalidate();
            changeSupport.firePropertyChange("ShowHorizontalScroll", oldValue, newValObj);
        }
    }


    /**
     * Gets the setting for the showHorizontalScroll property.
     */
    public boolean isShowHorizontalScroll()
    {
        return this.showHorizontalScroll;
    }


    /**
     * Getter method for internal property.
     */
    public boolean isHorizontalScrollVisible()
    {
        return isShowHorizontalScroll();
    }


    /**
     * Sets the list box border type.
     */
    public void setBorderType(int newValue) throws java.beans.PropertyVetoException
    {
        if (this.borderType != newValue)
        {
            // Fire VetoableChange
            Integer oldValue = new Integer(borderType);
            Integer newValObj = new Integer(newValue);
            vetoSupport.fireVetoableChange("BorderType", oldValue, newValObj);

            this.borderType = newValue;
            // padding is always twice borderInset, because the interior starts borderInset in on
            // each side. 0 gives a 2 pixel 3D frame; any other value is flat with none.
            if (newValue == 0)
            {
                // Space the text a bit.
                padding = 4;
                borderInset = 2;
            }
            else
            {
                padding = 0;
                borderInset = 0;
            }
            invalidate();
            changeSupport.firePropertyChange("BorderType", oldValue, newValObj);
        }
    }


    /**
     * Gets the list box border type: 0 for 3D, otherwise flat.
     */
    public int getBorderType()
    {
        return borderType;
    }

    /**
     * Shows or hides the individual item borders.
     */
    public void setCellBorder(int index, boolean set) throws java.beans.PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);

            if (item.visible != set)
            {
                // Fire VetoableChange
                Boolean oldValue = new Boolean(item.visible);
                Boolean newValObj = new Boolean(set);
                vetoSupport.fireVetoableChange("CellBorder", oldValue, newValObj);

                item.visible = set;
                item.dirty = true;
                invalidate();
                changeSupport.firePropertyChange("CellBorder", oldValue, newValObj);
            }
        }
    }

    /**
     * Toggles cell borders.
     */
    public void setCellBorders(boolean set) throws java.beans.PropertyVetoException
    {
        if (this.cellBorders != set)
        {
            // Fire VetoableChange
            Boolean oldValue = new Boolean(cellBorders);
            Boolean newValObj = new Boolean(set);
            vetoSupport.fireVetoableChange("CellBorders", oldValue, newValObj);

            cellBorders = set;
            int n = items.size();
            ListItem item = null;
            for (int i = 0; i < n; i++)
            {
                item = (ListItem) items.elementAt(i);
                item.visible = set;
            }
            dirty = true;
            invalidate();

            changeSupport.firePropertyChange("CellBorders", oldValue, newValObj);
        }
    }

    /**
     * Returns TRUE if cell borders are shown.
     */
    public boolean isCellBorders()
    {
        return this.cellBorders;
    }


    /**
     * Getter method for internal property
     */
    public boolean isCellBordersEnabled()
    {
        return isCellBorders();
    }


    /**
     * Sets the text color for a single cell.
     */
    public void setCellTextColor(int index, Color newValue) throws PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);

            if (!Util.equalsNullSafe(item, newValue))
            {
                Color oldValue = item.color;

                // Fire VetoableChange
                vetoSupport.fireVetoableChange("EnabledTextColor", oldValue, newValue);

                item.color = newValue;
                changeSupport.firePropertyChange("EnabledTextColor", oldValue, newValue);
            }
        }
    }


    /**
     * Gets the text color for a single cell.
     */
    public Color getCellTextColor(int index)
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            return item.color;
        }
        return null;
    }

    /**
     * Turns the list box into a flat style.
     */
    public synchronized void setFlatStyle(boolean set) throws PropertyVetoException
    {
        if (isCellBorders()!= set)
        {
            setComboMode(false);
            setBorderType(1);
            setCellBorders(set);
            topMargin = 2; 
        }
    }


    /**
     * Sets the set of items.
     */
    public void setListItems(String[] newValue) throws java.beans.PropertyVetoException
    {
        // Veto listeners see the full old and new arrays before anything is cleared, so a veto
        // leaves the list unchanged. Each addItem then fires its own ListItems events as well.
        String[] oldValue = getListItems();

        // Fire VetoableChange
        vetoSupport.fireVetoableChange("ListItems", oldValue, newValue);

        clear();
        for (int i = 0; i < newValue.length; i++)
        {
            addItem(newValue[i]);
        }

        changeSupport.firePropertyChange("ListItems", oldValue, newValue);
    }


    /**
     * Returns the set of items.
     *
     * @see #setListItems
     */
    public String[] getListItems()
    {
        int n = getItemCount();
        String[] menuItemList = new String[n];

        for (int i = 0; i < n; i++)
            menuItemList[i] = getListItem(i);

        return menuItemList;
    }


    /**
     * Sets the edited property for a cell.
     */
    public void setCellEdited(int index, boolean set) throws java.beans.PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            if (item.highlighted != set)
            {
                // Fire VetoableChange
                Boolean oldValue = new Boolean(item.highlighted);
                Boolean newValObj = new Boolean(set);
                vetoSupport.fireVetoableChange("Edited", oldValue, newValObj);

                item.highlighted = set;
                changeSupport.firePropertyChange("Edited", oldValue, newValObj);
            }
        }
    }


    /**
     * Returns whether an item is flagged as edited.
     *
     * @see #setCellEdited
     */
    public boolean isCellEdited(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).highlighted;
        }

        return false;
    }


    /**
     * Getter method for internal property
     */
    public boolean isEditedAt(int index)
    {
        return isCellEdited(index);
    }

    /**
     * Turns multi-selection on/off.
     */
    public void setMultipleSelections(boolean set) throws java.beans.PropertyVetoException
    {
        if (this.multipleSelections != set)
        {
            // Fire VetoableChange
            Boolean oldValue = new Boolean(multipleSelections);
            Boolean newValObj = new Boolean(set);
            vetoSupport.fireVetoableChange("MultipleSelections", oldValue, newValObj);

            // Runs while multipleSelections is still true, so deselectAll clears every selected
            // row, not just selectedIndex. Single mode then starts with no selection.
            if (! set)
                deselectAll();

            this.multipleSelections = set;
            changeSupport.firePropertyChange("MultipleSelections", oldValue, newValObj);
        }
    }


    /**
     * Returns true if multiple selections is set on this ListBox.
     */
    public boolean isMultipleSelections()
    {
        return multipleSelections;
    }


    /**
     * Sets an item's enabled property.
     */
    public void setCellEnabled(int index, boolean set) throws java.beans.PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            if (item.enabled != set)
            {
                // Fire VetoableChange
                Boolean oldValue = new Boolean(item.enabled);
                Boolean newValObj = new Boolean(set);
                vetoSupport.fireVetoableChange("Enabled", oldValue, newValObj);

                item.enabled = set;

                // A disabled row cannot stay selected.
                if (! set)
                    deselectIndex(index);

                item.dirty = true;
                if (!updating)
                {
                    repaint();
                }
                changeSupport.firePropertyChange("Enabled", oldValue, newValObj);
            }
        }
    }

    /**
     * Returns a cell's enabled property.
     */
    public boolean isCellEnabled(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).enabled;
        }

        return false;
    }


    /**
     * Sets an item's text label.
     */
    public void setCellText(int index, String newValue) throws java.beans.PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            if (! Util.equalsNullSafe(item, newValue))
            {
                String oldValue = item.text;

                // Fire VetoableChange
                vetoSupport.fireVetoableChange("Text", oldValue, newValue);

                item.text = newValue;
                item.dirty = true;

                item.measure(fontMetrics);
                updateMaxWidth(item);

                if (!updating)
                {
                    repaint();
                }
                changeSupport.firePropertyChange("Text", oldValue, newValue);
            }
        }
    }

    /**
     * Returns an item's label text.
     */
    public String getCellText(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).text;
        }
        return null;
    }


    /**
     * Getter method for internal property
     */
    public String getListItem(int index)
    {
        return getCellText(index);
    }

    /**
     * Sets an item's image using a URL to point to the image.
     */
    public void setCellImageURL(int index, java.net.URL url) throws MalformedURLException,
                                                                     java.beans.PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            URL oldValue = item.url;
            // Toolkit.getImage returns without waiting for the image data. The image goes through
            // setCellImage with its own Image events. The URL is stored and reported even when no
            // image was returned.
            Image image = getToolkit().getImage(url);
            if (image != null)
            {
                setCellImage(index, image);  // Let it also fire a change event
            }
            item.url = url;
            changeSupport.firePropertyChange("ImageURL", oldValue, url);
        }
    }


    /**
     * Returns an item's image URL.
     *
     * @see #setCellImageURL
     */
    public java.net.URL getCellImageURL(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).url;
        }
        return null;
    }


    /**
     * Sets an item's image directly.
     */
    public void setCellImage(int index, Image image) throws PropertyVetoException
    {
        if (isValidIndex(index))
        {
            ListItem item = (ListItem) items.elementAt(index);
            if (! Util.equalsNullSafe(item, image))
            {
                Image oldValue = item.image;

                // Fire VetoableChange
                vetoSupport.fireVetoableChange("Image", oldValue, image);

                item.image = image;
                item.dirty = true;

                if (! updating)
                    repaint();

                changeSupport.firePropertyChange("Image", oldValue, image);
            }
        }
    }


    /**
     * Returns an item's image.
     */
    public Image getCellImage(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).image;
        }
        return null;
    }

    /**
     * Selects or deselects the first item with a matching label.
     */
    synchronized public void setItemSelected(String text, boolean value) throws PropertyVetoException
    {
        // Only the first row whose text equals the argument is affected, and null matches a null
        // text. With no match, nothing changes and no event fires.
        int n = items.size();
        ListItem item = null;

        for (int i = 0; i < n; i++)
        {
            item = (ListItem) items.elementAt(i);
            if (Util.equalsNullSafe(item.text, text))
            {
                // Fire VetoableChange
                String[] oldValue = getSelectedItems();
                Vector vector = new Vector(oldValue.length);

                for (int j = 0; j < oldValue.length; j++)
                    vector.insertElementAt(oldValue[j], j);

                if (value)
                    vector.addElement(item.text);
                else
                    vector.removeElement(item.text);

                String[] newValueList = new String[vector.size()];
                vector.copyInto(newValueList);

                vetoSupport.fireVetoableChange("SelectedItems", oldValue, newValueList);

                setIndexSelected(i, value);
                if (!updating)
                    repaint();

                changeSupport.firePropertyChange("SelectedItems", oldValue, getSelectedItems());
                return;
            }
        }
    }


    /**
     * Gets the text of the selected item.
     */
    synchronized public String getSelectedItem()
    {
        // null when nothing is selected.
        return(selectedIndex < 0) ? null : getListItem(selectedIndex);
    }


    /**
     * Sets the selection for the item at the specified index.
     * Will throw an ArrayIndexOutOfBoundsException if the index
     * is out of bounds in multiple selection mode.
     */
    synchronized public void setIndexSelected(int index, boolean value) throws java.beans.PropertyVetoException
    {
        ListItem item = null;

        // In multiple mode, an out-of-range index throws from elementAt before any event fires.
        // Selecting clears every other selection first, so unless that clearing is vetoed (a veto
        // there is ignored), this call leaves one selected row. Adding to a selection goes through
        // toggleSelection or selectRange instead.
        if (multipleSelections)
        {
            item = (ListItem) items.elementAt(index);

            // Fire VetoableChange
            int[] oldValue = getSelectedIndexes();
            Vector vector = new Vector(oldValue.length);

            for (int i = 0; i < oldValue.length; i++)
                vector.insertElementAt(new Integer(oldValue[i]), i);

            if (value)
                vector.addElement(new Integer(index));
            else
                vector.removeElement(new Integer(index));

            int[] newValueList = new int[vector.size()];

            for (int i = 0; i < vector.size(); i++)
                newValueList[i] = ((Integer) vector.elementAt(i)).intValue();

            vetoSupport.fireVetoableChange("SelectedIndex", oldValue, newValueList);

            if (value)
            {
                try
                {
                    deselectAll();
                }
                catch (java.beans.PropertyVetoException ex)
                {
                    // Ignored
                }
            }

            boolean wasSelected = item.selected;
            item.selected = value;
            item.dirty = true;

            if (value && !wasSelected)
                selectedCount++;
            else if (!value && wasSelected)
                selectedCount--;

            changeSupport.firePropertyChange("SelectedIndex", oldValue, getSelectedIndexes());
        }
        else
        {
            // Must be single selection
            int n = items.size();
            // In single mode, an out-of-range index fires no selection events.
            if (index < n && index > -1)
            {
                // Fire VetoableChange
                int[] oldValue = getSelectedIndexes();

                // Only allow a single selection in this case.
                int[] newValueList = new int[0];
                if (value)
                {
                    newValueList = new int[1];
                    newValueList[0] = index;
                }

                vetoSupport.fireVetoableChange("SelectedIndexes", oldValue, newValueList);

                item = (ListItem) items.elementAt(index);
                boolean prevSelVal = item.selected;

                if (value)
                {
                    // Deselect all other items.
                    int i = 0;
                    for (i = 0; i < n; i++)
                    {
                        item = (ListItem) items.elementAt(i);
                        if (item.selected)
                        {
                            item.selected = false;
                            item.dirty = true;
                        }
                    }

                    // Now select this one only
                    item = (ListItem) items.elementAt(index);
                    item.selected = true;
                    // Rows that were selected were marked dirty by the loop above. Reselecting the
                    // already selected row leaves it clean, so it is not repainted needlessly.
                    if (prevSelVal)
                        item.dirty = false;
                    selectedCount = 1;
                }
                else
                {
                    item.selected = false;
                    // The count and the repaint flag change only if the row really was selected.
                    if (prevSelVal)
                    {
                        item.dirty = true;
                        selectedCount--;
                    }
                }

                changeSupport.firePropertyChange("SelectedIndexes", oldValue, getSelectedIndexes());
            }
        }

        // The selected row also becomes the visible index, which scrolls it into view.
        if (value)
            selectedIndex = index;
        else if (selectedIndex == index)
            selectedIndex = -1;
        setVisibleIndex(index);
        if (!updating)
        {
            repaint();
        }
    }

    /**
     * Gets the selected index.
     *
     * @see #setIndexSelected
     */
    synchronized public int getSelectedIndex()
    {
        return selectedIndex;
    }


    /**
     * Gets an array of the selected indices.
     */
    synchronized public int[] getSelectedIndexes()
    {
        // Relies on selectedCount matching the number of selected items. The scan stops once that
        // many are found, and a count of 1 is answered from selectedIndex without a scan.
        int[] selectedIndexList = new int[selectedCount];

        if (selectedCount == 1)
        {
            selectedIndexList[0] = selectedIndex;
        }
        else
        {
            if (selectedCount > 1)
            {
                int k = 0;
                int n = items.size();
                ListItem item = null;
                for (int i = 0; i < n; i++)
                {
                    item = (ListItem) items.elementAt(i);
                    if (item.selected)
                    {
                        selectedIndexList[k++] = i;
                        if (k == selectedCount)
                            break;
                    }
                }
            }
        }

        return selectedIndexList;
    }


    /**
     * Returns an array of the selected items.
     */
    synchronized public String[] getSelectedItems()
    {
        // Never empty: with nothing selected the result is a one-element array holding null. In
        // single mode only selectedIndex is read.
        String[] selectedItemList = new String[Math.max(1, selectedCount)];  // List must be not null

        if (! multipleSelections)
        {
            if (selectedIndex != -1)
            {
                ListItem item = (ListItem) items.elementAt(selectedIndex);
                selectedItemList[0] = item.text;
            }
        }
        else if (selectedCount > 0)
        {
            int k = 0;
            int n = items.size();
            ListItem item = null;
            for (int i = 0; i < n; i++)
            {
                item = (ListItem) items.elementAt(i);
                if (item.selected)
                {
                    selectedItemList[k] = item.text;
                    k++;
                    if (k == selectedCount)
                        break;
                }
            }
        }

        return selectedItemList;
    }


    public Object[] getSelectedObjects()
    {
        return getSelectedItems();
    }


    /**
     * Returns the selection state for a cell.
     */
    synchronized public boolean isCellSelected(int index)
    {
        if (isValidIndex(index))
        {
            return ((ListItem) items.elementAt(index)).selected;
        }
        return false;
    }


    /**
     * Sets the label string.
     */
    synchronized public void setLabel(String newValue) throws PropertyVetoException
    {
        if (!Util.equalsNullSafe(label, newValue))
        {
            // Fire VetoableChange
            String oldValue = label;
            vetoSupport.fireVetoableChange("Label", oldValue, newValue);

            label = newValue;
            changeSupport.firePropertyChange("Label", oldValue, newValue);
        }
    }


    /**
     * Gets the label string.
     *
     * @see #setLabel
     */
    synchronized public String getLabel()
    {
        return new String(label);
    }

    /**
     * Sets the visible index and scrolls so that it is shown.
     */
    synchronized public void setVisibleIndex(int index) throws PropertyVetoException
    {
        if (visibleIndex != index)
        {
            // Fire VetoableChange
            Integer oldValue = new Integer(visibleIndex);
            Integer newValObj = new Integer(index);
            vetoSupport.fireVetoableChange("VisibleIndex", oldValue, newValObj);

            visibleIndex = index;

            // Scrolls only as far as needed. An index above the view becomes the top row, and one
            // below it becomes the last visible row. With visibleRows 5 and index 12, topRow
            // becomes 8, showing rows 8 to 12. An index already in view does not scroll.
            if (topRow > index)
            {
                scrollRows(index, true);
            }
            else
            {
                // Scroll down so the index becomes the last visible row
                if (index >= (topRow + visibleRows))
                    scrollRows(index - (visibleRows-1), true);
            }

            changeSupport.firePropertyChange("VisibleIndex", oldValue, newValObj);
        }
    }


    /**
     * Gets the visible index.
     */
    public int getVisibleIndex()
    {
        return visibleIndex;
    }


    /**
     * Sets the top visible row.
     */
    public void setTopRow(int newValue) throws PropertyVetoException
    {
        int n = items.size();

        // Stop scrolled out view if items < visible
        if (n < visibleRows)
            newValue = 0;
        else if (newValue > (n-visibleRows))
            newValue = n-visibleRows;

        if (topRow != newValue)
        {
            // Fire VetoableChange
            Integer oldValue = new Integer(topRow);
            Integer newValObj = new Integer(newValue);
            vetoSupport.fireVetoableChange("TopRow", oldValue, newValObj);

            // Unlike scrollRows, this does not move the scroll bar; paint sets the bar's value
            // from topRow.
            topRow = newValue;
            dirty = true;
            invalidate();
            changeSupport.firePropertyChange("TopRow", oldValue, newValObj);
        }
    }


    /**
     * Gets the top visible row.
     */
    synchronized public int getTopRow()
    {
        return topRow;
    }


    /**
     * Sets the column width of the list box.
     */
    synchronized public void setColumns(int newValue) throws PropertyVetoException
    {
        if (columns != newValue)
        {
            // Fire VetoableChange
            Integer oldValue = new Integer(columns);
            Integer newValObj = new Integer(newValue);
            vetoSupport.fireVetoableChange("Columns", oldValue, newValObj);

            columns = newValue;
            invalidate();
            changeSupport.firePropertyChange("Columns", oldValue, newValObj);
        }
    }


    /**
     * Gets the column width.
     */
    synchronized public int getColumns()
    {
        return columns;
    }

    /**
     * Gets the number of rows that are visible.
     * This will change as the size of the control changes.
     */
    public int getVisibleRows()
    {
        return visibleRows;
    }

    /**
     * Sets the font attribute.
      */
    synchronized public void setFont(Font value)
    {
        super.setFont(value);
        Font tempFont = getFont();
        if (tempFont != null)
        {
            // Widths depend on the font, so every item is re-measured.
            fontMetrics = getFontMetrics(tempFont);
            recomputeWidths(fontMetrics);
            scrollX = 0;  // Reset horizontal scroll when the size changes
            dirty = true;
            invalidate();
        }
    }


    /**
     * Marks all cells as dirty.
     */
    synchronized public void setDirty(boolean value) throws PropertyVetoException
    {
        // Fire VetoableChange
        Boolean oldValue = new Boolean(dirty);
        Boolean newValObj = new Boolean(value);
        vetoSupport.fireVetoableChange("Dirty", oldValue, newValObj);

        dirty = value;
        changeSupport.firePropertyChange("Dirty", oldValue, newValObj);
    }


    /**
     * Gets the dirty state.
     */
    synchronized public boolean isDirty()
    {
        return dirty;
    }

    /**
     * Marks the ListBox as dirty so that it will completely repaint itself
     * the next time repaint is called.
     */
    synchronized public void markDirty() throws PropertyVetoException
    {
        setDirty(true);
    }


    /**
     * Convenience function to determine if all items are currently selected.
     */
    public boolean isAllSelected()
    {
        // An empty list counts as all selected, since both counts are 0.
        return (selectedCount == items.size());
    }

    /**
     * Getter method for internal property
     */
    public boolean isSelectAll()
    {
        return isAllSelected();
    }

    /**
     * Adds a item to the set.
     */
    synchronized public void addItem(String text) throws PropertyVetoException
    {
        addCell(new ListItem((Image) null, text, true, fontMetrics, cellBorders));
    }


    /**
     * Adds a item to the set and sets its enabled property.
     */
    synchronized public void addItem(String text, boolean bEnabled) throws PropertyVetoException
    {
        addCell(new ListItem((Image)null, text, bEnabled, fontMetrics, cellBorders));
    }


    /**
     * Adds a item to the set and sets its image.
     */
    synchronized public void addItem(Image image, String text) throws PropertyVetoException
    {
        addCell(new ListItem(image, text, true, fontMetrics, cellBorders));
    }

    /**
     * Adds a item to the set, sets its image, and sets enabled property.
     */
    synchronized public void addItem(Image image, String text, boolean bEnabled) throws PropertyVetoException
    {
        addCell(new ListItem(image, text, bEnabled, fontMetrics, cellBorders));
    }


    /**
     * Adds a item to the set, sets its image, sets enabled property, and sets text color.
     *
     * @param image Image of the new item
     * @param text label of the new item
     * @param bEnabled whether the new item is enabled
     * @param textColor Color of the text displayed
     */
    synchronized public void addItem(Image image, String text, boolean bEnabled, Color textColor)
        throws PropertyVetoException
    {
        ListItem item = new ListItem(image, text, bEnabled, fontMetrics, cellBorders);
        item.color = textColor;
        addCell(item);
    }


    /**
     * Inserts an item at an index, or appends it if the index is not valid.
     */
    synchronized public void insertItem(int index, Image image, String text, boolean bEnabled)
    {
        ListItem item = null;
        if (isValidIndex(index))
        {
            items.insertElementAt(item = new ListItem(image, text, bEnabled, fontMetrics, cellBorders), index);
            dirty = true;

            // Selection flags move with their items, but selectedIndex is a position, so inserting
            // at or before it shifts it by one. With selectedIndex 3 and an insert at 2, it
            // becomes 4.
            if (selectedIndex >= index)
                selectedIndex++;
        }
        else
        {
            // An invalid index, including one equal to the item count, appends.
            items.addElement(item = new ListItem(image, text, bEnabled, fontMetrics, cellBorders));
        }

        updateMaxWidth(item);
        if (!updating)
        {
            repaint();
        }
    }


    /**
     * Inserts a group of items at an index, or appends them if the index is not valid.
     * Clears the current selection.
     */
    synchronized public void insertItems(int index, Vector vector, Image image, boolean bEnabled)
        throws PropertyVetoException
    {
        int n = vector.size();
        int oldValue1 = 0, newValue1 = 0;
        int localIndex = index;
        if (isValidIndex(index))
        {
            for (int i = 0; i < n; i++)
            {
                items.insertElementAt(new ListItem(image,
                                                   (String) vector.elementAt(i),
                                                   bEnabled,
                                                   fontMetrics,
                                                   cellBorders),
                                      localIndex++);
            }
        }
        else
        {
            for (int i = 0; i < n; i++)
            {
                items.addElement(new ListItem(image,
                                              (String) vector.elementAt(i),
                                              bEnabled,
                                              fontMetrics,
                                              cellBorders));
            }
        }
        // A group insert clears the selection rather than shifting it, and re-measures every item.
        deselectAll();
        dirty = true;
        recomputeWidths(fontMetrics);

        if (!updating)
        {
            repaint();
        }
    }

    /**
     * Returns the number of items in the set.
     */
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Sets an item's image.
     */
    public void setItemImage(int index, Image image) throws PropertyVetoException
    {
        setCellImage(index, image);
    }

    /**
     * Sets an item's text.
     */
    public void setItemText(int index, String text) throws PropertyVetoException
    {
        setCellText(index, text);
    }

    /**
     * Getter method for internal property
     */
    public boolean isMultiSelect()
    {
        return isMultipleSelections();
    }

    /**
     * Sets the items enabled state.
     */
    public void setItemEnabled(int index, boolean value) throws PropertyVetoException
    {
        setCellEnabled(index, value);
    }


    /**
     * A convenience property for setItemEnabled(int, boolean) with a
     * value of TRUE.
     */
    public void enableItem(int index) throws PropertyVetoException
    {
        setCellEnabled(index, true);
    }


    /**
     * A convenience property for setItemEnabled(int, boolean) with a
     * value of FALSE.
     */
    public void disableItem(int index) throws PropertyVetoException
    {
        setCellEnabled(index, false);
    }

    /**
     * Clears all of the items.
     */
    synchronized public void clear()
    {
        // Replaces the vector and resets every index to the state of a new list. No veto or change
        // events are fired.
        items = new Vector();

        topRow = 0;
        visibleIndex = -1;
        lastIndex = -1;
        selectedIndex = -1;
        hoverIndex = -1;
        pressedIndex = -1;
        selectedCount = 0;
        lastClickTime = -1;
        lastClickIndex = -1;

        // Reset scrollbars
        verticalScrollbar.setValues(1, 1, 0, 2);
        verticalScrollbar.hide();
        verticalScrollShown = false;
        horizontalScrollbar.setValues(1, 1, 0, 2);
        horizontalScrollbar.hide();
        horizontalScrollShown = false;
        dirty = true;
        // Ends any batch update or paint suspension in progress.
        updating = false;
        paintSuspended = false;

        contentWidth = 0;
        scrollX = 0;
        repaint();
    }


    /**
     * Removes the item specified by the index passed in.
     */
    synchronized public void removeItem(int index) throws PropertyVetoException
    {
        if (isValidIndex(index))
        {
            String[] oldValue = getListItems();
            String[] newValue = new String[oldValue.length - 1];
            Vector vector = new Vector(oldValue.length);

            for (int i = 0; i < oldValue.length; i++)
                vector.insertElementAt(new String(oldValue[i]), i);

            vector.removeElementAt(index);

            for (int i = 0; i < vector.size(); i++)
                newValue[i] = new String((String) vector.elementAt(i));

            // Fire VetoableChange
            vetoSupport.fireVetoableChange("ListItems", oldValue, newValue);

            // Deselected while the index still refers to this item, so selectedCount and the
            // events match it.
            setIndexSelected(index, false);
            if (!updating)
            {
                repaint();
            }

            items.removeElementAt(index);
            dirty = true;
            // Re-applies the topRow clamp for the shorter list, scrolling up if the last page is
            // now short.
            scrollRows(topRow, true);
            recomputeWidths((FontMetrics) null);
            if (!updating)
                repaint();

            changeSupport.firePropertyChange("ListItems", oldValue, getListItems());
        }
    }


    /**
     * Removes items indexed between start and end passed in.
     */
    synchronized public void removeItems(int start, int end) throws PropertyVetoException
    {
        int n = items.size();
        if (n > 0)
        {
            // Clamp start and end to the valid range
            if (end >= n)
                end = n-1;
            if (start < 0)
                start = 0;

            // An empty or reversed range after clamping does nothing and fires nothing.
            if (start <= end)
            {
                String[] oldValue = getListItems();
                // The new length is n - (end - start + 1). Removing 2 to 4 from 10 items leaves 7.
                String[] newValue = new String[(oldValue.length - (end-start))-1];
                Vector vector = new Vector(newValue.length);

                for (int i = 0; i < start; i++)
                    vector.insertElementAt(new String(oldValue[i]), i);

                for (int i = end + 1; i < oldValue.length; i++)
                    vector.insertElementAt(new String(oldValue[i]), start + (i - (end + 1)));

                for (int i = 0; i < vector.size(); i++)
                    newValue[i] = new String((String) vector.elementAt(i));

                // Fire VetoableChange
                vetoSupport.fireVetoableChange("ListItems", oldValue, newValue);

                // updating suppresses the repaint in each deselect; a single repaint follows the
                // loop.
                updating = true;

                // Removed from the end backwards so the rows not yet removed keep their positions.
                for (int i = end; i >= start; i--)
                {
                    setIndexSelected(i, false);
                    items.removeElementAt(i);
                }

                updating = false;
                dirty = true;
                scrollRows(topRow, true);
                recomputeWidths((FontMetrics) null);
                repaint();


                changeSupport.firePropertyChange("ListItems", oldValue, getListItems());
            }
        }
    }

    /**
     * Removes the currently selected items.
     */
    synchronized public void removeSelectedItems() throws PropertyVetoException
    {
        int n = items.size();
        ListItem item = null;

        // Suppresses per-item repaints. Each removeItem still fires its own veto and change
        // events.
        updating = true;

        // i is not advanced after a removal because the next item has moved into slot i.
        for (int i = 0; i < n; )
        {
            item = (ListItem) items.elementAt(i);
            if (item.selected)
            {
                removeItem(i);
                n--;
            }
            else
                i++;
        }

        dirty = true;
        scrollRows(topRow, true);
        recomputeWidths((FontMetrics) null);
        updating = false;
        repaint();
    }


    /**
     * Selects the item at an index.
     */
    synchronized public void selectIndex(int index) throws PropertyVetoException
    {
        setIndexSelected(index, true);
    }


    /**
     * Selects an item using a label
     */
    synchronized public void selectItem(String text) throws PropertyVetoException
    {
        setItemSelected(text, true);
    }


    /**
     * Extends the selection to an item.
     * @param index Index of the item to extend to. 
     * @param extend Whether this is an "extending" select or not. 
     * @param addToExisting Whether to add this to an existing selection or clear and then add. 
     */    
    synchronized public void extendSelection(int index, boolean extend, boolean addToExisting) throws PropertyVetoException
    {
        if (multipleSelections)
        {
            if (extend)
                selectRange(index, addToExisting);
            else
            {
                if (addToExisting)
                    toggleSelection(index);    // Add or remove just the individual item
                else
                    setIndexSelected(index, true);
            }
        }
        else
        {
            setIndexSelected(index, true);  // Single select mode
        }
    }


    /**
     * Selects all enabled items. Does nothing in single selection mode.
     */
    synchronized public void selectAll()
    {
        if (! multipleSelections)
            return;

        int n = items.size();
        int count = 0;

        for (int i = 0; i < n; i++)
        {
            ListItem item = (ListItem) items.elementAt(i);
            if (item.enabled)
                item.selected = true;
            if (item.selected)
                count++;
        }

        // Disabled rows stay unselected. The last row becomes selectedIndex, the anchor for later
        // Shift ranges.
        selectedCount = count;
        selectedIndex = n-1;

        repaint();
    }


    /**
     * Turns off the selection for an item.
     */
    synchronized public void deselectIndex(int index) throws PropertyVetoException
    {
        if (isValidIndex(index))
        {
            setIndexSelected(index, false);
            if (!updating)
                repaint();
        }
    }


    /**
     * Turns off the selection for all the items.
     */
    synchronized public void deselectAll() throws PropertyVetoException
    {
        ListItem item = null;

        // Fire VetoableChange
        int[] oldValue = getSelectedIndexes();
        int[] selectedIndexList = new int[0];

        vetoSupport.fireVetoableChange("SelectedIndexes", oldValue, selectedIndexList);

        // In single mode only selectedIndex can be selected, so only it is cleared.
        if (!multipleSelections)
        {
            if (selectedIndex != -1)
            {
                item = (ListItem) items.elementAt(selectedIndex);
                item.selected = false;
                item.dirty = true;
            }
        }
        else
        {
            int n = items.size();
            for (int i = 0; i < n; i++)
            {
                item = (ListItem) items.elementAt(i);
                if (item.selected)
                {
                    item.selected = false;
                    item.dirty = true;
                }
            }
        }

        selectedIndex = -1;
        selectedCount = 0;
        repaint();

        changeSupport.firePropertyChange("SelectedIndexes", oldValue, getSelectedIndexes());
    }


    /**
     * Makes the item at an index visible.
     *
     * @see #setVisibleIndex
    */
    synchronized public void showIndex(int index) throws PropertyVetoException
    {
        setVisibleIndex(index);
    }


    /**
     * Gets the height of one item in pixels.
     */
    public int getRowHeight()
    {
        return rowHeight;
    }


    /**
     * Gets the padding size in pixels.
     *
     * @see #setBorderType
     */
    public int getPadding()
    {
        return padding;
    }


    /**
     * Returns the preferred size for the input number of rows: the larger of
     * the minimum size and the current size.
     */
    public java.awt.Dimension computePreferredSize(int rows)
    {
        Dimension minSize = computeMinimumSize(rows);
        Dimension currentSize = this.size();

        // The preferred size never falls below the current size, so a layout does not shrink a
        // list already made larger.
        return new Dimension(Math.max(minSize.width, currentSize.width),
                             Math.max(minSize.height, currentSize.height));
    }

    /**
     * Returns the preferred size.
     */
    public Dimension getPreferredSize()
    {
        // A positive rowsToShow fixes the height; otherwise the list asks for room for every item.
        if (rowsToShow > 0)
        {
            return computePreferredSize(rowsToShow);
        }
        else
        {
            return computePreferredSize(items.size());
        }
    }


    /**
     * Computes the minimum size for the input number of rows.
     */
    public Dimension computeMinimumSize(int rows)
    {
        // Also refreshes font, fontMetrics, fontHeight and rowHeight, so a layout pass leaves the
        // row metrics in step with the current font.
        font = getFont();

        if (font != null)
        {
            fontMetrics = getFontMetrics(font);

            if (fontMetrics != null)
            {
                fontHeight = fontMetrics.getHeight();
                if (cellBorders)
                    rowHeight = fontHeight + 5; // Add some space
                else
                    rowHeight = fontHeight + 1;
                // The width allows columns average characters, taking half the width of "WN" as
                // one character. With "WN" 20 pixels wide and 10 columns, that is 100 +
                // EDGE_MARGIN = 106. The height is one rowHeight per row plus the border padding.
                return new Dimension((fontMetrics.stringWidth("WN")*columns)/2 + EDGE_MARGIN,
                                     rows*rowHeight+padding);
            }
        }

        // Without a font, only the border and edge margin are reserved.
        return new Dimension(padding+EDGE_MARGIN, padding);
    }


    /**
     * Returns the minimum size.
     */
    public Dimension getMinimumSize()
    {
        if (rowsToShow > 0)
        {
            return computeMinimumSize(rowsToShow);
        }
        else
        {
            return computeMinimumSize(items.size());
        }
    }

    /**
     * Getter method for "PreferredSizeFor"
     */
    public Dimension preferredSizeFor(int rows)
    {
        return computePreferredSize(rows);
    }


    /**
     * Getter method for "PreferredSize"
     */
    public Dimension preferredSize()
    {
        return getPreferredSize();
    }

    /**
     * Getter method for "MinimumSizeFor"
     */
    public Dimension minimumSizeFor(int rows)
    {
        return computeMinimumSize(rows);
    }


    /**
     * Getter method for "MinimumSize"
     */
    public Dimension minimumSize()
    {
        return getMinimumSize();
    }

    /**
     * Overrides addNotify to install the event handlers and measure the items.
    */
    synchronized public void addNotify()
    {
        super.addNotify();

        // The vertical bar's preferred width is used as the thickness of both bars.
        scrollbarWidth = verticalScrollbar.getPreferredSize().width;

        // Each handler is installed only when absent, so repeated addNotify calls do not register
        // duplicates. removeNotify nulls them so a later addNotify installs fresh ones.
        if (mouseHandler == null)
        {
            mouseHandler = new MouseHandler(this);
            addMouseListener(mouseHandler);
        }

        if (mouseMotionHandler == null)
        {
            mouseMotionHandler = new MouseMotionHandler();
            addMouseMotionListener(mouseMotionHandler);
        }

        if (keyHandler == null)
        {
            keyHandler = new KeyHandler(this);
            addKeyListener(keyHandler);
        }

        if (scrollHandler == null)
        {
            scrollHandler = new ScrollHandler();
            verticalScrollbar.addAdjustmentListener(scrollHandler);
            horizontalScrollbar.addAdjustmentListener(scrollHandler);
        }

        font = getFont();
        fontMetrics = getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        // Re-measures every item with the current font and rebuilds contentWidth.
        recomputeWidths(fontMetrics);
    }

    /**
     * Returns true if this Panel can be traversed using the tab key.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }


    /**
     * Overrides removeNotify to remove the event handlers.
     */
    synchronized public void removeNotify()
    {
        if (mouseHandler != null)
        {
            removeMouseListener(mouseHandler);
            mouseHandler = null;
        }

        if (mouseMotionHandler != null)
        {
            removeMouseMotionListener(mouseMotionHandler);
            mouseMotionHandler = null;
        }

        if (keyHandler != null)
        {
            removeKeyListener(keyHandler);
            keyHandler = null;
        }

        if (scrollHandler != null)
        {
            verticalScrollbar.removeAdjustmentListener(scrollHandler);
            horizontalScrollbar.removeAdjustmentListener(scrollHandler);
            scrollHandler = null;
        }

        super.removeNotify();
    }


    /**
     * Turns paint on/off.
     */
    synchronized public void setPaintSuspended(boolean bSuspended)
    {
        paintSuspended = bSuspended;
        if (!paintSuspended)
        {
            repaint();
        }
    }


    /**
     * Scrolls the rows, either to an absolute row or by an adjustment type.
     */
    synchronized public void scrollRows(int amount, boolean absolute)
    {
        int newTopRow = topRow;

        if (visibleRows == 0)
            newTopRow = 0;
        else
        {
            if (absolute)
                newTopRow = amount;
            else
            {
                // When not absolute, amount is an AdjustmentEvent type constant rather than a row
                // count; a block step moves by visibleRows.
                switch (amount)
                {
                  case AdjustmentEvent.UNIT_INCREMENT:
                      newTopRow++;
                      break;
                  case AdjustmentEvent.UNIT_DECREMENT:
                      newTopRow--;
                      break;
                  case AdjustmentEvent.BLOCK_DECREMENT:
                      newTopRow -= visibleRows;
                      break;
                  case AdjustmentEvent.BLOCK_INCREMENT:
                      newTopRow += visibleRows;
                      break;
                }
            }

            // Keeps topRow in [0, items.size() - visibleRows] so the last page is full. With 20
            // items and 5 visible rows, topRow never exceeds 15. With fewer items than rows it
            // stays 0.
            if (newTopRow < 0)
                newTopRow = 0;
            else if (newTopRow > (items.size() - visibleRows))
            {
                newTopRow = (items.size() - visibleRows);
                if (newTopRow < 0)
                    newTopRow = 0;
            }
        }

        if (topRow != newTopRow)
        {
            topRow = newTopRow;
            // Moves the thumb too, so the bar stays in step when scrolling comes from code or keys
            // rather than the bar itself.
            verticalScrollbar.setValue(newTopRow);
            dirty = true;

            if (!updating)
                repaint();
        }
    }


    /**
     * Scrolls horizontally, either to an absolute column or by an adjustment type.
     */
    synchronized public void scrollColumns(int amount, boolean absolute)
    {
        // scrollX is zero or negative. It is the pixel shift applied to every drawn row, while the
        // horizontal scroll bar holds the positive offset, so the two are always negations of each
        // other.
        int newScrollX = scrollX;

        if (absolute)
            newScrollX = -amount;
        else
        {
            // A relative move receives an AdjustmentEvent type constant, not a pixel count. One
            // unit is one pixel and one block is a full view width. Scrolling right makes scrollX
            // more negative.
            switch (amount)
            {
              case AdjustmentEvent.UNIT_INCREMENT:
                  newScrollX--;
                  break;
              case AdjustmentEvent.UNIT_DECREMENT:
                  newScrollX++;
                  break;
              case AdjustmentEvent.BLOCK_DECREMENT:
                  newScrollX += viewWidth;
                  break;
              case AdjustmentEvent.BLOCK_INCREMENT:
                  newScrollX -= viewWidth;
                  break;
            }
        }

        // Clamp to [-(maximum - viewWidth), 0]. With a bar maximum (contentWidth) of 300 and
        // viewWidth 200, scrollX stays between -100 and 0, so the widest item's right end can just
        // reach the right edge of the view.
        if (newScrollX > 0)
            newScrollX = 0;
        else if (-newScrollX > (horizontalScrollbar.getMaximum() - viewWidth))
             newScrollX = -(horizontalScrollbar.getMaximum() - viewWidth);

        if (scrollX != newScrollX)
        {
            scrollX = newScrollX;
            horizontalScrollbar.setValue(-newScrollX);
            dirty = true;
            if (!updating)
                repaint();
        }
    }

    /**
     * Paints the control.
     */
    synchronized public void update(Graphics g)
    {
        // Overrides AWT's update, which clears the whole area before painting; paint clears only
        // what is dirty. Nothing is painted while painting is suspended or a batch update is
        // running.
        if (!paintSuspended && !updating)
            paint(g);
    }


    /**
     * Paints the control.
     */
    synchronized public void paint(Graphics g)
    {
        int n;
        ListItem item = null;
        int bottom = 0;       // Bottom of item
        int top = 0;          // Top of item
        int i, row, rx; 

        Color clr;
        Color tempBackground = getBackground();

        // The background can be changed from outside at any time. Comparing it with the stored
        // copy rebuilds the border shades only when it actually changed.
        if (!Util.equalsNullSafe(tempBackground, background))
        {
            // Background changed; recompute the border colors
            background = tempBackground;
            updateColors(tempBackground);
        }

        Rectangle rectBounds = bounds();
        // Metrics come from the Graphics on every paint, so rowHeight and the baseline follow the
        // font actually used for drawing.
        font = g.getFont();
        fontMetrics = g.getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        descent = fontMetrics.getDescent();
        n = items.size();

        // Cell borders add 4 pixels per row. A font height of 15 gives rowHeight 20 with cell
        // borders and 16 without.
        if (cellBorders)
            rowHeight = fontHeight + 5;
        else
            rowHeight = fontHeight + 1;

        if (n == 0)
        {
            topRow = 0;
            visibleRows = 0;
            scrollX = 0;
        }
        else
        {
            // Determine which scroll bars are needed; a vertical one may also
            // make a horizontal one necessary.
            boolean needHorizontal = false;
            int     horizontalSize = 0;
            boolean needVertical = false;
            int     verticalSize = 0;

            // The horizontal bar is decided first because its height changes how many rows fit,
            // and that count decides the vertical bar.
            if (showHorizontalScroll)
            {
                if (contentWidth > (rectBounds.width - padding))
                {
                    needHorizontal = true;
                    horizontalSize = scrollbarWidth;
                }
            }

            // Whole rows that fit below any horizontal bar. With height 100, padding 4 and
            // rowHeight 17 this is 96/17 = 5 rows. A 16 pixel horizontal bar drops it to 80/17 =
            // 4.
            int tempVisRows = (rectBounds.height-horizontalSize-padding) / rowHeight;

            if (showVerticalScroll)
            {
                if (n > tempVisRows)
                {
                    needVertical = true;
                    verticalSize = scrollbarWidth;

                    // Now we need to evaluate the impact on the width.
                    if (!needHorizontal)
                    {
                        // A vertical bar narrows the view by scrollbarWidth, so an item that fit
                        // before may now overflow. If so, the horizontal bar is added and the row
                        // count is taken again with its height removed. No further pass is needed:
                        // fewer rows can only keep the vertical bar, never remove it.
                        if (showHorizontalScroll && (contentWidth > (rectBounds.width - padding - verticalSize)))
                        {
                            needHorizontal = true;
                            horizontalSize = scrollbarWidth;
                            tempVisRows = (rectBounds.height-horizontalSize-padding) / rowHeight;
                        }
                    }
                }
            }

            if (visibleRows != tempVisRows)
            {
                // On the first layout, while visibleRows is still -1, a visible index near the end
                // would leave the last page short. The list is scrolled so the final item sits on
                // the last row. With 20 items, visibleIndex 18 and 5 rows, topRow becomes 15.
                if ((visibleRows == -1) && ((visibleIndex + tempVisRows) > getItemCount()))
                    scrollRows((getItemCount() - tempVisRows), true);

                visibleRows = tempVisRows;
                dirty = true;
            }

            // Align the scrollbars
            if (needVertical)
            {
                verticalScrollbar.reshape(rectBounds.width - scrollbarWidth - borderInset, borderInset,
                                          scrollbarWidth, rectBounds.height - padding - horizontalSize);
                // The thumb spans one page: value topRow, visible amount visibleRows and maximum
                // n. AWT therefore limits the value to n - visibleRows, the same bound scrollRows
                // uses.
                verticalScrollbar.setValues(topRow, visibleRows, 0, n);
                verticalScrollbar.setPageIncrement(visibleRows);
                // viewWidth excludes the vertical bar and the border padding. It bounds row
                // clears, clipping, mouse hit tests and horizontal scrolling.
                viewWidth = rectBounds.width - verticalSize - padding;
                if (!verticalScrollShown)
                {
                    verticalScrollShown = true;
                    verticalScrollbar.show();
                }
            }
            else
            {
                viewWidth = rectBounds.width - padding;

                if (verticalScrollShown)
                {
                    verticalScrollShown = false;
                    verticalScrollbar.hide();
                }
            }

            if (needHorizontal)
            {
                horizontalScrollbar.reshape(borderInset, rectBounds.height - scrollbarWidth - borderInset,
                                            rectBounds.width - padding - verticalSize, scrollbarWidth);
                // The bar's value is the positive form of scrollX, and its maximum is the widest
                // item, which scrollColumns reads back as its clamp.
                horizontalScrollbar.setValues(-scrollX, viewWidth, 0, contentWidth);
                horizontalScrollbar.setPageIncrement(viewWidth);
                if (!horizontalScrollShown)
                {
                    horizontalScrollShown = true;
                    horizontalScrollbar.show();
                }
            }
            else
            {
                if (horizontalScrollShown)
                {
                    horizontalScrollShown = false;
                    horizontalScrollbar.hide();
                }
            }
        }

        // Clears the whole interior only when the list is empty or marked dirty. Otherwise only
        // rows flagged dirty are cleared below. The rectangle starts borderInset in on each side,
        // hence the width minus padding.
        if (n == 0 || dirty)
            g.clearRect(borderInset, borderInset, rectBounds.width-padding-1, rectBounds.height-padding-1);

        if (borderType == 0)
        {
            g.setColor(lightBorder);
            g.drawLine(0, 0, rectBounds.width-1, 0);                   // top
            g.drawLine(0, 0, 0, rectBounds.height-1);                  // left

            g.setColor(lightBorderSoft);
            g.drawLine(1, 1, rectBounds.width-2, 1);                   // top
            g.drawLine(1, 1, 1, rectBounds.height-2);                  // left

            g.setColor(darkBorderSoft);
            g.drawLine(1, rectBounds.height-2, rectBounds.width-2, rectBounds.height-2); // bottom
            g.drawLine(rectBounds.width-2, 1, rectBounds.width-2, rectBounds.height-2);   // right side

            g.setColor(darkBorder);
            g.drawLine(0, rectBounds.height-1, rectBounds.width-1, rectBounds.height-1);  // bottom
            g.drawLine(rectBounds.width-1, 0, rectBounds.width-1, rectBounds.height-1);   // right side
        }

        // Clip away the scrollbars
        g.clipRect(borderInset, borderInset, viewWidth, rectBounds.height-padding);

        if (topRow >= n)
            topRow -= (visibleRows + 1);
        i = topRow;

        int stop = Math.min(topRow + visibleRows, n);
        for (row = 0; (i < stop) && (items.size() > 0); i++, row++)
        {
             // Row 0 starts at borderInset. With rowHeight 17 and borderInset 2, row 1 spans y 19
             // to 36.
             top = row * rowHeight + borderInset;
             bottom = (row + 1) * rowHeight + borderInset;

            item = (ListItem) items.elementAt(i);

            // clear background
            if (item.dirty || dirty)
            {
                // Each dirty flag causes one row clear; later paints draw over the row without
                // clearing it.
                item.dirty = false;
                g.clearRect(borderInset, top, viewWidth, rowHeight);
            }

            // Text moves right by IMAGE_WIDTH + 2, which is 21 pixels, when the item has an image,
            // so the image drawn below does not overlap it.
            rx = borderInset;
            // Leave room for the image
            if (item.image != null)
                rx += IMAGE_WIDTH+2;

            // Offset for cell borders
            int borderFactor = 0;
            // Rows with a cell border shift their text and image 2 pixels right to clear the
            // border line.
            if (item.visible)
                borderFactor=2;
            else 
                borderFactor=0;

            // draw text and highlight
            if (item.selected)
            {
                g.setColor(selectionBackground);
                // The fill starts at the scrolled x but widens by -scrollX, so its right end stays
                // at rx + borderFactor + viewWidth whatever the scroll. With scrollX -50 it starts
                // 50 pixels further left and is 50 pixels wider.
                g.fillRect(scrollX + rx + borderFactor,
                           top,
                           (viewWidth-scrollX),
                           rowHeight);

                clr = selectionForeground;
            }
            else
            {
                if (item.enabled)
                {
                    clr = (item.color == null) ? textColor : item.color;
                }
                else
                {
                    clr = inactiveTextColor;
                }
            }

            // draw item text
            g.setColor(clr);
            // The baseline sits descent pixels above the row bottom. With rowHeight 17, descent 3
            // and borderInset 2, row 0's baseline is y 16. scrollX shifts text left as the view
            // scrolls right.
            g.drawString(item.text, rx + borderFactor + 2 + scrollX, bottom-descent);
          
            // draw item image
            if (item.image != null)
                g.drawImage(item.image, borderInset + borderFactor + 2 + scrollX, top + 2,
                            IMAGE_WIDTH, rowHeight-3,
                            this);

            // draw item borders
            if (item.visible)
            {
                g.setColor(item.defaultColor);
                g.drawRect(borderInset, top, viewWidth, rowHeight);
            }
        }

        // Runs after all rows, still under the clip set above and before dirty is reset.
        paintExtras(g, rectBounds);
        // Reset last so that every row drawn in this pass saw the full-repaint request.
        dirty = false;
    }

    /**
     * <b>Advanced:</b>
     *
     * Extra paint method for derived classes. Called at the end of the base class paint().
     */
    public void paintExtras(Graphics g, Rectangle bounds)
    {
    }


    /**
     * Shows the control.
     */
    synchronized public void show()
    {
        // A newly shown control has no valid row pixels, so everything is redrawn.
        dirty = true;
        super.show();
    }


    /**
     * Reshapes the control.
     */
    synchronized public void reshape(int x, int y, int width, int height)
    {
        // A new size changes viewWidth and visibleRows, so the next paint redraws every row.
        dirty = true;
        super.reshape(x, y, width, height);
    }


    /**
     * Adds the specified Item Listener to receive item selection events
     * from this Item Selector component.
     */
    synchronized public void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    /**
     * Removes the specified Item Listener so it no longer
     * receives item selection events from this Item Selector component.
     */
    synchronized public void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    /**
     * Adds the specified Action Listener to receive action events
     * from this component.
     */
    synchronized public void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * Removes the specified Action Listener so it no longer
     * receives action events from this component.
     */
    synchronized public void removeActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }


    /**
     * Adds the specified Property Change listener to receive
     * Property Change events when a property changes.
     */
    synchronized public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.addPropertyChangeListener(l);
    }


    /**
     * Removes the specified Property Change listener so it no
     * longer receives Property Change events.
     */
    synchronized public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.removePropertyChangeListener(l);
    }


    /**
     * Adds the specified Vetoable Change listener to receive
     * Vetoable Change events when a property changes.
     */
    synchronized public void addVetoableChangeListener(VetoableChangeListener l)
    {
        vetoSupport.addVetoableChangeListener(l);
    }


    /**
     * Removes the specified Vetoable Change listener so it no
     * longer receives Vetoable Change events.
     */
    synchronized public void removeVetoableChangeListener(VetoableChangeListener l)
    {
        vetoSupport.removeVetoableChangeListener(l);
    }


    /**
     * Notify all ItemListener listeners when an item is selected in the Item Selector.
     */
    protected void fireItemStateChanged()
    {
        if (itemListener != null)
        {
            // Every notification reports SELECTED with the list box itself as the item; listeners
            // read the selection from it.
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
        }
    }


    /**
     * Notify all ActionListener listeners with the given command.
     */
    protected void fireActionPerformed(String selectedItem)
    {
        if (actionListener != null)
        {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, selectedItem));
        }
    }

    /**
     * Returns whether an index is valid or not.
     */
    protected boolean isValidIndex(int index)
    {
        // The valid range is 0 to size - 1. Per-cell setters ignore other indexes, and getters
        // return null or false for them.
        if (index < 0 || index >= items.size())
            return false;

        return true;
    }


    /**
     * Returns a boolean indicating whether the specified index is
     * visible within the list box.  Scrolling the horizontal scrollbar
     * is not considered when checking visibilty.
     *
     * @param index	Index of item to check for visibility
     *
     * @return TRUE if item is visible within the list box; FALSE otherwise
     */
    protected boolean isIndexVisible(int index)
    {
        // With topRow 8 and 5 visible rows, indexes 8 to 12 are visible.
        return index >= topRow && index < topRow + visibleRows;
    }

    /**
     * Returns the parameter string for the control.
     */
    protected String paramString()
    {
        return (super.paramString() + ", selected=" + getSelectedItem());
    }

    /**
     * Selects the range between the selected item and the given index.
     */
    protected void selectRange(int index, boolean force) throws java.beans.PropertyVetoException
    {
        // The anchor is selectedIndex, and this method never moves it once set. With force, the
        // loop visits only the rows from the anchor to index and adds them, keeping other
        // selections. Without force, it visits the whole list and clears everything outside the
        // range. Example with anchor 3 and index 6: force adds 4 to 6 to the existing selection,
        // while no force leaves exactly 3 to 6 selected. A disabled target row stops the range.
        int start = 0;
        int end = 0;

        // With no anchor, the target becomes the single selection and the new anchor.
        if (selectedIndex == -1)
            setIndexSelected(index, true);
        else if (selectedIndex == index)
        {
            if (force == false)  // reselect this item
            {
                // updating holds back the repaint inside setIndexSelected; the repaint at the end
                // covers it.
                updating = true;
                setIndexSelected(index, true);
                updating = false;
            }
        }
        else if (selectedIndex < index)
        {
            if (!isCellEnabled(index))
                return;

            if (force)
            {
                start = selectedIndex + 1;
                end = Math.min(items.size(), index + 1);
            }
            else
            {
                start = 0;
                end = items.size();
            }

            for (int i = start; i < end; i++)
            {
                ListItem item = (ListItem) items.elementAt(i);
                if (i >= selectedIndex && i <= index)
                {
                    if (!item.selected)
                    {
                        item.dirty = true;
                        item.selected = true;
                        selectedCount++;
                    }
                }
                else
                {
                    if (item.selected)
                    {
                        item.dirty = true;
                        item.selected = false;
                        selectedCount--;
                    }
                }
            }
        }
        else if (selectedIndex > index)
        {
            if (!isCellEnabled(index))
                return;

            if (force)
            {
                start = index;
                end = Math.min(items.size(), selectedIndex);
            }
            else
            {
                start = 0;
                end = items.size();
            }

            for (int i = start; i < end; i++)
            {
                ListItem item = (ListItem) items.elementAt(i);
                if (i >= index && i <= selectedIndex)
                {
                    if (!item.selected)
                    {
                        item.dirty = true;
                        item.selected = true;
                        selectedCount++;
                    }
                }
                else
                {
                    if (item.selected)
                    {
                        item.dirty = true;
                        item.selected = false;
                        selectedCount--;
                    }
                }
            }
        }

        if (!updating)
            repaint();
    }

    /**
     * Toggle the selected state of one item.
     */
    protected void toggleSelection(int index)
    {
        // Disabled rows are ignored. Clearing a row also clears selectedIndex, so a later Shift
        // range has no anchor and starts fresh. Setting a row makes it the anchor.
        ListItem item = (ListItem) items.elementAt(index);

        if (! item.enabled)
            return;

        if (item.selected)
        {
            item.selected = false;
            selectedCount--;
            selectedIndex = -1;
        }
        else{
            item.selected = true;
            selectedCount++;
            selectedIndex = index;
        }

        item.dirty = true;
        if (!updating)
            repaint();
    }


    /**
     * Helper method to convert y to an item index accounting for
     * scrolling and edges.
     */
    protected int indexAtY(int y)
    {
        // Maps a y coordinate to a list index. A point above topMargin yields the row before
        // topRow, clamped to 0, so each drag event above the list reaches one row further up. A
        // point past the last item gives -1, which callers treat as no item. With topMargin 3,
        // rowHeight 17 and topRow 10, y 40 gives 37/17 = 2, so index 12.
        int index;
        // Allow for the top margin
        if (y < topMargin)
            index = topRow-1;
        else
            index = ((y - topMargin)/rowHeight) + topRow;

        if (index >= items.size())
            index = -1;
        else if (index < 0)
            index = 0;

        return index;
    }
    /**
     * Adds a cell to the set and fires a change event.
     */
    protected void addCell(ListItem item) throws PropertyVetoException
    {
        if (item != null)
        {
            // The proposed list is the current one plus the new text, offered to veto listeners
            // first. A veto propagates and leaves the list unchanged.
            String[] oldValue = getListItems();
            String[] newValue = new String[oldValue.length+1];

            for (int i = 0; i < oldValue.length; i++)
                newValue[i] = new String(oldValue[i]);

            newValue[oldValue.length] = new String(item.text);

            vetoSupport.fireVetoableChange("ListItems", oldValue, newValue);

            if (topRow < 0)
                topRow = 0;
            items.addElement(item);
            updateMaxWidth(item);
            if (!updating)
                repaint();

            changeSupport.firePropertyChange("ListItems", oldValue, getListItems());
        }
    }


    /**
     * Helper method to update width for new item.
     */
    private void updateMaxWidth(ListItem item)
    {
        // contentWidth only grows here; after removals or font changes, recomputeWidths rebuilds
        // it. A 120 pixel text with an image gives 120 + 6 + 19 = 145.
        int extraWidth = item.width + EDGE_MARGIN;
        if (item.image != null)
            extraWidth += IMAGE_WIDTH;
        if (extraWidth > contentWidth)
            contentWidth = extraWidth;
    }


    /**
     * Helper method that re-measures all items and recomputes the content width.
     */
    private void recomputeWidths(FontMetrics metrics)
    {
        // Starts from 0 so the width can shrink once wide items are gone. An empty list leaves it
        // at 0.
        contentWidth = 0;
        int n = items.size();
        ListItem item = null;
        int width = 0;
        for (int i = 0; i < n; i++)
        {
            item = ((ListItem) items.elementAt(i));
            item.measure(metrics);
            width = item.width + EDGE_MARGIN;
            if (item.image != null)
                width += IMAGE_WIDTH;
            if (width > contentWidth)
                contentWidth = width;
        }
    }

    /**
     * <b>Advanced:</b>
     *
     * Converts item coordinates and clicks into events.
     */
    protected void onItemClicked(int x, int y, int index, boolean doubleClick)
    {
        // A double click sends only an action event. A single click inside the image column also
        // sends ImageSelected before the item event. x - scrollX turns a view x into a content x:
        // with scrollX -30, x 5 lands at 35, past the 19 pixel image. A negative x skips the test.
        if (doubleClick)
            fireActionPerformed("DoubleClicked");
        else
        {
            // Take into account the horizontal scroll
            if ((x >= 0) && (x-scrollX < IMAGE_WIDTH) &&
                ((ListItem) items.elementAt(index)).image != null)
            {
                fireActionPerformed("ImageSelected");
            }

            fireItemStateChanged();
        }
    }


    /**
     * Recomputes the border colors from the background color.
     */
    protected void updateColors(Color newBackground)
    {
        darkBorder = ColorShades.highlightForContrast(newBackground);
        lightBorder = ColorShades.shadowForContrast(newBackground);
        darkBorderSoft = ColorShades.darken(darkBorder, 0.5);
        lightBorderSoft = ColorShades.darken(lightBorder, 0.5);
    }


    /**
     * Moves the hover index, either to an absolute index or by an offset,
     * and returns the clamped result.
     */
    protected int moveFocus(int key, boolean absolute)
    {
        // Moves the keyboard position (hoverIndex), not the selection. The result is clamped to
        // [0, size - 1]. On an empty list that upper bound is -1, so -1 is returned and the key
        // handler does nothing.
        if (absolute)
            hoverIndex = key;
        else
            hoverIndex += key;

        if (hoverIndex >= items.size())
            hoverIndex = items.size()-1;
        else if (hoverIndex < 0)
            hoverIndex = 0;

        return hoverIndex;
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        restoreFromStream(s);
    }

    /**
     * Reads the default fields from a stream, then reloads item images from their URLs.
     */
    private void restoreFromStream(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        // Read in the main part of the object.
        s.defaultReadObject();
        ListItem item = null;
        for (int i = 0; i < items.size(); i++)
        {
            item = (ListItem) items.elementAt(i);
            if (item.url != null)
            {
                item.image = getToolkit().getImage(item.url);
                // Each image with a URL is fetched again and waited for. An interruption is
                // reported as an IOException.
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(item.image, 0);

                try
                {
                    tracker.waitForAll();
                }
                catch (InterruptedException e)
                {
                    Object[] messageArguments =
                    {
                        item.url
                    };
                    throw new IOException(MessageFormat.format("ErrorLoadingImageForURL", messageArguments));
                }
            }
        }
    }

    // Handles scrollbar interaction.
    class ScrollHandler implements AdjustmentListener, Serializable
    {
        public void adjustmentValueChanged(AdjustmentEvent e)
        {
            // Both bars share this listener. TRACK events carry the new absolute value; every
            // other type is passed on as the type constant for a relative step.
            if (e.getSource() == verticalScrollbar)
            {
                if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
                    scrollRows(e.getValue(), true);
                else
                    scrollRows(e.getAdjustmentType(), false);
            }
            else if (e.getSource() == horizontalScrollbar)
            {
                // The horizontal bar's value is the positive pixel offset, which scrollColumns
                // negates into scrollX.
                if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
                    scrollColumns(e.getValue(), true);
                else
                    scrollColumns(e.getAdjustmentType(), false);
            }
        }
    }


    // Handles keyboard navigation.
    static class KeyHandler extends KeyAdapter implements Serializable
    {
        private final ListBox listBox;

        KeyHandler(ListBox listBox)
        {
            this.listBox = listBox;
        }


        public void keyPressed(KeyEvent key)
        {
            // Keys with Ctrl, Meta or Alt held are left for other handlers.
            if (key.isControlDown() || key.isMetaDown() ||
                key.isAltDown())
                return;

            int keyCode = key.getKeyCode();
            int newIndex = -1;

            switch (keyCode)
            {
              case KeyEvent.VK_DOWN: // move down
                  newIndex = listBox.moveFocus(1, false);
                  break;
              case KeyEvent.VK_UP:   // move up
                  newIndex = listBox.moveFocus(-1, false);
                  break;
              case KeyEvent.VK_PAGE_DOWN: // move one page down
                  newIndex = listBox.moveFocus(listBox.visibleRows, false);
                  break;
              case KeyEvent.VK_PAGE_UP: // move one page up
                  newIndex = listBox.moveFocus(-listBox.visibleRows, false);
                  break;
              case KeyEvent.VK_HOME:    // Home
                  newIndex = listBox.moveFocus(0, true);
                  break;
              case KeyEvent.VK_END:     // End
                  newIndex = listBox.moveFocus(listBox.items.size() - 1, true);
                  break;
            }

            // -1 means either an unhandled key or an empty list.
            if (newIndex == -1)
                return;

            // With Shift in multiple mode, the range runs from the anchor to the new position.
            // selectRange leaves selectedIndex alone, so repeated Shift moves keep the same
            // anchor.
            if (listBox.multipleSelections && key.isShiftDown())
            {
                // Shift extends the selection
                try
                {
                    listBox.setVisibleIndex(newIndex);
                }
                catch (java.beans.PropertyVetoException ignored)
                {
                }
                try
                {
                    listBox.selectRange(newIndex, false);
                }
                catch (java.beans.PropertyVetoException ignored)
                {
                }

                return;
            }

            try
            {
                // Without Shift the key selects just the new row; in multiple mode
                // setIndexSelected clears the others first. The notification that follows passes x
                // = -1, so the image hit test is skipped.
                listBox.setIndexSelected(newIndex, true);
            }
            catch (java.beans.PropertyVetoException ignored)
            {
            }

            // Repaint
            listBox.repaint();

            // Notify
            listBox.onItemClicked(-1, -1, newIndex, false);

            // Reset double-click timer
            listBox.lastClickTime = -1;
            listBox.lastClickIndex = -1;
        }
    }


    // Handles mouse clicks.
    static class MouseHandler extends MouseAdapter implements Serializable
    {
        private final ListBox listBox;

        MouseHandler(ListBox listBox)
        {
            this.listBox = listBox;
        }


        public void mousePressed(MouseEvent evt)
        {
            int x = evt.getX();
            int y = evt.getY();
            int index = -1;

            listBox.requestFocus();
            // pressCount counts presses not yet matched by a release. mouseReleased treats a value
            // still above 0 as a second press arriving before the first release, and reports a
            // double click.
            listBox.pressCount++;
            // Set below for Shift and Ctrl presses, which finish their selection work here. The
            // release then only notifies and must not reselect a single row.
            listBox.ignoreRelease = false;

            // Only presses inside the row area count. The strip at or past viewWidth belongs to no
            // row.
            if ((x > -1) && (x < listBox.viewWidth))
            {
                index = listBox.indexAtY(y);

                if (index == -1)
                    return;

                if (listBox.multipleSelections)
                {
                    // Ctrl+Shift adds the range to the existing selection (force); Shift alone
                    // replaces the selection with the range.
                    if (evt.isShiftDown() && evt.isControlDown()) // extension
                    {
                        listBox.ignoreRelease = true;
                        try
                        {
                            listBox.selectRange(index, true);
                        }
                        catch (java.beans.PropertyVetoException ignored)
                        {
                        }
                    }
                    else if (evt.isShiftDown()) // extension
                    {
                        listBox.ignoreRelease = true;
                        try
                        {
                            listBox.selectRange(index, false);
                        }
                        catch (java.beans.PropertyVetoException ignored)
                        {
                        }
                    }
                    else
                    {
                        if (evt.isControlDown()) // flip
                        {
                            listBox.ignoreRelease = true;
                            listBox.toggleSelection(index);
                        }
                        else
                        {
                            try
                            {
                                listBox.setIndexSelected(index, true);
                            }
                            catch (java.beans.PropertyVetoException ignored)
                            {
                            }
                        }
                    }
                }
                else      // Single-select
                {
                    // Remembered so a release outside the list can still report this row.
                    listBox.pressedIndex = index;

                    try
                    {
                        listBox.setIndexSelected(index, true);
                    }
                    catch (java.beans.PropertyVetoException ignored)
                    {
                    }
                }

                listBox.repaint();
            }
            return;
        }

        public void mouseReleased(MouseEvent evt)
        {
            int x = evt.getX();
            int y = evt.getY();
            int index = -1;
            listBox.pressCount--;
            // The press already did the selection work, so the release only notifies. x = -1 and
            // index -1 keep onItemClicked from looking up an item.
            if (listBox.ignoreRelease)
            {
                listBox.onItemClicked(-1, y, -1, false);
                return;
            }

            // Find where the mouse was released
            index = listBox.indexAtY(y);

            // A release outside the rows resets the press count, so a later click is not paired
            // with this one. It falls back to the row pressed in single mode. In multiple mode
            // pressedIndex stays -1 and nothing happens.
            if (index == -1 || x < 0 || x >= listBox.viewWidth)
            {
                listBox.pressCount = 0;
                // Released outside the list; fall back to the pressed item
                index = listBox.pressedIndex;
                if (index == -1)
                    return;
            }

            boolean doubleClick;
            long currTime = 0;
            // Combo mode never reports double clicks.
            if (listBox.comboMode)
            {
                doubleClick = false;
                listBox.pressCount = 0;
            }
            else if (listBox.pressCount > 0)
            {
                doubleClick = true;
                listBox.pressCount = 0;
                listBox.lastClickTime = -1;
                listBox.lastClickIndex = -1;
            }
            else
            {
                currTime = System.currentTimeMillis();
                if (listBox.lastClickTime != -1)
                {
                    // Two releases on the same row within 250 ms count as a double click. The
                    // record is then cleared so a third click starts a new pair. A click on
                    // another row, or one too late, starts a new record.
                    if ((listBox.lastClickIndex == index) && ((listBox.lastClickTime + 250) > currTime))
                    {
                        // Double-Click
                        doubleClick = true;
                        listBox.lastClickTime = -1;
                        listBox.lastClickIndex = -1;
                    }
                    else
                    {
                        doubleClick = false;
                        listBox.lastClickTime = currTime;
                        listBox.lastClickIndex = index;
                    }
                }
                else
                {
                    doubleClick = false;
                    listBox.lastClickTime = currTime;
                    listBox.lastClickIndex = index;
                }
            }

            // The press may already have selected this row; selecting only when it differs avoids
            // repeated change events.
            if (listBox.selectedIndex != index)
            {
                try
                {
                    listBox.setIndexSelected(index, true);
                }
                catch (java.beans.PropertyVetoException e)
                {
                }

                listBox.repaint();
            }

            // In multiple mode the reported row is the anchor kept in selectedIndex. hoverIndex
            // moves there so the arrow keys continue from it.
            if (listBox.multipleSelections)
            {
                listBox.onItemClicked(x, y, listBox.selectedIndex, doubleClick);
                listBox.hoverIndex = listBox.selectedIndex;
            }
            else
            {
                listBox.onItemClicked(x, y, index, doubleClick);
                listBox.hoverIndex = index;
            }

            // Clears the press record so a later release outside the list is ignored unless a new
            // press sets it.
            listBox.pressedIndex = -1;
            listBox.lastIndex = -1;
            return;
        }

        public void mouseExited(MouseEvent e)
        {
            // In single-select combo mode, forget the hover item when the mouse leaves
            if ((!listBox.multipleSelections) && (listBox.comboMode == true))
            {
                // Forgetting the row lets mouseMoved select it again if the pointer re-enters on
                // the same row.
                listBox.hoverIndex = -1;
            }
        }
    }


    // Handles mouse movement and dragging.
     class MouseMotionHandler implements MouseMotionListener, Serializable
    {
        public void mouseMoved(MouseEvent e)
        {
            // In single-select combo mode the selection follows the mouse
            if (!multipleSelections)
            {
                int x = e.getX();
                int y = e.getY();
                int index = -1;

                // In combo mode the selection follows the pointer without a press. hoverIndex
                // screens out repeated events on the same row, so each row fires its change events
                // once.
                if ((x > -1) && (x < viewWidth) && comboMode)
                {
                    index = indexAtY(y);
                    if (index == -1 || index == hoverIndex)
                        return;
                    hoverIndex = index;
                    try
                    {
                        setIndexSelected(index, true);
                    }
                    catch (java.beans.PropertyVetoException ignored)
                    {
                    }
                    repaint();
                }
            }
        }


        public void mouseDragged(MouseEvent evt)
        {
            int x = evt.getX();
            int y = evt.getY();
            int index = -1;

            // Drags left or right of the rows are ignored. A drag above or below still selects
            // through indexAtY.
            if ((x <= -1) || (x >= viewWidth))
                return;

            if (comboMode)
            {
                index = indexAtY(y);
                if (index == -1 || index == hoverIndex)
                    return;

                hoverIndex = index;
                try
                {
                    setIndexSelected(index, true);
                }
                catch (java.beans.PropertyVetoException ignored)
                {
                }
                repaint();
            }
            else
            {
                index = indexAtY(y);
                if (index == -1 || index == hoverIndex)
                    return;

                if (multipleSelections)
                {
                    // Only plain drags extend the selection
                    if (evt.getModifiers() != 0)
                        return;

                    // updating holds back the repaint from scrolling, so only selectRange
                    // repaints, once.
                    updating = true;
                    try
                    {
                        setVisibleIndex(index);
                    }
                    catch (java.beans.PropertyVetoException ignored)
                    {
                    }

                    updating = false;
                    try
                    {
                        // A drag replaces the selection with the range from the anchor to the
                        // pointer.
                        selectRange(index, false);
                    }
                    catch (java.beans.PropertyVetoException ignored)
                    {
                    }
                }
                else
                {
                    try
                    {
                        setIndexSelected(index, true);
                    }
                    catch (java.beans.PropertyVetoException ignored)
                    {
                    }
                }
                // Recorded only after a drag handled here, so the same row is not processed twice.
                hoverIndex = index;
            }
        }
    }

}
