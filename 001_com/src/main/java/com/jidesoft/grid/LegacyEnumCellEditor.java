/*
 * Builds a list combo box editor whose items and type come from an EnumConverter. It installs that
 * converter and its context for value conversion, and lazily creates an EditorContext named after
 * the converter.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

/**
 * A list combo box cell editor whose possible values and conversion come from an EnumConverter.
 */
public class LegacyEnumCellEditor extends LegacyListComboBoxCellEditor {
    private static final long serialVersionUID = 6693634840624294210L;

    private EnumConverter _enumConverter;

    private transient EditorContext _context;

    public LegacyEnumCellEditor(EnumConverter converter) {
        super(converter.getObjects(), converter.getType());
        _enumConverter = converter;
        setConverterContext(converter.getContext());
        setConverter(converter);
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
