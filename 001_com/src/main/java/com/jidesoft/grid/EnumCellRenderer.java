package com.jidesoft.grid;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.EnumConverter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to create EnumCellRenderer for a column that is of Enum type.
 * <p/>
 * To use this cell renderer, you need to register it to the column,
 * <pre>
 * table.getColumnModel().getColumn(5).setCellRenderer(new EnumCellRenderer(new MyEnumConverter(MyEnum.values())));
 * </pre>
 */
@Deprecated
public class EnumCellRenderer extends ListExComboBox implements TableCellRenderer {

    private EnumConverter _enumConverter;
    private transient EditorContext _context;

    /**
     * The dropdown button is hidden and the no-focus border is applied, so the renderer draws as a
     * plain cell and cannot open a list.
     */
    public EnumCellRenderer(EnumConverter enumConverter) {
        super(enumConverter.getObjects(), enumConverter.getType());
        _enumConverter = enumConverter;
        setButtonVisible(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    /**
     * The same component is returned for every cell. Colors, font, border, converter and selection
     * are reset on each call so no state carries over from the previous cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        installColorFontAndBorder(table, isSelected, hasFocus, row, column);
        // The converter context and converter are set before the item is selected so the value is
        // shown through this converter.
        setConverterContext(_enumConverter.getContext());
        setConverter(_enumConverter);
        setSelectedItem(value, false);

        return this;
    }

    public EditorContext getContext() {
        if (_context == null) {
            _context = new EditorContext(_enumConverter.getName());
        }
        return _context;
    }
}
