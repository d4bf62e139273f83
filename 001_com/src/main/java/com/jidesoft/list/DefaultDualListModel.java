/*
 * Combines list contents, inherited from DefaultListModel, with selection and frozen-index
 * handling, so one object serves as both list data and selection model. Every selection, freeze
 * and selection-listener call is forwarded to a DualListModelSupport created with this model as
 * its argument; the class keeps no selection fields of its own. On top of that it adds bean
 * property-change support. The two property setters read the old value from the delegate, update
 * the delegate, then fire a change, so listeners see the new value when notified.
 */
package com.jidesoft.list;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionListener;

/**
 * A {@link javax.swing.DefaultListModel} that implements {@link DualListModel}.
 */
public class DefaultDualListModel extends DefaultListModel implements DualListModel, DelegateToDualListModelSupport {
    private static final long serialVersionUID = -1498296426095151218L;

    /**
     * Created during field initialisation with this passed in, so the delegate receives the model
     * before the constructor body runs.
     */
    private DualListModelSupport _delegate = new DualListModelSupport(this);

    /**
     * Separate from the list-data listener list kept by DefaultListModel. Only listeners added
     * here hear the "valueIsAdjusting" and "selectionMode" changes. It is protected so subclasses
     * can fire through it directly.
     */
    protected PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#isSelectedIndex(int)
     */
    public boolean isSelectedIndex(int index) {
        return _delegate.isSelectedIndex(index);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getSelectedIndices()
     */
    public int[] getSelectedIndices() {
        return _delegate.getSelectedIndices();
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#addSelectionInterval(int, int)
     */
    public void addSelectionInterval(int index0, int index1) {
        _delegate.addSelectionInterval(index0, index1);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#removeSelectionInterval(int, int)
     */
    public void removeSelectionInterval(int index0, int index1) {
        _delegate.removeSelectionInterval(index0, index1);
    }

    public void moveSelection(int startIndex, int endIndex, int gapBeforeIndex, boolean isContiguous) {
        _delegate.moveSelection(startIndex, endIndex, gapBeforeIndex, isContiguous);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#clearSelection()
     */
    public void clearSelection() {
        _delegate.clearSelection();
    }

    public boolean isSelectionEmpty() {
        return _delegate.isSelectionEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public void selectAll() {
        _delegate.selectAll();
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setValueIsAdjusting(boolean)
     */
    public void setValueIsAdjusting(boolean isAdjusting) {
        // The old value is read before the delegate changes, and an event is fired only on a real
        // change. For example, false to true fires "valueIsAdjusting" false→true, while setting
        // true again fires nothing.
        boolean oldValue = getValueIsAdjusting();
        if (oldValue != isAdjusting) {
            _delegate.setValueIsAdjusting(isAdjusting);
            // The primitive values are boxed into the Object-typed firePropertyChange below.
            firePropertyChange("valueIsAdjusting", oldValue, isAdjusting);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getValueIsAdjusting()
     */
    public boolean getValueIsAdjusting() {
        return _delegate.getValueIsAdjusting();
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setSelectionMode(int)
     */
    public void setSelectionMode(int selectionMode) {
        // Same order as setValueIsAdjusting. For example, going from SINGLE_SELECTION to
        // MULTIPLE_INTERVAL_SELECTION fires "selectionMode" with both modes boxed, after the
        // delegate already reports the new mode.
        int oldValue = getSelectionMode();
        if (oldValue != selectionMode) {
            _delegate.setSelectionMode(selectionMode);
            firePropertyChange("selectionMode", oldValue, selectionMode);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getSelectionMode()
     */
    public int getSelectionMode() {
        return _delegate.getSelectionMode();
    }

    /* (non-Javadoc)
     * @see com.jidesoft.list.DualListModel#addFreezeIndex(int)
     */
    public void addFreezeIndex(int index) {
        // This model does no range check against its own size before forwarding; any checking is
        // left to the delegate.
        _delegate.addFreezeIndex(index);
    }

    /* (non-Javadoc)
     * @see com.jidesoft.list.DualListModel#removeFreezeIndex(int)
     */
    public void removeFreezeIndex(int index) {
        _delegate.removeFreezeIndex(index);
    }

    /* (non-Javadoc)
     * @see com.jidesoft.list.DualListModel#getFrozenIndices()
     */
    public int[] getFrozenIndices() {
        return _delegate.getFrozenIndices();
    }

    /* (non-Javadoc)
     * @see com.jidesoft.list.DualListModel#isFreezeIndex(int)
     */
    public boolean isFreezeIndex(int index) {
        return _delegate.isFreezeIndex(index);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#addListSelectionListener(javax.swing.event.ListSelectionListener)
     */
    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        // Selection listeners are registered with the delegate, not with _changeSupport, so they
        // do not receive the property-change events fired here.
        _delegate.addListSelectionListener(listSelectionListener);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#removeListSelectionListener(javax.swing.event.ListSelectionListener)
     */
    public void removeListSelectionListener(ListSelectionListener listSelectionListener) {
        _delegate.removeListSelectionListener(listSelectionListener);
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultListSelectionModel#getListSelectionListeners()
     */
    public ListSelectionListener[] getListSelectionListeners() {
        return _delegate.getListSelectionListeners();
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultListSelectionModel#fireValueChanged(int, int)
     */
    protected void fireValueChanged(int firstIndex, int lastIndex) {
        // Both overloads are protected so subclasses can trigger a selection notification, while
        // the firing itself is done by the delegate.
        _delegate.fireValueChanged(firstIndex, lastIndex);
    }

    protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
        _delegate.fireValueChanged(firstIndex, lastIndex, isAdjusting);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // The registration methods are synchronized on this model. The fire methods below are not,
        // and rely on PropertyChangeSupport's own locking instead.
        _changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        return _changeSupport.getPropertyChangeListeners();
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        return _changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * {@inheritDoc}
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport also skips the event when old and new values are equal and
        // non-null, on top of the checks in the two setters.
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * {@inheritDoc}
     */
    public void firePropertyChange(PropertyChangeEvent evt) {
        _changeSupport.firePropertyChange(evt);
    }

    /**
     * {@inheritDoc}
     */
    public void fireIndexedPropertyChange(String propertyName, int index, Object oldValue, Object newValue) {
        // Like firePropertyChange, but also passes the index of the changed element to listeners.
        _changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean hasListeners(String propertyName) {
        // True if a listener is registered either for every property or for the named one.
        return _changeSupport.hasListeners(propertyName);
    }

    /**
     * Forwards to the delegate's method of the same name, which is kept apart from
     * getSelectedIndices.
     */
    public int[] internalGetSelectedIndices() {
        return _delegate.internalGetSelectedIndices();
    }
}
