/*
 * Abstract combo box that shows its value in a text field and uses a dot-icon button. Its dialog
 * closes only after subclasses approve the selection through validateSelection.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.icons.JideIconsFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * combo box view that uses a text field for display.
 */
public abstract class InterfaceFormView extends AbstractComboBox {


    public InterfaceFormView() {
        super(1);
        initComponent();
    }

    DefaultTextFieldEditorComponent editorComponent;

    @Override
    public EditorComponent createEditorComponent() {
        // Created once and cached, so every caller, including setName, reaches the same editor.
        if (editorComponent == null) {
            editorComponent = new DefaultTextFieldEditorComponent(String.class) {
                @Override
                public Dimension getPreferredSize() {
                    return preferredSize();
                }
            };
        }
        return editorComponent;
    }

    @Override
    public AbstractButton createButtonComponent() {
        // The default button is built only to copy its margin and preferred size, so the dot-icon
        // button keeps the standard size.
        AbstractButton defaultButton = createDefaultButton();

        AbstractButton button = new JButton(JideIconsFactory.getImageIcon("jide/direction_dot.gif"));
        // Not focusable, so clicking it leaves focus in the text field.
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        button.setMargin(defaultButton.getMargin());
        button.setPreferredSize(defaultButton.getPreferredSize());
        button.setEnabled(isEnabled());
        button.setOpaque(false);
        return button;
    }

    @Override
    public void setName(String name){
    	super.setName(name);
    	// Also names the inner editor component, so it can be found by the same name.
    	getEditor().getEditorComponent().setName(name);
    }

    @Override
    protected Action getDialogOKAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (_dialog != null) {
                    // A false result leaves the dialog open and skips the value update below.
                    if (!validateSelection())
                        return;
                    
                    // always return OK
                    _dialog.setVisible(false);
                    _dialog.setDialogResult(JOptionPane.OK_OPTION);
                }
                // Runs even without a dialog: it copies the popup panel's selection into the combo
                // and repaints the editor to show it.
                if (getEditor() != null) {
                    setSelectedItem(_popupPanel.getSelectedObject());
                    ((Component) getEditor()).repaint();
                }
            }
        };
    }

    /**
     * Validate the selection before the dialog closes.
     *
     * @return true to continue
     */
    protected boolean validateSelection() {
        return true;
    }


}
