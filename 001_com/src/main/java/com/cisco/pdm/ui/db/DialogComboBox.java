package com.cisco.pdm.ui.db;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A combo box whose item is typed in a text field or chosen in a modal dialog showing the popup
 * panel (subclasses give it with createPopupComponent). OK takes the panel's object when
 * validateSelection accepts it; Cancel keeps the current item.
 */
public abstract class DialogComboBox extends AbstractComboBox {

    /** The dialog showing the popup panel; null until it is first opened. */
    protected StandardDialog _dialog;

    public DialogComboBox() {
        super(DIALOG);
        initComponent();
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(String.class) {
            protected JTextField createTextField() {
                return DialogComboBox.this.createTextField();
            }
        };
    }

    /** The field the item is typed in. */
    protected JTextField createTextField() {
        return new JTextField();
    }

    /** Whether the chosen item may be taken; subclasses check their input here. */
    public boolean validateSelection() {
        return true;
    }

    /** Places the dialog over the combo box; subclasses may add to it (a Help button ...). */
    protected void customizeDialogLocation(JDialog dialog) {
        dialog.setLocationRelativeTo(this);
    }

    public boolean isPopupVisible() {
        return _dialog != null && _dialog.isVisible();
    }

    public void showPopup() {
        showPopupPanel();
    }

    /** Opens the dialog with the popup panel; subclasses may prepare the panel first. */
    protected void showPopupPanel() {
        if (_popupPanel == null || isPopupVolatile()) {
            _popupPanel = createPopupComponent();
            if (_popupPanel == null) {
                return;
            }
        }
        _popupPanel.setSelectedObject(getSelectedItem());
        Window owner = SwingUtilities.getWindowAncestor(this);
        _dialog = new StandardDialog(owner, _popupPanel.getTitle()) {
            public JComponent createBannerPanel() {
                return null;
            }

            public JComponent createContentPanel() {
                return _popupPanel;
            }

            public ButtonPanel createButtonPanel() {
                return createOKCancelButtonPanel();
            }
        };
        _dialog.setDefaultAction(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                if (validateSelection()) {
                    setSelectedItem(_popupPanel.getSelectedObject());
                    _dialog.setDialogResult(StandardDialog.RESULT_AFFIRMED);
                    _dialog.dispose();
                }
            }
        });
        _dialog.setDefaultCancelAction(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                _dialog.setDialogResult(StandardDialog.RESULT_CANCELLED);
                _dialog.dispose();
            }
        });
        _dialog.setModal(true);
        _dialog.pack();
        customizeDialogLocation(_dialog);
        _dialog.setVisible(true);
    }

    public void hidePopup() {
        if (_dialog != null) {
            _dialog.dispose();
        }
    }
}
