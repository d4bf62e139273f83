package com.jidesoft.combobox;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A font combo box based on ExComboBox. The popup will be a FontChooserPanel.
 *
 * @see ExComboBox
 */
public class FontExComboBox extends ExComboBox {

    /**
     * Constructs a font combo box.
     */
    public FontExComboBox() {
        super(0);
        setType(Font.class);
    }

    /**
     * Constructs a font combo box with the selected font.
     *
     * @param selectedFont the selected font
     */
    public FontExComboBox(Font selectedFont) {
        this();
        setSelectedFont(selectedFont);
    }

    @Override
    public PopupPanel createPopupComponent() {
        PopupPanel fontChooserPanel = createFontChooserPanel();
        // Fires DESELECTED for the old item, then SELECTED for the new one, on every font change
        // from the popup, even when both fonts are equal.
        fontChooserPanel.addPropertyChangeListener("font", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object oldItem = getSelectedItem();
                // The popup's new font becomes the selection before the item events below are
                // sent, so listeners reading the selection see the new font.
                setSelectedItem(evt.getNewValue(), false);
                fireItemStateChanged(new ItemEvent(FontExComboBox.this, ItemEvent.ITEM_STATE_CHANGED, oldItem, ItemEvent.DESELECTED));
                fireItemStateChanged(new ItemEvent(FontExComboBox.this, ItemEvent.ITEM_STATE_CHANGED, evt.getNewValue(), ItemEvent.SELECTED));
            }
        });
        return fontChooserPanel;
    }

    /**
     * Creates a <code>FontChooserPanel</code> used in the font popup panel.
     *
     * @return the <code>FontChooserPanel</code> object.
     */
    protected PopupPanel createFontChooserPanel() {
        return new FontChooserPanel(getDefaultOKAction(), getDefaultCancelAction());
    }

    /**
     * Gets the selected font in the combo box.
     *
     * @return the selected font. It may be null if no font is selected.
     */
    public Font getSelectedFont() {
        // Syncs from the editor first, so a font still showing in the editor is what gets
        // returned.
        updateFontFromEditorComponent();
        Object obj = getSelectedItem();
        if (obj instanceof Font) {
            return (Font) obj;
        }
        return null;
    }

    /**
     * Updates the selected item from what the editor component shows.
     */
    protected void updateFontFromEditorComponent() {
        Object editorObject = getEditor().getItem();
        Object selectedObject = getSelectedItem();
        if (editorObject instanceof Font) {
            // Only writes when the editor font differs. A non-null editor item that is not a Font
            // leaves the selection as it is.
            if (!editorObject.equals(selectedObject))
                setSelectedItem(editorObject, false);
        }
        else if (editorObject == null && selectedObject != null) {
            setSelectedItem(null, false);
        }
    }

    /**
     * Sets the selected font.
     *
     * @param selectedFont the selected font. It can be null to clear the selected font.
     */
    public void setSelectedFont(Font selectedFont) {
        setSelectedItem(selectedFont);
    }

    @Override
    protected boolean isUpdateFromPopupOnFly() {
        return false;
    }

}
