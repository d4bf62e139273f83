package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;

import java.awt.Image;
import java.beans.PropertyVetoException;

/**
    Choice with extra methods for handling netmasks
 */
public class NetmaskChoice extends ChoicePanel
    {
    public NetmaskChoice() {
        // Fills the list with all five defaults in array order.
        super(true, false);

        for (int i = 0; i < netmasks.length; i++) {
            addItemIfAbsent(netmasks[i]);
        }
    }

    public NetmaskChoice(boolean skipHostMask) {
        super(true, false);
        // Passing true starts at index 1, leaving out the host mask, so the first item is
        // 255.255.255.0.
        int start = (skipHostMask ? 1 : 0);
        for (int i = start; i < netmasks.length; i++) {
            addItemIfAbsent(netmasks[i]);
        }
    }

    /**
     * An exact match selects by index. Otherwise selectItem is tried, and a veto leaves the
     * selection unchanged without an error.
     */
    public void selectNetmask(String netmask) {
        String items[] = getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(netmask)) {
                selectIndex(i);
                return;
            }
        }

        try {
            selectItem(netmask);
        } catch (PropertyVetoException ex) {
        }
    }

    /**
        Ensure the host mask is present
    **/
    public void ensureHostMask()
        {
        // Only item 0 is checked; addItemIfAbsent still stops a duplicate if the host mask sits
        // elsewhere.
        if (!getItemText(0).equals("255.255.255.255"))
            addItemIfAbsent("255.255.255.255");
        }

    public void removeHostMask() {
        // Removes the host mask only when it is item 0. A veto leaves the list as it is.
        if (getItemText(0).equals("255.255.255.255")) {
            try {
                removeItemByIndex(0);
            } catch (PropertyVetoException ex) {
            }
        }
    }

    public void ensureZeroMask()
        {
        String[] items = getItems();

        for (int i = 0; i < items.length; i++) {
            if (items[i].equals("0.0.0.0")) {
                return;
            }
        }

        addItemIfAbsent("0.0.0.0");
        }

    public void selectZeroMask() {
        selectEntry("0.0.0.0");
    }

    /**
        Adds an item if the item is not already present
    **/
    public synchronized void addItemIfAbsent(String elem)
        {
        // Compares elem with each item's text and stops at the first match. elem must not be null,
        // since its equals is called.
        boolean arrived = false;

        for (int i = 0; i < getItemCount() && !arrived; i++) {
            if (elem.equals(getItemText(i))) {
                arrived = true;
            }
        }

        if (!arrived) {
            // The entry is added with no image, with the string as its text.
            addEntry((Image) null, elem, true);
        }
    }

    public boolean containsItem(String elem) {
        boolean arrived = false;
        String[] items = getItems();

        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(elem)) {
                arrived = true;
                break;
            }
        }

        return arrived;
    }

    /**
     * Add all of the default netmasks again
     */
    public void resetNetmasks() {
        // Calls removeAll, then re-adds the five defaults in order through addItemIfAbsent.
        removeAll();
        for (int i = 0; i < netmasks.length; i++) {
            addItemIfAbsent(netmasks[i]);
        }
    }

    /**
     * Order matters: index 0 must be the host mask for skipHostMask, ensureHostMask and
     * removeHostMask.
     */
    String[] netmasks =
        new String[] {
            "255.255.255.255", "255.255.255.0", "255.255.0.0", "255.0.0.0", "0.0.0.0"
        };
    }
