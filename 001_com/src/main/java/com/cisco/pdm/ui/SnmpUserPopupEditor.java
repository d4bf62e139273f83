/*
 * Combo box whose popup lets the user browse SNMP users and groups, backed by an SnmpUserPanel. A
 * value is passed between the popup's input field and the combo's text editor as a plain string.
 * The device config and ManagerApplet are held for the life of the editor.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class SnmpUserPopupEditor extends DialogComboBox {
    private ManagerApplet serverModel;
    private final Firewall appState;

    public SnmpUserPopupEditor(ManagerApplet serverModel) {
        // When no main-frame controller instance exists yet, the editor is built with a null
        // config and does not touch currentDevice.
        this(MainFrameController.getInstance2() != null ? MainFrameController.currentDevice() : null, serverModel);
    }

    public SnmpUserPopupEditor(final Firewall config, ManagerApplet serverModel) {
        super();
        this.serverModel = serverModel;
        this.appState = config;
    }

    public PopupPanel createPopupComponent() {
        // Each call builds a new popup, so the panel is refreshed every time one is created.
        return new BrowsePopup("SNMP User/Group", getEditorTextField());
    }

    public JTextField getEditorTextField() {
        JTextField edit = (JTextField) getEditor().getEditorComponent();
        // Sets the width to 25 columns on every call, not just the first.
        edit.setColumns(25);
        return edit;
    }

    private final class BrowsePopup extends PopupPanel {
        SnmpUserPanel browser;

        /**
         * The panel is refreshed from MainFrameController.currentDevice(), not from the config passed to
         * the editor.
         */
        public BrowsePopup(final String name, final JTextField text) {
            super(new BorderLayout());
            browser = new SnmpUserPanel(serverModel);
            add(browser, BorderLayout.CENTER);
            browser.onRefresh(MainFrameController.currentDevice());
            browser.showAddPanel(name);
            setTitle(MessageFormat.format("Browse {0}", new Object[] { name }));
            setBorder(Borders.DIALOG_BORDER);
            setResizable(true);
        }

        public void setSelectedObject(Object item) {
            // A null selection leaves the input field's current text in place.
            if (item != null) {
                browser.getInputField().setText(item.toString());
            }
        }

        public Object getSelectedObject() {
            // Returns the raw text of the input field, not a parsed user or group object.
            return browser.getInputField().getText();
        }

        public boolean isResetButtonVisible() {
            return false;
        }
    }
}
