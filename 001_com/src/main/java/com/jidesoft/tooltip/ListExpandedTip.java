/*
 * Connects ExpandedTip to a JList: a point maps to the nearest cell index, and a row's width is
 * taken from its renderer's preferred size, so text wider than the cell counts as cut off. Changes
 * in selection, list data, the selection model or the model trigger updateSelection.
 * updateSelection passes the single selected index, or -1, to handleSelectionChange, which shows
 * tips only while the list owns focus. The Handler moves itself from an old selection model or
 * list model to its replacement, so later changes keep arriving.
 */
package com.jidesoft.tooltip;

import com.jidesoft.navigation.NavigationList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListExpandedTip extends ExpandedTip<JList>{
    private Handler _handler;

    public ListExpandedTip(JList component) {
        super(component);
        _handler = new Handler();
        _component.getSelectionModel().addListSelectionListener(_handler);
        if (_component.getModel() != null) {
            _component.getModel().addListDataListener(_handler);
        }
        _component.addPropertyChangeListener("selectionModel", _handler);
        _component.addPropertyChangeListener("model", _handler);
    }

    /**
     * A single listener for selection events, the two list property changes and list data events;
     * every path ends in updateSelection.
     */
    private class Handler implements ListSelectionListener, PropertyChangeListener, ListDataListener {

        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events come in bursts while the selection is being dragged; only the final
            // event re-evaluates the tip.
            if (e.getValueIsAdjusting()) return;
            ListExpandedTip.this.updateSelection(_component);
        }

        public void propertyChange(PropertyChangeEvent evt) {
            updateSelection(_component);
            // When the list swaps in a new model, the listener leaves the old one and joins the
            // new one; otherwise a replaced model would keep notifying this tip and the new one
            // would stay silent.
            if ("selectionModel".equals(evt.getPropertyName())) {
                if (evt.getOldValue() != null) {
                    ((ListSelectionModel) evt.getOldValue()).removeListSelectionListener(this);
                }
                if (evt.getNewValue() != null) {
                    ((ListSelectionModel) evt.getNewValue()).addListSelectionListener(this);
                }
            }
            if ("model".equals(evt.getPropertyName())) {
                if (evt.getOldValue() != null) {
                    ((ListModel) evt.getOldValue()).removeListDataListener(this);
                }
                if (evt.getNewValue() != null) {
                    ((ListModel) evt.getNewValue()).addListDataListener(this);
                }
            }
        }

        public void intervalAdded(ListDataEvent e) {
            updateSelection(_component);
        }

        public void intervalRemoved(ListDataEvent e) {
            updateSelection(_component);
        }

        public void contentsChanged(ListDataEvent e) {
            updateSelection(_component);
        }
    }

    /**
     * Runs the base detach first, then removes the list-specific listeners from the current model
     * and selection model.
     */
    @Override
    public void uninstall() {
        super.uninstall();
        if (_handler != null) {
            _component.removePropertyChangeListener("model", _handler);
            _component.removePropertyChangeListener("selectionModel", _handler);
            if (_component.getModel() != null) {
                _component.getModel().removeListDataListener(_handler);
            }
            _component.getSelectionModel().removeListSelectionListener(_handler);
        }
    }

    private void updateSelection(JList list) {
        // Only a single selection produces a tip; for example, selected indices {2} give 2, while
        // {2,5} or none give -1, which hides the tips.
        int index = list.getSelectedIndices().length == 1 ? list.getSelectedIndex() : -1;
        handleSelectionChange(index);
    }

    /**
     * Locates the row at a point.
     *
     * @param point the location of interest
     * @return the index of the row at {@code point}, or -1 if no rows are at point
     */
    @Override
    protected int rowAtPoint(Point point) {
        // JList maps points past the last cell to the nearest cell and returns -1 only for an
        // empty list.
        return _component.locationToIndex(point);
    }

    @Override
    protected Rectangle getRowBounds(int index) {
        // JList returns null for an index outside the list, which the base class treats as no tip.
        Rectangle bounds = _component.getCellBounds(index, index);
        if (bounds == null) return null;

        // compute the expected width and adjust the width of the bounds
        ListCellRenderer renderer = _component.getCellRenderer();
        if (renderer == null) return null;

        ListModel listModel = _component.getModel();
        if (index >= listModel.getSize()) {
            return null;
        }

        // The cell is rendered with its real selection and focus state so the measured width
        // matches what is painted. For example, a cell 200 wide whose renderer prefers 320 gets
        // width 320, and the base class then sees the 120 extra pixels as overflow when the cell
        // starts at x=0 in a 200-wide view.
        Component c = renderer.getListCellRendererComponent(_component, listModel.getElementAt(index), index, _component.isSelectedIndex(index), _component.hasFocus());
        Dimension dimension = c.getPreferredSize();
        bounds.width = dimension.width;
        return bounds;
    }

    /**
     * If the renderer is a NavigationList, its wide-selection setting is switched off while the
     * tip image is painted and then restored to its previous value.
     */
    @Override
    protected void paintTipImage(Graphics2D imageG2, Component renderer, Rectangle bounds, int index) {
        boolean wideSelection = false;
        if (renderer instanceof NavigationList) {
            wideSelection = ((NavigationList) renderer).isWideSelection();
            ((NavigationList) renderer).setWideSelection(false);
        }
        super.paintTipImage(imageG2, renderer, bounds, index);
        if (renderer instanceof NavigationList) {
            ((NavigationList) renderer).setWideSelection(wideSelection);
        }
    }
}
