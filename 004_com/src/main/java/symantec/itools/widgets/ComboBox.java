/*
 * A drop-down combo box built as a panel with no layout manager: a text field, an arrow button and
 * a list box, positioned by hand in layoutComponents. Each bean property goes through the vetoable
 * dispatcher before the field changes, then through the property-change dispatcher. Listeners are
 * wired to the children in addNotify and removed in removeNotify. Mouse presses toggle the list
 * through setListDown, which shows or hides it and resizes the panel to the button height plus the
 * list height. When the text field loses focus, hidePending is set and a thread running run closes
 * the list after a delay unless focus returns. updateTypeAhead selects the list item that matches
 * the typed prefix.
 */
package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import symantec.itools.util.AwtContainerFix;
import symantec.itools.util.Util;
import symantec.itools.applet.BrowserInfo;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

public class ComboBox extends Panel implements ItemSelectable, Runnable {
    /**
     * Command string sent with actions from fireAction; it stays null until setActionCommand is
     * called.
     */
    protected String actionCommand;
    /**
     * Multicaster chain of user action listeners; null means none is registered, which
     * fireActionPerformed checks before building an event.
     */
    protected ActionListener actionListener = null;
    /**
     * Chain of user item listeners; ItemSelectionHandler notifies it with this panel as the event
     * source.
     */
    protected ItemListener userItemListener = null;
    protected TextField textField;
    protected DirectionButton dropButton;
    protected ListBox listBox;
    /**
     * Length in characters of the longest item text, kept current by updateMaxItemLength;
     * getPreferredSize uses it as the text field's column count.
     */
    protected int maxItemLength = 0;
    /**
     * True while the pointer is inside the list box; focusLost reads it, so clicking into the open
     * list does not schedule a close.
     */
    protected transient boolean mouseOverList = false;
    protected transient boolean listDown = false;
    /**
     * Set by focusLost and cleared by focusGained on the text field; the delayed task in run
     * closes the list only if it is still set.
     */
    protected transient boolean hidePending = false;
    /**
     * True from a press that toggled the list until the next mouse release; the focus handlers
     * read it to decide where focus goes.
     */
    protected transient boolean mouseDown;
    /**
     * Snapshot of the text field content, taken on key presses and at the end of each
     * updateTypeAhead pass.
     */
    protected transient String previousText;
    protected boolean editable;
    protected boolean searchable;
    protected boolean caseSensitive;
    /**
     * originX, originY and width hold the last bounds passed to reshape; setListDown reuses them
     * when it resizes the panel.
     */
    protected int originX;
    protected int originY;
    protected int width;
    /**
     * Pixel height given to the list by layoutComponents; it is 0 whenever the list is closed.
     */
    protected int listHeight;
    /**
     * Side of the square arrow button: the larger of the button's preferred width and height,
     * raised to the text field's preferred height if that is taller.
     */
    protected int buttonSize;
    protected int padding;
    /**
     * Vertical gap between the button and the list: 1 while the list is shown, 0 otherwise.
     */
    protected int listHeightOffset;
    protected boolean showHorizontalScroll = false;
    protected boolean showVerticalScroll = true;
    /**
     * Computed once at class load, and true only when BrowserInfo reports that neither the peer
     * nor the VM handles repaint; selection changes then call repaint explicitly.
     */
    protected static transient boolean repaintNeeded = !BrowserInfo.isRepaintHandledByPeer() && !BrowserInfo.isRepaintHandledByVm();
    /**
     * Scratch state for updateTypeAhead: the typed prefix, upper-cased when matching ignores case.
     */
    protected String typedPrefix;
    protected String currentItem;
    protected String textBeforeCaret;
    protected int selectionStart;
    protected int itemCount;
    protected int currentIndex;
    /**
     * The handlers are created in addNotify and set back to null in removeNotify, so each one is
     * registered at most once while the panel has a peer.
     */
    private MouseHandler mouseHandler = null;
    private KeyNavigationHandler keyHandler = null;
    private EscapeKeyHandler textKeyHandler = null;
    private ActionForwarder actionHandler = null;
    private FocusHandler focusHandler = null;
    private ItemSelectionHandler itemHandler = null;
    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

    public ComboBox() {
        this(false, false);
    }

