package com.jidesoft.list;

import javax.swing.AbstractListModel;

/**
 * Implements helper methods which accessible to subclasses.
 */
public abstract class AbstractGroupableListModel extends AbstractListModel implements GroupableListModel {
    /** 
     * {@inheritDoc}
     */
    public Object getGroupAt(int index) {
        // Default for models without grouping: every index has no group. Subclasses that group
        // rows override this together with getGroups.
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    public Object[] getGroups() {
        // An empty array rather than null, so callers can loop over the result without a null
        // check.
        return new Object[0];
    }

    /**
     * Adds a ListGroupChangeListener to the model.
     * 
     * @param listener the ListGroupChangeListener
     */
    public void addListGroupChangeListener(ListGroupChangeListener listener) {
        listenerList.add(ListGroupChangeListener.class, listener);
    }

    /**
     * Removes a ListGroupChangeListener from the model.
     * 
     * @param listener the ListGroupChangeListener
     */
    public void removeListGroupChangeListener(ListGroupChangeListener listener) {
        listenerList.remove(ListGroupChangeListener.class, listener);
    }

    /**
     * Gets all ListGroupChangeListener listeners.
     * 
     * @return an array of ListGroupChangeListener listeners.
     */
    public ListGroupChangeListener[] getListGroupChangeListeners() {
        return listenerList.getListeners(ListGroupChangeListener.class);
    }

    /**
     * Fire groupChanged event.
     * 
     * @param group the new group.
     */
    protected void fireGroupChanged(Object group) {

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Created lazily and only once, then shared by every group listener. Nothing is allocated
        // when no such listener is registered.
        ListGroupChangeEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // listenerList stores pairs, with the listener class at even slots and the listener at
            // the following odd slot. That is why the loop steps by 2 and reads i + 1.
            if (listeners[i] == ListGroupChangeListener.class) {
                if (e == null) {
                    e = new ListGroupChangeEvent(group);
                }
                ((ListGroupChangeListener) listeners[i + 1]).groupChanged(e);
            }
        }
    }
}
