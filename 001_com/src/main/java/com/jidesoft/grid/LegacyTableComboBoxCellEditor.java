package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.TableComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.table.TableModel;

/**
 * A cell editor that uses a non-editable {@link com.jidesoft.combobox.TableComboBox} to choose a value from a
 * {@link TableModel}.
 *
 * @see com.jidesoft.combobox.TableComboBox
 */
public class LegacyTableComboBoxCellEditor extends AbstractComboBoxCellEditor {
    private TableModel _tableModel;

    private static final long serialVersionUID = -4623683654572285984L;

    public LegacyTableComboBoxCellEditor(TableModel model) {
        this(model, Object.class);
    }

    /**
     * _comboBox was built by createAbstractComboBox, so it is a TableComboBox. The model is set
     * after creation and also kept in the field.
     */
    public LegacyTableComboBoxCellEditor(TableModel model, Class<?> type) {
        ((TableComboBox) _comboBox).setTableModel(model);
        setType(type);
        _tableModel = model;
    }


    public TableModel getTableModel() {
        return _tableModel;
    }

    /**
     * Both factories ignore the given model and type. The constructor sets the table model
     * afterwards.
     */
    @Override
    public AbstractComboBox createAbstractComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
        return createTableComboBox();
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
        return createTableComboBox();
    }

    protected TableComboBox createTableComboBox() {
        TableComboBox comboBox = new TableComboBox();
        comboBox.setEditable(false);
        return comboBox;
    }


    /**
     * Creates a non-editable TableComboBox for the given table model and type.
     *
     * @param tableModel the table model.
     * @param type       the type.
     * @return the TableComboBox.
     */
    @Deprecated
    protected TableComboBox createTableComboBox(TableModel tableModel, Class<?> type) {
        // This variant builds with the model and type. The factories above do not call it.
        AbstractComboBox comboBox = new TableComboBox(tableModel, type);
        comboBox.setEditable(false);
        return (TableComboBox) comboBox;
    }
}
