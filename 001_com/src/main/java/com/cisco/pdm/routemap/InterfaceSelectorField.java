/*
 * Provides an editable combo box whose popup is a browse dialog listing the current device's
 * interfaces, so the user can type or pick an interface name. The text field holds the value:
 * setValue writes it and getSelectedItem returns its text. BrowseDialog exchanges its own
 * input-field text with the popup framework. The strict flag is read when each popup is created
 * and passed to NamedInterfacePanel.loadInterfaces.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class InterfaceSelectorField extends DialogComboBox {

    private boolean strict;

    public InterfaceSelectorField() {
        this(false);
    }

    public InterfaceSelectorField(boolean strict) {
        this.strict = strict;
    }

    @Override
    protected JTextField createTextField() {
        return new JTextField();
    }

    @Override
    public PopupPanel createPopupComponent() {
        // The popup is titled from the component name when that is set and not blank, otherwise
        // from 'Interface'; for example, the name 'Source' gives the title 'Browse Source'.
        String paneName = "Interface";
        if (getName() != null && getName().trim().length() != 0)
            paneName = getName();
        return new BrowseDialog(paneName, getEditorField(), strict);
    }

    public void setValue(String value) {
        getEditorField().setText(value);
    }

    @Override
    public Object getSelectedItem() {
        return this.getEditorField().getText();
    }

    /**
     * Each call sets 25 columns on the editor field again. The cast requires the editor component
     * to be a JTextField.
     */
    public JTextField getEditorField() {
        JTextField field = (JTextField) (getEditor().getEditorComponent());
        field.setColumns(25);
        return field;
    }

    /**
     * Only popups created after this call see the new value.
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    static class BrowseDialog extends PopupPanel {

        NamedInterfacePanel panel;

        public BrowseDialog(String name, JTextField field) {
            this(name, field, false);
        }

        public BrowseDialog(String name, JTextField field, boolean strict) {
            super(new BorderLayout());
            panel = new NamedInterfacePanel();
            this.add(panel, BorderLayout.CENTER);
            panel.loadInterfaces(MainFrameController.currentDevice(), strict);
            panel.showAddPanel(name);
            this.setTitle(MessageFormat.format("Browse {0}", name));
            this.setBorder(Borders.DIALOG_BORDER);
            this.setResizable(true);
        }

        /**
         * A null selection is ignored, leaving the input field's current text.
         */
        @Override
        public void setSelectedObject(Object object) {
            if (object != null) {
                panel.getInputField().setText(object.toString());
            }
        }

        @Override
        public Object getSelectedObject() {
            return panel.getInputField().getText();
        }

        @Override
        public boolean isResetButtonVisible() {
            return false;
        }

        @Override
        public Component getDefaultFocusComponent() {
            return panel.getInputField();
        }
    }
}
