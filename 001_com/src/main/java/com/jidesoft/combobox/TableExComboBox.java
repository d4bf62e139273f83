package com.jidesoft.combobox;

import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.Searchable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableModel;

/**
 * This is a JComboBox which displays a list of items in a table in a popup. You can set a different column to the value
 * column instead of the first column.
 */
public class TableExComboBox extends ExComboBox {
    /**
     * Copied into each new panel by createPopupComponent, so a later change applies only to panels
     * created afterwards.
     */
    protected int _maximumRowCount = 8;
    private TableModel _tableModel;
    private TableExComboBoxModel _comboBoxModel;
    private int _valueColumnIndex = 0;
    private boolean _toggleValueOnDoubleClick = true;
    private TableChooserPanel _panel;
    private TableModelListener _tableModelListener;
    /**
     * Set by the table model listener on every table change and cleared by customizePopup, so the
     * saved popup size is reconsidered once per popup after changes.
     */
    private boolean _modelChanged = false;

    /**
     * Starts with no table model, so the combo model reports size 0 until setTableModel is given
     * one.
     */
    public TableExComboBox() {
        this(null, String.class);
    }

    public TableExComboBox(TableModel tableModel) {
        this(tableModel, String.class);
    }

    public TableExComboBox(TableModel tableModel, Class<?> type) {
        this(tableModel, type, 0);
    }

    public TableExComboBox(TableModel tableModel, int popupType) {
        this(tableModel, String.class, popupType);
    }

    public TableExComboBox(TableModel tableModel, Class<?> type, int popupType) {
        // setTableModel runs after setType and installs a fresh combo model through setModel.
        super(popupType);
        setType(type);
        setTableModel(tableModel);
    }

    @Override
    public void customizePopup(final JidePopup popup, PopupPanel panel) {
        super.customizePopup(popup, panel);
        // After a table change, a kept popup size is dropped when the rows now fit under the
        // maximum row count, so the popup can shrink. For example, a maximum of 8 with 5 rows
        // clears the saved size.
        if (_modelChanged) {
            if (isKeepPopupSize()) {
                if (_tableModel.getRowCount() < getMaximumRowCount()) {
                    popup.setPreferredPopupSize(null);
                }
            }
        }
        // Cleared even when nothing was resized, so one table change affects only the next
        // customization.
        _modelChanged = false;
    }

    @Override
    public PopupPanel createPopupComponent() {
        TableChooserPanel panel = createTableChooserPanel(_tableModel, getType());
        panel.setResizable(true);
        panel.setResizableCorners(16);
        panel.setMaximumRowCount(getMaximumRowCount());
        panel.setValueColumnIndex(getValueColumnIndex());
        // Auto selection is on for every popup type except 1.
        panel.setAutoSelectionEnabled((getPopupType() != 1));
        _panel = panel;
        return panel;
    }

    @Override
    public void setPopupType(int popupType) {
        super.setPopupType(popupType);
        // The panel exists only after createPopupComponent; before that, the setting is applied
        // when the panel is created.
        if (_panel != null) {
            _panel.setAutoSelectionEnabled((getPopupType() != 1));
        }
    }

    @Override
    public boolean selectWithKeyChar(char keyChar) {
        // With a Searchable installed as a client property, typed characters are left to the
        // searchable instead of jumping to an item.
        if (getClientProperty("Searchable") instanceof Searchable) {
            return false;
        }

        return originalSelectWithKeyChar(keyChar);
    }

    @Override
    public List<KeyStroke> getDelegateKeyStrokes() {
        // Left and right arrows are not forwarded to the popup table.
        List<KeyStroke> list = super.getDelegateKeyStrokes();
        list.remove(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        list.remove(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        return list;
    }

    /**
     * Hook for subclasses. Returning null makes the chooser panel build its own default table.
     */
    protected JTable createTable(TableModel model) {
        return null;
    }

    protected void setupTable(JTable table) {
        Font font = getFont();
        // Only a font set by the application is copied. A UIResource font from the look and feel
        // is left alone, so the table keeps its own.
        if (font != null && !(font instanceof javax.swing.plaf.UIResource)) {
            table.setFont(font);
        }
    }

    protected TableChooserPanel createTableChooserPanel(TableModel model, Class<?> type) {
        return new TableChooserPanel(model, type) {
            @Override
            protected JTable createTable(TableModel model) {
                JTable table = TableExComboBox.this.createTable(model);
                if (table == null) {
                    return super.createTable(model);
                }
                else {
                    return table;
                }
            }

            @Override
            protected void setupTable(final JTable table) {
                super.setupTable(table);
                table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Pushes the table selection into the combo value. Adjusting events and
                        // rows selected by mouse rollover are ignored, so hovering never changes
                        // the value. Nothing is set when the editor already holds an equal item.
                        if (!e.getValueIsAdjusting()) {
                            if (Boolean.TRUE.equals(table.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
                                return;
                            }
                            int selectedIndex = table.getSelectedRow();
                            if (selectedIndex != -1) {
                                Object valueAt = table.getModel().getValueAt(selectedIndex, getValueColumnIndex());
                                if (!JideSwingUtilities.equals(TableExComboBox.this.getEditor().getItem(), valueAt, true)) {
                                    TableExComboBox.this.setSelectedItem(valueAt, false);
                                }
                            }
                        }
                    }
                });

                // Runs after the listener is added, so overrides of the outer setupTable see the
                // fully prepared table.
                TableExComboBox.this.setupTable(table);
            }
        };
    }

