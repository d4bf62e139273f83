package com.cisco.pdm.gui.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Vector;

/**
 * The null layout means paint places every child by hand.
 */
class ItemPanel extends Panel {
    // Layout settings.
    int gap = 2;
    /**
     * Grows by itemHeight + gap for each addItem; it is not used when laying out.
     */
    int height = 20;
    int padding = 2;
    int sideMargin = 0;
    int itemWidth = 58;
    int itemHeight = 50;
    int width = 0;

    // Instance Variables.
    private Vector items = new Vector(5);

    ItemPanel() {
        this.setLayout(null);
    }

    @Override
    public void paint(Graphics g) {
        //
        // Variables.
        //
        TextImageButton o;
        int y = 0;

        //
        // Get the size of the area (w x h) and set the drawing color.
        //
        this.width = this.getSize().width;
        int h = this.getSize().height;
        g.setColor(Color.black);
        
        //
        // Resize the items within the panel.
        //
        this.itemWidth = this.width - (this.sideMargin * 2);
        y = this.gap;
        for (int i = 0; i < this.items.size(); i++) {
            
            o = (TextImageButton) items.elementAt(i);

            //
            // Set the offset (x, y) of the bounding box as well as the size (w x h).
            //
            o.setBounds((this.width - this.itemWidth) / 2, y, this.itemWidth, this.itemHeight);
            
            //
            // Repaint that item.
            //
            o.repaint();

            //
            // Update the (y) offset.
            //
            y += this.itemHeight + this.gap;
        }
    }

    /**
     * Add an item to the panel at the very end.
     */
    public void addItem(String name, Image img1, Image img2, Object data, Font f) {
        //
        // Increment the panel's virtual height.
        //
        this.height += this.itemHeight + this.gap;

        //
        // Construct the item.
        //
        com.cisco.pdm.gui.widgets.TextImageButton o;
        o = new com.cisco.pdm.gui.widgets.TextImageButton(name, img1, img2, 1, data, f);
        this.add(o);
        // The first item added starts pressed, so one item is always shown selected at first.
        if (this.items.size() == 0)
            o.setPressedState();
            
        //
        // Add the item to the items vector so we can easily access it later on.
        //
        this.items.addElement(o);
    }

    public Object getValue(String name) {
        Object value = null;

        //
        // Variables.
        //
        TextImageButton o;

        //
        // Loop through each item and return the data of the one whose name matches the parameter.
        //
        for (int i = 0; i < this.items.size(); i++) {
            o = (TextImageButton) this.items.elementAt(i);
            // The first item whose text matches wins; null is returned if none match.
            if (o.getText().equals(name)) {
                value = o.getData();
                break;
            }
        }

        return value;
    }

    public void selectItem(String name, Object value, boolean enable) {
        //
        // Variables.
        //
        TextImageButton o;
        // The parent must be a ScrollPanel, or the cast throws ClassCastException.
        ScrollPanel p = (ScrollPanel)this.getParent();
        
        //
        // Add a (name, value) pair entry.
        //
        p.addEntry(name, value, enable);

        // Once the parent is populated, the other items keep their visual state.
        if (isLocked()) 
            return;
        
        //
        // Loop through each item and reset its visual state so it shows up as non-activated.
        //
        for (int i = 0; i < this.items.size(); i++) {
            o = (TextImageButton) this.items.elementAt(i);
            // The named item itself is left alone; every other item is reset.
            if (!o.getText().equals(name)) {
                o.resetState();
                o.repaint();
            }
        }
    }

    public String getSelectedKey() {
        String key = null;

        //
        // Variables.
        //
        TextImageButton o;

        //
        // Loop through each item and return the name of the first pressed one.
        //
        for (int i = 0; i < this.items.size(); i++) {
            o = (TextImageButton) this.items.elementAt(i);
            // Gives the first pressed item, or null when none is pressed.
            if (o.isPressed()) {
                key = o.getText();
                break;
            }
        }

        return key;
    }   

    /**
     * Sets the toggled state of the item with the given name.
     */
    public void setItemState(String name, boolean enable) {

        for (int i = 0; i < this.items.size(); i++) {
            TextImageButton o = (TextImageButton) this.items.elementAt(i);
            if (o.getText().equals(name)) {
                o.setToggled(enable);
                break;
            }
        }
    }

    public boolean isLocked() {
        ScrollPanel p = (ScrollPanel)this.getParent();
        return p.isPopulated();
    }
    
    public void refresh() {
        ScrollPanel p = (ScrollPanel)this.getParent();
        p.refreshParent();
    }
} /* ItemPanel */
