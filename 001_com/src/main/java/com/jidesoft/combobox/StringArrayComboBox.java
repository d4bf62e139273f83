package com.jidesoft.combobox;

import java.util.Locale;

/**
 * A combobox for a String array (String[]).
 */
public class StringArrayComboBox extends AbstractComboBox {
    /**
     * Constructs a StringArrayComboBox object.
     */
    public StringArrayComboBox() {
        // setType and initComponent must run after the super constructor, before the editor and
        // popup are created.
        super(1);
        setType(String[].class);
        initComponent();
    }

    @Override
    public EditorComponent createEditorComponent() {
        // The choice depends on isEditable when the editor is created.
        if (isEditable()) {
            return new DefaultTextFieldEditorComponent(getType());
        }
        else {
            return new DefaultRendererComponent(getType());
        }
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new StringArrayPopupPanel(Resource.getResourceBundle(Locale.getDefault()).getString("ComboBox.stringArrayTitle"));
    }

    /**
     * Sets the string array to the combo box.
     *
     * @param value the string array
     */
    public void setArray(String[] value) {
        setSelectedItem(value);
    }

    /**
     * Gets the string array of the combo box.
     *
     * @return the string array
     */
    public String[] getArray() {
        Object selected = getSelectedItem();

        // Returns null when nothing is selected. A selection that is not an array gives an empty
        // array, and an array of another element type fails on the cast.
        if (selected == null) {
            return null;
        }
        else if (selected.getClass().isArray()) {
            return (String[]) selected;
        }
        else {
            return new String[0];
        }
    }
}
