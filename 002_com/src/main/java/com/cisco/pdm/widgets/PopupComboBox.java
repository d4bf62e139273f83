/*
 * A JIDE combo box whose popup panel holds content in the centre with OK and Cancel buttons along
 * the bottom. The editor is a text field when the box is editable and a renderer otherwise. The
 * default popup shows only a placeholder label, so real content comes from a subclass that
 * overrides createPopupComponent.
 */
package com.cisco.pdm.widgets;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ButtonPopupPanel;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PopupComboBox extends AbstractComboBox {

    public PopupComboBox() {
        initComponent();
    }

    @Override
    public EditorComponent createEditorComponent() {
        if (isEditable())
            return new DefaultTextFieldEditorComponent(getType());
        else
            return new DefaultRendererComponent(getType());
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new ComboPopupPanel(getDefaultOKAction(), getDefaultCancelAction()) {
            @Override
            protected JComponent createContent() {
                return new JLabel("Override me");
            }
        };
    }

    protected abstract static class ComboPopupPanel extends ButtonPopupPanel {

        protected abstract JComponent createContent();

        public ComboPopupPanel(Action okAction, Action cancelAction) {
            super(okAction, cancelAction);
            // layoutPanel runs inside the constructor, so createContent is called before a
            // subclass's own fields are initialised; an override must not depend on them.
            layoutPanel();
        }

        protected void layoutPanel() {
            setLayout(new BorderLayout());

            add(createContent());

            // The right-aligned buttons go in PAGE_END, below the content added to the centre.
            final Component buttonPanel = createButtonPanel(SwingConstants.RIGHT);
            if (buttonPanel != null) {
                // add the buttonPanel
                add(buttonPanel, BorderLayout.PAGE_END);
            }
        }
    }
}