    /**
     * Builds the three children, starting with the field read-only, the button disabled and the
     * list hidden, then applies the two flags through their vetoable setters.
     */
    public ComboBox(boolean editable, boolean searchable) {
        this.listHeightOffset = 0;
        this.padding = 1;
        // The panel's own setLayout ignores its argument, so the superclass method is called
        // directly to clear the layout manager; children are placed only by layoutComponents.
        super.setLayout(null);
        this.textField = new TextField("");
        // The field stays read-only until it gains focus; FocusHandler then makes it editable only
        // if the box is editable or searchable.
        this.textField.setEditable(false);
        this.textField.setBackground(Color.white);
        this.dropButton = new DirectionButton(3);

        try {
            this.dropButton.setShowFocus(false);
        } catch (PropertyVetoException ex) {
            ;
        }

        // The button stays disabled until addItem puts the first item into the list.
        this.dropButton.setEnabled(false);
        this.listBox = new ListBox("ILB");
        this.listBox.hide();

        try {
            this.listBox.setComboMode(true);
            this.listBox.setShowHorizontalScroll(false);
            this.listBox.setShowVerticalScroll(true);
        } catch (PropertyVetoException ex) {
            ;
        }

        this.add(this.listBox);
        this.add(this.textField);
        this.add(this.dropButton);
        this.listHeight = 0;

        try {
            // The editable and searchable fields start false, so passing false fires no events; a
            // vetoed change is swallowed and leaves the default.
            this.setEditable(editable);
            this.setSearchable(searchable);
        } catch (PropertyVetoException ex) {
            ;
        }

        // Case-sensitive matching is the default and is set directly, so no events fire during
        // construction.
        this.caseSensitive = true;
    }

    /**
     * Like the other boolean setters: nothing happens when the value is unchanged, and a veto
     * throws before the field is assigned, which leaves the field and listeners untouched.
     */
    public void setEditable(boolean value) throws PropertyVetoException {
        if (this.editable != value) {
            Boolean oldValue = new Boolean(this.editable);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("editable", oldValue, newValue);
            this.editable = value;
            this.changeSupport.firePropertyChange("editable", oldValue, newValue);
        }

    }

    public boolean isEditable() {
        return this.editable;
    }

    public boolean checkEditable() {
        return this.isEditable();
    }

    public void setSearchable(boolean value) throws PropertyVetoException {
        if (this.searchable != value) {
            Boolean oldValue = new Boolean(this.searchable);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("searchable", oldValue, newValue);
            this.searchable = value;
            this.changeSupport.firePropertyChange("searchable", oldValue, newValue);
        }

    }

    public boolean isSearchable() {
        return this.searchable;
    }

    public boolean checkSearchable() {
        return this.isSearchable();
    }

