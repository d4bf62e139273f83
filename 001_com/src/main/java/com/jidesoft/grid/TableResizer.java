/*
 * Attaches one mouse listener, built by a subclass, either to a JTable or to its header, and
 * detaches it again. install creates the listener, registers it for mouse and motion events, and
 * records it as a client property of the table under the subclass's key. uninstall reads that
 * property back, removes the listener and clears the property, so the table itself carries the
 * state shared between the two calls. In header mode the object also watches the table's
 * "tableHeader" property and moves the listener whenever the header is replaced.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;

/**
 * Base class for helpers that resize parts of a <code>JTable</code> with the mouse.
 */
abstract class TableResizer implements PropertyChangeListener {

    protected JTable _table;
    /**
     * Fixed at construction; install, uninstall and propertyChange all branch on it, so the three
     * always agree on where the listener lives.
     */
    protected final boolean _onTableHeader; // whether install our resizer on JTable or TableHeader.

    public TableResizer(JTable table) {
        this(table, false);
    }

    public TableResizer(JTable table, boolean onTableHeader) {
        _table = table;
        _onTableHeader = onTableHeader;
        // Runs inside the base constructor, before subclass instance field initializers, so
        // subclass overrides of getClientProperty and createMouseInputListener called from here
        // cannot rely on those fields yet.
        install();
    }

    /**
     * Adds mouse listeners to the current JTable to manage resizing.
     */
    public void install() {
        MouseInputListener listener = createMouseInputListener();
        if (_onTableHeader) {
            installMouseInputListener(_table.getTableHeader(), listener);
            _table.addPropertyChangeListener("tableHeader", this);
        }
        else {
            installMouseInputListener(_table, listener);
        }
        // Stored even when the header is null and nothing was attached, so propertyChange can
        // still put the listener on a header set later.
        _table.putClientProperty(getClientProperty(), listener);
    }

    private void installMouseInputListener(Component component, MouseInputListener listener) {
        if (component != null && listener != null) {
            JideSwingUtilities.insertMouseListener(component, listener, 0);
            JideSwingUtilities.insertMouseMotionListener(component, listener, 0);
        }
    }

    /**
     * Removes all added mouse listeners. Need to be called on close or cleanup.
     */
    public void uninstall() {
        Object listener = _table.getClientProperty(getClientProperty());
        if (listener instanceof MouseInputListener) {
            if (_onTableHeader) {
                _table.removePropertyChangeListener("tableHeader", this);
                uninstallMouseInputListener(_table.getTableHeader(), (MouseInputListener) listener);
            }
            else {
                uninstallMouseInputListener(_table, (MouseInputListener) listener);
            }
        }
        // Cleared even when no listener was found, so a repeated uninstall removes nothing
        // further.
        _table.putClientProperty(getClientProperty(), null);
    }

    private void uninstallMouseInputListener(Component component, MouseInputListener listener) {
        if (component != null && listener != null) {
            component.removeMouseListener(listener);
            component.removeMouseMotionListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("tableHeader".equals(evt.getPropertyName())) {
            Object listener = _table.getClientProperty(getClientProperty());
            if (listener instanceof MouseInputListener) {
                // The old header loses the listener before the new header gains it, so the one
                // listener instance is never left on a header the table no longer uses.
                if (evt.getOldValue() instanceof JTableHeader) {
                    uninstallMouseInputListener((JTableHeader) evt.getOldValue(), (MouseInputListener) listener);
                }
                if (evt.getNewValue() instanceof JTableHeader) {
                    installMouseInputListener((JTableHeader) evt.getNewValue(), (MouseInputListener) listener);
                }
            }
        }
    }

    abstract String getClientProperty();

    abstract MouseInputListener createMouseInputListener();
}
