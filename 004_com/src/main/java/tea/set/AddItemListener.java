/*
 * Handles the popup menu's Add entry by adding the combo box's current text to its item list and
 * posting an "add" event with that text.
 */
package tea.set;

import java.awt.event.ActionEvent;

/**
 * Process action for popup menu "add".
 */
class AddItemListener implements SerializableActionListener {
    private final ComboPopupMenu comboPopupMenu;

    AddItemListener(ComboPopupMenu comboPopupMenu) {
        this.comboPopupMenu = comboPopupMenu;
    }

    public void actionPerformed(ActionEvent e) {
        this.comboPopupMenu.comboBox.addItem(this.comboPopupMenu.comboBox.getText());
        // Posted even when addItem returned early because the text was already listed.
        EventDispatcher.post(new ActionObjectEvent(this.comboPopupMenu.comboBox, "add",
                this.comboPopupMenu.comboBox.getText()));
    }
}
