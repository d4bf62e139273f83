/*
 * Adapts a JList to the row-margin contract: it reports the row count and row heights, converts
 * between margin offsets and list indexes, and can select and scroll to a range of rows. Offsets
 * are measured from getViewPosition(), so each conversion adds or subtracts that value.
 * installListeners forwards each list data event, and each replacement of the list's "model"
 * property, to a ModelChangedCallback. The listeners are created once, kept in fields, and removed
 * by uninstallListeners.
 */
package com.jidesoft.margin;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * MarginSupport implementation for JList.
 */
public class ListRowMarginSupport extends AbstractRowMarginSupport {
    /**
     * Supplies the model and cell geometry behind every query here; subclasses can reach it
     * directly.
     */
    protected JList _list;
    /**
     * Created on the first installListeners call that has a model callback, then reused, so the
     * same instance can be moved between models and removed later.
     */
    private ListDataListener _listDataListener;
    private PropertyChangeListener _propertyChangeListener;

    /**
     * Constructor that takes a JList instance and a JScrollPane instance.
     * @param list the JList instance
     * @param scrollPane the JScrollPane instance
     */
    public ListRowMarginSupport(JList list, JScrollPane scrollPane) {
        super(scrollPane);
        _list = list;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return _list.getModel().getSize();
    }

    /**
     * {@inheritDoc}
     */
    public void scrollTo(int fromRow, int toRow, boolean select) {
        if (select) {
            // The interval is normalised, so fromRow 7 and toRow 3 select rows 3 to 7. Scrolling
            // still targets toRow rather than the lower bound.
            _list.getSelectionModel().setSelectionInterval(Math.min(fromRow, toRow), Math.max(fromRow, toRow));
        }
        _list.scrollRectToVisible(_list.getCellBounds(toRow, toRow));
    }

    /**
     * {@inheritDoc}
     */
    public int getRowHeight(int row) {
        Rectangle rect = _list.getCellBounds(row, row);
        // getCellBounds returns null for an index outside the list, and that case is reported as
        // -1 instead of a height.
        return rect != null ? rect.height : -1;
    }

    /**
     * {@inheritDoc}
     */
    public int positionToRow(int position) {
        int viewPosition = getViewPosition();
        // Adds the view position to turn a margin offset back into list coordinates: view position
        // 200 and offset 35 give y 235. x is 0 because only the vertical position matters.
        return _list.locationToIndex(new Point(0, viewPosition + position));
    }

    /**
     * {@inheritDoc}
     */
    public int rowToPosition(int row) {
        Point p = _list.indexToLocation(row);
        // indexToLocation returns null for an invalid index, and Integer.MIN_VALUE then marks the
        // row as having no position.
        if (p != null) {
            int viewPosition = getViewPosition();
            return p.y - viewPosition;
        }
        else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void installListeners(final RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);

        // Without a model callback, only the base class listeners are installed.
        if (modelChangedCallback != null) {
            if (_listDataListener == null) {
                _listDataListener = new ListDataListener() {
                    public void intervalAdded(ListDataEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void intervalRemoved(ListDataEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void contentsChanged(ListDataEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }
                };
            }

            if (_propertyChangeListener == null) {
                _propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object oldValue = evt.getOldValue();
                        // When the list gets a new model, the data listener moves from the old
                        // model to the new one before the callback runs, so later edits to the new
                        // model still reach the callback.
                        if (oldValue instanceof ListModel) {
                            ((ListModel) oldValue).removeListDataListener(_listDataListener);
                        }
                        Object newValue = evt.getNewValue();
                        if (newValue instanceof ListModel) {
                            ((ListModel) newValue).addListDataListener(_listDataListener);
                        }
                        // Replacing the model counts as a model change in its own right, and the
                        // PropertyChangeEvent is passed through.
                        modelChangedCallback.modelChanged(evt);
                    }
                };
            }

            _list.addPropertyChangeListener("model", _propertyChangeListener);
            // Only the current model is hooked here; any later model is picked up by the property
            // listener.
            _list.getModel().addListDataListener(_listDataListener);
        }

    }

    /**
     * {@inheritDoc}
     */
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (_propertyChangeListener != null) {
            _list.removePropertyChangeListener("model", _propertyChangeListener);
        }
        if (_listDataListener != null) {
            // Removes the listener from whichever model the list holds now, which is the model the
            // property listener last moved it to.
            _list.getModel().removeListDataListener(_listDataListener);
        }
        // The base class is uninstalled last, the reverse of installListeners, where the base
        // class runs first.
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