    public void setCaseSensitive(boolean value) throws PropertyVetoException {
        if (this.caseSensitive != value) {
            Boolean oldValue = new Boolean(this.caseSensitive);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("caseSensitive", oldValue, newValue);
            this.caseSensitive = value;
            this.changeSupport.firePropertyChange("caseSensitive", oldValue, newValue);
        }

    }

    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }

    public boolean checkCaseSensitive() {
        return this.isCaseSensitive();
    }

    /**
     * Besides storing the flag, passes it to the list box before the change event goes out.
     */
    public void setShowHorizontalScroll(boolean value) throws PropertyVetoException {
        if (this.showHorizontalScroll != value) {
            Boolean oldValue = new Boolean(this.showHorizontalScroll);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("showHorizontalScroll", oldValue, newValue);
            this.showHorizontalScroll = value;
            this.listBox.setShowHorizontalScroll(value);
            this.changeSupport.firePropertyChange("showHorizontalScroll", oldValue, newValue);
        }

    }

    public boolean isShowHorizontalScroll() {
        return this.showHorizontalScroll;
    }

    public boolean checkShowHorizontalScroll() {
        return this.isShowHorizontalScroll();
    }

    /**
     * Same pattern as the horizontal flag; the list box starts with its vertical scroll bar on,
     * matching this field's default.
     */
    public void setShowVerticalScroll(boolean value) throws PropertyVetoException {
        if (this.showVerticalScroll != value) {
            Boolean oldValue = new Boolean(this.showVerticalScroll);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("showVerticalScroll", oldValue, newValue);
            this.showVerticalScroll = value;
            this.listBox.setShowVerticalScroll(value);
            this.changeSupport.firePropertyChange("showVerticalScroll", oldValue, newValue);
        }

    }

    public boolean isShowVerticalScroll() {
        return this.showVerticalScroll;
    }

    public boolean checkShowVerticalScroll() {
        return this.isShowVerticalScroll();
    }

    /**
     * Compares the new array with a fresh snapshot from getListItems; when they differ, it clears
     * the list and adds each string in order, so an empty array leaves the list empty.
     */
    public void setListItems(String[] items) throws PropertyVetoException {
        String[] oldItems = this.getListItems();
        if (!Util.equalsNullSafe(oldItems, items)) {
            this.vetoSupport.fireVetoableChange("listItems", oldItems, items);
            this.listBox.clear();

            for(int index = 0; index < items.length; ++index) {
                // Each addItem enables the button and rescans every item, so loading n items reads
                // item lengths on the order of n squared times.
                this.addItem(items[index]);
            }

            this.updateMaxItemLength();
            this.changeSupport.firePropertyChange("listItems", oldItems, items);
        }

    }

    /**
     * Returns a new array holding the item texts in list order; its length is 0 when the list is
     * empty.
     */
    public String[] getListItems() {
        int count = this.getItemCount();
        String[] items = new String[count];

        for(int index = 0; index < count; ++index) {
            items[index] = this.getItem(index);
        }

        return items;
    }

    /**
     * Sends the font to both the text field and the list box, so the typed text and the list cells
     * match.
     */
    public synchronized void setFont(Font font) {
        super.setFont(font);
        this.textField.setFont(font);
        this.listBox.setFont(font);
        this.repaint();
    }

    public String getItem(int index) {
        return this.lookupItem(index);
    }

    public String lookupItem(int index) {
        return this.listBox.getCellText(index);
    }

    public void setText(String text) throws PropertyVetoException {
        // getText runs updateTypeAhead first, so reading the old value can change the list
        // selection and, when the box is searchable but not editable, the text itself.
        String oldText = this.getText();
        if (!Util.equalsNullSafe(oldText, text)) {
            this.vetoSupport.fireVetoableChange("text", oldText, text);
            this.textField.setText(text);
            this.changeSupport.firePropertyChange("text", oldText, text);
        }

    }

    /**
     * Not a plain read: when the box is searchable, the type-ahead pass runs on every call before
     * the text is returned.
     */
    public String getText() {
        this.updateTypeAhead();
        return this.textField.getText();
    }

    public String getSelectedItem() {
        return this.listBox.getSelectedItem();
    }

    public int getSelectedIndex() {
        return this.listBox.getSelectedIndex();
    }

    /**
     * Reports what the list box's isCellSelected returns for the index.
     */
    public synchronized boolean isItemEnabled(int index) {
        return this.listBox.isCellSelected(index);
    }

    public static boolean isUnrestricted() {
        return !isRestricted();
    }

    /**
     * Delegates to AwtContainerFix.needsFix; isUnrestricted is its negation.
     */
    public static boolean isRestricted() {
        return AwtContainerFix.needsFix();
    }

    public static boolean canRepaint() {
        return repaintNeeded;
    }

    /**
     * Empties the list and the text; updateMaxItemLength then finds no items and resets the
     * maximum to 0.
     */
    public void clear() {
        this.listBox.clear();
        this.textField.setText("");
        this.updateMaxItemLength();
    }

    public synchronized void addItem(String text) throws PropertyVetoException {
        this.addItem((Image)null, text, true);
    }

    public synchronized void addItem(String text, boolean enabled) throws PropertyVetoException {
        this.addItem((Image)null, text, enabled);
    }

    public synchronized void addItem(Image image, String text) throws PropertyVetoException {
        this.addItem(image, text, true);
    }

    /**
     * Every add-item overload ends here; images may be null, and items are enabled unless the
     * caller passes false.
     */
    public synchronized void addItem(Image image, String text, boolean enabled) throws PropertyVetoException {
        this.listBox.addItem(image, text, enabled);
        this.dropButton.setEnabled(true);
        this.updateMaxItemLength();
    }

    public int getItemCount() {
        return this.listBox.getItemCount();
    }

    public void setItemImage2(int index, Image image) throws PropertyVetoException {
        this.listBox.setCellImage(index, image);
    }

    public void setItemImage(int index, Image image) throws PropertyVetoException {
        this.setItemImage2(index, image);
    }

    /**
     * Changing an item's text can change the longest length, so the maximum is recomputed.
     */
    public void setItem(int index, String text) throws PropertyVetoException {
        this.listBox.setCellText(index, text);
        this.updateMaxItemLength();
    }

    public void setItem2(int index, String text) throws PropertyVetoException {
        this.setItem(index, text);
    }

    /**
     * Like the other selection aliases, this changes only the list box's selection; the text field
     * is not written here.
     */
    public void selectItem(int index) throws PropertyVetoException {
        this.setItemSelected2(index, true);
    }

    public void selectItem2(int index) throws PropertyVetoException {
        this.selectItem(index);
    }

    /**
     * In this code it does exactly what selectItem does.
     */
    public void selectItemQuietly(int index) throws PropertyVetoException {
        this.setItemSelected2(index, true);
    }

    public void setItemSelected2(int index, boolean state) throws PropertyVetoException {
        this.listBox.setIndexSelected(index, state);
    }

    public void setItemSelected(int index, boolean state) throws PropertyVetoException {
        this.setItemSelected2(index, state);
    }

    /**
     * Once the last item is gone, the button is disabled and the list closed, so an empty
     * drop-down cannot be opened.
     */
    public synchronized void removeItem(int index) throws PropertyVetoException {
        this.listBox.removeItem(index);
        if (this.listBox.getItemCount() == 0) {
            this.dropButton.setEnabled(false);
            this.setListVisible(false);
        }

        this.updateMaxItemLength();
    }

    public synchronized void removeItems(int start, int end) throws PropertyVetoException {
        this.listBox.removeItems(start, end);
        if (this.listBox.getItemCount() == 0) {
            this.dropButton.setEnabled(false);
            this.setListVisible(false);
        }

        this.updateMaxItemLength();
    }

    /**
     * Acts only when something is selected; an index of -1 leaves the list alone.
     */
    public synchronized void clearSelection() throws PropertyVetoException {
        int selected = this.listBox.getSelectedIndex();
        if (selected >= 0) {
            this.listBox.setIndexSelected(selected, false);
        }
        this.updateMaxItemLength();
    }

    /**
     * Out-of-range indexes are ignored: with 3 items, index 3 or -1 does nothing. A valid index is
     * selected and its text copied into the field.
     */
    public synchronized void setSelectedIndex(int index) throws PropertyVetoException {
        if (index >= 0 && index < this.listBox.getItemCount()) {
            this.listBox.setIndexSelected(index, true);
            this.textField.setText(this.listBox.getSelectedItem());
            if (repaintNeeded) {
                this.repaint();
            }
        }

    }

    /**
     * Selects by item text; the field then receives whatever the list reports as selected after
     * the call.
     */
    public void setSelectedItem(String text) throws PropertyVetoException {
        this.listBox.setItemSelected(text, true);
        this.textField.setText(this.listBox.getSelectedItem());
        if (repaintNeeded) {
            this.repaint();
        }

    }

    /**
     * Unselects the index and always empties the field, whichever item the field was showing.
     */
    public synchronized void deselectItem(int index) throws PropertyVetoException {
        this.listBox.setIndexSelected(index, false);
        this.textField.setText("");
    }

    /**
     * Shows or hides the list, lays out again and resizes the panel. For example, with a 20-pixel
     * button and an 80-pixel list, an open list makes the panel 20 + 80 + 1 = 101 high, and a
     * closed one makes it 20.
     */
    public void setListDown(boolean value) throws PropertyVetoException {
        if (this.listDown != value) {
            Boolean oldValue = new Boolean(this.listDown);
            Boolean newValue = new Boolean(value);
            this.vetoSupport.fireVetoableChange("listDown", oldValue, newValue);
            this.listDown = value;
            if (this.listDown) {
                this.listBox.show();
                this.listHeightOffset = 1;
            } else {
                this.listBox.hide();
                this.listHeightOffset = 0;
            }

            // Layout runs before the resize so listHeight is current; when closed,
            // layoutComponents sets it to 0.
            this.layoutComponents();
            // The superclass reshape is used, so the stored origin and width stay as they are and
            // layout does not run a second time.
            super.reshape(this.originX, this.originY, this.width, this.listHeight + this.buttonSize + this.listHeightOffset);
            // Invalidates the panel so the parent lays it out again at the new height.
            this.invalidate();
            this.changeSupport.firePropertyChange("listDown", oldValue, newValue);
        }

    }

    public boolean isListDown() {
        return this.listDown;
    }

    public void setListVisible(boolean value) throws PropertyVetoException {
        this.setListDown(value);
    }

    /**
     * Records position and width for later resizes by setListDown; the height is not stored
     * because it is derived from whether the list is open.
     */
    public synchronized void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        this.originX = x;
        this.originY = y;
        this.width = width;
        this.layoutComponents();
    }

    /**
     * Lays out on every paint, so child bounds follow any change in the children's preferred
     * sizes.
     */
    public void paint(Graphics graphics) {
        super.paint(graphics);
        this.layoutComponents();
    }

    /**
     * Width is the text field's preferred width for maxItemLength columns, plus the button and
     * padding. For example, 100 + 20 + 1 = 121. Height is the button size when closed; when open,
     * it also adds the gap and the list height.
     */
    public Dimension getPreferredSize() {
        this.layoutComponents();
        int textWidth = this.textField.getPreferredSize(this.maxItemLength).width;
        return this.listDown ? new Dimension(textWidth + this.buttonSize + this.padding, this.buttonSize + this.listHeightOffset + this.listHeight) : new Dimension(textWidth + this.buttonSize + this.padding, this.buttonSize);
    }

    /**
     * The minimum is the preferred size, so a layout cannot shrink the box below what fits its
     * longest item.
     */
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    /**
     * Unlike the other setters, it does not compare old and new values, so the veto and change
     * events fire even when the command is unchanged.
     */
    public void setActionCommand(String command) throws PropertyVetoException {
        String oldCommand = this.actionCommand;
        this.vetoSupport.fireVetoableChange("actionCommand", oldCommand, command);
        this.actionCommand = command;
        this.changeSupport.firePropertyChange("actionCommand", oldCommand, command);
    }

    public String getActionCommand() {
        return this.actionCommand;
    }

    /**
     * Attaches the handlers once per peer. Mouse handling goes on all three children, key
     * navigation on the list, Escape and type-ahead on the field, item events on the list, actions
     * on the button, and focus on the panel and every child.
     */
    public synchronized void addNotify() {
        super.addNotify();
        if (this.mouseHandler == null) {
            this.mouseHandler = new MouseHandler(this);
            this.listBox.addMouseListener(this.mouseHandler);
            this.dropButton.addMouseListener(this.mouseHandler);
            this.textField.addMouseListener(this.mouseHandler);
        }

        if (this.keyHandler == null) {
            this.keyHandler = new KeyNavigationHandler(this);
            this.listBox.addKeyListener(this.keyHandler);
        }

        if (this.textKeyHandler == null) {
            this.textKeyHandler = new EscapeKeyHandler(this);
            this.textField.addKeyListener(this.textKeyHandler);
        }

        if (this.itemHandler == null) {
            this.itemHandler = new ItemSelectionHandler();
            this.listBox.addItemListener(this.itemHandler);
        }

        if (this.actionHandler == null) {
            this.actionHandler = new ActionForwarder();
            this.dropButton.addActionListener(this.actionHandler);
        }

        if (this.focusHandler == null) {
            this.focusHandler = new FocusHandler();
            this.addFocusListener(this.focusHandler);
            this.dropButton.addFocusListener(this.focusHandler);
            this.textField.addFocusListener(this.focusHandler);
            this.listBox.addFocusListener(this.focusHandler);
        }

    }

    /**
     * Detaches every handler before the peer goes away and nulls the fields, so the next addNotify
     * builds and registers fresh ones.
     */
    public synchronized void removeNotify() {
        if (this.mouseHandler != null) {
            this.listBox.removeMouseListener(this.mouseHandler);
            this.dropButton.removeMouseListener(this.mouseHandler);
            this.textField.removeMouseListener(this.mouseHandler);
            this.mouseHandler = null;
        }

        if (this.keyHandler != null) {
            this.listBox.removeKeyListener(this.keyHandler);
            this.keyHandler = null;
        }

        if (this.textKeyHandler != null) {
            this.textField.removeKeyListener(this.textKeyHandler);
            this.textKeyHandler = null;
        }

        if (this.itemHandler != null) {
            this.listBox.removeItemListener(this.itemHandler);
            this.itemHandler = null;
        }

        if (this.actionHandler != null) {
            this.dropButton.removeActionListener(this.actionHandler);
            this.actionHandler = null;
        }

        if (this.focusHandler != null) {
            this.removeFocusListener(this.focusHandler);
            this.dropButton.removeFocusListener(this.focusHandler);
            this.textField.removeFocusListener(this.focusHandler);
            this.listBox.removeFocusListener(this.focusHandler);
            this.focusHandler = null;
        }

        super.removeNotify();
    }

    /**
     * Ignores any layout manager, so layoutComponents keeps sole control of the children's bounds.
     */
    public void setLayout(LayoutManager manager) {
    }

    /**
     * Runs the normal validation, then reapplies the hand layout on top of it.
     */
    public void validate() {
        super.validate();
        this.layoutComponents();
    }

    /**
     * Listeners are chained with AWTEventMulticaster, so adding or removing them never needs a
     * list of its own.
     */
    public synchronized void addActionListener(ActionListener listener) {
        this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        this.actionListener = AWTEventMulticaster.remove(this.actionListener, listener);
    }

    public synchronized void addItemListener(ItemListener listener) {
        this.userItemListener = AWTEventMulticaster.add(this.userItemListener, listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        this.userItemListener = AWTEventMulticaster.remove(this.userItemListener, listener);
    }

    /**
     * Follows ItemSelectable: a one-element array holding the selected text, or null when nothing
     * is selected.
     */
    public Object[] getSelectedObjects() {
        String selected = this.getSelectedItem();
        if (selected != null) {
            Object[] objects = new Object[]{selected};
            return objects;
        } else {
            return null;
        }
    }

    /**
     * Property and veto listeners are kept by the dispatchers that every setter fires through.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
        this.vetoSupport.addVetoableChangeListener(listener);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
        this.vetoSupport.removeVetoableChangeListener(listener);
    }

    // Closes the list shortly after the text field loses focus, unless focus came back in the meantime.
    public void run() {
        try {
            // The delay gives focusGained a chance to clear hidePending when focus moves straight
            // back to the text field; an interrupt only shortens the wait.
            Thread.sleep(200L);
        } catch (InterruptedException ex) {
            ;
        }

        // The check and the changes to the children run on the event dispatch thread, not on the
        // sleeping worker thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (ComboBox.this.hidePending) {
                    // Removes the selection highlight and makes the field read-only again before
                    // closing the list; a veto of the close is ignored.
                    ComboBox.this.textField.select(0, 0);
                    ComboBox.this.textField.setEditable(false);

                    try {
                        ComboBox.this.setListDown(false);
                    } catch (PropertyVetoException ex) {
                        ;
                    }
                }
            }
        });
    }

    /**
     * Builds a new ActionEvent with this panel as source and the given command; without registered
     * listeners, it does nothing.
     */
    protected void fireActionPerformed(String command) {
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(new ActionEvent(this, 1001, command));
        }

    }

    protected void fireAction() {
        this.fireActionPerformed(this.actionCommand);
    }

    /**
     * Rescans every item text. For example, "a", "abcd" and "ab" give 4, and an empty list gives
     * 0.
     */
    protected void updateMaxItemLength() {
        this.maxItemLength = 0;
        String[] items = this.getListItems();
        if (items != null) {
            int count = items.length;

            for(int index = 0; index < count; ++index) {
                this.maxItemLength = Math.max(items[index].length(), this.maxItemLength);
            }
        }

    }

    /**
     * Places the button as a square at the right edge and the text field to its left. For example,
     * at width 121 with a 20-pixel button and padding 1, the field is 121 - 1 - 20 - 1 = 99 wide
     * and the button starts at x = 101.
     */
    protected void layoutComponents() {
        Dimension size = this.size();
        Dimension buttonPreferred = this.dropButton.getPreferredSize();
        Dimension textPreferred = this.textField.getPreferredSize();
        this.buttonSize = Math.max(buttonPreferred.width, buttonPreferred.height);
        if (textPreferred.height > this.buttonSize) {
            this.buttonSize = textPreferred.height;
        }

        this.textField.reshape(0, 0, size.width - 1 - this.buttonSize - this.padding, textPreferred.height);
        this.dropButton.setBounds(size.width - this.buttonSize, 0, this.buttonSize, this.buttonSize);
        this.dropButton.setArrowInsets(1, 1, 4, 3);
        if (this.listDown) {
            if (this.getParent() != null) {
                // Shrink the list so that it fits into the space left in the parent.
                int available = this.getParent().bounds().height - this.originY - this.buttonSize - this.listHeightOffset;
                // The list's minimum height is its full height; it is used as is when the parent
                // has room for it.
                int minimumHeight = this.listBox.getMinimumSize().height;
                if (available < minimumHeight) {
                    // Counts whole rows that fit. For example, with 70 pixels free, list padding 4
                    // and 16-pixel rows, (70 - 4) / 16 = 4 rows, and the list is sized for 4.
                    int rows = (available - this.listBox.getPadding()) / this.listBox.getRowHeight();
                    this.listHeight = this.listBox.computeMinimumSize(rows).height;
                } else {
                    this.listHeight = minimumHeight;
                }
            } else {
                this.listHeight = this.listBox.getMinimumSize().height;
            }

            // The list fills the panel's width just below the button and gap.
            this.listBox.reshape(0, this.buttonSize + this.listHeightOffset, size.width, this.listHeight);
        } else {
            // A closed list takes no height, so setListDown and getPreferredSize size the panel to
            // the button alone.
            this.listHeight = 0;
        }

    }

    // Selects the list item that best matches the text typed before the caret.
    protected void updateTypeAhead() {
        // Runs only for searchable boxes; otherwise the method just records previousText.
        if (this.searchable) {
            this.selectionStart = this.textField.getSelectionStart();
            // Only the text before the selection start counts as typed, so a selected
            // auto-completed tail is ignored.
            this.textBeforeCaret = this.textField.getText().substring(0, this.selectionStart);
            if (this.caseSensitive) {
                this.typedPrefix = this.textBeforeCaret;
            } else {
                this.typedPrefix = this.textBeforeCaret.toUpperCase();
            }

            this.itemCount = this.listBox.getItemCount();
            this.currentIndex = 0;
            int prefixLength = this.typedPrefix.length();
            int bestLength = 0;
            String bestMatch = "";
            // An empty prefix matches nothing and leaves the list and text as they are.
            if (prefixLength > 0) {
                while(this.currentIndex < this.itemCount) {
                    if (this.caseSensitive) {
                        this.currentItem = this.listBox.getCellText(this.currentIndex);
                    } else {
                        this.currentItem = this.listBox.getCellText(this.currentIndex).toUpperCase();
                    }

                    boolean matched = false;

                    // Tests prefixes of growing length. The first failing length moves on to the
                    // next item; each passing length selects the item and may record it as the
                    // best partial match.
                    for(int length = 1; length <= prefixLength; ++length) {
                        String prefix = this.typedPrefix.substring(0, length);
                        if (!this.currentItem.startsWith(prefix)) {
                            matched = false;
                            ++this.currentIndex;
                            break;
                        }

                        try {
                            this.listBox.setIndexSelected(this.currentIndex, true);
                        } catch (PropertyVetoException ex) {
                            ;
                        }

                        // Only a strictly longer match replaces bestMatch, so on equal lengths the
                        // earlier item wins.
                        if (bestLength < length) {
                            bestLength = length;
                            bestMatch = this.listBox.getCellText(this.currentIndex);
                        }

                        matched = true;
                    }

                    // matched is true only if every prefix length passed, so the scan stops at the
                    // first item that starts with the whole typed prefix, with currentIndex left
                    // on it. For example, "apr" over "apple", "apricot" stops at index 1 with
                    // bestMatch "apricot".
                    if (matched) {
                        break;
                    }
                }

                // For a non-editable box, the field shows bestMatch. If no item matched the whole
                // prefix (currentIndex reached itemCount), the caret goes after the matched part:
                // "apx" over "apple" gives "apple" with the caret at 2. Otherwise the caret
                // returns to where it was.
                if (!this.editable) {
                    this.textField.setText(bestMatch);
                    if (this.currentIndex == this.itemCount) {
                        this.textField.select(bestLength, bestLength);
                    } else {
                        this.textField.select(this.selectionStart, this.selectionStart);
                    }

                    // With the caret at 0, nothing matched, so the field is emptied: typing "z"
                    // when no item starts with z leaves "".
                    if (this.textField.getSelectionStart() == 0) {
                        this.textField.setText("");
                    }
                }
            }
        }

        this.previousText = this.textField.getText();
    }

    /**
     * Runs when the list's selection changes. It copies the selected text into the field, returns
     * focus there, fires the action command, forwards an item event and closes the list.
     */
    class ItemSelectionHandler implements ItemListener, Serializable {
        public void itemStateChanged(ItemEvent event) {
            ComboBox.this.textField.setText(ComboBox.this.listBox.getSelectedItem());
            ComboBox.this.textField.select(0, 0);
            ComboBox.this.textField.requestFocus();
            ComboBox.this.fireAction();
            if (ComboBox.this.userItemListener != null) {
                // The list event's item is cast to ListBox to read its selected text, and the
                // forwarded event carries that text with this panel as source.
                ComboBox.this.userItemListener.itemStateChanged(new ItemEvent(ComboBox.this, 701, ((ListBox)event.getItem()).getSelectedItem(), event.getStateChange()));
            }

            try {
                ComboBox.this.setListDown(false);
            } catch (PropertyVetoException ex) {
                ;
            }

        }
    }

    class FocusHandler implements FocusListener, Serializable {
        public void focusGained(FocusEvent event) {
            Object source = event.getSource();
            // Focus never stays on the button. It goes to the text field during a mouse press;
            // otherwise it moves past the panel, so keyboard traversal skips the button.
            if (source == ComboBox.this.dropButton) {
                if (ComboBox.this.mouseDown) {
                    ComboBox.this.textField.requestFocus();
                } else {
                    ComboBox.this.transferFocus();
                }
            } else if (source == ComboBox.this.textField) {
                // Clearing the flag cancels any close scheduled by an earlier focusLost that has
                // not yet run its check.
                synchronized(new Boolean(ComboBox.this.hidePending)) {
                    ComboBox.this.hidePending = false;
                }

                // The field accepts typing while focused only if the box is editable or
                // searchable.
                ComboBox.this.textField.setEditable(ComboBox.this.editable || ComboBox.this.searchable);
                if (ComboBox.this.editable || !ComboBox.repaintNeeded) {
                    ComboBox.this.textField.selectAll();
                }
            }

        }

        public void focusLost(FocusEvent event) {
            // A close is scheduled only when the text field loses focus with no toggle press in
            // progress and the pointer off the list; each such loss starts a new thread.
            if (event.getSource() == ComboBox.this.textField && !ComboBox.this.mouseDown && !ComboBox.this.mouseOverList) {
                synchronized(new Boolean(ComboBox.this.hidePending)) {
                    ComboBox.this.hidePending = true;
                }

                (new Thread(ComboBox.this)).start();
            }

        }
    }

    /**
     * Registered on the list box. Key codes 33 and 38 move the selection one up, 34 and 40 one
     * down, 35 to the last item and 36 to the first. The new index goes to the list box unchecked,
     * so at the top it is -1.
     */
    static class KeyNavigationHandler extends KeyAdapter implements Serializable {
        private final ComboBox owner;

        KeyNavigationHandler(ComboBox owner) {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent event) {
            this.owner.previousText = this.owner.textField.getText();
        }

        public void keyReleased(KeyEvent event) {
            switch(event.getKeyCode()) {
                case 33:
                case 38:
                    try {
                        this.owner.listBox.setIndexSelected(this.owner.listBox.getSelectedIndex() - 1, true);
                    } catch (PropertyVetoException ex) {
                        ;
                    }
                    break;
                case 34:
                case 40:
                    try {
                        this.owner.listBox.setIndexSelected(this.owner.listBox.getSelectedIndex() + 1, true);
                    } catch (PropertyVetoException ex) {
                        ;
                    }
                    break;
                case 35:
                    try {
                        this.owner.listBox.setIndexSelected(this.owner.listBox.getItemCount() - 1, true);
                    } catch (PropertyVetoException ex) {
                        ;
                    }
                    break;
                case 36:
                    try {
                        this.owner.listBox.setIndexSelected(0, true);
                    } catch (PropertyVetoException ex) {
                        ;
                    }
            }

            // After any released key, the field shows the list's selection fully selected, and
            // type-ahead runs against it.
            this.owner.textField.setText(this.owner.listBox.getSelectedItem());
            this.owner.textField.selectAll();
            this.owner.updateTypeAhead();
        }
    }

    /**
     * Registered on the text field. Key code 27 closes the list; any other key records the text
     * before the key takes effect, and each release runs type-ahead.
     */
    static class EscapeKeyHandler extends KeyAdapter implements Serializable {
        private final ComboBox owner;

        EscapeKeyHandler(ComboBox owner) {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == 27) {
                try {
                    this.owner.setListDown(false);
                } catch (PropertyVetoException ex) {
                    ;
                }
            } else {
                this.owner.previousText = this.owner.textField.getText();
            }

        }

        public void keyReleased(KeyEvent event) {
            this.owner.updateTypeAhead();
        }
    }

    /**
     * Registered on the arrow button. It forwards only an "ImageSelected" command whose source is
     * not a DirectionButton, and re-fires it with this panel as source.
     */
    class ActionForwarder implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent event) {
            if (!(event.getSource() instanceof DirectionButton) && event.getActionCommand().equals("ImageSelected")) {
                ComboBox.this.fireActionPerformed("ImageSelected");
            }

        }
    }

    static class MouseHandler extends MouseAdapter implements Serializable {
        private final ComboBox owner;

        MouseHandler(ComboBox owner) {
            this.owner = owner;
        }

        /**
         * Only entering the list sets the flag, while leaving any of the three children clears it.
         */
        public void mouseEntered(MouseEvent event) {
            if (event.getSource() == this.owner.listBox) {
                this.owner.mouseOverList = true;
            }

        }

        public void mouseExited(MouseEvent event) {
            this.owner.mouseOverList = false;
        }

        public void mousePressed(MouseEvent event) {
            Object source = event.getSource();
            // A press on the read-only text field or on the button toggles the list, but only when
            // there is at least one item; presses on an editable field leave it closed.
            if (this.owner.listBox.getItemCount() > 0 && (source == this.owner.textField && !this.owner.editable || source == this.owner.dropButton)) {
                try {
                    this.owner.setListDown(!this.owner.listDown);
                } catch (PropertyVetoException ex) {
                    ;
                }

                this.owner.mouseDown = true;
            }

        }

        /**
         * Any release ends the press state and returns focus to the text field, which also clears
         * hidePending through focusGained.
         */
        public void mouseReleased(MouseEvent event) {
            this.owner.mouseDown = false;
            this.owner.textField.requestFocus();
        }
    }
}
