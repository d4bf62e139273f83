package com.cisco.gui.swing.widgets.field;

import com.cisco.swing.field.MaskedPasswordField;

/**
 * A field whose text is masked as typed (keys, passwords): a MaskedPasswordField under the name
 * some screens use.
 */
public class MaskedTextField extends MaskedPasswordField {

    public MaskedTextField() {
        super();
    }
}
