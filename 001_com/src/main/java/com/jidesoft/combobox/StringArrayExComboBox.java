package com.jidesoft.combobox;

import java.util.Locale;

/**
 * A combobox with String[] as the value.
 */
public class StringArrayExComboBox extends ExComboBox {
    /**
     * Constructs a StringArrayExComboBox object.
     */
    public StringArrayExComboBox() {
        // The type is fixed to String[] right after the super constructor.
        super(1);
        setType(String[].class);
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

        // Returns null when nothing is selected, and an empty array when the selection is not an
        // array.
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
