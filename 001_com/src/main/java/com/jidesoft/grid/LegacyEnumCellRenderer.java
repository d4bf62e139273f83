/*
 * Renders an enum table cell as a ListComboBox without its button. The items and type come from an
 * EnumConverter, and the cell's value is shown as the selected item. It also lazily builds an
 * EditorContext named after the converter.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.converter.EnumConverter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LegacyEnumCellRenderer extends ListComboBox implements TableCellRenderer {
    private EnumConverter _enumConverter;
    private transient EditorContext _context;

    public LegacyEnumCellRenderer(EnumConverter converter) {
        super(converter.getObjects(), converter.getType());
        _enumConverter = converter;
        setButtonVisible(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The same component instance is reconfigured and returned for every cell.
        installColorFontAndBorder(table, isSelected, hasFocus, row, column);
        // The converter and its context are reinstalled on each call before the value is selected,
        // so the shown text always comes from this converter.
        setConverterContext(_enumConverter.getContext());
        setConverter(_enumConverter);
        setSelectedItem(value, false);
        return this;
    }

    public EditorContext getContext() {
        // The context is created on the first call and then cached. Because the field is
        // transient, it is rebuilt after deserialization.
        if (_context == null) {
            _context = new EditorContext(_enumConverter.getName());
        }
        return _context;
    }
}
