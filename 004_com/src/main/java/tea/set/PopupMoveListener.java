/*
 * Hides the combo box's popup list whenever the parent window it is registered on moves, because
 * the popup's screen position is set only when it is shown.
 */
package tea.set;

import java.awt.event.ComponentEvent;

/**
 * Implements window listener for window position move.
 */
class PopupMoveListener extends SerializableComponentAdapter {
    private final ComboBox comboBox;

    PopupMoveListener(ComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public void componentMoved(ComponentEvent e) {
        this.comboBox.hidePopup();
    }
}
