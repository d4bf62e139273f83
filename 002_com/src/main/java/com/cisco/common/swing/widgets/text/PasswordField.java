package com.cisco.common.swing.widgets.text;

import com.cisco.swing.field.MaskedPasswordField;

/**
 * A password field: a MaskedPasswordField under the name some screens use.
 */
public class PasswordField extends MaskedPasswordField {

    public PasswordField() {
        super();
    }

    public PasswordField(int size) {
        super(size);
    }
}
