package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

/**
 * This class is used to create EnumCellEditor for a column that is of Enum type.
 * <p/>
 * To use this cell editor, you need to register it to the column,
 * <pre>
 * table.getColumnModel().getColumn(5).setCellEditor(new EnumCellEditor(new MyEnumConverter(MyEnum.values())));
 * </pre>
 */
public class EnumCellEditor extends ListComboBoxCellEditor {
    private static final long serialVersionUID = -6464477216392356695L;

    private EnumConverter _enumConverter;
    /**
     * This field is transient, so after deserialization it is null and getContext builds it again.
     */
    private transient EditorContext _context;

    public EnumCellEditor(EnumConverter enumConverter) {
        // The combo items and their type both come from the converter. A null converter fails here
        // before any field is set.
        super(enumConverter.getObjects(), enumConverter.getType());
        _enumConverter = enumConverter;
        setConverterContext(enumConverter.getContext());
        setConverter(enumConverter);
    }

    public EditorContext getContext() {
        if (_context == null) {
            _context = new EditorContext(_enumConverter.getName());
        }
        return _context;
    }
}
