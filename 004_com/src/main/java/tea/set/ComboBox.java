package tea.set;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A <code>ComboBox</code> is a component which consists of a single-line
 * text component and a drop-down list. A <code>ComboBox</code> may be
 * editable or not editable.
 * <p>
 * A combo box can be used more or less like a text field. To get the current
 * text the <code>getText()</code> or <code>getSelectedItem()</code> methods can
 * be used. Similar to a <b>List</b> component, selecting an item
 * on the list fires an <b>ItemEvent</b> by the combo box.
 * <p>
 * New items may be added to the list by calling <code>addItem(String)</code>.
 */
public class ComboBox extends Cell implements EditableText, ItemSelectable {
    /** The popup window or <code>null</code> when hidden. */
    ListPopup popup;

    /** List for popup. */
    List list;

    /**
     * Item strings in display order; kept index-aligned with the entries of list.
     */
    Vector items;

    /** <code>true</code> when typed text should match the case of the items exactly. */
    boolean matchCase;

    /** <code>true</code> when only items from the list should be used. */
    boolean mustMatchList;

    /** <code>true</code> when the popup should be below the combo box. */
    boolean popupBelow;

    /** <code>true</code> when the list is opened on mouse press. */
    boolean openOnClick;

    boolean sorted;
    PopupMenu popupMenu;

    /** Window the move listener is registered on, or <code>null</code>. */
    private Window moveWindow;

    /** Listener closing the popup on a move of the parent window. */
    private PopupMoveListener moveListener;

    /**
     * Creates combo box.
     */
    public ComboBox() {
        this("", 10);
    }

    /**
     * Creates combo box with number of display columns. The combo box is empty
     *
     * @param columns The number of columns to show.
     */
    public ComboBox(int columns) {
        this("", columns);
    }

    /**
     * Creates combo box with predefined text.
     *
     * @param text The text to show.
     */
    public ComboBox(String text) {
        // The column count equals the text length, so empty text gives 0 columns.
        this(text, text.length());
    }

