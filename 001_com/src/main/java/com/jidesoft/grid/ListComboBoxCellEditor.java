package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ConverterContext;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A cell editor that provides a non-editable ListExComboBox for cell editing.
 *
 * @see com.jidesoft.combobox.ExComboBox
 */
public class ListComboBoxCellEditor extends ExComboBoxCellEditor {
    private static final long serialVersionUID = 8782644932807074796L;

    /**
     * Starts with no items.
     */
    public ListComboBoxCellEditor() {
        this(new Object[0]);
    }

    /**
     * Constructor.
     *
     * @param array Array of items
     */
    public ListComboBoxCellEditor(final Object[] array) {
        this(array, Object.class);
    }

    /**
     * Constructor.
     *
     * @param array A vector of items
     */
    public ListComboBoxCellEditor(final Vector<?> array) {
        this(array, Object.class);
    }

    /**
     * Constructor.
     *
     * @param model A combo box model
     */
    public ListComboBoxCellEditor(final ComboBoxModel model) {
        this(model, Object.class);
    }

    /**
     * Constructor.
     *
     * @param array Array of items
     * @param type  the editor type.
     */
    public ListComboBoxCellEditor(Object[] array, Class<?> type) {
        // The array is wrapped in a new DefaultComboBoxModel, which selects the first item when
        // there is one.
        super(new DefaultComboBoxModel(array), type);
    }

    /**
     * Constructor.
     *
     * @param array A vector of items
     * @param type  the editor type.
     */
    public ListComboBoxCellEditor(Vector<?> array, Class<?> type) {
        super(new DefaultComboBoxModel(array), type);
    }

    /**
     * Constructor.
     *
     * @param model A combo box model
     * @param type  the editor type.
     */
    public ListComboBoxCellEditor(ComboBoxModel model, Class<?> type) {
        super(model, type);
    }

    @Override
    public ExComboBox createExComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
        return createListComboBox(comboBoxModel, type);
    }

    @Override
    public ExComboBox createExComboBox() {
        // The no-argument factory passes a null model and type.
        return createListComboBox(null, null);
    }

    /**
     * Every combo box built here is made non-editable.
     */
    protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
        ListExComboBox listExComboBox = new ListExComboBox(comboBoxModel, type);
        listExComboBox.setEditable(false);
        return listExComboBox;
    }

    /**
     * Sets the possible values shown in the drop-down list.
     *
     * @param possibleValues The possible values.
     */
    public void setPossibleValues(Object[] possibleValues) {
        // Does nothing when no combo box exists. Otherwise the whole model is replaced, and the
        // editor's type is set again afterwards.
        ExComboBox exComboBox = getComboBox();
        if (exComboBox != null) {
            exComboBox.setModel(new DefaultComboBoxModel(possibleValues));
            exComboBox.setType(getType());
        }
    }

    /**
     * Sets the converter context. When converter context is set, setPossibleValues will also be called if the
     * context's user object is an Object array.
     *
     * @param context the converter context.
     */
    @Override
    public void setConverterContext(ConverterContext context) {
        super.setConverterContext(context);
        // The superclass is updated first. Only an Object[] user object replaces the list; any
        // other user object leaves the current items in place.
        if (context != null && context.getUserObject() instanceof Object[]) {
            setPossibleValues((Object[]) context.getUserObject());
        }
    }
}