    private boolean compareNull(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Sets the maximum number of rows the JComboBox displays. If the number of objects in the model is greater than
     * count, the combo box uses a scrollbar.
     *
     * @param count an integer specifying the maximum number of items to display in the list before using a scrollbar
     */
    @Override
    public void setMaximumRowCount(int count) {
        int oldCount = _maximumRowCount;
        // Fires only on a real change. A panel that already exists keeps its old count.
        if (oldCount != count) {
            _maximumRowCount = count;
            firePropertyChange("maximumRowCount", oldCount, _maximumRowCount);
        }
    }

    /**
     * Returns the maximum number of items the combo box can display without a scrollbar.
     *
     * @return an integer specifying the maximum number of items to display in the list before a scrollbar is used
     */
    @Override
    public int getMaximumRowCount() {
        return _maximumRowCount;
    }

    @Override
    public void setSelectedIndex(int index) {
        int size = dataModel.getSize();

        // -1 clears the selection. Anything below -1, or at or past the size, throws. For example,
        // size 3 accepts -1 to 2.
        if (index == -1) {
            setSelectedItem(null);
        }
        else if (index < -1 || index >= size) {
            throw new IllegalArgumentException("setSelectedIndex: " + index + " out of bounds");
        }
        else {
            Object selectedObject = dataModel.getElementAt(index);
            setSelectedItem(selectedObject);
        }
    }

    /**
     * Returns the first item in the list that matches the given item. The result is not always defined if the JComboBox
     * allows selected items that are not in the list. Returns -1 if there is no selected item or if the user specified
     * an invalid item.
     *
     * @return an integer specifying the currently selected list item, where 0 specifies the first item in the list;
     *         or -1 if no item is selected or if the currently selected item is not in the list
     */
    @Override
    public int getSelectedIndex() {
        Object sObject = dataModel.getSelectedItem();
        int i, c;
        Object obj;

        // A linear scan, so when the value column repeats a value the first matching row wins.
        for (i = 0, c = dataModel.getSize(); i < c; i++) {
            obj = dataModel.getElementAt(i);
            if (JideSwingUtilities.equals(obj, sObject)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Gets the <code>JTable</code> used as the popup component. This method can safely be called, even though the popup
     * has not been built yet. If there is no table, null will be returned.
     *
     * @return the JTable used as the popup component, or null if there is none.
     */
    public JTable getTable() {
        // Returns null until the UI is an ExComboBoxUI whose popup panel is a TableChooserPanel.
        final ComboBoxUI ui = getUI();
        if (ui instanceof ExComboBoxUI) {
            final PopupPanel popupPanel = ((ExComboBoxUI) ui).getPopupPanel();
            if (popupPanel instanceof TableChooserPanel) {
                return ((TableChooserPanel) popupPanel).getTable();
            }
        }
        return null;
    }


    /**
     * Adds an item to the item list. This method is only valid when the combo box uses a mutable combo box model.
     *
     * @param anObject the object to add to the item list
     * @see DefaultComboBoxModel
     */
    @Override
    public void addItem(Object anObject) {
        // Each mutator throws a RuntimeException unless dataModel is a MutableComboBoxModel.
        checkMutableComboBoxModel();
        ((MutableComboBoxModel) dataModel).addElement(anObject);
    }

    /**
     * Inserts an item into the item list at a given index. This method is only valid when the combo box uses a mutable
     * combo box model.
     *
     * @param anObject the Object to add to the list
     * @param index    an integer specifying the position at which to add the item
     * @see DefaultComboBoxModel
     */
    @Override
    public void insertItemAt(Object anObject, int index) {
        checkMutableComboBoxModel();
        ((MutableComboBoxModel) dataModel).insertElementAt(anObject, index);
    }

    /**
     * Removes an item from the item list. This method works only if the JComboBox uses a mutable data model.
     *
     * @param anObject the object to remove from the item list
     * @see DefaultComboBoxModel
     */
    @Override
    public void removeItem(Object anObject) {
        checkMutableComboBoxModel();
        ((MutableComboBoxModel) dataModel).removeElement(anObject);
    }

    /**
     * Removes the item at <code>index</code>. This method works only if the JComboBox uses a mutable data model.
     *
     * @param anIndex the index of the item to remove
     * @see DefaultComboBoxModel
     */
    @Override
    public void removeItemAt(int anIndex) {
        checkMutableComboBoxModel();
        ((MutableComboBoxModel) dataModel).removeElementAt(anIndex);
    }

    @Override
    public void removeAllItems() {
        checkMutableComboBoxModel();
        MutableComboBoxModel model = ((MutableComboBoxModel) dataModel);
        // The size is captured before the loop because each removal shrinks the model. The loop
        // removes the head element that many times.
        int size = model.getSize();

        if (model instanceof DefaultComboBoxModel) {
            ((DefaultComboBoxModel) model).removeAllElements();
        }
        else {
            for (int i = 0; i < size; ++i) {
                Object element = model.getElementAt(0);
                model.removeElement(element);
            }
        }

        // The remembered selection and the editor are both cleared, so no old value stays shown.
        selectedItemReminder = null;
        getEditor().setItem(null);
    }

    void checkMutableComboBoxModel() {
        if (!(dataModel instanceof MutableComboBoxModel)) {
            throw new RuntimeException("Cannot use this method with a non-Mutable data model.");
        }
    }

    /**
     * Sets the specified column as the value column.
     * <p/>
     * The default value column is 0 which is the first column.
     *
     * @param index the index of the column. It's based on the index of your original table model's column.
     */
    public void setValueColumnIndex(int index) {
        int old = _valueColumnIndex;
        // Fires only on a real change. The combo model reads this column on every getElementAt, so
        // element values switch at once.
        if (old != index) {
            _valueColumnIndex = index;
            firePropertyChange("valueColumnIndex", old, _valueColumnIndex);
        }
    }

    public int getValueColumnIndex() {
        return _valueColumnIndex;
    }

    /**
     * Gets the table model.
     *
     * @return the table model.
     */
    public TableModel getTableModel() {
        return _tableModel;
    }

    /**
     * Sets the table model.
     *
     * @param tableModel the table model.
     */
    public void setTableModel(TableModel tableModel) {
        // Created once and reused for every model, so the same instance can be removed from the
        // old model.
        if (_tableModelListener == null) {
            _tableModelListener = new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // Maps table events to list events. INSERT and DELETE pass their row range
                    // through. UPDATE passes its range only when both rows are valid. Any other
                    // case, such as a header change with row -1 or an all-rows change ending at
                    // Integer.MAX_VALUE, refreshes 0 to size - 1. A null event also falls through
                    // to the full refresh.
                    if (e != null && e.getType() == TableModelEvent.INSERT) {
                        _comboBoxModel.fireIntervalAdded(_comboBoxModel, e.getFirstRow(), e.getLastRow());
                    }
                    else if (e != null && e.getType() == TableModelEvent.DELETE) {
                        _comboBoxModel.fireIntervalRemoved(_comboBoxModel, e.getFirstRow(), e.getLastRow());
                    }
                    else if (e != null && e.getType() == TableModelEvent.UPDATE
                            && e.getFirstRow() >= 0 && e.getFirstRow() < _tableModel.getRowCount()
                            && e.getLastRow() >= 0 && e.getLastRow() < _tableModel.getRowCount()) {
                        _comboBoxModel.fireContentsChanged(_comboBoxModel, e.getFirstRow(), e.getLastRow());
                    }
                    else {
                        _comboBoxModel.fireContentsChanged(_comboBoxModel, 0, _comboBoxModel.getSize() - 1);
                    }

                    // Picked up and cleared by customizePopup on the next popup.
                    _modelChanged = true;
                }
            };
        }

        // Detach from the old model before replacing it, or it would keep firing into the new
        // combo model.
        if (_tableModel != null) {
            _tableModel.removeTableModelListener(_tableModelListener);
        }
        _tableModel = tableModel;
        // A new combo model on every call, so setModel sees a model change even for the same
        // table.
        _comboBoxModel = new TableExComboBoxModel();
        setModel(_comboBoxModel);

        if (_tableModel != null && _tableModelListener != null) {
            _tableModel.addTableModelListener(_tableModelListener);
        }
    }

    @Override
    protected JComponent getDelegateTarget(PopupPanel panel) {
        // Key delegation goes to the table itself when the popup is a TableChooserPanel.
        return panel instanceof TableChooserPanel ? ((TableChooserPanel) panel).getTable() : super.getDelegateTarget(panel);
    }

    /**
     * Read-only list view of the table model: the size is the row count and element i is the value
     * column of row i. The fire methods are overridden as public so the listener in the enclosing
     * class can call them.
     */
    private class TableExComboBoxModel extends DefaultComboBoxModel {
        private static final long serialVersionUID = 3765916115399137049L;

        public TableExComboBoxModel() {
        }

        @Override
        public int getSize() {
            return _tableModel == null ? 0 : _tableModel.getRowCount();
        }

        @Override
        public void fireContentsChanged(Object source, int index0, int index1) {
            super.fireContentsChanged(source, index0, index1);
        }

        @Override
        public void fireIntervalAdded(Object source, int index0, int index1) {
            super.fireIntervalAdded(source, index0, index1);
        }

        @Override
        public void fireIntervalRemoved(Object source, int index0, int index1) {
            super.fireIntervalRemoved(source, index0, index1);
        }

        @Override
        public Object getElementAt(int index) {
            return _tableModel == null ? null : _tableModel.getValueAt(index, getValueColumnIndex());
        }
    }

    /**
     * Tells if toggle item value when you double click on the item.
     *
     * @return <code>true</code> if you want to toggle item value
     */
    public boolean isToggleValueOnDoubleClick() {
        return _toggleValueOnDoubleClick;
    }

    /**
     * Sets if toggle item value when you double click the item.
     *
     * @param toggle <code>true</code> if you want to toggle item value on double click. The default value is
     *               <code>true</code>.
     */
    public void setToggleValueOnDoubleClick(boolean toggle) {
        this._toggleValueOnDoubleClick = toggle;
    }

    /**
     * Cycles the selection with wraparound. For example, with 3 rows and row 2 selected, DOWN
     * selects row 0, and UP from row 0 selects row 2. With no selection, DOWN picks the first row
     * and UP the last. Other key codes do nothing, and an empty model returns at once. When the
     * table cell editor client property is set to any non-null value, the two-argument
     * setSelectedItem is used with false.
     */
    public void toggleValue(Component c, int keyCode) {
        if (dataModel.getSize() == 0) {
            return;
        }

        boolean isTableCellEditor = getClientProperty("AbstractComboBox.isTableCellEditor") != null;

        Object value = getSelectedItem();
        if (keyCode == KeyEvent.VK_DOWN) {
            if (value == null) {
                if (isTableCellEditor) {
                    setSelectedItem(dataModel.getElementAt(0), false);
                }
                else {
                    setSelectedItem(dataModel.getElementAt(0));
                }
            }
            for (int i = 0; i < dataModel.getSize(); i++) {
                Object nextValue = dataModel.getElementAt(i);
                if (JideSwingUtilities.equals(nextValue, value)) {
                    if (i < dataModel.getSize() - 1) {
                        if (isTableCellEditor) {
                            setSelectedItem(dataModel.getElementAt(i + 1), false);
                        }
                        else {
                            setSelectedItem(dataModel.getElementAt(i + 1));
                        }
                    }
                    else {
                        if (isTableCellEditor) {
                            setSelectedItem(dataModel.getElementAt(0), false);
                        }
                        else {
                            setSelectedItem(dataModel.getElementAt(0));
                        }
                    }
                    break;
                }
            }
        }
        else if (keyCode == KeyEvent.VK_UP) {
            if (value == null) {
                if (isTableCellEditor) {
                    setSelectedItem(dataModel.getElementAt(dataModel.getSize() - 1), false);
                }
                else {
                    setSelectedItem(dataModel.getElementAt(dataModel.getSize() - 1));
                }
            }
            for (int i = 0; i < dataModel.getSize(); i++) {
                Object nextValue = dataModel.getElementAt(i);
                if (JideSwingUtilities.equals(nextValue, value)) {
                    if (i > 0) {
                        if (isTableCellEditor) {
                            setSelectedItem(dataModel.getElementAt(i - 1), false);
                        }
                        else {
                            setSelectedItem(dataModel.getElementAt(i - 1));
                        }
                    }
                    else {
                        if (isTableCellEditor) {
                            setSelectedItem(dataModel.getElementAt(dataModel.getSize() - 1), false);
                        }
                        else {
                            setSelectedItem(dataModel.getElementAt(dataModel.getSize() - 1));
                        }
                    }
                    break;
                }
            }
        }
    }
}