    /**
     * Creates combo box with predefined text and number of display columns.
     *
     * @param text The text to show.
     * @param columns The number of columns to show.
     */
    public ComboBox(String text, int columns) {
        super(text, columns);
        popup = null;
        list = new List();
        items = new Vector();
        matchCase = false;
        mustMatchList = false;
        popupBelow = false;
        openOnClick = true;
        sorted = true;

        popupMenu = new ComboPopupMenu(this);
        add(popupMenu);

        list.addItemListener(new SerializableItemListener() {
                                 public void itemStateChanged(ItemEvent ie) {
                                     // On a selection the text takes the item, the popup closes,
                                     // focus returns, and a SELECTED ItemEvent is dispatched with
                                     // this combo box as its source.
                                     if (ie.getStateChange() == ItemEvent.SELECTED) {
                                         setText(list.getSelectedItem());
                                         hidePopup();
                                         requestFocus();
                                         EventDispatcher.post(new ItemEvent(ComboBox.this,
                                                 ItemEvent.ITEM_STATE_CHANGED,
                                                 list.getSelectedItem(),
                                                 ItemEvent.SELECTED));
                                     }
                                 }
                             }
        );

        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * Add the notification peer for this combo box. This method is called by the
     * <b>Toolkit</b> internally and should not be called directly by programs.
     */
    public void addNotify() {
        super.addNotify();
        // The popup is placed at screen coordinates, so a move of the parent window closes it.
        moveWindow = AwtUtils.getParentWindow(this);
        moveListener = new PopupMoveListener(this);
        moveWindow.addComponentListener(moveListener);
    }

    /**
     * Remove the notification peer for this combo box. This method is called by the
     * <b>Toolkit</b> internally and should not be called directly by programs.
     */
    public void removeNotify() {
        if (moveWindow != null) {
            moveWindow.removeComponentListener(moveListener);
            moveWindow = null;
            moveListener = null;
        }
        super.removeNotify();
    }

    /**
     * Set case dependent matching of typed text.
     *
     * @param flag <code>true</code> when matching is case dependent.
     */
    public void setMatchCase(boolean flag) {
        matchCase = flag;
        // Revalidates the current text under the new rule; if it fails, the text is reset to the
        // value passed here.
        updateSelection("", 0);
    }

    /**
     * Return case dependent matching of typed text.
     */
    public boolean isMatchCase() {
        return matchCase;
    }

    /**
     * Set new text only by using the list items.
     *
     * @param flag <code>true</code> when only items from the list are allowed.
     */
    public void setMustMatchList(boolean flag) {
        mustMatchList = flag;
        updateSelection("", 0);
    }

    /**
     * Return <code>true</code> when only items from the list are allowed.
     */
    public boolean isMustMatchList() {
        return mustMatchList;
    }

    /**
     * Set open of list on mouse press.
     */
    public void setOpenOnClick(boolean flag) {
        openOnClick = flag;
    }

    /**
     * Return <code>true</code> when list is open on mouse press.
     */
    public boolean isOpenOnClick() {
        return openOnClick;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    public boolean isSorted() {
        return sorted;
    }

    public boolean containsItem(String item) {
        return items.contains(item);
    }

    /**
     * Add a new item to the popup list.
     *
     * @param item The new item.
     */
    public synchronized void addItem(String item) {
        // Duplicates are found with equals, so this check is case sensitive regardless of
        // matchCase.
        if (items.contains(item)) {
            return;
        }

        // Scans back from the end and inserts after the last item not greater than the new one;
        // e.g. [b, d] plus "c" gives [b, c, d]. With no such item it goes first. compareTo orders
        // uppercase before lowercase.
        if (sorted) {
            int pos = items.size();
            while (pos > 0) {
                if (item.compareTo(items.elementAt(pos - 1).toString()) >= 0) {
                    items.insertElementAt(item, pos);
                    item = null;
                    break;
                }
                pos--;
            }
            if (item != null) {
                items.insertElementAt(item, 0);
            }
            // load items
            list.removeAll();
            // The whole list is reloaded so its order mirrors items.
            for (int i = 0; i < items.size(); i++) {
                list.add((String) items.elementAt(i));
            }
        } else {
            items.addElement(item);
            list.add(item);
        }
    }

    /**
     * Removes the first occurence of an item from the popup list.
     *
     * @param item The item to remove.
     */
    public synchronized void removeItem(String item) {
        // search the item in vector and delete it
        for (int i = 0; i < items.size(); i++) {
            // Relies on items and list sharing indexes; a null item throws here.
            if (item.equals(items.elementAt(i))) {
                list.remove(i);
                items.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Removes all items from the popup list.
     */
    public synchronized void removeAllItems() {
        list.removeAll();
        items.removeAllElements();
    }

    /**
     * Get item value at given index.
     *
     * @param index The index of the item.
     */
    public String getItem(int index) {
        // Reads from list, not from items.
        return list.getItem(index);
    }

    public int getItemCount() {
        return list.getItemCount();
    }

    /**
     * Returns all items.
     */
    public String[] getItems() {
        return list.getItems();
    }

    public void selectItem(int index) {
        list.select(index);
        setText(list.getItem(index));
    }

    public void deselectItem(int index) {
        list.deselect(index);
    }

    /**
     * Adds the specified item listener to receive item events from
     * this combo box.
     *
     * @param l The item listener.
     */
    public void addItemListener(ItemListener l) {
        enableEvents(listeners.addItemListener(l));
    }

    /**
     * Removes the specified item listener.
     *
     * @param l The item listener.
     */
    public void removeItemListener(ItemListener l) {
        listeners.removeItemListener(l);
    }

    /**
     * Sends the specified <b>ItemEvent</b> to this component.
     *
     * @param ie The item event to be processed.
     */
    public void dispatchItemEvent(ItemEvent ie) {
        listeners.dispatchToListeners(ie);
    }

    public void processActionEvent(ActionEvent ae) {
        hidePopup();
        super.processActionEvent(ae);
    }

    public void processEvent(AWTEvent e) {
        if (!listeners.dispatch(e)) {
            super.processEvent(e);
        }
    }

    /**
     * Show the popup list.
     */
    public synchronized void showPopup() {
        if (popup == null) {
            popup = new ListPopup(this, list);
            Dimension size = getSize();
            Dimension prefSize = list.getPreferredSize();
            // Height falls back to 200 when the list reports no preferred height. pack() then
            // resizes to the popup's preferred size, whose width is at least this box's width.
            popup.setSize(size.width, prefSize.height == 0 ? 200 : prefSize.height);
            popup.pack();

            Point point;
            if (popupBelow) {
                Point location = getLocation();
                point = new Point(location.x, location.y + getSize().height);
            } else {
                point = getLocationOnScreen();
                Dimension popupSize = popup.getSize();
                // Shifts right so the right edges align when the popup is narrower; e.g. box 150,
                // popup 100 moves it 50. Since the width is at least the box's, the shift is
                // normally 0.
                point.x += size.width - popupSize.width > 0 ? size.width - popupSize.width : 0;
                point = new Point(point.x, point.y + size.height);
            }

            popup.setLocation(point.x, point.y);
            popup.show();
            popup.setLocation(point.x, point.y);
            requestFocus();
        }
    }

    /**
     * Hide the popup list.
     */
    public void hidePopup() {
        if (popup != null) {
            popup.dispose();
            popup = null;
            requestFocus();
        }
    }

    /**
     * Returns <code>true</code> when the popup list is visible.
     */
    public boolean isPopupVisible() {
        return (popup != null);
    }

    /**
     * Disposes popup list if not already done.
     * This method is called by the <b>Garbage Collector</b>.
     */
    public void finalize() {
        // Closes a still-open popup window when this box is collected.
        hidePopup();
    }

    /**
     * Return selected object from popup list.
     * This method is only for compatibility to <code>ItemSelectable</code>.
     */
    public Object[] getSelectedObjects() {
        return list.getSelectedObjects();
    }

    /**
     * Return selected item from popup list.
     */
    public String getSelectedItem() {
        return list.getSelectedItem();
    }

    /**
     * Get the selected index of the popup list.
     */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * Update selection of list.
     * @param oldTextValue Restored text value if not valid.
     * @param oldCursorPos Restored cursor pos if not valid.
     */
    private synchronized void updateSelection(String oldTextValue, int oldCursorPos) {
        // search for matching item
        String text = getText();
        // Picks the item sharing the longest prefix with the text; ties keep the earliest index,
        // and with no match index 0 is scrolled into view.
        int bestIndex = 0;
        int bestCount = 0;
        for (int i = 0; i < items.size(); i++) {
            int count = matchLength(text, (String) items.elementAt(i));
            if (count > bestCount) {
                bestCount = count;
                bestIndex = i;
            }
        }
        list.makeVisible(bestIndex);

        // must matching and no item matched ?
        if (mustMatchList && text.length() > 0 && bestCount != text.length()) {
            // Shown only for non-empty text that no item starts with in full; e.g. "ab" passes for
            // item "abc", "abx" does not. Case follows matchCase.
            MessageFrame msg = new MessageFrame("Only words from the list are allowed");
            msg.setOwner(this);
            msg.pack();
            msg.show();
            msg.toFront();

            if (oldTextValue != null) {
                setText(oldTextValue);
                setCursorPos(oldCursorPos);
            }
        }
    }

    /**
     * Match two strings.
     * @param inp1 String to search in.
     * @param inp2 String to search in second string.
     * @return Number of matching characters in both strings, with optionally
     * case dependent compare.
     */
    private int matchLength(String inp1, String inp2) {
        // Length of the common prefix; e.g. "Ab" and "abc" give 2 ignoring case, 0 with matchCase.
        int pos = 0;
        while (pos < inp1.length() && pos < inp2.length() &&
                ((matchCase && inp1.charAt(pos) == inp2.charAt(pos)) ||
                        (!matchCase && Character.toLowerCase(inp1.charAt(pos)) == Character.toLowerCase(inp2.charAt(pos))))) {
            pos++;
        }
        return pos;
    }

    public void processMouseEvent(MouseEvent me) {
        // Editable boxes show the Add/Delete menu on the popup trigger; otherwise a press toggles
        // the popup when openOnClick is set. The event is always passed on.
        if (isEditable() && me.isPopupTrigger()) {
            popupMenu.show(this, me.getX(), me.getY());
        } else if (me.getID() == MouseEvent.MOUSE_PRESSED && openOnClick) {
            if (popup == null) {
                showPopup();
            } else {
                hidePopup();
            }
        }

        super.processMouseEvent(me);
    }

    public void processKeyEvent(KeyEvent ke) {
        if (ke.getID() == KeyEvent.KEY_PRESSED || ke.getID() == KeyEvent.KEY_TYPED) {
            // Text and cursor are captured before the key is applied so updateSelection can roll
            // back a rejected edit.
            String prevText = getText();
            int prevCursorPos = getCursorPos();

            super.processKeyEvent(ke);

            // model loose edit with enter key ?
            char keyChar = ke.getKeyChar();
            // Enter in an editable box adds the text as an item and dispatches "add" even when the
            // item already existed.
            if ((keyChar == '\n' || keyChar == '\r') && isEditable()
                    && ke.getID() == KeyEvent.KEY_PRESSED) {
                // add item to list
                addItem(getText());
                EventDispatcher.post(new ActionObjectEvent(this, "add", getText()));
            }
            // model is looking for text ?
            else if (keyChar != '\r' && keyChar != '\n' && keyChar != '\t') {
                // open popup window
                if (openOnClick) {
                    // Any other key except tab opens the popup when openOnClick is set and
                    // revalidates the text.
                    showPopup();
                }

                updateSelection(prevText, prevCursorPos);
            }
        } else {
            super.processKeyEvent(ke);
        }
    }

    /**
     * Private class for popup window.
     */
    static class ListPopup extends Window {

        private List list;

        private final ComboBox comboBox;

        public ListPopup(ComboBox comboBox, List list) {
            super(AwtUtils.getParentFrame(comboBox));
            this.comboBox = comboBox;
            this.list = list;
            add(this.list, "Center");
        }

        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // use always width of parent at minimum
            size.width = Math.max(size.width, this.comboBox.getSize().width);
            return size;
        }

    }
}
