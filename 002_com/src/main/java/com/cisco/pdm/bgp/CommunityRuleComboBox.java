/*
 * Provides a combo box whose value is the free text in its editor and whose popup is a
 * community-rule browser. When the current device's rule store is empty, opening the popup is
 * refused and a warning is logged. Otherwise the base class opens the CommunityRuleBrowser built
 * by createPopupComponent, which edits the same text through its own value field.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.common.ComboBoxBase;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JTextField;

/**
 * ComboBox for Community Rules.
 */

public class CommunityRuleComboBox extends ComboBoxBase {

    public CommunityRuleComboBox() {

    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    @Override
    public PopupPanel createPopupComponent() {

        String name;

        // A null or blank component name falls back to "Community Rules", which also makes the
        // popup title "Browse Community Rules".
        if (getName() == null || getName().trim().length() == 0) {
            name = "Community Rules";
        } else {
            name = getName();
        }

        return new CommunityRuleBrowser(name, getTextField());
    }

    public void setText2(String text)
    {
        getTextField().setText(text);
    }

    /**
     * Returns the typed text, not a list element, so the value can be any string the user entered.
     */
    @Override
    public Object getSelectedItem() {
        return getTextField().getText();
    }

    /**
     * Casts the editor component, so the editor must be a JTextField. Every call also resets its
     * width to 25 columns.
     */
    public JTextField getTextField() {
        JTextField box = (JTextField) getEditor().getEditorComponent();
        box.setColumns(25);
        return box;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        // The popup opens only when the device already has at least one community rule.
        if (AsdmMainWindow.getFirePowerDevice().getRuleStore().getCount() == 0) {
            Log.warn(
                    "There are no Community Rules configured. Configure Community Rule at Configuration > Device Setup > Routing > BGP > Community Rules",
                    0);
            return;
        } else {

            // user invoking the browser
            super.actionPerformed(event);
            return;
        }
    }

    static class CommunityRuleBrowser extends PopupPanel {

        RuleBrowserPanel rulesBrowser = new RuleBrowserPanel();

        public CommunityRuleBrowser(String name, JTextField box) {
            super(new BorderLayout());
            add(rulesBrowser, BorderLayout.CENTER);

            rulesBrowser.setDevice(AsdmMainWindow.getFirePowerDevice());
            rulesBrowser.setLabel(name);

            setTitle(MessageFormat.format("Browse {0}", new Object[] { name }));

            setBorder(Borders.DIALOG_BORDER);
            setResizable(true);
        }

        /**
         * A null value leaves the browser's field unchanged.
         */
        @Override
        public void setSelectedObject(Object value) {
            if (value != null) {
                rulesBrowser.getValueField().setText(value.toString());
            }
        }

        @Override
        public Object getSelectedObject() {
            return rulesBrowser.getValueField().getText();
        }

        @Override
        public boolean isResetButtonVisible() {
            return false;
        }

        @Override
        public Component getDefaultFocusComponent() {
            return rulesBrowser.getValueField();
        }
    }

}
