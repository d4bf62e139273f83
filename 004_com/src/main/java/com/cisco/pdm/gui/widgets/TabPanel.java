/*
 * Draws a vertical stack of labelled sections, each a ComponentWrapper, with one expanded at a
 * time. Sections up to the visible one are stacked from the top, the rest from the bottom, and the
 * visible section's panel fills the gap between them. A placeholder section keyed "DUMMY" is added
 * at construction, and the configure and enable methods act only on it. A click in another section
 * notifies ValueChangeListeners first, and a listener can cancel the switch by calling setBusy.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

public class TabPanel extends Panel
        implements MouseListener {
    private int width = 60;
    private int height = 60;
    private Dimension minimumSize = new Dimension(60, 60);
    /**
     * getPreferredSize returns this object itself, so setSize changes a Dimension that callers
     * already hold; minimumSize stays 60 by 60.
     */
    private Dimension preferredSize = new Dimension(width, height);
    private Vector items = new Vector(3);
    private int topOffset = 0;
    private int bottomOffset = 1;
    private int sideMargin = 0;
    private int gap = 1;
    private int itemHeight = 0;
    private int itemWidth = 0;
    /**
     * paintItems sets this to the first visible section; it keeps its old value when no section is
     * visible.
     */
    private ComponentWrapper expandedItem;
    private Vector listeners = new Vector();
    private boolean shown = false;
    ComponentWrapper selectedItem = null;
    ComponentWrapper previousItem = null;
    private boolean busy = false;
    private static String dummyKey = "DUMMY";

    public TabPanel() {
        addMouseListener(this);
        setBackground(SystemColor.control);
        // With no layout manager, only the setBounds call in paintItems positions the expanded
        // panel.
        setLayout(null);
        // As the first item, the placeholder becomes selectedItem and the visible section.
        addItem(dummyKey);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        preferredSize.width = width;
        preferredSize.height = height;
        super.setSize(this.width, this.height);
    }

    public void addItem(String label) {
        ComponentWrapper item = new ComponentWrapper(label);
        if (items.size() == 0) {
            selectedItem = item;
            item.visible = true;
        }
        items.addElement(item);
        add(item.panel);
    }

    // Only the placeholder entry is configured, whatever label is passed.
    public void updateItemFull(String label, Image expanded, Image collapsed, Object current, Font labelFont) {
        String label2 = dummyKey;
        ComponentWrapper item;
        for (int i = 0; i < items.size(); i++) {
            item = (ComponentWrapper) items.elementAt(i);
            if (item.label.equals(label2)) {
                item.configure(label, expanded, collapsed, current, labelFont);
                break;
            }
        }
    }
    public void updateItemImages(String label, Image expanded, Image collapsed) {
        updateItemFull(label, expanded, collapsed, null, null);
    }

    public void selectItem(String item) {
        setItemEnabled(item, true);
    }
    public void setItemEnabled(String item, boolean enabled) {
        String label = dummyKey;
        // Makes the placeholder the visible, selected section and hides all others before the
        // property is set.
        activateItem(label);
        ComponentWrapper item2;
        // There is no break, so every section carrying the placeholder key gets setProperty with
        // the item name and flag.
        for (int i = 0; i < items.size(); i++) {
            item2 = (ComponentWrapper) items.elementAt(i);
            if (item2.label.equals(label)) {
                item2.setProperty(item, enabled);
            }
        }
    }

    public Dimension getMinimumSize() {
        return minimumSize;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public void paint(Graphics g) {
        // Until showPanel or showSelected runs, nothing is painted and the expanded panel is not
        // positioned.
        if (shown)
            paintItems(g);
    }

    public void paintItems(Graphics g) {
        g.setColor(SystemColor.control);
        itemWidth = width - sideMargin * 2;
        int y = topOffset;
        int expandedIndex = -1;
        // Example with the initial itemHeight 0 and gap 1: for three sections with the second
        // visible, the first two are painted at y 0 and 1, so expandedY becomes 2.
        for (int i = 0; i < items.size(); i++) {
            ComponentWrapper item = (ComponentWrapper) items.elementAt(i);
            item.paintItem(g, sideMargin, y, itemWidth - 1, itemHeight, false);
            y += itemHeight + gap;
            if (item.visible) {
                expandedItem = item;
                expandedIndex = i;
                break;
            }
        }
        int expandedY = y;
        // Continuing with height 60 and bottomOffset 1, the third section is painted at 59 and y
        // drops to 58, so the panel gets bounds (0, 2, 60, 56).
        y = height - bottomOffset;
        if (expandedIndex != -1) {
            for (int i = items.size() - 1; i > expandedIndex; i--) {
                ComponentWrapper item = (ComponentWrapper) items.elementAt(i);
                item.paintItem(g, sideMargin, y - itemHeight, itemWidth - 1, itemHeight, true);
                y -= itemHeight + gap;
            }
        }
        int collapsedY = y;
        if (expandedItem != null)
            expandedItem.panel.setBounds(sideMargin, expandedY, itemWidth, collapsedY - expandedY);
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        // The whole modifier mask is compared, so a right click with a modifier key held still
        // gets past this check.
        if (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK)
            return;
        Point p = mouseEvent.getPoint();
        ComponentWrapper item;
        for (int i = 0; i < items.size(); i++) {
            item = (ComponentWrapper) items.elementAt(i);
            // The hit test is exclusive at both ends of each wrapper's height-to-gap band and
            // skips the section already selected.
            if (p.y > item.height && p.y < item.height + item.gap && item != selectedItem) {
                fireEvent(item.label, item.panel.getSelection(), getItemValue(item.label, item.panel.getSelection()), true);
                // A listener that called setBusy during fireEvent cancels the switch; the flag is
                // reset so the next click is handled normally.
                if (isBusy()) {
                    clearBusy();
                    return;
                }
                item.visible = true;
                previousItem = selectedItem;
                selectedItem = item;
                activateItem(item.label);
                repaint();
            }
        }
    }

    public void activateItem(String item) {
        ComponentWrapper item_;
        for (int i = 0; i < items.size(); i++) {
            item_ = (ComponentWrapper) items.elementAt(i);
            // Matching is case-insensitive, unlike getItemValue. If several labels match, the last
            // becomes selectedItem; if none match, every section is hidden and selectedItem stays
            // unchanged.
            if (item_.label.equalsIgnoreCase(item)) {
                item_.visible = true;
                selectedItem = item_;
            } else
                item_.visible = false;
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void showPanel() {
        shown = true;
        repaint();
    }

    public void showSelected() {
        shown = true;
        repaint();
        // Unlike showPanel, this also tells listeners the current section's selection and value,
        // as a click would.
        fireEvent(selectedItem.label, selectedItem.panel.getSelection(), getItemValue(selectedItem.label, selectedItem.panel.getSelection()), true);
    }

    public void fireEvent(String key, String item, Object oldValue, boolean clickTime) {
        if (!clickTime)
            return;
        Enumeration en = listeners.elements();
        ValueChangeListener listener;
        while (en.hasMoreElements()) {
            listener = (ValueChangeListener) en.nextElement();
            // The key is only checked for null; listeners receive just the item name and the
            // value.
            if (key != null)
                listener.onValueChanged(item, oldValue);
        }
    }

    public void addEventListener(ValueChangeListener listener) {
        Enumeration en = listeners.elements();
        while (en.hasMoreElements()) {
            // Duplicates are found by identity, not equals.
            if ((ValueChangeListener) en.nextElement() == listener)
                return;
        }
        listeners.addElement(listener);
    }

    public Object getItemValue(String key, String item) {
        Object itemValue = null;
        ComponentWrapper item2;
        for (int i = 0; i < items.size(); i++) {
            item2 = (ComponentWrapper) items.elementAt(i);
            // Returns the property of the first section with this exact, case-sensitive label, or
            // null when none matches.
            if (item2.label.equals(key)) {
                itemValue = item2.getProperty(item);
                break;
            }
        }
        return itemValue;
    }

    public void setBusy() {
        busy = true;
    }

    public void clearBusy() {
        busy = false;
    }

    public boolean isBusy() {
        return busy;
    }
}
