package com.jidesoft.grid;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Password editor for editing passwords in a JTable. This is a extension of TextFieldCellEditor which is
 * editing Strings.
 *
 * @see com.jidesoft.grid.TextFieldCellEditor
 */
public class PasswordCellEditor extends TextFieldCellEditor {

    /**
     * The {@link EditorContext} for password cells.
     */
    public final static EditorContext CONTEXT = new EditorContext("Password");

    private static final long serialVersionUID = -2886745884667666751L;

    /**
     * Default constructor.
     */
    public PasswordCellEditor() {
        super(String.class);
    }

    /**
     * Creates the cell editor component instance, a JPasswordField.
     *
     * @return the cell editor component instance.
     */
    @Override
    protected JTextField createTextField() {
        return new JPasswordField();
    }

    /**
     * Takes the char[] this editor returns as well as any other object; null becomes an empty
     * field.
     */
    @Override
    public void setCellEditorValue(Object value) {
        if (value instanceof char[]) {
            _textField.setText(new String((char[]) value));
        }
        else {
            _textField.setText(value == null ? "" : value.toString());
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Always yields a char[], never a String, even though the editor is built for
        // String.class. Code reading the edited value must handle char[].
        return ((JPasswordField) _textField).getPassword();
    }
}
