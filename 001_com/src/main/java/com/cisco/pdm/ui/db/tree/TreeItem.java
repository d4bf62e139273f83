/*
 * Holds the display data for a tree node: its text, an icon, a tool tip and an attached object.
 * toString returns the text. DefaultMutableTreeNode.toString shows that text, and TreeItemNode
 * matches path segments against it. Property-change support is created only when the first
 * listener is added.
 */
package com.cisco.pdm.ui.db.tree;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

/**
 * User object of a tree node: text, icon, tool tip and an attached object.
 */

public class TreeItem {

    protected String text;
    protected Icon icon;
    protected String toolTip;
    protected Object userObject;
    protected PropertyChangeSupport changeSupport;
    /**
     * The property name that setUserObject reports to listeners.
     */
    public final static String CONTROLLER_PROPERTY = "setController";

    public TreeItem(String pText) {
        super();
        text = pText;
    }

    /**
     * The label is stored as the text, just as in the one-argument constructor.
     */
    public TreeItem(String label, Icon pIcon) {
        this(label);
        icon = pIcon;
    }

    public TreeItem(String pText, Object pUserObject) {
        this(pText);
        userObject = pUserObject;
    }

    public String toString() { return text; }

    public String getLabel() { return toString(); }

    public void setText(String text) { this.text = text; }

    public void setIcon(Icon pIcon) { icon = pIcon; }

    public Icon getDisplayIcon() { return getIcon(); }

    public Icon getIcon() { return icon; }

    public void setToolTip(String pToolTip) { toolTip = pToolTip; }

    public String getToolTip() { return toolTip; }

    public Object getUserObject() { return userObject; }

    public void setUserObject(Object newObject) {
        // No event is fired until a listener has been added, because changeSupport stays null
        // until then. The event is fired before the field changes, so listeners still see the old
        // value on the item.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(CONTROLLER_PROPERTY, userObject, newObject);
        }
        userObject = newObject;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            // The support is created lazily, so items that never get a listener carry none.
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }
}
