/*
 * Handles the popup menu's Delete entry: it removes the first item equal to the box's text, posts
 * a "remove" event, and clears the field.
 */
package tea.set;

import java.awt.event.ActionEvent;

/**
 * Process action for popup menu "delete".
 */
class RemoveItemListener implements SerializableActionListener {
    private final ComboPopupMenu comboPopupMenu;

    RemoveItemListener(ComboPopupMenu comboPopupMenu) {
        this.comboPopupMenu = comboPopupMenu;
    }

    public void actionPerformed(ActionEvent e) {
        // Any exception from these steps is caught and dropped, so the menu action fails silently.
        try {
            this.comboPopupMenu.comboBox.removeItem(this.comboPopupMenu.comboBox.getText());
            EventDispatcher.post(new ActionObjectEvent(this.comboPopupMenu.comboBox, "remove",
                    this.comboPopupMenu.comboBox.getText()));
            // Cleared only after posting, so the event still carries the deleted text.
            this.comboPopupMenu.comboBox.setText("");
        } catch (Exception ignore) {
        }
    }
}
